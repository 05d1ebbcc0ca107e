/*
 * Implements the module service interface as one ARouter-registered facade, through which other
 * modules reach app-level features without depending on them directly: SIP and video calls, IM,
 * analytics, sound, media, web views, dialogs, logging and the story, match and dynamic network
 * tasks. Most network methods build an async task with an AsyncTaskCallback that passes success
 * and error straight to the caller's DataCallback. Some callbacks also show toasts, post events or
 * change session state. State is not kept here; it is read from and written to shared singletons
 * and statics such as ApplicationBase, SipManager, UserSession, PrefsStore and the call-activity
 * flags.
 */
package app.zentedex;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.data.db.cache.AppLogDao;
import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.LogData;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ExpressData;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.service.callback.DataCallback;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.express.ExpressView;
import com.rensavio.obdario.history.api.data.LoveHistoryCommentListResult;
import com.rensavio.obdario.history.api.data.LoveHistoryDetailResult;
import com.rensavio.obdario.history.api.data.LoveHistoryInitResult;
import com.rensavio.obdario.history.api.data.LoveHistoryResult;
import com.rensavio.obdario.history.api.data.LoveHistorySelectBean;
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult;
import com.rensavio.obdario.history.ui.LoveHistoryDetailActivity;
import com.rensavio.obdario.module.match.bean.MatchRuleBean;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.api.request.NetworkUtils;
import com.obdario.api.sync.SyncHelper;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.fragment.ExpressPanelExtFragment;
import com.obdario.chat.asynctask.TalkTimeTask;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.common.CallTipsResources;
import com.obdario.common.CommonManager;
import com.obdario.common.asynctask.AppLogUploadTask;
import com.obdario.common.asynctask.ErrorReportTask;
import com.obdario.common.asynctask.UploadFileAsyncTask;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.AppLogResult;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.manager.AnalyticsTracker;
import com.obdario.common.manager.AuthStateManager;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.AppStatusUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.ExpressUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.LikeAnimHelper;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.util.VoipConfigLoader;
import com.obdario.common.view.express.ExpressCommonView;
import com.obdario.common.view.express.ExpressParser;
import com.obdario.common.view.shanmeng.ShanmengView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.FileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.CompressOptions;
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.utils.PicSizeUtils;
import com.obdario.dynamic.view.LikeAnimationView;
import com.obdario.family.asynctask.JoinFamilyTask;
import com.obdario.live.constants.QiNiuAVChatManager;
import com.obdario.match.task.BaseBeanTask;
import com.obdario.match.task.DataBeanTask;
import com.obdario.match.task.MatchRuleTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.nearby.asynctask.UserProfileTask;
import com.obdario.dynamic.task.StsInfoTask;
import com.obdario.user.model.UserInfo;
import com.obdario.view.ScreenUtil;
import com.obdario.view.asynctask.RealTimeTask;
import com.obdario.view.model.bean.RealTimeBean;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.MessageInfo;
import com.obdario.web.NestedRensaVioWebView;
import com.obdario.web.WebRequest;
import com.obdario.web.WebViewClient2;
import com.dorrerel.contants.Constants;
import com.dorrerel.tools.Base64;
import com.calmevik.sip.SipManager;
import com.zq.ms.R;

import dynamic.publish.LoveHistoryCommentListTask;
import dynamic.publish.LoveHistoryDetailTask;
import dynamic.publish.LoveHistoryInitTask;
import dynamic.publish.LoveHistoryPageTask;
import dynamic.publish.LoveHistorySelectTask;
import dynamic.publish.LoveHistoryStoryDetailTask;
import dynamic.publish.LoveHistoryTask;
import dynamic.publish.SimpleActionTask;
import dynamic.publish.StoryCommentDeleteTask;
import dynamic.publish.StoryPublishTask;
import dynamic.publish.StoryPublishWithUrlTask;
import dynamic.publish.UrlAwareVideoPublishTask;
import dynamic.publish.VideoPublishTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @功能：模块服务接口实现
 */
@Route(path = "/app/ObdarioModuleServiceImple")
public class ObdarioModuleServiceImpl implements IObdarioModuleSeivice {
    /**
     * Log tag, used only by notifyCallState when it logs the incoming state value.
     */
    public static final String TAG = "ObdarioModuleServiceImple";

    /**
     * Empty body, as is init below, so calling it has no effect; SIP and IM setup happen only
     * through initSip and initYunxin.
     */
    @Override
    public void initModule(Context context) {

    }

    /**
     * True restarts SIP only when the helper reports no registered user: the engine is
     * uninitialised and then initialised again with that helper. An already registered user is
     * left as is. False always logs out first and tears the engine down only if the user is then
     * no longer registered.
     */
    @Override
    public void initSip(boolean initSip) {
        if (initSip) {
            // Calling unInit before initSip keeps a half-initialised engine from leftover state
            // out of the new setup.
            if (!Constants.getM_pjSipHelper().isUserRegistered()) {
                SipManager.getInstance().unInit();
                SipManager.getInstance().initSip(Constants.getM_pjSipHelper());
            }
        } else {
            SipManager.getInstance().logoutSip();
            // The check runs after logoutSip, so it sees the state the logout left behind.
            if (!Constants.getM_pjSipHelper().isUserRegistered()) {
                SipManager.getInstance().unInit();
            }
        }
    }

    /** Registers the app's IM observers (messages, send states, user status) once NIM is up. */
    @Override
    public void initYunxin() {
        com.obdario.common.IMCommonManager.getInstance().registerObservers();
    }

    /** 视频通话进行中时相机被占用，并提示用户 */
    @Override
    public boolean checkCameraOccupied(String type) {
        // The type argument is ignored; only the static streaming flag of the RTC activity
        // decides. A true result, together with the toast, tells the caller to give up opening the
        // camera.
        if (RTCStreamingActivity.isRtcStreaming) {
            ToastUtil.show("正在视频通话中，无法使用相机");
            return true;
        }
        return false;
    }

    @Override
    public boolean checkSipState() {
        // The null check keeps the call from throwing before a SIP helper exists; a missing helper
        // and an unregistered user both give false.
        return Constants.getM_pjSipHelper() != null && Constants.getM_pjSipHelper().isUserRegistered();
    }

    @Override
    public void setSipLogin(boolean login) {
        if (login) {
            SipManager.getInstance().loginSip();
        } else {
            SipManager.getInstance().logoutSip();
        }
    }

    @Override
    public void onYouMengEvent(String event) {
        AnalyticsHelper.onEvent(event);
    }

    @Override
    public void onYouMengEvent(String event, Map<String, Object> map) {
        AnalyticsHelper.onEventWithParams(event, map);
    }

    @Override
    public void playVideo(String s, Object o, Object o1) {
        // Only this one route is handled, and every other path is ignored without notice. Both
        // objects are read through toString, so they must be non-null.
        if ("/app/PLVideoTextureViewActivity".equals(s)) {
            String video_url = o.toString();
            String video_thumb = o1.toString();

            // The player takes a list of BlogEntity, so the single URL is wrapped in a one-item
            // list whose one picture uses the thumbnail as both thumb and large image.
            ArrayList<BlogEntity> blogList = new ArrayList<>();
            BlogEntity blogEntity = new BlogEntity();
            blogEntity.setVideo_url(video_url);
            List<BlogImageEntity> picList = new ArrayList<>();
            BlogImageEntity imageEntity = new BlogImageEntity();
            imageEntity.setThumb(video_thumb);
            imageEntity.setLarge(video_thumb);
            picList.add(imageEntity);
            blogEntity.setPictures(picList);
            blogList.add(blogEntity);
            ARouter.getInstance().build(s)
                    .withInt("KEY_FROM_ACTIVITY", 1)
                    .withSerializable("blogList", blogList)
                    .navigation();
        }
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public String getGraphicsBundlePath() {
        // Reads the value stored under the "graphics" key; getModelBundlePath reads the "model"
        // key of the same store.
        return AuthStateManager.getInstance().get("graphics");
    }

    @Override
    public void requestData(String mUserid, DataCallback callback) {
        // Loads a user profile with the "story" argument and converts it into the shared
        // MsUserInfoBean. It copies userid, nickname, avatar, gender and is_angel. A null result
        // still reaches onSuccess as an empty bean. The callback is used without a null check, so
        // it must be non-null.
        new UserProfileTask(mUserid, "story", new AsyncTaskCallback<UserInfo>() {
            @Override
            public void doAfterAscTaskSuccess(UserInfo bean) {
                MsUserInfoBean msUserInfoBean = new MsUserInfoBean();
                if (bean != null) {
                    msUserInfoBean.setUserid(bean.getUserid());
                    msUserInfoBean.setNickname(bean.getNickname());
                    msUserInfoBean.setAvatar(bean.getAvatar());
                    msUserInfoBean.setGender(bean.getGender());
                    msUserInfoBean.setIs_angel(bean.getIs_angel());
                }
                callback.onSuccess(msUserInfoBean);
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                callback.onError(error);
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new String[0]);
    }

    @Override
    public void handleUrl(String url, Context context) {
        NavigationHelper.handleUrl(url, context);
    }

    @Override
    public void showExpress(Context context, ExpressData expressData) {
        ExpressUtils.showExpressMenu(context, expressData);
    }

    @Override
    public String getStsResponse() {
        String uid = "";
        // The response comes back directly instead of through a callback, so this runs on the
        // caller's thread.
        HttpClient.ApiResponse apiResponse = ApiRequests.getSts();
        // Both the success flag and HTTP code 200 are required. Anything else returns the empty
        // initial string, and callers have to treat that as no STS data.
        if (apiResponse.success && apiResponse.code == 200) {
            uid = apiResponse.body;
        }

        return uid;
    }

    @Override
    public boolean isFamilyNotDisturb() {
        String notDisturb = ApplicationBase.getUserSet().getLocalFamilyNotDisturb();
        // Only the exact string "1" means do-not-disturb is on. Because equals is called on the
        // literal, a null stored value gives false instead of throwing.
        return "1".equals(notDisturb);
    }

    @Override
    public void reportError(String errType, String errMsg) {
        // An error is reported only when both type and message are non-empty; otherwise the call
        // does nothing.
        if (StringUtil.isNotEmpty(errType) && StringUtil.isNotEmpty(errMsg)) {
            new ErrorReportTask(null, errType, errMsg).executeTask(new Void[0]);
        }
    }

    @Override
    public String decodeBase64(String s) {
        // Decodes with NO_WRAP flags; encodeBase64 below uses the same flag for the reverse
        // direction.
        return com.dorrerel.tools.Base64.decodeStr(s, com.dorrerel.tools.Base64.NO_WRAP);
    }

    @Override
    public void startMatch(DataCallback callback) {
        // startMatch, stopMatch and fetchMatchRule call the callback with no null check, so they
        // need a non-null DataCallback. The async-task methods further down check for null and
        // skip it.
        new DataBeanTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                callback.onError(error);
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new String[0]);
    }

    @Override
    public void fetchMatchRule(DataCallback callback) {
        new MatchRuleTask(new AsyncTaskCallback<MatchRuleBean>() {
            @Override
            public void doAfterAscTaskSuccess(MatchRuleBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                callback.onError(error);
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new String[0]);
    }

    @Override
    public void fetchStsInfo(DataCallback callback) {
        // Fetches OSS STS credentials asynchronously; getStsResponse, by contrast, returns the raw
        // body synchronously.
        new StsInfoTask(new AsyncTaskCallback<AliOssHelper.StsInfo>() {
            @Override
            public void doAfterAscTaskSuccess(AliOssHelper.StsInfo bean) {
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new String[0]);
    }

    @Override
    public void fetchLoveHistoryInit(DataCallback callback) {
        // Each love-history fetch below follows the same pattern: the typed result or the ApiError
        // goes to the callback unchanged, and a null callback just drops the outcome.
        new LoveHistoryInitTask(new AsyncTaskCallback<LoveHistoryInitResult>() {
            @Override
            public void doAfterAscTaskSuccess(LoveHistoryInitResult bean) {
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new String[0]);
    }

    @Override
    public void fetchData(String storyId, DataCallback callback) {
        // fetchData and fetchStoryPublishDetail both produce a LoveHistoryDetailResult but use
        // different tasks for the same storyId.
        new LoveHistoryDetailTask(storyId, new AsyncTaskCallback<LoveHistoryDetailResult>() {
            @Override
            public void doAfterAscTaskSuccess(LoveHistoryDetailResult bean) {
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new String[0]);
    }

    @Override
    public void fetchStoryPublishDetail(String storyId, DataCallback callback) {
        new LoveHistoryStoryDetailTask(storyId, new AsyncTaskCallback<LoveHistoryDetailResult>() {
            @Override
            public void doAfterAscTaskSuccess(LoveHistoryDetailResult bean) {
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new String[0]);
    }

    @Override
    public void notifyIncomingCall(String fromId, String roomId, String callType) {
        // Passes the caller's fromId, roomId and callType to SIP together with a fixed false and
        // empty strings for the remaining arguments.
        SipManager.getInstance().onIncomingCallNotifyState(false, fromId, "", roomId, "", callType);
    }

    @Override
    public void loadListPage(String storyId, int page, int pageSize, DataCallback callback) {
        // page and pageSize are passed through unchanged; this method does no paging arithmetic.
        new LoveHistoryCommentListTask(storyId, page, pageSize, new AsyncTaskCallback<LoveHistoryCommentListResult>() {
            @Override
            public void doAfterAscTaskSuccess(LoveHistoryCommentListResult bean) {
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new String[0]);
    }

    @Override
    public void loadListPageWithTag(String userId, int page, int pageSize, String keyword, DataCallback callback) {
        // The keyword goes to LoveHistoryPageTask as its fourth argument, after userId, page and
        // pageSize.
        new LoveHistoryPageTask(userId, page, pageSize, keyword, new AsyncTaskCallback<LoveHistoryResult>() {
            @Override
            public void doAfterAscTaskSuccess(LoveHistoryResult bean) {
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new String[0]);
    }

    @Override
    public void addStoryComment(String userId, String lastId, String filter, DataCallback callback) {
        // Runs LoveHistoryTask with userId, lastId and filter. On success it shows the result's
        // content as a short toast before calling the callback, so a null result would fail before
        // the callback runs.
        new LoveHistoryTask(userId, lastId, filter, new AsyncTaskCallback<LoveHistoryResult>() {
            @Override
            public void doAfterAscTaskSuccess(LoveHistoryResult bean) {
                ToastUtil.showShort(bean.content);
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new String[0]);
    }

    @Override
    public boolean joinQiNiuRoom(String userId, String roomId, String roomToken, DataCallback callback) {
        // Always returns true: the return value only means the join was handed to the manager, and
        // the real outcome arrives through the callback given to it.
        QiNiuAVChatManager.getInstance().joinRoom(userId, roomId, roomToken, callback);
        return true;
    }

    @Override
    public void playSoundResource(int res, boolean looping) {
        // The sound methods all use the global application context instead of taking one from the
        // caller.
        SoundPlayer.playResource(GlobalConfig.appContext, res, looping);
    }

    @Override
    public String getModelBundlePath() {
        return AuthStateManager.getInstance().get("model");
    }

    @Override
    public void playSoundUri(String uri, boolean looping, boolean speaker) {
        SoundPlayer.playUri(GlobalConfig.appContext, uri, looping, speaker);
    }

    @Override
    public void stopSound() {
        SoundPlayer.stopPlayback(GlobalConfig.appContext);
    }

    @Override
    public void stopMatch(DataCallback callback) {
        // Cancels matching through a BaseBeanTask; like startMatch, it needs a non-null callback.
        new BaseBeanTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                callback.onError(error);
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new String[0]);
    }

    @Override
    public void releaseQiNiuAVChat() {
        QiNiuAVChatManager.getInstance().release();
    }

    @Override
    public void clearCommonCache() {
        CommonManager.getInstance().clear();
    }

    @Override
    public void deleteStoryComment(String commentId, DataCallback callback) {
        // The comment id goes through nullToEmpty before it reaches the delete task.
        new StoryCommentDeleteTask(StringUtils2.nullToEmpty(commentId), new AsyncTaskCallback<StoryCommentDeleteResult>() {
            @Override
            public void doAfterAscTaskSuccess(StoryCommentDeleteResult bean) {
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new String[0]);
    }

    @Override
    public String getPicCheckText() {
        // Reads straight from the app config bean, which must already be loaded and non-null.
        return ApplicationBase.getAfterBean().getPic_check_text();
    }

    @Override
    public int[] computeSizes(int radius, int offsetY) {
        // Pic_Size stores its sizes as strings, so the first argument becomes the width and the
        // second the height as text. After PicSizeUtils adjusts them, both are parsed back and
        // returned as {width, height}.
        Pic_Size picSize = new Pic_Size();
        picSize.setWidth(String.valueOf(radius));
        picSize.setHeight(String.valueOf(offsetY));

        picSize = PicSizeUtils.adjustSize(picSize);

        return new int[]{
                Integer.parseInt(picSize.getWidth()),
                Integer.parseInt(picSize.getHeight())};
    }

    @Override
    public void trackEvent(String key, String value) {
        AnalyticsTracker.getInstance().trackEvent(key, value);
    }

    @Override
    public String compressImage(String cacheDir, String inputPath) {

        // A cache file name is derived from the input path, and a full output path is built only
        // when cacheDir equals FileManager.imageCacheDir. For any other directory outputPath stays
        // empty.
        String imageCachePath = MediaManager.getImageCachePath(inputPath);
        String outputPath = "";
        if (FileManager.imageCacheDir.equals(cacheDir)) {
            outputPath = FileManager.imageCacheDir + "/" + imageCachePath;
        }

        // A compressed copy that already exists is returned without compressing again, so repeated
        // calls for the same input reuse one file.
        boolean fileExists = FileUtils.fileExists(outputPath);
        if (!fileExists) {
            // The image is compressed within the screen width and height; the result of saveBitmap
            // decides whether a path is returned.
            fileExists = MediaManager.saveBitmap(inputPath, outputPath,
                    new CompressOptions(ScreenUtil.screenWidth, ScreenUtil.screenHeight),
                    0, 50);
        }
        if (fileExists) {
            return outputPath;
        }

        // Null means no cached file existed and saving failed.
        return null;
    }

    @Override
    public void notifyCallState(int state) {
        Logger2.debug(TAG, "status:" + state);
        // The state is logged and passed to SIP together with an empty string.
        SipManager.getInstance().onCallNotifyState(state, "");
    }

    @Override
    public String createTempJpgPath() {
        String path = MediaManager.getTempJpgPath();
        // The file is created before the path is returned, so the caller gets a path that already
        // exists on disk.
        FileUtils.createFile(path);
        return path;
    }

    @Override
    public MsUserInfoBean getUserInfo() {
        // Builds a new bean from the current user: nickname, register time, avatar, userid and
        // gender. The nickname goes through nullToEmpty; the other fields are copied as they are.
        MsUserInfoBean bean = new MsUserInfoBean();
        bean.setNickname(StringUtils2.nullToEmpty(ApplicationBase.getUserInfo().getNickname()));
        bean.setRegistertime(ApplicationBase.getUserInfo().getRegistertime());
        bean.setAvatar(ApplicationBase.getUserInfo().getAvatar());
        bean.setUserid(ApplicationBase.getUserInfo().getUserid());
        bean.setGender(ApplicationBase.getUserInfo().getGender());
        return bean;
    }

    @Override
    public void onActivityResume(Context context) {
        // The stored agreement flag decides which permission request runs: the after-agreement set
        // once the dialog has been shown, the before-agreement set otherwise.
        if (PrefsStore.getBoolean("agreement_dialog_show", false)) {
            PermissionUtils.requestAfterAgreement(context);
        } else {
            PermissionUtils.requestBeforeAgreement(context);
        }

        AnalyticsHelper.onResume(context);
        // Runs after the analytics resume call on every activity resume.
        CommonUtils.initLoginOnce(context);
    }

    @Override
    public void onActivityPause(Context context) {
        AnalyticsHelper.onPause(context);
    }

    @Override
    public void checkPendingSync(Context context) {
        // Sync runs only while the app is in the foreground. needSync is cleared before sync
        // starts, so a flag still pending from the background is used up here.
        if (AppStatusUtils.isForeground(ApplicationBase.instance)) {
            ApplicationBase.needSync = false;
            SyncHelper.sync(context);
        }
    }

    @Override
    public void releaseFaceGif() {
        ExpressParser.getInstance().release();
    }

    @Override
    public boolean isInCall() {

        // True while either an audio call or a video call is active.
        if (CommonUtils.isAudioCallActive()
                || CommonUtils.isInVideoCall()) {
            return true;
        }

        return false;
    }

    /**
     * @return 1 语音通话中，2 视频通话中，0 无通话
     */
    @Override
    public int getActiveCallType() {
        // Audio is checked first, so if both checks are true the result is 1.
        if (CommonUtils.isAudioCallActive()) {
            return 1;
        }
        if (CommonUtils.isInVideoCall()) {
            return 2;
        }
        return 0;
    }

    @Override
    public boolean openUserProfile(Context context, String permission, String toBeStr,
                                   String isFrom) {
        return UserProfileNavigator.open(context, permission, toBeStr, isFrom);
    }

    @Override
    public boolean isCallIntercepted(String tag) {
        return CommonUtils.isCallIntercepted(tag);
    }

    @Override
    public void publishComment(String blogId, String content, String replyToUserId, DataCallback callback) {
        // Unlike the other tasks here this one starts with execute(), and two empty strings follow
        // blogId, content and replyToUserId.
        new com.obdario.dynamic.task.DynamicPublishCommentTask(new AsyncTaskCallback<com.obdario.dynamic.entity.PublishCommentResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(com.obdario.dynamic.entity.PublishCommentResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        }, blogId, content, replyToUserId, "", "").execute();
    }

    @Override
    public void publishDynamic(String vid, String coverpic, int width, int height, List<String> piclist, String micVoice
            , String content, int origin, int syncPlatform, String lat, String lng, String address, String extra,
                               DataCallback callback) {
        // A non-empty video id selects the video publish task; otherwise the post goes out as a
        // story with pictures.
        if (StringUtil.isNotEmpty(vid)) {
            new VideoPublishTask(micVoice, width, height,
                    coverpic, vid, content, piclist, origin, syncPlatform, lat, lng, address, extra, new AsyncTaskCallback<DynamicResult>() {
                @Override
                public void doAfterAscTaskSuccess(DynamicResult bean) {
                    // Both outcomes only call setLoggedIn(false) on the session; the DataCallback
                    // argument is never called.
                    UserSession.getInstance().setLoggedIn(false);
                }

                @Override
                public void doAfterAscTaskError(ApiError error) {
                    UserSession.getInstance().setLoggedIn(false);
                }

                @Override
                public void dobeforeAscTask() {

                }
            }).executeTask(new String[0]);
        } else {
            // the publisher is the logged-in user (width is the first photo's width)
            new StoryPublishTask(micVoice,
                    StringUtils2.parseInt(ApplicationBase.getUserInfo().getUserid()), height, content, piclist
                    , lat, lng, address, extra, new AsyncTaskCallback<DynamicResult>() {
                @Override
                public void doAfterAscTaskSuccess(DynamicResult bean) {
                    UserSession.getInstance().setLoggedIn(false);
                }

                @Override
                public void doAfterAscTaskError(ApiError error) {
                    UserSession.getInstance().setLoggedIn(false);
                }

                @Override
                public void dobeforeAscTask() {

                }
            }).executeTask(new String[0]);
        }
    }

    @Override
    public void publishPost(String micVoice, String vid, String coverpic, int width, int height,
                            List<String> piclist, String blogId, String content, int origin, int syncPlatform,
                            String lat, String lng, String address, String extra,
                            DataCallback callback) {
        // Same split as publishDynamic, but it uses the URL-aware video task and
        // StoryPublishWithUrlTask.
        if (StringUtil.isNotEmpty(vid)) {// 视频
            new UrlAwareVideoPublishTask(micVoice
                    , width, height, coverpic, vid, content, piclist, origin, syncPlatform, lat, lng, address, extra, new AsyncTaskCallback<DynamicResult>() {
                @Override
                public void doAfterAscTaskSuccess(DynamicResult bean) {
                    UserSession.getInstance().setLoggedIn(false);
                }

                @Override
                public void doAfterAscTaskError(ApiError error) {
                    UserSession.getInstance().setLoggedIn(false);
                }

                @Override
                public void dobeforeAscTask() {

                }
            }).executeTask(new String[0]);
        } else {
            // The second argument is the current user's id parsed to int.
            new StoryPublishWithUrlTask(micVoice, StringUtils2.parseInt(ApplicationBase.getUserInfo().getUserid()), height,
                    content, piclist, lat, lng, address, extra, new AsyncTaskCallback<DynamicResult>() {
                @Override
                public void doAfterAscTaskSuccess(DynamicResult bean) {
                    UserSession.getInstance().setLoggedIn(false);
                }

                @Override
                public void doAfterAscTaskError(ApiError error) {
                    UserSession.getInstance().setLoggedIn(false);
                }

                @Override
                public void dobeforeAscTask() {

                }
            }).executeTask(new String[0]);
        }
    }

    @Override
    public void joinFamily(Context context, String familyId, String userId) {
        // Family and user ids go through nullToEmpty first, and "1" is passed as a fixed third
        // argument.
        new JoinFamilyTask(StringUtils2.nullToEmpty(familyId), StringUtils2.nullToEmpty(userId), "1", new AsyncTaskCallback<JoinFamilyEntity>() {
            @Override
            public void doAfterAscTaskSuccess(JoinFamilyEntity entity) {
                // The server's content text is shown only when it is non-empty. The tag handling
                // that follows runs on every success, so the server decides any follow-up action.
                if (StringUtil.isNotEmpty(entity.getContent())) {
                    ToastUtil.show(entity.getContent());
                }
                CommonUtils.handleTag(context, entity.getTag());
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (StringUtil.isNotEmpty(error.getMessage())) {
                    ToastUtil.show(error.getMessage());
                }
                // An error can still carry a JoinFamilyEntity; when it does, its tag is handled
                // just like on success, so a failed join can still trigger navigation.
                if (error.getData() instanceof JoinFamilyEntity) {
                    CommonTagBean bean = (JoinFamilyEntity) error.getData();
                    CommonUtils.handleTag(context, bean.getTag());
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new String[0]);
    }

    @Override
    public void handleTag(String tag, Context context) {
        NavigationHelper.handleTag(tag, context);
    }

    @Override
    public int getScreenWidth() {
        return 0;
    }

    @Override
    public int getVideoCallAlertTime() {
        // -1 means no VoIP config could be loaded; getCallAlertTime uses the same value for that
        // case.
        VoipConfig voipConfig = VoipConfigLoader.loadVoipConfig();
        if (voipConfig != null) {
            return voipConfig.getVideo_alert_time();
        } else {
            return -1;
        }
    }

    @Override
    public int getCallAlertTime() {
        VoipConfig voipConfig = VoipConfigLoader.loadVoipConfig();
        if (voipConfig != null) {
            return voipConfig.getAlert_time();
        } else {
            return -1;
        }
    }

    @Override
    public boolean isUseRemoteView() {
        boolean result = false;
        // Every missing layer (config bean or call config) leaves the default false; only "1"
        // turns the remote view on.
        AfterBean appConfig = ApplicationBase.getAfterBean();
        if (appConfig != null) {
            AfterBean.CallConfig callConfig = appConfig.getCall_config();
            if (callConfig != null) {
                result = "1".equals(callConfig.getUse_remote_view());
            }

        }

        return result;
    }

    @Override
    public int getStoryButtonRepeatNum() {

        // Both the release button config and its story entry have to exist; otherwise the repeat
        // count is 0.
        if (ApplicationBase.getAfterBean().getRelease_button_conf() != null
                && ApplicationBase.getAfterBean().getRelease_button_conf().getStory() != null) {
            return StringUtils2.parseInt(ApplicationBase.getAfterBean()
                    .getRelease_button_conf().getStory().getRepeat_num());
        }
        return 0;
    }

    @Override
    public int getLocalUid() {
        // Parses the user's username, not the userid, into the int that is returned.
        return StringUtils2.parseInt(ApplicationBase.getUserInfo().getUsername());
    }

    @Override
    public boolean isCallRunning(int index) {
        // Index 1 asks about the audio chat service and 2 about the RTC streaming activity; any
        // other index gives false.
        if (1 == index) {
            return AudioChatService.isRunning;
        } else if (2 == index) {
            return RTCStreamingActivity.isRtcStreaming;
        } else {
            return false;
        }
    }

    @Override
    public boolean isAgreementDialogShown() {
        return PrefsStore.getBoolean("agreement_dialog_show", false);
    }

    @Override
    public int getAlbumStopTime() {
        AfterBean afterBean = ApplicationBase.getAfterBean();
        // The config is in seconds: a value of 5 returns 5000 ms. A parsed value of 0 or less
        // falls back to 3000 ms.
        int alumConfig = StringUtils2.parseInt(afterBean.getAlbum_stop_time());
        // 配置为秒，未配置时默认 3000 毫秒
        return alumConfig > 0 ? alumConfig * 1000 : 3000;
    }

    @Override
    public int getCallTipRawResId(int key) {
        // The key is mapped to a raw resource id by CallTipsResources.
        return CallTipsResources.getRawResId(key);
    }

    @Override
    public String encodeBase64(String s) {
        // getBytes uses the platform default charset, which is UTF-8 on Android; NO_WRAP keeps
        // line breaks out of the output.
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    @Override
    public void fetchRealTimeNews(String accessKey, String accKeySecret, String roomId, String channelName, String sourceType, DataCallback<String> callback) {
        // The five credential and channel arguments follow the callback in the task constructor.
        // On success the RealTimeBean is serialised to JSON, so the callback receives a String.
        new RealTimeTask(new AsyncTaskCallback<RealTimeBean>() {
            @Override
            public void doAfterAscTaskSuccess(RealTimeBean bean) {
                if (callback != null) {
                    callback.onSuccess(new GsonParser().toJson(bean));
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, accessKey, accKeySecret, roomId, channelName, sourceType).executeTask(new String[0]);
    }

    @Override
    public void fetchDataWithParam(String userId, String talkId, DataCallback callback) {
        new TalkTimeTask(userId, talkId, new AsyncTaskCallback<TalkTimeResult>() {
            @Override
            public void doAfterAscTaskSuccess(TalkTimeResult bean) {
                // Only a result for which isOk is true produces an ObdarioAVCData for the
                // callback, and only talk_status is copied into it. Otherwise, and on any error,
                // the caller hears nothing back.
                if (bean.isOk()) {
                    ObdarioAVCData callResult = new ObdarioAVCData();
                    callResult.setTalkStatus(bean.talk_status);
                    callback.onSuccess(callResult);
                }
                // Status "3" with popup info copies the charge-popup fields onto that info and
                // posts it on the event bus under EVENT_CODE_0101.
                if ("3".equals(bean.talk_status)) {
                    if (bean.popup_info != null) {
                        bean.popup_info.setNew_charge_popup(bean.new_charge_popup);
                        bean.popup_info.setPopup_conf(bean.popup_conf);
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0101", bean.popup_info));
                    }
                }
                // Returned data opens the common dialog activity as JSON, but only when it
                // includes a button; without one the method returns and no dialog is shown.
                if (bean.data != null) {
                    if (bean.data.getButton() == null) {
                        return;
                    }
                    String data = new GsonParser().toJson(bean.data);
                    ARouter.getInstance().build("/app/CommonDialogActivity")
                            .withString("KEY_COMMONDIALOG_RESBODY", data)
                            .navigation();
                }

            }

            @Override
            public void doAfterAscTaskError(ApiError error) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new String[0]);
    }

    @Override
    public void checkStoryPublish(String mode, String storyKey, String userId, DataCallback callback) {
        // Arguments go in as userId, mode, storyKey, which is not the order of this method's
        // parameters.
        new LoveHistorySelectTask(new AsyncTaskCallback<LoveHistorySelectBean>() {
            @Override
            public void doAfterAscTaskSuccess(LoveHistorySelectBean bean) {
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, userId, mode, storyKey).executeTask(new String[0]);
    }

    @Override
    public void showFinishOnCancelDialog(Context context, String type, String message) {
        // Title and message come from the caller, and the dialog can be dismissed with the back
        // key.
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(context);
        dialog.setTitle(type);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        // Empty button texts and a null listener are passed; the click handling is done by the
        // listener set through setDialogType below.
        dialog.setButtonText("", "", null);
        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object object, Object result) {
                // Only a cancel pick finishes the host, and only if the context is a
                // BaseCommonActivity; an ok pick does nothing here.
                if (DialogEnum.DialogPick.cancel.equals(pick)) {
                    if (context instanceof BaseCommonActivity) {
                        ((BaseCommonActivity) context).finish();
                    }
                }
            }
        });
        dialog.show();
    }

    @Override
    public void reportComment(String userId, String blogId, String commentId) {
        // All three ids must be non-empty; otherwise no report dialog opens.
        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(blogId) || StringUtil.isEmpty(commentId)) {
            return;
        }
        // The report dialog is built on whichever activity the lifecycle manager currently tracks,
        // not on a caller-supplied one.
        Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();
        ReportParamsBean bean = new ReportParamsBean(activity);
        bean.setUserid(userId);
        bean.setReportScene("love_history_comment");
        // The blog id is converted to a long with parseLongOrZero before it is set.
        bean.setBlogId(StringUtils2.parseLongOrZero(blogId));
        bean.setCommentId(commentId);
        CommonUtils.openReportDialog(bean);
    }

    @Override
    public void bindExpressView(ExpressView expressView, BaseCommonActivity activity) {
        ExpressCommonView expressCommonView = new ExpressCommonView(activity);
        // The cast requires the activity to be a LoveHistoryDetailActivity; any other
        // BaseCommonActivity throws ClassCastException.
        LoveHistoryDetailActivity mActivity = (LoveHistoryDetailActivity) activity;
        expressCommonView.setEtInput(mActivity.getEtInputText());
        expressView.addView(expressCommonView);
        // The extension fragment goes into the ExpressView's own id through the activity's support
        // fragment manager, so the ExpressView needs a valid id before this call.
        expressCommonView.showExtFragment(expressView.getId(), mActivity.getSupportFragmentManager(), ExpressPanelExtFragment.class);
    }

    @Override
    public void showLikeAnim(View view, RelativeLayout relativeLayout) {
        // A null view does nothing. Otherwise relativeLayout must be non-null, because it is
        // searched and may get a child added.
        if (view != null) {
            LikeAnimHelper.showLikeAnim(view);
            // 在屏幕上部增加赞动画
            LikeAnimationView likeAnimationView = (LikeAnimationView) relativeLayout.findViewById(R.id.id_like_anim);
            // The overlay is found by its fixed id and created at most once per layout; later
            // likes reuse it.
            if (likeAnimationView == null) {
                likeAnimationView = new LikeAnimationView(view.getContext());
                likeAnimationView.setId(R.id.id_like_anim);
                likeAnimationView.setLayoutParams(
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                );
                relativeLayout.addView(likeAnimationView);
            }
            final int[] location = new int[2];
            view.getLocationInWindow(location);
            int top = location[1];
            final LikeAnimationView finalLikeAnimationView = likeAnimationView;
            // The work is posted so it runs after any pending layout of a newly added overlay.
            // Example: a 100 px wide view at x=300 on a 1080 px screen gives horizontal arguments
            // 300-100=200 and 1080-300-100=680, and the vertical argument is the view's window y
            // minus 50 dp.
            likeAnimationView.post(() -> {
                finalLikeAnimationView.setHeightPercent(0.5f);
                finalLikeAnimationView.playAnimations(
                        location[1] - DensityUtils.dp2px(ApplicationBase.instance, 50),
                        location[0] - view.getWidth(),
                        CommonUtils.getRealScreenWidth() - location[0] - view.getWidth()
                );
            });
        }
    }

    @Override
    public void praiseComment(String userId, String targetId, DataCallback callback) {
        // Success reports an empty string instead of the BaseBean, so callers only learn that it
        // worked.
        new SimpleActionTask(userId, targetId, new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean bean) {
                if (callback != null) {
                    callback.onSuccess("");
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new String[0]);
    }

    @Override
    public void sendMessage(String s, String s1, String s2) {
        // The three strings are passed unchanged to ChatMessageManager.
        ChatMessageManager.sendMessage(s, s1, s2);
    }

    @Override
    public void uploadPhoto(String uploadType, String uploadFilePath, DataCallback<PhotoBean> callback) {
        new UploadFileAsyncTask(uploadType, uploadFilePath, new AsyncTaskCallback<PhotoBean>() {
            @Override
            public void doAfterAscTaskSuccess(PhotoBean bean) {
                // A null bean on success calls neither onSuccess nor onError, so the caller is not
                // notified.
                if (bean != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                callback.onError(error);
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new String[0]);
    }

    @Override
    public View createEmojiView(Context context, String from) {
        // Returns a full-size ShanmengView set to the caller's function type; the caller attaches
        // it.
        ShanmengView shanmengView = new ShanmengView(context);
        shanmengView.setFunctionType(from);
        shanmengView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return shanmengView;
    }

    @Override
    public void releaseAilLiaoView(View v) {
        // Only web views made by inflateView are destroyed; other views passed in are ignored.
        if (v instanceof NestedRensaVioWebView) {
            ((NestedRensaVioWebView) v).destroy();
        }
    }

    @Override
    public View inflateView(Context context, String url) {
        // Builds a scrollable, focusable nested web view without a progress bar or background and
        // starts loading the URL at once.
        NestedRensaVioWebView webView = new NestedRensaVioWebView(context);
        webView.setFocusable(true);
        webView.initDefaultWebView();
        webView.initWebSettings();
        webView.hideProgressAndBackground();
        webView.setCanScroll(true);
        // 有网络时默认加载，无网络时优先使用缓存
        if (NetworkUtils.isConnected()) {
            webView.setCacheMode(-1);
        } else {
            webView.setCacheMode(1);
        }
        webView.loadUrl(url);
        // The client is set after loadUrl, so it applies to links the page opens after that.
        webView.setRensaVioWebViewClient(new WebViewClient2() {
            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequest request) {

                String url = request.getUrl();
                if (StringUtil.isNotEmpty(url)) {
                    // URLs the app router recognises are handled natively and consumed. Any other
                    // non-empty URL is loaded in this same web view, which then takes focus again.
                    if (NavigationHelper.handleUrl(url, context)) {
                        return true;
                    } else {
                        RensaVioWebView rensaVioWebView = webView;
                        if (rensaVioWebView != null) {
                            rensaVioWebView.loadUrl(url);
                            webView.requestFocus();
                        }
                    }
                }

                // Reached for unhandled URLs as well as empty ones, so the base client decides the
                // final result.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onResourceResponse(View view, WebRequest request, MessageInfo info) {
                super.onResourceResponse(view, request, info);

            }
        });
        return webView;

    }

    @Override
    public void displayFaceText(String info, TextView textView, String faceText) {
        ExpressParser.getInstance().display(info, textView, faceText);
    }

    @Override
    public void writeLog(LogData logData) {
        if (logData == null) {
            return;
        }
        // Only levels 3 and 4 are stored or uploaded; every other level is dropped, and a null
        // LogData returns early.
        if (3 == logData.getLevel()
                || 4 == logData.getLevel()) {
            boolean isInsertToDb = false;
            // With a logged-in user the entry is saved in the local log table. Without one nothing
            // is stored and the log is uploaded at once instead.
            if (StringUtil.isNotEmpty(UserSession.getInstance().getUserId())) {
                AppLogEntity entity = new AppLogEntity();
                entity.setJson(logData.getMsg());
                entity.setTitle(logData.getTitle());
                String startTime = DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss");
                entity.setTime(startTime);
                // ext holds the timestamp, CRLF, then the message, for example "2024-01-01
                // 10:00:00\r\n{...}".
                StringBuffer stringBuffer = new StringBuffer("");
                stringBuffer.append("")
                        .append(startTime)
                        .append("\r\n")
                        .append("")
                        .append(logData.getMsg());
                entity.setExt(stringBuffer.toString());
                AppLogDao.getInstance().insert(entity);
                isInsertToDb = true;
            }
            // 未登录时不入库，直接上传
            if (!isInsertToDb) {
                buildAndUploadLog(logData);
            }
            // Level 4 is also sent to Bugly as a hint, whether or not it was saved to the
            // database.
            if (4 == logData.getLevel()) {
                BuglyHelper.reportHint(logData.getTitle(), logData.getMsg());
            }
        }
    }

    private void buildAndUploadLog(LogData logData) {
        // Builds an entity with time, title and message but no ext, which the database path sets.
        AppLogEntity entity = new AppLogEntity();
        String startTime = DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss");
        entity.setTime(startTime);
        entity.setTitle(logData.getTitle());
        entity.setJson(logData.getMsg());
        uploadAppLog(entity);
    }

    private void uploadAppLog(AppLogEntity entity) {
        if (entity == null) {
            return;
        }
        List<AppLogEntity> entityList = new ArrayList<>();
        entityList.add(entity);
        // The single entity is uploaded as a one-item list. On success the entities listed in the
        // result are deleted from the local log table; on error nothing changes.
        new AppLogUploadTask(entityList, new AsyncTaskCallback<AppLogResult>() {
            @Override
            public void doAfterAscTaskSuccess(AppLogResult entity) {
                Logger2.info("");
                if (EmptyUtils.isNotEmpty(entity)) {
                    AppLogDao.getInstance().deleteList(entity.getLogEntityList());
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new Void[0]);
    }

    private boolean isLogFiltered(LogData logData) {
        return false;
    }

}
