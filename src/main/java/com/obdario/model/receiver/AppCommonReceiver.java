/*
 * Handles app-wide broadcasts by comparing the intent action with the BroadcastActions constants;
 * only the first matching branch runs and other actions are ignored. Call events from the SIP
 * layer ("pjsua" logs) are logged and passed to CallManager, and SIP message events go to
 * ChatCallbackRegistry.
 */
package com.obdario.model.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.call.CallManager;
import com.obdario.chat.utils.MessageLogUtils;
import com.obdario.common.callback.ChatCallbackRegistry;
import com.obdario.common.util.NotificationUtil;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.AppLogs;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * app 全局广播
 */
public class AppCommonReceiver extends BroadcastReceiver {
    public static final String TAG = "AppCommonReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each comparison calls equals on the constant, so a null action matches no branch.
        String actionType = intent.getAction();
        if (BroadcastActions.loginSipFailed.equals(actionType)) {
            // A failed SIP login only triggers the check broadcast; it is not otherwise handled
            // here.
            BroadcastSender.sendCheckBroadcast();
        } else if (BroadcastActions.callComing.equals(actionType)) {
            AppLogs.printLog("pjsua", "PJ回调收到BoardCastContacts.CALL_COMMING_WEIHUAJAR_ACTION");
            String callerID = intent.getStringExtra("callerID");
            String userNumber = intent.getStringExtra("userNumber");
            String incomingCallId = intent.getStringExtra("incomingCallId");
            String calltype = intent.getStringExtra("callType");
            AppLogs.printLog("pjsua", "收到来电:" + callerID +
                    "电话号码：" + userNumber);
            // A blank call id is reported to Bugly, but the call is still handed to CallManager.
            if (StringUtils2.isBlank(incomingCallId)) {
                BuglyHelper.reportHint("CallID为空跟踪记录", "CALL_COMMING_WEIHUAJAR_ACTION callerID为空");
            }
            CallManager.handleIncomingCall(callerID, incomingCallId, calltype);
        } else if (BroadcastActions.callNetState.equals(actionType)) {
            // When the extra is missing the state defaults to 5.
            int netState = intent.getIntExtra("netState", 5);
            AppLogs.printLog("pjsua", "通话中的网络状态:" + netState);
            CallManager.sendCallingNetState(netState);
        } else if (BroadcastActions.callStateAction.equals(actionType)) {
            int callState = intent.getIntExtra("callState", 0);
            AppLogs.printLog("pjsua", "呼叫状态:" + callState);
            // Only state 10 also clears chat notifications; every state is forwarded.
            if (10 == callState) {
                NotificationUtil.cancelChatNotifications();
            }
            CallManager.sendCallingState(callState);
        } else if (BroadcastActions.callTimeout.equals(actionType)) {
            AppLogs.printLog("pjsua", "呼叫超时:");
            CallManager.sendCallStateBroadcast();
        } else if (BroadcastActions.callingVoice.equals(actionType)) {
            AppLogs.printLog("pjsua", "麦克风被禁：");
        } else if (BroadcastActions.receiveBytesViaWwan.equals(actionType)) {
            // The WWAN byte count is only logged.
            Integer bytes = intent
                    .getIntExtra("bytes", 0);
            AppLogs.printLog("pjsua", "通话一次消耗的移动流量:" + bytes);
        } else if (BroadcastActions.sipMessage.equals(actionType)) {
            AppLogs.printLog(TAG, "线程:" + ActivityUtils.isMainThread());

            // Every incoming message is logged with the stored token, but it is passed on only
            // when the token is non-empty, so messages are dropped while logged out.
            String token = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token");
            MessageLogUtils.logIntentWithTag(intent, token);
            if (!com.obdario.common.util.StringUtils2.isEmptyValue(token)) {
                ChatCallbackRegistry.getInstance().handleIntent(context, intent);
            }

        } else if (BroadcastActions.sendSipMessageState.equals(actionType)) {
            String call_id = intent.getStringExtra("call_id");
            String to = intent.getStringExtra("to");
            String body = intent.getStringExtra("body");
            int status = intent.getIntExtra("status", -1);
            int scode = intent.getIntExtra("scode", 0);
            String resbody = intent.getStringExtra("resbody");

            AppLogs.printLog("pjsua", "call_id:" + call_id);
            AppLogs.printLog("pjsua", "to:" + to);
            AppLogs.printLog("pjsua", "body:" + body);
            AppLogs.printLog("pjsua", "status:" + status);
            AppLogs.printLog("pjsua", "scode:" + scode);

            // Unlike incoming messages, send-state results are forwarded without checking the
            // token.
            ChatCallbackRegistry.getInstance().handleIntent(context, intent);

        }
    }
}
