/*
 * Splash-screen response: BaseBean's part plus a data object whose only member is the
 * OpenScreenBean image setting. Both data and unfold_screen are null when not set, so reading the
 * image takes two null checks.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * 开屏配置接口的返回：data.unfold_screen 为开屏图片配置
 */
public class OpenScreenResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private OpenScreenBean unfold_screen;

        public OpenScreenBean getUnfold_screen() {
            return unfold_screen;
        }

        public void setUnfold_screen(OpenScreenBean unfold_screen) {
            this.unfold_screen = unfold_screen;
        }
    }
}
