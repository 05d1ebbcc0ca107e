/*
 * Shared base for a ranking list page inside a pager. It reads the list type and parent type from
 * its arguments, asks a RankContract presenter for pages of entries, and shows them in a
 * refreshable RecyclerView whose adapter comes from the subclass. The parent type chooses one of
 * three header views for the top three entries, and it also chooses how taps on rows are handled.
 * Each first page (offset 0) is split so its first three entries fill the header and the rest fill
 * the list body, while later pages are appended. Subclasses supply the adapter, built on dataList,
 * and pauseRanking, which runs on pause, when the page is hidden, and before a normal-list row
 * opens a profile.
 */
package com.obdario.ranking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.rensavio.obdario.commonlibrary.view.refresh.RensaVioRefreshView;
import com.rensavio.obdario.commonlibrary.view.refresh.ObdaRioRefreshHeader;
import com.rensavio.obdario.commonlibrary.view.refresh.RefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.ranking.activity.RankIndexActivity;
import com.obdario.ranking.bean.RankTypeMessageBean;
import com.obdario.ranking.contract.RankContract;
import com.obdario.ranking.contract.RankPresenterImpl;
import com.obdario.ranking.entity.RankFamilyUser;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ranking.views.RankEmptyFooterView;
import com.obdario.ranking.views.RankFamilyHeaderView;
import com.obdario.ranking.views.RankLoveHeaderView;
import com.obdario.ranking.views.RankNormalHeaderView;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 排行榜基类
 */
public abstract class BaseRankSubFragment extends BasePagerFragment implements RankContract.RankListView {

    /**
     * Compared against parentType, not type, to choose the header view, the row click handling and
     * the entry class: RankFamilyUser for this value, RankingUser otherwise.
     */
    public static final String FAMILY_LIST_TYPE = "family_list";
    /**
     * Lists with this parent type get the love header and per-child click routing instead of a
     * whole-row click.
     */
    public static final String LOVE_TYPE = "love_new";

    protected RecyclerView recyclerView;
    protected RensaVioRefreshView refreshView;
    private LoadingDataView loadingView;
    protected String type;
    protected String parentType;
    protected RankContract.RankListPresenter presenter;
    /**
     * Backing list handed to the subclass adapter, so it must stay the same instance the adapter
     * holds; code here mutates it and then calls notifyDataSetChanged rather than replacing it.
     * After a first page it holds only the entries below the top three.
     */
    protected List dataList = new ArrayList();
    protected BaseQuickAdapter adapter;
    /**
     * Server position of the next page. It grows by pageSize per non-empty page, so it also counts
     * entries moved to the header. Example: a first page of 20 leaves 17 rows in dataList but sets
     * offset to 20.
     */
    protected int offset;
    protected int pageSize = 20;
    /**
     * Set only when the host Context is a RankIndexActivity; null otherwise.
     */
    protected RankIndexActivity indexActivity;

    /**
     * 普通排行榜头部
     */
    protected RankNormalHeaderView normalHeaderView;

    /**
     * love_new 类型排行榜头部
     */
    protected RankLoveHeaderView loveHeaderView;

    /**
     * Created only for the family parent type, just as each other header is created only for its
     * own type, so code touching a header must branch on parentType the same way.
     */
    private RankFamilyHeaderView familyHeaderView;

    /**
     * Created in addEmptyFooter when the adapter is first built; bindTopThree and
     * bindListToHeaders assume it exists.
     */
    private  RankEmptyFooterView emptyFooterView;

    /**
     * 标识 fragment 是否可见的标记
     */
    private boolean userVisible = true;
    /**
     * 标识 布局是否可用
     */
    private boolean viewCreated = false;

    /**
     * Last value given to setUserVisibleHint; sendRankTypeMessage returns early while it is false.
     */
    private boolean userVisibleHint = Boolean.FALSE;

    /**
     * Entry ranked first on the latest first page with more than three entries. For family lists
     * it is a new RankingUser that carries only the family logo as its avatar.
     */
    protected RankingUser topUser;
    protected RankingListType rankingListType;

    /**
     * add空底部: 先隐藏
     * @param type
     */
    private void addEmptyFooter(String type){
        // Without an adapter nothing is added. The footer starts hidden, and bindListToHeaders
        // shows it only when the first page has no entries.
        if(adapter != null){
            if(emptyFooterView == null){
                emptyFooterView = new RankEmptyFooterView(getActivity());
            }
            emptyFooterView.setVisibility(View.GONE);
            adapter.addFooterView(emptyFooterView);
        }
    }

    /**
     * 填充一个头部布局
     *   -- 把头注册到 adapter 中 并设置点击事件
     * @param type
     */
    private void setupHeaderForType(String type) {
        // Each branch adds its header as INVISIBLE, which keeps its layout space, until
        // bindTopThree or bindListToHeaders makes it visible.
        if (LOVE_TYPE.equals(type)) {
            loveHeaderView = new RankLoveHeaderView(getActivity());
            loveHeaderView.setVisibility(View.INVISIBLE);
            adapter.addHeaderView(loveHeaderView);
            // Love rows react to taps on child views, not the whole row. With a non-empty love
            // tag, every handled child goes to a deep link with the entry. Without one, the left
            // avatar and first name open the from_ user's profile, the right avatar and second
            // name open the entry's own user, and the ring view opens ring info.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    RankingUser rankingUser = (RankingUser) adapter.getData().get(position);
                    if (view.getId() == R.id.imageViewLeft) {
                        if(StringUtils2.isNotEmpty(rankingUser.getLove_tag())){
                            NavigationHelper.handleDeepLink(rankingUser.getLove_tag(), view.getContext(), rankingUser);
                        }else{
                            openChat(rankingUser.getFrom_avatar(), rankingUser.getFrom_userid());
                        }
                    } else if (view.getId() == R.id.imageViewRight) {
                        if(StringUtils2.isNotEmpty(rankingUser.getLove_tag())){
                            NavigationHelper.handleDeepLink(rankingUser.getLove_tag(), view.getContext(), rankingUser);
                        }else{
                            openChat(rankingUser.getAvatar(), rankingUser.getUserid());
                        }
                    }else if(view.getId() == R.id.firstName){
                        if(StringUtils2.isNotEmpty(rankingUser.getLove_tag())){
                            NavigationHelper.handleDeepLink(rankingUser.getLove_tag(), view.getContext(), rankingUser);
                        }else{
                            openChat(rankingUser.getFrom_avatar(), rankingUser.getFrom_userid());
                        }
                    } else if(view.getId() == R.id.secondName){
                        if(StringUtils2.isNotEmpty(rankingUser.getLove_tag())){
                            NavigationHelper.handleDeepLink(rankingUser.getLove_tag(), view.getContext(), rankingUser);
                        }else{
                            openChat(rankingUser.getAvatar(), rankingUser.getUserid());
                        }
                    }else if(view.getId() == R.id.ringSVGA){
                        if(StringUtils2.isNotEmpty(rankingUser.getLove_tag())){
                            NavigationHelper.handleDeepLink(rankingUser.getLove_tag(), view.getContext(), rankingUser);
                        }else{
                            // Without ring data there is nothing to open, so the tap is dropped.
                            if (rankingUser.getRing()==null){
                                return;
                            }
                            RingInfoActivity.startRingInfoDefault("3", rankingUser.getRing().getRid(),
                                    rankingUser.getRing().getOid(),
                                    rankingUser.getRing().getOid_a(),
                                    rankingUser.getRing().getOid_b(),
                                    view.getContext(),
                                    true,
                                    "8");
                        }
                    }else if(view.getId() == R.id.rootView){
                        // A tap on the row root acts only when a love tag is set.
                        if(StringUtils2.isNotEmpty(rankingUser.getLove_tag())){
                            NavigationHelper.handleDeepLink(rankingUser.getLove_tag(), view.getContext(), rankingUser);
                        }
                    }
                }
            });
        } else if (FAMILY_LIST_TYPE.equals(type)) {
            familyHeaderView = new RankFamilyHeaderView(getActivity());
            familyHeaderView.setVisibility(View.INVISIBLE);
            adapter.addHeaderView(familyHeaderView);

            // Family rows open the family detail route through ARouter, passing the entry id as
            // familyId.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    RankFamilyUser rankFamilyUser = (RankFamilyUser) adapter.getData().get(position);
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/FamilyInfoDetailActivity")
                            .withString("familyId",rankFamilyUser.getId()).navigation();

                }
            });

        } else {
            normalHeaderView = new RankNormalHeaderView(getActivity());
            normalHeaderView.setVisibility(View.INVISIBLE);
            adapter.addHeaderView(normalHeaderView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Ranking is paused before leaving for the profile screen.
                    pauseRanking();
                    RankingUser rankingUser = (RankingUser) adapter.getData().get(position);
                    openChat(rankingUser.getAvatar(), rankingUser.getUserid());
                }
            });
        }
    }

    /**
     * Subclasses build the adapter on dataList. initViews calls this once and then registers the
     * header and footer on the result.
     */
    protected abstract BaseQuickAdapter getAdapter();

    /**
     * 暂停刷新排行榜数据
     */
    protected  abstract void pauseRanking();

    /**
     * 布局可用后，根据可见性更新标记
     */
    private void lazyLoad() {
        // Before onViewCreated the flag is left alone; afterwards it mirrors getUserVisibleHint.
        if (viewCreated) {
            if (getUserVisibleHint()) {
                userVisible = true;
            } else {
                userVisible = false;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Other hosts leave indexActivity null.
        if (context instanceof RankIndexActivity) {
            indexActivity = (RankIndexActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter is assigned only in setPresenter, so start() below depends on this constructor
        // having passed itself back through it. start() also runs before type and parentType are
        // read from the arguments.
        new RankPresenterImpl(this);
        presenter.start();
        // Without arguments, type and parentType stay null. showRankList then ignores every reply,
        // and the normal header and click handling are used.
        if (getArguments() != null) {
            type = getArguments().getString("KEY_TYPE");
            parentType = getArguments().getString("KEY_PARENT_TYPE");
            rankingListType = (RankingListType) getArguments().getSerializable("KEY_RANK");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept when the view is recreated. A reused root is first detached from
        // its old parent, because Android throws when adding a view that already has a parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.rank_fragment_base_rank_sub, container, false);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        Logger2.d(TAG, "TYPE:" + type + ",onCreateView");
        Logger2.dWithLabel(TAG, "生命周期测试", type + ":onCreateView");
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        Logger2.dWithLabel(TAG, "生命周期测试", type + ":onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger2.dWithLabel(TAG, "生命周期测试", type + ":onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger2.dWithLabel(TAG, "生命周期测试", type + ":onDetach");
    }

    @Override
    public void onPause() {
        Logger2.dWithLabel(TAG, "生命周期测试", type + ":onPause");
        pauseRanking();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.d(TAG, "TYPE:" + type + ",onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger2.dWithLabel(TAG, "生命周期测试", type + ":onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger2.dWithLabel(TAG, "生命周期测试", type + ":onStop");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached entries, if any, are shown at once so the loading view goes away before the
        // network page arrives. bindTopThree runs before addAll so the top three go to the header
        // and only the rest reach dataList.
        viewCreated = true;
        Logger2.d(TAG, "TYPE:" + type + ",onViewCreated");
        Logger2.dWithLabel(TAG, "生命周期测试", type + ":onViewCreated");
        List list = presenter.loadCachedRankList(parentType, type);
        if (ObjectChecks.isNotEmpty(list)) {
            dataList.clear();
            bindTopThree(list);
            dataList.addAll(list);
            adapter.notifyDataSetChanged();
            loadingView.hideLoading();
        }
        // A page is always requested, at offset 0 on first creation. Its result comes back through
        // showRankList or onLoadError.
        presenter.loadRankPage(parentType, type, offset, pageSize);
    }

    /**
     * Opens the user profile screen for userid, passing the avatar and an empty string.
     */
    private void openChat(String avatar, String userid) {
        UserProfileNavigator.startUserInfo(getActivity(), userid, "", avatar);
    }

    private void initViews() {
        refreshView = mRootView.findViewById(R.id.refreshView);
        loadingView = mRootView.findViewById(R.id.loadingView);
        // The loading view stays up until a cached list, a page or an error arrives.
        loadingView.showLoading();
        refreshView.setRefreshHeader(new ObdaRioRefreshHeader(mContext));
        refreshView.setHeaderTextColor(getResources().getColor(R.color.white_60));
        refreshView.setEnableRefreshView(true);
        recyclerView = mRootView.findViewById(com.zq.ms.R.id.recyclerView);
        // The adapter, header and footer are set up only once, so they are never registered twice.
        if (adapter == null) {
            adapter = getAdapter();
            // The header follows parentType, while the footer is added for every type.
            setupHeaderForType(parentType);
            addEmptyFooter(type);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        refreshView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore(View refreshLayout) {
                // Load more requests from the current offset, which showRankList has already
                // advanced.
                presenter.loadRankPage(parentType, type, offset, pageSize);
            }

            @Override
            public void onRefresh(View refreshLayout) {
                // Resetting offset makes showRankList treat the reply as a first page: dataList is
                // cleared and the header is rebound.
                offset = 0;
                presenter.loadRankPage(parentType, type, offset, pageSize);
            }
        });
        loadingView.getReloadAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarts from the first page after a failed load, setting showStatus(0) before
                // the request.
                loadingView.showStatus(0);
                offset = 0;
                presenter.loadRankPage(parentType, type, offset, pageSize);
            }
        });
    }

    /**
     * 可见时，用第一名的信息构建排行榜类型消息
     */
    public void sendRankTypeMessage(){
        // Only the visible fragment builds the message. It uses the current topUser, which stays
        // null until a first page with more than three entries has arrived.
        if (!userVisibleHint) {
            return;
        }
        RankTypeMessageBean rankTypeMessageBean = new RankTypeMessageBean();
        rankTypeMessageBean.rankingUser = topUser;
        rankTypeMessageBean.type = type;
        rankTypeMessageBean.parentType = parentType;
    }

    @Override
    public void showRankList(String eventType, List dataList) {
        // Replies for another type are ignored, as are all replies while type is empty.
        if (StringUtils2.isNotEmpty(type) && type.equals(eventType)) {
            refreshView.finishRefreshAndLoadMore();
            // A first page goes through bindTopThree, which strips up to three entries from the
            // given list before it is appended. Example: with 2 entries, both go to the header and
            // the list becomes empty, so load more is turned off; with dataList also empty,
            // showStatus(2) runs.
            if (offset == 0) {
                this.dataList.clear();
                bindTopThree(dataList);
            }
            if (ObjectChecks.isNotEmpty(dataList)) {
                this.dataList.addAll(dataList);
                // offset advances by pageSize, not by the number of entries appended.
                offset += pageSize;
                refreshView.setEnableLoadMoreView(true);
            } else {
                // A page that is empty after header stripping turns load more off until a later
                // non-empty page turns it back on.
                refreshView.setEnableLoadMoreView(false);
            }
            if (ObjectChecks.isNotEmpty(this.dataList)) {
                loadingView.hideLoading();
            } else {
                loadingView.showStatus(2);
            }
            adapter.notifyDataSetChanged();

        }
    }

    // 绑定-头部
    protected void bindTopThree(List topThree) {
        // Mutates the given list, removing whatever moves to the header. An empty list shows empty
        // header slots and the empty footer. One to three entries fill the header and the list is
        // cleared, so the body gets nothing from it.
        if (ObjectChecks.isEmpty(topThree)){
            bindListToHeaders(topThree);
        }else if(topThree.size()<=3){
            bindListToHeaders(topThree);
            topThree.clear();
        }else if (adapter != null) {
            // The footer is hidden because there are entries to show.
            emptyFooterView.setVisibility(View.GONE);
            if (LOVE_TYPE.equals(parentType)) {
                if (loveHeaderView.getVisibility() != View.VISIBLE) {
                    loveHeaderView.setVisibility(View.VISIBLE);
                }
                loveHeaderView.setFirstData(((RankingUser)topThree.get(0)));
                loveHeaderView.setSecondData(((RankingUser)topThree.get(1)));
                loveHeaderView.setThirdData(((RankingUser)topThree.get(2)));
                topUser = (RankingUser) topThree.get(0);
            } else if(FAMILY_LIST_TYPE.equals(parentType)){
                if (familyHeaderView.getVisibility() != View.VISIBLE) {
                    familyHeaderView.setVisibility(View.VISIBLE);
                }
                familyHeaderView.setFirstData(((RankFamilyUser)topThree.get(0)));
                familyHeaderView.setSecondData(((RankFamilyUser)topThree.get(1)));
                familyHeaderView.setThirdData(((RankFamilyUser)topThree.get(2)));
                // Family entries are not RankingUser, so a new one carries the family logo as its
                // avatar for the message.
                topUser = new RankingUser();
                topUser.setAvatar(((RankFamilyUser)topThree.get(0)).getLogo());
            } else {
                if (normalHeaderView.getVisibility() != View.VISIBLE) {
                    normalHeaderView.setVisibility(View.VISIBLE);
                }
                normalHeaderView.setFirstData(((RankingUser)topThree.get(0)));
                normalHeaderView.setSecondData(((RankingUser)topThree.get(1)));
                normalHeaderView.setThirdData(((RankingUser)topThree.get(2)));
                topUser = (RankingUser) topThree.get(0);
            }

            topThree.remove(0);
            topThree.remove(0);
            topThree.remove(0);

            // Built only after topUser has been updated.
            sendRankTypeMessage();

        }
    }
    // 绑定-列头部
    protected void bindListToHeaders(List list){
        // Expects at most three entries. A longer list matches no size branch and leaves the
        // header data unchanged.
        if (adapter==null){
            return;
        }
        if (list==null){
            list = new ArrayList();
        }
        if (LOVE_TYPE.equals(parentType)) {
            if (loveHeaderView.getVisibility() != View.VISIBLE) {
                loveHeaderView.setVisibility(View.VISIBLE);
            }
            // An empty list shows the empty footer and any entry hides it; slots without an entry
            // are cleared with null.
            if (list.size()==0){
                loveHeaderView.setFirstData(null);
                loveHeaderView.setSecondData(null);
                loveHeaderView.setThirdData(null);
                emptyFooterView.setVisibility(View.VISIBLE);
            }else if(list.size()==1){
                loveHeaderView.setFirstData(((RankingUser)list.get(0)));
                loveHeaderView.setSecondData(null);
                loveHeaderView.setThirdData(null);
                emptyFooterView.setVisibility(View.GONE);
            }else if(list.size()==2){
                loveHeaderView.setFirstData(((RankingUser)list.get(0)));
                loveHeaderView.setSecondData(((RankingUser)list.get(1)));
                loveHeaderView.setThirdData(null);
                emptyFooterView.setVisibility(View.GONE);
            }else if(list.size()==3){
                loveHeaderView.setFirstData(((RankingUser)list.get(0)));
                loveHeaderView.setSecondData(((RankingUser)list.get(1)));
                loveHeaderView.setThirdData(((RankingUser)list.get(2)));
                emptyFooterView.setVisibility(View.GONE);
            }
        } else if(FAMILY_LIST_TYPE.equals(parentType)){

            if (familyHeaderView.getVisibility() != View.VISIBLE) {
                familyHeaderView.setVisibility(View.VISIBLE);
            }
            // Same slot filling as the love branch, with RankFamilyUser entries.
            if (list.size()==0){
                familyHeaderView.setFirstData(null);
                familyHeaderView.setSecondData(null);
                familyHeaderView.setThirdData(null);
                emptyFooterView.setVisibility(View.VISIBLE);
            }else if(list.size()==1){
                familyHeaderView.setFirstData(((RankFamilyUser)list.get(0)));
                familyHeaderView.setSecondData(null);
                familyHeaderView.setThirdData(null);
                emptyFooterView.setVisibility(View.GONE);
            }else if(list.size()==2){
                familyHeaderView.setFirstData(((RankFamilyUser)list.get(0)));
                familyHeaderView.setSecondData(((RankFamilyUser)list.get(1)));
                familyHeaderView.setThirdData(null);
                emptyFooterView.setVisibility(View.GONE);
            }else if(list.size()==3){
                familyHeaderView.setFirstData(((RankFamilyUser)list.get(0)));
                familyHeaderView.setSecondData(((RankFamilyUser)list.get(1)));
                familyHeaderView.setThirdData(((RankFamilyUser)list.get(2)));
                emptyFooterView.setVisibility(View.GONE);
            }

        } else {
            if (normalHeaderView.getVisibility() != View.VISIBLE) {
                normalHeaderView.setVisibility(View.VISIBLE);
            }
            // Same slot filling, with RankingUser entries.
            if (list.size()==0){
                normalHeaderView.setFirstData(null);
                normalHeaderView.setSecondData(null);
                normalHeaderView.setThirdData(null);
                emptyFooterView.setVisibility(View.VISIBLE);
            }else if(list.size()==1){
                normalHeaderView.setFirstData(((RankingUser)list.get(0)));
                normalHeaderView.setSecondData(null);
                normalHeaderView.setThirdData(null);
                emptyFooterView.setVisibility(View.GONE);
            }else if(list.size()==2){
                normalHeaderView.setFirstData(((RankingUser)list.get(0)));
                normalHeaderView.setSecondData(((RankingUser)list.get(1)));
                normalHeaderView.setThirdData(null);
                emptyFooterView.setVisibility(View.GONE);
            }else if(list.size()==3){
                normalHeaderView.setFirstData(((RankingUser)list.get(0)));
                normalHeaderView.setSecondData(((RankingUser)list.get(1)));
                normalHeaderView.setThirdData(((RankingUser)list.get(2)));
                emptyFooterView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setPresenter(RankContract.RankListPresenter presenter) {
        // Only assignment of presenter; onCreate needs it set before calling start().
        this.presenter = presenter;
    }

    @Override
    public void onLoadError(ApiError apiError) {
        // Refresh and load more are both finished on error. Status 3 replaces the loading view
        // only when dataList is empty, so rows already shown stay visible.
        handleErrorAction(apiError);
        refreshView.finishRefreshAndLoadMore();
        loadingView.hideLoading();
        if (ObjectChecks.isEmpty(dataList)) {
            loadingView.showStatus(3);
        }
    }

    /**
     * fragment 可见性变化时调用
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger2.d(TAG, "setUserVisibleHint:" + isVisibleToUser + "，type:" + type);
        this.userVisibleHint = isVisibleToUser;

        // 当前可见
        if (isVisibleToUser && StringUtils2.isNotEmpty(type)) {
            sendRankTypeMessage();
        } else {
            pauseRanking();
        }
        // Keeps userVisible in step once the view exists.
        lazyLoad();
    }

    @Override
    public void onStateChanged(boolean created, boolean visible) {
        // Only logs the pager state change.
        Logger2.d(TAG, "onCreate:" + created + "VISIBLE:" + visible + ",type:" + type);
    }
}
