/*
 * Exposes a static facade that routes messaging, login, ringing and call control either to
 * AVChatManager or to SipManager. Most call methods ask AVChatManager.isCallModeAvailable for a
 * mode number and otherwise fall back to SipManager, where a return value of 0 counts as success.
 * init comes first: it builds the MyCrpty server key, stores a hashed token in preferences and
 * sets up SIP when the fallback check allows. loginSip then stores credentials and, when online,
 * logs into IM on the main thread and fetches the VoIP server list on a worker thread before
 * logging into SIP.
 */
package com.dorrerel.interfaces;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.avchat.IMManager;
import com.rensavio.im.data.avc.CallExt;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.e0.display.DateUtil2;
import com.obdario.chat.asynctask.CheckCallVoipTask;
import com.obdario.chat.data.bean.CheckCallVoipBean;
import com.obdario.common.IMCommonManager;
import com.obdario.common.manager.ResourceManager;
import com.obdario.common.util.CommonUtils;
import com.dorrerel.contants.Constants;
import com.dorrerel.entity.SipServerInfo;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.http.NetState;
import com.dorrerel.service.CommonService;
import com.dorrerel.tools.AppLogs;
import com.dorrerel.tools.SharePreferenceHelp;
import com.calmevik.sip.GetVoipBiz;
import com.calmevik.sip.SipManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 商业逻辑对外接口
 */
 public class DorrerelInterface {
    /**
     * 广播消息监听
     *
     * @param rmi
     */
    public static void setMessageCallback(RecevierMessageInterface rmi) {
        // The same listener is registered with both managers, so messages arriving over SIP or
        // over IM reach rmi.
        SipManager.getInstance().setMessageCallBack(rmi);
        IMCommonManager.getInstance().setMessageInterface(rmi);
    }

    /**
     * 获取token
     *
     * @param spf
     * @param tokenc
     * @param apikey
     */
    public static void getToken(SharePreferenceHelp spf, String tokenc, String apikey) {
        // Bytes come from the platform default charset; tokenc is also kept in Constants.account.
        byte[] bb = (tokenc+apikey).getBytes();
        Constants.account=tokenc;
        int length = bb.length - 1;
        // Bubble sort in ascending order of signed byte values, so bytes of 0x80 and above sort
        // before ASCII; "ba" plus "c" becomes "abc". Empty input gives length -1 and the loops are
        // skipped.
        for (int i = 0; i < length; i++) {
            for (int j = 0; j < length; j++) {
                if (bb[j] > bb[j + 1]) {
                    byte temp = bb[j + 1];
                    bb[j + 1] = bb[j];
                    bb[j] = temp;
                }
            }
        }
        String dorrerelPasstoken = "";
        try {
            // ISO-8859-1 maps each sorted byte to one character, so the digest input keeps the
            // exact sorted byte order.
            dorrerelPasstoken = new String(bb, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Stored under "dorrerelPassApitoken".
        spf.setStringValue("dorrerelPassApitoken", MyCrpty.MD5(dorrerelPasstoken));
    }



    /** 获取服务器列表 */
    public static void getVoipList() {
        // Runs on a new thread because the server list is fetched through a blocking call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetVoipBiz gvb = new GetVoipBiz();
                List<SipServerInfo> ssis = gvb.getVoipList();
                if (ssis != null && ssis.size() > 0) {
                    // Requests the server IP list only when at least one server came back.
                    SipManager.getInstance().getServerIpList(1);
                }
                AppLogs.printLog("loginSip", "getVoipList");
                // SIP login happens whether or not the list is empty or null.
                SipManager.getInstance().loginSip();

            }
        }).start();
    }

    /**
     * 开启服务
     *
     * @param context
     */
    public static void init(Application context, String tokenc, String apikey) {
        // Builds the shared server key before anything else.
        MyCrpty.init();
        SharePreferenceHelp spf = SharePreferenceHelp.getInstance(context);
        getToken(spf, tokenc, apikey);
        // SIP is set up here only when the IM manager reports the SIP fallback; startMatch
        // performs the later setup when it is not.
        if (IMManager.getInstance().checkSipFallback()) {
            Constants.getM_pjSipHelper();//初始化全局常量
            IMManager.sipInitialized = true;
            SipManager.getInstance().initSip(Constants.getM_pjSipHelper());
        }
        if (checkCommonService()) {
            CommonService.startServiceState = "0";
                // Android 8.0 and later (above N_MR1) require startForegroundService to launch a
                // service from the background.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    context.startForegroundService(new Intent(context, CommonService.class));
                } else {
                    context.startService(new Intent(context, CommonService.class));
                }
        } else {
            // checkCommonService returns false, so this branch is the one taken and CommonService
            // is not started here.
            CommonService.startServiceState = "1";
        }
    }
    /**
     * loginIM is always run on the main looper, posted there when the caller is on another thread.
     */
    private static void loginYXIM() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Logger2.log("");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    IMManager.getInstance().loginIM();
                }
            });
        } else {
            Logger2.log("");
            IMManager.getInstance().loginIM();
        }
    }

    public static boolean checkCommonService() {
        return false;
    }

    public static boolean checkIICallService() {
        return false;
    }

    /**
     * 注销
     *
     * @param unRegister
     */
    public static void loginOut(boolean unRegister) {
        // IM logout happens only when unRegister is true and refreshYxState reports true, and it
        // runs on the main thread.
        if (IMManager.getInstance().refreshYxState() && unRegister) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        IMManager.getInstance().logOutIM();
                    }
                });
            } else {
                IMManager.getInstance().logOutIM();
            }
        }
        // Runs on the caller's thread, so when the IM logout was posted, SIP logout can finish
        // first.
        SipManager.getInstance().logoutSip();
    }


    /**
     * 发消息
     */
    public static int sendMessage(String to, String sipmessagetype, String messageContent) {
        // Same delegation as sendMessageByType.
        return SipManager.getInstance().sendMessageByType(to, sipmessagetype, messageContent);
    }

    public static int sendMessageByType(String toUserId, String sipmessagetype, String messageContent) {
        return SipManager.getInstance().sendMessageByType(toUserId, sipmessagetype, messageContent);
    }

    /**
     * 播放铃声
     *
     * @param callType
     */
    public static void playVoice(int callType, boolean isSelect, boolean is_two) {
        // Returns silently when the ring resource file is not available locally.
        File file = ResourceManager.getInstance().getLocalFile("call_ring_music");
        if (file == null) {
            return;
        }
        String ringPath = file.getAbsolutePath();
        AVChatManager.getInstance().updateAudioRoute(ringPath, callType, isSelect, is_two);
    }

    /**
     * 停止铃声
     *
     * @param callType
     */
    public static void stopVoice(int callType) {
        // Stops the AVChat module when the call mode is handled there; otherwise stops the SIP
        // ring.
        if (AVChatManager.getInstance().isCallModeAvailable(callType)) {
            AVChatManager.getInstance().stopModuleService();
        } else {
            SipManager.getInstance().stopRingVoice();
        }
    }

    /**
     * 接听音频
     *
     * @param answerMessageCode
     * @param callType
     */
    public static boolean answerCall(int answerMessageCode, int callType) {
        boolean isSuccess = false;
        if (AVChatManager.getInstance().isCallModeAvailable(callType)) {
            // 486 and 408 both hang up and differ only in the third flag; 200 accepts. Any other
            // code does nothing on this path but still returns true.
            if (answerMessageCode == 486) {
                AVChatManager.getInstance().hangUpCall(null, false, false);
            } else if (answerMessageCode == 408) {
                AVChatManager.getInstance().hangUpCall(null, false, true);
            } else if (answerMessageCode == 200) {
                AVChatManager.getInstance().acceptCall(null, null,true);
            }
            isSuccess = true;
        } else {
            // SIP receives only 200 or 486, so a code such as 603 is sent as 486.
            if (answerMessageCode != 200) {
                answerMessageCode = 486;
            }
            isSuccess = SipManager.getInstance().answerCall(answerMessageCode) == 0;
        }
        return isSuccess;
    }

    /**
     * 视频响应
     *
     * @param isSuccess
     * @param timeOut
     */
    public static boolean videoAnswerCall(int isSuccess, int timeOut) {
        boolean result = false;
        // Mode 2 is checked here; the AVChat path accepts without video and ignores isSuccess and
        // timeOut.
        if (AVChatManager.getInstance().isCallModeAvailable(2)) {
            AVChatManager.getInstance().acceptCall(null, null, false);
            result = true;
        } else {
            // Both arguments are passed through to SIP.
            result = SipManager.getInstance().videoAnswerCall(isSuccess, timeOut) == 0;
        }
        return result;
    }

    /**
     * 开启sip
     *
     * @param callType
     */
    public static void openSoft(int callType) {
        // Delegates to SipManager.receptionSystem with the call type.
        SipManager.getInstance().receptionSystem(callType);
    }

    /**
     * 关闭Sip
     */
    public static void closeSoft() {
        // Delegates to SipManager.backstageSystem.
        SipManager.getInstance().backstageSystem();
    }

    /**
     * 登录
     *
     * @param account
     * @param password
     * @param ip
     */
    public static void loginSip(String account, String password, String ip) {
        // Credentials are stored even when offline, while IM login and server list fetching need a
        // connection.
        SipManager.getInstance().setUserInfo(account, password, ip);
        if (NetState.checkNetConnection()) {
            if (IMManager.getInstance().checkYxFallback()) {
                loginYXIM();
            }
            // getVoipList finishes with a SIP login on its worker thread.
            getVoipList();
        }
    }

    /** 网络改变 */
    public static void netChange() {
        // Passes true to SipManager.netChange.
        SipManager.getInstance().netChange(true);
    }

    public static boolean checkIsOnLine() {
        return SipManager.getInstance().checkIsOnLine();
    }
    

    /**
     * 挂断
     *
     * @param isSelect
     */
    public static boolean endCall(int isSelect)
    {
        // The record-muted flag from AVChatManager is passed as the second argument of
        // endCall(int, boolean).
        boolean recordMuted = AVChatManager.getInstance().isRecordMuted();
        Logger2.log("" + recordMuted);
        return endCall(isSelect, recordMuted);
    }
    public static boolean endCall(int callType, boolean isVideo) {
        boolean isSuccess = false;
        // Resets the shared call timer before either path runs.
        DateUtil2.elapsedSeconds = 0;
        // When true, SIP endCall runs first and its result is discarded; success comes from the
        // branch below.
        if (isVideo) {
            SipManager.getInstance().endCall();
        }
        // Hangs up through AVChat and reports true without checking a result.
        if (AVChatManager.getInstance().isCallModeAvailable(callType)) {
            AVChatManager.getInstance().hangUpCall(null, false, false);
            isSuccess = true;
        } else {
            isSuccess = SipManager.getInstance().endCall() == 0;
        }
        return isSuccess;
    }

    /**
     * 开始呼叫
     *
     * @param to        对方的账号
     * @param callType  呼叫类型
     * @param attachExt 附加参数
     * @return
     */
    public static boolean startCall(String to, CallTypeEnum callType, CallExt attachExt) {
        boolean isSuccess = false;
        // Mode 1 is checked regardless of callType, and a null callType becomes AUDIO.
        if (AVChatManager.getInstance().isCallModeAvailable(1)) {
            if (callType == null) {
                callType = CallTypeEnum.AUDIO;
            }
            // Long.parseLong throws NumberFormatException when to is not a decimal number.
            AVChatManager.getInstance().startCall(callType, Long.parseLong(to), null, attachExt);
            isSuccess = true;
        } else {
            // SIP dials to as given, and 0 means success.
            isSuccess = SipManager.getInstance().makeCall(to) == 0;
        }
        return isSuccess;
    }

    /**
     * 开始匹配呼叫
     *
     * @return The state of make the call
     */
    public static boolean startMatch(final String to, String type, final boolean needCaptureVideo) {
        boolean isSuccess = false;
        // 只有是音频同时不是VOIP的匹配时
        if (AVChatManager.getInstance().isCallModeAvailable(1) && !CallTypeEnum.VOIP.getValue().equals(type)) {
            // Audio match over AVChat, used only for non-VOIP types while mode 1 is available.
            AVChatManager.getInstance().startCall(CallTypeEnum.AUDIO_MATCH, Long.parseLong(to), null, null);
            isSuccess = true;
        } else {
            // A VOIP type with VoIP model 2 requests call details from the server asynchronously,
            // so the method returns true before that request finishes.
            if (CallTypeEnum.VOIP.getValue().equals(type) && AVChatManager.getInstance().getVoipModel() == 2) {
                new CheckCallVoipTask(new AsyncTaskCallback<CheckCallVoipBean>() {
                    @Override
                    public void doAfterAscTaskSuccess(CheckCallVoipBean checkCallVoipBean) {
                        // Does nothing when the response or its data is missing or no audio call
                        // is active.
                        if (checkCallVoipBean == null || checkCallVoipBean.getData() == null || !CommonUtils.isAudioCallActive()) {
                            return;
                        }
                        // 解密后的手机号码
                        String mobile = MyCrpty.serverCrptyDecryp(checkCallVoipBean.getData().getMobile(), "liaobatealib_xxx");
                        // The mobile number is decrypted with a fixed key and passed with call id,
                        // room token and target to startVoipCall.
                        AVChatManager.getInstance().startVoipCall(to, checkCallVoipBean.getData().getCall_id(), checkCallVoipBean.getData().getRoom_token(),
                                mobile, checkCallVoipBean.getData().getTo());
                    }

                    @Override
                    public void dobeforeAscTask() {

                    }

                    // A failed request is reported to SIP listeners as notify state 8.
                    @Override
                    public void doAfterAscTaskError(ApiError apiError) {
                        // 申请失败
                        SipManager.getInstance().onCallNotifyState(8, "");
                    }
                }, to, needCaptureVideo ? "video" : "call").execute();
                isSuccess = true;
            } else {
                // Record muting is switched on before a SIP match call.
                AVChatManager.getInstance().setRecordMuted(true);
                // When SIP was not set up in init, initPj runs and the caller thread blocks for
                // 6000 ms before dialing.
                if (!IMManager.getInstance().checkSipFallback()) {
                    IMManager.getInstance().initPj();
                    SystemClock.sleep(6000);
                }
                // makeCall2 receives the type as well, and 0 means success.
                isSuccess = SipManager.getInstance().makeCall2(to, type) == 0;
            }
        }
        return isSuccess;
    }

    public static void setMicMute(boolean mute) {
        // Mic mute goes to AVChat when mode 1 is available, otherwise to SIP.
        if (AVChatManager.getInstance().isCallModeAvailable(1)) {
            AVChatManager.getInstance().setMicMuted(mute);
        }else {
            SipManager.getInstance().setMicMute(mute);
        }
    }

    /**
     * Speaker routing always goes through SIP, whatever the call mode.
     */
    public static void setSpeakerOn(boolean speakerOn) {
        SipManager.getInstance().setSpeakerOn(speakerOn);
    }

    /**
     * Always delegates to SipManager.setNewVoiceAdaper.
     */
    public static void setVoiceAdapter() {
        SipManager.getInstance().setNewVoiceAdaper();
    }
}
