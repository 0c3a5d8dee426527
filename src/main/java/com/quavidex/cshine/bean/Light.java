/*
 * Keeps one light's state in memory: power, mode, effect, brightness, speed, saturation, color
 * temperature, current color, per-mode color data, numbered clocks, a countdown timer, connection
 * flags and a scene color list. The nested Clock, CountDownTimer and Color classes hold the raw
 * byte fields for those parts, and LightEffect maps each effect to an int value. The only rule the
 * class enforces is in setLightMode, which reads temperatureEnable, so changing that flag affects
 * only modes set afterwards.
 */
package com.quavidex.cshine.bean;

import com.quavidex.cshine.ble.DeviceCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Light {

    String mac;
    boolean onOff;
    /**
     * Compared against DeviceCommand mode constants in setLightMode.
     */
    byte lightMode;
    /**
     * Defaults to true, so white mode is accepted until this flag is turned off.
     */
    boolean temperatureEnable = true;
    LightEffect lightEffect;
    /**
     * Java bytes are signed, so a level above 127 reads back negative here and in speed and
     * saturation; mask with 0xFF to get 0 to 255.
     */
    byte brightness;
    byte speed;
    byte saturation;
    int colorTemperature;
    Color color;
    /**
     * Keyed by mode number; getModeColors returns null for a mode never stored, and putModeColors
     * replaces any earlier array under the same key.
     */
    HashMap<Integer, byte[]> modeColors = new HashMap<>();
    /**
     * Keyed by clock number; putClocks overwrites an entry with the same number.
     */
    HashMap<Integer, Clock> clocks = new HashMap<>();
    boolean connectAutoOpenLight;
    boolean disConnectAutoCloseLight;
    CountDownTimer countDownTimer;
    /**
     * A raw List, so its element type is not checked.
     */
    private List sceneColors = new ArrayList<>();

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public byte getLightMode() {
        return lightMode;
    }

    public void setLightMode(byte lightMode) {
        // With temperatureEnable false, passing MODE_WHITE stores MODE_COLOR. Any other mode, or
        // any mode while the flag is true, is stored unchanged.
        if (!temperatureEnable && lightMode == DeviceCommand.MODE_WHITE) {
            this.lightMode = DeviceCommand.MODE_COLOR;
        } else {
            this.lightMode = lightMode;
        }
    }

    public LightEffect getLightEffect() {
        return lightEffect;
    }

    public void setLightEffect(LightEffect lightEffect) {
        this.lightEffect = lightEffect;
    }

    public byte getBrightness() {
        return brightness;
    }

    public void setBrightness(byte brightness) {
        this.brightness = brightness;
    }

    public byte getSpeed() {
        return speed;
    }

    public void setSpeed(byte speed) {
        this.speed = speed;
    }

    public byte getSaturation() {
        return saturation;
    }

    public void setSaturation(byte saturation) {
        this.saturation = saturation;
    }

    public int getColorTemperature() {
        return colorTemperature;
    }

    public void setColorTemperature(int colorTemperature) {
        this.colorTemperature = colorTemperature;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public boolean isConnectAutoOpenLight() {
        return connectAutoOpenLight;
    }

    public void setConnectAutoOpenLight(boolean connectAutoOpenLight) {
        this.connectAutoOpenLight = connectAutoOpenLight;
    }

    public boolean isDisConnectAutoCloseLight() {
        return disConnectAutoCloseLight;
    }

    public void setDisConnectAutoCloseLight(boolean disConnectAutoCloseLight) {
        this.disConnectAutoCloseLight = disConnectAutoCloseLight;
    }

    public byte[] getModeColors(int lightMode) {
        return modeColors.get(lightMode);
    }

    public void putModeColors(int lightMode, byte[] colors) {
        modeColors.put(lightMode, colors);
    }

    public CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    public void setCountDownTimer(CountDownTimer countDownTimer) {
        this.countDownTimer = countDownTimer;
    }

    /**
     * Returns the live map, so a caller's changes alter this light's clocks.
     */
    public HashMap<Integer, Clock> getClocks() {
        return clocks;
    }

    public void putClocks(int number, Clock clock) {
        clocks.put(number, clock);
    }

    /**
     * Leaves out the color, mode colors, clocks, timer, scene colors, temperatureEnable and the
     * connection flags.
     */
    @Override
    public String toString() {
        return "Light{" +
                "mac='" + mac + '\'' +
                ", onOff=" + onOff +
                ", lightMode=" + lightMode +
                ", lightEffect=" + lightEffect +
                ", brightness=" + brightness +
                ", speed=" + speed +
                ", saturation=" + saturation +
                ", colorTemperature=" + colorTemperature +
                '}';
    }

    /**
     * One numbered schedule entry. Week, hour, minute, second and action are stored as raw bytes
     * with no range check.
     */
    public static class Clock {
        byte number;
        boolean enable;
        byte week;
        byte hour;
        byte minute;
        byte second;
        byte countDownAction;

        public byte getNumber() {
            return number;
        }

        public void setNumber(byte number) {
            this.number = number;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public byte getWeek() {
            return week;
        }

        public void setWeek(byte week) {
            this.week = week;
        }

        public byte getHour() {
            return hour;
        }

        public void setHour(byte hour) {
            this.hour = hour;
        }

        public byte getMinute() {
            return minute;
        }

        public void setMinute(byte minute) {
            this.minute = minute;
        }

        public byte getSecond() {
            return second;
        }

        public void setSecond(byte second) {
            this.second = second;
        }

        public byte getCountDownAction() {
            return countDownAction;
        }

        public void setCountDownAction(byte countDownAction) {
            this.countDownAction = countDownAction;
        }
    }

    /**
     * Has the same time and action fields as Clock, but no number or weekday.
     */
    public static class CountDownTimer {
        boolean enable;
        byte hour;
        byte minute;
        byte second;
        byte countDownAction;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public byte getHour() {
            return hour;
        }

        public void setHour(byte hour) {
            this.hour = hour;
        }

        public byte getMinute() {
            return minute;
        }

        public void setMinute(byte minute) {
            this.minute = minute;
        }

        public byte getSecond() {
            return second;
        }

        public void setSecond(byte second) {
            this.second = second;
        }

        public byte getCountDownAction() {
            return countDownAction;
        }

        public void setCountDownAction(byte countDownAction) {
            this.countDownAction = countDownAction;
        }

        @Override
        public String toString() {
            return "CountDownTimer{" +
                    "enable=" + enable +
                    ", hour=" + hour +
                    ", minute=" + minute +
                    ", second=" + second +
                    ", countDownAction=" + countDownAction +
                    '}';
        }
    }

    /**
     * Each constant carries an explicit int: STATIC 0, JUMP 1, BREATHE 2. Reordering the constants
     * does not change getValue.
     */
    public enum LightEffect {
        STATIC(0x00), JUMP(0x01), BREATHE(0x02);
        private int value;

        LightEffect(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Holds two color sets: r, g, b and w, plus a second or, og, ob triple. Each constructor fills
     * only its own fields and leaves the rest at 0.
     */
    public static class Color {
        byte r;
        byte g;
        byte b;
        byte w;
        byte or;
        byte og;
        byte ob;

        /**
         * Fills both RGB triples but leaves w at 0.
         */
        public Color(byte r, byte g, byte b, byte or, byte og, byte ob) {
            this.r = r;
            this.g = g;
            this.b = b;
            this.or = or;
            this.og = og;
            this.ob = ob;
        }

        public Color(byte or, byte og, byte ob) {
            this.or = or;
            this.og = og;
            this.ob = ob;
        }

        /**
         * Fills RGBW and leaves the or, og, ob triple at 0.
         */
        public Color(byte r, byte g, byte b, byte w) {
            this.r = r;
            this.g = g;
            this.b = b;
            this.w = w;
        }

        public Color() {
        }

        public void setR(byte r) {
            this.r = r;
        }

        public void setG(byte g) {
            this.g = g;
        }

        public void setB(byte b) {
            this.b = b;
        }

        public void setW(byte w) {
            this.w = w;
        }

        public void setOr(byte or) {
            this.or = or;
        }

        public void setOg(byte og) {
            this.og = og;
        }

        public void setOb(byte ob) {
            this.ob = ob;
        }

        /**
         * Only the or, og, ob triple has getters; r, g, b and w can be read only through toString.
         */
        public byte getOr() {
            return or;
        }

        public byte getOg() {
            return og;
        }

        public byte getOb() {
            return ob;
        }

        /**
         * Prints r, g, b and w, but not the or, og, ob triple.
         */
        @Override
        public String toString() {
            return "Color{" +
                    "r=" + r +
                    ", g=" + g +
                    ", b=" + b +
                    ", w=" + w +
                    '}';
        }
    }

    public boolean isTemperatureEnable() {
        return temperatureEnable;
    }

    /**
     * Affects only later setLightMode calls; a lightMode already stored as white stays white.
     */
    public void setTemperatureEnable(boolean temperatureEnable) {
        this.temperatureEnable = temperatureEnable;
    }

    public void setSceneColors(List sceneColors) {
        this.sceneColors = sceneColors;
    }

    public List getSceneColors() {
        return sceneColors;
    }
}
