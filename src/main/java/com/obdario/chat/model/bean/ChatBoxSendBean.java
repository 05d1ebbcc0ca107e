/*
 * Wraps a ChatBoxEntity as the data of a BaseBean response and declares a nested BoxInfoBean of
 * seven String fields. The outer class has no BoxInfoBean field, so that type is reached only by
 * code that creates or receives one directly.
 */
package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.ChatBoxEntity;

import java.io.Serializable;

public class ChatBoxSendBean extends BaseBean {

    /**
     * Null until set, and getData hands back the stored entity itself rather than a copy.
     */
    private ChatBoxEntity data;

    public ChatBoxEntity getData() {
        return data;
    }

    public void setData(ChatBoxEntity data) {
        this.data = data;
    }

    /**
     * cteated_at, end_at and expire_time are Strings, so comparing or formatting them needs
     * parsing by the caller. As with any Serializable class, field names, cteated_at included, are
     * part of the serialized form, so renaming one breaks reading of existing serialized data.
     */
    public static class BoxInfoBean implements Serializable {

        private String cteated_at;
        private String end_at;
        private String expire_time;
        private String id;
        /**
         * status is free text; no set of allowed values is defined or checked here.
         */
        private String status;
        private String userid_from;
        private String userid_to;

        public String getCteated_at() {
            return cteated_at;
        }

        public String getEnd_at() {
            return end_at;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getUserid_from() {
            return userid_from;
        }

        public String getUserid_to() {
            return userid_to;
        }

        public void setCteated_at(String cteated_at) {
            this.cteated_at = cteated_at;
        }

        public void setEnd_at(String end_at) {
            this.end_at = end_at;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUserid_from(String userid_from) {
            this.userid_from = userid_from;
        }

        public void setUserid_to(String userid_to) {
            this.userid_to = userid_to;
        }
    }
}
