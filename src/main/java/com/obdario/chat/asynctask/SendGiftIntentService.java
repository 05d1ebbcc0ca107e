/*
 * Sends gifts to other users in the background, then records the result locally and notifies the
 * rest of the app. onHandleIntent reads the intent extras into instance fields. handleSendResult,
 * sendGiftMessage, sendGiftChatMessage and sendGiftForward read those fields later, so each intent
 * overwrites the state of the previous one. There are four routes. A FROM_MW intent makes no gift
 * API call and only records the gift in chat. A non-empty static recommendUsers list sends one API
 * request per listed user. An intent with greeting text goes straight to the success handler. Any
 * other intent sends one request for receiverUserId. Results are handed to postTask, and errno 105
 * can first show a confirm dialog on the current activity.
 */
package com.obdario.chat.asynctask;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.data.bean.SendResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.message.MessageTipsManager;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.utils.RecentMessagePoster;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.service.BaseTaskIntentService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.cp.utils.CpManager;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.cache2.dao.UserDao;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each intent is handled by onHandleIntent; results are applied through postTask or by calling
 * handleSendResult directly.
 */
public class SendGiftIntentService extends BaseTaskIntentService {
    /**
     * Intent extra keys. Callers put values under these names, and onHandleIntent reads them back
     * into the fields below.
     */
    public static final String USER_ID_EXTRA = "userId";
    public static final String BLOG_ID_EXTRA = "mBlog_id";
    public static final String ROOM_ID_EXTRA = "room_id";
    public static final String GIFT_NUMBER_EXTRA = "gift_number";
    public static final String GIFT_ANIM_PLAY_EXTRA = "gift_anim_play";
    public static final String GIFT_EXTRA = "gift";
    public static final String ACCOST_TEXT_EXTRA = "accostText";
    public static final String ACCOST_WEBP_NAME_EXTRA = "ACCOST_WEBP_NAME";
    public static final String ACCOST_WEBP_URL_EXTRA = "ACCOST_WEBP_URL";
    public static final String ACCOST_WEBP_IMAGE_EXTRA = "ACCOST_WEBP_IMAGE";
    public static final String ACCOST_MESSAGE_TIPS_EXTRA = "accostMessageTips";
    public static final String ACCOST_SHOW_TOAST_EXTRA = "accostShowToast";
    public static final String FROM_MW_EXTRA = "key_from_mw";
    public static final String SERVER_MSG_ID_EXTRA = "server_msg_id";
    public static final String FROM_SCENE_EXTRA = "key_from_scene";
    public static final String FROM_CP_EXTRA = "key_from_cp";
    private static final String TAG = "SendGiftIntentService";
    public static List<String> pendingUserIds = new ArrayList<>();
    /**
     * Static, so it is shared by every instance. When it is non-empty, onHandleIntent sends the
     * gift to each entry instead of to receiverUserId, then clears it. Callers must therefore fill
     * it before starting the service.
     */
    public static List<RecommendEntity> recommendUsers = new ArrayList<>();
    public static final int RETRY_COUNT = 3;
    /**
     * Set from USER_ID_EXTRA on every handled intent. SendResultRunnable, its dialog listener and
     * sendGiftForward read it after the API call, so it must still hold this request's receiver at
     * that point.
     */
    String receiverUserId;
    private Gift gift;
    /**
     * Gift count as the caller sent it. It is kept as text and parsed to an int wherever coins,
     * friendliness or the message's file length are computed.
     */
    private String giftNumber;
    private String blogId = "";
    /**
     * A non-empty roomId switches handleSendResult to the room route: coins are deducted per
     * forwarded recipient and sendGiftForward is used instead of a private chat message.
     */
    private String roomId = "";
    /**
     * Fetched lazily for the current user id the first time a gift message is built, then kept for
     * the life of this service instance.
     */
    private UserDao chatManager;
    /**
     * Read from the "isCheckedAllType" extra and copied into the "Type" field of the forwarded
     * room gift body.
     */
    private String checkedAllType = "";
    /**
     * A non-empty value marks the send as a greeting. The text is then sent as a separate message
     * before the gift, and a coin check runs inside handleSendResult.
     */
    private String accostText = "";
    private String accostWebpName = "";
    private String accostWebpUrl = "";
    private String accostWebpImage = "";
    /**
     * Built as "roomchat_" + roomId + "_" + current user id; for example, room 42 and user 7 give
     * "roomchat_42_7". sendGiftForward uses it as the destination of room gift messages.
     */
    private String roomChatId;

    /**
     * Passed to the gift API on the single-receiver route only; the batch route always sends "0".
     */
    private String fromScene = "0";
    /**
     * Tips supplied by the caller. Before being serialized into a message extension, this object
     * is changed in place: its content may be replaced by content_accost, and its image and tag
     * may be remapped.
     */
    private UserInfo.MessageTips accostMessageTips;
    /**
     * When true and sendGiftMessage returns a message id, AccostManager is asked to track that
     * gift message.
     */
    private boolean accostShowToast;
    private boolean sending;
    /**
     * When true, a successful send also triggers a CP invite request for the same gift, count and
     * receiver.
     */
    private boolean fromCp;

    public SendGiftIntentService() {
        super("SendGiftIntentService");
    }


    /**
     * Builds the current user's extension data and stores it on the message as a UserExt by
     * round-tripping through JSON. Gender "1" puts the tuhao honor level in one slot of
     * buildUserExt. Other users get the star level in a different slot when it parses to 2 or
     * more; otherwise they get the charm honor level. For example, star level "3" uses the star
     * slot, and "1" falls back to the charm level. A JSONException leaves the message's extension
     * unchanged.
     */
    private void attachHonorExt(ChatMessage message) {

        try {
            JSONObject ext = null;
            if("1".equals(ApplicationBase.getCurrentUser().getGender())){
                UserHonor honor = ApplicationBase.getCurrentUser().getTuhao_honor();
                ext = ChatMessageManager.buildUserExt("","","","",ApplicationBase.getCurrentUser().getAvatar(),"",null == honor?"":honor.getLevel(),"","","0","0",null);
            } else {
                UserHonor honor = ApplicationBase.getCurrentUser().getCharm_honor();
                XingguanEntity starLevel = ApplicationBase.getCurrentUser().getXingguang();
                if (starLevel != null && !StringUtils2.isEmptyValue(starLevel.getLevel()) && Integer.parseInt(starLevel.getLevel()) >= 2) {
                    ext = ChatMessageManager.buildUserExt("","","","",ApplicationBase.getCurrentUser().getAvatar(),"","","",starLevel.getLevel(),"0","0",null);
                } else {
                    ext = ChatMessageManager.buildUserExt("","","","",ApplicationBase.getCurrentUser().getAvatar(),"","",null == honor?"":honor.getLevel(),"","0","0",null);
                }
            }

            // Guards against buildUserExt returning null, so an existing extension is not replaced
            // with nothing.
            if (ext != null) {
                message.setUserExt(new GsonParser().fromJson(ext.toString(), UserExt.class));
            }
        } catch (JSONException ignored) {

        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            receiverUserId = intent.getStringExtra(USER_ID_EXTRA);
            if (!TextUtils.isEmpty(receiverUserId) && !TextUtils.isEmpty(giftNumber = intent
                    .getStringExtra(GIFT_NUMBER_EXTRA)) && (gift = (Gift) intent
                    .getSerializableExtra(GIFT_EXTRA)) != null) {
                Logger2.logEvent("SendGiftIntentService", "送礼物", "送礼物任务服务");
                accostText = intent.getStringExtra(ACCOST_TEXT_EXTRA);
                accostWebpName = intent.getStringExtra(SendGiftIntentService.ACCOST_WEBP_NAME_EXTRA);
                accostWebpUrl = intent.getStringExtra(SendGiftIntentService.ACCOST_WEBP_URL_EXTRA);
                accostWebpImage = intent.getStringExtra(SendGiftIntentService.ACCOST_WEBP_IMAGE_EXTRA);
                accostShowToast = intent.getBooleanExtra(ACCOST_SHOW_TOAST_EXTRA, false);
                accostMessageTips = (UserInfo.MessageTips) intent.getSerializableExtra(ACCOST_MESSAGE_TIPS_EXTRA);
                AppLogs.log("SendGiftIntentService", "mReceiverUserId:" + receiverUserId);

                blogId = intent.getStringExtra(BLOG_ID_EXTRA);
                roomId = intent.getStringExtra(ROOM_ID_EXTRA);
                //全部用户的类型标记 checkedAllType
                checkedAllType = intent.getStringExtra("isCheckedAllType");
                fromScene = intent.getStringExtra(FROM_SCENE_EXTRA);
                fromCp = intent.getBooleanExtra(FROM_CP_EXTRA, false);

                // Recomputed for every intent so that it follows this intent's roomId.
                roomChatId = "roomchat_" + roomId + "_" + ApplicationBase.getCurrentUser().getUserid();

                // FROM_MW route. The gift was not sent through the API here. The server message id
                // from the intent is passed on to the greeting message, and no coin deduction or
                // animation takes place.
                if (intent.getBooleanExtra(FROM_MW_EXTRA, false)) {
                    String serverMsgId = intent.getStringExtra(SERVER_MSG_ID_EXTRA);
                    RecommendEntity item = new RecommendEntity();
                    item.setUserid(receiverUserId);
                    notifyGiftSentToChat(false, item, serverMsgId);
                    return;
                }

                // 遍历所有集合，逐个发送
                if (ObjectChecks.isNotEmpty(recommendUsers)) {
                    for (final RecommendEntity recommend : recommendUsers) {
                        HttpClient.ApiResponse response = ApiRequests.sendGift(
                                recommend.getUserid(), gift.getId(),
                                giftNumber, blogId, roomId, "0", "", "");
                        AppLogs.log("SendGiftIntentService", response.body);
                        if (response.success && response.statusCode == 200) {
                            String data = response.body;
                            if (data != null) {
                                int errno;
                                try {
                                    // A missing errno or a body that is not JSON yields -1, which
                                    // handleSendResult treats as a generic failure toast.
                                    errno = new JSONObject(data).optInt("errno", -1);
                                } catch (JSONException e) {
                                    AppLogs.log("SendGiftIntentService", "json data parse failed.");
                                    errno = -1;
                                }
                                final int result = errno;
                                // The errno is copied to a final local so the anonymous Runnable
                                // can capture it. attach=true marks the result as a batch send and
                                // disables the animation.
                                postTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        handleSendResult(result, false, recommend, true, null);
                                    }
                                });
                            }
                        }
                    }
                    // Cleared after the loop so the next intent without a list takes the
                    // single-receiver route. Runnables already posted keep their own reference to
                    // each entry.
                    recommendUsers.clear();
                } else {
                    // Greeting route. No gift API call is made; handleSendResult runs at once with
                    // errno 0, and its greeting branch checks and deducts coins.
                    if (!StringUtils2.isEmptyValue(accostText)) {
                        boolean playGiftAnim = intent.getBooleanExtra(GIFT_ANIM_PLAY_EXTRA, true);
                        RecommendEntity item = new RecommendEntity();
                        item.setUserid(receiverUserId);
                        // The nested conditional works out to playGiftAnim &&
                        // !isTextAccostEnabled(). For example, extra true with text accost enabled
                        // gives false; extra true with it disabled gives true; extra false always
                        // gives false.
                        handleSendResult(0, playGiftAnim ? (AccostManager.getInstance().isTextAccostEnabled() ? false : playGiftAnim) : playGiftAnim, item, false, null);
                        return;
                    } else {
                        String gift_id = this.gift.getId();
                        String real_gift_id = "";
                        // For a blind-box gift, the API receives the box id in place of the gift
                        // id and the actual gift id separately. For other gifts, real_gift_id
                        // stays empty.
                        if (MessageTypeUtils.isBlindBoxGift(gift)) {
                            gift_id = this.gift.getBlind_box_id();
                            real_gift_id = this.gift.getId();
                        }
                        HttpClient.ApiResponse response = ApiRequests.sendGift(receiverUserId,
                                gift_id, giftNumber, blogId, roomId, fromScene, real_gift_id, gift.getComefrom());
                        AppLogs.log(TAG, response.body);
                        if (response.success && response.statusCode == 200) {
                            String data;
                            data = response.body;
                            if (data != null) {
                                String content = "";
                                int errno = -1;
                                UserInfo.MessageTips messageTips = null;
                                try {
                                    JSONObject jobj = new JSONObject(data);
                                    errno = jobj.optInt("errno", -1);
                                    // Errno 105 carries a "content" string that later becomes the
                                    // continue-dialog message. Errno 0 may carry "data" whose
                                    // "message_tips" is parsed into MessageTips for the gift
                                    // message.
                                    if (errno == 105) {
                                        content = new JSONObject(response.body).optString("content");
                                    } else if (errno == 0) {
                                        String message = new JSONObject(response.body).optString("data");
                                        if (StringUtil.isNotEmpty(message)) {
                                            String messageTipsStr = new JSONObject(message).optString("message_tips");
                                            if (StringUtil.isNotEmpty(messageTipsStr)) {
                                                messageTips = new GsonParser().fromJson(messageTipsStr, UserInfo.MessageTips.class);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    AppLogs.log(TAG, "json data parse failed.");
                                }
                                // Posted for every parsed body, whatever the errno. Non-200 or
                                // failed responses post nothing, so the user gets no feedback.
                                postTask(new SendResultRunnable(this, errno, messageTips, content));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Records a gift for the FROM_MW route. It sends the greeting with the server message id and
     * refreshes the open chat's greeting state. It then broadcasts friendliness and stores the
     * gift message through sendGiftChatMessage. No coins are deducted here.
     */
    private void notifyGiftSentToChat(boolean playAnim, RecommendEntity item, String serverMsgId) {
        if (item == null) return;
        String userId = item.getUserid();
        // 接口发送成功，就先发送文字招呼消息
        if (!StringUtils2.isEmptyValue(accostText)) {
            NewChatActivity.sendWebpMessage(accostText, accostWebpName, accostWebpUrl, accostWebpImage, userId, accostText, serverMsgId);
        }
        // Refreshes only when a NewChatActivity instance exists, its quick greeting panel is
        // shown, its user info is loaded and its isChatActive flag is false.
        if (NewChatActivity.getInstance() != null && NewChatActivity.getInstance().isQuickAccostShown() && NewChatActivity.getInstance().getUserInfo() != null && !NewChatActivity.getInstance().isChatActive) {
            NewChatActivity.getInstance().refreshAccostState(true);
        }
        Intent friendlyIntent = new Intent(BroadcastActions.sendBlogGift);
        // Friendliness equals the gift's friendly value times the count; for example, "2.5" × "4"
        // gives 10.0. The extra is added only for gifts with indexFrom 1 and a non-empty friendly
        // value, but the broadcast is sent either way.
        if (gift != null && gift.getIndexFrom() == 1 && StringUtils2.isNotEmptyValue(gift.getFriendly())) {
            friendlyIntent.putExtra("friendly",
                    Float.valueOf(Float.parseFloat(gift.getFriendly())
                            * Integer.parseInt(giftNumber)));
        }
        SendGiftIntentService.this.sendBroadcast(friendlyIntent);

        sendGiftChatMessage(gift, userId, playAnim, item);
    }

    /**
     * Applies one send result. EVENT_CODE_0080 is posted with the errno for every result, then the
     * switch acts on it. attach is true only for batch sends and is passed on to the greeting
     * state and message extension.
     */
    final void handleSendResult(int errno, boolean playAnim, RecommendEntity item, boolean attach, UserInfo.MessageTips messageTips) {
        if (item == null) return;
        String userId = item.getUserid();
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0080", errno));
        switch (errno) {
            case 0:// 发送成功
                // The coin balance is stored as text under "goldcoin" in the default preferences.
                // Without a room it drops by count × price once; for example, 100 coins minus 3
                // gifts at price 10 leaves 70.
                if (StringUtils2.isEmptyValue(roomId)) {
                    String price = ApplicationBase.defaultPreferences.getString("goldcoin", "0");
                    int i = StringUtils2.parseInt(price)
                            - Integer.parseInt(giftNumber)
                            * StringUtils2.parseInt(gift.getPrice());
                    ApplicationBase.defaultPreferences.edit()
                            .putString("goldcoin", i + "").commit();
                } else {
                    // Wrapping userId in brackets and parsing it as a JSON array counts the
                    // recipients. A comma-separated value such as "11,12" counts as 2, so 100 − 3
                    // × 2 × 10 = 40. If parsing fails, no deduction is made.
                    try {
                        JSONArray userid = new JSONArray("[" + userId + "]");
                        if (userid.length() > 0) {
                            ApplicationBase.defaultPreferences
                                    .edit()
                                    .putString(
                                            "goldcoin",
                                            (StringUtils2.parseInt(ApplicationBase.defaultPreferences
                                                    .getString("goldcoin", "0")) - Integer
                                                    .parseInt(giftNumber)
                                                    * userid.length() * StringUtils2
                                                    .parseInt(gift.getPrice()))
                                                    + "").commit();
                        }
                    } catch (JSONException e) {
                    }
                }
                String messageId = "";
                // 接口发送成功，就先发送文字招呼消息
                if (!StringUtils2.isEmptyValue(accostText)) {
                    int coin = StringUtils2.parseInt(PrefsStore.getString("goldcoin", "0")) - StringUtils2.parseInt(giftNumber) * StringUtils2.parseInt(gift.getPrice());
                    if (coin < 0) {
                        openCommonDialog();
                        return;
                    } else {
                        PrefsStore.commitString("goldcoin", String.valueOf(coin));
                    }
                    // The greeting state is updated unless the server flag accost_change_status is
                    // "1".
                    if (!TextUtils.isEmpty(userId) && !"1".equals(ApplicationBase.getAfterBean().getAccost_change_status())) {
                        AccostManager.getInstance().updateAccostState(userId, attach);
                    }
                    // The greeting's message id is kept so it can be bound to the gift message
                    // below.
                    messageId = NewChatActivity.sendWebpMessage(accostText, accostWebpName, accostWebpUrl, accostWebpImage, userId, accostText, "");

                }
                BroadcastSender.sendLocalBroadcast();
                if (NewChatActivity.getInstance() != null && NewChatActivity.getInstance().isQuickAccostShown() && NewChatActivity.getInstance().getUserInfo() != null && !NewChatActivity.getInstance().isChatActive) {
                    NewChatActivity.getInstance().refreshAccostState(true);
                }
                Intent friendlyIntent = new Intent(BroadcastActions.sendBlogGift);
                if (gift != null && gift.getIndexFrom() == 1 && StringUtils2.isNotEmptyValue(gift.getFriendly())) {
                    friendlyIntent.putExtra("friendly",
                            Float.valueOf(Float.parseFloat(gift.getFriendly())
                                    * Integer.parseInt(giftNumber)));
                }
                AppLogs.log("devtag", "z时间1：" + System.currentTimeMillis());
                SendGiftIntentService.this.sendBroadcast(friendlyIntent);
                // Room gifts go through sendGiftForward, which returns no id. For rooms
                // giftMessageId therefore stays empty, and the binding and tracking below are
                // skipped.
                String giftMessageId = "";
                // 直播间发送礼物，不在聊天窗口显示
                if (!StringUtils2.isEmptyValue(roomId)) {
                    sendGiftForward(gift);
                } else {
                    giftMessageId = sendGiftMessage(gift, userId, playAnim, item, attach, messageTips);
                }
                // Both ids are non-empty only when greeting text exists and text greetings are
                // enabled, because sendGiftMessage returns an id only in that case.
                if (StringUtil.isNotEmpty(giftMessageId) && StringUtil.isNotEmpty(messageId)) {
                    AccostManager.getInstance().bindGiftMsg(giftMessageId, messageId);
                }
                if (StringUtil.isNotEmpty(giftMessageId) && accostShowToast) {
                    AccostManager.getInstance().trackAccostMessage(giftMessageId);
                }
                // 送礼成功后上报cp
                if (fromCp) {
                    CpManager.getInstance().requestCpInvite(gift.getId(), giftNumber, userId);
                }

                break;
            // Opens CommonDialogActivity from the service context.
            case 502:// 金币不足
                openCommonDialog();
                break;
            case 503:// 礼物已下架
                Toast.makeText(SendGiftIntentService.this,
                        R.string.gift_unavailable, Toast.LENGTH_SHORT).show();
                break;
            // Also covers -1 parse failures, and errno 105 when no current activity was available
            // to show the continue dialog.
            default:
                Toast.makeText(SendGiftIntentService.this,
                        R.string.send_gift_failed, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 发送礼物消息
     */
    private String sendGiftMessage(Gift gift, String userId, boolean playAnim, RecommendEntity item, boolean attach, UserInfo.MessageTips messageTips) {
        Logger2.logEvent("SendGiftIntentService", "送礼物", "sendGiftMessage 发送礼物消息");
        String username = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue("userid");
        if (null == chatManager) {
            chatManager = UserDao.getInstance(username);
        }

        ChatMessageDao dao = ChatMessageDao.getInstance(username);
        RecentMessageDao recentDao = RecentMessageDao.getInstance(username);
        String messageId = "";
        if (!"8000".equals(userId)) {
            ChatMessage message = new ChatMessage();
            String messageBody = ImageLoaderConfig.JsonUtils.toJson(gift);
            message.setBody(messageBody);
            message.setCreateTime(new Date().getTime());
            // The id is the sender id followed by the current time in milliseconds; for example,
            // "u7" and 12345 give "u712345".
            String msgID = username + System.currentTimeMillis();

            message.setMsgID(msgID);
            message.setCommType(6);
            message.setFromUserid(username);
            message.setToUserid(userId);
            message.setMsgSendType("send");
            message.setShowName(ApplicationBase.getCurrentUser().getNickname());
            message.setLocalFileName("played");
            message.setState(2);//发送成功
            message.setFileLength(StringUtils2.parseInt(giftNumber));//礼物个数
            message.setAccostText(accostText);
            // Greeting or batch sends get a type-21 extension, but only while text greetings are
            // enabled. With them disabled, the message gets no extension here, even if server tips
            // exist. The caller's tips take priority; in a batch, the recommended user's own tips
            // are used next.
            if (StringUtil.isNotEmpty(accostText) || attach) {
                if (AccostManager.getInstance().isTextAccostEnabled()) {
                    UserExt ext = new UserExt();
                    ext.setType("21");//聊天窗口直接发送，招呼消息标识为21
                    if (StringUtil.isNotEmpty(accostWebpName) && StringUtil.isNotEmpty(accostWebpUrl)) {
                        ext.setWebp_name(accostWebpName);
                        ext.setWebp_url(accostWebpUrl);
                        if (StringUtil.isNotEmpty(accostWebpImage)) {
                            ext.setWebp_image(accostWebpImage);
                        }
                        ext.setImage_type(1);
                    }
                    if (attach) {
                        ext.setIs_batch("1");
                    }
                    if (accostMessageTips != null) {
                        // With greeting text present, the greeting-specific content replaces the
                        // general tip content before serialization.
                        if (StringUtil.isNotEmpty(accostText) && accostMessageTips.getContent_accost() != null && StringUtil.isNotEmpty(accostMessageTips.getContent_accost())) {
                            accostMessageTips.setContent(accostMessageTips.getContent_accost());
                        }
                        processTipsImages(accostMessageTips, false);
                        ext.setMsgTips(new GsonParser().toJson(accostMessageTips));
                    } else if (attach && item != null && item.getMessage_tips() != null) {
                        processTipsImages(item.getMessage_tips(), false);
                        ext.setMsgTips(new GsonParser().toJson(item.getMessage_tips()));
                    }
                    if (StringUtil.isNotEmpty(accostText)) {
                        messageId = msgID;
                    }
                    message.setUserExt(ext);
                }
            } else {
                // For a plain gift, server tips have their image and tag mapped unconditionally
                // (save=true) before being stored in the extension.
                if (messageTips != null) {
                    UserExt ext = new UserExt();
                    processTipsImages(messageTips, true);
                    ext.setMsgTips(new GsonParser().toJson(messageTips));
                    message.setUserExt(ext);
                }
            }

            // Runs after the extension is chosen, so the reply flags are added to it or to a new
            // extension.
            updateSaccostReplayFlags(message);

            String msg = ChatMessageManager.buildGiftMsg(message, accostText);
            // 发送礼物
            ChatMessageManager.sendMessageByType("gift", msg, userId);
            // A gift to oneself is still sent but is not stored locally, broadcast or added to
            // recent messages.
            if (!userId.equals(username)) {
                dao.insertMessage(message);
                BroadcastSender.sendChatMessageBroadcast(message);

                final RecentMessage recentMessage = CommonUtils.toRecentMessage(message,
                        false);
                recentDao.saveRecentMessageAlt(recentMessage);
                // Posting the recent message is deferred through postTask, after the local save
                // above.
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        RecentMessagePoster.postRecentMessage(recentMessage);
                    }
                });
            }
        }
        AppLogs.print("playGiftAnim===" + playAnim);
        // A gift with a non-empty anim_type other than "0" becomes a LiveGift for the animation
        // broadcast. Other gifts use the ordered gift broadcast, which here also carries the gift
        // and receiver ids.
        if (playAnim) {
            if (!StringUtils2.isEmptyValue(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
                LiveGift liveGift = new LiveGift();
                liveGift.setId(gift.getId());
                liveGift.setPrice(gift.getPrice());
                liveGift.setImage(gift.getImage());
                liveGift.setGiftSenderAvatar(ApplicationBase.getCurrentUser().getAvatar());
                liveGift.setGiftSender(ApplicationBase.getCurrentUser().getNickname());
                liveGift.setGiftCount(String.valueOf(giftNumber));
                liveGift.setGiftSenderId(ApplicationBase.getLoginUser().getUserid());
                liveGift.setName(gift.getName());
                liveGift.setMulti(gift.getMulti());
                liveGift.setAnim_type(gift.getAnim_type());
                liveGift.setGiftNum(giftNumber);
                liveGift.setGiftReceiverId(userId);
                liveGift.setGiftReceiver("");
                liveGift.setComefrom(gift.getComefrom());
                //发送礼物直播间广播
                broadcastLiveGift(liveGift);
            } else {
                BroadcastSender.sendGiftOrderedBroadcastWithIds(gift.getImage(), gift.getId(), giftNumber, userId, 1);
            }
        }
        return messageId;
    }

    /**
     * Changes the tips in place, replacing image and tag with the keys that MessageTipsManager
     * maps them to. With save=true the mapping always happens. With save=false it happens only
     * when the stored "chat_KEY_MESSAGE_TIPS_RESET" flag equals "1" (default "0").
     */
    private void processTipsImages(UserInfo.MessageTips messageTips, boolean save) {
        if (save) {
            messageTips.setImage(MessageTipsManager.getInstance().getKeyForValue(messageTips.getImage()));
            messageTips.setTag(MessageTipsManager.getInstance().getKeyForValue(messageTips.getTag()));
            return;
        }
        String is_reset = PreferenceStore.getInstance().getStringValue("chat_KEY_MESSAGE_TIPS_RESET", "0");
        if ("1".equals(is_reset)) {
            messageTips.setImage(MessageTipsManager.getInstance().getKeyForValue(messageTips.getImage()));
            messageTips.setTag(MessageTipsManager.getInstance().getKeyForValue(messageTips.getTag()));
        }
    }

    /**
     * 发送礼物消息
     */
    private void sendGiftChatMessage(Gift gift, String userId, boolean playAnim, RecommendEntity item) {
        Logger2.logEvent("SendGiftIntentService", "送礼物", "sendGiftMessage 发送礼物消息");
        String username = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue("userid");
        if (null == chatManager) {
            chatManager = UserDao.getInstance(username);
        }
        ChatMessageDao dao = ChatMessageDao.getInstance(username);
        RecentMessageDao recentDao = RecentMessageDao.getInstance(username);
        if (!"8000".equals(userId)) {
            ChatMessage message = new ChatMessage();
            String messageBody = ImageLoaderConfig.JsonUtils.toJson(gift);
            message.setBody(messageBody);
            message.setCreateTime(new Date().getTime());
            String msgID = username + System.currentTimeMillis();

            message.setMsgID(msgID);
            message.setCommType(6);
            message.setFromUserid(username);
            message.setToUserid(userId);
            message.setMsgSendType("send");
            // Whenever text greetings are enabled, the type-21 extension is added, even with no
            // greeting text or tips.
            if (AccostManager.getInstance().isTextAccostEnabled()) {
                UserExt ext = new UserExt();
                ext.setType("21");//聊天窗口直接发送，招呼消息标识为21
                if (accostMessageTips != null) {
                    if (StringUtil.isNotEmpty(accostText) && accostMessageTips.getContent_accost() != null && StringUtil.isNotEmpty(accostMessageTips.getContent_accost())) {
                        accostMessageTips.setContent(accostMessageTips.getContent_accost());
                    }
                    processTipsImages(accostMessageTips, false);
                    ext.setMsgTips(new GsonParser().toJson(accostMessageTips));
                }
                message.setUserExt(ext);
            }
            String nickname = ApplicationBase.getCurrentUser().getNickname();
            message.setShowName(item != null ? StringUtil.nullToEmpty(item.getNickname()) : nickname);
            message.setLocalFileName("played");
            message.setState(2);//发送成功
            message.setFileLength(StringUtils2.parseInt(giftNumber));//礼物个数
            message.setAccostText(accostText);
            if (!userId.equals(username)) {
                dao.insertMessage(message);
                BroadcastSender.sendChatMessageBroadcast(message);
                final RecentMessage recentMessage = CommonUtils.toRecentMessage(message,
                        false);
                recentDao.saveRecentMessageAlt(recentMessage);
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        RecentMessagePoster.postRecentMessage(recentMessage);
                    }
                });
            }
        }
        AppLogs.print("playGiftAnim===" + playAnim);
        if (playAnim) {
            if (!StringUtils2.isEmptyValue(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
                LiveGift liveGift = new LiveGift();
                liveGift.setId(gift.getId());
                liveGift.setPrice(gift.getPrice());
                liveGift.setImage(gift.getImage());
                liveGift.setGiftSenderAvatar(ApplicationBase.getCurrentUser().getAvatar());
                liveGift.setGiftSender(ApplicationBase.getCurrentUser().getNickname());
                liveGift.setGiftCount(String.valueOf(giftNumber));
                liveGift.setGiftSenderId(ApplicationBase.getLoginUser().getUserid());
                liveGift.setName(gift.getName());
                liveGift.setMulti(gift.getMulti());
                liveGift.setAnim_type(gift.getAnim_type());
                liveGift.setGiftNum(giftNumber);
                liveGift.setGiftReceiverId(userId);
                liveGift.setGiftReceiver("");
                //发送礼物直播间广播
                broadcastLiveGift(liveGift);
            } else {
                BroadcastSender.sendGiftOrderedBroadcast(gift.getImage(), giftNumber, 1);
            }
        }
    }

    /**
     * Carries the parsed errno, tips and dialog content from the worker into postTask. The
     * explicit service reference is what the nested dialog listener uses to reach
     * handleSendResult.
     */
    private class SendResultRunnable implements Runnable {
        final SendGiftIntentService service;
        final int errno;
        final UserInfo.MessageTips tips;
        final String content;

        SendResultRunnable(SendGiftIntentService service, int errno,
                           UserInfo.MessageTips messageTips, String content) {
            this.service = service;
            this.errno = errno;
            this.tips = messageTips;
            this.content = content;

        }

        @Override
        public void run() {
            boolean directCallback = true;
            switch (errno) {
                case 105://提示继续赠送
                    if (null != ActivityLifecycleManager.getInstance().getCurrentActivityRef() && null != ActivityLifecycleManager.getInstance().getCurrentActivityRef().get()) {
                        directCallback = false;
                        Activity context = ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();
                        CustomObdarioDialogs continueDialog = new CustomObdarioDialogs(context);
                        ContinueGiftDialogListener dialogListener = new ContinueGiftDialogListener(this);
                        continueDialog.setDialogType(DialogEnum.DialogType.ok_cancel, dialogListener);
                        String msg = content;
                        continueDialog.setMessageText(msg);
                        continueDialog.setButtonTexts("继续赠送", "邀请Ta升级", null);
                        continueDialog.show();
                    }
                    break;
            }
            if (directCallback) {
                RecommendEntity item = new RecommendEntity();
                item.setUserid(service.receiverUserId);
                service.handleSendResult(errno, true, item, false, tips);
            }
        }

        /**
         * The OK pick re-enters handleSendResult with errno 0, so the full success path runs,
         * including coin deduction. Any other pick starts a SendResultTask for the receiver with
         * type "user" instead.
         */
        private class ContinueGiftDialogListener implements
                CustomObdarioDialogs.DialogEventListener {
            final SendResultRunnable runnable;

            ContinueGiftDialogListener(SendResultRunnable runnable) {
                this.runnable = runnable;
            }

            @Override
            public void EventActivated(DialogEnum.DialogPick pick,
                                       CustomObdarioDialogs dialog, Object contentView,
                                       Object checkBox) {
                if (pick.equals(DialogEnum.DialogPick.ok)) {
                    RecommendEntity item = new RecommendEntity();
                    item.setUserid(runnable.service.receiverUserId);
                    runnable.service.handleSendResult(0, true, item, false, runnable.tips);
                } else {
                    new SendResultTask(runnable.service.receiverUserId, "user", new InviteRequestCallback(this)).executeTask();
                }
            }

            private class InviteRequestCallback implements AsyncTaskCallback<SendResult> {
                final ContinueGiftDialogListener dialogListener;

                InviteRequestCallback(ContinueGiftDialogListener dialogListener) {
                    this.dialogListener = dialogListener;
                }

                @Override
                public void doAfterAscTaskSuccess(SendResult result) {
                }

                @Override
                public void doAfterAscTaskError(ApiError error) {
                }

                @Override
                public void dobeforeAscTask() {
                }
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service context
     * rather than an Activity.
     */
    public void openCommonDialog() {
        Intent intent = new Intent(SendGiftIntentService.this,
                CommonDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Sent as a global broadcast through the application instance, with the LiveGift under
     * "live_gift_for_animation" for animation receivers.
     */
    private void broadcastLiveGift(LiveGift gift) {
        Intent intentLive = new Intent(BroadcastActions.liveGiftAnimation);
        intentLive.putExtra("live_gift_for_animation", gift);
        ApplicationBase.instance.sendBroadcast(intentLive);
    }

    /**
     * 发送礼物消息
     *
     */
    private void sendGiftForward(Gift gift) {

        try {

            String username = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .getStringValue("userid");
            if (!receiverUserId.equals("8000")) {
                ChatMessage message = new ChatMessage();
                String messageBody = ImageLoaderConfig.JsonUtils.toJson(gift);

                JSONObject forward_map = new JSONObject();
                forward_map.put("gift", new JSONObject(messageBody));
                forward_map.put("Forward", new JSONArray("[" + receiverUserId + "]"));
                forward_map.put("Type", checkedAllType);

                // The body is the forward map, not the bare gift JSON used by private gift
                // messages.
                message.setBody(forward_map.toString());
                message.setCreateTime(new Date().getTime());

                String msgID = username + System.currentTimeMillis();

                message.setMsgID(msgID);
                message.setState(2);
                message.setCommType(6);
                message.setFromUserid(username);
                message.setToUserid(roomId);
                message.setMsgSendType("send");
                message.setShowName(ApplicationBase.getCurrentUser().getNickname());
                message.setLocalFileName("played");
                message.setFileLength(Integer.parseInt(giftNumber));

                if (StringUtils2.isEmptyValue(roomId)) {
                    Toast.makeText(ApplicationBase.instance, "送礼失败", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    attachHonorExt(message);
                    JSONObject msg = ChatMessageManager.buildSimpleMsg(message);
                    // 发送礼物
                    ChatMessageManager.sendMessageByType("gift", msg, roomChatId);
                    BroadcastSender.sendChatMessageBroadcast(message);
                }
            }

            // Reached when the message was sent or the receiver is "8000". It triggers the ordered
            // gift broadcast without ids.
            BroadcastSender.sendGiftOrderedBroadcast(gift.getImage(), giftNumber, 1);
        } catch (NumberFormatException | JSONException ignored) {
        }
    }

    /**
     * 根据当前会话的招呼状态，标记本条消息为招呼回复
     */
    private void updateSaccostReplayFlags(ChatMessage message) {
        try {
            if (NewChatBaseActivity.currentChat != null && NewChatBaseActivity.currentChat.recentMessage != null) {
                if (UserInfo.MAN.equals(ApplicationBase.getCurrentUser().getGender())) {
                    if ("1".equals(NewChatBaseActivity.currentChat.recentMessage.getSaccost_girl_replay())) {
                        if (!"1".equals(NewChatBaseActivity.currentChat.recentMessage.getSaccost_boy_replay())) {
                            // An extension is created when missing so the flag has somewhere to be
                            // stored.
                            if (null == message.getUserExt()) {
                                message.setUserExt(new UserExt());
                            }
                            if (null != message.getUserExt()) {
                                message.getUserExt().setSaccost_boy_replay("1");
                                NewChatBaseActivity.currentChat.recentMessage.setSaccost_boy_replay(message.getUserExt().getSaccost_boy_replay());
                            }
                        }
                    }
                } else if ("1".equals(NewChatBaseActivity.currentChat.recentMessage.getSystem_accost_tag())) {
                    if (!"1".equals(NewChatBaseActivity.currentChat.recentMessage.getSaccost_girl_replay())) {
                        if (null == message.getUserExt()) {
                            message.setUserExt(new UserExt());
                        }
                        if (null != message.getUserExt()) {
                            message.getUserExt().setSaccost_girl_replay("1");
                            NewChatBaseActivity.currentChat.recentMessage.setSaccost_girl_replay(message.getUserExt().getSaccost_girl_replay());
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
