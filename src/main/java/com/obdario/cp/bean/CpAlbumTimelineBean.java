/*
 * Serializable wrapper for the CP album's timeline, holding its entries as a list that stays null
 * until setList is called.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName CpAlbumTimelineBean
 * @PackageName com.obdario.cp.bean
 * @Description cp相册---时间线
 */
public class CpAlbumTimelineBean implements Serializable {

    private List<CpAlbumTimelineInfo> list;

    public List<CpAlbumTimelineInfo> getList() {
        return list;
    }

    public void setList(List<CpAlbumTimelineInfo> list) {
        this.list = list;
    }
}
