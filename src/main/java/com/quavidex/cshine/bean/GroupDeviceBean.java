/*
 * Links a device MAC to a group id, with an optional boxed record id. Only the MAC and group id
 * travel through the parcel, so an unparceled copy has a null id.
 */
package com.quavidex.cshine.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupDeviceBean implements Parcelable {

    Long id;
    private String deviceMac;
    /**
     * The no-argument constructor leaves this at 0.
     */
    private long groupId;

    public GroupDeviceBean() {
    }

    public GroupDeviceBean(String deviceMac, long groupId) {
        this.deviceMac = deviceMac;
        this.groupId = groupId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    /**
     * The output includes only the MAC, not the id or group id.
     */
    @Override
    public String toString() {
        return "DeviceBean{" +
                ", deviceMac='" + deviceMac + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceMac);
        dest.writeLong(this.groupId);
    }

    public long getGroupId() {
        return this.groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    protected GroupDeviceBean(Parcel in) {
        this.deviceMac = in.readString();
        // Reads in the same order writeToParcel writes: MAC, then group id.
        this.groupId = in.readLong();
    }

    public static final Creator<GroupDeviceBean> CREATOR = new Creator<GroupDeviceBean>() {
        @Override
        public GroupDeviceBean createFromParcel(Parcel source) {
            return new GroupDeviceBean(source);
        }

        @Override
        public GroupDeviceBean[] newArray(int size) {
            return new GroupDeviceBean[size];
        }
    };

    public GroupDeviceBean(Long id, String deviceMac, long groupId) {
        this.id = id;
        this.deviceMac = deviceMac;
        this.groupId = groupId;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
