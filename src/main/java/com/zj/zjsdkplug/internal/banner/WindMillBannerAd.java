/*
 * Loads and shows a banner through the WindMill SDK's banner view, which acts both as the load
 * handle and as the displayed view. loadAd creates a new WMBannerView for the activity, registers
 * this object as its listener and starts the load. onAdLoadSuccess then sets loaded and reports
 * success to adRequest. showAd attaches that view once per load, sized by
 * requestParams.layoutParams or computeLayoutParams. Shown, clicked and closed events go to
 * adEventListener, and a close releases the view first.
 */
package com.zj.zjsdkplug.internal.banner;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.banner.WMBannerAdListener;
import com.windmill.sdk.banner.WMBannerAdRequest;
import com.windmill.sdk.banner.WMBannerView;
import com.windmill.sdk.models.AdInfo;
import com.zj.zjsdkplug.internal.mediation.AdInfoUtils;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.model.AdRequestParams;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.util.DisplayUtils;
import com.zj.zjsdkplug.internal.util.Logger2;

/**
 * WindMill横幅
 */
public class WindMillBannerAd extends BannerAdLoader implements WMBannerAdListener {

    /**
     * A new view is created on each loadAd and cleared by release; the same object is loaded and
     * then added to the container.
     */
    public WMBannerView bannerView;

    public static final String errorTag = "-407";

    public WindMillBannerAd(AdLoadListener adRequest, Activity activity, String tag, AdSlot2 adSlot,
                            AdEventListener adEventListener, ViewGroup adContainer, AdRequestParams requestParams) {
        super(adRequest, activity, tag, adSlot, adEventListener, adContainer, requestParams);
    }

    @Override
    public void release() {
        // The view is detached from its parent and then destroyed, each step in its own try so
        // that one failure does not skip the other.
        if (bannerView != null) {
            try {
                ViewParent parent = bannerView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(bannerView);
                }
            } catch (Throwable t) {
                Logger2.printStack(t);
            }
            try {
                bannerView.destroy();
            } catch (Throwable e) {
                Logger2.error(errorTag, "destroy error", e);
            }
        }
        bannerView = null;
    }

    @Override
    public void onAdLoadError(WindMillError error, String placementId) {
        adRequest.onLoadFail(callback, error.getErrorCode(), error.getMessage());
        AdReporter.reportError(callback, AdReporter.EVENT_ERROR, error.getErrorCode(), error.getMessage());
    }

    @Override
    public void onAdLoadSuccess(String s) {
        // loaded is set even when there is no adRequest to notify.
        loaded = true;
        if (adRequest != null) {
            adRequest.onLoadSuccess(callback, this);
        }
    }

    /**
     * The impression is reported through onShowInfo, with the placement id, network code and
     * bidding info read from adInfo; shown is tracked in showAd instead.
     */
    @Override
    public void onAdShown(AdInfo adInfo) {
        if (adEventListener != null) {
            adEventListener.onShowInfo(callback,  adInfo.getNetworkPlacementId(), AdInfoUtils.getNetworkCode(adInfo), AdInfoUtils.getHeaderBidding(adInfo));
        }
    }

    /**
     * Auto-refresh results are not forwarded to the listener.
     */
    @Override
    public void onAdAutoRefreshFail(WindMillError windMillError, String placementId) {

    }

    @Override
    public void onAdAutoRefreshed(AdInfo adInfo) {

    }

    @Override
    public void onAdClicked(AdInfo adInfo) {
        if (adEventListener != null) {
            adEventListener.onClick(callback);
        }
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
        // Here release runs before onClose, so the view is already detached and destroyed when the
        // listener is told.
        release();
        if (adEventListener != null) {
            adEventListener.onClose(callback);
        }
    }

    @Override
    public void showAd() {
        if (adEventListener == null) {
            return;
        }
        try {
            if (bannerView != null && loaded) {
                // A view is attached only once per load: shown is set here, and a second showAd
                // before a new loadAd reports 993004.
                if (shown) {
                    adEventListener.onShowError(callback, 993004, "广告已展示过，请重新请求");
                    return;
                }
                shown = true;
                adContainer.removeAllViews();
                // When the caller gives no layout params, the view is sized by
                // computeLayoutParams.
                adContainer.addView(bannerView, requestParams.layoutParams != null ? requestParams.layoutParams : computeLayoutParams());
            } else {
                adEventListener.onShowError(callback, 993003, "");
            }
        } catch (Throwable e2) {
            Logger2.error(errorTag, "addView error", e2);
            AdErrorReporter.report(e2, "", adEventListener, callback, 993002);
        }
    }

    /**
     * The width in px is the requested size converted from dp when one is given. Otherwise it is
     * the larger of the container width and 60% of the screen width, capped at the screen width.
     * The height is width / 6.4 rounded. On a 1080 px screen with an unmeasured container: max(0,
     * 648) = 648, and 648 / 6.4 = 101.25, giving 648x101. With a null context, or if this throws,
     * MATCH_PARENT x WRAP_CONTENT is returned.
     */
    public final ViewGroup.LayoutParams computeLayoutParams() {
        if (adContainer.getContext() != null) {
            try {
                float screenWidth = adContainer.getContext().getResources().getDisplayMetrics().widthPixels;
                float containerWidth = adContainer.getWidth();
                float minLoadWidth = 0;
                if (requestParams.size != null) {
                    minLoadWidth = requestParams.size.getWidth();
                }
                float width = minLoadWidth > 0 ? DisplayUtils.dp2px(adContainer.getContext(), minLoadWidth) : Math.max(containerWidth, screenWidth * 0.6f);
                float bannerWidth = Math.min(width, screenWidth);
                float bannerHeight = bannerWidth / 6.4f;
                return new ViewGroup.LayoutParams((int) bannerWidth, Math.round(bannerHeight));
            } catch (Throwable e) {
                Logger2.printStack(e);
            }
        }
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void loadAd() {
        if (adRequest == null) {
            return;
        }
        loaded = false;
        shown = false;
        // Flags are reset before any early return, so a failed reload cannot leave an earlier load
        // marked as loaded or shown.
        if (activity == null || activity.isFinishing()) {
            adRequest.onLoadFail(callback, 992012, "Activity为空或Finished");
            return;
        }
        try {
            // The request carries only the code id. A new view is created on every load and
            // replaces the field before the load starts.
            WMBannerAdRequest request = new WMBannerAdRequest(callback.codeId, "", null);
            bannerView = new WMBannerView(activity);
            bannerView.setAdListener(this);
            bannerView.loadAd(request);
        } catch (Throwable e) {
            Logger2.error(errorTag, "load error", e);
            // Any exception thrown while starting the load becomes a load failure with code
            // 992002.
            LoadErrorReporter.report(e, errorTag + "_", adRequest, callback, 992002);
        }
    }

}
