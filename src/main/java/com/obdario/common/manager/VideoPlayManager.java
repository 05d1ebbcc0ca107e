/*
 * Drives one muted, looping AliListPlayer for a RecyclerView of BaseVideoPlayHolder items.
 * attachRecyclerView builds the player and a single player view, then tracks the visible range on
 * scroll. When scrolling settles with auto-play on, updatePlaybackByVisibility picks a visible
 * holder with a play URL and, based on where its container sits on screen, starts, resumes or
 * pauses playback. startPlay moves the shared player view into the chosen container and prepares
 * the URL, and player callbacks hide the cover once frames render. The paused, playing and
 * currentPosition flags are shared between the scroll path, public pause/resume and the player
 * callbacks.
 */
package com.obdario.common.manager;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.media.widget.videolist.VideoQuality;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.obdario.R;
import com.obdario.common.adapter.BaseVideoPlayHolder;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.control.init.ApplicationBase;

import java.util.List;

/**
 * <p>视频播放管理类</p>
 * <p>
 */
public class VideoPlayManager {
    private static final String TAG = "VideoPlayManager";

    /**
     * 控件
     */
    private TextureView textureView;

    /**
     * 播放器容器
     */
    private View playerView;

    /**
     * Surface
     */
    private Surface surface;

    /**
     * 播放器对象
     */
    private AliListPlayer listPlayer;
    /**
     * 播放器相关
     */
    private int currentPosition = -1;
    private String currentUrl;
    private boolean paused = false;
    /**
     * onPrepared calls start only when this flag and paused are both false.
     */
    private boolean startSuppressed = true;
    private boolean playing = false;

    private RecyclerView recyclerView;
    private boolean attached = false;
    /**
     * Off by default. startPlay does nothing until setAutoPlay(true), and the idle-scroll check
     * also requires it.
     */
    private boolean autoPlayEnabled;
    /**
     * These three are set only in onScrolled, so before the first scroll visibleCount is 0 and no
     * item is chosen.
     */
    private int firstVisible;
    private int lastVisible;
    private int visibleCount;
    /**
     * Play icon of the holder last started; pause shows it and resume hides it.
     */
    private ImageView playIcon;
    private BaseVideoPlayHolder currentHolder = null;

    private void updatePlaybackByVisibility() {
        int position = -1;
        BaseVideoPlayHolder holder = null;
        // Later visible items overwrite earlier ones, so the last visible holder with a non-blank
        // URL wins.
        for (int i = 0; i < visibleCount; i++) {
            BaseVideoPlayHolder h = getHolderAt(firstVisible + i);
            if (h != null && !StringUtils2.isBlank(h.getPlayUrl())) {
                position = firstVisible + i;
                holder = h;
            }
        }
        if (holder == null) {
            if (playing) {
                pause();
            }
            return;
        }

        View holderView = holder.getContainerView();
        if (holderView == null) {
            return;
        }
        int[] location = new int[2];
        holderView.getLocationOnScreen(location);

        // The visible region runs from 50dp plus the status bar down to the activity's full
        // height. For example, with a 72px status bar at density 3 the top is 150+72=222px.
        int topOffset = DensityUtils.dpToPx(ApplicationBase.appContext, 50) + DeviceInfoUtils.getStatusBarHeight();
        int bottomOffset = ApplicationBase.activityFullHeight;
        // leftOffset and rightOffset hold the container's top and bottom y on screen.
        int leftOffset = location[1];
        int rightOffset = leftOffset + holderView.getMeasuredHeight();
        Rect bounds = new Rect(0, topOffset, ApplicationBase.screenWidth, bottomOffset);// 屏幕区域
        Rect videoBounds = new Rect(0, leftOffset, ApplicationBase.screenWidth, rightOffset);//item高度

        // An item counts as visible if it lies fully inside the region, or is taller than the
        // region and covers it. With region 222..2200, an item at y 300 with height 600 spans
        // 300..900 and plays. An item at y 100 only overlaps, so it just hides the icon if
        // playing. An item at y 2300 misses the region and is paused.
        if (bounds.contains(videoBounds) || videoBounds.contains(bounds)) {
            Logger2.info(TAG, "包含，触发播放");
            if (position < 0) {
                return;
            }

            // The same item paused earlier resumes where it stopped instead of being prepared
            // again.
            if (paused && position == currentPosition) {
                resume();
            } else {
                startPlay(position);
            }
        } else if (Rect.intersects(videoBounds, bounds)) {
            Logger2.info(TAG, "相交，触发重新选中");
            if (playing) {
                Logger2.debug(TAG, "播放中重新选中");
                if (playIcon != null) {
                    playIcon.setVisibility(View.GONE);
                }
            }
        } else {
            Logger2.info(TAG, "隐藏，触发停止");
            if (playing) {
                Logger2.debug(TAG, "暂停播放");
                pause();
            }
        }
    }

    private BaseVideoPlayHolder getHolderAt(int position) {
        // Returns null when the position is not laid out or its holder is another type. It needs
        // recyclerView, which attachRecyclerView sets.
        RecyclerView.ViewHolder holder =  recyclerView.findViewHolderForLayoutPosition(position);

        if (holder instanceof BaseVideoPlayHolder) {
            return (BaseVideoPlayHolder) holder;
        }

        return null;
    }

    /**
     *@Description 播放指定位置的视频
     *@Param  [position]
     *@return void
     **/
    private void startPlay(int position) {
        Logger2.debug(TAG, "准备开始播放" + position);
        if (recyclerView == null) {
            return;
        }

        if (!autoPlayEnabled) {
            return;
        }

        BaseVideoPlayHolder holder = getHolderAt(position);
        if (holder == null) {
            return;
        }
        String playUrl = holder.getPlayUrl();
        // Asking again for the URL already playing only hides the icon, so a re-settled scroll
        // does not restart the video.
        if (playUrl.equals(currentUrl) && playing) {
            Logger2.debug(TAG,"当前正在播放，拦截");
            if (playIcon != null) {
                playIcon.setVisibility(View.GONE);
            }
            return;
        }
        currentUrl = playUrl;
        listPlayer.addUrl(playUrl,playUrl);
        paused = false;
        currentHolder = holder;
        playIcon = holder.getPlayIcon();
        if (playIcon != null) {
            playIcon.setVisibility(View.GONE);
        }

        /** 开始播放 */

            if (holder.getContainerView() != null) {
                boolean existPlayerView = false;
                // The player view is added only if it is not already a child of this container. It
                // is first detached from its previous parent, since a view has one parent, then
                // inserted at index 0 so the holder's other children draw over it.
                for (int j = 0; j < holder.getContainerView().getChildCount(); j++) {
                    if (holder.getContainerView().getChildAt(j) == playerView) {
                        existPlayerView = true;
                    }
                }
                if (!existPlayerView) {
                    if (playerView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) playerView.getParent()).removeView(playerView);
                    }
                    holder.getContainerView().addView(playerView, 0);
                }
            }
            Logger2.debug(TAG, "开始播放");
            UrlSource source = new UrlSource();
            source.setUri(playUrl);
            listPlayer.setDataSource(source);
            listPlayer.prepare();
            currentUrl = playUrl;
            // playing is set as soon as preparation is requested, before the player reports it is
            // prepared.
            playing = true;
            currentPosition = position;

    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        if (recyclerView == null) {
            return;
        }

        playerView = View.inflate(recyclerView.getContext(), R.layout.layout_player_view, null);
        textureView = playerView.findViewById(R.id.video_textureview);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
                // Hands each new texture surface to the player and redraws, so the video shows in
                // whichever container now holds the player view.
                surface = new Surface(surfaceTexture);
                if (listPlayer != null) {
                    listPlayer.setSurface(surface);
                    listPlayer.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {

                if (listPlayer != null) {
                    listPlayer.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
                // The surface is detached before the texture goes away; returning true lets
                // TextureView release the SurfaceTexture.
                if (listPlayer != null) {
                    listPlayer.setSurface(null);
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {

            }
        });

        listPlayer = AliPlayerFactory.createAliListPlayer(recyclerView.getContext());
        PlayerConfig config = listPlayer.getConfig();
        // The config is read, changed and written back so that frames are cleared when playback
        // stops.
        config.mClearFrameWhenStop = true;
        listPlayer.setConfig(config);
        listPlayer.setLoop(true);
        listPlayer.setAutoPlay(true);
        listPlayer.setVolume(0);
        //开启内置缓存功能
        CacheConfig cacheConfig = new CacheConfig();
        //开启缓存功能
        cacheConfig.mEnable = true;
        //能够缓存的单个文件最大时长。超过此长度则不缓存
        cacheConfig.mMaxDurationS = 1000;
        //缓存目录的文件夹
        cacheConfig.mDir = FileManager.getInstance().getDatedDirPath();
        // Total cache is capped at 2048 MB.
        cacheConfig.mMaxSizeMB = 2048;
        listPlayer.setCacheConfig(cacheConfig);
        listPlayer.setOnPreparedListener( () -> {
            List<TrackInfo> trackInfoList = listPlayer.getMediaInfo().getTrackInfos();
            int trackInfoSize = trackInfoList.size();
            // Only the first track whose definition equals VideoQuality.PLAY's value sets the
            // scale mode. A width/height ratio below 0.6 fills and crops: 720x1280 gives 0.5625,
            // so FILL, while 1280x720 gives 1.78, so FIT.
            for (TrackInfo trackInfo : trackInfoList) {
                if(!trackInfo.getVodDefinition().equals(VideoQuality.PLAY.getValue())){
                    continue;
                }
                float ratio = (float)trackInfo.getVideoWidth() / (float)trackInfo.getVideoHeight();
                if(ratio < 0.6f) {
                    listPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                }else{
                    listPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                }
                break;
            }

            if(paused || startSuppressed){

            } else {
                listPlayer.start();
                Logger2.debug(TAG, "播放 mListPlayer.start()");
            }
        });

        listPlayer.setOnRenderingStartListener(() -> {
            // Looks the holder up again by currentPosition, so the cover hidden belongs to the
            // position last started, if it is still laid out.
            BaseVideoPlayHolder currentHolder = getHolderAt(currentPosition);
            if (currentHolder != null) {
                if (currentHolder.getCoverView() != null) {
                    currentHolder.getCoverView().setVisibility(View.GONE);
                }

                if (currentHolder.getPlayIcon() != null) {
                    currentHolder.getPlayIcon().setVisibility(View.GONE);
                }

                Logger2.debugWithSubTag(TAG, "阿里", "封面隐藏");
            }

        });

        listPlayer.setOnStateChangedListener(newState -> {
            switch (newState) {
                case 2:
                    break;
                case 3:
                    break;
                // State 4 marks the manager paused, which makes onPrepared skip start and lets
                // resume run; other states change nothing.
                case 4:
                    paused = true;
                    break;

                default:
                    break;
            }

        });
    }

    public void setAutoPlay(boolean autoPlayEnabled) {
        this.autoPlayEnabled = autoPlayEnabled;
    }

    public void attachRecyclerView(RecyclerView mRecyclerView) {
        // Only the first call has any effect; a later RecyclerView is ignored.
        if (attached) {
            return;
        }
        attached = true;
        this.recyclerView = mRecyclerView;
        initPlayer();
        // Scroll tracking is installed only for LinearLayoutManager; other layouts get a player
        // but never auto-play.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Visibility is re-checked only once scrolling stops, not on every scroll
                    // frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && autoPlayEnabled && layoutManager != null) {
                        updatePlaybackByVisibility();
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    firstVisible = layoutManager.findFirstVisibleItemPosition();
                    lastVisible = layoutManager.findLastVisibleItemPosition();
                    visibleCount = lastVisible - firstVisible + 1;
                }
            });
        }
    }

    public void release() {
        if (listPlayer != null) {
            listPlayer.setSurface(null);
            listPlayer.release();
        }
    }

    public void pause() {
        if (listPlayer == null) {
            return;
        }

        // paused is set so that a later resume, or an idle-scroll check at the same position,
        // resumes instead of preparing again.
        paused = true;
        if (playIcon != null) {
            playIcon.setVisibility(View.VISIBLE);
        }
        listPlayer.pause();
        playing = false;
    }

    public void resume() {
        if (listPlayer == null) {
            return;
        }

        // Only a paused player is restarted; calling resume while playing does nothing.
        if (!paused) {
            return;
        }

        paused = false;
        if (playIcon != null) {
            playIcon.setVisibility(View.GONE);
        }
        listPlayer.start();
        playing = true;
    }
}
