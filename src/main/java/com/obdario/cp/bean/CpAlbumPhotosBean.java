/*
 * Serializable wrapper for the CP album's photo list; the list stays null until setList is called.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName CpAlbumPhotosBean
 * @PackageName com.obdario.cp.bean
 * @Description cp相册照片列表
 */

public class CpAlbumPhotosBean implements Serializable {

    private List<CpAlbumPhotosInfo> list;

    public List<CpAlbumPhotosInfo> getList() {
        return list;
    }

    public void setList(List<CpAlbumPhotosInfo> list) {
        this.list = list;
    }

}
