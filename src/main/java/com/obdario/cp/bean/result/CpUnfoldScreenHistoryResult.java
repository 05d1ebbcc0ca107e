/*
 * Wraps a history response. DataBean holds a rule description, a timestamp string, a DataTipsBean
 * and a list of CpUnfoldScreenBean, the same bean type that CpUnfoldScreenDetailsPageResult holds
 * singly as info. The outer class adds only data to BaseBean, and nothing checks or converts any
 * value.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpUnfoldScreenBean;
import com.obdario.cp.bean.CpUnfoldScreenRuleBean;

import java.io.Serializable;
import java.util.List;

public class CpUnfoldScreenHistoryResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private CpUnfoldScreenRuleBean rule_desc;
        /**
         * Held as a String, so ordering or date arithmetic needs parsing by the caller; this bean
         * neither parses nor validates it.
         */
        private String timestamp;
        private DataTipsBean data_tips;
        /**
         * Null until set and possibly empty; getData_list returns the stored list itself, so
         * changes made through it change this bean.
         */
        private List<CpUnfoldScreenBean> data_list;

        public CpUnfoldScreenRuleBean getRule_desc() {
            return rule_desc;
        }

        public void setRule_desc(CpUnfoldScreenRuleBean rule_desc) {
            this.rule_desc = rule_desc;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public DataTipsBean getData_tips() {
            return data_tips;
        }

        public void setData_tips(DataTipsBean data_tips) {
            this.data_tips = data_tips;
        }

        public List<CpUnfoldScreenBean> getData_list() {
            return data_list;
        }

        public void setData_list(List<CpUnfoldScreenBean> data_list) {
            this.data_list = data_list;
        }

    }

    /**
     * A separate type from the identically shaped DataTipsBean in CpUnfoldScreenDetailsPageResult,
     * so instances cannot be passed between the two.
     */
    public static class DataTipsBean implements Serializable {

        private String botton_tag;
        private String tips_text;
        private String botton_text;

        public String getBotton_tag() {
            return botton_tag;
        }

        public void setBotton_tag(String botton_tag) {
            this.botton_tag = botton_tag;
        }

        public String getTips_text() {
            return tips_text;
        }

        public void setTips_text(String tips_text) {
            this.tips_text = tips_text;
        }

        public String getBotton_text() {
            return botton_text;
        }

        public void setBotton_text(String botton_text) {
            this.botton_text = botton_text;
        }
    }

}
