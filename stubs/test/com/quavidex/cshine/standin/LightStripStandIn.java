package com.quavidex.cshine.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.quavidex.blelib.bleapi.BleUtils;
import com.quavidex.blelib.bleapi.BlockUtils;
import com.quavidex.cshine.ble.DeviceCommand;
import com.quavidex.cshine.utils.SceneDefaultColor;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for a Bluetooth LE light strip, built on Robolectric's Bluetooth shadows. It advertises
 * service 0xFFA0 with its name, accepts GATT connections (service 0xFFA0: write 0xFFA1, notify
 * 0xFFA2), runs the handshake and answers the app's frames from its own state, which tests read
 * from the public fields.
 * <p>
 * Frames app to light: 0xAA, cmd, len (payload + 3), payload, CRC low, CRC high. Light to app:
 * 0xDD, cmd, size (frame length - 2), payload, CRC low, CRC high. The CRC is CRC-16/MODBUS over all
 * bytes but the last two. Frames with a bad header, length or CRC are dropped.
 */
public class LightStripStandIn {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final byte[] CHIP = {0x43, 0x43, 0x48, 0x49, 0x50};

    public final String mac;
    public final BluetoothDevice device;

    /** XOR keys the light expects on its two check bytes in the 0x01 handshake answer. */
    public int key1 = 0x24, key2 = 0x4C;

    // state, 0..255 each
    public boolean on = true;
    public int mode = 1, effect, brightness = 50, speed = 50, saturation = 100, temperature = 128;
    public int r = 255, g, b, w;
    /** Reported as temperature flag 0 (the light has white / colour temperature). */
    public boolean hasWhite = true;
    public boolean autoOnAtConnect, autoOffAtDisconnect;
    /** enable, hour, minute, second, action. */
    public byte[] countdown = new byte[5];
    /** 7-byte records (num, enable, week, hour, minute, second, action) by number. */
    public final Map<Integer, byte[]> alarms = new TreeMap<>();
    /** Colour bytes (r, g, b, w per colour) by mode. */
    public final Map<Integer, byte[]> modeColors = new HashMap<>();
    public int rhythmLevel, rhythmLevels;
    /** The 8 bytes of the last time sync: year high, year low, month, day, hour, minute, second, weekday. */
    public byte[] time;

    private final Random random = new Random();
    private byte check1, check2;
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private BluetoothGattCharacteristic notify;

    public LightStripStandIn(String mac, String name) {
        this.mac = mac;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
    }

    /**
     * Bluetooth on, so that the app can scan and connect: the adapter goes to STATE_ON, which also
     * makes getBluetoothLeScanner() non-null.
     */
    public static void enableBluetooth() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    public void advertise() {
        advertise(true);
    }

    /**
     * Sends one advertisement to running scans and leaves it for later scans. Without the light
     * service the device advertises battery service 0x180F instead, as a foreign device would.
     * Nothing is heard while Bluetooth is off.
     */
    public void advertise(boolean withLightService) {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) return;
        byte[] name = device.getName().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(new byte[]{0x02, 0x01, 0x06}, 0, 3);
        bytes.write(withLightService ? new byte[]{0x03, 0x03, (byte) 0xA0, (byte) 0xFF}
                : new byte[]{0x03, 0x03, 0x0F, 0x18}, 0, 4);
        bytes.write(name.length + 1);
        bytes.write(0x09);
        bytes.write(name, 0, name.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(bytes.toByteArray()), -50,
                SystemClock.elapsedRealtimeNanos());
        shadowOf(scanner).addScanResult(result);
        for (ScanCallback callback : shadowOf(scanner).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** The light drops the link, as when it loses power or goes out of range. */
    public void dropConnection() {
        if (gatt != null) shadowOf(gatt).notifyDisconnection(mac);
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected() && !shadowOf(gatt).isClosed();
    }

    private void onConnect(BluetoothGatt newGatt) {
        BluetoothGattService service = new BluetoothGattService(DeviceCommand.DEVICE_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(DeviceCommand.CHARATERISTIC_WRITE_READ,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notifyCharacteristic = new BluetoothGattCharacteristic(DeviceCommand.CHARATERISTIC_NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notifyCharacteristic);

        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notifyCharacteristic);
        BluetoothGattCallback app = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                if (characteristic.getUuid().equals(DeviceCommand.CHARATERISTIC_WRITE_READ)) {
                    receive(characteristic.getValue().clone());
                }
                app.onCharacteristicWrite(gatt, characteristic, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                app.onCharacteristicChanged(gatt, characteristic);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                app.onCharacteristicRead(gatt, characteristic, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                app.onMtuChanged(gatt, mtu, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(gatt, descriptor, status);
            }

            @Override
            public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
                app.onReliableWriteCompleted(gatt, status);
            }
        });
        gatt = newGatt;
        appCallback = app;
        notify = notifyCharacteristic;
        // The app keeps the gatt only once connectGatt has returned, so the link comes up later.
        new Handler(Looper.getMainLooper()).post(() -> shadowGatt.notifyConnection(mac));
    }

    private void receive(byte[] frame) {
        if (frame.length < 5 || (frame[0] & 0xFF) != 0xAA || (frame[2] & 0xFF) != frame.length - 2) return;
        byte[] crc = BleUtils.getShortToByte(BlockUtils.crc16Check(frame));
        if (frame[frame.length - 2] != crc[1] || frame[frame.length - 1] != crc[0]) return;
        byte[] p = Arrays.copyOfRange(frame, 3, frame.length - 2);
        int cmd = frame[1] & 0xFF;
        if (p.length == 0 && cmd != 0x10 && cmd != 0x28 && cmd != 0x33 && cmd != 0x35) return;
        switch (cmd) {
            case 0x00:
                check1 = (byte) random.nextInt(256);
                check2 = (byte) random.nextInt(256);
                send(0x00, CHIP[0], CHIP[1], CHIP[2], CHIP[3], CHIP[4], check1, check2);
                return;
            case 0x01:
                boolean ok = p.length >= 7 && Arrays.equals(Arrays.copyOf(p, 5), CHIP)
                        && p[5] == (byte) (check1 ^ key1) && p[6] == (byte) (check2 ^ key2);
                send(0x01, CHIP[0], CHIP[1], CHIP[2], CHIP[3], CHIP[4], (byte) (ok ? 0 : 1), (byte) 0, (byte) 0, (byte) (ok ? 0 : 1));
                return;
            case 0x10:
                break;
            case 0x11:
                on = p[0] == 1;
                break;
            case 0x12:
                if (p.length < 2) return;
                mode = p[0] & 0xFF;
                effect = p[1] & 0xFF;
                break;
            case 0x13:
                brightness = p[0] & 0xFF;
                break;
            case 0x14:
                temperature = p[0] & 0xFF;
                break;
            case 0x15:
                if (p.length < 4) return;
                setColor(p);
                w = p[3] & 0xFF;
                break;
            case 0x16:
                speed = p[0] & 0xFF;
                break;
            case 0x17:
                if (p.length < 7) return;
                setColor(p);
                saturation = p[6] & 0xFF;
                break;
            case 0x18:
                modeColors.put(p[0] & 0xFF, Arrays.copyOfRange(p, 1, p.length));
                break;
            case 0x19: {
                byte[] colors = modeColors.get(p[0] & 0xFF);
                if (colors == null) colors = SceneDefaultColor.getSceneColorData(p[0] & 0xFF);
                // The app reads the size byte signed, so the whole frame stays under 128 bytes.
                byte[] answer = new byte[1 + Math.min(colors.length, 120)];
                answer[0] = p[0];
                System.arraycopy(colors, 0, answer, 1, answer.length - 1);
                send(0x19, answer);
                return;
            }
            case 0x20:
                if (p.length < 4) return;
                setColor(p);
                temperature = p[3] & 0xFF;
                break;
            case 0x28:
                send(0x28, (byte) (autoOnAtConnect ? 1 : 0), (byte) (autoOffAtDisconnect ? 1 : 0));
                return;
            case 0x29:
                autoOnAtConnect = p[0] == 0; // the app sends 0 to switch the feature on
                return;
            case 0x2A:
                autoOffAtDisconnect = p[0] == 0;
                return;
            case 0x2B:
                if (p.length < 4) return;
                mode = p[0] & 0xFF;
                modeColors.put(mode, Arrays.copyOfRange(p, 4, p.length));
                break;
            case 0x2C:
                rhythmLevel = p[0] & 0xFF;
                rhythmLevels++;
                break;
            case 0x31:
                time = p;
                return;
            case 0x32:
                if (p.length >= 5) countdown = Arrays.copyOf(p, 5);
                return;
            case 0x33:
                send(0x33, countdown);
                return;
            case 0x34:
                if (p.length >= 7) alarms.put(p[0] & 0xFF, Arrays.copyOf(p, 7));
                return;
            case 0x35: {
                ByteArrayOutputStream records = new ByteArrayOutputStream();
                for (byte[] alarm : alarms.values()) records.write(alarm, 0, alarm.length);
                send(0x35, records.toByteArray());
                return;
            }
            case 0x36:
                alarms.remove(p[0] & 0xFF);
                return;
            default:
                return;
        }
        sendStatus();
    }

    private void setColor(byte[] p) {
        r = p[0] & 0xFF;
        g = p[1] & 0xFF;
        b = p[2] & 0xFF;
    }

    /**
     * 0x10: on, mode, effect, brightness, speed, saturation, 0, temperature high, r, g, b,
     * temperature low (the app also reads it as W), temperature flag (0 = has white).
     */
    private void sendStatus() {
        send(0x10, (byte) (on ? 1 : 0), (byte) mode, (byte) effect, (byte) brightness, (byte) speed,
                (byte) saturation, (byte) 0, (byte) (temperature >> 8), (byte) r, (byte) g, (byte) b,
                (byte) temperature, (byte) (hasWhite ? 0 : 1));
    }

    /** Notifies one frame, if the app has switched notifications on. */
    private void send(int cmd, byte... payload) {
        BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG);
        if (!Arrays.equals(config.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) return;
        byte[] frame = new byte[payload.length + 5];
        frame[0] = (byte) 0xDD;
        frame[1] = (byte) cmd;
        frame[2] = (byte) (frame.length - 2);
        System.arraycopy(payload, 0, frame, 3, payload.length);
        byte[] crc = BleUtils.getShortToByte(BlockUtils.crc16Check(frame));
        frame[frame.length - 2] = crc[1];
        frame[frame.length - 1] = crc[0];
        notify.setValue(frame);
        appCallback.onCharacteristicChanged(gatt, notify);
    }
}
