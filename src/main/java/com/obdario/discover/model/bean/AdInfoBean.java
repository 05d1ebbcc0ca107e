/*
 * Holds the parsed ad carousel response: a list of DataBean items, each pairing an image address
 * with a link. It has only plain getters and setters.
 */
package com.obdario.discover.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * 发现页广告轮播接口结果：每项一张图（adpic）和点击打开的链接（url）。
 */
public class AdInfoBean extends BaseBean {

    /**
     * May be null. No default list is created, so check for null before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String adpic;
        private String url;

        public String getAdpic() {
            return adpic;
        }

        public void setAdpic(String adpic) {
            this.adpic = adpic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
