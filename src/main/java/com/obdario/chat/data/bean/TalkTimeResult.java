/*
 * Answers a chat-cost query: BaseBean fields plus public fields for talk status, remaining talk
 * time, dialog button data and two recharge popup forms, the older NoMoneyData and the newer
 * RechargeBean, with new_charge_popup as a flag beside them. The same new_charge_popup and
 * popup_conf pair also sits inside NoMoneyData, so either level may carry them.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.model.bean.RechargeBean;

import java.io.Serializable;

/**
 * 消息查询费用接口返回时间
 */
public class TalkTimeResult extends BaseBean {

    /**
     * 通话状态
     */
    public String talk_status;
    /**
     * 当前消息可聊时长
     */
    public String talk_time;
    /**
     * 对话框按钮数据
     */
    public DialogButton data;
    /**
     * 充值数据显示数据
     */
    public NoMoneyData popup_info;
    /**
     * 新充值弹窗标记
     */
    public String new_charge_popup;

    /**
     *  新的充值弹窗数据
     */
    public RechargeBean popup_conf;

    /**
     * Serializable recharge popup content: message, remaining-time text, button text and
     * countdown, all kept as strings.
     */
    public static class NoMoneyData implements Serializable {
        /**
         * 提示信息
         */
        private String msg;
        /**
         * 剩余信息
         */
        private String time_text;
        /**
         * 按钮文本
         */
        private String button_text;
        /**
         * 倒计时时间
         */
        private String countdown_time;

        /**
         * 新充值弹窗标记
         */
        private String new_charge_popup;

        /**
         * RechargeBean has to be serializable too for a NoMoneyData holding one to serialize.
         */
        private RechargeBean popup_conf;
        /**
         * A long that nothing here derives from countdown_time; it keeps whatever setEndTime
         * stored, and 0 by default.
         */
        private long endTime;

        public String getButton_text() {
            return button_text;
        }

        public String getCountdown_time() {
            return countdown_time;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getMsg() {
            return msg;
        }

        public String getNew_charge_popup() {
            return new_charge_popup;
        }
        public RechargeBean getPopup_conf() {
            return popup_conf;
        }

        public String getTime_text() {
            return time_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setCountdown_time(String countdown_time) {
            this.countdown_time = countdown_time;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setNew_charge_popup(String new_charge_popup) {
            this.new_charge_popup = new_charge_popup;
        }
        public void setPopup_conf(RechargeBean popup_conf) {
            this.popup_conf = popup_conf;
        }

        public void setTime_text(String time_text) {
            this.time_text = time_text;
        }
    }
}
