/*
 * Shows a list of recent one-to-one conversations, with optional header rows above it for a
 * chat-room entry, a family chat-room entry, an advertisement web view and a do-not-disturb hint.
 * Conversations are read from per-user RecentMessageDao and ChatMessageDao instances into the
 * shared recentMessages list, which the RecentMessageAdapter displays; every change ends in
 * notifyListChanged. Updates arrive by four routes: broadcasts registered in onCreateView, chat
 * callbacks from ChatCallbackRegistry, pull-to-refresh, and results of AdInfoTask, RoomListTask
 * and UserInfoTask delivered back to onData. The DAOs must exist before the receiver or the
 * long-press menu touch them, and header rows are only added when the host activity is
 * RecentChatActivityNew.
 */
package com.obdario.chat.activity.fragment;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache.UserSettingsDao;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.AvatarApi;
import com.obdario.api.request.HttpClient;
import com.obdario.api.request.NetworkUtils;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.activity.RecentStrangerChatActivityNew;
import com.obdario.chat.adapter.RecentMessageAdapter;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.callback.ChatCallbackRegistry;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.dialog.CustomizeDialogMenu;
import com.obdario.common.dialog.DialogMenuItem;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.NotificationUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.family.View.FamilyChatroomItem;
import com.obdario.match.manager.VideoAudioMatchManager;
import com.obdario.model.entity.UserSet;
import com.obdario.more.view.MoreSettingActivity;
import com.obdario.nearby.asynctask.AdInfoTask;
import com.obdario.nearby.asynctask.UserInfoTask;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.ranking.views.fragments.BaseRankingListFragment;
import com.obdario.chatroom.request.RoomListTask;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.SetNotDisturbActivity;
import com.obdario.view.activity.VisitorRecordActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 陌生人消息列表
 */

@Deprecated
public class RecentStrangerMsgFragment
        extends BaseRankingListFragment
        implements ChatCallbackRegistry.ChatEventListener,
        DataCallback, ResultListener2,
        android.view.View.OnClickListener {

    private static final String TAG = "RecentStrangerMsgFragment";

    /**
     * Set in onCreate and cleared in onDestroyView, so it is non-null only while this fragment's
     * view exists; other code can reach the live fragment through it.
     */
    public static RecentStrangerMsgFragment instance;
    private TextView playNumsView = null;
    private TextView atMeView = null;
    private TextView chatRoomNameView = null;
    private ImageView newRedView = null;
    /**
     * Millisecond timestamp of the last chat notification that was given a sound; 0 means none
     * yet. showAtMeNotification uses it to keep sound to at most one notification every few
     * seconds.
     */
    private long lastNotifyTime = 0;
    private long lastRequestTime = 0;
    /**
     * Last ad result taken from onData. The close-ad and ad-click cases in onClick read its id and
     * URL, so they assume an ad result has already arrived.
     */
    private AdInfo adInfo = null;
    private ChatMessageDao chatMessageDao = null;
    private RecentMessageDao recentMessageDao = null;
    /**
     * Copy of userId taken in onCreateView; the DAOs are only built there when it is non-empty.
     */
    private String currentUserId = "";
    private String userId = "";
    /**
     * Holds the id of the ad the user dismissed under the key "chat_ad_id"; onData only shows an
     * ad whose id differs from it.
     */
    private SharePreferenceHelp preferenceHelper = SharePreferenceHelp.getInstance(ApplicationBase.appContext);//程序的Preference.
    private boolean hasClickedTips = false;
    private UserSet userSet = null;//设置类
    /**
     * Set from the stored UserSet in onCreateView and toggled by the settingDisturb broadcast; it
     * decides whether notDisturbHeader is placed above the list.
     */
    boolean isNotDisturbOn = false;// 是否开启了消息免扰
    boolean isRefreshing = false;
    /**
     * Set when the retry view is tapped so that repeated taps do not start more ad requests.
     */
    private boolean isReloading = false;//是否重新加载
    private WebView adWebView;
    private String adUrl;
    /**
     * Request codes handed to the async tasks and matched again in onData and onSuccess.
     * TYPE_NEARBY_REQUEST and TYPE_AD_REQUEST both equal 2, so a result tagged 2 goes down the ad
     * branch in onData and the nearby branch in onSuccess.
     */
    public static final int TYPE_NEARBY_REQUEST = 2;
    public static final int TYPE_AD_REQUEST = 2;
    public static final int TYPE_USER_INFO_REQUEST = 3;
    public static final int TYPE_CHATROOM_REQUEST = 4;

    /**
     * Sent as the single string argument of every AdInfoTask; it starts at TYPE_USER_INFO_REQUEST
     * (3).
     */
    private Integer requestType = TYPE_USER_INFO_REQUEST;
    private ListView listView3;
    private boolean isLoadingMore = false;
    private View notDisturbHeader;
    private View adHeader;
    private View topTipsView;
    private View chatRoomHeader;
    private RelativeLayout emptyLayout;
    private LinearLayout topBox = null;
    List<ChatRoomEntity> chatRoomList;
    private String chatRoomId;
    private ImageView chatRoomAvatar;
    private FriendDataManager userInfoCache;
    private RecentMessageAdapter adapter;
    /**
     * Single-flight flags: each is set before its task starts and cleared in the matching onData
     * branch. While one is set, a further request only closes the pull-to-refresh indicator.
     */
    private boolean isNearbyRequesting = false;
    private boolean isChatRoomRequesting = false;
    /**
     * Member count of the hall room, kept as the string the server sent and shown in the chat-room
     * header text.
     */
    private String chatRoomUserCount;
    private FamilyChatroomItem familyItem;
    /**
     * The very list object given to the adapter; reloadRecentMessages refills it in place with
     * clear and addAll so the adapter keeps seeing the same list.
     */
    private LinkedList<RecentMessage> recentMessages = new LinkedList<>();
    /**
     * Orders newest first and never returns 0: creation times 200 and 100 give -1, so 200 comes
     * first, and equal times give 1.
     */
    private Comparator messageComparator = new Comparator<RecentMessage>() {
        @Override
        public int compare(RecentMessage lhs, RecentMessage rhs) {
            return lhs.getCreateTime() > rhs.getCreateTime() ? -1 : 1;
        }
    };

    EventCallback dataCallback = new EventCallback() {
        @Override
        public void onEvent(int eventId, Object data) {

        }

        @Override
        public void onEventWithArgs(int eventId, Object data1, Object data2, Object data3) {

        }
    };

    /**
     * Created on the thread that builds the fragment; onMessageStatus and onReadMessage post their
     * delayed reloads through it, so those reloads run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With a user id, that conversation is dropped from both DAOs and from the in-memory
            // list; without one, the whole list is reloaded from the DAO.
            if (BroadcastActions.msgRefreshChatList.equals(intent.getAction())) {//刷新聊天列表
                String userid = intent.getStringExtra("userid");
                if (!StringUtils2.isEmptyValue(userid)) {
                    recentMessageDao.delete(userid);
                    chatMessageDao.removeMessagesByUser(userid);
                    if (recentMessages != null && recentMessages.size() > 0) {
                        for (int i = 0; i < recentMessages.size(); i++) {
                            if (recentMessages.get(i).getUserid().equals(userid))
                                recentMessages.remove(recentMessages.get(i));
                        }
                        notifyListChanged();
                    }
                } else {
                    // Reloads from the DAO; if the DAO returns nothing, the list shown stays
                    // unchanged.
                    reloadRecentMessages();
                    notifyListChanged();
                }
            } else if (BroadcastActions.msgIgnoreStrangerChatList.equals(intent.getAction())) {
                // The request to ignore stranger chats only opens a confirmation dialog; the
                // clearing happens if the user confirms.
                showClearAllDialog();
            } else if (BroadcastActions.friendBlack.equals(intent.getAction())) {//拉黑解除拉黑
                String userid = intent.getStringExtra("userid");
                if (recentMessageDao != null) {
                    // Blocking a user writes 1 into that user's integer field in the DAO, and
                    // friendBlackRecover below writes 0; both then reload so the rows reflect it.
                    recentMessageDao.setIntField(userid, 1);
                    reloadRecentMessages();
                }
            } else if (BroadcastActions.friendBlackRecover.equals(intent.getAction())) {
                String userid = intent.getStringExtra("userid");
                if (recentMessageDao != null) {
                    recentMessageDao.setIntField(userid, 0);
                    reloadRecentMessages();
                }
            } else if (BroadcastActions.userInfoRefresh.equals(intent.getAction())) {
                String userid = intent.getStringExtra("userid");
                intent.getStringExtra("avatar");
                intent.getStringExtra("nickname");
                String distance = intent.getStringExtra("distance");
                // Only a non-empty distance is written to the DAO; the reload then runs whenever
                // the DAO exists.
                if (!StringUtils2.isEmptyValue(distance)) {
                    recentMessageDao.updateRoomField(userid, distance);
                }
                if (recentMessageDao != null) {
                    reloadRecentMessages();
                }
            } else if (BroadcastActions.settingDisturb.equals(intent.getAction())) {
                // An "isopen" extra of 1 turns the do-not-disturb state on and rebuilds the
                // headers; any other value, including a missing extra, turns it off and removes
                // the header.
                if (intent.getIntExtra("isopen", 0) == 1) {
                    isNotDisturbOn = true;
                    refreshNotDisturbHeader();
                    clearTopBox(true);
                    refreshAdHeader();
                    refreshHeaderViews();
                } else {
                    isNotDisturbOn = false;
                    if (notDisturbHeader != null) {
                        listView3.removeHeaderView(notDisturbHeader);
                    }
                }

                notifyListChanged();
            } else if (BroadcastActions.settingNotice.equals(intent.getAction())) {
                int notice = intent.getIntExtra("isopen", 0);
                // The notice setting only empties the top box; a value of 1 and a value of 0 both
                // lead to clearTopBox, and other values do nothing.
                if (notice == 1) {
                    clearTopBox(false);
                } else if (notice == 0) {
                    clearTopBox(true);
                }
            } else if (BroadcastActions.joinFamily.equals(intent.getAction())) {
                updateFamilyRequestBadge();
            } else if (BroadcastActions.quitFamily.equals(intent.getAction())) {
                updateFamilyRequestBadge();
            } else if (BroadcastActions.msgRefreshChatMessageCount.equals(intent.getAction())) {
                // The unread count is only refreshed when the message belongs to the family room,
                // taking the count from ChatModuleManager rather than from the DAO.
                RecentMessage roomMessage = (RecentMessage) intent.getSerializableExtra("room_msg");
                if (familyItem != null && roomMessage != null) {
                    if (StringUtils2.isNotEmptyValue(roomMessage.getRoomID()) &&
                            roomMessage.getRoomID().equals(ApplicationBase.getFamilyRoomId())) {
                        int roomMessageCount = ChatModuleManager.getInstance().getUnreadCount(ApplicationBase.getFamilyRoomId());
                        familyItem.setRecentMessage(roomMessageCount, roomMessage);
                    }
                }
            } else if (BroadcastActions.familyTickOut.equals(intent.getAction())) {
                // Being removed from the family clears the family on the shared user info and
                // drops the family header from the list.
                ApplicationBase.getUserInfo().setFamily(null);
                listView3.removeHeaderView(familyItem);
            } else if (BroadcastActions.chatRoomAtMeTips.equals(intent.getAction())) {
                // While a chat-room activity is open, its static currentActivity is non-null and
                // at-me tips are ignored here.
                if (ChatRoomChatActivity.currentActivity != null) {
                    return;
                }
                ArrayList<AtMeBean> tipsMap = null;
                // At-me tips are stored as a JSON array under "atme" plus the current user id; the
                // TypeToken is needed so Gson builds a list of AtMeBean rather than plain maps.
                String tipsString = PrefsStore.getString("atme" + ApplicationBase.getCurrentUser().getUserid(), "");
                if (!TextUtils.isEmpty(tipsString)) {
                    tipsMap = gson.fromJson(tipsString, new TypeToken<ArrayList<AtMeBean>>() {
                    }.getType());
                }
                if (tipsMap != null && tipsMap.size() > 0) {
                    // 家族聊天室的atme
                    for (int i = 0; i < tipsMap.size(); i++) {
                        AtMeBean atMeBean = tipsMap.get(i);
                        if (!TextUtils.isEmpty(atMeBean.getMessageroomid()) && atMeBean.getMessageroomid().equals(ApplicationBase.getFamilyRoomId())) {
                            if (familyItem != null) {
                                int roomMessageCount = ChatModuleManager.getInstance().getUnreadCount(ApplicationBase.getFamilyRoomId());
                                familyItem.setChatroomMessage(atMeBean.getText(), roomMessageCount);
                            }
                            showAtMeNotification(atMeBean.getMessageroomid(), atMeBean.getText(), true, atMeBean.getMsg_nums());
                            break;
                        }
                    }
                    // 其他聊天室的atme，取最新的一条
                    for (int i = tipsMap.size() - 1; i >= 0; i--) {
                        AtMeBean atMeBean = tipsMap.get(i);
                        if (!TextUtils.isEmpty(atMeBean.getMessageroomid()) && !atMeBean.getMessageroomid().equals(ApplicationBase.getFamilyRoomId())) {
                            if (!TextUtils.isEmpty(atMeBean.getText())) {
                                //检测“@nickname”，替换.
                                String myNickName = ApplicationBase.getUserInfo().getNickname();
                                if (StringUtils2.isNotEmptyValue(myNickName)) {
                                    // Removes every "@nickname" of the current user from the text:
                                    // for nickname Ann, "@Ann hi" becomes " hi".
                                    String searchString = "@" + myNickName;
                                    int index = atMeBean.getText().indexOf(searchString);
                                    if (index > -1) {
                                        String newText = atMeBean.getText().replace(searchString, "");
                                        atMeBean.setText(newText);//替换@的text内容.
                                    }
                                }
                                // Html.fromHtml lets markup inside the tip text render in the
                                // header instead of showing as raw tags.
                                playNumsView.setText(Html.fromHtml(atMeBean.getText()));
                                atMeView.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    }
                }
            }

        }
    };

    /**
     * 清空全部消息前的确认对话框
     */
    private void showClearAllDialog() {
        // Only the ok choice calls clearAllRecentMessages; cancelling or dismissing the dialog
        // leaves the list as it is.
        final CustomObdarioDialogs dialog = new CustomObdarioDialogs(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setMessageText(ApplicationUtils.getStringById(com.obdario.R.string.chat_msg_top_tips));
        dialog.setCancelable(true);
        dialog.setButtonTexts("确认", "取消", null);
        dialog.setDialogEventListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object attachments, Object callerTag) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    clearAllRecentMessages();
                }
            }
        });
        dialog.show();
    }

    /**
     * Removing the family header before adding it again keeps exactly one copy in the list; it is
     * added as non-selectable and needs the shared user info to be present.
     */
    private void refreshFamilyHeader() {
        if (getActivity() != null && getActivity() instanceof RecentChatActivityNew) {
            listView3.removeHeaderView(familyItem);
            listView3.addHeaderView(familyItem, null, false);
            familyItem.setFamilyInfo(ApplicationBase.getUserInfo().getFamily());
        }
    }

    /**
     * Marks all family-room messages in the DAO with state 1 and clears the at-me hint on the
     * family row; called when the family room is opened or everything is cleared.
     */
    private void resetFamilyUnread() {
        if (familyItem != null) {
            familyItem.clearAtMe();
        }
        if (chatMessageDao != null) {
            chatMessageDao.updateStateByRoomId(ApplicationBase.getFamilyRoomId(), 1);
        }
    }

    /**
     * Builds the header views and wires the list. topTipsView is inflated only once, but the ad,
     * chat-room and do-not-disturb headers are inflated again on each call, so this is meant to
     * run once per created view.
     */
    public void initView(View parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        if (topTipsView == null) {
            topTipsView = layoutInflater.inflate(com.obdario.R.layout.view_recent_top_tips_systemnotice, null);
            RelativeLayout layout = (RelativeLayout) topTipsView.findViewById(com.obdario.R.id.layout_recentmsg_tips);
            layout.setOnClickListener(this);
        }
        adHeader = layoutInflater.inflate(com.obdario.R.layout.nearby_ad_headview, null);

        adHeader.findViewById(com.obdario.R.id.iv_close_ad_tip).setVisibility(View.GONE);
        adWebView = (WebView) adHeader.findViewById(com.obdario.R.id.webView_ad);

        chatRoomHeader = layoutInflater.inflate(com.obdario.R.layout.layout_recent_chatroom_head, null);
        LinearLayout chatroom_body = (LinearLayout) chatRoomHeader.findViewById(com.obdario.R.id.ll_head_chatroom);
        chatroom_body.setOnClickListener(this);
        playNumsView = (TextView) chatRoomHeader.findViewById(com.obdario.R.id.tv_play_nums);
        chatRoomNameView = (TextView) chatRoomHeader.findViewById(com.obdario.R.id.tv_chatroom_name);
        newRedView = (ImageView) chatRoomHeader.findViewById(com.obdario.R.id.tv_otherroom_new_red);
        atMeView = (TextView) chatRoomHeader.findViewById(com.obdario.R.id.tv_atme);
        chatRoomAvatar = (ImageView) chatRoomHeader.findViewById(com.obdario.R.id.iv_chatroom_avatar);

        notDisturbHeader = LayoutInflater.from(getActivity()).inflate(com.obdario.R.layout.nearby_set_notdisturb_headview, null);

        notDisturbHeader.findViewById(com.obdario.R.id.rl_set_nodisturb).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), MoreSettingActivity.class);
                    getActivity().startActivity(intent);
                }

            }
        });
        // The pull-to-refresh widget comes from the base fragment; the plain ListView inside it is
        // what receives headers and the adapter.
        listView3 = getListView().getRefreshableView();
        listView3.setVisibility(View.VISIBLE);
        getListView().setShowIndicator(false);
        // Only pulling down from the top triggers a refresh at this point.
        getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        adapter = new RecentMessageAdapter(getActivity(), recentMessages);

        // The do-not-disturb header is only shown inside RecentChatActivityNew, and only when the
        // setting was already on when the view was created.
        if (isNotDisturbOn && getActivity() instanceof RecentChatActivityNew) {
            listView3.addHeaderView(notDisturbHeader);//免打扰
        }
        requestAdList();
        clearTopBox(true);
        refreshHeaderViews();
        // setAdapter runs after the headers are added, and the refresh helpers call it again after
        // later header changes, so the list always rebuilds with its current headers.
        listView3.setAdapter(adapter);

        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition accounts for header rows, so the position maps to the right
                // conversation.
                RecentMessage message = (RecentMessage) parent.getItemAtPosition(position);
                if (null == chatMessageDao) {
                    return;
                }
                chatMessageDao.getMessagesByFromUserid(message.getUserid(), CommonUtils.isHMEnabled());
                // The unread count is reset for every row except the aggregated stranger row,
                // which has its own list.
                if (!message.getMsgID().equals(RecentMessageAdapter.STRANGER_MSG_ID)) {
                    recentMessageDao.setRoomFlag(message.getUserid(), 0);
                    message.setNewNum(0);
                }

                // Distances below 0.01 are shown as 0.01: 0.003 gives "0.01km", while 2.5 gives
                // "2.5km".
                String distance = (message.getDistance() < 0.01 ? 0.01 : message.getDistance()) + "km";

                // Secretary-type ids open ChatActivity, except "9001", which opens the visitor
                // record screen instead.
                if (UserConstants.CheckNumberIsMishu(message.getUserid())) {//秘书那种跳转
                    if ("9001".equals(message.getUserid())) {
                        getActivity().startActivity(new Intent(getActivity(), VisitorRecordActivity.class));
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ChatActivity.class);
                        intent.putExtra("userid", message.getUserid());
                        intent.putExtra("friendShowName", message.getShowName());
                        intent.putExtra("distance", distance);
                        getActivity().startActivity(intent);
                    }
                } else if (message.getMsgID().equals(RecentMessageAdapter.STRANGER_MSG_ID)) {//跳转到陌生人消息列表
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RecentStrangerChatActivityNew.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), NewChatActivity.class);
                    intent.putExtra("userid", message.getUserid());
                    intent.putExtra("friendShowName", message.getShowName());
                    intent.putExtra("distance", distance);
                    getActivity().startActivity(intent);
                }
                notifyListChanged();
            }
        });

        // Returning true consumes the long press, so the normal item click does not fire as well.
        listView3.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RecentMessage message = (RecentMessage) parent.getItemAtPosition(position);
                showMessageMenu(message, position);
                return true;
            }
        });
    }

    @Override
    public void onClick(android.view.View v) {
        // Dispatches on the id of the tapped view; initView registers this listener on the
        // system-tips layout and the chat-room header body.
        switch (v.getId()) {
            case com.obdario.R.id.iv_close_ad_tip://隐藏广告
                AnalyticsHelper.trackEventById(12);
                if (adHeader != null) {
                    listView3.removeHeaderView(adHeader);
                }
                // Saving the dismissed ad id makes onData skip this same ad on later loads.
                preferenceHelper.setStringValue("chat_ad_id", adInfo.getAid());
                break;
            case com.obdario.R.id.webView_ad:// 广告点击
                AnalyticsHelper.trackEventById(11);
                Uri uri = Uri.parse(adInfo.getUrl());
                Intent adIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(adIntent);
                break;
            case com.obdario.R.id.rl_set_nodisturb://设置免扰
                Intent intent = new Intent(getActivity(), SetNotDisturbActivity.class);

                // Settings are read again from storage at tap time so the opened screen gets the
                // current values.
                userSet = UserSettingsDao.getUserSet(ApplicationBase.getUserInfo().getUserid());

                intent.putExtra("userSet", userSet);
                startActivity(intent);
                break;
            case com.obdario.R.id.layout_recentmsg_tips:
                DeviceInfoUtils.openAppSettings(getActivity());
                hasClickedTips = true;
                break;
            case com.obdario.R.id.tv_reload://重试
                if (!isReloading) {
                    isReloading = true;
                    requestAdList();
                }
                break;
            case com.obdario.R.id.ll_head_chatroom://聊天室
                // With more than two rooms the room list opens; with two or fewer the stored hall
                // room opens directly, for example 3 entries open the list and 2 open the hall.
                if (chatRoomList != null && chatRoomList.size() > 2) {//多聊天室跳转
                    startActivity(new Intent(getActivity(), ChatRoomListActivity.class));
                } else {//单聊天室跳转
                    if (!StringUtils2.isNullOrEmpty(chatRoomId)) {
                        Intent intent1 = new Intent(getActivity(), ChatRoomChatActivity.class);
                        intent1.putExtra("room_id", chatRoomId);
                        intent1.putExtra("type", 1);
                        startActivity(intent1);
                        if (StringUtils2.isNotEmptyValue(chatRoomUserCount)) {
                            playNumsView.setText("已有" + chatRoomUserCount + "人在这里嗨~");
                        }
                        // Opening the room clears the red dot and at-me hint and resets the stored
                        // room-tip counter.
                        updateRoomTip(true, 0);
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle onSavedInstance) {
        super.onCreate(onSavedInstance);
        // The user id comes from the shared preference key "userid"; onCreateView reads it again.
        userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        userInfoCache = new FriendDataManager();
        // Registers with the static listener list. It is removed again in onDestroy.
        ChatCallbackRegistry.listeners.add(this);

        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootview = super.onCreateView(inflater, container, savedInstanceState);
        // The family row is created before initView because refreshHeaderViews may add it as a
        // header.
        familyItem = new FamilyChatroomItem(getActivity());
        // 空view
        emptyLayout = (RelativeLayout) rootview.findViewById(com.obdario.R.id.rel_live_list_empty);
        topBox = (LinearLayout) rootview.findViewById(com.obdario.R.id.topBox);
        emptyLayout.setVisibility(View.GONE);
        userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        currentUserId = userId;

        // DAOs are only built for a non-empty user id; if they stay null, reloadRecentMessages
        // tries to build them later.
        if (!StringUtils2.isEmptyValue(currentUserId)) {
            chatMessageDao = ChatMessageDao.getInstance(userId);
            recentMessageDao = RecentMessageDao.getInstance(userId);
        }

        // A missing UserSet is replaced by a default one; do-not-disturb counts as on only when
        // its start flag equals 1.
        userSet = UserSettingsDao.getUserSet(userId);
        if (userSet == null) {
            userSet = new UserSet();
        } else if (userSet.Not_Disturb_Start_Boolean == 1) {
            isNotDisturbOn = true;
        }
        // Loading before initView means the adapter is created with an already filled list.
        reloadRecentMessages();


        initView(rootview);
        familyItem.setOnFamilyClickListener(new FamilyChatroomItem.OnFamilyClickListener() {
            @Override
            public void onFamilyClick() {
                // Opening the family room expects the shared user info to hold a family; after
                // launching, the family unread state is reset.
                if (!StringUtils2.isEmptyValue(ApplicationBase.getUserInfo().getFamily().getMessageroomid())) {
                    Intent intent = new Intent(getActivity(), ChatRoomChatActivity.class);
                    intent.putExtra("room_id", ApplicationBase.getUserInfo().getFamily().getMessageroomid());
                    intent.putExtra("familyid", ApplicationBase.getUserInfo().getFamily().getId());
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    resetFamilyUnread();
                }
            }
        });
        // Seeds the family row with the latest stored family-room message and its unread count
        // from the DAO.
        if (recentMessageDao != null) {
            RecentMessage recentMessage = null;
            if (StringUtils2.isNotEmptyValue(ApplicationBase.getFamilyRoomId())) {
                recentMessage = recentMessageDao.findLatestRoomMessage(ApplicationBase.getFamilyRoomId());
            }
            if (recentMessage != null && familyItem != null) {
                int unReadMessageCount = 0;
                if (chatMessageDao != null) {
                    unReadMessageCount = chatMessageDao.getNewCountByRoom(ApplicationBase.getFamilyRoomId());
                }
                familyItem.setRecentMessage(unReadMessageCount, recentMessage);
            }
        }
        // Must run after initView, because it writes into the header text views created there.
        loadCachedChatRooms();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.msgRefreshChatList);
        intentFilter.addAction(BroadcastActions.chatRoomAtMeTips);
        intentFilter.addAction(BroadcastActions.msgRefreshChatMessageCount);
        intentFilter.addAction(BroadcastActions.msgIgnoreStrangerChatList);
        intentFilter.addAction(BroadcastActions.friendBlack);
        intentFilter.addAction(BroadcastActions.friendBlackRecover);
        intentFilter.addAction(BroadcastActions.userInfoRefresh);
        intentFilter.addAction(BroadcastActions.settingDisturb);
        intentFilter.addAction(BroadcastActions.settingNotice);
        intentFilter.addAction(BroadcastActions.joinFamily);
        intentFilter.addAction(BroadcastActions.quitFamily);
        intentFilter.addAction(BroadcastActions.familyTickOut);
        // Registered on the host activity; onDestroyView unregisters it, so each created view
        // registers exactly once.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);//注册广播接收器
        return rootview;
    }

    @Override
    public void onDestroy() {
        ChatCallbackRegistry.listeners.remove(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
        // Unregisters the receiver registered in onCreateView, keeping the two calls paired per
        // view.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onMessageStatus(final String msgID, final String fromUserid, final String toUserid, int messageStatus, int errorCode, String errorString) {
        // The reload is posted 200 ms later on the handler instead of running inside the callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadRecentMessages();
                notifyListChanged();
            }
        }, 200);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (adWebView != null) {
            // Loading an empty URL replaces the ad page when the fragment pauses; nothing here
            // reloads it on resume.
            adWebView.loadUrl("");
        }
    }

    @Override
    public void onReadMessage(final String msgID) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadRecentMessages();
                notifyListChanged();
            }
        }, 200);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 处理广告页中的url跳转
     */
    private boolean handleUrlClick(String url) {
        // Always returns true, so every link the ad page opens is handed to NavigationHelper and
        // the WebView itself does not navigate.
        NavigationHelper.handleUrl(url, getActivity());//所有跳转放入NavigationHelper中
        return true;
    }

    /**
     * 请求广告列表
     */
    private void requestAdList() {
        // Only one ad request runs at a time; the flag is cleared in the ad branch of onData.
        if (!isNearbyRequesting) {
            isNearbyRequesting = true;

            new AdInfoTask(this, TYPE_AD_REQUEST).execute(new String[]{String.valueOf(requestType)});

        } else {
            // When a request is already running, the refresh indicator is closed after 100 ms;
            // switching to BOTH and back leaves the list in pull-down-only mode.
            listView3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getListView().onRefreshComplete();
                    getListView().setMode(PullToRefreshBase.Mode.BOTH);
                    getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }, 100);
        }

    }

    /**
     * 请求聊天室列表
     */
    private void requestChatRoomList() {
        // Same single-flight pattern as requestAdList, cleared in the chat-room branch of onData.
        if (!isChatRoomRequesting) {
            isChatRoomRequesting = true;
            new RoomListTask(this, TYPE_CHATROOM_REQUEST).execute(new String[]{"0", "20", "0"});
        } else {
            listView3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getListView().onRefreshComplete();
                    getListView().setMode(PullToRefreshBase.Mode.BOTH);
                    getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }, 100);
        }
    }

    /**
     * 请求当前用户的信息，成功后刷新家族入口
     */
    private void requestCurrentUserInfo() {
        // Posts the current user id to the user-info endpoint on the API domain; only a 200
        // response with a non-empty body that parses is used, and failures are ignored.
        String url = "https://u." + ApiRequests.getDomain() + "/userinfo.php";
        HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
        requestParams.put("userid", ApplicationBase.getCurrentUser().getUserid());

        AvatarApi.enqueue(url, requestParams, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.code() == 200) {
                    // The body is read once into a string here, since OkHttp response bodies can
                    // only be consumed once.
                    String jsonStr = response.body().string();

                    if (!StringUtils2.isEmptyValue(jsonStr)) {
                        UserInfo profile = new ServerInfoParser().parseUserInfo(jsonStr);

                        if (profile != null) {
                            // Replaces the shared user info so later family lookups see the fresh
                            // profile.
                            ApplicationBase.userInfo = profile;
                            // The OkHttp callback runs off the main thread, so the header refresh
                            // is posted to the UI thread, and only while the fragment is still
                            // attached.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshFamilyHeader();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }


    private Gson gson = new Gson();

    /**
     * 更新atme提示
     */
    private boolean updateAtMeHint() {
        // Returns true only when a tip for a non-family room is shown; otherwise it hides the
        // at-me view and returns false so the caller shows the member total instead.
        ArrayList<AtMeBean> tipsMap = null;
        String tipsString = PrefsStore.getString("atme" + ApplicationBase.getCurrentUser().getUserid(), "");
        if (!TextUtils.isEmpty(tipsString)) {
            tipsMap = gson.fromJson(tipsString, new TypeToken<ArrayList<AtMeBean>>() {
            }.getType());
        }
        if (tipsMap != null && tipsMap.size() > 0) {
            // 家族聊天室的atme
            for (int i = 0; i < tipsMap.size(); i++) {
                AtMeBean atMeBean = tipsMap.get(i);
                if (!TextUtils.isEmpty(atMeBean.getMessageroomid()) && atMeBean.getMessageroomid().equals(ApplicationBase.getFamilyRoomId())) {
                    if (familyItem != null) {
                        // Unlike the broadcast path, the family row count here comes from the
                        // tip's own message count rather than from ChatModuleManager.
                        familyItem.setChatroomMessage(atMeBean.getText(), atMeBean.getMsg_nums());
                    }
                    break;
                }
            }
            // 其他聊天室的atme，取最新的一条
            for (int i = tipsMap.size() - 1; i >= 0; i--) {
                AtMeBean atMeBean = tipsMap.get(i);
                if (!TextUtils.isEmpty(atMeBean.getMessageroomid()) && !atMeBean.getMessageroomid().equals(ApplicationBase.getFamilyRoomId())) {
                    if (!TextUtils.isEmpty(atMeBean.getText())) {
                        //检测“@nickname”，替换.
                        String myNickName = ApplicationBase.getUserInfo().getNickname();
                        if (StringUtils2.isNotEmptyValue(myNickName)) {
                            String searchString = "@" + myNickName;
                            int index = atMeBean.getText().indexOf(searchString);
                            if (index > -1) {
                                String newText = atMeBean.getText().replace(searchString, "");
                                atMeBean.setText(newText);//替换@的text内容.
                            }
                        }
                        playNumsView.setText(Html.fromHtml(atMeBean.getText()));
                        atMeView.setVisibility(View.VISIBLE);
                        return true;
                    }
                }
            }
        }
        atMeView.setVisibility(View.GONE);
        return false;
    }


    /**
     * Acts only when the ad has a URL; the header is removed and added again to keep a single
     * copy, then the adapter is reset so the list picks it up.
     */
    private void refreshAdHeader() {
        if (adInfo != null && !StringUtils2.isEmptyValue(adInfo.getUrl())) {
            if (adHeader != null && listView3 != null && getActivity() instanceof RecentChatActivityNew) {
                listView3.removeHeaderView(adHeader);
                listView3.addHeaderView(adHeader, null, false);
            }
            if (adapter != null) {
                adapter.setMessages(recentMessages);
            }
            if (listView3 != null) {
                listView3.setAdapter(adapter);
            }
            notifyListChanged();
        }
    }

    /**
     * Places the chat-room header, then the family header when the user belongs to a family with a
     * non-empty id, then resets the adapter.
     */
    private void refreshHeaderViews() {
        if (chatRoomHeader != null && getActivity() instanceof RecentChatActivityNew) {
            listView3.removeHeaderView(chatRoomHeader);
            listView3.addHeaderView(chatRoomHeader, null, false);

        }
        if (ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getFamily() != null && !StringUtils2.isEmptyValue(ApplicationBase.getUserInfo().getFamily().getId())) {
            refreshFamilyHeader();
        }
        listView3.setAdapter(adapter);
    }

    /**
     * Only acts while do-not-disturb is on; turning it off is handled directly in the receiver.
     */
    private void refreshNotDisturbHeader() {
        if (isNotDisturbOn) {
            if (notDisturbHeader != null && getActivity() instanceof RecentChatActivityNew) {
                listView3.removeHeaderView(notDisturbHeader);
                listView3.addHeaderView(notDisturbHeader);
            }
            listView3.setAdapter(adapter);
            notifyListChanged();

        }
    }

    /**
     * Builds the DAOs on demand if onCreateView could not. When the DAO returns null or an empty
     * list, the in-memory list is left as it was, so removals elsewhere must also edit
     * recentMessages directly.
     */
    private void reloadRecentMessages() {
        if (recentMessageDao == null) {
            userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
            chatMessageDao = ChatMessageDao.getInstance(userId);
            recentMessageDao = RecentMessageDao.getInstance(userId);
        }
        if (recentMessageDao != null) {
            LinkedList<RecentMessage> recentList = recentMessageDao.getAllRecentMessages();
            if (recentList != null && recentList.size() > 0) {
                if (recentMessages != null) {
                    recentMessages.clear();
                } else {
                    recentMessages = new LinkedList<>();
                }
                recentMessages.addAll(recentList);

            }
        }
    }

    /**
     * Zeroes each row's unread count, updates each message id with value 3 in ChatMessageDao,
     * deletes all recent rows and empties the list.
     */
    private void clearAllRecentMessages() {
        resetFamilyUnread();
        if (recentMessages != null && recentMessages.size() > 0) {
            for (int i = 0; i < recentMessages.size(); i++) {
                RecentMessage recentMessage = recentMessages.get(i);
                if (recentMessage != null) {
                    recentMessage.setNewNum(0);
                    ChatMessageDao.getInstance(userId).updateAckAndTime(recentMessage.getMsgID(), 3);
                }
            }
            if (recentMessageDao != null)
                recentMessageDao.deleteAll();
            recentMessages.clear();
            notifyListChanged();
        }

        // Sent even when the list was already empty; this fragment's own receiver gets it without
        // a user id and reloads.
        getActivity().sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
    }

    /**
     * The badge adds the stored join and quit request counts for the current user: 2 joins and 1
     * quit give 3, shown in the text as "有3新的申请".
     */
    private void updateFamilyRequestBadge() {
        int num = 0;
        int joinNum = PrefsStore.getInt(ApplicationBase.getCurrentUser().getUserid() + "_joinFamilyNum", 0);
        int quitNum = PrefsStore.getInt(ApplicationBase.getCurrentUser().getUserid() + "_quitFamilyNum", 0);
        num = joinNum + quitNum;

        if (num > -1) {
            familyItem.setUnreadWithText(num, "有" + num + "新的申请");
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down refreshes both the ad and the chat-room list; pulling up only refreshes the
        // ad.
        requestAdList();
        requestChatRoomList();
    }

    @Override
    public void onData(int type, Map result) {
        // Task results may arrive after the fragment has left its activity; they are dropped then.
        if (getActivity() == null) {
            return;
        }

        if (type == TYPE_USER_INFO_REQUEST) {//刷新用户信息的请求
            // The fetched profile is cached and attached to every row with the same user id, then
            // the list is redrawn.
            UserInfo userInfo = (UserInfo) result.get("userInfo");
            if (userInfo != null) {
                userInfoCache.saveUser(userInfo);
                if (recentMessages != null) {
                    for (int i = 0; i < recentMessages.size(); i++) {
                        if (recentMessages.get(i).getUserid().equals(userInfo.getUserid())) {
                            recentMessages.get(i).setUserInfo(userInfo);
                        }
                    }
                    notifyListChanged();
                }
            }
        } else if (type == TYPE_AD_REQUEST) {//刷新广告

            if (getListView() == null) {
                return;
            }
            adInfo = (AdInfo) result.get("adInfo");

            // An empty ad id means there is no ad, so the header is removed.
            if (adInfo != null && StringUtils2.isEmptyValue(adInfo.getAid())) {// aid为空，说明没有广告，不用展示.

                if (adHeader != null) {
                    listView3.removeHeaderView(adHeader);
                }
                notifyListChanged();
            } else {
                // An ad is shown only when its id differs from the dismissed id and it has a URL:
                // with "a1" stored, a new "a2" is shown and "a1" is not.
                if (preferenceHelper != null && adInfo != null && !preferenceHelper.getStringValue("chat_ad_id").equals(adInfo.getAid())) {// 如果aid不同，则展示广告
                    if (!StringUtils2.isEmptyValue(adInfo.getUrl())) {
                        clearTopBox(true);
                        refreshAdHeader();
                        refreshHeaderViews();
                        loadAdUrl(adInfo.getUrl());
                        notifyListChanged();
                    }
                }
            }
            // Sets the shared static data state on PullToRefreshListView before closing the
            // refresh indicator.
            PullToRefreshListView.dataState = 2;
            getListView().onRefreshComplete();
            getListView().setMode(PullToRefreshBase.Mode.BOTH);
            getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // Clearing the flag lets the next ad request start.
            isNearbyRequesting = false;

        } else if (type == TYPE_CHATROOM_REQUEST) {//聊天室消息接受
            String resultStr = (String) result.get("resultStr");
            if (!StringUtils2.isEmptyValue(resultStr)) {
                lastRequestTime = System.currentTimeMillis();
                chatRoomList = new ServerInfoParser().parseChatRoomList(resultStr);
                if (chatRoomList != null && chatRoomList.size() > 0) {
                    // The raw response is cached per user so loadCachedChatRooms can fill the
                    // header on the next view creation before the network answers.
                    PrefsStore.commitString("chatroomListReq" + ApplicationBase.getUserInfo().getUserid(), resultStr);
                    int tatoalCount = 0;
                    int hallCount = 0;
                    for (int i = 0; i < chatRoomList.size(); i++) {
                        ChatRoomEntity chatRoomEntity = chatRoomList.get(i);
                        if (chatRoomEntity != null) {
                            // Counts hall rooms; a "myfamily" entry copies its room id, name and
                            // member count into the family, or, when the user has no family yet,
                            // fetches the full profile.
                            if ("hall".equals(chatRoomEntity.getType())) {
                                hallCount++;
                            } else if ("myfamily".equals(chatRoomEntity.getType())) {
                                if (ApplicationBase.getUserInfo().getFamily() != null) {
                                    ApplicationBase.getUserInfo().getFamily().setMessageroomid(chatRoomEntity.getRoom_id());
                                    ApplicationBase.getUserInfo().getFamily().setName(chatRoomEntity.getName());
                                    ApplicationBase.getUserInfo().getFamily().setMembercount(chatRoomEntity.getUsers().getCount());
                                    refreshFamilyHeader();
                                } else {
                                    requestCurrentUserInfo();
                                }
                            }
                            if (!StringUtils2.isEmptyValue(chatRoomEntity.getUsers().getCount())) {
                                // Member counts must be numeric strings to be summed: counts "12"
                                // and "30" give a total of 42.
                                tatoalCount += Integer.parseInt(chatRoomEntity.getUsers().getCount());
                            }
                        }
                    }


                    // With at most one hall, the first hall found fills the header; with several,
                    // the header shows a tip or the summed count.
                    if (hallCount <= 1) {//只有一个大厅时，显示该大厅
                        for (int i = 0; i < chatRoomList.size(); i++) {
                            ChatRoomEntity chatRoomEntity = chatRoomList.get(i);
                            if (chatRoomEntity != null && "hall".equals(chatRoomEntity.getType())) {
                                updateHallRoom(chatRoomEntity);
                                break;
                            }
                        }
                    } else {//有多个大厅，动态更新tips；有atme机制的
                        boolean isAtmeVisiable = updateAtMeHint();
                        if (!isAtmeVisiable) {//没有atme时展示默认
                            // For a total of 42 the text carries 42 wrapped in a red font tag,
                            // which Html.fromHtml renders in red.
                            playNumsView.setText(Html.fromHtml("已有<font color='#ff0000'>" + tatoalCount + "</font>人在这里嗨~"));
                        }
                        // The header title for several halls is parsed from the same response.
                        String name = new ServerInfoParser().parseListName(resultStr);
                        chatRoomNameView.setText(name);
                        chatRoomAvatar.setImageResource(com.obdario.R.drawable.news_chatroom_icon);
                    }
                }
            }

            // The indicator is closed and the flag cleared whether or not the response could be
            // parsed.
            getListView().onRefreshComplete();
            getListView().setMode(PullToRefreshBase.Mode.BOTH);
            getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            isChatRoomRequesting = false;
        }

    }

    /**
     * 请求该用户的信息
     *
     * @param userId
     */
    public void requestNearbyStrangers(String userId) {
        // Sends the user id followed by location element 1 and then element 0; the result returns
        // through onData as TYPE_USER_INFO_REQUEST.
        Double[] local = ApplicationBase.getLocation();
        new UserInfoTask(this, TYPE_USER_INFO_REQUEST).execute(new String[]{userId, String.valueOf(local[1]), String.valueOf(local[0])});
    }

    /**
     * load ad url
     *
     * @param url
     */
    public void loadAdUrl(String url) {
        // Does nothing before initView has created the web view; otherwise the URL is remembered
        // and loaded, with an empty URL loading "".
        if (adWebView == null) {
            return;
        }
        adUrl = url;
        adWebView.loadUrl(StringUtils2.isEmptyValue(url) ? "" : url);

        adWebView.setFocusable(true);
        WebSettings settings = adWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);

        // Online, the normal cache policy applies; offline, cached pages are preferred over the
        // network.
        if (NetworkUtils.isNetworkConnected()) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(false);
        adWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the view is filled with an empty HTML page so no error page
                // appears in the header.
                if (adWebView != null)
                    adWebView.loadData("<html><head><body></body></head></html>",
                            "text/html", "utf-8");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Because handleUrlClick always returns true, every link is handled there and this
                // method returns true at this point.
                if (handleUrlClick(url)) {
                    return true;
                }
                if (adWebView != null) {
                    if (StringUtils2.isEmptyValue(url)) {
                        url = "";
                    }
                    adWebView.loadUrl(url);

                    adWebView.requestFocus();
                    return true;
                } else {
                    return false;
                }

            }
        });
    }

    /**
     * 获取之前请求的聊天室信息
     */
    public void loadCachedChatRooms() {
        // Fills the hall header from the cached room list; each hall entry overwrites the fields,
        // so with two halls the second one's name, count and id remain.
        String roomListReq = PrefsStore.getString("chatroomListReq" + ApplicationBase.getUserInfo().getUserid(), "");
        if (!StringUtils2.isEmptyValue(roomListReq)) {
            chatRoomList = new ServerInfoParser().parseChatRoomList(roomListReq);
            if (chatRoomList != null && chatRoomList.size() > 0) {
                for (int i = 0; i < chatRoomList.size(); i++) {
                    ChatRoomEntity chatRoomEntity = chatRoomList.get(i);
                    if (chatRoomEntity != null && "hall".equals(chatRoomEntity.getType()) && chatRoomEntity.getUsers() != null) {
                        chatRoomUserCount = chatRoomEntity.getUsers().getCount();
                        playNumsView.setText("已有" + chatRoomUserCount + "人在这里嗨~");
                        chatRoomNameView.setText(chatRoomEntity.getName());
                        chatRoomId = chatRoomEntity.getRoom_id();
                    }
                }
            }
        }
    }


    /**
     * 刷新列表
     */
    public void notifyListChanged() {
        // Does nothing until initView has created the adapter.
        AppLogs.logWarningWithTag("Jordan", "noticeAdapter");
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The member count text is only written while the at-me hint is hidden, so a shown tip is not
     * overwritten; the avatar is loaded with rounded image options.
     */
    private void updateHallRoom(ChatRoomEntity chatRoomEntity) {
        if (chatRoomEntity.getUsers() != null) {
            chatRoomUserCount = chatRoomEntity.getUsers().getCount();
            if (atMeView != null && atMeView.getVisibility() == View.GONE) {
                playNumsView.setText("已有" + chatRoomUserCount + "人在这里嗨~");
            }
            if (chatRoomAvatar != null) {
                ImageLoader.getInstance().displayImage(chatRoomEntity.getAvatar(), chatRoomAvatar, AppConstants.ROUNDED_4DP_OPTIONS);
            }
            chatRoomNameView.setText(chatRoomEntity.getName());
            chatRoomId = chatRoomEntity.getRoom_id();
            String newmsg = chatRoomEntity.getNewmsg();
            if (StringUtils2.isNotEmptyValue(newmsg) && "1".equals(newmsg)) {
                if (newRedView != null) {
                    newRedView.setVisibility(View.GONE);
                    return;
                }
            }
            newRedView.setVisibility(View.GONE);
        }
    }


    /**
     * Empties the top box when it exists; the flag passed in is not used by the code here.
     */
    private void clearTopBox(boolean isNotDisturbVisiable) {
        if (topBox != null) {
            topBox.removeAllViews();
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceInfoUtils.dpToPx(ApplicationBase.appContext, 46.0F));
        }
    }


    @Override
    public void onVisibilityChanged(boolean isVisiable, boolean onlyForheart) {
        // Becoming visible starts an ad request, which the single-flight flag limits to one at a
        // time.
        isRefreshing = onlyForheart;
        if (isVisiable) {
            requestAdList();//列表请求
        }
    }

    /**
     * 显示所有管理的选项
     *
     * @param recentMessage
     */
    public void showMessageMenu(final RecentMessage recentMessage, final int position) {
        // Pin options appear only for user ids of six or more characters other than "100000":
        // "12345" gets no pin item, while "1234567" gets pin or unpin depending on the stored
        // flag.
        if (recentMessage == null) {
            return;
        }
        ArrayList<DialogMenuItem> menuItems;
        menuItems = new ArrayList<DialogMenuItem>(4);
        if (recentMessage.getUserid().length() >= 6 && !recentMessage.getUserid().equals("100000")) {
            // The pin state is a boolean preference keyed by "chat_msg_top" plus the user id.
            boolean isTop = PrefsStore.getBoolean("chat_msg_top" + recentMessage.getUserid(), false);
            if (isTop) {
                menuItems.add(new DialogMenuItem(2, "取消置顶"));
            } else {
                menuItems.add(new DialogMenuItem(3, "消息置顶"));
            }
        }

        menuItems.add(new DialogMenuItem(0, "删除本条消息"));
        menuItems.add(new DialogMenuItem(1, "删除全部消息"));

        final CustomizeDialogMenu menu = new CustomizeDialogMenu(getActivity());

        menu.setTitle(StringUtils2.isNotEmptyValue(recentMessage.getShowName()) ? recentMessage.getShowName() : "请选择");
        menu.setCanceledOnTouchOutside(true);
        menu.setItems(menuItems);
        // The message and its position travel with the menu as tags and are read back in the
        // listener.
        menu.setCallerTag(recentMessage);
        menu.setDataTag(Integer.valueOf(position));
        menu.setCanceledOnTouchOutside(true);
        menu.setMenuListener(new CustomizeDialogMenu.MenuListener() {

            @Override
            public void onMenuItemClick(int menuID, CustomizeDialogMenu dialog, Object attachments,
                                    Object callerTag) {
                ((Integer) dialog.getDataTag()).intValue();
                final RecentMessage recentMessage = (RecentMessage) dialog.getCallerTag();

                List<RecentMessage> temRecentMessages;

                switch (menuID) {
                    case 0:
                        // 执行删除操作
                        recentMessageDao.delete(recentMessage.getUserid());
                        chatMessageDao.removeMessagesByUser(recentMessage.getUserid());
                        userInfoCache.deleteUserById(recentMessage.getUserid());
                        recentMessages.remove(recentMessage);
                        notifyListChanged();
                        getActivity().sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));

                        break;
                    case 1:
                        // 清除所有消息
                        temRecentMessages = new ArrayList<>();
                        temRecentMessages.addAll(recentMessages);
                        for (RecentMessage message : temRecentMessages) {
                            recentMessageDao.delete(message.getUserid());
                            chatMessageDao.removeMessagesByUser(message.getUserid());
                            recentMessages.remove(message);
                        }
                        notifyListChanged();
                        temRecentMessages.clear();
                        getActivity().sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
                        break;
                    case 2:
                        // Unpinning clears the stored flag and sets the DAO flag to 0, pinning
                        // below sets both to true and 1; each reloads so the DAO's order is shown.
                        PrefsStore.commitBoolean("chat_msg_top" + recentMessage.getUserid(), false);
                        recentMessageDao.setNewNumFlag(recentMessage.getUserid(), 0);
                        reloadRecentMessages();
                        notifyListChanged();
                        break;
                    case 3:
                        PrefsStore.commitBoolean("chat_msg_top" + recentMessage.getUserid(), true);
                        recentMessageDao.setNewNumFlag(recentMessage.getUserid(), 1);
                        reloadRecentMessages();
                        notifyListChanged();
                        break;
                    default:
                        break;
                }
            }
        });
        menu.show();
    }

    @Override
    public void onSuccess(int type, Map result0) {
        // A type of 2 opens the audio match screen from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (type == TYPE_NEARBY_REQUEST) {
            Intent intent;
            intent = new Intent(getActivity().getApplicationContext(), VideoAudioMatchManager.getAudioMatchActivityClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Formats as month-day hour:minute in the default time zone, for example "03-07 14:05"; a time
     * of 0 gives an empty string.
     */
    private String formatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        if (time == 0) {
            return "";
        }
        Date date = new Date(time);
        return sdf.format(date);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestAdList();
    }

    /**
     * Copies the room's display and access fields into the launch intent; the entry must have
     * non-null tips and users.
     */
    private void openChatRoom(ChatRoomEntity chatRoomEntity) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ChatRoomChatActivity.class);
        intent.putExtra("pic_background", chatRoomEntity.getBackgroud());
        intent.putExtra("chatroom_name", chatRoomEntity.getName());
        intent.putExtra("tips_time", chatRoomEntity.getTips().getTime());
        intent.putExtra("tips_title", chatRoomEntity.getTips().getTitle());
        intent.putExtra("tips_description", chatRoomEntity.getTips().getDescription());
        intent.putExtra("room_id", chatRoomEntity.getRoom_id());
        intent.putExtra("key", chatRoomEntity.getGroup_key());
        intent.putExtra("role", chatRoomEntity.getRole());
        intent.putExtra("count", chatRoomEntity.getUsers().getCount());
        intent.putExtra("inputmode", chatRoomEntity.getInputmode());
        intent.putExtra("male_min_honor", chatRoomEntity.getMale_min_honor());
        intent.putExtra("female_min_honor", chatRoomEntity.getFemale_min_honor());
        startActivity(intent);
    }

    @Override
    public void onChatMessageReceived(ChatMessage message) {
        // A new message reloads the list and fetches the sender's profile when the cache has none
        // or it lacks an avatar; the profile returns through onData.
        reloadRecentMessages();
        notifyListChanged();
        MsUserInfoBean userInfoBean = userInfoCache.getUserInfo(message.getFromUserid());
        if (userInfoBean == null || StringUtils2.isEmptyValue(userInfoBean.getAvatar())) {
            requestNearbyStrangers(message.getFromUserid());
        }
    }

    /**
     * The notification opens MainTabActivity; at-me uses id 100006 and others 100005, so each kind
     * replaces its own earlier notification.
     */
    private void showAtMeNotification(final String messageroomid, final String atmeText, boolean isAtMe, int atmeCount) {
        Intent intent = new Intent(getActivity(), MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        int notificationId;
        if (isAtMe) {
            notificationId = 100006;
        } else {
            notificationId = 100005;
        }
        Notification notification = NotificationUtil.buildChatNotification(com.obdario.R.drawable.ms_logo80, notificationId,
                "陌生", atmeText, atmeCount, pendingIntent, 1).build();
        // Seconds are computed by integer division, so sound needs at least 4 s since the last
        // sounded one: a gap of 3.5 s gives 3 and stays silent, 4.1 s gives 4 and plays.
        if (lastNotifyTime == 0 || ((System.currentTimeMillis() - lastNotifyTime) / 1000L) > 3) {
            lastNotifyTime = System.currentTimeMillis();
            notification.defaults = Notification.DEFAULT_SOUND;
        }
        notification.icon = com.obdario.R.drawable.ms_logo40;

        NotificationUtil.getNotificationManager(getActivity()).notify(notificationId, notification);
    }


    /**
     * 更新聊天室入口的提示
     *
     * @param isAtMe
     * @param count
     */
    private void updateRoomTip(boolean isAtMe, int count) {
        // For an at-me tip, both hints are hidden and the stored room-tip counter is reset to 0.
        if (isAtMe) {
            if (newRedView != null) newRedView.setVisibility(View.GONE);
            if (atMeView != null) atMeView.setVisibility(View.GONE);
            PrefsStore.commitIntValue("room_tip_otherroom_maintab", 0);
        } else {
            if (newRedView != null) {
                if (count > 0) {
                    newRedView.setVisibility(View.GONE);
                } else
                    newRedView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Listener callbacks this fragment must implement; it takes no action for start, network,
     * error, status or progress events, nor for item clicks through this interface.
     */
    @Override
    public void onStart2(int type, Map<String, Object> result0) {

    }

    @Override
    public void onNetworkChanged(boolean isAvailable) {

    }

    @Override
    public void onError3(int type, Map<String, Object> result0) {

    }

    @Override
    public void onStatusUpdate(String tag, String status) {

    }

    @Override
    public void onProgress(int type, Map<String, Object> taskResult) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {

    }
}
