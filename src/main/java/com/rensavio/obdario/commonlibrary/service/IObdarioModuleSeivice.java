/*
 * Declares the broad service that library code obtains through ARouter and calls for network
 * requests, media and call control, analytics, dialogs and user or session queries. Request
 * methods report results through DataCallback instead of returning them. Most members are
 * abstract. The default methods at the end either forward an alternate name to its abstract
 * counterpart (joinFamily with an int id, decodeSipMessage, receiverCalled, sendYxCommand, initPj,
 * setPjLogin, isForbidTakePic) or supply a fallback an implementation may override. isLoggedIn is
 * computed from UserSession alone, so it needs no implementation code.
 */
package com.rensavio.obdario.commonlibrary.service;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.log.LogData;
import com.rensavio.obdario.commonlibrary.bean.ExpressData;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.service.callback.DataCallback;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.commonlibrary.view.express.ExpressView;

import java.util.List;
import java.util.Map;

public interface IObdarioModuleSeivice extends IModuleInitService {

    /**
     * Raw DataCallback here and in most request methods, so onSuccess receives an Object the
     * caller must cast. fetchRealTimeNews (String) and uploadPhoto (PhotoBean) are the typed
     * exceptions.
     */
    void startMatch(DataCallback callback);
    void fetchData(String storyId, DataCallback callback);
    void fetchDataWithParam(String roomId, String uid, DataCallback callback);
    void requestData(String userId, DataCallback callback);
    void fetchMatchRule(DataCallback callback);
    void fetchLoveHistoryInit(DataCallback callback);
    void fetchStsInfo(DataCallback callback);
    void stopMatch(DataCallback callback);
    void deleteStoryComment(String commentId, DataCallback callback);
    void praiseComment(String commentId, String storyId, DataCallback callback);
    void fetchStoryPublishDetail(String storyId, DataCallback callback);
    void checkStoryPublish(String userId, String status, String comeFrom, DataCallback callback);
    void reportComment(String userId, String blogId, String commentId);
    /**
     * offset, limit and timestamp are passed as strings, unlike loadListPage and
     * loadListPageWithTag, which take int page and pageSize.
     */
    void fetchRealTimeNews(String offset, String limit, String type, String timestamp, String scene, DataCallback<String> callback);
    void uploadPhoto(String uploadType, String uploadFilePath, DataCallback<PhotoBean> callback);
    void showFinishOnCancelDialog(Context context, String title, String message);
    void joinFamily(Context context, String familyId, String userId);
    void handleTag(String tag, Context context);

    /**
     * Paging is by page number and page size, for example page 2 with pageSize 20. Results return
     * through the raw callback.
     */
    void loadListPage(String storyId, int page, int pageSize, DataCallback callback);
    void loadListPageWithTag(String type, int page, int pageSize, String timestamp, DataCallback callback);
    void notifyIncomingCall(String fromId, String roomId, String callType);
    void addStoryComment(String storyId, String content, String replyToUserId, DataCallback callback);
    void sendMessage(String msgType, String body, String toUserId);
    void playVideo(String path, Object videoUrl, Object cover);
    /**
     * Returns a boolean in addition to reporting through the callback, so callers can get both an
     * immediate and a later result.
     */
    boolean joinQiNiuRoom(String userId, String roomId, String roomToken, DataCallback callback);

    void showExpress(Context context, ExpressData expressData);
    View createEmojiView(Context context, String emojiType);
    void bindExpressView(ExpressView expressView, BaseCommonActivity activity);
    void handleUrl(String url, Context context);
    void onActivityPause(Context context);

    View inflateView(Context context, String url);
    void releaseAilLiaoView(View view);

    /**
     * publishPost takes storyId first, then the same 14 parameters as publishDynamic in the same
     * order, ending with comeFrom and the callback.
     */
    void publishPost(String storyId, String videoUrl, String videoTime, int width, int height, List<String> images,
            String storyStatus, String description, int rotation, int bitrate, String picture, String toUserId, String sync,
            String comeFrom, DataCallback callback);
    void publishDynamic(String videoUrl, String videoTime, int width, int height, List<String> images, String storyStatus,
            String description, int rotation, int bitrate, String picture, String toUserId, String sync, String comeFrom,
            DataCallback callback);

    /** 发表动态评论（回复 replyToUserId），结果经 callback 返回 */
    void publishComment(String blogId, String content, String replyToUserId, DataCallback callback);

    void onYouMengEvent(String event);
    /**
     * Overload carrying extra key/value attributes alongside the event name.
     */
    void onYouMengEvent(String event, Map<String, Object> map);

    void displayFaceText(String info, TextView textView, String faceText);
    int[] computeSizes(int width, int height);
    String compressImage(String cacheDir, String inputPath);
    String encodeBase64(String name);

    void playSoundUri(String uri, boolean looping, boolean speaker);
    void trackEvent(String key, String value);
    void reportError(String errType, String errMsg);

    boolean openUserProfile(Context context, String userId, String from, String avatar);

    boolean isFamilyNotDisturb();
    void checkPendingSync(Context context);
    boolean isUseRemoteView();
    String createTempJpgPath();
    String getStsResponse();

    MsUserInfoBean getUserInfo();
    String getGraphicsBundlePath();
    String getPicCheckText();
    String getModelBundlePath();
    int getCallAlertTime();

    void onActivityResume(Context context);
    int getScreenWidth();
    int getStoryButtonRepeatNum();
    void initSip(boolean enabled);
    boolean isAgreementDialogShown();

    int getLocalUid();
    int getAlbumStopTime();
    int getCallTipRawResId(int key);
    boolean isCallRunning(int index);

    /**
     * Takes a resource id, while playSoundUri takes a string URI and also a speaker flag.
     */
    void playSoundResource(int res, boolean looping);

    String decodeBase64(String data);

    void stopSound();
    void releaseQiNiuAVChat();

    void notifyCallState(int state);
    void releaseFaceGif();
    void setSipLogin(boolean login);
    void showLikeAnim(View view, RelativeLayout layout);
    void writeLog(LogData logData);
    int getActiveCallType();
    int getVideoCallAlertTime();
    void clearCommonCache();
    boolean isCallIntercepted(String tag);
    boolean isInCall();

    /** 加入家族，同 {@link #joinFamily(Context, String, String)} */
    default void joinFamily(Context context, int familyId, String userId) {
        // Converts the numeric id with String.valueOf (for example 1024 becomes "1024") and
        // delegates, so only the String overload needs implementing.
        joinFamily(context, String.valueOf(familyId), userId);
    }

    /** 解码 SIP 消息体，同 {@link #decodeBase64} */
    default String decodeSipMessage(String data) {
        // Pure alias, so overriding decodeBase64 changes what this returns too.
        return decodeBase64(data);
    }

    /** 来电通知，同 {@link #notifyIncomingCall} */
    default void receiverCalled(String fromId, String roomId, String callType) {
        // Forwards unchanged to notifyIncomingCall with the same argument order.
        notifyIncomingCall(fromId, roomId, callType);
    }

    /** 发送云信指令消息，同 {@link #sendMessage} */
    default void sendYxCommand(String type, String content, String account) {
        // Arguments map in order: type to msgType, content to body, account to toUserId.
        sendMessage(type, content, account);
    }

    /** 初始化 SIP，同 {@link #initSip} */
    default void initPj(boolean init) {
        // Alias, so implementations only provide initSip.
        initSip(init);
    }

    /** SIP 登录或退出，同 {@link #setSipLogin} */
    default void setPjLogin(boolean login) {
        // Alias, so implementations only provide setSipLogin.
        setSipLogin(login);
    }

    /** 当前用户已登录（有用户 id 和 token） */
    default boolean isLoggedIn() {
        // True only when both the user id and the token are non-empty. TextUtils.isEmpty treats
        // null and "" alike, so a session with an id but no token counts as logged out.
        // UserSession is read on every call and nothing is cached.
        return !android.text.TextUtils.isEmpty(com.rensavio.obdario.commonlibrary.core.UserSession.getInstance().getUserId())
                && !android.text.TextUtils.isEmpty(com.rensavio.obdario.commonlibrary.core.UserSession.getInstance().getUserToken());
    }

    /** 云信 SDK 初始化之后由应用登记消息监听 */
    default void initYunxin() {
    }

    /** SIP 是否已注册 */
    default boolean checkSipState() {
        // Default reports not registered until an implementation overrides it.
        return false;
    }

    /** 相机是否被占用（如正在视频通话）；被占用时不能拍照、录像 */
    default boolean checkCameraOccupied(String type) {
        // Default never reports the camera as occupied, so isForbidTakePic also returns false
        // unless one of them is overridden.
        return false;
    }

    /** 当前是否禁止拍照，同 checkCameraOccupied */
    default boolean isForbidTakePic(String type) {
        // Delegates to checkCameraOccupied with the same type string.
        return checkCameraOccupied(type);
    }

    /** 页面停止时关闭经由本服务显示的加载框；本服务不显示加载框，故无可关闭 */
    default void dismissLoading(Context context) {
    }
}
