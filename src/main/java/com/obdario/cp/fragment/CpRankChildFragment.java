/*
 * Shows one ranking sub-list of couples, picked by the KEY_RANK_TYPE_SUB argument, with the top
 * three entries in a header view and the rest in a paged RecyclerView. On view creation it first
 * draws a per-subtype cached copy and then requests the first page. A pull-to-refresh, the reload
 * button or a matching bus event also fetches page zero, and load-more fetches from the current
 * offset. showRankList accepts only responses for its own subtype. For page zero it caches the raw
 * response before fillList strips the first three entries into the header, and it may insert the
 * user's own row first. After binding, it posts a bus event telling the parent tab whether this
 * rank type has sub-ranks, together with the empty-tips text.
 */
package com.obdario.cp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.rensavio.obdario.commonlibrary.view.refresh.RensaVioRefreshView;
import com.rensavio.obdario.commonlibrary.view.refresh.ObdaRioRefreshHeader;
import com.rensavio.obdario.commonlibrary.view.refresh.RefreshListener;
import com.obdario.R;
import com.obdario.common.util.StringUtil;
import com.obdario.cp.contract.CpActivityPresenter;
import com.obdario.cp.contract.CpHomeContract;
import com.obdario.cp.activity.CpRankActivity;
import com.obdario.cp.adapter.CpRankListAdapter;
import com.obdario.cp.bean.CpRankListDataBean;
import com.obdario.cp.bean.CpRankTypeRefresh;
import com.obdario.cp.bean.CpRankUser;
import com.obdario.cp.view.CpRankEmptyView;
import com.obdario.cp.view.CpRankLoveHeaderView;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class CpRankChildFragment extends BasePagerFragment implements CpHomeContract.RankListView {

    /**
     * Only assigned through setPresenter, which onCreate depends on having been called while
     * CpActivityPresenter was being constructed.
     */
    protected CpHomeContract.HomeView presenter;
    private RensaVioRefreshView refreshView;
    private CpRankLoveHeaderView loveHeaderView;
    private CpRankEmptyView emptyView;

    /**
     * Start index of the next page to request: reset to 0 for refreshes and set to pos + pageSize
     * after each non-empty page.
     */
    protected int offset;

    private LoadingDataView loadingView;
    /**
     * The backing list handed to the adapter; it is cleared and refilled here and followed by
     * notifyDataSetChanged.
     */
    protected List<CpRankUser> rankUsers = new ArrayList<>();
    protected RecyclerView recyclerView;
    protected RankingUser topUser;
    /**
     * Page size sent with every request; it also steps offset forward, whatever number of rows
     * actually came back.
     */
    protected int pageSize = 20;

    /**
     * 这个是用来判断是不是有数据
     */
    private boolean hasData = false;

    /**
     * Created once per fragment instance, so a recreated view reuses the same adapter and its
     * click handler.
     */
    private CpRankListAdapter adapter;

    /**
     * Sub-rank type from the arguments; it selects the cache key and is the only subtype accepted
     * by showRankList.
     */
    private String rankSubType;

    /**
     * Parent rank type from the arguments; matched against tab names in sendTypeRefresh.
     */
    private String rankType;

    /**
     * Every branch opens the item's love_tag as a deep link when it is present. Without a
     * love_tag, the left avatar and first name open the item's from-side tag, and the right avatar
     * and second name open the other side. The ring opens ring info, and the root view does
     * nothing.
     */
    private void setupItemClick() {
        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            CpRankUser item = (CpRankUser) adapter.getData().get(position);
            if (view1.getId() == R.id.imageViewLeft) {
                if (StringUtils2.isNotEmpty(item.getLove_tag()))
                    com.obdario.common.router.NavigationHelper.handleDeepLink(item.getLove_tag(), view1.getContext(), item);
                else
                    com.obdario.common.router.NavigationHelper.handleUri(item.getClick_tag_from(), item.getFrom_avatar(), view1.getContext());
            } else if (view1.getId() == R.id.imageViewRight) {
                if (StringUtils2.isNotEmpty(item.getLove_tag()))
                    com.obdario.common.router.NavigationHelper.handleDeepLink(item.getLove_tag(), view1.getContext(), item);
                else
                    com.obdario.common.router.NavigationHelper.handleUri(item.getClick_tag(), item.getAvatar(), view1.getContext());
            } else if (view1.getId() == R.id.firstName) {
                if (StringUtils2.isNotEmpty(item.getLove_tag()))
                    com.obdario.common.router.NavigationHelper.handleDeepLink(item.getLove_tag(), view1.getContext(), item);
                else
                    com.obdario.common.router.NavigationHelper.handleUri(item.getClick_tag_from(), item.getFrom_avatar(), view1.getContext());
            } else if (view1.getId() == R.id.secondName) {
                if (StringUtils2.isNotEmpty(item.getLove_tag()))
                    com.obdario.common.router.NavigationHelper.handleDeepLink(item.getLove_tag(), view1.getContext(), item);
                else
                    com.obdario.common.router.NavigationHelper.handleUri(item.getClick_tag(), item.getAvatar(), view1.getContext());
            } else if (view1.getId() == R.id.ringSVGA) {
                if (StringUtils2.isNotEmpty(item.getLove_tag()))
                    com.obdario.common.router.NavigationHelper.handleDeepLink(item.getLove_tag(), view1.getContext(), item);
                else {
                    // With no love_tag and no ring data the tap is ignored.
                    if (item.getRing() == null) return;
                    RingInfoActivity.startRingInfoDefault(
                            "3",
                            item.getRing().getRid(),
                            item.getRing().getOid(),
                            item.getRing().getOid_a(),
                            item.getRing().getOid_b(),
                            view1.getContext(), true, "8");
                }
            } else if (view1.getId() == R.id.rootView) {
                // Tapping the row itself does anything only when a love_tag is present.
                if (StringUtils2.isNotEmpty(item.getLove_tag()))
                    com.obdario.common.router.NavigationHelper.handleDeepLink(item.getLove_tag(), view1.getContext(), item);
            }
        });

    }

    /**
     * Reads the host activity's rankDate; when the host is not CpRankActivity, requests are sent
     * with an empty string.
     */
    private String getRankType() {
        if (getContext() instanceof CpRankActivity) {
            return ((CpRankActivity)getContext()).rankDate;
        }
        return "";
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view and its state outlive view destruction, so a repeated onCreateView reuses
        // them instead of inflating again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_cp_rank_sub, container, false);
            initViews();
        } else {
            // A View can have only one parent, so the cached root is taken out of its old
            // container before it is returned to be attached again.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    private void initViews() {
        refreshView = (RensaVioRefreshView) mRootView.findViewById(R.id.refreshView);
        loveHeaderView = (CpRankLoveHeaderView) mRootView.findViewById(R.id.cp_rank_head);
        emptyView = (CpRankEmptyView) mRootView.findViewById(R.id.cp_rank_empty);
        loadingView = (LoadingDataView) mRootView.findViewById(R.id.loadingView);
        loadingView.showLoading();
        refreshView.setRefreshHeader(new ObdaRioRefreshHeader(mContext));
        refreshView.setHeaderTextColor(getResources().getColor(R.color.white_60));
        refreshView.setEnableRefreshView(true);
        recyclerView = (RecyclerView) mRootView.findViewById(com.zq.ms.R.id.recyclerView);

        // Guarded so a second initViews call keeps the existing adapter, its data and its click
        // listener.
        if (adapter == null) {
            adapter = new CpRankListAdapter(rankUsers);
            setupItemClick();
        }
        // Nested scrolling is turned off so the list scrolls together with the surrounding refresh
        // layout and header.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        refreshView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore(View view) {
                // Load-more reuses the offset left by the last showRankList, for example 20 after
                // the first page when pageSize is 20.
                presenter.updateDailyProgress(getRankType(), rankSubType, offset, pageSize);
            }

            @Override
            public void onRefresh(View view) {
                // Refresh starts from page zero; showRankList sees pos 0 and rebuilds the header
                // and list.
                offset = 0;
                presenter.updateDailyProgress(getRankType(), rankSubType, offset, pageSize);
            }
        });

        // Shows state 0 before reloading page zero; state 2 is what showRankList sets when no rows
        // are left to show.
        loadingView.getReloadAction().setOnClickListener(view -> {
            loadingView.showState(0);
            offset = 0;
            presenter.updateDailyProgress(getRankType(), rankSubType, offset, pageSize);
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter.start() dereferences the field right away, so this construction must already
        // have passed the presenter to setPresenter.
        new CpActivityPresenter(this);
        presenter.start();

        // The arguments are read after start(); the first request using rankSubType is only made
        // later, in onViewCreated.
        if (getArguments() != null) {
            rankSubType = getArguments().getString("KEY_RANK_TYPE_SUB");
            rankType = getArguments().getString("KEY_RANK_TYPE");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached in onDestroy, not with the view, because the reused root view keeps receiving
        // results until the fragment itself ends.
        presenter.detach();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> messageString) {
        super.onMessageEvent(messageString);
        // Any message with this key reloads page zero for this subtype, on the main thread.
        if ("cp_EVENT_CODE_009".equals(messageString.getKey())) {
            offset = 0;
            presenter.updateDailyProgress(getRankType(), rankSubType, offset, pageSize);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cache first, then network: the cached list fills the screen until showRankList replaces
        // it with page zero.
        offset = 0;
        loadLocalData();
        presenter.updateDailyProgress(getRankType(), rankSubType, offset, pageSize);
    }

/**
 * 读取本地缓存
 */
private void loadLocalData() {
    // The cache is stored per subtype, so each sibling page restores only its own list.
    String cachedJson = CacheManager.getInstance().getString("KEY_CP_RANK_LIST_DATA_" + rankSubType);
    if (StringUtils2.isBlank(cachedJson)) return;
    // Reset here and set to true again only when the user's own row is inserted below.
    adapter.setTopThreeHidden(false);
    CpRankListDataBean bean =  new GsonParser().fromJson(cachedJson, CpRankListDataBean.class);
    if (bean == null) return;
    List<CpRankUser> list = bean.getList();

    // An empty cached list leaves hasData false, so a later failed request shows the empty view.
    if (ObjectChecks.isNotEmpty(list)) {
        hasData = true;
        rankUsers.clear();
        fillList(list);
        CpRankUser my = bean.getMy();
        // The user's own row is added at the top, in mode 1, only when their order is blank or a
        // number above 3. With order "2" they already appear in the header and no row is added,
        // while with order "15" the row is added.
        if (my != null && hasData && (StringUtils2.isBlank(my.getOrder()) || StringUtil.parseInt(my.getOrder()) > 3)) {
            my.setRankUserMode(1);
            rankUsers.add(my);
            adapter.setTopThreeHidden(true);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // By now fillList has removed the three header entries from list, so only ranks four and
        // beyond are appended.
        rankUsers.addAll(list);
        adapter.notifyDataSetChanged();
        loadingView.hide();
    } else hasData = false;
    // The empty text and tab event are sent even when the cached list is empty, as long as the
    // cache could be parsed.
    emptyView.setEmptyText(bean.getEmpty_tips());
    sendTypeRefresh(bean.getTab(), bean.getEmpty_tips());
}

    @Override
    public void setPresenter(CpHomeContract.HomeView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStatusResult(boolean isRing, boolean status) {

    }

    @Override
    public void onRequestFailed(ApiError apiError) {
        // Both refresh indicators stop and the loading view hides, but rows that are already shown
        // stay.
        handleErrorAction(apiError);
        refreshView.finishRefreshAndLoadMore();
        loadingView.hide();
        // The empty view replaces the header and list only when no list has loaded so far.
        if (!hasData) {
            emptyView.setVisibility(View.VISIBLE);
            loveHeaderView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRankList(String subType, int pos, CpRankListDataBean bean) {
        // Drops null beans and responses for any other subtype, as well as every response when
        // this page has no subtype.
        if (bean == null || !StringUtils2.isNotEmpty(rankSubType) || !rankSubType.equals(subType)) return;
        refreshView.finishRefreshAndLoadMore();
        List<CpRankUser> list = bean.getList();
        // pos 0 is the first page. It rebuilds everything, while later pages only append.
        if (0 == pos) {
            if (ObjectChecks.isNotEmpty(list)) {
                hasData = true;
            } else {
                hasData = false;
            }
            // Cached before fillList runs, because fillList removes the first three entries from
            // this same list object.
            CacheManager.getInstance().putString("KEY_CP_RANK_LIST_DATA_" + subType, new GsonParser().toJson(bean));
            rankUsers.clear();
            // After this call list holds only the rows after the top three, and it is empty when
            // the page had three or fewer.
            fillList(list);
            adapter.setTopThreeHidden(false);
            CpRankUser my = bean.getMy();
            // Same rule as loadLocalData: the user's row goes first only for a blank order or an
            // order above 3.
            if (my != null && hasData && (StringUtils2.isBlank(my.getOrder()) || StringUtil.parseInt(my.getOrder()) > 3)) {
                my.setRankUserMode(1);
                rankUsers.add(my);
                adapter.setTopThreeHidden(true);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

        // With a first page of 20 rows, 17 remain here after the header takes three; they are
        // appended and offset becomes 0 + 20 = 20. A first page of three or fewer rows arrives
        // here empty and turns load-more off.
        if (ObjectChecks.isNotEmpty(list)) {
            rankUsers.addAll(list);
            // The offset comes from the requested pos, not the number of rows returned, so a page
            // of 20 at pos 20 moves it to 40.
            offset = pos + pageSize;
            refreshView.setEnableLoadMoreView(true);
        } else {
            refreshView.setEnableLoadMoreView(false);
        }

        // Only rows in the adapter list count. A first page of two entries fills the header, but
        // with no own row rankUsers stays empty and loading state 2 is shown.
        if (ObjectChecks.isNotEmpty(rankUsers)) {
            loadingView.hide();
        } else {
            loadingView.showState(2);
        }
        emptyView.setEmptyText(bean.getEmpty_tips());
        sendTypeRefresh(bean.getTab(), bean.getEmpty_tips());
        adapter.notifyDataSetChanged();
    }


    /**
     * Informs the parent of this rank type whether its tab has sub-ranks and what empty text to
     * show; nothing is sent without tabs or without a rank type.
     */
    private void sendTypeRefresh(List<RankingListType> list, String tips) {
        if (ObjectChecks.isEmpty(list)) return;
        if (StringUtils2.isBlank(rankType)) return;
        for (RankingListType item : list) {
            // Only the first tab whose name equals rankType is used; the loop stops after sending.
            if (rankType.equals(item.getName())) {
                CpRankTypeRefresh refresh = new CpRankTypeRefresh();
                refresh.setParentType(rankType);
                // The show flag is true only when the matching tab has a non-empty sub-rank list.
                if (ObjectChecks.isNotEmpty(item.getSubrank())) {
                    refresh.setShow(true);
                } else refresh.setShow(false);
                refresh.setTipsContent(tips);
                EventBusManager.getInstance().sendEvent(new KeyedValue<Object>("cp_EVENT_CODE_010", refresh));
                break;
            }
        }
    }

    /**
     * Handles the cases of three or fewer entries, where the header alone shows the data, and
     * treats a null list as empty.
     */
    private void bindTopUsers(List list) {
        if (adapter == null)
            return;

        if (list == null)
            list = new ArrayList();

        // The header is made visible before the size check, so an empty list ends up hiding it
        // again.
        if (loveHeaderView.getVisibility() != View.VISIBLE) {
            loveHeaderView.setVisibility(View.VISIBLE);
        }

        // No entries: all three header slots are cleared, and only the empty view is shown.
        if (list.size() == 0) {
            loveHeaderView.setFirstData(null);
            loveHeaderView.setSecondData(null);
            loveHeaderView.setThirdData(null);
            loveHeaderView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (list.size() == 1) {
            loveHeaderView.setFirstData((CpRankUser) list.get(0));
            loveHeaderView.setSecondData(null);
            loveHeaderView.setThirdData(null);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else if (list.size() == 2) {
            loveHeaderView.setFirstData((CpRankUser) list.get(0));
            loveHeaderView.setSecondData((CpRankUser) list.get(1));
            loveHeaderView.setThirdData(null);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else if (list.size() == 3) {
            loveHeaderView.setFirstData((CpRankUser) list.get(0));
            loveHeaderView.setSecondData((CpRankUser) list.get(1));
            loveHeaderView.setThirdData((CpRankUser) list.get(2));
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // Only reachable from an outside caller with more than three entries; fillList handles
            // that case itself.
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the first three entries of the given list into the header and removes them from that
     * list, so the caller appends only what remains.
     */
    private void fillList(List list) {
        if (ObjectChecks.isEmpty(list)) {
            bindTopUsers(list);
        } else {
            // For three or fewer entries the header gets them all, and the list is cleared so the
            // caller appends nothing to rankUsers.
            if (list.size() <= 3) {
                bindTopUsers(list);
                list.clear();
            } else {
                if (adapter != null) {
                    emptyView.setVisibility(View.GONE);
                    if (loveHeaderView.getVisibility() != View.VISIBLE) {
                        loveHeaderView.setVisibility(View.VISIBLE);
                    }
                    // With more than three entries, header slots one to three take positions 0, 1
                    // and 2.
                    loveHeaderView.setFirstData((CpRankUser) list.get(0));
                    loveHeaderView.setSecondData((CpRankUser) list.get(1));
                    loveHeaderView.setThirdData((CpRankUser) list.get(2));
                    // Keeps the first-ranked entry, cast to RankingUser.
                    topUser = (RankingUser) list.get(0);
                    // Removing index 0 three times removes the first three entries in order, since
                    // each removal shifts the rest down.
                    list.remove(0);
                    list.remove(0);
                    list.remove(0);

                    // With exactly four entries one row is left and the list stays visible; an
                    // empty remainder would hide it.
                    if (list.size() == 0)
                        recyclerView.setVisibility(View.GONE);
                    else
                        recyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
