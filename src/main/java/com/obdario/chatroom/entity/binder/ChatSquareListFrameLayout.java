/*
 * Shows one tab of a paged chat-room list in a RecyclerView, fed by a presenter and gated by a
 * location-permission screen. getFamilyListCache replays the first page cached for the current
 * user and tab. getFamilyList and the swipe callbacks ask the presenter for a page, and
 * showSquareList or showError receive the answer. Both paths feed handleListData, which fills the
 * shared items list, moves the offset and then rechecks location permission. Item clicks open,
 * join or describe a room, and EventBus events patch rows or trigger a reload. Call setTab before
 * loading, and call release to unregister from EventBus and detach the presenter.
 */
package com.obdario.chatroom.entity.binder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingBgTransparentProgress;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.cache2.AppCacheDao;
import com.obdario.chat.activity.ChatSquareActivity;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chat.presenter.SquareContract;
import com.obdario.chat.presenter.SquarePresenterImpl;
import com.obdario.chat.view.ChatSquareFullDialog;
import com.obdario.chatroom.entity.CheckJoinRoomBean;
import com.obdario.chatroom.entity.bean.ChatSquareVisitEmptyBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.PermissionRequestUtil;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.activity.FamilyActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyInfoMembers;
import com.obdario.family.entity.FamilyListTitlebean;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.obdario.chatroom.request.CheckJoinRoomTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.c.b;
import com.scwang.smartrefresh.layout.c.d_2;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：家族列表
 */
@EventRegister
public class ChatSquareListFrameLayout extends FrameLayout implements SquareContract.SquareListView {

    /**
     * Tab values compared by isFollowTab and isVisitTab; the tab string is also appended to the
     * cache key, so each tab caches its own first page.
     */
    public static final String TAB_FOLLOW = "follow";
    public static final String TAB_VISIT = "visit";
    /**
     * 上下文
     */
    private Context                                    context;

    /**
     * Assigned only through setPresenter; requestFamilyList and release both read it.
     */
    private SquareContract.SquarePresenter             presenter;
    /**
     * 列表items
     */
    private ArrayList<Object>                          items        = new ArrayList<>();
    /**
     * 家族列表
     */
    public MultiTypeAdapter                       adapter;

    /**
     * Hidden by toggleEmptyView(true) while the location-permission screen is shown, and shown
     * again when it is not.
     */
    SmartRefreshLayout                                 smartRefreshLayout;

    /**
     * 列表
     */
    RecyclerView                                       recyclerView;

    /**
     * Shown in place of smartRefreshLayout; it holds the permission prompt built in
     * checkLocationPermission.
     */
    View                                               emptyView;
    /**
     * 记载dialog
     */
    private CustomizecLoadingBgTransparentProgress     loadingDialog;

    /**
     * Start of the next page to request; 0 means the first page, which clears items before the new
     * rows are added. After two non-empty network pages from 0 it goes 0 → 20 → 40. showSquareList
     * first overwrites it with the offset the presenter reports.
     */
    private int                                   offset       = 0;
    /**
     * Sent to the presenter as a string and added to offset after each non-empty network page.
     */
    private int                                   pageSize     = 20;

    /**
     * A blank tab makes checkLocationPermission hide the empty view and return false, and it stops
     * getFamilyListCache from reading the cache.
     */
    private String                                tab;
    /**
     * Passed to CommonUtils.isSwitchOn; only when that is on does the location permission gate the
     * list or the 0112 event trigger a reload.
     */
    private String                                showLoc;
    /**
     * Inserted into both texts of the permission prompt.
     */
    private String                                showName;
    private String                                position     = "";
    /**
     * Starts true and is set by checkLocationPermission when the switch is on; the 0112 event
     * compares its own Boolean with this flag to detect a change.
     */
    private boolean locationPermissionGranted = true;

    /**
     * Replaced on every non-null page by handleListData, and shown by joinRoom when a room is
     * full.
     */
    private DialogButton popup;

    private FamilyListForRoomListBinder familyListForRoomListBinder;

    /**
     * Both shorter constructors chain into the three-argument one, so setup happens exactly once.
     */
    public ChatSquareListFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public ChatSquareListFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatSquareListFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The class carries @EventRegister, so this registers the view with the default EventBus;
        // release undoes it with the same check.
        if (ChatSquareListFrameLayout.class.isAnnotationPresent(EventRegister.class)) EventBus.getDefault().register(this);
        this.context = context;
        // The presenter object is not kept here; the presenter field is filled only when
        // setPresenter is called.
        new SquarePresenterImpl(this);
        // Must come before initViews, which looks up the inflated children with findViewById.
        LayoutInflater.from(context).inflate(R.layout.familylist_view, this);
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        emptyView = findViewById(R.id.sv_local_empty);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(com.zq.ms.R.id.smartRefreshLayout);
        // Resets offset to 0 so the next page replaces the list, lets a ChatSquareActivity host
        // apply its agreement settings, then requests the first page.
        smartRefreshLayout.a(new d_2() {
            @Override
            public void b(@NonNull j refreshlayout) {
                offset = 0;
                if (context != null && context instanceof ChatSquareActivity) {
                    ((ChatSquareActivity)context).applyAgreementSettings();
                }
                requestFamilyList();
            }
        });
        // Keeps the current offset, so the request fetches the page after the rows already shown
        // and handleListData appends it.
        smartRefreshLayout.a(new b() {
            @Override
            public void a(@NonNull j refreshlayout) {
                requestFamilyList();
            }
        });
        recyclerView = (RecyclerView) findViewById(com.zq.ms.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter wraps the items list itself, so handleListData and the row-update methods
        // change rows by mutating items and notifying the adapter.
        adapter = new MultiTypeAdapter(items);
        familyListForRoomListBinder = new FamilyListForRoomListBinder("type_chat_square_binder");
        // showLoc is read here, at construction; a later setShowLoc call passes the new value to
        // this binder.
        familyListForRoomListBinder.setLocationText(showLoc);
        // Clicks on the enter button or the row are routed by room flags; every click is ignored
        // while checkLocationPermission shows the permission screen.
        familyListForRoomListBinder.setOnItemClickListener(new BaseBinder.ItemClickListener<FamilyInfo>() {
            @Override
            public void OnItemClick(View view, FamilyInfo object) {
                if (checkLocationPermission()) return;
                int viewId = view.getId();
                switch (viewId) {
                    case R.id.chat_room_into_tv:
                    case R.id.rel_family_list:
                        if (object != null) {
                            // Official rooms and rooms with is_stranger "1" go through joinRoom's
                            // checks, the user's own room (is_myself "1") opens directly with last
                            // argument 0, and any other room opens the detail screen with
                            // indexFrom 1.
                            if ("1".equals(object.getIs_offical())) {
                                joinRoom(object);
                            } else {
                                if ("1".equals(object.getIs_myself())) {
                                    ChatRoomManager.getInstance().openChatRoom(context, object.getRoom_id(), object.getId(), object.getName(), object.getBackgroud(), 0);
                                } else
                                if ("1".equals(object.getIs_stranger())) {
                                    joinRoom(object);
                                } else {
                                    Intent intent = new Intent(context, FamilyInfoDetailActivity.class);
                                    intent.putExtra("familyId", object.getId());
                                    intent.putExtra("indexFrom", 1);
                                    context.startActivity(intent);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Room rows and the empty-placeholder row are the two item types handleListData puts into
        // items.
        adapter.register(FamilyInfo.class, familyListForRoomListBinder);
        ChatSquareVisitEmptyBinder visitEmptyBinder = new ChatSquareVisitEmptyBinder();
        adapter.register(ChatSquareVisitEmptyBean.class, visitEmptyBinder);
        recyclerView.setAdapter(adapter);
    }

    public boolean isVisitTab() {
        return TAB_VISIT.equals(tab);
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setShowLoc(String showLoc) {
        this.showLoc = showLoc;
        // Forwards the new value so rows bound later use it; the null check covers calls before
        // initViews has created the binder.
        if (familyListForRoomListBinder != null) familyListForRoomListBinder.setLocationText(showLoc);
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public void setPresenter(SquareContract.SquarePresenter presenter) {
        this.presenter = presenter;
    }

    public boolean isFollowTab() {
        return TAB_FOLLOW.equals(tab);
    }

    /**
     * 销毁
     */
    public void release() {
        // Uses the same annotation check as the constructor so that register and unregister stay
        // paired.
        if (ChatSquareListFrameLayout.class.isAnnotationPresent(EventRegister.class)) EventBus.getDefault().unregister(this);
        if (presenter != null) presenter.detach();
    }

    /**
     * 获取家族的列表
     */
    public void getFamilyList() {
        // Loads from the current offset; callers reset it with setOffset(0) to reload from the
        // start, as the 0097 event does.
        requestFamilyList();
    }

    /**
     * 获取家族的列表
     */
    public void getFamilyListCache() {
        if (!TextUtils.isEmpty(tab)) {
            // The cache is keyed by the current user id plus the tab, and it holds only the first
            // page written by showSquareList.
            String json = AppCacheDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getValue("KEY_chat_square" + tab);
            if (!TextUtils.isEmpty(json)) {
                ChatSquareListBean squareListBean = new GsonParser().fromJson(json, ChatSquareListBean.class);
                // fromCache is true, so the replay fills the list without advancing offset; the
                // next network load still starts from the same place.
                handleListData(squareListBean, true);
            }
        }
        // Runs even when no cache exists, so the permission screen can appear before any network
        // data.
        checkLocationPermission();
    }

    private void requestFamilyList() {
        presenter.getSquareList(tab, offset, String.valueOf(pageSize));
    }

    private void showLoading() {
        // A new dialog is created on every call; dismissLoading closes it and clears the
        // reference.
        loadingDialog = new CustomizecLoadingBgTransparentProgress(getContext());
        loadingDialog.setCompactLayout();
        loadingDialog.showWait();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    private void joinRoom(FamilyInfo info) {

        if (info == null) return;
        // A room counts as full when the parsed member count reaches max_users, unless the user is
        // already inside (is_inroom "1") or has is_nobility "1". Example: membercount "50" with
        // max_users 50 and neither flag set is full, so the last received popup is shown and no
        // join check is sent.
        if (StringUtil.parseInt(info.getMembercount()) >= info.getMax_users() && !"1".equals(info.getIs_inroom()) && !"1".equals(info.getIs_nobility())) {//房间满了
            if (popup != null) {
                showPopup(popup);
            }
            return;
        }

        // Captured before the async task so the success callback can pass 1 for official rooms and
        // 0 otherwise to openChatRoom.
        final boolean offical = "1".equals(info.getIs_offical());

        new CheckJoinRoomTask(new AsyncTaskCallback<CheckJoinRoomBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CheckJoinRoomBean result) {
                // The room opens only for a non-null result with errno 0; any other success result
                // does nothing.
                if (result != null && result.getErrno() == 0) {
                    ChatRoomManager.getInstance().openChatRoom(context, info.getRoom_id(), info.getId(), info.getName(), info.getBackgroud(), offical ? 1 : 0);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                // An error carrying a CheckJoinRoomBean with data shows that data as a popup;
                // otherwise its message is shown as a toast, and a null error is ignored.
                if (error != null && error.getData() instanceof CheckJoinRoomBean) {
                    CheckJoinRoomBean checkJoinRoomBean = (CheckJoinRoomBean) error.getData();
                    if (checkJoinRoomBean.getData() != null) {
                        showPopup(checkJoinRoomBean.getData());
                    } else {
                        ToastUtil.show(error.getMessage());
                    }
                } else if (error != null) {
                    ToastUtil.show(error.getMessage());
                }
            }
        }, info.getRoom_id()).executeTask();
    }

    /**
     * Returns true only when the permission screen has just been shown. A blank tab, a
     * switched-off showLoc, an API level below M or a granted coarse-location permission all hide
     * the empty view and return false.
     */
    public boolean checkLocationPermission() {
        if (StringUtils2.isBlank(tab)) {
            toggleEmptyView(false);
            return false;
        }
        if (CommonUtils.isSwitchOn(showLoc) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext() != null && !PermissionUtils.hasPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                locationPermissionGranted = false;

                // When the CommonUtils check passes, the launch time is saved and the permissions
                // screen is opened with request code 9911; this path casts context to Activity.
                if (context != null && CommonUtils.shouldShowHuaweiLocationPermission()) {
                    PreferenceStore.getInstance().putLong("common_key_huawei_location_permisson_time", System.currentTimeMillis());
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)
                            .withInt("KEY_PERMISSION_KEY", 1)
                            .navigation((Activity) context, 9911);
                }


                toggleEmptyView(true);
                findViewById(R.id.local_empty_ll).setVisibility(VISIBLE);
                // The button acts only when the host is a ChatSquareActivity and coarse location
                // is still not granted.
                findViewById(R.id.open_local).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (
                                (context != null)
                                        && (context instanceof ChatSquareActivity)
                                        && PermissionUtils.checkPermissionState(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            // When the app config enables the location permission dialog, the
                            // permissions screen is opened (code 9923); otherwise coarse and fine
                            // location are requested directly (code 9922).
                            if (ApplicationBase.getAppConfig().getPermission_dialog() != null && "1".equals(ApplicationBase.getAppConfig().getPermission_dialog().getShow_loc())) {
                                ARouter.getInstance().build("/app/PermissionsActivity")
                                        .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)
                                        .navigation((ChatSquareActivity) context, 9923);
                            } else {
                                PermissionRequestUtil.requestPermissions((ChatSquareActivity) context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 9922);
                            }
                        }
                    }
                });
                TextView emptyTv = (TextView) findViewById(R.id.empty_tv);
                emptyTv.setText("需要到手机系统设置中，启用位置权限，才可以看到" + showName + "的广场");
                TextView emptyTilteTv = (TextView) findViewById(R.id.empty_tilte_tv);
                emptyTilteTv.setText("开启" + showName + "的功能");
                // The margins are given in dp and converted to pixels, so the prompt keeps its
                // spacing on any screen density.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.local_empty_ll).getLayoutParams();
                layoutParams.topMargin = DeviceInfoUtils.dpToPx(context, 28.0F);
                findViewById(R.id.local_empty_ll).setLayoutParams(layoutParams);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(R.id.open_local).getLayoutParams();
                lp.topMargin = DeviceInfoUtils.dpToPx(context, 42.0F);
                findViewById(R.id.open_local).setLayoutParams(lp);
                return true;
            }
            // Permission is present, so the list is shown again and the flag is set for the next
            // 0112 comparison.
            toggleEmptyView(false);
            locationPermissionGranted = true;

        } else {
            toggleEmptyView(false);
        }
        return false;
    }

    private void showPopup(final DialogButton popup) {
        // The dialog is attached to the activity held by ActivityLifecycleManager rather than to
        // this view's context.
        ChatSquareFullDialog chatSquareFullDialog = new ChatSquareFullDialog((Context) ActivityLifecycleManager.getInstance().getCurrentActivityRef().get());
        chatSquareFullDialog.setDialogData(popup);
        chatSquareFullDialog.setCallback(new BaseDialog.DialogCallback() {
            @Override
            public void onSelected(int id) {

            }

            @Override
            public void onSelected(int id, Object data) {
                // A selected String is treated as a link and handed to NavigationHelper together
                // with this view's context.
                if (data != null && data instanceof String) {
                    NavigationHelper.handleUrl((String) data, context);
                }
            }
        });
        chatSquareFullDialog.show();

    }

    /**
     * 列表数据处理
     */
    private void handleListData(ChatSquareListBean data, boolean fromCache) {

        // A null page empties the list and skips the popup and the permission recheck below.
        if (data == null) {
            items.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        List<FamilyInfo> familyInfoList = data.getRoom_list();
        // Overwritten even when the page has no popup, so joinRoom only uses the latest page's
        // popup.
        popup = data.getPopup();

        // offset is still the value the page was requested with, so 0 means this page replaces the
        // list instead of being appended.
        if (offset == 0) {
            items.clear();
        }

        // An empty first page on the visit or follow tab shows a placeholder row followed by any
        // recommended rooms; an empty page on other tabs or later pages adds nothing.
        if (ObjectChecks.isEmpty(familyInfoList)) {
            if (TAB_VISIT.equals(tab) && offset == 0) {
                items.add(new ChatSquareVisitEmptyBean("你还未访问聊天室，看看推荐吧"));
                if (ObjectChecks.isNotEmpty(data.getRecommend_list())) {
                    items.addAll(data.getRecommend_list());
                }
            } else if (TAB_FOLLOW.equals(tab) && offset == 0) {
                items.add(new ChatSquareVisitEmptyBean("你还未关注聊天室，看看推荐吧"));
                if (ObjectChecks.isNotEmpty(data.getRecommend_list())) {
                    items.addAll(data.getRecommend_list());
                }
            }
            adapter.notifyDataSetChanged();
            if (!fromCache)
                smartRefreshLayout.o(false);
        } else {
            // Non-empty pages are appended. Only network pages move offset, so a cache replay does
            // not skip a page. Example: a first page of 20 rooms sets offset from 0 to 20.
            items.addAll(familyInfoList);
            adapter.notifyDataSetChanged();
            if (!fromCache) {
                offset += pageSize;
                smartRefreshLayout.o(true);
            }
        }
        // Runs after every non-null page, so a revoked permission replaces the new list with the
        // prompt.
        checkLocationPermission();
    }

    /**
     * 更新家族页面的头部消息
     */
    private void updateFamilyTitle(FamilyListTitlebean familyListTitlebean) {
        // Works only when hosted by FamilyActivity. It also stores the user's family, or null when
        // the returned family has no name, on the global user info.
        if (getContext() != null && getContext() instanceof FamilyActivity) {
            FamilyInfoMembers	members = new FamilyInfoMembers();
            if (ObjectUtils.isNotEmpty(familyListTitlebean.getMember_list())) {
                members.setMember_list(familyListTitlebean.getMember_list());
            }
            FamilyInfo familyInfo = familyListTitlebean.getMyfamily();
            if (familyInfo != null && !StringUtil.isEmptyValue(familyInfo.getName())) {
                members.setMyfamily(familyInfo);
                if (ApplicationBase.getUserInfo() != null) {
                    ApplicationBase.getUserInfo().setFamily(familyInfo);
                }
            } else {
                if (ApplicationBase.getUserInfo() != null) {
                    ApplicationBase.getUserInfo().setFamily(null);
                }
            }
            ((FamilyActivity) getContext()).familyHeader.setMembers(members);
        }
    }

    private void finishRefresh() {
        smartRefreshLayout.f();
        smartRefreshLayout.c();
    }

    /**
     * Delivered on the main thread, so the adapter can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        String key = keyedValue.getKey();
        switch (key) {
            // Copies the airdrop-icon flag from the event's room onto the matching row.
            case "EVENT_CODE_0094":
                if (keyedValue.getValue() != null && keyedValue.getValue() instanceof FamilyInfo) {
                    updateRoomItem((FamilyInfo) keyedValue.getValue());
                }
                break;
            case "EVENT_CODE_0097":
                // Only the follow tab reloads from the first page; other tabs ignore this event.
                if (keyedValue.getValue() instanceof Boolean && isFollowTab()) {
                    setOffset(0);
                    getFamilyList();
                }
                break;
            case "EVENT_CODE_0112":
                if ( keyedValue.getValue() != null && keyedValue.getValue() instanceof Boolean) {
                    // Reloads from the first page only when showLoc is on and the event's Boolean
                    // differs from the last known permission state. Example: the flag is false and
                    // the event carries true, so the list is fetched again.
                    if (CommonUtils.isSwitchOn(showLoc) &&
                            Boolean.valueOf(locationPermissionGranted) != keyedValue.getValue()) {//判断权限有没有改变
                        offset = 0;
                        requestFamilyList();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void updateRoomItem(FamilyInfo familyInfo) {
        // Only the first row whose room id matches is updated; a row with a null room id is
        // compared as an empty string.
        if (familyInfo == null) return;

        for (int i = 0; i < items.size(); i++) {
            Object obj = items.get(i);
            if (obj instanceof FamilyInfo) {
                FamilyInfo fInfo = (FamilyInfo) obj;
                if (StringUtil.nullToEmpty(fInfo.getRoom_id()).equals(familyInfo.getRoom_id())) {
                    fInfo.setShow_airdrop_icon(familyInfo.getShow_airdrop_icon());
                    if (adapter != null)
                        adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    private void toggleEmptyView(boolean visiable) {
        // The empty view and the list are always toggled together, so only one of them is visible.
        if (visiable) {
            if (emptyView != null){
                emptyView.setVisibility(VISIBLE);
            }
            if (smartRefreshLayout != null){
                smartRefreshLayout.setVisibility(GONE);
            }
        }else {
            if (emptyView != null){
                emptyView.setVisibility(GONE);
            }
            if (smartRefreshLayout != null){
                smartRefreshLayout.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void showError(ApiError error) {
        dismissLoading();
        // A join error with popup info opens the recommendation dialog; otherwise it opens the
        // entity's tag as a link, or shows a toast when the tag is empty. The row's apply state
        // goes back to 0 first.
        if (error.getData() instanceof JoinFamilyEntity) {
            JoinFamilyEntity familyEntity = (JoinFamilyEntity) error.getData();
            markApplyState(familyEntity.getFamilyId(), 0);
            if (familyEntity.getPopo_info() != null) {
                if (getContext() != null) {
                    CustomFamilyRecommendDialog customFamilyRecommendDialog = new CustomFamilyRecommendDialog(getContext());
                    customFamilyRecommendDialog.setPopoInfo(familyEntity.getPopo_info());
                    customFamilyRecommendDialog.show();
                }
            } else {
                if (!StringUtils2.isNullOrEmpty(familyEntity.getTag())) {
                    CommonUtils.openLink(getContext(), familyEntity.getTag());
                } else {
                    ToastUtil.showMessage(error.getMessage());
                }
            }
        } else {
            ToastUtil.showMessage(error.getMessage());
        }
        // Repeats finishRefresh's two calls, guarded because an error can arrive when
        // smartRefreshLayout is null.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.f();
            smartRefreshLayout.c();
        }
    }

    private void markApplyState(String familyId, int state) {
        // Updates only the first row with a matching family id, comparing a null id as an empty
        // string, and passes "LOADING" as the payload for a partial rebind.
        for (int i = 0; i < items.size(); i++) {
            Object obj = items.get(i);
            if (obj instanceof FamilyInfo) {
                FamilyInfo fInfo = (FamilyInfo) obj;
                if (StringUtil.nullToEmpty(fInfo.getId()).equals(familyId)) {
                    fInfo.setApplyState(state);
                    if (adapter != null)
                        adapter.notifyItemChanged(i, "LOADING");
                    return;
                }
            }
        }
    }

    @Override
    public void showSquareList(ChatSquareListBean result, int offset) {
        // The presenter's offset replaces the local one before handleListData runs, so the
        // clear-or-append decision follows the request just answered.
        this.offset = offset;
        if (offset == 0) {
            Gson gson = new Gson();
            String json = gson.toJson(result);
            // Only the first page is cached, under the same per-user, per-tab key that
            // getFamilyListCache reads.
            AppCacheDao.getInstance(ApplicationBase.getUserInfo().getUserid()).put("KEY_chat_square" + tab, json);
        }
        handleListData(result, false);
        finishRefresh();
    }

    @Override
    public void showJoinFamily(JoinFamilyEntity joinFamilyEntity) {
        dismissLoading();
        // Marks the family's row with apply state 2, shows the server message, then opens the
        // returned tag as a link.
        markApplyState(joinFamilyEntity.getFamilyId(), 2);
        ToastUtil.showMessage(joinFamilyEntity.getContent());
        CommonUtils.openLink(getContext(), joinFamilyEntity.getTag());
    }
}
