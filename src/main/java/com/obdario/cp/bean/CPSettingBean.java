/*
 * Response object for the CP settings page, extending CommonTagBean with a data section that holds
 * a title and a list of setting entries whose type is reused from CpRankBean.DataBean.
 */
package com.obdario.cp.bean;

import com.obdario.cp.bean.CpRankBean.DataBean.SetListBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * cp设置页面实体类
 */

public class CPSettingBean extends CommonTagBean {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * changes to this class.
     */
    private static final long serialVersionUID = -1779722804502330955L;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the page title and the setting rows; set_list may be null if it was never set.
     */
    public static class DataBean implements Serializable {
        /**
         * Fixed separately from the outer class, because each Serializable class has its own
         * version ID.
         */
        private static final long serialVersionUID = 4291214772262246262L;
        private String              title;
        private List<SetListBean> set_list;

        public List<SetListBean> getSet_list() {
            return set_list;
        }

        public String getTitle() {
            return title;
        }

        public void setSet_list(List<SetListBean> set_list) {
            this.set_list = set_list;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
