/*
 * Wraps one response whose DataBean carries a CpUnfoldScreenBean under info, a
 * CpUnfoldScreenRuleBean rule description and a DataTipsBean. The outer class adds only the data
 * field to BaseBean. Every field starts null and is filled by setters or a deserializer, with no
 * checks on any value.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpUnfoldScreenBean;
import com.obdario.cp.bean.CpUnfoldScreenRuleBean;

import java.io.Serializable;

public class CpUnfoldScreenDetailsPageResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private CpUnfoldScreenBean info;
        private CpUnfoldScreenRuleBean rule_desc;
        private DataTipsBean data_tips;

        public CpUnfoldScreenBean getInfo() {
            return info;
        }

        public void setInfo(CpUnfoldScreenBean info) {
            this.info = info;
        }

        public CpUnfoldScreenRuleBean getRule_desc() {
            return rule_desc;
        }

        public void setRule_desc(CpUnfoldScreenRuleBean rule_desc) {
            this.rule_desc = rule_desc;
        }

        public DataTipsBean getData_tips() {
            return data_tips;
        }

        public void setData_tips(DataTipsBean data_tips) {
            this.data_tips = data_tips;
        }


    }

    /**
     * Has the same three fields as CpUnfoldScreenHistoryResult.DataTipsBean but is a distinct
     * type, so an instance of one cannot be passed where the other is expected. Two of its fields
     * are spelled botton_, and that spelling must stay if they are matched to incoming keys by
     * name.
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
