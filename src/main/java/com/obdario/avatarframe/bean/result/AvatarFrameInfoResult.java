/*
 * Wraps one AvatarFrameMallBean as data on top of BaseBean; getData returns null until setData has
 * been called.
 */
package com.obdario.avatarframe.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.avatarframe.bean.AvatarFrameMallBean;

public class AvatarFrameInfoResult extends BaseBean {

    private AvatarFrameMallBean data;

    public AvatarFrameMallBean getData() {
        return data;
    }

    public void setData(AvatarFrameMallBean data) {
        this.data = data;
    }

}
