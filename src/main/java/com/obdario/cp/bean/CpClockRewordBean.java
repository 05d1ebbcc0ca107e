/*
 * Describes one reward step in a list of clock-in days, with a nested GetInfoBean holding text,
 * tag and reward_id for the claim part. It implements MultiItemEntity so a multi-type list adapter
 * can ask each item for its view type through getItemType. The accessors store and return values
 * unchanged.
 */
package com.obdario.cp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CpClockRewordBean implements Serializable, MultiItemEntity {

    private String days;
    private String days_text;
    private String reward;
    private String lineDay;
    private String lineStatus;
    /**
     * Defaults to 0 until setItemType runs, so every item built without it reports the same view
     * type.
     */
    private int itemType;
    private GetInfoBean get_info;

    public String getDays() {
        return days;
    }

    public String getDays_text() {
        return days_text;
    }

    public GetInfoBean getGet_info() {
        return get_info;
    }

    /**
     * Returns the stored number unchanged, with no mapping or range check.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getLineDay() {
        return lineDay;
    }

    public String getLineStatus() {
        return lineStatus;
    }

    public String getReward() {
        return reward;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setDays_text(String days_text) {
        this.days_text = days_text;
    }

    public void setGet_info(GetInfoBean get_info) {
        this.get_info = get_info;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLineDay(String lineDay) {
        this.lineDay = lineDay;
    }

    public void setLineStatus(String lineStatus) {
        this.lineStatus = lineStatus;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    /**
     * Static nested, so it needs no outer instance and serializes on its own; the outer bean
     * reaches it through get_info.
     */
    public static class GetInfoBean implements Serializable {

        private String text;
        private String tag;
        private String reward_id;

        public String getReward_id() {
            return reward_id;
        }

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setReward_id(String reward_id) {
            this.reward_id = reward_id;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
