package com.obdario.chat.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.android.sdk.util.toast.ToastHelper;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonHelper;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.CharCheckUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.asynctask.UploadTask;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.message.DynamicEmojiManager;
import com.obdario.chat.message.MessageTipsManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.EnteringContentEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatMessagePopupView;
import com.obdario.chat.view.ChatMessageTipsView;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.NotificationUtil;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.DownloadListener;
import com.obdario.common.util.text.TextEncodeUtil;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache.UserSettingsDao;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.UserExt;
import com.obdario.model.entity.UserSet;
import com.obdario.model.service.IICallService;
import com.obdario.user.model.UserInfo;
import com.dorrerel.contants.Constants;
import com.dorrerel.parseJson.OperateJson;
import com.dorrerel.tools.SharePreferenceHelp;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat screen for a single peer, chatUserId. It sends outgoing messages by comm type, receives
 * incoming ones for that peer, persists both through the DAOs and keeps the adapter list in step.
 */
@EventRegister
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ResultListener2, AscTaskCallback, DataCallback,
        FunctionPanelFragment.OnFunctionItemClickListener, ExpressPanelFragment.OnExpressImageListener, BigExpressPopWindow.ExpressionSelectListener, AndroidFragmentApplication.Callbacks,
        ChatContract.View2, EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiFunctionChangeListener, KeyboardChangeListener.PermissionCallback, EmojiFragment.OnEmojiPanelActionListener {

    public static final int CODE_THREE = 3;
    public static final int MAX_COUNT = 9;
    public static final int CODE_SEVEN = 7;

    public ChatMessageDao messageDao;

    private RecyclerView messageList2;
    private LinearLayoutManager layoutManager;
    private ChatMessageTipsView tipsView;
    public MessageChatAdapter messageAdapter;
    private EditText inputEditText;
    private ChatMessagePopupView popupView;
    private PowerManager powerManager;

    /**
     * Static, so every instance and the adapter share one highlight target. A flower message sets
     * it 100 ms after the list is refreshed.
     */
    public static String highlightMsgId = "";
    public static boolean hasPendingMsg = false;
    /**
     * Static peer id. onMessageReceived drops every message whose sender differs from it, so it
     * must be set before messages arrive.
     */
    public static String chatUserId = "";

    private WaveViewSquare2 waveView;
    public AccostInfo accostInfo;
    public boolean historyLoaded = false;
    private ImageView imageView;

    public RecentMessage recentMessage;

    private String distance = "0km";

    private UserInfo userInfo = null;

    private boolean isPaused = false;

    private Vibrator vibrator = null;

    private org.xutils.common.Callback.Cancelable requestCallback = null;
    private float scrollOffset = 0;

    UserConstants userConstants = new UserConstants();

    private int unreadCount2 = 0;

    /**
     * 红包相关
     */
    private List<RedPacket> redPackets = new ArrayList<RedPacket>();
    private int unreadCount3 = 0;

    private EnteringHelper enteringHelper = new EnteringHelper();

    String replyMode = "1";

    private int countLimit = 15;

    private boolean flagEnabled = false;

    private long lastFlowerTime = 0L;

    /**
     * Adds a locally created message to the list and the database, or with isUpdate only writes
     * its state, then sends it by comm type. Types 1, 9 and 10 may go through an upload first.
     * Flower messages (type 5) within 2.5 s of the previous accepted one return before anything is
     * stored or sent.
     */
    public void addMessage(ChatMessage message, boolean isUpdate) {
        if (MessageTypeUtils.isDynamicEmoji(message)) {
            DynamicEmojiManager.getInstance().setEmojiPlayed(message.getMsgID(), false);
        }
        if (message.getCommType() == 5) {
            // 限流：鲜花消息 2.5s 内只处理第一条，后续直接返回
            if (System.currentTimeMillis() - lastFlowerTime <= 2500) {
                return;
            }
            lastFlowerTime = System.currentTimeMillis();
        }
        if (!isUpdate) {
            // The message is added and cached for replies before it is inserted into the database.
            // The list shows it even if the insert is slow.
            messageAdapter.getData().add(message);
            com.obdario.chat.message.ReplyMessageCache.getInstance().cacheMessage(message, messageAdapter.getData());
            notifyAdapter(messageAdapter);
            if (message.getCommType() == 5) {
                reloadAfterVisibility(true);
                // The highlight is set only after the reload has had 100 ms to run.
                messageList2.postDelayed(() -> {
                    highlightMsgId = message.getMsgID();
                    hasPendingMsg = true;
                    notifyAdapter(messageAdapter);
                }, 100);
            } else {
                reloadAfterVisibility(false);
            }
            messageDao.insertMessage(message);
        } else {
            messageDao.updateState(message.getMsgID(), message.getState());
        }
        // Only for types 1, 2, 7, 9, 10 and 11. The first such reply marks the system-accost reply
        // flag for the sender's gender on both the message ext and recentMessage. That way later
        // messages skip this block.
        if (recentMessage != null && (message.getCommType() == 1
                || message.getCommType() == 2
                || message.getCommType() == 7
                || message.getCommType() == 9
                || message.getCommType() == 10
                || message.getCommType() == 11)) {
            if (UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender())) {
                if ("1".equals(recentMessage.getSaccost_girl_replay()) && !"1".equals(recentMessage.getSaccost_boy_replay())) {
                    if (message.getUserExt() == null) {
                        message.setUserExt(new UserExt());
                    }
                    // Always true after the line above. The check is kept in the same shape as the
                    // branch below.
                    if (message.getUserExt() != null) {
                        message.getUserExt().setSaccost_boy_replay("1");
                        recentMessage.setSaccost_boy_replay(message.getUserExt().getSaccost_boy_replay());
                    }
                }

            } else {
                if ("1".equals(recentMessage.getSystem_accost_tag()) && !"1".equals(recentMessage.getSaccost_girl_replay())) {
                    if (message.getUserExt() == null) {
                        message.setUserExt(new UserExt());
                    }
                    if (message.getUserExt() != null) {
                        message.getUserExt().setSaccost_girl_replay("1");
                        recentMessage.setSaccost_girl_replay(message.getUserExt().getSaccost_girl_replay());
                    }
                }

            }
        }

        // Runs for every path, including isUpdate, so the recent-message row reflects the latest
        // state.
        getChatDao().saveRecentMessage(com.obdario.common.util.CommonUtils.toRecentMessage(message, false));
        if (message.getCommType() == 0) {
            String chatMsg = ChatMessageManager.buildClientMsgWithChatters(message, "Text", replyMode);
            ChatMessageManager.sendMessageByType("Text", chatMsg, chatUserId);
        }
        // Type 7 has three routes: local file upload, box message, or plain long text. Both
        // sending routes reset the typing timer to 0.
        if (message.getCommType() == 7) {
            if (MessageTypeUtils.needsUpload(message)) {
                uploadLocalFile(message);
            } else if (MessageTypeUtils.isBoxMessage(message)) {
                String chatMsg = ChatMessageManager.buildClientMsgWithBox(message, "LongText", replyMode);
                ChatMessageManager.sendMessageByType("LongText", chatMsg, chatUserId);
                enteringHelper.setLastTime(0);
            } else {
                DynamicEmojiManager.getInstance().attachDynamicEmoji(message);
                String chatMsg = ChatMessageManager.buildClientMsgWithChatters(message, "LongText", replyMode);
                ChatMessageManager.sendMessageByType("LongText", chatMsg, chatUserId);
                enteringHelper.setLastTime(0);
            }
        }

        if (message.getCommType() == 18) {//索要礼物消息
            String chatMsg = ChatMessageManager.buildClientMsgWithChatters(message, "AskForGift", replyMode);
            ChatMessageManager.sendMessageByType("AskForGift", chatMsg, chatUserId);
        }
        if (message.getCommType() == 17) {//红包消息
            String chatMsg = ChatMessageManager.buildClientMsgWithChatters(message, "RedPacket", replyMode);
            ChatMessageManager.sendMessageByType("RedPacket", chatMsg, chatUserId);
        }
        if (message.getCommType() == 11) {//真心话消息
            String chatMsg = ChatMessageManager.buildClientMsgWithChatters(message, "SincereWords", replyMode);
            ChatMessageManager.sendMessageByType("SincereWords", chatMsg, chatUserId);
        }
        if (message.getCommType() == 5) {//鲜花消息
            String chatMsg = ChatMessageManager.buildClientMsgWithChatters(message, "flower", replyMode);
            ChatMessageManager.sendMessageByType("flower", chatMsg, chatUserId);
        } else if (message.getCommType() != 0
                && message.getCommType() != 7
                && message.getCommType() != 18
                && message.getCommType() != 17
                && message.getCommType() != 3
                && message.getCommType() != 4
                && message.getCommType() != 5
                && message.getCommType() != 6
                && message.getCommType() != 11) {
            // An empty body is replaced by the placeholder "000000" in both the database and
            // memory. Later checks exclude that placeholder from the direct-send image and video
            // branches.
            if (TextUtils.isEmpty(message.getBody())) {
                if (messageDao != null) {
                    messageDao.updateBody(message.getMsgID(), "000000");
                }
                message.setBody("000000");
            }

            // A remote image (http body or image_type 2) with no local file is sent as-is, with no
            // upload.
            if (message.getCommType() == 1 &&
                    !TextUtils.isEmpty(message.getBody()) &&
                    (message.getBody().startsWith("http://") ||
                            (message.getUserExt() != null && 2 == message.getUserExt().getImage_type()))
                    && TextUtils.isEmpty(message.getLocalFileName())) {
                markAsGif(message);
                String chatMsg = ChatMessageManager.buildClientMsgWithChatters(message, "Image", replyMode);
                ChatMessageManager.sendMessageByType("Image", chatMsg, chatUserId);
                if (messageDao != null && !TextUtils.isEmpty(message.getBody())) {
                    messageDao.updateBody(message.getMsgID(), message.getBody());
                }
            } else if (message.getCommType() == 1 &&
                    StringUtils2.isNotEmpty(message.getBody())
                    && !message.getBody().equals("000000")
                    && !message.getBody().startsWith("http://")
                    && !message.getBody().startsWith("https://")
                    && !CharCheckUtils.containsChinese(message.getBody())) {
                String chatMsg = ChatMessageManager.buildClientMsgWithChatters(message, "Image", replyMode);
                ChatMessageManager.sendMessageByType("Image", chatMsg, chatUserId);
                if (messageDao != null && !TextUtils.isEmpty(message.getBody())) {
                    messageDao.updateBody(message.getMsgID(), message.getBody());
                }
            } else if (message.getCommType() == 10 &&
                    StringUtils2.isNotEmpty(message.getBody())
                    && !message.getBody().equals("000000")
                    && !message.getBody().startsWith("http://")
                    && !message.getBody().startsWith("https://")
                    && !CharCheckUtils.containsChinese(message.getBody())) {
                String chatMsg = ChatMessageManager.buildClientMsgWithChatters(message, "Video", replyMode);
                ChatMessageManager.sendMessageByType("Video", chatMsg, chatUserId);
                if (messageDao != null && !TextUtils.isEmpty(message.getBody())) {
                    messageDao.updateBody(message.getMsgID(), message.getBody());
                }
            } else {
                // Only one media batch is uploaded at a time. While the queue is busy, a new image
                // or video returns before it is queued and never reaches
                // refreshFirstImageVisibility.
                if (message.getCommType() == 1
                        || message.getCommType() == 9
                        || message.getCommType() == 10) {
                    if (MediaUploadQueue.getInstance().isUploading()) {
                        return;
                    }
                    if (message.getCommType() == 10) {
                        MediaUploadQueue.getInstance().getVideoQueue().add(message);
                    } else {
                        MediaUploadQueue.getInstance().getImageQueue().add(message);
                    }
                    MediaUploadQueue.getInstance().startUpload(); // 上传
                } else {
                    String taskType = "";
                    // The null check comes after message has already been dereferenced many times,
                    // so message is non-null here. Since type 1 never reaches this else, taskType
                    // stays "".
                    if (message != null && message.getCommType() == 1) {
                        taskType = "chat";
                    }

                    AsyncTask<String, Integer, HttpClient.ApiResponse> task = new UploadTask(taskType, message.getToUserid(), new EventCallback() {
                        @Override
                        public void onEvent(int event, Object params) {
                            if (event == 1) {
                                HttpClient.ApiResponse result = (HttpClient.ApiResponse) params;
                                if (result.statusCode == 200) {
                                    JSONObject jo = OperateJson.ReadJsonString(result.body, false);
                                    if (jo != null) {
                                        // Integer.parseInt throws when errno is missing or not
                                        // numeric. Only errno 0 counts as success.
                                        if (Integer.parseInt(OperateJson.getString(jo, "errno")) == 0) {
                                            if (message.getCommType() == 1 && !TextUtils.isEmpty(message.getBody()) && (message.getBody().startsWith("http://"))) {
                                                message.setLocalFileName(message.getBody());
                                                markAsGif(message);
                                                if (messageDao != null && !TextUtils.isEmpty(message.getLocalFileName())) {
                                                    messageDao.updateLocalFileName(message.getMsgID(), message.getLocalFileName());
                                                }
                                            }

                                            // A missing mid leaves the body "", so updateBody
                                            // below is skipped and only the memory body changes.
                                            String mid = "";
                                            try {
                                                mid = jo.getString("mid");
                                            } catch (Exception e) {
                                            }
                                            message.setBody(mid);
                                            message.setPace("100");
                                            message.setState(1);

                                            String commandType = "Image";
                                            int type = message.getCommType();
                                            if (type == 10) {
                                                commandType = "Video";
                                            } else if (type == 9) {
                                                commandType = "PrivateImage";
                                            } else if (type == 2) {
                                                commandType = "Sound";
                                            } else if (type == 5) {
                                                commandType = "flower";
                                            }
                                            // Falls back to the open peer when the message carries
                                            // no recipient.
                                            String targetId = message.getToUserid();
                                            if (StringUtils2.isEmpty(targetId)) {
                                                targetId = chatUserId;
                                            }
                                            String chatMsg = ChatMessageManager.buildClientMsgWithChatters(message, commandType, replyMode);
                                            ChatMessageManager.sendMessageByType(commandType, chatMsg, targetId);
                                            if (messageDao != null && !TextUtils.isEmpty(message.getBody())) {
                                                messageDao.updateBody(message.getMsgID(), message.getBody());
                                            }
                                        } else {
                                            // State 4 with pace "0" marks a failed upload. A
                                            // non-200 status also shows a network toast, but errno
                                            // failures do not.
                                            message.setPace("0");
                                            message.setState(4);

                                            if (messageDao != null) {
                                                messageDao.updateState(message.getMsgID(), 4);
                                            }
                                        }
                                    }

                                } else {
                                    message.setPace("0");
                                    message.setState(4);

                                    if (messageDao != null) {
                                        messageDao.updateState(message.getMsgID(), 4);
                                    }
                                    ToastHelper.showToast("网络异常，请检查网络");
                                }

                                notifyAdapter(messageAdapter);
                            }

                        }

                        @Override
                        public void onEventWithArgs(int event, Object params, Object args, Object callBackParams) {

                        }

                    });

                    String fileExt = "";
                    if (message.getCommType() == 1) {
                        fileExt = "image";
                    } else if (message.getCommType() == 2) {
                        fileExt = "sound";
                    }
                    // Arguments are the local path, the file kind ("image", "sound" or "") and
                    // msgId, in that order.
                    task.execute(message.getLocalFileName(), fileExt, message.getMsgID());
                }
            }

        }
        refreshFirstImageVisibility();
        hideListAndBanner();
    }

    /**
     * Sends a type-7 reply quoting another message. An empty str is ignored and leaves the input
     * and reply state untouched.
     */
    private void sendReply(String str, int type, String name, String content, String msgId, String isMe) {

        if (StringUtils2.isEmpty(str)) {
            return;
        }


        MessageExt messageExt = new MessageExt();
        messageExt.setReply(true);
        messageExt.setReplyType(type);
        messageExt.setReplyName(name);
        messageExt.setReplyContent(content);
        messageExt.setReplyMsgId(msgId);
        messageExt.setIsMe(isMe);

        sendMessage(TextEncodeUtil.encode((CharSequence) EmojiManager.getInstance().parseEmoji(str)),
                7, "",
                0L, null, messageExt);

        enteringHelper.setSpeaking(true);

        inputEditText.setText("");
        cancelReply();
    }

    /**
     * Handles an incoming message from the current peer only. Type 20 is a typing indicator and is
     * not stored. Everything else plays alerts, is stored, and is appended to the list if absent.
     */
    @Override
    public void onMessageReceived(ChatMessage chatMsg) {
        if (null == chatMsg) {
            return;
        }

        if (!chatUserId.equals(chatMsg.getFromUserid())) {
            return;
        }

        Logger2.log("NewChatActivity", "收到消息：" + chatMsg.toString());

        if (chatMsg.getCommType() == 20) {
            handleEnteringContent(chatMsg);
            return;
        }

        resetEnteringHelper();


        // Sound and vibration require the screen to be on, no do-not-disturb on userInfo, message
        // receipt enabled, and a non-zero retryCount.
        boolean isScreenOn = powerManager.isScreenOn(); // 锁屏与否
        UserSet mUserSet = UserSettingsDao.getUserSet(UserSession.getInstance().getUserId());
        if (null == mUserSet) {
            mUserSet = new UserSet();
        }

        // 勿扰状态，处于勿扰状态为1
        if (null == userInfo || !"1".equals(userInfo.getDisturb_status())) {
            if (isScreenOn && IICallService.retryCount != 0 && 0 != mUserSet.m_receive_message && !CommonUtils.isCallNoPushActive()) {

                // Here, 0 == m_system_sound enables the sound. On Android O and later with the
                // channel enabled, the default tone always plays. Otherwise front_chat picks the
                // tone: "1" and "2" play msg_recv_new, "3" plays message_outside, and any other
                // value passes resource 0.
                if (0 == mUserSet.m_system_sound && StringUtil.nullToEmpty(chatUserId).equals(chatMsg.getFromUserid()) && !Constants.getM_pjSipHelper().isEngagedInCall()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && NotificationUtil.isChannelEnabled()) {
                        SoundPlayer.playResource(this, com.obdario.R.raw.msg_recv_new, false);
                    } else if (ApplicationBase.getAfterBean().getMessage_conf() != null) {
                        String a = CommonUtils.getRingNotifyState(ApplicationBase.getAfterBean().getMessage_conf().getFront_chat());
                        if ("1".equals(a)) {
                            SoundPlayer.playResource(this, com.obdario.R.raw.msg_recv_new, false);
                        } else if ("2".equals(a)) {
                            SoundPlayer.playResource(this, com.obdario.R.raw.msg_recv_new, false);
                        } else if ("3".equals(a)) {
                            SoundPlayer.playResource(this, com.obdario.R.raw.message_outside, false);
                        } else {
                            SoundPlayer.playResource(this, 0, false);
                        }
                    } else {
                        SoundPlayer.playResource(this, 0, false);
                    }
                }

                if (mUserSet.m_shake == 1) {// 震动
                    if (null == vibrator) {
                        vibrator = (Vibrator) getSystemService("vibrator");
                    }
                    if (vibrator != null && SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("set2VibratorMode", true)) {
                        // Pattern {0, 250} with repeat -1 vibrates once for 250 ms, starting
                        // immediately.
                        vibrator.vibrate(new long[]{0, 250}, -1);
                    }
                }
            }
        }
        // The chat is open, so the unread count is cleared for every incoming message.
        getChatDao().updateUnreadCount(chatUserId, 0);
        if (distance == null) {
            distance = "0.0";
        }
        // Strips the comparison signs and "km" before storing. For example, ">1.5km" is stored as
        // "1.5".
        getChatDao().updateDistance(chatUserId, distance.replace(">", "").replace("<", "").replaceAll("km", ""));
        sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
        // A gift is played only once. "unplay" is switched to "played" and persisted before the
        // animation, so a repeat delivery does not replay it.
        if (chatMsg.getCommType() == 6 && "unplay".equals(chatMsg.getLocalFileName()) && historyLoaded) {
            chatMsg.setLocalFileName("played");
            messageDao.updateLocalFileName(chatMsg.getMsgID(), "played");
            Gift giftVo = com.obdario.chat.dao.GiftJsonParser.parseGift(chatMsg.getBody());

            if (!StringUtil.isBlank(giftVo.getAnim_type()) && !"0".equals(giftVo.getAnim_type())) {
                onGiftSent(chatMsg, giftVo);
            } else {
                // friendly is the gift value times the count carried in fileLength. For example,
                // friendly "2.5" and count 4 give 10.
                float friendly = StringUtil.parseFloat(giftVo.getFriendly()) * chatMsg.getFileLength();
                if (friendly > 0) {
                    // The outer condition already requires historyLoaded, so this always resets
                    // the offset.
                    if (historyLoaded) {
                        scrollOffset = 0;
                    } else {
                        scrollOffset += friendly;
                    }
                }
                BroadcastSender.sendGiftOrderedBroadcast(giftVo.getImage(), "" + chatMsg.getFileLength(), 2);
            }
        }

        if (chatMsg.getCommType() == 2) {

            // Voice messages are marked as loading (state 11) before the download. They become 5
            // with a local path on success or 4 on error, and no read receipt is sent for them
            // here.
            String audioUrl = ApiRequests.getMessageUrl(chatMsg.getBody());
            chatMsg.setState(11);

            MessageTipsManager.getInstance().setFlag(chatMsg.getMsgID(), true);
            getMessageDao().updateState(chatMsg.getMsgID(), 11);

            // 先下载音频
            FileDownloader mFileDownloader = new FileDownloader(audioUrl, new DownloadListener() {

                @Override
                public void onSuccess(String filePath) {
                    MessageTipsManager.getInstance().setFlag(chatMsg.getMsgID(), false);
                    chatMsg.setState(5);
                    chatMsg.setLocalFileName(filePath);
                    getMessageDao().updateStateAndFile(chatMsg.getMsgID(), 5, filePath);
                    notifyAdapter(messageAdapter);
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onError(int code) {
                    MessageTipsManager.getInstance().setFlag(chatMsg.getMsgID(), false);
                    chatMsg.setState(4);
                    getMessageDao().updateState(chatMsg.getMsgID(), 4);
                    notifyAdapter(messageAdapter);

                    BuglyHelper.reportHint("语音下载异常", "code : " + code + " url : " + audioUrl);
                }

            }, true);

            if (chatMsg.getCommType() == 2) {
                mFileDownloader.setFilePath(FileManager.audioFilesPath + "/" + chatMsg.getMsgID() + ".amr");
            }
            // Unreachable inside the type-2 branch. The path is set only for .amr.
            if (chatMsg.getCommType() == 10) {
                mFileDownloader.setFilePath(FileManager.audioFilesPath + "/" + chatMsg.getMsgID() + ".mp4");
            }
            mFileDownloader.start();
        } else if (chatMsg.getFromUserid().equals(chatUserId) && chatMsg.getCommType() != 9 &&
                chatMsg.getCommType() != 10) {

            // 发送阅读通知
            String readMsgBody = ChatMessageManager.buildReadMsg(chatMsg, chatMode);
            // No ReadMsg is sent for types 8 and 19 or for retracted messages, but the message is
            // still marked read (6) locally.
            if ((chatMsg.getCommType() != 8 && chatMsg.getCommType() != 19)
                    && (null == chatMsg.getUserExt() || chatMsg.getUserExt().retract == 0)) {
                ChatMessageManager.sendMessage("ReadMsg", readMsgBody, chatUserId);
            }
            // 保存消息已读状态
            chatMsg.setState(6);
            getMessageDao().updateState(chatMsg.getMsgID(), 6);
        }

        // 保存消息
        getMessageDao().saveMessage(chatMsg);

        if (MessageTypeUtils.isDynamicEmoji(chatMsg)) {
            DynamicEmojiManager.getInstance().setEmojiPlayed(chatMsg.getMsgID(), false);
            DynamicEmojiManager.getInstance().saveSingleLastEmoji(getChatUserId(), chatMsg);
        }

        // 如果列表中不包含该消息，则添加
        if (!isMessageInList(chatMsg)) {
            messageAdapter.getData().add(chatMsg);
        }
        if (StringUtils2.isNotEmpty(MessageTypeUtils.getAnimUrl(chatMsg))) {
            playWebpAnim(chatMsg);
        }
        com.obdario.chat.message.ReplyMessageCache.getInstance().cacheMessage(chatMsg, messageAdapter.getData());

        notifyAdapter(messageAdapter);
        if (chatMsg.getCommType() == 5) {
            reloadAfterVisibility(true);
            messageList2.postDelayed(() -> {
                highlightMsgId = chatMsg.getMsgID();
                hasPendingMsg = true;
                notifyAdapter(messageAdapter);
            }, 100);
        } else {
            reloadAfterVisibility(false);
        }
        // Red packets are queued. Only the head of the queue is shown, and only when the
        // red-packet fragment is not already attached.
        if (chatMsg.getCommType() == 17) {
            RedPacket redPacket = new GsonHelper().fromJson(chatMsg.getBody(), RedPacket.class);
            if (null != redPacket) {
                redPacket.setMsgId(chatMsg.getMsgID());
                redPackets.add(redPacket);
                Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                if (null == fragment || !fragment.isAdded()) {
                    showRedPacketFragment(redPackets.get(0));
                }
            }
        }

        if (MessageTypeUtils.needsNearbyRefresh(chatMsg)) {
            requestNearbyData();
        }

        refreshFirstImageVisibility();
        // Any open message popup is closed because the list has just changed under it.
        if (popupView != null && popupView.isShowing()) {
            popupView.dismiss();
            popupView = null;
        }

        updateWaveView();
    }

    private Runnable pendingRunnable;

    /**
     * Only entering type 1 schedules pendingRunnable after delay. The inputting flag is set for
     * all types.
     */
    private void startEntering(EnteringContentEntity content, long delay) {
        refreshEnteringTips();
        if (content.getEnteringType() == 1) {
            enteringHelper.getHandler().postDelayed(pendingRunnable, delay);
        }
        enteringHelper.setInputting(true);
    }

    /**
     * Treats a JSON item as already shown when some listed message body contains both its dateline
     * and its description. A missing description counts as "", which every body contains.
     * getString throws when dateline is absent.
     */
    private boolean isDuplicateMessage(JSONObject jsonObject) throws JSONException {
        String dateline = StringUtil.nullToEmpty(jsonObject.getString("dateline"));
        String description = jsonObject.has("description") ? StringUtil.nullToEmpty(jsonObject.getString("description")) : "";
        for (ChatMessage message : messageAdapter.getData()) {
            if (StringUtil.nullToEmpty(message.getBody()).contains(dateline) &&
                    StringUtil.nullToEmpty(message.getBody()).contains(description)) {
                return true;
            }
        }
        return false;
    }
}
