/*
 * Holds one device's MAC, name, effect, auto-connect flag, selection flag, state and group id, and
 * can be passed between Android components as a Parcelable. The parcel carries every field except
 * groupId, in a fixed order that the Parcel constructor reads back in the same sequence.
 */
package com.quavidex.cshine.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceBean implements Parcelable {

    private String deviceMac;
    private String deviceName;
    private int lightEffect;
    /**
     * Stays true unless a constructor or setter sets it, including for the no-argument and
     * two-argument constructors.
     */
    private boolean autoConnect = true;
    private boolean selected;
    private int deviceState;
    /**
     * Only the groupId constructor changes this from -1; a bean rebuilt from a parcel also has -1,
     * because writeToParcel does not write this field.
     */
    private long groupId = -1;              //Group id

    public DeviceBean() {
    }

    /**
     * Name comes first here, while the four-argument constructor takes the MAC first; swapped
     * arguments still compile because both are strings.
     */
    public DeviceBean(String deviceName, String deviceMac) {
        this.deviceName = deviceName;
        this.deviceMac = deviceMac;
    }

    public DeviceBean(String deviceName, String deviceMac, boolean autoConnect) {
        this.deviceName = deviceName;
        this.deviceMac = deviceMac;
        this.autoConnect = autoConnect;
    }

    /**
     * Takes the MAC first, then the name, the reverse of the other constructors.
     */
    public DeviceBean(String deviceMac, String deviceName, int lightEffect, boolean autoConnect) {
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
        this.lightEffect = lightEffect;
        this.autoConnect = autoConnect;
    }

    public DeviceBean(String deviceName, String deviceMac, long groupId) {
        this.deviceName = deviceName;
        this.deviceMac = deviceMac;
        this.groupId = groupId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(int deviceState) {
        this.deviceState = deviceState;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "DeviceBean{" +
                "deviceMac='" + deviceMac + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", lightEffect=" + lightEffect +
                ", autoConnect=" + autoConnect +
                ", selected=" + selected +
                ", deviceState=" + deviceState +
                ", groupId=" + groupId +
                '}';
    }

    public int getLightEffect() {
        return lightEffect;
    }

    public void setLightEffect(int lightEffect) {
        this.lightEffect = lightEffect;
    }

    public boolean getAutoConnect() {
        return autoConnect;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    protected DeviceBean(Parcel in) {
        deviceMac = in.readString();
        deviceName = in.readString();
        lightEffect = in.readInt();
        // Reads must follow writeToParcel's order exactly: MAC, name, effect, autoConnect,
        // selected, state. Any nonzero value reads back as true.
        autoConnect = in.readByte() != 0;
        selected = in.readByte() != 0;
        deviceState = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceMac);
        dest.writeString(deviceName);
        dest.writeInt(lightEffect);
        // Parcel.writeBoolean needs API level 29 or higher.
        dest.writeBoolean(autoConnect);
        dest.writeBoolean(selected);
        dest.writeInt(deviceState);
    }

    /**
     * Parcelable requires this public static CREATOR; the system uses it to rebuild single beans
     * and arrays of beans from a parcel.
     */
    public static final Creator<DeviceBean> CREATOR = new Creator<DeviceBean>() {
        @Override
        public DeviceBean createFromParcel(Parcel in) {
            return new DeviceBean(in);
        }

        @Override
        public DeviceBean[] newArray(int size) {
            return new DeviceBean[size];
        }
    };


}
