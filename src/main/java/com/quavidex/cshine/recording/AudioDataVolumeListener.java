package com.quavidex.cshine.recording;

/**
 * Interface used to receive a volume value in a callback.
 */
public interface AudioDataVolumeListener {
    /**
     * Called with a newly computed volume value.
     *
     * @param volume The volume value.
     */
    void onAudioDataVolume(int volume);
}
