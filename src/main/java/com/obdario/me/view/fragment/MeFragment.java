/*
 * Builds and keeps current the "me" page: a RecyclerView whose MultiTypeAdapter shows menuItems,
 * which holds a header bean, an optional task-reward card, and menu groups parsed from the JSON
 * preference "my_menu_new". onCreateView builds everything once and reuses rootView afterwards.
 * Data then comes in from three places: cached and network sign-in info, a visitor/new-count task
 * whose red points are computed on an io thread and drawn on the main thread, and bus events
 * (RxBus2 by integer type, EventBus by string key). Each of these finds a menu bean by its type,
 * changes it and notifies the adapter. A shared static last-check timestamp limits how often
 * onResume and a bus event repeat the count request.
 */
package com.obdario.me.view.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.asynctask.SignInfoAsyncTask;
import com.obdario.common.asynctask.SignTask;
import com.obdario.common.constants.AppConstants;
import com.obdario.common.dialog.SignSucDialog;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.TabRedPointHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.ToastView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.daily.data.SignInfoResultBean;
import com.obdario.daily.data.SignSuccessResultBean;
import com.obdario.me.asynctask.VisitorNewCountTask;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.model.bean.MeMenuListBean;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.me.model.bean.MeTopBean;
import com.obdario.me.model.bean.MeTopShowBean;
import com.obdario.me.model.bean.TaskRewardBean;
import com.obdario.me.model.bean.VisitorNewCountBean;
import com.obdario.me.model.binder.MeMenuBinder;
import com.obdario.me.model.binder.MeMenuEmptyBinder;
import com.obdario.me.model.binder.MeMenuListBinder;
import com.obdario.me.model.binder.MeTopBinder;
import com.obdario.me.model.binder.MyCommonSpaceBinder;
import com.obdario.me.model.binder.TaskMenuBinder;
import com.obdario.me.model.binder.VerifyMenuBinder;
import com.obdario.me.view.superbadge.SuperNumberIconHelper;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.me.constant.NobilityHolder;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.cache2.AppCacheDao;
import com.obdario.callback.AscTaskCallback;
import com.obdario.user.model.MyNobilityInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.f_2;
import com.scwang.smartrefresh.layout.b.g_2;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.zq.ms.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
@EventRegister
public class MeFragment extends BaseLazyFragment implements AscTaskCallback, View.OnClickListener {
    public static final String TAG = "MeFragment";
    /**
     * Integer event types matched in registerRxBus against EventMsg values posted on the RxBus2
     * channel named after this class.
     */
    public static final int EVENT_REFRESH_NEW_COUNT = 1000;
    public static final int EVENT_CLEAR_FAMILY = 1001;
    public static final int EVENT_UPDATE_FAMILY = 1002;
    
    /**
     * Callback for every VisitorNewCountTask started here, because each one is created with this
     * fragment as its callback.
     */
    @Override
    public void doAfterAscTask(final BaseBean baseBean) {
        // A null activity means the fragment is detached, so the result is dropped without
        // touching views or preferences.
        if (getActivity() == null) {
            return;
        }
        if (baseBean instanceof VisitorNewCountBean) {
            final VisitorNewCountBean visitorNewCountBean = (VisitorNewCountBean) baseBean;
            // Runs synchronously before the background step, and may rebuild menuItems through
            // loadMenuItems when the reward card changed.
            updateTaskReward(visitorNewCountBean);
            // 在后台线程计算红点，回到主线程刷新界面
            Observable.create(new ObservableOnSubscribe<VisitorNewCountBean>() {
                @Override
                public void subscribe(ObservableEmitter<VisitorNewCountBean> emitter) {
                    // updateRedPoints resets newPointCount and edits menu and nav beans off the
                    // main thread; the view refresh waits for the main-thread consumer below.
                    updateRedPoints(visitorNewCountBean);
                    emitter.onNext(visitorNewCountBean);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<VisitorNewCountBean>() {
                @Override
                public void accept(VisitorNewCountBean bean) {
                    // Copies only the red-bag flag into the persistent topBean, which stays the
                    // first item of menuItems.
                    topBean.setShow_redbag(bean.getShow_redbag());
                    topBinder.setTopBean(bean.getMe_top_info());
                    if (bean.getMe_top_info() != null) {
                        // Cached as JSON so initRecyclerView can restore the header from this key
                        // on the next view creation, before any network result.
                        PreferenceStore.getInstance().putString("me_ME_TOP_BINDER_TEXT", gsonParser.toJson(bean.getMe_top_info()));
                    }
                    adapter.notifyDataSetChanged();
                    // The header holder exists only after the header row has been bound, so its
                    // nav list is refreshed only then.
                    if (null != topBinder.getHolder()) {
                        topBinder.getHolder().getNavAdapter().notifyDataSetChanged();
                    }
                    // Stores the total from this pass per user; for example three menu beans and
                    // one nav bean with new points give 4. TabRedPointHelper is then asked to
                    // refresh the tab.
                    PreferenceStore.getInstance().putInt("me_ME_TAB_RED_POINT_" + UserSession.getInstance().getUserId(), newPointCount);
                    TabRedPointHelper.refreshMeRedPoint();
                }
            });
        }
    }

    private View rootView;
    private View statusBarView;

    private ToastView             toastView;
    private RecyclerView          recyclerView;
    /**
     * Menu groups parsed from "my_menu_new": the outer list is the groups and the inner lists are
     * their beans. loadMenuItems replaces it, and findMenuBean and applyRedPoints search it.
     */
    ArrayList<ArrayList<MeMenuBean>> menuGroups;
    /**
     * The adapter's backing list. loadMenuItems clears and refills it in place, so the adapter
     * keeps the same list reference.
     */
    private Items                 menuItems = new Items();
    /**
     * Subscription to this class's RxBus2 channel, kept so onDestroy can unregister it.
     */
    private Observable<EventMsg>  eventObservable;
    private MultiTypeAdapter      adapter;
    private Gson                  gson      = new Gson();
    private CommonTitleView       titleView;
    MeTopBinder topBinder;
    private Toolbar toolbar;
    private NestedScrollView scrollView;
    private View buttonBarLayout;
    /**
     * Half of the last header pull offset reported while the refresh header moves.
     */
    private int headerOffset = 0;
    private int scrollY = 0;
    private SmartRefreshLayout refreshLayout;
    /**
     * Header row model; loadMenuItems always puts this same instance first in the list.
     */
    private MeTopBean topBean = new MeTopBean();
    /**
     * Count of beans showing a red point. It is reset at the start of each updateRedPoints pass
     * and raised by the apply methods.
     */
    private int newPointCount;
    /**
     * Chooses the transparent colors and background images, and whether each menu group is wrapped
     * in one MeMenuListBean or flattened into separate rows.
     */
    private boolean translucentMode = true;
    /**
     * Non-null only when filterTaskReward found at least one non-empty text field; while set, it
     * adds a card after the header and hides the avatar-verify entry.
     */
    private TaskRewardBean taskReward = null;
    private GsonParser gsonParser = new GsonParser();
    private LinearLayout containerLayout;
    private String signDate; // 上一次请求签到数据的日期(yyyy-MM-dd)
    private SignInfoResultBean signInInfo;// 签到信息
    
    /**
     * Needs rootView inflated first. It sets up the status bar and toolbar, then the refresh
     * layout, then the RecyclerView whose adapter loadMenuItems relies on.
     */
    private void initView() {

        if (translucentMode){
            statusBarView = rootView.findViewById(R.id.statusBarTintView); //顶部
            // The status-bar spacer view is sized by the helper so content laid out fullscreen
            // does not sit under the system bar.
            StatusBarHelper.Companion.setBarHeight(statusBarView);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                statusBarView.setBackgroundResource(com.obdario.R.color.translucent_background);
                // From Android M the light-status-bar flag is available, so icons draw dark over
                // the light background while layout extends under the bar.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                statusBarView.setBackgroundResource(com.obdario.R.color.translucent_background);
            }
            rootView.setBackgroundColor(getResources().getColor(com.obdario.R.color.translucent_background));//底部
        }else {
            statusBarView = rootView.findViewById(R.id.statusBarTintView); //顶部
            StatusBarHelper.Companion.setBarHeight(statusBarView);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                statusBarView.setBackgroundResource(com.obdario.R.color.statusbar_bg);
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                statusBarView.setBackgroundResource(com.obdario.R.color.black);
            }
            rootView.setBackgroundColor(getResources().getColor(com.obdario.R.color.white));//底部
        }
        toastView = rootView.findViewById(com.obdario.R.id.toast_view);
        scrollView = rootView.findViewById(com.obdario.R.id.scrollview);
        toolbar = rootView.findViewById(com.obdario.R.id.toolbar);
        buttonBarLayout = rootView.findViewById(com.obdario.R.id.buttonBarLayout);
        // The button bar starts fully transparent and the toolbar is hidden; only alpha changes
        // from the header listener touch the toolbar later.
        buttonBarLayout.setAlpha(0);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setVisibility(View.GONE);
        // The two background images are shown only in translucent mode, where the list and root
        // backgrounds are transparent.
        if (translucentMode) {
            rootView.findViewById(com.obdario.R.id.image_color_bg).setVisibility(View.VISIBLE);
            rootView.findViewById(com.obdario.R.id.image_bg).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(com.obdario.R.id.image_color_bg).setVisibility(View.GONE);
            rootView.findViewById(com.obdario.R.id.image_bg).setVisibility(View.GONE);
        }
        initRefreshLayout();
        initRecyclerView();
    }

    /**
     * 请求访客未读数，有未读红点，更新红点
     */
    private void requestVisitorNewCount() {
        // The result comes back through doAfterAscTask because this fragment is passed as the
        // callback.
        new VisitorNewCountTask(this,"me").executeTask(new String[0]);
        // Stamps the shared static check time so that onResume and cp_EVENT_CODE_005 skip another
        // request until CommonUtils.getVisitorIntervalTime() has passed.
        AppConstants.LAST_CHECK_TIME = System.currentTimeMillis();
    }

    /**
     * 初始化SmartRefreshLayout
     */
    private void initRefreshLayout() {

        refreshLayout = rootView.findViewById(com.obdario.R.id.refreshLayout);
        refreshLayout.o(false);
        refreshLayout.t(false);
        // Of all the callbacks on this listener, only the header-moving one with a drag percent
        // does anything; the rest are empty.
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.c_2() {

            @Override
            public void a(@NonNull j refreshLayout) {

            }

            @Override
            public void b(@NonNull j refreshLayout) {

            }

            @Override
            public void a(f_2 refreshFooter, boolean isDragging) {
            }

            @Override
            public void a(f_2 refreshFooter, int offset, int footerHeight) {
            }

            @Override
            public void b(f_2 refreshFooter, int offset, int footerHeight) {
            }

            @Override
            public void a(f_2 refreshFooter, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
            }

            @Override
            public void a(g_2 refreshHeader, boolean isDragging) {
            }

            @Override
            public void a(g_2 refreshHeader, int offset, int headerHeight) {
            }

            @Override
            public void b(g_2 refreshHeader, int offset, int headerHeight) {
            }

            @Override
            public void a(g_2 refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                Logger2.debug(TAG, "onHeaderMoving offset:" + offset);
                Logger2.debug(TAG, " onHeaderMoving mScrollY:" + scrollY);
                // For example, an offset of 120 stores 60.
                headerOffset = offset / 2;
                // 下拉时顶部栏随拖动比例逐渐透明
                toolbar.setAlpha(1.0F - Math.min(percent, 1.0F));
                // The status bar fades with the toolbar: percent 0.4 gives alpha 0.6, and any
                // percent of 1 or more gives 0.
                statusBarView.setAlpha(1.0F - Math.min(percent, 1.0F));
            }

            @Override
            public void a(@NonNull j refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }
        });
    }

    /**
     *  刷新戒指、坐驾图标
     */
    private void refreshRingAndCarIcons () {

        // User info may not be loaded yet; both icons then keep their current values.
        if (ApplicationBase.userInfo == null) {
            return;
        }

        RingInfoBean ringInfo = ApplicationBase.userInfo.getRing_info();

        if (ringInfo != null) {
            MeMenuBean meMenuBean = findMenuBean("ring");
            String icon = ApplicationBase.userInfo.getRing_info().getMy_icon_image();
            // A null icon becomes "", so the subicon is cleared instead of being set to null.
            if (icon == null) {
                icon = "";
            }
            // The bean is missing when the menu JSON has no "ring" entry; the adapter is still
            // notified in that case.
            if (meMenuBean != null) {
                meMenuBean.setSubicon(icon);
            }
            // The adapter is null until initRecyclerView has run.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // 坐驾Icon赋值
        if (ApplicationBase.userInfo.getCar() != null) {
            MeMenuBean meMenuBean = findMenuBean("car");
            String icon    = ApplicationBase.userInfo.getCar().getMy_icon_image();
            if (null == icon) {
                icon = "";
            }
            if (meMenuBean != null) {
                meMenuBean.setSubicon(icon);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 刷新头像认证入口
     */
    private void refreshVerifyItem() {

        // Searches both flat beans and beans nested in MeMenuListBean. The inner break exits only
        // the group loop, so a later group with a "verify_new" bean replaces the earlier match.
        MeMenuBean verifyItem = null;
        if (EmptyUtils.isNotEmpty(menuItems)) {
            for (int i = 0; i < menuItems.size(); i++) {
                Object object = menuItems.get(i);
                if (object instanceof MeMenuBean) {
                    MeMenuBean meMenuBean = (MeMenuBean) object;
                    if (StringUtil.isNotEmpty(meMenuBean.getType()) && "verify_new".equals(meMenuBean.getType())) {
                        verifyItem = meMenuBean;
                        break;
                    }
                } else if (object instanceof MeMenuListBean) {
                    MeMenuListBean menuListBean = (MeMenuListBean) object;
                    if (menuListBean.getMeMenuBeanList() != null && menuListBean.getMeMenuBeanList().size() > 0) {
                        for (MeMenuBean meMenuBean : menuListBean.getMeMenuBeanList()) {
                            if (StringUtil.isNotEmpty(meMenuBean.getType()) && "verify_new".equals(meMenuBean.getType())) {
                                verifyItem = meMenuBean;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (verifyItem == null) {
            return;
        }

        // The entry shows only when the flag is "1" and the avatar verify status is "0" or "2";
        // for example status "1" hides it. A present taskReward hides it in every case.
        if (StringUtil.isNotEmpty(ApplicationBase.getAfterBean().getShow_my_avatar_verify()) && "1".equals(ApplicationBase.getAfterBean().getShow_my_avatar_verify())) {
            // 头像认证状态为0或2时显示头像认证
            if ("0".equals(ApplicationBase.getUserInfo().getAvatar_verify()) || "2".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                // 修改显示名字
                verifyItem.setText(ApplicationBase.getAfterBean().getShow_my_avatar_verify_text());
                verifyItem.setItemHide(false);
            } else {
                verifyItem.setItemHide(true);
            }
        } else {
            verifyItem.setItemHide(true);
        }
        if (null != taskReward) {
            verifyItem.setItemHide(true);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 注册 RxBus
     */
    private void registerRxBus() {
        // The channel key is this class's name; onDestroy unregisters with the same key and
        // observable.
        eventObservable = RxBus2.getInstance().observe(MeFragment.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                Logger2.debug(TAG,"registerRxBus");
                switch (eventMsg.getType()) {
                    case EVENT_REFRESH_NEW_COUNT:
                        //红点
                        Logger2.debug(TAG,"REFRESH_NEW_COUNT");
                        // The red-point count is saved and the tab refreshed only when the header
                        // holder is bound; otherwise the event has no effect.
                        if (null != topBinder.getHolder()) {
                            topBinder.getHolder().getNavAdapter().notifyDataSetChanged();
                            PreferenceStore.getInstance().putInt("me_ME_TAB_RED_POINT_" + UserSession.getInstance().getUserId(), newPointCount);
                            TabRedPointHelper.refreshMeRedPoint();
                        }
                        break;
                    case EVENT_CLEAR_FAMILY:
                        // Clears the subicon of the first "family" bean; the break inside a group
                        // exits only that group's loop, so matches in later rows are cleared too.
                        if (menuItems != null && menuItems.size() > 0)  {
                            for (int i = 0; i < menuItems.size(); i++) {
                                Object object = menuItems.get(i);
                                if (object instanceof MeMenuBean) {
                                    MeMenuBean bean = (MeMenuBean) object;
                                    if ("family".equals(bean.getType())) {
                                        bean.setSubicon("");
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                } else if (object instanceof MeMenuListBean) {
                                    MeMenuListBean menuListBean = (MeMenuListBean) object;
                                    if (menuListBean.getMeMenuBeanList() != null && menuListBean.getMeMenuBeanList().size() > 0) {
                                        for (MeMenuBean bean : menuListBean.getMeMenuBeanList()) {
                                            if ("family".equals(bean.getType())) {
                                                bean.setSubicon("");
                                                adapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case EVENT_UPDATE_FAMILY:
                        // Only String payloads are accepted; the string becomes the family subicon
                        // and the subtext is cleared.
                        if (eventMsg.getMsg() != null && (eventMsg.getMsg() instanceof String)) {
                            if (menuItems != null && menuItems.size() > 0)  {
                                for (int i = 0; i < menuItems.size(); i++) {
                                    Object object = menuItems.get(i);
                                    if (object instanceof MeMenuBean) {
                                        MeMenuBean bean = (MeMenuBean) object;
                                        if ("family".equals(bean.getType())) {
                                            bean.setSubicon(String.valueOf(eventMsg.getMsg()));
                                            bean.setSubtext("");
                                            adapter.notifyDataSetChanged();
                                            break;
                                        }
                                    } else if (object instanceof MeMenuListBean) {
                                        MeMenuListBean menuListBean = (MeMenuListBean) object;
                                        if (menuListBean.getMeMenuBeanList() != null && menuListBean.getMeMenuBeanList().size() > 0) {
                                            for (MeMenuBean bean : menuListBean.getMeMenuBeanList()) {
                                                if ("family".equals(bean.getType())) {
                                                    bean.setSubicon(String.valueOf(eventMsg.getMsg()));
                                                    bean.setSubtext("");
                                                    adapter.notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 每日签到
     */
    private void requestSign(){
        // Errno 0 with an attached activity counts as success: the popup dialog shows when popup
        // info is present, otherwise the content text is shown as a toast.
        new SignTask(new AsyncTaskCallback<SignSuccessResultBean>() {

            @Override
            public void doAfterAscTaskSuccess(SignSuccessResultBean resultBean) {
                if (resultBean.getErrno() == 0 && getActivity() != null) {
                    if (resultBean.getPopup_info() != null) {
                        SignSucDialog signSucDialog = new SignSucDialog(getActivity());
                        signSucDialog.setPopupInfo(resultBean.getPopup_info());
                        signSucDialog.show();
                    } else {
                        ToastUtil.show(resultBean.getContent());
                    }
                }
            }

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                // Any API error is shown as a toast of its message, whether or not the fragment is
                // attached.
                ToastUtil.show(apiError.getErrorMessage());
            }
        }).executeTask(new String[0]);

    }



    /**
     * 请求签到相关数据
     */
    private void requestSignInfo(){
        // 当前日期
        signDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
        // 签到是否显示
        if ("1".equals(ApplicationBase.getAfterBean().getShow_signin_entrance())) {

            // Mode 1 marks a sign-in request as issued and is reset to 0 on error. onResume
            // re-requests whenever the mode is not 1.
            UserSession.getInstance().setMode(1);

            // 发出请求
            new SignInfoAsyncTask(new AsyncTaskCallback<SignInfoResultBean>() {

                        /**
                         * after AsyncTask run success
                         */
                        @Override
                        public void doAfterAscTaskSuccess(SignInfoResultBean result) {

                            // On success the bean is shown in the menu and cached per user.
                            applySignInfo(result);

                        }

                        /**
                         * after AsyncTask run error
                         *
                         * @param baseError API error bean
                         */
                        @Override
                        public void doAfterAscTaskError(ApiError baseError) {

                            UserSession.getInstance().setMode(0);
                            // The sign-in entry is hidden only when no info was ever applied, from
                            // the cache or an earlier request; older info stays visible after a
                            // failure.
                            if (signInInfo == null && EmptyUtils.isNotEmpty(menuItems)) {
                                //「签到」菜单不显示
                                outer:
                                for (int i = 0; i < menuItems.size(); i++) {
                                    Object object = menuItems.get(i);
                                    if (object instanceof MeMenuBean) {
                                        MeMenuBean meMenuBean = (MeMenuBean) object;
                                        if ("signin".equals(meMenuBean.getType())) {
                                            meMenuBean.setItemHide(true);
                                            // i indexes menuItems, so a hit inside a
                                            // MeMenuListBean refreshes the whole group row at that
                                            // position.
                                            adapter.notifyItemChanged(i);
                                            break outer;
                                        }
                                    } else if (object instanceof MeMenuListBean) {
                                        MeMenuListBean menuListBean = (MeMenuListBean) object;
                                        if (menuListBean.getMeMenuBeanList() != null && menuListBean.getMeMenuBeanList().size() > 0) {
                                            for (MeMenuBean meMenuBean : menuListBean.getMeMenuBeanList()) {
                                                if ("signin".equals(meMenuBean.getType())) {
                                                    meMenuBean.setItemHide(true);
                                                    adapter.notifyItemChanged(i);
                                                    // This break exits only the group loop, so the outer
                                                    // scan goes on after a hit inside a group.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        /**
                         * before AsyncTask run
                         */
                        @Override
                        public void dobeforeAscTask() {
                        }
                    }
            ).executeTask(new String[0]);
        }
    }

    /**
     * 加载缓存的签到信息
     */
    private void loadCachedSignInfo() {

        // Reads the per-user cache written by applySignInfo; the entry shows only when the sign-in
        // flag is "1" and the cache holds a non-empty value.
        String signInfo = "";
        if ("1".equals(ApplicationBase.getAfterBean().getShow_signin_entrance())) {
            signInfo = AppCacheDao.getInstance(UserSession.getInstance().getUserId()).getValue("KEY_GET_SIGNIN_INFO");
            if (!StringUtils2.isEmptyValue(signInfo)) {
                // Applying cached info unhides the entry at once and writes the same JSON back to
                // the cache.
                applySignInfo(new GsonParser().fromJson(signInfo, SignInfoResultBean.class));
            }
        }
    }

    // 创建间隔bean
    private SpaceBean createSpaceBean() {
        SpaceBean spaceBean = new SpaceBean(1, com.obdario.R.color.divider_color);
        // 15 dp margins on both sides, converted to pixels with the application context.
        spaceBean.setMarginLeft(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 15));
        spaceBean.setMarginRight(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 15));
        return spaceBean;
    }
    
    private void clearRedPointFlag() {
        // Resets the per-user header red-dot flag to false at the start of each red-point pass.
        PreferenceStore.getInstance().putBoolean("common_key_me_top_reddot__" + UserSession.getInstance().getUserId(), false);
    }
    
    /**
     * Builds a new item list and diffs it against the current one. If "my_menu_new" is empty or
     * does not parse, the new list is discarded and menuItems stays as it was, task-reward card
     * included.
     */
    private void loadMenuItems() {

        DeviceInfoUtils.dpToPx(ApplicationBase.instance, 7);
        Items newMenuItems = new Items();

        // The header always comes first; the task-reward card, when present, comes second.
        newMenuItems.add(topBean);

        if (StringUtil.isNotEmpty(ApplicationBase.getAfterBean().getShow_my_avatar_verify()) && "1".equals(ApplicationBase.getAfterBean().getShow_my_avatar_verify())) {
            // 头像认证状态为0或2时创建头像认证项
            if ("0".equals(ApplicationBase.getUserInfo().getAvatar_verify()) || "2".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                MeMenuBean verifyItem = new MeMenuBean();
                verifyItem.setText(ApplicationBase.getAfterBean().getShow_my_avatar_verify_text());
                verifyItem.setType("verify_new");
            }
        }
        if (taskReward != null) {
            newMenuItems.add(taskReward);
            // Before the first onResume the report is left to onResume, so building the list at
            // creation does not send an analytics event.
            if (hasResumed) {
                reportTaskReward(taskReward);
            }
        }
        // 菜单tabs
        String menuTabs = PrefsStore.getString("my_menu_new", "");
        if(!TextUtils.isEmpty(menuTabs)){
            // Each call replaces menuGroups with freshly parsed beans, so findMenuBean and
            // applyRedPoints then work on the new objects.
            menuGroups = gson.fromJson(menuTabs, new TypeToken<ArrayList<ArrayList<MeMenuBean>>>(){}.getType());
            if (menuGroups != null){
                for (int i = 0; i < menuGroups.size(); i++) {

                    ArrayList<MeMenuBean> menuBeans = menuGroups.get(i);
                    MeMenuListBean menuListBean = new MeMenuListBean();
                    // An empty group adds nothing, not even an empty row.
                    if (menuBeans.size() > 0) {

                        boolean isTabContainsValidItem = false;        // 本组菜单栏是否包含显示的选项
                        for (MeMenuBean menuBean : menuBeans) {

                            // 有认证中心时，存储认证名称
                            if ("verify".equals(menuBean.getType())) { // type：“verify”为认证中心
                                // The verify-center label is stored under a shared key even when
                                // the entry itself is hidden.
                                PreferenceStore.getInstance().putString("me_MY_AUTH_ENTER_TEXT", menuBean.getText());
                                // 0:不显示“认证中心”
                                if ("0".equals(ApplicationBase.getAfterBean().getShow_certification_center())) {
                                    menuBean.setItemHide(true);
                                }
                            } else if ("signin".equals(menuBean.getType())) {
                                // The sign-in entry stays hidden until signInInfo exists;
                                // applySignInfo unhides it once data arrives.
                                if ("0".equals(ApplicationBase.getAfterBean().getShow_signin_entrance()) || signInInfo == null) {
                                    // 签到是否显示
                                    menuBean.setItemHide(true);
                                }
                            }
                            if (!menuBean.isItemHide()) {
                                isTabContainsValidItem = true;
                            }
                        }
                        
                        // In translucent mode hidden beans are removed from the group list itself.
                        // Otherwise they stay, and the Linker renders them with MeMenuEmptyBinder.
                        if (translucentMode && EmptyUtils.isNotEmpty(menuBeans)) {
                            Iterator<MeMenuBean> iterator = menuBeans.iterator();
                            while (iterator.hasNext()) {
                                MeMenuBean meMenuBean = iterator.next();
                                if (meMenuBean.isItemHide()) iterator.remove();
                            }
                        }

                        if (EmptyUtils.isNotEmpty(menuBeans)) {
                            menuBeans.get(menuBeans.size() - 1).setLastItem(true);
                            if (translucentMode) {
                                // For example, with groups [a, b(hidden)] and [c], translucent
                                // mode adds one list row with [a] and another with [c]; otherwise
                                // it adds rows a, b and c, with b rendered as hidden.
                                menuListBean.setMeMenuBeanList(menuBeans);
                                newMenuItems.add(menuListBean);
                            } else {
                                newMenuItems.addAll(menuBeans);
                            }
                            if (isTabContainsValidItem) {
                                menuGroups.size();
                            }
                        }

                    }
                }
                // The diff must read the old contents before they are replaced; the list is then
                // refilled in place so the adapter keeps its reference.
                DiffCallback.dispatchDiff(menuItems, newMenuItems, adapter);
                menuItems.clear();
                menuItems.addAll(newMenuItems);
            }
        }
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(com.obdario.R.id.recyclerView_menu);
        if (translucentMode) {
            recyclerView.setBackgroundColor(getResources().getColor(com.obdario.R.color.translucent_background));
        } else {
            recyclerView.setBackgroundColor(getResources().getColor(com.obdario.R.color.white));
        }
        // Animations are turned off before the adapter is attached, so the frequent
        // notifyDataSetChanged calls redraw without flashing.
        initItemAnimator();
        adapter = new MultiTypeAdapter(menuItems);
        TaskMenuBinder taskMenuBinder = new TaskMenuBinder();
        adapter.register(TaskRewardBean.class, taskMenuBinder);
        final VerifyMenuBinder verifyMenuBinder = new VerifyMenuBinder();
        // MeMenuBean maps to several binders. The index returned by the Linker picks among them in
        // the order passed to "to": 0 is VerifyMenuBinder, 1 is MeMenuBinder and 2 is
        // MeMenuEmptyBinder.
        adapter.register(MeMenuBean.class).to(verifyMenuBinder, new MeMenuBinder(), new MeMenuEmptyBinder(), new MyCommonSpaceBinder())
            .withLinker(new Linker<MeMenuBean>() {

                // 0：头像认证，1：普通菜单，2：隐藏项
                @Override
                public int index(int position, @NonNull MeMenuBean meMenuBean) {
                    // Hidden wins over type, so a hidden "verify_new" bean gets index 2 and not 0.
                    if (meMenuBean.isItemHide()) {
                        return 2;
                    } else {
                        if ("verify_new".equals(meMenuBean.getType())) {
                            return 0;
                        }
                    }
                    return 1;
                }
            });
        adapter.register(MeMenuListBean.class, new MeMenuListBinder());
        adapter.register(SpaceBean.class, new CommonSpaceBinder());
        topBinder = new MeTopBinder();
        // Restores the header list cached by doAfterAscTask, so the header shows saved data before
        // the count request returns.
        String meTopBinderText = PreferenceStore.getInstance().getString("me_ME_TOP_BINDER_TEXT");
        if (StringUtil.isNotEmpty(meTopBinderText)) {
            Type listStringType = new TypeToken<List<MeTopShowBean>>() {
            }.getType();
            List<MeTopShowBean> topShow = gsonParser.fromJson(meTopBinderText, listStringType);
            topBinder.setTopBean(topShow);
        }
        // All types are registered before the adapter is attached, so the first layout pass can
        // resolve every item class.
        adapter.register(MeTopBean.class, topBinder);
        recyclerView.setAdapter(adapter);
    }

    public void initItemAnimator() {
        // Zero durations plus no change animations make updates apply at once. The cast holds for
        // RecyclerView's default animator, which extends SimpleItemAnimator.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Redraws only when the dialog helper is enabled and the device is a fold screen; any
            // exception is printed and otherwise ignored.
            if (!CommonDialogHelper.getInstance().isEnabled()) {
                return;
            }
            if (!CommonUtils.isFoldScreen()) {
                return;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached reward is loaded before the first build so loadMenuItems can place its card;
        // a reward already set is kept.
        if (taskReward == null) {
            loadTaskReward();
        }
        // A reused root is detached from its old parent, because a view can have only one parent.
        // Setup is then skipped, so the steps below run once per fragment instance.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(com.obdario.R.layout.fragment_me_new, container, false);
            if (!translucentMode) {
                rootView.setFitsSystemWindows(false);
            }
            // Order matters: initView creates the adapter that loadMenuItems diffs into, and
            // cached sign-in info is applied before the network request may replace it.
            initView();
            loadMenuItems();
            registerRxBus();
            requestVisitorNewCount();
            // 请求签到信息
            loadCachedSignInfo();//加载缓存数据
            requestSignInfo();//加载网络数据
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the RxBus2 subscription made in registerRxBus; nothing to do if the view was
        // never created.
        if (eventObservable != null) {
            //取消监听
            RxBus2.getInstance().unregister(MeFragment.class.getName(), eventObservable);
        }
    }
    
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);
        String key = event.getKey();
        switch (key) {
            case "me_EVENT_CODE_004":
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case "me_EVENT_CODE_005":
                // Requests sign-in info again whatever the current mode or date.
                requestSignInfo();
                break;
            case "me_EVENT_CODE_011":
                // 更新贵族等级
                if (event.getValue() instanceof MyNobilityInfo) {
                    MyNobilityInfo info = (MyNobilityInfo)event.getValue();
                    MeMenuBean meMenuBean = findMenuBean("nobility");
                    if (meMenuBean != null) {
                        if (!StringUtil.isNullOrEmpty(info.getImg_info())) {
                            meMenuBean.setSubicon(info.getImg_info());
                        }
                        meMenuBean.setNobility_level(info.getNobility_level());
                        // 访客
                        MeMenuBean visitMeMenuBean = findMenuBean("visit");
                        if (visitMeMenuBean != null) {
                            visitMeMenuBean.setNobility_level(info.getNobility_level());
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case "me_EVENT_CODE_012":
                // 更新戒指图标
                if (event.getValue() instanceof String) {
                    MeMenuBean meMenuBean = findMenuBean("ring");
                    String ring_icon = (String)event.getValue();
                    if (ring_icon == null) {
                        // A null ring icon returns from the whole handler with nothing changed.
                        return;
                    }
                    if (meMenuBean != null) {
                        meMenuBean.setSubicon(ring_icon);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case "me_EVENT_CODE_013":
                if (null != topBinder && topBinder.getHolder() != null && topBinder.getHolder().getNavAdapter() != null) {
                    topBinder.getHolder().getNavAdapter().notifyDataSetChanged();
                }
                break;
            // Only the value "all" clears the red bag shown in the header; other strings are
            // ignored.
            case "EVENT_CODE_0067":
                // 清除顶部红包
                if (event.getValue() instanceof String) {
                    String value = (String) event.getValue();
                    switch (value) {
                        case "all":
                            topBean.setShow_redbag(null);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case "nearby_EVENT_CODE_002":
                refreshVerifyItem();
                break;
            case "EVENT_CODE_0111":
                // Rebuilds the whole list from the stored menu JSON.
                loadMenuItems();
                break;
            case "cp_EVENT_CODE_005":
                long lastCheckTime = AppConstants.LAST_CHECK_TIME;
                // For example, with an interval of 60000 ms and a last check 30000 ms ago, no
                // request is made.
                if ((System.currentTimeMillis() - lastCheckTime) > CommonUtils.getVisitorIntervalTime()) {
                    AppConstants.LAST_CHECK_TIME = System.currentTimeMillis();
                    new VisitorNewCountTask(this,"me").executeTask(new String[0]);
                }
                break;
            case "EVENT_CODE_0180":
                MeMenuBean goodsBean = findMenuBean("prop_shop");
                if (null != goodsBean) {
                    // Stores the prop-shop bean's current count as the read count, so the next
                    // applyNewPointWithMax pass hides the point unless the server count goes up. A
                    // zero count stores nothing.
                    saveNewPointCount("props_stone_red" + UserSession.getInstance().getUserId(), goodsBean.getNewPoint());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case "EVENT_CODE_0159":
                if (event.getValue() != null) {
                    if (null != topBinder && adapter != null) {
                        // A blank avatar returns at once, so the adapter is redrawn only when the
                        // avatar actually changes to "".
                        if (StringUtil.isBlank(topBinder.getAvatar())) {
                            return;
                        }
                        topBinder.setAvatar("");
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same throttle as cp_EVENT_CODE_005. When a new request is skipped, the list is
        // redrawn and the current reward is reported again.
        long lastCheckTime = AppConstants.LAST_CHECK_TIME;
        long time = System.currentTimeMillis() - lastCheckTime;
        refreshRingAndCarIcons();
        if (time > CommonUtils.getVisitorIntervalTime()) {
            AppConstants.LAST_CHECK_TIME = System.currentTimeMillis();
            new VisitorNewCountTask(this,"me").executeTask(new String[0]);
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                // Reporting starts only from the second resume, since hasResumed is set just
                // below.
                if (hasResumed) {
                    reportTaskReward(taskReward);
                }
            }
        }
        // From here on, loadMenuItems and later resumes report the task reward themselves.
        hasResumed = true;
        // 刷新上传头像状态
        refreshVerifyItem();
        RxBus2.getInstance().post("IICallService", new EventMsg(1, null));
        // 跨天调起签到接口
        String currDateString = DateUtil.getCurrentDateString("yyyy-MM-dd");
        // Sign-in info is requested again when the entrance is on and either no request is marked
        // as issued (mode not 1) or the day has changed since signDate was recorded.
        if ("1".equals(ApplicationBase.getAfterBean().getShow_signin_entrance()) &&
                (UserSession.getInstance().getMode() != 1 || !StringUtils2.nullToEmpty(currDateString).equals(signDate))) {
            requestSignInfo();
        }
    }

    public void resetAvatar() {
        // Clears the header avatar and redraws; clearAvatar below clears it without redrawing.
        updateAvatar("");
    }

    /** 资料改了（me_EVENT_CODE_001）：按当前用户资料重画头部和菜单 */
    public void refreshUserInfo() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        refreshVerifyItem();
    }

    /** 访客、粉丝等计数变了（me_EVENT_CODE_002）：重新取一次 */
    public void refreshCounts() {
        requestVisitorNewCount();
    }

    public void clearAvatar() {
        // The avatar is cleared only once both the binder and the adapter exist, and no redraw is
        // requested here.
        if (null != topBinder && adapter != null) {
            topBinder.setAvatar("");
        }
    }

    /**
     * Reads the per-user reward JSON written by updateTaskReward and keeps it only if
     * filterTaskReward accepts it. An empty preference leaves taskReward as it was.
     */
    public void loadTaskReward() {
        String text = PreferenceStore.getInstance().getString("common_KEY_AFTER_TASK_ITEM" + UserSession.getInstance().getUserId());
        if (StringUtil.isNotEmpty(text)) {
            taskReward = filterTaskReward(gsonParser.fromJson(text, TaskRewardBean.class));
        }
    }

    /**
     * False until the first onResume completes; it gates analytics reporting of the task reward.
     */
    private boolean hasResumed = false;

    /**
     * Runs on the io thread from doAfterAscTask. It walks every bean in menuGroups and sets its
     * red point or extra data by type; types not listed are left unchanged.
     */
    private void applyRedPoints(VisitorNewCountBean visitorBean) {
        if (menuGroups != null && menuGroups.size() > 0) {
            for (int i = 0; i < menuGroups.size(); i++) {
                ArrayList<MeMenuBean> menuBeans = menuGroups.get(i);
                for (int j = 0; j < menuBeans.size(); j++) {
                    MeMenuBean meMenuBean = menuBeans.get(j);
                    if (!TextUtils.isEmpty(meMenuBean.getType())) {
                        switch (meMenuBean.getType()) {
                            case "visit":
                                applyVisitorCount(visitorBean, meMenuBean);
                                break;
                            case "settings":
                                // Each fixed key holds a stored count, and the point shows only
                                // when the server count is higher than it.
                                applyNewPoint(meMenuBean, "red_point_settings", visitorBean.getSettings());
                                break;
                            case "verify":
                                applyNewPoint(meMenuBean, "red_point_verify", visitorBean.getVerify());
                                break;
                            case "share":
                                applyNewPoint(meMenuBean, "red_point_share", visitorBean.getShare());
                                if (visitorBean != null && visitorBean.getShare_sub() != null) {
                                    meMenuBean.setSubicon(StringUtils2.nullToEmpty(visitorBean.getShare_sub().getSubicon()));
                                    meMenuBean.setSubtext(StringUtils2.nullToEmpty(visitorBean.getShare_sub().getSubtext()));
                                }
                                break;
                            case "feedback":
                                applyNewPoint(meMenuBean, "red_point_feedback", visitorBean.getFeedback());
                                break;
                            case "nobility":
                                applyNewPoint(meMenuBean, "red_point_nobility", visitorBean.getNobility());
                                if (!StringUtil.isNullOrEmpty(visitorBean.getNobility_default_tag())) {
                                    meMenuBean.setTag(visitorBean.getNobility_default_tag());
                                }
                                // The stored nobility info is used once and then set to null, so
                                // later passes keep the icon and level already applied.
                                if (NobilityHolder.nobilityInfo != null) {
                                    if (!StringUtil.isNullOrEmpty(NobilityHolder.nobilityInfo.getImg_info())) {
                                        meMenuBean.setSubicon(NobilityHolder.nobilityInfo.getImg_info());
                                    }
                                    meMenuBean.setNobility_level(NobilityHolder.nobilityInfo.getNobility_level());
                                    // 访客
                                    MeMenuBean visitMeMenuBean = findMenuBean("visit");
                                    if (visitMeMenuBean != null) {
                                        visitMeMenuBean.setNobility_level(NobilityHolder.nobilityInfo.getNobility_level());
                                    }
                                    NobilityHolder.nobilityInfo = null;
                                }
                                break;
                            case "prop_shop":
                                // Prop shop keeps its point while the read count is below the
                                // highest count seen, then chooses which new-goods entry to show.
                                applyNewPointWithMax(meMenuBean, "props_stone_red" + UserSession.getInstance().getUserId(), visitorBean.getProp_shop());
                                applyGoodsBean(meMenuBean, visitorBean, "props_stone_red" + UserSession.getInstance().getUserId());
                                break;
                            case "task":
                                applyNewPoint(meMenuBean, "red_point_task", visitorBean.getTask());
                                // 更新任务的list
                                if (visitorBean.getTasklist() != null && visitorBean.getTasklist().size() > 0) {
                                    meMenuBean.setTasklist(visitorBean.getTasklist());
                                }
                                break;
                            case "super_name":
                                applyNewPoint(meMenuBean, "super_name_red", visitorBean.getSuper_name());
                                // The super-number icon is refreshed every pass from the user's
                                // current level, whatever the red-point result.
                                meMenuBean.setSubicon(SuperNumberIconHelper.getInstance().getSuperNumberListUrl(ApplicationBase.getUserInfo().getSuper_num_level()));
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Nav beans live in the header holder, so nothing changes until the header row has been bound.
     */
    private void applyNavRedPoints(VisitorNewCountBean visitorBean) {
        if (null != topBinder.getHolder() && topBinder.getHolder().getMeNavBeanLists() != null && topBinder.getHolder().getMeNavBeanLists().size() > 0) {
            for (int i = 0; i < topBinder.getHolder().getMeNavBeanLists().size(); i++) {
                MeNavBean meNavBean = (MeNavBean) topBinder.getHolder().getMeNavBeanLists().get(i);
                if (!TextUtils.isEmpty(meNavBean.getType())) {
                    switch (meNavBean.getType()) {
                        case "payment":
                            applyNewPoint(meNavBean, "visitor_new_payment", visitorBean.getPayment());
                            break;
                        case "income":
                            applyNewPoint(meNavBean, "visitor_new_income", visitorBean.getIncome());
                            break;
                        case "watchman":
                            applyNewPoint(meNavBean, "visitor_new_watchman", visitorBean.getWatchman());
                            break;

                    }
                }
            }
        }
    }

    /**
     * Compares the filtered new reward with the current one by their JSON. A match only re-reports
     * analytics; any change saves the new value per user and rebuilds the list and verify entry.
     */
    private void updateTaskReward(VisitorNewCountBean bean) {

        if (bean == null) {
            return;
        }

        TaskRewardBean task_reward = filterTaskReward(bean.getTask_reward());

        // Both empty means there is nothing to show or report.
        if (taskReward == null && task_reward == null) {
            return;
        } else if (gsonParser.toJson(taskReward).equals(gsonParser.toJson(task_reward))) {
            reportTaskReward(taskReward);
            return;
        } else {
            taskReward = task_reward;
            PreferenceStore.getInstance().putString("common_KEY_AFTER_TASK_ITEM" + UserSession.getInstance().getUserId(), gsonParser.toJson(taskReward));
            loadMenuItems();
            refreshVerifyItem();
        }
    }

    /**
     * Returns the first bean of the given type across the groups in order, or null for an empty
     * type or when there is no match.
     */
    private MeMenuBean findMenuBean(String type) {
        if (StringUtil.isNullOrEmpty(type)) {
            return null;
        }
        if (EmptyUtils.isNotEmpty(menuGroups)) {
            for (int i = 0; i < menuGroups.size(); i++) {
                ArrayList<MeMenuBean> menuBeans = menuGroups.get(i);
                for (int j = 0; j < menuBeans.size(); j++) {
                    MeMenuBean meMenuBean = menuBeans.get(j);
                    if (!TextUtils.isEmpty(meMenuBean.getType())
                            && StringUtil.nullToEmpty(type).equals(meMenuBean.getType())) {
                        return meMenuBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 更新签到信息
     * @param result
     */
    private void applySignInfo(SignInfoResultBean result) {
        // A null result leaves the menu unchanged and writes "" to the cache, so a later
        // loadCachedSignInfo finds nothing to apply.
        if (result != null) {
            signInInfo = result;
            if (EmptyUtils.isNotEmpty(menuItems)) {
                outer:
                for (int i = 0; i < menuItems.size(); i++) {
                    Object object = menuItems.get(i);
                    if (object instanceof MeMenuBean) {
                        MeMenuBean meMenuBean = (MeMenuBean) object;
                        if ("signin".equals(meMenuBean.getType())) {
                            // Attaches the data and unhides the entry that loadMenuItems hid while
                            // signInInfo was null.
                            meMenuBean.setSigninInfoBean(result);
                            meMenuBean.setItemHide(false);
                            adapter.notifyItemChanged(i);
                            break outer;
                        }
                    } else if (object instanceof MeMenuListBean) {
                        MeMenuListBean menuListBean = (MeMenuListBean) object;
                        if (menuListBean.getMeMenuBeanList() != null && menuListBean.getMeMenuBeanList().size() > 0) {
                            for (MeMenuBean meMenuBean : menuListBean.getMeMenuBeanList()) {
                                if ("signin".equals(meMenuBean.getType())) {
                                    meMenuBean.setSigninInfoBean(result);
                                    meMenuBean.setItemHide(false);
                                    adapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // This local shadows the signInInfo field and holds only the JSON that is cached.
        String signInInfo = result == null ? "" : StringUtils2.nullToEmpty(new GsonParser().toJson(result));
        AppCacheDao.getInstance(UserSession.getInstance().getUserId()).put("KEY_GET_SIGNIN_INFO", signInInfo);
    }

    public void updateAvatar(String avatar) {
        // Skipped until both the header binder and the adapter exist.
        if (null != topBinder && adapter != null) {
            topBinder.setAvatar(avatar);
            adapter.notifyDataSetChanged();
        }
    }

    private void updateRedPoints(VisitorNewCountBean visitorBean) {
        // The count is reset first because every apply method only adds to it; menu beans are
        // handled before header nav beans.
        newPointCount = 0;
        clearRedPointFlag();
        applyRedPoints(visitorBean);
        applyNavRedPoints(visitorBean);
    }

    private void applyNewPoint(MeNavBean meNavBean, String key, int newPoint) {
        // For example, a stored count of 2 and a server count of 5 show 5 and add one to the
        // total; a server count of 2 or less shows no point.
        if (PrefsStore.getInt(key, 0) < newPoint) {
            meNavBean.setNewPoint(newPoint);
            newPointCount++;
        } else {
            meNavBean.setNewPoint(0);
        }
    }

    private void applyNewPoint(MeMenuBean meMenuBean, String key, int newPoint) {
        if (PrefsStore.getInt(key, 0) < newPoint) {
            meMenuBean.setNewPoint(newPoint);
            newPointCount++;
        } else {
            meMenuBean.setNewPoint(0);
        }
    }

    // 记录出现过的最大红点数，已读数小于它时继续显示红点
    private void applyNewPointWithMax(MeMenuBean meMenuBean, String key, int newPoint) {
        // For example, read 3 and server 0 with a stored maximum of 5 still shows 5; after
        // EVENT_CODE_0180 stores 5 as read, 5 < 5 fails and the point goes away.
        if (PrefsStore.getInt(key, 0) < newPoint) {
            saveNewPointCount(key + "max", newPoint);
            meMenuBean.setNewPoint(newPoint);
            newPointCount++;
        } else {
            if (PrefsStore.getInt(key, 0) < PrefsStore.getInt(key + "max", 0)) {
                meMenuBean.setNewPoint(PrefsStore.getInt(key + "max", 0));
                newPointCount++;
            } else {
                meMenuBean.setNewPoint(0);
            }
        }
    }

    private void applyGoodsBean(MeMenuBean meMenuBean, VisitorNewCountBean visitorBean, String key) {
        // A goods id of "0" is always shown. A non-zero id is hidden once it matches the stored id
        // for this key, and any other id is shown.
        String goodsId = PreferenceStore.getInstance().getString(key + "goods");
        VisitorNewCountBean.NewGoodsBean newGoods = visitorBean.getNew_goods();
        if (newGoods == null) {
            meMenuBean.setGoodsBean(null);
        } else if ("0".equals(newGoods.getGoods_id())) {
            meMenuBean.setGoodsBean(visitorBean.getNew_goods());
        } else if (StringUtil.nullToEmpty(goodsId).equals(newGoods.getGoods_id())) {
            meMenuBean.setGoodsBean(null);
        } else {
            meMenuBean.setGoodsBean(visitorBean.getNew_goods());
        }
    }

    private void saveNewPointCount(String key, int count) {
        // A zero or negative count leaves the stored value unchanged, so this method never lowers
        // a count to zero.
        if (count <= 0) {
            return;
        }
        PrefsStore.putInt(key, count);
    }

    private TaskRewardBean filterTaskReward(TaskRewardBean input) {

        // Accepts the bean when any one of its six text fields is non-empty; a bean with all six
        // empty becomes null, so no empty card is added.
        if (input == null) {
            return null;
        }

        if (StringUtil.isNotEmpty(input.getTitle())) {
            return input;
        }

        if (StringUtil.isNotEmpty(input.getIcon())) {
            return input;
        }

        if (StringUtil.isNotEmpty(input.getHot_tag())) {
            return input;
        }

        if (StringUtil.isNotEmpty(input.getDesc())) {
            return input;
        }

        if (StringUtil.isNotEmpty(input.getButton_tag())) {
            return input;
        }

        if (StringUtil.isNotEmpty(input.getButton())) {
            return input;
        }

        return null;
    }

    private void applyVisitorCount(VisitorNewCountBean visitorBean, MeMenuBean meMenuBean) {
        // 累加新访客数并保存最新访客头像
        if (!TextUtils.isEmpty(visitorBean.getVisitme().get_new())) {
            // Integer.parseInt throws NumberFormatException for non-numeric text. Zero or negative
            // values skip the update.
            int newPoint = Integer.parseInt(visitorBean.getVisitme().get_new());
            if (newPoint > 0) {
                // New visitors add to the stored per-user total; for example stored 3 plus new "2"
                // stores 5. Nothing here resets it.
                newPoint = PrefsStore.getInt("visitor_new_count" + UserSession.getInstance().getUserId(), 0) + newPoint;
                PrefsStore.putInt("visitor_new_count" + UserSession.getInstance().getUserId(), newPoint);
                PreferenceStore.getInstance().putString("visitor_header" + UserSession.getInstance().getUserId(), visitorBean.getVisitme().getImage());
            }
        }
        // The bean always takes the stored header image and total, so it shows the last values
        // even when this response had no new visitors.
        meMenuBean.setVisitorHeader(PreferenceStore.getInstance().getStringOrDefault("visitor_header" + UserSession.getInstance().getUserId(), ""));
        int level = PrefsStore.getInt("visitor_new_count" + UserSession.getInstance().getUserId(), 0);
        meMenuBean.setNewCount(level);
        if (level > 0) {
            newPointCount++;
        }
    }

    private void reportTaskReward(TaskRewardBean taskReward) {

        if (taskReward == null) {
            return;
        }

        String type = "";

        // The analytics type comes from the "type" parameter of the hot-tag link, with the button
        // tag as fallback; no type means no event.
        if (StringUtil.isNotEmpty(taskReward.getHot_tag())) {
            type = NavigationHelper.getParameter(taskReward.getHot_tag(), "type");
        }

        if (StringUtil.isNotEmpty(taskReward.getButton_tag()) && StringUtil.isBlank(type)) {
            type = NavigationHelper.getParameter(taskReward.getButton_tag(), "type");
        }

        if (StringUtil.isBlank(type)) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("common_key", type);
        AnalyticsHelper.onEventWithParams(AnalyticsHelper.meBannerType, map);
    }

    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    public void onLazyLoadInvisible() {

    }

    /**
     * Required by AscTaskCallback; nothing needs to happen before the visitor-count request.
     */
    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void onClick(View v) {
    }

}
