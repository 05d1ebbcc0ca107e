/*
 * Base for single-chat screens: on create it records the logged-in user id and adds itself to
 * ChatCallbackRegistry.listeners so it gets message, status and read events; on destroy it removes
 * itself. The three event callbacks are empty here for subclasses to override, and showList
 * returns the message store for the user id taken at creation.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.callback.ChatCallbackRegistry;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.view.BaseFragmentActivity;

/**
 * 单聊页面（ChatActivity）的基类：收消息、消息状态与已读的回调（ChatCallbackRegistry），
 * 当前登录用户的消息库。
 */
public class ChatBaseActivity extends BaseFragmentActivity implements ChatCallbackRegistry.ChatEventListener {

    /** 当前登录的用户 id，onCreate 时取 */
    protected String currentUserId = "";

    /** 当前登录用户的消息库 */
    public ChatMessageDao showList() {
        // Before onCreate currentUserId is the empty string, so an earlier call gets the store for
        // that key.
        return ChatMessageDao.getInstance(currentUserId);
    }

    public void showToast3(int stringRes) {
        // With hasStatusBar set the toast goes through ToastUtil at the bottom; otherwise a short
        // system toast is centered.
        if (ApplicationBase.hasStatusBar) {
            ToastUtil.getInstance().showBottomToast(this, stringRes);
        } else {
            Toast toast = Toast.makeText(this, stringRes, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onMessageReceived(ChatMessage message) {
    }

    @Override
    public void onMessageStatus(String fromUserid, String toUserid, String msgId, int returnCode, int state, String info) {
    }

    @Override
    public void onReadMessage(String msgId) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUserId = UserSession.getInstance().getUserId();
        // Registration happens after the user id is set, so handlers already see it.
        ChatCallbackRegistry.listeners.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the add in onCreate, or the static list keeps holding the destroyed activity
        // and delivering events to it.
        ChatCallbackRegistry.listeners.remove(this);
    }
}
