/*
 * Carries the CP clock-in calendar response: data wraps a DataBean whose date_list holds
 * CpClockDateBean entries, and CpContract.MainView.showClockDate receives the whole result.
 * Neither field is initialised here, so a missing data or list reads back as null.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpClockDateBean;
import java.io.Serializable;
import java.util.List;

/**
 * CP打卡月历接口返回
 */
public class CpClockDateResult extends BaseBean implements Serializable {

    /**
     * Starts null until set; check it before calling getDate_list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 一个月的打卡日期
     */
    public static class DataBean implements Serializable {

        private List<CpClockDateBean> date_list;

        public List<CpClockDateBean> getDate_list() {
            return date_list;
        }

        public void setDate_list(List<CpClockDateBean> date_list) {
            this.date_list = date_list;
        }
    }
}
