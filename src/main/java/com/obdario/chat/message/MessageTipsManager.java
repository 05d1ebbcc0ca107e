/*
 * Process-wide store for chat state that arrives from the server. It holds a key/value tips list
 * for lookups in both directions, target and excluded id lists, a tips status and level,
 * per-message boolean flags, and a map from call room id to the message that announced the call.
 * The update methods find a stored ChatMessage through the (sender id, message number) pair
 * recorded by saveSetting. They rewrite it in ChatMessageDao and post the change on
 * EventBusManager. resetState clears the id lists, status, level and room map but keeps the tips
 * list and the flags.
 */
package com.obdario.chat.message;

import com.rensavio.android.data.db.cache.LocalMessageIdDao;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.KeyValueData;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.model.bean.CallJifenNumData;
import com.obdario.chat.utils.RecentMessagePoster;
import com.obdario.common.util.CommonUtils;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.ChatCardMessageModel;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MessageTipsManager {

    /**
     * Both are null until their setters run, and null again after resetState; the setters store
     * the lists as given, without copying.
     */
    public List<String> targetIds;
    public List<String> excludedIds;
    
    /**
     * Filled directly by setTipsList, or lazily by the lookups from the
     * "chat_KEY_MESSAGE_TIPS_LIST" preference whenever it is empty.
     */
    private List<KeyValueData> tipsList = new ArrayList<>();

    private HashMap<String, String> roomMessageIds = new HashMap<>();
    /**
     * ConcurrentHashMap rejects null keys, so setFlag and isMessageFlagged need a non-null msgNo.
     */
    private ConcurrentHashMap<String, Boolean> messageFlags = new ConcurrentHashMap<>();

    /**
     * The defaults "0" and "3" match the values resetState restores.
     */
    public String tipsStatus = "0";

    public String tipsLevel = "3";

    public GsonParser jsonParser = new GsonParser();

    /**
     * 单例实例
     */
    private static volatile MessageTipsManager instance;

    /**
     * 私有化构造函数，防止外部实例化
     */
    private MessageTipsManager() {
    }

    /**
     * 获取单例实例
     *
     * @return 单例实例
     */
    public static MessageTipsManager getInstance() {
        if (instance == null) {
            synchronized (MessageTipsManager.class) {
                if (instance == null) {
                    instance = new MessageTipsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 更新消息提示
     *
     * @param sendUserId 发送者用户ID
     * @param msgNo      消息编号
     * @param msgTips    消息提示内容
     */
    public void updateMessageTips(String sendUserId, String msgNo, String msgTips, String jifen_num) {
        // Parsing only checks msgTips; the raw string, not the parsed object, is what gets stored
        // in UserExt.
        UserInfo.MessageTips tips = new GsonParser().fromJson(msgTips, UserInfo.MessageTips.class);
        if (tips == null) {
            return;
        }
        // The message is found by the pair saveSetting recorded. Without that record, or if the
        // message is no longer in the database, nothing is updated or posted.
        String msgId = LocalMessageIdDao.getInstance().getMsgIdByKey(sendUserId, msgNo);
        if (StringUtils2.isBlank(msgId)) {
            return;
        }
        ChatMessageDao dao = ChatMessageDao.getInstance(UserSession.getInstance().getUserId());
        ChatMessage chatMessage = dao.getMessageByMsgId(msgId);
        if (chatMessage == null) {
            return;
        }
        UserExt userExt = chatMessage.getUserExt();
        if (userExt == null) {
            userExt = new UserExt();
        }
        userExt.setMsgTips(msgTips);

        chatMessage.setUserExt(userExt);
        dao.addOrUpdateMessage(chatMessage);
        KeyedValue<ChatMessage> keyedValue = new KeyedValue<>("chat_EVENT_CODE_035", chatMessage);
        EventBusManager.getInstance().sendEvent(keyedValue);

        CallJifenNumData data = new CallJifenNumData();
        data.setJifen_num(jifen_num);
        // The event carries the other party's id: the recipient when the current user sent the
        // message, otherwise the sender.
        data.setUserid(UserSession.getInstance().getUserId().equals(chatMessage.getFromUserid()) ? chatMessage.getToUserid() : chatMessage.getFromUserid());
        KeyedValue<CallJifenNumData> keyedValue1 = new KeyedValue<CallJifenNumData>("chat_EVENT_CODE_053", data);
        EventBusManager.getInstance().sendEvent(keyedValue1);
    }

    /**
     * 获取指定键的值
     *
     * @param key 键值
     * @return 对应键的值
     */
    public String getValueForKey(String key) {
        // Rereads the preference whenever the in-memory list is empty, so an empty or unparsable
        // stored value is read again on every call.
        if (tipsList.size() == 0) {
            String jsonStr = PreferenceStore.getInstance().getStringValue("chat_KEY_MESSAGE_TIPS_LIST", "");
            if (StringUtils2.isNotEmpty(jsonStr)) {
                parseTipsJson(jsonStr);
            }
        }
        // The first match wins, and the input is returned unchanged when nothing matches. Example:
        // with [{key:"a", value:"b"}], "a" yields "b" and "x" yields "x".
        for (KeyValueData data : tipsList) {
            if (data != null && data.getKey() != null && data.getKey().equals(key)) {
                key = data.getValue();
                break;
            }
        }
        return key;
    }

    /**
     * 是否设置了标志
     */
    public boolean isMessageFlagged(String key) {
        Boolean flag = messageFlags.get(key);
        if (flag == null) {
            return false;
        }
        return flag;
    }

    /**
     * 获取提示状态
     * @return 提示状态
     */
    public String getTipsStatus() {
        return tipsStatus;
    }

    /**
     * 获取提示ID
     * @return 提示ID列表
     */
    public List<String> getExcludedIds() {
        return excludedIds;
    }

    /**
     * 设置提示等级
     * @param tipsLevel 提示等级
     */
    public void setTipsLevel(String tipsLevel) {
        this.tipsLevel = tipsLevel;
    }

    /**
     * 设置消息提示状态
     *
     * @param status 消息提示状态
     */
    public void setTipsStatus(String status) {
        tipsStatus = status;
    }

    /**
     * 获取提示等级
     *
     * @return 提示等级
     */
    public String getTipsLevel() {
        return tipsLevel;
    }

    /**
     * 获取目标ID列表
     *
     * @return 目标ID列表
     */
    public List<String> getTargetIds() {
        return targetIds;
    }

    /**
     * 解析消息提示JSON
     *
     * @param str JSON字符串
     */
    /** 服务端下发的提示列表（JSON），直接替换内存里的列表 */
    public void setTipsList(String tipsJson) {
        // Empty input clears only the in-memory copy; the next lookup refills it from the stored
        // preference if that holds JSON.
        if (StringUtils2.isNotEmpty(tipsJson)) {
            parseTipsJson(tipsJson);
        } else {
            tipsList.clear();
        }
    }

    public void parseTipsJson(String tipsJson) {
        // The list is replaced only when the parse yields a List; any other result, such as null,
        // leaves the current entries in place.
        Object object = new GsonParser().fromJson(tipsJson, new TypeToken<List<KeyValueData>>() {}.getType());
        if (object instanceof List) {
            tipsList.clear();
            tipsList.addAll((List<KeyValueData>) object);
        }
    }

    /**
     * 设置提示ID
     *
     * @param ids 提示ID列表
     */
    public void setExcludedIds(List<String> ids) {
        excludedIds = ids;
    }

    /**
     * 更新消息体
     *
     * @param sendUserId      发送者用户ID
     * @param msgNo           消息编号
     * @param newContent      消息体
     * @param newState        消息状态
     * @param chatCardModel 聊天卡片消息模型
     */
    public void updateMessageBody(String sendUserId, String msgNo, String newContent, int newState, ChatCardMessageModel chatCardModel) {
        if (StringUtils2.isBlank(newContent)) {
            return;
        }
        String msgId = LocalMessageIdDao.getInstance().getMsgIdByKey(sendUserId, msgNo);
        if (StringUtils2.isBlank(msgId)) {
            // A missing "av_call_time" record is retried once as "av_call"; the retry cannot
            // recurse again because its msgNo differs.
            if ("av_call_time".equals(msgNo)) {
                updateMessageBody(sendUserId, "av_call", newContent, newState, chatCardModel);
            }
            return;
        }
        ChatMessageDao instance = ChatMessageDao.getInstance(UserSession.getInstance().getUserId());
        ChatMessage chatMessage = instance.getMessageByMsgId(msgId);
        if (chatMessage == null) {
            return;
        }
        chatMessage.setBody(newContent);
        instance.updateBody(msgId, newContent);
        // State 0 is stored as 16, positive states are stored as given, and a negative state
        // leaves the stored state untouched. Example: 0 becomes 16, while -1 updates the body
        // only.
        if (newState == 0) {
            newState = 16;
        }
        if (newState > 0) {
            chatMessage.setState(newState);
            instance.updateState(msgId, newState);
        }
        // The card model is serialized into UserExt, and the whole UserExt JSON is written back,
        // keeping the other fields it held.
        if (chatCardModel != null) {// 解析卡片数据
            UserExt userExt = chatMessage.getUserExt();
            if (userExt == null) {
                userExt = new UserExt();
            }
            userExt.setUse_chat_card(jsonParser.toJson(chatCardModel));
            chatMessage.setUserExt(userExt);
            instance.updateUserExt(msgId, jsonParser.toJson(userExt));
        }
        // 发送更新消息事件
        KeyedValue<ChatMessage> keyedValue = new KeyedValue<>("chat_EVENT_CODE_040", chatMessage);
        EventBusManager.getInstance().sendEvent(keyedValue);
        String userid = CommonUtils.getChatPeerUserid(chatMessage);
        RecentMessageDao dao = RecentMessageDao.getInstance(UserSession.getInstance().getUserId());
        RecentMessage recentFromDao = dao.findRecentWithUserInfo(userid);
        // The conversation preview is rewritten only when this message is still the latest one
        // recorded for that peer. Editing an older message leaves the preview alone.
        if (newState > 0 && recentFromDao != null && StringUtils2.isNotEmpty(recentFromDao.getMsgID()) && recentFromDao.getMsgID().equals(chatMessage.getMsgID())) {
            recentFromDao.setState(newState);
            recentFromDao.setMessage(newContent);
            dao.saveRecentMessageAlt(recentFromDao);
            RecentMessagePoster.postRecentMessageUpdate(userid, newState, newContent);
        }
    }

    /**
     * 保存消息提示设置
     *
     * @param sendUserId 发送者用户ID
     * @param msgNo      消息编号
     * @param msgTips    消息提示内容
     */
    public void saveSetting(String sendUserId, String msgNo, String msgTips) {
        // Records the pair only when both the sender id and the message number are non-empty;
        // updateMessageTips and updateMessageBody look up this same pair.
        if (StringUtils2.isNotEmpty(msgNo)
                && StringUtils2.isNotEmpty(sendUserId)) {
            LocalMessageIdDao.getInstance().saveMsgId(sendUserId, msgNo, msgTips);
        }
    }

    /**
     * 获取指定值的键
     *
     * @param value 键值
     * @return 对应值的键
     */
    public String getKeyForValue(String value) {
        if (tipsList.size() == 0) {
            String jsonStr = PreferenceStore.getInstance().getStringValue("chat_KEY_MESSAGE_TIPS_LIST", "");
            if (StringUtils2.isNotEmpty(jsonStr)) {
                parseTipsJson(jsonStr);
            }
        }
        // The reverse of getValueForKey: the first entry with a matching value gives its key;
        // otherwise the input is returned.
        for (KeyValueData data : tipsList) {
            if (data != null && data.getValue() != null && data.getValue().equals(value)) {
                value = data.getKey();
                break;
            }
        }
        return value;
    }

    /**
     * 设置消息标志
     *
     * @param msgNo  消息编号
     * @param isFlag 是否显示
     */
    public void setFlag(String msgNo, boolean isFlag) {
        messageFlags.put(msgNo, isFlag);
    }

    /**
     * 设置目标ID列表
     *
     * @param ids 目标ID列表
     */
    public void setTargetIds(List<String> ids) {
        this.targetIds = ids;
    }

    /**
     * 映射房间消息
     *
     * @param msgId 消息ID
     * @param roomId 房间ID
     */
    public void mapRoomMessage(String msgId, String roomId) {
        if (StringUtils2.isNotEmpty(roomId)
                && StringUtils2.isNotEmpty(msgId)) {
            // One message per room; mapping the same room again replaces the earlier id.
            roomMessageIds.put(roomId, msgId);
        }
    }

    /**
     * 是否是房间消息
     *
     * @param msg 消息
     * @return 是否是房间消息
     */
    public boolean isRoomMessage(ChatMessage msg) {
        // Only states 12, 5, 6 and 14 qualify. Such a message counts when its id equals the one
        // mapped for the room of the call that AVChatManager reports as current; otherwise the
        // result is false, including when there is no current call.
        if (msg.getState() == 12
                || msg.getState() == 5
                || msg.getState() == 6
                || msg.getState() == 14) {

            ObdarioAVCData avcData = AVChatManager.getInstance().getCurrentCallData();
            if (avcData != null) {
                String roomId = avcData.getRoomId();
                if (StringUtils2.isNotEmpty(roomId) && ObjectChecks.isNotEmpty(roomMessageIds)) {
                    String callMsgId = roomMessageIds.get(roomId);
                    if (StringUtils2.isNotEmpty(callMsgId)) {
                        return callMsgId.equals(msg.getMsgID());
                    }
                }
            }

        }
        return false;
    }

    /**
     * 重置状态
     */
    public void resetState() {
        targetIds = null;
        excludedIds = null;
        tipsStatus = "0";
        tipsLevel = "3";
        roomMessageIds.clear();
    }
}
