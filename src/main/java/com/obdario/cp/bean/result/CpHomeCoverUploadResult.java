/*
 * Extends BaseBean with a DataBean holding two Strings, cover_img_text and pic_url, plus a boolean
 * isRest kept outside data on the result itself.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class CpHomeCoverUploadResult extends BaseBean {


    private DataBean data;
    /**
     * Defaults to false and is exposed as the bean property "rest" through isRest() and setRest();
     * it does not depend on whether data is set.
     */
    private boolean isRest;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public boolean isRest() {
        return isRest;
    }

    public void setRest(boolean rest) {
        isRest = rest;
    }

    public static class DataBean implements Serializable {

        private String cover_img_text;
        private String pic_url;

        public String getCover_img_text() {
            return cover_img_text;
        }

        public void setCover_img_text(String cover_img_text) {
            this.cover_img_text = cover_img_text;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }
    }
}
