/*
 * Queues gifts for a live room and sends them one at a time on the main thread, about 200 ms
 * apart. enqueueGifts splits a comma-separated receiver list into one queue entry per receiver,
 * then scheduleQueue starts the handler loop. Each entry the loop takes becomes a room chat gift
 * message, passed to the bound callback as event 1013, and then a LiveGift, passed as event 1012.
 * bindRoom sets the room, anchor and callback that later sends use. clearQueue and reset drop the
 * pending entries and the callback.
 */
package com.obdario.live.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogHelper;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.GiftSendManagerData;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.model.net.entry.UserSettingHelper;
import com.obdario.nearby.entity.UserHonor;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftSendManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile GiftSendManager instance;
    private final int sendWhat = 1;
    private final int sendInterval = 200;
    private Handler handler;
    /**
     * FIFO: entries are added at the tail by enqueueGifts and taken from index 0 by the handler.
     */
    private List<GiftSendManagerData> queue = new LinkedList<>();
    private com.obdario.common.interfaces.EventCallback listener;
    /**
     * Sender id cached at construction; blank values are refilled from UserSession before each
     * dispatch, and reset blanks it.
     */
    private String currentUserId = "";
    private com.rensavio.obdario.commonlibrary.bean.json.GsonParser jsonHelper = new com.rensavio.obdario.commonlibrary.bean.json.GsonParser();
    private String roomId = "";
    private String anchorId = "";

    private GiftSendManager() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Each message sends one entry and then posts the next message 200 ms later. Once
                // the queue is empty the loop returns without posting, so it stops until
                // scheduleQueue restarts it. Three receivers go out at about 0, 200 and 400 ms,
                // and the check at 600 ms ends the loop.
                if (msg.what == sendWhat) {
                    if (queue.isEmpty()) {
                        return;
                    }
                    GiftSendManagerData sendManagerData = queue.remove(0);
                    if (sendManagerData != null) {
                        dispatchGift(sendManagerData);
                    }
                    handler.sendEmptyMessageDelayed(sendWhat, 200L);
                }
            }
        };
        currentUserId = com.rensavio.obdario.commonlibrary.core.UserSession.getInstance().getUserId();
    }

    private void scheduleQueue() {
        // A pending message means a loop is already running and will reach new entries; posting
        // another would start a second loop and halve the spacing.
        if (handler.hasMessages(sendWhat)) {
            return;
        }
        handler.sendEmptyMessage(sendWhat);
    }


    public static GiftSendManager getInstance() {
        if (instance == null) {
            synchronized (GiftSendManager.class) {
                if (instance == null) {
                    instance = new GiftSendManager();
                }
            }
        }
        return instance;
    }

    /**
     * clearQueue also clears the callback, so bindRoom must run again before events are delivered.
     */
    public void reset() {
        clearQueue();
        currentUserId = "";
    }

    private void dispatchGift(GiftSendManagerData data) {
        if (com.obdario.common.util.StringUtils2.isBlank(currentUserId)) {
            currentUserId = com.rensavio.obdario.commonlibrary.core.UserSession.getInstance().getUserId();
        }
        // The 1012 LiveGift event fires after sendGiftMessage even when that call returned early
        // or failed inside its catch.
        sendGiftMessage(data);
        if (listener != null) {
            listener.onEvent(1012, toLiveGift(data));
        }
    }

    private void sendGiftMessage(GiftSendManagerData data) {
        // Any exception, such as a JSON error, ends the send with nothing reported; the 1013
        // callback is then skipped.
        try {
            // Entries with an empty receiver or the receiver "8000" send nothing.
            if (!com.obdario.common.util.StringUtils2.isNotEmpty(data.getReceiverUid()) || "8000".equals(data.getReceiverUid())) {
                return;
            }
            Gift mGift = data.getmGift();
            ChatMessage chatMessage = new ChatMessage();
            String json = jsonHelper.toJson(mGift);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("gift", new JSONObject(json));
            // The id is wrapped in brackets and parsed as JSON, so the receiver 123 becomes the
            // number 123 inside the array.
            jsonBody.put("Forward", new JSONArray("[" + data.getReceiverUid() + "]"));
            jsonBody.put("giftNum", data.getGiftNum());
            jsonBody.put("Type", "");
            chatMessage.setBody(jsonBody.toString());
            chatMessage.setCreateTime((new Date()).getTime());
            // Message id is the sender id followed by the current millis, for example user 42 at
            // 1700 gives "421700".
            chatMessage.setMsgID(currentUserId + System.currentTimeMillis());
            chatMessage.setState(2);
            chatMessage.setCommType(6);
            chatMessage.setFromUserid(currentUserId);
            chatMessage.setToUserid(roomId);
            chatMessage.setMsgSendType("send");
            chatMessage.setShowName(ApplicationBase.getUserInfo().getNickname());
            chatMessage.setLocalFileName("played");
            // Blind-box gifts always carry a file length of 1; other gifts carry the multi-click
            // count in that field.
            if (MessageTypeUtils.isBlindBoxGift(mGift)) {
                chatMessage.setFileLength(1L);
            } else {
                chatMessage.setFileLength(data.getMultiClickGiftNum());
            }
            attachUserExt(chatMessage);
            // Session id is built from room and sender, for example room 55 and user 42 give
            // "roomchat_55_42".
            String chatSId = "roomchat_" + roomId + "_" + currentUserId;
            ChatMessageManager.sendMessageByType("gift", ChatMessageManager.buildGiftForwardMsg(chatMessage, "", anchorId, null, null, null, null), chatSId);
            // Set only after the send call, just before the object goes to the 1013 callback. A
            // null nickname becomes the text "null" through string concatenation.
            chatMessage.setGiftReceiver("" + data.getReceiverNickname());
            if (listener != null) {
                listener.onEvent(1013, chatMessage);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Synchronized on the instance. Empty ids from input such as "a,,b" are still queued;
     * sendGiftMessage skips them, but they are still reported as event 1012.
     */
    public synchronized void enqueueGifts(Gift gift, String receiverUids, String nickname, String avatar, String giftNum, int multiClickNum, boolean fromBlindBox, List<GiftUsersMember> list) {
        if (null == gift) {
            return;
        } else if (com.obdario.common.util.StringUtils2.isBlank(receiverUids)) {
            return;
        }
        String[] receivers = receiverUids.split(",");
        // A non-blank input made only of commas, such as ",", splits into zero elements and queues
        // nothing.
        if (receivers.length == 0) {
            return;
        }
        for (String receiver : receivers) {
            GiftSendManagerData data = new GiftSendManagerData();
            data.setmGift(gift);
            data.setReceiverUid(receiver);
            data.setReceiverNickname(nickname);
            data.setReceiverAvatar(avatar);
            // Lookup runs only when the nickname or avatar is blank. A matching member overwrites
            // both values, the last match wins when several match, and with no match the passed
            // values stay.
            if ((com.obdario.common.util.StringUtils2.isBlank(nickname) || com.obdario.common.util.StringUtils2.isBlank(avatar)) && com.rensavio.android.sdk.util.ObjectChecks.isNotEmpty(list)) {
                for (GiftUsersMember member : list) {
                    if (receiver.equals(member.getUserid())) {
                        data.setReceiverNickname(member.getNickname());
                        data.setReceiverAvatar(member.getAvatar());
                    }
                }
            }
            data.setGiftNum(giftNum);
            data.setMultiClickGiftNum(multiClickNum);
            data.setFromBlindBox(fromBlindBox);
            queue.add(data);
        }
        scheduleQueue();
    }

    public boolean isFixGiftSendEnabled() {
        // The flag is a string preference and counts as on only when it is exactly "1".
        return "1".equals(PreferenceStore.getInstance().getStringValue("common_KEY_FIX_GIFT_SEND", ""));
    }

    public void clearQueue() {
        handler.removeMessages(sendWhat);
        queue.clear();
        listener = null;
    }

    /**
     * 按送礼场景绑定房间，保留已登记的回调。
     */
    public void bindRoom(String scene, String roomId, String anchorId) {
        // The scene is ignored. this.listener is read before the other overload can run
        // clearQueue, so the current callback survives a room change.
        bindRoom(this.listener, roomId, anchorId);
    }

    /**
     * 绑定房间
     */
    public void bindRoom(com.obdario.common.interfaces.EventCallback listener, String roomId, String anchorId) {
        // A changed room drops the pending entries, and a null new roomId always counts as
        // changed; rebinding the same room keeps the queue.
        if (!com.obdario.common.util.StringUtils2.nullToEmpty(this.roomId).equals(roomId)) {
            clearQueue();
        }
        this.listener = listener;
        this.roomId = roomId;
        this.anchorId = anchorId;
    }

    /**
     * giftCount takes the multi-click count while giftNum takes the string count given at enqueue
     * time.
     */
    private LiveGift toLiveGift(GiftSendManagerData sendManagerData) {
        if (com.obdario.common.util.StringUtils2.isBlank(currentUserId)) {
            currentUserId = com.rensavio.obdario.commonlibrary.core.UserSession.getInstance().getUserId();
        }
        Gift mGift = sendManagerData.getmGift();
        LiveGift liveGift = new LiveGift();
        liveGift.setId(mGift.getId());
        liveGift.setPrice(mGift.getPrice());
        liveGift.setImage(mGift.getImage());
        liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
        liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        liveGift.setGiftCount(String.valueOf(sendManagerData.getMultiClickGiftNum()));
        liveGift.setGiftSenderId(currentUserId);
        liveGift.setName(mGift.getName());
        liveGift.setMulti(mGift.getMulti());
        liveGift.setAnim_type(mGift.getAnim_type());
        liveGift.setGiftNum(sendManagerData.getGiftNum());
        liveGift.setGiftReceiverId(sendManagerData.getReceiverUid());
        liveGift.setGiftReceiver(sendManagerData.getReceiverNickname());
        liveGift.setGiftReceiverAvatar(sendManagerData.getReceiverAvatar());
        liveGift.setFromBlindBox(sendManagerData.isFromBlindBox());
        return liveGift;
    }

    private void attachUserExt(ChatMessage chatMessage) {
        try {
            // Gender "1" uses the tuhao honor level; otherwise the charm honor level is used. When
            // the invisible setting is "1", the honor level is left empty.
            boolean male = "1".equals(ApplicationBase.getUserInfo().getGender());
            JSONObject userExt;
            UserHonor honor = null;
            if (male) {
                if (!"1".equals(UserSettingHelper.getInvisibleStatus("user_count_invisible"))) {
                    honor = ApplicationBase.getUserInfo().getTuhao_honor();
                }
                userExt = ChatMessageManager.buildUserExt("", anchorId, "", "", ApplicationBase.getUserInfo().getAvatar(), "", honor != null ? honor.getLevel() : "", "", "", "0", "0", null);
            } else {
                if (!"1".equals(UserSettingHelper.getInvisibleStatus("user_count_invisible"))) {
                    honor = ApplicationBase.getUserInfo().getCharm_honor();
                }
                XingguanEntity xingguang = ApplicationBase.getUserInfo().getXingguang();
                // A star level of 2 or more replaces the charm honor; "3" takes this branch. A
                // non-numeric level throws, the catch below absorbs it, and the message goes out
                // without a user ext.
                if (xingguang != null && !StringUtil.isEmpty(xingguang.getLevel()) && Integer.parseInt(xingguang.getLevel()) >= 2) {
                    userExt = ChatMessageManager.buildUserExt("", anchorId, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", "", xingguang.getLevel(), "0", "0", null);
                } else {
                    userExt = ChatMessageManager.buildUserExt("", anchorId, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", honor != null ? honor.getLevel() : "", "", "0", "0", null);
                }

            }
            // Turns the built JSON into a UserExt object by serializing it and parsing it back.
            chatMessage.setUserExt(jsonHelper.fromJson(userExt.toString(), UserExt.class));
        } catch (Exception e) {

        }
    }

    public boolean isSendingToSelf(String receiverUids) {
        // Returns false, and so never blocks a send, unless the preference is exactly "1".
        if (!"1".equals(PreferenceStore.getInstance().getStringValue("KEY_INTERCEPTOR_GIFT_SEND_SELF", ""))) {
            return false;
        }
        if (com.obdario.common.util.StringUtils2.isNotEmpty(receiverUids)) {
            String curUID = com.rensavio.obdario.commonlibrary.core.UserSession.getInstance().getUserId();
            // Lists are checked element by element and a single id by exact match. For "5,9" with
            // current user 9, a toast is shown and true is returned.
            if (receiverUids.contains(",")) {
                String[] receivers = receiverUids.split(",");
                if (receivers.length > 0) {
                    for (int i = 0; i < receivers.length; i++) {
                        if (curUID.equals(receivers[i])) {
                            ToastUtil.show("不能给自己送礼物");
                            return true;
                        }
                    }
                }
            } else {
                if (curUID.equals(receiverUids)) {
                    ToastUtil.show("不能给自己送礼物");
                    return true;
                }
            }
        }
        return false;
    }

    public boolean showGiftDialog(Context context, DialogButton dialogButton, String toast, boolean fromFragmentConsume) {
        // With no button, no toast and fromFragmentConsume set, the button and toast stored on the
        // static ContentFragment instance are used, when that instance exists.
        if (null == dialogButton && com.obdario.common.util.StringUtils2.isBlank(toast) && fromFragmentConsume) {
            ContentFragment contentFragment = ContentFragment.instance;
            if (null != contentFragment) {
                dialogButton = contentFragment.consumeButton;
                toast = contentFragment.giftToast;
            }
        }
        // A button whose getButton is null counts as no button, so only a non-empty toast can be
        // shown. The return value is true when a toast or dialog was shown.
        if (dialogButton == null || dialogButton.getButton() == null) {
            if (com.obdario.common.util.StringUtils2.isNotEmpty(toast)) {
                ToastUtil.show(toast);
                return true;
            }
            return false;
        }

        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.handleButtonClick(context, 1, "", dialogButton);
        return true;
    }
}
