/*
 * Creates a long-text ChatMessage (commType 7), stores it through ChatMessageDao, converts it to a
 * RecentMessage and saves that, then builds and sends a "LongText" client message through
 * ChatMessageManager. Both records are written before the send call, and the RecentMessage is
 * returned to the caller.
 */
package com.obdario.chat.utils;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.api.request.NetworkUtils;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.live.entity.UserExt;

/**
 * 长文本消息发送工具
 */
public class ChatMessageSender {

    private static final String TAG = "MsgSendUtils";

    // 警告升级版本
    public static String UPGRADE_TIP = "此条消息仅支持高版本查看，请升级版本";

    /**
     * 发送长文本消息
     * @param appid 消息摘要，显示用
     * @param content 消息体
     * @param userId 目标用户ID
     * @param groupId 群组ID（可选）
     * @return 生成的最近消息记录
     */
    public static RecentMessage sendMessage(String appid, String content, String userId,UserExt ext, String groupId) {
        ChatMessage chatMessage = new ChatMessage();
        // The message id is the current user id followed by the epoch millis, so user "42" at
        // millis 1000 gives "421000". The clock is read again for createTime, so that value can
        // differ slightly from the id suffix.
        String msgId = UserSession.getInstance().getUserId() + System.currentTimeMillis();
        chatMessage.setBody(StringUtils2.nullToEmpty(content)); // 消息体
        chatMessage.setCreateTime(System.currentTimeMillis()); //消息创建时间
        chatMessage.setMsgID(msgId); //本地生成的 msgid
        chatMessage.setRoomID(StringUtils2.nullToEmpty(groupId)); //群组 ID
        // State starts at 0 and is replaced before the insert when there is no network, so the
        // stored row already holds the final initial state.
        chatMessage.setState(0); // 消息发送中
        chatMessage.setCommType(7); //长文本
        chatMessage.setFromUserid(UserSession.getInstance().getUserId()); //from 用户的 userid
        chatMessage.setToUserid(StringUtils2.nullToEmpty(userId)); //to 用户的 userid
        chatMessage.setMsgSendType("send"); //发送消息
        chatMessage.setShowName(StringUtils2.nullToEmpty(appid)); //消息摘要，显示用
        chatMessage.setLocalFileName("");// 避免本地文件名为空
        chatMessage.setFileLength(0L);// 避免文件长度为空
        chatMessage.setUserExt(ext);

        // With no network, state becomes 4, yet the send further down is still attempted.
        if (!NetworkUtils.isNetworkAvailable(true)) {
            chatMessage.setState(4);
        }
        //保存数据
        ChatMessageDao.getInstance(UserSession.getInstance().getUserId()).insertMessage(chatMessage);
        //返回数据
        RecentMessage recentMessage = CommonUtils.toRecentMessage(chatMessage, false);
        // 保存到最新消息记录
        RecentMessageDao.getInstance(UserSession.getInstance().getUserId()).saveRecentMessageAlt(recentMessage);
        // 发送长文本消息
        String clientMsg = ChatMessageManager.buildClientMsgWithChatters(chatMessage, "LongText", "1");
        // The receiver is the toUserid set above, which is "" when userId was null.
        ChatMessageManager.sendMessageByType("LongText",clientMsg,chatMessage.getToUserid());
        // This record reflects the state at creation; this method does not change it after the
        // send.
        return recentMessage;
    }

    /**
     * 发送长文本消息
     * @param appid 消息摘要，显示用
     * @param content 消息体
     * @param userId 目标用户ID
     * @return 生成的最近消息记录
     */
    public static RecentMessage sendMessage(String appid, String content, String userId,UserExt ext) {
        // An empty groupId makes the stored roomID "".
        return sendMessage(appid, content, userId, ext,"");
    }

}
