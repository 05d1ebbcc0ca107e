/*
 * Loads feed ads through the Baidu native manager and wraps each returned NativeResponse as a
 * ZJNativeAd. loadAd builds the manager from the slot's placement id and config and passes this
 * object as the listener, so the SDK's onNativeLoad, onNoAd or onNativeFail results reach the
 * LoadListener callback. The wrapped ads are kept in ads and handed out by getResult. Each
 * BaiduNativeAdImpl binds views and video, and maps the SDK's play, exposure, download-window and
 * download-status callbacks onto the ZJ listeners held by its NativeAdDelegate base. It drops its
 * response on destroy.
 */
package com.zj.zjsdkplug.internal.nativead2;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.FeedPortraitVideoView;
import com.baidu.mobads.sdk.api.IFeedPortraitListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener;
import com.zj.zjsdkplug.internal.loader.AdLoader;
import com.zj.zjsdkplug.internal.compliance.BaiduComplianceInfo;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BaiduFeedAd extends NativeAdBase implements AdLoader<List<ZJNativeAd>>, BaiduNativeManager.FeedAdListener{

    public static final String TAG = "--703";
    /**
     * Starts as an empty list, so isValid and getResult work before any load; onNativeLoad
     * replaces it with a fresh list on each non-empty response.
     */
    public List<ZJNativeAd> ads;

    public BaiduFeedAd(LoadListener<List<ZJNativeAd>> callback, String slotId, AdSlot2 adSlot) {
        super(callback, slotId, adSlot);
        this.ads = new LinkedList<>();
    }

    @Override
    public void loadAd() {
        // Without a callback nobody can be told of success or failure, so the request is never
        // started.
        if(this.callback == null){
            return;
        }

        // The context comes from the SdkCore singleton; when it is null, the load fails at once
        // with 992012.
        Context context = SdkCore.InstanceHolder.getInstance().getContext();
        if(context == null){
            this.callback.onFailed(this, 992012, "Context为空");
            return;
        }

        try {
            BaiduNativeManager nativeManager = new BaiduNativeManager(context, this.adSlot.placementId);
            // The app sid is set only when init_switch in the slot config equals 1 and the sid is
            // non-empty; otherwise no sid is set here.
            if(this.adSlot.adConfig.getInt("init_switch") == 1){
                String appSid = this.adSlot.adConfig.getString("app_sid");
                if(StringUtils2.isNotEmpty(appSid)){
                    nativeManager.setAppSid(appSid);
                }
            }

            // A slot whose config asks for download confirmation maps to policy 2, otherwise 3;
            // the same flag drives canDownload in the wrapped ads.
            RequestParameters requestParameters = new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(this.adSlot.adConfig.useDownloadConfirm() ? 2 : 3)
                    .build();
            // Results come back through the FeedAdListener methods below, because this object is
            // passed as the listener.
            nativeManager.loadFeedAd(requestParameters, this);
        }
        catch (Throwable e){
            // Any throwable from building the manager or the request becomes failure 992002, with
            // TAG and the exception's simple class name, e.g. "--703_NullPointerException".
            Logger2.error(TAG, "loadFeedAd error", e);
            this.callback.onFailed(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        if(this.callback == null){
            return;
        }

        if(list != null && list.size() > 0){
            // A fresh list is used so that wrappers from an earlier load are not mixed in.
            this.ads = new LinkedList<>();
            for(NativeResponse temp : list){
                try{
                    // A response that fails to wrap is logged and skipped, so one bad item does
                    // not sink the rest; e.g. three responses with one failure still load two ads.
                    ads.add(new BaiduNativeAdImpl(this, temp));
                }
                catch (Throwable e){
                    Logger2.error(TAG, "unknown error", e);
                }
            }
            // Success is reported only if at least one wrapper was built; a null or empty list, or
            // every wrap failing, falls through to 992008.
            if(this.ads != null && this.ads.size() > 0){
                this.callback.onLoaded(this);
                return;
            }
        }

        this.callback.onFailed(this, 992008, "渠道返回为空");
    }

    @Override
    public void onNoAd(int code, String msg) {
        // The loader is notified, and an error event with the SDK's code and message is also
        // reported; nothing happens when the callback is null.
        if(this.callback != null){
            this.callback.onFailed(this, code, msg);
            AdReporter.report(this.adSlot, AdReporter.EVENT_ERROR, code, msg);
        }
    }

    @Override
    public void onNativeFail(int code, String msg) {
        if(this.callback != null){
            this.callback.onFailed(this, code, msg);
            AdReporter.report(this.adSlot, AdReporter.EVENT_ERROR, code, msg);
        }
    }

    @Override
    public void onLpClosed() {
    }

    @Override
    public void onVideoDownloadSuccess() {
        // 视频下载完成的回调
    }

    @Override
    public void onVideoDownloadFailed() {
        //视频下载失败的回调
    }

    @Override
    public List<ZJNativeAd> getResult() {
        // Overrides the base, which returns null, with the list filled by onNativeLoad.
        return this.ads;
    }

    @Override
    public boolean isValid() {
        // True once at least one response has been wrapped.
        return this.ads != null && !this.ads.isEmpty();
    }

    /**
     * Adapts one NativeResponse to the ZJNativeAd API. It acts as the SDK's interaction,
     * portrait-video and download-window listener, and is set as the response's privacy listener.
     */
    public static class BaiduNativeAdImpl extends NativeAdBase.NativeAdDelegate implements NativeResponse.AdInteractionListener, IFeedPortraitListener, NativeResponse.AdDownloadWindowListener {

        public NativeResponse nativeResponse;
        /**
         * Tracks whether onDownloadStarted was sent for the current run, so progress updates send
         * it only once; a pause resets it so that resuming sends it again.
         */
        public boolean downloadStarted;

        public BaiduNativeAdImpl(BaiduFeedAd adLoader, NativeResponse nativeResponse){
            super(adLoader);
            this.downloadStarted = false;
            this.nativeResponse = nativeResponse;
            // Set in the constructor, so privacy events from the response reach this wrapper from
            // the start.
            nativeResponse.setAdPrivacyListener(this);
        }

        @Override
        public float getAppScore() {
            return 0;
        }

        @Override
        public String getDownloadCount() {
            return "0次下载";
        }

        @Override
        public void bindVideoView(@NonNull ViewGroup container, @NonNull ZJNativeAdVideoListener videoListener, boolean autoPlayMuted) {
            // The listener is stored before the material check; for non-video material, no view is
            // added and onVideoReady is not sent.
            if(this.nativeResponse == null){
                return;
            }
            this.videoListener = videoListener;
            if(this.nativeResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO){
                FeedPortraitVideoView videoView = new FeedPortraitVideoView(container.getContext());
                container.addView(videoView);
                videoView.setAdData(this.nativeResponse);
                videoView.setVideoMute(!autoPlayMuted);
                videoView.setCanClickVideo(true);
                videoView.showFeedVideoCover(this.nativeResponse);
                // The download frame follows the slot's download-confirm setting through
                // canDownload, which returns false once the delegate is destroyed.
                videoView.setUseDownloadFrame(this.canDownload());
                videoView.setFeedPortraitListener(this);
                videoView.play();
                // Sent right after play is requested, not when rendering begins;
                // playRenderingStart later sends onVideoStart.
                videoListener.onVideoReady();
            }
        }

        @Override
        public void bindVideoView(@NonNull ViewGroup container, @NonNull ZJNativeAdVideoListener videoListener) {
            // Uses true for autoPlayMuted when the caller gives no value.
            this.bindVideoView(container, videoListener, true);
        }

        @Override
        public String getActionButtonText() {
            // Each string getter returns "" instead of null, including after onDestroy has
            // released the response.
            return StringUtils2.nullToEmpty(this.nativeResponse != null ? this.nativeResponse.getActButtonString() : null);
        }

        @NonNull
        @Override
        public String getDesc() {
            return StringUtils2.nullToEmpty(this.nativeResponse != null ? this.nativeResponse.getDesc() : null);
        }

        @NonNull
        @Override
        public String getIconUrl() {
            return StringUtils2.nullToEmpty(this.nativeResponse != null ? this.nativeResponse.getIconUrl() : null);
        }

        @Override
        public int getImageHeight() {
            return this.nativeResponse != null ? this.nativeResponse.getMainPicHeight() : 0;
        }

        @NonNull
        @Override
        public List<String> getImageList() {
            // Returns the SDK's list as is when it is non-empty, otherwise a new empty list, so
            // callers never get null.
            if(this.nativeResponse != null){
                List<String> list = this.nativeResponse.getMultiPicUrls();
                if(list != null && list.size() > 0){
                    return list;
                }
            }
            return new ArrayList<>();
        }

        @NonNull
        @Override
        public String getImageUrl() {
            return StringUtils2.nullToEmpty(this.nativeResponse != null ? this.nativeResponse.getImageUrl() : null);
        }

        @Override
        public int getImageWidth() {
            return this.nativeResponse != null ? this.nativeResponse.getMainPicWidth() : 0;
        }

        @Override
        public int getMaterialType() {
            // Maps the SDK type to a ZJ code: video gives 1; HTML or normal gives 3 when
            // multi-picture urls are present and 2 otherwise; any other type, or a destroyed ad,
            // gives 0. E.g. a normal ad with three picture urls returns 3.
            if(this.nativeResponse == null){
                return 0;
            }
            switch (nativeResponse.getMaterialType()){
                case VIDEO:
                    return 1;
                case HTML:
                case NORMAL:
                    if(this.nativeResponse.getMultiPicUrls() != null && this.nativeResponse.getMultiPicUrls().size() > 0){
                        return 3;
                    }
                    else{
                        return 2;
                    }
                default:
                    return 0;
            }
        }

        @NonNull
        @Override
        public String getTitle() {
            return StringUtils2.nullToEmpty(this.nativeResponse != null ? this.nativeResponse.getTitle() : null);
        }

        @Override
        public int getVideoDuration() {
            return this.nativeResponse != null ? this.nativeResponse.getDuration() : 0;
        }

        @Override
        public boolean isAppAd() {
            // An action type of 2 marks an app ad; this check also gates download-status handling
            // in onADStatusChanged.
            return this.nativeResponse != null && this.nativeResponse.getAdActionType() == 2;
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer container, @Nullable List<View> clickViewList, @Nullable List<View> creativeViewList) {
            // The five-argument version does not use logo layout params, so passing null changes
            // nothing.
            this.registerViewForInteraction(activity, container, clickViewList, creativeViewList, null);
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer container, @Nullable List<View> clickViewList, @Nullable List<View> creativeViewList, @Nullable FrameLayout.LayoutParams logoLayoutParams) {
            if(this.nativeResponse == null){
                return;
            }
            try{
                // This wrapper is passed as the interaction listener, so exposure, click and
                // status callbacks return here; a throw is routed as error 993006 through the
                // dispatcher instead of propagating.
                this.nativeResponse.registerViewForInteraction(container, clickViewList, creativeViewList, this);
            }
            catch (Throwable e){
                this.dispatchError(993006, TAG + "_" + e.getClass().getSimpleName());
            }
        }

        @Override
        public void dislike(@Nullable ZJNativeAd.DislikeEvent event) {
            if(this.nativeResponse == null || event == null){
                return;
            }
            List<com.baidu.mobads.sdk.api.DislikeEvent> events = (List<com.baidu.mobads.sdk.api.DislikeEvent>) (List) this.nativeResponse.getDislikeList();
            // Every SDK dislike entry whose type equals the given event's type is clicked, so
            // several entries of one type are each sent.
            for(com.baidu.mobads.sdk.api.DislikeEvent e : events){
                if(e.getDislikeType() == event.getType()){
                    this.nativeResponse.dislikeClick(e);
                }
            }
        }

        @Override
        public void onDestroy() {
            // The response is released before the base clears the dispatcher and listeners;
            // afterwards getters return empty or zero values, and methods that need the response
            // return early.
            this.nativeResponse = null;
            super.onDestroy();
        }

        @Override
        public ComplianceInfo getComplianceInfo() {
            if(this.nativeResponse != null){
                try {
                    // A failure to build the compliance info is logged and null is returned, just
                    // as after destroy.
                    return new BaiduComplianceInfo(this.nativeResponse);
                }
                catch (Throwable e){
                    Logger2.exception(e);
                }
            }
            return null;
        }

        @Override
        public void onAdUnionClick() {

        }

        @Override
        public void onAdClick() {
            // Hands the click to the dispatcher, if it still exists.
            super.onAdClick();
        }

        @Override
        public void onADPermissionShow() {

        }

        @Override
        public void onADPermissionClose() {

        }

        @Override
        public void onADPrivacyClick() {

        }

        @Override
        public void onADFunctionClick() {

        }

        @Override
        public void adDownloadWindowShow() {
            // The SDK's download window showing and closing become the download-tips dialog show
            // and dismiss calls, sent only while an interaction listener is set.
            if(this.interactionListener != null){
                this.interactionListener.onDownloadTipsDialogShow();
            }
        }

        @Override
        public void adDownloadWindowClose() {
            if(this.interactionListener != null){
                this.interactionListener.onDownloadTipsDialogDismiss();
            }
        }

        @Override
        public void playRenderingStart() {
            if(this.videoListener != null){
                this.videoListener.onVideoStart();
            }
        }

        @Override
        public void playCompletion() {
            if(this.videoListener != null){
                this.videoListener.onVideoComplete();
            }
        }

        @Override
        public void playError() {
            if(this.videoListener != null){
                // The SDK gives no code here, so code 0 and a fixed message are sent.
                this.videoListener.onVideoError(0, "playError", null);
            }
        }

        @Override
        public void playResume() {
            if(this.videoListener != null){
                this.videoListener.onVideoResume();
            }
        }

        @Override
        public void playPause() {
            if(this.videoListener != null){
                this.videoListener.onVideoPause();
            }
        }

        @Override
        public void pauseBtnClick() {

        }

        @Override
        public void onADStatusChanged() {
            // Needs both a download listener and a live response; status changes of non-app ads
            // are ignored.
            if(this.downloadListener == null || this.nativeResponse == null){
                return;
            }
            if(this.isAppAd()){
                // 0..100 is the download progress, -1 idle, 101+ final states
                int progress = this.nativeResponse.getDownloadStatus();
                // Each in-range status sends a progress update, and the first one after a start or
                // pause also sends onDownloadStarted; e.g. statuses 10 then 40 send started once
                // and two updates.
                if(progress >= 0 && progress <= 100){
                    if(!this.downloadStarted){
                        this.downloadListener.onDownloadStarted();
                        this.downloadStarted = true;
                    }
                    this.downloadListener.onProgressUpdate(progress);
                }
                // Values outside 0..100 select a final-state callback; 102 clears downloadStarted
                // so that a resumed download reports started again, and pause is reported with 0.
                switch (progress){
                    case -1:
                        this.downloadListener.onIdle();
                        break;
                    case 101:
                        this.downloadListener.onDownloadFinished();
                        break;
                    case 102:
                        this.downloadStarted = false;
                        this.downloadListener.onDownloadPaused(0);
                        break;
                    case 103:
                        this.downloadListener.onInstalled();
                        break;
                    case 104:
                        this.downloadListener.onDownloadFailed();
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onADExposed() {
            // Exposure goes to the dispatcher's show event through onAdShow.
            this.onAdShow();
        }

        @Override
        public void onADExposureFailed(int code) {
            // An exposure failure is dispatched as an error that keeps the SDK's code.
            this.dispatchError(code, "onADExposureFailed");
        }
    }

}
