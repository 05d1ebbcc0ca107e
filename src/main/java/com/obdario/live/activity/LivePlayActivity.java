/*
 * Player screen for a live room. onCreate reads the intent extras, sets the orientation, builds a
 * two-page pager (an empty page plus the ContentFragment overlay, opened on the overlay) and
 * starts pulling the stream into the TextureView. A LiveStreamController is created only when
 * live_model and pull_method are both present. It is published through LiveStreamHolder and
 * reports stream state and video size through two listeners, which toggle the loading view, hide
 * the cover and resize the video. Mic-link and PK flags are public fields that other classes read
 * and set. exitRoom, back and onDestroy all release the player through releaseResources.
 */
package com.obdario.live.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.adapter.TabFragmentPagerAdapter;
import com.obdario.live.sdk.entity.SizeListener;
import com.obdario.live.sdk.entity.StreamAddress;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamMode;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.sdk.entity.StreamStateListener;
import com.obdario.live.state.LiveActivityRouter;
import com.obdario.live.state.LivePkState;
import com.obdario.live.stream.LiveStreamController;
import com.obdario.live.stream.LiveStreamHolder;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.Fragment.EmptyFragment;
import com.obdario.live.view.CustomViewPager;
import com.obdario.live.view.LiveLoadingFrameLayout;
import com.obdario.live.view.PKBgNewView;

/**
 * 观看直播页面（重构版，LiveActivityRouter.getPlayActivity）：拉流播放主播画面，ContentFragment 为互动层，
 * 左右滑动可清屏。连麦与 PK 状态由 ContentFragment 和消息处理读取、设置。
 */
public class LivePlayActivity extends LiveBaseActivity {

    private static final String TAG = "LivePlayActivity";

    /** 连麦中（各调用处以不同名字读取，经 setMicMode 一起设置） */
    public boolean isMicMode, micMode, isLinking, linkMicOn;
    /** PK 中（同上，经 setPkMode 一起设置） */
    public boolean isPkMode, pkMode, isPking, pkStarted;
    /** 正在退出直播间 */
    public boolean exiting, stopped;
    /** 录屏中 */
    public boolean isRecording;
    /** 是否显示了违规警告 */
    public boolean isWarningShown;
    /** 已处理 PK 信息、PK 结束待处理、PK 信息已显示 */
    public boolean pkHandled, pkEndPending, pkPending;
    /** 直播状态，"pking" 为 PK 中 */
    public String fettle;

    private String anchorId;
    private String bgPicUrl;
    /**
     * live_model and pull_method may arrive as String or int extras. If either ends up blank,
     * startPlay never creates the player.
     */
    private String liveModel;
    private String pullMethod;
    private boolean landscape;
    /**
     * Set on the first real start so startPlay runs only once. endLinkMode clears it to allow a
     * restart.
     */
    private boolean playStarted;
    /**
     * Layout variant read from the pk_position preference, defaulting to 0. A value of 1 selects
     * the computed top margin in adjustVideoLayout.
     */
    private int pkPosition;
    /**
     * Height the video needs at full screen width, taken from the last preview size. It stays 0
     * until a size arrives.
     */
    private int videoHeight;
    /**
     * Set only by exitRoom and never cleared; other code reads it through isClosingLive.
     */
    private boolean closingLive;
    /**
     * Written only by setMicCloseHit. isMicCloseHit also requires micMode.
     */
    private boolean micCloseHit;

    private TextureView textureView;
    private ImageView audienceBg;
    private TextView warningTips;
    private PKBgNewView pkBackgroundView;
    private LiveLoadingFrameLayout loadingView;
    private CustomViewPager viewPager;
    /**
     * Index 0 is an empty page, index 1 the ContentFragment. onBackPressed casts index 1 back to
     * ContentFragment.
     */
    private final Fragment[] fragments = new Fragment[2];
    /**
     * Non-null only between startPlay and releaseResources. endLinkMode uses a null value to
     * decide whether to restart playback.
     */
    private LiveStreamController liveManager;

    /**
     * Maps player states to UI changes. Reconnecting shows the loading view, connected or
     * reconnected hides it, the first frame hides the cover and warning, and an error closes the
     * screen.
     */
    private final StreamStateListener streamListener = new StreamStateListener() {
        @Override
        public void onStreamStateChanged(StreamInfo streamInfo, StreamState streamState, int stateCode, String message) {
            switch (streamState) {
                case RECONNECTING:
                    // showLoading and the FIRSTFRAME branch both post to the UI thread, so this
                    // listener does not depend on the thread that calls it.
                    showLoading(true);
                    break;
                case CONNECTED:
                case RECONNECTED:
                    showLoading(false);
                    break;
                case FIRSTFRAME:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideAudienceBg();
                        }
                    });
                    break;
                case ERROR:
                    // Releasing the player on this path is left to onDestroy.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private final SizeListener videoSizeListener = new SizeListener() {
        @Override
        public void onPreviewSizeChanged(int width, int height) {
            // A zero or negative width is ignored, which also keeps the division below from
            // dividing by zero.
            if (width <= 0) {
                return;
            }
            // Scales the stream height to the screen width while keeping the aspect ratio. For
            // example, a 720x1280 stream on a 1080 px screen gives 1080 * 1280 / 720 = 1920.
            // Multiplying before dividing keeps integer precision.
            videoHeight = DeviceInfoUtils.getScreenWidth() * height / width;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adjustVideoLayout();
                }
            });
        }

        @Override
        public void onEncodeSizeChanged(int width, int height) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_playback);
        // Set for this activity's lifetime; onDestroy sets it back to false.
        LiveActivityRouter.getInstance().setOverrideFlag(true);
        // The extras must be read first, because the orientation on the next line depends on the
        // orientation extra.
        readIntentExtras();
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        pkPosition = PrefsStore.getInt("pk_position", 0);
        textureView = (TextureView) findViewById(R.id.textureView);
        audienceBg = (ImageView) findViewById(R.id.iv_live_audience_bg);
        warningTips = (TextView) findViewById(R.id.tv_live_warning_tips);
        pkBackgroundView = (PKBgNewView) findViewById(R.id.pkBgView);
        loadingView = (LiveLoadingFrameLayout) findViewById(R.id.liveLoadingView);
        viewPager = (CustomViewPager) findViewById(R.id.vp_live_audience_content);
        // Outer height is half the screen width times SCREEN_RATIO. The integer halving happens
        // first, so a 1081 px screen still uses 540.
        pkBackgroundView.setOutHeight((int) ((DeviceInfoUtils.getScreenWidth() / 2) * LiveActivityRouter.SCREEN_RATIO));
        initContent();
        // Runs last so that textureView and loadingView, which playback and showLoading use, are
        // already found.
        startPlay();
    }

    private void readIntentExtras() {
        roomId = getIntent().getStringExtra("liveRoomId");
        anchorId = getIntent().getStringExtra("liveAnchorId");
        bgPicUrl = getIntent().getStringExtra("liveBgPic");
        fettle = getIntent().getStringExtra("fettle");
        landscape = getIntent().getBooleanExtra("orientation", false);
        String liveType = getIntent().getStringExtra("live_type");
        // roomType is overwritten only for private rooms; any other live_type keeps the inherited
        // value.
        if ("private".equals(liveType)) {
            roomType = liveType;
        }
        liveModel = getIntent().getStringExtra("live_model");
        pullMethod = getIntent().getStringExtra("pull_method");
        // When live_model was sent as an int, getStringExtra returns null. The int is then read
        // and turned into a String, for example 2 becomes "2".
        if (liveModel == null && getIntent().hasExtra("live_model")) {
            liveModel = String.valueOf(getIntent().getIntExtra("live_model", 0));
        }
        if (pullMethod == null && getIntent().hasExtra("pull_method")) {
            pullMethod = String.valueOf(getIntent().getIntExtra("pull_method", 0));
        }
        // The starting PK state comes from the fettle extra: only "pking" turns it on.
        setPkMode("pking".equals(fettle));
    }

    private void initContent() {
        fragments[0] = new EmptyFragment();
        ContentFragment contentFragment = new ContentFragment();
        contentFragment.setRoomId(roomId);
        contentFragment.setAnchorUserId(anchorId);
        fragments[1] = contentFragment;
        viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // Opens on the overlay page; swiping to page 0 shows the bare video.
        viewPager.setCurrentItem(1);
        viewPager.setVisibility(View.VISIBLE);
        setContentFragment(contentFragment);
    }

    /** 拉流播放；缺少观看模式或拉流方式时不播放 */
    private void startPlay() {
        // playStarted stops a second controller from being created on a repeat call.
        if (playStarted || StringUtils2.isBlank(liveModel) || StringUtils2.isBlank(pullMethod)) {
            return;
        }
        playStarted = true;
        liveManager = new LiveStreamController(getApplicationContext(), liveModel);
        liveManager.setStreamCallback(streamListener);
        liveManager.setNetworkCallback(videoSizeListener);
        liveManager.startStreaming(ApplicationBase.getLiveConfig(), false);
        // Published so that other code can reach the current controller; releaseResources clears
        // it again.
        LiveStreamHolder.setInstance(liveManager);
        // With no login info, an empty user id is used.
        String userId = ApplicationBase.getUserLoginInfo() != null ? ApplicationBase.getUserLoginInfo().getUserid() : "";
        liveManager.setStreamEntity(new StreamAddress(roomId, userId));
        // The room id serves as the stream id, and the pull_method string selects the StreamMode.
        StreamInfo streamInfo = StreamInfo.builder().setStreamId(roomId).setStreamMode(StreamMode.getMode(pullMethod)).build();
        liveManager.playStream(streamInfo, textureView);
        // The loading view stays up until the listener reports CONNECTED or RECONNECTED.
        showLoading(true);
    }

    private void showLoading(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The animation starts only when the view is not already visible, so repeated
                // RECONNECTING states do not restart it. Hiding always stops it.
                if (show && loadingView.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.startAnimation();
                } else if (!show) {
                    loadingView.setVisibility(View.GONE);
                    loadingView.stopAnimation();
                }
            }
        });
    }

    public void setMicMode(boolean on) {
        // The chained assignment keeps all four mic-link aliases equal.
        isMicMode = micMode = isLinking = linkMicOn = on;
    }

    public void setPkMode(boolean on) {
        // The chained assignment keeps all four PK aliases equal.
        isPkMode = pkMode = isPking = pkStarted = on;
    }

    /** PK 中视频放在 PK 背景的上半区，否则铺满屏幕 */
    public void adjustVideoLayout() {
        if (textureView == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
        // The PK layout applies when either the PK flags or fettle say PK.
        if (isPkMode || "pking".equals(fettle)) {
            pkBackgroundView.setVisibility(View.VISIBLE);
            int outTop = DeviceInfoUtils.dpToPx(this, 116.0F) + DeviceInfoUtils.getStatusBarHeight();
            pkBackgroundView.setOutTop(outTop);
            // Uses the measured video height when known; otherwise it falls back to the PK
            // background's outer height.
            lp.height = videoHeight > 0 ? videoHeight : pkBackgroundView.getOutHeight();
            // With pk_position 1, the margin depends on the video height. For example, outTop 400,
            // height 1920 and outer height 540 give 400 - (960 - 540) / 2 = 190. Any other
            // position uses a fixed 120 px.
            lp.topMargin = pkPosition == 1 ? outTop - (lp.height / 2 - pkBackgroundView.getOutHeight()) / 2 : 120;
        } else {
            pkBackgroundView.setVisibility(View.GONE);
            // Outside PK the video fills its parent with no top margin.
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.topMargin = 0;
        }
        textureView.setLayoutParams(lp);
    }

    public int getPkOutHeight() {
        return pkBackgroundView.getOutHeight();
    }

    public ImageView getAudienceBg() {
        return audienceBg;
    }

    public void hideAudienceBg() {
        if (audienceBg != null) {
            audienceBg.setVisibility(View.GONE);
        }
        if (warningTips != null) {
            warningTips.setVisibility(View.GONE);
        }
    }

    /** 新 PK 逻辑下 SEI 不可用时，PK 信息已处理才允许显示 PK */
    public boolean isPkAllowed() {
        // True whenever SEI is usable; otherwise true only after pkHandled has been set.
        return !LivePkState.getInstance().isPkSeiUnusable() || pkHandled;
    }

    /** PK 结束待处理时可以退出 PK */
    public boolean canStartPk() {
        // A pending PK end is consumed: the first call returns true and clears it, and later calls
        // fall back to !pkHandled.
        if (pkEndPending) {
            pkEndPending = false;
            return true;
        }
        return !pkHandled;
    }

    public void onPkViewClosed() {
        setPkMode(false);
        pkPending = false;
        pkHandled = false;
        pkEndPending = false;
        fettle = "";
        // The relayout runs after fettle is cleared, because adjustVideoLayout checks both
        // isPkMode and fettle.
        adjustVideoLayout();
    }

    /** 结束连麦，留在观看页面 */
    public void endLinkMode(boolean restartPlay) {
        setMicMode(false);
        // Restarts only when asked to and no controller exists. Clearing playStarted lets
        // startPlay's guard pass, but playback still needs live_model and pull_method.
        if (restartPlay && liveManager == null) {
            playStarted = false;
            startPlay();
        }
    }

    public boolean isMicCloseHit() {
        // A stored hit counts only while micMode is on.
        return micMode && micCloseHit;
    }

    public void setMicCloseHit(boolean micCloseHit) {
        this.micCloseHit = micCloseHit;
    }

    public boolean isClosingLive() {
        return closingLive;
    }

    /** 退出直播间并释放播放 */
    public void exitRoom() {
        closingLive = true;
        exiting = stopped = true;
        // exitRoom and onDestroy can both run. releaseResources nulls the controller, so the
        // second call does nothing.
        releaseResources();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed and routed to onBackPressed, so both paths share the
            // gift-panel check.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        ContentFragment contentFragment = (ContentFragment) fragments[1];
        if (contentFragment != null && contentFragment.getGiftContainer() != null
                && contentFragment.getGiftContainer().getVisibility() == View.VISIBLE) {
            // While the gift container is visible, back neither leaves the room nor finishes the
            // activity.
            return;
        }
        exitRoom();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exiting = stopped = true;
        // Also releases the player when the activity ends without going through back, for example
        // after an ERROR finish.
        releaseResources();
        LiveActivityRouter.getInstance().setOverrideFlag(false);
    }

    @Override
    protected void releaseResources() {
        // A null controller means playback never started or has already been released.
        if (liveManager != null) {
            liveManager.release();
            liveManager = null;
            // The shared holder is cleared together with the field, so neither keeps the released
            // controller.
            LiveStreamHolder.setInstance(null);
        }
    }
}
