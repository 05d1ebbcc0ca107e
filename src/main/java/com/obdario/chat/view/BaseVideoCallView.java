/*
 * A base FrameLayout for video call views that adds itself to the shared
 * ChatCallbackRegistry.listeners list when constructed and reads the current user id from shared
 * preferences. Its chat callbacks only log or do nothing, so subclasses override the ones they
 * need. Each instance stays in the list and keeps receiving events until unregister is called.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.callback.ChatCallbackRegistry;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.AppLogs;
import com.dorrerel.tools.SharePreferenceHelp;

public class BaseVideoCallView extends FrameLayout implements ChatCallbackRegistry.ChatEventListener{
    /**
     * Starts empty and is overwritten in the constructor with the stored "userid" preference.
     */
    protected String userId = "";

    public BaseVideoCallView(@NonNull Context context) {
        this(context,null);
    }

    /**
     * 收到聊天消息
     */
    @Override
    public void onChatMessage(ChatMessage chatMessage) {
        // chatMessage must be non-null, because toString() is called on it.
        AppLogs.printLog("Jordan", "chatMessage===" + chatMessage.toString());
    }

    /**
     * 消息状态更新回调
     */
    @Override
    public void onMessageStatus(String currentuserid, String otheruserid, String msgid, int status, int msgState, String message) {
        AppLogs.printLog("Jordan", "fromUserid==" + currentuserid + "==toUserid==" + otheruserid + "==msgID==" + msgid + "==status==" + status + "==msgState==" + msgState);
    }


    /**
     * 聊天通道网络状态变化回调
     */
    @Override
    public void onNetworkStateChanged(boolean isalive) {

    }

    /**
     * 用户状态是否发生变化事件回调
     *
     * @param userid 状态改变用户Id
     */
    @Override
    public void onStatusChanged(String userid, String status) {

    }

    /**
     * 已读回执回调
     */
    @Override
    public void onReadMessage(String userId) {

    }

    public BaseVideoCallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public void unregister(){
        ChatCallbackRegistry.listeners.remove(this);
    }
    public BaseVideoCallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Registration happens in the constructor, so every instance, including one inflated from
        // XML, is registered.
        ChatCallbackRegistry.listeners.add(this);
        userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
    }
}
