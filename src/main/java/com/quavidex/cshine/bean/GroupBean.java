/*
 * Holds a group's nullable id, name, background index, effect and open flag, and can be parceled.
 * The parcel keeps id, name, background index and effect, in that order. isOpen is not written, so
 * a parceled copy reads it back as false.
 */
package com.quavidex.cshine.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupBean implements Parcelable {

    /**
     * Boxed so a group can exist without an id; writeValue and readValue carry a null through the
     * parcel.
     */
    Long id;//group id
    String groupName;//name
    int groupBgIndex;
    int lightEffect;
    boolean isOpen;

    @Override
    public int describeContents() {
        return 0;
    }

    public GroupBean() {
    }

    public GroupBean(String groupName, int groupBgIndex) {
        this.groupName = groupName;
        this.groupBgIndex = groupBgIndex;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupBgIndex() {
        return this.groupBgIndex;
    }

    public void setGroupBgIndex(int groupBgIndex) {
        this.groupBgIndex = groupBgIndex;
    }

    /**
     * isOpen and getIsOpen both read the same field, and setOpen and setIsOpen both write it.
     */
    public boolean isOpen() {
        return this.isOpen;
    }

    public void setOpen(boolean open) {
        this.isOpen = open;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.groupName);
        dest.writeInt(this.groupBgIndex);
        dest.writeInt(this.lightEffect);
    }

    public int getLightEffect() {
        return this.lightEffect;
    }

    public void setLightEffect(int lightEffect) {
        this.lightEffect = lightEffect;
    }

    public boolean getIsOpen() {
        return this.isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    protected GroupBean(Parcel in) {
        // Must match writeToParcel's order: id, name, background index, effect.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.groupName = in.readString();
        this.groupBgIndex = in.readInt();
        this.lightEffect = in.readInt();
    }

    public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
        @Override
        public GroupBean createFromParcel(Parcel source) {
            return new GroupBean(source);
        }

        @Override
        public GroupBean[] newArray(int size) {
            return new GroupBean[size];
        }
    };

    /**
     * The only constructor that sets every field, including isOpen.
     */
    public GroupBean(Long id, String groupName, int groupBgIndex, int lightEffect,
            boolean isOpen) {
        this.id = id;
        this.groupName = groupName;
        this.groupBgIndex = groupBgIndex;
        this.lightEffect = lightEffect;
        this.isOpen = isOpen;
    }
}
