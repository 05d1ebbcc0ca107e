/*
 * Serializable bean for one server-side emoji entry, so it can be stored or passed as a whole.
 * Every field is a String, including those holding numbers, flags and times, so any parsing or
 * comparing is left to the code that reads them.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import java.io.Serializable;

/**
 * 服务端下发的表情配置：图片 url、动画 svga、排序 top（大的在前）、show 为 "1" 时始终显示，
 * otherwise only between time_start and time_end; globalUrl is the downloaded local copy.
 */
public class RensaVioEmojiServerData implements Serializable {

    private String id;
    private String name;
    private String url;
    private String svga;
    /**
     * Sort order held as text; it has to be parsed as a number before comparing, since string
     * order would put "10" before "9".
     */
    private String top;
    /**
     * Only the value "1" means always shown; any other value, null included, leaves visibility to
     * the time window.
     */
    private String show;
    /**
     * This field and time_end bound the display window; their format is not checked or converted
     * here.
     */
    private String time_start;
    private String time_end;
    /**
     * Local copy of the downloaded image, filled in on the client rather than sent by the server.
     */
    private String globalUrl;
    private String dynamic_key;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSvga() {
        return svga;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getTime_start() {
        return time_start;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public String getTime_end() {
        return time_end;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public String getGlobalUrl() {
        return globalUrl;
    }

    public void setGlobalUrl(String globalUrl) {
        this.globalUrl = globalUrl;
    }

    public String getDynamic_key() {
        return dynamic_key;
    }

    public void setDynamic_key(String dynamic_key) {
        this.dynamic_key = dynamic_key;
    }
}
