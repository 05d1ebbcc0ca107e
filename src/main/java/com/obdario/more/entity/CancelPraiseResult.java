/*
 * Response bean that adds an actionId string, with a plain getter and setter, to the fields
 * inherited from CommonTagBean.
 */
package com.obdario.more.entity;

import com.obdario.me.model.bean.CommonTagBean;

/**
 * 取消照片点赞的回应（CancelPraiseTask）：actionId 为被取消点赞的照片 id（由 Task 填入）。
 */
public class CancelPraiseResult extends CommonTagBean {

    private String actionId;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }
}
