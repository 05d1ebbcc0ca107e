/*
 * Carries one CP diary list response: data wraps a DataBean whose list holds CpDailyListBean rows,
 * and CpContract.DailyHistoryView.showDailyList receives the whole result.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpDailyListBean;
import java.io.Serializable;
import java.util.List;

/**
 * CP日记列表接口返回
 */
public class CpDailyListResult extends BaseBean implements Serializable {

    /**
     * Starts null; callers must check it before calling getList, which can also return null
     * because list has no initialiser.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 日记列表
     */
    public static class DataBean implements Serializable {

        private List<CpDailyListBean> list;

        public List<CpDailyListBean> getList() {
            return list;
        }

        public void setList(List<CpDailyListBean> list) {
            this.list = list;
        }
    }
}
