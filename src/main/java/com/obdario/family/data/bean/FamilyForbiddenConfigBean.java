/*
 * Response naming the family levels that are barred from entry: BaseBean's fields plus a DataBean
 * with a status and two level values, charm_level and tuhao_level, all stored as plain fields with
 * no checks.
 */
package com.obdario.family.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * 限制进入的家族等级
 */
public class FamilyForbiddenConfigBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * All three values are kept as strings, so a numeric comparison of levels needs parsing
         * first.
         */
        private String charm_level;
        private String status;
        private String tuhao_level;

        public String getCharm_level() {
            return charm_level;
        }

        public String getStatus() {
            return status;
        }

        public String getTuhao_level() {
            return tuhao_level;
        }

        public void setCharm_level(String charm_level) {
            this.charm_level = charm_level;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTuhao_level(String tuhao_level) {
            this.tuhao_level = tuhao_level;
        }
    }
}
