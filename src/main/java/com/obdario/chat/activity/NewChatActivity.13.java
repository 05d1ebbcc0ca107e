package com.obdario.chat.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.HashUtils;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.android.sdk.util.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.ImageUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.utils.RxUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.api.request.ApiRequests;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.dao.CallRightDao;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.GiftJsonParser;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.message.SoundTranslateManager;
import com.obdario.chat.model.bean.UserJifenBean;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.utils.RetractHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatMessageTipsView;
import com.obdario.chat.view.ChatTitleView;
import com.obdario.chat.view.ChatWebpAnimView;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.ExpressUtils;
import com.obdario.control.util.ToastHelper;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.PhotosActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.dorrerel.interfaces.RecevierMessageInterface;
import d.k.a.VoiceMessageManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@EventRegister
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ResultListener2, AscTaskCallback,
        DataCallback, FunctionPanelFragment.OnFunctionItemClickListener, ExpressPanelFragment.OnExpressImageListener,
        BigExpressPopWindow.ExpressionSelectListener, AndroidFragmentApplication.Callbacks, ChatContract.View2,
        EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiFunctionChangeListener,
        KeyboardChangeListener.PermissionCallback, EmojiFragment.OnEmojiPanelActionListener {

    public static final int REQUEST_CODE_CHAT = 1888;

    public static final int COMM_TYPE_IMAGE = 7;

    public static final int MAX_COUNT = 9;

    public MessageChatAdapter messageAdapter;

    private ChatTitleView chatTitleView;

    public ChatMessageDao messageDao;

    private CallRightDao chatDao;
    private RecentMessageDao chatSessionDao;

    private ImageView                 imageView;

    public RecevierMessageInterface messageReceiver;

    private ChatMessageTipsView tipsView;
    public static String currentChatId = "";
    public static String highlightMsgId = "";
    public static boolean hasPendingMsg;
    public static String chatUserId = "";
    public Map<String, String> extraParams;

    private RecyclerView chatRecyclerView;
    private LinearLayoutManager layoutManager;
    private PowerManager powerManager;
    private Observable<EventMsg> eventObservable;
    private String distance = "0km";
    private UserInfo userInfo = null;
    private int chatType2 = 0;
    private List<RedPacket> redPackets = new ArrayList<>();
    private int messageCount = 0;
    private RetractHelper retractHelper = new RetractHelper(false);
    private boolean stateFlag = false;
    private boolean extraFlag = false;

    /** 聊天特效 */
    private ChatWebpAnimView webpAnimView;

    /**
     * Replays a message forwarded through the "SEND_MSG_DATA" extra by sending it again as a new
     * outgoing message of the matching kind; nothing happens when the extra is missing.
     */
    private void handleGiftIntent(Intent intent) {
        final ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("SEND_MSG_DATA");
        if (chatMessage == null) {
            return;
        }
        long mis = 600;
        // The 600 ms delay gives the screen time to finish setting up before sending; the Handler
        // is bound to the thread that calls this method.
        new Handler().postDelayed(() -> {
            // Type 7 with no ext or image_type 0 is resent as share text; image_type 2 is resent
            // as an expression image and image_type 1 as a webp effect. For type 7 the URL is
            // taken from the ext, while for type 1 it is taken from the body.
            if (chatMessage.getCommType() == COMM_TYPE_IMAGE && (chatMessage.getUserExt() == null || chatMessage.getUserExt().getImage_type() == 0)) {
                sendShareText(chatMessage.getBody());
            } else if ((chatMessage.getCommType() == COMM_TYPE_IMAGE || chatMessage.getCommType() == 1) && chatMessage.getUserExt() != null && chatMessage.getUserExt().getImage_type() == 2) {
                if (chatMessage.getCommType() == COMM_TYPE_IMAGE) {
                    sendExpressionImage(chatMessage.getUserExt().getImage_id(), chatMessage.getUserExt().getImage_url(), chatMessage.getUserExt().getImage_md5());
                } else {
                    sendExpressionImage(chatMessage.getUserExt().getImage_id(), chatMessage.getBody(), chatMessage.getUserExt().getImage_md5());
                }
            } else if ((chatMessage.getCommType() == COMM_TYPE_IMAGE || chatMessage.getCommType() == 1) && chatMessage.getUserExt() != null && chatMessage.getUserExt().getImage_type() == 1) {
                MessageExt ext = new MessageExt();

                if (chatMessage.getCommType() == COMM_TYPE_IMAGE) {
                    ext.setWebp(chatMessage.getUserExt().getImage_url());
                } else {
                    ext.setWebp(chatMessage.getBody());
                }
                ext.setImage_type(1);
                String webp_name = chatMessage.getUserExt().getWebp_name();
                if (StringUtils2.isBlank(webp_name)) {
                    webp_name = chatMessage.getBody();
                }
                // Square brackets are stripped from the name, so "[hug]" becomes "hug"; a null or
                // empty name is passed on unchanged.
                ext.setWebp_name(StringUtils2.isNotEmpty(webp_name) ? webp_name.replace("[", "").replace("]", "") : webp_name);
                ext.setWebp_image(chatMessage.getUserExt().getWebp_image());
                sendMessage("", 1, "", 0, null, ext);
            } else if (chatMessage.getCommType() == 1) {
                String body = chatMessage.getBody();
                if (StringUtils2.isNotEmpty(body)) {
                    // Remote or file URLs are first resolved to a cached local file off the main
                    // thread and then sent as an image; if no cached file is found, the toast is
                    // shown and nothing is emitted or sent.
                    if (body.startsWith("http://") || body.startsWith("https://") || body.startsWith("file://")) {
                        RxUtils.subscribeIoToMain(emitter -> {
                            File tempFile = ImageUtils.getCachedImageFile(this, body);
                            if (tempFile == null) {
                                ToastUtil.showShortToast("发送失败");
                            } else {
                                emitter.onNext(tempFile);
                            }
                        }, file -> {
                            if (file != null) {
                                Logger2.info("NewChatActivity", "要转发的网络图缓存路径： " + file.getPath() + " 大小： " + file.length());
                                sendImageMessage(file.getPath(), file.length(), 0, 0);
                            }
                        });

                    } else {
                        sendMessage(body, 1, "", 0, null, null);
                    }
                }
            } else if (chatMessage.getCommType() == 10) {
                if (chatMessage.getUserExt() != null) {
                    String body = chatMessage.getBody();
                    MessageExt ext = new MessageExt();
                    ext.setVideo_info(chatMessage.getUserExt().getVideo_info());
                    sendMessage(body, 10, "", 0, null, ext);
                }
            }

            // This runs on every path, including the ones that send nothing.
            scrollToBottom();
        }, mis);
    }

    private ChatMessage createTextMessage(String message) {
        ChatMessage chatMessage = new ChatMessage();
        // The id is a hash of the current milliseconds joined to the user id, so two calls within
        // the same millisecond get the same id.
        chatMessage.setMsgID(HashUtils.hash(System.currentTimeMillis() + UserSession.getInstance().getUserId()));
        chatMessage.setCommType(8);
        chatMessage.setBody(message);
        // The sender and receiver are reversed compared with an outgoing message, so the chat
        // partner appears as the sender of this local type-8 message.
        chatMessage.setFromUserid(chatUserId);
        chatMessage.setToUserid(UserSession.getInstance().getUserId());
        return chatMessage;

    }

    private void updateJifen(boolean flag) {
        if (userInfo != null) {
            UserJifenBean jifen = userInfo.getUser_jifen();
            if (jifen != null) {
                tipsView.setJifen(jifen, flag);
            }
        }
        refreshJifenTip();
    }

    private void setTitleNickname(String nickname) {
        Logger2.debug("NewChatActivity", "设置标题昵称:" + nickname);
        chatTitleView.setNickname(nickname);
    }

    @Override
    public void showNetError(ApiError error) {
        handleErrorAction(error);
    }


    private void playWebpAnim(ChatMessage chatMessage) {
        String webpPath = MessageTypeUtils.getStickerUrl(chatMessage);
        // A message whose ext has a blank webp_image gets no animation; a message with no ext at
        // all still continues.
        if (chatMessage.getUserExt() !=null && StringUtils2.isBlank(chatMessage.getUserExt().getWebp_image())) {
            return;
        }
        UserCacheExtEntity extEntity = getUserCacheExt();
        // The id of the last animated message is kept in the per-user cache, so the same message
        // is not animated again, even after the screen is reopened.
        String webpMsgID = extEntity !=null ? extEntity.getWebpMessageId() :"";
        if (StringUtils2.isNotEmpty(webpMsgID) && webpMsgID.equals(chatMessage.getMsgID())) {
            return;
        }

        // State 4 messages are never animated.
        if (chatMessage.getState() == 4) {
            return;
        }
        webpAnimView.setVisibility(View.VISIBLE);

        // Only the message being animated is flagged notPlayWebp, so its static view is not drawn
        // while the overlay is playing; all other messages are cleared.
        for (ChatMessage msg : messageAdapter.getData()) {
            if (msg == chatMessage) {
                chatMessage.setNotPlayWebp(true);
            } else {
                msg.setNotPlayWebp(false);
            }
        }
        webpAnimView.playWebpAnim(webpPath, chatMessage);
        webpAnimView.setChatWebpAnimCallBack(new ChatWebpAnimView.ChatWebpAnimCallback() {
            @Override
            public void onAnimationFinished(ChatMessage msg) {
                msg.setNotPlayWebp(false);
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoopCompleted(ChatMessage msg) {
                // 查找相同消息的view
                int position = -1;
                for (int i = 0; i < messageAdapter.getData().size(); i++) {
                    ChatMessage chat = messageAdapter.getData().get(i);
                    // The lookup matches by msgID, not by reference, so it still works after the
                    // adapter list has been rebuilt. If no view is on screen, the overlay is
                    // hidden instead of flying.
                    if (msg.getMsgID().equals(chat.getMsgID())) {
                        position = i;
                        break;
                    }
                }
                if (position >= 0) {
                    View messageView = messageAdapter.getViewByPosition(position, com.obdario.R.id.iv_image_static);
                    if (messageView != null) {
                        webpAnimView.playFlyAnim(msg, messageView);
                    } else {
                        webpAnimView.hideAndNotify(msg);
                    }
                }
            }
        });
        if (null != extEntity) {
            extEntity.setWebpMessageId(StringUtils2.nullToEmpty(chatMessage.getMsgID()));
            CacheManager.getInstance().saveUserCacheExt(getChatUserId(), extEntity);
        }
    }

    @Override
    public void showBaseBean(BaseBean baseBean) {
        if (baseBean != null && StringUtils2.isNotEmpty(baseBean.getContent())) {
            ToastUtil.showToast(baseBean.getContent());
        }
    }

    private void setContentAlpha(float value) {
        if (chatRecyclerView != null) {
            chatRecyclerView.setAlpha(value);
            // The list only accepts input while it is fully opaque.
            chatRecyclerView.setEnabled(value == 1f);
        }
    }


    private void checkGiftExpire(final long now) {
        if (userInfo != null && !StringUtils2.isBlank(userInfo.getUserid())) {
            final String sen_userid = userInfo.getUserid();
            // gift_expire is in seconds and now is in milliseconds. For example, now=1,000,000
            // with gift_expire "60" gives an expire of 940,000, and an unparsable value counts as
            // 0.
            final long expire = now - com.obdario.common.util.StringUtils2.parseLongOrZero(userInfo.getGift_expire()) * 1000L;
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) {
                    // The DAO update runs on the io scheduler; the tips are refreshed and the
                    // progress started on the main thread only when it reports a change.
                    boolean result = messageDao.updateSummonTips(sen_userid, expire, userInfo);
                    emitter.onNext(result);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean o) {
                    if (o) {
                        refreshSummonTips(expire);
                        notifyAdapter(messageAdapter);
                        tipsView.startProgress(false);
                    }
                }
            });
        }
    }


    private void translateSound(final ChatMessage message) {
        SoundTranslateManager.getInstance().translateSoundMessage(message, getChatUserId(), "", new SoundTranslateManager.TranslateCallback() {
            @Override
            public void onResult(String translate, boolean showSms) {
                // Every callback returns early once the activity is destroyed, so views and the
                // adapter are not touched after teardown.
                if (CommonUtils.isContextDestroyed(NewChatActivity.this)) {
                    return;
                }

                message.setTranslate(false);
                message.setSoundTranslateContent(translate);
                // The first translation of an incoming voice message counts as reading it: it is
                // marked state 6, saved, and a ReadMsg receipt is sent to the peer.
                if (message.getState() != 6 && !UserSession.getInstance().getUserId().equals(message.getFromUserid())) {
                    message.setState(6);
                    getChatMessageDao().updateState(message.getMsgID(), 6);
                    ChatMessage readMsg = ChatMessageManager.buildReadMsg(message, loginUserid);
                    boolean isSender = message.getFromUserid().equals(UserSession.getInstance().getUserId());
                    ChatMessageManager.sendMessage("ReadMsg", readMsg, isSender ? message.getToUserid() : message.getFromUserid());
                }
                notifyAdapter(messageAdapter);
            }

            @Override
            public void error() {
                if (CommonUtils.isContextDestroyed(NewChatActivity.this)) {
                    return;
                }
                message.setTranslate(false);
                message.setSoundTranslateContent("");
                notifyAdapter(messageAdapter);
            }

            @Override
            public void start() {
                if (CommonUtils.isContextDestroyed(NewChatActivity.this)) {
                    return;
                }
                message.setTranslate(true);
                notifyAdapter(messageAdapter);
            }

            @Override
            public void onResultWithExpiry(final String translate, long sec) {
                if (CommonUtils.isContextDestroyed(NewChatActivity.this)) {
                    return;
                }
                // The translation is shown only as a toast, after sec seconds, and only if the
                // message is still marked translating; otherwise it is dropped.
                new Handler().postDelayed(() -> {
                    if (CommonUtils.isContextDestroyed(NewChatActivity.this)) {
                        return;
                    }
                    if (message.isTranslate()) {
                        ToastUtil.showToast(translate);
                        message.setTranslate(false);
                        message.setSoundTranslateContent("");
                        notifyAdapter(messageAdapter);
                    }
                }, sec * 1000L);
            }
        });
    }

    /**
     * 刷新消息
     */
    public void refreshMessages() {
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    private VoiceMessageManager audioRecorder = new VoiceMessageManager();

    public void playVoiceMessage(final ChatMessage message) {
        message.setPlayFlag(true);
        // State 5 is taken as unread; the first play marks it as read (6) and sends a receipt to
        // the chat partner.
        if (message.getState() == 5) {
            message.setState(6);
            getChatMessageDao().updateState(message.getMsgID(), 6);
            ChatMessageManager.sendMessage("ReadMsg", ChatMessageManager.buildReadMsg(message, loginUserid), chatUserId);
        }
        // Any recording in progress is stopped before playback starts.
        stopVoiceRecorder();
        if (!com.obdario.common.util.StringUtils2.isEmptyValue(message.getLocalFileName())) {
            audioRecorder.playFile(message.getLocalFileName());
        }
        // The 100 ms delay lets the play flag be seen by the adapter before it redraws.
        chatHandler.postDelayed(() -> notifyAdapter(messageAdapter), 100);
    }

    @Override
    public void showProgress(String msg) {
        ToastUtil.showToast(StringUtils2.nullToEmpty(msg));
    }

    // 消息item点击
    private void onMessageItemClick(Map data) {
        ChatMessage msg = (ChatMessage) data.get("item");
        // 如果是表情
        String stickerUrl = MessageTypeUtils.getStickerUrl(msg);
        int commType = msg.getCommType();
        int currentLocation = 0;
        // Only messages that are neither plain images (commType 1) nor stickers take this branch;
        // stickers go to the express preview, and images with a local file or body open the album
        // viewer.
        if (commType != 1 && !StringUtils2.isNotEmpty(stickerUrl)) {
            if (msg.getCommType() == 10) {
                Boolean isReply = (Boolean) data.get("isReply");
                if (null != isReply && isReply) {
                    handleMessageClick(msg, true);
                } else {
                    handleMessageClick(msg, false);
                }
            } else if (msg.getCommType() == 5 && !hasPendingMsg) {
                highlightMsgId = msg.getMsgID();
                hasPendingMsg = true;
                notifyAdapter(messageAdapter);
            } else if (msg.getCommType() == 3) {
                if (com.obdario.common.util.CommonUtils.checkCallInProgress("2"))
                    return;
                // An empty static currentChatId is taken to mean no call is active; otherwise only
                // the "正在通话中" toast is shown.
                if (com.obdario.common.util.StringUtils2.isEmptyValue(NewChatActivity.currentChatId)) {
                    startRtcCall(0, "call");
                    // chatType2 of 1 skips resetting the call right to 0 for this user; any other
                    // value resets it after starting the call.
                    if (chatType2 != 1) {
                        chatDao.updateRight(chatUserId, 0);
                    }
                    initInputState();
                } else {
                    ToastHelper.getInstance(this).showBottomToast(this, "正在通话中");
                }
            } else if (msg.getCommType() == 16) {
                if (com.obdario.common.util.CommonUtils.checkCallInProgress("2"))
                    return;
                if (com.obdario.common.util.StringUtils2.isEmptyValue(NewChatActivity.currentChatId)) {
                    startRtcCall(1, "video");
                    if (chatType2 != 1) {
                        chatDao.updateRight(chatUserId, 0);
                    }
                } else {
                    ToastHelper.getInstance(this).showBottomToast(this, "正在通话中");
                }
            } else if (msg.getCommType() == 6 && !tryHandleGift(msg)) {
                if (msg.getFromUserid().equals(chatUserId)) {// 收到礼物
                    Gift gift = GiftJsonParser.parseGift(msg.getBody());
                    Intent intent = new Intent(this, GiftDetailActivity.class);
                    intent.putExtra("gift", gift);
                    intent.putExtra("type", 3);
                    intent.putExtra("giftScene", "new_chat");
                    intent.putExtra("receiver_id", chatUserId);
                    // The file length field carries the received gift count here; the cast to int
                    // drops any bits beyond 32.
                    intent.putExtra("gift_total", (int) msg.getFileLength());
                    startActivity(intent);
                } else {// 送出的礼物
                    Gift gift = GiftJsonParser.parseGift(msg.getBody());
                    Intent intent = new Intent(this, GiftDetailActivity.class);
                    intent.putExtra("gift", gift);
                    intent.putExtra("type", 2);
                    if (isAccostSendPending(msg)) {
                        intent.putExtra("isSendAccostGift", true);
                    }
                    intent.putExtra("giftScene", "new_chat");
                    intent.putExtra("receiver_id", chatUserId);
                    startActivity(intent);
                }
            }
        } else if (StringUtils2.isNotEmpty(stickerUrl)) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(stickerUrl);
            if (stickerUrl.endsWith(".gif")) {
                localMedia.setPictureType("image/gif");
            }
            ARouter.getInstance().build("/picture/PicturePreviewExpressActivity")
                    .withParcelable("KEY_DATA", localMedia)
                    .withString("KEY_EXPRESS_DATA", ExpressUtils.buildExpressFromBody(msg, stickerUrl, true))
                    .navigation();
        } else if (StringUtils2.isNotEmpty(msg.getLocalFileName()) || (StringUtils2.isNotEmpty(msg.getBody()))) {

            UserPhotos userPhotos = new UserPhotos();
            ArrayList<DragUserAlbumInfo> photoInfoList = new ArrayList<>();

            Boolean isReply = (Boolean) data.get("isReply");
            if (null != isReply && isReply) {
                DragUserAlbumInfo photoInfo = new DragUserAlbumInfo();
                String smallUrl = "";
                String url = "";
                if (StringUtils2.isBlank(msg.getLocalFileName())) {
                    smallUrl = ApiRequests.getUrl(msg.getBody(), "1");
                    url = ApiRequests.getUrl(msg.getBody(), "0");
                    if (MessageTypeUtils.isSendMessage(msg)) {
                        photoInfo.userid = UserSession.getInstance().getUserId();
                    } else {
                        photoInfo.userid = chatUserId;
                    }
                } else {
                    String localFileName = "file:/" + msg.getLocalFileName();
                    smallUrl = com.obdario.common.util.CommonUtils.resolveFileUrl(localFileName, msg.getBody(), "1");
                    url = com.obdario.common.util.CommonUtils.resolveFileUrl(localFileName, msg.getBody(), "0");
                    photoInfo.userid = UserSession.getInstance().getUserId();
                }

                photoInfo.m_icoNetWorkUrl = smallUrl;
                photoInfo.m_id = 0;
                photoInfo.m_imageNetWorkUrl = url;
                photoInfo.m_myPraiseCount = 0;
                photoInfo.m_myTreadCount = 0;
                photoInfo.m_ord = 0;
                photoInfo.m_praiseCount = 0;
                photoInfo.status = "1";
                photoInfo.message_state = msg.getState();
                photoInfo.message_mid = msg.getBody();
                photoInfoList.add(photoInfo);

            } else {
                // index counts only the images that reach the album list, so currentLocation
                // matches the clicked message's position within photoInfoList rather than within
                // the adapter. For example, if adapter items 0..4 are text, image, text,
                // image(clicked), image, then currentLocation is 1.
                int index = 0;
                for (int i = 0; i < messageAdapter.getData().size(); i++) {
                    ChatMessage item = messageAdapter.getData().get(i);

                    if (!TextUtils.isEmpty(item.getBody()) && item.getBody().startsWith("http://")) {
                        continue;
                    }

                    int retract = 0;
                    if (item.getUserExt() != null) {
                        retract = item.getUserExt().retract;
                    }
                    // Retracted images (retract non-zero) are kept out of the album so that they
                    // cannot be browsed.
                    if (item.getCommType() == 1 && retract == 0) {
                        if (msg.getMsgID() != null && item.getMsgID() != null && msg.getMsgID().equals(item.getMsgID())) {
                            currentLocation = index;
                        }
                        index++;
                        DragUserAlbumInfo photoInfo = new DragUserAlbumInfo();
                        String smallUrl = "";
                        String url = "";
                        if (StringUtils2.isBlank(item.getLocalFileName())) {
                            smallUrl = ApiRequests.getUrl(item.getBody(), "1");
                            url = ApiRequests.getUrl(item.getBody(), "0");
                            if (MessageTypeUtils.isSendMessage(item)) {
                                photoInfo.userid = UserSession.getInstance().getUserId();
                            } else {
                                photoInfo.userid = chatUserId;
                            }
                        } else {
                            String localFileName = "file:/" + item.getLocalFileName();
                            smallUrl = com.obdario.common.util.CommonUtils.resolveFileUrl(localFileName, item.getBody(), "1");
                            url = com.obdario.common.util.CommonUtils.resolveFileUrl(localFileName, item.getBody(), "0");
                            photoInfo.userid = UserSession.getInstance().getUserId();
                        }

                        photoInfo.m_icoNetWorkUrl = smallUrl;
                        photoInfo.m_id = 0;
                        photoInfo.m_imageNetWorkUrl = url;
                        photoInfo.m_myPraiseCount = 0;
                        photoInfo.m_myTreadCount = 0;
                        // m_ord records the adapter position, while the viewer page is taken from
                        // currentLocation.
                        photoInfo.m_ord = i;
                        photoInfo.m_praiseCount = 0;
                        photoInfo.status = "1";
                        photoInfo.message_state = item.getState();
                        photoInfo.message_mid = item.getBody();
                        photoInfoList.add(photoInfo);
                    }
                }
            }

            userPhotos.setAlbumInfos(photoInfoList);

            Intent intent = new Intent(this, PhotosActivity.class);
            intent.putExtra("userPhotos", userPhotos);
            intent.putExtra("userNickname", userInfo != null ? com.obdario.common.util.StringUtils2.nullToEmpty(userInfo.getNickname()) : "");
            intent.putExtra("curretPage", currentLocation);
            intent.putExtra("KEY_PHOTOS_FROM_INDEX", 4);
            startActivity(intent);
            // Records which message was opened in PhotosActivity so that a later retract of that
            // message can be matched to the open viewer.
            retractHelper.setIds(PhotosActivity.class.getName(), msg.getMsgID());
        }
    }

}
