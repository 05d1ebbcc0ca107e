/*
 * Runs the viewer screen for one live room: it reads the room and stream settings from the launch
 * intent, joins the room through a background task, and starts pulling the video into a
 * TextureView once a live model and a pull method are both known. Room responses arrive in
 * onSuccess3, keyed by request code; they can change the anchor or room id, supply the stream
 * settings, end the screen, or switch it into a hidden-room state with a warning overlay. Stream
 * callbacks and local broadcasts drive the loading, tip, watermark and pager views. Broadcasts can
 * also start a PK capture screen, after the needed runtime permissions are checked or requested.
 * In parallel, a background thread downloads and unzips gift animation archives that the local
 * gift table marks as incomplete or whose folders are missing.
 */
package com.obdario.live.player.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.avchat.IMManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.json.JsonUtils;
import com.obdario.chat.dao.GiftDownloadDao;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.DownloadCallbacks;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.ReflectUtils;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.ResultListener2;
import com.obdario.e0.display.DateUtil2;
import com.obdario.data.ServerInfoParser;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.live.Fragment.LiveUserInfoNewFragment;
import com.obdario.live.activity.LiveBaseActivity;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.adapter.TabFragmentPagerAdapter;
import com.obdario.live.asynctask.DefaultRequestTask;
import com.obdario.live.asynctask.JoinLiveRoomTask;
import com.obdario.live.entity.LiveAnimBean;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.sdk.entity.SizeListener;
import com.obdario.live.sdk.entity.StreamAddress;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamMode;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.sdk.entity.StreamStateListener;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.Fragment.EmptyFragment;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.utils.LiveUtils;
import com.obdario.live.view.CustomViewPager;
import com.obdario.live.view.LiveLoadingFrameLayout;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.PKBgNewView;
import com.obdario.live.state.LiveActivityRouter;
import com.obdario.live.state.LiveListCache;
import com.obdario.live.stream.LiveStreamController;
import com.obdario.live.stream.LiveStreamHolder;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.live.ad.LiveListTask;
import com.obdario.share.ShareUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.tauth.Tencent;
import com.dorrerel.tools.ZipUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播观看页
 *
 */
@Deprecated
public class PlaybackActivity extends LiveBaseActivity implements ResultListener2, View.OnClickListener, AndroidFragmentApplication.Callbacks {
    /**
     * Date pattern for the date shown in the watermark. initView fills it once with today's date,
     * so it does not change if the screen stays open past midnight.
     */
    private static final String DATE_FORMAT = "yyyy.MM.dd";
    private static final String TAG = PlaybackActivity.class.getSimpleName();
    /**
     * Request codes passed to PermissionUtils.requestPermissions. resumePendingAction matches on
     * them to decide which action to retry after the permission dialog closes.
     */
    private static final int RTC_PLAYBACK_REQUEST_CODE = 1;
    private static final int RTC_CONFERENCE_REQUEST_CODE = 2;
    private static final int RTC_OBSERVER_REQUEST_CODE = 3;
    /**
     * Static, so the value outlives a single screen. It is set to "private" by the intent or by
     * the join response, cleared in onDestroy, and read by onCreate to choose which room list to
     * fetch.
     */
    public static String liveType = "";
    private Toast toast = null;
    private AudioManager audioManager = null;
    private String videoPath = null;
    private String roomName = null;
    private String avatar = null;
    private String nickname = null;
    private String username = null;
    private String bgPicUrl = null;
    private String anchorId;
    private boolean extCapture = false;
    private boolean landscape = false;
    /**
     * Pages of the view pager. Slot 0 holds an EmptyFragment and slot 1 holds the ContentFragment
     * that most methods cast to and update with room data. initView fills both slots, so nothing
     * may use this array before it runs.
     */
    private Fragment[] fragments = new Fragment[2];
    private TabFragmentPagerAdapter pagerAdapter;
    private ImageView bgImage;
    private TextView tipsText;
    private LinearLayout waterMarkLayout, msIdLayout;
    private DisplayImageOptions imageOptions = null;
    /**
     * Only the 101 branch of onSuccess3 uses this parser, to read the room list. The 102 branch
     * builds its own ServerInfoParser.
     */
    private ServerInfoParser roomListParser = new ServerInfoParser();
    /**
     * 观看模式
     */
    private String liveModel;
    /**
     * 拉流方式
     */
    private String pullMethod;
    /**
     * 是否已初始化拉流
     */
    private boolean playStarted;

    /**
     * Cleared on every onResume. No other code shown here sets it.
     */
    public boolean exitPending;

    private String rtcRoomToken;

    /**
     * 直播间已连接
     */
    private boolean liveStarted2 = false;
    /**
     * pk位置
     */
    private int pkPosition = 0;
    /**
     * Starts true and is toggled by onResume and onPause, so it is false only while the screen is
     * in the foreground.
     */
    private boolean paused = true;
    /**
     * 加载动画
     */
    private LiveLoadingFrameLayout loadingView;
    private TextView warningTips;
    private LiveStreamController liveManager;
    private TextureView textureView;
    private CustomViewPager viewPager;

    private TextView msIdText, timeText, usernameText;
    private ImageView waterMarkClose;

    private PKBgNewView pkBackgroundView;
    private FrameLayout contentContainer;

    /**
     * Set to true by startPkActivity just before it launches the PK capture screen.
     */
    public boolean pkStarting;
    private int screenWidth;
    private int videoHeight;

    private String userId;

    /**
     * Returns the height that videoSizeListener last gave the PK background view. Before the first
     * video size callback it returns whatever the view held by default.
     */
    public int getPkOutHeight() {
        return pkBackgroundView.getOutHeight();
    }

    private String streamId;
    private String fettle;

    /**
     * Set by both PK launch methods just before finish(), so onDestroy can tell a move to PK apart
     * from an ordinary exit and keep the chat room open.
     */
    private boolean leftForPk = false;

    public boolean isLeavingForPk() {
        return leftForPk;
    }

    // 下载动画时的同步锁
    private Object animLock = new Object();

    /**
     * Marks the room as not yet connected and starts the join task with roomId, anchorId and an
     * empty third argument. Its result comes back through onSuccess3.
     */
    public void requestRoomInfo() {
        liveStarted2 = false;
        new JoinLiveRoomTask(this).executeTask(new String[]{roomId, anchorId, ""});

        // The chat room is entered here only when a room id is already known. If the intent had
        // none, the 102 branch of onSuccess3 enters it once the response supplies one.
        if (StringUtils2.isNotEmpty(roomId) && IMManager.getInstance().checkYxFallback()) {
            IMManager.getInstance().enterChatRoom(roomId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishing here, before setContentView, skips every later setup step, including the
        // receiver, the tasks and the player.
        if (CommonUtils.isLocationRequestDue()) {
            finish();
            return;
        }

        // Keeps the display awake for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(com.obdario.R.layout.activity_playback);
        StatusBarHelper.Compat.setup(this);
        // Set to true here and back to false at the end of onDestroy, so the router flag tracks
        // this screen's lifetime.
        LiveActivityRouter.getInstance().setOverrideFlag(true);
        // The preload only needs the logged-in user id, so it can start before the intent extras
        // are read.
        startPreloadAnims();
        // Must run before loadBackground, the orientation call, initView and startPlayIfReady,
        // because they read bgPicUrl, fettle, landscape, roomId, liveModel and pullMethod.
        readIntentExtras();
        this.audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, which halves the
        // memory of the background bitmap. The bitmap is cached in memory and on disk.
        this.imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        textureView = (TextureView) findViewById(com.obdario.R.id.textureView);
        // Reuses the PK position stored by the 103 response on an earlier visit. With the default
        // of 0, layoutPkVideo uses its non-1 branch.
        pkPosition = PrefsStore.getInt("pk_position", 0);
        bgImage = (ImageView) this.findViewById(com.obdario.R.id.iv_live_audience_bg);
        warningTips = (TextView) this.findViewById(com.obdario.R.id.tv_live_warning_tips);
        loadBackground();
        this.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initView has to come first, because startPlayIfReady lays out pkBackgroundView and
        // textureView, and initView creates the fragments that later steps cast.
        this.initView();
        // Starts playback now only if the intent carried both a live model and a pull method.
        // Otherwise playback waits for the join response.
        startPlayIfReady();
        registerActionReceiver();
        // Its response is handled by the 103 branch of onSuccess3, which stores share settings,
        // prices, the PK position and the user's car.
        new DefaultRequestTask(this, 103).executeTask(new String[0]);
        this.requestRoomInfo();
        // This also assigns contentContainer, which the CONNECTED stream state and the hidden-room
        // branch of onSuccess3 set to GONE.
        addContentFragment();
        // 获取直播间列表
        if (liveList == null || liveList.size() <= 0) {
            if (!StringUtils2.isEmptyValue(liveType) && liveType.equals("private")) {
                new LiveListTask(this, "live").executeTask(new String[]{"private", "0", "100"});
            } else {
                new LiveListTask(this, "live").executeTask(new String[]{"hot", "0", "100"});
            }
        }
    }

    /**
     * Runs the animation preload on a plain background thread so that the database reads and file
     * checks stay off the main thread.
     */
    public void startPreloadAnims() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                preloadAnims();
            }
        }).start();
    }

    /**
     * Collects one FileDownloader per animation that needs fetching: a row with state 0, or a gift
     * or car row whose unpacked folder is missing or empty. It then starts only the first three,
     * and each completion starts the next waiting one.
     */
    private void preloadAnims() {
        ConcurrentHashMap<String, FileDownloader> downloads = new ConcurrentHashMap<String, FileDownloader>();
        GiftDownloadDao giftDownloadDao = GiftDownloadDao.getInstance(ApplicationBase.getUserLoginInfo().getUserid());
        ArrayList<LiveAnimBean> anims = giftDownloadDao.getAllGifts();
        final String animListTime = PrefsStore.getString("anim_list_time", "0");
        for (final LiveAnimBean liveAnimBeen : anims) {
            // State 0 is what updateState writes when an unzip fails, so rows that failed on the
            // last run are downloaded again.
            if (0 == liveAnimBeen.state) {
                downloadAnim(giftDownloadDao, downloads, liveAnimBeen, animListTime);
            } else if ("gift".equals(liveAnimBeen.type)) {//如果文件不存在,则重新下载预览动画
                File fileAnim = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + liveAnimBeen.id);
                // A folder that exists but holds no files counts as missing, so a partly unpacked
                // animation is fetched again.
                if (!fileAnim.exists() || fileAnim.listFiles().length <= 0) {
                    downloadAnim(giftDownloadDao, downloads, liveAnimBeen, animListTime);
                }
            } else if ("".equals(liveAnimBeen.type)) {//如果文件不存在,则重新下载预览动画
                File fileAnim = new File(FileManager.giftSrcCarsDir + "" + liveAnimBeen.id);
                if (!fileAnim.exists() || fileAnim.listFiles().length <= 0) {
                    downloadAnim(giftDownloadDao, downloads, liveAnimBeen, animListTime);
                }
            }
        }

        // 同时启动最多3个任务
        int count = 0;
        for (ConcurrentHashMap.Entry<String, FileDownloader> entry : downloads.entrySet()) {
            if (count > 2) {
                break;
            }

            FileDownloader downloader = entry.getValue();
            downloader.setState(2022);
            downloader.start();
            count++;
        }
    }

    /**
     * Creates a downloader for one animation archive and puts it in the map without starting it.
     * The map key is the target zip path, and the callbacks use that key to find the bean again.
     */
    private void downloadAnim(final GiftDownloadDao giftDownloadDao, final ConcurrentHashMap<String, FileDownloader> downloads,
                              final LiveAnimBean liveAnimBeen, final String animListTime) {
        FileDownloader downloader = new FileDownloader(liveAnimBeen.anim_zip, new DownloadCallbacks.DownloadListener() {
            @Override
            public void onDownloadFailed(String filePath, int failType) {
                Logger2.debug(TAG, "preDownload_downloadFailed==" + failType);
                // 删除已下载的
                synchronized (animLock) {
                    // Only fail types 0 and 1 delete the gift row and drop the downloader. Other
                    // failures leave both in place.
                    if (failType == 0 || failType == 1) {
                        FileDownloader failedDownloader = downloads.get(filePath);
                        if (failedDownloader == null) {
                            return;
                        }
                        LiveAnimBean bean = (LiveAnimBean) failedDownloader.getUserData();
                        if (bean != null && !StringUtils2.isEmptyValue(bean.id)) {
                            giftDownloadDao.delete(bean.id);
                        }
                        // Removing the entry means the completion handler of another download can
                        // no longer pick this one to start.
                        downloads.remove(filePath);
                    }
                }
            }

            @Override
            public void onDownloadProgress(int progress) {

            }

            @Override
            public void onDownloadComplete(String filePath) {
                Logger2.debug(TAG, "preDownload_downloadComplete==" + filePath);
                boolean isUnzip = false;
                synchronized (animLock) {
                    // The completing file path is the same value used as the map key in
                    // downloadAnim, so this lookup finds the downloader that just finished.
                    LiveAnimBean bean = (LiveAnimBean) downloads.get(filePath).getUserData();
                    AppLogs.logWarningWithTag("Devon", "liveAnimBeen.id--" + bean.id + "-filepath--" + filePath);
                    downloads.remove(filePath);

                    // Scans for the first downloader whose state is 2024, sets it to 2022 and
                    // starts it, so at most one new download begins per completion.
                    for (ConcurrentHashMap.Entry<String, FileDownloader> entry : downloads.entrySet()) {
                        FileDownloader downloader = entry.getValue();
                        if (downloader.getState() == 2024) {
                            downloader.setState(2022);
                            downloader.start();
                            break;
                        }
                    }

                    // Gift archives unpack into the gift folder, which is the same folder that
                    // preloadAnims checks on the next run.
                    if ("gift".equals(bean.type)) {
                        // 解压
                        isUnzip = ZipUtil.upZipFile(new File(filePath)
                                , FileManager.giftSrcGiftsDir);
                    } else if ("".equals(bean.type)) {
                        isUnzip = ZipUtil.upZipFile(new File(filePath)
                                , FileManager.giftSrcCarsDir);
                    }
                    Logger2.debug(TAG, "preDownload_upZip==" + isUnzip);
                    // Writes state 1 on a successful unzip and state 0 on failure, so a failed row
                    // is picked up again by the state-0 check next time.
                    if (isUnzip) {
                        giftDownloadDao.updateState(bean.id
                                , animListTime, 1);
                    } else {
                        giftDownloadDao.updateState(bean.id
                                , animListTime, 0);
                    }
                }
            }
        }, false);
        // The zip goes to the download folder and is named after the animation id, which makes the
        // map key unique for each animation.
        downloader.setFilePath(FileManager.giftDownDir + "anim_gift_" + liveAnimBeen.id + ".zip");
        downloader.setUserData(liveAnimBeen);
        downloads.put(downloader.getFilePath(), downloader);
    }

    /**
     * True while the hidden-room overlay set up by showHideTips is showing. The next connected
     * room response or dismiss broadcast then resumes playback through onRoomResumed.
     */
    private boolean hideTipsShown = false;

    /**
     * Maps player states to views. Reconnecting shows the loading animation, connected reveals the
     * pager and hides the playback container, an error closes the screen, and the first frame
     * removes the blurred background.
     */
    private StreamStateListener streamListener = new StreamStateListener() {

        @Override
        public void onStreamStateChanged(StreamInfo livedInfo, StreamState streamState, int stateCode, String message) {
            switch (streamState) {
                case RECONNECTING:
                    showLoading();
                    break;
                case CONNECTED:
                    // The pager replaces the playback-mode ContentFragment container once the
                    // stream connects.
                    viewPager.setVisibility(View.VISIBLE);
                    contentContainer.setVisibility(View.GONE);
                    hideLoading();
                    tipsText.setVisibility(View.GONE);
                    break;
                case RECONNECTED:
                    hideLoading();
                    break;
                case ERROR:
                    // Any stream error ends the viewer screen. No retry happens here.
                    finish();
                    break;
                case FIRSTFRAME:
                    // The background image covers the texture until real video arrives.
                    bgImage.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Resizes the video area when the player reports the stream's frame size, using the current PK
     * state to pick the layout.
     */
    private SizeListener videoSizeListener = new SizeListener() {

        @Override
        public void onPreviewSizeChanged(int width, int height) {
            Logger2.info(TAG, "video size : " + width + "," + height);
            screenWidth = CommonUtils.getRealScreenWidth();
            // Keeps the stream's aspect ratio at full screen width. Example: a 720x1280 stream on
            // a 1080-pixel-wide screen gives 1080 * 1280 / 720 = 1920 pixels of height.
            videoHeight = screenWidth * height / width;

            // Half the screen width times 1.6. Example: a 1080-pixel screen gives 540 * 1.6 = 864
            // pixels for the PK background.
            int pkOutHeight = (int) (((DeviceInfoUtils.getScreenWidth() / 2) * 1.6));
            pkBackgroundView.setOutHeight(pkOutHeight);

            // fettle comes from the intent or from the join response's data, and onPkViewClosed
            // clears it.
            if ("pking".equals(fettle)) {
                layoutPkVideo();
            } else {
                layoutNormalVideo();
            }
        }

        @Override
        public void onEncodeSizeChanged(int width, int height) {

        }
    };

    /**
     * Lays out the texture for PK. With pkPosition 1 it centers the video around the PK
     * background, which starts 116dp plus the status bar below the top. Otherwise it uses a fixed
     * 120-pixel top margin. Both branches depend on videoHeight having been set by the size
     * callback.
     */
    public void layoutPkVideo() {
        if (pkPosition == 1) {
            pkBackgroundView.setVisibility(View.VISIBLE);
            int outTop = DeviceInfoUtils.dpToPx(this, 116.0F) + DeviceInfoUtils.getStatusBarHeight();
            pkBackgroundView.setOutTop(outTop);

            RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) textureView.getLayoutParams();
            lp.height = videoHeight;
            // Example: outTop 420, videoHeight 1920 and out height 864 give 420 - (960 - 864) / 2
            // = 420 - 48 = 372 pixels.
            lp.topMargin = outTop - (lp.height / 2 - pkBackgroundView.getOutHeight()) / 2;
            textureView.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) textureView.getLayoutParams();
            lp.height = videoHeight;
            lp.topMargin = 120;
            textureView.setLayoutParams(lp);
        }
    }

    /**
     * Makes the texture as tall as the screen plus the navigation bar, so the video reaches the
     * bottom edge, and hides the PK background.
     */
    public void layoutNormalVideo() {
        pkBackgroundView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) textureView.getLayoutParams();
        lp.height = ApplicationBase.screenHeight + DeviceInfoUtils.getNavigationBarHeight(getApplicationContext());
        lp.topMargin = 0;
        textureView.setLayoutParams(lp);
    }

    /**
     * The base class's release hook, mapped to stopping and dropping the stream controller.
     */
    @Override
    protected void releaseResources() {
        releaseLiveManager();
    }

    /**
     * Copies the launch extras into fields. The stream settings can arrive as either String or int
     * extras.
     */
    private void readIntentExtras() {
        this.videoPath = this.getIntent().getStringExtra("videoPath");
        this.avatar = this.getIntent().getStringExtra("avatar");
        this.nickname = this.getIntent().getStringExtra("nickname");
        this.username = this.getIntent().getStringExtra("username");
        this.roomName = this.getIntent().getStringExtra("roomName");
        this.extCapture = this.getIntent().getBooleanExtra("extCapture", false);
        this.landscape = this.getIntent().getBooleanExtra("orientation", false);
        this.roomId = this.getIntent().getStringExtra("liveRoomId");
        this.anchorId = this.getIntent().getStringExtra("liveAnchorId");
        this.bgPicUrl = this.getIntent().getStringExtra("");
        this.fettle = this.getIntent().getStringExtra("fettle");
        String live_type = this.getIntent().getStringExtra("live_type");
        // Only "private" overwrites the static liveType and roomType. Any other value keeps
        // whatever liveType already held.
        if (!StringUtils2.isEmptyValue(live_type) && live_type.equals("private")) {
            liveType = live_type;
            roomType = liveType;
        }
        liveModel = getIntent().getStringExtra("live_model");
        pullMethod = getIntent().getStringExtra("pull_method");
        // A Bundle returns null from getStringExtra when the stored value is an int, so this
        // second read picks up an int extra. -1 means the extra is absent.
        if (liveModel == null) {
            int model = getIntent().getIntExtra("live_model", -1);
            if (model != -1) {
                liveModel = String.valueOf(model);
            }
        }
        if (pullMethod == null) {
            int method = getIntent().getIntExtra("pull_method", -1);
            if (method != -1) {
                pullMethod = String.valueOf(method);
            }
        }

        Logger2.debugWithTag(TAG, "", "liveModel：" + liveModel + "，pullMethod：" + pullMethod);
    }

    /**
     * Builds the controller for the current live model, attaches the state and size listeners,
     * starts it with the app's live config, and publishes it through LiveStreamHolder so other
     * code can reach the running player.
     */
    private void initLiveManager() {
        liveManager = new LiveStreamController(getApplicationContext(), liveModel);
        liveManager.setStreamCallback(streamListener);
        liveManager.setNetworkCallback(videoSizeListener);
        liveManager.startStreaming(ApplicationBase.getLiveConfig(), false);
        LiveStreamHolder.setInstance(liveManager);
    }

    /**
     * Creates the player at most once, and only after both stream settings are non-blank. It can
     * run from onCreate, from a 102 response carrying live_model and pull_method, or from the
     * connected-status fallback.
     */
    private void startPlayIfReady() {
        if (StringUtils2.isBlank(liveModel) || StringUtils2.isBlank(pullMethod)) {
            return;
        }
        if (playStarted) {
            return;
        }
        playStarted = true;
        textureView.setVisibility(View.GONE);
        initLiveManager();
        textureView.setVisibility(View.VISIBLE);
        // The size callback repeats this layout once the real frame size is known. Until then it
        // uses whatever videoHeight holds.
        if ("pking".equals(fettle)) {
            layoutPkVideo();
        } else {
            layoutNormalVideo();
        }
    }

    /**
     * Posts to the UI thread so that stream callbacks can call it from whichever thread they use.
     */
    private void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                loadingView.stopAnimation();
            }
        });
    }

    private void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The visibility check keeps repeated reconnect events from restarting the
                // animation.
                if (loadingView.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.startAnimation();
                }
            }
        });
    }

    /**
     * Handles the local broadcasts registered in registerActionReceiver: pager scrolling, the
     * watermark, PK or conference invites, closing, and the room-hidden warning.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if (BroadcastActions.liveViewPagerScroll.equals(intent.getAction())) {
                // A missing extra enables scrolling. The pager and the base class both get the
                // same flag.
                boolean mViewPagerScroll = intent.getBooleanExtra("live_viewpager_scroll", true);
                if (viewPager != null) {
                    viewPager.setScanScroll(mViewPagerScroll);
                }
                setScrollEnabled(mViewPagerScroll);
            } else if (BroadcastActions.liveShowWatermark.equals(intent.getAction())) {
                showWaterMark();
            } else if (BroadcastActions.liveLoadingHideWatermark.equals(intent.getAction())) {
                waterMarkLayout.setVisibility(View.GONE);
            } else if (BroadcastActions.liveConference.equals(intent.getAction())) {
                rtcRoomToken = intent.getStringExtra("roomtoken");
                streamId = intent.getStringExtra("stream_id");
                // Runtime permissions exist from API 23, which is above LOLLIPOP_MR1. On older
                // devices the PK screen starts at once.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // A result other than PERMISSION_GRANTED (0) means missing. Only the missing
                    // permissions are requested, and the result is handled in resumePendingAction
                    // under code 2.
                    if (PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.RECORD_AUDIO) != 0 && PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.CAMERA) != 0) {
                        PermissionUtils.requestPermissions(PlaybackActivity.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, RTC_CONFERENCE_REQUEST_CODE);
                    } else if (PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.RECORD_AUDIO) != 0) {
                        PermissionUtils.requestPermissions(PlaybackActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, RTC_CONFERENCE_REQUEST_CODE);
                    } else if (PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.CAMERA) != 0) {
                        PermissionUtils.requestPermissions(PlaybackActivity.this, new String[]{Manifest.permission.CAMERA}, RTC_CONFERENCE_REQUEST_CODE);
                    } else {
                        startPkActivity(rtcRoomToken, streamId);
                    }
                } else {
                    startPkActivity(rtcRoomToken, streamId);
                }
            } else if (BroadcastActions.livePk.equals(intent.getAction())) {
                rtcRoomToken = intent.getStringExtra("roomtoken");
                userId = intent.getStringExtra("userid");
                streamId = intent.getStringExtra("stream_id");
                // A PK invite is acted on only when it names the logged-in user.
                if (StringUtils2.isEmptyValue(userId) || !userId.equals(ApplicationBase.getUserLoginInfo().getUserid()))
                    return;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.RECORD_AUDIO) != 0 && PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.CAMERA) != 0) {
                        PermissionUtils.requestPermissions(PlaybackActivity.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, RTC_PLAYBACK_REQUEST_CODE);
                    } else if (PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.RECORD_AUDIO) != 0) {
                        PermissionUtils.requestPermissions(PlaybackActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, RTC_PLAYBACK_REQUEST_CODE);
                    } else if (PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.CAMERA) != 0) {
                        PermissionUtils.requestPermissions(PlaybackActivity.this, new String[]{Manifest.permission.CAMERA}, RTC_PLAYBACK_REQUEST_CODE);
                    } else {
                        startPkActivityForUser(rtcRoomToken, userId, streamId);
                    }
                } else {
                    startPkActivityForUser(rtcRoomToken, userId, streamId);
                }
            } else if (BroadcastActions.playbackClose.equals(intent.getAction())) {
                finish();
            } else if (BroadcastActions.playbackLiveWarningShow.equals(intent.getAction())) {
                // Warning broadcasts are ignored until this screen knows its room id, because
                // showHideTips and onRoomResumed compare against it.
                if (StringUtils2.isBlank(roomId)) return;
                String targetId = intent.getStringExtra("roomId");
                String bgUrl = intent.getStringExtra("");
                String tips = intent.getStringExtra("tips");
                showHideTips(targetId, bgUrl, tips);
            } else if (BroadcastActions.playbackLiveWarningDismiss.equals(intent.getAction())) {
                if (StringUtils2.isBlank(roomId)) return;
                String targetId = intent.getStringExtra("roomId");
                onRoomResumed(targetId);
            }
        }
    };

    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.liveViewPagerScroll);
        filter.addAction(BroadcastActions.liveShowWatermark);
        filter.addAction(BroadcastActions.liveLoadingHideWatermark);
        filter.addAction(BroadcastActions.liveConference);
        filter.addAction(BroadcastActions.livePk);
        filter.addAction(BroadcastActions.playbackClose);
        filter.addAction(BroadcastActions.playbackLiveWarningShow);
        filter.addAction(BroadcastActions.playbackLiveWarningDismiss);
        // Not exported, so only broadcasts from inside the app reach the receiver.
        // onDetachedFromWindow unregisters it.
        ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Undoes showHideTips for the matching room. It hides the warning and the background, starts
     * pulling the stream again, and clears the hidden flag.
     */
    private void onRoomResumed(String targetId) {
        if (!roomId.equals(targetId)) return;
        warningTips.setVisibility(View.GONE);
        bgImage.setVisibility(View.GONE);
        startPlay();
        hideTipsShown = false;
    }

    /**
     * Request code of the last permission result, or -1 when none is waiting.
     */
    private int pendingPermissionCode = -1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The retry is deferred: onResume runs resumePendingAction once the permission dialog has
        // closed and the screen is back in front.
        pendingPermissionCode = requestCode;
    }

    /**
     * Reads permission state again, not the granted array, and either performs the deferred PK or
     * room action or shows a settings tip for the first permission still missing.
     */
    private void resumePendingAction() {
        int requestCode = pendingPermissionCode;
        switch (requestCode) {
            case RTC_CONFERENCE_REQUEST_CODE:
            case RTC_OBSERVER_REQUEST_CODE:
                if (requestCode == RTC_CONFERENCE_REQUEST_CODE) {
                    boolean isGrantMicrophone = PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                    boolean isGrantCamera = PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                    // Both permissions granted: the conference PK starts with the token and stream
                    // id saved by the receiver.
                    if (isGrantMicrophone && isGrantCamera) {
                        startPkActivity(rtcRoomToken, streamId);
                    } else if (isGrantMicrophone == false) {
                        PermissionUtils.showPermissionTips(PlaybackActivity.this, 1, "陌生需要获取麦克风权限，才能直播。\n\n请在设置-应用-陌生-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
                    } else if (isGrantCamera == false) {
                        PermissionUtils.showPermissionTips(PlaybackActivity.this, 1, "陌生需要获取照相机权限，才能拍照。\n\n请在设置-应用-陌生-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
                    }
                }
                if (requestCode == RTC_OBSERVER_REQUEST_CODE) {
                    boolean isGrantMicrophone = PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                    boolean isGrantCamera = PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                    // For the observer code, a full grant refreshes the room details in the
                    // pager's ContentFragment.
                    if (isGrantMicrophone && isGrantCamera) {
                        ((ContentFragment) fragments[1]).refreshRoomDetail();
                    } else if (isGrantMicrophone == false) {
                        PermissionUtils.showPermissionTips(PlaybackActivity.this, 1, "陌生需要获取麦克风权限，才能直播。\n\n请在设置-应用-陌生-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
                    } else if (isGrantCamera == false) {
                        PermissionUtils.showPermissionTips(PlaybackActivity.this, 1, "陌生需要获取照相机权限，才能拍照。\n\n请在设置-应用-陌生-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
                    }
                }
                break;
            case RTC_PLAYBACK_REQUEST_CODE:
                boolean isPlaybackGrantMicrophone = PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                boolean isPlaybackGrantCamera = PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                if (isPlaybackGrantMicrophone && isPlaybackGrantCamera) {
                    startPkActivityForUser(rtcRoomToken, userId, streamId);
                } else if (isPlaybackGrantMicrophone == false) {
                    PermissionUtils.showPermissionTips(PlaybackActivity.this, 1, "陌生需要获取麦克风权限，才能直播。\n\n请在设置-应用-陌生-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
                } else if (isPlaybackGrantCamera == false) {
                    PermissionUtils.showPermissionTips(PlaybackActivity.this, 1, "陌生需要获取照相机权限，才能拍照。\n\n请在设置-应用-陌生-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
                }
                break;
        }

        // Reset so that a later resume does not repeat the action.
        pendingPermissionCode = -1;
    }

    /**
     * Adds a second ContentFragment, in playback mode, into the content container. This one is
     * separate from fragments[1] and shows until the stream connects and the pager takes over.
     */
    private void addContentFragment() {
        FrameLayout frContainer = (FrameLayout) findViewById(com.obdario.R.id.fl_content_container);
        contentContainer = frContainer;
        ContentFragment contentFragment = new ContentFragment();
        contentFragment.setRoomId(roomId);
        contentFragment.setAnchorUserId(anchorId);
        contentFragment.setAvatarUrl(avatar);
        contentFragment.setUsername(username);
        contentFragment.setAnchorNickname(nickname);
        contentFragment.setPlaybackMode(true);
        // commitAllowingStateLoss lets the transaction go through even if the state has already
        // been saved.
        getSupportFragmentManager().beginTransaction().add(com.obdario.R.id.fl_content_container, contentFragment).commitAllowingStateLoss();
    }

    /**
     * Loads the room's background picture and shows it blurred under the video. An empty URL is
     * used when none was given.
     */
    private void loadBackground() {
        ImageLoader.getInstance().loadImage(StringUtils2.isEmptyValue(bgPicUrl) ? "" : bgPicUrl, imageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    Bitmap bitmap = null;
                    try {
                        // Blurs with radius 10. If the blur throws, the code requests a garbage
                        // collection and falls back to a plain gray background.
                        bitmap = ImageUtils.blurBitmap(PlaybackActivity.this, loadedImage, 10);
                    } catch (Exception e) {
                        System.gc();
                    }
                    if (bitmap != null) {
                        bgImage.setImageBitmap(bitmap);
                    } else {
                        bgImage.setBackgroundColor(ApplicationUtils.getColorDefault(com.obdario.R.color.gray));
                    }
                    // In PK mode the background starts 116dp plus the status bar below the top,
                    // the same offset that layoutPkVideo gives the PK view.
                    if ("pking".equals(fettle) && bgImage != null) {
                        int statusBarHeight = DeviceInfoUtils.dpToPx(PlaybackActivity.this, 116.0F) + DeviceInfoUtils.getStatusBarHeight();
                        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) bgImage.getLayoutParams();
                        params.topMargin = statusBarHeight;
                        bgImage.setLayoutParams(params);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ShareUtils.shareType records which share target was opened. 1 routes the result to the
        // QQ friend listener and 2 to the Qzone listener of the Tencent SDK.
        int shareType = ShareUtils.shareType;
        if (shareType == 1) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqFriendListener);
        } else if (shareType == 2) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qzoneListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the screen as active and IM as ready before any deferred permission action runs.
        exitPending = false;
        paused = false;
        ApplicationBase.imReady = true;
        // Runs any action left waiting by onRequestPermissionsResult.
        resumePendingAction();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 退出聊天室并释放播放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A move to PK skips exitChatRoom, so only a normal exit leaves the chat room.
        if (IMManager.getInstance().checkYxFallback()) {
            if (leftForPk) {
                Logger2.debugWithTag(TAG, "RensaVio-直播退出测试", "");
            } else {
                IMManager.getInstance().exitChatRoom(roomId);
            }
        }

        // Clears the static room type so the next viewer screen starts without it.
        liveType = "";
        // Does nothing but log if exitPlayback or a PK launch has already released the player.
        releaseLiveManager();
        ApplicationBase.imReady = false;

        // Clears the static flag that LiveUserInfoNewFragment keeps for an open live room.
        LiveUserInfoNewFragment.sLiveRoomFlag = false;
        LiveUtils.release();
        clearFinalizerQueue(false);
        LiveActivityRouter.getInstance().setOverrideFlag(false);
    }

    private void clearFinalizerQueue(boolean isAttendLive) {
        if (!isAttendLive) {
            return;
        }
        try {
            Class<?> referenceQueue = Class.forName("java.lang.ref.FinalizerReference");
            Field head = referenceQueue.getDeclaredField("head");
            head.setAccessible(true);
            Object referenceList = head.get(referenceQueue);
            while (referenceList != null) {
                Field referent = ReflectUtils.getField(referenceList, "referent");
                referent.setAccessible(true);
                Method remove = referenceQueue.getMethod("remove", referenceQueue);
                remove.invoke(referenceQueue, referenceList);
                referenceList = head.get(referenceQueue);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void setFullScreen(boolean isFull) {
        // Applies only when isFull is true on KitKat or later. It sets a stable layout flag and
        // hides no system bars. Passing false changes nothing.
        if (isFull && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Pairs with the registration in onCreate. After this the receiver no longer gets
        // broadcasts.
        unregisterReceiver(actionReceiver);
    }

    /**
     * Looks up the views, places the watermark under the status bar, and builds the two-page
     * pager. The pager starts on the ContentFragment page but stays hidden until the stream
     * connects.
     */
    private void initView() {
        this.pkBackgroundView = (PKBgNewView) findViewById(com.obdario.R.id.pkBgView);
        this.tipsText = (TextView) findViewById(com.obdario.R.id.tv_live_tips);

        // 水印计算
        this.waterMarkLayout = (LinearLayout) findViewById(com.obdario.R.id.ll_water_mark);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) waterMarkLayout.getLayoutParams();
        params.topMargin = DeviceInfoUtils.getStatusBarHeight();
        waterMarkLayout.setLayoutParams(params);
        this.msIdLayout = (LinearLayout) findViewById(com.obdario.R.id.ll_ms_id);
        this.waterMarkLayout.setVisibility(View.GONE);
        this.usernameText = (TextView) findViewById(com.obdario.R.id.tv_live_username);
        this.msIdText = (TextView) findViewById(com.obdario.R.id.tv_ms_id);
        this.waterMarkClose = (ImageView) findViewById(com.obdario.R.id.iv_water_mark_close);
        this.waterMarkClose.setOnClickListener(this);
        this.timeText = (TextView) findViewById(com.obdario.R.id.tv_live_time);
        // The date is formatted once here from the current calendar.
        this.timeText.setText(DateUtil2.formatCalendar(Calendar.getInstance(), DATE_FORMAT));

        this.viewPager = (CustomViewPager) findViewById(com.obdario.R.id.vp_live_audience_content);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Page 0 is the empty page: swiping to it shows the watermark and tells the content
            // fragment the red packet is opened. Page 1 hides the watermark and reverses the flag.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    showWaterMark();
                    ((ContentFragment) PlaybackActivity.this.fragments[1]).setRedPacketOpened(true);
                } else {
                    waterMarkLayout.setVisibility(View.GONE);
                    ((ContentFragment) PlaybackActivity.this.fragments[1]).setRedPacketOpened(false);
                }
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        this.loadingView = (LiveLoadingFrameLayout) findViewById(com.obdario.R.id.liveLoadingView);
        // Kept hidden until the CONNECTED stream state or the hidden-room branch of onSuccess3
        // makes it visible.
        this.viewPager.setVisibility(View.GONE);
        this.fragments[0] = new EmptyFragment();
        this.fragments[1] = new ContentFragment();
        ((ContentFragment) this.fragments[1]).setRoomId(this.roomId);
        ((ContentFragment) this.fragments[1]).setAnchorUserId(this.anchorId);
        ((ContentFragment) this.fragments[1]).setAvatarUrl(this.avatar);
        ((ContentFragment) this.fragments[1]).setUsername(this.username);
        ((ContentFragment) this.fragments[1]).setAnchorNickname(this.nickname);
        this.pagerAdapter = new TabFragmentPagerAdapter(this.getSupportFragmentManager(), this.fragments);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Starts on page 1, so the viewer sees the ContentFragment first.
        this.viewPager.setCurrentItem(1);
        this.setContentFragment(this.fragments[1]);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private boolean animEnabled = true;

    /**
     * Prefers the username from the content fragment's room info once a join response has been
     * applied. Before that it falls back to the username from the intent.
     */
    private void showWaterMark() {
        if (((ContentFragment) this.fragments[1]).getRoomInfo() != null) {
            this.usernameText.setText(!StringUtils2.isEmptyValue(((ContentFragment) this.fragments[1]).getRoomInfo().getUsername()) ? ((ContentFragment) this.fragments[1]).getRoomInfo().getUsername() : "");
        } else {
            this.usernameText.setText("" + this.username);
        }
        this.waterMarkLayout.setVisibility(View.VISIBLE);
        msIdLayout.setVisibility(View.GONE);
    }

    /**
     * 开始拉流播放
     */
    private void startPlay() {
        // The controller exists only after startPlayIfReady. Before that, calls from the room
        // response or a dismiss broadcast only log.
        if (liveManager == null) {
            Logger2.info(TAG, "LiveManager是NULL对象");
            return;
        }
        final String userId = ApplicationBase.getUserLoginInfo().getUserid();
        // The stream address combines the room id with the viewer's own user id.
        StreamAddress entity = new StreamAddress(roomId, userId);
        liveManager.setStreamEntity(entity);
        // The pull method string chooses the stream mode. The connected-status fallback in
        // onSuccess3 sets it to the CDN value.
        StreamMode streamMode = StreamMode.getMode(pullMethod);
        StreamInfo streamInfo = StreamInfo.builder().setRoomId(roomId).setStreamMode(streamMode).build();
        liveManager.playStream(streamInfo, textureView);
        Logger2.info(TAG, "startPlay >>>>>>>>>>>>>> " + roomId);
    }

    /**
     * Used while the room is hidden: it calls startPreview and then stopPlaying for the current
     * room's stream, so the warning overlay shows without the live video behind it.
     */
    private void restartPlay() {
        if (liveManager == null) {
            return;
        }
        liveManager.startPreview();
        StreamMode streamMode = StreamMode.getMode(pullMethod);
        StreamInfo streamInfo = StreamInfo.builder().setRoomId(roomId).setStreamMode(streamMode).build();
        liveManager.stopPlaying(streamInfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume keys change the music stream directly, with the system volume panel and a
                // click sound.
                this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_BACK:
                // The back key always goes through onBackPressed and is reported as handled.
                this.onBackPressed();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // While the gift panel is open, back does nothing here.
        if (((ContentFragment) this.fragments[1]).getGiftContainer() != null) {
            if (((ContentFragment) this.fragments[1]).getGiftContainer().getVisibility() == View.VISIBLE) {
                return;
            }
        }
        // Broadcasts a close notice with index 3 before deciding whether to leave.
        Intent intent = new Intent(BroadcastActions.closeLiveNotice);
        intent.putExtra("index", 3);
        ApplicationBase.application.sendBroadcast(intent);

        if (this.viewPager != null) {
            this.viewPager.setScanScroll(true);
            // The screen closes only while the pager is still hidden. The content fragment's
            // playback state is reset after super.onBackPressed runs.
            if (this.viewPager.getVisibility() == View.GONE) {
                super.onBackPressed();
                ((ContentFragment) this.fragments[1]).resetPlayback();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The watermark's close button ends the whole viewer screen.
            case com.obdario.R.id.iv_water_mark_close:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Task results arrive here by request code: 102 carries room info, 103 the settings from
     * DefaultRequestTask, 106 the room status, and 101 a room list.
     */
    @Override
    public void onSuccess3(int requestCode, Map<String, Object> resultMap) {
        if (102 == requestCode) {
            AppLogs.logWarningWithTag(TAG, "PlaybackActivity ASYNCTASK_JOIN_LIVE_ROOM");
            String resultStr = (String) resultMap.get("resultStr");
            if (!StringUtils2.isEmptyValue(resultStr)) {
                JSONObject resutJsonObject = JsonUtils.parseJson(resultStr, false);
                if (resutJsonObject != null) {

                    if (resutJsonObject.has("errno")) {
                        try {
                            int errno = resutJsonObject.getInt("errno");
                            // The response's live_type replaces the static liveType, even when the
                            // value is not "private".
                            if (resutJsonObject.has("live_type")) {
                                liveType = resutJsonObject.getString("live_type");
                                roomType = liveType;
                            }
                            // Code 619 either opens the coin screen for a first charge or shows a
                            // dialog built from the content text and the button's tag and text. It
                            // then returns, so playback does not start.
                            if (errno == 619) {
                                // 首次充值时显示充值界面
                                if (CommonUtils.isFirstCharge()) {
                                    CommonUtils.startCoinActivity(this, "");
                                } else {
                                    if (resutJsonObject.has("button")) {
                                        JSONObject btnJsonObj = resutJsonObject.getJSONObject("button");
                                        String content = "";
                                        String tag = "";
                                        if (resutJsonObject.has("content")) {
                                            content = resutJsonObject.getString("content");
                                        }
                                        if (btnJsonObj.has("tag")) {
                                            tag = btnJsonObj.getString("tag");
                                        }
                                        String text = "";
                                        if (btnJsonObj.has("text")) {
                                            text = btnJsonObj.getString("text");
                                        }
                                        showLiveTipsDialog(content, text, tag);
                                    }
                                }
                                return;
                            } else if (errno == 502 && !StringUtils2.isEmptyValue(liveType) && liveType.equals("private") && resutJsonObject.has("data")) {
                                JSONObject dataJsonObject = resutJsonObject.getJSONObject("data");
                                String content = dataJsonObject.getString("content");
                                JSONArray button = dataJsonObject.getJSONArray("button");
                                // Button index 0 becomes the cancel button and index 1 the OK
                                // button.
                                DialogButton button_cancel = new Gson().fromJson(((JSONObject) button.get(0)).toString(), DialogButton.class);
                                DialogButton button_ok = new Gson().fromJson(((JSONObject) button.get(1)).toString(), DialogButton.class);
                                Intent privateAlert502 = new Intent();
                                privateAlert502.setAction("enter_private_live_alert_502");
                                privateAlert502.putExtra("content", content);
                                privateAlert502.putExtra("button_cancel", button_cancel);
                                privateAlert502.putExtra("button_ok", button_ok);
                                ApplicationBase.application.sendBroadcast(privateAlert502);
                                finish();
                            }
                            if (resutJsonObject.has("data")) {
                                JSONObject dataJsonObject = resutJsonObject.getJSONObject("data");
                                // Updates the PK state from data. optString gives an empty string
                                // when fettle is absent.
                                fettle = dataJsonObject.optString("fettle", "");
                            }
                        } catch (JSONException e) {
                        }
                    }

                    try {
                        // Takes the stream settings from the response only if playback has not
                        // started. If either key is missing, the JSONException is logged and
                        // playback waits for the connected-status fallback.
                        if (!playStarted) {
                            liveModel = resutJsonObject.getString("live_model");
                            pullMethod = resutJsonObject.getString("pull_method");
                            startPlayIfReady();
                        }
                    } catch (JSONException e) {
                        Logger2.info(TAG, "json error : " + e.getMessage());
                    }
                }
            }
            Logger2.info(TAG, "live room info : " + resultStr);
            // Parses the same response text again as room info. A null result stops the handling
            // here.
            LiveRoomInfo liveRoomInfo = new ServerInfoParser().parseLiveRoomInfo(resultStr);
            if (liveRoomInfo == null) return;
            if (!StringUtils2.isEmptyValue(liveRoomInfo.getUserid())) {
                // The anchor id from the server replaces the one from the intent in this activity
                // and in the pager's fragment.
                anchorId = liveRoomInfo.getUserid();
                //为ContentFragment中的anchorId赋值
                ((ContentFragment) fragments[1]).setAnchorUserId(anchorId);
            }

            if (!StringUtils2.isEmptyValue(liveRoomInfo.getRoomid())) {
                // Enters the chat room only if requestRoomInfo had no room id to enter with.
                if (StringUtils2.isBlank(roomId) && IMManager.getInstance().checkYxFallback()) {
                    IMManager.getInstance().enterChatRoom(liveRoomInfo.getRoomid());
                }
                roomId = liveRoomInfo.getRoomid();
                ((ContentFragment) fragments[1]).setRoomId(roomId);
            }

            if (EmptyUtils.isNotEmpty(liveRoomInfo.getWarning_tips())) {
                ((ContentFragment) fragments[1]).setWarnList(liveRoomInfo.getWarning_tips());
            }

            if (EmptyUtils.isNotEmpty(liveRoomInfo.getProhibit_tips())) {
                ((ContentFragment) fragments[1]).setProhibitList(liveRoomInfo.getProhibit_tips());
            }

            if (EmptyUtils.isNotEmpty(liveRoomInfo.getViewer_menu())) {
                ((ContentFragment) fragments[1]).setAudienceMenus(liveRoomInfo.getViewer_menu());
            }

            // Daily reset: if the stored date differs from today's yyyy-MM-dd value, the "gift
            // count need" counter goes back to 0 and today's date is stored, so it resets once per
            // calendar day.
            String dialogPreDate = PreferenceStore.getInstance().getStringValue("me_LIVE_DIALOG_DATE_" + UserSession.getInstance().getUserId(), "");
            String dialogNowDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
            if (!dialogNowDate.equals(dialogPreDate)) {
                PreferenceStore.getInstance().putInt("me_MORE_LIVE_GIFT_COUNT_NEED_" + UserSession.getInstance().getUserId(), 0);
                PreferenceStore.getInstance().putString("me_LIVE_DIALOG_DATE_" + UserSession.getInstance().getUserId(), dialogNowDate);
            }
            // When consume tips are present, their times, title and status are stored under this
            // user's keys for the gift limit.
            if (EmptyUtils.isNotEmpty(liveRoomInfo.getConsume_tips())) {
                ((ContentFragment) fragments[1]).setConsumeTips(liveRoomInfo.getConsume_tips());
                PreferenceStore.getInstance()
                        .putString("me_MORE_LIVE_GIFT_COUNT_LIMIT_" + UserSession.getInstance().getUserId(), liveRoomInfo.getConsume_tips().getTips_times());
                PreferenceStore.getInstance()
                        .putString("me_LIVE_GIFT_LIMIT_TEXT", liveRoomInfo.getConsume_tips().getTips_title());
                PreferenceStore.getInstance()
                        .putString("me_MORE_LIVE_GIFT_COUNT_LIMIT_STATUS_" + UserSession.getInstance().getUserId(), liveRoomInfo.getConsume_tips().getStatus());
            } else {
                // Without consume tips the limits go back to "0" and an empty title, so values
                // from an earlier room do not carry over.
                PreferenceStore.getInstance().putString("me_MORE_LIVE_GIFT_COUNT_LIMIT_" + UserSession.getInstance().getUserId(), "0");
                PreferenceStore.getInstance().putString("me_LIVE_GIFT_LIMIT_TEXT", "");
                PreferenceStore.getInstance().putString("me_MORE_LIVE_GIFT_COUNT_LIMIT_STATUS_" + UserSession.getInstance().getUserId(), "0");
            }

            if ("disconnected".equals(liveRoomInfo.getStatus())) {
                // A disconnected room opens the ended screen with the room, anchor and live type,
                // and closes the viewer.
                Intent it = new Intent(this, LiveEndedActivity.class);
                it.putExtra("roomid", this.roomId);
                it.putExtra("userId", this.anchorId);
                it.putExtra("live_type", liveType);
                this.startActivity(it);
                this.finish();
            } else if ("connected".equals(liveRoomInfo.getStatus())) {
                // If the response gave no stream settings, playback falls back to the app config's
                // live model over CDN.
                if (!playStarted) {
                    liveModel = ApplicationBase.getAppConfig().getLive_model();
                    pullMethod = StreamMode.CDN.getValue();
                    startPlayIfReady();
                }
                liveStarted2 = true;
                ((ContentFragment) this.fragments[1]).setLiveRoomInfo(liveRoomInfo);
                // Hidden status "1" shows the pager at once and puts the warning overlay on it,
                // without calling startPlay.
                if ("1".equals(liveRoomInfo.getLive_hide_status())) {
                    this.viewPager.setVisibility(View.VISIBLE);
                    this.contentContainer.setVisibility(View.GONE);
                    this.hideLoading();
                    this.tipsText.setVisibility(View.GONE);
                    showHideTips(liveRoomInfo.getRoomid(), liveRoomInfo.getBgpic(), liveRoomInfo.getHide_tips());
                } else if (hideTipsShown) {
                    // The room is no longer hidden but the overlay is still up, so onRoomResumed
                    // both clears it and starts playback.
                    onRoomResumed(liveRoomInfo.getRoomid());
                } else {
                    this.startPlay();
                }
            }

            // Any non-empty follow value other than "0" is synced into the local friend record
            // with the current timestamp.
            if (StringUtils2.isNotEmptyValue(liveRoomInfo.getIsfollow()) && !"0".equals(liveRoomInfo.getIsfollow())) {
                FriendDataManager friendDataManager = new FriendDataManager();
                friendDataManager.syncUserRecord(liveRoomInfo.getUserid(), liveRoomInfo.getIsfollow(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            }
        } else if (103 == requestCode) {
            String resultStr = (String) resultMap.get("resultStr");
            if (StringUtils2.isNotEmptyValue(resultStr)) {
                JSONObject resutJsonObject = JsonUtils.parseJson(resultStr, false);
                if (resutJsonObject != null) {
                    // optString turns a numeric errno into text, so both 0 and "0" take this
                    // branch.
                    if ("0".equals(resutJsonObject.optString("errno"))) {
                        JSONObject jsonObject = resutJsonObject.optJSONObject("data");
                        if (jsonObject != null) {
                            JSONObject liveShareMainJsonObj = jsonObject.optJSONObject("live_share_main");
                            if (null != liveShareMainJsonObj) {
                                PrefsStore.commitString("live_share_main", liveShareMainJsonObj.toString());
                            }
                            JSONObject liveShareUserJsonObj = jsonObject.optJSONObject("live_share_user");
                            if (null != liveShareUserJsonObj) {
                                PrefsStore.commitString("live_share_user", liveShareUserJsonObj.toString());
                            }
                            if (jsonObject.has("gifid")) {
                                ((ContentFragment) this.fragments[1]).setGiftNumber(jsonObject.optString("gifid"));
                            }
                            if (jsonObject.has("follow_time")) {
                                PrefsStore.commitIntValue("sticker_follow_time", jsonObject.optInt("follow_time"));
                            }
                            if (jsonObject.has("getliveusers_refresh")) {
                                PrefsStore.commitIntValue("getliveusers_refresh", jsonObject.optInt("getliveusers_refresh"));
                            }
                            if (jsonObject.has("msgprice")) {
                                ((ContentFragment) this.fragments[1]).setDanmakuPrice(jsonObject.optString("msgprice"));
                            }
                            if (jsonObject.has("pk_position")) {
                                try {
                                    pkPosition = jsonObject.getInt("pk_position");
                                    // Stored so that onCreate reads the same position on the next
                                    // visit. A non-integer value is ignored.
                                    PrefsStore.commitIntValue("pk_position", pkPosition);
                                } catch (Exception e) {

                                }
                            }
                            if (jsonObject.has("mycar")) {
                                // Copies the car fields that are present into a new LiveCar object
                                // and sets it on the cached user info.
                                JSONObject mycar = jsonObject.optJSONObject("mycar");
                                LiveCar car = new LiveCar();
                                if (mycar.has("gifttype")) {
                                    car.setGifttype(mycar.optString("gifttype"));
                                }
                                if (mycar.has("")) {
                                    car.setId(mycar.optString(""));
                                }
                                if (mycar.has("carname")) {
                                    car.setCarname(mycar.optString("carname"));
                                }
                                ApplicationBase.getUserInfo().setCar(car);
                            }
                        }
                    }
                }
            }
        } else if (106 == requestCode) {
            String resultStr = (String) resultMap.get("resultStr");
            if (!StringUtils2.isNotEmptyValue(resultStr)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                if (jsonObject.has("errno")) {
                    if (jsonObject.getInt("errno") == 0) {
                        if (jsonObject.has("data")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data.has("status")) {
                                String status = data.getString("status");
                                // cutstream shows the "anchor away" tip, connected hides it, and
                                // disconnected hides it and ends the screen.
                                if ("cutstream".equals(status)) {
                                    this.tipsText.setText("主播暂离，马上回来");
                                    this.tipsText.setVisibility(View.VISIBLE);
                                } else if ("connected".equals(status)) {
                                    this.tipsText.setVisibility(View.GONE);
                                } else if ("disconnected".equals(status)) {
                                    this.tipsText.setVisibility(View.GONE);
                                    // The ended screen opens only when both ids are known. The
                                    // viewer closes either way.
                                    if (StringUtils2.isNotEmptyValue(this.roomId) && StringUtils2.isNotEmptyValue(this.anchorId)) {
                                        Intent intent = new Intent(this, LiveEndedActivity.class);
                                        intent.putExtra("roomid", this.roomId);
                                        intent.putExtra("live_type", liveType);
                                        intent.putExtra("userId", this.anchorId);
                                        startActivity(intent);
                                    }

                                    this.finish();
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
            }
        } else if (101 == requestCode) {
            String resultStr = (String) resultMap.get("resultStr");
            if (!StringUtils2.isEmptyValue(resultStr)) {
                List<LiveListEntity> list = (List<LiveListEntity>) roomListParser.parseLiveList(resultStr);
                if (list != null && list.size() > 0) {
                    if (liveList == null) {
                        liveList = new ArrayList<LiveListEntity>();
                    }
                    // A non-empty result replaces the shared list contents and publishes them
                    // through LiveListCache. Null or empty results keep the old list.
                    liveList.clear();
                    liveList.addAll(list);
                    LiveListCache.getInstance().setLiveList(liveList);
                }
            }
        }
    }

    private void startPkActivity(String token, String streamId) {
        // The player is released before the PK screen starts, so the viewer stream is stopped and
        // the holder is cleared first.
        releaseLiveManager();
        Intent it = new Intent(this, CapStreamingPKActivity.class);
        it.putExtra("role", 2);
        it.putExtra("liveRoomId", roomId);
        it.putExtra("liveAnchorId", anchorId);
        it.putExtra("roomtoken", token);
        it.putExtra("stream_id", streamId);
        it.putExtra("live_type", liveType);
        // Passes the elapsed seconds from the content fragment's live timer, or 0 when no timer
        // exists.
        it.putExtra("second", ((ContentFragment) this.fragments[1]).liveTimeCounter != null ? ((ContentFragment) this.fragments[1]).liveTimeCounter.mSeconds : 0);
        it.putExtra("live_model", liveModel);
        it.putExtra("pull_method", pullMethod);
        this.pkStarting = true;
        startActivity(it);
        overridePendingTransition(com.obdario.R.anim.pk_alpha_in, com.obdario.R.anim.pk_alpha_out);
        // Set before finish() so that onDestroy keeps the chat room for the PK screen.
        leftForPk = true;
        finish();
    }


    /**
     * Failures, start and progress events of the tasks are ignored.
     */
    @Override
    public void onError3(int requestCode, Map<String, Object> resultMap) {

    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> resultMap) {

    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> resultMap) {

    }

    @Override
    public void exit() {
    }

    public void onLiveViewChanged(boolean showing) {

    }

    private void showHideTips(String targetId, String bgUrl, String tips) {
        // Applies only to this screen's room: blank or different target ids are ignored.
        if (StringUtils2.isBlank(targetId)) return;
        if (!roomId.equals(targetId)) return;

        // A new background URL is shown and also replaces bgPicUrl. Without one, the current
        // background stays.
        if (StringUtils2.isNotEmpty(bgUrl)) {
            bgImage.setVisibility(View.VISIBLE);
            bgPicUrl = bgUrl;
            ImageLoadHelper.getInstance().displayWithTransformAndListener(
                    this,
                    StringUtils2.nullToEmpty(bgPicUrl),
                    bgImage, 200, 0,
                    "", 0,
                    null);
        }
        warningTips.setText(StringUtils2.nullToEmpty(tips));
        warningTips.setVisibility(View.VISIBLE);
        // Calls restartPlay and marks the room hidden, so the next connected response or dismiss
        // broadcast resumes through onRoomResumed.
        restartPlay();
        hideTipsShown = true;
    }

    private void startPkActivityForUser(String token, String userId, String streamId) {
        // Repeats the receiver's user check because this method also runs from resumePendingAction
        // with the saved userId.
        if (StringUtils2.isEmptyValue(userId) || !userId.equals(ApplicationBase.getUserLoginInfo().getUserid()))
            return;
        releaseLiveManager();

        Intent it = new Intent(this, CapStreamingPKActivity.class);
        it.putExtra("role", 2);
        it.putExtra("liveRoomId", roomId);
        it.putExtra("liveAnchorId", anchorId);
        it.putExtra("roomtoken", token);
        it.putExtra("stream_id", streamId);
        it.putExtra("live_type", liveType);
        it.putExtra("", true);
        it.putExtra("live_model", liveModel);
        it.putExtra("pull_method", pullMethod);
        startActivity(it);
        overridePendingTransition(com.obdario.R.anim.pk_alpha_in, com.obdario.R.anim.pk_alpha_out);
        leftForPk = true;
        finish();
    }


    /**
     * Stops the controller and drops it. A second call only logs, so the release paths can overlap
     * without harm.
     */
    public void releaseLiveManager() {
        if (liveManager == null) {
            Logger2.info(TAG, "LiveManager是NULL对象");
            return;
        }
        liveManager.release();
        liveManager = null;
        // Cleared so that code going through LiveStreamHolder no longer reaches the released
        // controller.
        LiveStreamHolder.setInstance(null);
    }

    /**
     * Shows the 619 dialog with the server's text and button label. Confirming passes the button's
     * tag to NavigationHelper.handleUrl, and cancelling does nothing.
     */
    private void showLiveTipsDialog(String content, String okText, final String tag) {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("");
        dialog.setSwitchText(content);
        dialog.setCancelText("");
        dialog.setOkText(okText);
        dialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String result) {
                NavigationHelper.handleUrl(tag, PlaybackActivity.this);
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");

    }

    /** 录屏中 */
    public boolean isRecording;

    /** PK 结束：视频恢复全屏 */
    public void onPkViewClosed() {
        // Clearing fettle makes later video size callbacks use the full-screen layout as well.
        fettle = "";
        layoutNormalVideo();
    }

    /** Leaves the playback for another room: releases the player at once, not on destroy. */
    public void exitPlayback() {
        // Releases the player right away. The later release in onDestroy then finds no controller
        // and only logs.
        releaseResources();
    }
}
