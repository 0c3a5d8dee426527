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
     * @return Length of the audio in milliseconds
     */
    public static int calculateAudioLength(int bytesTotal, int sampleSizeInBits, int channels) {
        // Integer math, with channels divided first. Zero channels or bits throws, and bytesTotal
        // / channels above 2,147,483 overflows.
        return (bytesTotal / (channels)) * 1000 / sampleSizeInBits;
    }

}
