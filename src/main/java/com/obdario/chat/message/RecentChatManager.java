/*
 * Loads one conversation's chat messages from the local database and, when that page is empty,
 * pulls a page of server history whose encrypted payload is decrypted, converted to ChatMessage
 * objects, filtered for duplicates and stored. It also pages through the server's
 * recent-conversation list, converts each entry to a RecentMessage, merges the sender's profile
 * into the local user store, and saves only entries the screen or database does not already hold.
 * One shared instance holds the paging state, persisted as JSON in preferences and reset when the
 * logged-in user changes. It also holds a single network-fetch switch that each history response
 * updates from next_page, and DAOs created on first use. A recent-list load runs getMsfRecent,
 * then MsgHistoryTask, then the single-thread executor, convertToRecentMessages and
 * saveRecentMessages, which posts new rows to the fragment's list on the main thread and then
 * broadcasts and sends an event.
 */
package com.obdario.chat.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.db.cache.MessageIdDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.asynctask.ChatInfoTask;
import com.obdario.chat.asynctask.CommonTagAsyncTask;
import com.obdario.chat.asynctask.CommonTagQueryTask;
import com.obdario.chat.asynctask.MsgHistoryTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.data.ConnectBean;
import com.obdario.chat.data.HistoryMsgBean;
import com.obdario.chat.data.MsgcontentBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.MsfRecentBean;
import com.obdario.chat.entity.MsgHistoryBean;
import com.obdario.chat.entity.MsgListBean;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.listener.MessageListCallback;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.dao.MessageCountDao;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.RecentMsgManager;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息与最近消息列表的管理类
 */
@SuppressLint("CheckResult")
public class RecentChatManager {
    /**
     * Marked volatile so the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed object.
     */
    private static volatile RecentChatManager instance;
    /**
     * One parser shared by the history payload decoding and by the paging state that is written to
     * and read from preferences.
     */
    private GsonParser jsonHelper = new GsonParser();
    /**
     * Stays null until getMsfRecent fills it; release clears it, so the next read restores it from
     * preferences.
     */
    private MsfRecentBean msfRecent;  // 最近消息列表分页状态的内存缓存
    /**
     * A single switch for every conversation, not one per user. setActive and each history
     * response's next_page both write it, and the last write wins; shouldRequestUser and isSyncing
     * read it. It starts false.
     */
    private boolean netRequestEnabled = false;  // 控制网络请求是否启用
    /**
     * Created by initDaos and bound to the user id current at that moment; release nulls it, and
     * saveRecentMessages recreates it on demand.
     */
    private RecentMessageDao recentDao = null;  // 最近消息数据库访问对象
    /**
     * saveUserInfo calls this directly, so mergeUserInfo makes sure it exists before any save.
     */
    private FriendDataManager userInfoDao = null;  // 用户信息数据库访问对象
    /**
     * A single worker runs each page's convert-and-save job one after another in submission order,
     * so two pages never run the contains-then-save check in saveRecentMessages at the same time.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();  // 单线程执行器，处理数据库写入

    private RecentChatManager() {
        // 私有构造函数
    }

    /**
     * 单例模式获取实例
     */
    public static RecentChatManager getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (RecentChatManager.class) {
                if (instance == null) {
                    instance = new RecentChatManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化数据库访问对象
     * 在第一次使用时懒加载初始化
     */
    private void initDaos() {
        // Always builds both DAOs, even when only one was null, so a call made for recentDao also
        // replaces an existing userInfoDao with a new one.
        recentDao = RecentMessageDao.getInstance(UserSession.getInstance().getUserId());
        userInfoDao = new FriendDataManager();
    }

    /**
     * 检查网络请求是否已启用
     * @return 网络请求状态
     */
    public boolean isNetRequestEnabled() {
        return netRequestEnabled;
    }

    /**
     * 加载常用标签
     * <p>
     * 通过异步任务从服务器获取标签数据
     * </p>
     */
    public void loadCommonTags() {
        // All three callbacks are empty, so nothing in this class reacts to the tag result or to
        // an error.
        new CommonTagQueryTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
            }

            @Override
            public void dobeforeAscTask() {
            }
        }).start(new Void[0]);
    }

    /**
     * 释放资源
     * <p>
     * 清除缓存对象，释放内存
     * </p>
     */
    public void release() {
        // Only the cached objects are dropped; the executor and netRequestEnabled keep their
        // values, and later calls rebuild the DAOs through initDaos and the paging state through
        // getMsfRecent.
        recentDao = null;
        msfRecent = null;
        userInfoDao = null;
    }

    /**
     * 加载本地消息
     * <p>
     * 从本地数据库加载消息，必要时从服务器获取历史消息
     * </p>
     * 
     * @param chattersUserid 聊天对象用户ID
     * @param recieverUserid 接收者用户ID
     * @param timestamp 时间戳，用于分页加载
     * @param rowid 行ID
     * @param is_get_net 是否获取网络数据
     * @param message 当前要操作的消息
     * @return 消息列表
     */
    private List<ChatMessage> loadLocalMessages(String chattersUserid, String recieverUserid, String timestamp,
                                                long rowid, boolean is_get_net, ChatMessage message) {
        // 本地消息列表
        LinkedList<ChatMessage> mos = ChatMessageDao.getInstance(UserSession.getInstance().getUserId()).getMessages(chattersUserid, timestamp, 20);
        
        // 本地有消息时直接返回
        if (ObjectUtils.isNotEmpty(mos)) {
            // The local query returns at most 20 messages for this chatter, paged by timestamp; if
            // any exist the server is not asked, even when is_get_net is true.
            return mos;
        }
        
        // 需要时从服务器获取历史消息
        if (is_get_net && CommonUtils.isNetworkAvailable()) {
            // Reached only when the local page is empty, the caller asked for network data and a
            // connection exists; fetchRemoteHistory also inserts what it returns, so the next call
            // for the same page is served locally.
            return fetchRemoteHistory(chattersUserid, recieverUserid, rowid, message);
        }
        
        // Without network or permission, the local result is returned as it came back, holding no
        // messages, so the caller gets an empty page rather than an error.
        return mos;
    }

    /**
     * Used by shouldSkipMessage in mode "0". It reads the user id from a different preference
     * helper than UserSession. A blank msgid returns false and is not recorded; a known id returns
     * true; a new id is saved and returns false, so the first sighting passes and every later one
     * is skipped.
     */
    private boolean checkAndMarkMessage(String msgid) {
        MessageCountDao dao = MessageCountDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (!StringUtil.isEmptyValue(msgid)) {
            if (dao.hasMessageId(msgid)) {
                return true;
            } else {
                dao.saveMessageId(msgid);
            }
        }
        return false;
    }

    /**
     * Shared by all conversations, so a history response for one chatter can switch fetching on or
     * off for the next chatter too.
     */
    public void setNetRequestEnabled(boolean enabled) {
        netRequestEnabled = enabled;
    }

    /**
     * 加载消息，在主线程调用时异步加载并在主线程回调
     *
     * @param chattersUserid 聊天对象用户ID
     * @param recieverUserid 接收者用户ID
     * @param timestamp 时间戳
     * @param rowid 行ID
     * @param isNetReq 是否从网络请求
     * @param callback 回调接口
     */
    public void loadMessages(final String chattersUserid, final String recieverUserid,
                             final String timestamp, final long rowid, final boolean isNetReq,
                             final MessageListCallback callback) {
        // On the main thread the database and network work moves to the io scheduler and the
        // callback is delivered back on the main thread; on any other thread everything runs on
        // the caller's thread and the callback fires before this method returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // 在主线程中使用异步加载
            Observable.create(emitter -> {
                        // A null message is passed, so the first-item duplicate check against a
                        // raw message in fetchRemoteHistory never applies on this path.
                        List<ChatMessage> result = loadLocalMessages(chattersUserid, recieverUserid, timestamp, rowid, isNetReq,null);
                        emitter.onNext(result);
                    })
                    .subscribeOn(Schedulers.io())  // IO线程执行
                    .observeOn(AndroidSchedulers.mainThread())  // 主线程回调
                    .subscribe(messages -> {
                        if (callback != null) {
                            // Observable.create gives an untyped stream here, so the emitted value
                            // is cast back to the list it always carries.
                            callback.onMessagesLoaded((List<ChatMessage>)messages);
                        }
                    });
        } else {
            // 在子线程中直接返回结果
            List<ChatMessage> result = loadLocalMessages(chattersUserid, recieverUserid, timestamp, rowid, isNetReq, null);
            // Blocking path: this may include a network request when the local page is empty, so
            // it must not be reached from the main thread.
            if (callback != null) {
                callback.onMessagesLoaded(result);
            }
        }
    }

    public boolean shouldRequestUser(String messageUserid) {
        // A blank id never triggers a request, whatever the flags say.
        if (StringUtils2.isBlank(messageUserid)) {
            return false;
        }

        boolean result = false;
        UserCacheExtEntity userCache = CacheManager.getInstance().getUserCacheExt(messageUserid);
        // With no cache entry the global flag decides. With an entry the result is false only when
        // both the entry's requestNet and the global flag are false. Example: requestNet false and
        // global true gives true; both false gives false.
        if (userCache == null) {
            // 无缓存，由网络请求开关决定
            result = isNetRequestEnabled();
        } else {
            // 有缓存，检查标志位
            result = !userCache.isRequestNet() && !isNetRequestEnabled() ? false : true;
        }

        return result;
    }

    /**
     * 保存用户信息到本地
     * 
     * @param userInfo 用户信息对象
     */
    private void saveUserInfo(UserInfo userInfo) {
        // A null argument is ignored, and any exception from the write is swallowed, so a failed
        // update leaves the stored row as it was and the caller carries on.
        if (userInfo != null) {
            try {
                userInfoDao.updateUser(userInfo);
            } catch (Exception e) {
                // 忽略异常
            }
        }
    }

    /***
     * 获取最近消息列表的分页状态
     * @return  当前用户的分页状态
     */
    public MsfRecentBean getMsfRecent() {
        // A cached state is reused only if it belongs to the current session user; otherwise it is
        // replaced in memory by fresh state. The saved preference is not touched until the next
        // successful page save.
        if (msfRecent != null) {
            if (!UserSession.getInstance().getUserId().equals(msfRecent.getUserId())) {
                msfRecent = new MsfRecentBean();
                msfRecent.setUserId(UserSession.getInstance().getUserId());
            }
            return msfRecent;
        }

        //偏好中保存的字符串
        String lastMsgListRecentStr = PreferenceStore.getInstance()
                .getStringValue("common_KEY_MSF_LIST_USER", "");

        //偏好中没有保存
        if (StringUtils2.isBlank(lastMsgListRecentStr)) {
            // Nothing saved yet, so paging starts from the defaults of a new MsfRecentBean tagged
            // with the current user.
            msfRecent = new MsfRecentBean();
            msfRecent.setUserId(UserSession.getInstance().getUserId());
        } else {
            // The saved JSON is restored so paging continues from the last saved offset and
            // timestamp; a null parse result falls back to fresh state.
            msfRecent = jsonHelper.fromJson(lastMsgListRecentStr, MsfRecentBean.class);
            if (msfRecent == null) {
                msfRecent = new MsfRecentBean();
                msfRecent.setUserId(UserSession.getInstance().getUserId());
            }

            // Saved state from a different login is discarded. Like the check above, this calls
            // equals on the session user id, so that id must not be null.
            if (!UserSession.getInstance().getUserId().equals(msfRecent.getUserId())) {
                msfRecent = new MsfRecentBean();
                msfRecent.setUserId(UserSession.getInstance().getUserId());
            }
        }
        return msfRecent;
    }

    /**
     * Runs on the caller's thread and passes message through, so when a server page is fetched its
     * first type-7 entry can be dropped if its body matches this message.
     */
    public List<ChatMessage> loadMessagesSync(String chattersUserid, String recieverUserid,
                                              String timestamp, long rowid, boolean isNetReq, ChatMessage message) {
        return loadLocalMessages(chattersUserid, recieverUserid, timestamp, rowid, isNetReq, message);
    }


    public List<ChatMessage> getMessageList(String touserId, String roomId) {
        // Reads only the local database, up to 20 messages for this user and room, and never falls
        // back to the server.
        return ChatMessageDao.getInstance(UserSession.getInstance().getUserId()).getMessages(touserId, roomId, 20);
    }

    /**
     * 获取历史记录
     *
     */
    private List<ChatMessage> fetchRemoteHistory(String chattersUserid,
                                                 String recieverUserid, long rowid, ChatMessage rawChatMessage) {
        long lastTime = rowid;
        // A positive rowid is divided by 1000 before it is sent as the page boundary. Example:
        // 5500 becomes 5. Zero or a negative value is sent unchanged.
        if (rowid > 0) {
            lastTime = rowid / 1000;
        }

        // 声明结果列表
        List<ChatMessage> listTemp = new ArrayList<>();

        // Asks for 20 entries older than lastTime between the session user and chattersUserid.
        HttpClient.ApiResponse apiResponse = ApiRequests.requestHistoryMessages(UserSession.getInstance().getUserId(), chattersUserid, String.valueOf(lastTime), String.valueOf(20));
        // Any failure or a status other than 200 leaves listTemp empty, so the caller gets an
        // empty page.
        if (apiResponse.success && apiResponse.code == 200) {
            // 服务器返回的响应内容
            String encryptBody = apiResponse.body;
            if (StringUtils2.isNotEmpty(encryptBody)) {
                try {
                    JSONObject json = new JSONObject(encryptBody);
                    if (json.has("next_page")) {
                        // next_page "0" means no more pages and turns the global flag off; any
                        // other value, including an empty one, turns it on.
                        String nextPage = json.optString("next_page");
                        // 更新网络请求标志
                        setNetRequestEnabled(!"0".equals(nextPage));

                        // 更新用户请求网络标志位到缓存
                        new Handler(Looper.getMainLooper()).post(() -> {
                            setUserRequestNet(chattersUserid, !"0".equals(nextPage));
                        });
                    }

                    if (json.has("data")) {
                        // 消息解密
                        String data = json.optString("data");
                        // The data field is decrypted before Gson parses it into history entries;
                        // a null or empty parse result yields an empty page.
                        data = DeviceInfoUtils.decryptString(data);
                        List<HistoryMsgBean> list = jsonHelper.fromJson(
                                data, new TypeToken<ArrayList<HistoryMsgBean>>() {
                                }.getType());
                        if (list != null && list.size() > 0) {
                            // 本地消息的单条处理
                            boolean isFirstToLoad = true;

                            // isFirstToLoad stays true only until the first entry is kept or
                            // matched, so at most one entry is compared with rawChatMessage.
                            for (HistoryMsgBean hmb : list) {
                                ChatMessage item = new ChatMessage();
                                // The server time is parsed from the "yyyy-MM-dd HH:mm:ss"
                                // pattern; the same value is reused for serverId below.
                                item.setCreateTime(DateUtil.getTimeLong("yyyy-MM-dd HH:mm:ss", hmb.getTime()));
                                item.setFromUserid(hmb.getFromid());
                                item.setToUserid(hmb.getToid());

                                // An entry without msgcontent is neither added nor stored, so it
                                // never reaches the result.
                                if (hmb.getMsgcontent() != null) {
                                    MsgcontentBean msg = hmb.getMsgcontent();
                                    item.setFileLength(StringUtil.parseLongOrZero(msg.getFilelength()));
                                    item.setIs_chatters(msg.getIs_chatters());
                                    item.setLat(StringUtil.parseDouble(msg.getLat()));
                                    item.setLon(StringUtil.parseDouble(msg.getLon()));
                                    item.setBody(msg.getMessage());
                                    item.setMsgID(msg.getMsgID());
                                    item.setShowName(msg.getNickname());
                                    item.setAccostText(msg.getAccostText());

                                    // Only messages the session user sent get a state here: 3 with
                                    // ack 1 once the peer has read them, otherwise 2. Received
                                    // messages keep the default state until the type checks below.
                                    if (UserSession.getInstance().getUserId().equals(item.getFromUserid())) {
                                        item.setMsgSendType("send");
                                        if (msg.getIs_read() == 1) {
                                            item.setState(3);
                                            //消息已经被对方读取，则更新ack=1
                                            item.setAck(1);
                                        } else {
                                            item.setState(2);
                                        }
                                    } else {
                                        item.setMsgSendType("receiver");
                                    }

                                    // These type rules run after the sent-state rule and override
                                    // it. Sound always ends with state 0, even a read sent one
                                    // that still keeps ack 1. Received Video or PrivateImage that
                                    // has been read gets state 6.
                                    if (StringUtils2.isNotEmpty(msg.getMsgType())) {
                                        item.setCommType(ObdaRioMessageType.getCommonType(msg.getMsgType()));
                                        if ("Sound".equals(msg.getMsgType())) {
                                            //已读未读由界面表现显示
                                            item.setState(0);
                                        } else if ("Video".equals(msg.getMsgType())) {
                                            if ("receiver".equals(item.getMsgSendType()) && msg.getIs_read() == 1) {
                                                item.setState(6);
                                            }
                                        } else if ("PrivateImage".equals(msg.getMsgType())) {
                                            if ("receiver".equals(item.getMsgSendType()) && msg.getIs_read() == 1) {
                                                item.setState(6);
                                            }
                                        }
                                    }
                                    item.setUserExt(msg.getUserExt());
                                    // Runs after the type mapping so a missed call's commType,
                                    // body and state replace whatever was set above.
                                    applyMissedCallBody(item, msg);

                                    // The sum is computed as a number before it becomes a string.
                                    // Example: time value 1000 in a 3-entry page gives "1003" for
                                    // index 0 and "1001" for index 2, so earlier entries at the
                                    // same time get larger ids.
                                    item.setServerId(DateUtil.getTimeLong("yyyy-MM-dd HH:mm:ss", hmb.getTime()) + list.size() - list.indexOf(hmb) + "");
                                    //过滤已处理过的重复消息
                                    if (shouldSkipMessage(item.getMsgID(), msg.getCmd(), hmb.getFromid())) {
                                        continue;
                                    }
                                    //重新进入消息界面数据显示重复数据数据过滤
                                    if (rawChatMessage != null && isFirstToLoad && rawChatMessage.getCommType() == 7
                                            && item.getCommType() == 7
                                            && StringUtils2.isNotEmpty(rawChatMessage.getBody()) && StringUtils2.isNotEmpty(item.getBody())) {
                                        if (rawChatMessage.getBody().equals(item.getBody())) {
                                            isFirstToLoad = false;
                                            continue;
                                        }
                                    }

                                    // Kept entries are stored one by one as they are accepted, so
                                    // entries before a later parse failure are still saved.
                                    listTemp.add(item);
                                    //本地插入
                                    ChatMessageDao.getInstance(UserSession.getInstance().getUserId()).insertMessage(item);
                                    isFirstToLoad = false;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error ends processing, but whatever was already gathered is still
                    // returned below.
                    e.printStackTrace();
                }
            }
        }

        // Reverses the server's order before returning, after all entries have been stored in the
        // order received.
        Collections.reverse(listTemp); // 倒序排列

        return listTemp;
    }

    /**
     * 未接来电消息按通话类型设置消息类型、内容和状态
     */
    private void applyMissedCallBody(ChatMessage item, MsgcontentBean msg) {
        // Acts only on cmd "missed_call" with call data present. video and video_match set
        // commType 16 with one fixed label; N, R and V set commType 3 with another. Other call
        // types keep their commType and body, but every case gets state 5 when received and 13
        // otherwise, so msgSendType must be set before this runs.
        if ("missed_call".equals(msg.getCmd())) {
            ConnectBean data = msg.getData();
            if (data != null) {
                String callType = data.getCall_type();
                if ("video".equals(callType)) {
                    item.setCommType(16);
                    item.setBody("\u4e00\u5bf9\u4e00\u89c6\u9891");
                } else if ("video_match".equals(callType)) {
                    item.setCommType(16);
                    item.setBody("\u4e00\u5bf9\u4e00\u89c6\u9891");
                } else if ("N".equals(callType)) {
                    item.setCommType(3);
                    item.setBody("\u4e00\u5bf9\u4e00\u8bed\u97f3");
                } else if ("R".equals(callType)) {
                    item.setCommType(3);
                    item.setBody("\u4e00\u5bf9\u4e00\u8bed\u97f3");
                } else if ("V".equals(callType)) {
                    item.setCommType(3);
                    item.setBody("\u4e00\u5bf9\u4e00\u8bed\u97f3");
                }
                if ("receiver".equals(item.getMsgSendType())) {
                    item.setState(5);
                } else {
                    item.setState(13);
                }
            }
        }
    }

    /**
     * 设置用户请求网络标志位
     *
     * @param userId 用户ID
     * @param requestNet 是否请求网络
     */
    public void setUserRequestNet(String userId, boolean requestNet) {
        // A blank id is ignored. A missing cache entry is created, and the updated entry is
        // written back with put, so the flag survives even for users seen for the first time.
        if (StringUtils2.isBlank(userId)) {
            return;
        }
        
        // 获取缓存中的用户扩展信息，如果没有则创建新的
        UserCacheExtEntity userCache = CacheManager.getInstance().getUserCacheExt(userId);
        if (userCache == null) {
            userCache = new UserCacheExtEntity();
        }
        
        // 更新标志位
        userCache.setRequestNet(requestNet);
        
        // 保存回缓存
        CacheManager.getInstance().put(userId, userCache);
        
    }

    /**
     * 应该过滤的消息
     * @param msgId 消息ID
     * @param cmd 命令类型
     * @param fromId 发送者ID
     * @return 是否应该过滤该消息
     */
    private boolean shouldSkipMessage(String msgId, String cmd, String fromId) {
        // The checking mode comes from preferences and defaults to "1". "0" uses the store behind
        // checkAndMarkMessage. "2" checks only ClientMsg and missed_call entries. Any other value
        // checks every message against MessageIdDao.
        String checkMsgType = PreferenceStore.getInstance().getStringValue("common_KEY_CHECK_NEW_MESSAGE_ID", "1");
        if ("0".equals(checkMsgType)) {
            return checkAndMarkMessage(msgId);
        } else if ("2".equals(checkMsgType)) {
            // 仅检查非聊天室的 ClientMsg 和 missed_call 消息
            if ("ClientMsg".equals(cmd) || "missed_call".equals(cmd)) {
                // In mode "2" a sender id containing "roomchat" is never skipped and its id is not
                // recorded.
                if (fromId != null && fromId.contains("roomchat")) {
                    return false;
                }
                return checkAndRecordMsgId(msgId);
            }
            return false;
        }
        return checkAndRecordMsgId(msgId);
    }

    /**
     * 检查并记录消息ID
     *
     * @param msgId 消息ID
     * @return 如果消息已存在返回true，否则返回false
     */
    public boolean checkAndRecordMsgId(String msgId) {
        // A blank id is never treated as a duplicate and is not stored. Calling twice with the
        // same id returns false the first time and true after that, and the store is shared with
        // any other caller of this public method.
        if (StringUtils2.isBlank(msgId)) {
           return false;
        }
        MessageIdDao idDao = MessageIdDao.getInstance();
        if (idDao.contains(msgId)) {
            return true;
        }
        // 保存消息ID
        idDao.save(msgId);

        return false;
    }

    /**
     * 上传用户最近使用的快捷标签。
     * 
     * @param tag_id 标签ID
     * @param tag_name 标签名称
     * @param current_page 当前页
     * @param touserId 对方用户ID
     */
    public void uploadRecentTag(String tag_id, String tag_name, String current_page, String touserId) {
        // The four arguments go to the task in this order, and the empty callbacks mean nothing
        // here reacts to its outcome.
        new CommonTagAsyncTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, tag_id, tag_name, current_page, touserId).start(new Void[0]);
    }

    /**
     * 保存最近消息列表
     *
     * @param messageList 消息列表
     * @param userid 用户ID，与当前登录用户不一致时不保存
     */
    public void saveRecentMessages(final List<RecentMessage> messageList, String userid) {
        // An empty batch returns before the broadcast and event, so listeners are not woken for
        // nothing.
        if (messageList == null || messageList.size() == 0) {
            return;
        }

        boolean isCurrentUser;
        try {
            // Any exception while reading the session user ends the save silently. A batch fetched
            // for a different user is also dropped, which covers pages that arrive after a logout
            // or account switch.
            isCurrentUser = UserSession.getInstance().getUserId().equals(userid);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (!isCurrentUser) {
            return;
        }

        // 声明本地消息列表为List类型
        List<RecentMessage> localMessageList = new LinkedList<>();
        RecentMsgFragment recentMsgFragment = null;

        // 获取RecentMsgFragment实例
        recentMsgFragment = RecentMsgManager.getInstance().getRecentMsgFragment();

        // 优先使用界面中的列表
        if (recentMsgFragment != null && recentMsgFragment.recentMessages != null) {
            // A copy of the screen's list is used so the loop below can add to it off the main
            // thread without touching the list the screen is showing; otherwise the rows come from
            // the database.
            localMessageList = new LinkedList<>(recentMsgFragment.recentMessages);
        } else {
            // 否则从数据库中读取数据
            if (recentDao == null) {
                initDaos();
            }
            localMessageList = recentDao.getRecentList(false);
        }

        // 保存前确保数据库访问对象已初始化
        if (recentDao == null) {
            // Needed because the fragment branch above does not create the DAO, while every path
            // below writes through it.
            initDaos();
        }

        // 跳过本地已有的消息
        // Items new to the screen's list are collected here and added to it on the main thread.
        final List<RecentMessage> addedMessages = new LinkedList<>();
        // The check uses RecentMessage equality, and each saved item is added to localMessageList,
        // so a duplicate within one batch is saved only once. When the local list is null every
        // item is saved unchecked and none is queued for the screen.
        if (localMessageList != null) {
            for (RecentMessage item : messageList) {
                if (!localMessageList.contains(item)) {
                    // 合并并保存用户信息
                    mergeUserInfo(item.getUserInfo());

                    // 保存最近消息
                    recentDao.saveRecentMessage(item);

                    localMessageList.add(item);
                    addedMessages.add(item);
                }
            }
        } else {
            // 保存最近消息
            for (RecentMessage item : messageList) {
                // 合并并保存用户信息
                mergeUserInfo(item.getUserInfo());

                // 保存最近消息
                recentDao.saveRecentMessage(item);
            }
        }

        // The screen's list is changed only on the main thread, before the event below is
        // delivered there.
        if (recentMsgFragment != null && recentMsgFragment.recentMessages != null && !addedMessages.isEmpty()) {
            final RecentMsgFragment screen = recentMsgFragment;
            // The list is checked again inside the posted task because the screen may have cleared
            // it by the time this runs; new rows are appended in the order they were saved.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (screen.recentMessages != null) {
                    screen.recentMessages.addAll(addedMessages);
                }
            });
        }

        // 发送广播通知刷新
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));

        // 发送Event
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0079"));
    }

    /**
     * 转换为最近消息
     *
     * @param msg 聊天消息对象
     * @return 转换后的最近消息对象
     */
    public static RecentMessage toRecentMessage(ChatMessage msg) {
        // Static and stateless, so it can be called from any thread; convertToRecentMessages uses
        // it for every server entry.
        RecentMessage pMessage = new RecentMessage();
        pMessage.setMsgID(msg.getMsgID());
        pMessage.setRoomID(msg.getRoomID());
        
        // 当前聊天室的消息设置聊天室类型
        if (StringUtils2.isNotEmpty(msg.getRoomID()) && msg.getRoomID().equals(ChatRoomManager.getInstance().getCurrentRoomId())) {
            ChatRoomEntity chatRoomEntity = ChatRoomManager.getInstance().getCurrentRoom();
            if (chatRoomEntity != null) {
                pMessage.setChatRoomType(ChatRoomManager.getInstance().getChatRoomType(chatRoomEntity.getType()));
            }
        }
        
        pMessage.setIsatme(msg.getIsatme());
        pMessage.setMessage(msg.getBody());
        pMessage.setUserid(CommonUtils.getChatUserId(msg));
        pMessage.setState(msg.getState());
        pMessage.setShowName(msg.getShowName());
        pMessage.setFileLength(msg.getFileLength());
        // Null or empty text fields become "", and the gift flag becomes "0", so the saved row
        // holds no nulls for these fields.
        pMessage.setFromUserid(TextUtils.isEmpty(msg.getFromUserid()) ? "" : msg.getFromUserid());
        pMessage.setAccostText(TextUtils.isEmpty(msg.getAccostText()) ? "" : msg.getAccostText());
        pMessage.setLocalFileName(TextUtils.isEmpty(msg.getLocalFileName()) ? "" : msg.getLocalFileName());
        pMessage.setMsgSendType(TextUtils.isEmpty(msg.getMsgSendType()) ? "" : msg.getMsgSendType());
        pMessage.setGiftCancled(TextUtils.isEmpty(msg.getGiftCancled()) ? "0" : msg.getGiftCancled());
        // Starts with no unread count; convertToRecentMessages then overwrites it with the
        // server's new_num.
        pMessage.setNewNum(0);
        pMessage.setCreateTime(msg.getCreateTime());
        pMessage.setCommType(msg.getCommType());
        // Distance is measured from the message's coordinates to the app's current ones, which are
        // unboxed here and so must not be null.
        pMessage.setDistance(ChatMessageManager.getDistance(msg.getLat(), msg.getLon(),
                ApplicationBase.latitude.doubleValue(), ApplicationBase.longitude.doubleValue()));
        pMessage.setUserExt(msg.getUserExt());
        // The system accost tag is set only to "1" and only when the extension says "1"; otherwise
        // it keeps its default.
        if (msg.getUserExt() != null) {
            // 设置标签
            if ("1".equals(msg.getUserExt().getSystem_accost())) {
                pMessage.setSystem_accost_tag("1");
            }
            pMessage.setSaccost_girl_replay(msg.getUserExt().getSaccost_girl_replay());
            pMessage.setSaccost_boy_replay(msg.getUserExt().getSaccost_boy_replay());
        }

        return pMessage;
    }

    /**
     * 合并用户信息，将新信息与已有信息合并而非直接覆盖
     *
     * @param newUserInfo 新的用户信息
     */
    private void mergeUserInfo(UserInfo newUserInfo) {
        // A null profile leaves the stored profile untouched.
        if (newUserInfo == null) {
            return;
        }

        // 初始化用户信息DAO（如果需要）
        if (userInfoDao == null) {
            initDaos();
        }

        // 获取数据库中可能已存在的用户信息
        UserInfo existingUserInfo = userInfoDao.getUserInfo(newUserInfo.getUserid());

        // Each non-empty field of the new profile overwrites the stored one, and empty or missing
        // fields keep the stored value. Example: stored nickname "A" with incoming "" stays "A".
        if (existingUserInfo != null) {
            // 更新现有用户信息的字段，仅当新字段不为空时更新
            if (StringUtils2.isNotEmpty(newUserInfo.getUsername())) {
                existingUserInfo.setUsername(newUserInfo.getUsername());
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getAge())) {
                existingUserInfo.setAge(newUserInfo.getAge());
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getAvatar())) {
                existingUserInfo.setAvatar(newUserInfo.getAvatar());
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getDistance())) {
                existingUserInfo.setDistance(newUserInfo.getDistance());
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getGender())) {
                existingUserInfo.setGender(newUserInfo.getGender());
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getNickname())) {
                existingUserInfo.setNickname(newUserInfo.getNickname());
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getRemark())) {
                existingUserInfo.setRemark(newUserInfo.getRemark());
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getMsglist_redheart_show())) {
                existingUserInfo.setMsglist_redheart_show(newUserInfo.getMsglist_redheart_show());
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getMsglist_friendly())) {
                existingUserInfo.setMsglist_friendly(StringUtil.nullToEmpty(newUserInfo.getMsglist_friendly()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getFriendly())) {
                existingUserInfo.setFriendly(StringUtil.nullToEmpty(newUserInfo.getFriendly()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getLocation())) {
                existingUserInfo.setLocation(StringUtil.nullToEmpty(newUserInfo.getLocation()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getAvatar_verify())) {
                existingUserInfo.setAvatar_verify(StringUtil.nullToEmpty(newUserInfo.getAvatar_verify()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getTruenameverify())) {
                existingUserInfo.setTruenameverify(StringUtil.nullToEmpty(newUserInfo.getTruenameverify()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getNobility_level())) {
                existingUserInfo.setNobility_level(StringUtil.nullToEmpty(newUserInfo.getNobility_level()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getSuper_num_level())) {
                existingUserInfo.setSuper_num_level(StringUtil.nullToEmpty(newUserInfo.getSuper_num_level()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getCar_icon())) {
                existingUserInfo.setCar_icon(StringUtil.nullToEmpty(newUserInfo.getCar_icon()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getIs_red_name_list())) {
                existingUserInfo.setIs_red_name_list(StringUtil.nullToEmpty(newUserInfo.getIs_red_name_list()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getShow_tree())) {
                existingUserInfo.setShow_tree(StringUtil.nullToEmpty(newUserInfo.getShow_tree()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getMsglist_hollow_show())) {
                existingUserInfo.setMsglist_hollow_show(StringUtil.nullToEmpty(newUserInfo.getMsglist_hollow_show()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getIsfollowed())) {
                existingUserInfo.setIsfollowed(StringUtil.nullToEmpty(newUserInfo.getIsfollowed()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getLove_crystal_icon())) {
                existingUserInfo.setLove_crystal_icon(StringUtil.nullToEmpty(newUserInfo.getLove_crystal_icon()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getMarriage_icon())) {
                existingUserInfo.setMarriage_icon(StringUtil.nullToEmpty(newUserInfo.getMarriage_icon()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getStone_icon())) {
                existingUserInfo.setStone_icon(StringUtil.nullToEmpty(newUserInfo.getStone_icon()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getSame_day_icon())) {
                existingUserInfo.setSame_day_icon(StringUtil.nullToEmpty(newUserInfo.getSame_day_icon()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getRing_icon())) {
                existingUserInfo.setRing_icon(StringUtil.nullToEmpty(newUserInfo.getRing_icon()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getLove_tree_icon())) {
                existingUserInfo.setLove_tree_icon(StringUtil.nullToEmpty(newUserInfo.getLove_tree_icon()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getLove_looks_icon())) {
                existingUserInfo.setLove_looks_icon(StringUtil.nullToEmpty(newUserInfo.getLove_looks_icon()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getNewslist_heart_icon())) {
                existingUserInfo.setNewslist_heart_icon(StringUtil.nullToEmpty(newUserInfo.getNewslist_heart_icon()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getLight_icon())) {
                existingUserInfo.setLight_icon(StringUtil.nullToEmpty(newUserInfo.getLight_icon()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getGuard_each_other_icon())) {
                existingUserInfo.setGuard_each_other_icon(StringUtil.nullToEmpty(newUserInfo.getGuard_each_other_icon()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getCp_list_icon())) {
                existingUserInfo.setCp_list_icon(StringUtil.nullToEmpty(newUserInfo.getCp_list_icon()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getNo_heart_box())) {
                existingUserInfo.setNo_heart_box(StringUtil.nullToEmpty(newUserInfo.getNo_heart_box()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getAvatar_frame_image())) {
                existingUserInfo.setAvatar_frame_image(StringUtil.nullToEmpty(newUserInfo.getAvatar_frame_image()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getAvatar_frame_image_anim())) {
                existingUserInfo.setAvatar_frame_image_anim(StringUtil.nullToEmpty(newUserInfo.getAvatar_frame_image_anim()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getList_ring_icon())) {
                existingUserInfo.setList_ring_icon(StringUtil.nullToEmpty(newUserInfo.getList_ring_icon()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getCall_icon())) {
                existingUserInfo.setCall_icon(StringUtil.nullToEmpty(newUserInfo.getCall_icon()));
            }
            if (StringUtils2.isNotEmpty(newUserInfo.getDisturb_status())) {
                existingUserInfo.setDisturb_status(StringUtil.nullToEmpty(newUserInfo.getDisturb_status()));
            }

            // 使用合并后的用户信息
            newUserInfo = existingUserInfo;
        }

        // 保存合并后的用户信息
        saveUserInfo(newUserInfo);
    }

    /**
     * 异步获取最近消息
     *
     * 使用方式：
     *
     * // 从Activity或其他UI线程调用
     *
     * recentChatManager.loadMsfList();
     */
    public void loadMsfList() {
        // The loading and finish flags stop overlapping requests and stop paging after the last
        // page. The callbacks update this captured object, even if getMsfRecent later replaces it
        // after a user switch.
        MsfRecentBean msfRecent = getMsfRecent();

        if (msfRecent.isLoading() || msfRecent.isFinish()) {
            return;
        }
        msfRecent.setLoading(true);

        MsgHistoryTask task = new MsgHistoryTask(new AsyncTaskCallback<MsgHistoryBean>() {
            @Override
            public void doAfterAscTaskSuccess(MsgHistoryBean data) {
                // Cleared first, so a response that is then rejected still allows the next load.
                msfRecent.setLoading(false);
                // A response for another user neither advances paging nor saves anything.
                if (data != null && data.getRealData() != null &&
                        UserSession.getInstance().getUserId().equals(data.getUserId())) {
                    // 使用返回的分页信息
                    boolean nextPage = "0".equals(data.getRealData().getNext_page());
                    msfRecent.setFinish(nextPage);

                    // 保存返回的时间戳，用于下一页请求
                    msfRecent.setTimeStamp(data.getRealData().getTimestamp());

                    // 仅当获取到的数据不是最后一页时，才更新offset为下一页准备
                    if (!msfRecent.isFinish()) {
                        // Offset moves by one page only while more pages remain. Example: offset 0
                        // with limit 20 becomes 20.
                        msfRecent.setOffset(msfRecent.getOffset() + msfRecent.getLimit());
                    }

                    // 保存分页状态到偏好
                    PreferenceStore.getInstance().putStringAsync("common_KEY_MSF_LIST_USER", jsonHelper.toJson(msfRecent));

                    // 在后台线程处理消息
                    executor.execute(() -> {
                        List<RecentMessage> recentMessages = convertToRecentMessages(data.getRealData().getList());
                        saveRecentMessages(recentMessages, data.getUserId());
                    });
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                msfRecent.setLoading(false);
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, msfRecent.getUserId(), msfRecent.getOffset(), msfRecent.getLimit(), msfRecent.getTimeStamp());
        task.start(new Void[0]);
    }

    /**
     * 将MsgList转换为RecentMessage列表
     *
     * @param list MsgList列表
     * @return RecentMessage列表
     */
    private List<RecentMessage> convertToRecentMessages(List<MsgListBean> list) {
        // Uses the same field and state mapping as the history path but without the duplicate
        // filter, serverId or ChatMessageDao insert. An entry without msg still yields a
        // RecentMessage built from an empty ChatMessage, carrying only the entry's counts and
        // profile.
        List<RecentMessage> result = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return result;
        }

        for (MsgListBean allUser : list) {
            ChatMessage item = new ChatMessage();
            if (allUser.getMsg() != null) {
                HistoryMsgBean hmb = allUser.getMsg();
                item.setCreateTime(DateUtil.getTimeLong("yyyy-MM-dd HH:mm:ss", hmb.getTime()));
                item.setFromUserid(hmb.getFromid());
                item.setToUserid(hmb.getToid());

                if (hmb.getMsgcontent() != null) {
                    MsgcontentBean msg = hmb.getMsgcontent();
                    item.setFileLength(StringUtil.parseLongOrZero(msg.getFilelength()));
                    item.setIs_chatters(msg.getIs_chatters());
                    item.setLat(StringUtil.parseDouble(msg.getLat()));
                    item.setLon(StringUtil.parseDouble(msg.getLon()));
                    item.setBody(msg.getMessage());
                    item.setMsgID(msg.getMsgID());
                    item.setShowName(msg.getNickname());
                    item.setAccostText(msg.getAccostText());

                    if (UserSession.getInstance().getUserId().equals(item.getFromUserid())) {
                        item.setMsgSendType("send");
                        if (msg.getIs_read() == 1) {
                            item.setState(3);
                            item.setAck(1);
                        } else {
                            item.setState(2);
                        }
                    } else {
                        item.setMsgSendType("receiver");
                    }

                    if (StringUtils2.isNotEmpty(msg.getMsgType())) {
                        // 设置消息类型
                        item.setCommType(ObdaRioMessageType.getCommonType(msg.getMsgType()));
                        if ("Sound".equals(msg.getMsgType())) {
                            item.setState(0);
                        } else if ("Video".equals(msg.getMsgType())) {
                            if ("receiver".equals(item.getMsgSendType()) && msg.getIs_read() == 1) {
                                item.setState(6);
                            }
                        } else if ("PrivateImage".equals(msg.getMsgType())) {
                            if ("receiver".equals(item.getMsgSendType()) && msg.getIs_read() == 1) {
                                item.setState(6);
                            }
                        }
                    }
                    item.setUserExt(msg.getUserExt());
                    applyMissedCallBody(item, msg);
                }
            }

            // 转换为RecentMessage并添加到结果列表
            RecentMessage recentMessage = toRecentMessage(item);
            // Unparseable unread and pin values fall back to 0.
            recentMessage.setNewNum(StringUtil.parseIntOrDefault(allUser.getNew_num(), 0));
            recentMessage.setFlag_top(StringUtil.parseIntOrDefault(allUser.getFlag_top(), 0));
            // The profile is attached so saveRecentMessages can merge it into the local user
            // store.
            recentMessage.setUserInfo(allUser.getUserinfo());
            result.add(recentMessage);
        }

        return result;
    }

    //从网络加载聊天页面标签，并回调给视图
    public void loadChatInfo(ChatContract.AdView adView, String userid, String touserid) {
        // A null view is tolerated: success shows the tag data and failure shows the error, each
        // only if a view was given.
        new ChatInfoTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {
                if (adView != null) {
                    adView.showCommonTag(data);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (adView != null) {
                    adView.showAdError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, userid, touserid).start(new Void[0]);
    }

    // ---- the same operations under the names their callers use ----

    /** 聊天页在前台时才从网络补拉消息。 */
    public void setActive(boolean active) {
        // Switches network back-fill for every conversation, since the flag is shared.
        setNetRequestEnabled(active);
    }

    /** 这个会话还要从服务端同步（本地消息不全）。 */
    public boolean isSyncing(String userId) {
        // Whenever the global flag is set and the id is not blank, shouldRequestUser returns true,
        // so this is true exactly when the flag is on and userId is not blank; the per-user cache
        // entry never changes the answer.
        return isNetRequestEnabled() && shouldRequestUser(userId);
    }
}
