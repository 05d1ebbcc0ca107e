/*
 * Holds the parsed agreement-update response. BaseBean supplies the shared reply fields, and data
 * carries one Agreement with a title, the content and the privacy version. Agreement offers
 * getters only, with no setters.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * 协议更新接口返回：data 为协议内容
 */
public class AgreementBean extends BaseBean {

    private Agreement data;

    public Agreement getData() {
        return data;
    }

    public void setData(Agreement data) {
        this.data = data;
    }

    /**
     * 协议标题、内容和隐私协议版本号
     */
    public static class Agreement implements Serializable {
        private String title;
        private String content;
        private String user_privacy_version;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUser_privacy_version() {
            return user_privacy_version;
        }
    }
}
