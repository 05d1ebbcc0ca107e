/*
 * Shows a paged list of daily entries for one type in a RecyclerView with pull-to-refresh, and
 * plays muted video for one row at a time with a single list player. List data flows from refresh
 * or the refresh-layout callbacks to the presenter, back through showDailyList into showList,
 * which fills dataList, notifies the adapter and calls updateEmptyView; the first page is also
 * cached per type and shown at creation. Playback is driven by visibility, resume and idle-scroll
 * events through checkAutoPlay and findAndPlay, which pick a row and call stopPlayer and
 * startPlay. These share currentPosition, lastStopPosition, isPlaying, isPaused and the
 * scroll-tracked visible range. setPresenter must run before any list request is sent, and
 * initView must build the binder and player before the visibility callbacks use them.
 */
package com.obdario.cp.fragment;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.media.widget.videolist.VideoQuality;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.obdario.common.adapter.BaseVideoPlayHolder;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.FileManager;
import com.obdario.control.tools.AppLogs;
import com.obdario.cp.activity.CpDailyActivity;
import com.obdario.cp.activity.CpDailyScrollActivity;
import com.obdario.cp.adapter.binder.CpDailyBinder;
import com.obdario.cp.bean.CpDailyListBean;
import com.obdario.cp.bean.CpEmptyBntBean;
import com.obdario.cp.bean.result.CpDailyListResult;
import com.obdario.cp.contract.CpContract;
import com.obdario.cp.contract.CpPresenter;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.utils.PicSizeUtils;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.c.e_2;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class CpDailyListFragment extends BaseLazyFragment implements CpContract.DailyHistoryView{

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * The list given to the adapter in initRecyclerView; showList mutates it and then sends the
     * matching adapter notification.
     */
    private List<CpDailyListBean> dataList = new ArrayList<>();
    private View emptyView; // 空数据布局
    /**
     * Adapter position of the row that startPlay last prepared; -1 until the first start.
     */
    private int currentPosition = -1;
    /**
     * Row where playback was last stopped or paused, set from currentPosition; findAndPlay shows
     * that row's cover again, and -1 means there is none.
     */
    private int lastStopPosition = -1;
    private AliListPlayer player;  //播放器
    private TextureView textureView;
    private View playerView;
    private boolean isPaused = false;  // 播放器是否已暂停
    private boolean autoStartDisabled = true;   // 为 true 时 onPrepared 中不主动调用 start()
    private ImageView playIcon;  // 播放按扭
    /**
     * Every url already passed to the list player's addUrl, so that startPlay adds each url only
     * once.
     */
    private List playedUrls = new ArrayList();  // 播放地址List
    private boolean isPlaying = false;  // 播放器是否已设置数据源并开始准备播放
    /**
     * Holder found by the last startPlay, which may be null; findAndPlay falls back to it when the
     * row at lastStopPosition is no longer laid out.
     */
    private CpDailyBinder.ViewHolder lastHolder = null;
    public int firstVisibleItem;   // 用户视线所见的第一个位置
    public int lastVisibleItem;   // 用户视线所见的最后一个位置
    /**
     * All three are updated in onScrolled; playFirstVideo refreshes only the first two, so before
     * any scroll visibleCount stays 0.
     */
    public int visibleCount;  // 用户视线所见的一共可见多少个位置
    private String currentVideoUrl;  // 当前播放地址
    /**
     * Set before each list request and cleared only by showDailyList or onDailyListError; while
     * true, the refresh callbacks and idle-scroll autoplay do nothing.
     */
    private boolean loading;  // 是否在加载中
    private CpDailyBinder binder;
    private LinearLayoutManager layoutManager;
    /**
     * True between onLazyLoadVisible and onLazyLoadInvisible; it gates autoplay in onResume and
     * every float-button update.
     */
    private boolean lazyVisible;
    private SmartRefreshLayout refreshLayout;
    private String sid;
    /**
     * Next page to request. It starts at 1, rises after each response that carries data, and is
     * reset by refresh; after page 1 arrives it is 2, so the next page callback asks for page 2.
     */
    private int page = 1;
    private CpEmptyBntBean emptyBntBean;
    private TextView tvEmptyText;
    private TextView tvEmptyButton;
    private CpContract.Presenter presenter;
    /**
     * Wraps the texture view's current SurfaceTexture and is replaced each time a texture becomes
     * available.
     */
    Surface surface;

    public String type;

    private GsonParser gsonParser = new GsonParser();

    public String getType() {
        return type;
    }

    private String userId = "";
    /**
     * Item of the latest startPlay call; it is set before the auto-play permission check, so it
     * changes even when nothing plays.
     */
    private CpDailyListBean selectedBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type keys the cache and goes with every list request; without arguments it stays
        // null unless setType is called.
        if (getArguments() != null) {
            type = getArguments().getString("KEY_RANK_TYPE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built once; on later calls it is detached from its old parent so it can
        // be returned and attached again.
        if (mRootView == null) {
            mRootView = inflater.inflate(com.obdario.R.layout.fragment_cp_daliy, container, false);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        // A new presenter is created on every call; requests are sent only through the field set
        // in setPresenter.
        new CpPresenter(this);
        // Cached rows are shown at once, and the page-1 request that follows replaces them.
        loadCache();
        refresh();
        return mRootView;
    }

    private void loadCache() {
        // The key joins a fixed prefix with the type; a null type puts the text null at its end.
        String json = CacheManager.getInstance().getString("KEY_CP_DAILY_LIST_" + getType());
        if (StringUtils2.isNotEmpty(json)) {
            CpDailyListResult cpDailyListResult = gsonParser.fromJson(json, CpDailyListResult.class);
            if (cpDailyListResult != null && cpDailyListResult.getData() != null) {
                // Passed as a refresh, so the list is cleared first and a first-video play is
                // scheduled.
                showList(cpDailyListResult.getData().getList() , "1");
            }
        }
    }

    private void initView() {
        recyclerView = mRootView.findViewById(com.zq.ms.R.id.recyclerView);
        emptyView = mRootView.findViewById(com.obdario.R.id.ll_empty);
        refreshLayout = mRootView.findViewById(com.obdario.R.id.smart);
        tvEmptyText = mRootView.findViewById(com.obdario.R.id.tv_empty_txt);
        tvEmptyButton = mRootView.findViewById(com.obdario.R.id.tv_empty_bnt);
        // The binder is created inside initRecyclerView, so that call must come before any use of
        // binder; the player is built last.
        initRecyclerView();
        initRefreshLayout();
        updateEmptyView();
        initPlayer();
    }

    public void refresh(){
        // loading is set before the presenter check, so it stays true until a response reaches
        // showDailyList or onDailyListError.
        loading = true;
        page = 1;
        if(presenter != null){
            presenter.loadDailyList(sid,String.valueOf(page) , type);
        }
    }

    public void updateEmptyView() {
        // An empty list shows the empty layout with the text and optional button from
        // emptyBntBean; otherwise only the list is shown.
        if (EmptyUtils.isEmpty(dataList)) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
            if (emptyBntBean != null) {
                if (tvEmptyText != null) {
                    tvEmptyText.setText(emptyBntBean.getText());
                }
                if (tvEmptyButton != null) {
                    if (emptyBntBean.getButton() != null) {
                        tvEmptyButton.setVisibility(View.VISIBLE);
                        tvEmptyButton.setText(emptyBntBean.getButton().getButton_text());
                        // The listener is set again on each call and reads emptyBntBean when
                        // clicked: with no tag it opens editing on a CpDailyActivity host,
                        // otherwise it navigates to the tag.
                        tvEmptyButton.setOnClickListener(v1 -> {
                            if (StringUtils2.isEmpty(emptyBntBean.getButton().getTag())) {
                                if (getActivity() instanceof CpDailyActivity) {
                                    ((CpDailyActivity) getActivity()).openEditActivity();
                                }
                            } else {//直接跳转
                                NavigationHelper.handleUrl(emptyBntBean.getButton().getTag(), v1.getContext());
                            }
                        });
                    } else {
                        tvEmptyButton.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
        updateFloatButton();
    }

    private void updateFloatButton() {
        // Works only while visible, with a button bean and a CpDailyActivity host.
        if (lazyVisible && emptyBntBean != null && emptyBntBean.getButton() != null && getActivity() instanceof CpDailyActivity) {
            // With no tag or an edit-diary route tag, the float button shows only when the list
            // has rows; any other tag keeps it shown.
            if (StringUtils2.isEmpty(emptyBntBean.getButton().getTag()) || emptyBntBean.getButton().getTag().startsWith("obdario://cp_edit_diary")) {
                ((CpDailyActivity) getActivity()).setFloatButtonVisible(EmptyUtils.isNotEmpty(dataList));
            } else {
                ((CpDailyActivity) getActivity()).setFloatButtonVisible(true);
            }
        }
    }

    private void initRefreshLayout() {
        refreshLayout.t(true);
        refreshLayout.o(false);
        refreshLayout.a(new e_2() {
            // Requests the current value of page, which showDailyList has already moved past the
            // last loaded page; it is ignored while a request is in flight.
            @Override
            public void a(@NonNull j layout) {
                if (loading) {
                    return;
                }
                loading = true;
                presenter.loadDailyList(sid ,String.valueOf(page) , type);
            }

            // Restarts from page 1 and is likewise ignored while loading.
            @Override
            public void b(@NonNull j layout) {
                if (loading) {
                    return;
                }
                loading = true;
                page = 1;
                presenter.loadDailyList(sid ,String.valueOf(page) ,type);
            }
        });
    }

    private void initPlayer() {
        // One player view is inflated for the whole fragment and moved between row containers by
        // startPlay and stopPlayer.
        playerView = View.inflate(mContext, com.obdario.R.layout.layout_player_view,null);
        textureView = playerView.findViewById(com.obdario.R.id.video_textureview);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                // A new Surface is made each time the view is attached; redraw repaints the
                // current frame on it.
                surface = new Surface(texture);
                if(player != null){
                    player.setSurface(surface);
                    player.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                if (player != null) {
                    player.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (player != null) {
                    player.setSurface(null);
                }
                // Returning true lets the TextureView release the SurfaceTexture itself after the
                // player has let go of the surface.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });

        // A single list player serves every row; startPlay adds urls to it and switches its data
        // source.
        player = AliPlayerFactory.createAliListPlayer(mContext);

        //配置
        PlayerConfig config = player.getConfig();
        // Frames are cleared on stop, each video loops, playback starts on its own once prepared,
        // and sound is muted.
        config.mClearFrameWhenStop = true;
        player.setConfig(config);

        player.setLoop(true);
        player.setAutoPlay(true);
        player.setVolume(0);

        //缓存设置
        CacheConfig cacheConfig = new CacheConfig();
        //开启缓存功能
        cacheConfig.mEnable = true;
        //能够缓存的单个文件最大时长，单位秒
        cacheConfig.mMaxDurationS = 1000;
        //缓存目录的位置
        cacheConfig.mDir = FileManager.getInstance().getDatedDirPath();
        //缓存最大容量，单位MB
        cacheConfig.mMaxSizeMB = 2048;
        //设置缓存配置给到sdk
        player.setCacheConfig(cacheConfig);

        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                //设置缩放模式
                List<TrackInfo> infos = player.getMediaInfo().getTrackInfos();
                infos.size();
                for (TrackInfo info :infos) {
                    if (info.getVodDefinition().equals(VideoQuality.PLAY.getValue())) {
                        // Width over height: 720x1280 gives 0.5625, below 0.6, so the video fills
                        // and crops; 1280x720 gives about 1.78 and is fitted.
                        float scale = (float) info.getVideoWidth() / info.getVideoHeight();
                        if(scale < 0.6f){
                            player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                        } else {
                            player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                        }
                        break;
                    }
                }
                // No code in this class changes autoStartDisabled, so this start is skipped and
                // playback begins through setAutoPlay(true).
                if (!isPaused && !autoStartDisabled) {
                    player.start();
                    Logger2.debug(TAG, "阿里播放器", "播放 mListPlayer.start()");
                }
            }
        });

        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // Once the first frame draws, the cover and play icon of the row at
                // currentPosition are hidden so the video shows through.
                BaseVideoPlayHolder holder = (BaseVideoPlayHolder) recyclerView.findViewHolderForLayoutPosition(currentPosition);

                if(holder != null){
                    if(holder.getCoverView() != null){
                        holder.getCoverView().setVisibility(View.GONE);
                    }

                    if(holder.getPlayIcon() != null){
                        holder.getPlayIcon().setVisibility(View.GONE);
                    }
                    Logger2.debug(TAG, "阿里", "封面隐藏");
                }
            }
        });

        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {

            }

            @Override
            public void onLoadingProgress(int percent, float netSpeed) {

            }

            @Override
            public void onLoadingEnd() {

            }
        });

        player.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {

            }
        });

        player.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Cache results are only logged.
                if (infoBean.getCode() == InfoCode.CacheSuccess) {
                    Logger2.debug(TAG, "阿里播放器" ,"缓存成功");
                } else if (infoBean.getCode() == InfoCode.CacheError) {
                    Logger2.debug(TAG, "阿里播放器", "缓存失败:" + infoBean.getExtraMsg());
                    // The cache path of the current url is looked up for the log line below.
                    String urlCachtPath = player.getCacheFilePath(currentVideoUrl);
                    // 手动停止缓存导致的失败
                    if ("cache stopped by stop".equals(infoBean.getExtraMsg())) {
                        Logger2.debug(TAG, "阿里播放器", "urlCachtPath:" + urlCachtPath);
                        Logger2.info(TAG, "阿里播放器,缓存失败");
                    }
                }
            }
        });

        player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                // 4: 播放暂停
                if (IPlayer.paused == newState) {
                    // Recording the pause here keeps onPrepared from calling start after a pause
                    // made by the player.
                    isPaused = true;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released before the presenter is destroyed.
        releasePlayer();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onLazyLoadInvisible() {
        lazyVisible = false;
        // Stopping detaches the player view and records lastStopPosition; the pause that follows
        // marks isPaused and shows the play icon.
        stopPlayer();
        pausePlayer();
        binder.fragmentVisible = false;
    }

    @Override
    public void onLazyLoadVisible() {
        lazyVisible = true;
        // The binder is told the fragment is shown before a row is picked for autoplay.
        binder.fragmentVisible  = true;
        checkAutoPlay(-1);
        updateFloatButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a fragment that is the visible lazy page resumes autoplay.
        if (lazyVisible) checkAutoPlay(-1);
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    /**
     * 页面不可见时暂停播放器
     */
    private void pausePlayer() {
        if(player == null) return;
        // isPaused stops onPrepared from starting playback, and clearing isPlaying lets a later
        // findAndPlay or startPlay prepare this row again.
        isPaused = true;
        if(playIcon != null){
            playIcon.setVisibility(View.VISIBLE);
            hideInvalidPlayIcons();
        }
        player.pause();
        isPlaying = false;
        lastStopPosition = currentPosition;
    }

    /**
     * 停止播放并释放播放器
     */
    private void releasePlayer() {
        if (player != null) {
            // The surface is cleared before release; lastHolder is dropped so findAndPlay cannot
            // fall back to a stale row.
            player.setSurface(null);
            player.release();
        }
        lastHolder = null;
    }

    /**
     * 播放可见范围内第一个有视频的条目
     */
    private void playFirstVideo() {
        // The visible range is read directly here because this runs from a delayed post after a
        // refresh, possibly before any scroll.
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // Takes the lowest index up to lastVisibleItem that has a video url: with lastVisibleItem
        // 2, row 0 without video and row 1 with video, row 1 plays; if nothing is laid out,
        // nothing plays.
        for (int i = 0; i < dataList.size(); i++) {
            if (i > lastVisibleItem) {
                continue;
            } else {
                if(!StringUtils2.isNotEmpty(dataList.get(i).getVideo_url())){
                    continue;
                }
                if (isPlaying) {
                    // 先停止正在播放的视频
                    stopPlayer();
                }
                startPlay(i);
                break;
            }
        }
    }

    /**
     *  停止播放，并把播放容器从父容器移除
     */
    private void stopPlayer() {

        // Nothing is done before initPlayer has built the player view.
        if (playerView == null) {
            return;
        }

        //从父容器移除 释放播放容器
        ViewParent parent = playerView.getParent();
        // Detaching the player view removes the video from the row, and the stop ends loading for
        // the old url.
        if (parent != null && parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(playerView);
        }

        if (player != null) {
            player.stop();
            player.setSurface(null);
        }
        isPlaying = false;
        // currentPosition is kept, so the stopped row can still be found for cover restore.
        lastStopPosition = currentPosition;
    }

    /**
     * 隐藏没有视频的条目上的播放按钮
     */
    private void hideInvalidPlayIcons() {
        // Uses the range from the last scroll; rows without a video url get any visible play icon
        // hidden.
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            if(recyclerView == null){
                continue;
            }
            if (recyclerView.findViewHolderForLayoutPosition(i) instanceof CpDailyBinder.ViewHolder) {
                CpDailyBinder.ViewHolder holder = (CpDailyBinder.ViewHolder) recyclerView.findViewHolderForLayoutPosition(i);
                if (holder == null) {
                    continue;
                }
                if (holder != null && holder.getPlayIcon() != null && holder.getItem() != null) {
                    if (StringUtils2.isEmpty(holder.getItem().getVideo_url()) && holder.getPlayIcon().getVisibility() == View.VISIBLE) {
                        Logger2.debug(TAG, "阿里播放器", "fixbug 将不应该出现的隐藏 , firstVisibleItem : " + firstVisibleItem + " i :" + i);
                        holder.getPlayIcon().setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * state is 1 when the list rests at its bottom, 0 when the first row is fully visible and -1
     * otherwise; only 1 changes the pick in findAndPlay.
     */
    private void checkAutoPlay(int state) {
        if(binder == null){
            return;
        }

        Logger2.debug(TAG, "列表可见高度:" +  binder.listVisibleHeight);
        Logger2.debug(TAG, "屏幕高度:" +  DensityUtils.getScreenHeight(mContext));
        Logger2.debug(TAG, "标题栏高度:" +  DensityUtils.dp2px(mContext, 50));
        // When the binder has no height yet, the list's current visible extent is used instead.
        if (binder.listVisibleHeight  <= 0) {
            binder.listVisibleHeight  = recyclerView.computeVerticalScrollExtent();
            Logger2.info(TAG, "第二次 获取列表可见高度:" +  binder.listVisibleHeight);
        }
        findAndPlay(recyclerView,state);
        hideInvalidPlayIcons();
    }

    /**
     * 通过指定索引找到要显示的View 开始播放视频
     * @param position 列表中的位置
     */
    private void startPlay(int position) {

        // Order matters: bounds, then auto-play permission, then video url; each failed check
        // returns with the player untouched.
        if (position < 0 || position >= dataList.size()) {//防止越界
            return;
        }

        selectedBean = dataList.get(position);
        if(!com.obdario.common.util.CommonUtils.isVideoAutoPlayAllowed()){
            return;
        }

        if(StringUtils2.isEmpty(selectedBean.getVideo_url())){
            return;
        }

        String videoUrl = selectedBean.getVideo_url();
        Logger2.debug(TAG, "阿里播放器", "position：" + position + "，videoUrl:" + videoUrl);

        // New urls are registered with the list player, keyed by the url itself.
        if (!playedUrls.contains(videoUrl)) {
            playedUrls.add(videoUrl);
            player.addUrl(videoUrl,videoUrl);
        }

        //防止重复播放
        if (selectedBean.getVideo_url().equals(currentVideoUrl) && isPlaying){
            if(playIcon != null){
                playIcon.setVisibility(View.GONE);
            }
            return;
        }
        //查找播放位置
        isPaused = false;
        CpDailyBinder.ViewHolder holder = (CpDailyBinder.ViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        // lastHolder is updated even when the row is not laid out, in which case nothing is
        // prepared.
        lastHolder = holder;
        if(holder == null){
            Logger2.debug(TAG, "holder null:");
            return;
        }

        playIcon = holder.getPlayIcon();
        if (playIcon != null)
            playIcon.setVisibility(View.GONE);

        // The view is moved from the previous row's container into this row's.
        ViewParent parent = playerView.getParent();
        if (parent != null && parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(playerView);
        }
        // Index 0 puts the video under the row's other children, so the cover stays on top until
        // rendering starts.
        if (holder != null)
            holder.getContainerView().addView(playerView,0);

        // currentVideoUrl, isPlaying and currentPosition are set only after prepare is called, so
        // an early return leaves the old values.
        UrlSource _urlSource = new UrlSource();
        _urlSource.setUri(videoUrl);
        player.setDataSource(_urlSource);
        player.prepare();
        currentVideoUrl = videoUrl;
        isPlaying = true;
        currentPosition = position;
    }


    private void initRecyclerView() {

        layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Item change animation time is zero, so partial updates such as the like payload redraw
        // without a fade.
        if (recyclerView.getItemAnimator() != null)
            recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setHasFixedSize(true);
        adapter.setItems(dataList);
        binder = new CpDailyBinder();
        // The binder gets the same type as the list requests.
        binder.setType(getType());
        binder.setEventCallback(new EventCallback() {
            @Override
            public void onEvent(int eventId, Object data) {

            }

            @Override
            public void onEventWithArgs(int eventId, Object data, Object oldData, Object newData) {
                // Event 106 sends a like request only when the item's is_like is 1.
                if (eventId == 106) {  // 已点赞时再次提交点赞请求
                    if(presenter != null && data instanceof CpDailyListBean){
                        CpDailyListBean info = (CpDailyListBean)data;
                        if("1".equals(info.getIs_like())){
                            presenter.likeDaily(info.getId() , sid);
                        }
                    }
                } else if (eventId == 107) {  // 提交点赞请求
                    // Event 107 sends a like request without checking the current like state.
                    if(presenter != null && data instanceof CpDailyListBean){
                        presenter.likeDaily(((CpDailyListBean) data).getId(), sid);
                    }
                } else if (eventId == 108) {  // 打开详情，页码为点击位置
                    // Event 108 expects oldData to hold the clicked position as an Integer and
                    // passes it as both position and starting page.
                    CpDailyListBean info = (CpDailyListBean) data;
                    if (info != null) {
                        int position = (int) oldData;
                        Intent intent = new Intent(getActivity(), CpDailyScrollActivity.class);
                        intent.putExtra("data", info);
                        intent.putExtra("positions", position);
                        intent.putExtra("userid", userId);
                        intent.putExtra("curretPage",position);
                        startActivity(intent);
                    }
                } else if (eventId == 109) { // 打开详情，页码为0
                    // Event 109 passes the same position but starts the detail page at 0.
                    CpDailyListBean info = (CpDailyListBean) data;
                    if (info != null) {
                        int position = (int) oldData;
                        Intent intent = new Intent(getActivity(), CpDailyScrollActivity.class);
                        intent.putExtra("data", info);
                        intent.putExtra("positions", position);
                        intent.putExtra("userid", userId);
                        intent.putExtra("curretPage",0);
                        startActivity(intent);
                    }
                } else if (eventId == 110) { // 删除条目
                    // Event 110 shows a confirm dialog, skipped when the host activity is
                    // finishing.
                    if(CommonUtils.isActivityFinishing(getActivity()))return;
                    CustomObdarioDialogs dialogs = new CustomObdarioDialogs(getActivity());
                    dialogs.setTitle("温馨提示");
                    dialogs.setMessage("确定要删除此条日记吗？");
                    dialogs.setCancelable(true);
                    dialogs.setButtonText("取消","确定删除",null);
                    dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                        @Override
                        public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customObdarioDialogs, Object param1, Object param2) {
                            // An ok pick only dismisses the dialog; a cancel pick sends the delete
                            // request for the item's id.
                            if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                customObdarioDialogs.dismiss();
                            } else if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                                if (presenter != null) {
                                    CpDailyListBean info = (CpDailyListBean) data;
                                    presenter.deleteDaily(info.getId(), sid);
                                }
                            }
                        }
                    });

                    dialogs.show();
                }
            }
        });

        adapter.register(CpDailyListBean.class, binder);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Autoplay is skipped while a list request is running.
                        if (!loading) {
                            if(layoutManager.findFirstCompletelyVisibleItemPosition() == 0){
                                checkAutoPlay(0);
                            }else if (isSlideToBottom(recyclerView)) {
                                Logger2.debug(TAG, "动态", "底部");
                                checkAutoPlay(1);  // 底部
                            } else {
                                checkAutoPlay(-1);
                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        AppLogs.log(TAG, "SCROLL_STATE_TOUCH_SCROLL........");
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        AppLogs.log(TAG, "SCROLL_STATE_FLING........");
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the visible range that findAndPlay and hideInvalidPlayIcons read.
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                visibleCount = lastVisibleItem - firstVisibleItem + 1;
            }
        });
    }

    public static boolean isSlideToBottom(RecyclerView recycler) {

        if (recycler == null) {
            return false;
        }
        // Extent 1600 plus offset 2400 reaches a range of 4000, so the list counts as at its
        // bottom; a null list never does.
        return recycler.computeVerticalScrollExtent() + recycler.computeVerticalScrollOffset() >= recycler.computeVerticalScrollRange();
    }

    public void setEmptyBntBean(CpEmptyBntBean emptyBntBean) {
        this.emptyBntBean = emptyBntBean;
    }

    @Override
    public void showDailyList(CpDailyListResult result, String isRefresh,String sid) {
        // The refresh layout is reset on every response, and loading is cleared so new requests
        // can start.
        loading = false;

        refreshLayout.f();
        refreshLayout.c();
        refreshLayout.t(true);
        refreshLayout.o(true);

        if (page == 1) {
            // Only a page-1 response is cached, since page has not yet been incremented.
            CacheManager.getInstance().putString("KEY_CP_DAILY_LIST_" + getType(), gsonParser.toJson(result));
        }

        if (result != null && result.getData() != null) {
            showList(result.getData().getList() , isRefresh);
            if (EmptyUtils.isEmpty(dataList) && page == 1 && getActivity() instanceof CpDailyActivity) {
                ((CpDailyActivity) getActivity()).applyAgreementSettings();
            }
            // page rises only when data is present, so a response without data leaves the same
            // page to be asked for again.
            page++;
        }
    }

    public void showList(List<CpDailyListBean> list , String isRefresh ) {
        if ("1".equals(isRefresh)) {  // 刷新
            // A refresh clears rows, records the visible height for the binder and plays the first
            // video 500 ms later.
            dataList.clear();
            binder.listVisibleHeight = recyclerView.computeVerticalScrollExtent();
            new Handler().postDelayed(() -> playFirstVideo(),500);
        }
        // With 10 rows and a new page of 10, the insert is reported as 10 items starting at 10.
        int prePageSize = dataList.size();
        dataList.addAll(list);
        // An empty page skips adapter notification; on a refresh that empties the list,
        // updateEmptyView then hides the list.
        if (EmptyUtils.isEmpty(list)) {
            refreshLayout.o(false);
        }else{
            if ("1".equals(isRefresh)) {  // 刷新
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemRangeInserted(prePageSize, list.size());
            }
        }
        updateEmptyView();
    }

    @Override
    public void onDailyResult(BaseBean baseBean, String action) {
        if (baseBean != null && StringUtils2.isNotEmpty(baseBean.getContent())) {
            // Any server message is shown, then the whole list reloads from page 1.
            ToastUtil.show(baseBean.getContent());
        }
        refresh();
    }

    @Override
    public void onDailyUpdate(BaseBean baseBean, String position) {
        // The value passed as position is matched against each item's id; only the first match is
        // redrawn with the like payload.
        for (int i = 0 ; i < dataList.size() ;i++) {
            CpDailyListBean data = dataList.get(i);
            if (data.getId().equals(position)) {
                adapter.notifyItemChanged(i, "LIKE_TYPE");
                break;
            }
        }
    }

    @Override
    public void onDailyNetError(ApiError apiError) {
        if (StringUtils2.isNotEmpty(apiError.getMessage())) {
            ToastUtil.show(apiError.getMessage());
        }
    }

    @Override
    public void setPresenter(CpContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setUserId(String userid) {
        this.userId = userid;
    }

    @Override
    public void onDailyListError(ApiError apiError) {

        // page is left unchanged, so the next request retries the same page.
        loading = false;

        refreshLayout.t(true);
        refreshLayout.o(true);

        refreshLayout.f();
        refreshLayout.c();
    }

    public String getUserId() {
        return userId;
    }

    public List<CpDailyListBean> getDataList() {
        // Returns the live list backing the adapter, not a copy.
        return dataList;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSid() {
        return sid;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setType(String type) {
        this.type = type;
    }

    private int dpToPx(int dp) {
        // Uses the application context, so it works even while the fragment is detached.
        return DensityUtils.dp2px(GlobalConfig.appContext,dp);
    }

    /**
     *  找出最接近列表可见区域中心的视频条目并播放
     */
    private void findAndPlay(RecyclerView mRecyclerView ,int state) {

        mRecyclerView.getLayoutManager();

        Logger2.debug(TAG, "可见visibleCount:" +  visibleCount);
        Logger2.debug(TAG, "firstVisibleItem:" +  firstVisibleItem);
        Logger2.debug(TAG, "lastVisibleItem:" +  lastVisibleItem);

        // Target line: half the visible extent plus 50 dp less the status bar; with extent 1600,
        // 50 dp as 150 px and a 72 px status bar, it is 800 + 78 = 878.
        int targetY = mRecyclerView.computeVerticalScrollExtent()/2 + (dpToPx(50) - StatusBarUtils.getStatusBarHeight());
        Logger2.debug(TAG, "centerY:" +  targetY);

        int centerY = 0;
        // Rows whose centre is 1000 px or more from the target are never picked; if none is
        // closer, prePosition stays -1 and startPlay returns.
        int preCenterY = 1000;
        int prePosition = -1;

        for (int i = 0; i < visibleCount; i++) {
            CpDailyBinder.ViewHolder holder = (CpDailyBinder.ViewHolder) mRecyclerView.findViewHolderForLayoutPosition(i + firstVisibleItem);
            // Rows whose holder has a play url but whose item has no video url are skipped.
            if (holder != null && holder.getPlayUrl() != null && StringUtils2.isEmpty(holder.getItem().getVideo_url())) {
                continue;
            }
            if (holder == null || holder.getItem() == null){
                continue;
            }

            FrameLayout view = (FrameLayout) holder.getView(com.zq.ms.R.id.fl_video);
            int[] location = new int[2];
            view.getLocationOnScreen(location);  //获取屏幕 x, y 坐标
            Pic_Size pic_size = PicSizeUtils.scaleSize(new Pic_Size(holder.getItem().getWidth(),holder.getItem().getHeight()));
            // A video frame at y 700 with a scaled height of 400 has centre 900, which is 22 px
            // from a target of 878.
            centerY = location[1] + com.obdario.common.util.StringUtils2.parseInt(pic_size.getHeight())/2;
            int resultCenter = 0;
            if(centerY >= targetY){
                resultCenter = centerY - targetY;
            }else{
                resultCenter = targetY - centerY;
            }

            //求出距离指定位置最小的 索引
            if (preCenterY > resultCenter ) {
                Logger2.debug(TAG, "firstVisibleItem:" +  firstVisibleItem + ",i:"+ i);
                // The comparison is strict, so on a tie the higher row keeps the pick.
                prePosition = firstVisibleItem+i;
                preCenterY = resultCenter;
            }
        }
        Logger2.debug(TAG, "阿里播放器","真正需要准备播放的位置 :" + prePosition);

        // 滑动到底部时，最后一个可见条目有视频则优先播放它
        if (state == 1) {
            // At the bottom, the last visible row wins if it has a video, even if another row is
            // closer to the target.
            CpDailyBinder.ViewHolder holder = (CpDailyBinder.ViewHolder) mRecyclerView.findViewHolderForLayoutPosition(lastVisibleItem);
            if (holder != null && holder.getItem() != null && StringUtils2.isNotEmpty(holder.getItem().getVideo_url())) {
                prePosition = lastVisibleItem;
            }
        }

        // Picking the row already playing ends here with its icon hidden; otherwise any playback
        // is stopped, which also moves lastStopPosition to the old row.
        Logger2.debug(TAG, "阿里播放器","mCurrentPosition:" + currentPosition + ",prePosition:" + prePosition + ",mLastStopPosition:" + lastStopPosition);
        //当选中位置是 同一个位置的时候判断如果有播放则不执行后续逻辑
        if (currentPosition == prePosition && isPlaying) {
            Logger2.debug(TAG, "阿里播放器", "重新选中视频不播放");
            if (playIcon != null) {
                playIcon.setVisibility(View.GONE);
            }
            return;
        }

        int preCurrentPosition = currentPosition;
        int preFirstVisibleItem = firstVisibleItem;
        //停止原来的布局
        if (isPlaying) {
            stopPlayer();
        }

        // 将上次暂停位置显示封面
        Logger2.debug(TAG, "阿里播放器", "mLastStopPosition:" + lastStopPosition);
        int preLastStop = lastStopPosition;
        // The cover of the last stopped row is shown again, using lastHolder if that row is no
        // longer laid out.
        if (lastStopPosition != -1) {
            CpDailyBinder.ViewHolder holder = (CpDailyBinder.ViewHolder) mRecyclerView.findViewHolderForLayoutPosition(lastStopPosition);
            if (holder == null) {
                Logger2.debug(TAG, "阿里播放器", "上一次暂停的为空????");
                holder = lastHolder;
            }
            if (holder != null) {
                holder.getCoverView().setVisibility(View.VISIBLE);
                if (holder != null && holder.getPlayIcon() != null && holder.getItem() != null && StringUtils2.isNotEmpty(holder.getItem().getVideo_url())) {
                    Logger2.debug(TAG, "阿里播放器", "当前存在video===" + holder.getItem().getVideo_url() + "  mCurrentVideoUrl ： " + currentVideoUrl);
                    // Its play icon shows only while currentPosition is in the visible range and
                    // the item has a video.
                    if (firstVisibleItem <= currentPosition && currentPosition <= lastVisibleItem) {
                        // 只有资源不为空的时候 才显示 播放按钮
                        if (holder.getItem() != null && StringUtils2.isNotEmpty(holder.getItem().getVideo_url())) {
                            holder.getPlayIcon().setVisibility(View.VISIBLE);
                        } else {
                            holder.getPlayIcon().setVisibility(View.GONE);
                        }
                    } else {
                        holder.getPlayIcon().setVisibility(View.GONE);
                    }
                }
                Logger2.debug(TAG, "阿里播放器", "暂停正在播放的地址" + currentVideoUrl);
            }
        }

        // A position of -1 or one outside the list makes startPlay return without playing.
        startPlay(prePosition);
    }
}
