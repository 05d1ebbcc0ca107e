/*
 * Wraps a CpAlbumPhotosBean as the data payload of a BaseBean response; getData returns null until
 * it is set.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpAlbumPhotosBean;

public class CpAlbumPhotosResult extends BaseBean {

    private CpAlbumPhotosBean data;

    public CpAlbumPhotosBean getData() {
        return data;
    }

    public void setData(CpAlbumPhotosBean data) {
        this.data = data;
    }
}
