/*
 * Shows the chat-room messages that mention the current user and lets the viewer act on each
 * sender. The host passes room data through setRoomData. onCreateView then runs initViews and
 * setupList. setupList builds a FamilyPresenter, shows any cached list, and requests the first
 * page. Replies arrive in onAtMeMessages, which converts them in appendMessages and prepends them
 * to the adapter. Scrolling to the top asks for the next page. Tapping a message opens
 * showMemberMenu, whose actions go to the presenter or the host listener. onDestroyView writes a
 * combined list back to the same cache key for the next visit.
 */
package com.obdario.family.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.NotificationUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.data.ServerInfoParser;
import com.obdario.family.contract.FamilyContract;
import com.obdario.family.contract.FamilyPresenter;
import com.obdario.family.entity.FamilyAtMeMessageResult;
import com.obdario.live.entity.UserExt;
import com.obdario.view.BaseFragment;
import com.dorrerel.parseJson.OperateJson;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FamilyAtMeMessageFragment extends BaseFragment implements FamilyContract.AtMeMessageView, DataCallback {

    /**
     * Pull-to-refresh list holding the messages; its inner ListView is scrolled to the newest item
     * after a first-page load.
     */
    private PullToRefreshListView listView;
    /**
     * Shown whenever the adapter holds no messages, and when no cache exists at startup.
     */
    private LinearLayout emptyLayout;
    /**
     * Assigned only through setPresenter; used for paging, mute, seal, status and kick requests.
     */
    private FamilyContract.FamilyView presenter;
    private ChatRoomMessageAdapter adapter;
    /**
     * Paging offset sent with each request; raised by pageSize on each scroll-to-top and replaced
     * by the offset echoed back in onAtMeMessages.
     */
    private int offset = 0;
    private int pageSize = 20;
    /**
     * Set just before a request and cleared when onAtMeMessages runs, so the scroll listener
     * cannot fire overlapping page requests.
     */
    private boolean loading = false;
    private SendBean sendBean;
    private HashMap<String, ChatRoomMember> roomMembers;
    /**
     * Creation time of the newest message from a previous load, read from preferences and handed
     * to the adapter.
     */
    private long lastTime = 0;
    /**
     * True after a page yields no displayable messages, which stops further scroll-triggered
     * paging until a later page returns some.
     */
    private boolean reachedEnd = false;
    /**
     * Host callback for menu actions this fragment cannot finish itself, such as sending a gift or
     * inserting an @ mention.
     */
    private DataCallback listener;
    /**
     * Most recent member menu, kept so the reply to a mute-status query can change its mute entry
     * in place.
     */
    private CustomObdarioListDialogs listDialog;
    /**
     * Month-day hour:minute pattern used by formatTime.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Messages added live through addChatMessage, in arrival order, so they can be cached with the
     * server page when the view is destroyed.
     */
    private List<FamilyAtMeMessageResult.DataBean> newMessages = new ArrayList<>();
    /**
     * First-page server data, newest first, merged after the live messages in the cache written by
     * onDestroyView.
     */
    private List<FamilyAtMeMessageResult.DataBean> loadedMessages = new ArrayList<>();
    /**
     * Suffix of the cache key; stays empty until setRoomData receives a non-empty room id.
     */
    private String roomId = "";

    /**
     * Takes no arguments, so the room must be supplied through setRoomData before the view is
     * created.
     */
    public static FamilyAtMeMessageFragment newInstance() {
        return new FamilyAtMeMessageFragment();
    }

    private void initViews() {
        listView = mRootView.findViewById(R.id.xlv_at_me);
        emptyLayout = mRootView.findViewById(R.id.empty_layout);

        // Built-in pull gestures are turned off; older pages load through the scroll listener
        // below instead.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // onScroll fires repeatedly, so the loading and reachedEnd flags keep one
                // top-of-list visit from sending many requests. Example: with pageSize 20, the
                // offsets requested run 0, then 20, then 40.
                if (firstVisibleItem == 0 && !loading && !reachedEnd) {
                    offset += pageSize;
                    requestMessages();
                }
            }
        });


        // Default objects let later code use sendBean and roomMembers without null checks when
        // setRoomData was never called or passed nulls.
        if (sendBean == null) {
            sendBean = new SendBean();
        }

        if (roomMembers == null) {
            roomMembers = new HashMap<>();
        }
        // 读取上次保存的最后一条消息的时间
        lastTime = PrefsStore.getLong("mLastTimesave_roomid" + (sendBean.init != null ? sendBean.init.room_id : ""), 0);


        if (null != sendBean && null != sendBean.init && StringUtils2.isNotEmptyValue(sendBean.init.room_id)) {
            // 根据本地存储情况取消聊天房、群组通知
            if (sendBean.init.room_id.equals(ApplicationBase.getFamilyRoomId())) {
                // 家族群
                NotificationUtil.cancelNotification(100006);
                // Resets the stored family-room tip count once its notification is dismissed.
                PrefsStore.commitIntValue("room_tip_family", 0);
            } else {
                // 聊天房
                NotificationUtil.cancelNotification(100005);
                // Same reset for the counter of other chat rooms.
                PrefsStore.commitIntValue("room_tip_otherroom", 0);
            }
        }
        if (null != sendBean && null != sendBean.init) {
            RecentMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).hasRecentMessage(sendBean.init.room_id);
        }
    }

    /**
     * 当前房间是否为家族群
     */
    private boolean isRoomOwner() {
        if (sendBean != null && sendBean.init != null) {
            if (!StringUtils2.isEmptyValue(sendBean.init.room_id)) {
                if (StringUtils2.nullToEmpty(sendBean.init.room_id).equals(ApplicationBase.getFamilyRoomId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * loading is set only when a request is actually sent. Without init data nothing is requested
     * and the flag keeps its previous value.
     */
    private void requestMessages() {
        if (sendBean != null && sendBean.init != null) {
            loading = true;
            presenter.requestAtMeMessages(sendBean.init.room_id, ApplicationBase.getUserInfo().getUserid(), offset, pageSize);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must come first because setupList needs listView, emptyLayout and lastTime.
        mRootView = inflater.inflate(R.layout.fragment_family_at_me_message, container, false);
        initViews();
        setupList();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter so late replies do not reach this fragment, and releases the
        // adapter's face helper.
        if (presenter != null) {
            presenter.detach();
        }
        if (adapter != null) {
            adapter.releaseFaceHelper();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs only if messages arrived live. Live messages are reversed to newest first, followed
        // by the server's newest-first page, matching the order appendMessages expects from a
        // cache. Example: 5 live plus 20 loaded gives 25 items, and only the first 19 are saved.
        // With no live messages, the cache written in onAtMeMessages stays as it is.
        if (adapter != null && ObjectChecks.isNotEmpty(newMessages)) {
            List<FamilyAtMeMessageResult.DataBean> shouldList = new ArrayList<>();
            shouldList.addAll(newMessages);
            Collections.reverse(shouldList);
            shouldList.addAll(loadedMessages);
            if (shouldList.size() > 19) {
                shouldList = shouldList.subList(0, 19);
            }
            String json = new GsonParser().toJson(shouldList);
            CacheManager.getInstance().putString("key_chat_room_at_me" + roomId, json);
        }
    }

    /**
     * Creates a new presenter on every call. On the first call it builds and configures the
     * adapter. When the view is recreated it reattaches the existing adapter and refreshes its
     * rank and level.
     */
    private void setupList() {
        // 构造时通过 setPresenter 回传给当前页面
        new FamilyPresenter(this);
        if (adapter == null) {
            if (getContext() == null) {
                // With no context, no adapter exists, so the method returns before the cache load
                // and first request, which both need it.
                return;
            }
            adapter = new ChatRoomMessageAdapter(getContext(), this, 1);
            adapter.setLastTime(lastTime);
            if (null != sendBean) {
                adapter.setSendBean(sendBean);
                if (null != sendBean.init) {
                    adapter.setRank(sendBean.init.male_min_honor);
                    adapter.setLevel(sendBean.init.female_min_honor);
                }
            }

            adapter.setMemberMap(roomMembers);
            adapter.setMessages(new ArrayList<ChatMessage>());
            adapter.setActionListener(null);
            listView.setAdapter(adapter);
        } else {
            if (null != sendBean && null != sendBean.init) {
                adapter.setRank(sendBean.init.male_min_honor);
                adapter.setLevel(sendBean.init.female_min_honor);
            }
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        // The cached list is shown at once and the network page replaces it. Because offset is 0
        // at first load, appendMessages clears the adapter before adding the fresh page.
        loadCachedMessages();
        requestMessages();
    }

    private void loadCachedMessages() {
        // The key combines the fixed prefix with roomId, so each room keeps its own cached list.
        String cache = CacheManager.getInstance().getString("key_chat_room_at_me" + roomId);
        if (!TextUtils.isEmpty(cache)) {
            List<FamilyAtMeMessageResult.DataBean> dataBeans = new GsonParser().fromJson(cache, new TypeToken<List<FamilyAtMeMessageResult.DataBean>>() {
            }.getType());
            appendMessages(dataBeans, true);
        } else {
            // No cache means nothing to show until the first request returns.
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Confirmation dialog for sealing an account. Only the OK pick sends a request, through
     * sendUnsealRequest with an empty mute value. Cancel or dismiss does nothing.
     */
    private void showSealDialog(final String userId, String nickName) {
        if (getContext() == null) {
            return;
        }
        CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(getContext());
        customObdarioDialogs.setTitle("温馨提醒");
        customObdarioDialogs.setMessage("你将对用户[" + nickName + "]进行封号。你确定要这么做吗？ ");
        customObdarioDialogs.setCancelable(true);
        customObdarioDialogs.setButtonText("确认", "取消", null);
        customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.OnDialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object list, Object data) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    sendUnsealRequest(userId, "");
                }
            }
        });
        customObdarioDialogs.show();
    }

    /**
     * Uses the room's server-provided mute text when present, replacing the {nickname} placeholder
     * with the target's name. Otherwise it shows a fixed 24-hour warning. OK sends a mute request
     * with length "1".
     */
    private void showMuteDialog(final String userId, String nickName) {
        if (getContext() == null) {
            return;
        }
        CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(getContext());
        customObdarioDialogs.setTitle("温馨提醒");
        if (sendBean != null && sendBean.init != null && !TextUtils.isEmpty(sendBean.init.forbidden_words_tips)) {
            customObdarioDialogs.setMessage(sendBean.init.forbidden_words_tips.replace("{nickname}", nickName));
        } else {
            customObdarioDialogs.setMessage("你将对用户[" + nickName + "]进行24小时的广场禁言操作。你确定要这么做吗？ ");
        }
        customObdarioDialogs.setCancelable(true);
        customObdarioDialogs.setButtonText("确认", "取消", null);
        customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.OnDialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object list, Object data) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    sendMuteRequest(userId, "1");
                }
            }
        });
        customObdarioDialogs.show();
    }

    @Override
    public void onError(ApiError error) {

    }

    /**
     * Adapter callback. Type 10 with an Integer position opens the member menu for that message's
     * sender, using the UserExt avatar when present and an empty string otherwise.
     */
    @Override
    public void onData(int type, Map dataSet) {
        if (type == 10 && dataSet != null) {
            Object object = dataSet.get("position");
            if (object instanceof Integer) {
                int position = (int) object;
                ChatMessage item = adapter.getMessages().get(position);
                if (item != null) {
                    showMemberMenu(item.getFromUserid(), item.getShowName(), item.getUserExt() != null ? item.getUserExt().avatar : "");
                }
            }
        }
    }

    /**
     * Sends operation 83 with mute and userId. A failure message comes back through onMessageError
     * case 83.
     */
    private void sendUnsealRequest(final String userId, String mute) {
        presenter.sendFamilyMessage(83, mute, userId, "");
    }

    /**
     * Presenter replies keyed by operation id. 81 (mute), 83 (seal) and 9 (kick) show the server's
     * content text as a toast when it is non-empty. 82 is the mute-status query reply.
     */
    @Override
    public void onMessageError(int errorId, String message) {
        switch (errorId) {
            case 81:
            case 83:
                if (StringUtils2.isNotEmptyValue(message)) {
                    String errorMessage = ServerInfoParser.getContent(message);
                    if (StringUtils2.isNotEmptyValue(errorMessage)) {
                        ToastUtil.showToast(errorMessage);
                    }
                }
                break;
            case 82:
                if (StringUtils2.isNotEmptyValue(message)) {
                    // Only errno 0 with data.status "1" counts as already muted. The mute entry
                    // sits at index 3 after gift, @ and profile, so it is replaced with menu id 5,
                    // which unmutes.
                    JSONObject jsonObject = OperateJson.ReadJsonString(message, false);
                    if (jsonObject != null && jsonObject.has("errno")) {
                        int errno = jsonObject.optInt("errno");
                        if (errno == 0) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                if (data.has("status")) {
                                    String status = data.optString("status");
                                    if (StringUtils2.isNotEmptyValue(status) && "1".equals(status)) {
                                        // 已被禁言，把弹框中的禁言项改为解禁
                                        updateDialogItem(3, 5);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 9:
                if (StringUtils2.isNotEmptyValue(message)) {
                    String msgContent = ServerInfoParser.getContent(message);
                    if (StringUtils2.isNotEmptyValue(msgContent)) {
                        ToastUtil.showToast(msgContent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the given references directly. roomId changes only for a non-empty room id; otherwise
     * it keeps its previous value.
     */
    public void setRoomData(SendBean sendBean, HashMap<String, ChatRoomMember> roomMembers) {
        this.sendBean = sendBean;
        this.roomMembers = roomMembers;
        if (sendBean != null && sendBean.init != null) {
            if (!TextUtils.isEmpty(sendBean.init.room_id)) {
                roomId = sendBean.init.room_id;
            }
        }
    }

    /**
     * Operation 81 on the current room. length is "1" from the confirm dialog and "2" from the
     * unmute entry.
     */
    private void sendMuteRequest(final String userId, String length) {
        presenter.sendFamilyMessage(81, sendBean.init.room_id, userId, length);
    }

    /**
     * Operation 82. Its reply in onMessageError may turn the open menu's mute entry into unmute.
     */
    private void sendStatusQuery(final String userId) {
        presenter.sendFamilyMessage(82, sendBean.init.room_id, userId, "");
    }

    /**
     * The host receives onData type 2 for gifts, 1 for @ mentions, and 3 for menu id 3.
     */
    public void setListener(DataCallback listener) {
        this.listener = listener;
    }

    /**
     * 是否可以管理  踢、禁、封
     */
    private boolean canManageMember(String userId) {
        if (sendBean != null && sendBean.init != null) {
            if (!StringUtils2.isEmptyValue(sendBean.init.role)) {
                // 如果是群主，一律返回true
                if ("1".equals(sendBean.init.role)) {
                    return true;
                }
                // 如果是管理员
                if ("15".equals(sendBean.init.role) || "10".equals(sendBean.init.role) || "5".equals(sendBean.init.role)) {
                    // The member key is the part after the last underscore. With no underscore,
                    // lastIndexOf returns -1 and the whole id is used.
                    int separatorIndex = userId.lastIndexOf("_");
                    ChatRoomMember member = roomMembers.get(userId.substring(separatorIndex + 1));
                    if (member != null && !StringUtils2.isEmptyValue(member.role)) {
                        int myRole = Integer.parseInt(sendBean.init.role);
                        int memberRole = Integer.parseInt(member.role);
                        // 对方不是群主，且自己的角色值大于对方时可管理
                        if (memberRole != 1 && myRole > memberRole) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onAtMeMessages(FamilyAtMeMessageResult result, int requestOffset) {
        // Adopts the echoed offset and clears loading before the null check, so a failed or empty
        // reply still allows the next scroll to request.
        offset = requestOffset;
        loading = false;
        if (result == null || result.getData() == null) {
            return;
        }
        // Only the first page is remembered for onDestroyView and written to the cache straight
        // away.
        if (requestOffset == 0) {
            loadedMessages.addAll(result.getData());
            String json = new GsonParser().toJson(result.getData());
            CacheManager.getInstance().putString("key_chat_room_at_me" + roomId, json);
        }


        appendMessages(result.getData(), false);
    }


    /**
     * 解析历史消息并加入列表
     */
    private void appendMessages(@NotNull List<FamilyAtMeMessageResult.DataBean> msgList, boolean addLast) {
        List<ChatMessage> list = new ArrayList<>();
        for (int i = msgList.size() - 1; i >= 0; i--) {
            FamilyAtMeMessageResult.DataBean dataBean = msgList.get(i);
            FamilyAtMeMessageResult.DataBean.MsgcontentBean msgContentBean = dataBean.getMsgcontent();
            if (msgContentBean == null) {
                return;
            }
            if ("ClientMsg".equals(msgContentBean.getCmd())) {
                ChatMessage msg = new ChatMessage();
                msg.setFromUserid(dataBean.getFromid());
                // Messages from the logged-in user are marked as sent with state 2; all others are
                // marked received.
                if (ApplicationBase.getUserLoginInfo().getUserid().equals(msg.getFromUserid())) {
                    msg.setMsgSendType("send");
                    msg.setState(2);
                } else {
                    msg.setMsgSendType("receiver");
                }
                UserExt userExt = msgContentBean.getUserExt();
                if (userExt != null) {
                    msg.setUserExt(userExt);
                }
                String msgType = msgContentBean.getMsgType();
                // "Text" maps to type 0 and "LongText" to 7. Other types keep the ChatMessage
                // default.
                if ("Text".equals(msgType)) {
                    msg.setCommType(0);
                } else if ("LongText".equals(msgType)) {
                    msg.setCommType(7);
                }
                // An unparsable time becomes 0. Index 0 is the newest entry, so its time is stored
                // under the key initViews reads.
                long createTime = StringUtils2.parseLongOrZero(msgContentBean.getCreateTime());
                if (i == 0) {
                    PrefsStore.commitLong("mLastTimesave_roomid" + (sendBean != null && sendBean.init != null ? sendBean.init.room_id : ""), createTime);
                }
                msg.setBody(msgContentBean.getMessage());
                msg.setCreateTime(createTime);
                // An empty file length becomes 0 instead of being parsed.
                msg.setFileLength(StringUtils2.isEmptyValue(msgContentBean.getFilelength()) ? 0 : Long.parseLong(msgContentBean.getFilelength()));
                msg.setShowName(msgContentBean.getNickname());
                msg.setMsgID(msgContentBean.getMsgID());
                list.add(msg);
                String role = "";
                if (!TextUtils.isEmpty(dataBean.getRole())) {
                    role = dataBean.getRole();
                }
                // Fills the shared member map so the adapter and canManageMember can see sender
                // roles. An existing member's role is filled only when empty, and unknown senders
                // are added with the role from the message.
                ChatRoomMember roomMember = roomMembers.get(dataBean.getFromid());
                if (roomMember != null) {
                    if (TextUtils.isEmpty(roomMember.role)) {
                        roomMember.role = role;
                    }
                } else {
                    roomMember = new ChatRoomMember();
                    roomMember.role = role;
                }
                roomMembers.put(dataBean.getFromid(), roomMember);
            }
        }
        // A first page replaces the list; later pages are prepended at index 0.
        if (offset == 0) {
            adapter.getMessages().clear();
        }
        adapter.getMessages().addAll(0, list);
        adapter.notifyDataSetChanged();
        if (ObjectChecks.isEmpty(adapter.getMessages())) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        // A page with no ClientMsg entries counts as the end and stops paging.
        if (list.size() == 0) {
            reachedEnd = true;
        } else {
            reachedEnd = false;
        }

        if (offset == 0) {
            // Posted so the jump to the bottom runs after the list has laid out the new rows.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.getRefreshableView().setSelection(listView.getRefreshableView().getBottom());
                }
            });
        }
    }

    /**
     * 添加消息并刷新
     */
    public void addChatMessage(final ChatMessage chatMessage) {
        if (adapter != null && adapter.getMessages() != null) {
            adapter.getMessages().add(chatMessage);
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.GONE);
            FamilyAtMeMessageResult.DataBean dataBean = new FamilyAtMeMessageResult.DataBean();
            FamilyAtMeMessageResult.DataBean.MsgcontentBean msgContentBean = new FamilyAtMeMessageResult.DataBean.MsgcontentBean();
            msgContentBean.setCmd("ClientMsg");
            dataBean.setFromid(chatMessage.getFromUserid());
            msgContentBean.setUserExt(chatMessage.getUserExt());
            if (chatMessage.getCommType() == 0) {
                msgContentBean.setMsgType("Text");
            } else if (chatMessage.getCommType() == 7) {
                msgContentBean.setMsgType("LongText");
            }
            msgContentBean.setCreateTime(String.valueOf(chatMessage.getCreateTime()));
            msgContentBean.setMessage(chatMessage.getBody());
            msgContentBean.setFilelength(String.valueOf(chatMessage.getFileLength()));
            msgContentBean.setNickname(chatMessage.getShowName());
            msgContentBean.setMsgID(chatMessage.getMsgID());
            dataBean.setMsgcontent(msgContentBean);
            newMessages.add(dataBean);
        }
    }

    @Override
    public void setPresenter(FamilyContract.FamilyView presenter) {
        this.presenter = presenter;
    }

    /**
     * 成员操作菜单
     */
    public void showMemberMenu(final String userId, final String nickName, final String avatar) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>(4);
        list.add(new ListDialogBinder.ListDialogBean(2, "送礼"));
        list.add(new ListDialogBinder.ListDialogBean(0, "@他/她"));
        list.add(new ListDialogBinder.ListDialogBean(1, "查看资料"));
        if (!StringUtils2.nullToEmpty(userId).equals(UserSession.getInstance().getUserId())) {
            if (isRoomOwner()) {
                // 家族群中，有权管理该用户时可禁言
                if (canManageMember(userId)) {
                    list.add(new ListDialogBinder.ListDialogBean(4, "禁言"));
                    // The query reply may arrive while this menu is open and swap the mute entry
                    // for unmute.
                    sendStatusQuery(extractUserId(userId, 2));
                }
            } else {
                // 其他房间中，群主或超管可禁言
                if (sendBean != null && sendBean.init != null && StringUtils2.isNotEmptyValue(sendBean.init.role)
                        && ("1".equals(sendBean.init.role)
                        || "25".equals(sendBean.init.role))) {
                    list.add(new ListDialogBinder.ListDialogBean(4, "禁言"));
                    sendStatusQuery(extractUserId(userId, 2));
                }
            }
        }
        // 踢人
        if (canManageMember(userId)) {
            list.add(new ListDialogBinder.ListDialogBean(11, "踢人"));
        }
        // 封号
        if (sendBean != null && sendBean.init != null && StringUtils2.isNotEmptyValue(sendBean.init.role)
                && "1".equals(sendBean.init.role)) {
            list.add(new ListDialogBinder.ListDialogBean(6, "封号"));
        }
        // 私信
        if (!StringUtils2.nullToEmpty(userId).equals(UserSession.getInstance().getUserId())) {
            list.add(new ListDialogBinder.ListDialogBean(7, "私信"));
        }

        // 显示弹窗
        listDialog = new CustomObdarioListDialogs(getContext());
        listDialog.setItems(list);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setOnItemClickListener(new BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                switch (item.getMenuId()) {
                    case 2:
                        // 送礼
                        if (listener != null) {
                            Map map = new HashMap();
                            // The gift target id is the part after the last underscore of the raw
                            // id, sent with the name and avatar as onData type 2.
                            map.put("FAMILY_USER_ID_KEY", userId.substring(userId.lastIndexOf("_") + 1));
                            map.put("family_user_name_key", StringUtils2.nullToEmpty(nickName));
                            map.put("FAMILY_USER_avatar_KEY", StringUtils2.nullToEmpty(avatar));
                            listener.onData(2, map);
                        }
                        break;
                    case 0:
                        // @他/她
                        if (listener != null) {
                            Map map = new HashMap();
                            map.put("family_user_name_key", "@" + StringUtils2.nullToEmpty(nickName));
                            // The @ mention passes the raw id unchanged and the name prefixed with
                            // "@".
                            map.put("FAMILY_USER_ID_KEY", userId);
                            listener.onData(1, map);
                        }
                        break;
                    case 1:
                        if (getContext() != null) {
                            // The profile opens with the extracted id, the "room" source tag and
                            // the avatar.
                            UserProfileNavigator.openUserProfile(getContext(), extractUserId(userId, 2), "room", avatar);
                        }
                        break;

                    case 3:
                        if (listener != null) {
                            Map map = new HashMap();
                            map.put("FAMILY_USER_ID_KEY", extractUserId(userId, 2));
                            listener.onData(3, map);
                        }
                        break;
                    case 4:
                        // 禁言 24小时
                        showMuteDialog(extractUserId(userId, 2), StringUtils2.nullToEmpty(nickName));
                        break;
                    case 5:
                        // 禁言
                        sendMuteRequest(extractUserId(userId, 2), "2");
                        break;
                    case 11:
                        // 踢人
                        if (sendBean != null && sendBean.init != null) {
                            // Kick uses group operation 9 with the family id and the "tick"
                            // action; its reply is toasted in onMessageError case 9.
                            presenter.sendFamilyGroupMessage(9, false, sendBean.init.familyid, "tick", extractUserId(userId, 2), "");
                        }
                        break;

                    case 6:
                        // 封号
                        showSealDialog(extractUserId(userId, 2), StringUtils2.nullToEmpty(nickName));
                        break;
                    case 7:
                        // 私信
                        if (getContext() != null) {
                            // Opens a private chat for the extracted user id.
                            Intent intent = new Intent(getContext(), NewChatActivity.class);
                            intent.putExtra("userid", extractUserId(userId, 2));
                            intent.putExtra("KEY_USERINFO_BASE", 1);
                            startActivity(intent);
                        }
                        break;
                    case 8:
                        // 取消管理
                        if (sendBean != null && sendBean.init != null) {
                            presenter.sendFamilyGroupMessage(9, true, sendBean.init.familyid, "revoked", extractUserId(userId, 2), "");
                        }
                        break;
                    case 9:
                        // 设置管理
                        if (sendBean != null && sendBean.init != null) {
                            presenter.sendFamilyGroupMessage(9, true, sendBean.init.familyid, "set", extractUserId(userId, 2), "10");
                        }
                        break;
                    case 10:
                        // 踢出家族群
                        if (sendBean != null && sendBean.init != null) {
                            presenter.sendFamilyGroupMessage(9, true, sendBean.init.familyid, "tick", extractUserId(userId, 2), "");
                        }
                        break;

                    default:
                        break;
                }
            }
        });
        listDialog.show();
    }

    /**
     * 修改禁言状态
     */
    private void updateDialogItem(int position, int menuId) {
        // Replaces the item at that index in the latest menu with the unmute label and the given
        // id. It does nothing if no menu has been shown yet.
        if (listDialog != null) {
            listDialog.updateItem(position, new ListDialogBinder.ListDialogBean(menuId, "解禁"));
        }
    }

    /**
     * Keys starting with "roomchat" are split on underscores and the part at index is returned, or
     * "" when there are fewer than three parts. Example: "roomchat_a_b" with index 2 gives "b".
     * Other non-empty keys come back unchanged, and empty input gives "".
     */
    private String extractUserId(String key, int index) {
        if (StringUtils2.isNotEmptyValue(key)) {
            if (key.startsWith("roomchat")) {
                String[] strings = null;
                try {
                    strings = key.split("_");
                } catch (Exception e) {
                }
                if (strings != null && strings.length > 2) {
                    key = strings[index];
                } else {
                    key = "";
                }
            }
            return key;
        } else {
            return "";
        }
    }

    /**
     * A time of 0 means none and gives an empty string; other values are epoch milliseconds
     * formatted with timeFormat.
     */
    private String formatTime(long time) {
        if (0 == time) {
            return "";
        }
        return timeFormat.format(new Date(time));
    }
}
