package com.quavidex.blelib.bleapi;

/**
 * Replacement for the BLE library's frame check.
 */
public class BlockUtils {

    /**
     * CRC-16/MODBUS (reflected polynomial 0xA001, initial value 0xFFFF) over every byte of the
     * frame but the last two, which hold the CRC itself.
     */
    public static int crc16Check(byte[] frame) {
        int crc = 0xFFFF;
        for (int i = 0; i < frame.length - 2; i++) {
            crc ^= frame[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }
}
