/*
 * Wraps one page of the marriage square reply: BaseBean supplies the shared response fields, and
 * data holds the card list plus the image for the publish button shown over the list.
 */
package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 征婚广场一页: list 为征婚卡片, button_pic 为列表上发布按钮的图片
 */
public class MarriageSquareListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Either data or its list may be null when the reply omits them, so readers check both before
     * iterating.
     */
    public static class DataBean implements Serializable {

        private List<ListBean> list;
        private String button_pic;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getButton_pic() {
            return button_pic;
        }

        public void setButton_pic(String button_pic) {
            this.button_pic = button_pic;
        }
    }
}
