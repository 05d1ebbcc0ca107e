package com.obdario.chatroom.activity;
import android.annotation.TargetApi;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.android.sdk.util.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.avchat.IMManager;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.MessageKeywordAnimView;
import com.obdario.chatroom.adapter.ChatRoomAdapter;
import com.obdario.chatroom.entity.BaseEntity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil2;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.obdario.chatroom.cache.ChatRoomMemberStore;
import com.obdario.contract.Contract;
import com.obdario.chatroom.request.RoomRequestTask;
import com.obdario.state.data.AirDropTimeState;
import com.obdario.cache2.AppCacheDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorrerel.parseJson.OperateJson;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EventRegister
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements Contract.RoomView, View.OnClickListener, AbsListView.OnScrollListener, DataCallback, FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopWindow.ExpressionSelectListener, ExpressPanelFragment.OnExpressImageListener, ResultListener2, AndroidFragmentApplication.Callbacks, KeyboardChangeListener.PermissionCallback, AscTaskCallback, EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEmojiFunctionChangeListener, EmojiFragment.OnSmallGameSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiPanelActionListener, GiftChatRoomFragment.ReleaseListener {

    private String announcement;
    private DisplayImageOptions avatarOptions = null;

    public EditText inputEditText;
    private XListView messageListView;
    private CheckBox topMsgCheckBox;
    private boolean expressionShown = false;
    private ChatMessage lastMessage = null;
    public String roomId = null;
    public int roomType;
    private boolean isFirstLoad = false;
    private Gson gson = new Gson();
    private HorizontalGlideView glideView;
    private List<CustomTabItem> rankTabs = new ArrayList<>();
    private MessageKeywordAnimView keywordAnimView;
    private MedalAnimEntity medalAnimEntity;
    public SendBean sendBean;
    private ShowIcon showIcon;

    private ChatBottomInputView bottomInputView;
    private ChatRoomBannerView bannerView;
    private ChatRoomAdapter messageAdapter;

    private boolean airDropHasMore;
    private int lastPlayedIndex;
    List<LiveGift> liveGifts = new ArrayList<>();

    /**
     * 更新撤回消息 UserExt 的 retract 状态和 GUI
     *
     * @param msgId        要撤回的消息 ID
     * @param otherNotice  对方提示文本
     * @param selfNotice   自己提示文本
     */
    private void updateRetractedMessage(String msgId, String otherNotice, String selfNotice) {
        if (StringUtils2.isBlank(msgId)) {
            return;
        }
        otherNotice = StringUtils2.nullToEmpty(otherNotice);
        selfNotice = StringUtils2.nullToEmpty(selfNotice);

        List<ChatMessage> messageList = messageAdapter.getMessages();
        if (messageList == null) {
            return;
        }
        boolean isUpdated = false;
        ChatMessage updatedMsg = null;
        for (ChatMessage msg : messageList) {
            // Matching stops at the first message with this id. The break at 147 also runs when
            // the message was already retracted, so a duplicate id later in the list is never
            // touched.
            if (msg != null && msgId.equals(msg.getMsgID())) {
                UserExt userExt = msg.getUserExt();
                // A new UserExt is created here but never attached back to the message, so a
                // message without one is still changed through setCreateTime and
                // updateMessageState.
                if (userExt == null) {
                    userExt = new UserExt();
                }
                // 只在尚未撤回时更新
                if (userExt.retract == 0) {
                    userExt.retract = 2;
                    // 如果自己撤回的消息
                    if (UserSession.getInstance().getUserId().equals(getDisplayUserId(msg.getFromUserid(), 2))) {
                        userExt.setR_b(selfNotice);
                    } else {
                        userExt.setR_b(otherNotice);
                    }
                    isUpdated = true;
                    // The create time is moved to now, so the retracted message sorts or shows as
                    // a fresh event.
                    msg.setCreateTime(System.currentTimeMillis());
                    updatedMsg = msg;
                    updateMessageState(msg);
                }
                break;
            }
        }
        // 消息状态变化，需要刷新 adapterGUI
        if (isUpdated) {
            // With revoke-bubble mode on, a retracted pat message is removed from the list instead
            // of being shown. If it was the last message, lastMessage moves to the new tail; if
            // the list is now empty, it keeps pointing at the removed message.
            if (com.obdario.chat.utils.MessageTypeUtils.isPatMessage(updatedMsg)) {
                if (com.obdario.chat.config.PatManager.getInstance().isRevokeMessageBubble()) {
                    messageList.remove(updatedMsg);
                    if (lastMessage == updatedMsg) {
                        int size = messageList.size();
                        if (size > 0) {
                            lastMessage = messageList.get(size - 1);
                        }
                    }
                }
                // Any pat display tied to this message is dismissed whether or not the bubble was
                // removed.
                com.obdario.chat.config.PatManager.getInstance().dismissIfMatch(updatedMsg);
            }
            messageAdapter.notifyDataSetChanged();
        }
    }

    private void handleForwardMessage(ChatMessage chatMessage) {
        if (chatMessage.getCommType() == 6) {
            try {
                JSONObject jsonObject = new JSONObject(chatMessage.getBody());
                // The Forward array is copied through its string form before it is read. Only a
                // forward with exactly one entry, whose user id is not yet in the member cache,
                // triggers localSendLocation. Parse errors are silently ignored, so a body that is
                // not JSON or has no Forward key does nothing.
                JSONArray jsonArray = jsonObject.getJSONArray("Forward");
                JSONArray jsonArray1 = new JSONArray(jsonArray.toString());
                if (jsonArray1.length() > 0) {
                    String uid = jsonArray1.getString(0);
                    if (jsonArray1.length() == 1) {
                        if (!memberCache.membersByUserId.containsKey(uid)) {
                            localSendLocation(uid);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    private CustomObdarioListDialogs listDialog;
    public class Gift_send_top implements Serializable {

        private String userid = "";
        private String username = "";
        private String nickname = "";
        private String avatar = "";

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
    private ChatRoomCountDownTimer countdownTimer;

    public static final int REQUEST_CODE_CHAT = 3004;
    private FrameLayout bannerFrame;
    public ChatRoomMemberStore memberCache = new ChatRoomMemberStore();

    private boolean eventPending = false;

    /**
     * 确认后对该用户执行禁言
     */
    final void showMuteDialog(String userId, String nickname) {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("\u6e29\u99a8\u63d0\u9192");
        // The server text is used when present. {nickname} in it is replaced with the user's
        // nickname, otherwise the fixed text is used.
        if (sendBean != null && sendBean.init != null && !TextUtils.isEmpty(sendBean.init.forbidden_words_tips)) {
            dialogs.setContent(sendBean.init.forbidden_words_tips.replace("{nickname}", nickname));
        } else {
            dialogs.setContent("\u4f60\u5c06\u5bf9\u7528\u6237[" + nickname
                    + "]\u8fdb\u884c24\u5c0f\u65f6\u7684\u5e7f\u573a\u7981\u8a00\u64cd\u4f5c\u3002\u4f60\u786e\u5b9a\u8981\u8fd9\u4e48\u505a\u5417\uff1f ");
        }
        dialogs.setCancelable(true);
        dialogs.setButtonText("\u786e\u8ba4", "\u53d6\u6d88", null);
        dialogs.setDialogListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.OnDialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object arg0, Object arg1) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    // "1" is passed as the mute flag when the dialog is confirmed.
                    muteUser(userId, "1");
                }
            }
        });
        dialogs.show();
    }

    private void blockUser(String userId, String extra) {
        // Request code 83. The last argument marks whether the room is a personal room (roomType
        // 2). The request parameters are given as extra first, then userId.
        new RoomRequestTask(this, 83, roomType == 2).execute(new String[]{extra, userId});
    }

    /**
     * 确认后对该用户执行封号
     */
    final void showBlockDialog(String userId, String nickname) {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("\u6e29\u99a8\u63d0\u9192");
        dialogs.setContent("\u4f60\u5c06\u5bf9\u7528\u6237[" + nickname
                + "]\u8fdb\u884c\u5c01\u53f7\u3002\u4f60\u786e\u5b9a\u8981\u8fd9\u4e48\u505a\u5417\uff1f ");
        dialogs.setCancelable(true);
        dialogs.setButtonText("\u786e\u8ba4", "\u53d6\u6d88", null);
        dialogs.setDialogListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.OnDialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object arg0, Object arg1) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    blockUser(userId, "");
                }
            }
        });
        dialogs.show();
    }

    @Override
    public void onExpressImageClick(int type, ExpressionImageInfo info) {
        if (1 == type) {
            // faceId "-1" is the entry that opens expression management. Any other id is sent as
            // an image message.
            if ("-1".equals(info.faceId)) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/ExpressManagerActivity").navigation();
            } else {
                Logger2.debug("ChatRoomChatActivity", "\u53d1\u9001\u56fe\u7247\uff1a" + info.faceUrl);
                sendExpressionImage(info.faceUrl, info.faceId, info.fileMd5);
            }
        }
    }

    @Override
    @TargetApi(21)
    public void onSuccess3(int type, Map<String, Object> result) {
        // Type 1000 is the member list response.
        if (type == 1000) {
            String resultStr = (String) result.get("resultStr");
            if (!com.obdario.common.util.StringUtils2.isEmptyValue(resultStr)) {
                try {
                    BaseEntity entity = gson.fromJson(resultStr, BaseEntity.class);
                    if (entity.errno == 0) {
                        String dataJson = gson.toJson(entity.data);
                        JSONObject jsonObjectData = new JSONObject(dataJson);
                        String typesJson = gson.toJson(entity.type);
                        List<ChatRoomMembers.Type> members = gson.fromJson(typesJson, new TypeToken<ArrayList<ChatRoomMembers.Type>>() {
                        }.getType());

                        // Groups are cleared before the loop, so each response fully replaces the
                        // previous grouping and nothing is appended twice.
                        memberCache.memberGroups.clear();

                        // lastPlayedIndex is rebuilt from zero on every member response. It ends
                        // up as the sum of the sizes of all groups whose key appears in data.
                        lastPlayedIndex = 0;
                        for (int i = 0; i < members.size(); i++) {
                            ChatRoomMembers chatRoomMembers = new ChatRoomMembers();
                            ChatRoomMembers.Type type1 = members.get(i);
                            // A type with no matching key in data still gets a group, with an
                            // empty member list, so the group order always follows the type list.
                            if (jsonObjectData.has(type1.key)) {
                                JSONArray jsonArray = jsonObjectData.getJSONArray(type1.key);
                                String dataArrayJson = jsonArray.toString();

                                ArrayList<ChatRoomMember> boyGirl = gson.fromJson(dataArrayJson, new TypeToken<ArrayList<ChatRoomMember>>() {
                                }.getType());
                                // The member list is parsed a second time as a raw JSONArray.
                                // Index j in this array lines up with index j in the Gson list
                                // only because both come from the same string.
                                JSONArray jsonArrayBoyGirl = new JSONArray(dataArrayJson);
                                for (int j = 0; j < boyGirl.size(); j++) {
                                    JSONObject jsonObjectBoyGirl = (JSONObject) jsonArrayBoyGirl.get(j);
                                    // The key contains a dot, and Gson does not map it onto the
                                    // entity's field, so the level is copied by hand from the raw
                                    // JSON object at the same index.
                                    if (jsonObjectBoyGirl.has("xingguang.level")) {
                                        boyGirl.get(j).setXingguang_level(jsonObjectBoyGirl.getString("xingguang.level"));
                                    }
                                }
                                chatRoomMembers.boyGirl = boyGirl;
                                memberCache.addMembersWithKey(type1.key, boyGirl);
                                lastPlayedIndex += boyGirl.size();
                            }

                            chatRoomMembers.type = type1;
                            memberCache.memberGroups.add(chatRoomMembers);
                        }

                        // Members queued in the store before this response was parsed are merged
                        // here, so the running count is handed in and the store returns the total
                        // after merging. With groups of 3 and 5 members and 2 queued, 8 goes in
                        // and 10 comes back.
                        lastPlayedIndex = memberCache.flushPendingMembers(lastPlayedIndex);
                        refreshMemberList();
                    }

                } catch (JSONException mE) {
                    AppLogs.a("ChatRoomChatActivity", "ChatRoomChatActivityJSONException:" + mE.getLocalizedMessage());
                }
            }
            // This flag is set even when parsing failed or errno was not zero.
            expressionShown = true;
        } else if (type == 1001) {
            String resultStr = (String) result.get("resultStr");
            SendBean sendBeanTemp = new ServerInfoParser().parseSendBean(resultStr, bottomInputView);
            // A missing init means initialisation failed. The branches below decide from errno
            // whether to show a dialog or leave the room, and then return before any field of the
            // room is touched.
            if (sendBeanTemp == null || sendBeanTemp.init == null) {
                // 初始化失败，按错误码处理
                try {
                    JSONObject jsonObject = OperateJson.ReadJsonString(resultStr, false);
                    if (jsonObject != null && jsonObject.has("errno")) {
                        int errno = jsonObject.getInt("errno");
                        if (errno != 0) {
                            // Error codes 114 and 110 show a dialog and keep the activity open.
                            // Every other non-zero code ends in finish().
                            if (errno == 114) {
                                showButtonDialog(jsonObject, false);
                            } else if (errno == 110) {
                                showButtonDialog(jsonObject, true);
                            } else {
                                // Error 108: the switch is cleared in memory and the whole
                                // after-bean is written back to the per-user cache. This keeps the
                                // stored copy consistent with memory before the chat list is told
                                // to refresh.
                                if (errno == 108) { //我的房间开关关闭，更新本地数据
                                    ApplicationBase.getAfterBean().setMyroom_switch("0");
                                    String jsonString = new GsonParser().toJson(ApplicationBase.getAfterBean());
                                    if (StringUtils2.isNotEmpty(jsonString)) {
                                        AppCacheDao appCacheDao = AppCacheDao.getInstance(UserSession.getInstance().getUserId());
                                        appCacheDao.setCcc(jsonString);
                                    }
                                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
                                } else if (errno == 109) {
                                    // The event is sent only when the room held by ChatRoomManager
                                    // is this same room, so a stale response cannot act on a
                                    // different room the user has since entered.
                                    String currRoomId = ChatRoomManager.getInstance().getRoomId();
                                    if (StringUtils2.isNotEmpty(currRoomId) && currRoomId.equals(roomId)) {
                                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0088", roomId));
                                    }
                                }
                                // 退出房间
                                finish();
                                // 显示错误信息
                                if (jsonObject.has("content")) {
                                    ToastUtil2.showToast(jsonObject.getString("content"));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                }
                return;
            }

            // 发消息bean
            sendBean = sendBeanTemp;
            // 房间号
            if (!TextUtils.equals(roomId, sendBean.init.room_id)) {
                roomId = sendBean.init.room_id;
                Logger2.debug("ChatRoomChatActivity", "更新roomid:" + roomId);
            }

            ChatRoomManager.getInstance().setChatRoomRedPacket(sendBeanTemp.init.chat_room_red_packet);
            // airDropHasMore is reset before the switch because it is set only for "myfamily". An
            // unknown msgtype leaves both it and roomType unchanged from earlier state.
            airDropHasMore = false;
            // 房间类型
            switch (sendBeanTemp.init.msgtype) {
                case "myfamily":
                    roomType = 0;
                    // For a family room, is_member "0" marks a non-member. This flag then gates
                    // the member count, the family-info update, the recent-list handling and the
                    // family request below.
                    airDropHasMore = "0".equals(sendBeanTemp.init.is_member);
                    break;
                case "chat":
                    roomType = 1;
                    IMManager.getInstance().enterChatRoom(roomId);
                    break;
                case "myroom":
                    roomType = 2;
                    break;
            }

            if (StringUtils2.isNotEmpty(sendBean.init.yxr_roomid)) {
                IMManager.getInstance().enterYxChatRoom(sendBean.init.yxr_roomid);
            }

            // 聊天室记录在线人数
            if (roomType == 0 && StringUtils2.isNotEmpty(sendBeanTemp.member_num) && !airDropHasMore) {
                AirDropTimeState.memberNum = sendBeanTemp.member_num;
            }

            if (ObjectUtils.isNotEmpty(sendBean.activity_list)) {
                bannerView.setData(sendBean.activity_list);
            }
            // The avatar is set here from gift_send_top, but the call at 510 runs later in the
            // same branch with the non-member flag and the join notice. So for one response the
            // later call decides the final state.
            if (sendBeanTemp.gift_send_top != null) {
                updateHaoqiUserAvatar(true, sendBeanTemp.gift_send_top.getAvatar());
            } else {
                updateHaoqiUserAvatar(false, "");
            }
            // The tabs are cleared even when the new config is empty, so tabs from an earlier room
            // never survive.
            rankTabs.clear();
            if (ObjectUtils.isNotEmpty(sendBeanTemp.ranklist_conf)) {
                rankTabs.addAll(sendBeanTemp.ranklist_conf);
            }
            showIcon = sendBeanTemp.init.show_icon;
            glideView.setShowIcon(showIcon);
            messageAdapter.setShowIcon(showIcon);

            refreshMessageList();

            if (sendBeanTemp != null && sendBeanTemp.init != null) {
                if (sendBeanTemp.init.show_icon != null) {
                    // The cache keys are suffixed with the room id after it was updated from the
                    // server. A null id becomes an empty suffix instead of the text "null".
                    CacheManager.getInstance().put("key_chatroom_showicon_" + StringUtils2.nullToEmpty(roomId), new GsonParser().toJson(sendBeanTemp.init.show_icon));
                }
                if (sendBeanTemp.init.show_role != null) {
                    CacheManager.getInstance().put("key_chatroom_showrole_" + StringUtils2.nullToEmpty(roomId), new GsonParser().toJson(sendBeanTemp.init.show_role));
                }
            }

            loadBackgroundImage();

            // The user's family info is overwritten only from a non-hall room the user is a member
            // of, and only when both name and level are present.
            if (!airDropHasMore && !ChatRoomManager.getInstance().isHallOrChatType(roomType)) {
                // 配置家族相关参数
                if (!com.obdario.common.util.StringUtils2.isEmptyValue(sendBeanTemp.init.family_level) && !com.obdario.common.util.StringUtils2.isEmptyValue(sendBeanTemp.init.family_name)) {
                    if (ApplicationBase.userInfo.getFamily() == null) {
                        ApplicationBase.userInfo.setFamily(new FamilyInfo());
                    }
                    ApplicationBase.userInfo.getFamily().setName(sendBeanTemp.init.family_name);
                    ApplicationBase.userInfo.getFamily().setLevel(sendBeanTemp.init.family_level);
                    ApplicationBase.userInfo.getFamily().setId(sendBeanTemp.init.familyid);
                }
            }

            refreshRoomInfo();
            sendRoomRequest("", 13, "", 0L, null, false);

            // Only a non-family room, or a family room where the user is not a member, can be
            // added to the recent room list, and only when the server sets join_recent_list to
            // "1".
            if (roomType != 0 || airDropHasMore) {
                if (ChatRoomManager.getInstance().isMyRoomSwitchOn() && 1 == roomType && "1".equals(sendBeanTemp.init.join_recent_list)) {
                    ChatRoomManager.getInstance().handleRoomInit(sendBeanTemp.init);
                } else if (ChatRoomManager.getInstance().isRoomMessageListEnabled() && airDropHasMore && "1".equals(sendBeanTemp.init.join_recent_list)) {
                    ChatRoomManager.getInstance().handleRoomInit(sendBeanTemp.init);
                }
            }
            if (messageAdapter != null && sendBeanTemp != null && sendBeanTemp.init != null) {
                messageAdapter.setSendBean(sendBeanTemp);
            }
            // The hint shows the price per message for the mode that is checked. Once text has
            // been typed, the hint is cleared and the larger text size is used. A price of zero or
            // one that cannot be parsed falls back to the default hint.
            if (topMsgCheckBox.isChecked()) {
                if (sendBeanTemp != null && sendBeanTemp.init != null && !com.obdario.common.util.StringUtils2.isEmptyValue(sendBeanTemp.init.topmsg_price) && com.obdario.common.util.StringUtils2.parseInt(sendBeanTemp.init.topmsg_price) > 0) {
                    if (StringUtils2.isNotEmpty(inputEditText.getText().toString())) {
                        inputEditText.setHint("");
                        setInputTextSize(16);
                    } else {
                        inputEditText.setHint("置顶消息：" + sendBeanTemp.init.topmsg_price + "金币/条");
                        setInputTextSize(14);
                    }
                } else {
                    resetInputHint();
                }
            } else {
                if (sendBeanTemp != null && sendBeanTemp.init != null && !com.obdario.common.util.StringUtils2.isEmptyValue(sendBeanTemp.init.ordinary_price) && com.obdario.common.util.StringUtils2.parseInt(sendBeanTemp.init.ordinary_price) > 0) {
                    if (StringUtils2.isNotEmpty(inputEditText.getText().toString())) {
                        inputEditText.setHint("");
                        setInputTextSize(16);
                    } else {
                        inputEditText.setHint("消息：" + sendBeanTemp.init.ordinary_price + "金币/条");
                        setInputTextSize(14);
                    }
                } else {
                    resetInputHint();
                }
            }

            checkGoldCoinLow();
            showBottomRedPoints();

            updateAirDropList(sendBeanTemp.airdrop_list);
            updateHaoqiUserAvatar(airDropHasMore, sendBeanTemp.init.apply_join_family_notice);
            refreshFamilyState();
            if (airDropHasMore && sendBeanTemp != null && sendBeanTemp.init != null && !TextUtils.isEmpty(sendBeanTemp.init.familyid)) {
                new com.obdario.family.asynctask.FamilyRequestTask(this, 84, false).execute(new String[]{sendBeanTemp.init.familyid});
            }

            // The notice is only ever replaced, never cleared. An empty room_notice keeps the
            // announcement from before.
            if (sendBeanTemp.init != null && StringUtils2.isNotEmpty(sendBeanTemp.room_notice)) {
                announcement = sendBeanTemp.room_notice;
            }

        } else if (type == 2000) { // 刷新列表
            String resultStr = (String) result.get("resultStr");

            handleMessageList(gson, resultStr);
            isFirstLoad = false;
            // The list is made visible 400 ms after the first load, not immediately. It is only
            // scheduled while the list is still hidden.
            if (messageListView.getVisibility() != View.VISIBLE) {
                messageListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        messageListView.setVisibility(View.VISIBLE);
                    }
                }, 400L);
            }

        } else if (type == 81 || type == 83 || type == 9) {
            String resultStr = (String) result.get("resultStr");
            if (com.obdario.common.util.StringUtils2.isNotEmptyValue(resultStr)) {
                String content = ServerInfoParser.getContent(resultStr);
                if (com.obdario.common.util.StringUtils2.isNotEmptyValue(content)) {
                    ToastUtil.show(content);
                }
            }
        } else if (type == 82) {
            String resultStr = (String) result.get("resultStr");
            if (com.obdario.common.util.StringUtils2.isNotEmptyValue(resultStr)) {
                JSONObject mJson = OperateJson.ReadJsonString(resultStr, false);
                if (mJson != null && mJson.has("errno")) {
                    int errno = mJson.optInt("errno");
                    if (errno == 0) {
                        JSONObject dataJson = mJson.optJSONObject("data");
                        if (dataJson != null && dataJson.has("status")) {
                            String status = dataJson.optString("status");
                            // Status "1" means the user is already muted. In a personal room the
                            // list dialog item is changed to unmute; other rooms use the ban
                            // dialog helper.
                            if (com.obdario.common.util.StringUtils2.isNotEmptyValue(status) && "1".equals(status)) {
                                if (roomType == 2) {
                                    if (listDialog != null) {
                                        listDialog.updateItemByName("禁言", new ListDialogBinder.ListDialogBean(5, "解禁"));
                                    }
                                } else {
                                    updateBanDialogItem(3, 5);
                                }
                            }
                        }
                        if (dataJson != null && dataJson.has("role") && roomType == 2) {
                            String roleId = dataJson.optString("role");
                            // Role changes are offered only when the current user's role is "15".
                            // Role "10" on the target shows revoke, any role other than "15" shows
                            // appoint, and a target with role "15" is left unchanged.
                            if (StringUtils2.isNotEmpty(roleId) && "15".equals(sendBean.init.role)) {
                                if ("10".equals(roleId)) {
                                    listDialog.updateItemByName("设为管理", new ListDialogBinder.ListDialogBean(8, "撤销管理"));
                                } else if (!"15".equals(roleId)) {
                                    listDialog.updateItemByName("撤销管理", new ListDialogBinder.ListDialogBean(9, "设为管理"));
                                }
                            }
                        }
                    }
                }
            }
        } else if (type == 84) {
            String resultStr = (String) result.get("resultStr");
            if (com.obdario.common.util.StringUtils2.isNotEmptyValue(resultStr)) {
                JSONObject mJson = OperateJson.ReadJsonString(resultStr, false);
                if (mJson != null && mJson.has("errno")) {
                    int errno = mJson.optInt("errno");
                    if (errno == 0) {
                        JSONObject dataJson = mJson.optJSONObject("data");
                        // Type 84 takes the family announcement. An empty value keeps the previous
                        // announcement.
                        if (dataJson != null && dataJson.has("announce")) {
                            String announce = dataJson.optString("announce");
                            if (com.obdario.common.util.StringUtils2.isNotEmptyValue(announce)) {
                                announcement = announce;
                            }
                        }
                    }
                }
            }
        }
    }



}
