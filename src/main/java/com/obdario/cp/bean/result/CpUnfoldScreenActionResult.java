/*
 * Carries the result of a confession-screen action as a list of DataBeans, each pairing an entry
 * id with that entry's new CpUnfoldScreenBean button list.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpUnfoldScreenBean;
import java.io.Serializable;
import java.util.List;

/**
 * 告白屏操作接口返回
 */
public class CpUnfoldScreenActionResult extends BaseBean implements Serializable {

    /**
     * A list, so one action can report several entries; UnfoldActionView's default
     * showActionResult does not read it and reloads the list instead.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一条告白屏操作后的新按钮状态
     */
    public static class DataBean implements Serializable {

        /**
         * Each item pairs this id with its own button list, so the id identifies which entry the
         * buttons belong to.
         */
        private String id;
        private List<CpUnfoldScreenBean.ButtonBean> button;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<CpUnfoldScreenBean.ButtonBean> getButton() {
            return button;
        }

        public void setButton(List<CpUnfoldScreenBean.ButtonBean> button) {
            this.button = button;
        }
    }
}
