/*
 * Builds ChatMessage payloads and opens FriendsActivity so the user can pick a recipient. Each
 * share or forward method fills a new message, then starts the activity with that message under
 * "SEND_MSG_DATA", "FRIEND_MODE" set to 1 and the calling activity's simple class name as
 * "fromPage". forwardMessage copies selected fields from a stored message, and forwardExpress
 * builds one from ExpressData whose userExt JSON is parsed with GsonParser. shareTextMessage sends
 * body text with commType 1, and shareCardMessage sends a card id with commType 7.
 * showForwardDialog instead shows a ForwardDialog on the current screen.
 */
package com.obdario.chat.utils;

import android.app.Activity;
import android.content.Intent;

import com.rensavio.obdario.commonlibrary.bean.ExpressData;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.view.ForwardDialog;
import com.obdario.common.constants.UserConstants;
import com.obdario.live.entity.UserExt;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.nearby.entity.UserBaseInfo;

/**
 * 解决分享/转发内容给好友的类
 */

public class MessageForwarder {
    /**
     * 转发消息记录
     *
     * @param chatMessage 消息内容
     */
    public static void forwardMessage(Activity activity, ChatMessage chatMessage) {
        // Only the id, body, userExt, commType, room and both user ids are set on the new message;
        // every other field keeps the ChatMessage default.
        ChatMessage temp = new ChatMessage();
        temp.setMsgID(chatMessage.getMsgID());
        temp.setBody(chatMessage.getBody());
        temp.setUserExt(chatMessage.getUserExt());
        temp.setCommType(chatMessage.getCommType());
        temp.setRoomID(chatMessage.getRoomID());
        temp.setFromUserid(chatMessage.getFromUserid());
        temp.setToUserid(chatMessage.getToUserid());

        Intent intent = new Intent(activity, FriendsActivity.class);
        // The message is put into the Intent as an extra, so ChatMessage must be storable as one.
        intent.putExtra("SEND_MSG_DATA", temp);
        intent.putExtra("FRIEND_MODE", 1);
        intent.putExtra("fromPage", activity.getClass().getSimpleName());
        activity.startActivity(intent);
    }

    /**
     * 分享到私聊页面
     *
     * @param textMessage 消息内容
     */
    public static void shareTextMessage(Activity activity, String textMessage) {
        ChatMessage message = new ChatMessage();
        message.setBody(textMessage);
        // Only the body and commType are set, so the message has no id, room or user ids.
        message.setCommType(1);

        Intent intent = new Intent(activity, FriendsActivity.class);
        intent.putExtra("SEND_MSG_DATA", message);
        intent.putExtra("FRIEND_MODE", 1);
        intent.putExtra("fromPage", activity.getClass().getSimpleName());
        activity.startActivity(intent);
    }

    /**
     * 分享消息记录
     *
     * @param expressData 消息内容
     */
    public static void forwardExpress(Activity activity, ExpressData expressData) {
        ChatMessage message = new ChatMessage();
        message.setMsgID(expressData.msgId);
        message.setBody(expressData.body);
        // userExt arrives as a JSON string and is parsed into a UserExt object here.
        message.setUserExt(new GsonParser().fromJson(expressData.userExt, UserExt.class));
        message.setCommType(expressData.commType);
        message.setRoomID(expressData.roomId);
        message.setFromUserid(expressData.fromUserId);
        message.setToUserid(expressData.toUserId);

        Intent intent = new Intent(activity, FriendsActivity.class);
        intent.putExtra("SEND_MSG_DATA", message);
        intent.putExtra("FRIEND_MODE", 1);
        intent.putExtra("fromPage", activity.getClass().getSimpleName());
        activity.startActivity(intent);
    }

    /**
     * 弹出转发好友对话框
     */
    public static void showForwardDialog(Activity activity, RecentMessage info, UserBaseInfo baseInfo, ChatMessage chatMessage) {
        // Fast repeated taps are ignored. The dialog is also skipped when
        // UserConstants.CheckNumberIsMishu is true for the user; a null baseInfo still shows it.
        if (ActivityUtils.isFastClick()) return;
        if (baseInfo != null && UserConstants.CheckNumberIsMishu(baseInfo.getUserid())) return;

        ForwardDialog dialog = new ForwardDialog(activity, info, baseInfo, chatMessage);
        // The dialog can be dismissed with back or an outside tap.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 以 commType 7 分享到私聊页面
     */
    public static void shareCardMessage(Activity activity, String cardId) {
        ChatMessage message = new ChatMessage();
        // The card id travels in the body field.
        message.setBody(cardId);
        message.setCommType(7);

        Intent intent = new Intent(activity, FriendsActivity.class);
        intent.putExtra("SEND_MSG_DATA", message);
        intent.putExtra("FRIEND_MODE", 1);
        intent.putExtra("fromPage", activity.getClass().getSimpleName());
        activity.startActivity(intent);
    }
}
