package com.obdario.chatroom.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.util.SdkStringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.chatroom.activity.TrackPage;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.config.PatManager;
import com.obdario.chat.dao.GiftJsonParser;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.DynamicEmojiManager;
import com.obdario.chat.message.KeywordManager;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.AudioView;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.MessageKeywordAnimView;
import com.obdario.chat.view.RoundImageView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.adapter.ChatRoomAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogHelper;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.family.activity.FamilyAtMeActivity;
import com.obdario.family.data.bean.GiftReceiveBean;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.me.asynctask.UserInfoTask;
import com.obdario.me.model.result.UserInfoResult;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.obdario.chatroom.cache.ChatRoomMemberStore;
import com.obdario.contract.RoomView;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TrackPage
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements RoomView, View.OnClickListener, AbsListView.OnScrollListener, DataCallback,
        FunctionPanelFragment.OnFunctionItemClickListener,
        BigExpressPopWindow.ExpressionSelectListener,
        ExpressPanelFragment.OnExpressImageListener,
        ResultListener2, AndroidFragmentApplication.Callbacks, KeyboardChangeListener.PermissionCallback, AscTaskCallback,
        EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEmojiFunctionChangeListener, EmojiFragment.OnSmallGameSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiPanelActionListener, GiftChatRoomFragment.ReleaseListener {
    private XListView messageListView;
    private ChatRoomAdapter messageAdapter;

    private DisplayImageOptions defaultImageOptionsD = null;
    private AudioView audioView;
    private ChatRoomBannerView bannerView;
    public ChatRoomMemberStore memberCache = new ChatRoomMemberStore();
    private ChatMessage lastMessage = null;
    public String roomId = null;

    private boolean isFirstLoad = false;
    private boolean familyApplyShown = false;
    private long firstMessageTime = 0;
    private int listState;

    private TextView memberUnitText;
    private TextView familyNumText;
    public int roomType;
    private LinearLayout bottomLinear;

    private Gson gson = new Gson();
    private ConstraintLayout constraintLayout;

    private ImageView familyLevelIconView;
    private TextView familyNoticeText;
    private TextView familyLevelText;
    private TextView bottomHintView;
    private ImageView avatarView;
    private HorizontalGlideView glideView;
    private ImageView bottomImage;
    private VideoChatGiftAnimView giftAnimView;
    private EnterFrameLayout3 enterFrameLayout2;
    private RelativeLayout haoqiBangBox;
    private Button actionButton2;
    private RelativeLayout bottomLayout2;
    private MessageKeywordAnimView keywordAnimView;
    private AirDropSuspendView airDropSuspendView;
    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();

    private int fromType = 0;
    private int fromIndex = 0;

    public SendBean sendBean;


    @Override
    public void onChatMessage(ChatMessage chatMessage) {
        super.onChatMessage(chatMessage);
        String roomId = chatMessage.getFromUserid();
        if (!StringUtils2.isEmptyValue(roomId) && roomId.contains("roomchat")) {
            String roomIds[] = roomId.split("_");
            // The sender id is expected as "…roomchat_<roomId>_<senderId>"; index 1 is compared
            // with the current room, so messages for other rooms are dropped here. A sender id
            // containing "roomchat" but no underscore would throw on roomIds[1].
            if (StringUtils2.nullToEmpty(sendBean.init.room_id).equals(roomIds[1])) {
                removeHeader();
                // Comm types 0, 1, 6, 7 and 8 are appended to the visible list; type 2 is handled
                // separately and other types are not listed.
                if (chatMessage.getCommType() == 0 || chatMessage.getCommType() == 1 || chatMessage.getCommType() == 6 || chatMessage.getCommType() == 7 || chatMessage.getCommType() == 8) {
                    try {
                        // Line breaks are removed from the display name so each name fits on one
                        // row of the list.
                        if (StringUtils2.isNotEmptyValue(chatMessage.getShowName()))
                            chatMessage.setShowName(chatMessage.getShowName().replace("\n", ""));
                    } catch (Exception e) {
                    }
                    // Set to the incoming message with no time conversion, unlike the history
                    // path, which multiplies by 1000.
                    lastMessage = chatMessage;

                    if (MessageTypeUtils.isEmojiOnlyMessage(chatMessage)) {
                        DynamicEmojiManager.getInstance().setEmojiPlayed(chatMessage.getMsgID(), true);

                        // Emoji-only messages are marked as played before they are added, so the
                        // list does not replay them; the room's last emoji is kept for later
                        // replay.
                        DynamicEmojiManager.getInstance().saveRoomLastEmoji(this.roomId, chatMessage);
                    }
                    messageAdapter.getMessages().add(chatMessage);
                    refreshMessageList();
                    showTopMessage(chatMessage);
                    if (FamilyAtMeActivity.isActive && StringUtils2.isNotEmptyValue(chatMessage.getToUserid()) && StringUtils2.nullToEmpty(chatMessage.getToUserid()).equals(ApplicationBase.getUserInfo().getUserid())) {
                        if (StringUtils2.isNotEmptyValue(chatMessage.getIsatme()) && "1".equals(chatMessage.getIsatme())) {
                            Intent intent = new Intent(BroadcastActions.roomListAtMeNotice);
                            intent.putExtra("chatMessage", chatMessage);
                            sendBroadcast(intent);
                        }
                    }

                    if (chatMessage.getCommType() == 7) {
                       handleCustomMessage(chatMessage);

                        if(MessageTypeUtils.isAirDropMessage(chatMessage)){
                            AirDropEntity airDrop = chatMessage.getUserExt().getAirDrop();
                            airDrop.setCall_avatar(chatMessage.getUserExt().avatar);
                            airDrop.setCall_nickname(chatMessage.getShowName());
                            if("2".equals(airDrop.getStatus())){
                                airDrop.setPlayed(true);
                                airDrop.setClickable(true);
                                showAirDropGift(airDrop,false,false);
                            }
                            addAirDrop(airDrop);
                            // The drop is shown on the suspend view only if it became the head of
                            // the queue and status "1" is set; status "2" drops were already
                            // marked played and shown without animation above.
                            if (ObjectChecks.isNotEmpty(airDropList) && airDrop == airDropList.get(0)) {
                                if("1".equals(airDrop.getStatus())){
                                    airDropSuspendView.playStateAnimation(1);
                                }
                            }
                        }

                        KeywordManager.getInstance().handleKeywordMessage(false, roomType == 1, chatMessage);
                    }
                } else if (chatMessage.getCommType() == 2) {
                    handleCommType2Message(chatMessage);
                }

                // Only positive create times move firstMessageTime forward; zero or unset times
                // leave it as it was.
                if (chatMessage.getCreateTime() > 0) {
                    this.firstMessageTime = chatMessage.getCreateTime();
                }
                checkAutoScroll();

                if (chatMessage.getCommType() == 6) {
                    try {
                        final JSONObject json = new JSONObject(chatMessage.getBody());
                        final Gift gift = GiftJsonParser.parseGift(json.getJSONObject("gift").toString());
                        final String giftReceiverList = json.getJSONArray("Forward").toString();
                        JSONArray jsonArrayReceivers = new JSONArray(giftReceiverList);
                        final String receiverId = jsonArrayReceivers.length() > 0 ? jsonArrayReceivers.getString(0) : "";
                        // A single receiver not yet in the member cache triggers sendLocation so
                        // the receiver can be resolved; gifts to several receivers do not.
                        if (jsonArrayReceivers.length() == 1 && !memberCache.membersByUserId.containsKey(receiverId)) {
                            sendLocation(receiverId);
                        }

                        String avatar;
                        if (json.has("avatar")) {
                            avatar = json.getString("avatar");
                        } else {
                            avatar = "";
                        }

                        final LiveGift liveGift = new LiveGift();
                        liveGift.setPrice(gift.getPrice());
                        liveGift.setId(gift.getId());
                        liveGift.setGiftSenderAvatar(avatar);
                        liveGift.setImage(gift.getImage());
                        liveGift.setGiftSender(!StringUtils2.isEmptyValue(chatMessage.getShowName()) ? chatMessage.getShowName() : "");
                        liveGift.setGiftCount(String.valueOf(chatMessage.getFileLength()));
                        // The sender id is taken from the third underscore part; with only two
                        // parts the gift is abandoned here, after the partial LiveGift was built,
                        // and the at-me event below is skipped too.
                        if (roomIds.length <= 2) return;
                        liveGift.setGiftSenderId(roomIds[2]);
                        liveGift.setName(gift.getName());
                        liveGift.setMulti(gift.getMulti());
                        liveGift.setAnim_type(gift.getAnim_type());
                        if (MessageTypeUtils.isBlindBoxGift(gift)) {
                            liveGift.setFromBlindBox(true);
                        }
                        liveGift.setGiftReceiverId(receiverId);
                        fillGiftReceiver(liveGift);

                        String giftNum;
                        if (json.has("giftNum")) {
                            giftNum = json.getString("giftNum");
                        } else {
                            giftNum = "1";
                        }
                        if (json.has("version")) {
                            liveGift.setVersion(json.getString("version"));
                        }
                        // Without "giftNum" the gift is always queued. With "giftNum" it is queued
                        // only for non-animated gifts (anim_type empty or "0") whose multi flag is
                        // "1"; animated gifts go to the animation path below instead.
                        if (!json.has("giftNum")) {
                            addLiveGift(liveGift);
                        } else if ((StringUtils2.isEmptyValue(gift.getAnim_type()) || "0".equals(gift.getAnim_type()))
                                && !StringUtils2.isEmptyValue(liveGift.getMulti()) && "1".equals(liveGift.getMulti())) {
                            liveGift.setGiftNum(giftNum);
                            addLiveGift(liveGift);
                        }

                        // The cache is keyed by the whole "Forward" array text, e.g. ["123"], not
                        // by a single receiver id, so a hit needs that exact string; the fetch
                        // callback stores under the same key to keep lookups consistent.
                        if (memberCache != null && ObjectChecks.isNotEmpty(memberCache.userInfoById) && memberCache.userInfoById.containsKey(giftReceiverList)) {
                            MsUserInfoBean userBean = (UserInfo) memberCache.userInfoById.get(giftReceiverList);
                            liveGift.setGiftReceiverAvatar(userBean.getAvatar());
                            liveGift.setGiftReceiver(userBean.getNickname());
                            userBean.setUserid(giftReceiverList);
                        }

                        // The receiver profile is fetched only when both avatar and nickname are
                        // still blank after the cache lookup; the animation then starts from the
                        // callback once the names are filled in.
                        if ((isAdminRole(gift.getAnim_type()) && SdkStringUtils.isBlank(liveGift.getGiftReceiverAvatar()) && SdkStringUtils.isBlank(liveGift.getGiftReceiver()))) {
                            final String giftNum_tmp = giftNum;
                            new UserInfoTask(liveGift.getGiftReceiverId(), new AsyncTaskCallback<UserInfoResult>() {
                                @Override
                                public void doAfterAscTaskSuccess(UserInfoResult result) {
                                    // The callback can arrive after the user leaves the room;
                                    // nothing here checks whether the activity is still alive.
                                    if (result.data != null && liveGift != null) {

                                        MsUserInfoBean userInfo = new UserInfo();
                                        userInfo.setUserid(giftReceiverList);
                                        userInfo.setNickname(result.data.getNickname());
                                        userInfo.setAvatar(result.data.getAvatar());
                                        // 添加至用户缓存
                                        if (memberCache != null && memberCache.userInfoById != null) {
                                            memberCache.userInfoById.put(giftReceiverList, userInfo);
                                        }
                                        liveGift.setGiftReceiverAvatar(result.data.getAvatar());
                                        liveGift.setGiftReceiver(result.data.getNickname());
                                        liveGift.setGiftNum(giftNum_tmp);
                                        initGiftAnimView();
                                        if (giftAnimView != null) {
                                            showGiftAnim(liveGift);
                                        }
                                    }
                                }

                                @Override
                                public void doAfterAscTaskError(ApiError error) {

                                }

                                @Override
                                public void dobeforeAscTask() {

                                }
                            }).executeTask();
                        } else {
                            // Only animated gifts (anim_type present and not "0") are animated
                            // immediately when no fetch is pending.
                            if (!StringUtils2.isEmptyValue(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
                                liveGift.setGiftNum(giftNum);
                                initGiftAnimView();
                                showGiftAnim(liveGift);
                            }
                        }

                        if (FamilyAtMeActivity.isActive) {
                            if (CommonUtils.containsSelfUserId(jsonArrayReceivers)) {
                                GiftReceiveBean.DataBean liveMessage = new GiftReceiveBean.DataBean();
                                liveMessage.setGift(gift);
                                liveMessage.setAvatar(avatar);
                                liveMessage.setGift_num(giftNum);
                                liveMessage.setNickname(liveGift.getGiftSender());
                                liveMessage.setUserid(liveGift.getGiftSenderId());
                                // Format pattern "MM-dd HH:mm" uses the device default locale and
                                // time zone; getCreateTime is taken as milliseconds here.
                                liveMessage.setDateline(new SimpleDateFormat("MM-dd HH:mm").format(new Date(chatMessage.getCreateTime())));
                                liveMessage.setDesc(liveGift.getName() + "x" + giftNum);
                                // Gold value is count times unit price, e.g. giftNum "3" and price
                                // "10" give "30"; both strings go through StringUtils2.parseInt.
                                liveMessage.setGoldcoin(String.valueOf(StringUtils2.parseInt(giftNum) * StringUtils2.parseInt(liveGift.getPrice())));
                                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0096", liveMessage));
                            }
                        }
                    } catch (JSONException e) {

                    }
                }

                if (chatMessage.getCommType() == 7 && DynamicEmojiManager.getInstance().findDynamicEmoji(chatMessage, false) != null) {
                    playDynamicEmoji(chatMessage);
                }

                handlePatMessage(chatMessage);
            }
        }
    }

    /**
     * 更新直播间家族信息
     */
    private void updateFamilyNotice(boolean show, SendBean.FamilyNoticeBean familyNotice) {
        if (constraintLayout == null) return;
        if (familyNotice != null && show && !SdkStringUtils.isNotEmpty(ApplicationBase.getFamilyRoomId())) {
            constraintLayout.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(this, familyNotice.getFamily_logo(), avatarView, 0);
            ImageLoadHelper.getInstance().displayWithPlaceholder(this, familyNotice.getFamily_level_icon(), familyLevelIconView, 0);

            if (SdkStringUtils.isNotEmpty(familyNotice.getNotice())) {
                familyNoticeText.setVisibility(View.VISIBLE);
                familyNoticeText.setText(familyNotice.getNotice());
            } else {
                familyNoticeText.setVisibility(View.GONE);
            }
            if (SdkStringUtils.isNotEmpty(familyNotice.getButton())) {
                bottomHintView.setVisibility(View.VISIBLE);
                bottomHintView.setText(familyNotice.getButton());
            } else {
                bottomHintView.setVisibility(View.GONE);
            }
            if (SdkStringUtils.isNotEmpty(familyNotice.getMember_num())) {
                // A member count like "25人" is split into the number "25" and the unit "人";
                // without "人" the whole text is shown and the unit view is hidden.
                int maxIndex = familyNotice.getMember_num().indexOf("人");
                bottomLinear.setVisibility(View.VISIBLE);
                if (maxIndex > -1) {
                    familyNumText.setText(familyNotice.getMember_num().substring(0, maxIndex));
                    memberUnitText.setVisibility(View.VISIBLE);
                    memberUnitText.setText("人");
                } else {
                    memberUnitText.setVisibility(View.GONE);
                    familyNumText.setText(familyNotice.getMember_num());
                }
            } else {
                bottomLinear.setVisibility(View.GONE);
            }
            if (SdkStringUtils.isNotEmpty(familyNotice.getFamily_level())) {
                familyLevelText.setVisibility(View.VISIBLE);
                familyLevelText.setText(familyNotice.getFamily_level());
            } else {
                familyLevelText.setVisibility(View.GONE);
            }
            constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A show_family_apply_reason value of "1" opens the apply dialog; any other
                    // value requests family info straight away.
                    if ("1".equals(ApplicationBase.getAfterBean().getShow_family_apply_reason())) {
                        showApplyDialog();
                    } else {
                        requestFamilyInfo("");
                    }
                }
            });
        } else {
            constraintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a server-defined dialog from the "data" field; any button press closes the activity.
     * Dialogs cannot be cancelled, so the user must pick a button. A missing "data" key shows
     * nothing.
     */
    private void showButtonDialog(JSONObject object, final boolean isClearRoom) throws JSONException {
        if (object.has("data")) {
            String data = object.getString("data");
            DialogButton dialogButton = gson.fromJson(data, DialogButton.class);
            if (dialogButton != null) {
                DialogHelper dialogHelper = new DialogHelper();
                dialogHelper.setListener(new EventCallback() {
                    @Override
                    public void onEventWithArgs(int eventCode, Object arg1, Object arg2, Object arg3) {
                        if (isClearRoom) {
                            String roomId = ChatRoomManager.getInstance().getRoomId();
                            // The clear-room event is sent only when the room the manager tracks
                            // is this activity's room, so a newer room is left untouched.
                            if (SdkStringUtils.isNotEmpty(roomId) && roomId.equals(ChatRoomChatActivity.this.roomId)) {
                                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0088", ChatRoomChatActivity.this.roomId));
                            }
                        }
                        finish();
                    }

                    @Override
                    public void onEvent(int eventCode, Object arg1) {

                    }
                });
                dialogHelper.handleButtonClick(this, 1, "", dialogButton);
                if (dialogHelper.customDialog != null) {
                    dialogHelper.customDialog.setCancelable(false);
                }
            }
        }
    }

    /**
     * Parses one page of history. fromIndex 0 means the first page; "timestamp" becomes the cursor
     * for the next request. Missing "timestamp", "messages", "data" or "type" throws
     * JSONException, which is logged and drops the page.
     */
    private void handleMessageList(Gson gson, String result) {
        ArrayList<ChatMessage> list = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            String timestamp = json.getString("timestamp");
            int errno = json.optInt("errno");
            if (!StringUtils2.isEmptyValue(timestamp)) {
                // Integer.parseInt throws NumberFormatException, not JSONException, for a
                // timestamp that is not an integer, so the catch below does not handle it.
                fromType = Integer.parseInt(timestamp);
            }
            if (json.has("messages_top")) {
                // Top messages replace the glide view contents only on the first page; older pages
                // leave them alone.
                if (fromIndex == 0) {
                    JSONArray jSONArray_top = json.getJSONArray("messages_top");
                    glideView.setSendBean(sendBean);
                    glideView.getmTopMsgAdapter().getData().clear();
                    parseMessages(glideView.getmTopMsgAdapter().getData(), jSONArray_top, 1);
                    if (glideView.getmTopMsgAdapter().getData().size() > 0) {
                        setGlideVisibility(View.VISIBLE);
                    }
                    glideView.getmTopMsgAdapter().notifyDataChanged();
                    glideView.refresh();

                }
            }
            JSONArray jSONArray = json.getJSONArray("messages");

            // familyApplyShown is true only when the page holds no messages and errno is 0.
            if (jSONArray == null || jSONArray.length() == 0) {
                if (errno == 0) {
                    familyApplyShown = true;
                } else {
                    familyApplyShown = false;
                }
            } else {
                familyApplyShown = false;
            }

            parseMessages(list, jSONArray, 0);
            // Room type 0 labels the notice as a family announcement, type 2 as a plain one; other
            // types ignore "family_announce". The synthetic type 8 tip goes at the end of this
            // page.
            if (roomType == 0 && json.has("family_announce")) {
                String container = json.getString("family_announce");
                ChatMessage announce = new ChatMessage();
                announce.setCommType(8);
                announce.setRoomID(StringUtils2.isNotEmptyValue(roomId) ? roomId : "");
                announce.setTipContent("announce");
                announce.setBody("家族公告更新：" + container);
                list.add(announce);
            } else if (roomType == 2 && json.has("family_announce")) {
                String container = json.getString("family_announce");
                ChatMessage announce = new ChatMessage();
                announce.setCommType(8);
                announce.setRoomID(StringUtils2.isNotEmptyValue(roomId) ? roomId : "");
                announce.setTipContent("announce");
                announce.setBody("公告更新：" + container);
                list.add(announce);
            }

            JSONObject userObject = json.getJSONObject("data");
            String jsonArray = json.getJSONArray("type").toString();
            ArrayList<ChatRoomMembers.Type> typeList = (ArrayList<ChatRoomMembers.Type>) gson.fromJson(jsonArray, new TypeToken<ArrayList<ChatRoomMembers.Type>>() {
            }.getType());
            for (int k = 0; k < typeList.size(); k++) {
                ChatRoomMembers.Type type = typeList.get(k);
                String typeKey = type.key;
                if (userObject.has(typeKey)) {
                    ArrayList<ChatRoomMember> members = (ArrayList<ChatRoomMember>) gson.fromJson(userObject.getJSONArray(typeKey).toString(), new TypeToken<ArrayList<ChatRoomMember>>() {
                    }.getType());
                    memberCache.addMembersWithKey(typeKey, members);
                }
            }
            removeHeader();
            if (list.size() > 0) {
                // History is put in front of the current list, so the playing audio index moves
                // down by the page size, e.g. playing 3 plus 20 loaded gives 23.
                if (messageAdapter.playingPosition != -1) {
                    messageAdapter.playingPosition += list.size();
                }
                if (fromIndex == 0) {
                    // 保存历史消息到缓存
                    DynamicEmojiManager.getInstance().saveRoomMessages(roomId, list);

                    // 检查关键词（只在第一页进行检查）
                    KeywordManager.getInstance().checkKeywordsInList(roomType == 1, list);

                    // 找到最后1个表情并播放
                    ChatMessage lastEmoji = DynamicEmojiManager.getInstance().findLastRoomDynamicEmojiMessage(list);
                    if (lastEmoji != null) {
                        playDynamicEmoji(lastEmoji);
                    }
                }
                // 添加到列表
                messageAdapter.getMessages().addAll(0, list);
                if (roomType == 0 || ChatRoomManager.getInstance().isRoomSwitchApplicable(roomType)) {
                    ChatMessage lastMessage = null;
                    try {
                        lastMessage = list.get(list.size() - 1);
                    } catch (Exception e) {
                    }
                    if (lastMessage != null && fromIndex == 0) {
                        // The server gives history create times in seconds; the newest first-page
                        // message is turned to milliseconds before it becomes lastMessage. This
                        // changes the object that is also in the adapter list.
                        lastMessage.setCreateTime(lastMessage.getCreateTime() * 1000);
                        this.lastMessage = lastMessage;
                    }
                }
            }
            refreshMessageList();
            if (fromIndex == 0) {
                // The first page scrolls to the end of what was loaded; older pages keep the view
                // at the old top row, with an extra 1 to skip the header.
                messageListView.setSelection(list.size());
                // The pat check waits 500 ms so list rows are laid out first, and only runs in
                // double-click mode.
                messageListView.postDelayed(() -> {
                    if (PatManager.getInstance().useDoubleClick()) {
                        for (ChatMessage chatMessage : list) {
                            handlePatMessage(chatMessage);
                        }
                    }
                }, 500);
            } else {
                messageListView.setSelection(list.size() + 1);
            }
        } catch (JSONException e) {
            AppLogs.logWarningWithTag("Morgan", "e:" + e.getLocalizedMessage());
        }
    }

    //更新家族直播间用户头像信息
    public void updateHaoqiUserAvatar(boolean show, String avatar) {
        AppLogs.logWarningWithTag("Morgan", "avatar===" + avatar);
        // An empty avatar falls back to the waiting placeholder, so an old image is never left
        // showing.
        if (show) {
            haoqiBangBox.setVisibility(View.VISIBLE);
            if (!StringUtils2.isEmptyValue(avatar)) {

                ImageLoader.getInstance().displayImage(avatar, (RoundImageView) haoqiBangBox.findViewById(R.id.top_haoqi_user), defaultImageOptionsD);
            } else {
                ((RoundImageView) haoqiBangBox.findViewById(R.id.top_haoqi_user)).setImageResource(R.drawable.waiting_bg);
            }
        } else {
            haoqiBangBox.setVisibility(View.GONE);
        }
    }
}
