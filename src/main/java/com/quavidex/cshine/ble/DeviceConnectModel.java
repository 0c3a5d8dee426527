/*
 * Sits between the UI and BleApi, turning the library's integer results into booleans and relaying
 * scan and connection events to a DeviceStateCallback. One connect-state listener is registered
 * with BleApi in the constructor and is also passed to each autoConnect. Scan results reach the
 * callback only for devices that report a name.
 */
package com.quavidex.cshine.ble;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.quavidex.blelib.blesdk.callback.BleScanCallback;
import com.quavidex.blelib.blesdk.callback.ConnectStateCallback;

public class DeviceConnectModel {
    private static final String TAG = DeviceConnectModel.class.getSimpleName();
    private BleApi mBleApiBtLight;
    private final DeviceStateCallback deviceStateCallback;

    public DeviceConnectModel(BleApi bleApiBtLight, DeviceStateCallback callback) {
        mBleApiBtLight = bleApiBtLight;
        deviceStateCallback = callback;
        // Field initializers run before the constructor body, so mConnectStateCallback is already
        // set here.
        mBleApiBtLight.setConnectCallbackToUI(mConnectStateCallback);
    }

    public boolean openBle() {
        return mBleApiBtLight.openBle();
    }

    public boolean closeBle() {
        return mBleApiBtLight.closeBle();
    }

    public boolean isBleOpen() {
        // 0: 蓝牙已打开
        return mBleApiBtLight.getBleAdapterState() == 0;
    }

    public boolean isDeviceConnected(String address){
        // 2: 已连接
        return mBleApiBtLight.getDeviceConnectState(address) == 2;
    }

    /**
     * An unconnected device (state 0) still counts as connecting while its address is in the
     * auto-reconnect set; any state other than 0 or 1 gives false.
     */
    public boolean isDeviceConnecting(String address) {
        int state = mBleApiBtLight.getDeviceConnectState(address);
        // 1: 连接中, 0: 未连接
        if (state == 1) {
            return true;
        } else if (state == 0) {
            return mBleApiBtLight.isInAutoReconnectSet(address);
        }
        return false;
    }

    public boolean startScan() {
        int state = mBleApiBtLight.startScan(mBleScanCallback);
        return state == 0 || state == 4;
    }

    public boolean stopScan() {
        int state = mBleApiBtLight.stopScan(null);
        return state == 0 || state == 5;
    }

    public boolean connectDevice(String address) {
        int state = mBleApiBtLight.autoConnect(address, mConnectStateCallback);
        // Code 6 passes this check but still returns false, so only 0 gives true.
        if (state == 0 || state == 6) {
            return state == 0;
        }
        return false;
    }

    public void disconnectDevice(String address) {
        int state = mBleApiBtLight.disconnect(address);
        if (state != 0) {

        }
    }

    private BleScanCallback mBleScanCallback = new BleScanCallback() {
        @Override
        public void onScanCallback(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // TextUtils.isEmpty covers both a null and an empty name.
            if (device != null && !TextUtils.isEmpty(device.getName())) {
                deviceStateCallback.onScanCallback(device, rssi, scanRecord);
            }
        }
    };

    private ConnectStateCallback mConnectStateCallback = new ConnectStateCallback() {

        @Override
        public void onConnectStateCallback(String deviceAddress, int state) {
            // 2: 已连接, 4: 已断开
            if (state == 2) {
                deviceStateCallback.deviceConnected(deviceAddress);
            } else if (state == 4) {
                deviceStateCallback.deviceDisConnected(deviceAddress);
            }
        }
    };


}
