/*
 * Loads a native express banner through the TT ad SDK, renders it and shows it, with optional
 * timed rotation. loadAd builds an AdSlot for one ad sized by computeAdSize and calls
 * loadBannerExpressAd with this object as listener. onNativeExpressAdLoad takes the first ad, sets
 * the rotation interval and the listeners, and starts rendering. Success is reported only from
 * onRenderSuccess, which keeps the rendered view, so showAd attaches bannerView rather than the ad
 * itself. Show, click and dislike events reach adEventListener, and choosing a dislike reason
 * closes the banner and releases the ad.
 */
package com.zj.zjsdkplug.internal.banner;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.model.AdRequestParams;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.util.DisplayUtils;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.report.AdReporter;

import java.util.List;

/**
 * 穿山甲横幅定时刷新
 */
public class TtExpressBannerAd extends BannerAdLoader implements TTAdNative.NativeExpressAdListener
        , TTNativeExpressAd.ExpressAdInteractionListener, TTAdDislike.DislikeInteractionCallback {

    /**
     * Tag for this loader's log lines; with "_" appended it is also the prefix passed to
     * LoadErrorReporter.
     */
    public static final String errorTag = "-403";

    /**
     * The rendered view delivered by onRenderSuccess; this is what showAd adds to the container.
     */
    public View bannerView;
    /**
     * First ad from the load result; showAd needs it non-null together with loaded.
     */
    public TTNativeExpressAd expressAd;

    public TtExpressBannerAd(AdLoadListener adRequest, Activity activity, String tag, AdSlot2 adSlot,
                             AdEventListener adEventListener, ViewGroup adContainer, AdRequestParams requestParams) {
        super(adRequest, activity, tag, adSlot, adEventListener, adContainer, requestParams);
    }

    @Override
    public void release() {
        // The rendered view is detached from its parent before the ad is destroyed, and the two
        // steps are guarded separately, so a detach failure still lets destroy run.
        if (bannerView != null) {
            try {
                ViewParent parent = bannerView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(bannerView);
                }
            } catch (Throwable t) {
                Logger2.printStack(t);
            }
        }
        if (expressAd != null) {
            try {
                expressAd.destroy();
            } catch (Throwable e) {
                Logger2.error(errorTag, "destroy error", e);
            }
        }
        expressAd = null;
    }

    @Override
    public void onError(int code, String message) {
        if (adRequest != null) {
            adRequest.onLoadFail(callback, code, message);
            AdReporter.reportError(callback, AdReporter.EVENT_ERROR, code, message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // Only the first ad is used, matching setAdCount(1) in loadAd. A null or empty list, or an
        // exception during setup, falls through to load failure 992008.
        if (ads != null && ads.size() > 0 && ads.get(0) != null) {
            try {
                expressAd = ads.get(0);
                // An interval of 0 sets no rotation here; any other value is clamped to 30..120
                // seconds and passed in milliseconds. For example 10 becomes 30 (30000 ms), 200
                // becomes 120, and 45 stays 45.
                if (requestParams.interval != 0) {
                    // 轮播间隔限制在30~120秒
                    int time = Math.min(Math.max(requestParams.interval, 30), 120);
                    expressAd.setSlideIntervalTime(time * 1000);
                }
                expressAd.setExpressInteractionListener(this);
                // The dislike callback is bound to the activity; choosing a reason ends in
                // onSelected.
                expressAd.setDislikeCallback(activity, this);
                // Returning here defers the outcome: success is reported from onRenderSuccess and
                // failure from onRenderFail.
                expressAd.render();
                return;
            } catch (Throwable e) {
                Logger2.error(errorTag, "render error", e);
            }
        }
        adRequest.onLoadFail(callback, 992008, "渠道返回为空");
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // loaded is set only after rendering, because showAd attaches this rendered view.
        bannerView = view;
        if (adRequest != null) {
            loaded = true;
            adRequest.onLoadSuccess(callback, this);
        }
    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        // A render failure is reported the same way as a load failure, so the caller sees a failed
        // load.
        if (adRequest != null) {
            adRequest.onLoadFail(callback, code, message);
            AdReporter.reportError(callback, AdReporter.EVENT_ERROR, code, message);
        }
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (adEventListener != null) {
            adEventListener.onClick(callback);
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        // Only the first impression after each load triggers onShow, because loadAd resets shown.
        if (!shown) {
            if (adEventListener != null) {
                adEventListener.onShow(callback);
            }
            shown = true;
        }
    }

    @Override
    public void showAd() {
        if (adEventListener == null) {
            return;
        }
        // loaded becomes true only after onRenderSuccess has stored bannerView, so passing this
        // check means there is a view to add.
        if (expressAd != null && loaded) {
            try {
                adContainer.removeAllViews();
            } catch (Throwable e) {
                Logger2.error(errorTag, "setVisibility error", e);
            }
            try {
                if (requestParams.layoutParams != null) {
                    adContainer.addView(bannerView, requestParams.layoutParams);
                } else {
                    adContainer.addView(bannerView);
                }
            } catch (Throwable e) {
                Logger2.error(errorTag, "addView error", e);
                AdErrorReporter.report(e, "", adEventListener, callback, 993002);
            }
        } else {
            adEventListener.onShowError(callback, 993003, "");
        }
    }

    /**
     * Picking a dislike reason counts as closing the banner: the listener hears onClose, then the
     * view is detached and the ad is destroyed.
     */
    @Override
    public void onSelected(int i, String s, boolean b) {
        if (adEventListener != null) {
            adEventListener.onClose(callback);
        }
        release();
    }

    /**
     * Cancelling the dislike dialog neither closes nor releases the banner.
     */
    @Override
    public void onCancel() {

    }

    public void onShow() {

    }

    @Override
    public void loadAd() {
        if (adRequest == null) {
            return;
        }
        // Flags are reset before any early return, so a failed reload cannot leave an earlier load
        // marked as loaded or shown.
        loaded = false;
        shown = false;
        if (activity == null || activity.isFinishing()) {
            adRequest.onLoadFail(callback, 992012, "Activity为空或Finished");
            return;
        }
        try {
            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
            // A null native loader is treated as the SDK not being initialised yet and is reported
            // as load failure 992006.
            if (mTTAdNative == null) {
                adRequest.onLoadFail(callback, 992006, "渠道初始化未完成");
                return;
            }
            Pair<Float, Float> size = computeAdSize(activity);
            // Allows deep links, requests a single ad and asks for an express view that fits the
            // computed dp size.
            AdSlot slot = new AdSlot.Builder().setCodeId(callback.codeId)
                    .setSupportDeepLink(true).setAdCount(1)
                    .setExpressViewAcceptedSize(size.first, size.second)
                    .build();
            mTTAdNative.loadBannerExpressAd(slot, this);
        } catch (Throwable e) {
            Logger2.error(errorTag, "loadBannerExpressAd error", e);
            // Any exception thrown while starting the load becomes a load failure with code
            // 992002.
            LoadErrorReporter.report(e, errorTag + "_", adRequest, callback, 992002);
        }
    }

    /**
     * Uses the requested size if it is set. Otherwise the width in dp is the container width once
     * it is laid out, else the screen width, and the height is width / 6.4 truncated. A 360 dp
     * width returns (360.0, 56.0).
     */
    public final Pair<Float, Float> computeAdSize(Context context) {
        int bannerHeight;
        float bannerWidth;
        if (requestParams.size != null) {
            bannerWidth = requestParams.size.getWidth();
            bannerHeight = requestParams.size.getHeight();
        } else {
            float screenWidth;
            try {
                float maxWidth = DisplayUtils.getScreenWidthDp(context);
                if (adContainer != null && adContainer.getWidth() > 0) {
                    screenWidth = DisplayUtils.px2dp(context, adContainer.getWidth());
                } else {
                    screenWidth = maxWidth;
                }
            } catch (Throwable e) {
                Logger2.error(errorTag, "size error", e);
                // If measuring throws, 1080 px converted to dp is used as the width.
                screenWidth = DisplayUtils.px2dp(context, 1080f);
            }
            bannerWidth = screenWidth;
            bannerHeight = (int) (bannerWidth / 6.4f);
        }
        return new Pair<>(bannerWidth, (float) bannerHeight);
    }
}
