/*
 * Holds one page of CP invite or dissolve history as a DataBean list of CpHistoryBean; both levels
 * expose getters only.
 */
package com.obdario.cp.bean.result;

import com.obdario.cp.bean.CpHistoryBean;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * CP 邀请记录 / 解除记录的一页
 */
public class CpHistoryListResult extends BaseBean {

    /**
     * No setter and no initialiser here: check getData() for null before calling getList().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<CpHistoryBean> list;

        public List<CpHistoryBean> getList() {
            return list;
        }
    }
}
