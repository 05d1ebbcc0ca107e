/*
 * Models a prompt page that asks for real identity. The outer bean adds one DataBean to what
 * CommonTagBean carries. DataBean holds a button tag and label, an icon, a content line and a list
 * of extra lines, and the sample in the comments shows the key names these fields mirror.
 */
package com.obdario.view.model.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class MobileIdentityPageResult extends CommonTagBean {

    /**
     * id : 1
     * data : {"button_tag":"0","button_text":"使用真实身份参与","content":"为更好接收你的意见，请使用真实账号信息反馈","content_list":["未放弃你","添加脑洞了","特别反馈内容长一点"]}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * button_tag : 0
         * button_text : 使用真实身份参与
         * content : 为更好接收你的意见，请使用真实账号信息反馈
         * content_list : ["未放弃你","添加脑洞了","特别反馈内容长一点"]
         */

        private String button_tag;
        private String button_text;
        /**
         * icon has no key in the sample payload, so code reading it must handle null.
         */
        private String icon;
        private String content;
        /**
         * Extra text lines in sample order. The list is null when absent and is returned as
         * stored, not copied.
         */
        private List<String> content_list;

        /**
         * button_tag is a String, "0" in the sample, so compare it as text or parse it before
         * numeric use.
         */
        public String getButton_tag() {
            return button_tag;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getContent_list() {
            return content_list;
        }

        public void setContent_list(List<String> content_list) {
            this.content_list = content_list;
        }
    }
}
