/*
 * One mutable string; setUrl changes it in place, so every holder of the instance sees the new
 * value.
 */
package com.obdario.me.model.bean.kt;

import java.io.Serializable;

/**
 * 认证资料里的一张图片：url 先是本地路径，上传后换成图片在存储上的对象名。
 */
public class PicUrlData implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
