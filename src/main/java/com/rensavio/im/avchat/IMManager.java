/*
 * Chooses which messaging channel is active by keeping a type string and four send/receive
 * switches in PreferenceStore, and drives init and login of the imService and zenteDex services
 * that ARouter supplies. applyImType writes the type and its switches, then starts the matching
 * init path. switchImType calls it when an outside caller asks for a different type, and
 * correctImType calls it when the stored switches or the live readiness checks disagree with the
 * stored type. Init work is moved onto the main looper, and the static yxInitialized and
 * sipInitialized flags stop initNim, initYunxin and initPj from repeating. Login goes through
 * loginWithTarget, which posts a LoginTask; its LoginCallback may repost the task with a growing
 * delay.
 */
package com.rensavio.im.avchat;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.msg.RensaVioMessageExt;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.im.data.msg.ObdaRioSipStatus;
import com.rensavio.im.data.msg.ObdaRioUserStatus;
import com.rensavio.im.service.ImServiceImpl;
import com.rensavio.im.service.ObserverMessage;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nimlib.sdk.NotificationFoldStyle;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.util.NIMUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class IMManager {

    public static final String TAG = "RensaVioIMManager";
    /**
     * Static so LoginCallback can clear it on error code 666 and make initYx run its init again.
     * initYx returns early while it is set, and initYxOnMainThread skips initNim and initYunxin
     * while it is set.
     */
    public static boolean yxInitialized;
    /**
     * Once set, initPj skips zenteDex.initPj(true) but still starts loginYx on a new thread.
     */
    public static boolean sipInitialized;
    /**
     * Volatile so that getInstance's double-checked locking never hands out a reference before
     * construction has finished.
     */
    private static volatile IMManager instance;
    private static Context appContext;
    /**
     * Same cap that LoginCallback applies as a literal when it doubles loginInterval.
     */
    private static final int MAX_LOGIN_INTERVAL = 32000;
    /**
     * Shared by all login attempts. LoginCallback decrements it on every error that has
     * retryOnFail set and schedules a retry only while the value before the decrement is above
     * zero, so starting from 8 at most eight delayed retries are ever posted.
     */
    static final AtomicInteger loginRetryCount = new AtomicInteger(8);
    //服务
    ImServiceImpl imService = (ImServiceImpl) ARouter.getInstance().build("/im/IMModuleServiceImpl").navigation();
    /**
     * Resolved once, when the instance is built. It is used for both init paths, the pj login
     * flag, isLoggedIn and sendYxCommand.
     */
    private IObdarioModuleSeivice zenteDex = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();

    /**
     * Holds the last checkYxFallback result recorded by refreshYxState.
     */
    private boolean yxReady = true;
    /**
     * Overwritten from PreferenceStore on every getImType call, so the stored preference, not this
     * field, decides the type.
     */
    private String imTypeCurrent = "0";

    public boolean sipEnabled = true;
    /**
     * Delay in ms before the next posted login retry. It is shared by every LoginTask and doubled
     * by LoginCallback after each retry, e.g. 2000, 4000, 8000, 16000, 32000, then 32000 again.
     */
    int loginInterval = 2000;

    /**
     * Logs only the notify type of the first team in each non-empty batch and ignores null or
     * empty lists.
     */
    private Observer<List<Team>> teamObserver = new Observer<List<Team>>() {
        @Override
        public void onEvent(List<Team> teams) {
            if (teams == null || teams.isEmpty()) {
                return;
            }
            Logger2.debug(TAG,"teams:"+teams.get(0).getMessageNotifyType());
        }
    };


    /**
     * Builds NIM options from stored flags. Background awake stays disabled unless
     * common_KEY_YX_ENABLE_AWAKE is "1". Storage moves to the nim folder under the cache dir only
     * on API levels above Q and only when common_KEY_YX_USE_CACHE_LOG is "1". Logging is on when
     * the key is unset and off when it holds anything other than "1".
     */
    public static SDKOptions getSdkOptions() {
        SDKOptions options = new SDKOptions();
        applyStatusBarConfig(options);
        //云信后台唤醒，默认关闭
        options.disableAwake = !"1".equals(PreferenceStore.getInstance().getStringValue("common_KEY_YX_ENABLE_AWAKE","0"));

        options.mixPushConfig = createMixPushConfig();

        //Android 10 以上按配置把云信存储目录放到缓存目录
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && "1".equals(PreferenceStore.getInstance().getStringValue("common_KEY_YX_USE_CACHE_LOG",""))){
            // getContext falls back to GlobalConfig.appContext; if the cache dir is missing, the
            // SDK's default storage path stays.
            File cacheDir = getContext().getCacheDir();
            if (cacheDir != null && cacheDir.exists()) {
                options.sdkStorageRootPath = cacheDir.getAbsolutePath()+"/nim";
            }
        }

        // 是否启动附件预下载
        options.preloadAttach = true;

        // Thumbnails are half the screen width, e.g. 1080 px gives 540.
        options.thumbnailSize = DensityUtils.getScreenWidth(GlobalConfig.appContext)/ 2;
        options.openLog = "1".equals(PreferenceStore.getInstance().getStringValue("common_KEY_YX_OPEN_LOG","1"));
        return options;
    }

    /**
     * Folded notifications with a badge, which still show during down time, and a green LED
     * blinking 1000 ms on and 1500 ms off.
     */
    private static StatusBarNotificationConfig createStatusBarConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationSound = "android.resource://com.netease.nim.demo/raw/msg";
        config.notificationFolded = true;
        config.notificationFoldStyle = NotificationFoldStyle.ALL;
        config.downTimeEnableNotification = true;
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        config.showBadge = true;
        return config;
    }

    /**
     * Lazily falls back to GlobalConfig.appContext when setContext was never called; it can still
     * return null if neither has been set.
     */
    public static Context getContext() {
        if(appContext == null){
            appContext = GlobalConfig.appContext;
        }
        return appContext;
    }


    public static void setContext(Context context) {
        appContext = context;
    }

    public static IMManager getInstance() {
        if (instance == null) {
            synchronized (IMManager.class) {
                if (instance == null) {
                    instance = new IMManager();
                }
            }
        }
        return instance;
    }

    private static void applyStatusBarConfig(SDKOptions options) {
        options.statusBarNotificationConfig = createStatusBarConfig();
    }

    private static MixPushConfig createMixPushConfig() {
        MixPushConfig config = new MixPushConfig();
        config.hwAppId = "YOUR_HUAWEI_APP_ID";
        config.hwCertificateName = "huawei_7";
        config.vivoCertificateName = "vivo_7";
        config.oppoAppId = "YOUR_OPPO_APP_ID";
        config.oppoAppKey = "YOUR_OPPO_APP_KEY";
        config.oppoAppSercet = "YOUR_OPPO_APP_SECRET";
        config.oppoCertificateName = "oppo_7";
        config.xmAppId = "YOUR_XIAOMI_APP_ID";
        config.xmAppKey = "YOUR_XIAOMI_APP_KEY";
        config.xmCertificateName = "xiaomi_7";
        config.mzAppId = "YOUR_MEIZU_APP_ID";
        config.mzAppKey = "YOUR_MEIZU_APP_KEY";
        config.mzCertificateName = "meizu_7";
        // 荣耀
        config.honorCertificateName = "honor_7";
        return config;
    }

    /**
     * checkYxFallback may reapply type "1" as a side effect; the room is left only when it returns
     * true.
     */
    public void exitChatRoom(String roomId) {
        if(checkYxFallback())
            imService.exitChatRoom(roomId);
    }

    /**
     * 本地收发开关与当前IM类型不一致时，重新应用一次当前类型
     */
    public void correctImType(){
        // Each type expects a fixed pair of stored sip switches and a fixed pair of live states
        // (isSipReady, checkLoggedIn). "0": switches on, both live false. "1": switches off, both
        // live true. "2": switches on, isSipReady false, checkLoggedIn true. "4": switches on,
        // isSipReady true, checkLoggedIn false. Any mismatch reapplies the same type; unknown
        // types are left alone.
        String _imType = getInstance().getImType();
        boolean needReApply = false;
        if("0".equals(_imType)){
            if(!(getInstance().isSipReceiveEnabled()) || !(getInstance().isSipSendEnabled())){
                needReApply = true;
            }else if(getInstance().isSipReady() ||  getInstance().checkLoggedIn()){
                needReApply = true;
            }
        }else if("1".equals(_imType)){
            if(getInstance().isSipReceiveEnabled() || getInstance().isSipSendEnabled()){
                needReApply = true;
            }else if(!(getInstance().isSipReady()) || !(getInstance().checkLoggedIn())){
                needReApply = true;
            }
        }else if("2".equals(_imType)){
            if(!(getInstance().isSipReceiveEnabled()) || !(getInstance().isSipSendEnabled())){
                needReApply = true;
            }else if(getInstance().isSipReady() || !(getInstance().checkLoggedIn())){
                needReApply = true;
            }
        }else if("3".equals(_imType)){
            // E.g. for "3" sip receive must be on and sip send off, and both live checks must be
            // true; sip send stored as true forces a reapply.
            if(!(getInstance().isSipReceiveEnabled()) || (getInstance().isSipSendEnabled())){
                needReApply = true;
            }else if(!(getInstance().isSipReady()) || !(getInstance().checkLoggedIn())){
                needReApply = true;
            }
        }else if("4".equals(_imType)){
            if(!(getInstance().isSipReceiveEnabled()) || !(getInstance().isSipSendEnabled())){
                needReApply = true;
            }else if(!(getInstance().isSipReady()) || (getInstance().checkLoggedIn())){
                needReApply = true;
            }
        }
        if(needReApply){
            // Snapshot taken before reapplying, so the report shows the state before and after.
            String oldInfo = getImInfo();
            applyImType(_imType);
            BuglyHelper.reportCommonException("纠正一次,纠正前:"+oldInfo+",纠正后:"+getImInfo());
        }
    }

    public void switchImType(String imType) {
        logDebug("IM类型",imType);
        // Checked here for an early exit and again inside the main-thread work, because a posted
        // run may start after another caller has already applied the same type.
        if(getImType().equals(imType)){
            return;
        }
        logDebug("IM类型","有变化:"+imType);
        // Off the main thread the work is posted to the main looper, so the login check and
        // applyImType run there in both branches.
        if(Looper.myLooper() != Looper.getMainLooper()){
            logDebug("im切换","子线程");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Nothing is applied while zenteDex reports the user as not logged in; the
                    // request is dropped, not queued.
                    if(!zenteDex.isLoggedIn()){//未登录
                        return;
                    }
                    if(!getImType().equals(imType)){
                        applyImType(imType);
                    }
                }
            });
        }else{
            if(!zenteDex.isLoggedIn()){//未登录
                return;
            }
            if(!getImType().equals(imType)){
                applyImType(imType);
            }
        }

    }

    /**
     * Synchronized so that concurrent callers don't interleave their preference writes. The type
     * and its four switches are written before init starts, so code run by initPj or
     * initYxOnMainThread reads the new values. Sip/yx switches per type: "0" sip only; "1" yx
     * only; "2" sip both, yx send only; "3" sip receive only, yx both; "4" sip both, yx receive
     * only. Any other value changes nothing.
     */
    public synchronized void applyImType(String imType) {
        switch (imType){
            case "0":
                PreferenceStore.getInstance().putString("im_KEY_IM_TYPE_CURRENT", imType);
                PreferenceStore.getInstance().putBoolean("im_KEY_IM_SIP_SEND_ENABLE", true);
                PreferenceStore.getInstance().putBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", true);
                PreferenceStore.getInstance().putBoolean("im_KEY_IM_YX_SEND_ENABLE", false);
                PreferenceStore.getInstance().putBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", false);
                initPj();
                break;
            case "1":
                PreferenceStore.getInstance().putString("im_KEY_IM_TYPE_CURRENT", imType);
                PreferenceStore.getInstance().putBoolean("im_KEY_IM_YX_SEND_ENABLE", true);
                PreferenceStore.getInstance().putBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", true);
                PreferenceStore.getInstance().putBoolean("im_KEY_IM_SIP_SEND_ENABLE", false);
                PreferenceStore.getInstance().putBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", false);
                // Only type "1" clears the pj login flag; the paths through initPj set it again
                // via loginYx.
                zenteDex.setPjLogin(false);
                initYxOnMainThread();
                break;
            case "2":
                PreferenceStore.getInstance().putString("im_KEY_IM_TYPE_CURRENT", imType);
                PreferenceStore.getInstance().putBoolean("im_KEY_IM_SIP_SEND_ENABLE", true);
                PreferenceStore.getInstance().putBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", true);
                PreferenceStore.getInstance().putBoolean("im_KEY_IM_YX_SEND_ENABLE", true);
                PreferenceStore.getInstance().putBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", false);
                initYxOnMainThread();
                break;
            case "3":
                PreferenceStore.getInstance().putString("im_KEY_IM_TYPE_CURRENT", imType);
                PreferenceStore.getInstance().putBoolean("im_KEY_IM_SIP_SEND_ENABLE", false);
                PreferenceStore.getInstance().putBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", true);
                PreferenceStore.getInstance().putBoolean("im_KEY_IM_YX_SEND_ENABLE", true);
                PreferenceStore.getInstance().putBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", true);
                initYxOnMainThread();
                break;
            case "4":
                PreferenceStore.getInstance().putString("im_KEY_IM_TYPE_CURRENT", imType);
                PreferenceStore.getInstance().putBoolean("im_KEY_IM_SIP_SEND_ENABLE", true);
                PreferenceStore.getInstance().putBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", true);
                PreferenceStore.getInstance().putBoolean("im_KEY_IM_YX_SEND_ENABLE", false);
                PreferenceStore.getInstance().putBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", true);
                initPj();
                // Type "4" starts both channels: pj init first, then yx init and login.
                initYxOnMainThread();
                break;
        }
    }

    /**
     * 云信初始化，只执行一次，在主线程完成
     */
    final void initYx() {
        logDebug("云信初始化","准备初始化云信==============================>");
        if(yxInitialized){
            return;
        }
        // Off the main thread the init calls are posted to the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            logDebug("云信初始化","子线程");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    logDebug("云信初始化","主线程:"+ ActivityUtils.getTopActivityName());
                    imService.initNim();
                    zenteDex.initYunxin();

                }
            });
        }else{
            logDebug("云信初始化","主线程");
            imService.initNim();
            zenteDex.initYunxin();
        }
        logDebug("云信初始化","初始化云信完成==============================>");
        // Set right after posting, before the posted init has run, so a second call in between
        // returns early instead of posting a second init.
        yxInitialized = true;
    }


    /**
     * Unlike initYx, this always ends in loginIM(), i.e. login(true, true), whether or not init
     * was needed, and runs all of it on the main thread.
     */
    private void initYxOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            logDebug("云信初始化","子线程");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    logDebug("云信初始化","主线程:"+ ActivityUtils.getTopActivityName());
                    if(!yxInitialized){
                        imService.initNim();
                        zenteDex.initYunxin();
                    }
                    yxInitialized = true;
                    loginIM();
                }
            });
        }else{
            if(!yxInitialized){
                imService.initNim();
                zenteDex.initYunxin();
            }
            yxInitialized = true;
            loginIM();
        }
    }

    public void initPj() {
        // Off the main thread the pj init is posted to the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            logDebug("pj初始化","子线程");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    logDebug("pj初始化","主线程:"+ ActivityUtils.getTopActivityName());
                    if(!sipInitialized){
                        //pj 初始化
                        zenteDex.initPj(true);
                    }
                    sipInitialized = true;
                        // The pj login flag is set on a fresh background thread after init has
                        // been handed to zenteDex.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                loginYx();
                            }
                        }).start();
                }
            });
        }else{
            logDebug("pj初始化","主线程");
            if(!sipInitialized){
                //pj 初始化
                zenteDex.initPj(true);
            }
            sipInitialized = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loginYx();
                    }
                }).start();
        }
    }

    /**
     * Only sets zenteDex's pj login flag to true; initPj calls it on a background thread.
     */
    public void loginYx() {
        zenteDex.setPjLogin(true);

    }
    /**
     * @param retryOnFail 是否需要失败后循环重试
     */
    public void loginIM(boolean retryOnFail) {
        // Passes isExistingUser false, so LoginTask skips the query when the user is already
        // online.
        login(retryOnFail, false);
    }

    public void loginIM() {
        // Retries on failure and passes isExistingUser true, so LoginTask sends the query even
        // when the user is already online.
        login(true,true);
    }

    /**
     * Alias for loginIM(retryOnFail).
     */
    public void login(boolean retryOnFail) {
        loginIM(retryOnFail);
    }

    public void login(boolean retryOnFail, boolean isExistingUser) {
        loginWithTarget(retryOnFail, isExistingUser,"");
    }

    /**
     *
     * @param retryOnFail 登录失败是否定时重试
     * @param isExistingUser
     * @param loginTarget 登录成功后发送的事件 为空不发送
     */
    public void loginWithTarget(boolean retryOnFail , boolean isExistingUser , String loginTarget) {
        // Checked here and again in LoginTask.run, because the user may log out before the posted
        // task runs; a blank id or token means nothing is posted.
        final String userId = UserSession.getInstance().getUserId();
        final String appKey = UserSession.getInstance().getUserToken();
        if (!StringUtils2.isBlank(userId) && !StringUtils2.isBlank(appKey)) {
            // The same handler goes into the task, so LoginCallback can post delayed retries on
            // the main looper.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new LoginTask(this,isExistingUser, loginTarget,retryOnFail,handler));
        }
    }

    /**
     * Asks imService whether the current user id is online; LoginTask and both sync methods depend
     * on it.
     */
    public boolean checkImReady() {
        return imService.isOnline(UserSession.getInstance().getUserId());
    }

    public void sendMessage(String domainType,String toUid,String content,int contentType,RensaVioMessageExt rensaVioMessageExt){
        imService.sendMessage(domainType,toUid,"陌生",content,contentType,rensaVioMessageExt);
    }

    /**
     * 主进程且云信可用时初始化云信
     */
    public void initOnMainProcess(){
        // Yx init happens only in the app's main process and only when checkYxFallback passes,
        // which may itself reapply type "1".
        if(NIMUtil.isMainProcess(GlobalConfig.appContext) && checkYxFallback()){
            initYx();
        }
    }

    /**
     * Runs checkYxFallback, with its possible reapply of type "1", and caches the result.
     */
    public boolean refreshYxState() {
        yxReady = checkYxFallback();
        return yxReady;
    }


    public void syncImIfReady(){
        // Syncs only after yx init has been flagged and the current user is online.
        if(!yxInitialized){
            return;
        }
        if(!checkImReady()){
            return;
        }
        if(imService != null){
            imService.syncData();
        }
    }

    public void syncSipIfNeeded(){
        // Needs the current user online, then passes zenteDex's sip check result on to imService.
        if(!checkImReady()){
            return;
        }

        boolean success = zenteDex.checkSipState();
        imService.updateSipState(success);
    }

    /**
     * @return sip 收发都不可用且当前类型不是"0"时返回false
     */
    public boolean checkSipFallback() {
        // E.g. stored type "0" with both sip switches off is inconsistent, so "0" is reapplied,
        // which turns both switches back on and runs initPj, and true is returned; any other type
        // with both switches off gives false.
        if(!isSipReceiveEnabled() && !isSipSendEnabled()){
            if("0".equals(getImType())){
                logDebug("","避免异常情况，服务器下发sip,但是sip无法正常收发消息");

                applyImType("0");
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * @return 云信收发都不可用且当前类型不是"1"时返回false
     */
    public boolean checkYxFallback() {
        // Readiness here is live: isSipReady asks imService.isReceiveReady and checkLoggedIn asks
        // imService.isSendReady. Only when both fail does the stored type matter, and for "1" the
        // type is reapplied, which reruns initYxOnMainThread and login.
        if(isSipReady() || checkLoggedIn()){
            return true;
        }
        if("1".equals(getImType())){
            logDebug("","避免异常情况服务器下发云信，云信无法正常收发消息");
            applyImType("1");
            return true;
        }
        return false;
    }

    public boolean isImConnected() {
        return imService.isConnected();
    }

    public void logOutIM() {
        logDebug("logOutIM->","退出IM");
        // Login is disabled on imService before logout is called.
        imService.setLoginEnabled(false);
        imService.logout();
    }

    public void observeSipMessage(ObserverMessage<ObdaRioSipMessage> observer){
        if(imService != null){
            imService.observeSipMessage(observer);
        }
    }

    /**
     * 监听用户状态
     * @param observer
     */
    public void observeUserStatus(ObserverMessage<ObdaRioUserStatus> observer){
        // Each observe method registers with imService only when it is non-null.
        if(imService != null){
            imService.observeUserStatus(observer);
        }
    }

    public void observeSipStatus(ObserverMessage<ObdaRioSipStatus> observer){
        if(imService != null){
            imService.observeSipStatus(observer);
        }
    }
    public void observeSipMessages(ObserverMessage<List<ObdaRioSipMessage>> observer){
        if(imService != null){
            imService.observeSipMessages(observer);
        }
    }

    public boolean checkLoggedIn() {
        // Reports imService's send readiness; getImInfo records it as yx_send.
        return imService.isSendReady();
    }

    public void observeAvc(ObserverMessage<ObdarioAVCData> Message){
        imService.observeAvc(Message);
    }
    public void enterChatRoom(String roomId) {
        if(checkYxFallback())
            imService.enterChatRoom(roomId);
    }

    /** enterChatRoom under the name the chat room screens use. */
    public void enterYxChatRoom(String roomId) {
        enterChatRoom(roomId);
    }

    void logDebug(String fun,String msg){
        // Logs only when GlobalConfig.debugEnabled is set, as "RensaVio-" + fun, a line break,
        // then msg.
        if(!GlobalConfig.debugEnabled){
            return;
        }
        Logger2.info(TAG,"RensaVio-"+fun+"\n"+msg);
    }
    public String getImType() {
        // An unset preference reads as "0".
        imTypeCurrent = PreferenceStore.getInstance().getStringValue("im_KEY_IM_TYPE_CURRENT","0");
        return imTypeCurrent;
    }


    public boolean isSipSendEnabled(){
        // An unset switch reads as true, so both sip switches read on before the first
        // applyImType, which matches the switches for type "0".
        return PreferenceStore.getInstance().getBoolean("im_KEY_IM_SIP_SEND_ENABLE", true);
    }
    public boolean isSipReceiveEnabled(){
        return PreferenceStore.getInstance().getBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", true);
    }

    public boolean isSipReady(){
      return imService.isReceiveReady();
    }

    public void sendYxCommand(String type, String content, String yxAccount) {
        zenteDex.sendYxCommand(type,content,yxAccount);
    }

    public String getSessionInfo(int uid){
        return imService.getSessionInfo(uid);
    }

    public String getImInfo(){
        // JSON snapshot of the stored type, the sip switches, the two live checks and both init
        // flags, used in exception reports. On failure it returns "异常:" plus the message and sends
        // its own report.
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("im_type",getInstance().getImType());
            jsonObject.put("sip_receive",getInstance().isSipReceiveEnabled());
            jsonObject.put("sip_send",getInstance().isSipSendEnabled());
            jsonObject.put("yx_receive",getInstance().isSipReady());
            jsonObject.put("yx_send",getInstance().checkLoggedIn());
            jsonObject.put("sip",sipInitialized);
            jsonObject.put("yx",yxInitialized);

            result = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            result = "异常:"+e.getMessage();
            BuglyHelper.reportCommonException("getIMInfo()," +e.getMessage());
        }
        return result;
    }


    /**
     * Compact form: the type followed by six 0/1 digits in the order sip send, sip receive,
     * checkLoggedIn, isSipReady, sip init, yx init; e.g. type "2" with everything true except
     * isSipReady gives "2111011".
     */
    public String getInfoSample2(){
        String result = "";
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(getInstance().getImType())
                    .append(getInstance().isSipSendEnabled() ? 1 : 0)
                    .append(getInstance().isSipReceiveEnabled() ? 1 : 0)
                    .append(getInstance().checkLoggedIn() ? 1 : 0)
                    .append(getInstance().isSipReady() ? 1 : 0)
                    .append(sipInitialized ? 1 : 0)
                    .append(yxInitialized ? 1 : 0);
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            result = "异常:"+e.getMessage();
            BuglyHelper.reportCommonException("getInfoSample()," +e.getMessage());
        }
        return result;
    }

    public String getImAccount() {
        // Returns an empty string when imService could not be resolved.
        if(imService != null){
            return imService.getAccount();
        }
        return "";
    }

    public IObdarioModuleSeivice getZenteDex() {
        return zenteDex;
    }

    public ImServiceImpl getImService() {
        return imService;
    }

}
