/*
 * Models the edit response as a tree: DataBean sits under data and holds plain strings, a
 * CpUnfoldScreenRuleBean, a list of CpHomeOpenWindowBean, a SubmitConfBean and a SubmitTipsBean.
 * SubmitConfBean in turn holds a ServiceTimeBean and a list of CpUnfoldScreenPushCycleListBean.
 * SubmitTipsBean holds a list of this file's two-field ButtonBean. Only one field carries a Gson
 * @SerializedName, and under Gson's default naming the rest are matched by their own names. Every
 * field starts null, and getters return the stored objects themselves, so a caller that changes a
 * returned list changes the bean.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.annotations.SerializedName;
import com.obdario.cp.bean.CpHomeOpenWindowBean;
import com.obdario.cp.bean.CpUnfoldScreenPushCycleListBean;
import com.obdario.cp.bean.CpUnfoldScreenRuleBean;

import java.io.Serializable;
import java.util.List;

public class CpUnfoldScreenEditResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable, so Java serialization also writes rule_desc, submit_conf, submit_tips and each
     * data_list element, and each of them must be serializable at runtime.
     */
    public static class DataBean implements Serializable {

        private String pay_button;
        private String id;
        private CpUnfoldScreenRuleBean rule_desc;
        /**
         * A String rather than a boolean; how to read it is left to callers, and nothing here
         * limits its values.
         */
        private String show_crop_line;
        /**
         * Independent of tips_msg; setting one never changes the other.
         */
        private String default_tips_msg;
        private SubmitConfBean submit_conf;
        private String tips_msg;
        private String content_text;
        private SubmitTipsBean submit_tips;
        /**
         * Has the same element type as CpUnfoldScreenIntroduceResult.DataListBean.list, so
         * elements can move between the two results without conversion.
         */
        private List<CpHomeOpenWindowBean> data_list;
        private String sign_text;

        public String getPay_button() {
            return pay_button;
        }

        public void setPay_button(String pay_button) {
            this.pay_button = pay_button;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public CpUnfoldScreenRuleBean getRule_desc() {
            return rule_desc;
        }

        public void setRule_desc(CpUnfoldScreenRuleBean rule_desc) {
            this.rule_desc = rule_desc;
        }

        public String getShow_crop_line() {
            return show_crop_line;
        }

        public void setShow_crop_line(String show_crop_line) {
            this.show_crop_line = show_crop_line;
        }

        public String getDefault_tips_msg() {
            return default_tips_msg;
        }

        public void setDefault_tips_msg(String default_tips_msg) {
            this.default_tips_msg = default_tips_msg;
        }

        public SubmitConfBean getSubmit_conf() {
            return submit_conf;
        }

        public void setSubmit_conf(SubmitConfBean submit_conf) {
            this.submit_conf = submit_conf;
        }

        public String getTips_msg() {
            return tips_msg;
        }

        public void setTips_msg(String tips_msg) {
            this.tips_msg = tips_msg;
        }

        public String getContent_text() {
            return content_text;
        }

        public void setContent_text(String content_text) {
            this.content_text = content_text;
        }

        public SubmitTipsBean getSubmit_tips() {
            return submit_tips;
        }

        public void setSubmit_tips(SubmitTipsBean submit_tips) {
            this.submit_tips = submit_tips;
        }

        public List<CpHomeOpenWindowBean> getData_list() {
            return data_list;
        }

        public void setData_list(List<CpHomeOpenWindowBean> data_list) {
            this.data_list = data_list;
        }

        public String getSign_text() {
            return sign_text;
        }

        public void setSign_text(String sign_text) {
            this.sign_text = sign_text;
        }

    }

    /**
     * Reached as getData().getSubmit_conf(); callers must check both data and submit_conf for null
     * before going further down.
     */
    public static class SubmitConfBean implements Serializable {

        private String select_time_title;
        private String cycle_time_title;
        private ServiceTimeBean service_time;
        /**
         * May be null or empty, and the setter keeps the given list without copying it.
         */
        private List<CpUnfoldScreenPushCycleListBean> cycle_list;

        public String getSelect_time_title() {
            return select_time_title;
        }

        public void setSelect_time_title(String select_time_title) {
            this.select_time_title = select_time_title;
        }

        public String getCycle_time_title() {
            return cycle_time_title;
        }

        public void setCycle_time_title(String cycle_time_title) {
            this.cycle_time_title = cycle_time_title;
        }

        public ServiceTimeBean getService_time() {
            return service_time;
        }

        public void setService_time(ServiceTimeBean service_time) {
            this.service_time = service_time;
        }

        public List<CpUnfoldScreenPushCycleListBean> getCycle_list() {
            return cycle_list;
        }

        public void setCycle_list(List<CpUnfoldScreenPushCycleListBean> cycle_list) {
            this.cycle_list = cycle_list;
        }

    }

    /**
     * All four values are held as text. Nothing here orders or validates min_time, default_time
     * and max_time, so comparing them needs parsing first, and a value such as "abc" makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static class ServiceTimeBean implements Serializable {

        private String max_time;
        private String default_time;
        private String min_time;
        private String default_text;

        public String getMax_time() {
            return max_time;
        }

        public void setMax_time(String max_time) {
            this.max_time = max_time;
        }

        public String getDefault_time() {
            return default_time;
        }

        public void setDefault_time(String default_time) {
            this.default_time = default_time;
        }

        public String getMin_time() {
            return min_time;
        }

        public void setMin_time(String min_time) {
            this.min_time = min_time;
        }

        public String getDefault_text() {
            return default_text;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }
    }

    /**
     * Reached as getData().getSubmit_tips(); its button list holds this file's ButtonBean, not the
     * one in CpToInviteResult.
     */
    public static class SubmitTipsBean implements Serializable {

        // serialized under the JSON key "content"
        @SerializedName("content")
        private String contentX;
        /**
         * Kept as text rather than a boolean, like show_unpopup, and the two are set independently
         * of each other and of select_unpopup_text.
         */
        private String select_unpopup;
        private String select_unpopup_text;
        private String show_unpopup;
        private List<ButtonBean> button;

        /**
         * The accessor names follow the field name contentX rather than the key. The field can
         * therefore be renamed without touching the annotation, while changing the annotation
         * value changes which key is read.
         */
        public String getContentX() {
            return contentX;
        }

        public void setContentX(String contentX) {
            this.contentX = contentX;
        }

        public String getSelect_unpopup() {
            return select_unpopup;
        }

        public void setSelect_unpopup(String select_unpopup) {
            this.select_unpopup = select_unpopup;
        }

        public String getSelect_unpopup_text() {
            return select_unpopup_text;
        }

        public void setSelect_unpopup_text(String select_unpopup_text) {
            this.select_unpopup_text = select_unpopup_text;
        }

        public String getShow_unpopup() {
            return show_unpopup;
        }

        public void setShow_unpopup(String show_unpopup) {
            this.show_unpopup = show_unpopup;
        }

        public List<ButtonBean> getButton() {
            return button;
        }

        public void setButton(List<ButtonBean> button) {
            this.button = button;
        }

    }

    /**
     * Holds only tag and text; unlike CpToInviteResult.ButtonBean it has no pop or url, so the two
     * cannot be swapped.
     */
    public static class ButtonBean implements Serializable {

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
