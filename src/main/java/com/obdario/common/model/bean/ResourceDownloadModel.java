/*
 * Resource entry whose key, url and md5 have getters only, while local is the one field that code
 * can change, through setLocal once a file is stored.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

/**
 * 服务端下发的资源文件：key 标识，url 下载地址，md5 校验值，local 下载后的本地路径（未下载为空）
 */
public class ResourceDownloadModel implements Serializable {

    private String key;
    private String url;
    private String md5;
    private String local;

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }
}
