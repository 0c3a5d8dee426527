/*
 * Keeps one CommunicationChannelBean per device address. getCommunication asks BleApi for the
 * write characteristic on the device service and enables notifications on the notify
 * characteristic, storing a new channel only when both succeed. isCommunicte later reports true
 * only when the adapter state reads 0, the connection state reads 8 and the stored channel has a
 * write characteristic. commucateInit and commucateInitAall drop one or all entries, and every map
 * access runs in a method synchronized on this instance.
 */
package com.quavidex.cshine.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.quavidex.blelib.bleapi.Communciation;

import java.util.HashMap;
import java.util.Map;

public class CommunciationImp implements Communciation<CommunicationChannelBean> {

    private static final String TAG = CommunciationImp.class.getSimpleName();

    private BleApi mBleApiBtLight;
    /**
     * A plain HashMap, so it is only touched inside synchronized methods; null keys are never
     * stored, so get(null) returns null.
     */
    private Map<String, CommunicationChannelBean> communicationChannelMap = new HashMap<>();

    public CommunciationImp(BleApi bleApi) {
        this.mBleApiBtLight = bleApi;
    }

    private synchronized void addCommunicationChannel(String addr, CommunicationChannelBean channel) {
        if (addr == null || channel == null) {
            Log.e(TAG, "addCommunicationChannel addr == null || channel == null");
            return;
        }
        // A second channel for the same address replaces the first.
        communicationChannelMap.put(addr, channel);
    }

    public synchronized void removeCommunicationChannel(String addr) {
        if (addr == null) {
            Log.e(TAG, "removeCommunicationChannel addr == null");
        }
        communicationChannelMap.remove(addr);
    }

    @Override
    public synchronized CommunicationChannelBean getCommunicationChannel(String addr) {
        if (addr == null) {
            Log.e(TAG, "removeCommunicationChannel addr == null");
        }
        return communicationChannelMap.get(addr);
    }

    public synchronized void removeAllCommunicationChannel() {
        communicationChannelMap.clear();
    }

    @Override
    public void commucateInitAall() {
        removeAllCommunicationChannel();
    }

    @Override
    public void commucateInit(String addr) {
        removeCommunicationChannel(addr);
    }

    @Override
    public boolean getCommunication(String addr) {
        BluetoothGattCharacteristic writeGattCharacteristic = mBleApiBtLight.getWriteCharateristic(
                addr, DeviceCommand.DEVICE_SERVICE, DeviceCommand.CHARATERISTIC_WRITE_READ);
        // Both calls always run, so notifications are enabled even when no write characteristic is
        // found.
        boolean isSetWriteNotify = mBleApiBtLight.setCharateristicNotification(
                addr, DeviceCommand.DEVICE_SERVICE, DeviceCommand.CHARATERISTIC_NOTIFY);
        if (writeGattCharacteristic != null && isSetWriteNotify) {
            CommunicationChannelBean channel = new CommunicationChannelBean();
            channel.setWriteCharacteristic(writeGattCharacteristic);
            addCommunicationChannel(addr, channel);
            return true;
        } else {
            Log.e(TAG, "writeChangePwdCharacteristic null");
            return false;
        }
    }

    @Override
    public boolean isCommunicte(String deviceAddress) {
        boolean isCommunicate = false;
        // 0: 蓝牙已打开, 8: 已连接
        if (mBleApiBtLight.getBleAdapterState() == 0 &&
                mBleApiBtLight.getConnectState(deviceAddress) == 8) {
            CommunicationChannelBean communicationChannelBean = getCommunicationChannel(deviceAddress);
            if (communicationChannelBean != null && communicationChannelBean.getWriteCharacteristic() != null) {
                isCommunicate = true;
            }
        }
        return isCommunicate;
    }
}
