/*
 * Extends BaseBean with a single CpAlbumConfigBean payload in data, which stays null until setData
 * is called.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpAlbumConfigBean;

public class CpAlbumConfigResult extends BaseBean {


    private CpAlbumConfigBean data;

    public CpAlbumConfigBean getData() {
        return data;
    }

    public void setData(CpAlbumConfigBean data) {
        this.data = data;
    }
}
