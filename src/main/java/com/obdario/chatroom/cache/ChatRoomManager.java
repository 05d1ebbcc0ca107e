/*
 * Keeps the process-wide state of the chat room the user is in, as a lazily created singleton. The
 * current room is held in memory and mirrored to preferences as JSON under a key built from the
 * user id. Reads load it back at most once per reset, because the loaded flag is set before the
 * lookup. Feature switches are read from the application's AfterBean on each call, and the first
 * value seen is remembered so isRoomSettingsUnchanged can later tell whether it changed.
 * handleRoomInit turns a server init bean into the current room, and both it and exitRoom
 * broadcast a chat-list refresh.
 */
package com.obdario.chatroom.cache;

import android.content.Context;
import android.content.Intent;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.RedPacketOpenBean;

/**
 * 聊天室管理
 */
public class ChatRoomManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile ChatRoomManager       instance;
    private                 long                  timestamp     = 0;
    private                 ChatRoomEntity        currentRoom;         //当前的聊天室
    /**
     * Becomes 1 or 0 on the first isMyRoomSwitchOn call after a reset and stays so until the next
     * reset, giving isRoomSettingsUnchanged a baseline.
     */
    private                 int                   myRoomSwitch  = -1; //我的房间开关(-1未初始化)
    private                 int                   roomMessageList  = -1; //房间消息列表开关(-1未初始化)
    private GsonParser  jsonHelper       = new GsonParser();
    /**
     * Set by markInitialized and cleared by reset.
     */
    private boolean initialized       = false;
    /**
     * Set before the preference read in loadRoomFromCache, so after one attempt, found or not, the
     * cache is not read again until reset clears it.
     */
    private boolean loaded            = false;

    private ChatRoomManager() {
    }

    public static ChatRoomManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ChatRoomManager.class) {
                if (instance == null) {
                    instance = new ChatRoomManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置时间
     *
     * @param timestamp
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 获取当前的聊天室
     *
     * @return
     */
    public ChatRoomEntity getCurrentRoom() {
        // May first fill a null currentRoom from preferences, subject to the loaded flag.
        loadRoomFromCache();
        return currentRoom;
    }

    /**
     * 获取当前聊天室的id
     *
     * @return
     */
    public String getCachedRoomId() {
        // This path loads the room from preferences when none is held in memory, so a room stored
        // on disk is returned.
        if (currentRoom == null) {
            loadRoomFromCache();
        }
        if (currentRoom == null) {
            return "";
        }
        return StringUtils2.nullToEmpty(currentRoom.getRoom_id());
    }

    /**
     * Returns early when a room is in memory or a load was already tried; otherwise parses the
     * stored JSON once.
     */
    private void loadRoomFromCache() {
        if (currentRoom != null) {
            return;
        }
        if (loaded) {
            return;
        }
        loaded = true;
        // The same key string is built in saveRoomToCache, so both must change together or saved
        // rooms will not be found.
        String key = "chat_KEY_RECENT_ROOM_INFO_" + UserSession.getInstance().getUserId();
        String roomJson = PreferenceStore.getInstance().getStringValue(key, "");
        // An empty stored value, which saveRoomToCache writes when the room is cleared, leaves
        // currentRoom null.
        if (StringUtils2.isNotEmpty(roomJson)) {
            currentRoom = jsonHelper.fromJson(roomJson, ChatRoomEntity.class);
        }
    }

    public void markInitialized() {
        if (initialized) {
            return;
        }
        initialized = true;
    }

    /**
     * Never returns null: no room, or a room without an id, gives "".
     */
    public String getRoomId() {
        loadRoomFromCache();
        if (currentRoom == null) {
            return "";
        }
        return StringUtils2.nullToEmpty(currentRoom.getRoom_id());
    }

    public boolean isRoomMessageListEnabled() {
        // Only the exact string "1" counts as on; any other value, null included, gives false.
        boolean enabled = "1".equals(ApplicationBase.getAfterBean().getRoomshow_message_list());
        // Records only the first value seen; later calls return the live value without updating
        // the baseline.
        if (roomMessageList == -1) {
            roomMessageList = enabled ? 1 : 0;
        }
        return enabled;
    }

    public boolean isMyRoomSwitchOn() {
        boolean enabled = "1".equals(ApplicationBase.getAfterBean().getMyroom_switch());
        if (myRoomSwitch == -1) {
            myRoomSwitch = enabled ? 1 : 0;
        }
        return enabled;
    }

    /**
     * 重置
     */
    public void reset() {
        // Clearing loaded lets the next read reload from preferences; stored preferences and
        // airdropExpire are left as they are.
        currentRoom = null;
        timestamp = 0;
        myRoomSwitch = -1;
        roomMessageList = -1;
        initialized = false;
        loaded = false;
    }

    /**
     * 退出聊天室
     */
    public void exitRoom() {
        // Passing null also writes "" to preferences, so a later load finds no room.
        setCurrentRoom(null);
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
    }

    /**
     * 设置聊天室是否支持发送红包
     *
     * @param enable 开关值
     */
    public void setChatRoomRedPacket(String enable) {
        // Creates the bean when absent and stores it back, so the value survives for
        // getChatRoomRedPacket.
        RedPacketOpenBean packetOpenBean = ApplicationBase.getAfterBean().getRed_packet();
        if (packetOpenBean == null) {
            packetOpenBean = new RedPacketOpenBean();
        }
        packetOpenBean.setChat_room_red_packet(enable);
        ApplicationBase.getAfterBean().setRed_packet(packetOpenBean);
    }

    /**
     * 判断聊天室是否支持发送红包
     */
    public String getChatRoomRedPacket() {
        RedPacketOpenBean packetOpenBean = ApplicationBase.getAfterBean().getRed_packet();
        if (packetOpenBean == null) {
            packetOpenBean = new RedPacketOpenBean();
            ApplicationBase.getAfterBean().setRed_packet(packetOpenBean);
        }
        // Null or empty falls back to "1"; a freshly created bean therefore reports "1".
        return StringUtils2.isNotEmpty(packetOpenBean.getChat_room_red_packet()) ? packetOpenBean.getChat_room_red_packet() : "1";
    }

    /**
     * 聊天室功能是否可用
     * and=true: 我的房间开关和房间消息列表开关都开启才算可用
     * and=false: 我的房间开关或者房间消息列表开关任一开启就算可用
     */
    public boolean isChatSquareEnabled(boolean and) {
        return isChatRoomAvailable(and);
    }

    /**
     * Example: my-room switch on, message list off gives false with and=true and true with
     * and=false. Both switches are read, so both baselines get recorded.
     */
    public boolean isChatRoomAvailable(boolean and) {
        boolean myRoomEnabled = isMyRoomSwitchOn();
        boolean roomChatEnabled = isRoomMessageListEnabled();
        if (and) {
            return myRoomEnabled && roomChatEnabled;
        }
        return myRoomEnabled || roomChatEnabled;
    }

    /**
     * Same as the full overload with isVisitor false.
     */
    public void openChatRoom(Context context, String roomid, String familyId, String chatRoomName, String pickbg, int type) {
        openChatRoom(context, roomid, familyId, chatRoomName, pickbg, type, false);
    }

    /**
     * 打开聊天室
     */
    public void openChatRoom(Context context, String roomid, String familyId, String chatRoomName, String pickbg,
                             int type, boolean isVisitor) {
        // A null context or blank room id starts nothing and raises no error.
        if (context == null) {
            return;
        }
        if (StringUtils2.isBlank(roomid)) {
            return;
        }
        Intent intent = new Intent(context, ChatRoomChatActivity.class);
        intent.putExtra("room_id", roomid);
        if (StringUtils2.isNotEmpty(familyId)) {
            intent.putExtra("familyid", familyId);
        }
        if (StringUtils2.isNotEmpty(chatRoomName)) {
            intent.putExtra("chatroom_name", chatRoomName);
        }
        if (StringUtils2.isNotEmpty(pickbg)) {
            intent.putExtra("pic_background", pickbg);
        }

        // A caller's true is never turned back to false; only type 0 can turn false into true.
        if (!isVisitor && type == 0 && !roomid.equals(ApplicationBase.getFamilyRoomId())) { // roomid不等于家族房间id 就是游客身份进入家族房间
            isVisitor = true;
        }

        intent.putExtra("isFamilyVisitor", isVisitor);
        intent.putExtra("type", type);
        intent.putExtra("NEED_RECREATE", true);
        context.startActivity(intent);
    }

    /**
     * 判断是否是自己发送的聊天室消息
     */
    public boolean isSelfMessage(ChatMessage chatMessage) {
        // An explicit send type decides first; only when it is neither "send" nor "receiver" is
        // the sender id compared with the user id.
        if (chatMessage == null || StringUtils2.isBlank(chatMessage.getRoomID())) {
            return false;
        }
        if ("send".equals(chatMessage.getMsgSendType())) {
            return true;
        }
        if ("receiver".equals(chatMessage.getMsgSendType())) {
            return false;
        }
        if (StringUtils2.isNotEmpty(chatMessage.getFromUserid())) {
            String fromUserID = chatMessage.getFromUserid();
            // With three or more underscore parts the third is compared, e.g. "x_y_42" compares
            // "42"; with fewer parts the whole string is compared.
            String[] array = fromUserID.split("_");
            if (ObjectChecks.isNotEmpty(array) && array.length >= 3) {
                fromUserID = array[2];
            }
            return UserSession.getInstance().getUserId().equals(fromUserID);
        }
        return false;
    }

    /**
     * 聊天室缓存
     */
    public void setCurrentRoom(ChatRoomEntity currentRoom) {
        // Memory is updated at once, and the preference write follows through saveRoomToCache.
        this.currentRoom = currentRoom;
        saveRoomToCache(currentRoom);
    }

    private void saveRoomToCache(ChatRoomEntity currentRoom) {
        String key = "chat_KEY_RECENT_ROOM_INFO_" + UserSession.getInstance().getUserId();
        if (currentRoom != null) {
            PreferenceStore.getInstance().putStringAsync(key, jsonHelper.toJson(currentRoom));
        } else {
            PreferenceStore.getInstance().putStringAsync(key, "");
        }
    }

    /**
     * 设置聊天室免打扰状态
     *
     * @param notDisturb true 开启消息免打扰 false 关闭消息免打扰
     */
    public void setNotDisturb(boolean notDisturb, String roomId) {
        // An empty or null roomId is ignored; the key holds both user and room id, so each pair
        // has its own flag.
        if (StringUtils2.isNotEmpty(roomId)) {
            PreferenceStore.getInstance().putBoolean("KEY_CHATROOM_NOT_DISTURB_" + UserSession.getInstance().getUserId() + "_" + roomId, notDisturb);
        }
    }

    /**
     * 判断指定聊天室是否是免打扰状态
     *
     * @param roomId 需要判断的房间的id
     */
    public boolean isNotDisturbEnabled(String roomId) {
        // The stored flag is read only for the current room while chat is available; any other
        // room reports false whatever is stored.
        if (currentRoom == null || StringUtils2.isBlank(roomId)) {
            return false;
        }
        if (!isChatRoomAvailable(false)) {
            return false;
        }
        if (!roomId.equals(currentRoom.getRoom_id())) {
            return false;
        }
        return PreferenceStore.getInstance().getBoolean4("KEY_CHATROOM_NOT_DISTURB_" + UserSession.getInstance().getUserId() + "_" + roomId, false);
    }

    /**
     * 是否是Hall或CHAT类型的聊天室
     */
    public boolean isHallOrChatType(int roomType) {
        // True only for 1 and 2.
        return 1 == roomType || 2 == roomType;
    }

    /**
     * 返回roomType的等级
     */
    public int toRoomTypeLevel(String roomType) {
        // Maps names to 0..5, then collapses them: myfamily and visitfamily give 0, chat, hall and
        // myhall give 1, myroom gives 2. An unknown name keeps -1 and ends at 0. roomType must not
        // be null, since switching on a null String throws.
        int level = -1;
        switch (roomType) {
            case "myfamily":
                level = 0;
                break;
            case "visitfamily":
                level = 1;
                break;
            case "chat":
                level = 2;
                break;
            case "hall":
                level = 3;
                break;
            case "myhall":
                level = 4;
                break;
            case "myroom":
                level = 5;
                break;
        }
        switch (level) {
            case 0:
            case 1:
                return 0;
            case 3:
            case 2:
            case 4:
                return 1;
            case 5:
                return 2;
        }
        return 0;
    }

    /**
     * 判断type所对应的房间的开关是否是开的
     * 只有全局和当前房间同时满足这两个条件，才允许发言
     */
    public boolean canSendToRoom(int type, String roomId) {
        // Type must be 1 or 2 with the my-room switch on; when the current room is a my-room
        // (myroom_type "1") only its own id passes, otherwise any non-blank id does.
        if (!isRoomSwitchApplicable(type)) {
            return false;
        }
        if (StringUtils2.isBlank(roomId)) {
            return false;
        }
        if (currentRoom != null && "1".equals(currentRoom.getMyroom_type())) {
            return roomId.equals(currentRoom.getRoom_id());
        }
        return true;
    }

    /**
     * 判断房间类型对应的开关是否开启
     */
    public boolean isRoomTypeSwitchOn(String type) {
        // chat and myroom follow the my-room switch, visitfamily follows the message-list switch,
        // and any other type is off.
        if (!"chat".equals(type) && !"myroom".equals(type)) {
            if ("visitfamily".equals(type)) {
                return isRoomMessageListEnabled();
            }
            return false;
        }
        return isMyRoomSwitchOn();
    }

    /**
     * type为1或2时返回我的房间开关状态, 其余返回false
     */
    public boolean isRoomSwitchApplicable(int type) {
        switch (type) {
            case 1:
            case 2:
                return isMyRoomSwitchOn();
            default:
                return false;
        }
    }

    /**
     * 判断是否受开关影响
     */
    public boolean isRoomRestricted(int type, String roomID) {
        // Type 0 is never restricted; any other type is restricted while the my-room switch is
        // off, and types other than 1 and 2 always are.
        if (type == 0) {
            return false;
        }
        if (!isMyRoomSwitchOn()) {
            return true;
        }
        switch (type) {
            case 1:
            case 2:
                break;
            default:
                return true;
        }
        //当前为我的房间且roomID不是当前房间
        return currentRoom != null && "1".equals(currentRoom.getMyroom_type()) && StringUtils2.isNotEmpty(roomID) && !roomID.equals(currentRoom.getRoom_id());
    }

    /**
     * 处理房间的初始化
     */
    public void handleRoomInit(SendBean.InitBean bean) {
        // Does nothing while both switches are off or the bean has no room id.
        if (!isChatRoomAvailable(false)) {
            return;
        }
        if (bean == null || StringUtils2.isBlank(bean.room_id)) {
            return;
        }
        // While inside a my-room, an init bean for another room is ignored and the room in memory
        // is updated in place, without a new preference write.
        if (currentRoom != null && "1".equals(currentRoom.getMyroom_type())) {
            if (!bean.room_id.equals(currentRoom.getRoom_id())) {
                return;
            }

            currentRoom.setUsers(bean.users);
            currentRoom.setAvatar(bean.avatar);
            currentRoom.setBackgroud(bean.backgroud);
            currentRoom.setName(bean.name);
            currentRoom.setRole(bean.role);
            currentRoom.setType("myroom");
        } else {
            ChatRoomEntity room = new ChatRoomEntity();
            room.setRoom_id(bean.room_id);
            room.setAvatar(bean.avatar);
            room.setBackgroud(bean.backgroud);
            room.setFamilyid(bean.familyid);
            room.setMyroom_type(bean.myroom_type);
            room.setName(bean.name);
            room.setRole(bean.role);
            room.setUsers(bean.users);
            // chat becomes myhall and myfamily becomes visitfamily; any other msgtype returns
            // before any state change or broadcast.
            if ("chat".equals(bean.msgtype)) {
                room.setType("myhall");
            } else if ("myfamily".equals(bean.msgtype)) {
                room.setType("visitfamily");
            } else {
                return;
            }

            String userId = UserSession.getInstance().getUserId();

            // Same room id as stored: the room is replaced and the recent-message records stay
            // untouched.
            if (getRoomId().equals(room.getRoom_id())) { // 对原来的数据进行处理
                setCurrentRoom(room); // 设置当前房间
            } else {
                // Records are cleared only when switching away from an existing room, so only the
                // newest entry remains.
                if (StringUtils2.isNotEmpty(getRoomId())) {
                    RecentMessageDao.getInstance(userId).clearRecords(); //切换到新房间 先清空最近聊天记录 只存最新一条记录
                }

                // 第一次进入当前聊天室
                RecentMessage recentMessage = new RecentMessage();
                recentMessage.setShowName(StringUtils2.nullToEmpty(room.getName()));
                recentMessage.setRoomID(room.getRoom_id());
                // toRoomTypeName maps myhall to "chat" and visitfamily to "visitfamily".
                recentMessage.setChatRoomType(toRoomTypeName(room.getType()));
                recentMessage.setCreateTime(System.currentTimeMillis());
                RecentMessageDao.getInstance(userId).saveRecentMessageAlt(recentMessage);

                setCurrentRoom(room);
            }
        }
        // Reached after either update path, never after an early return.
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
    }

    /**
     * 判断是否是支持的房间类型
     */
    public boolean isRoomTypeSupported(String type) {
        return "chat".equals(type) || "myroom".equals(type) || "visitfamily".equals(type);
    }

    /**
     * 判断开关是否与初始的值相同
     */
    public boolean isRoomSettingsUnchanged() {
        // Before both baselines exist, this reports unchanged.
        if (myRoomSwitch == -1 || roomMessageList == -1) {
            return true;
        }
        boolean myRoomEnabled = isMyRoomSwitchOn();
        // The empty branches mean the value matches its baseline; otherwise false. Example:
        // baseline 1 with the live value now "0" gives false.
        if (myRoomEnabled && myRoomSwitch == 1) {
        } else if (!myRoomEnabled && myRoomSwitch == 0) {
        } else { //与初始的值不同
            return false;
        }
        boolean roomMsgEnabled = isRoomMessageListEnabled();
        return (roomMsgEnabled && roomMessageList == 1) || (!roomMsgEnabled && roomMessageList == 0);
    }

    public String toRoomTypeName(String type) {
        // type must not be null; an unknown name falls through to "visitfamily".
        switch (type) {
            case "myfamily":
                return "myfamily";
            case "chat":
            case "hall":
            case "myhall":
                return "chat";
            case "myroom":
                return "myroom";
            default:
                return "visitfamily";
        }
    }

    /**
     * 发送退出房间消息
     */
    public void sendQuitRoomMessage(String roomId) {
        if (StringUtils2.isBlank(roomId)) {
            return;
        }
        String uid = UserSession.getInstance().getUserId();
        String to_id = roomId;
        // The target id is the room id, so the key reads "roomchat_<room>_<uid>".
        String msgKey = "roomchat_" + to_id + "_" + uid;
        // The message id is the user id followed by the current time in milliseconds.
        ChatMessage chatMessage = ChatMessageManager.createMessage(roomId, uid, to_id, ApplicationBase.getUserInfo().getNickname(), uid + System.currentTimeMillis(), "", 14, "", 0L, 0, "send");
        String quitBody = ChatMessageManager.buildQuitRoomMsg(chatMessage);
        ChatMessageManager.sendMessageByType("quit_room", quitBody, msgKey);
    }

    /**
     * 检测房间列表是否有更改
     */
    public Boolean checkRoomListChanged(AfterBean afterBean) {
        if (afterBean == null) {
            return false;
        }
        // True when either family-display field differs from the one currently held.
        if (!ApplicationBase.getAfterBean().getRoomlist_show_my_family().equals(afterBean.getRoomlist_show_my_family())) {
            return true;
        }
        return !ApplicationBase.getAfterBean().getRoomlist_show_visit_family().equals(afterBean.getRoomlist_show_visit_family());
    }

    // ---- the same operations under the names their callers use ----

    private long airdropExpire;

    /**
     * A plain value that reset does not clear.
     */
    public long getAirdropExpire() {
        return airdropExpire;
    }

    public void setAirdropExpire(long airdropExpire) {
        this.airdropExpire = airdropExpire;
    }

    public ChatRoomEntity getRoomEntity() {
        return getCurrentRoom();
    }

    public void setRoomEntity(ChatRoomEntity room) {
        setCurrentRoom(room);
    }

    public String getCurrentRoomId() {
        return getRoomId();
    }

    public void loadCache() {
        loadRoomFromCache();
    }

    /** 退出 roomId 所在的房间；不是当前房间时不处理。 */
    public void exitRoom(String roomId) {
        // Null-safe; rooms other than the current one are left alone.
        if (roomId != null && roomId.equals(getRoomId())) {
            exitRoom();
        }
    }

    public String toChatRoomType(String type) {
        return toRoomTypeName(type);
    }

    public String getChatRoomType(String type) {
        return toRoomTypeName(type);
    }

    public boolean isChatRoomType(String type) {
        return isRoomTypeSupported(type);
    }

    public boolean isChatRoomTypeEnabled(String type) {
        return isRoomTypeSwitchOn(type);
    }

    /** 自己的房间（聊天房、我的房间）。 */
    public boolean isMyChatRoomType(String type) {
        // Unlike isRoomTypeSupported, visitfamily is not included.
        return "chat".equals(type) || "myroom".equals(type);
    }

    public int getEnterType(String type) {
        return toRoomTypeLevel(type);
    }

    public boolean canShowVisitFamily() {
        return isRoomMessageListEnabled();
    }

    public boolean canShowMyHall() {
        return isMyRoomSwitchOn();
    }

    public boolean isRoomValid() {
        return isRoomSettingsUnchanged();
    }
}
