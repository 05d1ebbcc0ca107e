/*
 * Extends CommonTagBean with the my-props tab list, reusing ChatSquareListBean.TabListBean as the
 * tab type, and a nested right button of text and tag. Only RightButtonBean declares Serializable
 * here; whether the outer bean is serializable depends on CommonTagBean.
 */
package com.obdario.view.model.bean;

import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.me.model.bean.CommonTagBean;
import java.io.Serializable;
import java.util.List;

/**
 * Tabs of the my-props screen and its top right button (null when there is none).
 */
public class PropsTabBean extends CommonTagBean {

    /**
     * Null until set, so callers check it before building tabs.
     */
    private List<ChatSquareListBean.TabListBean> data;
    private RightButtonBean right_button;

    public List<ChatSquareListBean.TabListBean> getData() {
        return data;
    }

    public void setData(List<ChatSquareListBean.TabListBean> data) {
        this.data = data;
    }

    public RightButtonBean getRight_button() {
        return right_button;
    }

    public void setRight_button(RightButtonBean right_button) {
        this.right_button = right_button;
    }

    /**
     * Top right button: its text and tag.
     */
    public static class RightButtonBean implements Serializable {
        private String text;
        private String tag;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
