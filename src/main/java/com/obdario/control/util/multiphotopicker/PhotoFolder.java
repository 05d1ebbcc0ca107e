/*
 * Holds one album directory path, set once in the constructor and read back.
 */
package com.obdario.control.util.multiphotopicker;

/**
 * 相册目录
 */
public class PhotoFolder {

    private final String dir;

    public PhotoFolder(String dir) {
        this.dir = dir;
    }

    public String getDir() {
        return dir;
    }
}
