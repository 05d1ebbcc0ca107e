/*
 * Provides shared state for native ad loaders and the ZJNativeAd wrappers they produce.
 * NativeAdBase holds the callback, slot id and slot that a concrete loader uses. NativeAdDelegate
 * builds an AdEventDispatcher from those values, passes itself as the event listener, and stores
 * the caller's interaction, video and download listeners. Wrappers report show, click and errors
 * to the dispatcher, and onEvent turns incoming event codes into listener calls. onDestroy and a
 * render failure both clear the dispatcher and listeners, so later reports do nothing.
 */
package com.zj.zjsdkplug.internal.nativead2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdDownloadListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdInteractionListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener;
import com.zj.zjsdkplug.internal.event.AdEventDispatcher;
import com.zj.zjsdkplug.internal.core.AdLoader;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;

import java.util.List;

public abstract class NativeAdBase implements AdLoader<List<ZJNativeAd>>{

    public String slotId;
    public AdSlot2 adSlot;
    /**
     * May be null; subclasses check it before each use.
     */
    public LoadListener<List<ZJNativeAd>> callback;

    public NativeAdBase(LoadListener<List<ZJNativeAd>> callback, String slotId, AdSlot2 adSlot){
        this.callback = callback;
        this.slotId = slotId;
        this.adSlot = adSlot;
    }

    /** the loaded ads, as the bidding hands them on */
    public List<ZJNativeAd> getResult() {
        // Returns null here; loaders that hold ads override it, as BaiduFeedAd returns its list.
        return null;
    }

    @Override
    public AdSlot2 getAdSlot() {
        return adSlot;
    }


    public static abstract class NativeAdDelegate extends ZJNativeAd implements AdEventDispatcher.AdEventListener{

        public AdEventDispatcher dispatcher;

        public ZJNativeAdInteractionListener interactionListener;
        public ZJNativeAdVideoListener videoListener;
        public ZJNativeAdDownloadListener downloadListener;

        public NativeAdDelegate(NativeAdBase adLoader){
            // Each wrapper gets its own dispatcher built from the loader's slot id and slot, so
            // the loader's fields must be set before any wrapper is created.
            this.dispatcher = new AdEventDispatcher(7, adLoader.slotId, adLoader.adSlot, this);
        }

        @Override
        public int getVideoWidth() {
            return 0;
        }

        @Override
        public int getVideoHeight() {
            return 0;
        }

        @Override
        public void setInteractionListener(@NonNull ZJNativeAdInteractionListener interactionListener) {
            this.interactionListener = interactionListener;
        }

        @Override
        public void setDownloadListener(@NonNull ZJNativeAdDownloadListener downloadListener) {
            this.downloadListener = downloadListener;
        }

        @Override
        public void dislike(@Nullable DislikeEvent event) {

        }

        @Override
        public void onDestroy() {
            // Clearing the dispatcher turns later onAdShow, onAdClick and error calls into no-ops,
            // and makes canDownload return false.
            this.clear();
        }

        private void clear(){
            this.dispatcher = null;
            this.interactionListener = null;
            this.videoListener = null;
            this.downloadListener = null;
        }

        @Override
        public void onEvent(int code, Object obj) {
            // Code 5 becomes a click, 4 a show and 2 a render failure; other codes are ignored, as
            // is any code while no interaction listener is set.
            switch (code){
                case 5:
                    if(this.interactionListener == null){
                        return;
                    }
                    this.interactionListener.onNativeAdClick();
                    break;
                case 4:
                    if(this.interactionListener == null){
                        return;
                    }
                    this.interactionListener.onNativeAdShow();
                    break;
                case 2:
                    if(this.interactionListener == null){
                        return;
                    }
                    // These defaults hold when obj is not a usable ZjAdError: a null obj throws on
                    // getErrorCode, so the code stays 993001 and the message becomes
                    // "NullPointerException".
                    int errorCode = 993001;
                    String errorMsgStr;
                    try{
                        ZjAdError error = (ZjAdError) obj;
                        errorCode = error.getErrorCode();
                        errorMsgStr = error.getErrorMsg();
                    }
                    catch (Throwable e){
                        errorMsgStr = e.getClass().getSimpleName();
                    }
                    this.interactionListener.onNativeAdRenderFailed(errorCode, errorMsgStr);
                    // After a render failure, the dispatcher and all listeners are dropped, so
                    // later show, click or error calls do nothing.
                    this.clear();
                    break;
                default:
                    break;
            }
        }

        public void onAdShow(){
            // The null check is needed because clear, run by onDestroy or a render failure, nulls
            // the dispatcher.
            if(this.dispatcher != null){
                this.dispatcher.onShow();
            }
        }

        public void onAdClick(){
            if(this.dispatcher != null){
                this.dispatcher.onClick();
            }
        }

        public void dispatchError(int code, String msg){
            if(this.dispatcher != null){
                this.dispatcher.onError(code, msg);
            }
        }

        public void dispatchErrorFrom(String source, int code, String msg){
            if(this.dispatcher != null){
                this.dispatcher.onSourceError(source, code, msg);
            }
        }

        public boolean canDownload(){
            if(this.dispatcher != null){
                // Reads the download-confirm flag from the dispatcher's slot config.
                return this.dispatcher.adSlot.adConfig.useDownloadConfirm();
            }
            return false;
        }

        public void reportError(int code, String msg){
            if(this.dispatcher != null){
                // Reports straight to AdReporter rather than through the dispatcher, but still
                // needs the dispatcher to reach the slot, so nothing is reported after clear.
                AdReporter.report(this.dispatcher.adSlot, AdReporter.EVENT_ERROR, code, msg);
            }
        }
    }
}
