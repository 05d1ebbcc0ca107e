/*
 * Holds one response payload in a nested DataBean that the outer class, a CommonTagBean rather
 * than a BaseBean like its neighbours, exposes through getData(). DataBean gathers a title, a
 * UserinfoBean, a LevelInfoBean, a DialogButton, several display strings and two CpRingBoxPageBean
 * pages, one under receive_page and one under send_page. Each field stays null until a setter or a
 * deserializer fills it. Each setter stores the reference it is given and each getter hands that
 * same reference back, with no checks or conversion on the way.
 */
package com.obdario.cp.bean.result;

import com.obdario.chat.entity.DialogButton;
import com.obdario.cp.bean.CpRingBoxPageBean;
import com.obdario.cp.bean.LevelInfoBean;
import com.obdario.cp.bean.UserinfoBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class CpRingBoxDetailsResult extends CommonTagBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Implements Serializable, so Java serialization of a DataBean also writes every non-null
     * field object, and the runtime class of each must itself be serializable or writing fails
     * with NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private DialogButton button_info;
        /**
         * Kept as a free String; nothing in this class checks or limits its value.
         */
        private String default_show_page;
        private String empty_text;
        private LevelInfoBean level_info;
        private String receive_num_text;
        /**
         * Both page fields share the type CpRingBoxPageBean, and since setters do not copy, they
         * can point at the same instance if a caller sets them that way.
         */
        private CpRingBoxPageBean receive_page;
        private String send_num_text;
        private CpRingBoxPageBean send_page;
        private String title;
        private UserinfoBean userinfo;

        public DialogButton getButton_info() {
            return button_info;
        }

        public String getDefault_show_page() {
            return default_show_page;
        }

        public String getEmpty_text() {
            return empty_text;
        }

        public LevelInfoBean getLevel_info() {
            return level_info;
        }

        public String getReceive_num_text() {
            return receive_num_text;
        }

        /**
         * Returns the stored page object itself, so changes made through it show up in this
         * DataBean.
         */
        public CpRingBoxPageBean getReceive_page() {
            return receive_page;
        }

        public String getSend_num_text() {
            return send_num_text;
        }

        public CpRingBoxPageBean getSend_page() {
            return send_page;
        }

        public String getTitle() {
            return title;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setButton_info(DialogButton button_info) {
            this.button_info = button_info;
        }

        public void setDefault_show_page(String default_show_page) {
            this.default_show_page = default_show_page;
        }

        public void setEmpty_text(String empty_text) {
            this.empty_text = empty_text;
        }

        public void setLevel_info(LevelInfoBean level_info) {
            this.level_info = level_info;
        }

        public void setReceive_num_text(String receive_num_text) {
            this.receive_num_text = receive_num_text;
        }

        public void setReceive_page(CpRingBoxPageBean receive_page) {
            this.receive_page = receive_page;
        }

        public void setSend_num_text(String send_num_text) {
            this.send_num_text = send_num_text;
        }

        public void setSend_page(CpRingBoxPageBean send_page) {
            this.send_page = send_page;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }
    }
}
