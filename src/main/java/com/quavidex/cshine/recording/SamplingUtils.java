package com.quavidex.cshine.recording;

import java.util.Arrays;

/**
 * Functions for audio samples sampling operations.
 *
 */
public final class SamplingUtils {

    /**
     * Function for getting extremes of the audio from the sample array
     *
     * @param array                   Audio samples
     * @param actualSizeOfSampleArray Number of bins the samples are split into
     * @return Returns the extremes of each bin in below representation:
     * result[i][0] - maximum for the contained in i-th bin
     * result[i][1] - minimum for the contained in i-th bin
     */
    public static short[][] getExtremes(short[] array, int actualSizeOfSampleArray) {

        short[][] result = new short[actualSizeOfSampleArray][];
        // Integer division, so samples past binSize * count are never read; e.g. 10 samples in 3
        // bins use samples 0-8. Zero bins throws ArithmeticException.
        final int binSize = array.length / actualSizeOfSampleArray;

        for (int i = 0; i < actualSizeOfSampleArray; i++) {
            short[] bin = Arrays.copyOfRange(
                    array, binSize * i, Math.min(binSize * (i + 1), array.length));
            short min = Short.MAX_VALUE;
            short max = Short.MIN_VALUE;

            // An empty bin, as when the array is shorter than the bin count, keeps max
            // Short.MIN_VALUE and min Short.MAX_VALUE.
            for (short entry : bin) {
                min = (short) Math.min(min, entry);
                max = (short) Math.max(max, entry);
            }

            result[i] = new short[]{max, min};
        }

        return result;
    }
}
