/*
 * Loads and shows a banner through the PAG banner SDK as one BannerAdLoader. loadAd checks the
 * activity, sizes the request with computeAdSize and passes this object as load listener.
 * onAdLoaded hands the ad to handleLoadedAd, which sets loaded and reports success to adRequest.
 * showAd then places the banner view in adContainer and registers this object for show, click and
 * dismiss events, which it forwards to adEventListener. release, which also runs on dismiss,
 * detaches and destroys the ad.
 */
package com.zj.zjsdkplug.internal.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.model.AdRequestParams;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.util.DisplayUtils;
import com.zj.zjsdkplug.internal.util.Logger2;

/**
 * 穿山甲横幅
 */
public class PangleBannerAd extends BannerAdLoader implements PAGBannerAdLoadListener, PAGBannerAdInteractionListener {

    /**
     * Set only by handleLoadedAd and cleared by release; showAd needs it non-null together with
     * loaded.
     */
    public PAGBannerAd bannerAd;
    /**
     * Tag for this loader's log lines; with "_" appended it is also the prefix passed to
     * LoadErrorReporter.
     */
    public static final String errorTag = "-409";

    public PangleBannerAd(AdLoadListener adRequest, Activity activity, String tag, AdSlot2 adSlot,
                          AdEventListener adEventListener, ViewGroup adContainer, AdRequestParams requestParams) {
        super(adRequest, activity, tag, adSlot, adEventListener, adContainer, requestParams);
    }

    @Override
    public void release() {
        // The view is removed from its parent before the ad is destroyed, and each step has its
        // own try, so a failure while detaching does not skip destroy.
        if (bannerAd != null) {
            View accessibleView = bannerAd.getBannerView();
            if (accessibleView != null) {
                try {
                    ViewParent parent = bannerAd.getBannerView().getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(accessibleView);
                    }
                } catch (Throwable t) {
                    Logger2.printStack(t);
                }
            }
        }
        if (bannerAd != null) {
            try {
                bannerAd.destroy();
            } catch (Throwable e) {
                Logger2.error(errorTag, "destroy error", e);
            }
        }
        // With the reference cleared, a later showAd reports a show error instead of attaching a
        // destroyed ad, until loadAd delivers a new one.
        bannerAd = null;
    }

    @Override
    public void onAdLoaded(PAGBannerAd pagBannerAd) {
        handleLoadedAd(pagBannerAd);
    }

    /**
     * A load failure goes to adRequest and is also reported through AdReporter; if there is no
     * adRequest, nothing is reported.
     */
    @Override
    public void onError(int code, String message) {
        if (adRequest != null) {
            adRequest.onLoadFail(callback, code, message);
            AdReporter.reportError(callback, AdReporter.EVENT_ERROR, code, message);
        }
    }

    @Override
    public void onAdShowed() {
        // loadAd resets shown, so onShow fires only for the first impression of each load.
        if (!shown) {
            if (adEventListener != null) {
                adEventListener.onShow(callback);
            }
            shown = true;
        }
    }

    @Override
    public void onAdClicked() {
        if (adEventListener != null) {
            adEventListener.onClick(callback);
        }
    }

    /**
     * Close is reported before release, so the view is still attached when the listener hears it.
     */
    @Override
    public void onAdDismissed() {
        if (adEventListener != null) {
            adEventListener.onClose(callback);
        }
        release();
    }

    @Override
    public void showAd() {
        // Without an event listener there is nowhere to report the outcome, so nothing is
        // attached.
        if (adEventListener == null) {
            return;
        }
        if (bannerAd != null && loaded) {
            try {
                // Clearing the container first leaves only this banner in it; if clearing fails,
                // the error is logged and the add is still tried.
                adContainer.removeAllViews();
            } catch (Throwable e) {
                Logger2.error(errorTag, "setVisibility error", e);
            }
            try {
                // The interaction listener is registered only when showing, so onAdShowed,
                // onAdClicked and onAdDismissed are wired up by showAd, not by the load.
                bannerAd.setAdInteractionListener(this);
                if (requestParams.layoutParams != null) {
                    adContainer.addView(bannerAd.getBannerView(), requestParams.layoutParams);
                } else {
                    adContainer.addView(bannerAd.getBannerView());
                }
            } catch (Throwable e2) {
                Logger2.error(errorTag, "addView error", e2);
                AdErrorReporter.report(e2, "", adEventListener, callback, 993002);
            }
        } else {
            adEventListener.onShowError(callback, 993003, "");
        }
    }

    /**
     * Uses the requested size when requestParams.size is set. Otherwise the width in dp is the
     * container width if it is already laid out, else the screen width, and the height is width /
     * 6.4 truncated. For a 360 dp width the height is (int) 56.25 = 56, giving 360x56.
     */
    public final PAGBannerSize computeAdSize(Context context) {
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
        return new PAGBannerSize((int) bannerWidth, bannerHeight);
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
            // The result comes back to this object through onAdLoaded or onError.
            PAGBannerAd.loadAd(callback.codeId, new PAGBannerRequest(computeAdSize(activity)), this);
        } catch (Throwable e) {
            Logger2.error(errorTag, "PAGInterstitialAd.loadAd error", e);
            // Any exception thrown while starting the load becomes a load failure with code
            // 992002.
            LoadErrorReporter.report(e, errorTag + "_", adRequest, callback, 992002);
        }
    }

    /**
     * Stores the ad even when adRequest is null, but sets loaded and reports success only when
     * there is a request to notify.
     */
    public void handleLoadedAd(PAGBannerAd pagBannerAd) {
        bannerAd = pagBannerAd;
        if (adRequest != null) {
            loaded = true;
            adRequest.onLoadSuccess(callback, this);
        }
    }

}
