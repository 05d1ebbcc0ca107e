/*
 * Serializable model for one photo in album edit mode, pairing a path with a flag that says
 * whether its delete control is shown.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * 相册编辑模式的bean
 */

public class CpAlbumEditPhotos implements Serializable{

    private String path;
    /**
     * The accessors follow the bean naming for a boolean property called showDel: isShowDel and
     * setShowDel.
     */
    private boolean isShowDel;

    public String getPath() {
        return path;
    }

    public boolean isShowDel() {
        return isShowDel;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setShowDel(boolean showDel) {
        isShowDel = showDel;
    }
}
