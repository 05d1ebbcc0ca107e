/*
 * Holds a prohibition entry with a tp string, a remark and an int type that picks text or another
 * kind. It implements Parcelable so it can travel in Android Intents and Bundles, and Serializable
 * for Java serialization. Parcelling writes tp, remark and type in a fixed order, and the Parcel
 * constructor reads them back in that same order.
 */
package com.obdario.live.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LiveProhibitEntity implements Parcelable, Serializable {

    /**
     * Default for type. A new instance, built with either constructor before reading, is treated
     * as the text kind.
     */
    public static final int TYPE_TXT = 0;
    /**
     * The only other constant. setType accepts any int, so values other than 0 and 1 are stored
     * unchanged.
     */
    public static final int TYPE_OTHER = 1;

    private String tp;
    private String remark;
    private int type = TYPE_TXT;

    public LiveProhibitEntity() {
    }

    public String getRemark() {
        return remark;
    }

    public String getTp() {
        return tp;
    }

    public int getType() {
        return type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is tp, remark, type. The Parcel constructor must read in the same order, or the
     * fields come back shifted or fail to read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tp);
        dest.writeString(this.remark);
        dest.writeInt(this.type);
    }

    protected LiveProhibitEntity(Parcel in) {
        this.tp = in.readString();
        this.remark = in.readString();
        this.type = in.readInt();
    }

    /**
     * Android needs this public static CREATOR to rebuild the object from a Parcel. newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<LiveProhibitEntity> CREATOR = new Creator<LiveProhibitEntity>() {
        @Override
        public LiveProhibitEntity createFromParcel(Parcel source) {
            return new LiveProhibitEntity(source);
        }

        @Override
        public LiveProhibitEntity[] newArray(int size) {
            return new LiveProhibitEntity[size];
        }
    };
}
