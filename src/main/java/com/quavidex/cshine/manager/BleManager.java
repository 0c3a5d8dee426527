/*
 * Coordinates the app's Bluetooth LE lights through a single shared instance. A connection queue
 * takes one device at a time: it connects, runs a two-step handshake under a two-second timeout,
 * records the light as connected, and on an unexpected drop may requeue it a limited number of
 * times. Control methods update the cached light state in DeviceControl for every address in
 * cmdDevices and send each framed command into a blocking queue. A main-thread Handler drains that
 * queue one command at a time through an RxJava emitter that writes the bytes to each target
 * address. init must run first, and initDeviceCallback must run before any scan or connection
 * call.
 */
package com.quavidex.cshine.manager;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quavidex.blelib.bleapi.BleUtils;
import com.quavidex.blelib.bleapi.BlockUtils;
import com.quavidex.cshine.R;
import com.quavidex.cshine.SLSApplication;
import com.quavidex.cshine.bean.CmdBean;
import com.quavidex.cshine.bean.DeviceBean;
import com.quavidex.cshine.bean.EventBusMessage;
import com.quavidex.cshine.bean.GroupBean;
import com.quavidex.cshine.bean.GroupDeviceBean;
import com.quavidex.cshine.bean.Light;
import com.quavidex.cshine.ble.BleApi;
import com.quavidex.cshine.ble.DeviceCommand;
import com.quavidex.cshine.ble.DeviceConnectModel;
import com.quavidex.cshine.ble.DeviceStateCallback;
import com.quavidex.cshine.ble.ScanRecordUtil;
import com.quavidex.cshine.ble.TimeUtil;
import com.quavidex.cshine.utils.Constants;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class BleManager {
    /**
     * Set once by getInstance.
     */
    private static volatile BleManager instance;
    private static boolean DEBUG = false;
    private static final String TAG = BleManager.class.getSimpleName();
    private static final int RECONNECT_COUNT = 3;

    private ArrayList<DeviceBean> scanDevices = new ArrayList<>();//扫描到的有效设备

    private ArrayList<DeviceBean> connectedDevices = new ArrayList<>();//已连接的设备
    private LinkedList<DeviceBean> waitConnectDevices = new LinkedList<>();//等待连接的设备

    /**
     * Framed commands waiting to be written, drained one at a time by the SEND_CMD case of
     * handler; clearCmd can remove entries that have not yet been taken.
     */
    private BlockingDeque<CmdBean> waitCmd = new LinkedBlockingDeque<>();
    /**
     * Retry counts per address. addAutoConnectDevice sets 0, a lost link increments it while it is
     * below RECONNECT_COUNT, and a successful handshake stores null so the next drop of that light
     * is reported instead of retried.
     */
    private HashMap<String, Integer> reconnect = new HashMap<>();//自动重连

    private DeviceCommand mDeviceCommand;//命令监听
    private DeviceConnectModel deviceConnectModel;//手机和设备连接相关类
    /**
     * Addresses that every control command is written to and whose cached state is updated; either
     * the virtual device alone, one device, or the connected members of a group.
     */
    private ArrayList<String> cmdDevices = new ArrayList<>();
    /**
     * True from the moment CONNECT_DEVICE starts an attempt until it ends, so only one connection
     * attempt runs at a time.
     */
    private boolean isConnecting = false;
    /**
     * Address of the most recently connected device; the handshake timeout is dropped when this
     * one disconnects, and the debug read paths feed canned replies to it.
     */
    private String curMac;
    BleApi mBleApi;

    private String[] colorTemperature;

    /**
     * 初始化
     */
    public void init(Context context) {
        // On Android O and later the service is started as a foreground service, see
        // initBleService.
        initBleService(context);
        mDeviceCommand = new DeviceCommand();
        // Must run before any sendData call, because initCmd sets mSubscriber, which SEND_CMD
        // emits into.
        initCmd();
        DeviceControl.getInstance().initVirtualDevice();
        colorTemperature = SLSApplication.getInstance().getResources().getStringArray(R.array.temperature);
    }

    /**
     * 添加虚拟设备
     */
    public void initVirtualDevice() {
        // With only the virtual address in cmdDevices, the filter in initCmd drops every write, so
        // commands update cached state only and nothing goes over the air.
        cmdDevices.clear();
        cmdDevices.add(DeviceControl.VIRTUAL_DEVICE);
        DeviceControl.getInstance().initDevice(new DeviceBean("", DeviceControl.VIRTUAL_DEVICE));
    }

    public void initDeviceCallback(BleApi mBleApi) {
        this.mBleApi = mBleApi;
        deviceConnectModel = new DeviceConnectModel(mBleApi, deviceStateCallback);
    }

    /**
     * 初始化一个已连接的设备
     */
    public void initCmdDevice(DeviceBean deviceBean) {
        cmdDevices.clear();
        DeviceControl.getInstance().initDevice(deviceBean);
        // The check matches when the address appears anywhere in the list's string form; right
        // after clear() the list is empty, so the address is always added.
        if (!cmdDevices.toString().contains(deviceBean.getDeviceMac()))
            cmdDevices.add(deviceBean.getDeviceMac());
    }

    public void addLight(Light light) {
        DeviceControl.getInstance().addLights(light);
    }

    /**
     * 初始化一个已连接的组
     */
    public boolean initCmdGroup(GroupBean groupBean) {
        // Members are added only if their address appears in connectedDevices, so offline group
        // members get no commands; nothing is added when initGroup returns false.
        cmdDevices.clear();
        boolean initGroup = DeviceControl.getInstance().initGroup(groupBean);
        if (initGroup) {
            for (GroupDeviceBean groupDevice : GreenDaoManager.getInstance().queryGroupDevices(groupBean.getId())) {
                if (connectedDevices.toString().contains(groupDevice.getDeviceMac()))
                    cmdDevices.add(groupDevice.getDeviceMac());
            }
            syncGroupSwitch();
        }
        return initGroup;
    }

    /**
     * 同步组开关
     */
    private void syncGroupSwitch() {
        if (DeviceControl.getInstance().getGroup() == null)
            return;
        logShow("syncGroupSwitch");
        DeviceControl.getInstance().syncGroupSwitch();
    }

    /**
     * 同步组
     */
    public void syncGroup() {
        if (DeviceControl.getInstance().getGroup() == null)
            return;
        logShow("syncGroup");
        DeviceControl.getInstance().syncGroup();
    }

    /**
     * 同步场景
     */
    public void syncGroupScene(byte scene) {
        if (DeviceControl.getInstance().getGroup() == null)
            return;
        logShow("syncGroup");
        DeviceControl.getInstance().syncGroupScene(scene);
    }

    /**
     * 检查组里面的设备是否都在线
     */
    public boolean checkGroupOnline() {
        return DeviceControl.getInstance().checkGroupOnline();
    }

    public String getName() {
        return DeviceControl.getInstance().getName();
    }

    public GroupBean getGroup() {
        return DeviceControl.getInstance().getGroup();
    }

    public DeviceBean getDeviceBean() {
        return DeviceControl.getInstance().getDeviceBean();
    }

    /**
     * 取消设备或者Group的控制
     */
    public void unInitCmd() {
        logShow("unInitCmd");
        cmdDevices.clear();
        DeviceControl.getInstance().unInit();
    }


    /**
     * Posts on the main thread whatever thread calls this, so EventBus subscribers receive
     * connection and scan events there.
     */
    private void sendEvent(EventBusMessage message) {
        Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(s ->
                EventBus.getDefault().post(message)
        );
    }

    /**
     * 开始扫描
     *
     * @param delay true: 延迟3s
     */
    public void startScan(boolean delay) {
        // Stopping without an event keeps listeners from seeing a stop between the old scan and
        // the new one.
        stopScan(false);
        scanDevices.clear();
        // The start event below is sent at once, even when the scan itself starts three seconds
        // later.
        Observable.timer(delay ? 3000 : 0, TimeUnit.MILLISECONDS).subscribe(aLong ->
                deviceConnectModel.startScan()
        );
        sendEvent(new EventBusMessage(Constants.EVENT_SCAN_START));

    }

    /**
     * 停止扫描
     */
    public void stopScan(boolean isEvent) {
        deviceConnectModel.stopScan();
        if (isEvent) sendEvent(new EventBusMessage(Constants.EVENT_SCAN_STOP));
    }

    private void initBleService(Context context) {
        Intent service = new Intent(context, BleApi.class);
        // From Android O on, a service started from the background must be started with
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }

    /**
     * 连接蓝牙设备
     *
     * @param mac 设备mac地址
     */
    private void connect(String mac) {
        // When the model refuses the connection, the device's retry entry is dropped, the slot is
        // freed and WAIT_CONNECT moves on to the next queued device.
        if (!deviceConnectModel.connectDevice(mac)) {
            reconnect.remove(mac);
            isConnecting = false;
            handler.obtainMessage(WAIT_CONNECT).sendToTarget();
        }
    }

    /**
     * 断开和设备的连接
     *
     * @param mac            设备mac地址
     * @param isReconnection 仅打印日志
     */
    public void disconnect(String mac, boolean isReconnection) {
        // Only tells the model to drop the link; connectedDevices and the event are left to the
        // deviceDisConnected callback.
        logShow("disconnect: " + isReconnection);
        deviceConnectModel.disconnectDevice(mac);
    }

    /**
     * 断开和设备的连接
     */
    public void disconnect() {
        // Iterates a copy because disconnect(mac) removes entries from connectedDevices during the
        // loop, which would break an iterator over the live list.
        Iterator<DeviceBean> iterator = new ArrayList<>(connectedDevices).iterator();
        while (iterator.hasNext()) {
            DeviceBean next = iterator.next();
            disconnect(next.getDeviceMac());
        }
        waitConnectDevices.clear();
        isConnecting = false;
    }

    /**
     * 断开和设备的连接
     *
     * @param mac 设备mac地址
     */
    public void disconnect(String mac) {
        logShow("disconnect: " + mac);
        deviceConnectModel.disconnectDevice(mac);
        DeviceBean removeDevice = null;
        for (DeviceBean device : connectedDevices) {
            if (device.getDeviceMac().equals(mac)) {
                removeDevice = device;
                break;
            }
        }
        // Cleared even when the address was not connected, so a pending attempt slot is released.
        isConnecting = false;
        if (removeDevice != null) {
            connectedDevices.remove(removeDevice);
            sendEvent(new EventBusMessage(Constants.EVENT_DEVICE_DISCONNECTED, mac));
        }
    }

    ///////////////////////////////设备开关////////////////////////////////////////////////
    /**
     * 获取设备所有状态
     */
    public void readAllParameter() {
        sendData(DeviceCommand.READ_LIGHT_STATUS, (byte) 0x01);
    }

    /**
     * 设置开关灯
     *
     * @param isOn true:开；false:关
     */
    public void writeLightSwitch(boolean isOn) {
        // The command is queued first, then the cached state of every target is updated at once;
        // the cache does not wait for the device to reply.
        sendData(DeviceCommand.LIGHT_SWITCH, isOn ? (byte) 0x01 : (byte) 0x00);
        for (String cmdDevice : cmdDevices) {
            DeviceControl.getInstance().setOnOff(cmdDevice, isOn);
        }
    }

    /**
     * 设置灯光模式
     *
     * @param mode   灯光模式
     * @param effect 灯光效果(自动)
     */
    public void writeLightMode(byte mode, byte effect) {
        for (String cmdDevice : cmdDevices) {
            DeviceControl.getInstance().setLightMode(cmdDevice, mode);
            DeviceControl.getInstance().setLightEffect(cmdDevice, effect);
        }
        // The three trailing zero bytes fill the color fields that writeLightModeAndColor uses.
        sendData(DeviceCommand.LIGHT_MODE, mode, effect, (byte) 0x00, (byte) 0x00, (byte) 0x00);
    }

    /**
     * 设置灯光模式
     *
     * @param mode   灯光模式
     * @param effect 灯光效果(自动)
     */
    private void writeLightMode(byte mode, byte effect, boolean isSync) {
        for (String cmdDevice : cmdDevices) {
            DeviceControl.getInstance().setLightMode(cmdDevice, mode);
            DeviceControl.getInstance().setLightEffect(cmdDevice, effect);
        }
        // With isSync the cached mode is pushed through syncGroup instead of a single LIGHT_MODE
        // command.
        if (isSync) syncGroup();
        else sendData(DeviceCommand.LIGHT_MODE, mode, effect, (byte) 0x00, (byte) 0x00, (byte) 0x00);
    }

    /**
     * 设置灯光模式和色彩
     *
     * @param mode   灯光模式
     * @param effect 灯光效果(自动)
     */
    public void writeLightModeAndColor(byte mode, byte effect, byte color1, byte color2, byte color3) {
        for (String cmdDevice : cmdDevices) {
            DeviceControl.getInstance().setLightMode(cmdDevice, mode);
            DeviceControl.getInstance().setLightEffect(cmdDevice, effect);
        }
        sendData(DeviceCommand.LIGHT_MODE, mode, effect, color1, color2, color3);
    }

    /**
     * 设置灯光亮度
     *
     * @param brightnessValue 灯光亮度(%100)
     */
    public void writeLightBrightness(byte brightnessValue) {
        sendData(DeviceCommand.LIGHT_BRIGHTNESS, brightnessValue);
        for (String cmdDevice : cmdDevices) {
            DeviceControl.getInstance().setBrightness(cmdDevice, brightnessValue);
        }
    }

    /**
     * 设置灯光节奏灯亮度
     *
     * @param brightnessValue 灯光亮度(%100)
     */
    public void writeLightRhythmBrightness(byte brightnessValue) {
        sendData(DeviceCommand.LIGHT_RHYTHM_BRIGHTNESS, brightnessValue);
    }

    /**
     * 设置灯光色温
     *
     * @param value 灯光色温
     */
    public void writeLightTemperature(int value) {
        // The int is cast to a byte for the frame, so only its low eight bits are sent, while the
        // full int is cached.
        sendData(DeviceCommand.LIGHT_COLOR_TEMPERATURE, (byte) value);
        for (String cmdDevice : cmdDevices) {
            DeviceControl.getInstance().setColorTemperature(cmdDevice, value);
        }
    }

    /**
     * 设置灯光色温(APP渐变)
     *
     * @param value 灯光色温
     */
    public void writeLightAppTemperature(int value) {
        // Maps the value to an index into the temperature color array, then sends that color's
        // red, green and blue bytes followed by the raw value, so the device gets both the color
        // and the temperature step.
        int position = formatTemperature(value);
        int color = Color.parseColor(this.colorTemperature[position]);
        sendData(DeviceCommand.LIGHT_COLOR_TEMPERATURE_APP, (byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color), (byte) value);
        for (String cmdDevice : cmdDevices) {
            DeviceControl.getInstance().setColorTemperature(cmdDevice, value);
        }
    }

    /**
     * 设置灯光色彩
     *
     * @param r 红
     * @param g 绿
     * @param b 蓝
     * @param w 暖白
     */
    public void writeLightColor(byte r, byte g, byte b, byte w) {
        sendData(DeviceCommand.LIGHT_COLOR, r, g, b, w);
        Light.Color color = new Light.Color(r, g, b, w);
        for (String cmdDevice : cmdDevices) {
            DeviceControl.getInstance().setColor(cmdDevice, color);
        }
    }

    /**
     * 设置灯光变化速度
     *
     * @param speedValue 灯光速度(%100)
     */
    public void writeLightSpeed(byte speedValue) {
        sendData(DeviceCommand.LIGHT_COLOR_SPEED, speedValue);
        for (String cmdDevice : cmdDevices) {
            DeviceControl.getInstance().setSpeed(cmdDevice, speedValue);
        }
    }

    /**
     * 设置灯光饱和度
     *
     * @param r 红
     * @param g 绿
     * @param b 蓝
     * @param or 原始红
     * @param og 原始绿
     * @param ob 原始蓝
     * @param saturation 饱和度
     */
    public void writeLightSaturation(byte r, byte g, byte b, byte or, byte og, byte ob, byte saturation) {
        sendData(DeviceCommand.LIGHT_COLOR_SATURATION, r, g, b, or, og, ob, saturation);
        for (String cmdDevice : cmdDevices) {
            DeviceControl.getInstance().setSaturation(cmdDevice, r, g, b, or, og, ob, saturation);
        }
    }

    /**
     * 设置自定义模式色彩
     *
     * @param mode        灯光模式
     * @param rgbContents RGB数据
     */
    public void writeModeColor(byte mode, byte[] rgbContents) {
        // Payload is the mode byte followed by the color bytes; with six color bytes the payload
        // is seven bytes long and the framed command twelve.
        byte[] datas = new byte[rgbContents.length + 1];
        datas[0] = mode;
        System.arraycopy(rgbContents, 0, datas, 1, rgbContents.length);
        sendData(DeviceCommand.LIGHT_MODE_COLOR_WRITE, datas);
        for (String cmdDevice : cmdDevices) {
            DeviceControl.getInstance().putModeColors(cmdDevice, mode, rgbContents);
        }
    }

    private boolean debug = false;


    /**
     * 读取自定义模式色彩
     *
     * @param mode 灯光模式
     */
    public void readModeColor(byte mode) {
        sendData(DeviceCommand.LIGHT_MODE_COLOR_READ, mode);
        if (debug) {
            // Only when debug is true: after 200 ms a canned reply is parsed for curMac as if the
            // device had answered, so reply handling can run without hardware.
            Observable.timer(200, TimeUnit.MILLISECONDS).filter(aLong -> true).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                byte[] data = DeviceControl.getInstance().readModeColorTest();
                mBleApi.prasedata(curMac, data);
            });
        }
    }

    /**
     * 写入自定义模式参数
     *
     * @param mode        灯光模式
     * @param param       参数
     * @param speed       变化速度
     * @param direction   变化方向
     * @param rgbContents 色彩内容
     */
    public void writeAllModeParameter(byte mode, byte param, byte speed, byte direction, byte[] rgbContents) {
        // Fixed four-byte header of mode, param, speed and direction, then the color bytes from
        // index 4.
        byte[] datas = new byte[rgbContents.length + 4];
        datas[0] = mode;
        datas[1] = param;
        datas[2] = speed;
        datas[3] = direction;
        System.arraycopy(rgbContents, 0, datas, 4, rgbContents.length);
        sendData(DeviceCommand.LIGHT_MODE_COLOR_ALL_WRITE, datas);
        for (String cmdDevice : cmdDevices) {
            DeviceControl.getInstance().putModeColors(cmdDevice, mode, rgbContents);
        }
    }

    ///////////////////////////////设备设置////////////////////////////////////////////////
    /**
     * 读取自动开关灯设置
     */
    public void readLightAutoSwitch() {
        sendData(DeviceCommand.LIGHT_SWITCH_READ, (byte) 0x01);
        if (debug) {
            Observable.timer(200, TimeUnit.MILLISECONDS).filter(aLong -> true).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                byte[] data = DeviceControl.getInstance().readLightAutoSwitchTest();
                mBleApi.prasedata(curMac, data);
            });
        }

    }

    /**
     * 连接自动开灯
     *
     * @param isOn true:开；false:关
     */
    public void writeAutoConnectSwitch(boolean isOn) {
        // The wire value is inverted: true sends 0x00. DeviceControl inverts !isOn back, so it
        // stores isOn.
        sendData(DeviceCommand.LIGHT_CONNECT_SWITCH_WRITE, isOn ? (byte) 0x00 : (byte) 0x01);
        for (String cmdDevice : cmdDevices) {
            DeviceControl.getInstance().setConnectAutoOpenLight(cmdDevice, !isOn);
        }
    }

    /**
     * 断开自动关灯
     *
     * @param isOn true:开；false:关
     */
    public void writeAutoDisconnectedSwitch(boolean isOn) {
        // Same as writeAutoConnectSwitch: true sends 0x00 and stores true.
        sendData(DeviceCommand.LIGHT_DISCONNECTED_SWITCH_WIRTE, isOn ? (byte) 0x00 : (byte) 0x01);
        for (String cmdDevice : cmdDevices) {
            DeviceControl.getInstance().setDisConnectAutoCloseLight(cmdDevice, !isOn);
        }
    }

    /**
     * 同步时间
     *
     * @param mac
     */
    private void syncTime(String mac) {
        TimeUtil timeUtil = new TimeUtil(Calendar.getInstance());
        // The year goes out as two bytes, high byte first, then the low byte; each other field is
        // one byte. The frame is written directly instead of queued, because it is sent right
        // after the handshake for that one address.
        byte[] data = pack(DeviceCommand.SYNC_TIME, (byte) (timeUtil.getYear() >>> 8),
                (byte) (timeUtil.getYear()), (byte) (timeUtil.getMonth()), (byte) (timeUtil.getDay()), (byte) (timeUtil.getHour()),
                (byte) (timeUtil.getMinute()), (byte) (timeUtil.getSecond()), (byte) (timeUtil.getDayofWeek()));
        mBleApi.writeDataDirect(mac, data);
    }

    /**
     * 启动倒计时
     */
    public void writeCountdownOn(byte hour, byte minute, byte second, boolean isOn) {
        sendData(DeviceCommand.COUNTDOWN_WRITE, DeviceCommand.COUNTDOWN_ON, hour, minute, second, (byte) (isOn ? 0x01 : 0x00));
        Light.CountDownTimer countDownTimer = new Light.CountDownTimer();
        countDownTimer.setEnable(true);
        countDownTimer.setHour(hour);
        countDownTimer.setMinute(minute);
        countDownTimer.setSecond(second);
        countDownTimer.setCountDownAction((byte) (isOn ? 0x01 : 0x00));
        for (String cmdDevice : cmdDevices) {
            DeviceControl.getInstance().setCountDownTimer(cmdDevice, countDownTimer);
        }
    }

    /**
     * 停止倒计时
     */
    public void writeCountdownOff() {
        // Five zero bytes fill the fields that writeCountdownOn sets.
        sendData(DeviceCommand.COUNTDOWN_WRITE, new byte[5]);
        // Only the light held by DeviceControl is updated here, not each entry in cmdDevices; an
        // existing timer keeps its time fields and is only disabled.
        Light light = DeviceControl.getInstance().getCmdLight();
        Light.CountDownTimer countDownTimer;
        if (light.getCountDownTimer() == null) {
            countDownTimer = new Light.CountDownTimer();
        } else countDownTimer = light.getCountDownTimer();
        countDownTimer.setEnable(false);
        light.setCountDownTimer(countDownTimer);
        DeviceControl.getInstance().addLights(light);
    }

    public void readCountdown() {
        sendData(DeviceCommand.COUNTDOWN_READ, (byte) 0x01);
        if (debug) {
            Observable.timer(200, TimeUnit.MILLISECONDS).filter(aLong -> true).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                byte[] data = DeviceControl.getInstance().readCountdownTest();
                if (data == null) return;
                mBleApi.prasedata(curMac, data);
            });
        }
    }

    public void setAlarmOn(byte number, byte hour, byte minute, byte second, TimeUtil.DayOfWeek[] week, boolean isOn, boolean isSunOn) {
        // Each selected day sets bit 1 shifted left by its getValue, so a day whose value is 2
        // sets 0x04; isSunOn adds bit 0x80, but only when week is not null. A null week sends zero
        // days.
        byte days = 0x00;
        if (week != null) {
            for (TimeUtil.DayOfWeek dayOfWeek : week)
                days |= (byte) (0x01 << dayOfWeek.getValue());
            if (isSunOn) days |= 0x80;
        }
        sendData(DeviceCommand.CLOCK_WRITE,
                number, DeviceCommand.ALARM_ON, days, hour, minute, second, (byte) (isOn ? 0x01 : 0x00));
        Light.Clock clock = new Light.Clock();
        clock.setNumber(number);
        clock.setEnable(true);
        clock.setWeek(days);
        clock.setHour(hour);
        clock.setMinute(minute);
        clock.setSecond(second);
        clock.setCountDownAction((byte) (isOn ? 0x01 : 0x00));
        for (String cmdDevice : cmdDevices) {
            DeviceControl.getInstance().putClocks(cmdDevice, clock);
        }
    }

    public void setAlarmOff(byte number) {
        sendData(DeviceCommand.CLOCK_WRITE, new byte[]{number, DeviceCommand.ALARM_OFF, 0, 0, 0, 0, 0});
        Light light = DeviceControl.getInstance().getCmdLight();
        // The clock is looked up by its number; if the cached light has none, only the off command
        // is sent.
        Light.Clock clock = light.getClocks().get((int) number);
        if (clock == null) return;
        clock.setEnable(false);
        for (String cmdDevice : cmdDevices) {
            DeviceControl.getInstance().putClocks(cmdDevice, clock);
        }
    }

    public void readAlarm() {
        sendData(DeviceCommand.CLOCK_READ, (byte) 0x01);
        if (debug) {
            Observable.timer(200, TimeUnit.MILLISECONDS).filter(aLong -> true).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                byte[] data = DeviceControl.getInstance().readAlarmTest();
                if (data == null) return;
                mBleApi.prasedata(curMac, data);
            });
        }
    }

    public void deleteAlarm(byte number) {
        sendData(DeviceCommand.CLOCK_DELETE, number);
        for (String cmdDevice : cmdDevices) {
            DeviceControl.getInstance().removeClock(cmdDevice, number);
        }
    }

    public void readDeviceVersion() {
        sendData(DeviceCommand.DEVICE_VERSION, (byte) 0x01);
    }

    ///////////////////////////////执行命令////////////////////////////////////////////////
    private Disposable mSubscribe;

    /**
     * 握手认证
     *
     * @param mac
     */
    public void shakeHands(String mac) {
        // The two-second timeout must be armed before the write; if no handshake result disposes
        // it, the device is disconnected and the slot freed.
        setTimer(mac);
        byte[] data = pack(DeviceCommand.SHAKE_HANDS, (byte) 0x43, (byte) 0x43, (byte) 0x48, (byte) 0x49, (byte) 0x50);
        mBleApi.writeDataDirect(mac, data);
    }

    /**
     * 设置超时时间
     *
     * @param mac
     */
    private void setTimer(String mac) {
        // Fires on the main thread, where it calls disconnect(mac), which tells the model to drop
        // the link and removes the device from connectedDevices if it is there.
        mSubscribe = Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            disconnect(mac);
            isConnecting = false;
        });
    }

    /**
     * 销毁定时器
     */
    private void disPosed() {
        // Guards against a timer that was never set or already fired; mSubscribe is cleared only
        // when a live timer is disposed.
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
            mSubscribe = null;
        }
    }

    /**
     * 握手认证(携带校验数据)
     *
     * @param mac
     * @param high
     * @param low
     */
    public void shakeHands(String mac, byte high, byte low) {
        // Replaces the first handshake's timeout with a fresh two-second one for the confirmation
        // step. The two bytes from the device are each XORed with a fixed mask and appended after
        // the same five fixed bytes the first step sends.
        disPosed();
        setTimer(mac);
        byte[] datas = pack(DeviceCommand.SHAKE_HANDS_CONFIRMATION, (byte) 0x43, (byte) 0x43, (byte) 0x48, (byte) 0x49, (byte) 0x50, (byte) (high ^ 0x24), (byte) (low ^ 0x4C));
        mBleApi.writeDataDirect(mac, datas);
    }


    private ObservableEmitter<byte[]> mSubscriber;
    private Disposable checkPasswordDisposable;

    /**
     * 初始化命令组合
     **/
    private void initCmd() {
        // The emitter is kept in mSubscriber so SEND_CMD can push one framed command at a time;
        // each command is then written, on the main thread, to every address in cmdDevices.
        Observable.<byte[]>create(e -> mSubscriber = e).observeOn(AndroidSchedulers.mainThread()).subscribe(bytes -> {
            // zip pairs each target address with a tick from the interval, so one item is emitted
            // per address. The filter looks at the first entry only: when it is the virtual
            // device, every write is dropped. With an empty cmdDevices nothing is emitted, and
            // onComplete still runs.
            Observable.zip(Observable.fromIterable(cmdDevices), Observable.interval(0, 0, TimeUnit.MILLISECONDS), (s, aLong) -> s).filter(s -> !cmdDevices.get(0).equals(DeviceControl.VIRTUAL_DEVICE)).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String s) {
                    // Held false while writes are in flight, so WAIT_CMD does not start another
                    // command until this one completes.
                    sendOver = false;
                    boolean b = mBleApi.writeDataDirect(s, bytes);
                    logShow("onNext: " + b);
                }

                @Override
                public void onError(Throwable e) {
                    // Both endings clear sendOver and post WAIT_CMD, so an error does not stall
                    // the queue.
                    Observable.timer(0, TimeUnit.MILLISECONDS).subscribe(aLong -> {
                        sendOver = true;
                        handler.obtainMessage(WAIT_CMD).sendToTarget();
                    });
                }

                @Override
                public void onComplete() {
                    logShow("onComplete");
                    Observable.timer(0, TimeUnit.MILLISECONDS).subscribe(aLong -> {
                        sendOver = true;
                        handler.obtainMessage(WAIT_CMD).sendToTarget();
                    });
                }
            });
        });

    }


    /**
     * True when no command is in flight; WAIT_CMD and SEND_CMD use it to send queued commands one
     * at a time.
     */
    boolean sendOver = true;
    private final int CONNECT_DEVICE = 1;
    private final int WAIT_CONNECT = 2;
    private final int SEND_CMD = 3;
    private final int WAIT_CMD = 4;

    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that first calls
     * getInstance, so all four cases run there in order.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case CONNECT_DEVICE:
                    logShow("CONNECT_DEVICE  waitConnectDevices1 size: " + waitConnectDevices.size());
                    // Takes the first queued device. isConnecting stays true until a handshake
                    // result, a disconnect, a connect failure or the handshake timeout clears it;
                    // while it is true, the running attempt's result posts WAIT_CONNECT again.
                    if (isConnecting) break;
                    if (waitConnectDevices.size() > 0) {//需要连接的设备
                        DeviceBean device = waitConnectDevices.removeFirst();
                        isConnecting = true;
                        connect(device.getDeviceMac());
                    }
                    logShow("CONNECT_DEVICE  waitConnectDevices2 size: " + waitConnectDevices.size());
                    break;

                case WAIT_CONNECT:
                    // Polls 100 ms later; if an attempt is still running, nothing is posted and
                    // that attempt's own result posts WAIT_CONNECT again.
                    Observable.timer(100, TimeUnit.MILLISECONDS).subscribe(aLong -> {
                        logShow("WAIT_CONNECT  isConnecting: " + isConnecting);
                        if (!isConnecting) handler.obtainMessage(CONNECT_DEVICE).sendToTarget();
                    });

                    break;

                case WAIT_CMD:
                    // A second WAIT_CMD while a command is in flight is ignored; onComplete posts
                    // WAIT_CMD again once sending ends.
                    if (sendOver) {
                        sendOver = false;
                        handler.obtainMessage(SEND_CMD).sendToTarget();
                    }
                    break;

                case SEND_CMD:
                    // take() cannot block here because the size was just checked on this thread,
                    // and only this handler removes entries apart from clearCmd. An empty queue
                    // ends the chain by setting sendOver.
                    if (waitCmd.size() > 0) {
                        try {
                            CmdBean cmdBean = waitCmd.take();
                            mSubscriber.onNext(cmdBean.getCmd());
                        } catch (InterruptedException e) {
                            logShow("InterruptedException: " + e);
                            sendOver = true;
                        }
                    } else {
                        sendOver = true;
                    }
                    break;
            }
        }
    };

    DeviceStateCallback deviceStateCallback = new DeviceStateCallback() {
        @Override
        public void deviceConnected(String mac) {
            logShow("deviceConnected: " + mac);
            // The link is up but the device is not counted as connected until onHandShakeSuccess.
            curMac = mac;
            shakeHands(curMac);
        }

        @Override
        public void deviceDisConnected(String mac) {
            logShow("deviceDisConnected: " + mac);
            DeviceBean device = null;
            for (DeviceBean deviceBean : connectedDevices) {
                if (deviceBean.getDeviceMac().equals(mac)) {
                    device = deviceBean;
                    break;
                }
            }
            if (device != null)
                connectedDevices.remove(device);
            // A link lost during the handshake also ends its timeout.
            if (mac.equals(curMac)) disPosed();
            isConnecting = false;

            // count is null for a device that was never queued through addAutoConnectDevice, or
            // whose handshake succeeded, so such a drop is reported instead of retried. Example:
            // starting at 0, the device is requeued with counts 1, 2 and 3, and the next drop is
            // reported.
            Integer count = BleManager.this.reconnect.get(mac);
            DeviceBean deviceBeanDB = GreenDaoManager.getInstance().queryDevice(mac);
            // A forgotten light is no longer stored, and is not requeued.
            boolean autoConnect = deviceBeanDB != null && deviceBeanDB.getAutoConnect();
            logShow("mac: " + mac + "; count: " + count + "; getAutoConnect: " + autoConnect);
            if (count != null && count < RECONNECT_COUNT && autoConnect) {
                count++;
                BleManager.this.reconnect.put(mac, count);
                waitConnectDevices.add(deviceBeanDB);

            } else {
                sendEvent(new EventBusMessage(Constants.EVENT_DEVICE_DISCONNECTED, mac));
            }
            // Scheduled whether or not the device was requeued, so the queue resumes one second
            // after any disconnection.
            Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> handler.obtainMessage(WAIT_CONNECT).sendToTarget());
        }

        @Override
        public void onScanCallback(BluetoothDevice device, int rssi, byte[] scanRecord) {
            ScanRecordUtil scanRecordUtil = ScanRecordUtil.parseFromBytes(scanRecord);
            // Keeps only advertisements whose lowercased service UUID list text contains
            // DeviceCommand.SCAN_SERVICE.
            if (scanRecordUtil == null || scanRecordUtil.getServiceUuids() == null || !scanRecordUtil.getServiceUuids().toString().toLowerCase().contains(DeviceCommand.SCAN_SERVICE))
                return;
            Log.i(TAG, "scanRecord: " + device.getName() + "; " + device.getAddress() + ": " + scanRecordUtil.getServiceUuids());
            // 避免重复添加
            if (scanDevices.toString().contains(device.getAddress()))
                return;
            String mac = device.getAddress();
            DeviceBean deviceBean = GreenDaoManager.getInstance().queryDevice(mac);
            if (deviceBean == null) {
                // An unknown device is stored with auto-connect off, so it is only listed; a
                // stored device with auto-connect on is queued for connection.
                deviceBean = new DeviceBean(device.getName(), device.getAddress(), false);
                GreenDaoManager.getInstance().insertDevice(deviceBean);
            } else {
                if (deviceBean.getAutoConnect())
                    addAutoConnectDevice(deviceBean);
                logShow("autoConnect: " + deviceBean.getAutoConnect());
            }
            scanDevices.add(deviceBean);
            sendEvent(new EventBusMessage(Constants.EVENT_SCAN_DEVICE, mac));
        }
    };

    private void sendData(byte head, byte... datas) {
        // Commands are framed now and queued; nothing is written until the handler's WAIT_CMD and
        // SEND_CMD steps reach them.
        byte[] cmd = pack(head, datas);
        waitCmd.add(new CmdBean(head, cmd));
        logShow("add cmd");
        handler.obtainMessage(WAIT_CMD).sendToTarget();
    }

    public void onHandShakeSuccess(String mac) {
        Log.e(TAG, "onHandShakeSuccess");
        disPosed();
        DeviceBean deviceBean = GreenDaoManager.getInstance().queryDevice(mac);
        // Matched on the address appearing in the list's string form, so a device is not added
        // twice.
        if (!connectedDevices.toString().contains(mac))
            connectedDevices.add(deviceBean);
        logShow("connectedDevices size: " + connectedDevices.size());
        isConnecting = false;
        // Storing null marks the link as established, so a later drop is reported rather than
        // retried (see deviceDisConnected).
        reconnect.put(mac, null);
        // Moves the connection queue on to the next waiting device.
        handler.obtainMessage(WAIT_CONNECT).sendToTarget();
        DeviceControl.getInstance().initLight(mac);
        sendEvent(new EventBusMessage(Constants.EVENT_DEVICE_CONNECTED, mac));
        syncTime(mac);
        // The status read is written directly to this address after 100 ms, not through the
        // command queue, which targets cmdDevices.
        Observable.timer(100, TimeUnit.MILLISECONDS).subscribe(aLong -> {
            byte[] data = pack(DeviceCommand.READ_LIGHT_STATUS, (byte) 0x01);
            boolean b = mBleApi.writeDataDirect(mac, data);
            logShow("READ_LIGHT_STATUS: " + b);
        });
    }

    public void sendCmdAfterConnected(String mac) {
    }

    public void onHandShakeFail(String mac) {
        Log.e(TAG, "onHandShakeFail");
        disPosed();
        // disconnect(mac) also clears this, so the slot is free even if the device was never added
        // to connectedDevices.
        isConnecting = false;
        disconnect(mac);
    }

    private BleManager() {}

    public static BleManager getInstance() {
        // Created on first call; later calls return the same object and its queues and lists.
        if (instance == null) instance = new BleManager();
        return instance;
    }

    public void addAutoConnectDevice(DeviceBean deviceBean) {
        logShow("addAutoConnectDevice1: " + deviceBean.getDeviceMac());
        logShow("addAutoConnectDevice3: " + waitConnectDevices.size());
        // A device already waiting is not queued twice and its retry count is kept; the queue is
        // only nudged.
        if (waitConnectDevices.contains(deviceBean)) {
            handler.obtainMessage(WAIT_CONNECT).sendToTarget();
            return;
        }
        logShow("addAutoConnectDevice2: " + deviceBean.getDeviceMac());
        waitConnectDevices.add(deviceBean);
        // Starting at 0 allows RECONNECT_COUNT automatic retries after the link drops.
        reconnect.put(deviceBean.getDeviceMac(), 0);
        DeviceBean deviceBeanQuery = GreenDaoManager.getInstance().queryDevice(deviceBean.getDeviceMac());
        // Persists auto-connect as true either way, so the device is queued again when it is next
        // seen in a scan.
        if (deviceBeanQuery == null) {
            deviceBean.setAutoConnect(true);
            GreenDaoManager.getInstance().insertDevice(deviceBean);
        } else {
            deviceBeanQuery.setAutoConnect(true);
            GreenDaoManager.getInstance().updateDeviceAuto(deviceBeanQuery.getDeviceMac(), true);
        }
        handler.obtainMessage(WAIT_CONNECT).sendToTarget();
    }

    public ArrayList<DeviceBean> getScanDevices() {
        // Returns a copy, unlike getConnectedDevices and getCmdDevices, which return the live
        // lists.
        return new ArrayList<>(scanDevices);
    }

    public ArrayList<DeviceBean> getConnectedDevices() {
        return connectedDevices;
    }

    public void setCmdDevices(ArrayList<String> macs) {
        // Replaces the list reference, so later clear() calls in the init methods empty the
        // caller's list too.
        cmdDevices = macs;
    }

    public ArrayList<String> getCmdDevices() {
        return cmdDevices;
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    final void logShow(String message) {
        if (DEBUG) return;
        Log.e(TAG, message);
    }

    private byte[] pack(byte head, byte... params) {
        // Frame layout: APP_DEVICE, head, length byte, params, then two CRC bytes. Example: one
        // param gives a six-byte frame with a length byte of 4. The CRC is computed over the whole
        // array while its last two bytes are still zero, then written into them.
        byte[] datas = new byte[params.length + 5];
        datas[0] = DeviceCommand.APP_DEVICE;
        datas[1] = head;
        datas[2] = (byte) (params.length + 3);
        System.arraycopy(params, 0, datas, 3, params.length);
        byte[] crc = BleUtils.getShortToByte(BlockUtils.crc16Check(datas));
        datas[datas.length - 2] = crc[1];
        datas[datas.length - 1] = crc[0];
        Log.e(TAG, "send cmd: " + BleUtils.byteArrayToString(datas));
        return datas;
    }

    public void writeDataCallback(String mac, byte[] data) {
        logShow("mac: " + mac + "; data: " + BleUtils.byteArrayToString(data));
    }

    public void mtuChangedCallBack(int mtu) {
        logShow("mtu: " + mtu);
    }

    public Light getLight() {
        return DeviceControl.getInstance().getCmdLight();
    }

    /** Whether mac is the light that getLight returns; false while no light is held. */
    public boolean isCurrentLight(String mac) {
        Light light = getLight();
        return light != null && light.getMac().equals(mac);
    }

    public Light getLight(String mac) {
        return DeviceControl.getInstance().getLight(mac);
    }


    public void clearCmd(byte head) {
        // Removes only commands still waiting; a command already taken by SEND_CMD is still
        // written.
        Iterator<CmdBean> iterator = waitCmd.iterator();
        while (iterator.hasNext()) {
            CmdBean cmdBean = iterator.next();
            if (cmdBean.getCmdHead() == head)
                waitCmd.remove(cmdBean);
        }
    }

    private int formatTemperature(int temperature) {
        // Every four steps of value move one entry through the color array, so 100 maps to index
        // 25 and 251 to index 62. Any value of 252 or more selects the last entry.
        if (temperature >= 252) return colorTemperature.length - 1;
        else {
            return temperature / 4;
        }
    }
}
