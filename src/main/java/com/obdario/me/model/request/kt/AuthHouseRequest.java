/*
 * Serializable holder whose only field is the list of picture entries for housing verification.
 * The list is stored as passed and is null until set.
 */
package com.obdario.me.model.request.kt;

import com.obdario.me.model.bean.kt.PicUrlData;

import java.io.Serializable;
import java.util.List;

/**
 * 房产认证的提交内容：证明图片（AuthHouseTask 先上传本地图片，再整体提交）。
 */
public class AuthHouseRequest implements Serializable {

    private List<PicUrlData> pic;

    public List<PicUrlData> getPic() {
        return pic;
    }

    public void setPic(List<PicUrlData> pic) {
        this.pic = pic;
    }
}
