/*
 * Adapts a UnifiedInterstitialAD from the com.qq.e ads SDK to AdBase, serving full-screen and
 * rewarded placements selected by type. It also takes part in bidding through BidStatus. The class
 * is its own ad and media listener. loadAd builds the ad with video options and optional
 * server-side verification. onRenderSuccess, not onADReceive, applies the reward_filter check
 * before setting pendingUserIds and reporting success. show then attaches the download-confirm,
 * reward and media listeners and displays the ad. Later SDK callbacks report opening, clicks,
 * close, video completion and errors to adView. getStatusCode and reportStatus expose the ad's
 * eCPM and send win or loss notices back to the SDK.
 */
package com.zj.zjsdkplug.internal.reward;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHolder;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.model.RewardReportRequest;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class GdtFullScreenAd extends AdBase implements BidStatus, UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    /**
     * Tag for Logger2 messages and, with "_" appended, the prefix for load error reports.
     */
    public static final String AD_ERROR_CODE = "-202";
    /**
     * Replaced by a new instance on every loadAd; bidding and status methods check it for null.
     */
    public UnifiedInterstitialAD ad;
    public final WeakReference<Activity> activityRef;
    /**
     * Chooses the reward path: 2 rewards through the SDK's reward listener in show, 1 rewards on
     * close in onADClosed; any other value never reports a reward.
     */
    public final int type;

    @Override
    public void show(Activity activity) {
        switch (getAdStatus()) {
            case 1:
                if (null != adView) {
                    // onShowStart fires before any listener setup, so adView hears it even if
                    // showing then throws.
                    adView.onShowStart(giftView);
                }
                try {
                    if (giftView.config.isDownloadConfirm()) {//是否展示下载二次确认弹窗
                        try {
                            // A failure to attach the confirm listener is swallowed so the ad
                            // still shows.
                            ad.setDownloadConfirmListener(DownloadConfirmHolder.DOWNLOAD_CONFIRM_LISTENER);
                        } catch (Throwable ignored) {
                        }
                    }

                    if (type == 2) {
                        ad.setRewardListener(new ADRewardListener() {
                            @Override
                            public void onReward(Map<String, Object> map) {
                                if (null != adView) {
                                    adView.onReward(giftView, guardianView);
                                }
                            }
                        });
                    }

                    if (ad.getAdPatternType() == 2) {//视频广告，设置监听
                        // The media listener is attached only for pattern type 2, so the onVideo*
                        // callbacks, including onVideoComplete, only come from those ads.
                        ad.setMediaListener(this);
                    }
                    ad.showFullScreenAD(activity);
                    // Cleared after showing, so a later show gets -1 status and 993003 rather than
                    // 0.
                    pendingUserIds = false;
                } catch (Throwable e) {
                    Logger2.error(AD_ERROR_CODE, "showFullScreenAD error", e);
                    if (null != adView) {
                        // Show-time throwables are reported with 993003, the same code the default
                        // branch uses.
                        AdErrorReporter.report(e, "", adView, giftView, 993003);
                    }
                }
                break;
            default:
                if (null != adView) {
                    adView.onError(giftView, 993003, "");
                }
                break;
            // Java matches case 0 even though it follows default; 0 means the SDK reports the ad
            // no longer valid, and adView gets 993004.
            case 0:
                if (null != adView) {
                    adView.onError(giftView, 993004, "广告已展示过，请重新请求");
                }
                break;
        }
    }

    @Override
    public void loadAd() {
        // Reset before the listener check, so even a skipped load makes any earlier ad unshowable.
        pendingUserIds = false;
        if (null == loadListener) {
            return;
        }
        try {
            // The activity is passed as returned by the weak reference; this class acts as the
            // load listener, so results come back through onNoAD, onRenderSuccess and
            // onRenderFail.
            ad = new UnifiedInterstitialAD(activityRef.get(), giftView.posId, this);
            // 设置视频的相关参数，目前设置的为自动播放情况下是否有声。
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(true)
                    .setAutoPlayPolicy(1)
                    .setDetailPageMuted(false).build();
            ad.setVideoOption(videoOption);
            // Passed to the SDK as it stands; the class does not check video length itself.
            ad.setMaxVideoDuration(60);
            // Server-side verification is attached only when both hold; for example version 1 with
            // isOnlyNotifySelf true skips it.
            if (userInfoView.isOnlyNotifySelf && userInfoView.version > 1) {//仅回调自己且支持ssv
                ServerSideVerificationOptions.Builder builder = new ServerSideVerificationOptions.Builder();
                builder.setUserId(userInfoView.userId).setCustomData(userInfoView.body);
                ad.setServerSideVerificationOptions(builder.build());
            }
            ad.loadFullScreenAD();
        } catch (Throwable e) {
            Logger2.error(AD_ERROR_CODE, "loadAD error", e);
            // Only synchronous throws while building or starting the load land here, reported with
            // 992002 under "-202_".
            LoadErrorReporter.report(e, AD_ERROR_CODE + "_", loadListener, giftView, 992002);
        }
    }

    @Override
    public void onADReceive() {

    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onNoAD(AdError adError) {
        if (null != loadListener) {
            // The SDK error code and message are passed through unchanged to the listener and the
            // event report.
            loadListener.onLoadFailed(giftView, adError.getErrorCode(), adError.getErrorMsg());
            AdReporter.report(giftView, AdReporter.EVENT_ERROR, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onADOpened() {//激励视频打开
        if (null != adView) {
            adView.onShow(giftView);
        }
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClicked() {
        if (null != adView) {
            adView.onClick(giftView);
        }
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {
        // Close is the reward point for type 1, reported before onDismiss; type 2 already rewarded
        // through the reward listener set in show.
        if (null != adView) {
            if (type == 1) {
                adView.onReward(giftView, guardianView);
            }
            adView.onDismiss(giftView);
        }
    }

    @Override
    public void onRenderSuccess() {//渲染成功，判断是否需要返回
        if (null != loadListener) {
            try {
                // Rejects ads by pattern type: filter 0 accepts all; 1 rejects type 4; 2 rejects
                // type 2; 3 or more rejects everything. For example, filter 2 with a type 2 ad
                // fails with 992009, while filter 1 with the same ad succeeds.
                int filter = giftView.config.getInt("reward_filter", 0);
                int adPatternType = ad.getAdPatternType();
                if (filter > 2 || (filter == 2 && adPatternType == 2) || (filter == 1 && adPatternType == 4)) {
                    loadListener.onLoadFailed(giftView, 992009, "返回类型不匹配");
                    Logger2.info(AD_ERROR_CODE, "filter = " + filter + " && type = " + adPatternType);
                    AdReporter.report(giftView, AdReporter.EVENT_ERROR, 992009, "");
                    // A rejected ad leaves pendingUserIds false, so getAdStatus keeps returning -1
                    // for it.
                    return;
                }
            } catch (Throwable ignored) {
            }
            // If reading the config or pattern type throws, the filter is skipped and the ad is
            // accepted.
            pendingUserIds = true;
            loadListener.onLoadSuccess(giftView, this);
        }
    }

    @Override
    public void onRenderFail() {
        if (null != loadListener) {
            // Render failure uses fixed code 6000 with an empty message for both the listener and
            // the report.
            loadListener.onLoadFailed(giftView, 6000, "");
            AdReporter.report(giftView, AdReporter.EVENT_ERROR, 6000, "");
        }
    }

    public GdtFullScreenAd(Activity activity, AdLoadListener loadListener, AdEventListener adEventListener,
                           String activityId, AdSlot2 giftView, RewardReportRequest userInfoView, int type) {
        super(loadListener, adEventListener, activityId, giftView, userInfoView);
        this.activityRef = new WeakReference<>(activity);
        this.type = type;
        // The same type value is stored in guardianView, which accompanies the reward callback.
        this.guardianView.put("type", type);
    }

    @Override
    public int getStatusCode() {
        // -2 is returned when no ad exists or getECPM throws; otherwise the SDK's eCPM is passed
        // through.
        int price = -2;
        try {
            if (null != ad) {
                price = ad.getECPM();
            }
        } catch (Throwable e) {
            Logger2.error(AD_ERROR_CODE, "", e);
        }
        return price;
    }

    @Override
    public void reportStatus(boolean isWin, int price, int secondPrice, int channel, int reason) {
        try {
            if (null == ad) {
                return;
            }
            if (isWin) {
                try {
                    // The win notice first tries the map form with the caller's price and
                    // secondPrice; if that throws, it falls back to the single-value overload with
                    // secondPrice.
                    Map<String, Object> winInfo = new HashMap<>();
                    winInfo.put("expectCostPrice", price);
                    winInfo.put("highestLossPrice", secondPrice);
                    ad.sendWinNotification(winInfo);
                } catch (Throwable e) {
                    ad.sendWinNotification(secondPrice);
                }
            } else {
                // Loss notices send the caller's price and the reason after toSdkCode converts it;
                // the outer catch only logs a warning, so failures never reach the caller.
                ad.sendLossNotification(price, toSdkCode(reason), "2");
            }
        } catch (Throwable e) {
            Logger2.warn(AD_ERROR_CODE, "sendNotification error", e);
        }
    }

    @Override
    public String getName() {
        if (null != giftView) {
            // Bidding identifies this source by its position id, or "" when giftView is null.
            return giftView.posId;
        }
        return "";
    }

    // 1: ready to show, 0: already shown, -1: not loaded
    @Override
    public int getAdStatus() {
        if (null == ad || !pendingUserIds) {
            return -1;
        }
        boolean isValid = true;
        try {
            // If isValid() throws, the ad is treated as valid and status 1 is returned.
            isValid = ad.isValid();
        } catch (Throwable ignored) {
        }
        return isValid ? 1 : 0;
    }

    @Override
    public void showAd() {
        show(activityRef.get());
    }

    //====================================== 视频下载/播放状态
    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady(long l) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoComplete() {
        if (null != adView) {
            // Reaches adView only for pattern type 2 ads, the only ones given this media listener
            // in show.
            adView.onVideoComplete(giftView);
        }
    }

    @Override
    public void onVideoError(AdError adError) {
        if (null != adView) {
            // The message joins the SDK code and text, e.g. code 5002 and "x" give "5002|x";
            // adView always sees 993006, while the report keeps the SDK's own code.
            adView.onError(giftView, 993006, adError.getErrorCode() + "|" + adError.getErrorMsg());
            AdReporter.report(giftView, AdReporter.EVENT_ERROR, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onVideoPageOpen() {

    }

    @Override
    public void onVideoPageClose() {

    }
}
