/*
 * Drives one AliListPlayer for a vertical RecyclerView feed, rendering through a TextureView
 * inside an inflated layout that is moved between item containers. The constructor creates and
 * configures the player and its listeners. bindRecyclerView records the visible range while
 * scrolling; when scrolling goes idle and scrollLocked is off, selectCenterItem picks the item
 * nearest the list centre. That step stops the player, restores the old item's cover and icon, and
 * records playingPosition. playItem attaches the layout to a holder and steps the player by next,
 * previous or id. Prepared listeners start playback only while paused and holdPlayback are both
 * false; a rendering start hides the playing item's cover.
 */
package com.rensavio.media.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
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

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.media.R;
import com.rensavio.media.activity.VideoListAdapter;
import com.rensavio.media.widget.videolist.BaseVideoBean;
import com.rensavio.media.widget.videolist.VideoQuality;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;

import java.util.List;

public class AliyunVideoListPlayerView extends FrameLayout {
    public static final String TAG = "AliyunVideoListPlayerView";
    private Context context;
    private List videoList;
    private AliListPlayer player;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * This layout position owns the playing holder, and the rendering-start listener uses it to
     * find which cover to hide.
     */
    private int playingPosition;//当前播放的index

    private boolean paused = false;
    /**
     * Starts true, so neither prepared listener calls start() until it is cleared.
     */
    private boolean holdPlayback = true;
    private TextureView textureView;
    private View layoutView;
    private ImageView playIcon;
    /**
     * These three are updated in onScrolled. visibleCount is last minus first, so it is one less
     * than the number of visible items: with first 3 and last 5 it is 2, and selectCenterItem
     * checks children 0 to 2.
     */
    public int firstVisiblePosition;
    public int lastVisiblePosition;
    public int visibleCount;

    /**
     * -1 until the first switch in selectCenterItem.
     */
    private int previousPosition = -1;
    private ImageView coverView;
    /**
     * initPlayer reads this during construction, so a later assignment does not change the
     * CacheConfig already set.
     */
    String cacheDir = "";
    /**
     * While true, an idle scroll state triggers no re-selection.
     */
    boolean scrollLocked = false;

    public AliyunVideoListPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public AliyunVideoListPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The cast throws ClassCastException unless the list uses a LinearLayoutManager or a
        // subclass of it.
        layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //1st position (visible)
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                //Last visible position (visible)
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                //loop counter
                visibleCount = lastVisiblePosition - firstVisiblePosition;
            }


            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!scrollLocked) {
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                            isScrolledToEnd(recyclerView);
                        }
                        // This runs on every idle state, whatever the first-item check above
                        // decides.
                        selectCenterItem(recyclerView);
                    }
                }
            }
        });
    }

    private void initPlayer() {

        // Inflated with no parent; playItem inserts it into a holder and destroy removes it again.
        layoutView = View.inflate(context, R.layout.layout_player_view, null);
        textureView = layoutView.findViewById(R.id.video_textureview);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // A new Surface wraps the texture each time it becomes available and is handed to
                // the current player.
                Surface surface = new Surface(surfaceTexture);
                if (player != null) {

                    player.setSurface(surface);
                    player.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
                if (player != null) {
                    player.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (player != null) {
                    player.setSurface(null);
                }

                // Returning true tells TextureView to release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
        // The view's own context is used here, and the player exists before setListPlayer can
        // replace it.
        player = AliPlayerFactory.createAliListPlayer(context);
        PlayerConfig config = player.getConfig();
        // This clears the frame on stop, which applies to the stop that destroy calls on every
        // item switch.
        config.mClearFrameWhenStop = true;
        player.setConfig(config);
        player.setLoop(true);
        player.setAutoPlay(true);

        CacheConfig cacheConfig = new CacheConfig();
        // Caching is disabled, but the duration, directory and size limits are still passed to the
        // player.
        cacheConfig.mEnable = false;
        cacheConfig.mMaxDurationS = 100;
        cacheConfig.mDir = cacheDir;
        cacheConfig.mMaxSizeMB = 200;
        player.setCacheConfig(cacheConfig);

        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {

                // Chooses the scale mode from the first track whose definition matches
                // VideoQuality.PLAY. A 720x1280 track gives 0.5625 < 0.6, so FILL; 1280x720 gives
                // 1.78, so FIT. A zero height gives an infinite or NaN ratio, which falls to FIT.
                // If no track matches, the mode is left unchanged.
                List<TrackInfo> trackInfos = player.getMediaInfo().getTrackInfos();
                int size = trackInfos.size();
                for (TrackInfo trackInfo : trackInfos) {
                    if (trackInfo.getVodDefinition().equals(VideoQuality.PLAY.getValue())) {
                        // videoWidth小于videoHeight，也就是说你拍摄时是竖屏拍摄
                        if ((float) trackInfo.getVideoWidth() / (float) trackInfo.getVideoHeight() < 0.6f) {
                            player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                        } else {
                            player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                        }
                        break;
                    }
                }
                if (!paused && !holdPlayback) {
                    player.start();
                }

            }
        });

        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // The holder is looked up at render time; if that position is not laid out, the
                // result is null and the cover stays shown.
                VideoListAdapter.BaseHolder baseHolder = (VideoListAdapter.BaseHolder) recyclerView.findViewHolderForLayoutPosition(playingPosition);
                if (baseHolder != null) {
                    baseHolder.getCoverView().setVisibility(GONE);
                }

            }
        });

        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            /* 当发生卡顿开始缓冲时会回调此方法。 */
            @Override
            public void onLoadingBegin() {

            }

            @Override
            public void onLoadingProgress(int progress, float speed) {

            }

            /* 卡顿缓冲完成时会回调此方法。 */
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

            }
        });

    }


    /**
     * Hides the icon remembered by playItem. This requires player to be non-null.
     */
    private void resume() {
        paused = false;
        if (playIcon != null) {
            playIcon.setVisibility(GONE);
        }

        player.start();
    }

    public void loadCover(String url, ImageView imageView) {
        ImageLoadHelper.getInstance().display(getContext(), (Object) url, imageView);
    }

    public void hideCover() {
        if (coverView != null) {
            coverView.setVisibility(GONE);
        }
    }


    private void selectCenterItem(RecyclerView recyclerView) {

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        Logger2.log(TAG, "可见visibleCount:" + visibleCount);
        Logger2.log(TAG, "firstVisibleItem:" + firstVisiblePosition);
        Logger2.log(TAG, "lastVisibleItem:" + lastVisiblePosition);

        // centerY is half the list's visible scroll extent, and it is compared below with each
        // container's on-screen top plus half its layout-params height.
        int viewHeight = this.recyclerView.computeVerticalScrollExtent();
        Logger2.log(TAG, "viewHeight:" + viewHeight);

        int centerY = viewHeight / 2;
        Logger2.log(TAG, "centerY:" + centerY);
        int pos = -1;
        // itemY starts at 1000, so only a child whose distance is under 1000 can be chosen; if
        // none qualifies, pos stays -1.
        int itemY = 1000;
        int currentItemCenter;
        // Child i of the layout manager is treated as layout position firstVisiblePosition + i.
        for (int i = 0; i <= visibleCount; i++) {
            Logger2.log(TAG, "i=" + i);

            // Children that are missing or lack a player_view container are skipped.
            if (layoutManager == null || layoutManager.getChildAt(i) == null || layoutManager.getChildAt(i).findViewById(R.id.player_view) == null) {
                continue;
            }
            FrameLayout frameLayout = (FrameLayout) layoutManager.getChildAt(i).findViewById(R.id.player_view);
            Logger2.log(TAG, "position: 内容" + ((TextView) layoutManager.getChildAt(i).findViewById(R.id.textView)).getText().toString());

            Rect rect = new Rect();
            frameLayout.getLocalVisibleRect(rect);
            int height = frameLayout.getHeight();
            Logger2.log(TAG, "height:" + rect.height());

            Logger2.log(TAG, "TOP" + rect.top + ",bottom:" + rect.bottom);

            int[] location = new int[2];
            frameLayout.getLocationOnScreen(location);
            Logger2.log(TAG, "frameLayout.getLayoutParams().height:" + frameLayout.getLayoutParams().height);
            // For example, a top of 400 and a height of 600 give a centre of 700; with centerY 960
            // the diff is 260.
            currentItemCenter = location[1] + frameLayout.getLayoutParams().height / 2;
            int diff = currentItemCenter >= centerY ? currentItemCenter - centerY : centerY - currentItemCenter;

            // 记录离列表中心最近的一项
            if (itemY > diff) {
                itemY = diff;
                pos = firstVisiblePosition + i;
            }


            if (rect.top == 0) {
                int bottom = rect.bottom;
            }
        }
        // This skips the switch only if the centred item is already playing and differs from the
        // one before it. On the first idle, playingPosition 0, previousPosition -1 and pos 0 give
        // an early return.
        if (playingPosition == pos && previousPosition != pos) return;


        Logger2.log(TAG, "最后 prePosition:" + pos);
        int adapterPosition = pos;
        // The old position is saved before it is overwritten, so its holder's cover and play icon
        // can be shown again.
        previousPosition = playingPosition;
        destroy();
        VideoListAdapter.BaseHolder previousHolder = (VideoListAdapter.BaseHolder) this.recyclerView.findViewHolderForLayoutPosition(previousPosition);
        if (previousHolder != null) {
            previousHolder.getCoverView().setVisibility(VISIBLE);
            if (previousHolder.getPlayIcon() != null) {
                previousHolder.getPlayIcon().setVisibility(VISIBLE);
            }
        }
        // This can be -1 when no child qualified in the loop.
        playingPosition = adapterPosition;

    }

    /**
     * @param view A reference to the container view.
     * @return True if the scroll has reached the end.
     */
    public static boolean isScrolledToEnd(RecyclerView view) {
        if (view == null) {
            return false;
        }
        // For example, extent 1000 plus offset 2000 against range 3000 gives true.
        return (view.computeVerticalScrollExtent() + view.computeVerticalScrollOffset()) >= view.computeVerticalScrollRange();
    }

    private void destroy() {


        // The layout is detached only when its parent is a FrameLayout; then the player stops and
        // loses its surface.
        ViewParent parent = layoutView.getParent();
        if (parent != null && parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(layoutView);
        }

        player.stop();

        player.setSurface(null);
    }

    public void moveTo(String videoId) {
        // Delegates directly and needs a player, which the constructor always creates.
        player.moveTo(videoId);
    }

    /**
     * Both shorter constructors chain here, so initPlayer runs once for every instance.
     */
    public AliyunVideoListPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPlayer();
    }

    public void setListPlayer(AliListPlayer listPlayer) {
        this.player = listPlayer;
        // Only the prepared listener is installed on the new instance. The config, cache, loop,
        // autoplay, rendering-start listener and surface set in initPlayer stay with the instance
        // created there.
        this.player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {

                List<TrackInfo> trackInfos = player.getMediaInfo().getTrackInfos();
                int size = trackInfos.size();
                for (TrackInfo trackInfo : trackInfos) {
                    if (trackInfo.getVodDefinition().equals(VideoQuality.PLAY.getValue())) {
                        // videoWidth小于videoHeight，也就是说你拍摄时是竖屏拍摄
                        if ((float) trackInfo.getVideoWidth() / (float) trackInfo.getVideoHeight() < 0.6f) {
                            player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                        } else {
                            player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                        }
                        break;
                    }
                }
                if (!paused && !holdPlayback) {
                    player.start();
                }

            }
        });
    }

    public void setVideoList(List<BaseVideoBean> videoList) {
    }

    public void setVideoPath(String coverImgUrl) {
    }

    public void reset() {
    }

    private void playItem(int position, String videoId) {
        paused = false;
        VideoListAdapter.BaseHolder currentHolder = (VideoListAdapter.BaseHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if (currentHolder != null) {
            // The icon is remembered so that resume can hide it again.
            playIcon = currentHolder.getPlayIcon();
            playIcon.setVisibility(GONE);
        }
        ViewParent parent = layoutView.getParent();
        if (parent != null && parent instanceof FrameLayout) {
            ((ViewGroup) parent).removeView(layoutView);
        }
        if (currentHolder != null) {
            // Index 0 puts the video layout beneath the container's other children, such as the
            // cover.
            currentHolder.getContainerView().addView(layoutView, 0);
        }

        // The offset is taken from playingPosition, which this method does not update. From 4 to 5
        // it calls moveToNext; from 4 to 3, moveToPrev. Any other gap, including 0, uses moveTo
        // with the id.
        if (position - playingPosition == 1) {
            player.moveToNext();
        } else if (position - playingPosition == -1) {
            player.moveToPrev();
        } else {
            player.moveTo(videoId);
        }
    }

}
