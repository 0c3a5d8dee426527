/*
 * Receives named scan results and per-address connect and disconnect events from
 * DeviceConnectModel.
 */
package com.quavidex.cshine.ble;

import android.bluetooth.BluetoothDevice;

public interface DeviceStateCallback {
    void deviceConnected(String deviceAddress);

    void deviceDisConnected(String deviceAddress);

    void onScanCallback(BluetoothDevice device, int rssi, byte[] scanRecord);
}
