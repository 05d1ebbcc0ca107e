/*
 * Receives callbacks from the push SDK and records the registration id it returns. Each message
 * callback stores the message's topic, or its alias when the topic is empty, in instance fields;
 * the arrival and click callbacks also log the message. Both command callbacks look for a
 * "register" command with result code 0 and copy an argument into the static
 * PushRegister.pushToken, where other code can read it.
 */
package com.obdario.pushlib.xm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obdario.pushlib.PushRegister;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

/**
 * 小米推送消息接收类，主要用来接收注册推送返回的regid
 */
public class XmPushMsgReceiver extends MiPushMessageReceiver {
    private static final String TAG = "XmPushMsgReceiver";
    private String pendingCommand;
    private String pendingMessage;
    private String pendingResult;
    private String topic;
    private String alias;

    /**
     * 接收服务器推送的通知消息
     */
    @Override
    public void onNotificationMessageArrived(Context context,
                                             MiPushMessage miPushMessage) {
        // A non-empty topic takes precedence, and the alias is recorded only when the topic is
        // empty. When both are empty, the earlier values remain.
        if(!TextUtils.isEmpty( miPushMessage.getTopic())) {
            topic = miPushMessage.getTopic();
        } else if(!TextUtils.isEmpty( miPushMessage.getAlias())) {
            alias = miPushMessage.getAlias();
        }
        Log.i(TAG, "onNotificationMessageArrived:" + miPushMessage.toString());
    }

    /**
     * 点击通知消息后回调
     */
    @Override
    public void onNotificationMessageClicked(Context context,
                                             MiPushMessage miPushMessage) {
        if(!TextUtils.isEmpty( miPushMessage.getTopic())) {
            topic = miPushMessage.getTopic();
        } else if(!TextUtils.isEmpty( miPushMessage.getAlias())) {
            alias = miPushMessage.getAlias();
        }
        Log.i(TAG, "onNotificationMessageClicked:" + miPushMessage.toString());
    }

    /**
     * 收到透传消息后回调
     */
    @Override
    public void onReceivePassThroughMessage(Context context,
                                            MiPushMessage miPushMessage) {
        if(!TextUtils.isEmpty( miPushMessage.getTopic())) {
            topic = miPushMessage.getTopic();
        } else if(!TextUtils.isEmpty( miPushMessage.getAlias())) {
            alias = miPushMessage.getAlias();
        }
    }


    /***
     * 函数描  述：获取注册命令的运行结果
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.i(TAG, "onCommandResult:" + miPushCommandMessage.toString());
        // The first command argument is taken as the registration id; a missing argument gives
        // null.
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String reason = arguments != null && arguments.size() > 0 ? arguments.get(0) : null;
        String cmdArg1 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        switch (command) {
            case "register":
                // Only a successful register command, with result code 0, updates the token. Other
                // commands and failed results leave it unchanged.
                if (miPushCommandMessage
                        .getResultCode() == 0L) {//此处，我们直接获取return出来的regid
                    PushRegister.pushToken = reason;
                }
                break;
        }
    }

    /***
     * 函数描  述：获取Token
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.i(TAG, "onReceiveRegisterResult:" + miPushCommandMessage.getResultCode());
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // Here the first argument is also the registration id, so a successful register stores it
        // just as onCommandResult does. Whichever of the two callbacks runs last decides the
        // stored token.
        String cmdArg1 = (arguments != null && arguments.size() > 0 ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {//此处，我们直接获取return出来的regid
                PushRegister.pushToken = cmdArg1;
                Log.i("HWPushMsgReceiver", "PushRegister.PUSH_TOKEN=7=" + PushRegister.pushToken);
                Log.i(TAG, "onReceiveRegisterResult:" + PushRegister.pushToken);
            }
        }
    }
}
