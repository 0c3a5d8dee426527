/*
 * Walks the advertisement's length-type-data records once and collects the service UUIDs from the
 * 16-, 32- and 128-bit list types into one list, skipping every other type. parseUuids turns each
 * fixed-size slice into a UUID, widening the short forms with the Bluetooth base UUID. A record
 * that runs past the array, or a UUID list whose length is not a multiple of its UUID size, makes
 * the whole parse fail.
 */
package com.quavidex.cshine.ble;

import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Reads the service UUIDs out of raw advertisement bytes: records of a length byte, a type byte
 * and length - 1 data bytes. Types 0x02-0x07 carry 16-, 32- and 128-bit UUID lists, little
 * endian.
 */
public class ScanRecordUtil {
    /**
     * Suffix joined after the 8 hex digits of a widened 16- or 32-bit UUID.
     */
    private static final String BASE_UUID = "-0000-1000-8000-00805f9b34fb";
    private final List<ParcelUuid> serviceUuids;

    private ScanRecordUtil(List<ParcelUuid> serviceUuids) {
        this.serviceUuids = serviceUuids;
    }

    /**
     * Null when the list is empty.
     */
    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    /**
     * Null for malformed bytes.
     */
    public static ScanRecordUtil parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) return null;
        List<ParcelUuid> uuids = new ArrayList<>();
        int index = 0;
        while (index < scanRecord.length) {
            int length = scanRecord[index++] & 0xFF;
            // A zero length byte marks the end of the data, so parsing stops and keeps what it has
            // found.
            if (length == 0) break;
            // index now points at the type byte, so the record covers index .. index + length - 1.
            // For the bytes 03 03 0D 18 that is 1..3, which lies within the 4-byte array.
            if (index + length > scanRecord.length) return null;
            int type = scanRecord[index] & 0xFF;
            int dataStart = index + 1;
            int dataLength = length - 1;
            switch (type) {
                case 0x02:
                case 0x03:
                    if (!parseUuids(scanRecord, dataStart, dataLength, 2, uuids)) return null;
                    break;
                case 0x04:
                case 0x05:
                    if (!parseUuids(scanRecord, dataStart, dataLength, 4, uuids)) return null;
                    break;
                case 0x06:
                case 0x07:
                    if (!parseUuids(scanRecord, dataStart, dataLength, 16, uuids)) return null;
                    break;
                default:
                    break;
            }
            // Skips the type and data bytes, which leaves index on the next record's length byte.
            index += length;
        }
        return new ScanRecordUtil(uuids.isEmpty() ? null : uuids);
    }

    private static boolean parseUuids(byte[] bytes, int start, int length, int size, List<ParcelUuid> uuids) {
        if (length % size != 0) return false;
        for (int offset = start; offset < start + length; offset += size) {
            StringBuilder hex = new StringBuilder();
            // Bytes are read last to first because UUIDs are little endian. For example, 0D 18
            // gives "180d", which is padded to "0000180d" and joined to BASE_UUID.
            for (int i = size - 1; i >= 0; i--) {
                hex.append(String.format("%02x", bytes[offset + i] & 0xFF));
            }
            String uuid = size == 16
                    ? hex.insert(20, '-').insert(16, '-').insert(12, '-').insert(8, '-').toString()
                    : String.format("%8s", hex).replace(' ', '0') + BASE_UUID;
            uuids.add(new ParcelUuid(UUID.fromString(uuid)));
        }
        return true;
    }
}
