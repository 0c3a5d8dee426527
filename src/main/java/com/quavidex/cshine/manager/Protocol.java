/*
 * Parses notification frames received from a BLE light and turns them into app state. praseData
 * checks the header tag 0xDD, the length byte and a CRC16, cuts out the payload between the 3-byte
 * header and the 2 CRC bytes, and then dispatches on the command byte. Handshake frames go to
 * BleManager. Status frames fill a Light, either a new one stored in BleManager or one taken from
 * DeviceControl and written back there. After each state update an EventBusMessage is posted on
 * the default EventBus. Unknown commands and acknowledgements change no state.
 */
package com.quavidex.cshine.manager;

import android.bluetooth.BluetoothGattCharacteristic;
import android.graphics.Color;
import android.util.Log;

import com.quavidex.blelib.bleapi.BleUtils;
import com.quavidex.blelib.bleapi.BlockUtils;
import com.quavidex.cshine.bean.EventBusMessage;
import com.quavidex.cshine.bean.Light;
import com.quavidex.cshine.bean.SceneColorBean;
import com.quavidex.cshine.ble.DeviceCommand;
import com.quavidex.cshine.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Protocol {

    /**
     * Log tag used by loge and logi.
     */
    private static final String TAG = Protocol.class.getSimpleName();

    /**
     * Parses the characteristic's current value with the byte-array overload.
     */
    public void praseData(String mac, BluetoothGattCharacteristic characteristic) {
        praseData(mac, characteristic.getValue());
    }

    public void praseData(String mac, byte[] bytes) {
        Log.e(TAG, "receive data: " + BleUtils.byteArrayToString(bytes));

        // Rejects null or very short input before any index is read.
        if (bytes == null || bytes.length <= 2) {
            loge("byte is null or too short");
            return;
        }

        // Masking makes the tag unsigned, so 0xDD compares as 221 and not as a negative byte.
        int headerTag = bytes[0] & 0xff;
        // Five bytes is the smallest valid frame: tag, command and size, then the two CRC bytes,
        // with an empty payload.
        if (bytes.length < 5 || headerTag != 0xDD) {
            loge("Data size or protocol header does not meet the protocol specification");
            return;
        }

        // The size byte counts the header and payload but not the CRC. A 10-byte frame must
        // therefore carry size 8.
        int size = bytes[2];

        if (size != bytes.length - 2) {
            loge("Data size does not meet the protocol specification");
            return;
        }

        // The frame stores the CRC with the low byte first. For a CRC of 0x1A2B, the
        // second-to-last byte must be 0x2B and the last byte 0x1A.
        int crc16Check = BlockUtils.crc16Check(bytes);
        byte[] crc_byte = getShortToByte(crc16Check);
        if (bytes[bytes.length - 1] != crc_byte[0] || bytes[bytes.length - 2] != crc_byte[1]) {
            loge("CRC 16 double byte check error");
            return;
        }

        byte cmdType = bytes[1];
        // payload follows the 3-byte header (tag, command, size)
        byte[] payload = new byte[size - 3];
        // For a 10-byte frame with size 8, the payload is the 5 bytes at frame indices 3 to 7,
        // which stops just before the CRC.
        System.arraycopy(bytes, 3, payload, 0, payload.length);

        switch (cmdType) {
            case DeviceCommand.SHAKE_HANDS:
                notifyShakeHands(mac, payload);
                break;
            case DeviceCommand.SHAKE_HANDS_CONFIRMATION:
                notifyShakeHandsConfirmation(mac, payload);
                break;
            case DeviceCommand.READ_LIGHT_STATUS:// 查询/设置灯具属性
                // Guarantees payload indices 0 through 11 exist for readLightProperties.
                if (payload.length < 12) {
                    loge("light properties data too short");
                    break;
                }
                // The temperature flag is read from the full frame at index 15, which is payload
                // index 12.
                readLightProperties(mac, payload, bytes[15]);
                break;
            case 17:// 查询灯效(会有多余应答问题)
            // Commands 17 and 18 share one handler.
            case 18:
                readLightMode(mac, payload);
                break;


            // Commands 19 to 24 only log the reported result and change no state.
            case 19:// 设置单色或者组合动态灯效
            case 20:// 跳变模式 设置跳变灯效。
            case 21:// 呼吸操作
            case 22:// 蓝牙模块通过MIC采集的音频数据由设备进行实时电平与显示操作
            case 23:// 蓝牙模块通过屏幕采集的图像色块数据由蓝牙模块发送给设备由设备进行RGB渲染输出操作
            case 24:// 设置单彩虹灯效。
                sendCommandResult(mac, payload, cmdType);
                break;


            case DeviceCommand.LIGHT_MODE_COLOR_READ://查询自定义群组转速对应的颜色值
                readModeColors(mac, payload);
                break;

            case DeviceCommand.LIGHT_SWITCH_READ:// 查询/设置连接断开开关灯操作
                readConDisConOperate(mac, payload);
                break;

            case DeviceCommand.COUNTDOWN_READ:// 倒计时操作
                readCountDown(mac, payload);
                break;

            case DeviceCommand.CLOCK_READ://查询/设置6组闹钟
                readClock(mac, payload);
                break;

            // Any other command byte is ignored without logging.
            default:
                break;
        }
    }

    /**
     * 蓝牙连接握手,配对认证
     */
    private void notifyShakeHands(String mac, byte[] bytes) {
        // The two handshake values are taken from payload indices 5 and 6.
        if (bytes.length < 7) {
            loge("shake hand data too short");
            return;
        }
        BleManager.getInstance().shakeHands(mac, bytes[5], bytes[6]);
    }

    private void notifyShakeHandsConfirmation(String mac, byte[] bytes) {
        if (bytes.length < 6) {
            loge("shake hand ack data error");
            return;
        }
        // A result byte of 0 at payload index 5 means success. A non-zero result is reported as
        // failure only when payload index 8 exists and equals 1; any other case is just logged.
        if (bytes[5] == 0) {
            BleManager.getInstance().onHandShakeSuccess(mac);
        } else {
            if (bytes.length > 8 && bytes[8] == 1) {
                BleManager.getInstance().onHandShakeFail(mac);
            } else {
                loge("shake hand ack data error");
            }
        }
    }

    /**
     * 设备主动通知/APP 查询设备状态后,设备回应的状态
     */
    private void readLightProperties(String mac, byte[] bytes, byte temperatureFlag) {
        // Builds a fresh Light from the payload; it is not merged with an earlier one.
        Light light = new Light();
        light.setMac(mac);
        // Only the value 1 means on; every other value means off.
        light.setOnOff(bytes[0] == 1);
        // Temperature is enabled when the flag byte is 0.
        light.setTemperatureEnable(temperatureFlag == 0);
        light.setLightMode(bytes[1]); 
        light.setLightEffect(transformLightEffect(bytes[2]));
        light.setBrightness(bytes[3]);
        light.setSpeed(bytes[4]);
        light.setSaturation(bytes[5]);
        // Operator precedence makes this (0xff00 & (b7 << 8)) | (0xff & b11). For example, 0x12
        // and 0x34 give 0x1234, which is 4660. Payload index 11 serves both as this low byte and
        // as W below.
        light.setColorTemperature(0xff00 & (bytes[7] << 8) | 0xff & bytes[11]);
        // RGB values come from payload indices 8, 9 and 10.
        Light.Color c = new Light.Color(bytes[8], bytes[9], bytes[10]);
        c.setW(bytes[11]);
        light.setColor(c);

        // BleManager stores this light, and the posted event carries the same object.
        BleManager.getInstance().addLight(light);


        EventBusMessage eventBusMessage = new EventBusMessage(Constants.MSG_EVENT_LIGHT_STATUS, light);
        EventBus.getDefault().post(eventBusMessage);

    }

    private void readLightMode(String mac, byte[] bytes) {
        // The length check lets an empty payload pass without posting anything.
        if (bytes.length > 0 && bytes[0] == 2) {
            // 节奏模式下,不下发指令
            EventBusMessage eventBusMessage = new EventBusMessage(Constants.MSG_EVENT_RHYTHM_DISABLE, mac);
            EventBus.getDefault().post(eventBusMessage);
        }
    }

    /**
     * 不需要考虑返回的多余应答问题
     */
    private void sendCommandResult(String mac, byte[] bytes, byte cmdType) {
        // The result is true only when the first payload byte is 1, so an empty payload logs
        // false.
        logi("cmdType: " + cmdType + " result: " + (bytes.length > 0 && bytes[0] == 1));
    }

    /**
     * 查询自定义群组转速对应的颜色值
     */
    private void readModeColors(String mac, byte[] bytes) {
        // Only the first byte is required; it is skipped, and the rest forms 4-byte entries.
        if (bytes.length < 1) {
            loge("mode color data too short");
            return;
        }
        byte[] originColorBytes = new byte[bytes.length - 1];
        System.arraycopy(bytes, 1, originColorBytes, 0, originColorBytes.length);

        List<SceneColorBean> colors = new ArrayList<>();
        // Integer division drops an incomplete trailing entry. For example, 10 remaining bytes
        // give 2 entries and the last 2 bytes are unused.
        for (int i = 0; i < originColorBytes.length / 4; i++) {

            // All-zero entries are skipped, so the list can be shorter than the number of entries.
            if (originColorBytes[(i * 4)] == 0 &&
                    originColorBytes[(i * 4) + 1] == 0 &&
                    originColorBytes[(i * 4) + 2] == 0 &&
                    originColorBytes[(i * 4) + 3] == 0) {
                continue;
            }

            // Each byte is masked to 0..255 before Color.rgb. Bytes 255, 0, 0 give opaque red.
            int color = Color.rgb(originColorBytes[(i * 4)] & 0xff,
                    originColorBytes[(i * 4) + 1] & 0xff,
                    originColorBytes[(i * 4) + 2] & 0xff);

            // The fourth byte is passed through as a signed byte.
            colors.add(new SceneColorBean(color, originColorBytes[(i * 4) + 3]));
        }
        Light light = DeviceControl.getInstance().getLight(mac);
        light.setSceneColors(colors);

        // The event carries only the color list, with no MAC or Light.
        EventBusMessage eventBusMessage = new EventBusMessage(Constants.MSG_EVENT_MODE_COLOR, colors);
        EventBus.getDefault().post(eventBusMessage);
    }

    /**
     * 读取连接断开开关灯状态
     */
    private void readConDisConOperate(String mac, byte[] bytes) {
        if (bytes.length < 2) {
            loge("connect/disconnect operate data too short");
            return;
        }
        // Each flag is true only for the value 1.
        boolean connectAutoOpenLight = bytes[0] == 1;
        boolean disConnectAutoCloseLight = bytes[1] == 1;
        Light light = DeviceControl.getInstance().getLight(mac);
        light.setConnectAutoOpenLight(connectAutoOpenLight);
        light.setDisConnectAutoCloseLight(disConnectAutoCloseLight);
        // Writes the updated light back to DeviceControl before the event is posted.
        DeviceControl.getInstance().addLights(light);

        EventBusMessage eventBusMessage = new EventBusMessage(Constants.MSG_EVENT_CON_DISCON_ON_OFF, light);
        EventBus.getDefault().post(eventBusMessage);
    }

    /**
     * 设备返回查询倒计时数据
     */
    private void readCountDown(String mac, byte[] bytes) {
        if (bytes.length < 5) {
            loge("count down data too short");
            return;
        }
        Light light = DeviceControl.getInstance().getLight(mac);
        Light.CountDownTimer countDownTimer = new Light.CountDownTimer();
        // Payload layout: enabled flag, hour, minute, second, then the action byte.
        countDownTimer.setEnable(bytes[0] == 1);
        countDownTimer.setHour(bytes[1]);
        countDownTimer.setMinute(bytes[2]);
        countDownTimer.setSecond(bytes[3]);
        countDownTimer.setCountDownAction(bytes[4]);
        light.setCountDownTimer(countDownTimer);
        DeviceControl.getInstance().addLights(light);

        EventBusMessage eventBusMessage = new EventBusMessage(Constants.MSG_EVENT_READ_COUNTDDOWN, light);
        EventBus.getDefault().post(eventBusMessage);
    }

    /**
     * 设备返回查询6组闹钟数据
     */
    private void readClock(String mac, byte[] bytes) {
        Light light = DeviceControl.getInstance().getLight(mac);
        // Existing clocks are cleared first, so only the clocks in this reply remain afterward.
        light.getClocks().clear();

        // Each clock takes 7 bytes. A 42-byte payload gives 6 clocks, leftover bytes are ignored,
        // and an empty payload leaves no clocks.
        for (int i = 0; i < bytes.length / 7; i++) {
            Light.Clock clock = new Light.Clock();
            clock.setNumber(bytes[(7 * i) + 0]);
            clock.setEnable(bytes[(7 * i) + 1] == 1);
            clock.setWeek(bytes[(7 * i) + 2]);
            clock.setHour(bytes[(7 * i) + 3]);
            clock.setMinute(bytes[(7 * i) + 4]);
            clock.setSecond(bytes[(7 * i) + 5]);
            clock.setCountDownAction(bytes[(7 * i) + 6]);
            // Each clock is stored under the number read from its first byte.
            light.putClocks(clock.getNumber(), clock);
        }
        DeviceControl.getInstance().addLights(light);

        EventBusMessage eventBusMessage = new EventBusMessage(Constants.MSG_EVENT_READ_CLOCK, light);
        EventBus.getDefault().post(eventBusMessage);
    }

    /**
     * Maps effect codes 0, 1 and 2; any other code, such as 5, falls back to STATIC.
     */
    public static Light.LightEffect transformLightEffect(byte lightEffect) {
        Light.LightEffect effect = Light.LightEffect.STATIC;
        switch (lightEffect) {
            case 0:
                effect = Light.LightEffect.STATIC;
                break;
            case 1:
                effect = Light.LightEffect.JUMP;
                break;
            case 2:
                effect = Light.LightEffect.BREATHE;
                break;
        }
        return effect;
    }

    private void loge(String message) {
        Log.e(TAG, message);

    }

    private void logi(String message) {
        Log.i(TAG, message);
    }

    /**
     * Splits the low 16 bits, high byte first: 0x1A2B becomes {0x1A, 0x2B}. Higher bits are
     * dropped.
     */
    private byte[] getShortToByte(int crc_v) {
        byte crc_buffer[] = new byte[2];
        crc_buffer[0] = (byte) ((crc_v >> 8) & 0xFF);
        crc_buffer[1] = (byte) (crc_v & 0xFF);
        return crc_buffer;
    }

}
