/*
 * Shows a paged, grouped member list for a family or, when memberType is 2, a chat room, and lets
 * a viewer with a higher role manage members. onCreate reads the intent, builds the title and
 * pull-to-refresh list, then starts the first FamilyQueryTask2 page. onSuccess3 under id 101 fills
 * groupMembers and groupKeys by group key and either builds or refreshes the adapter. Taps come
 * back through the adapter callback, which returns a picked member, confirms a patriarch transfer,
 * or opens a role-based menu whose actions send requests answered under ids 9 and 81. The loading
 * flag, pageOffset, selectedMember and lastAction are shared across these steps.
 */
package com.obdario.family.activity;

import com.obdario.chatroom.activity.ChatRoomManagerActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.util.toast.ToastHelper;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder.ListDialogBean;
import com.rensavio.obdario.commonlibrary.view.BaseBinder.ItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.view.BaseActivity;
import com.obdario.chatroom.entity.ChatRoomManagerBean;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshExpandableListView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.adapter.FamilyMemberExpandableAdapter;
import com.obdario.family.asynctask.FamilyQueryTask2;
import com.obdario.family.asynctask.FamilyRequestTask;
import com.obdario.family.entity.FamilyMember;
import com.obdario.chatroom.request.RoomRequestTask;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@EventRegister
@Deprecated
public class FamilyMemberActivity extends BaseActivity implements View.OnClickListener, ResultListener2 {
    private CommonTitleView titleView;
    private PullToRefreshExpandableListView pullRefreshList;
    private ExpandableListView expandableListView;
    private View maskView;
    private FamilyMemberExpandableAdapter adapter;
    /**
     * Sent as the first query parameter and as the first parameter of every member action.
     */
    private String familyId;//族id
    private RefreshReceiver refreshReceiver;
    private ChatRoomManagerBean chatRoomSettings;
    /**
     * When true, the next successful page (id 101) clears both group collections and drops the
     * adapter so that it is rebuilt from scratch.
     */
    private boolean refreshing = false;
    public static final int MEMBER_REQUEST_CODE = 101;
    /**
     * Compared numerically with the clicked member's rank: 15 for the patriarch group, 10 for
     * vice_patriarch, 5 for elder, 0 otherwise. A null or non-numeric value hides the management
     * menus.
     */
    private String role; //族员的权限级别
    /**
     * Keyed by the JSON group names patriarch, vice_patriarch, elder and member. The adapter reads
     * the same map, so edits here show up after notifyDataSetChanged.
     */
    private Map<String, List<FamilyMember>> groupMembers = new HashMap<>();//成员
    /**
     * Group order in the list. A position in this list is the group position the adapter reports
     * and the index passed to expandGroup.
     */
    private List<String> groupKeys = new ArrayList<>();//成员组
    /**
     * Read only to build the label strings in initLabels.
     */
    private String[] roleKeys = {"first", "second", "third"};//级
    private List<String> patriarchLabels = new ArrayList<>();//族长
    private List<String> viceLabels = new ArrayList<>();//副族长
    private List<String> elderLabels = new ArrayList<>();//长老
    /**
     * Parsed from the "title" object of the first page and passed to the adapter.
     */
    private HashMap titleMap;       //族员身份名称
    /**
     * Offset sent with each query. It is reset to 0 for reloads and sort changes, and grows by
     * pageSize after each successful page, for example 0, then 20, then 40.
     */
    private int pageOffset = 0;
    private int pageSize = 20;
    private CustomizecLoadingProgress loadingProgress8;
    /**
     * Set before a query is started and cleared once the id 101 result is handled. While it is
     * true, pull and scroll triggers only close the refresh indicator.
     */
    private boolean loading = false;
    /**
     * 1 means pick a member and return them to the caller. 2 means choose a new patriarch. Any
     * other value opens the management menu.
     */
    private int indexFrom = 0;
    private String currentGroupKey;
    private List<FamilyMember> currentMembers;
    /**
     * The member last tapped in the list. Menu actions and the id 81 result handler all act on
     * this member.
     */
    private FamilyMember selectedMember;
    /**
     * Role code of the last member action. "15" marks a patriarch transfer, which onSuccess3
     * treats specially for id 9 results.
     */
    private String lastAction = "0";

    //房间编号
    private String roomId;

    //禁言提示语
    private String forbidWordsTips;

    /**
     * 贡献度排序(day: 今日贡献, sum 总贡献)
     */
    private String contributeType = "day";
    private LinearLayout contributeLayout, todayLayout, allLayout;
    /**
     * 2 switches to chat-room mode: a different title, the "room" query variant, room request
     * flags and the room menu.
     */
    private int memberType;

    /**
     * Must run before initTitle, because updateTitleButtons reads memberType, role and familyId.
     * The settings bean is read only in chat-room mode; otherwise it stays null and the settings
     * button does nothing.
     */
    private void parseIntentExtras() {
        familyId = getIntent().getStringExtra("familyId");
        role = getIntent().getStringExtra("role");
        indexFrom = getIntent().getIntExtra("KEY_INDEXFROM", 0);
        memberType = getIntent().getIntExtra("memberType", 0);
        if (memberType == 2) {
            chatRoomSettings = (ChatRoomManagerBean) getIntent().getSerializableExtra("KEY_FAMILYSETTINGBEAN");
        }
    }

    /**
     * 跳转到消息聊天窗口
     */
    private void openChat() {
        // Assumes selectedMember is set. Every caller reaches this method from a menu opened for a
        // non-null member.
        Intent intent = new Intent(this, NewChatActivity.class);
        intent.putExtra("userid", selectedMember.getUserid());
        intent.putExtra("KEY_USERINFO_BASE", 1);
        startActivity(intent);
    }

    /**
     * 打开族员资料展示界面
     */
    private void openUserInfo() {
        // The slide transition is applied only when the navigator reports that it opened a
        // profile.
        if (UserProfileNavigator.openUserProfile(this, selectedMember.getUserid(), "", selectedMember.getAvatar())) {
            overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
        }
    }

    /**
     * 初始化带有导航栏界面的标题部分
     */
    private void initTitle() {
        /**初始化标题*/
        titleView = (CommonTitleView) this.findViewById(com.zq.ms.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        if (memberType == 2) {
            titleView.getTv_title().setText("成员列表");
        } else {
            titleView.getTv_title().setText("家族成员");
        }
        // The left icon always closes the screen, whatever the mode.
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                FamilyMemberActivity.this.finish();
            }
        });
        // Runs after the title view is found, because it sets the right icon on that view.
        updateTitleButtons();
    }


    /**
     * 初始化界面的基本视图
     */
    private void initView() {
        pullRefreshList = (PullToRefreshExpandableListView) findViewById(R.id.pull_refresh_list);
        expandableListView = pullRefreshList.getRefreshableView();
        // Divider between the member rows inside a group.
        expandableListView.setChildDivider(getResources().getDrawable(R.color.item_line_color));
        maskView = findViewById(R.id.view_mask);
        // The dimming mask and the sort panel stay hidden until the right sort icon is tapped.
        maskView.setVisibility(View.GONE);
        maskView.setOnClickListener(this);
        contributeLayout = (LinearLayout) findViewById(R.id.ll_contribute);
        contributeLayout.setVisibility(View.GONE);
        todayLayout = (LinearLayout) findViewById(R.id.ll_contribute_today);
        todayLayout.setOnClickListener(this);
        allLayout = (LinearLayout) findViewById(R.id.ll_contribute_all);
        allLayout.setOnClickListener(this);
        pullRefreshList.getRefreshableView().setGroupIndicator(null);
        // Returning true consumes group clicks, so groups cannot be collapsed. Each load expands
        // them all again in onSuccess3.
        pullRefreshList.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Pull-down reloads from the first page and rebuilds the groups. If a query is
                // already running, the indicator is only closed after 300 ms so that it does not
                // hang.
                if (!loading) {
                    reloadFromStart();
                } else {
                    finishRefreshWithDelay();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                if (!loading) {
                    pageOffset = 0;
                    loading = true;
                    loadMembers();
                } else {
                    finishRefreshWithDelay();
                }
            }
        });
        // Scrolling to the last row asks for the next page at the current pageOffset. The member
        // group grows by appending.
        pullRefreshList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!loading) {
                    loading = true;
                    loadMembers();
                } else {
                    finishRefreshWithDelay();
                }
            }
        });
    }

    /**
     * The progress dialog exists only after the first showLoading call, hence the null check.
     */
    private void dismissLoading() {
        if (loadingProgress8 != null) {
            loadingProgress8.dismiss();
        }
    }

    /**
     * Called when there is no adapter, either on the first page or after a refresh dropped it. The
     * click callbacks read indexFrom, role and memberType when a tap happens, not when the adapter
     * is built.
     */
    private void setupAdapter() {
        adapter = new FamilyMemberExpandableAdapter(this, groupMembers, groupKeys, titleMap, new EventCallback() {
            @Override
            public void onEvent(int id, Object data) {
                switch (id) {
                // Callback id 101 opens the tapped member's profile directly.
                case 101:
                    selectedMember = (FamilyMember) data;
                    if (selectedMember != null) {
                        openUserInfo();
                    }

                    break;

                default:
                    break;
                }
            }

            @Override
            public void onEventWithArgs(int id, Object arg1, Object arg2, Object arg3) {
                switch (id) {
                // Callback id 100 passes the member as arg1, the group index as arg2 and the child
                // index as arg3.
                case 100:
                    selectedMember = (FamilyMember) arg1;
                    if (selectedMember != null) {
                        // Returns result code 100 with the nickname and user id, turning nulls
                        // into empty strings, and closes this screen.
                        if (indexFrom == 1) { // 选择成员并返回
                            Intent intent = new Intent();
                            intent.putExtra("KEY_NICKNAME", StringUtils2.nullToEmpty(selectedMember.getNickname()));
                            intent.putExtra("KEY_USERID", StringUtils2.nullToEmpty(selectedMember.getUserid()));
                            setResult(100, intent);
                            finish();
                        } else if (indexFrom == 2) { // 转让族长
                            // Tapping yourself in transfer mode does nothing. Any other member
                            // gets a confirmation dialog.
                            if (!StringUtils2.nullToEmpty(UserSession.getInstance().getUserId()).equals(selectedMember.getUserid())) {

                                final CustomObdarioDialogs dialogs = new CustomObdarioDialogs(FamilyMemberActivity.this);
                                dialogs.setTitle("确定转让族长？");
                                dialogs.setMessageText(selectedMember.getNickname() + "将成为新族长，确认后你将失去族长身份");
                                dialogs.setCancelable(true);
                                dialogs.setButtonTexts("确定", "取消", null);
                                dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                                    @Override
                                    public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dlgs, Object arg1, Object arg2) {
                                        if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                            // Sends the transfer with role "15". Recording
                                            // lastAction "15" makes onSuccess3 show the error
                                            // dialog, or leave for the family detail screen, when
                                            // the id 9 result arrives.
                                            sendMemberAction("transfer", selectedMember.getUserid(), "15");
                                            lastAction = "15";
                                        }
                                    }
                                });
                                dialogs.show();
                            }

                        } else {
                            int index = (Integer) arg2;
                            int child = (Integer) arg3;

                            // If either lookup throws, currentGroupKey keeps its value from the
                            // previous tap.
                            try {
                                currentGroupKey = groupKeys.get(index).toString();
                                currentMembers = groupMembers.get(currentGroupKey);
                            } catch (Exception e) {
                            }

                            // Maps the group to a rank. For example, a tap inside "vice_patriarch"
                            // gives 10, and any member group entry stays at 0.
                            int selectedRole = 0; // 被点击族员的级别
                            if (StringUtils2.isNotEmptyValue(currentGroupKey)) {
                                if ("patriarch".equals(currentGroupKey)) {
                                    selectedRole = 15;
                                } else if ("vice_patriarch".equals(currentGroupKey)) {
                                    selectedRole = 10;
                                } else if ("elder".equals(currentGroupKey)) {
                                    selectedRole = 5;
                                }
                            }
                            // Trace: role "15" tapping an elder gives 15 > 5, so the menu opens.
                            // Role "5" tapping a vice patriarch gives 5 > 10 false, so the profile
                            // opens. Tapping your own entry always opens the profile.
                            int roleInt = StringUtils2.parseInt(role);
                            if (ApplicationBase.getUserInfo().getUserid().equals(selectedMember.getUserid())) {
                                openUserInfo();
                            } else if (roleInt > 0 && roleInt > selectedRole) {
                                // 权限高于被点击族员时显示管理菜单
                                if (2 == memberType) {
                                    showRoomMemberMenu(roleInt, selectedRole, selectedMember.getNickname());
                                } else {
                                    showMemberMenu(roleInt, selectedRole, selectedMember.getNickname());
                                }
                            } else {
                                openUserInfo();
                            }
                        }
                    }

                    break;

                default:
                    break;
                }

            }
        });
        // The contribute type, role and family id are given to the adapter so its rows match the
        // current sort and viewer.
        adapter.setContributeType(contributeType);
        adapter.setSourceId(role);
        adapter.setFamilyId(familyId);
        pullRefreshList.getRefreshableView().setAdapter(adapter);
    }

    /**
     * Builds three fixed label lists from roleKeys; for example, patriarchLabels becomes
     * first-first, first-second, first-third. The method then starts the first page query.
     */
    private void initLabels() {

        patriarchLabels.add(roleKeys[0] + "-first");
        patriarchLabels.add(roleKeys[0] + "-second");
        patriarchLabels.add(roleKeys[0] + "-third");

        viceLabels.add(roleKeys[1] + "-first");
        viceLabels.add(roleKeys[1] + "-second");
        viceLabels.add(roleKeys[1] + "-third");

        elderLabels.add(roleKeys[2] + "-first");
        elderLabels.add(roleKeys[2] + "-second");
        elderLabels.add(roleKeys[2] + "-third");

        loadMembers();
    }

    /**
     * Posted on a Handler created here, so it runs on the thread that created it after 300 ms. It
     * sets the shared static refreshStyle to 2, stamps the indicator with the current MM-dd HH:mm
     * time, closes the refresh and allows only pull-down again.
     */
    private void finishRefreshWithDelay() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                PullToRefreshListView.refreshStyle = 2;

                String label = formatTime(System.currentTimeMillis());

                pullRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                pullRefreshList.onRefreshComplete();
                pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

        }, 300);
    }

    /**
     * Sets refreshing so that the next successful page clears the old groups and rebuilds the
     * adapter, rather than merging into it.
     */
    private void reloadFromStart() {
        refreshing = true;
        pageOffset = 0;
        loading = true;
        loadMembers();
    }

    /**
     * Parameters go in the order familyId, offset, page size, contribute type. The "room"
     * constructor is used in chat-room mode. onSuccess3 parses the reply under id 101.
     */
    private void loadMembers() {
        if (memberType == 2) {
            new FamilyQueryTask2(this, "room").execute(new String[]{familyId, pageOffset + "", pageSize + "", contributeType});
        } else {
            new FamilyQueryTask2(this).execute(new String[]{familyId, pageOffset + "", pageSize + "", contributeType});
        }
    }

    /**
     * Created lazily and reused. The "正在刷新..." message cannot be cancelled by the user.
     */
    private void showLoading() {
        if (loadingProgress8 == null) {
            loadingProgress8 = new CustomizecLoadingProgress(this);
        }
        loadingProgress8.showCompact();
        loadingProgress8.showWithCancelable("正在刷新...", false);
    }

    /**
     * In chat-room mode, when not picking, the right icon opens room settings, but only for role
     * 10 or 15; it is hidden for anyone else. Otherwise the sort icon is shown in chat-room pick
     * mode or when familyId matches the user's own family. In every other case the icon is left
     * untouched.
     */
    private void updateTitleButtons() {
        if (memberType == 2 && indexFrom != 1) {
            if (TextUtils.equals(role, "10") || TextUtils.equals(role, "15")) {
                titleView.getIv_right().setVisibility(View.VISIBLE);
                titleView.getIv_right().setImageResource(R.drawable.top_set_icon);
                titleView.getIv_right().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chatRoomSettings == null) {
                            return;
                        }

                        startActivity(new Intent(FamilyMemberActivity.this, ChatRoomManagerActivity.class).putExtra("KEY_FAMILYSETTINGBEAN", chatRoomSettings));
                    }
                });
            } else {
                titleView.getIv_right().setVisibility(View.GONE);
            }
        } else if (memberType == 2 || (ApplicationBase.getUserInfo().getFamily() != null && StringUtils2.nullToEmpty(familyId).equals(ApplicationBase.getUserInfo().getFamily().getId()))) {//请求族员信息为自己族
            titleView.getIv_right().setVisibility(View.VISIBLE);
            titleView.getIv_right().setImageResource(R.drawable.ms_top_sort_icon);
            titleView.getIv_right().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    maskView.setVisibility(View.VISIBLE);
                    contributeLayout.setVisibility(View.VISIBLE);
                }

            });
        }


    }

    /**
     * Both sort choices close the panel even while a query runs, but they change contributeType
     * and reload only when idle. Because refreshing is not set, the existing adapter is kept and
     * its groups are replaced at offset 0.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.iv_right:
            maskView.setVisibility(View.VISIBLE);
            contributeLayout.setVisibility(View.VISIBLE);
            break;
        case R.id.ll_contribute_all:
            maskView.setVisibility(View.GONE);
            contributeLayout.setVisibility(View.GONE);
            if (!loading) {
                loading = true;
                contributeType = "sum";
                pageOffset = 0;
                loadMembers();
            }

            break;
        case R.id.ll_contribute_today:
            maskView.setVisibility(View.GONE);
            contributeLayout.setVisibility(View.GONE);
            if (!loading) {
                loading = true;
                contributeType = "day";
                pageOffset = 0;
                loadMembers();
            }

            break;
        case R.id.view_mask:
            contributeLayout.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * The order matters: extras first, then the title and list, then initLabels, which issues the
     * first query. The receiver is registered last so that later role changes trigger reloads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_family_member);

        parseIntentExtras();
        initTitle();
        initView();
        initLabels();

        refreshReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.familyRoleSet);
        // Listens only for familyRoleSet; RefreshReceiver filters further by room id.
        registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver is cleared after unregistering, so a second pass here does not unregister
        // it again.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }

        // Closes the progress dialog so that it does not outlive the activity.
        dismissLoading();
    }

    /**
     * 接收EventBus事件
     */
    @Override @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        // In chat-room mode this key resets role to "0" and rebuilds the title icon. Since role is
        // no longer 10 or 15, the settings icon is hidden.
        super.onMessageEvent(event);

        if ("chat_EVENT_CODE_029".equals(event.getKey()) && memberType == 2) {
            role = "0";
            updateTitleButtons();
        }
    }

    /**
     * Start notifications from the request tasks are ignored.
     */
    @Override public void onStart2(int id, Map<String, Object> requestDataMap) {

    }

    /**
     * 发送禁言请求
     */
    private void sendForbidWordsRequest(final String userid, String roomid, String state) {
        new RoomRequestTask(this, 81, memberType == 2).execute(new String[]{ roomid, userid, state });
    }

    /**
     * 禁言提示
     */
    private void showForbidWordsDialog(final String userid, final String roomid, String username) {
        final CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("温馨提醒");
        if (!StringUtils2.isEmptyValue(forbidWordsTips)) {
            dialogs.setMessageText(forbidWordsTips.replace("{nickname}", username));
        } else
            dialogs.setMessageText("你将对用户[" + username + "]进行24小时的广场禁言操作。你确定要这么做吗？ ");

        dialogs.setCancelable(true);
        dialogs.setButtonTexts("确认", "取消", null);
        dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dlgs, Object arg1, Object arg2) {
                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                    sendForbidWordsRequest(userid, roomid, "1");
                }
            }
        });
        dialogs.show();
    }

    /**
     * 添加禁言操作
     */
    private void addForbidWordsMenuItem(int roleInt, int selectedRole, List<ListDialogBean> items) {
        if (roleInt > selectedRole && selectedMember != null) {
            if ("1".equals(selectedMember.getIs_forbidden_words())) {
                items.add(new ListDialogBean(8, "解禁"));
            } else {
                items.add(new ListDialogBean(8, "禁言"));
            }
        }
    }

    /**
     * The progress dialog is dismissed before any branch runs. A null or empty result string skips
     * every case.
     */
    @Override
    public void onSuccess3(int id, Map<String, Object> requestDataMap) {
        dismissLoading();
        String resultStr = (String) requestDataMap.get("resultStr");
        if (!StringUtils2.isEmptyValue(resultStr)) {
            switch (id) {
            // The id 9 result answers a member action. Non-zero errno: a transfer shows the server
            // content in a dialog, other actions toast it, and "操作失败(9)" is used when there is no
            // content. Zero errno with a transfer: the event is broadcast, the user's own family
            // role is reset to "0", and the family detail screen replaces this one.
            case 9:
                try {
                    JSONObject jsonObject = JsonUtils.parseJsonObject(resultStr, false);
                    if (jsonObject != null && jsonObject.has("errno")) {
                        int errno = jsonObject.getInt("errno");
                        if (errno != 0) {
                            if (jsonObject.has("content")) {
                                String content = jsonObject.optString("content");
                                if ("15".equals(lastAction)) {
                                    final CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
                                    dialogs.setTitle("温馨提示");
                                    dialogs.setMessageText(StringUtils2.nullToEmpty(content));
                                    dialogs.setCancelable(true);
                                    dialogs.setButtonTexts("确定", null, null);
                                    dialogs.setDialogType(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
                                        @Override
                                        public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dlgs, Object arg1, Object arg2) {
                                            if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                            }
                                        }
                                    });
                                    dialogs.show();
                                } else if (StringUtils2.isNotEmptyValue(content)) {
                                    ToastUtil.getInstance().showBottomToast(this, content);
                                } else {
                                    ToastUtil.getInstance().showBottomToast(this, "操作失败(" + id + ")");
                                }
                            } else {
                                ToastUtil.getInstance().showBottomToast(this, "操作失败(" + id + ")");
                            }
                        } else {
                            if ("15".equals(lastAction)) {
                                EventBusManager.getInstance()
                                               .sendEvent(new KeyedValue<>("chat_EVENT_CODE_003", null));
                                if (jsonObject.has("content")) {
                                    ToastHelper.showToast(jsonObject.optString("content"));
                                }

                                if (ApplicationBase.getUserInfo().getFamily() != null) {
                                    ApplicationBase.getUserInfo().getFamily().setRole("0");
                                }
                                Intent intent = new Intent(this, FamilyInfoDetailActivity.class);
                                intent.putExtra("familyId", familyId);
                                startActivity(intent);
                                finish();
                            }
                        }
                        // Every successful action with a selected member shows the progress dialog
                        // and reloads from the first page after one second.
                        if (errno == 0 && selectedMember != null) {
                            showLoading();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reloadFromStart();
                                }

                            }, 1000);
                        }
                    }
                } catch (Exception e) {
                }

                break;
            // On errno 0, the member's forbidden flag is flipped in place and the list is redrawn,
            // with no reload. Any server message is toasted whatever the errno.
            case 81:
                //解禁/禁言返回结果处理
                String content = (String) requestDataMap.get("resultStr");
                if (StringUtils2.isNotEmptyValue(content)) {
                    if (ServerInfoParser.getErrno(content) == 0) {
                        if (selectedMember != null) {
                            if ("1".equals(selectedMember.getIs_forbidden_words())) {
                                selectedMember.setIs_forbidden_words("0");
                            } else {
                                selectedMember.setIs_forbidden_words("1");
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }
                    String message = ServerInfoParser.getContent(content);
                    if (StringUtils2.isNotEmptyValue(message)) {
                        ToastHelper.showToast(message);
                    }
                }
                break;
            // Handles one page of members. Only errno 0 changes the data; the refresh state and
            // flags after the try block are reset in every case.
            case 101:
                try {
                    JSONObject outerObj = new JSONObject(resultStr);
                    if (outerObj.has("errno") && (outerObj.getInt("errno") == 0)) {
                        Gson gson = new Gson();
                        String data = outerObj.getString("data");
                        JSONObject detailObj = new JSONObject(data);

                        if (refreshing) {
                            groupMembers.clear();
                            groupKeys.clear();
                            adapter = null;
                        }
                        // No adapter means this is the first page or a refresh. Only then are the
                        // tips text, room id and title map read.
                        if (adapter == null) {

                            if (detailObj.has("forbidden_words_tips")) {
                                forbidWordsTips = detailObj.optString("forbidden_words_tips");
                            }

                            if (detailObj.has("roomid")) {
                                roomId = detailObj.optString("roomid");
                            }

                            if (detailObj.has("title")) {
                                titleMap = gson.fromJson(detailObj.getString("title"), HashMap.class);
                            }

                        }

                        // The patriarch arrives as a single object, so it is wrapped in a
                        // one-element list to match the other groups.
                        if (detailObj.has("patriarch")) {
                            FamilyMember patriarch = gson.fromJson(detailObj.getString("patriarch"), FamilyMember.class);
                            List<FamilyMember> members = new ArrayList<FamilyMember>();
                            members.add(patriarch);
                            if (adapter == null) {
                                groupMembers.put("patriarch", members);
                                // Removing before adding keeps each key once. Groups are ordered
                                // by the order the JSON keys are checked: patriarch,
                                // vice_patriarch, elder, member.
                                if (groupKeys.contains("patriarch")) {
                                    groupKeys.remove("patriarch");
                                }
                                groupKeys.add("patriarch");
                            } else {
                                // With an adapter already built, the fixed groups are replaced
                                // only at offset 0, for example after a sort change. Later pages
                                // leave them alone.
                                if (0 == pageOffset && adapter.getMembersByGroup() != null && adapter.getMembersByGroup().get("patriarch") != null) {
                                    adapter.getMembersByGroup().get("patriarch").clear();
                                    adapter.getMembersByGroup().get("patriarch").addAll(members);
                                }
                            }
                        }

                        if (detailObj.has("vice_patriarch")) {
                            List<FamilyMember> members = gson.fromJson(detailObj.getString("vice_patriarch"),
                                    new TypeToken<ArrayList<FamilyMember>>() {
                                    }.getType());
                            if (adapter == null) {
                                groupMembers.put("vice_patriarch", members);
                                if (groupKeys.contains("vice_patriarch")) {
                                    groupKeys.remove("vice_patriarch");
                                }
                                groupKeys.add("vice_patriarch");
                            } else {
                                if (0 == pageOffset && adapter.getMembersByGroup() != null && adapter.getMembersByGroup().get("vice_patriarch") != null) {
                                    adapter.getMembersByGroup().get("vice_patriarch").clear();
                                    adapter.getMembersByGroup().get("vice_patriarch").addAll(members);
                                }
                            }

                        }

                        if (detailObj.has("elder")) {
                            List<FamilyMember> members = gson.fromJson(detailObj.getString("elder"),
                                    new TypeToken<ArrayList<FamilyMember>>() {
                                    }.getType());
                            if (adapter == null) {
                                groupMembers.put("elder", members);
                                if (groupKeys.contains("elder")) {
                                    groupKeys.remove("elder");
                                }
                                groupKeys.add("elder");
                            } else {
                                if (0 == pageOffset && adapter.getMembersByGroup() != null && adapter.getMembersByGroup().get("elder") != null) {
                                    adapter.getMembersByGroup().get("elder").clear();
                                    adapter.getMembersByGroup().get("elder").addAll(members);
                                }
                            }
                        }

                        if (detailObj.has("member")) {
                            List<FamilyMember> members = gson.fromJson(detailObj.getString("member"),
                                    new TypeToken<ArrayList<FamilyMember>>() {
                                    }.getType());
                            if (adapter == null) {
                                groupMembers.put("member", members);
                                if (groupKeys.contains("member")) {
                                    groupKeys.remove("member");
                                }
                                groupKeys.add("member");
                            } else {
                                // The member group is cleared at offset 0 and appended to on every
                                // non-empty page. Example: after a first page of 20, the page at
                                // offset 20 adds the next 20 members below them.
                                if (0 == pageOffset && adapter.getMembersByGroup() != null && adapter.getMembersByGroup().get("member") != null) {
                                    adapter.getMembersByGroup().get("member").clear();
                                }
                                if (members != null && members.size() > 0 && adapter.getMembersByGroup() != null && adapter.getMembersByGroup().get("member") != null) {
                                    adapter.getMembersByGroup().get("member").addAll(members);
                                }
                            }
                        }
                        // Advances by the page size even when the member array was empty or
                        // missing.
                        pageOffset = pageOffset + pageSize;

                        if (adapter == null) {
                            setupAdapter();
                        } else {
                            adapter.setContributeType(contributeType);
                            adapter.notifyDataSetChanged();
                        }

                        // Expands every group, since group clicks are consumed and cannot expand
                        // them.
                        for (int i = 0; i < groupKeys.size(); i++) {

                            pullRefreshList.getRefreshableView().expandGroup(i);
                        }
                    }
                } catch (JSONException e) {
                }
                pullRefreshList.onRefreshComplete();
                pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // Clearing both flags here allows the next pull, scroll or sort change to start a
                // query.
                loading = false;
                refreshing = false;
                break;
            default:
                break;
            }
        }
    }

    /**
     * Error and progress callbacks are ignored, so a failed query gets no handling in this class.
     */
    @Override public void onError3(int id, Map<String, Object> requestDataMap) {

    }

    @Override public void onProgress(int id, Map<String, Object> requestDataMap) {

    }

    /**
     * 打开聊天室成员管理
     */
    private void showRoomMemberMenu(int myRole, int selectedRole, String nickname) {
        if (StringUtils2.isNotEmptyValue(role)) {
            CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(this);
            List<ListDialogBean> items = new ArrayList<ListDialogBean>();

            ListDialogBean admin_cancel = null;
            ListDialogBean admin_set = null;
            ListDialogBean kick = null;
            ListDialogBean profile = null;
            ListDialogBean message = null;
            ListDialogBean cancel = null;

            if (myRole == 10) { // 副族长查看普通成员
                addForbidWordsMenuItem(myRole, selectedRole, items); // 禁言/解禁

                items.add(new ListDialogBean(5, "踢出聊天室"));
                items.add(new ListDialogBean(7, "查看资料"));
                items.add(new ListDialogBean(9, "私信"));
                cancel = new ListDialogBean(0, "取消");
                items.add(cancel);

            } else if (myRole == 15) { // 族长查看其它族员
                if (selectedRole == 10) {

                    admin_cancel = new ListDialogBean(1, "撤销管理");
                    items.add(admin_cancel);


                } else { // member role

                    admin_set = new ListDialogBean(2, "设为管理");
                    items.add(admin_set);

                }

                addForbidWordsMenuItem(myRole, selectedRole, items); // 禁言/解禁

                kick = new ListDialogBean(5, "踢出聊天室");
                profile = new ListDialogBean(7, "查看资料");
                message = new ListDialogBean(9, "私信");
                cancel = new ListDialogBean(0, "取消");
                items.add(kick);
                items.add(profile);
                items.add(message);
                items.add(cancel);
            }

            dialogs.setItems(items);
            String title = "管理" + (StringUtils2.isNotEmptyValue(nickname) ? nickname : "");
            dialogs.setTitle(title);
            dialogs.setOnItemClickListener(new ItemClickListener<ListDialogBean>() {
                @Override
                public void OnItemClick(View v, ListDialogBean data) {
                    switch (data.getMenuId()) {
                    case 1: // 取消管理
                        sendMemberAction("revoked", selectedMember.getUserid(), "");
                        lastAction = "0";

                        break;
                    case 2: // 设置管理
                        sendMemberAction("set", selectedMember.getUserid(), "10");
                        lastAction = "10";

                        break;
                    case 5: // 踢人
                        sendMemberAction("tick", selectedMember.getUserid(), "");

                        break;
                    case 7: // 查看资料
                        openUserInfo();

                        break;
                    case 9: // 私信
                        openChat();

                        break;
                    case 8: // 禁言，撤销禁言
                        if (selectedMember != null && !StringUtils2.isEmptyValue(roomId)) {
                            if ("1".equals(selectedMember.getIs_forbidden_words())) {

                                sendForbidWordsRequest(selectedMember.getUserid(), roomId, "2");
                            } else {
                                showForbidWordsDialog(selectedMember.getUserid(), roomId, selectedMember.getNickname());
                            }
                        }

                        break;
                    default:
                        break;
                    }
                }
            });
            dialogs.show();
        }
    }

    /**
     * 族长操作族员（设置管理员，撤销管理，踢人）
     */
    private void sendMemberAction(String action, String userid, String role) {
        new FamilyRequestTask(this, 9, memberType == 2).execute(new String[]{familyId, action, userid, role});
    }

    /**
     * 打开族员管理
     */
    private void showMemberMenu(int myRole, int selectedRole, String nickname) {
        if (StringUtils2.isNotEmptyValue(role)) {
            CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(this);
            List<ListDialogBean> items = new ArrayList<ListDialogBean>();

            ListDialogBean admin = null;
            ListDialogBean youngElder = null;
            ListDialogBean kick = null;
            ListDialogBean profile = null;
            ListDialogBean cancel = null;

            if (myRole == 15) { // 族长查看其它族员
                if (selectedRole == 10) {
                    admin = new ListDialogBean(1, "撤销副族长");
                } else { // member role
                    admin = new ListDialogBean(2, "设为副族长");
                }
                if (selectedRole == 5) {
                    youngElder = new ListDialogBean(3, "撤销长老");
                } else { // member role
                    youngElder = new ListDialogBean(4, "设为长老");
                }
                kick = new ListDialogBean(5, "踢出该成员");
                profile = new ListDialogBean(7, "查看资料");
                cancel = new ListDialogBean(0, "取消");
                items.add(admin);
                items.add(youngElder);
                items.add(kick);
                items.add(profile);
                addForbidWordsMenuItem(myRole, selectedRole, items); // 禁言/解禁
                items.add(cancel);
            } else if (myRole == 10) { // 副族长查看族员
                if (selectedRole == 5) {
                    youngElder = new ListDialogBean(3, "撤销长老");
                } else { // member role
                    youngElder = new ListDialogBean(4, "设为长老");
                }
                kick = new ListDialogBean(5, "踢出该成员");
                cancel = new ListDialogBean(0, "取消");
                items.add(youngElder);
                items.add(kick);
                items.add(new ListDialogBean(7, "查看资料"));
                addForbidWordsMenuItem(myRole, selectedRole, items); // 禁言/解禁
                items.add(cancel);
            } else if (myRole == 5) { // 长老查看族员
                kick = new ListDialogBean(5, "踢出该成员");
                cancel = new ListDialogBean(0, "取消");
                items.add(kick);
                items.add(new ListDialogBean(7, "查看资料"));
                items.add(cancel);
            }
            dialogs.setItems(items);
            String title = "管理" + (StringUtils2.isNotEmptyValue(nickname) ? nickname : "");
            dialogs.setTitle(title);
            dialogs.setOnItemClickListener(new ItemClickListener<ListDialogBean>() {
                @Override
                public void OnItemClick(View v, ListDialogBean data) {
                    switch (data.getMenuId()) {
                    case 1:
                        sendMemberAction("revoked", selectedMember.getUserid(), "");
                        lastAction = "0";

                        break;
                    case 2:
                        sendMemberAction("set", selectedMember.getUserid(), "10");
                        lastAction = "10";

                        break;
                    case 3:
                        sendMemberAction("revoked", selectedMember.getUserid(), "");
                        lastAction = "";

                        break;
                    case 4:
                        // Promotes to elder by sending role "5"; case 2 sends "10" to promote to
                        // vice patriarch.
                        sendMemberAction("set", selectedMember.getUserid(), "5");
                        lastAction = "5";

                        break;
                    case 5:
                        sendMemberAction("tick", selectedMember.getUserid(), "");

                        break;
                    case 7:
                        openUserInfo();

                        break;
                    case 8: // 禁言，撤销禁言
                        if (selectedMember != null && !StringUtils2.isEmptyValue(roomId)) {
                            if ("1".equals(selectedMember.getIs_forbidden_words())) {
                                sendForbidWordsRequest(selectedMember.getUserid(), roomId, "2");
                            } else {
                                showForbidWordsDialog(selectedMember.getUserid(), roomId, selectedMember.getNickname());
                            }
                        }

                        break;
                    default:
                        break;
                    }
                }
            });
            dialogs.show();
        }
    }


    /**
     * 将毫秒值格式化为 月-日 时:分
     */
    private String formatTime(long timeMills) {
        if (0L == timeMills) return "";

        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(timeMills);
        String time = format.format(date);

        return time;
    }

    /**
     * Reloads the list when the familyRoleSet broadcast arrives. The local role variable hides the
     * field, so the viewer's own role is never changed here.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String role;
            if (BroadcastActions.familyRoleSet.equals(action)) {
                role = intent.getStringExtra("role");
                String roomID = intent.getStringExtra("room_id");
                // A broadcast for another room is ignored. One with no room_id applies to this
                // screen.
                if(StringUtils2.isNotEmpty(roomID) && !roomID.equals(FamilyMemberActivity.this.roomId)){
                    return;
                }
                // An empty role extra is ignored; any other value reloads from the first page.
                if (StringUtils2.isNotEmptyValue(role)) {
                    reloadFromStart();
                }
            }
        }
    }

}
