/*
 * Adds a CpAlbumTimelineBean data field to BaseBean, read and written through one getter and
 * setter with no checks.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpAlbumTimelineBean;

public class CpAlbumTimelineResult extends BaseBean {

    private CpAlbumTimelineBean data;

    public CpAlbumTimelineBean getData() {
        return data;
    }

    public void setData(CpAlbumTimelineBean data) {
        this.data = data;
    }
}
