/*
 * Loads and shows a splash ad through the com.hzcj SDK, whose load manager is taken from YmConfig.
 * loadAd passes the posId string as it is, and this adapter receives the result in onSplashAdLoad
 * or onError. show attaches the adapter as the interaction listener and then asks the SDK to
 * render into the container. After notifying the caller, the close, skip and error callbacks
 * release the ad through destroy. Unlike the other splash adapters, this one implements no
 * bid-status methods.
 */
package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.hzcj.YmLoadManager;
import com.hzcj.YmScene;
import com.hzcj.YmSplashAd;
import com.hzcj.views.YmConfig;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;

import java.lang.reflect.Method;

public class YmSplashAdapter2 extends BaseSplashAd
        implements YmLoadManager.SplashAdListener, YmSplashAd.SplashAdInteractionListener{
    public static final String CHANNEL_CODE="-124";
    /**
     * Set by onSplashAdLoad and released by destroy.
     */
    public YmSplashAd splashAd;

    public YmSplashAdapter2(Activity activity, AdLoadListener adRequest, AdEventListener adCallback, String bidType, AdSlot2 callback) {
        super(activity, adRequest, adCallback, bidType, callback);
    }

    @Override
    public void show(ViewGroup viewGroup) {
        // Here the container is checked before the ad state, unlike the order in the other splash
        // adapter.
        if(viewGroup==null){
            if(adCallback!=null) adCallback.onShowError(callback,992011,"容器不能为空");
            return;
        }
        if(splashAd==null||!splashAd.isAdEnable()){
            if(adCallback!=null) adCallback.onShowError(callback,993003,"");
            return;
        }
        try {
            // The listener is set before showing so that show, click, close and error events reach
            // this adapter.
            splashAd.setSplashAdInteractionListener(this);
            try {
                splashAd.showSplashAd(viewGroup);
            } catch (Throwable throwable) {
                // older SDK versions expose show(ViewGroup) instead
                Method m=splashAd.getClass().getDeclaredMethod("show",new Class[]{ViewGroup.class});
                m.invoke(splashAd,new Object[]{viewGroup});
            }
        } catch (Throwable ex) {
            // Reached when attaching the listener throws, or when both the direct show and the
            // reflective show fail.
            Logger2.error(CHANNEL_CODE, "show error", ex);
            if(adCallback!=null) AdErrorReporter.report(ex, "", adCallback, callback,993002);
        }

    }

    @Override
    public void loadAd() {
        if(adRequest==null) return;
        if(activityRef.get()==null||activityRef.get().isFinishing()){
            adRequest.onLoadError(callback,992012,"Activity为空或Finished");
            return;
        }
        try{
            // The initialisation check runs inside the try, so an exception from YmConfig is
            // reported as a load error too.
            if(YmConfig.getLoadManager()==null){
                if(adRequest!=null) adRequest.onLoadError(callback,992006,"渠道初始化未完成");
                return;
            }
            // posId is passed as a string without parsing, so this adapter has no
            // configuration-error path.
            YmScene scene = new YmScene.Builder().setPosId(callback.posId).build();
            YmConfig.getLoadManager().loadSplashAd(activityRef.get(),scene,this);
        } catch (Throwable ex) {
            Logger2.error(CHANNEL_CODE,"loadSplashAd error", ex);
            LoadErrorReporter.report(ex,CHANNEL_CODE+ "_",adRequest, callback,992002);
        }
    }


    /**
     * Exceptions from the SDK's destroy are discarded, and the splashAd reference is kept.
     */
    public final void destroy(){
        if(splashAd!=null){
            try {
                splashAd.destroy();
            } catch (Throwable ex) {
            }
        }
    }


    @Override
    public void onAdShow() {
        if(adCallback!=null){
            adCallback.onShown(callback);
        }
    }

    @Override
    public void onAdClick() {
        if(adCallback!=null) adCallback.onClicked(callback);
    }

    @Override
    public void onAdClose() {
        // The caller is told about the close before the ad is destroyed.
        if(adCallback!=null){
            adCallback.onClosed(callback);
        }
        destroy();
    }

    @Override
    public void onAdSkip() {
        if(adCallback!=null) adCallback.onSkipped(callback);
        destroy();
    }

    @Override
    public void onAdError() {
        // This callback carries no SDK code, so a fixed message and a fixed report code are used.
        if(adCallback!=null){
            adCallback.onShowError(callback,993006,"开屏广告错误");
            AdReporter.report(callback, AdReporter.EVENT_ERROR,12306,"");
        }
        destroy();
    }

    @Override
    public void onError(int code, String message) {
        // The load failure is forwarded unchanged, and only when a load listener exists.
        if(adRequest!=null){
            adRequest.onLoadError(callback,code,message);
            AdReporter.report(callback,AdReporter.EVENT_ERROR,code,message);
        }
    }

    @Override
    public void onSplashAdLoad(YmSplashAd ad) {
        // A non-null ad is stored before onLoaded is called, and a null ad is reported as an empty
        // channel result.
        if(adRequest!=null) {
            if(ad!=null){
                this.splashAd=ad;
                adRequest.onLoaded(callback,this);
            }else{
                adRequest.onLoadError(callback,992008,"渠道返回为空");
            }
        }
    }

}
