/*
 * Loads Baidu express feed ads for one slot and wraps each response as a ZjNativeAd. loadAd builds
 * a BaiduNativeManager on the live activity, applies the app sid and download-confirm policy from
 * callback.config, and registers this object as the listener. onNativeLoad turns the responses
 * into NativeAdItem objects held in ads and reports success to adRequest, while failures and empty
 * results go to adRequest.onError. Each NativeAdItem renders in two passes: the first render call
 * starts Baidu rendering, and the render-success callback calls render again to attach the view.
 * Baidu interaction callbacks pass through an AdEventListener into a main-looper Handler that
 * forwards them to the caller's listener.
 */
package com.zj.zjsdkplug.internal.feed2;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdkplug.internal.ad3.BaseAdView;
import com.zj.zjsdkplug.internal.model.SplashSizeConfig;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.bid.AdListProvider;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.probe.StatusProber;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.util.NameNormalizer;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class NativeAdLoader extends BidResultHandler implements AdListProvider<List<ZjNativeAd>>,
        BaiduNativeManager.ExpressAdListener {

    public static final String LOG_TAG = "-504";

    /**
     * Filled by onNativeLoad and null until a load delivers responses; getResult returns this list
     * as is.
     */
    public LinkedList<ZjNativeAd> ads;
    /**
     * Only position is read here: 0 keeps just the first response.
     */
    public final SplashSizeConfig adSwitches;
    /**
     * Weak, so a pending load does not hold the activity; loadAd checks that it is still present
     * and not finishing.
     */
    public final WeakReference<Activity> activityRef;

    public NativeAdLoader(Activity activity, AdLoadListener request,String posId, AdSlot2 data, SplashSizeConfig switches) {
        super(request, posId, data);
        this.activityRef = new WeakReference<>(activity);
        this.adSwitches = switches;
    }

    @Override
    public List<ZjNativeAd> getResult() {
        return ads;
    }


    @Override
    public void loadAd() {
        // Without a request listener there is nowhere to deliver a result, so nothing is loaded.
        if(adRequest == null){
            return;
        }
        if(activityRef.get() != null && !activityRef.get().isFinishing()){
            try {
            //1.初始化渠道
            BaiduNativeManager nativeManager = new BaiduNativeManager(activityRef.get(), callback.posId);
            //初始化渠道参数相关
            if (callback.config.getInt("init_switch") == 1) {
                // The app sid is applied only when init_switch is 1 and the string passes
                // StringUtils2.isValid; otherwise the manager keeps its default.
                String appSid = callback.config.getString("app_sid");
                if (StringUtils2.isValid(appSid)) {
                    nativeManager.setAppSid(appSid);
                }
            }
            // Download confirm on gives policy value 2 and off gives 3; the value is passed to
            // downloadAppConfirmPolicy below.
            int confirmDialog = callback.config.isDownloadConfirm() ? 2 : 3;
            //定义广告请求类RequestParameters

            RequestParameters parameters = new RequestParameters.Builder().downloadAppConfirmPolicy(confirmDialog).build();

                // This loader receives the outcome through onNativeLoad, onNativeFail or onNoAd.
                nativeManager.loadExpressAd(parameters, this);
            }catch (Throwable e){
                Logger2.error(LOG_TAG, "loadConfigFeedAd error", e);
                // Any exception from building or starting the request is logged and reported with
                // code 992002 instead of reaching the caller.
                LoadErrorReporter.report(e, "-504_", adRequest, callback, 992002);
            }
        }else {
            // A collected or finishing activity fails at once with 992012, and no Baidu request is
            // made.
            adRequest.onError(callback, 992012, "Activity为空或Finished");
        }
    }

    //加载成功
    @Override
    public void onNativeLoad(List<ExpressResponse> list) {
        if(adRequest == null){
            return;
        }
        // A null or empty list counts as no fill and ends with 992008.
        if(list == null || list.size() <= 0){
            adRequest.onError(callback, 992008, "渠道返回为空");
            return;
        }
        // A new list on each load replaces the results of any earlier load.
        ads = new LinkedList<>();
        for (ExpressResponse data: list){
            // With position 0 the loop stops after the first wrapped item: three responses give
            // one ad, while any other position gives all three.
            if (adSwitches.position == 0 && ads.size() > 0) {
                break;
            }
            try {
                // A response whose wrapper throws is logged and skipped, so the remaining
                // responses still load.
                ads.add(new NativeAdItem(callback, posId, data));
            } catch (Throwable e) {
                Logger2.error(LOG_TAG, "unknown error", e);
            }
        }
        // If every wrapper failed, the list is empty and the same no-fill error is sent.
        if(ads == null || ads.isEmpty()){
            adRequest.onError(callback, 992008, "渠道返回为空");
            return;
        }
        // Success hands over the loader itself, whose getResult exposes ads.
        adRequest.onLoaded(callback, this);
    }
    //加载失败 - 渠道
    @Override
    public void onNativeFail(int errCode, String message) {
        if(adRequest != null){
            adRequest.onError(callback, errCode, message);
            // A channel failure goes to the requester and is also reported as an error event with
            // Baidu's code and message.
            AdReporter.report(callback, AdReporter.EVENT_ERROR, errCode, message);
        }
    }

    @Override
    public void onNoAd(int errCode, String message) {
        if(adRequest != null) {
            // No fill takes the same path as onNativeFail.
            adRequest.onError(callback, errCode, message);
            AdReporter.report(callback, AdReporter.EVENT_ERROR, errCode, message);
        }
    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {

    }

    @Override
    public void onLpClosed() {

    }

    /**
     * Wraps one ExpressResponse and listens to its interaction and dislike callbacks, turning them
     * into ZjNativeAd events.
     */
    public static class NativeAdItem extends BaseAdView implements ZjNativeAd,
            ExpressResponse.ExpressInteractionListener, ExpressResponse.ExpressDislikeListener{
        public final AdSlot2 adData;
        public ExpressResponse response;
        public ZjNativeAd.FeedFullVideoAdInteractionListener adListener;
        public ViewGroup container;
        /**
         * Set by onAdRenderSuccess; decides whether render starts Baidu rendering or attaches the
         * finished view.
         */
        public boolean rendered;
        @Override
        public int getECPM(){
            // Negative values from the probe are clamped to 0.
            return Math.max(0, StatusProber.probe(null, adData).get());
        }

        @Override
        public void render(ViewGroup expressContainer){
            // The container is kept for the second pass, which onAdRenderSuccess triggers, and for
            // getExpressAdView.
            container = expressContainer;
            // First pass: listeners are registered before render so that the result reaches
            // onAdRenderSuccess or onAdRenderFail; the view is attached later.
            if(!rendered){//未渲染成功
                try {
                    response.setInteractionListener(this);
                    response.setAdDislikeListener(this);
                    response.render();
                }catch (Throwable e){
                    Logger2.printError(e);
                    AdErrorReporter.report(e, eventListener, adData, 993006);
                }
                return;
            }
            //已渲染直接输出
            try {
                View view = response.getExpressAdView();
                try {
                    // Clearing the container and detaching the view from any old parent lets
                    // render run again with another container without addView failing on a view
                    // that already has a parent.
                    expressContainer.removeAllViews();
                }catch (Throwable ignore){}
                if(view.getParent() != null){
                    ((ViewGroup)view.getParent()).removeView(view);
                }
                expressContainer.addView(view);
                // Sent through eventListener so that onRenderSuccess reaches the caller on the
                // main thread.
                eventListener.onRenderSuccess(expressContainer);
            }catch (Throwable e){
                AdErrorReporter.report(e, eventListener, adData, 993006);
            }
        }

        public NativeAdItem(AdSlot2 adData, String posId, ExpressResponse response){
            super(posId, 5);
            this.adData = adData;
            this.response = response;
            // Runs on the main looper, so every caller listener callback below happens on the UI
            // thread; a message that arrives with no listener set is dropped, and each message
            // then goes on to the base Handler.
            this.handler = new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(@NonNull Message msg) {
                    switch (msg.what) {
                        case 5:
                            if(adListener != null){
                                adListener.onAdShow(container, 0);
                            }
                            break;
                        case 6:
                            if(adListener != null){
                                adListener.onAdClicked(container, 0);
                            }
                            break;
                        case 10:
                            if(adListener != null){
                                adListener.onZjAdClose();
                            }
                            break;
                        case 4:
                            if(adListener != null){
                                adListener.onRenderSuccess(container, 0, 0);
                            }
                            break;
                        case 3:
                            if(adListener != null){
                                // If msg.obj is not a ZjAdError, the code stays 993001 and the
                                // message becomes the exception's simple class name.
                                int code = 993001;
                                String msgc;
                                try {
                                    code = ((ZjAdError) msg.obj).getErrorCode();
                                    msgc = ((ZjAdError) msg.obj).getErrorMsg();
                                }catch (Throwable e){
                                    msgc = e.getClass().getSimpleName();
                                }
                                adListener.onRenderFail(container, new ZjAdError(code, msgc));
                            }
                            break;
                    }

                    super.handleMessage(msg);
                }
            };
            // Each Baidu callback lands here, does the base-class bookkeeping, then queues a
            // message whose what value matches the switch above: 10 close, 5 show, 6 click, 3
            // render fail, 4 render success.
            this.eventListener = new AdEventListener(){

                @Override
                public void onAdClose(AdSlot2 data) {
                    sendToHandler(handler, 10);
                }

                @Override
                public void onAdExposed(AdSlot2 data) {
                    NativeAdItem.this.exposeAd(data);
                    sendToHandler(handler, 5);
                    AdReporter.reportEvent(data, 2);
                    AdReporter.reportEvent(data, 3);
                }

                @Override
                public void onAdClick(AdSlot2 data) {
                    NativeAdItem.this.clickAd(data);
                    sendToHandler(handler, 6);
                }

                @Override
                public void onAdFail(AdSlot2 data, int code, String message) {
                    NativeAdItem.this.failAd(data, code, message);
                    // The message passes through NameNormalizer before it becomes the ZjAdError
                    // delivered as a render failure.
                    postMessage(handler, 3, new ZjAdError(code, NameNormalizer.normalize(message)));
                }

                @Override
                public void onRenderSuccess(View view) {
                    postMessage(handler, 4, view);
                }
            };
        }

        @Override
        public View getExpressAdView() {
            // Returns the container passed to render, not Baidu's own view; null until render is
            // first called.
            return container;
        }

        @Override
        public void setExpressInteractionListener(ZjNativeAd.FeedFullVideoAdInteractionListener listener) {
            // Only stored; events that arrive before this is set are dropped by the handler.
            adListener = listener;
        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterrupt) {
        }

        @Override
        public void onZjVideoPlayListener(ZjNativeAd.FeedVideoPlayListener listener) {
        }

        @Override
        public void onZjAdError(ZjAdError error) {
        }

        @Override
        public void onZjAdClicked() {
        }

        @Override
        public void onZjAdShow() {
        }

        @Override
        public void onZjAdLoaded() {
        }

        @Override
        public void onResume() {
        }
        @Override
        public void onAdRenderSuccess(View expressView, float width, float height) {
            //标记已渲染，再次调用render将视图加入容器
            rendered = true;
            // Second pass of render: with rendered set, this attaches Baidu's view to the saved
            // container.
            render(container);
        }

        @Override
        public void onAdRenderFail(View expressView, String message, int code) {
            // Baidu's render failure becomes message 3, so the caller sees onRenderFail.
            eventListener.onAdFail(adData,code,message);
        }

        @Override
        public void onAdUnionClick() {

        }

        @Override
        public void onAdExposed() {
            eventListener.onAdExposed(adData);
        }

        @Override
        public void onAdClick() {
            eventListener.onAdClick(adData);
        }

        @Override
        public void onDislikeWindowShow() {

        }

        @Override
        public void onDislikeItemClick(String reason) {
            // Choosing a dislike reason removes the ad view and then reports a close, which
            // reaches the caller as onZjAdClose.
            destroy();
            eventListener.onAdClose(adData);
        }

        @Override
        public void onDislikeWindowClose() {

        }
        /**
         * Detaches Baidu's view from its parent, logging any error, and drops the response
         * reference; a second call finds response null and does nothing more.
         */
        public final void destroy() {
            if(response != null){
                try {
                    View view = response.getExpressAdView();
                    if(view != null){
                        ViewParent group = view.getParent();
                        if(group != null){
                            ((ViewGroup)group).removeView(view);
                        }
                    }
                }catch (Throwable e){
                    Logger2.error(LOG_TAG, "destroy error",e);
                }
            }
            response = null;
        }
    }
}
