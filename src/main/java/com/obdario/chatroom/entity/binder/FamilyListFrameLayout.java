/*
 * Shows one tab's paged list of families in a pull-to-refresh RecyclerView and lets the user apply
 * to join one. Pages are requested through FamilyDataTask with the current offset, page size, type
 * and position, come back to onSuccess3, and are turned into rows by parseFamilyList; a fresh
 * first page is also cached per user and type so getFamilyListCache can show it without a request.
 * A tap on a row's join button goes to the presenter, and its callbacks onJoinFamily and
 * onJoinFamilyError set that row's apply state. When the tab's location switch is on and coarse
 * location is not held, checkLocationPermission swaps the list for a prompt, and EventBus events
 * can trigger a reload from the top. type, showLoc, showName and position are read at load and
 * check time, so they are set before loading, and release ends the EventBus registration.
 */
package com.obdario.chatroom.entity.binder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingBgTransparentProgress;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.cache2.AppCacheDao;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.activity.FamilyActivity;
import com.obdario.family.asynctask.FamilyDataTask;
import com.obdario.family.contract.FamilyContract;
import com.obdario.family.contract.FamilyPresenter;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyInfoMembers;
import com.obdario.family.entity.FamilyListTitlebean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.c.b;

import java.util.ArrayList;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @Description: 滑动家族列表
 */
@EventRegister
public class FamilyListFrameLayout extends FrameLayout implements ResultListener2, FamilyContract.JoinFamilyView {
    /**
     * Tab type values compared against type; only SORT_FOLLOW is tested here, to reload on an
     * event and to add a placeholder to an empty list.
     */
    public static String SORT_SUM = "sum";
    public static String SORT_NEW = "new";
    public static String SORT_FOLLOW = "follow";
    /**
     * Adapter over items; it is notified after every change to that list.
     */
    public MultiTypeAdapter adapter;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    View emptyView;
    /**
     * Backing list shared with the adapter, holding FamilyInfo rows and, on an empty follow tab,
     * one EmptyItem placeholder; it is changed in place and never replaced.
     */
    ArrayList<Object> items = new ArrayList<>();
    private String type;
    private FamilyContract.FamilyView presenter;
    private FamilyListForRoomListBinder binder;
    /**
     * Offset sent with the next page request. At 0 the response replaces items and is cached; each
     * fresh non-empty page adds 20, so it goes 0, 20, 40.
     */
    private int offset = 0;
    /**
     * Sent as the second request parameter.
     */
    private int pageSize = 20;
    private CustomizecLoadingBgTransparentProgress loadingDialog;
    /**
     * Sent as the fourth request parameter; a null value goes out as an empty string.
     */
    private String position = "";
    /**
     * Tab switch value passed to CommonUtils.isSwitchOn; when that is on, the tab needs coarse
     * location.
     */
    private String showLoc;
    /**
     * Inserted into both prompt texts shown when location is missing.
     */
    private String showName;
    /**
     * Last location state recorded by checkLocationPermission; starts true and is compared with
     * EVENT_CODE_0112 values to decide on a reload.
     */
    private boolean permissionGranted = true;//定位权限
    /**
     * Separate from getContext(): set only by the one-argument constructor and cleared by release,
     * so every branch that tests it is skipped for instances made by the other constructors or
     * already released.
     */
    private Context context;

    public FamilyListFrameLayout(@NonNull Context context) {
        this(context, null);
        // Assigned after the chained constructors have run, so it is still null while initViews
        // builds the binder; only later listeners and setters see it.
        this.context = context;
    }

    public FamilyListFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamilyListFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The class carries @EventRegister, so each instance registers here and release
        // unregisters it.
        if (FamilyListFrameLayout.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().register(this);
        }
        // The presenter field is filled only through setPresenter; the join click and release both
        // dereference it.
        new FamilyPresenter(this);
        // Inflated into this frame so initViews can find the child views.
        LayoutInflater.from(context).inflate(R.layout.familylist_view, this);
        initViews();
    }

    /**
     * Dismisses the dialog from showLoading; nulling the field makes a second call do nothing.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void initViews() {
        emptyView = findViewById(R.id.sv_local_empty);
        refreshLayout = findViewById(com.zq.ms.R.id.smartRefreshLayout);
        // This listener resets offset to 0 before loading, so the response replaces the list and
        // rewrites the cache; when hosted in a FamilyActivity it first calls the activity's
        // applyAgreementSettings.
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.d_2() {
            @Override
            public void b(@NonNull j refreshLayout) {
                offset = 0;
                if (context != null && context instanceof FamilyActivity) {
                    ((FamilyActivity) context).applyAgreementSettings();
                }
                loadFamilyList();
            }
        });
        // This listener keeps the current offset, so its response is appended as the next page.
        refreshLayout.a(new b() {
            @Override
            public void a(@NonNull j refreshLayout) {
                loadFamilyList();
            }
        });

        recyclerView = findViewById(com.zq.ms.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiTypeAdapter(items);
        binder = new FamilyListForRoomListBinder();
        // type and showLoc are still null at this point; setType and setShowLoc forward later
        // values, but only when context is a FamilyActivity.
        binder.setType(type);
        binder.setLocationText(showLoc);
        binder.setOnItemClickListener(new BaseBinder.ItemClickListener<FamilyInfo>() {
            @Override
            public void OnItemClick(View view, FamilyInfo familyInfo) {
                // True means location is missing and the prompt has replaced the list, so the tap
                // is ignored.
                if (checkLocationPermission()) {
                    return;
                }
                // Only the join button starts a request; other taps on the row do nothing here.
                if (view.getId() == R.id.chat_room_into_tv) {
                    if (familyInfo != null) {
                        // Marks the row pending with state 1 and rebinds it with the LOADING
                        // payload; onJoinFamily later sets 2 and a structured error sets 0.
                        familyInfo.setApplyState(1);
                        int index = items.indexOf(familyInfo);
                        if (index >= 0 && adapter != null) {
                            adapter.notifyItemChanged(index, "LOADING");
                        }
                        showLoading();
                        // The outcome arrives through onJoinFamily or onJoinFamilyError, which
                        // both dismiss the dialog.
                        presenter.joinFamily(familyInfo.getId(), "");
                    }
                }
            }
        });
        adapter.register(FamilyInfo.class, binder);
        adapter.register(FamilyListForRoomListEmptyBinder.EmptyItem.class, new FamilyListForRoomListEmptyBinder());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds a new dialog on each call and keeps only the latest one for dismissLoading.
     */
    private void showLoading() {
        loadingDialog = new CustomizecLoadingBgTransparentProgress(getContext());
        loadingDialog.setCompactLayout();
        loadingDialog.showWait();
    }

    /**
     * Does not reset offset, so after earlier pages this fetches the next one.
     */
    public void getFamilyList() {
        loadFamilyList();
    }

    /**
     * Shows the cached first page for this user and type without a request. isCache true keeps
     * offset at 0 and skips rewriting the cache, the member header and the popup, so a later fresh
     * load still replaces the list. Nothing is read when type is empty, and the location check
     * runs either way.
     */
    public void getFamilyListCache() {
        if (!TextUtils.isEmpty(type)) {
            String value = AppCacheDao
                    .getInstance(ApplicationBase.getUserInfo().getUserid())
                    .getValue("KEY_FAMILYLIST_TYPE_" + type);
            if (!TextUtils.isEmpty(value)) {
                parseFamilyList(value, true);
            }
        }
        checkLocationPermission();
    }

    public int getOffset() {
        return offset;
    }

    public String getType() {
        return type;
    }

    /**
     * Delivered on the main thread, where items, the adapter and the views may be changed; keys
     * other than the two below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        switch (event.getKey()) {
            case "EVENT_CODE_0097":
                // Any Boolean value reloads from the top, but only on the follow tab.
                if (event.getValue() instanceof Boolean && SORT_FOLLOW.equals(type)) {
                    offset = 0;
                    loadFamilyList();
                }
                break;
            case "EVENT_CODE_0112":
                if (event.getValue() != null && event.getValue() instanceof Boolean) {
                    //如果定位权限前后状态不同的话，重新加载数据
                    if (CommonUtils.isSwitchOn(showLoc) &&
                            Boolean.valueOf(permissionGranted) != event.getValue()) {
                        offset = 0;
                        loadFamilyList();
                    }
                }
                break;
        }
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setShowLoc(String showLoc) {
        this.showLoc = showLoc;
        // Reaches the binder only when context is a FamilyActivity; otherwise the binder keeps its
        // earlier location text.
        if (binder != null && context != null && context instanceof FamilyActivity) {
            binder.setLocationText(showLoc);
        }
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setType(String type) {
        this.type = type;
        // Same rule as setShowLoc: the binder learns the type only when context is a
        // FamilyActivity.
        if (binder != null && context != null && context instanceof FamilyActivity) {
            binder.setType(type);
        }
    }

    private void loadFamilyList() {
        // Parameters go as strings in the order offset, pageSize, type, position, with null type
        // or position sent as empty strings. Results come back through the ResultListener2
        // callbacks, where only onSuccess3 with type 101 acts.
        new FamilyDataTask(this).executeTask(
                new String[]{
                        offset + "",
                        pageSize + "",
                        com.obdario.common.util.StringUtils2.nullToEmpty(type),
                        com.obdario.common.util.StringUtils2.nullToEmpty(position)
                });
    }

    /**
     * Detaches the presenter, clears context so later host and permission branches are skipped,
     * and unregisters from EventBus.
     */
    public void release() {
        presenter.detachView();
        if (context != null) {
            context = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart2(int type, Map<String, Object> param) {

    }

    @Override
    public void onProgress(int type, Map<String, Object> param) {

    }

    @Override
    public void onSuccess3(int type, Map<String, Object> returnParam) {
        // Only callback type 101 is handled; other types are ignored.
        if (101 == type) {
            String result = (String) returnParam.get("resultStr");
            // An empty result shows a network-error toast and leaves items unchanged; hideRefresh
            // runs in both cases.
            if (!com.obdario.common.util.StringUtils2.isEmptyValue(result)) {
                parseFamilyList(result, false);
            } else {
                ToastUtil.showToast("网络异常，请检查网络");
            }
            hideRefresh();
        }
    }

    @Override
    public void onError3(int type, Map<String, Object> returnParam) {

    }

    @Override
    public void setPresenter(FamilyContract.FamilyView presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns true only when type is non-blank, the location switch is on, the API level is 23 or
     * higher, a context exists and coarse location is not held; then the prompt replaces the list.
     * Every other case shows the list and returns false, and permissionGranted is set back to true
     * only in the granted branch, not when the switch is off.
     */
    public boolean checkLocationPermission() {
        // A blank type never needs location, so the list stays visible.
        if (StringUtil.isBlank(type)) {
            showEmptyView(false);
            return false;
        }
        if (CommonUtils.isSwitchOn(showLoc) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext() != null && !PermissionUtils.hasPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                permissionGranted = false;
                //无定位权限需要请求权限
                if (context != null && CommonUtils.shouldShowHuaweiLocationPermission()) {
                    PreferenceStore.getInstance().putLong("common_key_huawei_location_permisson_time", System.currentTimeMillis());
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)
                            .withInt("KEY_PERMISSION_KEY", 1)
                            .navigation((Activity) context, 9911);
                }

                showEmptyView(true);
                findViewById(R.id.local_empty_ll).setVisibility(VISIBLE);
                // The listener is set again on each check. A tap re-tests the permission and, if
                // still missing, opens the permissions route with 9923 when the server's
                // permission_dialog show_loc is "1", otherwise requests coarse and fine location
                // directly with 9922; both need a FamilyActivity host.
                findViewById(R.id.open_local).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (context != null && context instanceof FamilyActivity) {
                            if (PermissionUtils.checkPermissionState(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                if (ApplicationBase.getAfterBean().getPermission_dialog() != null
                                        && "1".equals(ApplicationBase.getAfterBean().getPermission_dialog().getShow_loc())
                                ) {
                                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/PermissionsActivity")
                                            .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)
                                            .navigation((FamilyActivity) context, 9923);
                                } else {
                                    com.obdario.common.util.PermissionHelper.requestPermissions(
                                            (FamilyActivity) context,
                                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                                            9922);
                                }
                            }
                        }
                    }
                });
                ((TextView) findViewById(R.id.empty_tv)).setText("需要到手机系统设置中，启用位置权限，才可以看到" + showName + "的家族");
                ((TextView) findViewById(R.id.empty_tilte_tv)).setText("开启" + showName + "的功能");

                // The casts require local_empty_ll to sit in a RelativeLayout and open_local in a
                // LinearLayout; the 28dp and 42dp margins are converted with the context field.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.local_empty_ll).getLayoutParams();
                layoutParams.topMargin = DeviceInfoUtils.dpToPx(context, 28.0f);
                findViewById(R.id.local_empty_ll).setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.open_local).getLayoutParams();
                layoutParams1.topMargin = DeviceInfoUtils.dpToPx(context, 42.0f);
                findViewById(R.id.open_local).setLayoutParams(layoutParams1);
                return true;
            } else {
                showEmptyView(false);
                permissionGranted = true;
                return false;
            }
        } else {
            showEmptyView(false);
            return false;
        }
    }

    private void hideRefresh() {
        refreshLayout.f();
        refreshLayout.c();
    }

    /**
     * Responses without errno 0 are dropped with no change and no location check, and any parse
     * exception is swallowed, leaving items as they were.
     */
    private void parseFamilyList(String resultStr, boolean isCache) {
        try {
            JSONObject json = new JSONObject(resultStr);
            if (json.has("errno") && json.getInt("errno") == 0) {
                FamilyListTitlebean bean = new Gson().fromJson(resultStr, FamilyListTitlebean.class);
                if (bean != null) {
                    // At offset 0 the list is replaced, and a fresh response, not a cache read, is
                    // stored as this user and type's cache; later pages are only appended and
                    // never cached.
                    if (offset == 0) {
                        if (!isCache) {
                            AppCacheDao.getInstance(ApplicationBase.getUserInfo().getUserid()).put("KEY_FAMILYLIST_TYPE_" + type, resultStr);
                        }
                        items.clear();
                    }
                    if (ObjectUtils.isNotEmpty(bean.getFamily_list())) {
                        items.addAll(bean.getFamily_list());
                        // A fresh non-empty page adds 20 whatever its size, so a 7-item first page
                        // still moves offset from 0 to 20; an empty page leaves offset unchanged.
                        if (!isCache) {
                            offset += 20;
                        }
                    }

                    // An empty follow tab gets one EmptyItem so its placeholder binder renders
                    // instead of a blank list.
                    if (items.size() == 0 && SORT_FOLLOW.equals(type)) {
                        items.add(new FamilyListForRoomListEmptyBinder.EmptyItem());
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    // Cache reads skip the member header and the recommendation popup, so both
                    // appear only after a fresh response.
                    if (!isCache) {
                        updateMembers(bean);
                        if (bean.getPopo_info() != null && getContext() != null) {
                            CustomFamilyRecommendDialog customFamilyRecommendDialog = new CustomFamilyRecommendDialog(getContext());
                            customFamilyRecommendDialog.setRecommendVisible(false);
                            customFamilyRecommendDialog.showPopup(bean.getPopo_info());
                            customFamilyRecommendDialog.show();
                        }
                    }
                }
                // Runs for every errno-0 response, even when Gson returned null.
                checkLocationPermission();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Acts only when hosted in a FamilyActivity. A myfamily with a non-empty name goes to the
     * header and to the global user info; otherwise the user's family is set to null, so a
     * response without myfamily clears it.
     */
    private void updateMembers(FamilyListTitlebean bean) {
        if (getContext() != null && getContext() instanceof FamilyActivity) {
            FamilyInfoMembers members = new FamilyInfoMembers();
            if (ObjectUtils.isNotEmpty(bean.getMember_list())) {
                members.setMember_list(bean.getMember_list());
            }

            FamilyInfo myfamily = bean.getMyfamily();
            if (myfamily != null && !com.obdario.common.util.StringUtils2.isEmptyValue(myfamily.getName())) {
                members.setMyfamily(myfamily);
                if (ApplicationBase.getUserInfo() != null) {
                    ApplicationBase.getUserInfo().setFamily(myfamily);
                }
            } else {
                if (ApplicationBase.getUserInfo() != null) {
                    ApplicationBase.getUserInfo().setFamily(null);
                }
            }
            ((FamilyActivity) getContext()).memberHeader.setMembers(members);
        }
    }

    /**
     * Dismisses the dialog, sets the matching row to state 2, shows the server's content and opens
     * its tag link.
     */
    @Override
    public void onJoinFamily(JoinFamilyEntity data) {
        dismissLoading();
        updateApplyState(data.getFamilyId(), 2);
        ToastUtil.showToast(data.getContent());
        CommonUtils.openLink(getContext(), data.getTag());
    }

    /**
     * When the error carries a JoinFamilyEntity, its row returns to state 0 and one reaction is
     * chosen in order: the popup if popo_info is present, else the tag link if non-empty, else the
     * error message.
     */
    @Override
    public void onJoinFamilyError(ApiError error) {
        dismissLoading();
        if (error.getData() instanceof JoinFamilyEntity) {
            JoinFamilyEntity data = (JoinFamilyEntity) error.getData();
            updateApplyState(data.getFamilyId(), 0);
            if (data.getPopo_info() != null) {
                if (getContext() != null) {
                    CustomFamilyRecommendDialog customFamilyRecommendDialog = new CustomFamilyRecommendDialog(getContext());
                    customFamilyRecommendDialog.showPopup(data.getPopo_info());
                    customFamilyRecommendDialog.show();
                }
            } else if (!StringUtil.isNullOrEmpty(data.getTag())) {
                CommonUtils.openLink(getContext(), data.getTag());
            } else {
                ToastUtil.showToast(error.getErrorMessage());
            }
        } else {
            // Without that payload only the error message is shown and no row's state is changed
            // here.
            ToastUtil.showToast(error.getErrorMessage());
        }
    }

    /**
     * Finds the first FamilyInfo whose id, with null read as empty, equals familyId, skipping
     * placeholders, and rebinds only that row with the LOADING payload; no match changes nothing,
     * and a null familyId never matches.
     */
    private void updateApplyState(String familyId, int applyState) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof FamilyInfo) {
                FamilyInfo familyInfo = (FamilyInfo) items.get(i);
                if (com.obdario.common.util.StringUtils2.nullToEmpty(familyInfo.getId()).equals(familyId)) {
                    familyInfo.setApplyState(applyState);
                    if (adapter != null) {
                        adapter.notifyItemChanged(i, "LOADING");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Shows exactly one of the prompt and the refresh list; null views are skipped.
     */
    private void showEmptyView(boolean isEmpty) {
        if (isEmpty) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.GONE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
