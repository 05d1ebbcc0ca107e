/*
 * Shows one type's paged wall list under a pinned top item that counts down a lock. onCreate reads
 * the type and builds the presenter, and onCreateView inflates the layout once and then loads
 * data. loadInitialData shows the cached first page, then asks the presenter for page 0 and the
 * top item. Results come back through onTvListLoaded and onTopTvLoaded, which change the shared
 * items list, the offset and timestamp, and the top-item state. A repeating timer event advances
 * the clock by half a second, runs the countdown, and triggers reloads.
 */
package com.obdario.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.refresh.ObdaRioRefreshTVHeader;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.ConvertUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.view.TVWallTopView;
import com.obdario.view.activity.TVWallListActivity;
import com.obdario.view.adapter.binder.TVWallItemBinder;
import com.obdario.view.adapter.binder.TVWallLockItemBinder;
import com.obdario.view.adapter.binder.TVWallSvgaItemBinder;
import com.obdario.view.contract.TVWallContract;
import com.obdario.view.contract.TVWallPresenter;
import com.obdario.view.model.bean.TVWallBean;
import com.obdario.view.model.bean.TVWallTopBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives KeyedValue events through onMessageEvent and presenter callbacks through the TVWallView
 * contract; clicks are handled only for the empty-state button.
 */
@EventRegister
public class  TVWallListFragment extends BaseCommonFragment implements TVWallContract.TVWallView, View.OnClickListener {
    /**
     * List category. It goes into the cache key and into every request; if the arguments lack
     * KEY_TYPE, Bundle.getString returns null and so does this.
     */
    private String                       type     = "";
    /**
     * Top item title, set in updateTopView and shown beside the countdown.
     */
    private String                       title    = "";
    /**
     * The adapter's own backing list. It is changed in place, and every change is followed by an
     * adapter notify call.
     */
    private List<TVWallBean.TVWallDetailsBean> items = new ArrayList<>();
    /**
     * Paging offset sent as a string. It grows by 20 after each page and is reset to 0 on refresh
     * and on initial load.
     */
    private int offset;
    private RecyclerView mRecyclerView;
    private TVWallTopView mTopView;
    private SmartRefreshLayout    mRefreshLayout;
    private View                  mEmptyView;
    private View                  dataLayout;
    private RensaVioEmojiTextView mEmpty_text;
    private TextView              mEmpty_button;
    private TVWallContract.Presenter presenter;
    private TVWallBean.EmptyBean           emptyBean;
    private MultiTypeAdapter adapter;
    private TextView         holder_text;
    private LinearLayoutManager layoutManager;
    /**
     * Stops overlapping top-item requests. It is set in loadDataIfIdle and cleared only in
     * onTopTvLoaded or onTopTvFailed.
     */
    private boolean loading = false;
    /**
     * Set while more than 1 second of lock remains, so that one reload fires when the countdown
     * reaches 1.
     */
    private boolean isRefresh = false;
    private GsonParser jsonParser = new GsonParser();

    /**
     * Clock in seconds. It is taken from the top response's time and advanced by 0.5 on each timer
     * event.
     */
    private double currentTime;
    /**
     * Lock end in the same seconds scale, from the data's lock_time, possibly pushed later by
     * lockPadding.
     */
    private double lockTime;
    private TVWallTopBean topBean;
    /**
     * A top response that arrived while locked. It waits here until the countdown ends and then
     * replaces topBean.
     */
    private TVWallTopBean tempTopBean;
    /**
     * Smallest countdown, in seconds, that updateTopView aims for after loading a top item.
     */
    private int lockPadding = 5;
    /**
     * Page timestamp from the last list response. It is sent with the next page and cleared before
     * each first-page request.
     */
    private String timestamp = "";

    /**
     * Time in milliseconds of the last top-item request, compared with the interval carried by
     * timer events.
     */
    private long lastRefreshTime = System.currentTimeMillis();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused. A reused root must first leave its old
        // parent, because a view with a parent cannot be added again. findView must run before
        // initList, and initList before loadInitialData, since the adapter must exist before
        // appendItems notifies it.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_tv_list, container, false);
            findView(mRootView);
            initList();
            loadInitialData();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("KEY_TYPE");
        }
        // Builds the presenter with this view. The presenter field itself is assigned only in
        // setPresenter.
        new TVWallPresenter(this);
    }

    @Override
    public void setPresenter(TVWallContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onTvListFailed(ApiError apiError) {
        // mRefreshLayout stays null until findView runs, so a failure before the view exists
        // changes nothing.
        if (mRefreshLayout != null) {
            mRefreshLayout.c();
            mRefreshLayout.f();
            mRefreshLayout.o(true);
        }
    }

    @Override
    public void onTopTvFailed(ApiError apiError) {
        // Clearing the flag lets the next loadDataIfIdle issue a new top request.
        loading = false;
    }

    @Override
    public void onTvListLoaded(TVWallBean responseBean) {
        if (responseBean != null && responseBean.getData() != null) {
            mRefreshLayout.c();
            mRefreshLayout.f();
            mRefreshLayout.o(true);
            emptyBean = responseBean.getData().getDefault_desc();
            timestamp = responseBean.getData().getTimestamp();
            // Offset 0 marks a first page. The list is cleared, which also drops any cached items
            // shown earlier, and the whole response is cached under type plus user id. Example:
            // after a refresh, page 0 replaces the list, is cached, and offset becomes 20 for the
            // next load-more.
            if (offset == 0) {
                items.clear();
                CacheManager.getInstance().putString("KEY_TV_LISY_TYPE_DATA_" + type + UserSession.getInstance().getUserId(), jsonParser.toJson(responseBean));
            }
            appendItems(responseBean);
            updateViews();
            // An empty page makes the same o(false) call used at setup. The offset still advances
            // below.
            if (ObjectUtils.isEmpty(responseBean.getData().getList())) {
                mRefreshLayout.o(false);
            }
            // Advances by the requested page size of 20, however many rows came back.
            offset += 20;
        }
    }

    @Override
    public void onTopTvLoaded(TVWallTopBean responseBean, String fid) {
        // Cleared before the checks, so a null response also frees the next request.
        loading = false;
        if (responseBean != null && responseBean.getData() != null) {
            // While locked, the shown top item is kept and the new one is parked. Otherwise it
            // replaces topBean at once and any parked one is dropped.
            if (isLocked()) {
                tempTopBean = responseBean;
            } else {
                topBean = responseBean;
                tempTopBean = null;
                updateTopView(responseBean);
            }
        }
        // tv_list is prepended only when fid equals the current first item's fid. If the list is
        // empty or its head has changed, the entries are dropped.
        if (responseBean != null
                && ObjectUtils.isNotEmpty(responseBean.getTv_list())
                && ObjectUtils.isNotEmpty(items)
                && StringUtils2.isNotEmpty(fid)
                && fid.equals(items.get(0).getFid())) {
            prependItems(responseBean.getTv_list());
        }
        updateViews();
    }

    /**
     * Example: lockTime 100 and currentTime 99.5 give 0.5 > 0, so it is locked; at 100 it is not.
     */
    private boolean isLocked() {
        return lockTime - currentTime > 0;
    }

    private void findView(View v) {
        dataLayout = v.findViewById(R.id.rl_data);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_data);
        mTopView      = (TVWallTopView) v.findViewById(R.id.top_tv_wall);
        mRefreshLayout = (SmartRefreshLayout) v.findViewById(R.id.sm_smart);
        mEmptyView = v.findViewById(R.id.ll_empty);
        mEmpty_text = (RensaVioEmojiTextView) v.findViewById(com.zq.ms.R.id.tv_empty);
        mEmpty_button = (TextView) v.findViewById(R.id.tv_bnt_empty);
        holder_text = v.findViewById(R.id.tv_holder);

        // This is the only click listener the fragment sets; onClick handles it.
        mEmpty_button.setOnClickListener(this);
    }

    /**
     * Reads the response cached by onTvListLoaded under the same type-plus-user key. With nothing
     * cached, only the views are updated. Items are appended without clearing, and offset stays 0,
     * so the first network page replaces them.
     */
    private void loadCache() {
        String json = CacheManager.getInstance().getString("KEY_TV_LISY_TYPE_DATA_" + type + UserSession.getInstance().getUserId());
        if (StringUtils2.isEmpty(json)) {
            updateViews();
            return;
        }
        TVWallBean bean = jsonParser.fromJson(json, TVWallBean.class);
        if (bean != null && bean.getData() != null) {
            emptyBean = bean.getData().getDefault_desc();
            appendItems(bean);
        }
        updateViews();
    }

    /**
     * Load-more requests the next page with the current offset and timestamp. Refresh resets both
     * first, so onTvListLoaded treats the result as page 0.
     */
    private void initRefresh() {
        mRefreshLayout.o(false);
        mRefreshLayout.setRefreshHeader(new ObdaRioRefreshTVHeader(getActivity()));
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                presenter.getTvList("", "20", "" + offset, type,timestamp);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                offset = 0;
                timestamp = "";
                presenter.getTvList("", "20", "" + offset, type,timestamp);
            }
        });
    }

    private void initList() {
        adapter = new MultiTypeAdapter(items);
        TVWallItemBinder wallItemBinder = new TVWallItemBinder();
        TVWallSvgaItemBinder svgaItemBinder = new TVWallSvgaItemBinder();
        TVWallLockItemBinder tvWallLockItemBinder = new TVWallLockItemBinder();
        if (getActivity() instanceof TVWallListActivity) {
            wallItemBinder.setFaceGifHelper(((TVWallListActivity) getActivity()).getFaceGifHelper());
            svgaItemBinder.setFaceGifHelper(((TVWallListActivity) getActivity()).getFaceGifHelper());
            tvWallLockItemBinder.setFaceGifHelper(((TVWallListActivity) getActivity()).getFaceGifHelper());
            mTopView.setFaceGifHelper(((TVWallListActivity) getActivity()).getFaceGifHelper());
        }
        // Maps style "2" to index 1, which is the svga binder. Style "3" maps to index 2, the lock
        // binder, and any other style, null included, maps to 0, the plain binder. The indexes
        // follow the order of the binders passed to to().
        adapter.register(TVWallBean.TVWallDetailsBean.class)
                .to(wallItemBinder, svgaItemBinder,tvWallLockItemBinder)
                .withLinker((position, item) -> {
                    // This local type hides the fragment's type field inside the linker.
                    int type = 0;
                    if ("2".equals(item.getStyle())) {
                        type = 1;
                    } else if ("3".equals(item.getStyle())) {
                        type = 2;
                    } else {
                        type = 0;
                    }
                    return type;
                });


        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * When emptyBean is present, its text and tag text fill the empty state; inside
     * TVWallListActivity the text goes through the activity's face gif helper. Without emptyBean,
     * both views are hidden.
     */
    private void updateEmptyView() {
        if (emptyBean != null) {
            if (getActivity() instanceof TVWallListActivity) {
                ((TVWallListActivity) getActivity()).getFaceGifHelper().setFaceText(emptyBean.getText(), mEmpty_text, emptyBean.getText(), null, null, true);
            } else {
                mEmpty_text.setRensaVioText(emptyBean.getText());
            }
            mEmpty_button.setText(emptyBean.getTag_text());
            mEmpty_text.setVisibility(View.VISIBLE);
            mEmpty_button.setVisibility(View.VISIBLE);
        } else {
            mEmpty_text.setVisibility(View.GONE);
            mEmpty_button.setVisibility(View.GONE);
        }
    }

    private void updateViews() {
        // An empty list shows the empty view, unless a top item with data is still locked; then
        // the data layout stays visible so the top item can show. Example: no rows, topBean with
        // data, lockTime 30 and currentTime 10 keep the data layout.
        if (ObjectUtils.isEmpty(items)) {
            if (topBean == null || topBean.getData() == null || !isLocked()) {
                mEmptyView.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                dataLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mEmptyView.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        }
        // This method only hides the top view; it is shown by updateTopView and the timer handler.
        if (topBean == null || topBean.getData() == null) {
            mTopView.setVisibility(View.GONE);
        }
        // The compact header is used only when the first row has style "3" and the top view is not
        // visible.
        if (ObjectUtils.isNotEmpty(items) && "3".equals(items.get(0).getStyle())) {
            if (mTopView.getVisibility() == View.VISIBLE) {
                setHeaderCompact(false);
            } else {
                setHeaderCompact(true);
            }
        } else {
            setHeaderCompact(false);
        }
        updateEmptyView();
    }

    /**
     * Skips the request while an earlier top request has not answered. If neither top callback
     * arrives, later calls stay blocked.
     */
    private void loadDataIfIdle() {
        if (loading) return;
        loading = true;
        requestTvList();
    }

    /**
     * The cache is shown first so content appears at once. Then the refresh listener is attached,
     * page 0 is requested, and the top item is requested using the cached head's fid, if any.
     */
    public void loadInitialData() {
        loadCache();
        initRefresh();
        timestamp = "";
        offset = 0;
        if (presenter != null) {
            presenter.getTvList("", "20", "" + offset, type,timestamp);
        }
        loadDataIfIdle();
    }

    /**
     * Sends the type, the current top item's fid and the first row's fid, each empty when absent.
     * The request time is stamped even when no presenter exists.
     */
    public void requestTvList() {
        if (presenter != null) {
            String tvFid = "";
            if (topBean != null && topBean.getData() != null) {
                tvFid = topBean.getData().getFid();
            }
            String listFid = "";
            if (ObjectUtils.isNotEmpty(items)) {
                listFid = items.get(0).getFid();
            }
            presenter.getTopTv(type, tvFid, listFid);
        }
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bnt_empty:
                if (emptyBean != null) {
                    // Opens the empty state's tag through NavigationHelper; nothing happens while
                    // emptyBean is null.
                    NavigationHelper.handleUrl(emptyBean.getTag(), getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);
        if (event != null && "EVENT_CODE_0165".equals(event.getKey())) {
            // The clock advances before the visibility and lifecycle checks, so it keeps running
            // while the fragment is hidden.
            currentTime += 0.5;

            if (!getUserVisibleHint()) return;
            //不可见不接收事件
            if (!getViewLifecycleOwner().getLifecycle().getCurrentState().equals(Lifecycle.State.RESUMED)) return;
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    // The cast truncates toward zero. Example: lockTime 10 and currentTime 9.5
                    // give 0, the lock-end branch; a parked item is then applied, which resets
                    // both clocks, and the value is recomputed. With no parked item, the view is
                    // hidden only from -1 down, because -0.5 truncates to 0.
                    int lockStatus = (int) (lockTime - currentTime);
                    if (lockStatus <= 0.5) {
                        //刚刚到结束时间
                        if (tempTopBean != null) {
                            topBean = tempTopBean;
                            tempTopBean = null;
                            updateTopView(topBean);
                            //更新一下lockTime
                            lockStatus = (int) (lockTime - currentTime);
                        } else if (lockStatus < 0) {
                            mTopView.setTypeInfo(title, "(0S)");
                            mTopView.setVisibility(View.GONE);
                        }
                    }
                    // A countdown that was above 1 set isRefresh, so when it drops to 1 or less at
                    // most one loadDataIfIdle follows.
                    if (lockStatus <= 1) {
                        if (isRefresh) {
                            isRefresh = false;
                            loadDataIfIdle();
                        }
                    } else {
                        isRefresh = true;
                        mTopView.setVisibility(View.VISIBLE);
                    }
                    if (lockStatus >= 0) {
                        mTopView.setTypeInfo(title, "(" + lockStatus + "S)");
                    }

                    // An integer value is an interval in seconds. Example: value 30, last request
                    // 31 seconds ago, gives 30 < 31 and reloads; at exactly 30 seconds nothing
                    // happens.
                    if (event.getValue() instanceof Integer) {
                        int value = (int) event.getValue();
                        if (value > 0 && value < (System.currentTimeMillis() - lastRefreshTime) / 1000) {
                            lastRefreshTime = System.currentTimeMillis();
                            loadDataIfIdle();
                        }
                    }
                    // Visibility and header layout are recomputed on every tick that reaches here.
                    updateViews();
                });
            }
        } else if (event != null && "EVENT_CODE_0201".equals(event.getKey())) {
            // The reload is delayed by 1 second. new Handler() binds to the current looper, which
            // is the main one because the subscriber runs on ThreadMode.MAIN.
            if(!CommonUtils.isContextDestroyed(getContext())){
                if(!getUserVisibleHint()) return;
                //不可见不接收事件
                if (!getViewLifecycleOwner().getLifecycle().getCurrentState().equals(Lifecycle.State.RESUMED)) return;
                if (getActivity() != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadDataIfIdle();
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * Appends a whole page and rebinds every row.
     */
    private void appendItems(TVWallBean responseBean) {
        if(responseBean.getData() == null){
            return;
        }
        this.items.addAll(responseBean.getData().getList());
        adapter.notifyDataSetChanged();
    }

    /**
     * Compact mode uses a 15dp placeholder and a 2.33dp top margin for the refresh layout; normal
     * mode uses 17.33dp and 4dp. Both casts need LinearLayout parents.
     */
    private void setHeaderCompact(boolean can) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder_text.getLayoutParams();
        if (can) {
            lp.height = DeviceInfoUtils.dpToPx(holder_text.getContext(), 15);
        } else {
            lp.height = DeviceInfoUtils.dpToPx(holder_text.getContext(), 17.33f);
        }
        holder_text.setLayoutParams(lp);

        LinearLayout.LayoutParams headerLp = (LinearLayout.LayoutParams) mRefreshLayout.getLayoutParams();
        if (can) {
            headerLp.topMargin = DeviceInfoUtils.dpToPx(holder_text.getContext(), 2.33f);
        } else {
            headerLp.topMargin = DeviceInfoUtils.dpToPx(holder_text.getContext(), 4f);
        }
        mRefreshLayout.setLayoutParams(headerLp);

    }

    /**
     * Both branches add the new rows at index 0. With the first row fully visible, one new row
     * scrolls to the top and animates in, while several rebind the whole list. When scrolled away,
     * a range insert shifts the existing rows.
     */
    private void prependItems(List<TVWallBean.TVWallDetailsBean> list) {

        if (ObjectUtils.isNotEmpty(items)) {
            items.addAll(0, list);
        } else {
            items.addAll(list);
        }

        if (layoutManager != null) {
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                if (list.size() == 1) {
                    mRecyclerView.scrollToPosition(0);
                    adapter.notifyItemRangeInserted(0, list.size());
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                adapter.notifyItemRangeInserted(0, list.size());
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets both clocks from the response. A countdown of 5 seconds or less is pushed later by
     * lockPadding minus that value. Example: time 100 and lock_time 103 give 3, so lockTime
     * becomes 105 and 5 is shown; lock_time 90 gives -10, so lockTime becomes 105 as well. Without
     * data, lockTime keeps its earlier value.
     */
    private void updateTopView(TVWallTopBean responseBean) {
        if (mTopView != null) {
            if (responseBean != null) {
                mTopView.setVisibility(View.VISIBLE);
                currentTime = ConvertUtils.toDouble(responseBean.getTime());
                if (responseBean.getData() != null) {
                    lockTime = ConvertUtils.toDouble(responseBean.getData().getLock_time());
                    title = responseBean.getData().getTitle();
                } else {
                    title = "";
                }
                mTopView.setBean(responseBean.getData());
                mTopView.refresh();
                int lockStatus = (int) (lockTime - currentTime);
                if (lockStatus <= 5) {
                    lockTime += lockPadding - lockStatus;
                    lockStatus = (int) (lockTime - currentTime);
                }
                if (lockStatus >= 0) {
                    mTopView.setTypeInfo(title, "(" + lockStatus + "S)");
                }
            } else {
                mTopView.setVisibility(View.GONE);
            }
        }
    }
}
