/*
 * Shows a vertical list of videos and plays only the row nearest the list's vertical centre,
 * through one shared AliListPlayer and one player layout that moves from row to row. onCreate
 * builds the player in initPlayer, registers each item's url with it, and listens for scrolling.
 * When a scroll settles, selectCenterItem measures the visible rows and picks the closest one. It
 * detaches the layout and restores the old row's cover and icon, then startPlayback attaches the
 * layout to the new row and moves the player. currentPosition, lastPlayedPosition and the
 * visible-range fields are the state shared between these steps.
 */
package com.rensavio.media.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.media.R;
import com.rensavio.media.model.VideoItem;
import com.rensavio.media.widget.AliyunVideoListPlayerView;
import com.rensavio.media.widget.videolist.VideoQuality;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;

import java.util.ArrayList;
import java.util.List;

public class PlayerListVideoActivity extends BaseMediaActivity {
    private static final String TAG = "PlayerListVideoActivity";
    private RecyclerView recyclerView;
    private VideoListAdapter adapter;
    private FrameLayout playerContainer;
    private RecyclerView.RecycledViewPool recycledViewPool;

    private Context context;
    private LinearLayoutManager layoutManager;
    /**
     * firstVisible, lastVisible and visibleCount are refreshed in onScrolled and read by
     * selectCenterItem to map child indexes back to adapter positions.
     */
    public int firstVisible;
    public int lastVisible;
    public int visibleCount;
    private AliyunVideoListPlayerView playerView;
    private List<VideoItem> videoItems = new ArrayList<>();
    /**
     * While true, settled scrolls trigger no selection at all.
     */
    boolean scrollLocked = false;
    /**
     * Replaced in onCreate by the "cacheDir" intent extra, which is null when the extra is absent.
     */
    String cacheDir="";
    private AliListPlayer player;
    private TextureView textureView;

    /**
     * A single view holding the TextureView; it is moved into whichever row is playing, so it must
     * be detached before it can be added again.
     */
    private View playerLayout;
    /**
     * Set by pausePlayback, cleared by resumePlayback and startPlayback; onPrepared reads it
     * before starting playback itself.
     */
    private boolean paused = false;
    /**
     * Starts true, and while it stays true onPrepared leaves starting to the player's auto-play.
     */
    private boolean isReady = true;
    /**
     * Adapter position of the row that owns the player; the value before a switch decides between
     * moveToNext, moveToPrev and moveTo.
     */
    private int currentPosition;
    private ImageView playIcon;
    /**
     * -1 until the first selection, so the first settled scroll always starts playback, even when
     * the centre row equals the initial currentPosition of 0.
     */
    private int lastPlayedPosition=-1;

    /**
     * Must run before any addUrl call in onCreate, because the player field is null until the
     * factory call below.
     */
    private void initPlayer() {
        playerLayout = View.inflate(context, R.layout.layout_player_view, null);
        textureView = playerLayout.findViewById(R.id.video_textureview);
    // 添加SurfaceTextureListener
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // SurfaceTexture可用
                Surface surface1 = new Surface(surface);
                // The listener is registered before the player is created, so a callback may find
                // it still null.
                if (player != null) {
                    player.setSurface(surface1);
                    player.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // SurfaceTexture尺寸改变
                if (player != null) {
                    // 设置Surface尺寸改变
                    player.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // SurfaceTexture销毁
                if (player != null) {
                    // The player stops drawing into the texture first; returning true lets the
                    // TextureView release the SurfaceTexture itself.
                    player.setSurface(null);
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // SurfaceTexture更新
            }
        });

        player = AliPlayerFactory.createAliListPlayer(context); //播放器实例创建
        PlayerConfig config = player.getConfig();
        // Clearing the frame on stop keeps the previous video's last picture from showing when the
        // layout reappears in another row.
        config.mClearFrameWhenStop = true;
        player.setConfig(config);
        // With looping and auto-play on, each moveTo or moveToNext starts playing once prepared,
        // and keeps repeating, without an explicit start call.
        player.setLoop(true);
        player.setAutoPlay(true);
        CacheConfig cacheConfig = new CacheConfig();
        //关闭缓存功能
        cacheConfig.mEnable = false;
        //设置缓存目录
        cacheConfig.mDir = cacheDir;
        cacheConfig.mMaxDurationS = 100;//单个视频最大时长(单位：秒)
        cacheConfig.mMaxSizeMB = 200;//缓存文件最大占用空间(单位：MB)
        player.setCacheConfig(cacheConfig);
        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Only the first track whose definition equals VideoQuality.PLAY sets the scale
                // mode; if none match, the previous mode stays.
                List<TrackInfo> trackInfos = player.getMediaInfo().getTrackInfos();
                int size = trackInfos.size();
                for (TrackInfo info : trackInfos) {
                    if (!info.getVodDefinition().equals(VideoQuality.PLAY.getValue())) {
                        continue;
                    }
                    // For example, 720 by 1280 gives 0.5625, below 0.6, so the tall video fills
                    // the view; 1280 by 720 gives 1.78 and is fitted whole.
                    float aspectRatio = (float) info.getVideoWidth() / (float) info.getVideoHeight();
                    if (aspectRatio < 0.6f){
                        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                    } else{
                        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                    }
                    break;
                }
                // Starts playback only if the user has not paused and isReady is false.
                if (!paused && !isReady) {
                    player.start();
                }
            }
        });
        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // The cover stays visible while the video loads and is hidden only when the first
                // frame renders, looked up by the playing row's position.
                VideoListAdapter.BaseHolder holder = (VideoListAdapter.BaseHolder) recyclerView.findViewHolderForLayoutPosition(currentPosition);
                if (holder != null) {
                    holder.getCoverView().setVisibility(View.GONE);
                }
            }
        });
        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
            }
            @Override
            public void onLoadingProgress(int percent, float kbps) {
            }
            @Override
            public void onLoadingEnd() {
            }
        });
        player.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
            }
        });//播放信息监听

        player.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
            }
        });
    }

    /**
     * Shows the play icon captured by the last startPlayback call and pauses the shared player.
     */
    private void pausePlayback() {
        paused = true;
        if (playIcon != null) {
            playIcon.setVisibility(View.VISIBLE);
        }
        player.pause();
    }

    private void resumePlayback() {
        paused = false;
        if (playIcon != null) {
            playIcon.setVisibility(View.GONE);
        }
        player.start();
    }
    /**
     * Called before every switch, on item removal and on destroy; only a FrameLayout parent is
     * detached, then the player is stopped and its surface cleared.
     */
    private void releasePlayerView() {
        ViewParent parent = playerLayout.getParent();
        if (parent != null && parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(playerLayout);
        }
        player.stop();
        player.setSurface(null);
    }
    /**
     * Reads currentPosition as the previously playing row, so the caller must update
     * currentPosition only after this returns.
     */
    private void startPlayback(int position) {
        if (position >= 0 && position <= videoItems.size()) {
            VideoItem videoItem = videoItems.get(position);
            paused = false;
            VideoListAdapter.BaseHolder holder = (VideoListAdapter.BaseHolder) recyclerView.findViewHolderForLayoutPosition(position);
            // The holder is null when the row isn't laid out; then no layout is attached and no
            // icon is hidden, but the player still moves.
            playIcon = holder != null ? holder.getPlayIcon() : null;
            if (playIcon != null) {
                playIcon.setVisibility(View.GONE);
            }
            ViewParent parent = playerLayout.getParent();
            if (parent != null && parent instanceof FrameLayout) {
                ((ViewGroup) parent).removeView(playerLayout);
            }
            if (holder != null) {
                // Index 0 puts the video beneath the container's other children, so a cover or
                // icon drawn there stays on top.
                holder.getContainerView().addView(playerLayout, 0);
            }
            //相邻的item按顺序切换，其他情况直接跳转到对应的地址
            if (position - currentPosition == 1) {
                player.moveToNext();
            } else if (position - currentPosition == -1) {
                player.moveToPrev();
            } else {
                player.moveTo(videoItem.url);
            }
        }
    }

    /**
     * 获取当前播放视频的ID
     *
     * @return 视频ID
     */
    public String getCurrentVideoUid() {
        // Returns the uid, which here is the item's url; an empty string when no player exists.
        if (player != null) {
            return player.getCurrentUid();
        }
        return "";
    }

    /**
     * Looks up the system "status_bar_height" dimension; -1 when it is not found, which then
     * shifts centerY by one pixel.
     */
    public int getStatusBarHeight() {
        Resources resources= GlobalConfig.appContext.getResources();
        int id = resources.getIdentifier("status_bar_height","dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : -1;
    }
    /**
     * When the last row is removed and at least two exist, the list scrolls back one first; the
     * source is dropped from the player by its url uid, then from the shared list, and the whole
     * adapter is refreshed.
     */
    public void removeCurrentItem() {
        releasePlayerView();
        if (currentPosition == videoItems.size() - 1 && videoItems.size() >= 2) {
            recyclerView.scrollToPosition(currentPosition - 1);
        }
        player.removeSource(videoItems.get(currentPosition).url);
        videoItems.remove(currentPosition);
        adapter.notifyDataSetChanged();
    }
    /**
     * Scales by display density and truncates, e.g. 50 dp at density 3.0 gives 150 px.
     */
    public int dpToPx (int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_list_video);
        context = this;
        // The image loader is set up before the adapter starts binding covers.
        ImageLoadHelper.getInstance().init(this, 0);
        recyclerView  = findViewById(R.id.recyclerView);
        cacheDir = getIntent().getStringExtra("cacheDir");
        initPlayer();
        playerView = new AliyunVideoListPlayerView(this);
        VideoItem video1 = new VideoItem();
        video1.url = "http://media-cdn.example/blog/202004/11/16/888416515caaf5844d85a2027591ee76.mp4";
        video1.coverUrl = "http://media-cdn.example/blog/202004/11/16/fb835b9843d1b48637267ce9baceecb9.mp4.jpg.thumb.jpg";
        videoItems.add(video1);
        // Each source is registered with its url as the uid, which is the key moveTo and
        // removeSource later use.
        player.addUrl(video1.url,video1.url);
        VideoItem video2 = new VideoItem();
        video2.url = "http://media-cdn.example/blog/202004/11/16/c807cab88e48b5421cdd939f5454552c.mp4";
        video2.coverUrl = "http://media-cdn.example/blog/202004/11/16/c807cab88e48b5421cdd939f5454552c.mp4.jpg";
        videoItems.add(video2);
        player.addUrl(video2.url,video2.url);
        VideoItem video3 = new VideoItem();
        video3.url = "http://media-cdn.example/blog/202004/11/16/fb835b9843d1b48637267ce9baceecb9.mp4";
        video3.coverUrl = "http://media-cdn.example/blog/202004/11/16/4f0e24dd34f0923259a269c0acf6352e.mp4.jpg.thumb.jpg";
        videoItems.add(video3);
        player.addUrl(video3.url,video3.url);
        VideoItem video4 = new VideoItem();
        video4.url = "http://media-cdn.example/blog/202004/11/16/7b8d19f64ffd68cfc0910c91fb6d6eb1.mp4";
        video4.coverUrl = "http://media-cdn.example/blog/202004/11/16/7b8d19f64ffd68cfc0910c91fb6d6eb1.mp4.jpg.thumb.jpg";
        videoItems.add(video4);
        player.addUrl(video4.url,video4.url);
        VideoItem video5 = new VideoItem();
        video5.url = "http://media-cdn.example/blog/202004/11/16/7b8d19f64ffd68cfc0910c91fb6d6eb1.mp4";
        video5.coverUrl = "http://media-cdn.example/blog/202004/11/16/7b8d19f64ffd68cfc0910c91fb6d6eb1.mp4.jpg.thumb.jpg";
        videoItems.add(video5);
        player.addUrl(video5.url,video5.url);
        VideoItem video6 = new VideoItem();
        video6.url = "http://media-cdn.example/blog/202004/11/16/7b8d19f64ffd68cfc0910c91fb6d6eb1.mp4";
        video6.coverUrl = "http://media-cdn.example/blog/202004/11/16/7b8d19f64ffd68cfc0910c91fb6d6eb1.mp4.jpg.thumb.jpg";
        videoItems.add(video6);
        player.addUrl(video6.url,video6.url);
        // The adapter gets the same list object, so removals made here show after
        // notifyDataSetChanged.
        adapter = new VideoListAdapter(videoItems, this,cacheDir);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recycledViewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 50 recycled views of type 0, the default type, since the adapter defines no
        // other.
        recycledViewPool.setMaxRecycledViews(0, 50);
        recyclerView.setRecycledViewPool(recycledViewPool);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() { // 添加滚动监听
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Selection runs only once scrolling has fully settled, not on every frame of
                // movement.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !scrollLocked) {
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                        isAtBottom(recyclerView);
                    }
                    // 获取中点坐标，选中中点位置的item，播放对应的数据源
                    selectCenterItem(recyclerView);
                }
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView,  int dx, int dy) {
                super.onScrolled( recyclerView,  dx,  dy);
                // For example, first 2 and last 4 give visibleCount 2, so selectCenterItem checks
                // children 0 to 2.
                firstVisible = layoutManager.findFirstVisibleItemPosition();
                lastVisible = layoutManager.findLastVisibleItemPosition();
                visibleCount = lastVisible - firstVisible;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches the player view and stops playback before the base class tears down.
        releasePlayerView();
        context = null;
        super.onDestroy();
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the shared player and drops the view pool when the window goes away.
        if (player != null) {
            // 释放播放器资源
            player.release();
        }
        if (recycledViewPool != null) {
            recycledViewPool.clear();
            recycledViewPool = null;
        }
    }
    /**
     * Size of the default display; used here only for logging.
     */
    public Point getScreenSize(Context mContext) {
            final WindowManager windowManager = ((WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE));
            final Display defaultDisplay = windowManager.getDefaultDisplay();
            final Point point = new Point();
            defaultDisplay.getSize(point);
            return point;
    }
    public int getScreenHeight(Context mContext) {
        return getScreenSize(mContext).y;
    }

    /**
     * The target line is half the list's visible extent plus the status bar height plus 50 dp, in
     * screen pixels to match getLocationOnScreen: an extent of 1800, a status bar of 72 and 150 px
     * give 1122. Each row's centre is its screen top plus half its layout height, and the row with
     * the smallest distance wins. A row at 600 with height 900 centres at 1050, 72 away.
     */
    private void selectCenterItem(RecyclerView recyclerView) {
        int preStartpos = -1;
        // The best distance starts at 1000, so a row whose centre is farther away is never chosen;
        // if none qualifies, preStartpos stays -1, startPlayback does nothing and currentPosition
        // becomes -1.
        int prePadding = 1000;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        Logger2.log(TAG,"可见visibleCount:"+visibleCount);
        Logger2.log(TAG,"firstVisibleItem:"+firstVisible);
        Logger2.log(TAG,"lastVisibleItem:"+lastVisible);
        int viewHeight = this.recyclerView.computeVerticalScrollExtent();
        Logger2.log(TAG,"viewHeight:"+viewHeight);
        Logger2.log(TAG,"50():"+getStatusBarHeight());
        Logger2.log(TAG,"getActionBar():"+dpToPx(50));
        Logger2.log(TAG,"screenHeight():"+getScreenHeight(PlayerListVideoActivity.this));
        Logger2.log(TAG,"total:"+(getStatusBarHeight()+viewHeight+dpToPx(50)));
        int centerY = viewHeight /2 + getStatusBarHeight() + dpToPx(50);
        Logger2.log(TAG,"centerY:"+centerY);
        for (int i = 0; i <= visibleCount; i++) {
            Logger2.log(TAG,"i="+i);
            // Only children that contain the player_view container are measured; child index i
            // maps to adapter position firstVisible + i.
            if (layoutManager != null && layoutManager.getChildAt(i)!= null && layoutManager.getChildAt(i).findViewById(R.id.player_view)!=null) {
                FrameLayout itemView = layoutManager.getChildAt(i).findViewById(R.id.player_view);
                TextView textView = (TextView) layoutManager.getChildAt(i).findViewById(R.id.textView);
                Logger2.log(TAG,"position: 内容"+textView.getText().toString());
                Rect rect = new Rect();
                itemView.getLocalVisibleRect(rect);//获取View是否有不可见的部分
                int top = rect.top;
                int bottom = rect.bottom;
                int height = itemView.getHeight();
                Logger2.log(TAG,"height:"+rect.height());
                Logger2.log(TAG,"TOP"+rect.top  +",bottom:"+ rect.bottom);
                int [] location = new int [2];
                // 获取itemView在屏幕中的位置
                itemView.getLocationOnScreen(location);
                Logger2.log(TAG,"frameLayout.getLayoutParams().height:"+itemView.getLayoutParams().height);
                int itemCenterY = location[1] + itemView.getLayoutParams().height /2;
                int padding = itemCenterY>=centerY?itemCenterY-centerY:centerY-itemCenterY;
                // Strict comparison keeps the earlier row when two are equally close.
                if(prePadding>padding){
                    prePadding = padding;
                    preStartpos = firstVisible + i;
                }
                if(top==0){
                    int bottom1 = rect.bottom;
                }
            }
        }
        // Nothing changes when the centre row is already playing, except before the first
        // selection.
        if (currentPosition == preStartpos && lastPlayedPosition != -1) {
            return;
        }
        Logger2.log(TAG,"最后 prePosition:"+preStartpos);
        // The old position is kept so that row's cover and play icon can be shown again below.
        lastPlayedPosition = currentPosition;
        releasePlayerView();
        VideoListAdapter.BaseHolder holder = (VideoListAdapter.BaseHolder) this.recyclerView.findViewHolderForLayoutPosition(lastPlayedPosition);
        /**
         * 把之前播放的item的封面图和播放图标重新显示出来
         */
        if (holder != null) {
            holder.getCoverView().setVisibility(View.VISIBLE);
            if (holder.getPlayIcon() != null) {
                holder.getPlayIcon().setVisibility(View.VISIBLE);
            }
        }
        // startPlayback must see the old currentPosition to choose next or previous, so the
        // assignment comes after it.
        startPlayback(preStartpos);
        currentPosition = preStartpos;
    }
    /**
     * 是否在滚动到底部
     * @param mRecyclerView recycleView
     * @return true 在底部
     */
    public static boolean isAtBottom(RecyclerView mRecyclerView) {
        if (mRecyclerView == null) {
            return false;
        }
        int offset = mRecyclerView.computeVerticalScrollOffset();
        int extent = mRecyclerView.computeVerticalScrollExtent();
        int range = mRecyclerView.computeVerticalScrollRange();
        return offset + extent >= range;
    }
}
