/*
 * Mutable svga resource entry. Status is a string code that starts at "0" for every new instance,
 * so a fresh entry reads as not downloaded until setStatus changes it.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

/**
 * svga 动画资源。status："0" 未下载，"2" 下载中，"1" 已下载
 */
public class SvgaListBean implements Serializable {

    private String key;
    private String name;
    private String url;
    private String status = "0";

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isDownloaded() {
        // Only exactly "1" counts; null, "0", "2" or any other value give false, and because the
        // constant comes first, a null status does not throw.
        return "1".equals(status);
    }
}
