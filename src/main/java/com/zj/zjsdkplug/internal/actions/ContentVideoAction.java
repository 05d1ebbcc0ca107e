/*
 * Manages one embedded content video ad, kept in a static FrameLayout and a static ad reference
 * shared by all calls. handleContentVideo checks that the host is a fragment activity, then
 * removes, hides or shows. A first show creates and attaches the container and loads the ad, whose
 * success stores it and shows it; later shows reuse the stored ad. Showing goes through an
 * onShowAd method found by reflection. registerCallback takes a separate path, launching
 * ContentActivity with a callback that forwards its results as bridge events on channel 4.
 */
package com.zj.zjsdkplug.internal.actions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjContentVideo;
import com.zj.zjsdkplug.internal.ad3.AdLoader;
import com.zj.zjsdkplug.internal.ad3.ContentVideoLoader;
import com.zj.zjsdkplug.internal.activity.ActivityLauncher;
import com.zj.zjsdkplug.internal.activity.FragmentReflect;
import com.zj.zjsdkplug.internal.bridge.ActionParams;
import com.zj.zjsdkplug.internal.bridge.JsBridge;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.reflect.Method;

public class ContentVideoAction {
    @SuppressLint("StaticFieldLeak")
    public static FrameLayout contentContainer;
    public static ZjContentVideo.ContentVideoAd contentVideoAd;

    /**
     * Load events go out on channel 5: a load error as type 1, success as 2, then page enter and
     * leave as 8 and 9. Success stores the ad before showing it, so later shows and hides can
     * reach it.
     */
    public static void loadContentVideo(final JsBridge bridge, String posId) {
        AdLoader loader = new ContentVideoLoader(posId, new ZjContentVideo.LoadListener() {
            @Override
            public void onZjAdLoadError(ZjAdError zjAdError) {
                bridge.dispatchEvent(5, JsBridge.buildErrorResult(1, zjAdError));
            }

            @Override
            public void onZjAdLoadSuccess(final ZjContentVideo.ContentVideoAd videoAd) {
                bridge.dispatchEvent(5, JsBridge.buildEvent(2));
                contentVideoAd = videoAd;
                videoAd.setInteractionListener(new ZjContentVideo.InteractionListener() {
                    @Override
                    public void onPageEnter() {
                        bridge.dispatchEvent(5, JsBridge.buildEvent(8));
                    }

                    @Override
                    public void onPageLeave() {
                        bridge.dispatchEvent(5, JsBridge.buildEvent(9));
                    }

                    @Override
                    public void onVideoStart(ZjContentVideo.ContentItem contentItem) {
                    }

                    @Override
                    public void onVideoPaused(ZjContentVideo.ContentItem contentItem) {
                    }

                    @Override
                    public void onVideoResume(ZjContentVideo.ContentItem contentItem) {
                    }

                    @Override
                    public void onVideoCompleted(ZjContentVideo.ContentItem contentItem) {
                    }

                    @Override
                    public void onVideoError(ZjContentVideo.ContentItem contentItem, int code, int i1) {
                    }

                    @Override
                    public void onZjAdShowError(ZjAdError error) {
                    }
                });
                invokeShowAd(bridge.activity);
            }
        });
        loader.resetReportState();
        loader.load();
    }

    public static int show(Activity activity) {
        return invokeShowAd(activity);
    }

    public static FrameLayout getContainer() {
        return contentContainer;
    }

    public static FrameLayout setContainer(FrameLayout layout) {
        contentContainer = layout;
        return layout;
    }

    public static ZjContentVideo.ContentVideoAd setContentVideoAd(ZjContentVideo.ContentVideoAd ad) {
        contentVideoAd = ad;
        return ad;
    }

    /**
     * The callback is stored in a static field before launching, so the activity finds it when it
     * runs. Registering again replaces any earlier callback.
     */
    public static void registerCallback(final JsBridge bridge, ActionParams params) {
        ContentActivity.callback = new ContentActivity.ResultCallback() {

            @Override
            public void onResult(int type, int code, String msg) {
                bridge.dispatchEvent(4, JsBridge.buildResult(type, code, msg));
            }
        };
        ActivityLauncher.launchPlain(bridge.activity, params.posId);


    }

    /**
     * The method lookup runs on the calling thread, and any failure there, including a null stored
     * ad, returns 9. The call itself is posted to the UI thread, so 0 only means it was scheduled,
     * and errors there are just logged. The container's id tells the ad where to draw.
     */
    public static int invokeShowAd(final Activity activity) {
        try {
            final Method showMethod = contentVideoAd.getClass().getDeclaredMethod("onShowAd", Activity.class, int.class, Object.class);
            // 打开广告页面
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        showMethod.setAccessible(true);
                        showMethod.invoke(contentVideoAd, activity, contentContainer.getId(), null);
                    } catch (Throwable t) {
                        Logger2.warn("ZJJSSdk", "invoke error", t);
                    }
                }
            });
            return 0;
        } catch (Throwable t) {
            return 9;
        }
    }

    public static int handleContentVideo(final JsBridge bridge, final ActionParams params) {
        // 需要FragmentActivity
        if (!FragmentReflect.fragmentActivityClass.isInstance(bridge.activity)) {
            // Any other host type gets 6; the check uses the class object held by FragmentReflect.
            return 6;
        }

        // 移除广告，就是将容器移除
        if (params.remove) {
            // 还没初始化
            if (contentContainer == null || contentContainer.getParent() == null) {
                return 7;
            }
            // Captured locally so the posted task detaches this container even if the fields
            // change first.
            final FrameLayout container = contentContainer;
            container.post(new Runnable() {
                @Override
                public void run() {
                    if (container.getParent() != null) {
                        ((ViewGroup) container.getParent()).removeView(container);
                    }
                    // Both fields are cleared together, and only if no newer container has
                    // replaced this one, so the next show starts from scratch.
                    if (contentContainer == container) {
                        contentContainer = null;
                        contentVideoAd = null;
                    }
                }
            });
            return 0;
        }

        // 2.隐藏广告
        if (params.hide) {
            // Hide needs only the stored ad; the container stays attached.
            if (contentVideoAd != null) {
                contentVideoAd.hideAd();
                return 0;
            } else {
                return 7;
            }
        }

        // 3.显示广告
        if (contentContainer == null || contentVideoAd == null) {
            // 1.创建广告容器
            contentContainer = new FrameLayout(bridge.activity);
            // A fresh container is built whenever either field is null, for example after a
            // remove. Its size and top-left margins come from params, and its generated id is what
            // invokeShowAd later passes to the ad.
            ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(params.width, params.height);
            mp.setMargins(params.marginLeft, params.marginTop, 0, 0);
            contentContainer.setLayoutParams(mp);
            int containerId = View.generateViewId();
            contentContainer.setId(containerId);
            bridge.reattachView(contentContainer);
            // This path returns 0 at once; the outcome arrives later as events on channel 5.
            loadContentVideo(bridge, params.posId);
        } else {
            // With both fields set, the stored ad is shown again into the existing container, and
            // invokeShowAd's code is returned.
            return invokeShowAd(bridge.activity);
        }
        return 0;
    }

    public static ZjContentVideo.ContentVideoAd getContentVideoAd() {
        return contentVideoAd;
    }
}
