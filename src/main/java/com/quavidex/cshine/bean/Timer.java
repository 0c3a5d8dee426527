/*
 * Describes one scheduled timer: slot number, time of day, the weekdays it repeats on, and three
 * flags. It is Serializable, so every field, including the DayOfWeek array, is part of its
 * serialized form.
 */
package com.quavidex.cshine.bean;

import com.quavidex.cshine.ble.TimeUtil.DayOfWeek;

import java.io.Serializable;

public class Timer implements Serializable {
    private int num;
    private int hour;
    private int minute;
    /**
     * Null after the no-argument constructor until setDayofweek is called; the array is stored as
     * given, so later edits to it show through.
     */
    private DayOfWeek[] dayofweek;
    private boolean isOpen; //是否是开灯
    private boolean onoff;  //定时器是否打开
    private boolean isOnlyOnce; //是否是定时一次

    public Timer(){

    }
    /**
     * Arguments follow field order: number, hour, minute, days, then isOpen, onoff and isOnlyOnce.
     * The three booleans are easy to swap because the compiler cannot tell them apart.
     */
    public Timer(int num,int hour,int minute,DayOfWeek[] dayofweek,boolean isOpen,boolean onoff,boolean isOnlyOnce){
        this.num=num;
        this.hour=hour;
        this.minute=minute;
        this.dayofweek=dayofweek;
        this.isOpen=isOpen;
        this.onoff=onoff;
        this.isOnlyOnce=isOnlyOnce;

    }

    public boolean isOnoff() {
        return onoff;
    }

    public void setOnoff(boolean onoff) {
        this.onoff = onoff;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public DayOfWeek[] getDayofweek() {
        return dayofweek;
    }

    public void setDayofweek(DayOfWeek[] dayofweek) {
        this.dayofweek = dayofweek;
    }

    /**
     * isOpen and setOpen access the light-on flag, while isOnoff and setOnoff access whether the
     * timer itself is active.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isOnlyOnce() {
        return isOnlyOnce;
    }

    public void setOnlyOnce(boolean onlyOnce) {
        isOnlyOnce = onlyOnce;
    }
}
