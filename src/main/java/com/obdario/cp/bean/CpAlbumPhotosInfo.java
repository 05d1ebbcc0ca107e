/*
 * Serializable model for one CP album photo: its blog, CP, row and user IDs, its picture URL and a
 * type code. The type is stored as a string and is meant to be compared with equals against the
 * TYPE_ constants.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * @ClassName CpAlbumPhotosInfo
 * @PackageName com.obdario.cp.bean
 * @Description cp相册照片信息
 */

public class CpAlbumPhotosInfo implements Serializable {

    /**
     * The type codes are string digits, not integers, so comparing them with == or parsing them
     * would not match these constants.
     */
    public static final String TYPE_COVER = "1";//封面
    public static final String TYPE_COVER_OTHER = "4";//封他
    public static final String TYPE_COVER_ME = "5";//封自己
    /**
     * Types 2 and 3 are plain codes, while 4 and 5 are cover variants per the comments above.
     */
    public static final String TYPE_OTHER = "2";
    public static final String TYPE_ME = "3";

    private String blog_id;
    private String cp_id;
    private String id;
    private String pic_url;
    private String type;
    private String userid;

    public String getBlog_id() {
        return blog_id;
    }

    public String getCp_id() {
        return cp_id;
    }

    public String getId() {
        return id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
