/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib): the 2.x build with these names and
 * members is not on Maven Central (the served 2.7 changed them), and the project holds its own
 * activities of this library, which stay; this fills in around them: one picked image, video or
 * audio file.
 */
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LocalMedia implements Serializable, Parcelable {

    private String path;
    private String compressPath;
    private String cutPath;
    private long duration;
    private boolean checked;
    private boolean cut;
    private boolean compressed;
    private boolean checkPrivate;
    private int position;
    /**
     * This stub sets num only through the six-argument constructor or a parcel, since it has no
     * setter for it, whereas the library's LocalMedia also offers setNum.
     */
    private int num;
    private int mimeType;
    private String pictureType;
    private int width;
    private int height;

    public LocalMedia() {
    }

    protected LocalMedia(Parcel in) {
        path = in.readString();
        compressPath = in.readString();
        cutPath = in.readString();
        duration = in.readLong();
        checked = in.readByte() != 0;
        cut = in.readByte() != 0;
        compressed = in.readByte() != 0;
        checkPrivate = in.readByte() != 0;
        position = in.readInt();
        num = in.readInt();
        mimeType = in.readInt();
        pictureType = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(compressPath);
        dest.writeString(cutPath);
        dest.writeLong(duration);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (cut ? 1 : 0));
        dest.writeByte((byte) (compressed ? 1 : 0));
        dest.writeByte((byte) (checkPrivate ? 1 : 0));
        dest.writeInt(position);
        dest.writeInt(num);
        dest.writeInt(mimeType);
        dest.writeString(pictureType);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public LocalMedia(String path, long duration, boolean checked, int position, int num, int mimeType) {
        this.path = path;
        this.duration = duration;
        this.checked = checked;
        this.position = position;
        this.num = num;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Its number in the selection order. */
    public int getNum() {
        return num;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isCut() {
        return cut;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    /** Burn after reading. */
    public boolean isCheckPrivate() {
        return checkPrivate;
    }

    public void setCheckPrivate(boolean checkPrivate) {
        this.checkPrivate = checkPrivate;
    }

    /** PictureMimeType.ofImage(), ofVideo() or ofAudio(). */
    public int getMimeType() {
        return mimeType;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    /** e.g. "image/jpeg". */
    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
