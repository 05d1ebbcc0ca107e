/*
 * Holds the settings of one publishing category: an icon, a name, an optional slogan, a text
 * length limit, a maximum video length and a heat value. Each field is a string with no default,
 * so any field not set stays null.
 */
package com.obdario.dynamic.entity;

import java.io.Serializable;

public class BlogPosterInitEntity implements Serializable {

    private static final long serialVersionUID = 3519910487916015010L;

    private String            pic;                                      // 分类图标
    private String            title;                                    // 名称
    private String            slogan;                                   // 广告语，可为空
    /**
     * Although the limit is numeric, it is kept as a String, so callers must parse it and handle
     * null when the server omitted it.
     */
    private String            text_max;                                 // 发布内容输入字符
    /**
     * Like text_max, this is a String that stays null if never set; parse it before comparing it
     * to a clip length in seconds.
     */
    private String            video_time_max;                           // 所允许的最长视频时长，单位秒
    /**
     * This is a String with no default.
     */
    private String            hot;                                      // 热度

    public BlogPosterInitEntity() {
        super();
    }

    public String getHot() {
        return hot;
    }

    public String getPic() {
        return pic;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getText_max() {
        return text_max;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_time_max() {
        return video_time_max;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setText_max(String text_max) {
        this.text_max = text_max;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_time_max(String video_time_max) {
        this.video_time_max = video_time_max;
    }

}
