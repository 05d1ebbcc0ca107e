package com.obdario.chat.entity;

import com.obdario.nearby.entity.AdInfo;
import java.util.List;
import java.io.Serializable;

public class AdMessageBean implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
    private List<AdInfo> data;

    public List<AdInfo> getData() {
        return data;
    }
    private int errno;

    public int getErrno() {
        return errno;
    }
}
