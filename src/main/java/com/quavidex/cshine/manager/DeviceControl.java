/*
 * Holds the in-memory state of each light, keyed by MAC, and tracks which light's state drives
 * commands for the current single device or group. initDevice or initGroup selects the target and
 * sets cmdMac, while initLight, addLights and initVirtualDevice register lights that the setters
 * then update by MAC. The read*Test methods build framed byte responses with a CRC from the
 * virtual light's state. The sync methods replay the cmdMac light's state to BleManager as a short
 * sequence of writes spaced by RxJava timers.
 */
package com.quavidex.cshine.manager;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.quavidex.blelib.bleapi.BleUtils;
import com.quavidex.blelib.bleapi.BlockUtils;
import com.quavidex.cshine.bean.DeviceBean;
import com.quavidex.cshine.bean.EventBusMessage;
import com.quavidex.cshine.bean.GroupBean;
import com.quavidex.cshine.bean.GroupDeviceBean;
import com.quavidex.cshine.bean.Light;
import com.quavidex.cshine.bean.SceneColorBean;
import com.quavidex.cshine.ble.DeviceCommand;
import com.quavidex.cshine.utils.Constants;
import com.quavidex.cshine.utils.SceneDefaultColor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 控制管理设备：
 * 1、配置或移除一个设备
 */
public class DeviceControl {
    /**
     * Shared by every caller through getInstance; the group, device, name, cmdMac and lights state
     * all live on this one object.
     */
    private static volatile DeviceControl instance;
    private GroupBean group;
    private DeviceBean deviceBean;
    private String name;
    /**
     * MAC key of the virtual light, which every read-only test frame reads from.
     */
    public static final String VIRTUAL_DEVICE = "VirtualDevice";
    //可用于执行Cmd的灯mac[用于显示状态]
    private String cmdMac;

    //灯[以MAC为键]
    private HashMap<String, Light> lights;

    //初始化指令控制管理
    private DeviceControl() {
        // Starts with no lights; until one is registered, getLight returns a fresh default Light
        // for any MAC.
        lights = new HashMap<>();
    }

    protected static DeviceControl getInstance() {
        if (instance == null) instance = new DeviceControl();
        return instance;
    }

    //初始化设备
    protected void initDevice(DeviceBean device) {
        // Switches to single-device control: the group is cleared and the device's own MAC becomes
        // the command target.
        this.deviceBean = device;
        this.group = null;
        this.name = device.getDeviceName();
        this.cmdMac = device.getDeviceMac();
    }

    //初始化组别
    protected boolean initGroup(GroupBean group) {
        // Reset first so the result reflects only this group; if no member is connected, cmdMac
        // stays empty and false is returned.
        cmdMac = "";
        deviceBean = null;
        this.group = group;
        this.name = group.getGroupName();
        List<GroupDeviceBean> list = GreenDaoManager.getInstance().queryGroupDevices(group.getId());
        ArrayList<DeviceBean> devices = BleManager.getInstance().getConnectedDevices();
        for (GroupDeviceBean groupDevice : list) {
            // Matches when the member's MAC appears anywhere in the string form of the
            // connected-device list; the first match becomes cmdMac and the search stops.
            if (devices.toString().contains(groupDevice.getDeviceMac())) {
                this.cmdMac = groupDevice.getDeviceMac();
                break;
            }
        }
        // True only when a connected member was found, so an empty group gives false.
        return !TextUtils.isEmpty(cmdMac);
    }

    //检查组内是否有已连接的设备
    protected boolean checkGroupOnline() {
        // Needs a group set by initGroup. On a match, cmdMac moves to that member; with no match,
        // cmdMac keeps its previous value and false is returned.
        List<GroupDeviceBean> list = GreenDaoManager.getInstance().queryGroupDevices(group.getId());
        ArrayList<DeviceBean> devices = BleManager.getInstance().getConnectedDevices();
        for (GroupDeviceBean groupDevice : list) {
            if (devices.toString().contains(groupDevice.getDeviceMac())) {
                this.cmdMac = groupDevice.getDeviceMac();
                return true;
            }
        }
        return false;
    }

    //获取设备分组
    protected GroupBean getGroup() {
        return this.group;
    }

    //获取当前设备
    protected DeviceBean getDeviceBean() {
        return this.deviceBean;
    }

    protected void addLights(Light light) {
        // Registering a second light with the same MAC replaces the earlier one.
        this.lights.put(light.getMac(), light);
    }

    //卸载初始化
    protected void unInit() {
        // cmdMac and the registered lights are kept, so getCmdLight can still return the last
        // target after this call.
        this.group = null;
        this.deviceBean = null;
        this.name = null;
    }

    //获取设备或者分组名称
    protected String getName() {
        return this.name;
    }

    protected void setOnOff(String mac, boolean on) {
        // This and the setters below expect a Light already registered under mac by initLight,
        // addLights or initVirtualDevice.
        Light light = lights.get(mac);
        light.setOnOff(on);
        //用于更新主页UI
        EventBus.getDefault().post(new EventBusMessage(Constants.EVENT_MAIN_UPDATE_UI));
    }

    //BLE设置灯具模式
    protected void setLightMode(String mac, byte mode) {
        Light light = lights.get(mac);
        // Stores the raw mode byte, which readModeColorTest and syncGroup later branch on.
        light.setLightMode(mode);
    }

    protected void setLightEffect(String mac, byte effect) {
        Light light = lights.get(mac);
        // The raw effect byte is converted by Protocol.transformLightEffect before it is stored.
        light.setLightEffect(Protocol.transformLightEffect(effect));
    }

    //设置亮度
    protected void setBrightness(String mac, byte brightness) {
        Light light = lights.get(mac);
        light.setBrightness(brightness);
    }

    //设置色温
    protected void setColorTemperature(String mac, int temperature) {
        Light light = lights.get(mac);
        light.setColorTemperature(temperature);
    }

    //设置颜色
    protected void setColor(String mac, Light.Color color) {
        Light light = lights.get(mac);
        light.setColor(color);
    }

    //设置速度
    protected void setSpeed(String mac, byte speed) {
        Light light = lights.get(mac);
        light.setSpeed(speed);
    }

    //设置色度
    protected void setSaturation(String mac, byte r, byte g, byte b, byte or, byte og, byte ob, byte saturation) {
        // Replaces the whole colour with the six given components and stores the saturation
        // alongside it.
        Light.Color color = new Light.Color(r, g, b, or, og, ob);
        Light light = lights.get(mac);
        light.setColor(color);
        light.setSaturation(saturation);
    }

    //存储各个mode下的颜色序列
    protected void putModeColors(String mac, byte mode, byte[] colors) {
        Light light = lights.get(mac);
        // Colours are stored per mode, so readModeColorTest returns the sequence for whichever
        // mode is current.
        light.putModeColors(mode, colors);
    }

    //只读模式 读取各个mode下的颜色序列
    protected byte[] readModeColorTest() {
        // Frame layout: DEVICE_APP, LIGHT_MODE_COLOR_READ, a length byte equal to payload + 3, the
        // payload, then two CRC bytes.
        Light light = getLight(VIRTUAL_DEVICE);
        // & 0xFF turns the signed mode byte into 0 to 255 for the lookup.
        byte[] modeColors = light.getModeColors(light.getLightMode() & 0xFF);
        if (modeColors == null) {
            // With no colours stored for the mode, the payload is 32 zero bytes, giving a 37-byte
            // frame whose length byte is 35.
            modeColors = new byte[32];
        }
        byte[] results = new byte[modeColors.length + 5];
        results[0] = DeviceCommand.DEVICE_APP;
        results[1] = DeviceCommand.LIGHT_MODE_COLOR_READ;
        results[2] = (byte) (modeColors.length + 3);
        System.arraycopy(modeColors, 0, results, 3, modeColors.length);
        // The CRC is computed over the whole frame while its last two bytes are still zero; then
        // index 1 of getShortToByte's result is written before index 0.
        byte[] crc16 = BleUtils.getShortToByte(BlockUtils.crc16Check(results));
        results[results.length - 2] = crc16[1];
        results[results.length - 1] = crc16[0];
        return results;
    }

    //只读模式 获取连接/断开时自动开关灯的设置
    protected byte[] readLightAutoSwitchTest() {
        Light light = getLight(VIRTUAL_DEVICE);
        // The payload is 7 bytes, but only the first two carry the connect and disconnect flags
        // and the rest stay zero, so the frame is 12 bytes with a length byte of 10.
        byte[] datas = new byte[7];
        datas[0] = light.isConnectAutoOpenLight() ? (byte) 0x01 : (byte) 0x00;
        datas[1] = light.isDisConnectAutoCloseLight() ? (byte) 0x01 : (byte) 0x00;
        byte[] results = new byte[datas.length + 5];
        results[0] = DeviceCommand.DEVICE_APP;
        results[1] = DeviceCommand.LIGHT_SWITCH_READ;
        results[2] = (byte) (datas.length + 3);
        System.arraycopy(datas, 0, results, 3, datas.length);
        byte[] crc16 = BleUtils.getShortToByte(BlockUtils.crc16Check(results));
        results[results.length - 2] = crc16[1];
        results[results.length - 1] = crc16[0];
        return results;
    }


    protected void setConnectAutoOpenLight(String mac, boolean on) {
        Light light = lights.get(mac);
        light.setConnectAutoOpenLight(!on);
    }

    protected void setDisConnectAutoCloseLight(String mac, boolean on) {
        Light light = lights.get(mac);
        light.setDisConnectAutoCloseLight(!on);
    }

    protected void setCountDownTimer(String mac, Light.CountDownTimer countDownTimer) {
        Light light = lights.get(mac);
        light.setCountDownTimer(countDownTimer);
    }

    /**
     * 只读模式 获取倒计时
     */
    protected byte[] readCountdownTest() {
        Light light = getLight(VIRTUAL_DEVICE);
        // When no countdown is set on the virtual light, null is returned instead of a frame.
        if (light.getCountDownTimer() == null) return null;
        // Five payload bytes (enable flag, hour, minute, second, action) make a 10-byte frame with
        // a length byte of 8.
        byte[] datas = new byte[5];
        datas[0] = light.getCountDownTimer().isEnable() ? (byte) 0x01 : (byte) 0x00;
        datas[1] = light.getCountDownTimer().getHour();
        datas[2] = light.getCountDownTimer().getMinute();
        datas[3] = light.getCountDownTimer().getSecond();
        datas[4] = light.getCountDownTimer().getCountDownAction();
        byte[] results = new byte[datas.length + 5];
        results[0] = DeviceCommand.DEVICE_APP;
        results[1] = DeviceCommand.COUNTDOWN_READ;
        results[2] = (byte) (datas.length + 3);
        System.arraycopy(datas, 0, results, 3, datas.length);
        byte[] crc16 = BleUtils.getShortToByte(BlockUtils.crc16Check(results));
        results[results.length - 2] = crc16[1];
        results[results.length - 1] = crc16[0];
        return results;
    }

    protected void putClocks(String mac, Light.Clock clock) {
        Light light = lights.get(mac);
        // Clocks are keyed by their own number, so putting a clock whose number already exists
        // replaces the old one.
        light.putClocks(clock.getNumber(), clock);
    }

    protected void removeClock(String mac, byte number) {
        Light light = lights.get(mac);
        HashMap<Integer, Light.Clock> clocks = light.getClocks();
        // The cast boxes the key as an Integer to match the map's keys; a boxed Byte would match
        // nothing.
        clocks.remove((int) number);
    }

    /**
     * 只读模式 获取闹钟列表
     */
    protected byte[] readAlarmTest() {
        Light light = getLight(VIRTUAL_DEVICE);
        HashMap<Integer, Light.Clock> map = light.getClocks();
        // No clock map gives null, while an empty map gives a frame with no payload: 5 bytes and a
        // length byte of 3.
        if (map == null) return null;
        // Seven bytes per clock; for example, two clocks give 14 payload bytes, a 19-byte frame
        // and a length byte of 17. Clocks appear in HashMap iteration order, not sorted by number.
        byte[] datas = new byte[map.size() * 7];
        int i = 0;
        for (Map.Entry<Integer, Light.Clock> entry : map.entrySet()) {
            Light.Clock clock = entry.getValue();
            datas[i * 7 + 0] = clock.getNumber();
            datas[i * 7 + 1] = clock.isEnable() ? (byte) 0x01 : (byte) 0x00;
            datas[i * 7 + 2] = clock.getWeek();
            datas[i * 7 + 3] = clock.getHour();
            datas[i * 7 + 4] = clock.getMinute();
            datas[i * 7 + 5] = clock.getSecond();
            datas[i * 7 + 6] = clock.getCountDownAction();
            i++;
        }
        byte[] results = new byte[datas.length + 5];
        results[0] = DeviceCommand.DEVICE_APP;
        results[1] = DeviceCommand.CLOCK_READ;
        // The length is cast to a byte, so it holds the true value only while the payload stays at
        // or below 252 bytes, which is 36 clocks.
        results[2] = (byte) (datas.length + 3);
        System.arraycopy(datas, 0, results, 3, datas.length);
        byte[] crc16 = BleUtils.getShortToByte(BlockUtils.crc16Check(results));
        results[results.length - 2] = crc16[1];
        results[results.length - 1] = crc16[0];
        return results;
    }

    protected Light getCmdLight() {
        // Logs the current target MAC at error level on every call.
        Log.e("DeviceControl", "cmdMac: " + cmdMac);
        // Null when no target is set; otherwise the light registered under cmdMac, which can
        // itself be null.
        return TextUtils.isEmpty(cmdMac) ? null : lights.get(cmdMac);
    }

    protected Light getLight(String mac) {
        // An unknown MAC gets a new default Light that is never stored, so changes made to it are
        // lost.
        return lights.get(mac) != null ? lights.get(mac) : new Light();
    }

    /**
     * 初始化灯具
     */
    public void initLight(String mac) {
        // Defaults are off, colour mode, static effect, brightness and speed 20, colour
        // temperature 255, and a colour built from three components of 100.
        Light light = new Light();
        light.setMac(mac);
        light.setOnOff(false);
        light.setLightMode(DeviceCommand.MODE_COLOR);
        light.setLightEffect(Light.LightEffect.STATIC);
        light.setBrightness((byte) 20);
        light.setSpeed((byte) 20);
        light.setColorTemperature(255);
        light.setColor(new Light.Color((byte) 100, (byte) 100, (byte) 100));
        lights.put(light.getMac(), light);
    }

    public void initVirtualDevice() {
        // Unlike initLight, the virtual light starts switched on and red, with saturation 20, and
        // it becomes the command target.
        Light light = new Light();
        light.setMac(DeviceControl.VIRTUAL_DEVICE);
        light.setOnOff(true);
        light.setLightMode(DeviceCommand.MODE_COLOR);
        light.setLightEffect(Light.LightEffect.STATIC);
        light.setBrightness((byte) 20);
        light.setSpeed((byte) 20);
        light.setSaturation((byte) 20);
        light.setColorTemperature(255);
        light.setColor(new Light.Color((byte) 255, (byte) 0, (byte) 0));
        lights.put(light.getMac(), light);
        cmdMac = DeviceControl.VIRTUAL_DEVICE;
    }

    /**
     * BLE同步虚拟灯的状态至一组灯：
     * 先打开灯的开关，延时后再同步模式、颜色、亮度等状态，
     * 避免连续发送的命令相互干扰。
     */
    public void syncGroupSwitch() {
        // The switch-on write goes out first, and syncGroup follows 50 ms later on the main
        // thread.
        BleManager.getInstance().writeLightSwitch(true);
        Observable.timer(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    syncGroup();
                });
    }

    public void syncGroup() {
        // Reads the state of cmdMac's light or, if none is registered, of a default Light.
        Light light = getLight(cmdMac);
        if (light.getLightMode() == DeviceCommand.MODE_WHITE) {
            // In white mode the mode is written at once, the colour temperature at 50 ms on the
            // main thread, and the brightness at 100 ms on RxJava's default computation scheduler,
            // since that timer has no observeOn.
            BleManager.getInstance().writeLightMode(light.getLightMode(), (byte) 0x00);
            Observable.timer(50, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        BleManager.getInstance().writeLightAppTemperature(light.getColorTemperature());
                    });
            Observable.timer(100, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> {
                        BleManager.getInstance().writeLightBrightness(light.getBrightness());
                    });
        } else if (light.getLightMode() == DeviceCommand.MODE_COLOR) {
            BleManager.getInstance().writeLightMode(light.getLightMode(), (byte) 0x00);
            Light.Color color = light.getColor();
            float[] hsvColors = new float[3];
            // The stored original components are converted to HSV and the saturation is replaced
            // by the light's saturation as a fraction of 100. For example, an original 255,0,0
            // with saturation 20 becomes HSV 0, 0.2, 1, which is RGB 255,204,204; this is sent
            // together with the original components and the saturation.
            Color.colorToHSV(Color.rgb(color.getOr() & 0xFF, color.getOg() & 0xFF, color.getOb() & 0xFF), hsvColors); // 读取RGB值并转换为HSV分量
            hsvColors[1] = light.getSaturation() / 100.0f;
            int colorValue = Color.HSVToColor(hsvColors);
            int or = Color.red(colorValue);
            int og = Color.green(colorValue);
            int ob = Color.blue(colorValue);
            // After the immediate mode write, saturation goes out at 50 ms and brightness at 100
            // ms.
            Observable.timer(50, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        BleManager.getInstance().writeLightSaturation((byte) or, (byte) og, (byte) ob, color.getOr(), color.getOg(), color.getOb(), light.getSaturation());
                    });
            Observable.timer(100, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> {
                        BleManager.getInstance().writeLightBrightness(light.getBrightness());
                    });
        } else if (light.getLightMode() == DeviceCommand.RHYTHM_SINGLE || light.getLightMode() == DeviceCommand.RHYTHM_SEVEN_JUMP
                || light.getLightMode() == DeviceCommand.RHYTHM_SEVEN_GRADIENT || light.getLightMode() == DeviceCommand.RHYTHM_FIVE_JUMP
                || light.getLightMode() == DeviceCommand.RHYTHM_FIVE_GRADIENT || light.getLightMode() == DeviceCommand.RHYTHM_THREE_JUMP
                || light.getLightMode() == DeviceCommand.RHYTHM_THREE_GRADIENT) {
            // Rhythm modes send their mode together with a fixed red colour, 255,0,0, in a single
            // write.
            BleManager.getInstance().writeLightModeAndColor(light.getLightMode(), (byte) 0x00,
                    (byte) 255, (byte) 0, (byte) 0);
        } else {
            // All remaining modes are handled as scenes: their default colour list is serialized
            // and sent with brightness and speed in one write.
            List<SceneColorBean> modeColors = SceneDefaultColor.getDefaultSceneColor(light.getLightMode());
            byte[] results = SceneDefaultColor.getSceneColorData(modeColors);
            byte type = 0x00;
            // The type byte is 0x02 for soft and gorgeous, 0x01 for fun and colorful, and 0x00 for
            // every other scene.
            switch (light.getLightMode()) {
                case DeviceCommand.MODE_SOFT:
                case DeviceCommand.MODE_GORGEOUS:
                    type = 0x02;
                    break;
                case DeviceCommand.MODE_FUN:
                case DeviceCommand.MODE_COLORFUL:
                    type = 0x01;
                    break;
                default:
                    break;
            }
            BleManager.getInstance().writeAllModeParameter(light.getLightMode(), type, light.getBrightness(),
                    light.getSpeed(), results);
        }
    }

    public void syncGroupScene(byte mode) {
        Light light = getLight(cmdMac);
        // Only these seven scene modes send anything; any other mode returns without a write. The
        // mode comes from the argument, while brightness and speed come from cmdMac's light.
        if (mode == DeviceCommand.MODE_READ || mode == DeviceCommand.MODE_WORK || mode == DeviceCommand.MODE_LEISURE
                || mode == DeviceCommand.MODE_SOFT || mode == DeviceCommand.MODE_FUN
                || mode == DeviceCommand.MODE_COLORFUL || mode == DeviceCommand.MODE_GORGEOUS) {
            List<SceneColorBean> modeColors = SceneDefaultColor.getDefaultSceneColor(mode);
            byte[] results = SceneDefaultColor.getSceneColorData(modeColors);
            byte type = 0x00;
            switch (mode) {
                case DeviceCommand.MODE_SOFT:
                case DeviceCommand.MODE_GORGEOUS:
                    type = 0x02;
                    break;
                case DeviceCommand.MODE_FUN:
                case DeviceCommand.MODE_COLORFUL:
                    type = 0x01;
                    break;
                default:
                    break;
            }
            BleManager.getInstance().writeAllModeParameter(mode, type, light.getBrightness(),
                    light.getSpeed(), results);
        }
    }
}
