/*
 * Keeps a single SIP voice/video engine (the Pjsua object held in Constants) signed in to one of a
 * list of SIP servers, and routes calls and messages through it. initSip starts the engine with
 * the callback object `back`, loads audio settings, and builds the server list, either from the
 * network or from stored data, before loginSip registers. Registration results come back through
 * `back`: most failure states move to the next server through selectServerIp, and once the list is
 * used up it is refetched or replaced by defaults through sendHandler. Outgoing calls start a
 * per-second timeout timer that call-state callbacks extend or cancel, while messages leave
 * Base64-encoded and arrive as intents sent on the main thread. Login state, the chosen server and
 * its index, and the call timer are static fields that all of these paths share.
 */
package com.calmevik.sip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.avchat.IMManager;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.msg.RensaVioMessageExt;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.api.request.AvatarApi;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.room.RoomMessageHelper;
import com.obdario.chat.utils.MessageLogUtils;
import com.obdario.common.callback.ChatCallbackRegistry;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppHolder;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppTools;
import com.obdario.gamecall.GameCallManager;
import com.obdario.live.entity.UserExt;
import com.dorrerel.contants.Constants;
import com.dorrerel.entity.AudioConfigInfo;
import com.dorrerel.entity.SipServerInfo;
import com.dorrerel.http.NetState;
import com.dorrerel.interfaces.RecevierMessageInterface;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.AppLogs;
import com.dorrerel.tools.AppTool;
import com.dorrerel.tools.Base64;
import com.dorrerel.tools.SharePreferenceHelp;
import com.dorrerel.tools.StringUtil;
import com.calmevik.dorrerel.sua.MyAudioMng;
import com.calmevik.dorrerel.sua.Pjsua;
import com.calmevik.dorrerel.sua.pjsuaCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton whose instance fields hold the engine callback, the message listener and the
 * preference helper, while login and server selection state is static and so is shared with static
 * callers such as CancelTimer.
 */
public class SipManager {

    public static final String TAG = "SipManager";
    /**
     * Set to 1 only when a registration notify reports 200, and reset to -1 on 401, on a failed
     * server with network present, and on a successful logout; isLogin() compares against 1.
     */
    public static int isLogin = -1;
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static SipManager INSTANCE = null;
    /**
     * Holds the id of the last incoming call that got past the busy checks in
     * onIncomingCallNotifyState; it can be blank, because a blank id is reported but still stored.
     */
    public static String currentCallId = "";
    /**
     * Server that loginSip registers against; loginSip returns without doing anything while this
     * is null.
     */
    public static SipServerInfo serverInfo;
    /**
     * Position of serverInfo within sipServerInfos, with -1 meaning nothing is chosen yet; every
     * selection adds exactly one, so a three-entry list is walked as -1, 0, 1, 2, and at 2
     * selectServerIp treats the list as used up.
     */
    public static int SERVER_SelectIndex = -1;
    /**
     * Replaced as a whole by getServerIp, getDefaultServerIp and getServerIpList, and it can
     * become null when GetVoipBiz returns null, so every reader checks for null first.
     */
    public static List<SipServerInfo> sipServerInfos = new ArrayList<>();
    public int[] waitNum = new int[]{10, 20};

    /**
     * Raised at the start of loginSip and cleared by the first registration notify, whatever its
     * state.
     */
    public static boolean isLoginSipNow = false;

    //计时器

    public static int M_OUTTIME;
    /**
     * At most one timeout timer runs at a time, because setImTimeOut cancels the previous one
     * before it creates a new one.
     */
    public static Timer timer;
    /**
     * Wall-clock milliseconds at which the current outgoing-call timeout began.
     */
    public static long m_call_startTime;

    /**
     * Set when an incoming call passes all the rejection checks, and cleared by any call state
     * other than 9.
     */
    public static boolean isCalling;

    /**
     * Preference store for userid, token and PhoneNum: setUserInfo writes these values and
     * loginSip and sendMessage read them; loginSip rebuilds it if it is null.
     */
    SharePreferenceHelp help = SharePreferenceHelp.getInstance(ApplicationBase.instance);

    /**
     * Passes the call id straight to the engine; onIncomingCallNotifyState also calls this with a
     * fixed value when it turns a SIP call away during an AV call.
     */
    public int answerCall(int callID) {
        AppLogs.printLog("", callID + "\r\n");
        return getPjSipHelper().answerCall(callID);
    }

    /**
     * Only one delayed-retry thread can exist: a further 401 within the five-second wait finds
     * this non-null and schedules nothing more.
     */
    Thread mThread;

    /**
     * Engine callback handed to Pjsua.Init in initSip; every handler here returns false.
     */
    pjsuaCallBack back = new pjsuaCallBack() {
        @Override
        public boolean onRegisterStateNotify(final int regState) {
            // Cleared for every state, so the flag marks only that a login attempt is still
            // waiting for an answer.
            isLoginSipNow = false;
            AppLogs.printLog(TAG, "回调onRegisterStateNotify():" + regState);
            // Broadcast for every state, and before isLogin is updated in the switch below.
            Intent intent = new Intent(BroadcastActions.loginSipState);
            intent.putExtra("state", regState);
            ApplicationBase.instance.sendBroadcast(intent);
            switch (regState) {
                case 200:
                    isLogin = 1;
                    break;
                // 401 does not change server: a worker thread waits five seconds, sends the signal
                // broadcast and then releases mThread so a later 401 can schedule again.
                case 401:
                    isLogin = -1;
                    if (mThread == null) {
                        mThread = new Thread(new Runnable() {
                            public void run() {
                                try {
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {
                                }
                                BroadcastSender.sendSignalBroadcastAlt();
                                mThread = null;
                            }
                        });
                        mThread.start();
                    }
                    break;
                // Any other state moves to the next server, but only while a network connection
                // exists; without one, isLogin and the server choice stay as they were.
                default:
                    if (NetState.checkNetConnection()) {
                        isLogin = -1;
                        selectServerIp();
                    }
                    break;
            }
            return false;
        }

        @Override
        public boolean onIncomingCallNotify(final String callerID, String callerName, String incomingCallId, String calltype,String dataJson) {
            AppLogs.printLog(TAG, "PJ回调onIncomingCallNotify(),incomingCallId:" + incomingCallId);
            // Marks the call as SIP-originated, which lets onIncomingCallNotifyState reject it
            // through the SIP side when an AV call is already active.
            return onIncomingCallNotifyState(true, callerID, callerName, incomingCallId, calltype,dataJson);
        }

        @Override
        public boolean onCallStateNotify(int callState, String call_id) {
            AppLogs.printLog(TAG, "PJ回调onCallStateNotify():" + callState);
            return onCallNotifyState(callState, call_id);
        }

        @Override
        public boolean onMessageRecieved(String remoteID, String sipAddr, String message, String timeStr) {
            if (GlobalConfig.debugEnabled) {
                Logger2.debug(TAG, "", "onMessageRecieved:from:" + remoteID + "" + sipAddr + ",\nmessageBody:" + message + "\n,timestr:" + timeStr);
            }
            // Incoming messages are dropped entirely unless SIP receiving is enabled.
            if (IMManager.getInstance().isSipReceiveEnabled()) {
                MessageLogUtils.logSend(message, remoteID, sipAddr, timeStr);
                Logger2.debug(TAG, "", "onMessageRecieved");
                try {
                    final Intent intent = new Intent(BroadcastActions.sipMessage);
                    intent.putExtra("sipMessage", message);
                    intent.putExtra("from", remoteID);
                    intent.putExtra("", sipAddr);
                    intent.putExtra("time", timeStr);
                    // The intent goes to ChatCallbackRegistry on the main thread; if building or
                    // dispatching it throws here, the same fields are sent through BroadcastSender
                    // instead.
                    switchThread(intent);
                } catch (Exception e) {
                    BroadcastSender.sendSipMessageBroadcast(message, remoteID, sipAddr, timeStr);
                    BuglyHelper.reportMessage("");
                }
            }
            return false;
        }

        @Override
        public boolean onMakecallReturn(int callid) {
            return false;
        }

        @Override
        public boolean onCallBpsNotify(float neewLostRate) {
            return false;
        }

        @Override
        public boolean onTalkingID(String callerID) {
            return false;
        }

        @Override
        public boolean onNetStateReportDuringCall(int tag) {
            AppLogs.printLog(TAG, "PJ回调onNetStateReportDuringCall():" + tag);
            BroadcastSender.sendNetStateBroadcast(tag);
            return false;
        }

        // Only the received byte count is broadcast; the sent count is ignored.
        @Override
        public boolean onCallNetworkDataSendAndReceive(int send, int receive) {
            BroadcastSender.sendBytesBroadcast(receive);
            return false;
        }

        @Override
        public boolean onLog(int level, String data) {
            return false;
        }

        @Override
        public boolean onMessageStatus(String call_id, String sipAddr, String body, int status, int scode, String resBody) {
            if (GlobalConfig.debugEnabled) {
                Logger2.debug(TAG, "", "onMessageStatus:call_id：" + call_id + "" + sipAddr + "\n,body:" + body + ",\nstatus:" + status + ",scode:" + scode + ",\nresbody:" + resBody);
            }
            // Status reports are ignored unless SIP receiving is enabled; a non-empty response
            // body is Base64-decoded before anyone sees it.
            if (IMManager.getInstance().isSipReceiveEnabled()) {
                if (!StringUtil.stringEmpty(resBody)) {
                    resBody = Base64.decodeStr(resBody, Base64.NO_WRAP);
                }
                //发送消息状态
                if (messageInterface != null) {
                    // The direct listener is called on the engine's callback thread, before the
                    // intent is dispatched.
                    messageInterface.getMessgeContact(call_id, sipAddr, body, status, scode, resBody);
                }
                //发广播
                try {
                    final Intent intent = new Intent(BroadcastActions.sendSipMessageState);
                    intent.putExtra("body", body);
                    intent.putExtra("resbody", resBody);
                    intent.putExtra("status", status);
                    switchThread(intent);
                } catch (Exception e) {
                    // Fallback broadcast used when building or dispatching the intent throws.
                    BroadcastSender.sendCallResponseBroadcast(call_id, sipAddr, body, status, scode, resBody);
                    BuglyHelper.reportMessage("");
                }
            }
            return false;
        }
    };

    /**
     * Single listener for message status; setMessageCallBack replaces it, and while it is null
     * only the intent path runs.
     */
    RecevierMessageInterface messageInterface;

    public void setMessageCallBack(RecevierMessageInterface backinterface) {
        messageInterface = backinterface;
    }

    private SipManager() {//禁止外部实例化

    }

    public static SipManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SipManager();
        }
        return INSTANCE;
    }

    /**
     * The same guard used by loginSip and unInit makes this return early unless the SIP fallback
     * is active or recording is muted; otherwise it starts the engine, loads audio settings and
     * then picks how to build the server list.
     */
    public void initSip(Pjsua m_pjSipHelper) {
        if (!IMManager.getInstance().checkSipFallback() &&
                !AVChatManager.getInstance().isRecordMuted()) {
            return;
        }
        AppLogs.printLog("", "");
        Logger2.debug("SipManager", "", "");
        // The user-agent string is composed as account + "-Android/" + protocol version + "/" +
        // device model.
        boolean result = m_pjSipHelper.Init(ApplicationBase.instance, back, Constants.account + "-Android/" + AppTools.getProtocolVersion() + "/" + Build.MODEL, "1", Constants.PjlogLevel, Constants.openPjFileDebug);
        // 加载音频适配配置
        setNewVoiceAdaper();
        if (result) {
            AppLogs.printLog("", "Pjsua object init OK!");
            Logger2.debug("SipManager", "", "");
            setNetWork();
            // Only a successful Init marks SIP as initialized; unInit clears the flag again.
            IMManager.sipInitialized = true;

        } else {
            Logger2.debug("SipManager", "", "");
        }
        //是否3天内获取过VoIP的IP列表
        long nowTime = System.currentTimeMillis();
        // Time of the last network fetch of the server list; the default of 0 forces a fetch on
        // first use.
        long KEY_SIP_EXPIRATION_TIME = PreferenceStore.getInstance().getLongValue("login_KEY_SIP_EXPIRATION_TIME", 0);
        // 259200000 ms is 3 × 24 × 3600 × 1000, three days. An older stamp is overwritten with
        // now, and the list is fetched from the network, with login following later through
        // selectServerIp and handler message 1. Otherwise the stored list is built and login runs
        // directly on a worker thread.
        if (nowTime - KEY_SIP_EXPIRATION_TIME > 259200000) {
            PreferenceStore.getInstance().putLong("login_KEY_SIP_EXPIRATION_TIME", nowTime);
            getServerIp(1);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getServerIpList(1);
                    //登录
                    loginSip();
                }
            }).start();
        }
    }

    /**
     * 配置音频参数
     */
    void SetAudioConfigByJsonObject(JSONObject jsonobject) {
        try {
            MyAudioMng.audioConfig.setAudioRecordSampleRate(jsonobject
                    .getInt("audioRecordSampleRate"));
            MyAudioMng.audioConfig.setAudioPlaySampleRate(jsonobject
                    .getInt("audioPlaySampleRate"));
            MyAudioMng.audioConfig
                    .setSpeakAudioModeConfType(jsonobject
                            .getInt("speakAudioModeConfType"));
            MyAudioMng.audioConfig.setSpeakAudioRoute(jsonobject
                    .getInt("speakAudioRoute"));
            MyAudioMng.audioConfig.setSpeakEnabledAEC(jsonobject
                    .getInt("speakEnabledAEC"));
            MyAudioMng.audioConfig.setSpeakAECTailLen(jsonobject
                    .getInt("speakAECTailLen"));
            MyAudioMng.audioConfig.setSpeakEnablePlayAgc(jsonobject
                    .getInt("speakEnablePlayAgc"));
            MyAudioMng.audioConfig.setSpeakEnableRecordAgc(jsonobject
                    .getInt("speakEnableRecordAgc"));
            MyAudioMng.audioConfig.setSpeakPlayExtraAmp((float) jsonobject
                    .getDouble("speakPlayExtraAmp"));
            MyAudioMng.audioConfig.setSpeakRecordExtraAmp((float) jsonobject
                    .getDouble("speakRecordExtraAmp"));

            MyAudioMng.audioConfig.setInsideAudioModeConfType(jsonobject
                    .getInt("insideAudioModeConfType"));
            MyAudioMng.audioConfig.setInsideAudioRoute(jsonobject
                    .getInt("insideAudioRoute"));
            MyAudioMng.audioConfig.setInsideEnabledAEC(jsonobject
                    .getInt("insideEnabledAEC"));
            MyAudioMng.audioConfig.setInsideAECTailLen(jsonobject
                    .getInt("insideAECTailLen"));
            MyAudioMng.audioConfig.setInsideEnablePlayAgc(jsonobject
                    .getInt("insideEnablePlayAgc"));
            MyAudioMng.audioConfig.setInsideEnableRecordAgc(jsonobject
                    .getInt("insideEnableRecordAgc"));
            MyAudioMng.audioConfig.setInsidePlayExtraAmp((float) jsonobject
                    .getDouble("insidePlayExtraAmp"));
            MyAudioMng.audioConfig.setInsideRecordExtraAmp((float) jsonobject
                    .getDouble("insideRecordExtraAmp"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Kept in a separate try so that profiles without stream types still apply everything set
        // above.
        try {
            MyAudioMng.audioConfig
                    .setSpeakAudioPlayStreamType(jsonobject
                            .getInt("speakAudioPlayStreamType"));
            MyAudioMng.audioConfig.setInsideAudioPlayStreamType(jsonobject
                    .getInt("insideAudioPlayStreamType"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every engine operation goes through this lookup; netChange and deleteUser check it for null,
     * the other methods use it directly.
     */
    public Pjsua getPjSipHelper() {
        return Constants.getM_pjSipHelper();
    }

    public void playCallSound() {
        AppLogs.printLog("", "playCallSound()30秒超时的时候调用:\r\n");
        getPjSipHelper().playCallNoticeSound("no_connect",false);
    }

    public void systemCall() {
        // Pauses the engine's call; systemEndCall resumes it, so callers must pair the two.
        getPjSipHelper().pauseCall();
    }

    public void systemEndCall() {
        getPjSipHelper().resumeCall();
    }

    public void pjSendBoardcast(boolean isOk) {
        BroadcastSender.sendEnabledBroadcast(isOk);
    }

    /**
     * 通知VoIP应用进入后台
     */
    public void backstageSystem() {
        AppLogs.printLog("", "进入后台调用的backstageSystem()：\r\n");
        getPjSipHelper().appDidEnterBackgroudNotify();
    }

    /**
     * 通知VoIP应用进入前台
     */

    public void receptionSystem(int net) {
        AppLogs.printLog("", "进入前台调用receptionSystem()：\r\n");
        getPjSipHelper().appDidEnterForegroudNotify(net);
    }

    /**
     * 判断是否登录
     */
    public boolean isLogin() {
        return isLogin == 1;
    }


    /**
     * Stores the credentials for the next loginSip without starting a login, then clears the
     * avatar callback before refreshing.
     */
    public void setUserInfo(String phoneNum, String token, String userid) {
        com.obdario.control.tools.AppLogs.log("Morgan", "---setUserInfo--" + userid);
        help.setStringValue("userid", userid);
        help.setStringValue("PhoneNum", phoneNum);
        help.setStringValue("token", token);
        AvatarApi.setCallback(null);
        AvatarApi.refresh();
    }

    public int endCall() {
        final int result = getPjSipHelper().endCall();
        AppLogs.printLog("", result + "\r\n");
        return result;
    }

    /**
     * A non-zero engine result plays the no_connect notice; zero broadcasts call state 1 and
     * starts the 30-tick timeout.
     */
    public int makeCall(String callee) {
        AppLogs.printLog("", "makeCall " + callee);
        int makeCallResult = getPjSipHelper().makeCall(callee, 0);
        AppLogs.printLog("", makeCallResult + "\r\n");
        if (makeCallResult != 0) {
            getPjSipHelper().playCallNoticeSound("no_connect",false);
        } else {
            BroadcastSender.sendCallStateBroadcast(1);
            setImTimeOut();
        }
        return makeCallResult;
    }

    public int makeCall2(String callee, String calltype) {
        AppLogs.printLog("", "makeCall " + callee);
        // Sends the Call-Type header JSON from get_js_msg_data1 along with the call; an empty
        // calltype is passed as "".
        String infoString = get_js_msg_data1(StringUtil.stringEmpty(calltype) ? "" : calltype);
        int makeCallResult = getPjSipHelper().makeCall2(callee, infoString, 0);
        AppLogs.printLog("", makeCallResult + "\r\n");
        if (makeCallResult != 0) {
            getPjSipHelper().playCallNoticeSound("no_connect",false);
        } else {
            BroadcastSender.sendCallStateBroadcast(1);
            setImTimeOut();
        }
        return makeCallResult;
    }

    public int makeCallVideo(String callee, String calltype, int callFlags) {
        AppLogs.printLog("", "makeCall " + callee);
        String infoString = get_js_msg_data1(StringUtil.stringEmpty(calltype) ? "" : calltype);
        // When mode 2 is available the call goes through AVChatManager instead of SIP and returns
        // 0 without starting the timeout timer; callee must parse as a long there.
        if (AVChatManager.getInstance().isCallModeAvailable(2)) {
            AVChatManager.getInstance().startCall(CallTypeEnum.getCallTypeEnum(calltype),Long.parseLong(callee),null,null);
            return 0;
        }
        int makeCallResult = getPjSipHelper().makeCall2(callee, infoString, callFlags);
        AppLogs.printLog("", makeCallResult + "\r\n");
        if (makeCallResult != 0) {
            getPjSipHelper().playCallNoticeSound("no_connect",false);
        } else {
            BroadcastSender.sendCallStateBroadcast(1);
            setImTimeOut();
        }
        return makeCallResult;
    }

    /**
     * Same as answerCall, but passes the call flags on to the engine.
     */
    public int videoAnswerCall(int callID, int callFlags) {
        AppLogs.printLog("", callID + "\r\n");
        return getPjSipHelper().answerCall(callID, callFlags);
    }


    /**
     * addLog, getLog and clearLog all lock on sb, so appends, reads and clears never interleave.
     */
    public void addLog(String msg) {
        synchronized (sb) {
            sb.append("send->").append(msg).append("\r\n");
        }
    }

    public String getLog() {
        synchronized (sb) {
            return sb.toString();
        }
    }

    public StringBuffer sb = new StringBuffer();

    /**
     * Passes the current network type from NetState to the engine.
     */
    public void setNetWork() {
        AppLogs.printLog("", "");
        getPjSipHelper().setNetworkType(NetState.netWorkChange());
    }

    public void setMicMute(boolean mute) {
        AppLogs.printLog("", "");
        getPjSipHelper().setMicMute(mute);
    }

    public void setSpeakerOn(boolean on) {
        AppLogs.printLog("", "setSpeakerOn()是否打开免提:\r\n");
        getPjSipHelper().setSpeakerOn(on);
    }

    public void playRingBackVoice(int index) {
        getPjSipHelper().playCallNoticeSound(index, true);
    }

    public void stopRingVoice() {
        getPjSipHelper().stopAllCallNoticeSound();
    }

    public boolean checkIsOnLine() {
        return getPjSipHelper().isUserRegistered();
    }

    public void checkNetworkConnections(int network) {
        AppLogs.printLog("", "进入前台后 发心跳:\r\n");
        getPjSipHelper().checkNetworkConnections(network);
    }

    /**
     * 处理网络变化
     *
     * @param isAvailable
     */
    public void netChange(boolean isAvailable) {
        AppLogs.printLog("", "netChange()是否网络改变:" + isAvailable + "\r\n");
        Logger2.debug(TAG, "", "" + isAvailable);
        if (isAvailable) {
            int netType = NetState.checkPhoneCallNetType();
            Logger2.debug(TAG, "", "netChange NetState.checkPhoneCallNetType()：" + netType);
            if (getPjSipHelper()!=null){
                getPjSipHelper().onIPChanged(netType);
            }
            if (netType == 2) {
                // No re-initialization happens while the stored preference flag reads true, which
                // is also its default when unset, or while the application instance is missing.
                if (PrefsStore.getBoolean("",true)||ApplicationBase.instance ==null){
                    return;
                }
                // The engine is torn down before it is initialized again with the same Pjsua
                // object from Constants.
                unInit();
                initSip(Constants.getM_pjSipHelper());
            }
        } else {
            if (getPjSipHelper()!=null) {
                getPjSipHelper().checkNetworkConnections(NetState.checkPhoneCallNetType());
            }
        }
    }

    /**
     * 登录SIP
     */
    public void loginSip() {
        if (!IMManager.getInstance().checkSipFallback() && !AVChatManager.getInstance().isRecordMuted()) {
            return;
        }

        // Raised before the checks below, so if any of them returns early the flag stays true
        // until a registration notify clears it.
        isLoginSipNow = true;

        if (serverInfo == null) return;

        if (help == null) {
            if (ApplicationBase.instance == null) {
                return;
            }
            help = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        }
        // userid, token, server IP and server port must all be non-empty; any empty one ends the
        // login silently.
        if (StringUtil.stringEmpty(help.getStringValue("userid"))) {
            return;
        } else if (StringUtil.stringEmpty(help.getStringValue("token"))) {
            return;
        } else if (StringUtil.stringEmpty(serverInfo.getSipIp())) {
            return;
        } else if (StringUtil.stringEmpty(serverInfo.getSipPort())) {
            return;
        } else {
            String s = "" + help.getStringValue("userid") + "  token::" + help.getStringValue("token") + "" + serverInfo.getSipIp() + ""
                    + serverInfo.getSipPort() + "  phoneNum::" + help.getStringValue("PhoneNum");
        }

        // Quietly removes any existing account from the engine before registering again.
        deleteUser();

        // The server address is sent as "ip:port", so an IP h with port p becomes "h:p".
        int result = getPjSipHelper().userLogin(help.getStringValue("userid"), help.getStringValue("token"), serverInfo.getSipIp() + ":" + serverInfo.getSipPort(), help.getStringValue("PhoneNum"));
        // The return code is only logged; the actual registration result arrives later in
        // onRegisterStateNotify.
        switch (result) {
            case -10:
                AppLogs.printLog("", "");
                Logger2.debug(TAG, "", "");
                break;
            case 0:
                AppLogs.printLog("", "");
                Logger2.debug(TAG, "", "");
                break;
            case -3:
                AppLogs.printLog("", "");
                Logger2.debug(TAG, "", "");
                break;
            case -2:
                AppLogs.printLog("", "");
                Logger2.debug(TAG, "", "");
                break;
        }
    }

    /**
     * 注销登录
     */
    public void logoutSip() {
        int logoutResult = getPjSipHelper().userLogout();

        // Only a result of 0 clears isLogin; the other codes leave the login state as it is.
        switch (logoutResult) {
            case 0://注销账号成功
                isLogin = -1;
                AppLogs.printLog("", "");
                break;
            case -3:
                AppLogs.printLog("", "");
                break;
            case -13:
                break;
            case -11:
                break;
        }
    }

    /**
     * 删除用户
     */
    public void deleteUser() {
        AppLogs.printLog("", "deleteUser()删除用户信息:\r\n");
        Logger2.debug(TAG, "", "deleteUser()删除用户信息");
        // Skips the engine call when no engine is held.
        if (getPjSipHelper() != null) {
            getPjSipHelper().userDelQuietly();
        }
        int delUserErr = -13;
        AppLogs.printLog("", "deleteUser()删除用户信息:" + delUserErr + "\r\n");
        Logger2.debug(TAG, "", "deleteUser()删除用户信息 删除用户信息失败");
    }

    /**
     * 关闭信令
     */
    public void unInit() {
        // The same guard as initSip applies: when neither condition holds the engine is left
        // running and sipInitialized is not changed.
        if (!IMManager.getInstance().checkSipFallback()
                && !AVChatManager.getInstance().isRecordMuted()) {
            Logger2.debug(TAG, "", "");
            return;
        }
        AppLogs.printLog("", "");
        Logger2.debug(TAG, "", "unInit 反初始化方法调用");
        getPjSipHelper().Uninit();

        IMManager.sipInitialized = false;
    }

    /**
     * Returns {"scode": tag}, or "{}" when tag is empty.
     */
    private String get_js_msg_data(String tag) {
        JSONObject jsobj = new JSONObject();
        if (StringUtil.stringNotEmpty(tag)) {
            try {
                jsobj.put("scode", tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsobj.toString();
    }

    /**
     * Wraps a single {"Key":"Call-Type","Value":cType} entry in an array stored under the object's
     * one key; returns null if JSON building fails.
     */
    private String get_js_msg_data1(String cType) {
        JSONObject jsobj = new JSONObject();
        String res = null;
        try {
            JSONArray array = new JSONArray();

            JSONObject dataObj = new JSONObject();
            dataObj.put("Key", "Call-Type");
            dataObj.put("Value", cType);
            array.put(dataObj);

            jsobj.put("", array);

            res = jsobj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Same structure as get_js_msg_data1, but the Key is Message-Type.
     */
    private String get_js_msg_text_data(String type) {
        JSONObject jsobj = new JSONObject();
        String res = null;
        try {
            JSONArray array = new JSONArray();

            JSONObject dataObj = new JSONObject();
            dataObj.put("Key", "Message-Type");
            dataObj.put("Value", type);
            array.put(dataObj);

            jsobj.put("", array);

            res = jsobj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 加入家族聊天室
     */
    private void sendJoinFamilyRoom() {
        // Sends the join command only when user info, a family and a non-empty room id are all
        // present; the command id is "roomchat_" + room id + "_" + user id.
        if (ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getFamily() != null
                && StringUtil.stringNotEmpty(ApplicationBase.getUserInfo().getFamily().getMessageroomid())) {
            RoomMessageHelper.sendCommand("join_room",
                    RoomMessageHelper.wrapMessage(RoomMessageHelper.buildMessage(ApplicationBase.getUserInfo().getUserid(),
                            ApplicationBase.getUserInfo().getFamily().getMessageroomid(),
                            ApplicationBase.getUserInfo().getNickname(), "", "", 13, "", 0L, 0, "send"),
                            "", "", "", "", "", null),
                    "roomchat_" + ApplicationBase.getUserInfo().getFamily().getMessageroomid() + "_"
                            + ApplicationBase.getUserInfo().getUserid());
        }
    }

    /**
     * 发送sip消息
     *
     * @param jsonString 消息体（此处为json）
     * @param toSipSite  对方sip账号
     */
    public int sendMessage(String jsonString, String toSipSite) {
        // The body is Base64-encoded without line wrapping from the platform-default bytes, and
        // the header carries the stored userid as scode.
        String messageBody = Base64.encodeToString(jsonString.getBytes(), Base64.NO_WRAP);
        String messageJson = get_js_msg_data(help.getStringValue("userid")); //获取json字符串
        return getPjSipHelper().sendMessageEx(messageBody, toSipSite, messageJson);
    }

    /**
     * Two independent routes can both run: the IM send when IM is logged in, and the SIP send when
     * it is enabled. Returns the SIP result, or 1 when SIP sending is off, even if the IM send
     * happened.
     */
    public int sendMessageByType(String type, String jsonString, String toSipSite) {
        if (IMManager.getInstance().checkLoggedIn()) {
            Logger2.debug("SipManager", "", "");
            RensaVioMessageExt pushMessage = new RensaVioMessageExt();
            String sipType = "";
            int msgType = -1;
            // Push and persistence both default to on, and the message types below switch them
            // off.
            boolean enablePush = true;//默认都推送
            boolean enablePersist = true;
            if (ApplicationBase.getUserInfo() != null) {
                pushMessage.pushTitle = ApplicationBase.getUserInfo().getNickname();
            }
            try {
                // A parse failure is caught below, so the IM message still goes out with whatever
                // flags were set before the failure; msgType stays -1 when MsgType is missing.
                JSONObject json = new JSONObject(jsonString);
                String type_msg = json.optString("MsgType", "");
                if (StringUtils2.isNotEmpty(type_msg)) {
                    msgType = ObdaRioMessageType.getCommonType(type_msg);
                }
                String cmd = json.optString("cmd");
                String msg = json.optString("Message");

                if ("callState".equals(cmd)) {
                    //呼叫状态，不需要通知栏
                    if (json.has("data")) {
                        JSONObject data = json.getJSONObject("data");
                        String callType = data.getString("callType");
                        if (CallTypeEnum.AUDIO.getValue().equals(callType)
                                || CallTypeEnum.AUDIO_MATCH.getValue().equals(callType)
                                || CallTypeEnum.GAME_CALL.getValue().equals(callType)
                                || CallTypeEnum.GAME_CALL_MATCH.getValue().equals(callType)
                                || CallTypeEnum.GAME_CALL_ROOM.getValue().equals(callType)
                                || CallTypeEnum.GAME_CALL_FAMILY.getValue().equals(callType)
                                ) {
                            sipType = "";
                        } else if (CallTypeEnum.VIDEO.getValue().equals(callType)
                                || CallTypeEnum.VIDEO_MATCH.getValue().equals(callType)) {
                            sipType = "";
                        }
                    }
                    // Call-state commands are neither pushed nor persisted.
                    enablePersist = false;
                    enablePush = false;

                } else if ("ReadMsg".equals(cmd)) {
                    //读消息，不推送
                    enablePush = false;
                } else if ("entering".equals(type_msg)) {
                    enablePush = false;
                    enablePersist = false;
                }
                UserExt userExt = null;
                // User extension data is parsed only for message types 1, 7 and 0, and only when
                // the JSON has that field.
                if ((msgType == 1 || msgType == 7 || msgType == 0) && json.has("")) {
                    userExt = new GsonParser().fromJson(json.getString(""), UserExt.class);
                }
                //不需要本地拦截
                if(msgType == 6){
                    pushMessage.interceptSendSelf = false;
                }
                // The push summary is built only when push is still enabled at this point.
                if (enablePush) {
                    //准备推送文案
                    pushMessage.pushContent = ChatModuleManager.getInstance().getMessageSummary(msgType, msg, userExt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            pushMessage.sipType = sipType;
            pushMessage.enablePush = enablePush;
            pushMessage.enablePersist = enablePersist;

            String messageBody = Base64.encodeToString(jsonString.getBytes(), Base64.NO_WRAP);
            IMManager.getInstance().sendMessage(messageBody, toSipSite, "", msgType, pushMessage);
        }
        if (IMManager.getInstance().isSipSendEnabled()) {
            //是否发SIP
            Logger2.debug("SipManager", "", "");
            // Each route encodes the body separately; the SIP header uses the given type as
            // Message-Type.
            String messageBody = Base64.encodeToString(jsonString.getBytes(), Base64.NO_WRAP);
            String messageJson = get_js_msg_text_data(type);
            return getPjSipHelper().sendMessageEx(messageBody, toSipSite, messageJson);
        }
        return 1;
    }

    /**
     * 选择SIP服务器
     */
    public void selectServerIp() {
        if (sipServerInfos != null && sipServerInfos.size() > 0) {
            if (SERVER_SelectIndex == sipServerInfos.size() - 1) {//最后一个服务器
                Logger2.print("", "");
                clearServerList();
                //从网络获取服务器列表
                if (!isGetIpFromNet) {
                    isGetIpFromNet = true;
                    // First exhaustion: the toggle goes from false to true and queues message 2,
                    // the network fetch; the next exhaustion sets it back to false and queues
                    // message 3, the defaults.
                    sendHandler.sendEmptyMessageAtTime(2, 10 * 1000);
                } else {
                    isGetIpFromNet = false;
                    sendHandler.sendEmptyMessage(3);
                }
            } else {
                int selectServerIndex = SERVER_SelectIndex + 1;
                // The bounds and null checks mean a stale index or a null entry leaves the current
                // server unchanged.
                if (sipServerInfos.size() > selectServerIndex && sipServerInfos.get(selectServerIndex) != null) {
                    serverInfo = sipServerInfos.get(selectServerIndex);//切换服务器
                    SERVER_SelectIndex++;
                    if (!isLogin()) {
                        AppLogs.printLog("", "selectServerIp()选择下一个服务器重新登录:\r\n");
                        sendHandler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }

    /**
     * 清除服务器列表中的信息
     */
    public void clearServerList() {
        // Clears the list in place, so anyone holding the same list object sees it empty, and
        // resets the index so the next selection picks entry 0.
        sipServerInfos.clear();
        SERVER_SelectIndex = -1;
    }

    @SuppressLint("HandlerLeak")
    private Handler sendHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    loginSip();
                    break;
                case 2:
                    getServerIp(1);
                    break;
                case 3:
                    new Thread(new Runnable() {
                        public void run() {
                            getDefaultServerIp();
                            loginSip();
                        }
                    }).start();
                    break;
            }
        }
    };

    private final int CHATCODE = 8001;

    private Gson mGson = new GsonBuilder().create();

    /**
     * Fetches on a new thread and replaces the list, then calls selectServerIp; SERVER_SelectIndex
     * is not reset here, so selection continues from the current index.
     */
    public void getServerIp(final int gender) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sipServerInfos = new GetVoipBiz().getVoipList();
                Logger2.print("SipManager", "");
                if (sipServerInfos != null && sipServerInfos.size() > 0) {
                    selectServerIp();
                }
            }
        }).start();
    }

    /**
     * 获取默认的VoIP列表
     */
    private void getDefaultServerIp() {
        // Advances from the current index; after clearServerList set it to -1, this picks entry 0.
        sipServerInfos = new GetVoipBiz().getDefaultServerIp(1);
        final int selectServerIndex = SERVER_SelectIndex + 1;
        if (sipServerInfos != null && sipServerInfos.size() > selectServerIndex && sipServerInfos.get(selectServerIndex) != null) {
            serverInfo = sipServerInfos.get(selectServerIndex);//切换服务器
            SERVER_SelectIndex++;
        }
    }

    /**
     * Alternates on each list exhaustion between a network refetch and the default list.
     */
    private boolean isGetIpFromNet = false;

    /**
     * 获取VoIP列表
     */
    public void getServerIpList(final int gender) {
        // Resets the list and index first, so the selection at the end of this method starts at
        // entry 0.
        clearServerList();
        Logger2.debug("SipManager", "", "");
        if (AppHolder.isFirstRun) {
            //固定IP登陆
            AppLogs.printLog("");
            final SharePreferenceHelp help = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            String setIp = help.getStringValue("setIp");
            String setIpPort = help.getStringValue("setIpPort");
            // On first run, a stored IP and port together form a one-entry tcp list and trigger a
            // logout followed by a login; if either is empty, the list comes from GetVoipBiz.
            if (!StringUtil.stringEmpty(setIp) && !StringUtil.stringEmpty(setIpPort)) {
                SipServerInfo apppoint_serverInfo = new SipServerInfo(setIp, setIpPort, "tcp", false);
                sipServerInfos.add(apppoint_serverInfo);
                logoutSip();
                loginSip();
                AppLogs.printLog("登录固定IP成功：");

            } else {
                sipServerInfos = new GetVoipBiz().parseVoipList(gender);
                AppLogs.printLog("");
            }
        } else {
            AppLogs.printLog("");
            sipServerInfos = new GetVoipBiz().parseVoipList(gender);
        }
        // After the reset above this is 0, so the first entry becomes serverInfo; any exception
        // here is swallowed and leaves the server unchanged.
        int selectServerIndex = SERVER_SelectIndex + 1;
        try {
            if (sipServerInfos != null && sipServerInfos.size() > selectServerIndex && sipServerInfos.get(selectServerIndex) != null) {
                serverInfo = sipServerInfos.get(selectServerIndex);//切换服务器
                SERVER_SelectIndex++;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获得Pjsip 配置文件数据
     */
    public void setNewVoiceAdaper() {
        // A saved configuration string is used only when it is non-empty and not "{}"; its fields
        // p1 to p20 map in order onto the same settings that SetAudioConfigByJsonObject fills.
        String configInfo = help.getStringValue("voice_adapter_new");
        if (!StringUtil.stringEmpty(configInfo) && !configInfo.equals("{}")) {
            AppLogs.printLog("", "PJ获取适配方法:" + configInfo);
            try {
                AudioConfigInfo audioConfigInfo = new Gson().fromJson(configInfo, AudioConfigInfo.class);
                MyAudioMng.audioConfig.setAudioRecordSampleRate(audioConfigInfo.getP1());
                MyAudioMng.audioConfig.setAudioPlaySampleRate(audioConfigInfo.getP2());
                MyAudioMng.audioConfig.setSpeakAudioModeConfType(audioConfigInfo.getP3());
                MyAudioMng.audioConfig.setSpeakAudioRoute(audioConfigInfo.getP4());
                MyAudioMng.audioConfig.setSpeakEnabledAEC(audioConfigInfo.getP5());
                MyAudioMng.audioConfig.setSpeakAECTailLen(audioConfigInfo.getP6());
                MyAudioMng.audioConfig.setSpeakEnablePlayAgc(audioConfigInfo.getP7());
                MyAudioMng.audioConfig.setSpeakEnableRecordAgc(audioConfigInfo.getP8());
                MyAudioMng.audioConfig.setSpeakPlayExtraAmp(audioConfigInfo.getP9());
                MyAudioMng.audioConfig.setSpeakRecordExtraAmp(audioConfigInfo.getP10());
                MyAudioMng.audioConfig.setInsideAudioModeConfType(audioConfigInfo.getP11());
                MyAudioMng.audioConfig.setInsideAudioRoute(audioConfigInfo.getP12());
                MyAudioMng.audioConfig.setInsideEnabledAEC(audioConfigInfo.getP13());
                MyAudioMng.audioConfig.setInsideAECTailLen(audioConfigInfo.getP14());
                MyAudioMng.audioConfig.setInsideEnablePlayAgc(audioConfigInfo.getP15());
                MyAudioMng.audioConfig.setInsideEnableRecordAgc(audioConfigInfo.getP16());
                MyAudioMng.audioConfig.setInsidePlayExtraAmp(audioConfigInfo.getP17());
                MyAudioMng.audioConfig.setInsideRecordExtraAmp(audioConfigInfo.getP18());

                MyAudioMng.audioConfig.setSpeakAudioPlayStreamType(audioConfigInfo.getP19());
                MyAudioMng.audioConfig.setInsideAudioPlayStreamType(audioConfigInfo.getP20());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {// 如果没有保存的配置，则从assets文件读取
            InputStream is = null;
            try {
                // System info string that each asset key is matched against.
                String info = AppTool.GetSystemInfo();
                is = ApplicationBase.instance.getAssets().open("voiceadaper", AssetManager.ACCESS_STREAMING);
                if (is != null) {
                    String adapterJson = AppTool.getFileDataString(is);
                    JSONObject jsonobject = new JSONObject(adapterJson);

                    Iterator<String> iter = jsonobject.keys();

                    for (; iter.hasNext(); ) {
                        String name = iter.next();
                        // Each key is used as a regex prefix, so a key "ABC" matches info
                        // "ABC-123"; every matching key is applied in iteration order, and a later
                        // match overwrites earlier values.
                        if (info.matches("" + name + ".*")) {
                            SetAudioConfigByJsonObject(jsonobject
                                    .getJSONObject(name));
                        }
                    }

                    is.close();
                }
            } catch (Exception e1) {
                // On any failure while reading or parsing, the stream is closed and the audio
                // config keeps whatever was already applied.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e2) {

                    }
                }
            }
        }
        // 完成适配参数的设定
        Constants.getM_pjSipHelper().ReSetSoundParam();
    }

    public void clearLog() {
        synchronized (sb) {
            sb.delete(0, sb.length());
        }
    }

    /**
     * 发起呼叫时的超时计时
     */
    public void setImTimeOut() {

        // Set to 30 ticks. The first tick comes after one second and then one each second; the
        // counter reaches 0 after 30 ticks but only fires on the 31st, at -1, about 31 seconds in.
        // Each call state 61 adds 15 more.
        M_OUTTIME = 10 + 20;
        m_call_startTime = System.currentTimeMillis();
        // The earlier timer is cancelled so only one countdown can broadcast a timeout.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                M_OUTTIME--;
                if (M_OUTTIME < 0) {
                    // 通知呼叫超时
                    BroadcastSender.sendWakeBroadcast();
                    // 取消定时器
                    CancelTimer();
                }
            }
        };

        timer.schedule(task, 1000, 1000);
    }

    /**
     * 取消Timer
     */
    public static void CancelTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
        }

    }

    /**
     * 来电回调处理
     *
     * @param callerID     来电号
     * @param callerName   来电名称
     * @param incomingCallId 来电CallID
     * @param calltype     来电类型
     * @param isSipIn      是否为SIP呼入
     * @return false
     */
    public boolean onIncomingCallNotifyState(boolean isSipIn, String callerID, String callerName, String incomingCallId, String calltype,String dataJson) {
        // Video and video-match calls count as type 2; every other calltype counts as type 1.
        int netCallType = CallTypeEnum.VIDEO.getValue().equals(calltype)||CallTypeEnum.VIDEO_MATCH.getValue().equals(calltype)? 2: 1;
        // If any of these busy flags is set, the call is handed off or rejected and never reaches
        // the incoming-call broadcast below.
        if (PreferenceStore.getInstance().getBoolean4("login_KEY_IS_TEENAGES_MODEL",false)
                || ApplicationBase.loggedInFlag
                || ApplicationBase.imReady
                || CommonUtils.canStartRtcStreaming(true)
                || ApplicationBase.callReady
                || CommonUtils.isImConnected(true)
                || ApplicationBase.chatReady) {
            // A SIP call arriving during an active AV call is answered on the SIP side with a
            // fixed code, which turns it away.
            if (isSipIn&&AVChatManager.getInstance().isInCall()) {
                getInstance().answerCall(486);
            } else {
                // A non-SIP call whose mode is unavailable is hung up; otherwise a matching
                // voice-chat call with this caller is started as outgoing, and anything else goes
                // to DorrerelInterface with the fixed code and the call type.
                if (!isSipIn && !AVChatManager.getInstance().isCallModeAvailable(netCallType)) {
                    //非sip来电
                    AVChatManager.getInstance().hangUpCall(null,false,false);
                }else{
                    boolean voighChatCalling = ApplicationBase.callReady && GameCallManager.getInstance().isCallingWith(calltype,callerID);
                    if(voighChatCalling){
                        GameCallManager.getInstance().startOutgoingCall(callerID);
                    }else{
                        DorrerelInterface.answerCall(486, netCallType);
                    }
                }
            }
            return false;
        }

        // Game-call types that get past the busy checks are still turned away through
        // DorrerelInterface.
        if(GameCallManager.getInstance().isGameCallType(calltype)){
            DorrerelInterface.answerCall(486, netCallType);
            return false;
        }

        AppLogs.printLog("", "PJ回调onIncomingCallNotify():" + callerID + "===" + callerName);

        isCalling = true;
        Logger2.debug("SipManager", "", "callerID:" + callerID);

        //记录CallID
        if (StringUtils2.isBlank(incomingCallId)) {
            BuglyHelper.reportHint("CallID为空跟踪记录", "incomingCallId为空,callerID:"+callerID);
        }
        currentCallId = incomingCallId;

        // Only SIP calls switch AVChatManager to audio or video model 0, depending on the type
        // computed above.
        if(isSipIn){
            if (netCallType == 1) {
                AVChatManager.getInstance().setAudioModel(0);
            } else {
                AVChatManager.getInstance().setVideoModel(0);
            }
        }
        BroadcastSender.sendIncomingCallBroadcast(callerID, callerName, incomingCallId, calltype);
        return false;
    }

    /**
     * 呼叫状态回调
     */
    public boolean onCallNotifyState(final int regState, final String call_id) {
        // Every state except 9 clears isCalling. State 61 adds 15 seconds to the running countdown
        // without stopping it; every other state, including 9, cancels the timer. The state is
        // always broadcast.
        if (regState != 9) {
            isCalling = false;
        }

        switch (regState) {
            case 61:
                M_OUTTIME += 15;
                break;
            default:    //其他状态取消超时计时
                CancelTimer();
                break;
        }
        BroadcastSender.sendCallStateBroadcast(regState);
        return false;
    }

    private void switchThread(final Intent intent) {
        // Off the main thread the dispatch is posted to the main looper; on the main thread it
        // runs at once and a hint is reported.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ChatCallbackRegistry.getInstance().dispatch(ApplicationBase.instance, intent);
                }
            });
        } else {
            Logger2.debug(TAG, "", "主线程，不需要线程切换");
            ChatCallbackRegistry.getInstance().dispatch(ApplicationBase.instance, intent);
            BuglyHelper.reportHint("", "主线程，不需要线程切换");
        }
    }
}
