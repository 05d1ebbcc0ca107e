/*
 * Serializable record for one ad entry, with plain getters and setters and no validation or
 * cross-field logic. Every String field starts as an empty string, so its getter returns "" rather
 * than null until a setter stores something else. The long and int fields start at 0. Duration and
 * failure time are kept as text, so any code that needs them as numbers has to parse them itself.
 */
package com.obdario.ad.entity;

import java.io.Serializable;

public class AdInfo implements Serializable {

    /**
     * Serialized copies carry this value; changing it makes previously serialized AdInfo objects
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * _id and id are separate fields; neither setter updates the other, so they can hold different
     * values.
     */
    private String _id = "";//广告id
    private String id = "";//广告id
    private String url = "";//广告链接
    /**
     * Stored as text in seconds; callers that need a number parse it themselves.
     */
    private String duration = "";//--显示时间,秒
    private String failtime = "";//失败时间
    private String type = "";
    private String content = "";
    private String style = "";
    private String src = "";
    private String show_front = "";//1站前
    /**
     * Defaults to 0 when never set; its unit is not fixed here.
     */
    private long start_time;//广告开始时间
    private long end_time;//广告结束时间
    /**
     * Empty by default, so check for "" before using it as a link.
     */
    private String href = "";//广告跳转链接,有可能没有广告链接
    private int ad_tag;//标签
    private long timestamp;


    public int getAd_tag() {
        return ad_tag;
    }

    public String getContent() {
        return content;
    }

    public String getDuration() {
        return duration;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getFailtime() {
        return failtime;
    }

    public String getHref() {
        return href;
    }

    public String getId() {
        return id;
    }

    public String getShow_front() {
        return show_front;
    }

    public String getSrc() {
        return src;
    }

    public long getStart_time() {
        return start_time;
    }

    public String getStyle() {
        return style;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String get_id() {
        return _id;
    }

    public void setAd_tag(int ad_tag) {
        this.ad_tag = ad_tag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setFailtime(String failtime) {
        this.failtime = failtime;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShow_front(String show_front) {
        this.show_front = show_front;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
