/*
 * Holds the write characteristic for one device's channel; CommunciationImp fills it after setup,
 * and BleApi.getV2Gatt reads it for no-response writes.
 */
package com.quavidex.cshine.ble;

import android.bluetooth.BluetoothGattCharacteristic;

public class CommunicationChannelBean {

    private BluetoothGattCharacteristic writeCharacteristic;

    public BluetoothGattCharacteristic getWriteCharacteristic() {
        return writeCharacteristic;
    }

    public void setWriteCharacteristic(BluetoothGattCharacteristic writeCharacteristic) {
        this.writeCharacteristic = writeCharacteristic;
    }
}
