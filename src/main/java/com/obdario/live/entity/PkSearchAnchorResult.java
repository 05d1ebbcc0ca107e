/*
 * Holds the result of searching for anchors to PK: one DataBean with a list of PkInitiateBean
 * entries and two empty-state texts, a tip and its description. The outer data field stays null
 * until set, so callers must check it before reaching the list.
 */
package com.obdario.live.entity;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * 查找PK的主播返回结果
 */
public class PkSearchAnchorResult extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String empty_tips;
        private String empty_tips_desc;
        private List<PkInitiateBean> list;

        public String getEmpty_tips() {
            return empty_tips;
        }

        public String getEmpty_tips_desc() {
            return empty_tips_desc;
        }

        /**
         * Gives back the stored list reference, null when unset.
         */
        public List<PkInitiateBean> getList() {
            return list;
        }


        public void setEmpty_tips(String empty_tips) {
            this.empty_tips = empty_tips;
        }

        public void setEmpty_tips_desc(String empty_tips_desc) {
            this.empty_tips_desc = empty_tips_desc;
        }

        public void setList(List<PkInitiateBean> list) {
            this.list = list;
        }
    }
}
