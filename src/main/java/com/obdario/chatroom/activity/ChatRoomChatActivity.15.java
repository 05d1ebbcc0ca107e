package com.obdario.chatroom.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.rensavio.android.data.db.dao.cache.RoomMessageCache;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.android.sdk.util.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.ContextUtils;
import com.rensavio.obdario.commonlibrary.utils.ImageUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.binder.ItemClickListener;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.NetworkUtils;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.config.PatManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.PatInfoMessage;
import com.obdario.chat.message.SoundTranslateManager;
import com.obdario.chat.utils.ChatFunctionMenus;
import com.obdario.chat.utils.MessageForwarder;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.AudioView;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.MessageKeywordAnimView;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.DownloadListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.UserExt;
import com.obdario.nearby.asynctask.UserProfileSyncTask;
import com.obdario.chatroom.cache.ChatRoomMemberStore;
import com.obdario.room.mvp.contract.RoomPresenter;
import com.obdario.contract.RoomView;
import com.obdario.chatroom.request.RoomRequestTask;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@EventRegister
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements RoomView, View.OnClickListener, AbsListView.OnScrollListener, DataCallback, FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopWindow.ExpressionSelectListener, ExpressPanelFragment.OnExpressImageListener, ResultListener2, AndroidFragmentApplication.Callbacks, KeyboardChangeListener.PermissionCallback, AscTaskCallback,
        EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEmojiFunctionChangeListener, EmojiFragment.OnSmallGameSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiPanelActionListener, GiftChatRoomFragment.ReleaseListener {

    /**
     * Holds the createTime of the last handled pat. Zero means it has not yet been loaded from
     * PatManager.
     */
    private long                       lastGiftTime            = 0;
    private Fragment                   currentFragment2;
    private RoomPresenter              chatPresenter;
    private ChatRoomBannerView         bannerView;              //轮播广告栏
    private MessageKeywordAnimView     keywordAnimView;
    private RelativeLayout             bottomLayout2;
    private ImageView                  bottomImage, avatarView2;
    private CustomObdarioListDialogs   listDialog;
    private ChatMessage                lastMessage             = null;
    private ChatRoomMessageAdapter     messageAdapter;
    private AudioView                  audioView;
    public SendBean                    sendBean;
    public int                         roomType;
    public String                      roomId                  = null;
    public ChatRoomMemberStore         memberCache             = new ChatRoomMemberStore();
    private boolean                    eventPending            = false;

    /**
     * 房间请求（类型82）
     *
     * @param value
     */
    private void sendRoomAction(String value) {
        // Request type 82 with room_id and value. The flag is true only for roomType 2.
        new RoomRequestTask(this, 82, roomType == 2).execute(new String[]{sendBean.init.room_id, value});
    }

    private void uploadVoice(final ChatMessage chatMessage) {
        String url = ApiRequests.getMessageUrl(chatMessage.getBody());
        // The message is marked with state 11 while the file downloads.
        getRoomMessageHelper().updateMessageState(chatMessage.getMsgID(), 11);
        FileDownloader downloader = new FileDownloader(url, new DownloadListener() {
            @Override
            public void onError(int errCode) {
                // On failure, state 4 is set on the object only and not written to the store.
                chatMessage.setState(4);
            }

            @Override
            public void onComplete(String fileName) {
                // Only sent messages move to state 2 on completion. Received ones just get the
                // local file.
                if ("send".equals(chatMessage.getMsgSendType())) {
                    chatMessage.setState(2);
                    chatMessage.setLocalFileName(fileName);
                } else {
                    chatMessage.setLocalFileName(fileName);
                }
            }

            @Override
            public void onProgress(int progress) {

            }
        }, true);
        if (chatMessage.getCommType() == 2) {
            // Voice messages (commType 2) are saved as <msgID>.amr in the audio dir, so the path
            // is fixed per message.
            downloader.setFilePath(FileManager.audioDir + "/" + chatMessage.getMsgID() + ".amr");
        }
        downloader.start();
    }

    /**
     * 展示撤回菜单
     *
     * @param chatMessage
     */
    private void showRecallMenu(ChatMessage chatMessage) {
        final CustomObdarioListDialogs listDialog = new CustomObdarioListDialogs(this);

        List<ListDialogBinder.ListDialogBean> beans = new ArrayList<>();
        if (MessageTypeUtils.shouldNotifyMessage(chatMessage)) {
            beans.add(new ListDialogBinder.ListDialogBean(9, "撤回"));
        }
        // With no recall option there is nothing to show, so no dialog is shown.
        if (beans.size() == 0) return;
        listDialog.setItems(beans);
        listDialog.setOnItemClickListener((view, data) -> {
            if (data.getMenuId() == 9) {
                recallMessage(chatMessage);
            }
        });

        listDialog.show();
    }

    public void sendWebpEmoji(String desc, String url) {

        MessageExt userExt = new MessageExt();
        userExt.setImage_type(1);
        userExt.setWebp_name(StringUtil.nullToEmpty(desc));//webp表情名称
        userExt.setWebp(url);//webp表情地址
        userExt.setImage_url(url);//webp表情地址
        sendTypedMessage(StringUtil.nullToEmpty(desc), 7, "", 0, userExt, false);
    }

    /**
     * 回复消息赋值
     *
     * @param messageExt
     */
    private void applyReply(MessageExt messageExt) {
        // The reply data is attached to lastMessage, creating its UserExt if missing. Nothing
        // happens without an ext marked as a reply.
        if (messageExt != null && lastMessage != null && messageExt.isReply()) {
            UserExt userExt = lastMessage.getUserExt();
            if (userExt == null) {
                userExt = new UserExt();
                lastMessage.setUserExt(userExt);
            }
            UserExt.Reply reply = new UserExt.Reply();//被回复的回复
            reply.setBeReplyType(ObdaRioMessageType.getMsgType(messageExt.getReplyType()));
            reply.setBeReplyName(messageExt.getReplyName());
            reply.setBeReplyContent(messageExt.getReplyContent());

            UserExt.ReplyExt replyExt = new UserExt.ReplyExt();
            replyExt.setSubType(0);
            reply.setBeReplyExt(replyExt);
            userExt.setReply(reply);

        }
    }

    /**
     * 发送动地址信息
     *
     * @param content
     */
    public void sendLocation(String content) {
        // Empty content sends nothing.
        if (!TextUtils.isEmpty(content)) {
            Double[] location = ApplicationBase.getLocation();
            // location[0] and location[1] are passed in that order after the content.
            new UserProfileSyncTask(this).execute(new String[]{content, String.valueOf(location[0]), String.valueOf(location[1])});
        }
    }

    /**
     * 展示消息菜单
     *
     * @param chatMessage
     */
    private void showChatMessageMenu(final ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        // The current user's own messages that are sending (0) or failed (4) get no menu.
        if (UserSession.getInstance().getUserId().equals(chatMessage.getFromUserid()) && (chatMessage.getState() == 0 || chatMessage.getState() == 4)) {
            return;
        }
        ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
        list.add(new ListDialogBinder.ListDialogBean(1, "转发"));

        if (MessageTypeUtils.shouldShowMessage(chatMessage)) {
            list.add(new ListDialogBinder.ListDialogBean(7, "举报"));
        }
        if (MessageTypeUtils.shouldNotifyMessage(chatMessage)) {
            list.add(new ListDialogBinder.ListDialogBean(9, "撤回"));
        }
        listDialog = new CustomObdarioListDialogs(this);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setItems(list);

        listDialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean data) {
                switch (data.getMenuId()) {
                    case 1: //转发
                        MessageForwarder.forwardMessage(ChatRoomChatActivity.this, chatMessage);
                        break;
                    case 7: //举报
                        if (sendBean != null && sendBean.init != null) {
                            String reportType = resolveRoleLabel(chatMessage.getFromUserid(), 2);
                            // The report tag is "msg_family" for roomType 0 and "msg_hall" for
                            // other types.
                            String tag = roomType == 0 ? "msg_family" : "msg_hall";
                            CommonUtils.reportMessage(reportType, tag, chatMessage, sendBean.init.familyid, ChatRoomChatActivity.this);
                        }
                        break;
                    case 9://撤回
                        recallMessage(chatMessage);
                        break;
                }
            }
        });
        // The list always holds "转发", so the dialog is always shown here.
        if (ObjectChecks.isNotEmpty(list)) {
            listDialog.show();
        }
    }

    //获取字符串的显示长度,半角的为1,全角的为2
    private int getDisplayWidth(String key) {
        int valueLength = 0;
        char[] chars = key.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Every char at or above 0x80 counts as 2, so any non-ASCII char is double width. For
            // example, "a中" measures 3.
            if (chars[i] >= 0x2E80 && chars[i] <= 0xFE4F
                    || chars[i] >= 0xA13F && chars[i] <= 0xAA40 || chars[i] >= 0x80) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    public void sendAnimatedEmoji(String url, String emojiId, String md5) {
        MessageExt userExt = new MessageExt();
        userExt.setImage_type(2);
        userExt.setWebp_name(getResources().getString(com.obdario.R.string.common_expression_name));//动画表情名称
        userExt.setWebp(url);//动画表情地址
        userExt.setImage_url(url);
        userExt.setImage_md5(md5);
        userExt.setImage_id(emojiId);
        sendTypedMessage("发送了一个[动画表情]，请升级到最新版查看", 7, "", 0, userExt,false);
    }

    /**
     * 重置状态后发送消息
     *
     * @param chatMessage
     */
    private void prepareAndSendMessage(ChatMessage chatMessage) {
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(ChatRoomChatActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // The state goes back to 0 before the list refresh, so a resent message shows as sending
        // again instead of failed.
        chatMessage.setState(0);
        if (chatMessage.getCommType() == 7
                && chatMessage.getUserExt() != null
                && chatMessage.getUserExt().getGame() != null) {
            chatMessage.setGameState(0);
            int value = 1;
            if ("1".equals(chatMessage.getUserExt().getGame().getType())) {
                // Math.random() is in [0,1), so this gives 1..6, like a die. Type "2" below gives
                // 1..3. Any other game type keeps the value 1.
                value = (int) (Math.random() * 6 + 1);
            } else if ("2".equals(chatMessage.getUserExt().getGame().getType())) {
                value = (int) (Math.random() * 3 + 1);
            }
            chatMessage.getUserExt().getGame().setValue(String.valueOf(value));
        }
        if (messageAdapter != null) {
            refreshMessageList();
        }
        sendChatMessage(chatMessage, true);
    }

    /**
     * 展示语音消息菜单
     *
     * @param chatMessage
     */
    private void showVoiceMessageMenu(final ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>();

        // The translate option needs all of these: not translating, no text yet, not the user's
        // own sending or failed message, and the remote switch set to "1".
        if (!chatMessage.isTranslate()
                && StringUtils2.isBlank(chatMessage.getSoundTranslateContent())//未翻译的 展示翻译按钮
                && !(UserSession.getInstance().getUserId().equals(chatMessage.getFromUserid()) && (chatMessage.getState() == 0 || chatMessage.getState() == 4))//自己的消息，发送失败或者发送中的消息，不展示翻译按钮
                && ApplicationBase.getAfterBean().getSound_translate_conf()!=null//语音转文字配置
                && "1".equals( ApplicationBase.getAfterBean().getSound_translate_conf().getSound_translate_enable())) {//语音转文字开关
            list.add(new ListDialogBinder.ListDialogBean(8, "转文字"));
        }
        if (MessageTypeUtils.shouldShowMessage(chatMessage)) {
            list.add(new ListDialogBinder.ListDialogBean(7, "举报"));
        }
        if (MessageTypeUtils.shouldNotifyMessage(chatMessage)) {
            list.add(new ListDialogBinder.ListDialogBean(9, "撤回"));
        }
        // The dialog is skipped when no option applies.
        if (list.size() == 0){
            return;
        }
        listDialog = new CustomObdarioListDialogs(this);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setItems(list);
        listDialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean data) {
                switch (data.getMenuId()) {
                    case 7://举报
                        if (sendBean != null && sendBean.init != null) {
                            String reportType = resolveRoleLabel(chatMessage.getFromUserid(), 2);
                            String tag = roomType == 0 ? "msg_family" : "msg_hall";
                            CommonUtils.reportMessage(reportType, tag, chatMessage, sendBean.init.familyid, ChatRoomChatActivity.this);
                        }
                        break;
                    case 8://转文字
                        translateSoundMessage(chatMessage);
                        break;
                    case 9://撤回
                        recallMessage(chatMessage);
                        break;
                }
            }
        });
        if (ObjectChecks.isNotEmpty(list)) {
            listDialog.show();
        }
    }

    /**
     * 翻译语音消息
     *
     * @param chatMessage
     */
    private void translateSoundMessage(ChatMessage chatMessage) {
        SoundTranslateManager.getInstance().translateSoundMessage(chatMessage, "", roomId, new SoundTranslateManager.TranslateCallback() {
            @Override
            public void onResult(String content, boolean translateRecived) {
                // Callbacks can arrive after the activity is gone, so the message and list are not
                // touched then.
                if (ContextUtils.isContextDestroyed(ChatRoomChatActivity.this)) {
                    return;
                }
                chatMessage.setTranslate(false);
                chatMessage.setSoundTranslateContent(content);
                //播放失败的消息或者不是自己发送的消息,更新成已播放状态
                if (!UserSession.getInstance().getUserId().equals(chatMessage.getFromUserid())) {
                    // State 6 marks the voice message as played. It is written to the store only
                    // when it changes.
                    if (chatMessage.getState() != 6) {
                        chatMessage.setState(6);
                        getRoomMessageHelper().updateMessageState(chatMessage.getMsgID(), 6);
                    }
                    //转文字完成，需要记录用户已经查看
                    if (RoomMessageCache.getInstance().findByMsgId(chatMessage.getMsgID()) == null){
                        RoomMessageEntity roomMessageEntity = new RoomMessageEntity();
                        roomMessageEntity.setMsgId(chatMessage.getMsgID());
                        RoomMessageCache.getInstance().insert(roomMessageEntity);
                    }
                }
                refreshMessageList();
                onLastMessageVisible(chatMessage);
            }

            @Override
            public void error() {
                if (ContextUtils.isContextDestroyed(ChatRoomChatActivity.this)) {
                    return;
                }
                chatMessage.setTranslate(false);
                chatMessage.setSoundTranslateContent("");
                refreshMessageList();
            }

            @Override
            public void start() {
                if (ContextUtils.isContextDestroyed(ChatRoomChatActivity.this)) {
                    return;
                }
                chatMessage.setTranslate(true);
                refreshMessageList();
                onLastMessageVisible(chatMessage);

            }

            @Override
            public void onResultWithExpiry(String content, long expiry) {
                if (ContextUtils.isContextDestroyed(ChatRoomChatActivity.this)) {
                    return;
                }
                Handler handler = new Handler();
                // The context is checked again because the activity may be destroyed during the
                // delay.
                handler.postDelayed(() -> {
                    if (ContextUtils.isContextDestroyed(ChatRoomChatActivity.this)) {
                        return;
                    }
                    if (chatMessage.isTranslate()) {
                        ToastUtil.showToast(content);
                        chatMessage.setTranslate(false);
                        chatMessage.setSoundTranslateContent("");
                        refreshMessageList();
                    }
                }, expiry * 1000L);
            }
        });
    }

    /**
     * 填充礼物接受者头像和名字
     *
     * @param giftBean
     */
    private void fillGiftReceiver(LiveGift giftBean) {
        if (memberCache.memberGroups != null) {
            for (int k = 0; k < memberCache.memberGroups.size(); k++) {
                ChatRoomMembers members = memberCache.memberGroups.get(k);
                for (int j = 0; j < members.boyGirl.size(); j++) {
                    ChatRoomMember mb = members.boyGirl.get(j);
                    if (giftBean.getGiftReceiverId().equals(mb.userid)) {
                        giftBean.setGiftReceiverAvatar(mb.avatar);
                        giftBean.setGiftReceiver(mb.nickname);
                        break;
                    }
                }
                // The inner break only leaves the current group. This check stops the outer loop
                // once an avatar has been filled.
                if (!StringUtil.isEmptyValue(giftBean.getGiftReceiverAvatar())) {
                    break;
                }
            }
        }
    }

    /**
     * 处理红包消息
     *
     * @param map
     */
    private void handleRedPacketMessage(Map map) {
        ChatMessage chatMessage = (ChatMessage) map.get("chatMessage");
        if (chatMessage == null || chatMessage.getUserExt() == null || chatMessage.getUserExt().getRedPacket() == null) {
            return;
        }

        LiveRedPacket redPacket = chatMessage.getUserExt().getRedPacket();
        // Status 0 is checked with the server, using "family" for roomType 0 and "room" otherwise.
        // Statuses 1–3 show details, and any other status does nothing.
        switch (redPacket.getStatus()) {
            case 0:
                if (roomType == 0) {
                    chatPresenter.checkRedPacket("family", redPacket);
                } else {
                    chatPresenter.checkRedPacket("room", redPacket);
                }
                break;
            case 1:
            case 2:
            case 3:
                showRedPacketDetail(redPacket);
                break;
        }
    }

    private void handleGiftIntent(Intent intent) {
        final ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("SEND_MSG_DATA");
        if (chatMessage != null) {
            // The forwarded message is sent after 600 ms instead of at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Branch order matters. No ext, or image_type 0, is plain text. Type 2 is a
                    // big animation and type 1 is webp. Only after these is commType 1 treated as
                    // a normal text or image.
                    if (chatMessage.getCommType() == 7 && (chatMessage.getUserExt() == null || chatMessage.getUserExt().getImage_type() == 0)) {//小文本表情
                        sendTextMessage(chatMessage.getBody(), false);

                    } else if ((chatMessage.getCommType() == 7 || chatMessage.getCommType() == 1)
                            && (chatMessage.getUserExt() != null && chatMessage.getUserExt().getImage_type() == 2)) {//大动画表情

                        // For commType 7 the image URL is in the ext; for commType 1 it is the
                        // body.
                        if (chatMessage.getCommType() == 7) {
                            sendAnimatedEmoji(chatMessage.getUserExt().getImage_url(), chatMessage.getUserExt().getImage_id(), chatMessage.getUserExt().getImage_md5());
                        } else {
                            sendAnimatedEmoji(chatMessage.getBody(), chatMessage.getUserExt().getImage_id(), chatMessage.getUserExt().getImage_md5());
                        }

                    } else if ((chatMessage.getCommType() == 7 || chatMessage.getCommType() == 1)
                            && (chatMessage.getUserExt() != null && chatMessage.getUserExt().getImage_type() == 1)) {//小动画表情(webp)

                        MessageExt messageExt = new MessageExt();
                        if (chatMessage.getCommType() == 1) {
                            messageExt.setWebp(chatMessage.getBody());
                        } else {
                            messageExt.setWebp(chatMessage.getUserExt().getImage_url());
                        }
                        messageExt.setImage_type(1);
                        String name = chatMessage.getUserExt().getWebp_name();
                        // A blank webp name falls back to the body.
                        if (StringUtils2.isBlank(name)) {
                            name = chatMessage.getBody();
                        }
                        messageExt.setWebp_name(name);//小动画表情名称
                        String msg = name;
                        if (StringUtils2.isNotEmpty(msg)) {
                            //判断是否已经被中括号包住了
                            if (!msg.startsWith("[") || !msg.endsWith("]")) {
                                msg = "[" + msg + "]";
                            }
                        }
                        sendWebpEmoji(msg, messageExt.getWebp());

                    } else if (chatMessage.getCommType() == 1) {//普通图文消息
                        String body = chatMessage.getBody();
                        if (StringUtils2.isNotEmpty(body)) {
                            // Bodies with these URL prefixes are treated as images. The cached
                            // file is found on the io thread and sent on the main thread.
                            if (body.startsWith("http://") || body.startsWith("https://") || body.startsWith("file://")) {
                                //图片，网络或者本地
                                Observable.create(emitter -> {
                                    File f = ImageUtils.getCachedImageFile(ChatRoomChatActivity.this, body);
                                    // When no cached file is found, nothing is emitted, so the
                                    // subscriber never sends.
                                    if (f == null) {
                                        ToastUtil.showSimpleToast("发送失败");
                                    } else {
                                        emitter.onNext(f);
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(obj -> {
                                    File f = (File) obj;
                                    if (f != null) {
                                        Logger2.log("ChatRoomChatActivity", "要转发的网络图缓存路径： " + f.getPath() + " 大小： " + f.length());
                                        sendRoomMessage(f.getPath(), f.length());
                                    }
                                });
                            } else {
                                //文字
                                sendTypedMessage(chatMessage.getBody(), 1, "", 0, null,false);
                            }
                        }

                    }
                }
            }, 600);
        }
    }

    /**
     * 房间命令
     *
     * @param type
     */
    final void sendRoomCommand(String type, String body) {
        // Request type 81 with room_id, type and body. It has the same roomType 2 flag as type 82.
        new RoomRequestTask(this, 81, roomType == 2).execute(new String[]{sendBean.init.room_id, type, body});
    }

    /**
     * 处理拍一拍消息
     *
     * @param chatMessage
     */
    private void handlePatMessage(ChatMessage chatMessage) {
        try {
            if (MessageTypeUtils.isPatMessage(chatMessage)) {
                if (CommonUtils.getRetractFlag(chatMessage) != 0) {
                    return;
                }
                if (!PatManager.getInstance().useDoubleClick()) {
                    return;
                }

                PatInfoMessage patInfoMessage = chatMessage.getUserExt().getPat_info();
                String me = ApplicationBase.getUserInfo().getUserid();
                boolean isToMe = me.equals(patInfoMessage.getTo_uid());
                long createTime = chatMessage.getCreateTime();

                // Zero means nothing is loaded yet, so the saved time for this room is read only
                // once per activity.
                if (lastGiftTime == 0) {
                    lastGiftTime = PatManager.getInstance().loadCreateTime(roomId);
                }

                // Pats are handled in createTime order. A pat no newer than the last one handled
                // is ignored, so a replayed or reloaded pat never vibrates or animates twice.
                if (lastGiftTime >= createTime) {
                    return;
                }
                // The time is saved per roomId before any side effect, so the same pat stays
                // deduplicated even if the screen is reopened.
                PatManager.getInstance().saveCreateTime(roomId, chatMessage.getCreateTime());
                lastGiftTime = createTime;

                // Only a pat sent by someone else to the current user triggers feedback. Pats the
                // user sends, or pats between others, only advance the timestamp.
                if (!me.equals(patInfoMessage.getFrom_uid()) && me.equals(patInfoMessage.getTo_uid())) {

                    long patTime =System.currentTimeMillis() - PatManager.getInstance().getCreateTime();
                    // Vibration and animation happen at most once per 60 seconds. For example, a
                    // second pat 30 s after the first is recorded but gives no feedback.
                    if (patTime > 60000L) {
                        PatManager.getInstance().vibrate(ChatRoomChatActivity.this);
                        PatManager.getInstance().setCreateTime(System.currentTimeMillis());

                        int size = messageAdapter.getCount();
                        // The search walks from the newest message back and stops at the first
                        // message whose right-side header view exists. Only that one avatar is
                        // animated.
                        for (int i = size - 1; i >= 0; i--) {//从后往前查找
                            if (CommonUtils.getRetractFlag(chatMessage) != 0) {
                                continue;
                            }
                            final ChatMessage _chatMessage = (ChatMessage) messageAdapter.getMessages().get(i);
                            final View view;
                            if (isToMe && _chatMessage.getFromUserid().contains(me)) {
                                view = _chatMessage.getHeaderRight();
                                if (view != null) {
                                    // The animation is posted to the UI thread because the pat may
                                    // arrive off it.
                                    runOnUiThread(() -> PatManager.getInstance().startAnimation(view));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleNewFunction(int position, FunctionEntity functionEntity) {
        // Only entries marked new clear their red point, using "2" for roomType 0 and "1"
        // otherwise, before the panel item and bottom dots refresh.
        if (functionEntity.isNew) {
            ChatFunctionMenus.clearRedPoint(functionEntity.key, roomType == 0 ? "2" : "1");

            if (currentFragment2 instanceof FunctionPanelFragment) {
                ((FunctionPanelFragment) currentFragment2).updateItem(position, functionEntity);
            }
            showBottomRedPoints();
        }
    }

}
