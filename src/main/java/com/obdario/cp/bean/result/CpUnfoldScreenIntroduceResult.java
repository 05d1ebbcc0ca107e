/*
 * Wraps an introduction response. DataBean holds two background strings, a RightButtonBean, a rule
 * description and a DataListBean, and DataListBean in turn holds a title, its own title_bg and a
 * list of CpHomeOpenWindowBean. The outer class adds only data to BaseBean. Every field stays null
 * until set, and getters return stored references as they are.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpHomeOpenWindowBean;
import com.obdario.cp.bean.CpUnfoldScreenRuleBean;

import java.io.Serializable;
import java.util.List;

public class CpUnfoldScreenIntroduceResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String title_bg;
        private RightButtonBean right_button;
        private CpUnfoldScreenRuleBean rule_desc;
        private String bg;
        /**
         * Despite its name this is a single DataListBean, not a list; the actual List lives one
         * level down in DataListBean.list, so reaching an element takes
         * getData().getData_list().getList().
         */
        private DataListBean data_list;

        public String getTitle_bg() {
            return title_bg;
        }

        public void setTitle_bg(String title_bg) {
            this.title_bg = title_bg;
        }

        public RightButtonBean getRight_button() {
            return right_button;
        }

        public void setRight_button(RightButtonBean right_button) {
            this.right_button = right_button;
        }

        public CpUnfoldScreenRuleBean getRule_desc() {
            return rule_desc;
        }

        public void setRule_desc(CpUnfoldScreenRuleBean rule_desc) {
            this.rule_desc = rule_desc;
        }

        public String getBg() {
            return bg;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public DataListBean getData_list() {
            return data_list;
        }

        public void setData_list(DataListBean data_list) {
            this.data_list = data_list;
        }

    }

    public static class DataListBean implements Serializable {

        private String title;
        /**
         * Separate from DataBean.title_bg; the two are set independently, and nothing copies one
         * into the other.
         */
        private String title_bg;
        private List<CpHomeOpenWindowBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle_bg() {
            return title_bg;
        }

        public void setTitle_bg(String title_bg) {
            this.title_bg = title_bg;
        }

        /**
         * Returns the stored list itself or null, so callers must null-check before iterating, and
         * edits made through it change this bean.
         */
        public List<CpHomeOpenWindowBean> getList() {
            return list;
        }

        public void setList(List<CpHomeOpenWindowBean> list) {
            this.list = list;
        }

    }

    /**
     * Distinct from CpToInviteResult.RightButtonBean even though both hold only tag and text.
     */
    public static class RightButtonBean implements Serializable {

        private String tag;
        private String text;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

}
