/*
 * Picks a rewarded-video ad provider from the platform type that AdManager2 reports, asks the
 * server through AdVideoTask for the ad ids of a scene, then loads and shows the ad through the
 * chosen BaseAdHolder with one shared RewardAdListener. The constructor (or prepare) sets the
 * activity, scene key and provider; checkAd requests the ad data, and loadAd picks the id for the
 * platform and starts loading. Load errors come back to onAdError, which may retry once on code
 * 999003, switch between platforms 3 and 4, or ask AdVideoRepeatTask for a new id up to a
 * server-given limit; otherwise it broadcasts EVENT_CODE_0122 and shows a toast. The static
 * isCheckLoadingAd flag is shared by all instances and blocks a second request while one is
 * running. After the ad closes, a delayed runnable opens a follow-up screen from AdManagerHolder's
 * stored bean and then releases resources.
 */
package com.obdario.ad;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.rensavio.ad.AdManager2;
import com.rensavio.ad.BaseAdHolder;
import com.rensavio.ad.GdtRewardAdHolder;
import com.rensavio.ad.InitListener;
import com.rensavio.ad.RewardAdListener;
import com.rensavio.ad.ZjRewardAdHolder;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.daily.activity.SignSuccessActivity;
import com.obdario.daily.data.SignPopupInfoBean;
import com.obdario.daily.data.SignSuccessResultBean;
import com.obdario.me.view.superbadge.TaskPermissionHelper;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.AdVideoRepeatTask;
import com.obdario.view.asynctask.AdVideoTask;
import com.obdario.view.model.bean.AdVideoBean;
import com.obdario.view.model.bean.AdVideoRepeatBean;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 胶水中间层.根据当前的广告供应商.来决定究竟走哪个广告.
 */
public class TtAdManager {

    public static final String TAG = "TTAdManager";

    /**
     * Main-looper handler, used only to delay the navigation after the ad closes by 500 ms; the
     * constructor and prepare each create a new one.
     */
    private Handler handler;

    /**
     * Held weakly so this manager does not keep the activity alive; most uses check get() for null
     * before passing the activity on.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Ad position id passed to loadWithCallback; it starts as the stored id for the scene, then
     * loadAd replaces it with the server's id and retryLoad with a repeat id.
     */
    private String adTaskKey = "";

    /**
     * Holder that performs the load; either a new ZjRewardAdHolder or GdtRewardAdHolder, or the
     * preloaded holder from AdManager2 that hasCachedAd adopts.
     */
    private BaseAdHolder adProvider;

    /**
     * Set from hasCachedAd; closeCachedAd does nothing unless this is true.
     */
    private boolean adReady = false;

    /**
     * Static; set when a preloaded holder was adopted, and hasCachedAd then releases the shared
     * cache on a later request that has no preload id.
     */
    public static boolean usingCachedAd;

    /**
     * Position id to preload after an ad shows; empty means no preload is started.
     */
    private String preloadAdId = "";

    public static final String PANGOLIN_APP_ID_1 = "YOUR_PANGOLIN_APP_ID_1";

    public static final String PANGOLIN_APP_ID_2 = "YOUR_PANGOLIN_APP_ID_2";

    /**
     * A blank scene maps to the AD_TASK_WEB key, any other to AD_TASK_SCENES_ followed by the
     * scene.
     */
    private String scene = "";//申请广告的场景

    /**
     * Server response from checkAd, kept for retries and platform switches; null means no request
     * has succeeded yet.
     */
    private AdVideoBean adVideoBean;

    /**
     * Limits the retry on error code 999003 to one per instance.
     */
    private boolean retried = false;

    public static final String APP_ID_J = "YOUR_ZJ_APP_ID";

    public static final String AD_POS_ID = "YOUR_AD_POS_ID";

    /**
     * Number of reloads made through retryLoad; loadAd resets it to 0, and onAdError compares it
     * with the server's ad_repeat_max_count.
     */
    private int repeatCount = 0;

    /**
     * Value 0 sends the constructor into SDK initialization first; 3 and 4 select the holder
     * class; any other value leaves the holder unset.
     */
    private int adPlatform;//广告平台

    /**
     * Static busy flag; checkAd and retryLoad return early while it is true.
     */
    public static boolean isCheckLoadingAd = false;

    protected CustomizecLoadingProgress loadingDialog;

    /**
     * Resolves the scene key, reads the platform type and starts checkAd, choosing the holder
     * before the request so that loadAd has something to load with.
     */
    public TtAdManager(final Activity context, final String scene, final String show_dialog, final String use_cache) {
        activityRef = new WeakReference<>(context);
        handler = new Handler(Looper.getMainLooper());
        this.scene = scene;
        if (StringUtils2.isBlank(scene)) {
            adTaskKey = AdManagerHolder.getSceneAdId("AD_TASK_WEB");
        } else {
            adTaskKey = AdManagerHolder.getSceneAdId("AD_TASK_SCENES_" + scene);
        }
        adPlatform = AdManager2.getInstance().getAdType();//广告平台
        try {
            // Type 0 means the SDK has not set a type yet, so initialization runs first and the
            // holder is chosen from the type it sets.
            if ("0".equals(String.valueOf(adPlatform))) {
                AdManagerHolder.init(GlobalConfig.appContext, new InitListener() {
                    @Override
                    public void onSuccess() {
                        Logger2.log(1, TAG, TAG, "广告初始化成功 tag");
                        // Re-read here because initialization can change the type; only type 3 is
                        // handled in this callback.
                        adPlatform = AdManager2.getInstance().getAdType();//广告平台
                        if (adPlatform == 3) {//众简
                            adProvider = new ZjRewardAdHolder(activityRef.get(), false);
                            checkAd(scene, show_dialog, use_cache);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        Logger2.log(1, TAG, TAG, "广告初始化失败 tag ：" + code + " : " + message);
                        // On failure no checkAd is made, so this instance loads nothing.
                        AdManager2.getInstance().resetZjInit();
                    }
                });
                // Read again right after init returns, which covers the case where init has
                // already set type 4 without waiting for the callback.
                adPlatform = AdManager2.getInstance().getAdType();//广告平台
                if (adPlatform == 4) {//优量汇
                    adProvider = new GdtRewardAdHolder(activityRef.get(), false);
                    checkAd(scene, show_dialog, use_cache);
                }
                // The return skips the shared checkAd below, since each branch above starts it on
                // its own.
                return;
            } else if (adPlatform == 3) {//众简
                adProvider = new ZjRewardAdHolder(this.activityRef.get(), false);
            } else if (adPlatform == 4) {//优量汇
                adProvider = new GdtRewardAdHolder(this.activityRef.get(), false);
            }
            checkAd(scene, show_dialog, use_cache);
        } catch (Exception e) {
            e.printStackTrace();
            // Even after an exception checkAd still runs; if adProvider is still null, loadAd
            // clears the busy flag without loading.
            checkAd(scene, show_dialog, use_cache);
        }
    }

    /**
     * Nulling the field lets showLoadingDialog build a fresh dialog; exceptions from dismissing
     * are ignored.
     */
    private void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {

        }
    }

    private void closeCommonDialog() {
        // Acts only when the host activity is a CommonDialogActivity.
        if (activityRef != null && activityRef.get() != null && activityRef.get() instanceof CommonDialogActivity) {
            ((CommonDialogActivity) activityRef.get()).doNothing();
        }
    }

    /**
     * One listener is shared by every load of this instance; closeCachedAd and release set it to
     * null, and loads made after that pass the field's current value.
     */
    private RewardAdListener adListener = new RewardAdListener() {

        @Override
        public void onAdError(int code, String message) {
            // Order matters: clear the busy flag so a retry can pass its check, release any
            // adopted cached holder, report, then try the single 999003 retry, a platform switch,
            // a server retry, and finally give up.
            try {
                isCheckLoadingAd = false;
                Logger2.log(1, TAG, TAG, "广告加载失败：" + code + " result ：" + message);
                closeCachedAd();
                // The reported tag depends on the platform that failed: 3, 4, or any other value.
                if ("3".equals("" + adPlatform)) {
                    BuglyHelper.reportHint("众简广告" + code, "result :" + message);
                } else if ("4".equals("" + adPlatform)) {
                    BuglyHelper.reportHint("优量汇广告" + code, "result :" + message);
                } else {
                    BuglyHelper.reportHint("穿山甲广告" + code, "result :" + message);
                }
                // A true result means a new load has started, so none of the fallbacks below may
                // run.
                if (tryRetryAfterError(code, adPlatform)) return;
                // The stored preferred type falls back to "3" when the preference is missing.
                int pangolin_type = StringUtil.parseInt(PreferenceStore.getInstance().getStringValue("ad_KEY_AD_PANGOLIN_TYPE", "3"));
                // 如果当前使用的是众简,那么切换到优量汇试一下
                if (adVideoBean != null && StringUtils2.isNotEmpty(adVideoBean.gdt_ad_id) && "3".equals(String.valueOf(pangolin_type)) && "3".equals(String.valueOf(adPlatform)) && AdManagerHolder.getEnabled() && activityRef != null && activityRef.get() != null) {
                    // Switches from platform 3 to 4 only when the server sent a gdt id, both the
                    // preferred and current types are 3, ads are enabled and the activity is
                    // alive; init gets no listener, so prepare and loadAd run straight away.
                    int pangolin_type1 = StringUtil.parseInt("4");
                    AdManagerHolder.initWithType(GlobalConfig.appContext, pangolin_type1, null);
                    prepare(activityRef.get(), false, scene, pangolin_type1);
                    loadAd(adVideoBean, scene);
                    BuglyHelper.reportHint("广告切换" + code, "result :" + message + " 众简广告切换到优量汇广告  3-》4");
                } else if (adVideoBean != null && StringUtils2.isNotEmpty(adVideoBean.zj_ad_id) && "4".equals(String.valueOf(pangolin_type)) && "4".equals(String.valueOf(adPlatform)) && AdManagerHolder.getEnabled() && activityRef != null && activityRef.get() != null) {
                    int pangolin_type1 = StringUtil.parseInt("3");
                    AdManagerHolder.initWithType(GlobalConfig.appContext, pangolin_type1, new InitListener() {
                        @Override
                        public void onFail(int code, String message) {
                            Logger2.log(1, TAG, TAG, "广告初始化失败 切换 ：" + code + " : " + message);
                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0122", null));
                            dismissLoadingDialog();
                            ToastUtil.showToast("加载失败，请稍后再试");
                            AdManager2.getInstance().resetZjInit();
                        }

                        @Override
                        public void onSuccess() {
                            Logger2.log(1, TAG, TAG, "广告初始化成功 切换");
                            prepare(activityRef.get(), false, scene, pangolin_type1);
                            loadAd(adVideoBean, scene);
                        }
                    });
                    BuglyHelper.reportHint("广告切换" + code, "result :" + message + " 优量汇广告切换到众简广告  4-》3");
                } else {
                    // Only platform 3 asks the server for another id; for example with a max of
                    // "2", after two reloads repeatCount is 2, 2 < 2 is false, and the failure is
                    // broadcast.
                    if ("3".equals(String.valueOf(adPlatform)) && repeatCount < StringUtil.parseInt(ApplicationBase.getAfterBean().getAd_repeat_max_count())) {
                        retryLoad(code);
                    } else {
                        //发出广播
                        EventBusManager.getInstance().sendEvent(
                                new KeyedValue<>("EVENT_CODE_0122", null));
                        dismissLoadingDialog();
                        ToastUtil.showToast("加载失败，请稍后再试");
                    }
                }
            } catch (Exception e) {
                // Any exception ends with the broadcast and the dialog dismissed, but shows no
                // toast.
                e.printStackTrace();
                EventBusManager.getInstance().sendEvent(
                        new KeyedValue<>("EVENT_CODE_0122", null));
                dismissLoadingDialog();
            }
        }

        @Override
        public void onAdReward() {
            // closeCachedAd releases only when preload is open and a cached holder was adopted;
            // otherwise it leaves the holder alone.
            isCheckLoadingAd = false;
            Logger2.log(1, TAG, TAG, "onVideoError");
            closeCachedAd();
        }

        @Override
        public void onAdClick() {
            Logger2.log(1, TAG, TAG, "onRewardVideoAdLoad");
        }

        @Override
        public void onRewardedAdShow() {
            // Once shown, the next position is preloaded on MainTabActivity, so a later request
            // may find it through hasCachedAd.
            AdManagerHolder.adSdkReady = true;
            Logger2.log(1, TAG, TAG, "onRewardedAdShow");
            dismissLoadingDialog();
            // 再次预加载下一个广告位
            if (StringUtils2.isNotEmpty(preloadAdId) && MainTabActivity.instance != null) {
                // The token is the encrypted user id, built the same way as in loadAd and
                // reloadAd.
                String token = DeviceInfoUtils.encryptString(UserSession.getInstance().getUserId());
                int adType = AdManager2.getInstance().getAdType();
                AdManager2.getInstance().loadAd(token, preloadAdId, MainTabActivity.instance, adType);
            }
            closeCommonDialog();
        }

        @Override
        public void onSkippedVideo() {
            AdManagerHolder.adSdkReady = false;
            Logger2.log(1, TAG, TAG, "onSkippedVideo");
            closeCachedAd();
        }

        @Override
        public void onVideoCached(boolean b) {
            if (!b) {
                AdManagerHolder.adSdkReady = true;
            }
            Logger2.log(1, TAG, TAG, "onRewardVideoCached ：" + b);
        }

        @Override
        public void onAdClosed() {
            // Clears the ready and busy flags first so a new request can start while the follow-up
            // screen opens.
            AdManagerHolder.adSdkReady = false;
            isCheckLoadingAd = false;
            Logger2.log(1, TAG, TAG, "onRewardedAdClosed");
            // Without a bean there is nothing to show next, and without a handler the delay cannot
            // be posted, so only the cached holder is released.
            if (adVideoBean == null || handler == null) {
                closeCachedAd();
                return;
            }
            // 延迟跳转
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 500 ms later and reads AdManagerHolder's stored bean, not this
                    // instance's field; style_type "1" builds a SignSuccessActivity popup from the
                    // bean's icon, text and tag fields, and any other style routes to
                    // CommonDialogActivity with index 4 and the bean.
                    if (AdManagerHolder.getAdVideoBean() != null) {
                        if ("1".equals(AdManagerHolder.getAdVideoBean().style_type)) {
                            AdVideoBean adVideoBean = AdManagerHolder.getAdVideoBean();
                            SignSuccessResultBean resultBean = new SignSuccessResultBean();
                            SignPopupInfoBean signPopupInfoBean = new SignPopupInfoBean();
                            signPopupInfoBean.setImg_url_o(adVideoBean.icon);//拉起图片
                            signPopupInfoBean.setMessage(adVideoBean.desc);//拉起描述
                            signPopupInfoBean.setTag_text(adVideoBean.button_desc);//拉起按钮
                            signPopupInfoBean.setTag(adVideoBean.tag);//拉起标题
                            signPopupInfoBean.setDouble_desc(adVideoBean.double_desc);//二选一
                            signPopupInfoBean.setTag_text_icon(adVideoBean.tag_text_icon);//标签
                            resultBean.setPopup_info(signPopupInfoBean);
                            Intent intent = new Intent(ApplicationBase.instance, SignSuccessActivity.class);
                            // Needed because the activity is started from the application context
                            // rather than from an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("data", resultBean);
                            intent.putExtra("cmd", true);
                            ApplicationBase.instance.startActivity(intent);
                        } else {
                            ARouter.getInstance().build("/app/CommonDialogActivity")
                                    .withInt("KEY_COMMONDIALOG_INDEXFROM", 4)//4是从广告完成后的地方过来的
                                    .withSerializable("common_key_tt_ad_data", AdManagerHolder.getAdVideoBean())
                                    .navigation();
                        }
                        // Release runs only after the navigation; when no stored bean exists, only
                        // the cached holder is closed.
                        release();
                    } else {
                        closeCachedAd();
                    }
                }
            }, 500);
        }
    };

    /**
     * @Desc 释放资源
     */
    public void release() {
        // If closeCachedAd released an adopted or preloaded holder, it has already cleared the
        // flags and listener, so nothing more is done.
        if (closeCachedAd()) {
            return;
        }
        if (adProvider != null) {
            adProvider.onRelease();
        }
        isCheckLoadingAd = false;
        AdManagerHolder.adSdkReady = false;
        adListener = null;
    }

    /**
     * @Desc 重试
     */
    private void retryLoad(int code) {
        // Asks AdVideoRepeatTask for a new position id using the current key, scene, error code
        // and repeat count; a non-empty id leads to reloadAd, an empty id or an error ends the
        // request with the broadcast.
        Logger2.log(1, TAG, TAG, "重试开始");
        if (!AdManagerHolder.getEnabled()) {
            return;
        }
        // onAdError clears this flag before calling here, so a retry normally gets past this check
        // and sets it again.
        if (isCheckLoadingAd) {
            Logger2.log(1, TAG, TAG, "重试开始 isCheckLoadingAd");
            return;
        }
        isCheckLoadingAd = true;
        new AdVideoRepeatTask(new AsyncTaskCallback<AdVideoRepeatBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(AdVideoRepeatBean result) {
                Logger2.log(1, TAG, TAG, "重试接口成功");
                if (StringUtils2.isNotEmpty(result.getAd_id())) {
                    // The new id replaces the key so that reloadAd and the next repeat request
                    // both use it.
                    adTaskKey = result.getAd_id();
                    reloadAd();
                } else {
                    Logger2.log(1, TAG, TAG, "重试接口结束，没有广告位了");
                    isCheckLoadingAd = false;
                    //发出广播
                    EventBusManager.getInstance().sendEvent(
                            new KeyedValue<>("EVENT_CODE_0122", null));
                    dismissLoadingDialog();
                    ToastUtil.showToast("加载失败，请稍后再试");
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                Logger2.log(1, TAG, TAG, "重试接口报错");
                isCheckLoadingAd = false;
                //发出广播
                EventBusManager.getInstance().sendEvent(
                        new KeyedValue<>("EVENT_CODE_0122", null));
                dismissLoadingDialog();
                // A toast is shown only when the error carries a message.
                if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
                    ToastUtil.showToast(error.getMessage());
                }
            }
        }, adTaskKey, scene, code, repeatCount).executeTask(new Void[0]);
    }

    /**
     * Always builds a ZjRewardAdHolder, since onAdError calls retryLoad only on platform 3;
     * hasCachedAd may then swap in a preloaded holder with the same id.
     */
    private void reloadAd() {
        Logger2.log(1, TAG, TAG, "准备重新加载广告：" + adTaskKey);
        if (activityRef != null && activityRef.get() != null) {
            AdManagerHolder.adSdkReady = false;
            String token = DeviceInfoUtils.encryptString(UserSession.getInstance().getUserId());
            adProvider = new ZjRewardAdHolder(activityRef.get(), false);
            if (AdManagerHolder.isVideoPreloadOpen()) {
                adReady = hasCachedAd(adTaskKey);
            }
            Logger2.log(1, TAG, TAG, "正式准备重新加载广告：" + adReady + " : " + adProvider);
            if (adProvider != null) {
                Logger2.log(1, TAG, TAG, "正式重新加载广告");
                // Incremented before loading, so a failure of this load is measured against the
                // updated count in onAdError.
                repeatCount++;
                adProvider.loadWithCallback(token, adTaskKey, adListener);
                return;
            }
        }
        // Reached only when the activity is gone, so the busy flag must be cleared here or later
        // requests would be blocked.
        isCheckLoadingAd = false;
    }

    /**
     * Returns true only when it started a new load: platform 3, a bean present, code 999003 and no
     * earlier retry; every other case returns false so onAdError continues.
     */
    private boolean tryRetryAfterError(int code, int adPlatform) {
        if (!"3".equals(String.valueOf(adPlatform))) {
            return false;
        }
        if (adVideoBean == null) return false;
        if (code == 999003) {
            if (retried) {
                BuglyHelper.reportHint("众简广告尝试", "重试失败");
                Logger2.log(1, TAG, TAG, "999003 重试失败");
                return false;
            } else {
                retried = true;
                adProvider = new ZjRewardAdHolder(activityRef.get(), false);
                // loadAd resets repeatCount to 0, so the retried load gets the full server retry
                // budget.
                loadAd(adVideoBean, scene);
                BuglyHelper.reportHint("众简广告重试", "成功触发重试");
                Logger2.log(1, TAG, TAG, "999003 成功触发重试");
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Sets the same state as the constructor, but takes the platform from the caller and starts no
     * request; the caller must call loadAd itself, and a platform other than 3 or 4 keeps the
     * previous holder.
     */
    public void prepare(Activity context, final boolean show_dialog, final String scene, int aPlatform) {
        activityRef = new WeakReference<>(context);
        handler = new Handler(Looper.getMainLooper());
        this.scene = scene;
        if (StringUtils2.isBlank(scene)) {
            adTaskKey = AdManagerHolder.getSceneAdId("AD_TASK_WEB");
        } else {
            adTaskKey = AdManagerHolder.getSceneAdId("AD_TASK_SCENES_" + scene);
        }
        adPlatform = aPlatform;
        if (adPlatform == 3) {//众简
            adProvider = new ZjRewardAdHolder(activityRef.get(), false);
        } else if (adPlatform == 4) {//优量汇
            adProvider = new GdtRewardAdHolder(activityRef.get(), false);
        }
    }

    /**
     * Adopts AdManager2's preloaded holder only when its position id equals the requested one and
     * it reports loaded; a blank id or a missing holder gives false.
     */
    private boolean hasCachedAd(String adShortEId) {
        if (StringUtils2.isBlank(adShortEId)) return false;
        BaseAdHolder cache = AdManager2.getInstance().getAdHolder();
        if (cache == null) return false;
        // With no preload id but a previous request that used the cache, the shared holder is
        // released instead of reused.
        if (StringUtils2.isBlank(preloadAdId) && usingCachedAd) {
            AdManager2.getInstance().release();
            return false;
        }
        String cacheShortEId = cache.getPosId();
        if (!adShortEId.equals(cacheShortEId)) {
            return false;
        }
        boolean cacheIsLoaded = false;
        // 反射
        try {
            // Reads the private boolean field e of BaseAdHolder by reflection; if the read fails,
            // cacheIsLoaded stays false and the cache is not used.
            Class _cl2 = BaseAdHolder.class;
            Field f2 = _cl2.getDeclaredField("e");
            f2.setAccessible(true);
            cacheIsLoaded = (boolean) f2.get(cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cache != null && cacheIsLoaded) {
            // The adopted holder replaces adProvider, so loadWithCallback then runs on the
            // preloaded instance.
            this.adProvider = cache;
            usingCachedAd = true;
            return true;
        }
        return false;
    }

    /**
     * @param scene       申请广告的场景
     * @param show_dialog 1->显示loading
     * @param use_cache   是否使用缓存
     * @Desc 准备广告数据
     */
    public void checkAd(final String scene, final String show_dialog, final String use_cache) {
        Logger2.log(1, TAG, TAG, "广告checkAd 开始：" + scene);
        // Returns with no broadcast when ads are disabled or a request is already running, so the
        // caller gets no failure event.
        if (!AdManagerHolder.getEnabled()) {
            return;
        }
        if (isCheckLoadingAd) {
            Logger2.log(1, TAG, TAG, "=================isCheckLoadingAd");
            return;
        }
        isCheckLoadingAd = true;
        //场景
        if (StringUtils2.isBlank(scene)) {
            adTaskKey = AdManagerHolder.getSceneAdId("AD_TASK_WEB");
        } else {
            adTaskKey = AdManagerHolder.getSceneAdId("AD_TASK_SCENES_" + scene);
        }
        // The server request carries the scene, platform and cache choice; on success the bean is
        // stored before loadAd runs, because loadAd reads the field.
        new AdVideoTask(scene, adPlatform, use_cache, new AsyncTaskCallback<AdVideoBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(AdVideoBean result) {
                adVideoBean = result;
                Logger2.log(1, TAG, TAG, "广告接口请求成功：" + String.valueOf(adVideoBean));
                loadAd(result, scene);
            }

            @Override
            public void doAfterAscTaskError(ApiError compatibleError) {
                Logger2.log(1, TAG, TAG, "广告接口请求失败：" + compatibleError.getMessage());
                isCheckLoadingAd = false;
                //发出广播
                EventBusManager.getInstance().sendEvent(
                        new KeyedValue<>("EVENT_CODE_0122", null));
                dismissLoadingDialog();
                // The error data may carry an AdVideoBean with a dialog; if the current activity
                // is alive, a confirm dialog is shown and a clicked string is handled as a URL,
                // and the return skips the toast.
                Object obj = compatibleError.getData();
                if (obj instanceof AdVideoBean) {
                    AdVideoBean adVideoBean = (AdVideoBean) obj;
                    if (adVideoBean.dialog != null && ActivityLifecycleManager.getInstance().getCurrentActivityRef() != null) {
                        Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            com.obdario.common.util.CommonUtils.showConfirmDialog(activity, adVideoBean.dialog, new EventCallback() {
                                @Override
                                public void onEvent(int type, Object data) {
                                    if (CommonUtils.isContextDestroyed(activity)) return;
                                    if (data instanceof String) {
                                        NavigationHelper.handleUrl((String) data, activity);
                                    }
                                }

                                @Override
                                public void onEventWithArgs(int type, Object arg1, Object arg2, Object arg3) {
                                }
                            });
                            return;
                        }
                    }
                }
                // Without such a dialog the server's error message is shown as a toast with an
                // icon.
                ToastUtil.showToastWithIcon(GlobalConfig.appContext, compatibleError.getMessage(), R.drawable.ms_sdk_ms_success_2_icon);
            }
        }).executeTask(new String[]{});
        // The loading dialog is shown only for "1" and a live activity; onRewardedAdShow and the
        // failure paths dismiss it.
        if ("1".equals(show_dialog)) {
            if (activityRef != null && activityRef.get() != null) {
                showLoadingDialog(activityRef.get());
            }
        }
    }

    private void loadAd(AdVideoBean result, String scene) {
        // Reset so each new load gets the full number of server retries.
        repeatCount = 0;
        // Platform 3 uses the zj ids, 4 the gdt ids, any other value the plain ad_id fields; the
        // chosen id is also stored for the scene, so a later constructor or prepare for the same
        // scene starts from it.
        if (adVideoBean != null) {
            if ("3".equals(String.valueOf(adPlatform))) {//众简
                AdManagerHolder.setSceneAdId("AD_TASK_SCENES_" + scene, adVideoBean.zj_ad_id);
                adTaskKey = result.zj_ad_id;
                preloadAdId = adVideoBean.zj_pre_ad_id;
            } else if ("4".equals(String.valueOf(adPlatform))) {//优量汇
                AdManagerHolder.setSceneAdId("AD_TASK_SCENES_" + scene, adVideoBean.gdt_ad_id);
                adTaskKey = result.gdt_ad_id;
                preloadAdId = adVideoBean.gdt_pre_ad_id;
            } else {
                AdManagerHolder.setSceneAdId("AD_TASK_SCENES_" + scene, adVideoBean.ad_id);
                adTaskKey = result.ad_id;
                preloadAdId = adVideoBean.pre_ad_id;
            }
            TaskPermissionHelper.getInstance().setScene(adVideoBean.trigger);
        }
        Logger2.log(1, TAG, TAG, "准备加载广告：" + adTaskKey + " 预加载下一个：" + preloadAdId);
        // With no activity the load cannot start, so only the busy flag is cleared.
        if (activityRef == null || activityRef.get() == null) {
            isCheckLoadingAd = false;
            return;
        }

        AdManagerHolder.adSdkReady = false;
        String token = DeviceInfoUtils.encryptString(UserSession.getInstance().getUserId());
        // A cached holder can be adopted only when video preload is on; otherwise adReady keeps
        // its previous value.
        if (AdManagerHolder.isVideoPreloadOpen()) {
            adReady = hasCachedAd(adTaskKey);
        }
        Logger2.log(1, TAG, TAG, "正式准备加载广告：" + adReady + " : " + adProvider);
        if (adProvider != null) {
            Logger2.log(1, TAG, TAG, "正式加载广告");
            adProvider.loadWithCallback(token, adTaskKey, adListener);
        } else {
            // With no holder the request ends here without a broadcast or toast.
            isCheckLoadingAd = false;
        }
    }

    /**
     * 使用了预缓存的广告时直接释放
     */
    public boolean closeCachedAd() {
        // Returns true when it released something: the shared holder through AdManager2 when it
        // was adopted, otherwise this instance's own holder; both cases clear the busy and ready
        // flags and the listener.
        if (!AdManagerHolder.isVideoPreloadOpen()) {
            return false;
        }
        if (adProvider == null || !adReady) {
            return false;
        }
        // Compared by identity, since hasCachedAd assigns the shared holder object itself.
        if (adProvider == AdManager2.getInstance().getAdHolder()) {
            AdManager2.getInstance().release();
            isCheckLoadingAd = false;
            AdManagerHolder.adSdkReady = false;
            adListener = null;
            return true;
        } else {
            if (adProvider != null) {
                adProvider.onRelease();
            }
            isCheckLoadingAd = false;
            AdManagerHolder.adSdkReady = false;
            adListener = null;
            return true;
        }
    }

    /**
     * Skips a destroyed activity and dismisses any existing dialog first, so the field refers to
     * only one dialog at a time; exceptions are ignored.
     */
    private void showLoadingDialog(Activity activity) {
        try {
            if (CommonUtils.isContextDestroyed(activity)) return;
            dismissLoadingDialog();
            loadingDialog = new CustomizecLoadingProgress(activity);
            loadingDialog.showCompact();
            loadingDialog.restartAndShow();
        } catch (Exception e) {
        }
    }
}
