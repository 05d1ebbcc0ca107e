package com.obdario.dynamic.view;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.db.table.entity.AccostEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.util.toast.ToastHelper;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.media.widget.videolist.VideoQuality;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseBinder.ItemClickListener;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.rensavio.obdario.commonlibrary.view.refresh.PreloadListener;
import com.rensavio.obdario.commonlibrary.view.refresh.PreloadingRecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.config.switches.DynamicModuleManager;
import com.obdario.dynamic.cache.TaskBlogDb;
import com.obdario.dynamic.cache.TaskUploadDb;
import com.obdario.dynamic.contract.DynamicPresenter;
import com.obdario.dynamic.contract.DynamicInviteView;
import com.obdario.blog.mvp.contract.DynamicListPresenter;
import com.obdario.dynamic.task.DynamicFetchTask;
import com.obdario.dynamic.task.DynamicPraisesLoadTask;
import com.obdario.dynamic.task.DynamicRefreshTask;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.CallbackAsyncTask3;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.event.RxBus2;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.AccostNumUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.PermissionRequester;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.view.LeftDrawableCenterButton;
import com.obdario.control.init.ActivityLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.task.CompletionListener;
import com.obdario.control.task.TaskMessage;
import com.obdario.control.task.TaskRunner;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.control.util.ToastUtil2;
import com.obdario.data.cache.BlogListCache;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.dynamic.adapter.BaseVideoHolder;
import com.obdario.dynamic.adapter.BlogListNewAdapter;
import com.obdario.dynamic.adapter.MyBlogListAdapter;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.dynamic.bean.DynamicInviteResult;
import com.obdario.dynamic.bean.DynamicPraisesResult;
import com.obdario.dynamic.circle.DynamicActionListener;
import com.obdario.dynamic.circle.ReplyInputController;
import com.obdario.dynamic.entity.BlogCommonEntity;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.entity.DeleteButtonBean;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.entity.TaskEntity;
import com.obdario.dynamic.utils.PicSizeUtils;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.model.net.entry.AlbumHelper;
import com.obdario.callback.ResultListener2;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.share.ShareHelper;
import com.obdario.share.ShareUtils;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.model.bean.StringPair;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import d.k.a.VoiceMessageManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 动态列表
 */
@EventRegister
public class DynamicListFragmentNew extends BaseLazyFragment implements ResultListener2, DynamicActionListener,
        PreloadListener, DynamicInviteView {
    public static final String TAG = "DynamicListFragmentNew";
    /**
     * Argument key read in onCreate into typeName. When arguments exist but lack this key,
     * Bundle.getString returns null and typeName becomes null, which checkLocationPermission
     * treats as empty.
     */
    public static final String TYPE_NAME_KEY = "type_name";
    /**
     * Request id that onSuccess3 treats as a finished delete: that branch removes deleteTarget
     * from the list and lowers the counts.
     */
    public static final int FLAG_ONE = 1;
    public static final int REQUEST_CODE_BASE = 1001;
    /**
     * Static, so one value is shared by every instance of this fragment in the process. The first
     * instance that shows the cached or fetched banner list clears it. After that, showBanner only
     * pushes to the host on a user-started refresh or when indexFrom is 3, and
     * loadLoveHistoryCache never shows the cache again.
     */
    private static boolean loveHistoryPending = true;

    private ImageView headerImage;
    private LinearLayout bottomLayout;
    public int visibleStart;
    public int visibleEnd;
    private RelativeLayout commentTotalLayout;
    private LinearLayout dynamicEditLayout;
    private EditText commentEditText;
    private Button sendButton;
    private ReplyInputController replyController;
    private LeftDrawableCenterButton addFollowButton;
    /**
     * Sent to the fetch task as the page size and added to offset after each non-empty page, so
     * offsets run 0, 20, 40. It is also the preload argument outside the profile screen, and
     * onSuccess3's first-popup check compares offset against twice this value.
     */
    private int pageSize = 20;
    /**
     * Count of items already requested. Zero marks a fresh load: loadBlogs then clears the
     * timestamp cursor and resets pageNumber to 1, and onSuccess3 clears blogs before adding the
     * new page.
     */
    private int offset = 0;
    /**
     * 1 for a fresh load and incremented by loadBlogs for each follow-up page. onSuccess3 scrolls
     * to the top and schedules playFirstVideo only while it is 1.
     */
    private int pageNumber = 1;
    /**
     * Passed unchanged as the third fetch parameter.
     */
    private String filterId = "0";
    /**
     * User whose posts are listed. readIntentExtras takes it from the host intent and falls back
     * to the session user, and it also decides the own-page and other-page texts on the profile
     * screen.
     */
    private String targetUserId = "";
    private String currentUserId = "";
    private String locationKey = "";
    private String showName = "";
    /**
     * Feed kind, such as "follow", "tongcheng" or "all". It keys the refresh-time preference, the
     * list cache, the banner caches and the timestamp cursor, so two fragments with the same
     * typeName share those stored values.
     */
    private String typeName = "follow";
    private String defaultType = "tongcheng";
    /**
     * Paging cursor. parseBlogList stores the server timestamp under "dynamic_BLOG_LIST_TIME_"
     * plus the type, and loadBlogs reads it back for pages after the first.
     */
    private String lastTimestamp = "";
    /**
     * The same list instance is handed to BlogListNewAdapter, so every add, remove or set here is
     * what the adapter draws. Indexes into this list are data positions, and notify calls add
     * getHeaderLayoutCount to reach adapter positions.
     */
    private List<BlogEntity> blogs = new ArrayList<>();
    /**
     * onSuccess3 compares the incoming request id with this value to recognise a list result. It
     * is only set at declaration in this class, so list replies must arrive with id 0.
     */
    private int requestSerial = 0;
    private boolean hasMore = true;
    /**
     * Post chosen for deletion by event code 104. onSuccess3's FLAG_ONE branch and deleteLocalBlog
     * both remove this object from blogs, so it must be set before either delete path runs.
     */
    private BlogEntity deleteTarget = null;
    /**
     * Voice clip player. It is created in initFragment, gets voiceEventListener attached there and
     * again in playAudioPath, and is set to null in onDestroy after stopping.
     */
    private VoiceMessageManager voiceManager = null;
    private int clickedPosition = -1;
    /**
     * Besides the values listed, 3 is also handled: like 0 it gets the banner request and the
     * empty header, it is counted as a list source in trackPublishClick, and showBanner always
     * updates the host for it.
     */
    private int indexFrom = 0;// 0 好友圈；1 他的动态；2 我的动态
    /**
     * Cancelled and cleared in onDestroy when set, together with refreshCancelable.
     */
    private Callback.Cancelable fetchCancelable;
    private Callback.Cancelable refreshCancelable = null;
    /**
     * Per-user stores of locally published posts and their upload tasks, opened in initViews for
     * the id read from preferences. The delete, failure and uploading paths update them.
     */
    private TaskBlogDb taskBlogDb = null;
    private TaskUploadDb taskUploadDb = null;
    RelativeLayout noBlogView;
    /**
     * Created only in initVideoPlayer, which runs for list style "2". In other styles it stays
     * null, which is why the player helpers check it first.
     */
    private AliListPlayer listPlayer;// 阿里播放器
    /**
     * Channel digits from a just-published post. Each handleShareType call handles one digit and
     * removes it, so "13" takes two calls to finish.
     */
    private String shareType = null;
    private ShareEntity shareEntity;
    private ConcernedDPInfoBean concernedInfo = new ConcernedDPInfoBean();
    /**
     * Registered on the host activity in initFragment and unregistered in onDestroy.
     */
    private DynamicActionReceiver actionReceiver;
    private PreloadListener preloadListener;
    /**
     * Scroll listener built in initViews from preloadListener. setLoadingState mirrors
     * isLoadingData into it.
     */
    private PreloadingRecyclerView preloadingRecyclerView;
    private TextureView textureView;
    /**
     * Inflated once in initVideoPlayer. Its TextureView feeds the list player's surface, and
     * playVideoAt moves this one view into whichever row is playing.
     */
    private View playerView;
    /**
     * Data index of the row whose voice clip is marked as playing. onSuccess3 resets it to 0 on a
     * fresh load, and readers check it against blogs.size() where they can.
     */
    private int audioPlayPosition = 0;
    /**
     * Play icon of the row the player last took over. It is hidden while playing and shown again
     * on pause.
     */
    private ImageView playIconView;
    // 播放
    Surface playSurface;
    // 当前播放的视频的 url
    private String currentVideoUrl;
    private BlogEntity selectedBlog;
    private BlogEntity currentBlog;
    /**
     * Set from the holder carried by bus event "EVENT_CODE_0013".
     */
    private BlogEntity pendingBlog = null;
    /**
     * Greeting records from the presenter, loaded lazily in attachAccostState and cleared by
     * loadBlogs on a fresh load so the next first page reads them again.
     */
    public List<AccostEntity> accostEntities;
    View rootView;
    int headerHeight;
    /**
     * Set from the server's show_type. "2" makes invite taps open a chat and changes the
     * end-of-list tip; onSuccess3 forces "1" when the profile list is empty.
     */
    private String showType;
    private String isShowInviteBefore;
    private String isShowInviteAfter;
    /**
     * Server post total as a string. parseBlogList and the delete path publish it as
     * "dynamic_EVENT_CODE_002", and the profile screen copies it into its user info.
     */
    private String blogCount;
    private String fromActivity;
    private DynamicListPresenter presenter;

    private boolean isVisibleToUser;
    /**
     * Adapter positions, header included, refreshed on every scroll and by playFirstVideo.
     * handleScrollPlay and fixVideoPlaceholders read them without recomputing.
     */
    public int firstVisiblePosition, lastVisiblePosition, visibleItemCount;
    /**
     * True from loadBlogs until onSuccess3 handles a list result. While true, the idle scroll
     * handler skips playback changes, handleDynamicRefresh does nothing and a second refresh is
     * refused.
     */
    private boolean isLoadingData;

    // 当前播放视频在列表中的位置
    private int currentPlayPosition = -1;
    // 上次暂停播放视频的位置
    private int lastStopPosition = -1;
    /**
     * Set by pausePlayback and by the player's paused state, cleared by playVideoAt and
     * resumePlayer. While set, onPrepared does not start playback.
     */
    private boolean playerPaused = false;
    /**
     * Stays true in this class, so onPrepared never calls start itself; playback after prepare
     * comes from the player's auto-play setting.
     */
    private boolean playerPendingStart = true;

    /**
     * URLs already added to the list player, so each URL is added once. Nothing removes entries,
     * so the list grows for the life of the fragment.
     */
    private List playedUrls = new ArrayList<>();
    RecyclerView recyclerView;
    BlogListNewAdapter blogAdapter;
    private CustomizecLoadingProgress loadingProgress;
    private SmartRefreshLayout refreshLayout;
    /**
     * Read from DynamicModuleManager in initFragment before the adapter and player are built. "1"
     * plays GIFs through the adapter and "2" plays inline video.
     */
    private String listType = "1"; // 1 旧版列表  2 视频列表
    /**
     * True from playVideoAt's prepare call until stopInlinePlayer or pausePlayback. It guards
     * against reloading the same video when the same row is chosen again.
     */
    private boolean isVideoPlaying = false;
    private BaseVideoHolder currentVideoHolder = null;
    /**
     * One-shot flag for the profile-screen branch of handleDynamicRefresh, so that screen
     * refreshes only on its first visible pass.
     */
    private boolean hasAutoRefreshed = false;
    /**
     * Set when a user-started refresh begins. showBanner reads it to push the new banner to the
     * host, and showBanner or showNetError clears it.
     */
    private boolean loadMoreRequested = false;
    private LinearLayout localEmptyLayout;

    private boolean useTranslucentBackground = true;
    private RelativeLayout accostContainer;
    private LinearLayoutManager layoutManager;
    private LoadingDataView loadingView;
    private View localEmptyView;
    /**
     * Parsed from the server's delete_popup. When non-null, confirmDelete shows the server's text
     * and buttons instead of the built-in ones; an empty delete_popup value sets it back to null.
     */
    private DeleteButtonBean deleteDialogConfig = null;
    int spareIndex;
    private int contentHeight;
    private int contentWidth;
    private GsonParser gsonHelper = new GsonParser();
    /**
     * Guards the single extra load onSuccess3 starts on another user's profile when the list still
     * holds five items or fewer.
     */
    private boolean reloadedOnShort = false;
    /**
     * Last result of the location check. Bus event "EVENT_CODE_0112" reloads the list only when
     * its Boolean differs from this value.
     */
    private boolean isLocationPermitted = true;
    /**
     * Pattern used by formatTime; for example 3 March 14:05 in the device time zone formats as
     * "03-14 14:05" style "MM-dd HH:mm".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private boolean isListType2() {
        return "2".equals(listType);
    }

    private boolean isListType1() {
        return "1".equals(listType);
    }

    public interface PositionCallback {
        void onPosition(int position, boolean isHeader);
    }

    /**
     * Background request for a post's share link; params are a numeric id, a non-empty second
     * value and a third value passed through. It returns the "share" string on success and an
     * empty string on any failure.
     */
    public static class ShareUrlTask extends CallbackAsyncTask3<String, Void, String> {

        private String shareUrl = "";

        @Override
        protected String executeInBackground(String... params) {
            // Both of the first two params must be non-empty, or the task returns "" without a
            // request. Long.parseLong throws NumberFormatException when the first param is not a
            // whole number.
            if (!TextUtils.isEmpty(params[0]) && !TextUtils.isEmpty(params[1])) {
                HttpClient.ApiResponse response = ApiRequests.getShareUrl(Long.valueOf(Long.parseLong(params[0])), params[1], params[2]);
                if (response.success && response.code == 200) {
                    try {
                        JSONObject object = new JSONObject(response.body);
                        // Only errno 0 fills shareUrl. Any other errno, a failed response or an
                        // unparsable body leaves the empty default, so callers can treat "" as
                        // failure.
                        if (((Integer) object.get("errno")).intValue() == 0) {
                            this.shareUrl = (String) object.get("share");
                        }
                    } catch (JSONException e) {
                    }
                }
                return shareUrl;
            }
            return "";
        }
    }

    /**
     * 分享动态后上报分享记录，取回该动态新的分享数（params: 动态 id、作者 id、分享类型）；失败时为空串。
     */
    public static class ShareBlogTask extends CallbackAsyncTask3<String, Void, String> {

        @Override
        protected String executeInBackground(String... params) {
            // Uses params[2] and params[0] in that order as the request arguments; params[1] is
            // not read here.
            HttpClient.ApiResponse response = ApiRequests.requestShareLog(params[2], params[0]);
            if (response != null && response.success && response.code == 200) {
                try {
                    JSONObject object = new JSONObject(response.body);
                    // optInt's default of -1 makes a reply without errno count as a failure.
                    if (object.optInt("errno", -1) == 0) {
                        return object.optString("shares");
                    }
                } catch (JSONException e) {
                }
            }
            return "";
        }
    }

    /**
     * Central dispatcher for row actions. Codes arrive from the child-click listener, the
     * more-menu popup and the adapter; args is the post, args2 its data position as an Integer and
     * args3 a view or extra object, depending on the code.
     */
    EventCallback eventCallback = new EventCallback() {
        @Override
        public void onEvent(int eventCode, Object data) {
        }

        @Override
        public void onEventWithArgs(int eventCode, Object args, Object args2, Object args3) {

            if (getActivity() == null) {
                return;
            }

            // checkLocationPermission returns true when the location gate is showing, so every row
            // action is blocked until location access is granted.
            if (checkLocationPermission()) {
                return;
            }
            if (eventCode == 100) {
                BlogEntity blogEntity = (BlogEntity) args;
                if (blogEntity != null && StringUtils2.isNotEmpty(blogEntity.getUserid())) {
                    UserProfileNavigator.openUserInfo(getActivity(), blogEntity.getUserid(), "blog", blogEntity.getAvatar());
                }
            } else if (eventCode == 101) {// 点赞
                // args2 must be a boxed Integer for this unboxing cast; the child-click listener
                // always passes Integer.valueOf(position).
                clickedPosition = (int) args2;
                selectedBlog = (BlogEntity) args;
                if (selectedBlog != null) {
                    ImageView giftView = (ImageView) args3;
                    praiseBlog(selectedBlog, clickedPosition, giftView);
                }
            } else if (eventCode == 102) {
                // 分享
                BlogEntity mBlog = (BlogEntity) args;
                if (mBlog == null) {
                    return;
                }
                ShareEntity shareEntity = mBlog.getShare();
                if (shareEntity == null) {
                    return;
                }
                if (shareEntity != null) {
                    shareEntity.setBlog_id(mBlog.getId());
                }

                // The share screen reads its state from the static BlogShareView.shareManager, so
                // a fresh helper is filled here before startActivity. A later share replaces it.
                BlogShareView.shareManager = new ShareHelper();
                BlogShareView.shareManager.setUserId(mBlog.getUserid());
                BlogShareView.shareManager.setBlogEntity(mBlog);
                BlogShareView.shareManager.setFromName(DynamicListFragmentNew.class.getName());

                // A post with a video URL shares the video; otherwise it shares its picture list.
                if (!TextUtils.isEmpty(mBlog.getVideo_url())) {// 分享视频
                    BlogShareView.shareManager.setVideoUrl(mBlog.getVideo_url());
                } else {
                    BlogShareView.shareManager.setPictures(mBlog.getPictures());   // 分享图片
                }
                Intent shareIntent = new Intent(getActivity(), BlogShareView.class);
                shareIntent.putExtra("fromView", "blog");
                shareIntent.putExtra("blogEntity", shareEntity);
                startActivity(shareIntent);
            } else if (eventCode == 99 || eventCode == 103) {
                // Codes 99 and 103 open details only when isUploadSuccess is 0, the value the
                // upload paths use for a published post; rows that are still uploading or have
                // failed ignore the tap.
                BlogCommonEntity blog = (BlogEntity) args;
                if (blog != null && blog.getIsUploadSuccess() == 0) {
                    int position = (int) args2;
                    Intent intent = new Intent(getActivity(), Dynamic_Details_Activity.class);
                    intent.putExtra("entity", blog);
                    intent.putExtra("position", position);
                    intent.putExtra("indexOfShow", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("entity", blog);
                    startActivity(intent);
                }
            } else if (eventCode == 104) {
                // 删除
                deleteTarget = (BlogEntity) args;
                if (deleteTarget == null) {
                    ToastUtil2.show("删除失败");
                } else {
                    confirmDelete(deleteTarget);
                }
            } else if (eventCode == 105) {   // 重新发布
                // Re-publish: asks the upload service through a broadcast with event_tag 10 and
                // the local id, then marks the row with 1, the publishing state. position indexes
                // blogs directly.
                BlogEntity mBlog = (BlogEntity) args;
                AppLogs.log("Morgan", "blogEntity::" + mBlog.toString());
                int position = (int) args2;
                Intent intent = new Intent(BroadcastActions.callServiceNoFince);
                intent.putExtra("event_tag", 10);
                intent.putExtra("blogTaskId", mBlog.getLocalid());
                ApplicationBase.instance.sendBroadcast(intent);
                blogs.get(position).setIsUploadSuccess(1);// 1表示正在发布
            } else if (eventCode == 106) {// 播放语音
                BlogEntity mblogEntity = (BlogEntity) args;
                if (mblogEntity != null) {
                    int position = (int) args2;
                    // Tapping the row that is already playing stops it. Any other row first clears
                    // the old audioPlayPosition row, then marks and plays the new one. For
                    // example, with row 2 playing, a tap on row 5 redraws row 2 off, row 5 on, and
                    // sets audioPlayPosition to 5.
                    if (blogs.get(position).isAudioPlay()) {
                        blogs.get(position).setAudioPlay(false);
                        blogAdapter.notifyItemChanged(position + blogAdapter.getHeaderLayoutCount(), "REFRESH_AUDIO_PLAY");
                        stopAudioPlayer();
                    } else {
                        // The catch covers an audioPlayPosition left past the end of blogs after a
                        // shorter reload; on such an exception nothing is played.
                        try {
                            if (blogs.get(audioPlayPosition).isAudioPlay()) {
                                blogs.get(audioPlayPosition).setAudioPlay(false);
                                Logger2.debug(TAG, "列表刷新调试", "有需要停止播放的，audioPlayPosition：" + audioPlayPosition);
                                blogAdapter.notifyItemChanged(audioPlayPosition + blogAdapter.getHeaderLayoutCount(), "REFRESH_AUDIO_PLAY");
                            }
                            blogs.get(position).setAudioPlay(true);
                            blogAdapter.notifyItemChanged(blogAdapter.getHeaderLayoutCount() + position, "REFRESH_AUDIO_PLAY");
                            audioPlayPosition = position;
                            playAudio(mblogEntity, position);
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (eventCode == 107) {

            } else if (eventCode == 108) {
                // 动态查看大图
                Intent intent;
                BlogEntity entity = (BlogEntity) args;
                if (entity == null) {
                    return;
                }
                int position = (int) args2;
                // Own or other-user post lists (indexFrom 1 or 2) pass a window of media posts to
                // the viewer; other feeds pass only the tapped post plus blogCount.
                if (indexFrom == 1 || indexFrom == 2) {
                    ArrayList<BlogEntity> entities = new ArrayList<>();
                    int index = 0;
                    for (BlogEntity blogEntity : blogs) {
                        // A post qualifies when blog_type is "0" and it has a video URL or at
                        // least one picture. index ends as the tapped post's place among
                        // qualifying posts, or 0 when it is not found.
                        if ("0".equals(blogEntity.getBlog_type())
                                && (!StringUtil.isEmpty(blogEntity.getVideo_url()) || (blogEntity.getPictures() != null && blogEntity.getPictures().size() > 0))) {
                            if (blogEntity.getId().equals(entity.getId())) {
                                index = entities.size();
                            }
                            entities.add(blogEntity);
                        }
                    }
                    int newIndex = index;
                    // Over 20 qualifying posts are cut to a window around the tapped one. With 50
                    // entries and index 30, the first loop adds entries 21 to 30 (10 items,
                    // newIndex 9) and the second adds 31 to 39, giving 19. With index 5, it adds 0
                    // to 5 (newIndex 5) and then 6 to 14.
                    if (entities.size() > 20) {
                        ArrayList<BlogEntity> newentities = new ArrayList<BlogEntity>();
                        for (int i = index; i > index - 10 && i >= 0; i--) {
                            newentities.add(0, entities.get(i));
                        }
                        newIndex = newentities.size() - 1 < 0 ? 0 : newentities.size() - 1;
                        for (int i = index + 1; i < index + 10 && i < entities.size() - 1; i++) {
                            newentities.add(entities.get(i));
                        }
                        entities = newentities;
                    }
                    intent = new Intent(getActivity(), DynamicScrollActivity.class);
                    intent.putExtra("blogList", entities);
                    intent.putExtra("positions", newIndex);
                    // For code 108 the viewer's page extra is the tapped row's position; code 109
                    // below passes 0 instead.
                    intent.putExtra("curretPage", position);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), DynamicScrollActivity.class);
                    intent.putExtra("blogEntity", entity);
                    intent.putExtra("positions", blogCount);
                    intent.putExtra("curretPage", position);
                    startActivity(intent);
                }

            } else if (eventCode == 109) {
                // 视频进详情
                BlogEntity entity = (BlogEntity) args;
                if (entity == null) {
                    return;
                }
                int position = (int) args2;

                Intent intent;
                // Builds the same qualifying list and 20-item cut as code 108, so the viewer
                // receives the same window for a video tap as for a picture tap.
                if (indexFrom == 1 || indexFrom == 2) {
                    ArrayList<BlogEntity> entities = new ArrayList<>();
                    int index = 0;
                    for (BlogEntity blogEntity : blogs) {
                        if ("0".equals(blogEntity.getBlog_type())
                                && (!StringUtil.isEmpty(blogEntity.getVideo_url()) || (blogEntity.getPictures() != null && blogEntity.getPictures().size() > 0))) {
                            if (blogEntity.getId().equals(entity.getId())) {
                                index = entities.size();
                            }
                            entities.add(blogEntity);
                        }
                    }
                    int newIndex = index;
                    if (entities.size() > 20) {
                        ArrayList<BlogEntity> newentities = new ArrayList<BlogEntity>();
                        for (int i = index; i > index - 10 && i >= 0; i--) {
                            newentities.add(0, entities.get(i));
                        }
                        newIndex = newentities.size() - 1 < 0 ? 0 : newentities.size() - 1;
                        for (int i = index + 1; i < index + 10 && i < entities.size() - 1; i++) {
                            newentities.add(entities.get(i));
                        }
                        entities = newentities;
                    }
                    intent = new Intent(getActivity(), DynamicScrollActivity.class);
                    intent.putExtra("blogList", entities);
                    intent.putExtra("positions", newIndex);
                    intent.putExtra("curretPage", 0);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), DynamicScrollActivity.class);
                    intent.putExtra("blogEntity", entity);
                    intent.putExtra("positions", blogCount);
                    intent.putExtra("curretPage", 0);
                    startActivity(intent);
                }
            } else if (eventCode == 110) {
                // Code 110: the greet tap is counted first, then showAccostTips decides whether to
                // show the one-time tip or send at once. A null AccostInfo in args3 stops after
                // the count.
                trackPublishClick();
                BlogEntity mBlogEntity = (BlogEntity) args;
                AccostInfo accostInfo = (AccostInfo) args3;
                if (accostInfo == null) {
                    return;
                }
                showAccostTips(mBlogEntity.getGender(), accostInfo, mBlogEntity.getUserid(), mBlogEntity.getId());
            }
        }
    };

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the fragment. Voice, download and praise callbacks post here so row changes
     * happen on that thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    ToastUtil2.show((String) msg.obj);
                    break;
                // Playback ended or failed: clear the flag on the last playing row, when that
                // index is still inside blogs, and free the player.
                case 25:// 停止播放动画
                    if (audioPlayPosition >= 0 && audioPlayPosition < blogs.size()) {
                        blogs.get(audioPlayPosition).setAudioPlay(false);
                        blogAdapter.notifyItemChanged(audioPlayPosition + blogAdapter.getHeaderLayoutCount(), "REFRESH_AUDIO_PLAY");
                    }
                    stopAudioPlayer();
                    break;
                // A local file path is ready, from the cache or a finished download; the current
                // clip is stopped before the new one starts.
                case 2023:// 播放语音
                    String playPath = (String) msg.obj;
                    if (!StringUtils2.isEmpty(playPath)) {
                        stopAudioPlayer();
                        playAudioPath(playPath);
                    }
                    break;
                // Download failed: msg.arg1 is the data position of the row whose playing flag
                // must be cleared.
                case 2024:
                    int pos = msg.arg1;
                    blogs.get(pos).setAudioPlay(false);
                    blogAdapter.notifyItemChanged(pos + blogAdapter.getHeaderLayoutCount(), "REFRESH_AUDIO_PLAY");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 语音播放回调
     */
    private VoiceMessageManager.VoiceEventListener voiceEventListener = new VoiceMessageManager.VoiceEventListener() {

        @Override
        public void TrackEventActivated(VoiceMessageManager.PlaybackThread track, int enventArg) {
            // Event -1 or 2 is turned into message 25 so the row update runs on the handler's
            // thread; event 1 posts message 26.
            if (enventArg == -1 || enventArg == 2) {// 停止播放
                Message message = new Message();
                message.what = 25;
                message.arg1 = enventArg;
                if (messageHandler != null) {
                    messageHandler.sendMessage(message);
                }
            } else if (enventArg == 1) {// 开始播放
                Message message = new Message();
                message.what = 26;
                messageHandler.sendMessage(message);
            }
        }

        @Override
        public void RecordEventActivated(VoiceMessageManager.RecordThread track, boolean result) {
        }

        @Override
        public void RecordTimerChange(VoiceMessageManager.RecordThread track, long time, float second) {
        }

        @Override
        public void TrackTimerChange(VoiceMessageManager.PlaybackThread track, long time, float second) {
        }
    };

    /**
     * Used only when the host is DynamicListActivity: it closes the host and posts event 1000 to
     * MainTabActivity through RxBus2.
     */
    private View.OnClickListener addFollowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getActivity() == null) {
                return;
            }
            if (view.getId() == com.obdario.R.id.add_follow_btn) {
                getActivity().finish();
                RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1000, null));
            }
        }
    };

    /**
     * 举报任务回调
     */
    private CompletionListener reportListener = new CompletionListener() {
        // Called twice per report. First, with done false, it builds the real report task from the
        // reason in arg1 and the blog id in arg2, both set by showReportDialog, then restarts the
        // runner. Then, with done true, arg1 carries a Boolean success flag.
        @Override
        public void onComplete(TaskMessage message) {
            if (!message.done) {
                int reason = (Integer) message.getArg1();
                TaskMessage request = AlbumHelper.buildReportTask(Long.valueOf(((Long) message.getArg2()).longValue()),
                        String.valueOf(reason), "", targetUserId, "", "");
                message.getRunner().recycle(request);
                message.getRunner().restart();
            } else if ((Boolean) message.getArg1()) {
                ToastUtil.getInstance().show(getActivity(), "举报成功");
            } else {
                ToastUtil.getInstance().show(getActivity(), message.getError().toString());
            }
        }
    };

    public BlogEntity getCurrentBlog() {
        return currentBlog;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Order matters: extras and listType are read before the player and adapter are built,
        // because both depend on them. loadCachedBlogs runs after initViews because it fills the
        // adapter's list and touches views through checkLocationPermission.
        readIntentExtras();
        listType = DynamicModuleManager.getInstance().getListStyle();

        if (isListType2()) {
            initVideoPlayer();
        }
        initViews();
        setupEmptyView();
        loadCachedBlogs();
        applyBackground();
        // The voice player survives view recreation; only the listener is attached again here.
        if (voiceManager == null) {
            voiceManager = new VoiceMessageManager();
        }
        voiceManager.listener = voiceEventListener;
        actionReceiver = new DynamicActionReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.dynamicDetails);
        filter.addAction(BroadcastActions.sendBlogGift);
        filter.addAction(BroadcastActions.updateBlogInfo);
        filter.addAction(BroadcastActions.dynamicShareShow);
        filter.addAction(BroadcastActions.sendBlog);
        filter.addAction(BroadcastActions.sendBlogSuccess);
        filter.addAction(BroadcastActions.sendBlogFail);
        filter.addAction(BroadcastActions.dynamicNewOperate);
        filter.addAction(BroadcastActions.regetBlogBroadcast);
        filter.addAction(BroadcastActions.sendVideoBlogSuccess);
        filter.addAction(BroadcastActions.blogListRefresh);
        filter.addAction(BroadcastActions.dynamicRefresh);
        filter.addAction(BroadcastActions.dynamicNotifyDataSetChanged);
        // Registered on the activity rather than the fragment, so it keeps receiving until
        // onDestroy unregisters it.
        getActivity().registerReceiver(actionReceiver, filter);
        // Cached posts are already in the list, so the loading view is hidden without waiting for
        // the network.
        if (EmptyUtils.isNotEmpty(blogs)) {
            loadingView.hide();
        }
        initCaches();
    }

    @Override
    public void onLazyLoadVisible() {
        // Marks the fragment visible before refreshing, so refresh results and later pauses see
        // the right state.
        isVisibleToUser = true;
        reportTabExposure();
        Logger2.debug(TAG, "视频播放", typeName + ":onLazyLoadVisible 显示");
        Logger2.debug(TAG, "自动刷新调试", typeName + ":onLazyLoadVisible 显示");
        handleDynamicRefresh();

        Logger2.debug(TAG, "动态", typeName + ":onLazyLoadVisible 显示");
        blogAdapter.isVisible = true;

        // On the profile screen in list style "2" the paused player just resumes; elsewhere a
        // playback target is chosen again from the visible rows.
        if (getActivity() instanceof UserInfoDetailActivity && isListType2()) {
            resumePlayer();
        } else {
            updateScrollPlayback(-1);
        }
        onVisibleResume();
    }

    @Override
    public void onLazyLoadInvisible() {
        // The refresh time is saved only on a real visible-to-hidden change, so a second hidden
        // call does not restart the refresh interval.
        if (isVisibleToUser) {
            saveRefreshTime();
        }
        isVisibleToUser = false;
        pauseAdapterVideos();

        // Profile plus style "2" keeps the player attached and paused for a quick resume; other
        // hosts detach and stop it. pausePlayback then runs in both cases.
        if (getActivity() instanceof UserInfoDetailActivity && isListType2()) {
            pausePlayback();
        } else {
            stopInlinePlayer();
        }

        pausePlayback();
        blogAdapter.isVisible = false;
        Logger2.debug(TAG, "动态", typeName + ":onLazyLoadInvisible 不显示 isLazyLoaded=" + lazyLoaded);
        Logger2.debug(TAG, "视频播放", typeName + ":onLazyLoadInvisible 不显示");
        pauseCurrentAudio();
        onVisiblePause();
    }

    private void readIntentExtras() {
        Intent intent = getActivity().getIntent();
        targetUserId = intent.getStringExtra("userid");
        // Empty or missing "userid" in the host intent means the signed-in user's own posts.
        if (StringUtil.isEmpty(targetUserId)) {
            targetUserId = UserSession.getInstance().getUserId();
        }
        fromActivity = intent.getStringExtra("fromActivity");
    }

    private void initCaches() {
        sendBlogNoticeEvent();
        loadLoveHistoryCache();
    }

    /**
     * Shows the cached banner list from the last showBanner reply, once per process because of the
     * static flag. The cached ad is dropped when it has no adpic, and nothing is shown unless the
     * host is DynamicListActivity.
     */
    private void loadLoveHistoryCache() {
        if (StringUtil.isNotEmpty(typeName)) {
            String loveHistoryCache = CacheManager.getInstance().getString("KEY_GET_LOVE_HISTORY_CACHE_" + typeName);
            if (StringUtil.isNotEmpty(loveHistoryCache) && loveHistoryPending) {
                loveHistoryPending = false;
                Object cachedList = new GsonParser().fromJson(loveHistoryCache, new TypeToken<List<BlogTopEntity>>() {
                }.getType());
                if (cachedList instanceof List) {
                    List list = (List) cachedList;
                    if (ObjectUtils.isNotEmpty(list)) {
                        String adCache = CacheManager.getInstance().getString("KEY_GET_LOVE_HISTORY_AD_CACHE_" + typeName);
                        boolean adCacheNoEmpty = StringUtil.isNotEmpty(adCache);
                        BlogTopEntity blogTopEntity = null;
                        if (adCacheNoEmpty) {
                            blogTopEntity = new GsonParser().fromJson(adCache, BlogTopEntity.class);
                            if (blogTopEntity != null && StringUtil.isEmpty(blogTopEntity.getAdpic())) {
                                blogTopEntity = null;
                            }
                        }
                        if (getActivity() instanceof DynamicListActivity) {
                            ((DynamicListActivity) getActivity()).showLoveHistory(list, blogTopEntity);
                        }
                    }
                }
            }
        }
    }

    private void sendBlogNoticeEvent() {
        // Posts "EVENT_CODE_0015" with an empty BlogNoticeEntity; it runs at start-up and for
        // dynamicNewOperate broadcasts with a tag other than 103.
        KeyedValue event = new KeyedValue<>("EVENT_CODE_0015", new BlogNoticeEntity());
        EventBusManager.getInstance()
                .sendEvent(event);
    }

    /**
     * 保存刷新时间
     * 距离上次刷新时间的差值超过设定值时，会自动获取服务器数据
     */
    private void saveRefreshTime() {
        // Key is typeName plus "_blogRefreshTime". isRefreshTimeElapsed compares against it, and
        // onCreate writes 0 so the first check always passes.
        PrefsStore.putLong(typeName + "_blogRefreshTime", System.currentTimeMillis());
    }

    /**
     * Only stops when the row at audioPlayPosition exists and is flagged as playing, so a stale
     * index is left untouched.
     */
    private void pauseCurrentAudio() {
        // 把语音暂停播放
        if (audioPlayPosition >= 0 && blogs.size() > audioPlayPosition
                && blogs.get(audioPlayPosition).isAudioPlay()) {
            stopAudioPlayer();
            blogs.get(audioPlayPosition).setAudioPlay(false);
            blogAdapter.notifyItemChanged(audioPlayPosition + blogAdapter.getHeaderLayoutCount(), "REFRESH_AUDIO_PLAY");
        }
    }

    /**
     * Decides whether becoming visible reloads. The follow tab with unread count > 0 always
     * refreshes and clears the badge. A non-empty list outside the own-posts screen refreshes only
     * after the interval. The profile screen refreshes once. Everything else, including an empty
     * list, refreshes each time.
     */
    private void handleDynamicRefresh() {
        if (isLoadingData) {
            return;
        }

        Logger2.debug(TAG, "自动刷新调试", "handleDynamicRefresh");

        if ("follow".equals(typeName) && ApplicationBase.redPointHelper.getNewDynamicCount() > 0) {
            Logger2.debug(TAG, "动态", typeName + ":关注页面有红点，要自动刷新");
            refreshList();
            clearNewDynamicBadge();
        } else if (!EmptyUtils.isEmpty(blogs) && 2 != indexFrom) {
            // Saving the time after refreshing restarts the interval, so a quick tab switch back
            // does not load again.
            if (isRefreshTimeElapsed()) {
                refreshList();
                saveRefreshTime();
            }
        } else if (getActivity() instanceof UserInfoDetailActivity) {
            if (!hasAutoRefreshed) {
                hasAutoRefreshed = true;
                refreshList();
            }
        } else {
            refreshList();
        }
    }

    /**
     * True once more than CommonUtils.getAutoRefreshInterval() milliseconds have passed since the
     * saved time. With a saved 0, as onCreate writes, the difference is the whole clock value and
     * the check passes.
     */
    private boolean isRefreshTimeElapsed() {
        long lastRefreshTime = PrefsStore.getLong(typeName + "_blogRefreshTime", 0L);
        long now = System.currentTimeMillis();
        Logger2.debug(TAG, "自动刷新调试", "是否到达可刷新时间：" + (now - lastRefreshTime > CommonUtils.getAutoRefreshInterval()));
        return now - lastRefreshTime > CommonUtils.getAutoRefreshInterval();
    }

    /**
     * Hides play icons left visible on recycled rows that have no video URL, checking only the
     * range recorded by the last scroll.
     */
    private void fixVideoPlaceholders() {
        // 没有视频的条目不应显示播放图标
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            if (recyclerView != null
                    && recyclerView.findViewHolderForLayoutPosition(i) instanceof BlogListNewAdapter.BlogViewHolder) {
                BlogListNewAdapter.BlogViewHolder holder = (BlogListNewAdapter.BlogViewHolder)
                        recyclerView.findViewHolderForLayoutPosition(i);
                if (holder != null
                        && holder.getPlayIcon() != null
                        && holder.getBlogEntity() != null
                        && StringUtil.isEmpty(holder.getBlogEntity().getVideo_url())
                        && holder.getPlayIcon().getVisibility() == View.VISIBLE) {
                    Logger2.debug(TAG, "阿里播放器", "fixbug 将不应该出现的隐藏 , firstVisibleItem : " + firstVisiblePosition + " i :" + i);
                    holder.getPlayIcon().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 初始化各种控件
     */
    private void initViews() {
        if (getActivity() == null) {
            return;
        }

        // 当前用户ID
        currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");

        taskBlogDb = TaskBlogDb.getInstance(currentUserId);

        accostContainer = (RelativeLayout) rootView.findViewById(com.obdario.R.id.rel_accost_container);
        addFollowButton = (LeftDrawableCenterButton) rootView.findViewById(com.obdario.R.id.add_follow_btn);
        // When the host's removeGiftViews() returns 0 the follow button is hidden; otherwise it
        // gets the click listener that closes the host.
        if (getActivity() instanceof DynamicListActivity) {
            if (((DynamicListActivity) getActivity()).removeGiftViews() == 0) {
                addFollowButton.setVisibility(View.GONE);
            } else {
                addFollowButton.setOnClickListener(addFollowClickListener);
            }
        }
        noBlogView = (RelativeLayout) rootView.findViewById(com.obdario.R.id.noblog_view);
        taskUploadDb = TaskUploadDb.getInstance(currentUserId);
        loadingView = (LoadingDataView) rootView.findViewById(com.obdario.R.id.loading_view);
        // On the profile screen the loading view is held to 100dp so it does not cover that page's
        // header.
        if (getActivity() instanceof UserInfoDetailActivity
                && loadingView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
            params.height = DeviceInfoUtils.dp2px(ApplicationBase.instance, 100.0f);
            loadingView.setLayoutParams(params);
        }
        localEmptyView = rootView.findViewById(com.obdario.R.id.sv_local_empty);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(com.zq.ms.R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(com.zq.ms.R.id.recyclerView);
        // Must run before the PreloadingRecyclerView is built below, because that constructor
        // receives the current field value.
        setPreloadListener(this);
        // The adapter keeps the fragment's own blogs list, so no copy has to be kept in sync.
        blogAdapter = new BlogListNewAdapter(blogs, eventCallback, indexFrom, listType);

        blogAdapter.setAccostContainer(accostContainer);
        blogAdapter.setTypeName(typeName);
        recyclerView.setAdapter(blogAdapter);

        // 纵向线性LayoutManager
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The second constructor argument is 10 on the profile screen and pageSize (20) elsewhere.
        if (getActivity() instanceof UserInfoDetailActivity) {
            preloadingRecyclerView = new PreloadingRecyclerView(preloadListener, 10, layoutManager);
        } else {
            preloadingRecyclerView = new PreloadingRecyclerView(preloadListener, pageSize, layoutManager);
        }
        recyclerView.addOnScrollListener(preloadingRecyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                AccostNumUtils.handleScroll(accostContainer, dy);
            }
        });
        // Zero change duration makes payload notifyItemChanged calls redraw rows in place with no
        // cross-fade, which matters for the frequent audio and greeting refreshes.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0L);
        }
        recyclerView.setHasFixedSize(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                             @Override
                                             public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                                 // At rest, the first fully visible row 0 selects
                                                 // mode 0 and reaching the bottom selects mode 1,
                                                 // otherwise -1. Nothing changes while a load runs,
                                                 // because rows may still be replaced.
                                                 switch (newState) {
                                                     case RecyclerView.SCROLL_STATE_IDLE:
                                                         Logger2.debug(TAG, "动态", "onScrollStateChanged isLoadingData:" + isLoadingData);
                                                         if (!isLoadingData) {
                                                             if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                                                                 updateScrollPlayback(0);
                                                             } else if (isAtBottom(recyclerView)) {
                                                                 Logger2.debug(TAG, "动态", "底部");
                                                                 updateScrollPlayback(1);
                                                             } else {
                                                                 updateScrollPlayback(-1);
                                                             }
                                                         }
                                                         break;
                                                     case RecyclerView.SCROLL_STATE_DRAGGING:// 滑动
                                                         AppLogs.log(TAG, "SCROLL_STATE_TOUCH_SCROLL........");
                                                         break;
                                                     case RecyclerView.SCROLL_STATE_SETTLING:// 惯性滑动
                                                         AppLogs.log(TAG, "SCROLL_STATE_FLING........");
                                                         break;
                                                 }
                                             }

                                             @Override
                                             public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                                 super.onScrolled(recyclerView, dx, dy);

                                                 // These are read later by handleScrollPlay and
                                                 // fixVideoPlaceholders, so they must be updated on
                                                 // every scroll step, not only at rest.
                                                 firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                                                 lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                                                 visibleItemCount = lastVisiblePosition - firstVisiblePosition + 1;
                                             }

                                         }
        );
        blogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 点击item区域
                if (checkLocationPermission()) {
                    return;
                }
                // position indexes getData(), which is the same list as blogs. Rows of item type 3
                // ignore the tap, and only published rows (isUploadSuccess 0) open details.
                BlogEntity blog = (BlogEntity) adapter.getData().get(position);
                Logger2.debug(TAG, "POSITION:" + position);

                clickedPosition = position; // 记录
                if (blog != null) {
                    if (3 == blog.getItemType()) {
                        return;
                    }
                    if (blog.getIsUploadSuccess() == 0) {
                        Intent detailIntent = new Intent(getActivity(),
                                Dynamic_Details_Activity.class);
                        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        detailIntent.putExtra("entity", blog);
                        startActivity(detailIntent);
                    }
                }
            }
        });
        blogAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 点击View区域
                if (checkLocationPermission()) {
                    return;
                }
                BlogEntity blog = (BlogEntity) adapter.getData().get(position);
                clickedPosition = position; // 记录
                switch (view.getId()) {
                    case com.zq.ms.R.id.fl_video:
                        // 点击视频
                        eventCallback.onEventWithArgs(109, blog, Integer.valueOf(position), Integer.valueOf(0));
                        break;
                    case com.obdario.R.id.imageDown:
                        // 展开描述
                        blog.setDescTextExpand(true);
                        blogAdapter.notifyItemChanged(position + blogAdapter.getHeaderLayoutCount(), "REFRESH_DESC_EXPAND");
                        break;
                    case com.obdario.R.id.imageMore:
                        showMoreMenu(view, blog, position);
                        break;
                    case com.obdario.R.id.item_layout:
                        // Fast repeated taps are dropped before the storage permission check.
                        if (ActivityUtils.isFastClick()) {
                            return;
                        }
                        // 存储权限
                        if (!PermissionUtils.hasPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE")
                                    .navigation(); // 申请权限
                            return;
                        }
                        if (mContext instanceof Activity && blog.getItemType() == 2) {
                            StringUtil.isNotEmpty(blog.getUrl());
                        }
                        break;
                    case com.zq.ms.R.id.iv_icon:
                    case com.obdario.R.id.tv_blog_invite:
                        // With showType "2" the tap opens a chat with targetUserId, the list's
                        // user, rather than with the post's author; otherwise the presenter sends
                        // a chat notice to the author.
                        if ("2".equals(showType)) {
                            if (getActivity() != null) {
                                Intent intent = new Intent(getActivity(), NewChatActivity.class);
                                intent.putExtra("userid", targetUserId);
                                getActivity().startActivity(intent);
                            }
                            break;
                        }
                        presenter.requestChatNotice(blog.getUserid());
                        break;
                    case com.obdario.R.id.iv_icon_image:
                    case com.obdario.R.id.user_name:
                        // 点头像跳转
                        eventCallback.onEventWithArgs(100, blog, Integer.valueOf(position), null);
                        break;
                    case com.obdario.R.id.iv_message: {// 招呼
                        trackPublishClick();
                        // Flags the row as animating and redraws it with the greeting payload;
                        // when the frame animation ends, the final frame is set and the flag is
                        // cleared. The greeting request is sent right away, not after the
                        // animation.
                        ImageView imageView = (ImageView) view;
                        FrameAnimationLoader.playXmlAnimation(com.obdario.R.drawable.list_accosted,
                                imageView, null, new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.setImageResource(com.obdario.R.drawable.accosted_icon_00086);
                                        imageView.clearAnimation();
                                        blogs.get(position).setAnimationRunning(false);
                                        blogAdapter.notifyItemChanged(position + blogAdapter.getHeaderLayoutCount(), "REFRESH_ACCOST");
                                    }
                                });
                        blog.setAnimationRunning(true);
                        blogAdapter.notifyItemChanged(position + blogAdapter.getHeaderLayoutCount(), "REFRESH_ACCOST");
                        presenter.requestSync(blog.getUserid(), blog.getId());
                        break;
                    }
                    case com.obdario.R.id.layout_blog_comment:// 评论
                        if (blog != null && blog.getIsUploadSuccess() == 0) {
                            Intent intent = new Intent(getActivity(), Dynamic_Details_Activity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("entity", blog);
                            intent.putExtra("KEY_DYNAMIC_COMMENT_TOP", false);
                            startActivity(intent);
                        }
                        break;
                    case com.obdario.R.id.layout_blog_send_gift:
                        // The gift layout's tag holds the image view to animate; without a tag the
                        // praise is not sent.
                        if (view.getTag() != null) {
                            ImageView imageView2 = (ImageView) view.getTag();
                            eventCallback.onEventWithArgs(101, blog, Integer.valueOf(position), imageView2);
                        }
                        break;
                    case com.obdario.R.id.layout_blog_share:
                        // 分享
                        if (view.getVisibility() == View.INVISIBLE) {
                            return;
                        }
                        // The share screen opens first, then presenter.shareBlog reports the
                        // share; its count comes back through showShareResult.
                        eventCallback.onEventWithArgs(102, blog, null, null);
                        presenter.shareBlog(blog, position);
                        break;
                    case com.obdario.R.id.rl_user_signsound:// 播放声音
                        eventCallback.onEventWithArgs(106, blog, Integer.valueOf(position), null);
                        break;
                    case com.obdario.R.id.tv_delete:
                        eventCallback.onEventWithArgs(104, blog, Integer.valueOf(position), null);
                        break;
                    default:
                        break;
                }
            }

        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void a(@NonNull RefreshLayout layout) {
                // Loads with the current offset, so this continues from the last page instead of
                // starting over.
                loadBlogs();
            }

            @Override
            public void b(@NonNull RefreshLayout layout) {
                // While a load is running a second one is refused and the layout is released at
                // once.
                if (isLoadingData) {
                    refreshLayout.c();
                    return;
                }
                // Marks the refresh as user-started so the following showBanner pushes the new
                // banner to the host.
                loadMoreRequested = true;
                if (ObjectUtils.isEmpty(blogs)) {
                    noBlogView.setVisibility(View.GONE);
                }
                pauseCurrentAudio();

                // refreshList zeroes the offset and also asks for the banner on indexFrom 0 and 3;
                // the follow badge is cleared only when it had a count.
                refreshList();
                if ("follow".equals(typeName) && ApplicationBase.redPointHelper.getNewDynamicCount() > 0) {
                    clearNewDynamicBadge();
                }
            }

        });

        initCommentViews();

        if (indexFrom == 0 || 3 == indexFrom) {
            initEmptyHeader();
        }
    }

    /**
     * 初始化评论相关控件
     */
    @SuppressLint({"ClickableViewAccessibility", "InlinedApi"})
    private void initCommentViews() {
        if (getActivity() == null) {
            return;
        }
        commentTotalLayout = (RelativeLayout) rootView.findViewById(com.obdario.R.id.layout_comment_total);
        dynamicEditLayout = (LinearLayout) rootView.findViewById(com.obdario.R.id.layout_dynamic_edit);
        commentEditText = (EditText) rootView.findViewById(com.obdario.R.id.edit_dynamic);
        sendButton = (Button) rootView.findViewById(com.obdario.R.id.tv_dynamic);
        // 回复控制器，负责处理评论回复的输入
        replyController = new ReplyInputController(
                getActivity(), dynamicEditLayout, commentEditText, sendButton);
    }

    private void setupEmptyView() {
        // 空的界面提醒
        ImageView emptyImage = (ImageView) rootView.findViewById(com.obdario.R.id.empty_image);
        LinearLayout noBlogContent = (LinearLayout) rootView.findViewById(com.obdario.R.id.ll_noblog_content);
        ImageView emptyImageSecond = (ImageView) rootView.findViewById(com.obdario.R.id.empty_image_second);
        TextView emptyTextFirst = (TextView) rootView.findViewById(com.obdario.R.id.empty_text_first);
        TextView emptyTextSecond = (TextView) rootView.findViewById(com.obdario.R.id.empty_text_second);
        ImageView arrowImage = (ImageView) rootView.findViewById(com.zq.ms.R.id.iv_arrow);
        TextView emptyTextThird = (TextView) rootView.findViewById(com.obdario.R.id.empty_text_third);
        TextView emptyTextThirdTag = (TextView) rootView.findViewById(com.obdario.R.id.empty_text_third_tag);
        ImageView emptyIvThird = (ImageView) rootView.findViewById(com.obdario.R.id.empty_iv_third);
        CommonButton emptyButtonThird = (CommonButton) rootView.findViewById(com.obdario.R.id.empty_btn_third);
        localEmptyLayout = (LinearLayout) rootView.findViewById(com.obdario.R.id.local_empty_ll);
        // The third empty-state button, and on the follow tab the third tag, post
        // "dynamic_EVENT_CODE_001" with "tongcheng" over the event bus.
        emptyButtonThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getInstance()
                        .sendEvent(new KeyedValue<>("dynamic_EVENT_CODE_001", "tongcheng"));
            }
        });
        // The own-posts screen changes texts and styles first. The follow tab then overrides
        // visibility, so on a follow tab only the third-row views stay shown.
        if (2 == indexFrom) {
            emptyImageSecond.setVisibility(View.VISIBLE);
            emptyTextFirst.setText("分享一下你的生活");
            emptyTextSecond.setText("对的人会更快来到哦~");
            emptyImage.setImageResource(com.obdario.R.drawable.data_empty);
            emptyTextFirst.setTextSize(14.0f);
            emptyTextFirst.setTextColor(getResources().getColor(com.obdario.R.color.common_c_888888));
            emptyTextSecond.setTextSize(14.0f);
            emptyTextSecond.setTextColor(getResources().getColor(com.obdario.R.color.common_c_888888));
            emptyImageSecond.setVisibility(View.GONE);
            emptyTextThird.setVisibility(View.GONE);
            emptyIvThird.setVisibility(View.GONE);
            arrowImage.setVisibility(View.VISIBLE);
        } else {
            emptyTextFirst.setText("暂无动态");
        }
        if ("follow".equals(typeName)) {
            emptyImageSecond.setVisibility(View.GONE);
            emptyTextThird.setVisibility(View.VISIBLE);
            emptyIvThird.setVisibility(View.VISIBLE);
            emptyTextThirdTag.setVisibility(View.VISIBLE);
            emptyTextFirst.setVisibility(View.GONE);
            emptyTextSecond.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
            emptyButtonThird.setVisibility(View.GONE);
            emptyTextThirdTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBusManager.getInstance()
                            .sendEvent(new KeyedValue<>("dynamic_EVENT_CODE_001", "tongcheng"));
                }
            });
            // The follow tab's empty view is stretched to the screen bottom once layout is done.
            adjustListHeight();
        }
    }

    /**
     * 调整无动态区域的高度，使其铺满剩余屏幕
     */
    private void adjustListHeight() {
        // Both branches post so the size is measured after layout. With a 2000px screen, the view
        // top at 400px and 52dp = 156px at density 3, the height is 1444px; with a header, its
        // height is subtracted too.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noBlogView.getLayoutParams();
        if (blogAdapter.getHeaderLayout() == null) {
            noBlogView.post(new Runnable() {
                @Override
                public void run() {
                    if (getContext() != null) {
                        int[] location = new int[2];
                        noBlogView.getLocationInWindow(location);
                        layoutParams.height = DensityUtils.getScreenHeight(getContext()) - location[1]
                                - DensityUtils.dp2px(getContext(), 52);
                        noBlogView.setLayoutParams(layoutParams);
                    }
                }
            });
        } else {
            blogAdapter.getHeaderLayout().post(new Runnable() {
                @Override
                public void run() {
                    if (getContext() != null) {
                        int[] location = new int[2];
                        noBlogView.getLocationInWindow(location);
                        layoutParams.height = DensityUtils.getScreenHeight(getContext()) - location[1]
                                - blogAdapter.getHeaderLayout().getHeight()
                                - DensityUtils.dp2px(getContext(), 52);
                        noBlogView.setLayoutParams(layoutParams);
                    }
                }
            });
        }
    }

    /**
     * 初始化阿里播放器
     */
    private void initVideoPlayer() {
        // 播放 view
        playerView = View.inflate(mContext, com.obdario.R.layout.layout_player_view, null);
        // The same TextureView is moved between rows, so this listener hands a new surface to the
        // player whenever the texture becomes available again.
        textureView = (TextureView) playerView.findViewById(com.obdario.R.id.video_textureview);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // Each available SurfaceTexture gets a new Surface; redraw shows the current frame
                // without waiting for the next decode.
                playSurface = new Surface(surfaceTexture);
                if (listPlayer != null) {
                    listPlayer.setSurface(playSurface);
                    listPlayer.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                if (listPlayer != null) {
                    listPlayer.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Detaches the player first; returning true lets the TextureView release the
                // SurfaceTexture itself.
                if (listPlayer != null) {
                    listPlayer.setSurface(null);
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });

        listPlayer = AliPlayerFactory.createAliListPlayer(mContext);
        // 播放配置
        PlayerConfig config = listPlayer.getConfig();
        // Clears the last frame on stop, so a row's cover is not overlaid by the previous video's
        // final frame.
        config.mClearFrameWhenStop = true;
        listPlayer.setConfig(config);
        // 设置是否循环播放
        listPlayer.setLoop(true);
        // 准备后是否自动播放。
        listPlayer.setAutoPlay(true);
        // Inline list videos loop, start on their own after prepare and play muted.
        listPlayer.setVolume(0.0f);
        CacheConfig cacheConfig = new CacheConfig();
        // 开启缓存功能
        cacheConfig.mEnable = true;
        // 能够缓存的单个文件最大时长，超过此长度则不缓存
        cacheConfig.mMaxDurationS = 1000L;
        // 缓存目录的位置
        cacheConfig.mDir = FileManager.getInstance().getVideoCacheDir();
        // 缓存目录的最大大小
        cacheConfig.mMaxSizeMB = 2048;
        listPlayer.setCacheConfig(cacheConfig);

        listPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Scale mode comes from the track whose definition equals VideoQuality.PLAY. A
                // 720x1280 track (0.5625 < 0.6) fills the frame and a 1280x720 track fits; a zero
                // height gives an infinite ratio and fits. If no track matches, the mode is left
                // as it was.
                List<TrackInfo> trackInfos = listPlayer.getMediaInfo().getTrackInfos();
                int trackCount = trackInfos.size();
                for (TrackInfo trackInfo : trackInfos) {
                    if (trackInfo.getVodDefinition().equals(VideoQuality.PLAY.getValue())) {
                        if ((float) trackInfo.getVideoWidth() / trackInfo.getVideoHeight() < 0.6f) {
                            listPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                        } else {
                            listPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                        }
                        break;
                    }
                }
                // Skipped while a pause is recorded; with playerPendingStart true it is always
                // skipped, and auto-play starts playback instead.
                if (!playerPaused && !playerPendingStart) {
                    listPlayer.start();
                    Logger2.debug(TAG, "阿里播放器", "播放 mListPlayer.start()");
                }
            }
        });

        listPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // 视频开始播放的时候，隐藏封面
                BaseVideoHolder holder =
                        (BaseVideoHolder) recyclerView.findViewHolderForLayoutPosition(currentPlayPosition);
                if (holder != null) {
                    if (holder.getCoverView() != null) {
                        holder.getCoverView().setVisibility(View.GONE);
                    }
                    if (holder.getPlayIcon() != null) {
                        holder.getPlayIcon().setVisibility(View.GONE);
                    }
                    Logger2.debug(TAG, "阿里", "封面隐藏");
                }
            }
        });

        listPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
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

        listPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
            }
        });

        listPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean info) {
                if (info.getCode() == InfoCode.CacheSuccess) {
                    Logger2.debug(TAG, "阿里播放器", "缓存成功");
                } else if (info.getCode() == InfoCode.CacheError) {
                    Logger2.debug(TAG, "阿里播放器", "缓存失败:" + info.getExtraMsg());
                    // Reads the cache path of the current URL; the stop message only triggers
                    // extra logging.
                    String urlCachtPath = listPlayer.getCacheFilePath(currentVideoUrl);

                    if ("cache stopped by stop".equals(info.getExtraMsg())) {
                        Logger2.debug(TAG, "阿里播放器", "urlCachtPath:" + urlCachtPath);
                        Logger2.info(TAG, "阿里播放器,缓存失败");
                    }
                }
            }
        });

        listPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                // 4 暂停播放
                if (IPlayer.paused == newState) {
                    playerPaused = true;
                }
            }
        });
    }

    /**
     * 发送广播，传递操作序号
     */
    private void sendIndexBroadcast(int index) {
        // Broadcasts dynamicNewOperate with the given index; the receiver here acts on index-less
        // tags, and its event_tag read defaults to -1.
        Intent intent = new Intent(BroadcastActions.dynamicNewOperate);
        intent.putExtra("index", index);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * 数量加一，空时返回 "0"
     */
    private String incrementCount(String numString) {
        // "5" gives "6", but an empty or null string gives "0", not "1".
        int blogCommentCount = 0;
        if (!StringUtils2.isEmpty(numString)) {
            blogCommentCount = StringUtils2.parseInt(numString);
        } else {
            return "0";
        }
        return String.valueOf(blogCommentCount + 1);
    }

    /**
     * 删除此条记录
     */
    private void deleteBlogOnServer(String blogId) {
        // Runs the delete request with this fragment as its listener; removal from the list
        // happens later, in onSuccess3's FLAG_ONE branch.
        new DynamicRefreshTask(this).executeTask(new String[]{blogId});
    }

    /**
     * 删除此条记录(本地发布动态)
     */
    private void deleteLocalBlog(String blogID) {
        AppLogs.log("===deleteBlog====blogID=====" + blogID);

        // Removes the local record from both task stores, then removes deleteTarget from the list,
        // not an entry looked up by blogID, so deleteTarget must already point at the same post.
        if (StringUtils2.isBlank(blogID)) {
            return;
        }
        if (taskBlogDb != null) {
            AppLogs.log("===deleteBlog====del1=====" + taskBlogDb.delete(blogID));
        }

        if (taskUploadDb != null) {
            AppLogs.log("===deleteBlog====del2=====" + taskUploadDb.delete(blogID));
        }

        if (blogs != null) {
            AppLogs.log("===deleteBlog====del3=====" + blogs.remove(deleteTarget));
            blogAdapter.notifyDataSetChanged();
        }
    }

    private void insertUploadingBlogs(String taskId) {
        // Builds a placeholder post from the upload tasks of taskId: the task flagged as first
        // supplies the front picture, the others follow in order. The row is put at the top with
        // state 1 and zero counts; the caller must notify the adapter.
        List taskList = taskUploadDb.getTasks(taskId);
        if (taskList != null && taskList.size() > 0) {
            BlogEntity entity = new BlogEntity();
            for (int i = 0; i < taskList.size(); i++) {
                TaskEntity temp = (TaskEntity) taskList.get(i);
                if (temp.getIsFirstBlog() == 1) {
                    BlogImageEntity bie = new BlogImageEntity("", temp.getLocalPath(), temp.getLocalPath());
                    entity.getPictures().add(0, bie);
                } else {
                    BlogImageEntity bie = new BlogImageEntity("", temp.getLocalPath(), temp.getLocalPath());
                    entity.getPictures().add(bie);
                }
            }

            entity.setId(taskId);
            entity.setIsUploadSuccess(1);// 发布中状态
            entity.setUserid(ApplicationBase.getUserInfo().getUserid());
            entity.setAge(ApplicationBase.getUserInfo().getAge());
            entity.setAvatar(ApplicationBase.getUserInfo().getAvatar());
            entity.setNickname(ApplicationBase.getUserInfo().getNickname());
            entity.setAvatar_verify(ApplicationBase.getUserInfo().getAvatar_verify());
            entity.setGender(ApplicationBase.getUserInfo().getGender());
            entity.setGifts("0");
            entity.setComments("0");
            entity.setHot("0");
            entity.setMember_list(null);
            if (blogs != null) {
                noBlogView.setVisibility(View.GONE);
                blogs.add(0, entity);
            }
        }
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's status_bar_height dimension; 0 when the resource is absent.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public boolean isLoading() {
        return isLoadingData;
    }

    /**
     * 我的附近 显示缺少权限界面
     */
    public boolean checkLocationPermission() {
        // Returns true when the location gate is showing, and callers then stop what they were
        // doing. It only applies when CommonUtils.isShowLocation(locationKey) is true and the API
        // level is at least 23; an empty typeName always clears the gate.
        if (StringUtil.isEmpty(typeName)) {
            setEmptyState(false);
            return false;
        }
        if (CommonUtils.isShowLocation(locationKey) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity() != null &&
                    !PermissionUtils.hasPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION")) {
                isLocationPermitted = false;
                // On devices matched by CommonUtils the request time is stored and the permission
                // screen is opened with request code 9911; every device then gets the local empty
                // view.
                if (CommonUtils.isHuawei()) {
                    // 记录华为权限申请时当前时间
                    PreferenceStore.getInstance().putLong("common_key_huawei_location_permisson_time", System.currentTimeMillis());
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", "android.permission.ACCESS_COARSE_LOCATION")
                            .withInt("KEY_PERMISSION_KEY", 1)
                            .navigation(getActivity(), 9911);
                }

                setEmptyState(true);
                localClick();
                // The local empty layout may be looked up before setupEmptyView has set the field,
                // so it is looked up on demand.
                if (localEmptyLayout == null) {
                    localEmptyLayout = (LinearLayout) rootView.findViewById(com.obdario.R.id.local_empty_ll);
                }
                localEmptyLayout.setVisibility(View.VISIBLE);
                return true;
            } else {
                setEmptyState(false);
                isLocationPermitted = true;
                return false;
            }
        }
        setEmptyState(false);
        return false;
    }

    public void stopAudioPlayer() {
        if (voiceManager != null) {
            // stop then reset(true); other paths check voiceManager for null because onDestroy
            // clears it.
            voiceManager.stop();// 停止播放
            voiceManager.reset(true);
        }
    }

    public void setLoadingState(boolean loading) {
        this.isLoadingData = loading;
        // Keeps the preloading scroll listener's own loading flag in step with this fragment's.
        if (preloadingRecyclerView != null) {
            preloadingRecyclerView.setLoading(isLoadingData);
        }
    }

    private void playVideoAt(int position) {
        // Converts the adapter position to a data position: with one header, position 3 is
        // blogs[2]. An unusable position, such as -1 when nothing was chosen, returns before
        // anything changes.
        int dataPosition = position - blogAdapter.getHeaderLayoutCount();
        if (dataPosition < 0 || dataPosition >= blogs.size()) return;

        // currentBlog is set even when auto-play is off or the post has no video.
        currentBlog = blogs.get(dataPosition);
        if (!CommonUtils.isVideoAutoPlay()) {
            return;
        }

        if (StringUtil.isEmpty(currentBlog.getVideo_url())) {
            return;
        }

        String videoUrl = currentBlog.getVideo_url();
        Logger2.debug(TAG, "阿里播放器", "position：" + position + "，videoUrl:" + videoUrl);
        // Each URL is registered with the list player once, keyed by itself.
        if (!playedUrls.contains(videoUrl)) {
            playedUrls.add(videoUrl);
            listPlayer.addUrl(videoUrl, videoUrl);
        }

        // The same video already playing only gets its icon hidden, so small scrolls do not
        // restart it.
        if (currentBlog.getVideo_url().equals(currentVideoUrl) && isVideoPlaying) {
            // 正在播放当前视频，不重新加载
            if (playIconView != null) {
                playIconView.setVisibility(View.GONE);
            }
            return;
        }

        playerPaused = false;

        BaseVideoHolder holder =
                (BaseVideoHolder) recyclerView.findViewHolderForLayoutPosition(position);
        // Recorded before the null check, so a row scrolled out leaves currentVideoHolder null.
        currentVideoHolder = holder;
        if (holder == null) {
            Logger2.debug(TAG, "holder null:");
            return;
        }

        playIconView = holder.getPlayIcon();
        if (playIconView != null) {
            playIconView.setVisibility(View.GONE);
        }

        // The shared player view is detached from its old row before being added at index 0 of the
        // new row's container, which draws it beneath the cover and icon.
        ViewParent parent = playerView.getParent();
        if (parent != null && parent instanceof FrameLayout) {
            ((ViewGroup) parent).removeView(playerView);
        }
        if (holder != null) {
            holder.getContainerView().addView(playerView, 0);
        }

        UrlSource source = new UrlSource();
        source.setUri(videoUrl);
        listPlayer.setDataSource(source);
        listPlayer.prepare();
        currentVideoUrl = videoUrl;
        // Flags are set when prepare is requested, before any frame renders.
        isVideoPlaying = true;
        currentPlayPosition = position;
    }


    /**
     * 处理分享
     * shareType 中包含 1 分享微信朋友圈，2 分享QQ空间，3 分享微信，依次处理一种
     */
    private void handleShareType() {

        // Handles one channel per call and removes that digit with replace, which removes every
        // occurrence. For "13", the first call uses digit 1 and leaves "3", and the next call
        // hands "3" to onShareEntity.
        if (getActivity() == null) {
            return;
        }

        AppLogs.log("====m_share_type====" + shareType);
        // With nothing left to share, the stored share blog id is cleared.
        if (!StringUtils2.isNotEmpty(shareType) || shareEntity == null) {
            PrefsStore.putString("share_blogid", "");
            return;
        }
        if (shareEntity != null) {
            if (shareType.indexOf("1") > -1) {
                shareType = shareType.replace("1", "");
                String shareImg = shareEntity.getImgurl();
                String shareUrl = shareEntity.getUrl();
                String shareWbContent = shareEntity.getBody();
                if (StringUtils2.isEmpty(shareWbContent)) {
                    // 分享内容没有,就传空字符串
                    shareWbContent = "";
                }
                String shareNewWbContent = shareEntity.getBody();
                if (StringUtils2.isEmpty(shareNewWbContent)) {
                    shareNewWbContent = "";
                }
                String title = shareEntity.getTitle();
                if (StringUtils2.isEmpty(title)) {
                    // title没有,就给默认值
                    title = "如此之快你敢试吗？";
                }
                String shareDxWbTitle = shareEntity.getTitle();
                if (StringUtils2.isEmpty(shareDxWbTitle)) {
                    shareDxWbTitle = "如此之快你敢试吗？";
                }
                // The channel tag is appended after BlogShareView.typeParam, so the shared link
                // carries its channel.
                shareUrl += BlogShareView.typeParam + "wx_pyq";
                String shareWbImg = "";

                String appId = shareEntity.getAppid();
                if (StringUtils2.isEmpty(appId)) {
                    // A missing appid falls back to AppConstants.DEFAULT_USER_TYPE.
                    appId = AppConstants.DEFAULT_USER_TYPE;
                }

                ShareUtils.shareWeChatMoments(getActivity(), shareImg, shareUrl, shareWbContent,
                        shareNewWbContent, title, shareDxWbTitle, shareWbImg, appId);
            } else if (shareType.indexOf("2") > -1) {
                shareType = shareType.replace("2", "");
                String shareImg = shareEntity.getImgurl();
                String shareUrl = shareEntity.getUrl();
                String shareContent = shareEntity.getBody();
                String shareTitle = shareEntity.getTitle();
                // Digit 2 shares only when a URL exists; otherwise the digit is still removed and
                // nothing is shared.
                if (!StringUtils2.isEmpty(shareUrl)) {
                    shareUrl += BlogShareView.typeParam + "qzone";
                    ShareUtils.shareQzone(getActivity(), shareUrl, shareImg, shareContent,
                            shareTitle);// QQ分享
                }
            } else if (shareType.indexOf("3") > -1) {
                shareType = shareType.replace("3", "");
                onShareEntity(shareEntity, 0);
            }
        }
    }

    public void onClick(View view) {
        if (view.getId() == com.obdario.R.id.leftButton) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, locationKey, showName and indexFrom keep their defaults and typeName
        // stays "follow".
        if (getArguments() != null) {
            locationKey = getArguments().getString("KEY_SHOW_LOC", "");
            showName = getArguments().getString("KEY_SHOW_NAME", "");
            typeName = getArguments().getString(TYPE_NAME_KEY);
            indexFrom = getArguments().getInt("indexFrom");
        }
        // A zero refresh time makes the first isRefreshTimeElapsed check pass.
        PrefsStore.putLong(typeName + "_blogRefreshTime", 0L);
        new DynamicPresenter(this);
        // presenter is assigned only in setPresenter, so the DynamicPresenter construction above
        // must have called it back before start() is used.
        presenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view built the first time is reused when the view is recreated: it is detached from
        // its old parent and initFragment does not run again, so listeners and the adapter are
        // kept.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(com.obdario.R.layout.fragment_dynamic_layout, container, false);
            initFragment();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // With no activity attached, nothing below is released or unregistered.
        if (getActivity() == null) {
            return;
        }

        if (blogAdapter != null) {
            blogAdapter.destroy();
            blogAdapter.release();
            recyclerView.setAdapter(null);
        }

        if (actionReceiver != null) {
            getActivity().unregisterReceiver(actionReceiver);
        }
        actionReceiver = null;

        if (fetchCancelable != null) {
            fetchCancelable.cancel();
            fetchCancelable = null;
        }

        if (refreshCancelable != null) {
            refreshCancelable.cancel();
            refreshCancelable = null;
        }

        PrefsStore.putString("share_blogid", "");
        stopAudioPlayer();
        if (voiceManager != null) {
            voiceManager = null;
        }

        // Clears the static MyBlogListAdapter.sInstance and posts "EVENT_CODE_0010" before the
        // player is released.
        MyBlogListAdapter.sInstance = null;
        EventBusManager.getInstance()
                .sendEvent(new KeyedValue<>("EVENT_CODE_0010"));
        // 停止播放当前视频，并清除资源
        releasePlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        super.onMessageEvent(keyedValue);
        if ("EVENT_CODE_0013".equals(keyedValue.getKey())) {
            pendingBlog = ((BlogListNewAdapter.BlogViewHolder) keyedValue.getValue()).entity;
        } else if ("EVENT_CODE_0012".equals(keyedValue.getKey())) {
            // A refresh request is honoured only while visible; hidden tabs catch up in
            // onLazyLoadVisible.
            if (isVisibleToUser) {
                handleDynamicRefresh();
            }
        } else if ("EVENT_CODE_0020".equals(keyedValue.getKey())) {  // 动态点赞
            // Copies counts and the praise flag onto the first row with the same id.
            // updatePraiseState and showShareResult post this key too, so the fragment's own
            // changes come back here.
            BlogEntity tempBlogEntity = (BlogEntity) keyedValue.getValue();
            for (int ii = 0; ii < blogs.size(); ii++) {
                BlogEntity blogEntity = blogs.get(ii);
                if (blogEntity.getId().equals(tempBlogEntity.getId())) {
                    Logger2.debug(TAG, "列表刷新调试", "id:" + blogEntity.getId() + ",点赞:" + tempBlogEntity.getPraises() + ",ii:" + ii);
                    blogs.get(ii).setComments(tempBlogEntity.getComments());
                    blogs.get(ii).setPraises(tempBlogEntity.getPraises());
                    blogs.get(ii).setShares(tempBlogEntity.getShares());
                    blogs.get(ii).setIs_praise(tempBlogEntity.getIs_praise());
                    blogAdapter.notifyItemChanged(ii + blogAdapter.getHeaderLayoutCount(), "REFRESH_COMMENT_SHARE_LIKE_ACCOST");
                    break;
                }
            }
        } else if ("EVENT_CODE_0022".equals(keyedValue.getKey())) {// 招呼次数
            BlogEntity tempBlogEntity = (BlogEntity) keyedValue.getValue();
            for (int ii = 0; ii < blogs.size(); ii++) {
                BlogEntity blogEntity = blogs.get(ii);
                if (blogEntity.getId().equals(tempBlogEntity.getId())) {
                    Logger2.debug(TAG, "列表刷新调试", "id:" + blogEntity.getId());
                    blogs.get(ii).setCallTimes(tempBlogEntity.getCallTimes());
                    blogAdapter.notifyItemChanged(ii + blogAdapter.getHeaderLayoutCount(), "REFRESH_ACCOST");
                    break;
                }
            }
        } else if ("EVENT_CODE_0023".equals(keyedValue.getKey())) {
            // 发布成功后，刷新动态列表
            boolean isSuccess = (Boolean) keyedValue.getValue();
            // Only the own-posts list reloads after a successful publish; on the profile screen
            // with page style "2" the shown post total also goes up by one.
            if (isSuccess && getActivity() != null && indexFrom == 2) {
                Logger2.debug(TAG, "发布动态", "发布成功，刷新");
                refreshList();
                if (getActivity() instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
                    if ("2".equals(activity.getPageStyle()) && activity.userInfo != null
                            && StringUtil.nullToEmpty(targetUserId).equals(UserSession.getInstance().getUserId())) {
                        int count = StringUtils2.parseInt(activity.userInfo.getBlog_count());
                        activity.userInfo.setBlog_count(String.valueOf(count + 1));
                        activity.fragment2.refreshBlogCount();
                    }
                }
            }
        } else if ("EVENT_CODE_0112".equals(keyedValue.getKey())) {
            if (keyedValue.getValue() != null && keyedValue.getValue() instanceof Boolean && CommonUtils.isShowLocation(locationKey)) {
                // A changed permission state reloads the current page, and the gate is then shown
                // or hidden to match.
                if (isLocationPermitted != (Boolean) keyedValue.getValue()) {
                    loadBlogs();
                }
                if (checkLocationPermission()) {
                    setEmptyState(true);
                    localClick();
                } else {
                    setEmptyState(false);
                }
            }
        } else if ("EVENT_CODE_0028".equals(keyedValue.getKey())) {
            // 修改备注名
            if (keyedValue.getValue() instanceof StringPair) {
                boolean changed = false;
                StringPair stringPair = (StringPair) keyedValue.getValue();
                // Every row by the same user gets the new remark name; the adapter is notified
                // once, and only if something changed.
                if (StringUtil.isNotEmpty(stringPair.getKey())) {
                    for (int i = 0; i < blogs.size(); i++) {
                        BlogEntity blogEntity = blogs.get(i);
                        if (stringPair.getKey().equals(blogEntity.getUserid())) {
                            changed = true;
                            blogEntity.setRemark_name(stringPair.getValue());
                        }
                    }
                    if (changed) {
                        blogAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if ("EVENT_CODE_0192".equals(keyedValue.getKey())) {
            // Only the own-posts list reloads on this event.
            if (getActivity() != null && indexFrom == 2) {
                refreshList();
            }
        }
    }

    @Override
    public void onPause() {
        // Stops audio and adapter playback and saves the refresh time on every pause, visible or
        // not.
        super.onPause();
        pauseCurrentAudio();

        if (blogAdapter != null) {
            blogAdapter.pausePlay();
        }

        saveRefreshTime();
        Logger2.debug(TAG, "onPause");
        onVisiblePause();

        pausePlayback();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger2.debug(TAG, "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug(TAG, "动态", "onResume");
        Logger2.debug(TAG, "视频播放", typeName + "--onResume,isVisible:" + isVisibleToUser);

        // Playback is chosen again only when the tab is visible.
        if (isVisibleToUser) {
            updateScrollPlayback(-1);
        }
        onVisibleResume();
    }

    private void onVisiblePause() {

    }

    private void onVisibleResume() {

    }

    /**
     * position is a mode: 0 means the list rests at the top, 1 at the bottom and -1 anywhere else.
     * Style "1" passes it to the adapter's GIF player; style "2" picks an inline video.
     */
    private void updateScrollPlayback(int position) {

        if (blogAdapter == null) {
            return;
        }

        Logger2.debug(TAG, "列表可见高度:" + blogAdapter.visibleHeight);
        Logger2.debug(TAG, "屏幕高度:" + DensityUtils.getScreenHeight(mContext));
        Logger2.debug(TAG, "标题栏高度:" + DensityUtils.dp2px(mContext, 50));

        // visibleHeight may be 0 before the first layout, so the scroll extent is used then.
        if (blogAdapter.visibleHeight <= 0) {
            blogAdapter.visibleHeight = recyclerView.computeVerticalScrollExtent();
            Logger2.info(TAG, "第二次 获取列表可见高度:" + blogAdapter.visibleHeight);
        }

        if (isListType1()) {
            // 自动播放gif
            blogAdapter.autoPlayGif(position);
        } else if (isListType2()) {
            handleScrollPlay(recyclerView, position);
        }

        fixVideoPlaceholders();
    }

    /**
     * Picks the video row whose centre is nearest the list's centre and moves the player there.
     * The previous row's cover is restored, and the bottom mode overrides the choice with the last
     * visible row.
     */
    private void handleScrollPlay(RecyclerView recyclerview, int position) {
        recyclerview.getLayoutManager();

        Logger2.debug(TAG, "可见visibleCount:" + visibleItemCount);
        Logger2.debug(TAG, "firstVisibleItem:" + firstVisiblePosition);
        Logger2.debug(TAG, "lastVisibleItem:" + lastVisiblePosition);

        // 列表中心y坐标转为屏幕中的位置
        int centerY = recyclerview.computeVerticalScrollExtent() / 2 + (dpToPx(50) - getStatusBarHeight());
        Logger2.debug(TAG, "centerY:" + centerY);

        int bestPosition = -1;
        // Starting at 1000 means rows whose centre is 1000px or more from centerY are never
        // chosen.
        int gap = 1000;
        for (int i = 0; i < visibleItemCount; i++) {
            int result;
            BaseVideoHolder holder =
                    (BaseVideoHolder) recyclerview.findViewHolderForLayoutPosition(firstVisiblePosition + i);
            // Rows without a video are skipped, and so are null holders.
            if (holder != null && holder.getBlogEntity() != null && StringUtil.isEmpty(holder.getBlogEntity().getVideo_url())) {
                // 没有视频的条目跳过
            } else if (holder != null && holder.getBlogEntity() != null) {
                FrameLayout videoLayout = (FrameLayout) holder.getView(com.zq.ms.R.id.fl_video);
                int[] location = new int[2];
                videoLayout.getLocationOnScreen(location);

                Pic_Size picSize = PicSizeUtils.adjustSize(holder.getBlogEntity().getPicture_size());
                // Row centre is its top on screen plus half the adjusted picture height. With a
                // top at 600 and height 700, the centre is 950, and 28 from a centerY of 978.
                result = location[1] + Integer.parseInt(picSize.getHeight()) / 2;
                int temp;
                if (result >= centerY) {
                    temp = result - centerY;
                } else {
                    temp = centerY - result;
                }

                if (gap > temp) {
                    Logger2.debug(TAG, "firstVisibleItem:" + firstVisiblePosition + ",i:" + i);
                    bestPosition = firstVisiblePosition + i;
                    gap = temp;
                }
            }
        }

        Logger2.debug(TAG, "阿里播放器", "真正需要准备播放的位置 :" + bestPosition);

        // At the bottom, the last visible row wins if it has a video, even when another row is
        // nearer the centre.
        if (position == 1) {
            // 滑动到底部，播放最后一个可见视频
            BaseVideoHolder holders =
                    (BaseVideoHolder) recyclerview.findViewHolderForLayoutPosition(lastVisiblePosition);
            if (holders != null && holders.getBlogEntity() != null && StringUtil.isNotEmpty(holders.getBlogEntity().getVideo_url())) {
                bestPosition = lastVisiblePosition;
            }
        }

        Logger2.debug(TAG, "阿里播放器", "mCurrentPosition:" + currentPlayPosition + ",prePosition:" + bestPosition + ",mLastStopPosition:" + lastStopPosition);
        // 重新选中的 position 和正在播放的一样
        if (currentPlayPosition == bestPosition && isVideoPlaying) {
            Logger2.debug(TAG, "阿里播放器", "重新选中视频不播放");
            if (playIconView != null) {
                playIconView.setVisibility(View.GONE);
            }
            return;
        }

        // 滑动后需要停止播放当前视频
        if (isVideoPlaying) {
            stopInlinePlayer();
        }

        Logger2.debug(TAG, "阿里播放器", "mLastStopPosition:" + lastStopPosition);

        // 恢复上次停止位置的封面
        if (lastStopPosition != -1) {
            BaseVideoHolder holder =
                    (BaseVideoHolder) recyclerview.findViewHolderForLayoutPosition(lastStopPosition);

            if (holder == null) {
                Logger2.debug(TAG, "阿里播放器", "上一次暂停的为空????");
                holder = currentVideoHolder;
            }

            if (holder != null) {
                Logger2.debug(TAG, "阿里播放器", "url:" + holder.getBlogEntity().getVideo_url() + ",时间:" + holder.getBlogEntity().getDateline());
                holder.getCoverView().setVisibility(View.VISIBLE);
                if (holder.getPlayIcon() != null && holder.getBlogEntity() != null && StringUtil.isNotEmpty(holder.getBlogEntity().getVideo_url())) {
                    Logger2.debug(TAG, "阿里播放器", "当前存在video===" + holder.getBlogEntity().getVideo_url() + "  mCurrentVideoUrl ： " + currentVideoUrl);

                    // The icon comes back only while the last playing position is still on screen.
                    if (firstVisiblePosition <= currentPlayPosition && currentPlayPosition <= lastVisiblePosition) {
                        holder.getPlayIcon().setVisibility(View.VISIBLE);
                    } else {
                        holder.getPlayIcon().setVisibility(View.GONE);
                    }
                }

                Logger2.debug(TAG, "阿里播放器", "暂停正在播放的地址" + currentVideoUrl);
            }
        }

        // With bestPosition -1, playVideoAt returns at once, so the video stopped above stays
        // stopped.
        playVideoAt(bestPosition);
    }

    private void pauseAdapterVideos() {
        if (blogAdapter != null) {
            blogAdapter.pausePlay();
        }
    }

    /**
     * Pauses without detaching the view and records the position, so the next handleScrollPlay
     * restores that row's cover.
     */
    private void pausePlayback() {
        if (listPlayer == null) {
            return;
        }

        playerPaused = true;

        if (playIconView != null) {
            playIconView.setVisibility(View.VISIBLE);
            fixVideoPlaceholders();
        }
        listPlayer.pause();

        isVideoPlaying = false;
        lastStopPosition = currentPlayPosition;
    }

    private void resumePlayer() {
        if (listPlayer == null) {
            return;
        }

        // Resumes only after a recorded pause, so a stopped or never-started player is not started
        // here.
        if (!playerPaused) {
            return;
        }

        playerPaused = false;

        if (playIconView != null) {
            playIconView.setVisibility(View.GONE);
        }
        listPlayer.start();
    }

    private void releasePlayer() {
        // Detaches the surface before releasing the player.
        if (listPlayer != null) {
            listPlayer.setSurface(null);
            listPlayer.release();
        }
        currentVideoHolder = null;
    }

    private void reportTabExposure() {
        if (TextUtils.isEmpty(typeName)) {
            return;
        }
        // Only the three known feed kinds are counted; other typeName values send nothing.
        switch (typeName) {
            case "tongcheng":
                AnalyticsHelper.onEvent(AnalyticsHelper.DYNAMIC_TONGCHENG);
                break;
            case "all":
                AnalyticsHelper.onEvent(AnalyticsHelper.DYNAMIC_ALL);
                break;
            case "follow":
                AnalyticsHelper.onEvent(AnalyticsHelper.DYNAMIC_FOLLOW);
                break;
        }
    }

    // 招呼点击统计
    private void trackPublishClick() {
        if (getActivity() == null) {
            return;
        }
        // List feeds (0 and 3) and user post pages (1 and 2) count greetings under different
        // events; other values count nothing.
        switch (indexFrom) {
            case 0:
            case 3:
                AnalyticsHelper.onEvent(AnalyticsHelper.ACCOST_FROM_DYNAMIC_LIST);
                break;
            case 1:
            case 2:
                AnalyticsHelper.onEvent(AnalyticsHelper.ACCOST_FROM_USER_DYNAMIC);
                break;
        }
    }

    private void stopInlinePlayer() {

        if (playerView == null) {
            return;
        }

        // Detaches the shared player view from its row, stops playback and drops the surface; the
        // last position is kept so the cover can be restored.
        ViewParent parent = playerView.getParent();
        if (parent != null && parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(playerView);
        }

        if (listPlayer != null) {
            listPlayer.stop();
            listPlayer.setSurface(null);
        }
        isVideoPlaying = false;
        lastStopPosition = currentPlayPosition;
    }

    private void saveTimeAndNothing() {
    }

    /**
     * 我的附近点击权限
     */
    private void localClick() {
        // Wires the gate's open button. indexFrom 0 posts "im_EVENT_CODE_CHAT_006". A
        // DynamicListActivity host without permission (checkPermission not 0, the platform's
        // granted value) opens the permission screen with code 9923 when the server's show_loc is
        // "1", and otherwise asks for coarse and fine location with code 9922.
        rootView.findViewById(com.obdario.R.id.open_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (indexFrom == 0) {
                    EventBusManager.getInstance()
                            .sendEvent(new KeyedValue<>("im_EVENT_CODE_CHAT_006"));
                } else if (mContext != null && mContext instanceof DynamicListActivity
                        && PermissionUtils.checkPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                    if (ApplicationBase.getAfterBean().getPermission_dialog() != null && "1".equals(ApplicationBase.getAfterBean().getPermission_dialog().getShow_loc())) {
                        ARouter.getInstance().build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION", "android.permission.ACCESS_COARSE_LOCATION")
                                .navigation(getActivity(), 9923);
                        return;
                    }
                    PermissionRequester.requestPermissions((DynamicListActivity) mContext, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, 9922);
                }
            }
        });
        TextView emptyTv = ((TextView) rootView.findViewById(com.obdario.R.id.empty_tv));
        emptyTv.setText("需要到手机系统设置中，启用位置权限，才可以看到" + showName + "的动态");
        ((TextView) rootView.findViewById(com.obdario.R.id.empty_tilte_tv)).setText("开启" + showName + "的功能");
    }

    @Override
    public void onLoadNextPage() {
        Logger2.debug(TAG, "预加载开始");
        if (!hasMore) {
            return;
        }
        loadBlogs();
    }

    public void setPreloadListener(PreloadListener preloadListener) {
        this.preloadListener = preloadListener;
    }

    @Override
    public void setPresenter(DynamicListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showInvite(DynamicInviteResult object) {
        ToastHelper.showShort(object.getContent());
    }

    @Override
    public void showError(ApiError error) {
        // Errors with code 9000 are ignored; all others go to handleErrorAction.
        if (9000 != error.getCode()) {
            handleErrorAction(error);
        }
    }

    @Override
    public void showShareResult(String shares, BlogEntity blogEntity, int position) {
        try {
            blogEntity.setShares(shares);
            KeyedValue event = new KeyedValue<>("EVENT_CODE_0020", blogEntity);
            EventBusManager.getInstance().sendEvent(event);
        } catch (Exception e) {
        }
    }

    @Override
    public void showBanner(String s, DynamicBannerResult dynamicBannerResult) {
        // Only a reply for this fragment's own typeName is used. The data list and the ad are
        // cached for loadLoveHistoryCache, and an ad without adpic is cached as "".
        if (StringUtil.isNotEmpty(typeName) && typeName.equals(s)) {
            if (ObjectUtils.isNotEmpty(dynamicBannerResult.data)) {
                CacheManager.getInstance().putString("KEY_GET_LOVE_HISTORY_CACHE_" + s, new GsonParser().toJson(dynamicBannerResult.data));
                BlogTopEntity dataAd = null;
                if (dynamicBannerResult.fixed_first != null && StringUtil.isNotEmpty(dynamicBannerResult.fixed_first.getAdpic())) {
                    dataAd = dynamicBannerResult.fixed_first;
                    CacheManager.getInstance().putString("KEY_GET_LOVE_HISTORY_AD_CACHE_" + s, new GsonParser().toJson(dynamicBannerResult.fixed_first));
                } else {
                    CacheManager.getInstance().putString("KEY_GET_LOVE_HISTORY_AD_CACHE_" + s, "");
                }
                // 下拉刷新或首次加载时更新
                if (getActivity() instanceof DynamicListActivity && (loadMoreRequested || loveHistoryPending || indexFrom == 3)) {
                    loveHistoryPending = false;
                    ((DynamicListActivity) getActivity()).showLoveHistory(dynamicBannerResult.data, dataAd);
                }
            } else {
                CacheManager.getInstance().putString("KEY_GET_LOVE_HISTORY_CACHE_" + s, "");
                if (getActivity() instanceof DynamicListActivity && (loadMoreRequested || loveHistoryPending || indexFrom == 3)) {
                    loveHistoryPending = false;
                    ((DynamicListActivity) getActivity()).showLoveHistory((List) null, (BlogTopEntity) null);
                }
            }

            // 默认滑动到最顶部
            recyclerView.scrollToPosition(0);
        }

        // Cleared for any reply, including one for another type.
        loadMoreRequested = false;
    }

    @Override
    public void onSuccess3(int requestId, Map<String, Object> data) {
        if (requestId == requestSerial) {
            // 请求动态列表
            String resultStr = (String) data.get("resultStr");
            List<BlogEntity> blogEntityList = new ArrayList<>();
            if (!StringUtils2.isEmpty(resultStr)) {
                blogEntityList = parseBlogList(resultStr, false);

                // 关联招呼
                if (ObjectUtils.isNotEmpty(blogEntityList)) {
                    attachAccostState(blogEntityList);
                }

                // A fresh load (offset 0) clears the list and the adapter's state before the page
                // is added. Offset grows by pageSize for any non-empty page, so a page of 13 items
                // still moves it from 0 to 20.
                blogAdapter.offset = offset;
                if (offset == 0) {
                    blogs.clear();
                    audioPlayPosition = 0;
                    blogAdapter.reset();
                }

                if (ObjectUtils.isNotEmpty(blogEntityList)) {
                    blogs.addAll(blogEntityList);
                    offset += pageSize;
                    blogAdapter.notifyDataSetChanged();
                } else if (offset == 0) {
                    blogAdapter.notifyDataSetChanged();
                }
                // hasMore is false only for an empty page, not for a short one, so one extra
                // request is always made at the end.
                if (EmptyUtils.isEmpty(blogEntityList)) {
                    // 没有数据了
                    refreshLayout.o(false);
                    hasMore = false;
                } else {
                    refreshLayout.o(true);
                    hasMore = true;
                }
            } else {
                // An empty reply body also ends paging.
                hasMore = false;
            }

            refreshLayout.c();
            refreshLayout.f();

            loadingView.hide();
            setLoadingState(false);
            Logger2.debug(TAG, "动态", "数据获取完成:" + isLoadingData);
            if (getActivity() instanceof DynamicListActivity) {
                ((DynamicListActivity) getActivity()).onDataLoaded();
            }
            // On the profile screen the host's post total is synced, and a tail row with blog_type
            // "3" is prepared for end tips or the empty state.
            if (getActivity() instanceof UserInfoDetailActivity) {
                UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
                if ("2".equals(activity.getPageStyle())) {
                    UserInfo userInfo = activity.userInfo;
                    if (userInfo != null) {
                        if (!StringUtil.nullToEmpty(userInfo.getBlog_count()).equals(StringUtil.nullToEmpty(blogCount))) {
                            activity.userInfo.setBlog_count(StringUtil.nullToEmpty(blogCount));
                            activity.fragment2.refreshBlogCount();
                        }
                    } else {
                        activity.fragment2.setBlogCount(blogCount);
                    }
                }
                noBlogView.setVisibility(View.GONE);
                BlogEntity blogEntity = new BlogEntity();
                blogEntity.setIs_show_invite_after(isShowInviteAfter);
                blogEntity.setIs_show_invite_before(isShowInviteBefore);
                blogEntity.setBlog_type("3");
                blogEntity.setUserid(targetUserId);
                // For another user's page: an empty follow-up page appends the end tip, and a list
                // of five items or fewer loads one more page, once per fragment.
                if (blogs.size() > 0) {
                    // 自己的页面不显示已经没有动态
                    if (!StringUtil.nullToEmpty(targetUserId).equals(UserSession.getInstance().getUserId())) {
                        if (ObjectUtils.isEmpty(blogEntityList)) {
                            blogEntity.setShow_type(showType);
                            appendNoBlogTip(blogEntity);
                        } else if (blogs.size() <= 5 && !reloadedOnShort) {
                            reloadedOnShort = true;
                            loadBlogs();
                        }
                    }
                } else {
                    // An empty profile list gets a single tip row, with different text and image
                    // for the own page and for other users.
                    showType = "1";
                    blogEntity.setShow_type(showType);
                    if (StringUtil.nullToEmpty(targetUserId).equals(UserSession.getInstance().getUserId())) {
                        blogEntity.setNoBlogDesc("分享一下你的生活\r\n\n对的人会更快到来哦~");
                        blogEntity.setNoBlogDesc2("");
                        blogEntity.setResId(com.obdario.R.drawable.share_img);
                    } else {
                        blogEntity.setNoBlogDesc("怎么没有动态？！");
                        blogEntity.setNoBlogDesc2("邀请Ta发动态>");
                        blogEntity.setResId(com.obdario.R.drawable.personal_img);
                    }

                    blogs.add(blogEntity);
                    blogAdapter.notifyDataSetChanged();
                }
            } else {
                // Other hosts show the no-posts view only when the list is empty.
                if (blogs.size() > 0) {
                    noBlogView.setVisibility(View.GONE);
                } else {
                    noBlogView.setVisibility(View.VISIBLE);
                }
            }

            // 显示权限
            checkLocationPermission();

            // 首页才需要置顶
            if (pageNumber == 1 && hasMore) {
                recyclerView.scrollToPosition(0);
            }
            blogAdapter.visibleHeight = recyclerView.computeVerticalScrollExtent();
            if (pageNumber == 1) {
                // Waits 500ms so the new rows are laid out before the first visible video is
                // looked up.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playFirstVideo();
                    }
                }, 500L);
            }

            // The first-page popup shows only if it was never marked shown, the account is under
            // three days old (259200000 ms), the server flag is "1" and offset is at least two
            // pages (40). Registration time is in seconds; without user info it counts as 0, which
            // always reads as older than three days.
            boolean firstPagePopShow = "1".equals(PreferenceStore.getInstance().getString("dynamic_KEY_BLOG_POPUP_SHOWED", "0"));
            long registerTimeStamp = ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getRegistertime() * 1000L : 0L;
            boolean registeredOverThreeDays = System.currentTimeMillis() - registerTimeStamp >= 259200000L;
            if (!firstPagePopShow && !registeredOverThreeDays && "1".equals(ApplicationBase.getAfterBean().getBlog_popup())) {
                if (offset >= pageSize * 2) {
                    if (getActivity() != null && !(getActivity() instanceof UserInfoDetailActivity)) {
                        // 首页弹窗
                        Intent intent = new Intent(getActivity(), CommonDialogActivity.class);
                        intent.putExtra("KEY_COMMONDIALOG_INDEXFROM", 3);
                        startActivity(intent);
                    }
                }
            }
        } else if (requestId == FLAG_ONE) {
            // 删除动态接口
            if (getActivity() == null)
                return;
            try {
                // The index is read before the item is removed, because it cannot be found
                // afterwards; the row is notified once it has left the list, shifted by the
                // header count as the other notify calls in this class.
                int index = blogs.indexOf(deleteTarget);
                blogs.remove(deleteTarget);
                blogAdapter.notifyItemRemoved(index + blogAdapter.getHeaderLayoutCount());
                if (getActivity() instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
                    if ("2".equals(activity.getPageStyle()) && activity.userInfo != null
                            && StringUtil.nullToEmpty(targetUserId).equals(UserSession.getInstance().getUserId())) {
                        int count = StringUtils2.parseInt(activity.userInfo.getBlog_count());
                        // The shown post total never drops below 0.
                        count--;
                        if (count < 0) {
                            count = 0;
                        }
                        activity.userInfo.setBlog_count(String.valueOf(count));
                        activity.fragment2.refreshBlogCount();
                    }
                }
                EventBusManager.getInstance()
                        .sendEvent(new KeyedValue<>("EVENT_CODE_0010"));
                // After the last post is deleted, the profile screen shows a tip row on the own
                // page only, and other hosts show the no-posts view.
                if (blogs.size() == 0) {
                    if (getActivity() instanceof UserInfoDetailActivity) {
                        // 页面所有的动态都删除完之后
                        noBlogView.setVisibility(View.GONE);
                        if (StringUtil.nullToEmpty(targetUserId).equals(UserSession.getInstance().getUserId())) {
                            BlogEntity blogEntity = new BlogEntity();
                            blogEntity.setIs_show_invite_after(isShowInviteAfter);
                            blogEntity.setIs_show_invite_before(isShowInviteBefore);
                            blogEntity.setBlog_type("3");
                            blogEntity.setUserid(targetUserId);
                            blogEntity.setNoBlogDesc("分享一下你的生活\r\n\n对的人会更快到来哦~");
                            blogEntity.setNoBlogDesc2("");
                            blogs.add(blogEntity);
                            blogAdapter.notifyDataSetChanged();
                        }
                    } else {
                        noBlogView.setVisibility(View.VISIBLE);
                    }
                }
                // 通知更新总数
                blogCount = String.valueOf(StringUtils2.parseInt(blogCount) - 1);
                EventBusManager.getInstance()
                        .sendEvent(new KeyedValue<>("dynamic_EVENT_CODE_002",
                                blogCount));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送招呼
     */
    @Override
    public void showAccostResult(AccostInfo accostInfo, String blogId, String blogUid) {
        if (getActivity() != null) {
            // Forwards to presenter.sendAccost only while an activity is attached.
            presenter.sendAccost(getActivity(), accostInfo, blogId, blogUid);
        }
    }

    @Override
    public void showAccostError(AccostInfo accostInfo, String blogId, String blogUid) {

        // Matches each row's id against the third argument and redraws the first match with the
        // greeting payload, undoing the optimistic animation state.
        for (int i = 0; i < blogs.size(); i++) {
            BlogEntity blogEntity = blogs.get(i);
            if (blogEntity.getId().equals(blogUid)) {
                Logger2.debug(TAG, "列表刷新调试", "id:" + blogEntity.getId());
                blogAdapter.notifyItemChanged(i + blogAdapter.getHeaderLayoutCount(), "REFRESH_ACCOST");
                break;
            }
        }

    }

    @Override
    public void showNetError(ApiError error) {
        loadMoreRequested = false;
    }

    @Override
    public void onStateChanged2(int newState) {
    }

    @Override
    public void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onListScrollState(AbsListView view, int scrollState) {
    }

    private String formatTime(long time) {
        // 0 gives an empty string; other values are formatted in the device's default time zone.
        if (0L == time) {
            return "";
        }

        Date date = new Date(time);
        return dateFormat.format(date);
    }

    private void initEmptyHeader() {
    }

    @Override
    public void onStart2(int requestId, Map<String, Object> params) {
    }

    @Override
    public void onProgress(int requestId, Map<String, Object> params) {
    }

    @Override
    public void onError3(int requestId, Map<String, Object> params) {
    }

    private int dpToPx(int dp) {
        // Uses the app-wide context, so it also works before the fragment has one.
        return DensityUtils.dp2px(GlobalConfig.appContext, dp);
    }

    /**
     * 播放 或下载 视频或语音
     */
    public void playVideoOrAudio(BlogEntity blogEntity, Handler handler, int position) {

        if (getActivity() == null) {
            return;
        }

        // A video post plays a downloaded copy when a path is stored for its id, otherwise its
        // URL; the first picture's large image is passed too, so the post needs at least one
        // picture.
        boolean isVideoBlog = (blogEntity != null) && StringUtils2.isNotEmpty(blogEntity.getVideo_url());

        if (isVideoBlog) {
            // 播放视频
            String playPath = PrefsStore.getVideoPath(blogEntity.getId());
            if (StringUtils2.isNotEmpty(playPath)) {
                ActivityLauncher.playVideo(getActivity(), playPath, blogEntity.getId(), 1, blogEntity.getPictures().get(0).getLarge());
            } else {
                ActivityLauncher.playVideo(getActivity(), blogEntity.getVideo_url(), blogEntity.getId(), 1, blogEntity.getPictures().get(0).getLarge());
            }
        } else {
            // 播放语音
            String playPath = PrefsStore.getSoundPath(blogEntity.getId());
            AppLogs.log("===playPath===" + playPath);
            // A stored voice path goes to the given handler as message 2023 with arg1 0; otherwise
            // the clip is downloaded.
            if (!StringUtils2.isEmpty(playPath)) {
                Message message = Message.obtain();
                message.what = 2023;
                message.obj = playPath;
                message.arg1 = 0;
                message.arg2 = 2;
                handler.sendMessage(message);
            } else {
                // 下载音频
                downloadSound(blogEntity, position);
            }
        }
    }

    /**
     * 播放指定路径的音频
     */
    public void playAudioPath(String path) {
        // Resets before each clip and attaches the listener again, so stop events reach
        // messageHandler.
        if (voiceManager != null) {
            voiceManager.reset(true);
            voiceManager.listener = voiceEventListener;
            voiceManager.play(path);
            setVoicePlaying(true);
            onVoicePlayStart();
        }
    }

    /**
     * 播放动态语音
     */
    public void playAudio(BlogEntity blogEntity, int position) {
        // Same as the voice branch of playVideoOrAudio, but the row's position travels in arg1 and
        // messageHandler is used.
        String playPath = PrefsStore.getSoundPath(blogEntity.getId());
        AppLogs.log("===playPath===" + playPath);
        if (!StringUtils2.isEmpty(playPath)) {
            Message message = Message.obtain();
            message.what = 2023;
            message.obj = playPath;
            message.arg1 = position;
            message.arg2 = 2;
            messageHandler.sendMessage(message);
        } else {
            // 下载音频
            downloadSound(blogEntity, position);
        }
    }

    /**
     * 下载声音
     */
    private void downloadSound(BlogEntity blogEntity, int position) {

        // A post without a sound URL does nothing.
        if (StringUtils2.isEmpty(blogEntity.getSound())) {
            return;
        }
        // Saves to the audio directory under a name derived from the URL. Success stores the path
        // keyed by the post id, so later plays skip the download, and posts 2023; failure posts
        // 2024 so the row's flag is cleared.
        String fileName = MediaManager.getFileName(blogEntity.getSound());
        String fileSavePath = FileManager.audioDir + "/" + fileName;
        RequestParams params = new RequestParams(blogEntity.getSound());
        HttpClient.addCommonHeaders(params);
        params.setSaveFilePath(fileSavePath);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onError(Throwable error, boolean arg1) {
                HttpClient.handleError(error);
                Message message = Message.obtain();
                message.what = 2024;
                message.arg1 = position;
                messageHandler.sendMessage(message);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(File file) {
                if (file != null) {
                    String filePath = file.getPath();
                    if (StringUtils2.isNotEmpty(filePath)) {
                        PrefsStore.saveSoundPath(blogEntity.getId(), filePath);
                        Message message = Message.obtain();
                        message.what = 2023;
                        message.arg1 = position;
                        message.obj = filePath;
                        messageHandler.sendMessage(message);
                    }
                }
            }
        });
    }

    /**
     * Reads the last row, so blogs must not be empty; onSuccess3 calls this only when size > 0.
     */
    private void appendNoBlogTip(BlogEntity blogEntity) {
        // 防止重复插入
        BlogEntity entity = blogs.get(blogs.size() - 1);
        // The tip is added only when the last row is not already of item type 3, so repeated empty
        // pages do not stack tips.
        if (entity != null && entity.getItemType() != 3) {
            if ("2".equals(showType)) {
                blogEntity.setNoBlogDesc("就这么多啦，");
                blogEntity.setNoBlogDesc2("去跟TA聊聊吧~");
            } else {
                blogEntity.setNoBlogDesc("啊？！没有了？？");
                blogEntity.setNoBlogDesc2("邀请Ta发动态>");
            }
            blogEntity.setResId(com.obdario.R.drawable.personal_img);
            blogs.add(blogEntity);
            blogAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the parsed posts, or an empty list on empty input, errno other than 0, or bad JSON.
     * Side effects apply on success: count, invite flags, show_type, story title and image, delete
     * dialog config and the paging cursor are updated. The same fields change when parsing cached
     * content.
     */
    public List<BlogEntity> parseBlogList(String content, boolean isCache) {
        List blogEntities = new ArrayList<>();

        try {
            if (!StringUtils2.isEmpty(content)) {
                JSONObject jsonObject = JsonUtils.parseObject(content, false);
                if (jsonObject != null && jsonObject.has("errno")) {
                    int errno = jsonObject.getInt("errno");
                    if (errno == 0) {
                        if (jsonObject.has("data")) {
                            JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "data");
                            GsonParser gsonParser = new GsonParser();
                            if (jsonArray != null && !StringUtils2.isEmpty(jsonArray.toString())) {
                                blogEntities = (List) gsonParser.fromJson(jsonArray.toString(), new TypeToken<ArrayList<BlogEntity>>() {
                                }.getType());
                            }
                        }

                        if (jsonObject.has("count")) {
                            // The total is also posted as "dynamic_EVENT_CODE_002" so other
                            // screens can show it.
                            blogCount = jsonObject.optString("count");
                            EventBusManager.getInstance()
                                    .sendEvent(new KeyedValue<>("dynamic_EVENT_CODE_002",
                                            blogCount));
                        }

                        if (jsonObject.has("is_show_invite_after")) {
                            isShowInviteAfter = jsonObject.optString("is_show_invite_after");
                        }

                        if (jsonObject.has("is_show_invite_before")) {
                            isShowInviteBefore = jsonObject.optString("is_show_invite_before");
                        }
                        if (jsonObject.has("show_type")) {
                            showType = jsonObject.optString("show_type");
                        }

                        if (jsonObject.has("love_story_title")) {
                            String loveStoryTitle = jsonObject.optString("love_story_title");
                            PreferenceStore.getInstance().saveString("dynamic_KEY_LOVE_STORY_TITLE", loveStoryTitle);
                        }

                        if (jsonObject.has("love_story_title_img")) {
                            String loveStoryImage = jsonObject.optString("love_story_title_img");
                            PreferenceStore.getInstance().saveString("dynamic_KEY_LOVE_STORY_TITLE_IMAGE", loveStoryImage);
                        }

                        // A present but empty delete_popup clears the earlier config; an absent
                        // key leaves it unchanged.
                        if (jsonObject.has("delete_popup")) {
                            String delete_popup = jsonObject.optString("delete_popup");
                            if (StringUtil.isNotEmpty(delete_popup)) {
                                deleteDialogConfig = gsonHelper.fromJson(delete_popup, DeleteButtonBean.class);
                            } else {
                                deleteDialogConfig = null;
                            }
                        }

                        // Only the own-posts list forwards my_blog_notify, and only when the
                        // context is DynamicListActivity.
                        if (indexFrom == 2 && (jsonObject.has("my_blog_notify") && getContext() instanceof DynamicListActivity)) {
                            ((DynamicListActivity) getContext()).showMyBlogNotify(jsonObject.optString("my_blog_notify"));
                        }
                    }

                    // The cursor is stored under the type named in the reply, not under typeName;
                    // loadBlogs reads it back under typeName.
                    if (errno == 0 && (jsonObject.has("timestamp") && jsonObject.has("type"))) {
                        String timestamp = jsonObject.optString("timestamp");
                        String type = jsonObject.optString("type");
                        PreferenceStore.getInstance().putString("dynamic_BLOG_LIST_TIME_" + type, timestamp);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return blogEntities;
    }

    /**
     * Copies call_time from the first greeting record matching each post. Records the adapter
     * reports as no longer valid are collected and passed to presenter.updateAccostStatus, and any
     * exception from that call is dropped.
     */
    private void attachAccostState(List<BlogEntity> blogEntityList) {
        // 处理数据中招呼的状态
        if (ObjectUtils.isEmpty(accostEntities)) {
            accostEntities = presenter.getAccostList();
        }
        List<AccostEntity> updStatus = new ArrayList<>();
        if (ObjectUtils.isNotEmpty(accostEntities)) {
            for (BlogEntity blogEntity : blogEntityList) {
                for (AccostEntity accostEntity : accostEntities) {
                    if (blogEntity.getId().equals(accostEntity.getBlog_id())) {
                        blogEntity.setCallTimes(accostEntity.getCall_time());
                        if (blogAdapter != null && !blogAdapter.isAccostValid(accostEntity.getCall_time())) {
                            updStatus.add(accostEntity);
                        }
                        break;
                    }
                }
            }
        }

        try {
            presenter.updateAccostStatus(updStatus);
        } catch (Exception e) {
        }
    }

    private void applyBackground() {
        // Only the list feed (indexFrom 0) gets the translucent background while the flag is true;
        // every other host gets white.
        boolean isTapped = useTranslucentBackground && indexFrom == 0;
        if (isTapped) {
            rootView.findViewById(com.obdario.R.id.root_box).setBackgroundColor(getResources().getColor(com.obdario.R.color.translucent_background));
            rootView.findViewById(com.obdario.R.id.layout_dynamic_edit).setBackgroundColor(getResources().getColor(com.obdario.R.color.translucent_background));
        } else {
            rootView.findViewById(com.obdario.R.id.root_box).setBackgroundColor(getResources().getColor(com.obdario.R.color.white));
            rootView.findViewById(com.obdario.R.id.layout_dynamic_edit).setBackgroundColor(getResources().getColor(com.obdario.R.color.white));
        }
    }

    public static boolean isAtBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        // True when extent plus offset reaches the range. With an 1800px extent and 4200px offset
        // against a 6000px range it is true; a list shorter than the view is also at the bottom.
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * Two dialogs exist. With a server config, the ok pick follows right_tag, and cancel follows
     * left_tag or, without one, performs the delete. Without a config, the built-in dialog deletes
     * on ok. In both, a published post (state 0) is deleted on the server and any other state only
     * locally.
     */
    private void confirmDelete(BlogEntity blog) {
        if (getActivity() == null) {
            return;
        }

        // The server dialog is shown only while the activity is neither destroyed nor finishing;
        // otherwise the built-in dialog is shown.
        if (deleteDialogConfig != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(getActivity());
            customObdarioDialogs.setTitle("温馨提示");
            customObdarioDialogs.setMessage(deleteDialogConfig.getContent());
            customObdarioDialogs.setCancelable(true);
            customObdarioDialogs.setButtonText(deleteDialogConfig.getRight_button(), deleteDialogConfig.getLeft_button(), null);
            customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok_cancel, (DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object extra1, Object extra2) -> {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    if (StringUtil.isNotEmpty(deleteDialogConfig.getRight_tag())) {
                        NavigationHelper.navigate(deleteDialogConfig.getRight_tag(), getActivity());
                    }
                } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                    if (StringUtil.isNotEmpty(deleteDialogConfig.getLeft_tag())) {
                        NavigationHelper.navigate(deleteDialogConfig.getLeft_tag(), getActivity());
                    } else if (blog != null) {
                        if (blog.getIsUploadSuccess() == 0) { // 已经发布成功的
                            deleteBlogOnServer(blog.getId());
                        } else { // 没有发布成功的
                            deleteLocalBlog(blog.getLocalid());
                        }
                    }
                }
            });
            customObdarioDialogs.show();
            return;
        }
        CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(getActivity());
        customObdarioDialogs.setTitle("温馨提示");
        customObdarioDialogs.setMessage("确定要删除此条好友圈吗");
        customObdarioDialogs.setCancelable(true);
        customObdarioDialogs.setButtonText("确定删除", "取消", null);
        customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick type, CustomObdarioDialogs vcd, Object aData, Object object) {
                if (DialogEnum.DialogPick.ok.equals(type)) {
                    BlogCommonEntity entity = blog;
                    if (entity != null && entity.getIsUploadSuccess() == 0) {
                        deleteBlogOnServer(blog.getId());
                    } else {
                        deleteLocalBlog(blog.getLocalid());
                    }
                }
            }
        });
        customObdarioDialogs.show();
    }

    private void playFirstVideo() {
        // Plays the first data row up to the last visible position that has a video, stopping any
        // current video first.
        if (isListType2()) {
            // 播放可见范围内第一个有视频的条目
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            for (int i = 0; i < blogs.size(); i++) {
                if (i > lastVisiblePosition) {
                    return;
                }
                BlogEntity blogEntity = blogs.get(i);
                if (!StringUtil.isNotEmpty(blogEntity.getVideo_url())) {
                    continue;
                }
                if (isVideoPlaying) { // 如果已经播放直接先停止
                    stopInlinePlayer();
                }

                playVideoAt(i + blogAdapter.getHeaderLayoutCount());
                return;
            }
        }
    }

    /**
     * 把正在上传的动态标记为发布中，并通知服务重新发布
     */
    private void markBlogUploading() {
        // Takes the blog the store reports as uploading, marks the first row with the same local
        // id as publishing, saves that and sends event_tag 9 to the upload service.
        if (taskBlogDb != null) {
            BlogEntity uploadingBlog = taskBlogDb.getUploadingBlog();
            if (uploadingBlog != null && !TextUtils.isEmpty(uploadingBlog.getLocalid())) {
                for (int i = 0; i < blogs.size(); i++) {
                    BlogEntity blogEntity = blogs.get(i);
                    if (uploadingBlog.getLocalid().equals(blogEntity.getLocalid())) {
                        blogEntity.setIsUploadSuccess(1);
                        taskBlogDb.updateUploadStatus(blogEntity.getLocalid(), blogEntity.getIsUploadSuccess());
                        Intent intent = new Intent(BroadcastActions.callServiceNoFince);
                        intent.putExtra("event_tag", 9);
                        intent.putExtra("blogTaskId", "" + blogEntity.getLocalid());
                        ApplicationBase.instance.sendBroadcast(intent);
                        return;
                    }
                }
            }
        }
    }

    private void refreshList() {
        // Zeroing offset makes loadBlogs start over; only indexFrom 0 and 3 also ask for the
        // banner.
        offset = 0;
        loadBlogs();
        if (indexFrom == 0 || 3 == indexFrom) {
            presenter.requestBanner(typeName);
        }
    }

    private void clearNewDynamicBadge() {
        // Clears the unread count and tells the host, the main tabs (1009) and the discover screen
        // (1) through RxBus2.
        ApplicationBase.redPointHelper.setNewDynamicCount(0);
        if (getActivity() instanceof DynamicListActivity) {
            ((DynamicListActivity) getActivity()).refreshRedPoint();
            ApplicationBase.redPointHelper.clearDiscoverAvatarRedPoint();
        }
        RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1009, null));
        RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(1, null));
    }

    /**
     * 请求动态列表，offset 为 0 时从头加载
     */
    private void loadBlogs() {
        // Sets the loading flag first so refresh and preload requests are refused until
        // onSuccess3.
        setLoadingState(true);
        Logger2.debug(TAG, "自动刷新调试", "refresh 接口请求数据，offset：" + offset);
        // A fresh load clears the stored cursor and the greeting cache; a follow-up page raises
        // pageNumber and reads the cursor parseBlogList saved.
        if (offset == 0) {
            lastTimestamp = "";
            pageNumber = 1;
            PreferenceStore.getInstance().putString("dynamic_BLOG_LIST_TIME_" + typeName, lastTimestamp);
            if (ObjectUtils.isNotEmpty(accostEntities)) {
                accostEntities.clear();
            }
        } else {
            pageNumber++;
            lastTimestamp = PreferenceStore.getInstance().getString("dynamic_BLOG_LIST_TIME_" + typeName);
        }
        // Parameters go in a fixed order: user, type, filter, offset, page size, cursor. The
        // thread pool lets this task run alongside other AsyncTasks instead of waiting in the
        // default serial queue.
        new DynamicFetchTask(this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new String[]{targetUserId, typeName, filterId, String.valueOf(offset), String.valueOf(pageSize), lastTimestamp});
    }

    private void loadCachedBlogs() {
        // The cache key is typeName plus "_" plus the user id, in the per-user list cache; parsing
        // it also restores fields such as the count and show_type.
        if (!TextUtils.isEmpty(targetUserId) && !TextUtils.isEmpty(typeName)) {
            String cache = BlogListCache.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .getStringValue("userid")).getString(typeName + "_" + ApplicationBase.getUserInfo().getUserid());
            if (!TextUtils.isEmpty(cache)) {
                List<BlogEntity> list = parseBlogList(cache, true);
                if (list != null && list.size() > 0) {
                    blogs.addAll(list);
                }
            }
        }
        checkLocationPermission();
    }

    /**
     * true shows the local empty view and hides the list. The loading view is faded by alpha
     * instead of hidden, so its own show and hide state stays untouched.
     */
    private void setEmptyState(boolean showLocalEmpty) {
        if (showLocalEmpty) {
            if (localEmptyView != null) {
                localEmptyView.setVisibility(View.VISIBLE);
            }
            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.GONE);
            }
            if (loadingView != null) {
                loadingView.setAlpha(0.0f);
            }
        } else {
            if (localEmptyView != null) {
                localEmptyView.setVisibility(View.GONE);
            }
            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.VISIBLE);
            }
            if (loadingView != null) {
                loadingView.setAlpha(1.0f);
            }
        }
    }

    public void showReportDialog(String blogId) {
        CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(mContext);
        List<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
        list.add(new ListDialogBinder.ListDialogBean(1, "恶意骚扰"));
        list.add(new ListDialogBinder.ListDialogBean(2, "色情信息"));
        list.add(new ListDialogBinder.ListDialogBean(3, "性别不符"));
        list.add(new ListDialogBinder.ListDialogBean(4, "垃圾广告"));
        list.add(new ListDialogBinder.ListDialogBean(5, "诈骗欺诈"));
        dialogs.setData(list);
        dialogs.setDialogTitle("选择举报的原因");
        dialogs.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
                // Needs a list user and a blog id. The reason id, from 1 to 5, goes in arg1 and
                // the parsed blog id in arg2, the two values reportListener reads.
                if (!TextUtils.isEmpty(targetUserId) && !TextUtils.isEmpty(blogId)) {
                    TaskRunner runner = new TaskRunner();
                    TaskMessage message = new TaskMessage();
                    message.setArg1(Integer.valueOf(bean.getMenuId()));
                    message.setArg2(Long.valueOf(StringUtils2.parseLong(blogId)));
                    runner.setMessage(message);
                    runner.setListeners(reportListener, reportListener);
                    runner.start();
                }
            }
        });
        dialogs.show();
    }

    private void showReportMenu(BlogEntity blog, int position) {
        CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(mContext);
        List<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
        list.add(new ListDialogBinder.ListDialogBean(2, "举报"));
        dialogs.setData(list);
        dialogs.setDialogTitle("更多操作");
        dialogs.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
                // The menu has one item, id 2, which opens the reason dialog for this post.
                if (bean.getMenuId() == 2) {
                    showReportDialog(blog.getId());
                }
            }
        });
        dialogs.show();
    }

    public void onShareFinished() {
    }

    public void onShareEntity(ShareEntity entity, int position) {
        onShareFinished();
    }

    private void updatePraiseState(BlogEntity blogEntity, int position, ImageView iv) {
        if (blogEntity != null) {
            // Updates the count before the server confirms anything beyond success: "7" becomes
            // "8". The post then goes out on the bus, which also refreshes this row.
            int praise = StringUtils2.parseInt(blogEntity.getPraises()) + 1;
            blogEntity.setIs_praise("1");
            blogEntity.setPraises(String.valueOf(praise));
            EventBusManager.getInstance()
                    .sendEvent(new KeyedValue<>("EVENT_CODE_0020", blogEntity));
            blogAdapter.notifyItemChanged(position + blogAdapter.getHeaderLayoutCount(), "GUIDE_ANIM");
        }
    }

    private void praiseBlog(BlogEntity blogEntity, int position, ImageView iv) {
        // 点赞处理
        if (blogEntity == null || TextUtils.isEmpty(blogEntity.getId())) {
            return;
        }

        // The post id goes into the task, which runs with no extra parameters. On success the
        // count is raised and the icon animated; on error the message goes to messageHandler as a
        // toast.
        DynamicPraisesLoadTask dynamicPraisesLoadTask = new DynamicPraisesLoadTask(new
                AsyncTaskCallback<DynamicPraisesResult>() {
                    @Override
                    public void doAfterAscTaskSuccess(DynamicPraisesResult result) {
                        if (result != null) {
                            updatePraiseState(blogEntity, position, iv);
                            if (iv != null) {
                                iv.clearAnimation();
                                playPraiseAnimation(iv);
                            }

                            // 点赞成功
                            JSONObject object = JsonUtils.parseObject(result.getTag(), false);
                            CommonUtils.handleTaskTag(getActivity(), object, blogEntity, "1");
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(ApiError apiError) {
                        Message message = new Message();
                        message.what = 2;
                        message.obj = apiError.getMessage();
                        messageHandler.sendMessage(message);
                    }

                    @Override
                    public void dobeforeAscTask() {
                    }
                }, blogEntity.getId());
        dynamicPraisesLoadTask.executeTask(new String[0]);
    }

    @Override
    public void onTextSubmitted(int position, String text) {
    }

    @Override
    public void onCommentSubmitted(int blogPosition, int type, UserInfo fromUser, UserInfo replayToUser, String commentId, String dateline) {
        // Reads the input before clearing it. Type 0 builds a comment, type 1 a reply with target
        // fields, and any other type inserts null. blogPosition indexes blogs directly.
        String commentContent;
        if (replyController != null) {
            commentContent = replyController.getInputText();
        } else {
            commentContent = "";
        }
        CommentsInfo comments;
        if (type == 0) {
            comments = new CommentsInfo();
            comments.setContent(commentContent);
            comments.setUserid(fromUser.getUserid());
            comments.setNickname(fromUser.getNickname());
            comments.setDateline(dateline);
            comments.setId(commentId);
        } else if (type == 1) {
            comments = new CommentsInfo();
            comments.setContent(commentContent);
            comments.setUserid(fromUser.getUserid());
            comments.setReplyto_userid(replayToUser.getUserid());
            comments.setNickname(fromUser.getNickname());
            comments.setReplyto_nickname(replayToUser.getNickname());
            comments.setDateline(dateline);
            comments.setId(commentId);
        } else {
            comments = null;
        }

        if (blogs.get(blogPosition) != null && blogs.get(blogPosition).getComment_list() != null) {
            blogs.get(blogPosition).getComment_list().add(0, comments);
        }
        if (blogAdapter != null) {
            blogAdapter.notifyDataSetChanged();
        }
        if (replyController != null) {
            replyController.clearInput();
        }
    }

    private void showAccostTips(String gender, AccostInfo bean, String blogId, String sendUid) {
        if (bean != null) {
            // The tip is shown once per user, keyed by "popedAccostTips" plus the user id.
            // Confirming stores the key and sends; later greetings send without the tip.
            // Cancelling sends nothing.
            if (!PrefsStore.getBoolean("popedAccostTips" + UserSession.getInstance().getUserId(), false)) {
                ChatTipsFragmentDialog tipsDialog = new ChatTipsFragmentDialog();
                tipsDialog.setTipsType(0);
                tipsDialog.setMessage(bean == null ? "" : bean.getDialog().getContent());
                tipsDialog.setOnTipsClickListener(new ChatTipsFragmentDialog.OnTipsClickListener() {
                    @Override
                    public void onConfirm(String result) {
                        tipsDialog.dismiss();
                        PrefsStore.putBoolean("popedAccostTips" + UserSession.getInstance().getUserId(), true);
                        if (getActivity() != null) {
                            presenter.sendAccost(getActivity(), bean, blogId, sendUid);
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
                tipsDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
            } else if (getActivity() != null) {
                presenter.sendAccost(getActivity(), bean, blogId, sendUid);
            }
        }
    }

    private void playPraiseAnimation(ImageView iv_praise) {
        if (getActivity() == null) return;
        try {
            if (iv_praise != null) {
                ObjectAnimator animator1 = createPraiseAnimator((View) iv_praise);
                if (animator1 != null) animator1.start();
            }
        } catch (Exception e) {
            AppLogs.log(e);
        }
        // If the icon's tag holds a LikeAnimationView, it plays at the icon's x position in the
        // window.
        if (iv_praise.getTag() != null && iv_praise.getTag() instanceof LikeAnimationView) {
            LikeAnimationView animationView = (LikeAnimationView) iv_praise.getTag();
            int[] location = new int[2];
            iv_praise.getLocationInWindow(location);
            animationView.playAt(location[0]);
        }
    }

    private ObjectAnimator createPraiseAnimator(View target) {

        View view = target;
        // Pivot at the bottom-left corner, so the icon scales from there. Scale runs 1, 1.06,
        // 0.96, 1 over 225ms; rotation runs 0, -10 at 30%, +10 at 70%, back to 0 over 300ms. Both
        // are started in one set here, and the rotation animator is also returned.
        view.setPivotX(0.0f); // X轴支点, 从左边开始动画
        view.setPivotY(view.getHeight()); // Y轴支点, 从View的底边开始动画
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f, 1.06f, 0.96f, 1.0f});
        ObjectAnimator scaleYAnim = ObjectAnimator
                .ofFloat(view, "scaleY", new float[]{1.0f, 1.06f, 0.96f, 1.0f});
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.setInterpolator(new AccelerateInterpolator());
        scaleAnimatorSet.play(scaleXAnim).with(scaleYAnim);
        scaleAnimatorSet.setDuration(225L);

        Keyframe[] keyframe = new Keyframe[4];
        keyframe[0] = Keyframe.ofFloat(0.0f, 0.0f);
        keyframe[1] = Keyframe.ofFloat(0.3f, -10.0f);
        keyframe[2] = Keyframe.ofFloat(0.7f, 10.0f);
        keyframe[3] = Keyframe.ofFloat(1.0f, 0.0f);
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofKeyframe("rotation", keyframe);
        ObjectAnimator rotateAnim = ObjectAnimator.ofPropertyValuesHolder(view, propertyValuesHolder).setDuration(300L);
        AnimatorSet animatorSet = scaleAnimatorSet;
        animatorSet.play(rotateAnim);
        animatorSet.start();
        return rotateAnim;
    }

    private void showMoreMenu(View anchor, BlogEntity blog, int position) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // -2 is WRAP_CONTENT for both sizes. With more than 200px below the anchor, the menu drops
        // 60dp to the left; nearer the bottom it uses the top-arrow background and moves up 71dp.
        PopupWindow popupWindow = new PopupWindow(-2, -2);
        View contentView = LayoutInflater.from(anchor.getContext())
                .inflate(com.obdario.R.layout.layout_me_dynamic_operation, null);
        contentView.findViewById(com.obdario.R.id.delete_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventCallback.onEventWithArgs(104, blog, Integer.valueOf(position), null);
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        if (DensityUtils.getScreenHeight(anchor.getContext()) - location[1] > 200) {
            popupWindow.showAsDropDown(anchor, DensityUtils.dp2px(anchor.getContext(), 60) * -1, 0);
        } else {
            // 靠近屏幕底部时向上弹出
            contentView.findViewById(com.obdario.R.id.delete_tv)
                    .setBackgroundResource(com.obdario.R.drawable.icon_dynamic_my_bg_top);
            popupWindow.showAsDropDown(anchor, DensityUtils.dp2px(anchor.getContext(), 60) * -1,
                    DensityUtils.dp2px(anchor.getContext(), 71) * -1);
        }
    }

    public void onCommentAdded(CommentsInfo comment) {
        // Inserts the comment at the head of the first post with the matching id and raises its
        // count by one.
        for (int i = 0; i < blogs.size(); i++) {
            BlogEntity entity = blogs.get(i);
            if (entity == null || entity.getId() == null) {
                continue;
            }
            if (!entity.getId().equals(comment.getBlog_id()))
                continue;

            blogs.get(i).getComment_list().add(0, comment);

            updateCommentCount(entity, true);
            if (blogAdapter != null) {
                blogAdapter.notifyDataSetChanged();
            }
            break;
        }
    }

    public void updateCommentCount(BlogEntity blogEntity, boolean isAdd) {
        if (blogEntity != null) {
            // No floor: "3" becomes "4" or "2", and "0" becomes "-1".
            int comment = StringUtils2.toInt(blogEntity.getComments());
            if (isAdd) {
                comment += 1;
            } else {
                comment -= 1;
            }
            blogEntity.setComments(String.valueOf(comment));
        }
    }

    @Override
    public void onReplyPosted(String blogId, String commentId) {
        // Removes the comment with commentId from the first matching post, then lowers that post's
        // count by one even if no comment matched.
        for (int i = 0; i < blogs.size(); i++) {
            BlogEntity entity = blogs.get(i);
            if (entity == null || entity.getId() == null) {
                continue;
            }
            if (!entity.getId().equals(blogId))
                continue;
            List<CommentsInfo> comment_list = entity.getComment_list();
            if (comment_list != null && comment_list.size() > 0) {
                for (int j = 0; j < comment_list.size(); j++) {
                    if (commentId.equals(comment_list.get(j).id)) {
                        blogs.get(i).getComment_list().remove(j);
                        break;
                    }
                }
            }
            updateCommentCount(entity, false);
            if (blogAdapter != null) {
                blogAdapter.notifyDataSetChanged();
            }
            break;
        }
    }

    /**
     * Handles the app's broadcasts while the activity is attached: comment changes, publish
     * results, share follow-up, reloads and share counts, all applied to blogs.
     */
    private class DynamicActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null) {
                return;
            }
            int eventTag = intent.getIntExtra("event_tag", -1);
            if (BroadcastActions.dynamicDetails.equals(intent.getAction())) {
                // Tag 2 adds the carried comment and tag 3 removes it, both by blog id.
                if (eventTag == 1) {
                    StringUtils2.isNotEmpty(intent.getStringExtra("dynamic_nums"));
                } else if (eventTag == 2) {
                    CommentsInfo commentsInfo = (CommentsInfo) intent.getSerializableExtra("blog_info");
                    if (commentsInfo != null) {
                        onCommentAdded(commentsInfo);
                    }
                } else if (eventTag == 3) {
                    CommentsInfo commentsInfo = (CommentsInfo) intent.getSerializableExtra("blog_info");
                    if (commentsInfo != null) {
                        onReplyPosted(commentsInfo.getBlog_id(), commentsInfo.getId());
                    }
                }
            } else if (intent.getAction().equals(BroadcastActions.sendBlog)) {
                String blogId = intent.getStringExtra("blogid");
                AppLogs.log("=====新发布taskId=====" + blogId);
                StringUtils2.isNotEmpty(blogId);
            } else if (intent.getAction().equals(BroadcastActions.sendBlogFail)) {
                String taskId = intent.getStringExtra("blogid");
                AppLogs.log("===我动态列表==失败taskId=====" + taskId);
                // Marks the first row with the failed local id as failed (2) and saves that state.
                if (StringUtils2.isNotEmpty(taskId) && blogs != null) {
                    for (int i = 0; i < blogs.size(); i++) {
                        BlogEntity entity = blogs.get(i);
                        AppLogs.log("===我动态列表==失败 entity.getLocalid()====="
                                + entity.getLocalid());
                        if (entity != null && StringUtils2.isNotEmpty(entity.getLocalid()) && entity.getLocalid().equals(taskId)) {
                            AppLogs.log("Morgan", "我动态列表==失败");
                            entity.setIsUploadSuccess(2);
                            if (taskBlogDb != null) {
                                taskBlogDb.updateUploadStatus(entity.getLocalid(), entity.getIsUploadSuccess());
                            }
                            blogs.set(i, entity);
                            return;
                        }
                    }
                    return;
                }
            } else if (intent.getAction().equals(BroadcastActions.sendVideoBlogSuccess)) {
                Logger2.debug(TAG, "发布动态", "动态发布成功 ACTION_SEND_VIDEO_BLOG_SUCCESS_BOARDCAST");
                noBlogView.setVisibility(View.GONE);
            } else if (intent.getAction().equals(BroadcastActions.sendBlogSuccess)) {
                Logger2.debug(TAG,
                        "BoardCastContacts.ACTION_SEND_BLOG_SUCCESS_BOARDCAS,mActivity.getIndexFrom():" + indexFrom);
                // On any host except the list feed, a successful publish hides the no-posts view.
                if (getActivity() != null && indexFrom != 0) {
                    Logger2.debug(TAG, "INDEXfROM");
                    noBlogView.setVisibility(View.GONE);
                }
                String taskId = intent.getStringExtra("taskId");
                AppLogs.log("====成功动态本地id====" + taskId);
                if (StringUtils2.isNotEmpty(taskId)) {
                    // Replaces the row with the server's entity, marks the next uploading post,
                    // and keeps its share channels and entity for handleShareType; the new id is
                    // remembered for later.
                    BlogEntity sentBlog = (BlogEntity) intent.getSerializableExtra("blogEntity");
                    if (sentBlog != null) {
                        for (int i = 0; i < blogs.size(); i++) {
                            // getLocalid() can be null for server-loaded items, so the
                            // comparison starts from taskId.
                            if (taskId.equals(blogs.get(i).getLocalid())) {
                                blogs.set(i, sentBlog);
                                break;
                            }
                        }
                        markBlogUploading();
                        shareType = sentBlog.getSharetotal();
                        shareEntity = sentBlog.getShare();
                        PrefsStore.putString("share_blogid",
                                StringUtils2.isEmpty(sentBlog.getId()) ? "" : sentBlog.getId());
                        return;
                    }
                }
            } else if (intent.getAction().equals(BroadcastActions.dynamicShareShow)) {
                handleShareType();
            } else if (!intent.getAction().equals(BroadcastActions.updateBlogInfo)) {
                if (intent.getAction().equals(BroadcastActions.regetBlogBroadcast)) {
                    offset = 0;
                    loadBlogs();
                } else if (BroadcastActions.dynamicNewOperate.equals(intent.getAction())) {
                    // Tag 103 raises the share count of the matching post by one via
                    // StringUtils2.increment; other tags post the notice event again.
                    if (eventTag == 103) {
                        String shareBlogId = intent.getStringExtra("share_blog_id");
                        AppLogs.log("==blogid===" + shareBlogId);
                        if (StringUtils2.isNotEmpty(shareBlogId) && blogs != null) {
                            int size = blogs.size();
                            if (size > 0) {
                                for (int i = 0; i < size; i++) {
                                    BlogEntity entity = blogs.get(i);
                                    if (entity != null && entity.getId() != null
                                            && entity.getId().equals(shareBlogId)) {
                                        AppLogs.log("==getShares===" + entity.getShares());
                                        entity.setShares(StringUtils2.increment(entity.getShares()));
                                        if (blogAdapter != null) {
                                            blogAdapter.notifyDataSetChanged();
                                        }
                                        return;
                                    }
                                }
                                return;
                            }
                        }
                    } else {
                        sendBlogNoticeEvent();
                    }
                } else if (BroadcastActions.blogListRefresh.equals(intent.getAction())) {
                    // Only a visible list with views built is refreshed, with offset reset first.
                    if (refreshLayout != null && recyclerView != null && isVisibleToUser) {
                        offset = 0;
                        refreshLayout.i();
                    }
                } else if (BroadcastActions.dynamicRefresh.equals(intent.getAction())) {
                    fromActivity = Dynamic_PublicActivity.class.getName();
                    Logger2.debug(TAG, "上传文件？");
                }
            }
        }
    }
}
