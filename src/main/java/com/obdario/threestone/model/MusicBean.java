/*
 * Serializable pair of a name and a path string, with plain accessors; neither is checked or
 * normalized, so either may be null.
 */
package com.obdario.threestone.model;

import java.io.Serializable;

/**
 * 三石页背景音乐: name 为缓存文件名, path 为地址
 */
public class MusicBean implements Serializable {

    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
