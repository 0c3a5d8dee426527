/*
 * Runs as an Android service built on the library's BlePublicApi and carries the app's BLE
 * traffic. onCreate makes it a foreground service on Android O and later, sets the library's
 * reconnect and send-interval options, then builds the channel registry, registers with BleManager
 * and creates the Protocol parser. Writes go either through a characteristic looked up by service
 * and characteristic UUID, or through the write characteristic cached per device by
 * CommunciationImp. Library callbacks are forwarded: channel setup and checks to
 * CommunciationAllImp, received data to Protocol, and post-connect, write-done and MTU events to
 * BleManager.
 */
package com.quavidex.cshine.ble;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.quavidex.blelib.bleapi.BlePublicApi;
import com.quavidex.blelib.bleapi.BleUtils;
import com.quavidex.cshine.R;
import com.quavidex.cshine.manager.BleManager;
import com.quavidex.cshine.manager.Protocol;

import java.util.UUID;

public class BleApi extends BlePublicApi {
    private static final String TAG = BleApi.class.getSimpleName();

    /**
     * 连接被断开时是否需要自动重连
     */
    private static final boolean NEED_AUTO_RECONNECT = false;

    /**
     * Parser for received data; it is assigned only in onCreate, so both prasedata overloads rely
     * on onCreate having run.
     */
    private Protocol protocol;
    CommunciationAllImp mCommunciation;

    @Override
    public void onCreate() {
        super.onCreate();
        //前台服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The app name string is both the channel id and the channel name, and the
            // notification below uses the same id so it is posted on this channel.
            NotificationChannel channel = new NotificationChannel(getResources().getString(R.string.app_name),
                    getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Clearing the sound keeps this high-importance channel silent.
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(),
                    getResources().getString(R.string.app_name))
                    .build();
            // Notification id 1; below Android O the service is never moved to the foreground.
            startForeground(1, notification);
        }

        setNeedAutoReConnect(NEED_AUTO_RECONNECT);
        setNeedClearReConnectSetAfterBleOff(false);
        setCmdSendIntervalMs(20);

        // Must exist before any write or channel call, since every such path dereferences it.
        mCommunciation = new CommunciationAllImp(this);
        BleManager.getInstance().initDeviceCallback(this);
        protocol = new Protocol();
    }


    /**
     * 发送普通命令
     *
     * @param characteristicUUID 发送的UUID
     */
    public boolean writeData(String deviceAddress, byte[] data, UUID serviceUUID, UUID characteristicUUID) {

        // Looks up the service, then the characteristic, for this device; a missing one returns
        // false without logging, whereas readData logs which one was missing.
        BluetoothGattService gattService = getService(deviceAddress, serviceUUID);
        if (gattService == null) {
            return false;
        }
        BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(characteristicUUID);
        if (gattCharacteristic == null) {
            return false;
        }
        //发送前设置WriteType
        gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

        // Setting the type on each call means a no-response type left by an earlier
        // writeDataDirect on the same characteristic object cannot carry over.
        return writeDataDirect(deviceAddress, gattCharacteristic, data);
    }

    /**
     * 读取数据
     *
     * @param characteristicUUID 读取的UUID
     */
    public boolean readData(String deviceAddress, UUID serviceUUID, UUID characteristicUUID) {

        BluetoothGattService gattService = getService(deviceAddress, serviceUUID);
        if (gattService == null) {
            Log.e(TAG, "readData service is null");
            return false;
        }
        BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(characteristicUUID);
        if (gattCharacteristic == null) {
            Log.e(TAG, "readData characteristic is null");
            return false;
        }
        // Hands the resolved characteristic to the base-class readData overload; its result is
        // logged at error level and returned unchanged.
        boolean bRead = readData(deviceAddress, gattCharacteristic);

        Log.e(TAG, "readData uuid: " + characteristicUUID.toString() + "; readData: " + bRead);

        return bRead;
    }


    /*****************************************************通信相关****************************************************************************/

    /**
     * 通过已建立的通信通道直接发送数据给设备
     */
    public boolean writeDataDirect(String deviceAddress, byte[] data) {
        // Returns false until getCommunication has stored a channel for this address, and again
        // whenever that channel entry is removed.
        BluetoothGattCharacteristic gattCharacteristic = getV2Gatt(deviceAddress);
        Log.e(TAG, "writeDataDirect: "+deviceAddress);
        Log.e(TAG, "writeDataDirect: "+BleUtils.byteArrayToString(data));
        if (gattCharacteristic == null) return false;
        gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        return writeDataDirect(deviceAddress, gattCharacteristic, data);
    }

    public BluetoothGattCharacteristic getV2Gatt(String deviceAddress) {
        // The cast is needed because CommunciationAllImp returns Object; an address with no stored
        // channel yields null.
        CommunicationChannelBean communicationChannelBean = (CommunicationChannelBean) mCommunciation.getCommunicationChannel(deviceAddress);
        if (communicationChannelBean != null) {
            return communicationChannelBean.getWriteCharacteristic();
        }
        return null;
    }

    @Override
    public void commucateInit(String deviceAddress) {
        mCommunciation.commucateInit(deviceAddress);
    }

    @Override
    public void commucateInitAall() {
        mCommunciation.commucateInitAall();
    }

    @Override
    public boolean getCommunication(String deviceAddress) {
        // True only when the write characteristic was found and notifications were enabled, which
        // is also when the channel gets stored.
        return mCommunciation.getCommunication(deviceAddress);
    }

    @Override
    public boolean isCommunicte(String deviceAddress) {
        return mCommunciation.isCommunicte(deviceAddress);
    }

    @Override
    public void sendCmdAfterConnected(String deviceAddress) {
        BleManager.getInstance().sendCmdAfterConnected(deviceAddress);
    }

    // 解析数据
    @Override
    public void prasedata(String deviceAddress, BluetoothGattCharacteristic characteristic) {
        // Both overloads hand received data, as a characteristic or as raw bytes, to the same
        // Protocol instance together with the device address.
        protocol.praseData(deviceAddress, characteristic);
    }

    public void prasedata(String deviceAddress, byte[] datas) {
        protocol.praseData(deviceAddress, datas);
    }

    @Override
    public void writeDataCallback(String deviceAddress, byte[] data) {
        BleManager.getInstance().writeDataCallback(deviceAddress, data);
    }


    @Override
    public void mtuChangedCallBack(String deviceAddress, int mtu) {
        // Only the MTU is forwarded; the device address is dropped.
        BleManager.getInstance().mtuChangedCallBack(mtu);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void reliableWriteDataCallback(String deviceAddress, byte[] data, int status) {
    }



}
