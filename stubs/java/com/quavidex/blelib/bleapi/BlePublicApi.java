/*
 * Keeps one BluetoothGatt per address in gatts, with a state per address in deviceStates, and
 * walks each link through a fixed order: connectGatt, then an MTU request (or discovery directly
 * if that request is refused), then service discovery, then the subclass's getCommunication, and,
 * if setCharateristicNotification started a descriptor write, waits in awaitingNotification until
 * onDescriptorWrite before linkUp marks it connected and calls sendCmdAfterConnected. A
 * disconnect, or the adapter going off, goes through linkLost, which closes and drops the gatt,
 * calls commucateInit and reports 4; autoConnect runs again only when needAutoReConnect is set and
 * the address is still in autoReconnectSet, which disconnect clears. Writes share nextWriteAt, so
 * each call schedules its write at least cmdSendIntervalMs after the previous one, and a queued
 * write is dropped if the gatt for its address has since been replaced or removed.
 */
package com.quavidex.blelib.bleapi;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.quavidex.blelib.blesdk.callback.BleScanCallback;
import com.quavidex.blelib.blesdk.callback.ConnectStateCallback;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the BLE library's service base class, over android.bluetooth: it scans with the
 * adapter's BluetoothLeScanner, connects with connectGatt, discovers services, asks the subclass
 * for its communication channel and, once notifications are on, reports the link (2 = connected,
 * 4 = disconnected). Writes
 * are queued on the main thread and spaced by the command interval; notifications go to
 * prasedata.
 */
public abstract class BlePublicApi extends Service {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int MTU = 247;
    private static final int DEVICE_IDLE = 0, DEVICE_CONNECTING = 1, DEVICE_CONNECTED = 2;

    private BluetoothAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, BluetoothGatt> gatts = new ConcurrentHashMap<>();
    private final Map<String, Integer> deviceStates = new ConcurrentHashMap<>();
    private final Set<String> autoReconnectSet = new HashSet<>();
    private final Set<String> awaitingNotification = ConcurrentHashMap.newKeySet();
    private ConnectStateCallback connectStateCallback;
    private BleScanCallback bleScanCallback;
    private boolean scanning;
    private boolean needAutoReConnect;
    private boolean needClearReConnectSetAfterBleOff;
    private int cmdSendIntervalMs;
    private long nextWriteAt;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Results reach the app on the main thread, whichever thread started the scan.
            handler.post(() -> {
                BleScanCallback callback = bleScanCallback;
                if (callback != null) {
                    callback.onScanCallback(result.getDevice(), result.getRssi(),
                            result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
                }
            });
        }
    };

    private final BroadcastReceiver adapterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) != BluetoothAdapter.STATE_OFF) return;
            // With the radio off every link is gone, without a callback from the stack.
            scanning = false;
            for (String address : gatts.keySet()) {
                linkLost(address);
            }
            if (needClearReConnectSetAfterBleOff) autoReconnectSet.clear();
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Frames with 8 scene colours exceed the default 23-byte MTU.
                if (!gatt.requestMtu(MTU)) gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                linkLost(address);
                if (needAutoReConnect && autoReconnectSet.contains(address)) {
                    autoConnect(address, connectStateCallback);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            String address = gatt.getDevice().getAddress();
            if (status == BluetoothGatt.GATT_SUCCESS && getCommunication(address)) {
                // With a notification descriptor, the link is up once its write has completed.
                if (!awaitingNotification.contains(address)) linkUp(address);
            } else {
                gatt.disconnect();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            prasedata(gatt.getDevice().getAddress(), characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) prasedata(gatt.getDevice().getAddress(), characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            writeDataCallback(gatt.getDevice().getAddress(), characteristic.getValue());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            String address = gatt.getDevice().getAddress();
            if (!CLIENT_CONFIG.equals(descriptor.getUuid())) return;
            handler.post(() -> {
                if (awaitingNotification.remove(address)) linkUp(address);
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            mtuChangedCallBack(gatt.getDevice().getAddress(), mtu);
            gatt.discoverServices();
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            reliableWriteDataCallback(gatt.getDevice().getAddress(), null, status);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        registerReceiver(adapterReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(adapterReceiver);
        for (BluetoothGatt gatt : gatts.values()) gatt.close();
        gatts.clear();
        super.onDestroy();
    }

    public void setNeedAutoReConnect(boolean need) {
        needAutoReConnect = need;
    }

    public void setNeedClearReConnectSetAfterBleOff(boolean need) {
        needClearReConnectSetAfterBleOff = need;
    }

    public void setCmdSendIntervalMs(int intervalMs) {
        cmdSendIntervalMs = intervalMs;
    }

    public void setConnectCallbackToUI(ConnectStateCallback callback) {
        connectStateCallback = callback;
    }

    /**
     * 0 = on, 1 = off, 2 = no adapter.
     */
    public int getBleAdapterState() {
        if (adapter == null) return 2;
        return adapter.isEnabled() ? 0 : 1;
    }

    public boolean openBle() {
        return adapter != null && adapter.enable();
    }

    public boolean closeBle() {
        return adapter != null && adapter.disable();
    }

    /**
     * 0 = started, 1 = adapter off, 4 = already scanning.
     */
    public int startScan(BleScanCallback callback) {
        BluetoothLeScanner scanner = getBleAdapterState() == 0 ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) return 1;
        bleScanCallback = callback;
        if (scanning) return 4;
        scanning = true;
        scanner.startScan(scanCallback);
        return 0;
    }

    /**
     * 0 = stopped, 1 = adapter off, 5 = no scan running.
     */
    public int stopScan(BleScanCallback callback) {
        if (!scanning) return 5;
        scanning = false;
        BluetoothLeScanner scanner = getBleAdapterState() == 0 ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) return 1;
        scanner.stopScan(scanCallback);
        return 0;
    }

    /**
     * 0 = connecting (or already linked), 6 = cannot connect.
     */
    public int autoConnect(String address, ConnectStateCallback callback) {
        if (callback != null) connectStateCallback = callback;
        if (getBleAdapterState() != 0 || !BluetoothAdapter.checkBluetoothAddress(address)) return 6;
        if (gatts.containsKey(address)) return 0;
        BluetoothDevice device = adapter.getRemoteDevice(address);
        deviceStates.put(address, DEVICE_CONNECTING);
        if (needAutoReConnect) autoReconnectSet.add(address);
        BluetoothGatt gatt = device.connectGatt(this, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        if (gatt == null) {
            deviceStates.put(address, DEVICE_IDLE);
            return 6;
        }
        gatts.put(address, gatt);
        return 0;
    }

    public int disconnect(String address) {
        autoReconnectSet.remove(address);
        BluetoothGatt gatt = gatts.get(address);
        if (gatt == null) return 1;
        gatt.disconnect();
        return 0;
    }

    private void linkUp(String address) {
        deviceStates.put(address, DEVICE_CONNECTED);
        report(address, 2);
        sendCmdAfterConnected(address);
    }

    private void linkLost(String address) {
        BluetoothGatt gatt = gatts.remove(address);
        if (gatt != null) gatt.close();
        awaitingNotification.remove(address);
        deviceStates.put(address, DEVICE_IDLE);
        commucateInit(address);
        report(address, 4);
    }

    private void report(String address, int state) {
        // Link changes reach the app on the main thread, after the stack's own callback.
        handler.post(() -> {
            if (connectStateCallback != null) connectStateCallback.onConnectStateCallback(address, state);
        });
    }

    /**
     * 8 = connected, 1 = connecting, 0 = not connected.
     */
    public int getConnectState(String address) {
        int state = getDeviceConnectState(address);
        return state == DEVICE_CONNECTED ? 8 : state;
    }

    /**
     * 0 = idle, 1 = connecting, 2 = connected.
     */
    public int getDeviceConnectState(String address) {
        Integer state = deviceStates.get(address);
        return state == null ? DEVICE_IDLE : state;
    }

    public boolean isInAutoReconnectSet(String address) {
        return autoReconnectSet.contains(address);
    }

    public BluetoothGattService getService(String address, UUID serviceUuid) {
        BluetoothGatt gatt = gatts.get(address);
        return gatt == null ? null : gatt.getService(serviceUuid);
    }

    public BluetoothGattCharacteristic getWriteCharateristic(String address, UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGattService service = getService(address, serviceUuid);
        return service == null ? null : service.getCharacteristic(characteristicUuid);
    }

    public boolean setCharateristicNotification(String address, UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGatt gatt = gatts.get(address);
        BluetoothGattCharacteristic characteristic = getWriteCharateristic(address, serviceUuid, characteristicUuid);
        if (gatt == null || characteristic == null || !gatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            awaitingNotification.add(address);
            if (!gatt.writeDescriptor(descriptor)) awaitingNotification.remove(address);
        }
        return true;
    }

    /**
     * Queues the write; queued writes go out on the main thread, the command interval apart.
     */
    public boolean writeDataDirect(String address, BluetoothGattCharacteristic characteristic, byte[] data) {
        BluetoothGatt gatt = gatts.get(address);
        if (gatt == null || characteristic == null || data == null) return false;
        long at;
        synchronized (this) {
            at = Math.max(SystemClock.uptimeMillis(), nextWriteAt);
            nextWriteAt = at + cmdSendIntervalMs;
        }
        handler.postAtTime(() -> {
            if (gatts.get(address) != gatt) return;
            characteristic.setValue(data);
            gatt.writeCharacteristic(characteristic);
        }, at);
        return true;
    }

    public boolean readData(String address, BluetoothGattCharacteristic characteristic) {
        BluetoothGatt gatt = gatts.get(address);
        return gatt != null && characteristic != null && gatt.readCharacteristic(characteristic);
    }

    public abstract void commucateInit(String address);

    public abstract void commucateInitAall();

    public abstract boolean getCommunication(String address);

    public abstract boolean isCommunicte(String address);

    public abstract void sendCmdAfterConnected(String address);

    public abstract void prasedata(String address, BluetoothGattCharacteristic characteristic);

    public abstract void writeDataCallback(String address, byte[] data);

    public abstract void mtuChangedCallBack(String address, int mtu);

    public abstract void reliableWriteDataCallback(String address, byte[] data, int status);
}
