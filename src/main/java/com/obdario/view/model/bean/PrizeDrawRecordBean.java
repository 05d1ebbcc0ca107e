/*
 * Wraps a prize-draw record response: BaseBean plus one RecordDataBean, whose list groups entries
 * by date as the sample shows. The field is null until setData runs, so check it before reading
 * the list.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class PrizeDrawRecordBean extends BaseBean {

    /**
     * record_title : 抽奖记录
     * alert_tips : alert_tips
     * list : [{"date":"7月25日","data":[{"left":"【土豪大搜罗】xxxxx 抽中了小画布总揭","right":"11:57"},{"left":"【土豪大搜罗】xxxxx 抽中了小画布总揭","right":"11:57"},{"left":"【土豪大搜罗】xxxxx 抽中了小画布总揭","right":"11:57"}]},{"date":"7月26日","data":[{"left":"【土豪大搜罗】xxxxx 抽中了小画布总揭","right":"11:57"},{"left":"【土豪大搜罗】xxxxx 抽中了小画布总揭","right":"11:57"},{"left":"【土豪大搜罗】xxxxx 抽中了小画布总揭","right":"11:57"}]}]
     */


    private RecordDataBean data;

    public RecordDataBean getData() {
        return data;
    }

    public void setData(RecordDataBean data) {
        this.data = data;
    }
}
