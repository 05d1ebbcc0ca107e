/*
 * Describes one opening-screen picture: an id, a picture address, a local cache path, and the
 * display window and duration, all kept as Strings.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;

public class OpenScreenBean implements Serializable {

    /**
     * end_time : 1540994359
     * id : 3
     * show_time : 3
     * start_time : 1540911580
     */

    private String end_time;	// 展示结束时间
    private String id;	// 自增ID
    /**
     * Per its comment this holds a local cache path for the picture. It has no key in the sample
     * payload, so it stays null until set.
     */
    private String localPath;   //图片本地缓存路径
    private String pic_url;
    /**
     * Duration in seconds as text, "3" in the sample. Integer.parseInt turns it into 3 and throws
     * NumberFormatException on null or non-numeric text.
     */
    private String show_time;	// 展示时间,单位/秒
    /**
     * Parse start_time and end_time to numbers before comparing them, because String order puts
     * "9" after "10".
     */
    private String start_time;	// 展示开始时间

    public String getEnd_time() {
        return end_time;
    }

    public String getId() {
        return id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getShow_time() {
        return show_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
