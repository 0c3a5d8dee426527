/*
 * Holds constants for the device: the GATT service and characteristic UUIDs that CommunciationImp
 * uses to open a channel, two direction bytes, and byte codes for commands, alarm and countdown
 * flags, light modes and rhythm patterns.
 */
package com.quavidex.cshine.ble;

import java.util.UUID;

public class DeviceCommand {
    private static final String TAG = DeviceCommand.class.getSimpleName();

    public static final String SCAN_SERVICE = "ffa0";
    /**
     * Built by putting the 16-bit id into the Bluetooth base UUID, giving
     * 0000ffa0-0000-1000-8000-00805f9b34fb, so changing SCAN_SERVICE changes DEVICE_SERVICE too.
     */
    public static final UUID DEVICE_SERVICE = UUID.fromString("0000" + SCAN_SERVICE + "-0000-1000-8000-00805f9b34fb");
    /**
     * Same base UUID with ids ffa1 and ffa2: CommunciationImp writes through the first and enables
     * notifications on the second.
     */
    public static final UUID CHARATERISTIC_WRITE_READ = UUID.fromString("0000ffa1-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARATERISTIC_NOTIFY = UUID.fromString("0000ffa2-0000-1000-8000-00805f9b34fb");

    public static final int SEND_COMMAND_DELAY = 100;

    // app 和硬件
    public static final byte APP_DEVICE = (byte) 0xAA;
    // 硬件和app
    public static final byte DEVICE_APP = (byte) 0xDD;
    /**
     * 握手，校验命令
     */
    public static final byte SHAKE_HANDS = 0x00;
    public static final byte SHAKE_HANDS_CONFIRMATION = 0x01;


    public static final byte SYNC_TIME = 0x31;
    public static final byte CLOCK_WRITE = 0x34;
    public static final byte CLOCK_READ = 0x35;
    public static final byte CLOCK_DELETE = 0x36;
    public static final byte DEVICE_VERSION = 0x41;

    public static final byte COUNTDOWN_WRITE = 0x32;
    public static final byte COUNTDOWN_READ = 0x33;
    /**
     * 0x01 also appears as SHAKE_HANDS_CONFIRMATION, ALARM_ON and MODE_COLOR, so these codes are
     * told apart only by where they are used, not by value.
     */
    public static final byte COUNTDOWN_ON = 0x01;

    public static final byte ALARM_OFF = 0x00;
    public static final byte ALARM_ON = 0x01;

    public static final byte MODE_COLOR = 0x01;
    public static final byte MODE_READ = 0x02;
    public static final byte MODE_WORK = 0x03;
    public static final byte MODE_LEISURE = 0x04;
    public static final byte MODE_SOFT = 0x05;
    public static final byte MODE_FUN = 0x06;
    public static final byte MODE_COLORFUL = 0x07;
    public static final byte MODE_GORGEOUS = 0x08;
    /**
     * White is 0x00, outside the 0x01 to 0x08 run of the other modes.
     */
    public static final byte MODE_WHITE = 0x00;


    /**
     * Values above 0x7F need the (byte) cast because Java bytes are signed; 0xA8 is stored as -88.
     */
    public static final byte RHYTHM_THREE_GRADIENT = (byte) 0xA8;
    public static final byte RHYTHM_THREE_JUMP = (byte) 0xA7;
    public static final byte RHYTHM_SINGLE = (byte) 0xA2;
    public static final byte RHYTHM_FIVE_GRADIENT = (byte) 0xA6;
    public static final byte RHYTHM_FIVE_JUMP = (byte) 0xA5;
    public static final byte RHYTHM_SEVEN_JUMP = (byte) 0xA3;
    public static final byte RHYTHM_SEVEN_GRADIENT = (byte) 0xA4;


    //读取灯状态
    public static final byte READ_LIGHT_STATUS = (byte) 0x10;
    //灯开关设置
    public static final byte LIGHT_SWITCH = (byte) 0x11;


    public static final byte LIGHT_MODE = (byte) 0x12;

    public static final byte LIGHT_BRIGHTNESS = (byte) 0x13;

    public static final byte LIGHT_COLOR_TEMPERATURE = (byte) 0x14;

    public static final byte LIGHT_COLOR = (byte) 0x15;

    public static final byte LIGHT_COLOR_SPEED = (byte) 0x16;
    public static final byte LIGHT_COLOR_SATURATION = (byte) 0x17;

    public static final byte LIGHT_MODE_COLOR_WRITE = (byte) 0x18;
    public static final byte LIGHT_MODE_COLOR_READ = (byte) 0x19;
    //色温监听
    public static final byte LIGHT_COLOR_TEMPERATURE_APP = (byte) 0x20;
    //读取灯开关
    public static final byte LIGHT_SWITCH_READ = (byte) 0x28;

    //灯开关监听
    public static final byte LIGHT_CONNECT_SWITCH_WRITE = (byte) 0x29;
    //灯关闭监听
    public static final byte LIGHT_DISCONNECTED_SWITCH_WIRTE = (byte) 0x2A;
    //mode颜色值监听和写入
    public static final byte LIGHT_MODE_COLOR_ALL_WRITE = (byte) 0x2B;
    //灯的节律亮度
    public static final byte LIGHT_RHYTHM_BRIGHTNESS = (byte) 0x2C;
}
