/*
 * Sends a gift to one or more receivers and keeps the locally stored coin balance in step.
 * sendGift checks the gift and the balance, writes the new balance, stamps each member with the
 * gift and its count, and queues the members. A Handler task then drains the queue one member per
 * tick, 20 ms apart. dispatchGift builds a display record for each member and sendGiftMessage
 * posts a chat gift message, and both results reach the EventCallback listener. The sending flag
 * keeps a single drain loop alive, so calls made while it runs only add to the queue.
 */
package com.obdario.live.utils;

import android.os.Handler;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.airdrop.countdown.AirDropUtils;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.nearby.entity.UserHonor;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物发送辅助类
 */
public class GiftSender {

    /**
     * Called once for each accepted sendGift call, after the balance is written and before any
     * member is sent.
     */
    public interface GiftSendCallback<T> {
        void onSent();
    }

    private static final String LOG_TAG = "GiftSendHelper";

    protected GiftSender.GiftSendCallback sendCallback;
    private EventCallback listener;
    /**
     * First-in, first-out queue: enqueueMembers appends to it and sendTask takes from its head.
     */
    private List<GiftUsersMember> pendingMembers = new ArrayList<>();
    private String toUserId;
    private String targetName;
    private String roomId;
    private GsonParser jsonParser = new GsonParser();
    private boolean multiClickMode = false;
    private boolean sending = false;
    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that constructs
     * this object, and every sendTask run happens on that thread.
     */
    private Handler handler = new Handler();
    private int intervalMs = 20;
    /**
     * Running total of gift counts across sendGift calls, reset to zero only when multi-click mode
     * is switched off. Each queued member takes the total as it stands when the member is queued.
     */
    private int pendingGiftCount = 0;

    private final Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            // Handles one member per run and then reposts itself. The run after the last member
            // finds the list empty and clears sending, so the next sendGift starts a fresh loop.
            if (ObjectChecks.isNotEmpty(pendingMembers)) {
                GiftUsersMember member = pendingMembers.get(0);
                Logger2.log(LOG_TAG, "nickname==" + member.getNickname());
                dispatchGift(member);
                pendingMembers.remove(member);
                handler.postDelayed(sendTask, intervalMs);
            } else {
                sending = false;
            }
        }
    };

    /**
     * Starts from the stored coin string and subtracts price × count × receivers. For example,
     * 1000 coins, price "10", giftNum "3" and two members give 1000 − 10×3×2 = 940. An empty
     * giftNum counts as 1.
     */
    private int calcBalanceAfter(List<GiftUsersMember> members, Gift gift, String giftNum) {
        int coins = StringUtils2.parseInt(PrefsStore.getString("goldcoin", ""));
        if (ObjectChecks.isNotEmpty(members)) {
            int count = members.size();
            int multiNum = StringUtils2.isEmptyValue(giftNum) ? 1 : StringUtils2.parseInt(giftNum);
            coins -= StringUtils2.parseInt(gift.getPrice()) * multiNum * count;
        }
        return coins;
    }

    private void enqueueMembers(List<GiftUsersMember> members, Gift gift, String giftNum) {
        if (ObjectChecks.isNotEmpty(members)) {
            for (GiftUsersMember member : members) {
                member.setSelectedGift(gift);
                member.setGiftNum(giftNum);
                member.setMultiClickGiftNum(pendingGiftCount);
                pendingMembers.add(member);
            }
        }
    }

    // ========== Public setters ==========
    public void setToUserId(String id)       { this.toUserId = id; }
    public void setTargetName(String name)   { this.targetName = name; }
    public void setRoomId(String roomId)     { this.roomId = roomId; }

    public void setListener(EventCallback listener) { this.listener = listener; }
    public void setCallback(GiftSendCallback cb)    { this.sendCallback = cb; }

    public void setMultiClickMode(boolean enable) {
        multiClickMode = enable;
        if (!enable) {
            pendingGiftCount = 0;
        }
    }

    // ========== Gift sending entry ==========

    /**
     * 发送礼物给多个用户
     */
    public void sendGift(List<GiftUsersMember> members, Gift gift, String giftNum) {
        if (!ObjectChecks.isNotEmpty(members) || gift == null || StringUtils2.isEmpty(giftNum)) {
            return;
        }
        if ("2".equals(gift.getGift_type())) {
            return;
        }
        // Airdrop gifts are not sent here; the listener gets event 1015 instead.
        if (AirDropUtils.isAirDropGift(gift)) {
            if (listener != null) listener.onEvent(1015, null);
            return;
        }

        int balance = calcBalanceAfter(members, gift, giftNum);
        // A result of zero or below refuses the send with event 117 and leaves the stored coins
        // unchanged. Spending exactly the remaining balance lands on 0, so that send is refused as
        // well.
        if (balance <= 0) {
            if (listener != null) listener.onEventWithArgs(117, "", null, null);
            return;
        }
        // The coins are deducted locally before any message goes out.
        saveGold(balance);
        if (sendCallback != null) sendCallback.onSent();
        // Added before enqueueMembers so that the members queued now carry the updated total. For
        // example, two calls with giftNum "1" stamp their members with 1 and then 2.
        pendingGiftCount += StringUtils2.parseInt(giftNum);
        enqueueMembers(members, gift, giftNum);
        // Starts a drain loop only when none is running; otherwise the running sendTask picks up
        // the new members on a later tick.
        if (!sending) {
            sending = true;
            handler.post(sendTask);
        }
    }

    // ========== Internal ==========

    private void saveGold(int coins) {
        // Writes the balance both to preferences, where calcBalanceAfter reads it next time, and
        // to the in-memory user info.
        PrefsStore.commitString("goldcoin", String.valueOf(coins));
        ApplicationBase.getUserInfo().setGold(String.valueOf(coins));
    }

    private void dispatchGift(GiftUsersMember member) {
        if (member == null) return;
        if (member.getSelectedGift() == null) return;
        // A member stamped while the running total was 0 is skipped entirely, with no message and
        // no event.
        if (member.getMultiClickGiftNum() == 0) return;
        if (StringUtils2.isEmptyValue(member.getUserid())) return;

        LiveGift liveGift = new LiveGift();
        liveGift.setId(member.getSelectedGift().getId());
        liveGift.setPrice(member.getSelectedGift().getPrice());
        liveGift.setImage(member.getSelectedGift().getImage());
        liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
        liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        liveGift.setGiftCount(String.valueOf(member.getMultiClickGiftNum()));
        liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
        liveGift.setName(member.getSelectedGift().getName());
        liveGift.setMulti(member.getSelectedGift().getMulti());
        liveGift.setAnim_type(member.getSelectedGift().getAnim_type());
        liveGift.setGiftNum(member.getGiftNum());
        liveGift.setGiftReceiverId(StringUtils2.nullToEmpty(member.getUserid()));
        liveGift.setGiftReceiver(StringUtils2.nullToEmpty(member.getNickname()));
        liveGift.setGiftReceiverAvatar(StringUtils2.nullToEmpty(member.getAvatar()));
        sendGiftMessage(member.getSelectedGift(), member);
        // The listener receives event 1012 with the display record after the chat message step,
        // whether or not that step sent anything.
        notifyGiftSent(liveGift);
    }

    private void notifyGiftSent(LiveGift liveGift) {
        if (listener != null) listener.onEvent(1012, liveGift);
    }

    private void sendGiftMessage(Gift gift, GiftUsersMember member) {
        if (member == null || gift == null) return;
        try {
            String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            // No message goes to an empty receiver id or to the id "8000".
            if (!StringUtils2.isNotEmptyValue(member.getUserid()) || "8000".equals(member.getUserid())) return;
            ChatMessage msg = new ChatMessage();
            String giftJson = com.obdario.common.JsonUtils.toJson(gift);
            JSONObject body = new JSONObject();
            body.put("gift", new JSONObject(giftJson));
            // The receiver id is pasted into JSON text, so it must parse as a JSON value;
            // otherwise JSONArray throws and the catch below drops this message.
            body.put("Forward", new JSONArray("[" + member.getUserid() + "]"));
            body.put("giftNum", member.getGiftNum());
            body.put("Type", "");
            msg.setBody(body.toString());
            msg.setCreateTime(new Date().getTime());
            // The message id is the sender id followed by the current time in milliseconds.
            msg.setMsgID(currentUserId + System.currentTimeMillis());
            msg.setState(2);
            msg.setCommType(6);
            msg.setFromUserid(currentUserId);
            msg.setToUserid(toUserId);
            msg.setMsgSendType("send");
            msg.setShowName(ApplicationBase.getUserInfo().getNickname());
            msg.setLocalFileName("played");
            // Blind box gifts always carry a length of 1; other gifts carry the member's running
            // gift total.
            if (MessageTypeUtils.isBlindBoxGift(gift)) {
                msg.setFileLength(1L);
            } else {
                msg.setFileLength(member.getMultiClickGiftNum());
            }
            attachSenderHonor(msg);
            // Sending needs a target user id. Without one the user sees a failure toast and event
            // 1013 does not fire.
            if (!StringUtils2.isEmptyValue(toUserId)) {
                ChatMessageManager.sendMessageByType("gift",
                        ChatMessageManager.buildGiftForwardMsg(msg, "", roomId, null, null, null, null),
                        "" + targetName);
                msg.setGiftReceiver(StringUtils2.nullToEmpty(member.getNickname()));
                if (listener != null) listener.onEvent(1013, msg);
            } else {
                ToastUtil.show("送礼失败");
            }
        } catch (NumberFormatException | JSONException ignored) {
        }
    }

    /**
     * Picks the honor level sent with the message. Gender "1" sends the tuhao level. Otherwise a
     * star level of 2 or more fills its own slot, and below that the charm level is used; for
     * example, star level "3" fills the star slot and leaves charm empty. A non-numeric star level
     * throws NumberFormatException, which this catch does not take, so it reaches sendGiftMessage,
     * whose catch ends that send.
     */
    private void attachSenderHonor(ChatMessage msg) {
        try {
            JSONObject honor;
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                UserHonor h = ApplicationBase.getUserInfo().getTuhao_honor();
                honor = ChatMessageManager.buildUserExt("", roomId, "", "", ApplicationBase.getUserInfo().getAvatar(), "", h != null ? h.getLevel() : "", "", "", "0", "0", null);
            } else {
                UserHonor charm = ApplicationBase.getUserInfo().getCharm_honor();
                XingguanEntity star = ApplicationBase.getUserInfo().getXingguang();
                if (star != null && !StringUtils2.isEmptyValue(star.getLevel()) && Integer.parseInt(star.getLevel()) >= 2) {
                    honor = ChatMessageManager.buildUserExt("", roomId, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", "", star.getLevel(), "0", "0", null);
                } else {
                    honor = ChatMessageManager.buildUserExt("", roomId, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", charm != null ? charm.getLevel() : "", "", "0", "0", null);
                }
            }
            if (honor != null) {
                // The honor JSON is turned into a UserExt through Gson; a null result leaves the
                // message without one.
                UserExt userExt = jsonParser.fromJson(honor.toString(), UserExt.class);
                if (userExt != null) msg.setUserExt(userExt);
            }
        } catch (JSONException ignored) {
        }
    }
}
