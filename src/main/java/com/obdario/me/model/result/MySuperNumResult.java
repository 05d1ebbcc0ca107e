/*
 * Holds a list of MySuperNumBean entries together with a title and a tips block, nested as outer
 * class, then DataBean, then DataTipsBean. The getters return stored references directly, and no
 * field is checked or given a default.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.bean.MySuperNumBean;

import java.io.Serializable;
import java.util.List;

public class MySuperNumResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared without static, so a DataBean can only be created through an existing
     * MySuperNumResult instance, for example outer.new DataBean(). Code that builds it by
     * reflection must also supply that outer instance.
     */
    public class DataBean implements Serializable {

        private DataTipsBean data_tips;
        private String title;
        private List<MySuperNumBean> list;

        public DataTipsBean getData_tips() {
            return data_tips;
        }

        public void setData_tips(DataTipsBean data_tips) {
            this.data_tips = data_tips;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<MySuperNumBean> getList() {
            return list;
        }

        public void setList(List<MySuperNumBean> list) {
            this.list = list;
        }

    }

    /**
     * Also a non-static inner class, with the same need for an enclosing MySuperNumResult;
     * botton_text and botton_tag are plain strings.
     */
    public  class DataTipsBean implements Serializable{

        private String tips_text;
        private String botton_text;
        private String botton_tag;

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

        public String getBotton_tag() {
            return botton_tag;
        }

        public void setBotton_tag(String botton_tag) {
            this.botton_tag = botton_tag;
        }
    }
}
