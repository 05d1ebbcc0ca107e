/*
 * Shows the signed-in user's intimacy list in a paged RecyclerView. It first fills the list from a
 * cached JSON copy, then replaces it with pages fetched by IntimacyListAsyncTask. requestData
 * starts a fetch from the shared offset, page and pageSize. The task reports back through
 * doAfterAscTaskSuccess or doAfterAscTaskError, which merge rows into the shared items list and
 * clear isRequesting so the next fetch can start. Pull callbacks, the reload button, the sort
 * panel and several event-bus messages reset offset to 0 before calling requestData, so the
 * success handler rebuilds the list from the first page. Other messages patch single rows in
 * place, and the needRefresh and pendingRefresh flags put off a reload until onResume or
 * onLazyLoadVisible.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.api.request.NetworkUtils;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.obdario.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.cache2.AppCacheDao;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.asynctask.IntimacyListAsyncTask;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.chat.model.binder.IntimacyEmptyBinder;
import com.obdario.chat.model.binder.IntimacyItemBinder;
import com.obdario.chat.view.IntimacySortTypeView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.me.model.bean.FriendAvatarFrameBean;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.user.model.UserInfo;
import com.obdario.view.model.bean.StringPair;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.c.e_2;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 亲密的人界面
 */
@EventRegister
public class IntimacyListFragment extends BaseLazyFragment implements View.OnClickListener, IntimacySortTypeView.IntimacySortTypeClickListener, AsyncTaskCallback<IntimacyBean> {
    /**
     * The success handler and removeIntimacyEntry append the count in parentheses, e.g. "亲密的人(12)"
     * when the response reports 12.
     */
    public static final String TITLE_INTIMACY = "亲密的人";
    /**
     * Which label sortTypeView shows depends on page: 1 selects the intimacy label and any other
     * value the recent-chat label.
     */
    private static final String SORT_BY_INTIMACY_LABEL ="亲密度排序";
    private static final String SORT_BY_RECENT_CHAT_LABEL ="最近聊天排序";
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    /** 数据加载状态布局 */
    private LoadingDataView loadingView;
    /**
     * Set by EVENT_CODE_0027 with type "1" and consumed in onResume, which reloads from offset 0
     * and clears both flags.
     */
    private boolean needRefresh; // 待刷新标记
    /**
     * Set by EVENT_CODE_0193 with a non-zero type and consumed in onLazyLoadVisible, only when the
     * host is RecentChatActivityNew. Either consumer clears both flags, so one pending change
     * triggers one reload.
     */
    private boolean pendingRefresh;   // 待刷新标记

    /**
     * 亲密度排序和最近聊天排序选择面板
     */
    private IntimacySortTypeView sortTypePanel;
    /**
     * 顶部标题
     */
    public TextView titleView;
    /**
     * 左边图标
     */
    private ImageView leftIcon;
    /**
     * 排序类型下拉图标
     */
    private ImageView arrowIcon;
    /**
     * 排序类型文本
     */
    private TextView sortTypeView;
    /**
     * 排序类型下拉触发面板
     */
    private LinearLayout arrowLayout;
    /**
     * 数据列表
     */
    private RecyclerView recyclerView;
    /**
     * 列表数据适配器
     */
    private MultiTypeAdapter adapter;
    /**
     * 数据适配类
     */
    private Items items = new Items();
    /**
     * 是否正在请求数据
     */
    private boolean isRequesting;
    /**
     * 每页数量
     */
    private int pageSize = 20;
    /**
     * 当前偏移量
     */
    private int offset = 0;

    /**
     * requestData sets this to 1 before every fetch, so the label checks made after a request
     * always see 1.
     */
    private int page = 1; // 0:代表按最近聊天排序，1:代表按亲密度排序

    /**
     * 总条数
     */
    public int totalCount;
    private IntimacyItemBinder itemBinder;
    private IntimacyEmptyBinder emptyBinder;
    /**
     * A single placeholder row, appended whenever the list becomes empty. Each successful response
     * overwrites its text with the latest empty_tips or the fallback sentence.
     */
    private IntimacyEmptyBinder.IntimacyEmptyItem emptyItem = new IntimacyEmptyBinder.IntimacyEmptyItem();

    /**
     * Public so outside code can set the userId. EVENT_CODE_0027 sets the type, and
     * removeIntimacyEntry acts only when the type is "0".
     */
    public FilterState filterState = new FilterState();

    private FriendDataManager userInfoLoader = new FriendDataManager();
    /**
     * JSON of the last applied data list, used to skip identical responses. An empty value
     * disables that check, so EVENT_CODE_0027 clears it to force the next response onto the
     * screen.
     */
    private String lastData = "";
    /**
     * Empty tips of the last applied response, compared together with lastData.
     */
    private String lastEmptyTips = "";
    public void onIconClicked(final ImageView imageView) {
    }

    /**
     * Handles a finished fetch. On errno 0 it updates the title count and the placeholder text,
     * then merges the page into items unless it repeats the last applied one. Every path ends by
     * clearing isRequesting, which requestData checks before starting another task.
     */
    @Override
    public void doAfterAscTaskSuccess(IntimacyBean result) {
        if (result.getErrno() == 0) {
            // The count text sets totalCount, which removeIntimacyEntry later decrements, and also
            // goes verbatim into the title. An empty value leaves both unchanged.
            if (!TextUtils.isEmpty(result.getData_num())) {
                totalCount = com.obdario.common.util.StringUtils2.parseInt(result.getData_num());
                titleView.setText(TITLE_INTIMACY + "(" + result.getData_num() + ")");
            }
            if (result.getEmpty_tips() != null) {
                emptyItem.setText(result.getEmpty_tips());
            } else {
                emptyItem.setText("亲密度达到30°C才可成为亲密的人，快去互动吧~");
            }
            if (result.getData() != null) {
                GsonParser gsonParser = new GsonParser();
                String data = gsonParser.toJson(result.getData()); // 转为字符串以便比对本次和上次数据是否相同
                // The skip needs a non-empty lastData, an equal JSON string and equal empty tips.
                // A null lastEmptyTips becomes "", and equals(null) is false, so a response whose
                // empty_tips is null is never skipped. The early return still clears isRequesting,
                // so later fetches aren't blocked.
                if (StringUtils2.isNotEmpty(lastData) && lastData.equals(data) && StringUtils2.nullToEmpty(lastEmptyTips).equals(result.getEmpty_tips())) { // 本次数据和上次数据完全一致则不刷新和不更新界面
                    refreshLayout.c();
                    refreshLayout.f();
                    isRequesting = false;
                    loadingView.showState(1);
                    return;
                }
                lastData = data;
                lastEmptyTips = result.getEmpty_tips();

                // Offset 0 marks a first-page load (initial, reload, sort change or event). The
                // cached or older rows are then replaced rather than appended to.
                if (offset == 0) {
                    items.clear();
                }
                // The offset only moves forward when rows arrive, e.g. 0 → 20 → 40 over two
                // non-empty pages. An empty page leaves it in place, so the same position is
                // requested next time.
                if (result.getData().size() > 0) {
                    offset += 20;
                }
                items.addAll(result.getData());
                // The placeholder appears only when the merged list is empty overall. An empty
                // later page therefore keeps the existing rows and adds no placeholder.
                if (items.size() <= 0) {
                    items.add(emptyItem);
                }
                refreshAdapter(true);
            }
        }
        // Also reached when errno is non-zero or data is null. In those cases the list stays as it
        // was, but the request flag is still cleared.
        refreshLayout.c();
        refreshLayout.f();
        isRequesting = false;
        loadingView.showState(1);
    }

    /**
     * The flag is not read. Every change, whether a new page or a removed row, ends in a full
     * notifyDataSetChanged.
     */
    private void refreshAdapter(boolean isLastRequestSuccess) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dobeforeAscTask() {

    }

    /**
     * On failure the rows on screen stay as they are, and the loading view is hidden instead of
     * showing a state. The null checks cover views that exist only after initViews has run.
     */
    @Override
    public void doAfterAscTaskError(ApiError apiError) {
        if (refreshLayout != null) {
            refreshLayout.c();
            refreshLayout.f();
        }
        isRequesting = false;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化
     */
    private void initViews() {
        //初始化loading view
        loadingView = (LoadingDataView) rootView.findViewById(R.id.loading_view);
        //数据加载状态点击监听函数初始化
        initReloadListener();
        //初始化refreshLayout
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(com.zq.ms.R.id.smartRefreshLayout);
        //refreshLayout 刷新监听函数初始化
        initRefreshListener();

        // The sort panel reports choices back through OnIntimacySortTypeClick and
        // OnIntimacyPanelClick.
        sortTypePanel = rootView.findViewById(R.id.intimacySortTypeView);
        sortTypePanel.setOnIntimacySortTypeClickListener(this);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setText(TITLE_INTIMACY);
        leftIcon = (ImageView) rootView.findViewById(R.id.iv_left);
        leftIcon.setOnClickListener(this);
        arrowIcon = (ImageView) rootView.findViewById(com.zq.ms.R.id.iv_arrow);
        sortTypeView = (TextView) rootView.findViewById(R.id.tv_sort_type);
        arrowLayout = (LinearLayout) rootView.findViewById(R.id.ll_arrow);
        arrowLayout.setOnClickListener(this);
        //初始化数据列表
        recyclerView = (RecyclerView) rootView.findViewById(com.zq.ms.R.id.recyclerView);
        // Turning off change animations stops the default cross-fade when single rows are redrawn
        // with notifyItemChanged, as the avatar-frame, follow and remark events do.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        //初始化适配器
        adapter = new MultiTypeAdapter(items);
        // Two row types share the items list: IntimacyDataBean rows from the server or cache, and
        // the single IntimacyEmptyItem placeholder.
        itemBinder = new IntimacyItemBinder();
        adapter.register(IntimacyBean.IntimacyDataBean.class, itemBinder);
        emptyBinder = new IntimacyEmptyBinder();
        adapter.register(IntimacyEmptyBinder.IntimacyEmptyItem.class, emptyBinder);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Cached rows go in first so something shows at once. A successful fetch at offset 0
        // clears and replaces them; when offline, requestData returns early and they stay.
        loadCachedData();
        requestData();

        if (1 == page) {
            sortTypeView.setText(SORT_BY_INTIMACY_LABEL);
        }else{
            sortTypeView.setText(SORT_BY_RECENT_CHAT_LABEL);
        }
    }

    /**
     * 获取列表数据
     */
    private void requestData() {
        // The request passes pageSize, offset and page as strings, in that order.
        page = 1;
        //如果没网络直接显示缓存
        if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
            //客户端关闭上拉加载和下拉刷新
            refreshLayout.c();
            refreshLayout.f();
            //列表为空时显示加载状态布局，否则隐藏
            if(ObjectChecks.isEmpty(items)){
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(3);
            }else{
                loadingView.setVisibility(View.GONE);
            }
            return;
        }
        // A call made while a fetch is running is dropped. Any offset reset the caller made before
        // the call still applies to the next fetch.
        if (!isRequesting) {
            isRequesting = true;
            new IntimacyListAsyncTask(this).executeTask(new String[]{String.valueOf(pageSize), String.valueOf(offset), String.valueOf(page)});
        }
    }

    /**
     * 刷新加载事件监听函数初始化
     */
    private void initRefreshListener() {
        // Callback a fetches at the current offset, which continues after the rows already loaded.
        // Callback b resets offset to 0 only when no request is running, so its result restarts
        // the list from the first page.
        refreshLayout.a(new e_2() {
            @Override
            public void a(@NonNull j refreshLayout) {
                requestData();
            }

            @Override
            public void b(@NonNull j refreshLayout) {
                if (!isRequesting) {
                    offset = 0;
                }
                requestData();
            }
        });
    }

    /**
     * 刷新加载点击事件监听函数初始化
     */
    private void initReloadListener() {
        // Reload restarts from the first page.
        loadingView.getReloadAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offset = 0;
                requestData();
            }
        });
    }

    /**
     * Runs when a sort option is chosen: it scrolls to the top, reloads from offset 0, and resets
     * the label and the arrow.
     */
    @Override
    public void OnIntimacySortTypeClick() {
        recyclerView.scrollToPosition(0);
        offset = 0;
        requestData();
        if (1 == page) {
            sortTypeView.setText(SORT_BY_INTIMACY_LABEL);
        }else{
            sortTypeView.setText(SORT_BY_RECENT_CHAT_LABEL);
        }

        arrowIcon.setImageResource(R.drawable.top_sort_down_icon);
    }

    /**
     * Only resets the arrow icon to its down state.
     */
    @Override
    public void OnIntimacyPanelClick() {
        arrowIcon.setImageResource(R.drawable.top_sort_down_icon);
    }

    @Override
    public void onClick(View v) {
        // iv_left closes the host activity; ll_arrow toggles the sort panel and flips the arrow
        // icon to match.
        switch (v.getId()) {
            case R.id.iv_left:
                getActivity().finish();
                break;
            case R.id.ll_arrow:
                if (sortTypePanel.getVisibility() != View.VISIBLE) {
                    arrowIcon.setImageResource(R.drawable.top_sort_up_icon);
                    sortTypePanel.setVisibility(View.VISIBLE);
                } else {
                    arrowIcon.setImageResource(R.drawable.top_sort_down_icon);
                    sortTypePanel.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated, so initViews and initData run once
        // per fragment instance. A reused view is first detached from its old parent, because
        // Android refuses to add a view that already has one.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_intimacy_list, container, false);
            initViews();
            initData();
        } else {
            //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 界面销毁停止语音播放
        if(itemBinder != null){
            itemBinder.stopPlayAudio();
        }
    }

    /**
     * Both this and onDestroy route audio stopping through itemBinder. The null check covers calls
     * made before initViews created it.
     */
    @Override
    public void onLazyLoadInvisible() {
        if(itemBinder != null){
            itemBinder.sendStopPlayAudioMessage();
        }
    }

    @Override
    public void onLazyLoadVisible() {
        // Reloads put off by EVENT_CODE_0193 run only in RecentChatActivityNew; in any other host
        // pendingRefresh stays set.
        if (getActivity() instanceof RecentChatActivityNew && pendingRefresh) {
            pendingRefresh = false;
            needRefresh = false;
            offset = 0;
            requestData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A removal recorded in filterState is applied before any reload, so the entry disappears
        // on return even when no fetch follows.
        removeIntimacyEntry();
        if(needRefresh){
            needRefresh = false;
            pendingRefresh = false;
            offset = 0;
            requestData();
        }

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        // Each row update below stops at the first row whose user id matches.
        switch (event.getKey()) {
            case "EVENT_CODE_0162": {
                // Clears the matched row's stored user info. It copies the new frame images only
                // when frames are enabled for "list_intimacy", and redraws the row either way.
                if (event.getValue() instanceof FriendAvatarFrameBean) {
                    FriendAvatarFrameBean friendAvatarFrameBean = (FriendAvatarFrameBean) event.getValue();
                    if (StringUtils2.isNotEmpty(friendAvatarFrameBean.getUserId())) {
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i) instanceof IntimacyBean.IntimacyDataBean && friendAvatarFrameBean.getUserId().equals(((IntimacyBean.IntimacyDataBean) items.get(i)).getUserid())) {
                                ((IntimacyBean.IntimacyDataBean) items.get(i)).setUserInfo(null);
                                if(AvatarFrameManager.getInstance().isFrameEnabled("list_intimacy")){
                                    ((IntimacyBean.IntimacyDataBean) items.get(i)).setAvatar_frame_image(friendAvatarFrameBean.getAvatar_frame_image());
                                    ((IntimacyBean.IntimacyDataBean) items.get(i)).setAvatar_frame_image_anim(friendAvatarFrameBean.getAvatar_frame_image_anim());
                                }
                                if (adapter != null){
                                    adapter.notifyItemChanged(i);
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            }case "EVENT_CODE_0070": {
                if (event.getValue() instanceof String) {
                    String userid = (String) event.getValue();
                    if (!StringUtils2.isNullOrEmpty(userid)) {
                        // Follow status comes from a new FriendDataManager; nothing changes when
                        // it has no info for that user.
                        UserInfo userInfo = new FriendDataManager().getUserInfo(userid);
                        if (userInfo != null) {
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i) instanceof IntimacyBean.IntimacyDataBean && StringUtils2.nullToEmpty(userid).equals(((IntimacyBean.IntimacyDataBean) items.get(i)).getUserid())) {
                                    ((IntimacyBean.IntimacyDataBean) items.get(i)).setIsfollowed(StringUtils2.nullToEmpty(userInfo.getIsfollowed()));
                                    adapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            }
            case "EVENT_CODE_0164": {
                // Reloads from the first page.
                offset = 0;
                requestData();
                break;
            }
            // Removes the first matching row and redraws the whole list, adding the placeholder if
            // that was the last row. Unlike removeIntimacyEntry, it leaves totalCount and the
            // title unchanged.
            case "EVENT_CODE_0196": { // 移除亲密关系项
                if (event.getValue() instanceof String) {
                    String userid = (String) event.getValue();
                    if (!StringUtils2.isNullOrEmpty(userid)) {
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i) instanceof IntimacyBean.IntimacyDataBean && StringUtils2.nullToEmpty(userid).equals(((IntimacyBean.IntimacyDataBean) items.get(i)).getUserid())) {
                                items.remove((IntimacyBean.IntimacyDataBean)items.get(i));
                                if (items.size() <= 0) {
                                    items.add(emptyItem);
                                }
                                refreshAdapter(false);
                                break;
                            }
                        }
                    }
                }
                break;
            }
            case "EVENT_CODE_0193": {
                // Type 0 reloads at once; any other integer puts the reload off until
                // onLazyLoadVisible through pendingRefresh.
                if (event.getValue() instanceof Integer) {
                    int type = (int) event.getValue();
                    if (type == 0) {
                        offset = 0;
                        requestData();
                    } else {
                        pendingRefresh = true; // 待刷新标记
                    }
                }
                break;
            }
            case "EVENT_CODE_0028": { // 修改备注
                if (event.getValue() instanceof StringPair) {
                    final StringPair stringpair = (StringPair) event.getValue();
                    if (StringUtils2.isNotEmpty(stringpair.getUserId())) {
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i) instanceof IntimacyBean.IntimacyDataBean && stringpair.getUserId().equals(((IntimacyBean.IntimacyDataBean) items.get(i)).getUserid())) {
                                // The difference is computed before the row is overwritten, so the
                                // cache is rewritten only when the remark changed.
                                // TextUtils.equals treats two nulls as equal.
                                boolean diff = !TextUtils.equals(stringpair.getRemark(), ((IntimacyBean.IntimacyDataBean) items.get(i)).getRemark());
                                ((IntimacyBean.IntimacyDataBean) items.get(i)).setRemark(stringpair.getRemark());// 更新备注
                                adapter.notifyItemChanged(i);
                                if (diff) { // 备注更改了才更新缓存
                                    updateRemark(((IntimacyBean.IntimacyDataBean) items.get(i)).getUserid(), stringpair.getRemark());
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            }
            case "EVENT_CODE_0027": {
                if (event.getValue() instanceof String) {
                    String type = (String) event.getValue();
                    // Type "1" schedules a reload for the next onResume, and "0" is picked up by
                    // removeIntimacyEntry there. Either way lastData is cleared.
                    filterState.setType(type);
                    if ("1".equals(type)) {
                        needRefresh = true;
                    }
                    lastData = ""; // 清空上次数据，下次请求结果必定刷新界面
                }
                break;
            }
        }
    }

    /**
     * Fills items from the JSON stored under "key_intimacy_list" for the current user. A null
     * parse result, a non-zero errno or an empty data list leaves the list unchanged.
     */
    private void loadCachedData() {
        AppCacheDao appCacheDao = AppCacheDao.getInstance(UserSession.getInstance().getUserId());
        String strData = appCacheDao.getValue("key_intimacy_list");

        if(!TextUtils.isEmpty(strData)){
            GsonParser gsonParser = new GsonParser();
            IntimacyBean entity = gsonParser.fromJson(strData, IntimacyBean.class);
            if(entity==null) return;


            if (entity.getErrno() == 0) {
                if (ObjectChecks.isNotEmpty(entity.getData())) {
                    items.addAll(entity.getData());
                    refreshAdapter(true);
                }

            }
        }
    }

    /**
     * Rewrites the cached list so every entry with this user id carries the new remark, then
     * stores the JSON through CacheManager under the same key. userid is non-null here, since it
     * comes from a row that just matched a non-empty id.
     */
    private void updateRemark(String userid, String remark) {

        AppCacheDao appCacheDao = AppCacheDao.getInstance(UserSession.getInstance().getUserId());
        String strData = appCacheDao.getValue("key_intimacy_list");

        if(!TextUtils.isEmpty(strData)){
            GsonParser gsonParser = new GsonParser();
            IntimacyBean entity = gsonParser.fromJson(strData, IntimacyBean.class);
            if(entity==null) return;


            if (entity.getErrno() == 0) {
                if (ObjectChecks.isNotEmpty(entity.getData())) {
                    for (IntimacyBean.IntimacyDataBean data : entity.getData()) {
                        if (userid.equals(data.getUserid())) {
                            data.setRemark(remark);
                        }
                    }
                    if (StringUtils2.isNotEmpty(strData)) {
                        CacheManager.getInstance().put("key_intimacy_list", gsonParser.toJson(entity));
                    }
                }

            }
        }

    }

    /**
     * Applies a removal recorded in filterState, only when its type is "0". The first row whose
     * user id equals filterState's userId is removed, and the placeholder is added if the list
     * empties. totalCount and the title drop by one, e.g. "亲密的人(12)" becomes "亲密的人(11)". A null
     * userId matches no row, because nullToEmpty turns row ids into non-null strings.
     */
    private void removeIntimacyEntry() {
        if("0".equals(filterState.getType()) && items.size() > 0){
            for (int i=0;i<items.size();i++){
                if (items.get(i) instanceof IntimacyBean.IntimacyDataBean&&com.obdario.common.util.StringUtils2.nullToEmpty(((IntimacyBean.IntimacyDataBean)items.get(i)).getUserid()).equals(filterState.getUserId())){
                    items.remove(i);
                    if (items.size() <= 0) {
                        items.add(emptyItem);
                    }
                    refreshAdapter(false);
                    totalCount--;
                    titleView.setText(TITLE_INTIMACY+ "(" + totalCount + ")");
                    break;
                }
            }
        }
    }


    /**
     * The button is only checked for null. When it is present, the list scrolls to the top and
     * reloads from the first page.
     */
    public void scrollToTopAndRefresh(ImageView titleBarSettingButton) {
        if (titleBarSettingButton != null) {
            recyclerView.scrollToPosition(0);
            offset = 0;
            requestData();
        }
    }

    /**
     * Holder for a filter type and user id. EVENT_CODE_0027 writes the type, and
     * removeIntimacyEntry reads both.
     */
    public static class FilterState {
        private String type;
        private String userId;

        public String getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }


}
