/*
 * Holds a PK history response: the CommonTagBean subclass wraps one DataBean, which carries a list
 * of PkRecordBean entries plus a list title and an empty-state tip. Callers read getData() first,
 * which stays null until setData is called.
 */
package com.obdario.live.entity;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * Pk历史记录结果
 */
public class PkRecordResult extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String empty_tips;
        private String list_title;
        private List<PkRecordBean> list;

        public String getEmpty_tips() {
            return empty_tips;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it show in this
         * bean; it is null, not empty, when never set.
         */
        public List<PkRecordBean> getList() {
            return list;
        }

        public String getList_title() {
            return list_title;
        }

        public void setEmpty_tips(String empty_tips) {
            this.empty_tips = empty_tips;
        }

        public void setList(List<PkRecordBean> list) {
            this.list = list;
        }

        public void setList_title(String list_title) {
            this.list_title = list_title;
        }
    }
}
