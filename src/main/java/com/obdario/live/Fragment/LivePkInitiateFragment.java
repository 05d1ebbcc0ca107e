/*
 * Shows a list of PK invite targets, grouped under sticky section labels, with a header row
 * holding a search entry and a random-PK card. The host must call setPkResult, setSource and
 * setParentFragment before onCreateView. onCreateView then builds the views, turns pkResult into
 * adapter rows and registers a broadcast receiver. Taps go either to parentFragment for navigation
 * or to presenter for network actions, and presenter callbacks update rows and the random card.
 * Per-row invite countdowns are kept in countdownPositions and stepped by LiveTickManager through
 * isFinished.
 */
package com.obdario.live.Fragment;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.adapter.PkInitiateListAdapter;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.live.callback.LivePkPresenter;
import com.obdario.live.entity.InvitePkResult;
import com.obdario.live.entity.LiveToastBean;
import com.obdario.live.entity.PkInitiateBean;
import com.obdario.live.entity.PkInitiateResult;
import com.obdario.live.entity.RandomPkBean;
import com.obdario.live.entity.StartRandomPkResult;
import com.obdario.live.state.LivePkState;
import com.obdario.live.state.LiveTickManager;
import com.obdario.live.view.recycler.StickyDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * pk发起对象列表
 */
public class LivePkInitiateFragment extends BaseFragment implements View.OnClickListener, LivePkContracts.LivePkRandomPresenter, LiveTickManager.LiveTickListener {
    /**
     * Four frames, each three characters wide, chosen by the animator value modulo 4; value 4
     * wraps back to the blank frame.
     */
    private String[] dotFrames = {"   ", ".  ", ".. ", "..."};
    private ValueAnimator matchingAnimator;
    /**
     * Width in pixels (60dp) given to randomTitle while the matching text animates; it is reset to
     * WRAP_CONTENT when matching stops.
     */
    private int titleWidth;
    private String source;
    /**
     * 需要更新的pk倒计时的pos
     */
    private List<Integer> countdownPositions = new ArrayList<>();

    private PkInitiateListAdapter          adapter;
    private RecyclerView                   anchorList;
    private ConstraintLayout               randomLayout;
    private LinearLayout                   searchHintLayout;
    private ImageView                      pkIcon;
    private TextView                       randomTitle, pkHint, randomPkButton, searchText, searchButton, randomTime;
    /**
     * Read only by initData during onCreateView, so a value set after the view is built is not
     * shown.
     */
    private PkInitiateResult               pkResult;
    /**
     * Receives the click-driven requests: invite, start random PK and cancel random PK.
     */
    private LivePkContracts.LivePkView2    presenter;
    private LivePkParentFragment           parentFragment;
    /**
     * Status "1" is treated as matching in progress: animated title, matching button text and true
     * view tags.
     */
    private RandomPkBean                   randomPk;

    //分组项的数目，用于给StickyDecoration使用
    int stickyHeaderCount = 0;

    @Override
    public void onRetry() {

    }

    @Override
    public void setUserVisible(boolean visible) {

    }

    /**
     * Flattens pkResult into a single row list, configures the sticky decoration, and shows or
     * hides the search hint and random card.
     */
    private void initData(View view) {
        // Runs before the early returns, so it happens even when the view or the data is missing.
        new LivePkPresenter(this);
        if (view == null || getContext() == null) {
            return;
        }
        if (pkResult == null || pkResult.getData() == null) {
            return;
        }
        PkInitiateResult.DataBean dataBean = pkResult.getData();
        List<PkInitiateBean> beanList = new ArrayList<>();
        //pk列表
        if (EmptyUtils.isNotEmpty(dataBean.getPk_list())) {
            // For each group, a header row (type 0) is added only when the group has a name and
            // fix_top is not "1". Every item becomes a type 1 row carrying the group name and top
            // flag. stickyHeaderCount counts the header row plus the items of each such group.
            // Example: a fix_top group with 2 items and a named group with 3 items give 6 rows and
            // a count of 4.
            for (PkInitiateResult.PkListBean bean : dataBean.getPk_list()) {
                boolean isStick = false;
                //固定项不添加分组标题
                if (StringUtils2.isNotEmpty(bean.getName()) && !"1".equals(bean.getFix_top())) {
                    PkInitiateBean pkInitiateBean = new PkInitiateBean();
                    pkInitiateBean.setItemType(0);
                    pkInitiateBean.setTop("1".equals(bean.getFix_top()));
                    pkInitiateBean.setTypeName(bean.getName());
                    beanList.add(pkInitiateBean);
                    stickyHeaderCount++;
                    isStick = true;
                }
                if (EmptyUtils.isNotEmpty(bean.getList())) {
                    for (PkInitiateBean itemBean : bean.getList()) {
                        itemBean.setItemType(1);
                        itemBean.setTop("1".equals(bean.getFix_top()));
                        itemBean.setTypeName(bean.getName());
                        beanList.add(itemBean);
                        if (isStick) {
                            stickyHeaderCount++;
                        }
                    }
                }
            }
        }
        // False only when every row belongs to a named, non-fixed group. In that case the
        // decoration is built with sticky disabled.
        boolean isNotOnlyStick = (stickyHeaderCount != beanList.size());
        // The decoration's position is shifted by stickyHeaderCount before lookup, and an empty
        // label is returned when getItem yields null.
        StickyDecoration decoration = StickyDecoration.Builder.create(position -> {
            PkInitiateBean bean = adapter.getItem(position + stickyHeaderCount);
            return bean == null ? "" : bean.getTypeName();
        })
                .setHeaderHeight(DensityUtils.dp2px(anchorList.getContext(), 30)) // 顶部标签高度
                .setBackgroundColor(Color.parseColor("#808080")) // 顶部标签背景颜色
                .setTextSize(DensityUtils.dp2px(anchorList.getContext(), 13)) // 顶部标签字体大小
                .setTextColor(Color.parseColor("#ffffff")) // 顶部标签字体颜色
                .setTextOffset(DensityUtils.dp2px(anchorList.getContext(), 15)) // 顶部标签字体距左边距离
                .setHeaderCount(stickyHeaderCount + 1)
                .setSticky(isNotOnlyStick)
                .build();
        // A new decoration is added on every initData call.
        anchorList.addItemDecoration(decoration);
        adapter.setNewData(beanList);
        if (dataBean.getSearch() != null) {
            PkInitiateResult.SearchBean searchBean = dataBean.getSearch();
            // The search hint is shown only when is_show is exactly "1"; a null search block hides
            // it too.
            if ("1".equals(searchBean.getIs_show())) {
                searchHintLayout.setVisibility(View.VISIBLE);
                searchText.setText(searchBean.getDefault_text());
            } else {
                searchHintLayout.setVisibility(View.GONE);
            }
        } else {
            searchHintLayout.setVisibility(View.GONE);
        }
        if (dataBean.getRandom_pk() != null) {
            randomLayout.setVisibility(View.VISIBLE);
            randomPk = dataBean.getRandom_pk();
            // Loads the card from the server's random_pk data. The card stays hidden when that
            // data is absent.
            refreshRandomPk();
        } else {
            randomLayout.setVisibility(View.GONE);
        }
        titleWidth = DensityUtils.dp2px(getContext(), 60);
    }

    /**
     * Must run before initData, which uses adapter, anchorList and the header views found here.
     * The search and random-PK views live in the inflated header, not in the fragment layout.
     */
    private void initView(View view) {
        anchorList = (RecyclerView) view.findViewById(R.id.anchor_list_rv);
        view.findViewById(R.id.pk_record_iv).setOnClickListener(this);
        view.findViewById(R.id.pk_setting_iv).setOnClickListener(this);
        view.findViewById(R.id.content_layout).setOnClickListener(this);

        adapter = new PkInitiateListAdapter(new ArrayList<>());
        adapter.bindToRecyclerView(anchorList);
        View headView = View.inflate(anchorList.getContext(), R.layout.layout_pk_initiate_hearder, null);
        adapter.addHeaderView(headView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops rapid repeat taps so one tap cannot send two invites.
                if (ActivityUtils.isFastClick()) {
                    return;
                }
                if (view.getId() == R.id.initiate_tv) {
                    // The position indexes getData() directly. It is also passed with the request
                    // and comes back to onRandomInviteResult to find the row.
                    PkInitiateBean pkBean = (PkInitiateBean) adapter.getData().get(position);
                    // Only button tags in the invite_pk scheme act; any other tag, or a null one,
                    // does nothing.
                    if (StringUtils2.nullToEmpty(pkBean.getButton_tag()).startsWith("obdario://invite_pk")) {
                        // When PK time is enabled, the parent's time dialog is shown instead of
                        // sending the invite here.
                        if (LivePkState.getInstance().isPkTimeEnabled()) {
                            if (parentFragment != null) {
                                parentFragment.showPkTimeDialog(LivePkState.getInstance().getPkSettingValues(), LivePkState.getInstance().getPkSessionId());
                            }
                        } else {
                            String pkId = NavigationHelper.extractQuery(pkBean.getButton_tag());
                            presenter.onPkProgress(pkId, position);
                        }
                    }
                }

            }
        });

        searchHintLayout = (LinearLayout) headView.findViewById(R.id.search_hint_layout);
        searchText = (TextView) headView.findViewById(R.id.search_tv);
        headView.findViewById(R.id.search_layout).setOnClickListener(this);

        randomLayout = (ConstraintLayout) headView.findViewById(R.id.random_layout);
        randomLayout.setOnClickListener(this);
        pkIcon = (ImageView) headView.findViewById(R.id.pk_icon_iv);
        randomTitle = (TextView) headView.findViewById(R.id.random_title_tv);
        pkHint = (TextView) headView.findViewById(R.id.pk_hint_tv);
        randomPkButton = (TextView) headView.findViewById(R.id.random_pk_tv);
        searchButton = (TextView) headView.findViewById(R.id.search_bt_tv);
        randomTime = (TextView) headView.findViewById(R.id.random_time_tv);
        searchButton.setOnClickListener(this);
        randomPkButton.setOnClickListener(this);
    }


    /**
     * 刷新随机PK的提示文本
     */
    private void refreshRandomPk() {
        if (randomPk == null) {
            return;
        }
        boolean updateIcon = true;
        if (pkIcon.getTag() instanceof String) {
            String iconUrl = (String) pkIcon.getTag();
            if (StringUtils2.nullToEmpty(iconUrl).equals(randomPk.getIcon())) {
                updateIcon = false;
            }
        }
        if (updateIcon) {
            pkIcon.setTag(randomPk.getIcon());
            ImageLoadHelper.getInstance().loadImage(getContext(), (Object) randomPk.getIcon(), pkIcon, 0);
        }
        randomTitle.setText(randomPk.getTitle());
        pkHint.setText(randomPk.getSub_title());
        randomTime.setText(randomPk.getTime_desc());
        if ("1".equals(randomPk.getStatus())) {
            // The true/false tags on the button and the card are what onClick reads to choose
            // cancel or start.
            randomPkButton.setTag(true);
            randomLayout.setTag(true);
            randomPkButton.setText(randomPk.getMatching_button_text());
            ViewGroup.LayoutParams params = randomTitle.getLayoutParams();
            params.width = titleWidth;
            randomTitle.setLayoutParams(params);
            startMatchingAnimation();
        } else {
            randomPkButton.setTag(false);
            randomLayout.setTag(false);
            randomPkButton.setText(randomPk.getButton_text());
            ViewGroup.LayoutParams params = randomTitle.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            randomTitle.setLayoutParams(params);
            // Stops the dots; the title keeps whatever text the last frame wrote until the next
            // refresh.
            if (matchingAnimator != null) matchingAnimator.cancel();
        }
    }

    /**
     * 开始执行 匹配中... 文本动画
     */
    private void startMatchingAnimation() {
        if (matchingAnimator == null) {
            matchingAnimator = ValueAnimator.ofInt(0, 4).setDuration(1000);
            matchingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            matchingAnimator.addUpdateListener(animation -> {
                int value = (Integer) animation.getAnimatedValue();
                String title = (randomPk != null ? randomPk.getMatching_title() : "") +
                        dotFrames[value % dotFrames.length];
                randomTitle.setText(title);
            });
        }
        matchingAnimator.start();
    }

    /**
     * Only registers while attached to an activity. The receiver is not exported, so only
     * broadcasts from this app reach it.
     */
    public void registerPkReceiver() {
        if (getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BroadcastActions.liveRandomPk);
            intentFilter.addAction(BroadcastActions.liveToastBean);
            ContextCompat.registerReceiver(getActivity(), pkReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }


    private BroadcastReceiver pkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || getActivity() == null) {
                return;
            }

            // When matching, the card is switched to status "0" locally, which restores the button
            // text and stops the dots. onRandomPkUpdated sends this same action.
            if (BroadcastActions.liveRandomPk.equals(intent.getAction())) {
                if (randomPk != null && "1".equals(randomPk.getStatus())) {
                    randomPk.setStatus("0");
                    refreshRandomPk();
                }
            }
            //处理拒绝pk
            else if (BroadcastActions.liveToastBean.equals(intent.getAction())) {
                LiveToastBean liveToastBean = (LiveToastBean) intent.getSerializableExtra("LiveToastBean");
                // Ignored when the list is empty or the extra is missing.
                if (!EmptyUtils.isNotEmpty(adapter.getData()) || liveToastBean == null) {
                    return;
                }
                if ("refuse_invite_pk".equals(liveToastBean.getAction())) {
                    // Finds the first row whose userid matches the sender, with a null sender
                    // compared as an empty string. Its countdown is set to -1, and if that row was
                    // counting down, it is dropped from the tick list and redrawn with its button
                    // text.
                    String toUserId = liveToastBean.getFrom_userid();
                    int position = -1;
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        PkInitiateBean item = adapter.getItem(i);
                        if (item != null && StringUtils2.nullToEmpty(toUserId).equals(item.getUserid())) {
                            item.setCountdown_time(-1);
                            position = i;
                            break;
                        }
                    }
                    if (position != -1 && countdownPositions.contains(position)) {
                        countdownPositions.remove((Integer) position);
                        refreshItemCountdown(position, adapter.getItem(position));
                    }

                }

            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pk_record_iv:
                if (parentFragment != null) {
                    parentFragment.showRecordFragment();
                }
                break;
            case R.id.pk_setting_iv:
                if (parentFragment != null) {
                    parentFragment.showSettingFragment();
                }
                break;
            case R.id.search_layout:
            case R.id.search_bt_tv:
                if (parentFragment != null) {
                    parentFragment.showSearchFragment();
                }
                break;
            // Tapping the card while matching (tag true) does nothing. Otherwise it starts a
            // random PK request with source.
            case R.id.random_layout:
                boolean isStart = false;
                if (v.getTag() instanceof Boolean) {
                    isStart = (boolean) v.getTag();
                }
                if (!isStart) {
                    presenter.onPkNoticeShown(source);
                }
                break;
            // The same button cancels while matching and starts a request otherwise.
            case R.id.random_pk_tv:
                boolean start = false;
                if (v.getTag() instanceof Boolean) {
                    start = (boolean) v.getTag();
                }
                if (start) {
                    presenter.onPkCanceled();
                } else {
                    presenter.onPkNoticeShown(source);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_pk_initiate, container, false);
        initView(mView);
        initData(mView);
        // The receiver is registered after the views exist, since its handler reads randomPk views
        // and the adapter.
        registerPkReceiver();
        // Clears any positions left from an earlier view so they cannot point into the new list.
        countdownPositions.clear();
        return mView;
    }

    /**
     * Stops everything the fragment started: presenter link, animator, tick listener and receiver.
     * The animator is nulled so a later start builds a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        if (matchingAnimator != null) {
            matchingAnimator.cancel();
            matchingAnimator = null;
        }
        countdownPositions.clear();
        LiveTickManager.getInstance().removeListener(this);
        // Unregisters only while still attached, then nulls the field so it is not unregistered
        // twice.
        if (null != pkReceiver && null != getActivity()) {
            getActivity().unregisterReceiver(pkReceiver);
            pkReceiver = null;
        }
    }

    public void setPkResult(PkInitiateResult pkResult) {
        this.pkResult = pkResult;
    }

    /**
     * Passed to presenter.onPkNoticeShown when a random PK is started.
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Target of record, setting, search and time-dialog navigation; every use is null-checked.
     */
    public void setParentFragment(LivePkParentFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void setPresenter(LivePkContracts.LivePkView2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(ApiError error) {
        // Shows a toast only for a non-empty message.
        if (error != null && StringUtils2.isNotEmpty(error.getErrorMsg())) {
            ToastUtil.showToast(error.getErrorMsg());
        }
    }

    @Override
    public void onRandomPkUpdated(StartRandomPkResult data) {
        if (data == null) {
            return;
        }
        // Sets pkEndPending before broadcasting, so receivers of liveRandomPk see the updated
        // flag. The broadcast also reaches this fragment's own receiver.
        LivePkState.getInstance().pkEndPending = true;
        if (StringUtils2.isNotEmpty(data.getContent())) {
            ToastUtil.showToast(data.getContent());
        }
        Intent intent = new Intent(BroadcastActions.liveRandomPk);
        intent.putExtra("LiveRandPkBean", data.getLive_room_random_pk_button());
        ApplicationBase.appContext.sendBroadcast(intent);
        if (parentFragment != null) {
            parentFragment.refreshContent();
        }
    }

    @Override
    public void onRandomPkStarted(StartRandomPkResult data) {
        if (data == null) {
            return;
        }
        // Any non-null start result resets the shared PK state.
        LivePkState.getInstance().resetPkState();
    }

    @Override
    public void onRandomInviteResult(InvitePkResult data, int position) {
        if (data == null) {
            return;
        }
        // A positive time_text starts a countdown on the row; anything else only updates the
        // button text. Example: "10" shows "10s" and disables the button until the ticks reach -1.
        int countDownTime = StringUtil.parseInt(data.getTime_text());
        PkInitiateBean bean = adapter.getItem(position);
        if (bean != null) {
            if (countDownTime > 0) {
                bean.setCountdown_time(countDownTime);
                if (!countdownPositions.contains(position)) {
                    countdownPositions.add(position);
                }
                // Registers for ticks so isFinished starts counting this row down.
                LiveTickManager.getInstance().register(this);
                refreshItemCountdown(position, bean);
                // Set after the redraw because the seconds are shown first; this text appears once
                // the countdown ends.
                bean.setButton_text(data.getText());
            } else {
                // The whole list is redrawn only when the text actually changed.
                if (!StringUtils2.nullToEmpty(data.getText()).equals(bean.getButton_text())) {
                    bean.setButton_text(data.getText());
                    adapter.notifyDataSetChanged();
                }
            }

        }
        if (StringUtils2.isNotEmpty(data.getContent())) {
            ToastUtil.showToast(data.getContent());
        }
        // While random matching is running, a finished invite also resets the shared PK state.
        if (randomPk != null && "1".equals(randomPk.getStatus())) {
            LivePkState.getInstance().resetPkState();
        }
    }


    /**
     * 按钮倒计时
     */
    @Override
    public boolean isFinished() {
        // Runs once per tick. A row counts down while its value is above -1 and is removed on the
        // tick after it reaches -1. Out-of-range or null rows are removed at once. Example: from 2
        // the ticks show 1s, 0s, then the button text, and the fourth tick removes it. Returns
        // true once no positions remain.
        if (countdownPositions.size() == 0) {
            return true;
        }
        Iterator<Integer> iterator = countdownPositions.iterator();
        while (iterator.hasNext()) {
            int position = iterator.next();
            int count = adapter.getData().size();
            if (count <= position) {
                iterator.remove();
                continue;
            }
            PkInitiateBean bean = adapter.getItem(position);
            if (bean == null) {
                iterator.remove();
                continue;
            }
            if (bean.getCountdown_time() > -1) {
                bean.setCountdown_time(bean.getCountdown_time() - 1);
            } else {
                iterator.remove();
            }
            refreshItemCountdown(position, bean);
        }

        return countdownPositions.size() == 0;
    }

    /**
     * 倒计时，刷新监听位置的CountDown显示
     */
    private void refreshItemCountdown(int position, PkInitiateBean bean) {
        if (bean == null) {
            return;
        }
        // getViewByPosition takes adapter positions, which include the header, so the data index
        // is offset by the header count.
        TextView initTime = (TextView) adapter.getViewByPosition(adapter.getHeaderLayoutCount() + position, R.id.initiate_tv);
        if (initTime != null) {
            // Updates only a visible view whose Integer tag equals this adapter position, so a
            // view tagged for another row is left alone. Off-screen rows keep their new value in
            // the bean and are simply not redrawn here.
            if (initTime.getTag() instanceof Integer) {
                int tag = (int) initTime.getTag();
                if (tag != position + adapter.getHeaderLayoutCount()) {
                    return;
                }
            } else {
                return;
            }
        } else {
            return;
        }
        if (bean.getCountdown_time() > -1) {
            initTime.setText(bean.getCountdown_time() + "s");
            initTime.setEnabled(false);
        } else {
            initTime.setText(bean.getButton_text());
            initTime.setEnabled(true);
        }
    }
}
