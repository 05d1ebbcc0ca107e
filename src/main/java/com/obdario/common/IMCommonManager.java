/*
 * Bridges the IM SDK's callbacks into the app: registerObservers subscribes once to the
 * send-status, single-message, batch-message and user-status streams of IMManager. Single messages
 * and send statuses become Intents handed to ChatCallbackRegistry on the main thread through
 * dispatchIntent, while batches go to the same registry as a list; user status changes become
 * EventBus events or logs. Statuses also go to an optional RecevierMessageInterface listener set
 * through setMessageInterface. The singleton holds that listener and a Context, and two static
 * helpers read the sign-sound preference and run an upgrade check.
 */
package com.obdario.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.im.avchat.IMManager;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.im.data.msg.ObdaRioSipStatus;
import com.rensavio.im.data.msg.ObdaRioUserStatus;
import com.rensavio.im.service.ObserverMessage;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.common.callback.ChatCallbackRegistry;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.dorrerel.interfaces.RecevierMessageInterface;
import com.dorrerel.tools.Base64;
import com.dorrerel.tools.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class IMCommonManager {
    public static final String TAG = "MSAppCommon";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static IMCommonManager instance;
    /**
     * May stay null; dispatchStatus checks it before calling.
     */
    private RecevierMessageInterface messageInterface;

    private Context context;

    public static boolean isSignSoundEnabled() {
        String checkSignSound = PrefsStore.getString("check_signsound", "0");
        // True only for the exact value "1"; the default "0" passed in, an empty value or any
        // other value gives false.
        return StringUtils2.isNotEmpty(checkSignSound) && "1".equals(checkSignSound);
    }

    public static void refreshFromResponse() {
        HttpClient.ApiResponse response = ApiRequests.requestDefaultEndpoint();

        // Both conditions must hold: a non-200 code ends here with no broadcast, even when success
        // is set.
        if (!response.success || response.code != 200) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(response.body);
            // errno must be present and equal to 0, so a body without errno counts as failure; a
            // JSONException is printed and swallowed, and the caller never sees it.
            if (jo.has("errno") && jo.getInt("errno") == 0) {
                NavigationHelper util = new NavigationHelper();
                util.parseUpgradeInfo(response.body);
                BroadcastSender.sendNewApkBroadcast(true);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static IMCommonManager getInstance() {
        if (instance == null) {
            synchronized (IMCommonManager.class) {
                if (instance == null) {
                    instance = new IMCommonManager();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 设置消息监听类
     *
     * @param messageInterface
     */
    public void setMessageInterface(RecevierMessageInterface messageInterface) {
        this.messageInterface = messageInterface;
    }

    public void registerObservers() {

        // ApplicationBase.crashReportReady acts as a run-once guard here: it is set after all four
        // observers are added, so later calls return before registering them again.
        if (ApplicationBase.crashReportReady) {
            return;
        }

        //消息状态变化监听
        IMManager.getInstance().observeSipStatus(new ObserverMessage<ObdaRioSipStatus>() {
            @Override
            public void onEvent(ObdaRioSipStatus status) {
                if (status == null) {
                    Logger2.log(TAG, "收到消息状态,null");
                    return;
                }

                dispatchStatus(status);

            }
        });

        //消息
        IMManager.getInstance().observeSipMessage(new ObserverMessage<ObdaRioSipMessage>() {
            @Override
            public void onEvent(ObdaRioSipMessage obdaRioSipMessage) {
                Logger2.log(TAG, "收到消息");
                if (obdaRioSipMessage == null) {
                    return;
                }
                String my_user_id = UserSession.getInstance().getUserId();
                // The receiver is overwritten with the current user id before its value is copied
                // into the "to" extra.
                obdaRioSipMessage.setTo(my_user_id);

                Intent intent = new Intent(BroadcastActions.sipMessage);
                intent.putExtra("sipMessage", obdaRioSipMessage.getBody());
                intent.putExtra("from", obdaRioSipMessage.getFrom());
                intent.putExtra("to", obdaRioSipMessage.getTo());
                intent.putExtra("time", obdaRioSipMessage.getTimestr());

                Logger2.log(TAG, "收到消息内容:" + obdaRioSipMessage.toJson(false));
                dispatchIntent(intent);
            }
        });

        //用户登录状态监听
        IMManager.getInstance().observeUserStatus(new ObserverMessage<ObdaRioUserStatus>() {
            @Override
            public void onEvent(ObdaRioUserStatus obdaRioUserStatus) {
                if (obdaRioUserStatus == null) {
                    return;
                }

                // Going by the log texts, 2 is a lost connection, 6 a successful login, 11 an
                // invalid token and 7 a failed auto-login; other statuses are ignored.
                if (obdaRioUserStatus.getStatus() == 2) {

                    Logger2.log(TAG, "IM 网络连接断开");

                    // Subscribers on key im_EVENT_CODE_CHAT_001 receive the raw status: 2 here and
                    // 6 in the login branch.
                    KeyedValue<Integer> keyedValue = new KeyedValue<>(
                            "im_EVENT_CODE_CHAT_001", 2);
                    EventBusManager.getInstance().sendEvent(keyedValue);

                } else if (obdaRioUserStatus.getStatus() == 6) {

                    Logger2.log(TAG, "IM 登录成功");

                    // The sync is requested before the login event goes out.
                    IMManager.getInstance().syncSipIfNeeded();

                    KeyedValue<Integer> keyedValue = new KeyedValue<>(
                            "im_EVENT_CODE_CHAT_001", 6);
                    EventBusManager.getInstance().sendEvent(keyedValue);

                } else if (obdaRioUserStatus.getStatus() == 11) {

                    Logger2.log(TAG, "IM 密码错误，token失效，需要重新登录获取token");

                } else if (obdaRioUserStatus.getStatus() == 7) {
                    Logger2.log(TAG, "IM 自动登录失败");
                    // The failure is reported through BuglyHelper only while IMManager still
                    // reports a connection.
                    if (IMManager.getInstance().isImConnected()) {
                        BuglyHelper.reportHint("云信登录", "ObdaRioUserStatus-im_type:" + IMManager.getInstance().getImInfo() + ",自动登录失败");
                    }
                }
            }
        });

        //批量收到云信消息
        IMManager.getInstance().observeSipMessages(new ObserverMessage<List<ObdaRioSipMessage>>() {
            @Override
            public void onEvent(List<ObdaRioSipMessage> obdaRioSipMessageList) {

                // Null or empty batches are dropped before any work.
                if (obdaRioSipMessageList == null || ObjectChecks.isEmpty(obdaRioSipMessageList)) {
                    return;
                }

                String my_user_id = UserSession.getInstance().getUserId();

                for (ObdaRioSipMessage obdaRioSipMessage : obdaRioSipMessageList) {
                    if (obdaRioSipMessage == null) {
                        return;
                    }
                    // Each message's receiver is set to the current user id, which is read once
                    // before the loop.
                    obdaRioSipMessage.setTo(my_user_id);
                }

                // This is the same thread switch as in dispatchIntent, but the whole list is
                // handed over instead of an Intent.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        ChatCallbackRegistry.getInstance().handleMessages(obdaRioSipMessageList);
                    });
                } else {
                    ChatCallbackRegistry.getInstance().handleMessages(obdaRioSipMessageList);
                }
            }
        });

        ApplicationBase.crashReportReady = true;
    }

    /**
     * Decodes resbody first, so the listener and the broadcast Intent both get plain text rather
     * than Base64; an empty resbody is left as it is.
     */
    private void dispatchStatus(final ObdaRioSipStatus status) {
        if (!StringUtil.stringEmpty(status.getResbody()))
            status.setResbody(Base64.decodeStr(status.getResbody(), Base64.NO_WRAP));//解码
        if (null != messageInterface) {
            messageInterface.getMessgeContact(status.getCall_id(), status.getTo(), status.getBody(),
                    status.getStatus(), status.getScode(), status.getResbody());
        }

        Logger2.log(TAG, "收到消息状态：" + status.toJsonStr());
        // The extras mirror the status getters one to one, so receivers read them by these key
        // names.
        Intent intent = new Intent(BroadcastActions.sendSipMessageState);
        intent.putExtra("call_id", status.getCall_id());
        intent.putExtra("to", status.getTo());//目标用户
        intent.putExtra("body", status.getBody());//文本内容
        intent.putExtra("status", status.getStatus());//状态
        intent.putExtra("scode", status.getScode());//状态码
        intent.putExtra("resbody", status.getResbody());
        intent.putExtra("intimacy", status.getIntimacy());//亲密度
        intent.putExtra("cp_value", status.getCp_value());//情侣值
        intent.putExtra("jifen_num", status.getJifen_num());//积分值
        intent.putExtra("use_chat_card", status.getUse_chat_card());//用户拥有的聊天卡数量
        dispatchIntent(intent);
    }

    /**
     * Runs ChatCallbackRegistry.handleIntent on the main thread. From a worker thread it posts to
     * a main-looper Handler and returns at once, so delivery is asynchronous; on the main thread
     * it calls straight through. ApplicationBase.instance is passed as the Context, not the field
     * set by setContext.
     */
    private void dispatchIntent(Intent intent) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ChatCallbackRegistry.getInstance().handleIntent(ApplicationBase.instance, intent);
                }
            });
        } else {
            Logger2.logTagged(TAG, "云信IM", "主线程，不需要线程切换");
            ChatCallbackRegistry.getInstance().handleIntent(ApplicationBase.instance, intent);
        }
    }

}
