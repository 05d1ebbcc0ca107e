/*
 * Sends "typing" and "stopped" notices to a chat partner, and saves unsent input as a per-chat
 * draft. The constructor reads a JSON ChatConf from PrefsStore, and notices are sent only when it
 * enables them and the caller passes classify "1". notifyEntering and stopEntering share lastTime
 * to throttle notices within TIME_INTERVAL, and both send through sendEnteringMessage, which wraps
 * an EnteringContentEntity as a type-20 "entering" message. getRemainingInterval reports how much
 * of the interval is left for a given start time.
 */
package com.obdario.chat.utils;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.EnteringContentEntity;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;

import java.io.Serializable;

public class EnteringHelper {
    public static final int FLAG_ENTERING = 1;
    public static final int FLAG_STOPPED = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_VOICE = 2;
    public static final String TEXT_INPUTTING = "对方正在输入...";
    public static final String TEXT_SPEAKING = "对方正在讲话...";
    /**
     * Static, so a value read by any instance's constructor applies to every EnteringHelper
     * created afterwards.
     */
    private static long TIME_INTERVAL = 10000; // 记录正在输入状态\取消正在输入状态的间隔(毫秒)
    /**
     * Stays null when no "chat_conf" is stored, which turns off all entering notices.
     */
    private ChatConf chatConf;

    /**
     * Time of the last "typing" notice sent; 0 means none, so the next notifyEntering sends at
     * once.
     */
    private long lastTime;
    private int enteringType;
    private boolean inputting;
    private boolean speaking;
    private Handler handler = new Handler();
    private Gson gson = new Gson();

    public boolean isInputting() {
        return inputting;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void setInputting(boolean inputting) {
        this.inputting = inputting;
    }

    public void setSpeaking(boolean speaking) {
        this.speaking = speaking;
    }

    public long getLastTime() {
        return lastTime;
    }

    public Handler getHandler() {
        return handler;
    }

    public EnteringHelper() {
        String chatConfJson = PrefsStore.getString("chat_conf", "");
        if (!TextUtils.isEmpty(chatConfJson)) {
            this.chatConf = gson.fromJson(chatConfJson, ChatConf.class);
            // interval_time is in seconds: "6" gives 6 * 1000 = 6000 ms. A non-numeric value makes
            // parseLong throw out of the constructor.
            if (chatConf != null && !TextUtils.isEmpty(chatConf.getInterval_time())) {
                // 记录正在输入状态\取消正在输入状态的间隔
                TIME_INTERVAL = Long.parseLong(chatConf.getInterval_time()) * 1000;
            }
        }
    }

    /**
     * 发送正在输入消息给对方
     */
    public void sendEnteringMessage(int flag, int type, String toUserId, String classify) {
        if (chatConf == null || !"1".equals(chatConf.getIs_enable()) || !"1".equals(classify)) {
            return;
        }

        // Saved before the user checks so that stopEntering reports the same type as the last
        // notice attempted.
        this.enteringType = type;

        if (ApplicationBase.getUserInfo() == null || TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())) {
            return;
        }
        if (TextUtils.isEmpty(toUserId))
            return;

        String toUserid = toUserId;
        String time = ApplicationBase.getUserInfo().getUserid() + "0000000000";
        EnteringContentEntity e = new EnteringContentEntity();
        e.setFlag(flag);
        e.setEnteringType(type);

        // The JSON of the flag and type goes in the message body, sent from the logged-in user to
        // toUserid with type 20.
        ChatMessage message = ChatMessageManager.createMessage(ApplicationBase.getUserInfo().getUserid(), toUserid, ApplicationBase.getUserInfo().getNickname(), time, gson.toJson(e), 20, "", 0L, 0, "send");
        ChatMessageManager.sendMessageByType("entering", ChatMessageManager.buildClientMsgWithChatters(message, "entering", "0"), toUserid);
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * 停止正在输入
     */
    public void stopEntering(String toUserId, String classify) {
        long nowTime = System.currentTimeMillis();
        // Sends "stopped" only if a "typing" notice went out within the interval. Example with
        // 10000 ms: last sent 4000 ms ago, so stopped is sent; last sent 12000 ms ago, so the
        // partner is assumed to have timed out and nothing is sent.
        if (nowTime - getLastTime() < TIME_INTERVAL) {
            setLastTime(nowTime);
            // 发消息给对方，我方停止输入
            sendEnteringMessage(FLAG_STOPPED, this.enteringType, toUserId, classify);
        }
        // Reset to 0 so the next keystroke triggers a "typing" notice straight away.
        setLastTime(0);
    }

    /**
     * 获取发送 notify 的时间间隔
     */
    public long getRemainingInterval(long nowTime) {
        long currentTime = System.currentTimeMillis();
        // What is left of the interval since nowTime: with 10000 ms and 3000 ms elapsed it returns
        // 7000. It goes negative once more than the interval has passed.
        long timeInterval = TIME_INTERVAL - Math.abs(currentTime - nowTime);
        if (timeInterval > TIME_INTERVAL) {
            timeInterval = 0;
        }
        AppLogs.logWarningWithTag("Milo", "TIME_INTERVAL==" + TIME_INTERVAL + " timeInterval==" + timeInterval);
        return timeInterval;
    }

    /**
     * 通知对方我方正在输入
     */
    public void notifyEntering(String toUserId, String classify) {
        if (chatConf == null || !"1".equals(chatConf.getIs_enable()) || !"1".equals(classify)) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        // Throttles to at most one notice per half interval: with 10000 ms, a notice at t=0 blocks
        // keystrokes until t=5000, and the first one after that sends again.
        if (nowTime - getLastTime() > TIME_INTERVAL / 2) {
            setLastTime(nowTime);
            // 通知服务器，我方的输入中状态
            sendEnteringMessage(FLAG_ENTERING, TYPE_TEXT, toUserId, classify);
        }
    }

    /**
     * Keeps the unsent input of a chat as its draft (UserBehavior of the logged-in user), so the
     * chat screen can put it back when it opens again.
     */
    public void saveDraft(String toUserId, String draft) {
        if (TextUtils.isEmpty(toUserId)) {
            return;
        }
        com.obdario.cache2.UserBehaviorDao dao = new com.obdario.cache2.UserBehaviorDao(
                com.obdario.common.db.DBManager.getInstance().getDatabase(
                        com.rensavio.obdario.commonlibrary.core.UserSession.getInstance().getUserId()),
                ApplicationBase.instance);
        com.obdario.user.model.UserBehavior behavior = dao.queryByToUserId(toUserId);
        if (behavior == null) {
            behavior = new com.obdario.user.model.UserBehavior();
            behavior.setToUserId(toUserId);
        }
        // A null draft is stored as "", so the chat reopens with an empty draft rather than null.
        behavior.setDraft(draft == null ? "" : draft);
        dao.update(behavior);
    }

    /**
     * 消息状态的配置项
     */
    public static class ChatConf implements Serializable {
        /**
         * When Gson fills this class, JSON without is_enable keeps the default "1" because the
         * field initializer runs in the no-arg constructor.
         */
        private String is_enable = "1";
        private String interval_time; // 间隔时间


        public String getInterval_time() {
            return interval_time;
        }

        public String getIs_enable() {
            return is_enable;
        }

        public void setInterval_time(String interval_time) {
            this.interval_time = interval_time;
        }

        public void setIs_enable(String is_enable) {
            this.is_enable = is_enable;
        }
    }
}
