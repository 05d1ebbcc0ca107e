/*
 * Holds one image attached to a post: a thumbnail address, a large-image address, a path on the
 * phone and a Pic_Size. The three strings start as empty strings and the size starts as a new
 * Pic_Size, so a field a constructor doesn't take keeps that default. The constructors take two,
 * three or four of these values in that order, and the no-argument one leaves every default for
 * the setters to replace.
 */
package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * 动态图片信息实体
 */
public class BlogImageEntity extends BlogCommonEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The two addresses start empty rather than null, so toString and callers that read them get
     * "" when nothing was assigned.
     */
    private String thumb = "";
    private String large = "";
    private String local = "";// 手机中具体图片的getPath()

    /**
     * 图片尺寸
     */
    private Pic_Size picture_size = new Pic_Size();

    public String getLarge() {
        return large;
    }

    /**
     * 在手机中具体图片的{@link java.io.File#getPath()}
     */
    public String getLocal() {
        return local;
    }

    public Pic_Size getPicture_size() {
        return picture_size;
    }

    public String getThumb() {
        return thumb;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    /**
     * 在手机中具体图片的{@link java.io.File#getPath()}
     */
    public void setLocal(String local) {
        this.local = local;
    }

    public void setPicture_size(Pic_Size picture_size) {
        this.picture_size = picture_size;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return "BlogImageEntity [thumb=" + this.thumb + ", large=" + this.large + ", local=" + this.local + ", picture_size=" + this.picture_size + "]";
    }

    /**
     * The local path stays empty and picture_size keeps its fresh default object.
     */
    public BlogImageEntity(String thumb, String large) {
        this.thumb = thumb;
        this.large = large;
    }

    public BlogImageEntity(String thumb, String large, String local) {
        this.thumb = thumb;
        this.large = large;
        this.local = local;
    }

    /**
     * This replaces the default size object outright; passing null leaves picture_size null, and
     * toString then prints "picture_size=null".
     */
    public BlogImageEntity(String thumb, String large, String local, Pic_Size picture_size) {
        this.thumb = thumb;
        this.large = large;
        this.local = local;
        this.picture_size = picture_size;
    }

    public BlogImageEntity() {
    }

}
