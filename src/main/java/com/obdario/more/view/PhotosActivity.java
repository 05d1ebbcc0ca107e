/*
 * Shows a user's photos full screen in a ViewPager and offers actions on each photo: like, unlike,
 * report, save with a watermark, forward, share, unlock, and for CP albums setting the cover or
 * deleting. What the screen shows and which menu items appear depend on the entry-point code
 * (fromIndex) read from the launching Intent. onCreate binds the views in initView first, then
 * parseIntent fills userPhotos, currentIndex and currentAlbumInfo, and updateViewVisibility builds
 * the pager from those. Network work for likes and unlocks runs through TaskRunner callbacks,
 * which post Message codes to messageHandler. That handler updates the shared userPhotos entries
 * and the pager pages that are currently built. Almost every action reads the photo at
 * currentIndex, which onPageSelected keeps current.
 */
package com.obdario.more.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.image.DisplayListener;
import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioBottomDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseBinder.ItemClickListener;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.obdario.R;
import com.obdario.accost.presenter.AccostPresenter;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.SearchHighlightManager;
import com.obdario.chat.utils.MessageForwarder;
import com.obdario.common.asynctask.CallbackAsyncTask3;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.task.CompletionListener;
import com.obdario.control.task.TaskMessage;
import com.obdario.control.task.TaskRunner;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.control.util.ToastUtil2;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.CpAlbumPhotosInfo;
import com.obdario.cp.bean.result.CpHomeCoverUploadResult;
import com.obdario.cp.task.CpHomeCoverUploadTask;
import com.obdario.cp.task.CpSubmitTask;
import com.obdario.dynamic.view.AccostAlbumView;
import com.obdario.dynamic.view.LikeAnimationView;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.live.entity.AccostInfo;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.ItemTypeInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.model.net.entry.AlbumHelper;
import com.obdario.model.net.entry.NetWorkImageInfoBase;
import com.obdario.more.asynctask.CancelPraiseTask;
import com.obdario.more.entity.CancelPraiseResult;
import com.obdario.more.view.photo.MyViewPager;
import com.obdario.more.view.photo.PhotoView;
import com.obdario.more.view.photo.PhotoViewAttacher;
import com.obdario.more.view.widget.PhotoShareChangePraiseView;
import com.obdario.nearby.adapter.UserInfoMoreAdapter;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.ResultListener2;
import com.obdario.share.ShareHelper;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseActivity;
import com.obdario.view.IntentFactory;
import com.obdario.view.ViewEventTag;
import com.obdario.view.ViewEventDispatcher;
import com.obdario.view.photo.View_UserAlbumManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under this path so other modules can open it by route. It implements
 * ResultListener2 to receive accost info, OnClickListener for the leftButton id, and
 * OnPageChangeListener so that currentIndex follows the visible page.
 */
@Route(path = "/app/PhotosActivity")
public class PhotosActivity extends BaseActivity implements ResultListener2, OnClickListener, OnPageChangeListener {

    /**
     * Entry-point codes read from the "KEY_PHOTOS_FROM_INDEX" extra. A missing extra gives 0,
     * which matches no constant, so only the default branches apply. Some checks below compare
     * fromIndex with the bare literals 4 and 3, which are the values of FROM_CHAT and
     * FROM_ROOM_CHAT.
     */
    public interface FromIndex {
        int FROM_AVATAR = 1;//头像
        int FROM_ALBUM = 2;//相册
        int FROM_ROOM_CHAT = 3;//房间聊天界面
        int FROM_CHAT = 4;//私聊界面
        int FROM_OTHER_5 = 5;
        int FROM_INTRODUCE = 6;//交友宣言
        int FROM_MARRIAGE = 7;//真实交友
        int FROM_CP_COVER = 8;//cp空间封面
        int FROM_CP_PHOTOS = 9;//cp空间封面相簿
        int FROM_OTHER_10 = 10;
    }

    /**
     * onSuccess3 compares keys against CODE_LEFT and ACCOST_INFO_CODE. CODE_LEFT, CODE_RIGHT and
     * CODE_CENTER all hold 1. CODE_THREE is the request code startCrop uses when it launches the
     * square crop screen.
     */
    public static final int CODE_LEFT = 1;
    public static final int CODE_RIGHT = 1;
    public static final int ACCOST_INFO_CODE = 111;
    public static final int CODE_CENTER = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    /**
     * Scene strings. reportImage sends them as the report scene, and getSceneType sends them with
     * an accost.
     */
    private static final String TYPE_ALBUM = "album";
    private static final String TYPE_AVATAR = "avatar";

    /**
     * Filled only when the Intent carries "KEY_CP_ALBUM_PHOTOS". The list is read at currentIndex,
     * the same index used for userPhotos, so CP actions assume the two lists are in the same
     * order. Outside CP mode it stays empty, and getCurrentCpPhoto returns null.
     */
    private List<CpAlbumPhotosInfo> cpAlbumPhotos = new ArrayList<>();
    /**
     * Universal Image Loader options, built in initView. They are used to load other users'
     * thumbnails into the pages.
     */
    private DisplayImageOptions imageOptions;
    private PhotoPagerAdapter adapter;
    /**
     * Holds the album entries shown by the pager. It comes from the "userPhotos" extra or is built
     * from "previewSelectList", and can stay null when neither is present. Most click handlers
     * read getAlbumInfos().get(currentIndex) directly, so they expect this to be set once pages
     * are visible.
     */
    private UserPhotos userPhotos = null;
    private ImageView backButton;
    private TextView titleText;
    private TextView setHeadButton, zanText, reportText;
    private View moreButton, viewMark;
    private RelativeLayout bottomLayout, zanLayout, reportLayout, titleLayout;
    private LinearLayout downLayout;
    private FrameLayout rootContainer;
    private MyViewPager viewPager;
    private ImageView loveIcon, reportIcon;
    /**
     * Index of the visible page. It starts from the "curretPage" extra and is updated in
     * onPageSelected, and it selects the entry every menu action works on.
     */
    private int currentIndex = 0;
    private TextView splitLine;
    /**
     * Set by praiseReceiver to the page child tagged "praise" plus the current index. The lookup
     * gives null when no child carries that tag.
     */
    public PhotoShareChangePraiseView praiseView;
    /**
     * Filled from CommonUtils in loadAccostInfo, and replaced when onSuccess3 delivers an
     * AccostInfo under ACCOST_INFO_CODE.
     */
    public AccostInfo accostInfo;
    private FrameLayout flContainer;
    public AccostPresenter accostPresenter = new AccostPresenter();
    private Observable<EventMsg> eventObservable;
    /**
     * Album entry of the visible page, or null when there are no photos. In that case praise,
     * cancelPraise and checkPraiseStatus return at once. updateAccostView and sendGift read its
     * userid without a guard, so they must only run when an entry exists.
     */
    public UserAlbumInfo currentAlbumInfo;
    /** 用户资料缓存，按相册主人 id 读取 */
    public com.obdario.userdata.dao.UserInfoDao coordinator = new com.obdario.userdata.dao.UserInfoDao();
    private AccostAlbumView albumView;
    /**
     * Entry-point code from FromIndex. It decides visibility, menu items, report scene, image
     * loading style and background colour.
     */
    private int fromIndex;
    private UserInfo userInfo;
    /**
     * roomId goes into report parameters. When showAccost is "1", the accost album view is shown
     * in FROM_MARRIAGE mode. lightTagText is taken from AfterBean for the introduce, marriage and
     * album entry points and stays null for the others.
     */
    private String roomId, showAccost, lightTagText;
    /**
     * When true, showImageMenu puts the jump-to-chat item (id 4) first in the list.
     */
    private boolean chatHistoryLook;
    /**
     * chatSearchId and searchUid are handed to SearchHighlightManager when the jump-to-chat item
     * is picked.
     */
    private long chatSearchId;
    private String searchUid;
    private String userNickname = "";
    private ImageView moreIcon;
    /**
     * Raw JSON from the Intent. parseIntent turns it into cpAlbumPhotos with Gson.
     */
    private String cpAlbumPhotosJson;

    /**
     * One listener shared by the back, set-as-avatar, more, report and like controls, plus the
     * title layout, all wired in setListeners. It dispatches on view id.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.look_img_back_button:
                    finish();
                    break;
                case R.id.look_img_btn_settoheadimg:

                    // Opens the user photo manager only when no View_UserAlbumManager instance
                    // exists and a current entry is known. The screen closes in every case.
                    if (View_UserAlbumManager.instance == null && null != currentAlbumInfo) {
                        ViewEventDispatcher.open(ViewEventTag.View_UserPhoto, PhotosActivity.this, IntentFactory.createUserIntent(StringUtils2.nullToEmpty(currentAlbumInfo.userid), false, userNickname));

                    }
                    finish();

                    break;
                case R.id.look_img_btn_more://更多
                    // Takes the entry at currentIndex and opens the image menu for its full-size
                    // URL.
                    NetWorkImageInfoBase netWorkImageInfoBase = userPhotos.getAlbumInfos().get(currentIndex);
                    if (netWorkImageInfoBase != null) {
                        showImageMenu(netWorkImageInfoBase.m_imageNetWorkUrl);
                    }

                    break;
                case R.id.layout_imagelook_Report://举报
                    AnalyticsHelper.trackEventById(23);
                    // Reporting is offered only for photos whose status is "1". Other statuses are
                    // shown locked or blurred.
                    if (userPhotos.getAlbumInfos().get(currentIndex).status.equals("1")) {
                        reportImage(PhotosActivity.this, userPhotos.getAlbumInfos().get(currentIndex).m_id, userPhotos.getAlbumInfos().get(currentIndex).m_imageNetWorkUrl);
                    }

                    break;
                case R.id.layout_imagelook_zan://点赞
                    // Compares the photo's m_id with the logged-in user id parsed as a long and
                    // returns with no action when they match. parseLong throws if the stored user
                    // id is not numeric.
                    if (userPhotos.getAlbumInfos().get(currentIndex).m_id == Long.parseLong(ApplicationBase.getUserLoginInfo().getUserid())) {

                        return;
                    }
                    AnalyticsHelper.trackEventById(22);
                    if (userPhotos.getAlbumInfos().get(currentIndex).status.equals("1")) {
                        // Clearing this flag marks the like as a button tap, so messageHandler
                        // case 2 shows the failure toast. Double-tap likes set it to true and stay
                        // silent.
                        isPraiseRefreshing = false;
                        praise(userPhotos.getAlbumInfos().get(currentIndex).m_id);
                    }

                    break;
                case R.id.frame_layout:
                    if (isFullscreen) {
                        isFullscreen = false;
                        titleLayout.setVisibility(View.VISIBLE);
                        downLayout.setVisibility(View.GONE);
                    } else {
                        isFullscreen = true;
                        titleLayout.setVisibility(View.VISIBLE);
                        downLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private String placeholderText = "";


    /**
     * File path that startCrop writes its square crop result to. It must hold a path before
     * startCrop runs, because new File(null) throws.
     */
    private String cropOutputPath = null;
    /**
     * True while a like started from the double-tap broadcast is in progress. messageHandler then
     * skips the failure toast so a gesture like fails quietly.
     */
    public boolean isPraiseRefreshing = false;
    /**
     * Registered in onCreate through registerPraiseReceiver and unregistered in onDestroy. On the
     * doubleClickPraise action it marks the like as gesture-driven, looks up the current page's
     * tagged praise view, and likes the photo at currentIndex. Any other action is only logged.
     */
    private BroadcastReceiver praiseReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogs.logWarning("action = " + intent.getAction());
            String action = intent.getAction();
            if (action.equals(BroadcastActions.doubleClickPraise)) {
                intent.getFloatExtra("", 0);
                intent.getFloatExtra("", 0);
                isPraiseRefreshing = true;
                praiseView = (PhotoShareChangePraiseView) viewPager.findViewWithTag("praise" + currentIndex);
                praise(userPhotos.getAlbumInfos().get(currentIndex).m_id);
            }
        }
    };

    /**
     * TaskRunner gets this listener twice, via setListeners. Only the call where
     * message.fromHandler is false does any work, so the like request is sent once per praise().
     * Results go to messageHandler, which was created with the activity and so touches the views
     * on the main thread.
     */
    private CompletionListener praiseCallback = new CompletionListener() {
        @Override
        public void onComplete(TaskMessage message) {
            if (!message.fromHandler) {
                try {
                    // Unpacks the album id (arg1) and the UserAlbumInfo (arg2) in the order
                    // praise() packed them.
                    long albumId = (Long) message.getArg1();
                    UserAlbumInfo info = (UserAlbumInfo) message.getArg2();
                    if (null != info) {
                        // Sends the like with the entry's count plus one. The reply's arg1 is a
                        // Boolean success flag, and arg2 carries the error text on failure.
                        message = AlbumHelper.toggleAlbumFavorite(albumId, info.m_praiseCount + 1, 0, true, currentAlbumInfo.userid);
                        Message msg = new Message();
                        // Failure becomes what 2 with the error text. Success becomes what 3 with
                        // the entry, so the handler can find the page and bump its counts.
                        if (!(Boolean) message.getArg1()) {
                            msg.obj = (String) message.getArg2();
                            msg.what = 2;
                        } else {
                            // praiseStatus changes to 1 only when the album id is -1. notifyFinish
                            // reports it to UserInfoDetailActivity.
                            if (-1 == albumId) {
                                praiseStatus = 1;
                            }
                            msg.what = 3;
                            msg.obj = info;
                        }
                        messageHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    AppLogs.logException(e);
                }
            }
        }
    };
    /**
     * Payload of EventMsg 101, posted to UserInfoDetailActivity when the screen finishes. It
     * starts at 0.
     */
    private int praiseStatus = 0;
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    String objString = (String) msg.obj;

                    // Toast only for button likes. Its vertical offset is 100dp converted to
                    // pixels.
                    if (!isPraiseRefreshing) {
                        ToastUtil2.showToastAt(TextUtils.isEmpty(objString) ? "" : objString, Toast.LENGTH_SHORT, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 100));
                    }
                    break;
                case 3:
                    // Finds the list index of the liked id; if the id appears more than once, the
                    // last match wins. It then adds one to the total and personal counts, marks
                    // is_praise "1", and posts EVENT_CODE_0021 with the current page and type 2,
                    // plus EVENT_CODE_0209 with the updated entry.
                    if (msg.obj instanceof UserAlbumInfo) {
                        UserAlbumInfo info_praise = (UserAlbumInfo) msg.obj;
                        if (null != userPhotos && null != userPhotos.getAlbumInfos()) {
                            int indexes = -1;
                            for (int i = 0; i < userPhotos.getAlbumInfos().size(); i++) {
                                UserAlbumInfo photoInfo = userPhotos.getAlbumInfos().get(i);
                                if (info_praise.m_id == photoInfo.m_id) {
                                    indexes = i;
                                }
                            }
                            if (indexes > -1) {
                                userPhotos.getAlbumInfos().get(indexes).m_praiseCount += 1;
                                userPhotos.getAlbumInfos().get(indexes).m_myPraiseCount += 1;
                                userPhotos.getAlbumInfos().get(indexes).is_praise = "1";
                                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0021", new ItemTypeInfo(currentIndex, 2)));
                                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0209", userPhotos.getAlbumInfos().get(indexes)));
                            }
                        }

                        // Walks only the pager children that currently exist, usually the visible
                        // page and its neighbours. It matches hearts by their Long tag, which
                        // instantiateItem sets to m_id. The count text comes from the entry at
                        // currentIndex: a like taking that count from 4 to 5 shows "5)" when the
                        // viewer owns the album, and "5" otherwise.
                        int count = viewPager.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View child = viewPager.getChildAt(i);
                            if (null != child) {
                                ImageView praiseIv = (ImageView) child.findViewById(R.id.praise_iv);
                                if (null != praiseIv && praiseIv.getTag() instanceof Long) {
                                    long albumId = (Long) praiseIv.getTag();
                                    if (info_praise.m_id == albumId) {
                                        praiseIv.setImageResource(R.drawable.data_photo_like_h);
                                        CommonUtils.showPraise(praiseIv);
                                        TextView praiseTv = (TextView) child.findViewById(R.id.praise_num_tv);
                                        if (null != praiseTv) {
                                            if (CommonUtils.isCurrentUser(getCurrentUserId())) {
                                                praiseTv.setText("" + userPhotos.getAlbumInfos().get(currentIndex).m_praiseCount + ")");
                                            } else {
                                                praiseTv.setText(String.valueOf(userPhotos.getAlbumInfos().get(currentIndex).m_praiseCount));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 5:
                    String objStringSuccess = (String) msg.obj;
                    // Unlock succeeded. statusCallback has already set the entry's status to "1",
                    // so rebuilding the adapter redraws the page unblurred with the full image.
                    ToastUtil.getInstance().showBottomToast(PhotosActivity.this, objStringSuccess);
                    removeAddedGiftViews();
                    break;
                case 6:
                    String messageText = (String) msg.obj;
                    // Error 619 from the unlock call opens the charge dialog through showMessage.
                    showMessage(messageText);
                    break;
                case 7:
                    String slmm = (String) msg.obj;
                    ToastUtil.getInstance().showBottomToast(PhotosActivity.this, slmm);
                    break;
                case 8:
                    if (msg.obj instanceof String) {
                        String idStr = (String) msg.obj;
                        // The action id from CancelPraiseResult arrives as a String and is parsed
                        // with parseLongOrZero. An unparsable value becomes 0, which normally
                        // matches no entry, and then nothing changes.
                        long id = StringUtils2.parseLongOrZero(idStr);
                        if (null != userPhotos && null != userPhotos.getAlbumInfos()) {
                            UserAlbumInfo info_praise = null;
                            for (int i = 0; i < userPhotos.getAlbumInfos().size(); i++) {
                                UserAlbumInfo photoInfo = userPhotos.getAlbumInfos().get(i);
                                if (id == photoInfo.m_id) {
                                    info_praise = photoInfo;
                                }
                            }
                            if (null != info_praise) {
                                // Reverses a like: both counts drop by one and is_praise becomes
                                // "0". Subscribers are told through EVENT_CODE_0209.
                                info_praise.m_praiseCount -= 1;
                                info_praise.m_myPraiseCount -= 1;
                                info_praise.is_praise = "0";
                                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0209", info_praise));

                                int count = viewPager.getChildCount();
                                for (int i = 0; i < count; i++) {
                                    View child = viewPager.getChildAt(i);
                                    if (null != child) {
                                        ImageView praiseIv = (ImageView) child.findViewById(R.id.praise_iv);
                                        if (null != praiseIv && praiseIv.getTag() instanceof Long) {
                                            long albumId = (Long) praiseIv.getTag();
                                            if (info_praise.m_id == albumId) {
                                                // The owner sees a filled heart while any likes
                                                // remain (count greater than 0), while other viewers
                                                // see their own like state. The count text is blank
                                                // at 0 or below: a count going from 1 to 0 empties
                                                // the label.
                                                if (CommonUtils.isCurrentUser(info_praise.userid)) {
                                                    if (info_praise.m_praiseCount > 0) {
                                                        praiseIv.setImageResource(R.drawable.data_photo_like_h);
                                                    } else {
                                                        praiseIv.setImageResource(R.drawable.data_photo_like_n);
                                                    }
                                                } else {
                                                    if ("1".equals(info_praise.is_praise)) {
                                                        praiseIv.setImageResource(R.drawable.data_photo_like_h);
                                                    } else {
                                                        praiseIv.setImageResource(R.drawable.data_photo_like_n);
                                                    }
                                                }
                                                CommonUtils.hidePraise(praiseIv);
                                                TextView praiseTv = (TextView) child.findViewById(R.id.praise_num_tv);
                                                if (null != praiseTv) {
                                                    if (CommonUtils.isCurrentUser(getCurrentUserId())) {
                                                        if (userPhotos.getAlbumInfos().get(currentIndex).m_praiseCount <= 0) {
                                                            praiseTv.setText("");
                                                        } else {
                                                            praiseTv.setText("" + userPhotos.getAlbumInfos().get(currentIndex).m_praiseCount + ")");
                                                        }
                                                    } else {

                                                        if (userPhotos.getAlbumInfos().get(currentIndex).m_praiseCount <= 0) {
                                                            praiseTv.setText("");
                                                        } else {
                                                            praiseTv.setText(String.valueOf(userPhotos.getAlbumInfos().get(currentIndex).m_praiseCount));
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Flipped by the frame_layout branch of clickListener.
     */
    boolean isFullscreen = false;
    /**
     * Set by sendGift from the chosen accost's gift and message, and passed on to
     * CommonUtils.sendAccost.
     */
    public String giftId = "";
    public String msgId = "";
    CustomizecLoadingProgress loadingProgress = null;
    /**
     * Completion of the unlock request that checkPraiseStatus starts. By position the arguments
     * are the owner's userid String, the image id Long and the page index Integer, and the first
     * two go to updateAlbumState in that order. The names imageId and userId here label those
     * values the other way round.
     */
    CompletionListener statusCallback = new CompletionListener() {
        @Override
        public void onComplete(TaskMessage message) {
            String imageId = (String) message.getArg1();
            long userId = (Long) message.getArg2();
            Integer index = (Integer) message.getArg3();
            // The reply carries the error number in arg2 and the message text in arg3.
            message = AlbumHelper.updateAlbumState(imageId, userId);
            String info = (String) message.getArg3();
            int err_no = (Integer) message.getArg2();
            Message msg = new Message();
            // Error 0 marks the entry unlocked (status "1") before the message is posted, so the
            // rebuild in case 5 draws it unblurred.
            if (err_no == 0) {
                userPhotos.getAlbumInfos().get(index).status = "1";
                msg.obj = info;
                msg.what = 5;
            } else {
                if (err_no == 619) {
                    msg.what = 6;
                    msg.obj = info;
                } else {
                    msg.obj = info;
                    msg.what = 7;
                }
            }
            messageHandler.sendMessage(msg);
        }
    };

    private void initView() {
        // Must run before parseIntent and updateViewVisibility, since both use these views.
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, which halves bitmap memory
        // for the thumbnails. EXACTLY scaling and a 300 ms fade-in finish the options.
        imageOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(300)).build();
        albumView = (AccostAlbumView) this.findViewById(R.id.accostAlbumView);
        backButton = (ImageView) findViewById(R.id.look_img_back_button);
        rootContainer = (FrameLayout) findViewById(R.id.frame_layout);
        titleText = (TextView) findViewById(R.id.look_img_back_title);
        setHeadButton = (TextView) findViewById(R.id.look_img_btn_settoheadimg);
        moreButton = findViewById(R.id.look_img_btn_more);
        viewMark = findViewById(R.id.view_mark);
        bottomLayout = (RelativeLayout) findViewById(R.id.layout_friend_buttom);
        titleLayout = (RelativeLayout) findViewById(R.id.show_title_layout);
        downLayout = (LinearLayout) findViewById(R.id.show_down_layout);
        reportLayout = (RelativeLayout) findViewById(R.id.layout_imagelook_Report);
        zanLayout = (RelativeLayout) findViewById(R.id.layout_imagelook_zan);
        viewPager = (MyViewPager) findViewById(R.id.pager);
        loveIcon = (ImageView) findViewById(R.id.imagelook_img_love);
        reportIcon = (ImageView) findViewById(R.id.imagelook_text_jubao_ico);
        zanText = (TextView) findViewById(R.id.imagelook_text_zan);
        reportText = (TextView) findViewById(R.id.imagelook_text_jubao);
        splitLine = (TextView) findViewById(R.id.split_line);
        flContainer = (FrameLayout) findViewById(R.id.fl_container);
        likeAnimationView = (LikeAnimationView) findViewById(R.id.like_animation);
        moreIcon = (ImageView) findViewById(R.id.more_iv);
        // The more icon opens the popup from showMoreAction, not the bottom sheet that the more
        // button opens.
        moreIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreAction(v);
            }
        });
        setListeners();
    }

    private CpAlbumPhotosInfo getCurrentCpPhoto() {
        // Gives null when there is no CP list or currentIndex is past its end. For example, with 3
        // CP photos and currentIndex 3 the result is null, so the crop, delete and CP menu
        // branches quietly do nothing.
        if (ObjectChecks.isEmpty(cpAlbumPhotos)) {
            return null;
        }
        if (currentIndex >= cpAlbumPhotos.size()) {
            return null;
        }
        return cpAlbumPhotos.get(currentIndex);
    }

    /**
     * 获取当前相册所属用户的 userid
     */
    private String getCurrentUserId() {
        // Owner id lookup in fallback order: the current entry's userid, then the first album
        // entry's userid, then userInfo. If none is available the result is an empty string.
        String userId = "";
        if (currentAlbumInfo != null && !StringUtils2.isEmptyValue(currentAlbumInfo.userid)) {
            userId = currentAlbumInfo.userid;
        }
        if (StringUtils2.isBlank(userId) && userPhotos != null && userPhotos.getAlbumInfos() != null && userPhotos.getAlbumInfos().size() > 0) {
            userId = userPhotos.getAlbumInfos().get(0).userid;
        }
        if (StringUtils2.isBlank(userId) && userInfo != null) {
            userId = userInfo.getUserid();
        }
        return userId;
    }

    private boolean isPreviewMode() {
        // True for the avatar and album entry points. showImageMenu checks it when building the
        // forward item.
        return fromIndex == FromIndex.FROM_AVATAR || fromIndex == FromIndex.FROM_ALBUM;
    }

    @Override
    public void finish() {
        // Every exit path goes through here: back press, photo tap, retract dialog and CP delete.
        // notifyFinish runs after super.finish, so the opener always gets the like status and the
        // last page.
        super.finish();
        notifyFinish();
    }

    private void notifyFinish() {
        // Sends EventMsg 101 with praiseStatus to subscribers keyed by UserInfoDetailActivity. It
        // also posts EVENT_CODE_0055 with the pager's current item, which the opener can use to
        // sync its position.
        RxBus2.getInstance().post(UserInfoDetailActivity.class.getName(), new EventMsg(101, praiseStatus));
        if (viewPager != null) {
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0055", viewPager.getCurrentItem()));
        }
    }

    private void subscribeEvents() {
        // Subscribes to the RxBus2 stream keyed by this class name. A type 1 event shows the
        // retract dialog, whose OK closes the screen. onDestroy unregisters the stream.
        eventObservable = RxBus2.getInstance().observe(PhotosActivity.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                if (eventMsg.getType() == 1) {// 显示撤回消息提示
                    showRetractDialog("");
                }
            }
        });
    }

    /**
     * 裁剪cp封面
     */
    private void cropCover() {
        // Downloads the current CP photo to a file, then opens UCrop on it with a fixed 17:10
        // ratio. onActivityResult picks the result up under UCrop.REQUEST_CROP.
        CpAlbumPhotosInfo photosInfo = getCurrentCpPhoto();
        if (photosInfo == null) {
            return;
        }
        String url = photosInfo.getPic_url();

        ImageLoadHelper.getInstance().downloadToFile(url, new ImageDownloadListener<File>() {
            @Override
            public void onLoadingFailed(String imageUri, View view) {

            }

            @Override
            public void onDownloadComplete(String imageUri, @NonNull File result, View view) {
                // The download can finish after the screen has closed. In that case, or when the
                // file is missing, no crop is started.
                if (isFinishing() || isDestroyed() || !result.exists()) {
                    return;
                }
                Uri imageUri1 = Uri.fromFile(result);
                UCrop.Options options = new UCrop.Options();
                options.setCircleDimmedLayer(false);
                options.setShowCropFrame(true);
                options.setShowCropGrid(true);
                // Crop output is saved at quality 90, with free-style cropping off so the 17:10
                // ratio holds.
                options.setCompressionQuality(90);
                options.setHideBottomControls(true);
                options.setFreeStyleCropEnabled(false);
                // The output file sits in the disk cache directory and is named by the current
                // milliseconds plus ".png", so each crop writes a new file.
                UCrop.of(imageUri1, Uri.fromFile(new File(PictureFileUtils.getDiskCacheDir(PhotosActivity.this), System.currentTimeMillis() + ".png")))
                    .withAspectRatio(17, 10)
                    .withOptions(options)
                    .startChatCrop(PhotosActivity.this);
            }
        });
    }

    /**
     * 显示更多
     */
    private void showMoreAction(View holderView) {
        // Popup menu ids are 1 save, 2 forward, 3 share and 4 report. This numbering differs from
        // showImageMenu, so the two switch blocks cannot share constants.
        ListDialogBinder.ListDialogBean itemSave = new ListDialogBinder.ListDialogBean(1, "");
        ListDialogBinder.ListDialogBean itemForward = new ListDialogBinder.ListDialogBean(2, "");
        ListDialogBinder.ListDialogBean itemShare = new ListDialogBinder.ListDialogBean(3, "");
        ListDialogBinder.ListDialogBean itemReport = new ListDialogBinder.ListDialogBean(4, "");


        List<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
        items.add(itemSave);
        items.add(itemForward);
        items.add(itemShare);
        items.add(itemReport);

        // Being focusable and touchable outside lets a tap outside the popup dismiss it. The
        // zero-colour background drawable is what makes that outside touch register on older
        // platform versions.
        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(PhotosActivity.this).inflate(R.layout.layout_popup_user_info_more, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.more_rv);

        BaseQuickAdapter adapter = new UserInfoMoreAdapter(R.layout.adapter_user_info_more, items);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            ListDialogBinder.ListDialogBean item = (ListDialogBinder.ListDialogBean) adapter1.getData().get(position);
            // The photo id and URL are read when the item is clicked, so they follow whatever page
            // is visible at that moment.
            long id = userPhotos.getAlbumInfos().get(currentIndex).m_id;
            String imageNetWorkUrl = userPhotos.getAlbumInfos().get(currentIndex).m_imageNetWorkUrl;

            switch (item.getMenuId()) {
                case 1:
                    // Without storage permission the user is routed to the permission screen with
                    // request code 9911 and the save stops. The user has to pick save again after
                    // granting.
                    if (!PermissionUtils.hasPermission(PhotosActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .navigation(PhotosActivity.this, 9911);
                        return;
                    }
                    FileManager.getInstance().createMediaDirs();
                    String imageUrl = imageNetWorkUrl;
                    if (!TextUtils.isEmpty(imageUrl)) {
                        if (fromIndex == 4) {
                            if (!imageUrl.contains("file://") && !imageUrl.contains("http://") && !imageUrl.contains("https://") && imageUrl.startsWith("/")) {
                                try {
                                    File file = new File(imageUrl);
                                    if (file.exists()) {
                                        Uri uri = Uri.fromFile(file);
                                        if (uri != null) {
                                            String uriImageUrl = uri.toString();
                                            if (StringUtils2.isNotEmpty(uriImageUrl)) {
                                                imageUrl = uriImageUrl;
                                            }
                                        }
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                        // ShareHelper saves the image with a watermark built from the logged-in
                        // user's id.
                        ShareHelper shareHelper = new ShareHelper();
                        shareHelper.setActivity(PhotosActivity.this);
                        shareHelper.setShareDesc(ApplicationBase.getUserInfo().getUserid());
                        shareHelper.setSourceTag("save_image");
                        shareHelper.setImageUrl(imageUrl);
                        shareHelper.startWatermark(ApplicationBase.getUserInfo().getUserid(), "");
                    }
                    break;
                case 2:
                    if (null != userPhotos.getAlbumInfos()) {
                        DragUserAlbumInfo userAlbumInfo = userPhotos.getAlbumInfos().get(currentIndex);
                        if (userAlbumInfo != null) {
                            String forwardUrl = "";
                            // The literals 4 and 3 are FROM_CHAT and FROM_ROOM_CHAT. For those,
                            // the message's message_mid is forwarded when present, and otherwise
                            // the image URL.
                            if (4 == fromIndex || 3 == fromIndex) {
                                forwardUrl = userAlbumInfo.message_mid;
                            }
                            MessageForwarder.shareTextMessage(PhotosActivity.this, StringUtils2.isBlank(forwardUrl) ? userAlbumInfo.m_imageNetWorkUrl : forwardUrl);
                        }
                    }
                    break;
                case 3:
                    // In marriage mode the share binds the album together with the profile's
                    // userInfo. Elsewhere it goes through shareClick with the entry and its index.
                    if (fromIndex == FromIndex.FROM_MARRIAGE) {
                        albumView.bindAlbumWithUser(userPhotos.getAlbumInfos().get(currentIndex), currentIndex, userInfo);
                    } else {
                        albumView.shareClick(userPhotos.getAlbumInfos().get(currentIndex), currentIndex);
                    }
                    break;
                case 4:
                    reportImage(PhotosActivity.this, id, imageNetWorkUrl);
                    break;
                default:
                    break;
            }

            // The popup closes after any item, including a save that was cut short by the
            // permission check.
            popupWindow.dismiss();
        });
        adapter.bindToRecyclerView(recyclerView);

        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Drops the popup 10dp below the anchor and shifts it 60dp to the left.
        popupWindow.showAsDropDown(holderView, DensityUtils.dp2px(holderView.getContext(), 60) * -1, DensityUtils.dp2px(holderView.getContext(), 10));
    }

    private void setListeners() {
        titleLayout.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        reportLayout.setOnClickListener(clickListener);
        setHeadButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        zanLayout.setOnClickListener(clickListener);
    }

    /**
     * 显示删除提示
     */
    private void showDeleteConfirm() {
        // Bails out when there is no CP photo for the current page. For typed entries it counts
        // how many photos share the current blog id. The tip text is chosen by type ("4" or "5"),
        // by that count being other than 1, or, for untyped entries, by the list size being other
        // than 1. Only OK goes on to deleteCpPhoto.
        if (cpAlbumPhotos == null) {
            return;
        }
        if (currentIndex >= cpAlbumPhotos.size()) {
            return;
        }

        final CpAlbumPhotosInfo photosInfo = cpAlbumPhotos.get(currentIndex);
        String tip = "";
        if (StringUtils2.isNotEmpty(photosInfo.getType())) {
            int size = 0;
            for (CpAlbumPhotosInfo info : cpAlbumPhotos) {
                if (TextUtils.equals(info.getBlog_id(), photosInfo.getBlog_id())) {
                    size++;
                }
            }
            if ("4".equals(photosInfo.getType()) || "5".equals(photosInfo.getType())) {
                tip = "";
            } else if (size != 1) {
                tip = "";
            }
        } else if (cpAlbumPhotos.size() != 1) {
            tip = "";
        }

        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setContentText(tip);
        dialogs.setButtonText("", "", null);
        dialogs.setDialogListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialogs, Object first, Object second) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    deleteCpPhoto(photosInfo);
                }
            }
        });
        dialogs.show();
    }

    public void removeAddedGiftViews() {
        // Builds a fresh adapter over userPhotos, returns the pager to currentIndex and sets the
        // title as position over total, for example currentIndex 2 of 5 shows "3/5". It then
        // refreshes the accost view. Callers are startup and a successful unlock.
        adapter = new PhotoPagerAdapter(userPhotos.getAlbumInfos());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(this);
        titleText.setText((currentIndex + 1) + "/" + userPhotos.getAlbumInfos().size());
        updateAccostView(currentIndex);
    }

    public void playNextGiftAnimation() {
        // A two-button dialog where either choice just cancels it.
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(PhotosActivity.this);
        dialogs.setTitle("");
        dialogs.setContentText("");
        dialogs.setCancelable(true);
        dialogs.setDialogListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialogs, Object obj1, Object obj2) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    dialogs.cancel();
                } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                    dialogs.cancel();
                }
            }
        });
        dialogs.show();
    }

    public void loadAccostInfo() {
        // Reads the cached AccostInfo from CommonUtils. onSuccess3 can replace it later.
        accostInfo = CommonUtils.getAccostInfo();
    }

    public void parseIntent() {
        // Reads all extras. "curretPage" is the key the opener uses for the starting index, and a
        // missing userPhotos extra is handled below.
        Intent intent = getIntent();
        fromIndex = intent.getIntExtra("KEY_PHOTOS_FROM_INDEX", 0);
        roomId = intent.getStringExtra("KEY_PHOTOS_ROOMID");
        currentIndex = intent.getIntExtra("curretPage", 0);
        userPhotos = (UserPhotos) intent.getSerializableExtra("userPhotos");
        userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
        showAccost = intent.getStringExtra("showAccost");
        chatHistoryLook = intent.getBooleanExtra("KEY_CHAT_HISTORY_LOOK", false);
        chatSearchId = intent.getLongExtra("KEY_CHAT_SEARCH_ID", 0);
        searchUid = intent.getStringExtra("KEY_CHAT_SEARCH_UID");
        AfterBean afterBean = ApplicationBase.getAfterBean();
        // The light tag URL comes from the app's AfterBean and depends on the entry point. For any
        // other entry it stays null, which turns off the boom-light branches in updateAccostView.
        if (afterBean != null) {
            if (FromIndex.FROM_INTRODUCE == fromIndex) {
                lightTagText = afterBean.getLight_tag_introduce();
            } else if (FromIndex.FROM_MARRIAGE == fromIndex) {
                lightTagText = afterBean.getLight_tag_marriage();
            } else if (FromIndex.FROM_ALBUM == fromIndex) {
                lightTagText = afterBean.getLight_tag_album();
            }
        }
        // Without a userPhotos extra, a picker preview list is turned into album entries. Each
        // PhotoBean gives its thumb and large URLs, status "1" (unlocked), its position as order,
        // and fromUserId as owner. userPhotos is created only when at least one entry results.
        if (null == userPhotos) {//伪造userphotos
            List<PhotoBean> photoBeanList = (List<PhotoBean>) intent.getSerializableExtra("previewSelectList");
            String fromUserId = intent.getStringExtra("fromUserId");
            if (ObjectChecks.isNotEmpty(photoBeanList)) {
                ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
                for (int i = 0; i < photoBeanList.size(); i++) {
                    DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
                    albumInfo.m_icoNetWorkUrl = photoBeanList.get(i).getThumb();
                    albumInfo.m_imageNetWorkUrl = photoBeanList.get(i).getLarge();
                    albumInfo.status = "1";
                    albumInfo.m_ord = i;
                    albumInfo.userid = fromUserId;
                    albumInfos.add(albumInfo);

                }
                if (albumInfos.size() != 0) {
                    userPhotos = new UserPhotos();
                    userPhotos.setAlbumInfos(albumInfos);
                }
            }
        }
        userNickname = intent.getStringExtra("userNickname");
        // currentIndex must be inside the list here, otherwise get throws during onCreate.
        if (null != userPhotos && userPhotos.getAlbumInfos().size() > 0) {
            currentAlbumInfo = (UserAlbumInfo) userPhotos.getAlbumInfos().get(currentIndex);
        }

        cpAlbumPhotosJson = intent.getStringExtra("KEY_CP_ALBUM_PHOTOS");
        if (StringUtils2.isNotEmpty(cpAlbumPhotosJson)) {
            // A Gson TypeToken keeps the generic element type, so the JSON array is parsed as
            // CpAlbumPhotosInfo objects rather than maps.
            List<CpAlbumPhotosInfo> infos = (List<CpAlbumPhotosInfo>) new GsonParser().fromJson(cpAlbumPhotosJson, new TypeToken<List<CpAlbumPhotosInfo>>() {
            }.getType());

            if (ObjectChecks.isNotEmpty(infos)) {
                cpAlbumPhotos.addAll(infos);
            }
        }
    }

    public void registerPraiseReceiver() {
        // Listens only for the double-tap like broadcast. The registration is undone in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.doubleClickPraise);
        registerReceiver(praiseReceiver, filter);
    }

    public void updateViewVisibility() {
        // Builds the pager when photos exist, then returns early if there is no current entry,
        // which leaves every control at its layout default.
        if (null != userPhotos && userPhotos.getAlbumInfos().size() > 0) {
            removeAddedGiftViews();
        }
        if (null == currentAlbumInfo) {
            return;
        }
        // For another user's photo, the bottom bar, like and report controls are hidden and the
        // like count is written as "n)", for example 12 becomes "12)". The love icon turns on when
        // the viewer has already liked the photo.
        if (!StringUtils2.nullToEmpty(currentAlbumInfo.userid).equals(ApplicationBase.getUserLoginInfo().getUserid())) {
            bottomLayout.setVisibility(View.GONE);
            zanLayout.setVisibility(View.GONE);
            reportLayout.setVisibility(View.GONE);
            zanText.setText("" + userPhotos.getAlbumInfos().get(currentIndex).m_praiseCount + ")");
            if (currentAlbumInfo.is_praise.equals("1")) {
                loveIcon.setBackgroundResource(R.drawable.ms_data_praise_after);
            }
        }
        // Chat, CP and the two unnamed codes get the same bare chrome: no back or set-as-avatar,
        // no bottom bar, and only the more button. Introduce and marriage match it, and marriage
        // also shows the accost view only when showAccost is "1".
        if (fromIndex == FromIndex.FROM_ROOM_CHAT || fromIndex == FromIndex.FROM_CHAT || fromIndex == FromIndex.FROM_OTHER_5 || fromIndex == FromIndex.FROM_CP_COVER || fromIndex == FromIndex.FROM_CP_PHOTOS || fromIndex == FromIndex.FROM_OTHER_10) {
            setHeadButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            zanLayout.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
        } else if (fromIndex == FromIndex.FROM_INTRODUCE) {
            setHeadButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            zanLayout.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
        } else if (fromIndex == FromIndex.FROM_MARRIAGE) {
            setHeadButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            zanLayout.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            if ("1".equals(showAccost)) {
                albumView.setVisibility(View.VISIBLE);
            } else {
                albumView.setVisibility(View.GONE);
            }

        } else if (fromIndex == FromIndex.FROM_ALBUM || fromIndex == FromIndex.FROM_AVATAR) {
            // In album or avatar mode, owners get the set-as-avatar button and others get the more
            // icon.
            if (CommonUtils.isCurrentUser(getCurrentUserId())) {
                setHeadButton.setVisibility(View.VISIBLE);
                moreIcon.setVisibility(View.GONE);
            } else {
                setHeadButton.setVisibility(View.GONE);
                moreIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Bound in initView and driven by playLikeAnimation.
     */
    private LikeAnimationView likeAnimationView;

    public void playLikeAnimation() {
        // The animation is anchored at albumView.praiseLocation, read as x at index 0 and y at
        // index 1. The y value is passed first, then x, then the distance to the right screen edge
        // less 120 px. For example, a width of 1080 and x of 900 give 1080 − 900 − 120 = 60.
        if (null == albumView) {
            return;
        }
        likeAnimationView.setHeightPercent(0.5f);
        likeAnimationView.playAnimations(albumView.praiseLocation[1], albumView.praiseLocation[0], CommonUtils.getRealScreenWidth() - albumView.praiseLocation[0] - 120);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only UCrop results are handled. The CP photo is read again here, so the cover upload
        // uses whichever CP page is current when the crop returns.
        if (requestCode == UCrop.REQUEST_CROP) {
            if (data == null) {
                return;
            }
            try {
                CpAlbumPhotosInfo photosInfo = getCurrentCpPhoto();
                if (photosInfo == null) {
                    return;
                }
                Uri uri = UCrop.getOutput(data);
                if (uri == null) {
                    return;
                }
                final String cacheImage = uri.getPath();
                // The cropped file goes to AliOssHelper under "type_cp". On success,
                // CpHomeCoverUploadTask records the returned URL as the cover of the photo's CP
                // id. The loading dialog opened here is closed on every outcome.
                String objectName = AliOssHelper.getInstance().buildObjectName("", cacheImage);
                showLoading();
                AliOssHelper.getInstance().uploadFile("type_cp", objectName, cacheImage, new AliOssHelper.UploadListener() {
                    @Override
                    public void onSuccess(String url, String bucketName, String objectName) {
                        new CpHomeCoverUploadTask(new AsyncTaskCallback<CpHomeCoverUploadResult>() {
                            @Override
                            public void doAfterAscTaskSuccess(CpHomeCoverUploadResult result) {
                                dismissLoading();
                                // Events cp_EVENT_CODE_020 and cp_EVENT_CODE_015 tell CP screens
                                // to refresh after the cover changes.
                                EventBusManager.getInstance().sendEvent(new KeyedValue<>("cp_EVENT_CODE_020"));
                                EventBusManager.getInstance().sendEvent(new KeyedValue<>("cp_EVENT_CODE_015"));
                                com.rensavio.android.sdk.status.ToastUtil.show(result.getContent());
                            }

                            @Override
                            public void doAfterAscTaskError(ApiError apiError) {
                                dismissLoading();
                                if (apiError != null) {
                                    com.rensavio.android.sdk.status.ToastUtil.show(apiError.getErrorMessage());
                                }
                            }

                            @Override
                            public void dobeforeAscTask() {

                            }
                        }, photosInfo.getCp_id(), url).start();
                    }

                    @Override
                    public void onFailure(String requestId, String reason) {
                        com.rensavio.android.sdk.status.ToastUtil.show("");
                        dismissLoading();
                    }
                });

            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through finish, so notifyFinish sends the like status and the
        // current page.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Responds only to a view with the leftButton id.
        switch (v.getId()) {
            case R.id.leftButton:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_photos);
        // Unliking is allowed only when the stored preference is exactly "1". The pager adapter
        // reads this flag when the like area is tapped.
        cancelPraiseEnabled = "1".equals(PreferenceStore.getInstance().getString4("common_KEY_IS_ALBUM_CANCEL_PRAISE"));
        // Order matters: views are bound first, then Intent data is read, then visibility and the
        // pager are set up from both. The receiver and the bus subscription come last.
        initView();
        parseIntent();
        updateViewVisibility();
        loadAccostInfo();
        registerPraiseReceiver();
        subscribeEvents();
        // Album and avatar views use a white status bar and background with a black title, and
        // hide the mark overlay. Every other entry point is black, full screen, and shows the
        // mark.
        if (fromIndex == FromIndex.FROM_ALBUM || fromIndex == FromIndex.FROM_AVATAR) {
            setStatusBar(ContextCompat.getColor(this, R.color.white));
            rootContainer.setBackgroundColor(getResources().getColor(R.color.white));
            titleText.setTextColor(getResources().getColor(R.color.black));
            viewMark.setVisibility(View.GONE);
        } else {
            rootContainer.setBackgroundColor(getResources().getColor(R.color.black));
            titleText.setTextColor(getResources().getColor(R.color.white));
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            viewMark.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // SVGA views held for this activity are released first. The receiver registered in
        // onCreate and the bus subscription are then removed, so no callback reaches a destroyed
        // screen.
        SvgaManager.getInstance().releaseSvgaViews(this);
        super.onDestroy();

        unregisterReceiver(praiseReceiver);

        if (eventObservable != null) {
            RxBus2.getInstance().unregister(PhotosActivity.class.getName(), eventObservable);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // currentIndex and currentAlbumInfo are updated before anything else reads them, so menu
        // actions, likes and reports follow the new page. The title shows the position over the
        // total.
        this.currentIndex = position;
        currentAlbumInfo = (UserAlbumInfo) userPhotos.getAlbumInfos().get(currentIndex);
        if (currentAlbumInfo == null) {
            return;
        }
        titleText.setText((currentIndex + 1) + "/" + userPhotos.getAlbumInfos().size());
        titleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void updateAccostView(int index) {
        // The accost view appears only for another user's photo outside the chat, CP and unnamed
        // entry points. It is bound to the current entry first and then shown or hidden per mode.
        if (!StringUtils2.nullToEmpty(currentAlbumInfo.userid).equals(ApplicationBase.getUserLoginInfo().getUserid())) {
            if (fromIndex != FromIndex.FROM_ROOM_CHAT && fromIndex != FromIndex.FROM_CHAT && fromIndex != FromIndex.FROM_OTHER_5 && fromIndex != FromIndex.FROM_CP_COVER && fromIndex != FromIndex.FROM_CP_PHOTOS && fromIndex != FromIndex.FROM_OTHER_10) {
                albumView.setVisibility(View.GONE);
                if (currentAlbumInfo instanceof DragUserAlbumInfo) {
                    albumView.bindAlbum((DragUserAlbumInfo) currentAlbumInfo, index);
                }
                // For introduce, the praise views are hidden. Display mode is "1" when a light tag
                // exists and the viewer is not the owner, otherwise "0". The boom-light URL is the
                // tag followed by "&userid=" and the owner id.
                if (fromIndex == FromIndex.FROM_INTRODUCE) {
                    albumView.hidePraiseViews();
                    if (StringUtils2.isNotEmpty(lightTagText) && !ApplicationBase.getUserInfo().getUserid().equals(getCurrentUserId())) {
                        albumView.setDisplayMode("1");
                    } else {
                        albumView.setDisplayMode("0");
                    }
                    albumView.setBoomLight(lightTagText + "&userid=" + getCurrentUserId());
                } else if (fromIndex == FromIndex.FROM_MARRIAGE) {
                    albumView.hidePraiseViews();
                    if ("1".equals(showAccost)) {
                        albumView.setVisibility(View.VISIBLE);
                        if (StringUtils2.isNotEmpty(lightTagText) && !ApplicationBase.getUserInfo().getUserid().equals(getCurrentUserId())) {
                            albumView.setDisplayMode("1");
                        } else {
                            albumView.setDisplayMode("0");
                        }
                        albumView.setBoomLight(lightTagText + "&userid=" + getCurrentUserId());
                    } else {
                        albumView.setVisibility(View.GONE);
                    }
                } else if (fromIndex == FromIndex.FROM_ALBUM) {
                    if (StringUtils2.isNotEmpty(lightTagText) && !ApplicationBase.getUserInfo().getUserid().equals(getCurrentUserId())) {
                        if (CommonUtils.isAboveTenThousand(getCurrentUserId())) {
                            albumView.setDisplayMode("1");
                            albumView.setBoomLight(lightTagText + "&userid=" + getCurrentUserId());
                        } else {
                            albumView.setDisplayMode("3");
                        }
                    }
                }
            } else {
                albumView.setVisibility(View.GONE);
            }

        } else {
            albumView.setVisibility(View.GONE);
        }

    }

    private String extractMid(String message_mid) {
        // Takes the text after "?mid=" in a message URL. Any parsing exception is logged and
        // yields the initial empty result.
        String mid = "";
        try {
            if (!StringUtils2.isEmptyValue(message_mid)) {
                mid = message_mid.substring(message_mid.indexOf("?mid=") + 5, message_mid.indexOf(""));
                Logger2.log(simpleName, "IDS==" + mid + " imageUrl==" + message_mid);
            }
        } catch (Exception e) {
            Logger2.log(simpleName, "error==" + e.getLocalizedMessage());
        }
        return mid;
    }

    private void showRetractDialog(String msg) {
        // Cannot be dismissed by back or an outside tap. Its only button closes the photo screen,
        // and showing it also clears the "retract_first" preference.
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("");
        dialogs.setContentText(msg);
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.setCancelable(false);
        dialogs.setButtonText("", null, null);
        dialogs.setDialogListener(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialogs, Object obj1, Object obj2) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    PhotosActivity.this.finish();
                }
            }
        });
        dialogs.show();

        PrefsStore.commitBoolean("retract_first", false);
    }

    /**
     * 显示图片菜单
     */
    private void showImageMenu(final String imageUrl) {
        // Bottom-sheet ids are 0 forward, 1 save, 2 share, 3 report, 4 jump to chat, 5 set CP
        // cover and 6 delete. The handler below switches on these ids.
        CustomObdarioBottomDialog dialog = new CustomObdarioBottomDialog(this);
        List<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
        ListDialogBinder.ListDialogBean itemForward, itemSave, itemShare, itemJumpTo;

        if (isPreviewMode()) {
            itemForward = new ListDialogBinder.ListDialogBean(0, "");
        } else {
            itemForward = new ListDialogBinder.ListDialogBean(0, "");
        }

        itemSave = new ListDialogBinder.ListDialogBean(1, "");
        itemShare = new ListDialogBinder.ListDialogBean(2, "");
        itemJumpTo = new ListDialogBinder.ListDialogBean(4, "\u5b9a\u4f4d\u5230\u804a\u5929\u4f4d\u7f6e");

        // The jump-to-chat item is added first so it heads the list when the viewer came from chat
        // history.
        if (chatHistoryLook) {
            items.add(itemJumpTo);
        }
        // Marriage offers only save. In chat, forward and save appear only when the long-pressed
        // URL matches an entry whose message_state is not 4, or when no entry list exists at all.
        // Other entry points always get both.
        if (FromIndex.FROM_MARRIAGE == fromIndex) {
            items.add(itemSave);
        } else if (FromIndex.FROM_CHAT == fromIndex || fromIndex == FromIndex.FROM_ROOM_CHAT) {
            if (ObjectUtils.isNotEmpty(userPhotos) && ObjectUtils.isNotEmpty(userPhotos.getAlbumInfos())) {
                for (DragUserAlbumInfo info : userPhotos.getAlbumInfos()) {
                    if (StringUtils2.isNotEmpty(imageUrl)) {
                        if (imageUrl.equals(info.m_imageNetWorkUrl) && 4 != info.message_state) {
                            items.add(itemForward);
                            items.add(itemSave);
                            break;
                        }
                    }
                }
            } else {
                items.add(itemForward);
                items.add(itemSave);
            }
        } else {
            items.add(itemForward);
            items.add(itemSave);
        }

        // Share is always added here. The check below removes it again for the CP cover and
        // FROM_OTHER_10 entries.
        items.add(itemShare);

        String userId = getCurrentUserId();
        // Report is added only when the logged-in user is not the owner, and never for
        // FROM_OTHER_10.
        if (!UserSession.getInstance().getUserId().equals(userId) && FromIndex.FROM_OTHER_10 != fromIndex) {
            ListDialogBinder.ListDialogBean itemReport = new ListDialogBinder.ListDialogBean(3, "");
            items.add(itemReport);
        }

        if (FromIndex.FROM_CP_COVER == fromIndex || FromIndex.FROM_OTHER_10 == fromIndex) {
            items.remove(itemShare);//cp封面上隐藏分享
        }

        //cp空间相簿索引
        if (FromIndex.FROM_CP_PHOTOS == fromIndex) {
            CpAlbumPhotosInfo photosInfo = getCurrentCpPhoto();
            if (photosInfo == null) {
                return;
            }
            items.clear();

            ListDialogBinder.ListDialogBean cropCover = new ListDialogBinder.ListDialogBean(5, "\u8bbe\u7f6e\u4e3aCP\u7a7a\u95f4\u5c01\u9762");
            ListDialogBinder.ListDialogBean remove = new ListDialogBinder.ListDialogBean(6, "");
            ListDialogBinder.ListDialogBean report = new ListDialogBinder.ListDialogBean(3, "");

            if ("1".equals(photosInfo.getType())) {
                items.add(itemForward);
                items.add(itemSave);
                if (!UserSession.getInstance().getUserId().equals(userId)) {
                    items.add(report);
                }
            } else {
                items.add(cropCover);
                items.add(itemForward);
                items.add(itemSave);
                if (!UserSession.getInstance().getUserId().equals(userId)) {
                    items.add(report);
                }
                items.add(remove);
            }
        }

        dialog.setItems(items);

        dialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                switch (item.getMenuId()) {
                    case 0:
                        // In chat the message's message_mid is forwarded when present, otherwise
                        // the image URL. Other entry points always forward the URL.
                        if (null != userPhotos.getAlbumInfos()) {
                            DragUserAlbumInfo userAlbumInfo = userPhotos.getAlbumInfos().get(currentIndex);
                            if (userAlbumInfo != null) {
                                String forwardUrl = "";
                                if (FromIndex.FROM_CHAT == fromIndex || FromIndex.FROM_ROOM_CHAT == fromIndex) {
                                    forwardUrl = userAlbumInfo.message_mid;
                                }
                                forwardUrl = StringUtils2.isBlank(forwardUrl) ? userAlbumInfo.m_imageNetWorkUrl : forwardUrl;
                                MessageForwarder.shareTextMessage(PhotosActivity.this, forwardUrl);
                            }
                        }
                        break;
                    case 1:
                        // Same save path as the popup. Without permission it routes to the
                        // permission screen, otherwise it turns an existing local path into a file
                        // URI for chat and saves with a watermark.
                        if (!PermissionUtils.hasPermission(PhotosActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .navigation(PhotosActivity.this, 9911);
                        } else {
                            FileManager.getInstance().createMediaDirs();
                            if (!TextUtils.isEmpty(imageUrl)) {
                                String saveUrl = imageUrl;
                                if (fromIndex == 4) {
                                    if (!saveUrl.contains("file://") && !saveUrl.contains("http://") && !saveUrl.contains("https://") && saveUrl.startsWith("/")) {
                                        try {
                                            File file = new File(saveUrl);
                                            if (file.exists()) {
                                                Uri uri = Uri.fromFile(file);
                                                if (uri != null) {
                                                    String uriImageUrl = uri.toString();
                                                    if (StringUtils2.isNotEmpty(uriImageUrl)) {
                                                        saveUrl = uriImageUrl;
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                                ShareHelper shareHelper = new ShareHelper();
                                shareHelper.setActivity(PhotosActivity.this);
                                shareHelper.setShareDesc(ApplicationBase.getUserInfo().getUserid());
                                shareHelper.setSourceTag("save_image");
                                shareHelper.setImageUrl(saveUrl);
                                shareHelper.startWatermark(ApplicationBase.getUserInfo().getUserid(), "");
                            }
                        }
                        break;
                    case 2:
                        if (fromIndex == FromIndex.FROM_MARRIAGE) {
                            albumView.bindAlbumWithUser(userPhotos.getAlbumInfos().get(currentIndex), currentIndex, userInfo);
                        } else {
                            albumView.shareClick(userPhotos.getAlbumInfos().get(currentIndex), currentIndex);
                        }
                        break;
                    case 3:
                        // Analytics event 23 is counted on every report pick, while the report
                        // itself opens only for status "1" photos.
                        AnalyticsHelper.trackEventById(23);
                        if (userPhotos.getAlbumInfos().get(currentIndex).status.equals("1")) {
                            reportImage(PhotosActivity.this, userPhotos.getAlbumInfos().get(currentIndex).m_id, userPhotos.getAlbumInfos().get(currentIndex).m_imageNetWorkUrl);
                        }
                        break;
                    case 4://定位到聊天位置
                        // Reopens the chat with searchUid and highlights the message chatSearchId.
                        SearchHighlightManager.getInstance().openChatFromSearch(PhotosActivity.this, searchUid, "", chatSearchId, 3);
                        break;
                    case 5:// 用来裁剪作为cp封面
                        cropCover();
                        break;
                    case 6:// 用来删除
                        showDeleteConfirm();
                        break;
                    default:
                        break;
                }
            }
        });

        dialog.show();

    }

    public void praise(long m_id) {
        // The album id and the current page's entry are packed into a TaskMessage, and
        // praiseCallback unpacks them in that order. The count sent is based on the current entry,
        // not on the entry m_id refers to.
        if (null == currentAlbumInfo) {
            return;
        }
        TaskRunner task = new TaskRunner();
        task.recycle(new TaskMessage(m_id, currentAlbumInfo));
        task.setListeners(praiseCallback, praiseCallback);
        task.startWorker();
    }

    @Override
    public void onStart2(int key, Map<String, Object> obj) {
    }

    @Override
    public void onSuccess3(int key, Map<String, Object> obj) {
        if (key == CODE_LEFT) {
        } else if (key == ACCOST_INFO_CODE) {
            Object object = obj.get("accostInfo");
            if (object instanceof AccostInfo) {
                accostInfo = (AccostInfo) object;
            }
        }
    }

    @Override
    public void onProgress(int key, Map<String, Object> obj) {
    }

    @Override
    public void onError3(int key, Map<String, Object> obj) {
    }

    public void showMessage(String msg) {
        // Opens the charge dialog. messageHandler case 6 reaches it when an unlock returns error
        // 619.
        CommonUtils.showChargeDialog(this, "");
    }

    /**
     * Set in onCreate from preferences. When true, tapping the like area of a photo already liked
     * calls cancelPraise instead of praise.
     */
    private boolean cancelPraiseEnabled;//是否允许取消点赞

    public void cancelPraise(long albumId) {
        // Sends the unlike for the given album id with the owner's userid. On success the server's
        // text is toasted and its action id goes to messageHandler as what 8, where the counts and
        // hearts are rolled back. On failure the error message is toasted.
        if (null == currentAlbumInfo) {
            return;
        }
        new CancelPraiseTask(String.valueOf(albumId), currentAlbumInfo.userid, new AsyncTaskCallback<CancelPraiseResult>() {
            @Override
            public void doAfterAscTaskSuccess(CancelPraiseResult resultData) {
                if (null != resultData) {
                    com.rensavio.android.sdk.status.ToastUtil.show(resultData.getContent());
                    Message msg = new Message();
                    msg.what = 8;
                    msg.obj = resultData.getActionId();
                    messageHandler.sendMessage(msg);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (error != null) {
                    com.rensavio.android.sdk.status.ToastUtil.show(error.getErrorMessage());
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).start();
    }

    public String getSceneType(UserAlbumInfo info) {
        // Gives TYPE_ALBUM for an entry with m_type 0, and an empty scene for other types, for
        // example m_type 1. With no entry it gives TYPE_ALBUM unless the screen was opened for an
        // avatar.
        String sceneType = "";
        if (null != info) {
            if (info.m_type == 0) {
                sceneType = TYPE_ALBUM;
            }
        } else {
            if (FromIndex.FROM_AVATAR != fromIndex) {//非头像都是相簿
                sceneType = TYPE_ALBUM;
            }
        }
        return sceneType;
    }

    public void sendGift(AccostInfo accostInfo1) {
        // The coin balance comes from the "goldcoin" preference, defaulting to "0". For example,
        // 50 coins against a price of 66 opens the charge dialog and sends nothing. Otherwise the
        // gift service is started, and the accost goes out only when the owner is someone else.
        giftId = accostInfo1.getGift_info().getId();
        msgId = accostInfo1.getMsg_info().getId();
        boolean bal_enough = StringUtils2.parseInt(PrefsStore.getString("goldcoin", "0")
        ) >= StringUtils2.parseInt(accostInfo1.getGift_info().getPrice()) * 1;
        if (!bal_enough) {
            CommonUtils.showChargeDialog(this, "");
            return;
        }
        sendGiftMessage(accostInfo1.getMsg_info().getContent(), accostInfo1.getGift_info());//发送礼物
        if (!ApplicationBase.getUserInfo().getUserid().equals(currentAlbumInfo.userid)) {
            CommonUtils.sendAccost(currentAlbumInfo.userid, giftId, msgId, getSceneType(currentAlbumInfo));
        }
    }

    /**
     * 头像剪切处理
     */
    public void startCrop(Uri uri) {
        // Square 1:1 crop at quality 85, sized imageMaxSize on both axes and written to
        // cropOutputPath rather than returned as data. The result comes back under CODE_THREE. A
        // missing crop activity is only logged.
        int imageMaxSize = ApplicationBase.getImageMaxSize();
        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 85);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", imageMaxSize);
            intent.putExtra("outputY", imageMaxSize);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("output", Uri.fromFile(new File(cropOutputPath)));
            startActivityForResult(intent, CODE_THREE);
        } catch (ActivityNotFoundException e) {
            AppLogs.logException(e);
        }
    }

    /**
     * 播放点赞动画
     *
     * @param startX 开始x坐标
     * @param startY 开始y坐标
     */
    public void showHeartAnimation(final int startX, final int startY) {
        // A 50dp heart is placed so its bottom centre sits at the touch point. At density 3 it is
        // 150 px, so a tap at (540, 800) gives left 465 and top 650. The tilt comes from
        // randomInRange(-36, 36) and is held by a 10 ms rotation with fillAfter.
        final ImageView heart = new ImageView(this);
        heart.setImageResource(R.drawable.heart_icon);

        int mHeartWidth = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 50);
        int mHeartHeight = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 50);

        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mHeartWidth, mHeartHeight);

        lp.leftMargin = startX - mHeartWidth / 2;
        lp.topMargin = startY - mHeartHeight;

        final int rotation = Multipic_LookBigImage.randomInRange(-36, 36);
        final AnimationSet set = new AnimationSet(true);

        RotateAnimation rotateAnimation = new RotateAnimation(rotation, rotation, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        rotateAnimation.setDuration(10);
        rotateAnimation.setFillAfter(true);
        set.addAnimation(rotateAnimation);

        // Phase one shrinks the heart from 2.3x to 1.7x over 300 ms, pivoting on its bottom centre
        // so it seems to land on the touch point.
        ScaleAnimation scaleAnimation = new ScaleAnimation(2.3f, 1.7f, 2.3f, 1.7f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        set.addAnimation(scaleAnimation);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                heart.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Phase two starts 300 ms later. Over 400 ms it fades out, grows back to 2.3x and
                // rises two heart heights, keeping the same tilt.
                AnimationSet endSet = new AnimationSet(true);
                endSet.setStartOffset(300);
                AlphaAnimation aa = new AlphaAnimation(1f, 0f);
                aa.setDuration(400);

                ScaleAnimation scaleAnimation = new ScaleAnimation(1.7f, 2.3f, 1.7f, 2.3f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
                scaleAnimation.setDuration(400);

                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -2.0f);
                translateAnimation.setDuration(400);

                RotateAnimation rotateAnimation = new RotateAnimation(rotation, rotation, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
                rotateAnimation.setDuration(10);
                rotateAnimation.setFillAfter(true);

                endSet.addAnimation(rotateAnimation);
                endSet.addAnimation(aa);
                endSet.addAnimation(scaleAnimation);
                endSet.addAnimation(translateAnimation);
                endSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Removal is posted to the container so the view is detached after this
                        // animation callback returns, not while it is still running.
                        heart.setVisibility(View.GONE);
                        rootContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                rootContainer.removeView(heart);
                            }
                        });
                    }
                });
                heart.startAnimation(endSet);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rootContainer.addView(heart, lp);
        heart.startAnimation(set);
    }

    public void reportImage(Context context, long imageId, String imageUrl) {
        // The report scene depends on the entry point: avatar, album (the default, which also
        // covers codes 5 and 10), roomchat or chat with a message id taken from the URL,
        // introduce_detail, marriage_detail, or cp_cover for both CP codes. The owner id and
        // roomId go with it.
        String scene = TYPE_ALBUM;
        String mid = "";
        if (FromIndex.FROM_AVATAR == fromIndex) {
            scene = TYPE_AVATAR;
        } else if (FromIndex.FROM_ALBUM != fromIndex) {
            if (FromIndex.FROM_ROOM_CHAT == fromIndex) {
                mid = extractMid(imageUrl);
                scene = "roomchat";
            } else if (FromIndex.FROM_CHAT == fromIndex) {
                mid = extractMid(imageUrl);
                scene = "chat";
            } else if (FromIndex.FROM_INTRODUCE == fromIndex) {
                scene = "introduce_detail";
            } else if (FromIndex.FROM_MARRIAGE == fromIndex) {
                scene = "marriage_detail";
            } else if (FromIndex.FROM_CP_COVER == fromIndex || FromIndex.FROM_CP_PHOTOS == fromIndex) {
                scene = "cp_cover";
            }
        }
        String userId = getCurrentUserId();
        ReportParamsBean bean = new ReportParamsBean(this);
        bean.setReportScene(scene);
        bean.setUserid(userId);
        bean.setImageId(imageId);
        bean.setImageUrl(imageUrl);
        bean.setMid(mid);
        bean.setRoomId(roomId);
        CommonUtils.openReport(bean);
    }

    private void setZanCount(long praiseCount, long myPraiseCount) {
        // Writes the total as "n)", for example 7 becomes "7)".
        TextView zanText = this.zanText;
        if (zanText != null) {
            zanText.setText("" + praiseCount + ")");
        }
    }

    /**
     * Background task that sends praisePhotoByType with the id, parsed as a long, and two string
     * arguments. It returns the "share" field only when the HTTP status is 200 and errno is 0.
     * Otherwise the result stays empty, and JSON errors are swallowed.
     */
    private class ShareUrlTask extends CallbackAsyncTask3<String, Void, String> {

        private String shareUrl = "";

        @Override
        protected String fetchShareUrl(String... strings) {

            HttpClient.ApiResponse response = ApiRequests.praisePhotoByType(
                Long.parseLong(strings[0]), strings[1], strings[2]);
            if (response.success && response.statusCode == 200) {
                try {
                    JSONObject json = new JSONObject(response.body);
                    if (((Integer) json.get("errno")).intValue() == 0) {

                        shareUrl = (String) json.get("share");

                    }
                } catch (JSONException ex) {
                }
            }

            return shareUrl;
        }
    }

    /**
     * 照片适配器（预览用）
     *
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        /**
         * The list handed over by removeAddedGiftViews. Page count and per-page data are read from
         * it.
         */
        private ArrayList<DragUserAlbumInfo> photos;
        private LayoutInflater inflater;

        PhotoPagerAdapter(ArrayList<DragUserAlbumInfo> photos2) {
            photos = photos2;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            // Builds one page: it wires the like area, sets the heart and count, picks a loading
            // path by ownership and unlock status, makes a tap close the screen and a long press
            // open the menu, then adds the page to the pager.
            final DragUserAlbumInfo albumInfo = photos.get(position);

            View imageLayout = inflater.inflate(R.layout.pro_imageshow, view, false);

            final PhotoView image = (PhotoView) imageLayout.findViewById(R.id.image);
            final PhotoView smallImage = (PhotoView) imageLayout.findViewById(R.id.image_small);
            final RelativeLayout layoutPictureLock = (RelativeLayout) imageLayout.findViewById(R.id.layout_picture_lock);
            final Button buttonLockPicture = (Button) imageLayout.findViewById(R.id.btn_lock_picture);
            final ImageView imageloading = (ImageView) imageLayout.findViewById(R.id.loading);
            LinearLayout praiseContentLayout = (LinearLayout) imageLayout.findViewById(R.id.praise_content_layout);
            // The entry is stored as a tag so the click handler reads its current like state at
            // tap time. A liked photo is unliked only when cancelPraiseEnabled is set, and any
            // other tap sends a like.
            praiseContentLayout.setTag(albumInfo);
            praiseContentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof DragUserAlbumInfo) {
                        DragUserAlbumInfo item = (DragUserAlbumInfo) v.getTag();
                        if (cancelPraiseEnabled && "1".equals(item.is_praise)) {
                            cancelPraise(item.m_id);
                        } else {
                            praise(item.m_id);
                        }
                    }
                }
            });
            ImageView praiseIv = (ImageView) imageLayout.findViewById(R.id.praise_iv);
            // The owner sees a filled heart whenever the photo has likes, while others see their
            // own like state. The heart is tagged with m_id so messageHandler can find it after a
            // like or unlike.
            if (CommonUtils.isCurrentUser(albumInfo.userid)) {
                if (albumInfo.m_praiseCount > 0) {
                    praiseIv.setImageResource(R.drawable.data_photo_like_h);
                } else {
                    praiseIv.setImageResource(R.drawable.data_photo_like_n);
                }
            } else {
                if ("1".equals(albumInfo.is_praise)) {
                    praiseIv.setImageResource(R.drawable.data_photo_like_h);
                } else {
                    praiseIv.setImageResource(R.drawable.data_photo_like_n);
                }
            }
            praiseIv.setTag(albumInfo.m_id);
            TextView praiseNumTv = (TextView) imageLayout.findViewById(R.id.praise_num_tv);
            // The count is blank at zero or below. The album owner sees "n)" and others see the
            // bare number: for example 3 shows as "3)" or "3".
            if (CommonUtils.isCurrentUser(getCurrentUserId())) {
                if (albumInfo.m_praiseCount <= 0) {
                    praiseNumTv.setText("");
                } else {
                    praiseNumTv.setText("" + albumInfo.m_praiseCount + ")");
                }
            } else {
                if (albumInfo.m_praiseCount <= 0) {
                    praiseNumTv.setText("");
                } else {
                    praiseNumTv.setText(String.valueOf(albumInfo.m_praiseCount));
                }
            }

            imageloading.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            ImageLoader imageLoader = ImageLoader.getInstance();
            // Chat pages allow double-tap zoom with rebound. All other entry points get double-tap
            // zoom without rebound.
            if (fromIndex == FromIndex.FROM_ROOM_CHAT || fromIndex == FromIndex.FROM_CHAT) {
                image.setmOpenDoubleClickZoom(true);
                image.setmOpenRebound(true);
            } else {
                image.setmOpenDoubleClickZoom(true);
                image.setmOpenRebound(false);
            }
            // The praise strip shows only in album mode, with its height set to the screen width
            // so it forms a square.
            FrameLayout praiseLayout = (FrameLayout) imageLayout.findViewById(R.id.praise_layout);
            praiseLayout.setVisibility(View.GONE);
            if (fromIndex == FromIndex.FROM_ALBUM) {
                ViewGroup.LayoutParams lp = praiseLayout.getLayoutParams();
                lp.height = CommonUtils.getRealScreenWidth();
                praiseLayout.setLayoutParams(lp);
                praiseLayout.setVisibility(View.VISIBLE);
            }
            if (!StringUtils2.nullToEmpty(albumInfo.userid).equals(ApplicationBase.getUserLoginInfo().getUserid())) {//他人相冊
                // Another user's locked photo: only the thumbnail is loaded, never the full image.
                // Statuses "3", "4" and "5" are blurred with radius 30 and others are shown as
                // loaded. The lock layout stays hidden and the lock button's text shows the price.
                if (!"1".equals(albumInfo.status)) {
                    buttonLockPicture.setText("" + albumInfo.price + "");
                    layoutPictureLock.setVisibility(View.GONE);

                    // The full-size URL is stored on the image so the long-press listener can open
                    // the menu for it.
                    image.setTag(albumInfo.m_imageNetWorkUrl);
                    imageLoader.loadImage(albumInfo.m_icoNetWorkUrl, imageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {
                            imageloading.setVisibility(View.GONE);
                            imageloading.clearAnimation();
                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                            imageloading.setVisibility(View.GONE);
                            imageloading.clearAnimation();
                            try {
                                if (albumInfo.status.equals("1")) {
                                    image.setImageBitmap(bitmap);
                                } else if (albumInfo.status.equals("3") ||
                                    albumInfo.status.equals("4") ||
                                    albumInfo.status.equals("5")) {
                                    Bitmap bit = ImageUtils.blurBitmap(PhotosActivity.this, bitmap, 30);
                                    image.setImageBitmap(bit);
                                } else {
                                    image.setImageBitmap(bitmap);
                                }

                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                            imageloading.setVisibility(View.GONE);
                            imageloading.clearAnimation();
                        }

                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {
                            imageloading.setVisibility(View.VISIBLE);
                            Animation anim = AnimationUtils.loadAnimation(PhotosActivity.this, R.anim.wait_animation);
                            imageloading.startAnimation(anim);
                        }
                    });

                } else {

                    // Another user's unlocked photo loads in two steps: the thumbnail first, then
                    // the full image, which is scaled down before display. In marriage mode a
                    // small preview shows meanwhile and hides 300 ms after the full image succeeds
                    // or fails.
                    imageloading.setVisibility(View.VISIBLE);
                    if (fromIndex == FromIndex.FROM_MARRIAGE) {
                        smallImage.setVisibility(View.VISIBLE);
                        ImageLoadHelper.getInstance().displayWithPlaceholder(PhotosActivity.this, albumInfo.thumb, smallImage, -1);
                    }

                    imageloading.startAnimation(AnimationUtils.loadAnimation(PhotosActivity.this, R.anim.wait_animation));

                    image.setTag(albumInfo.m_imageNetWorkUrl);
                    ImageLoader.getInstance().displayImage(albumInfo.m_icoNetWorkUrl, image, imageOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            ImageLoadHelper.getInstance().downloadBitmap(albumInfo.m_imageNetWorkUrl, new ImageDownloadListener<Bitmap>() {
                                @Override
                                public void onLoadingFailed(String imageUri, View view) {
                                    imageloading.setVisibility(View.GONE);
                                    imageloading.clearAnimation();
                                    if (fromIndex == FromIndex.FROM_MARRIAGE) {
                                        smallImage.postDelayed(() -> smallImage.setVisibility(View.GONE), 300);
                                    }
                                    // When the full-size URL is empty, the owner id and thumbnail
                                    // URL are reported to the crash service to help find the bad
                                    // entry.
                                    if (StringUtils2.isNullOrEmpty(albumInfo.m_imageNetWorkUrl)) {
                                        BuglyHelper.reportHint("", "" + albumInfo.userid + "\uff0c\u5728\u56fe\u7247\u5730\u5740\u4e3a\u7a7a\uff0c\u5c0f\u56fe\u5730\u5740,m_icoNetWorkUrl:" + albumInfo.m_icoNetWorkUrl);
                                    }
                                }

                                @Override
                                public void onDownloadComplete(String imageUri, @NonNull Bitmap result, View view) {
                                    imageloading.setVisibility(View.GONE);
                                    imageloading.clearAnimation();
                                    try {
                                        Bitmap newBit = CommonUtils.scaleBitmapDown(result);
                                        image.setImageBitmap(newBit);
                                    } catch (Exception e) {
                                    }
                                    if (fromIndex == FromIndex.FROM_MARRIAGE) {
                                        smallImage.postDelayed(() -> smallImage.setVisibility(View.GONE), 300);
                                    }
                                }
                            });
                        }
                    });
                    layoutPictureLock.setVisibility(View.GONE);

                }
                // The lock button starts the unlock request for this page, and statusCallback and
                // messageHandler finish it.
                buttonLockPicture.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        checkPraiseStatus(albumInfo.m_id, position);
                    }
                });

            } else {
                // The viewer's own photo. The accost view and lock are hidden, and the first
                // "file:/" is cut from the thumbnail URLs before loading. This changes the entry
                // itself, so later rebinds see the trimmed value.
                albumView.setVisibility(View.GONE);
                layoutPictureLock.setVisibility(View.GONE);
                image.setTag(albumInfo.m_imageNetWorkUrl);

                if (StringUtils2.isNotEmpty(albumInfo.m_icoNetWorkUrl) && albumInfo.m_icoNetWorkUrl.startsWith("file:/")) {
                    albumInfo.m_icoNetWorkUrl = albumInfo.m_icoNetWorkUrl.replaceFirst("file:/", "");
                }
                if (fromIndex == FromIndex.FROM_MARRIAGE) {
                    smallImage.setVisibility(View.VISIBLE);
                    if (StringUtils2.isNotEmpty(albumInfo.thumb) && albumInfo.thumb.startsWith("file:/")) {
                        albumInfo.thumb = albumInfo.thumb.replaceFirst("file:/", "");
                    }
                    ImageLoadHelper.getInstance().displayWithPlaceholder(PhotosActivity.this, albumInfo.thumb, smallImage, -1);
                }
                // Loads the thumbnail with placeholder 0, and only once that succeeds downloads
                // the full image. The full image replaces the thumbnail after being scaled down.
                ImageLoadHelper.getInstance().loadUrlWithPlaceholderAndListener(image.getContext(), albumInfo.m_icoNetWorkUrl, image, 0,
                    new DisplayListener() {
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            imageloading.setVisibility(View.GONE);
                            imageloading.clearAnimation();
                            if (fromIndex == FromIndex.FROM_MARRIAGE) {
                                smallImage.postDelayed(() -> smallImage.setVisibility(View.GONE), 300);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            ImageLoadHelper.getInstance().downloadBitmap(albumInfo.m_imageNetWorkUrl, new ImageDownloadListener<Bitmap>() {
                                @Override
                                public void onLoadingFailed(String imageUri, View view) {
                                    imageloading.setVisibility(View.GONE);
                                    imageloading.clearAnimation();
                                    if (fromIndex == FromIndex.FROM_MARRIAGE) {
                                        smallImage.postDelayed(() -> smallImage.setVisibility(View.GONE), 300);
                                    }
                                }

                                @Override
                                public void onDownloadComplete(String imageUri, @NonNull Bitmap result, View view) {
                                    imageloading.setVisibility(View.GONE);
                                    imageloading.clearAnimation();
                                    try {
                                        Bitmap newBit = CommonUtils.scaleBitmapDown(result);
                                        image.setImageBitmap(newBit);
                                    } catch (Exception e) {
                                    }
                                    if (fromIndex == FromIndex.FROM_MARRIAGE) {
                                        smallImage.postDelayed(() -> smallImage.setVisibility(View.GONE), 300);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view) {
                            if (fromIndex == FromIndex.FROM_MARRIAGE) {
                                smallImage.postDelayed(() -> smallImage.setVisibility(View.GONE), 300);
                            }
                            imageloading.setVisibility(View.GONE);
                            imageloading.clearAnimation();
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            imageloading.setVisibility(View.VISIBLE);
                            Animation anim = AnimationUtils.loadAnimation(PhotosActivity.this, R.anim.wait_animation);
                            imageloading.startAnimation(anim);
                        }
                    });
            }
            // A single tap on either the full or the small image closes the screen.
            image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            smallImage.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            // In avatar or album mode only the owner gets the long-press menu. Every other entry
            // point gives it to everyone.
            if (fromIndex == FromIndex.FROM_AVATAR || fromIndex == FromIndex.FROM_ALBUM) {
                if (CommonUtils.isCurrentUser(getCurrentUserId())) {
                    image.setOnLongClickListener(longClickListener);
                }
            } else {
                image.setOnLongClickListener(longClickListener);
            }

            // Adding at index 0 keeps the page in the container so the handlers can find it by
            // walking the pager's children.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // ViewPager matches a page to its key by identity, since instantiateItem returns the
            // view itself as the key.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        /**
         * Opens the image menu for the full-size URL stored in the image tag. Returning false
         * leaves the event unconsumed.
         */
        private OnLongClickListener longClickListener = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                if (arg0.getId() == R.id.image) {
                    final String url = (String) arg0.getTag();
                    showImageMenu(url);
                }
                return false;
            }
        };

        @Override
        public int getItemPosition(Object object) {

            // Returning POSITION_NONE tells ViewPager to rebuild every page whenever the data set
            // changes.
            return POSITION_NONE;
        }
    }

    public void checkPraiseStatus(long imageId, Integer position) {
        // Starts the unlock request with the owner's userid, the image id and the page index, the
        // order statusCallback reads them in. Nothing happens without a current entry.
        if (null == currentAlbumInfo) {
            return;
        }
        TaskRunner task = new TaskRunner();
        task.setDefaultListener(statusCallback);
        task.recycle(new TaskMessage(currentAlbumInfo.userid, imageId, position));
        task.startWorker();
    }

    public void sendGiftMessage(String strs, Gift giftBasic) {
        AppLogs.logWarningWithTag("", "" + System.currentTimeMillis());
        // Hands the gift to SendGiftIntentService, addressed to the current page's owner with blog
        // id 0, the accost text and a count of "1".
        startService(new Intent(this, SendGiftIntentService.class).putExtra("gift", giftBasic)
            .putExtra("userId", currentAlbumInfo.userid)
            .putExtra("mBlog_id", 0)
            .putExtra("accostText", strs)
            .putExtra("gift_number", "1")
        );
    }

    // 删除cp封面/相簿
    private void deleteCpPhoto(final CpAlbumPhotosInfo photosInfo) {
        // Deletes the CP photo by its CP id and photo id. On success it posts cp_EVENT_CODE_017 so
        // CP screens reload, then closes this screen if it is still alive. On failure the server's
        // message is toasted.
        new CpSubmitTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("cp_EVENT_CODE_017"));
                if (!isFinishing() && !isDestroyed()) {
                    finish();
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                com.rensavio.android.sdk.status.ToastUtil.show(error.getErrorMessage());
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, photosInfo.getCp_id(), photosInfo.getId()).start();
    }

	/** 显示加载框 */
	private void showLoading() {
		// Opened before the cover upload in onActivityResult. Each outcome there, whether upload
		// failure, task success or task error, calls dismissLoading.
		showLoadingDialog(0);
	}

	/** 关闭加载框 */
	private void dismissLoading() {
		showLoadingDialog(1);
	}
}
