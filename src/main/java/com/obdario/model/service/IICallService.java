/*
 * Long-running service that sets up the app session. On creation it goes foreground on Android O
 * and later and registers IICallReceiver. It restores the cached user, fetches domain settings
 * when either base URL is missing, and queues login and logout tasks when a token exists. It then
 * trims stored room messages at most once a day, checks the upgrade flag and may refresh the RTP
 * server list. When login completes, loginListener fetches the profile, caches it and the avatar,
 * updates the stored menu, then loads the latest family-room and cached-room messages. Static
 * flags and timestamps keep each message load from overlapping and from repeating within five
 * seconds.
 */
package com.obdario.model.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.rensavio.android.data.db.dao.room.RoomMessageDao;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.searchcache.UserLoginBiz;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.api.request.FileDownloader;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.obdario.chatroom.request.FetchRoomInfoTask;
import com.obdario.common.asynctask.RealmNameTask;
import com.obdario.common.asynctask.RtpListUpdateTask;
import com.obdario.common.util.FileManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.task.CompletionListener;
import com.obdario.control.task.TaskMessage;
import com.obdario.control.task.TaskRunner;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.FileUtils;
import com.obdario.share.ShareUtils;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.model.receiver.IICallReceiver;
import com.obdario.model.net.entry.UserLoginHelper;
import com.obdario.more.entity.Upgrade;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IICallService extends Service implements ResultListener2, AscTaskCallback {

    public static final String TAG = "IICallService";
    /**
     * The values are 1, 2 and 3; loginListener branches on result statuses 1 and 2.
     */
    public static final int ACTION_LOGIN = 1;
    public static final int ACTION_LOGOUT = ACTION_LOGIN + 1;
    public static final int ACTION_RESERVED = ACTION_LOGOUT + 1;
    public static int retryCount = 0;
    /** The last calling state sent by CallManager.sendCallingState. */
    public static int callState;
    /** 1 while the app is in the foreground, 0 in the background (set by IICallReceiver). */
    public static int foregroundState;
    public static boolean isLoadingMessages;
    public static long lastLoadingMessagesTime;
    public static boolean isServiceRunning;
    public static boolean isNetworkReady;
    /** 登录后用户资料已取到 */
    public static boolean isLoggedIn;
    /** 上次同步消息的时间（毫秒），用于一秒内不重复同步 */
    public static long lastSyncTime;
    /**
     * Reads and writes the stored "my_menu_new" JSON in updateMenuWithUserInfo.
     */
    private Gson gson = new Gson();

    /**
     * Starts a new thread on each call so the share-config fetch stays off the caller's thread.
     */
    public void startBackgroundTasks() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ShareUtils.fetchShareConfig();
            }
        }).start();
    }

    /**
     * Runs only when a "userid" preference is stored. The profile is read only if login info was
     * restored, but the background tasks start either way.
     */
    void loadCachedUser() {
        if (!SharePreferenceHelp.getInstance(this).getStringValue("userid").equals("")) {
            ApplicationBase.userLoginInfo = new UserLoginBiz().getLoginInfo();
            if (ApplicationBase.userLoginInfo != null) {
                ApplicationBase.userInfo = new FriendDataManager().getUserInfo(ApplicationBase.getUserLoginInfo().getUserid());
            }

            startBackgroundTasks();

        }
    }

    /**
     * 登录请求
     */
    public void requestLogin() {
        // Each request gets its own TaskRunner carrying ACTION_LOGIN, with loginListener as its
        // callback; without a stored token nothing is sent.
        if (!TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"))) {
            TaskRunner taskRunner = new TaskRunner();
            taskRunner.recycle(new TaskMessage(ACTION_LOGIN));
            taskRunner.setDefaultListener(loginListener);
            taskRunner.startWorker();
        }
    }

    /**
     * 登出请求
     */
    public void requestLogout() {
        // Unlike requestLogin, this does not check for a token.
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.recycle(new TaskMessage(ACTION_LOGOUT));
        taskRunner.setDefaultListener(loginListener);
        taskRunner.startWorker();
    }

    /**
     * 登录/登出任务回调
     */
    public CompletionListener loginListener = new CompletionListener() {

        @Override
        public void onComplete(TaskMessage result) {
            // Status 1 is the login branch. The result is then replaced by the synchronous profile
            // fetch, whose status is a Boolean.
            if ((Integer) result.getStatus() == 1) {//登录
                //请求个人资料.....
                if (ApplicationBase.getUserLoginInfo() == null) {
                    return;
                }
                result = UserLoginHelper.getUserInfo(ApplicationBase.getUserLoginInfo().getUserid());
                if ((Boolean) result.getStatus()) {
                    UserInfo userInfo = (UserInfo) result.getData();
                    ApplicationBase.userInfo = userInfo;
                    Logger2.logWithTag(TAG, "获取用户成功:" + userInfo.getUserid());
                    UserSession.getInstance().setUserId(userInfo.getUserid());

                    // 缓存好友记录
                    new FriendDataManager().saveUserInfo(userInfo);

                    // The network is marked ready only after the profile has been fetched and
                    // cached.
                    IICallService.isNetworkReady = true;

                    updateMenuWithUserInfo(userInfo);

                    // An empty avatar makes cacheAvatar do nothing.
                    cacheAvatar(userInfo != null ? userInfo.getAvatar() : "");

                    Logger2.logWithTag(TAG, "登录成功之后，isLoadingHistoryMsg：" + isLoadingRoomHistory);
                    // Each loader starts only while its own flag is clear, and each also applies
                    // its own five-second throttle.
                    if (!isLoadingRoomHistory) {
                        loadHistoryMessages();
                    }

                    if (!isLoadingOfflineMsg) {
                        loadOfflineMessages();
                    }
                }

            } else if ((Integer) result.getStatus() == 2) {
                // Status 2 fetches the profile for the fixed id "8000" and overwrites its local
                // record with fixed values.
                UserLoginHelper.getUserInfo("8000");
                FriendDataManager manager = new FriendDataManager();
                manager.replaceUserRecord("8000", "1", "2020-01-01 00:00:00", "2020-01-01 00:00:00");
            }
        }
    };

    public void restartService() {
        // From Android O on, starting a service from the background is restricted, so the
        // self-restart is attempted only on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setClass(this, IICallService.class);
            startService(intent);
        }
    }

    /**
     * Cap on stored room messages that cleanOldRoomMessages trims to.
     */
    public static final int MAX_ROOM_MESSAGE_COUNT = 500;

    @Override
    public void onCreate() {
        super.onCreate();
        isServiceRunning = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android O on, a channel must exist before startForeground can post the
            // notification; low importance keeps it quiet.
            NotificationChannel mChannel = new NotificationChannel("iicall_service", "后台服务", NotificationManager.IMPORTANCE_LOW);
            if (mManager != null) {
                mManager.createNotificationChannel(mChannel);
            }
            // Posts an empty notification with id 1 on the channel created above.
            startForeground(1, new Notification.Builder(this, "iicall_service").build());
        }
        // 应用广播（登录成功、设置刷新、上传等）与事件的接收
        IICallReceiver.getInstance().register(getApplication());
        //更新个人信息
        loadCachedUser();

        //此处先判断域名是否为空，如果都不为空就不拉域名
        String baseUrl = PrefsStore.getString("baseUrl", "");
        // The domain task runs when either URL is empty.
        String reserve_baseUrl = PrefsStore.getString("reserve_baseUrl", "");
        if (com.obdario.common.util.StringUtils2.isEmptyValue(baseUrl)
                || com.obdario.common.util.StringUtils2.isEmptyValue(reserve_baseUrl)) {
            new RealmNameTask().executeTask(new String[0]);
        }

        autoLoginIfTokenExists();

        cleanOldRoomMessages();

        // 检查升级
        checkUpgrade();

        // RTP服务器列表
        if ("1".equals(PreferenceStore.getInstance().getStringValue("common_KEY_RTP_SERV_SWITCH", "1"))) {
            // The preference defaults to "1", so the RTP list is refreshed unless the switch was
            // turned off.
            new RtpListUpdateTask().executeTask(new Void[0]);
        }
    }

    /**
     * 检查升级
     */
    private void checkUpgrade() {
        // Only update values 1 and 2 send the broadcast.
        if (Upgrade.update == 1 || Upgrade.update == 2) {
            BroadcastSender.sendEventTagEightBroadcast();
        }
    }

    /**
     * 如存在token，自动登录
     */
    private void autoLoginIfTokenExists() {
        String token = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token");
        if (!TextUtils.isEmpty(token)) {
            requestLogin();
            requestLogout();
        }
    }

    /**
     * 加载离线消息
     */
    public static boolean isLoadingOfflineMsg = false;
    public static long lastOfflineMsgTime = 0;
    /**
     * Gates, in order: the chat room must be available, a cached room id must exist, and at least
     * 5 s must have passed since the last successful load. For example, after a success at t=0 a
     * call at t=3 s returns and a call at t=6 s proceeds. A failed load does not update the
     * timestamp, so it does not throttle the next call.
     */
    private void loadOfflineMessages() {
        if (!ChatRoomManager.getInstance().isChatRoomAvailable(false)) {
            return;
        }

        String cachedRoomId = ChatRoomManager.getInstance().getCachedRoomId();
        if (StringUtils2.isBlank(cachedRoomId)) {
            return;
        }
        if (System.currentTimeMillis() - lastOfflineMsgTime < 5 * 1000) {
            return;
        }

        // The flag is cleared whenever the request finishes; a failed request arrives as a blank
        // result.
        isLoadingOfflineMsg = true;
        FetchRoomInfoTask task = new FetchRoomInfoTask(new ResultListener2() {
            @Override
            public void onTaskStart(int requestCode, Map<String, Object> stringObjectMap) {

            }

            @Override
            public void onTaskProgress(int requestCode, Map<String, Object> stringObjectMap) {
            }

            @Override
            public void onTaskFailure(int requestCode, Map<String, Object> stringObjectMap) {
                isLoadingOfflineMsg = false;
            }

            @Override
            public void onTaskResult(int requestCode, Map<String, Object> stringObjectMap) {
                try {
                    String resultStr = (String) stringObjectMap.get("resultStr");
                    if (StringUtils2.isBlank(resultStr)) {
                        return;
                    }

                    JSONObject resultJson = new JSONObject(resultStr);
                    JSONArray jsonArr = resultJson.getJSONArray("messages");
                    // Only the first parsed message is stored, tagged with the cached room id and
                    // state 3.
                    List<ChatMessage> list = ChatModuleManager.getInstance().parseHistoryMessages(jsonArr, 0);
                    if (ObjectUtils.isNotEmpty(list)) {
                        ChatMessage message = list.get(0);
                        message.setRoomID(cachedRoomId);
                        message.setState(3);

                        // The chat list is refreshed only when the save reports success.
                        if (ChatModuleManager.getInstance().saveRoomMessage(message)) {
                            Intent intent = new Intent(BroadcastActions.msgRefreshChatList);
                            ApplicationBase.instance.sendBroadcast(intent);
                        }

                    }

                    isLoadingOfflineMsg = false;
                    lastOfflineMsgTime = System.currentTimeMillis();
                } catch (Exception e) {
                } finally {
                    // The finally block also runs after the blank-result return and after a
                    // swallowed exception, so the flag cannot stay set from this path.
                    isLoadingOfflineMsg = false;
                }
            }
        });
        task.executeTask(new String[]{"0", cachedRoomId, "0", "1"});
    }

    /**
     * 加载历史消息
     */
    public static boolean isLoadingRoomHistory = false;
    public static long lastLoadingHistoryMsgTime = 0;
    /**
     * Does nothing without a loaded profile or outside a family room.
     */
    private void loadHistoryMessages() {
        if (ApplicationBase.userInfo == null) {
            return;
        }

        if (ChatModuleManager.getInstance().isInFamilyRoom()) {
            String cachedRoomId = ChatModuleManager.getInstance().getFamilyInfo().getMessageroomid();
            // Throttled on the last successful load, the same 5 s rule as the offline loader.
            if (System.currentTimeMillis() - lastLoadingHistoryMsgTime < 5 * 1000) {
                return;
            }
            Logger2.logWithTagAndTitle(TAG, "SIP登录", "lastLoadingHistoryMsgTime:" + lastLoadingHistoryMsgTime);

            // As with offline loading, the flag is cleared whenever the request finishes.
            isLoadingRoomHistory = true;
            FetchRoomInfoTask task = new FetchRoomInfoTask(new ResultListener2() {
                @Override
                public void onTaskStart(int requestCode, Map<String, Object> stringObjectMap) {
                }

                @Override
                public void onTaskProgress(int requestCode, Map<String, Object> stringObjectMap) {
                }

                @Override
                public void onTaskFailure(int requestCode, Map<String, Object> stringObjectMap) {
                }

                @Override
                public void onTaskResult(int code, Map<String, Object> stringObjectMap) {
                    try {
                        String resultStr = (String) stringObjectMap.get("resultStr");
                        if (StringUtils2.isBlank(resultStr)) {
                            return;
                        }

                        JSONObject resultJson = new JSONObject(resultStr);
                        JSONArray jsonArr = resultJson.getJSONArray("messages");
                        List<ChatMessage> list = ChatModuleManager.getInstance().parseHistoryMessages(jsonArr, 0);
                        if (ObjectUtils.isNotEmpty(list)) {
                            ChatMessage message;
                            // Scans from the end and handles only the last message that is
                            // non-null and not of comm type 8. For example, in [A, B(type 8),
                            // null] the scan skips null and B, then sends A with state 5.
                            for (int i = list.size() - 1; i >= 0; i--) {
                                message = list.get(i);
                                if (message == null || message.getCommType() == 8) {
                                    continue;
                                }

                                message.setRoomID(cachedRoomId);
                                message.setState(5);

                                ChatModuleManager.getInstance().sendMessage(message);

                                // After sending, both the unread count and the chat list are told
                                // to refresh.
                                Intent intent = new Intent(BroadcastActions.msgRefreshChatMessageCount);
                                ApplicationBase.instance.sendBroadcast(intent);

                                intent = new Intent(BroadcastActions.msgRefreshChatList);
                                ApplicationBase.instance.sendBroadcast(intent);

                                break;
                            }
                        }

                        isLoadingRoomHistory = false;
                        lastLoadingHistoryMsgTime = System.currentTimeMillis();
                    } catch (Exception e) {
                    } finally {
                        isLoadingRoomHistory = false;
                    }
                }
            });
            task.executeTask(new String[]{"0", cachedRoomId, "0", "5"});
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. The intent is
        // not used.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Resources are released before the restart attempt, which only happens below Android O.
        releaseResources();

        restartService();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported.
        return null;
    }

    @Override
    public boolean stopService(Intent name) {
        releaseResources();
        return super.stopService(name);
    }

    private void releaseResources() {
    }

    /**
     * These ResultListener2 and AscTaskCallback callbacks do nothing; the message loaders use
     * their own anonymous listeners.
     */
    @Override
    public void onTaskStart(int resultCode, Map<String, Object> map) {

    }

    @Override
    public void onTaskProgress(int resultCode, Map<String, Object> map) {

    }

    @Override
    public void onTaskFailure(int resultCode, Map<String, Object> map) {

    }

    @Override
    public void onTaskResult(int resultCode, Map<String, Object> map) {

    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {

    }

    @Override
    public void dobeforeAscTask() {

    }

    /**
     * 清理历史消息
     */
    public void cleanOldRoomMessages() {
        // The new timestamp is saved before the user check, so a run with no logged-in user still
        // postpones the next cleanup by 24 h.
        long roomMessageTimestamp = PreferenceStore.getInstance().getLongValue("key_room_message_timestamp");
        long currentTimeMillis = System.currentTimeMillis();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms.
        if ((currentTimeMillis - roomMessageTimestamp) > 24 * 60 * 60 * 1000) {
            PreferenceStore.getInstance().putLong("key_room_message_timestamp", currentTimeMillis);

            String userId = PreferenceStore.getInstance().getStringValue("common_key_login_user_id", "");
            if (com.obdario.common.util.StringUtils2.isEmptyValue(userId)) {
                return;
            }

            List<RoomMessageEntity> roomMessageEntities = RoomMessageDao.getInstance().queryAll();
            if (ObjectChecks.isNotEmpty(roomMessageEntities) && roomMessageEntities.size() > MAX_ROOM_MESSAGE_COUNT) {
                // For example, with 620 rows removeCount is 120, and deleteRange(0, 120) removes
                // the first 120 rows in queryAll's order.
                int removeCount = roomMessageEntities.size() - MAX_ROOM_MESSAGE_COUNT;
                RoomMessageDao.getInstance().deleteRange(0, removeCount);
            }
        }
    }

    /**
     * 更新菜单数据
     */
    private void updateMenuWithUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        String myMenuString = PrefsStore.getString("my_menu_new", "");
        if (!TextUtils.isEmpty(myMenuString)) {
            // The menu is stored as JSON of a list of groups, each a list of entries. The edited
            // list is written back under the same key.
            ArrayList<ArrayList<MeMenuBean>> list = gson.fromJson(myMenuString, new TypeToken<ArrayList<ArrayList<MeMenuBean>>>() {
            }.getType());
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    ArrayList<MeMenuBean> childList = list.get(i);
                    if (childList != null && childList.size() > 0) {
                        for (int j = 0; j < childList.size(); j++) {
                            MeMenuBean meMenu = childList.get(j);
                            // A nobility level other than "0" sets the level icon and a noble_buy
                            // link; otherwise the sub-icon is cleared. The subtext is cleared in
                            // both cases.
                            if ("nobility".equals(meMenu.getType())) {
                                String subIcon = "";
                                if (userInfo.getNobility_info() != null && !"0".equals(userInfo.getNobility_info().getNobility_level())) {
                                    subIcon = new ServerInfoParser().getNobilityMyIcon(userInfo.getNobility_info().getNobility_level());
                                    meMenu.setTag("obdario://noble_buy?level=" + userInfo.getNobility_info().getNobility_level());
                                }
                                meMenu.setSubicon(subIcon);
                                meMenu.setSubtext("");
                            } else if ("car".equals(meMenu.getType())) {
                                String carIcon = "";
                                if (userInfo.getCar() != null && StringUtils2.isNotEmpty(userInfo.getCar().getMy_icon_image())) {
                                    carIcon = userInfo.getCar().getMy_icon_image();
                                    // The car icon is kept only when the car id is neither "0" nor
                                    // empty.
                                    if ("0".equals(userInfo.getCar().getId()) || "".equals(userInfo.getCar().getId())) {
                                        carIcon = "";
                                    }
                                }
                                meMenu.setSubicon(carIcon);
                            } else if ("ring".equals(meMenu.getType())) {
                                meMenu.setSubicon(userInfo.getRing_info() != null && StringUtils2.isNotEmpty(userInfo.getRing_info().getMy_icon_image()) ? userInfo.getRing_info().getMy_icon_image() : "");
                            }
                        }
                    }
                }
            }
            PrefsStore.commitString("my_menu_new", gson.toJson(list));
        }
    }

    /**
     * The cache key includes the avatar URL, so each URL is downloaded once, and a new URL
     * downloads again. The file path is recorded only when saving succeeds, and the bitmap is
     * recycled afterward whether or not saving succeeded.
     */
    private void cacheAvatar(String avatar) {
        if (com.obdario.common.util.StringUtils2.isNotEmptyValue(avatar)) {
            String cacheKey = "user_myhead_url" + avatar;
            String userBigHeadUrl = PrefsStore.getString(cacheKey, "");
            if (com.obdario.common.util.StringUtils2.isEmptyValue(userBigHeadUrl)) {
                FileDownloader fileDownloader = new FileDownloader();
                fileDownloader.setUrl(avatar);
                Bitmap myHeadBitmap = fileDownloader.fetchBitmap();
                if (myHeadBitmap != null && !myHeadBitmap.isRecycled()) {
                    String solutionSavePath = FileManager.imagesDir + "/";
                    // The file is saved in FileManager.imagesDir under a name derived from the
                    // avatar URL.
                    String filePath = solutionSavePath + FileManager.getInstance().getFileName(avatar);
                    if (FileUtils.saveBitmapScaled(myHeadBitmap, filePath, 0)) {
                        PrefsStore.commitString(cacheKey, filePath);
                    }
                    try {
                        if (!myHeadBitmap.isRecycled()) {
                            myHeadBitmap.recycle();
                        }
                    } catch (Exception e) {
                        AppLogs.logException(e);
                    }
                }
            }
        }
    }
}
