package com.quavidex.cshine.recording;

/**
 * Interface used to receive audio samples in a callback.
 */
public interface AudioDataReceivedListener {
    /**
     * Called with newly received audio samples.
     *
     * @param data The received audio samples.
     */
    void onAudioDataReceived(short[] data);
}
