package com.quavidex.blelib.blesdk.callback;

import android.bluetooth.BluetoothDevice;

/**
 * Replacement for the BLE library's scan callback: one call per advertisement seen.
 */
public interface BleScanCallback {
    void onScanCallback(BluetoothDevice device, int rssi, byte[] scanRecord);
}
