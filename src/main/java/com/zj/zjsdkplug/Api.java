/*
 * Implements the SDK's ad API by forwarding each call to an internal object. Setup calls go to the
 * shared SdkCore singleton, JS bridge calls go to JsBridge, and each ad-format factory builds a
 * fresh loader or adapter for the given activity, ad id and listener. Config objects are converted
 * with SdkConfig2.fromZJConfig before SdkCore sees them. initWithoutStart only stores the config,
 * so start must follow to run setup and the ad-config sync, while init does both at once. The
 * newer-style calls are served by the ApiV2 singleton that v2 returns.
 */
package com.zj.zjsdkplug;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.ad.ZjAdListener;
import com.zj.zjsdk.ad.ZjBannerAdListener;
import com.zj.zjsdk.ad.ZjContentVideo;
import com.zj.zjsdk.ad.ZjFullScreenVideoAdListener;
import com.zj.zjsdk.ad.ZjInterstitialAdListener;
import com.zj.zjsdk.ad.ZjMiniListener;
import com.zj.zjsdk.ad.ZjNativeExpressAdListener;
import com.zj.zjsdk.ad.ZjNewsListener;
import com.zj.zjsdk.ad.ZjNovelTraceListener;
import com.zj.zjsdk.ad.ZjRedAdListener;
import com.zj.zjsdk.ad.ZjRewardVideoAdListener;
import com.zj.zjsdk.ad.ZjSearchAd;
import com.zj.zjsdk.ad.ZjSplashAdListener;
import com.zj.zjsdk.ad.ZjTaskAdListener;
import com.zj.zjsdk.ad.ZjYwTaskListener;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoListener;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.i.IBanner;
import com.zj.zjsdk.api.i.IContentV2;
import com.zj.zjsdk.api.i.IExpressFeedFullVideo;
import com.zj.zjsdk.api.i.IFullScreenVideo;
import com.zj.zjsdk.api.i.IInterstitial;
import com.zj.zjsdk.api.i.IMiniProgram;
import com.zj.zjsdk.api.i.INativeExpress;
import com.zj.zjsdk.api.i.INews;
import com.zj.zjsdk.api.i.INovel;
import com.zj.zjsdk.api.i.IRed;
import com.zj.zjsdk.api.i.IRewardVideo;
import com.zj.zjsdk.api.i.ISplash;
import com.zj.zjsdk.api.i.ISuspend;
import com.zj.zjsdk.api.i.ITask;
import com.zj.zjsdk.api.i.IYw;
import com.zj.zjsdkplug.internal.ad3.BannerAd;
import com.zj.zjsdkplug.internal.ad3.ContentVideoLoader;
import com.zj.zjsdkplug.internal.ad3.FeedFullVideoLoader;
import com.zj.zjsdkplug.internal.ad3.H5AdController;
import com.zj.zjsdkplug.internal.ad3.InterstitialFullScreenAd;
import com.zj.zjsdkplug.internal.ad3.NativeExpressAdapter;
import com.zj.zjsdkplug.internal.ad3.NewsAdapter;
import com.zj.zjsdkplug.internal.ad3.NovelAdapter;
import com.zj.zjsdkplug.internal.ad3.RedAdProvider;
import com.zj.zjsdkplug.internal.ad3.RewardVideoAd2;
import com.zj.zjsdkplug.internal.ad3.SearchAd;
import com.zj.zjsdkplug.internal.ad3.SplashAdProvider;
import com.zj.zjsdkplug.internal.ad3.SuspendAdProvider;
import com.zj.zjsdkplug.internal.ad3.MiniProgramAd;
import com.zj.zjsdkplug.internal.ad3.YwTaskAd;
import com.zj.zjsdkplug.internal.ad3.TaskAd;
import com.zj.zjsdkplug.internal.bridge.JsBridge;
import com.zj.zjsdkplug.internal.config.SdkConfig2;
import com.zj.zjsdkplug.internal.core.SdkCore;

public class Api implements AdApi {
    /**
     * Conversion happens first, so a config that fromZJConfig rejects throws to the caller before
     * SdkCore is touched. SdkCore.init itself returns silently when the context is null, the app
     * id is empty, or a previous init already succeeded.
     */
    @Override
    public void init(Context context, Object config, ZjSdk.ZjSdkInitListener listener) throws Exception {
        SdkConfig2 config3 = SdkConfig2.fromZJConfig(config);
        SdkCore.InstanceHolder.getInstance().init(context, config3, listener);
    }

    /**
     * Copies the converted config into SdkCore without running setup or the ad-config sync. A
     * later start call on the same singleton picks up this stored config.
     */
    @Override
    public void initWithoutStart(Context context, Object config) throws Exception {
        SdkConfig2 config3 = SdkConfig2.fromZJConfig(config);
        SdkCore.InstanceHolder.getInstance().initConfig(context, config3);
    }

    /**
     * Returns true when SdkCore accepts the value and false if it throws anything. In SdkCore a
     * state of 1 turns personalized recommendation off and any other value turns it on.
     */
    @Override
    public boolean setPersonalizedState(int state) {
        try {
            SdkCore.InstanceHolder.getInstance().setPersonalized(state);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Uses the same mapping as setPersonalizedState (1 off, anything else on), but for the
     * programmatic flag. Failures are swallowed and no result is returned.
     */
    @Override
    public void setProgrammaticState(int state) {
        try {
            SdkCore.InstanceHolder.getInstance().setStateFlag(state);
        } catch (Throwable th) {
        }
    }

    /**
     * Runs the deferred setup for a config stored by initWithoutStart. The listener becomes
     * SdkCore's start listener and is cast to ZjSdk.OnStartListener when a result is delivered.
     */
    @Override
    public void start(Object listener) {
        SdkCore.InstanceHolder.getInstance().start(listener);
    }

    /**
     * Every call returns the same eagerly created ApiV2 instance.
     */
    @Override
    public Object v2() {
        return ApiV2.getInstance();
    }

    /**
     * Shortcut that builds a config from the app id alone instead of converting a config object.
     * It is not declared by AdApi.
     */
    public void init(Context context, String appId, ZjSdk.ZjSdkInitListener listener) {
        SdkConfig2 config3 = new SdkConfig2(appId);
        SdkCore.InstanceHolder.getInstance().init(context, config3, listener);
    }

    @Override
    public void unregisterJSBridge(@NonNull Object caller) {
        JsBridge.removeBridge(caller);
    }

    /**
     * The factories from here on only construct a new object per call and hand it back. The caller
     * drives the returned handle; search is the one factory that also starts loading.
     */
    @Override
    public IBanner banner(Activity activity, String adId, ZjBannerAdListener listener) {
        return new BannerAd(activity, adId, listener);
    }

    /**
     * Returns nothing: the search request starts immediately and results arrive only through the
     * listener.
     */
    @Override
    public void search(String words, String type, ZjSearchAd.LoadListener listener) {
        new SearchAd(words, type, listener).loadAd();
    }

    @Override
    public IContentV2 contentV2(String requestId, ZjContentVideo.LoadListener listener) {
        return new ContentVideoLoader(requestId, listener);
    }

    @Override
    public IExpressFeedFullVideo expressFeedFullVideo(Activity activity, String adId, ZjExpressFeedFullVideoListener expressFeedFullVideoListener) {
        return new FeedFullVideoLoader(activity, adId, expressFeedFullVideoListener);
    }

    /**
     * Full-screen video and interstitial both build InterstitialFullScreenAd. The trailing flag is
     * false here and true in interstitial, and that is the only difference between the two calls.
     */
    @Override
    public IFullScreenVideo fullScreenVideo(Activity activity, String adId, ZjFullScreenVideoAdListener listener) {
        return new InterstitialFullScreenAd(activity, adId, listener, false);
    }

    @Override
    public void h5(Activity activity, String customize, ZjUser user, Object listener) {
        // The controller is neither kept nor returned, so any effect comes from its constructor
        // alone.
        new H5AdController(activity,customize,user,listener);
    }

    @Override
    public IInterstitial interstitial(Activity activity, String adId, ZjInterstitialAdListener listener) {
        return new InterstitialFullScreenAd(activity, adId, listener, true);
    }

    @Override
    public IMiniProgram miniProgram(Activity activity, String adId, String extra, ZjMiniListener listener) {
        return new MiniProgramAd(activity, adId, extra, listener);
    }

    @Override
    public INativeExpress nativeExpress(Activity activity, String adId, ViewGroup container, ZjNativeExpressAdListener listener) {
        return new NativeExpressAdapter(activity, adId, container, listener);
    }

    @Override
    public INews news(Activity activity, String adId, ZjNewsListener listener) {
        return new NewsAdapter(activity, adId, listener);
    }

    @Override
    public INovel novel(Activity activity, String adId, ZjNovelTraceListener novelTraceListener) {
        return new NovelAdapter(activity, adId, novelTraceListener);
    }

    @Override
    public IRed red(Activity activity, String adId, ZjRedAdListener listener) {
        return new RedAdProvider(activity, adId, listener);
    }

    /**
     * The trailing 1 is a fixed argument to RewardVideoAd2. serverSideVerification is forwarded
     * unchanged.
     */
    @Override
    public IRewardVideo rewardVideo(Activity activity, String adId, boolean serverSideVerification, ZjRewardVideoAdListener listener) {
        return new RewardVideoAd2(activity, adId, serverSideVerification, listener, 1);
    }

    /**
     * Pairs with unregisterJSBridge, which removes the bridge by the same caller object.
     */
    @Override
    public void registerJSBridge(@NonNull Activity activity, @NonNull Object caller) {
        JsBridge.inject(activity, caller);
    }

    @Override
    public ISplash splash(Activity activity, String adId, ZjSplashAdListener listener) {
        return new SplashAdProvider(activity, adId, listener);
    }

    @Override
    public ISuspend suspend(Activity activity, String adId, ViewGroup container, ZjUser user, ZjAdListener listener) {
        return new SuspendAdProvider(activity, adId, container, user, listener);
    }

    @Override
    public ITask task(Activity activity, String adId, String extra, ZjTaskAdListener listener) {
        return new TaskAd(activity, adId, extra, listener);
    }

    @Override
    public IYw yw(Activity activity, String adId, ZjYwTaskListener listener) {
        return new YwTaskAd(activity, adId, listener);
    }
}
