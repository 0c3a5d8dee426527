package com.quavidex.blelib.bleapi;

/**
 * Replacement for the BLE library's byte helpers.
 */
public class BleUtils {

    /**
     * The low 16 bits as {high, low}.
     */
    public static byte[] getShortToByte(int value) {
        return new byte[]{(byte) ((value >> 8) & 0xFF), (byte) (value & 0xFF)};
    }

    /**
     * Hex dump for logs, e.g. "AA 10 04".
     */
    public static String byteArrayToString(byte[] data) {
        if (data == null) return "null";
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            if (builder.length() > 0) builder.append(' ');
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }
}
