/*
 * Carries the remind-clock-in response: data wraps a DataBean whose message_info is a ChatMessage,
 * and CpContract.MainView.showClockRemind receives the whole result.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.ChatMessage;
import java.io.Serializable;

/**
 * 提醒对方打卡接口返回
 */
public class CpRemindClockResult extends BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 提醒成功后要发给对方的聊天消息
     */
    public static class DataBean implements Serializable {

        /**
         * Starts null until set; check it before using the message.
         */
        private ChatMessage message_info;

        public ChatMessage getMessage_info() {
            return message_info;
        }

        public void setMessage_info(ChatMessage message_info) {
            this.message_info = message_info;
        }
    }
}
