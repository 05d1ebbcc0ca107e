/*
 * Serializable model for one CP album timeline entry. It holds the poster's avatar and frame
 * images, the entry ID, a dateline string, the text content, its photos and a picture-size object.
 * Photos reuse CpAlbumPhotosInfo, so each one carries its own IDs, URL and type code. All fields
 * are plain references with no defaults.
 */
package com.obdario.cp.bean;

import com.obdario.dynamic.entity.Pic_Size;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName CpAlbumTimelineInfo
 * @PackageName com.obdario.cp.bean
 * @Description cp相册--时间线--条目
 */

public class CpAlbumTimelineInfo implements Serializable{

    private String avatar;
    private String avatar_frame_image;
    private String avatar_frame_image_anim;
    private String id;
    /**
     * The dateline is kept as a raw string; no date parsing happens in this class.
     */
    private String dateline;
    private String content;
    /**
     * The entry's photos, using the same model as the album's photos tab.
     */
    private List<CpAlbumPhotosInfo> pic_list;
    /**
     * Size information of type Pic_Size, kept with the entry next to its photo list.
     */
    private Pic_Size picture_size;

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public String getContent() {
        return content;
    }

    public String getDateline() {
        return dateline;
    }

    public String getId() {
        return id;
    }

    public List<CpAlbumPhotosInfo> getPic_list() {
        return pic_list;
    }

    public Pic_Size getPicture_size() {
        return picture_size;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPic_list(List<CpAlbumPhotosInfo> pic_list) {
        this.pic_list = pic_list;
    }

    public void setPicture_size(Pic_Size picture_size) {
        this.picture_size = picture_size;
    }


}
