package com.quavidex.cshine.recording;

/**
 * Functions operating on audio data.
 *
 */
public final class AudioUtils {

    /**
     * Calculates length of audio data.
     *
     * @param bytesTotal       Number of bytes of the audio data.
     * @param sampleSizeInBits The amount of bits on which the audio is recorded
     * @param channels         Mono or stereo
     * @param sampleRate       Samples per second of each channel
     * @return Length of the audio in milliseconds
     */
    public static int calculateAudioLength(int bytesTotal, int sampleSizeInBits, int channels, int sampleRate) {
        // Integer math on a long. Zero channels, rate or bits below 8 throws.
        return (int) (bytesTotal * 1000L / ((long) sampleRate * channels * (sampleSizeInBits / 8)));
    }

}
