/*
 * Wraps a reward video that either plays from a locally cached file through RewardVideoAd2 or is
 * fetched online through the DSP load manager, under the AdBase contract plus the BidStatus
 * bidding hooks. loadAd checks getLoadUrl first: a non-empty URL creates the local ad and returns
 * without going online, otherwise it builds a DspRewardVideoAdRequest from the report request and
 * slot config and waits for onRewardVideoAdLoad or onLoadError. show plays whichever ad exists,
 * local first, and registers this object as its listener, so both sets of playback callbacks
 * funnel into the same eventListener calls. getStatus, getStatusCode and reportStatus expose
 * readiness, eCPM and auction results.
 */
package com.zj.zjsdkplug.internal.reward;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.ad.DspRewardVideoAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.request.DspRewardVideoAdRequest;

import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.model.RewardReportRequest;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.reward2.CacheDirHelper;
import com.zj.zjsdkplug.internal.reward2.RewardVideoAd2;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

public class RewardVideo extends AdBase implements DspLoadManager.RewardVideoAdListener, DspRewardVideoAd.InteractionListener, RewardVideoAd2.RewardVideoListener, BidStatus {
    public static final String TAG = "-216";

    @Nullable
    public DspRewardVideoAd rewardVideoAd;

    @Nullable
    public RewardVideoAd2 localAd;

    public RewardVideo(@Nullable AdLoadListener callback,
                @Nullable AdEventListener listener,
                String adPlanId,
                AdSlot2 adSlotWithAdPlan,
                RewardReportRequest request) {
        super(callback, listener, adPlanId, adSlotWithAdPlan, request);
        extras.put("type", 3);
    }

    @Override
    public void loadAd() {
        // Cleared first, even when adRequest is null, so a stale ready flag never survives a
        // reload.
        ready = false;

        if (adRequest == null) {
            return;
        }
        // 本地广告加载优先级最高
        String loadUrl = getLoadUrl();
        // A configured load URL selects the local path, which takes priority over online loading.
        if (StringUtils2.isNotEmpty(loadUrl)) {
            try {
                Pair<Boolean, String> cacheDirInfo = CacheDirHelper.getCacheDirInfo(0);
                // When the cache directory check returns false, nothing is reported to adRequest
                // and the online path is still not tried.
                if (cacheDirInfo.first) {
                    String adSign = adSlot.configStore.getString("");
                    localAd = new RewardVideoAd2(adConfig, 0, cacheDirInfo.second, loadUrl, adSign);
                    ready = true;
                    adRequest.onLoadSuccess(adSlot, this);
                }
            } catch (Throwable t) {
                Logger2.debug(TAG, "load ad error", t);
                // A failure in the cache lookup or in building RewardVideoAd2 is reported as
                // 992014.
                adRequest.onLoadFail(adSlot, 992014, "文件校验失败");
            }
            // This return keeps the online path from running whenever a load URL is set, whether
            // the local load worked or not.
            return;
        }
        // 在线广告
        try {
            DspLoadManager dspLoadManager = Dsp.getLoadManager();
            // A null manager is treated as the channel not being initialised yet and fails the
            // load with 992006.
            if (dspLoadManager == null) {
                if (adRequest != null) {
                    adRequest.onLoadFail(adSlot, 992006, "渠道初始化未完成");
                }
                return;
            }

            // This local request shadows the field; the reward and user values below come from the
            // field through this.request.
            DspRewardVideoAdRequest request = new DspRewardVideoAdRequest(adSlot.posId);
            // SSV（服务器端验证）相关
            request.setUserId(this.request.userId);
            request.setRewardName(this.request.rewardName);
            request.setRewardAmount(this.request.rewardAmount);
            request.setRewardExtra(this.request.extraInfo);
            // The app id is overridden only when init_switch is 1 and app_id is non-empty;
            // otherwise the request keeps its default.
            if (adSlot.configStore.getInt("init_switch") == 1) {
                String sdkAppId = adSlot.configStore.getString("app_id");
                if (StringUtils2.isNotEmpty(sdkAppId)) {
                    request.setAppId(sdkAppId);
                }
            }
            // 广告效果控制相关
            try {
                // With the default 15, shaking is enabled at force 15, and a configured 0 turns
                // shaking off.
                int force = adSlot.configStore.getInt("shake_power", 15);
                request.isShakeable(force != 0);
                request.setShakeRequireForce(force);
                // falling defaults to 1, which leaves the falling view on; only 0 disables it.
                request.isDisableFallingView(adSlot.configStore.getInt("falling", 1) == 0);
                request.isEnableSlideView(adSlot.configStore.getInt("enable_slide", 0) == 0);
                request.isDownloadConfirm(adSlot.configStore.getInt("download_confirm", 0) == 1);
            } catch (Throwable ignored) {

            }

            // This object receives the outcome through onRewardVideoAdLoad or onLoadError.
            dspLoadManager.loadRewardVideoAd(request, RewardVideo.this);
        } catch (Throwable t) {
            Logger2.debug(TAG, "loadAd error", t);
            LoadErrorReporter.report(t, TAG + "_", adRequest, adSlot, 992002);
        }
    }

    @Override
    public void show(@Nullable Activity currActivity) {
        int currStatus = getStatus();
        if (currStatus == 1) {
            try {
                if (eventListener != null) {
                    // eventListener.e is called before playback starts.
                    eventListener.e(adSlot);
                }
                if (localAd != null) {
                    localAd.setMuted(request.muted);
                    localAd.setListener(this);
                    // Both paths launch with the SDK's stored context, not the Activity argument.
                    localAd.launch(SdkCore.getInstance().getContext());
                } else {
                    rewardVideoAd.setVolumeOn(request.muted);
                    rewardVideoAd.setInteractionListener(RewardVideo.this);
                    rewardVideoAd.showRewardVideo(SdkCore.getInstance().getContext());
                }
                ready = false;
            } catch (Throwable t) {
                Logger2.debug(TAG, "showAd error", t);
                if (eventListener != null) {
                    AdErrorReporter.report(t, "", eventListener, adSlot, 993002);
                }
            }
        } else if (currStatus == 0) {
            if (eventListener != null) {
                eventListener.a(adSlot, 993004, "");
            }
        } else {
            if (eventListener != null) {
                eventListener.a(adSlot, 993003, "");
            }
        }
    }

    public final String getLoadUrl() {
        // lv_url_fix takes precedence; when it is empty, for example, lv_url is used.
        String oneTimeLoadUrl = adSlot.configStore.getString("lv_url_fix");
        return TextUtils.isEmpty(oneTimeLoadUrl) ? adSlot.configStore.getString("lv_url") : oneTimeLoadUrl;
    }

    @Override
    public void showAd() {
        // Passes null because both playback paths use the SDK context.
        show(null);
    }

    // 1：可展示，0：已失效，-1：未加载
    @Override
    public int getStatus() {
        // A local ad counts as showable as long as localAd is set, without looking at ready.
        if (localAd != null) {
            return 1;
        }
        if (rewardVideoAd != null && ready) {
            try {
                // An expired online ad yields 0, and if the validity check throws, the ad is still
                // treated as showable.
                return rewardVideoAd.isValid() ? 1 : 0;
            } catch (Throwable t) {
                return 1;
            }
        }
        return -1;
    }

    @Override
    public int getStatusCode() {
        try {
            if (rewardVideoAd != null) {
                // Reports the online ad's eCPM as the bid value; -2 means no online ad or an
                // error.
                return rewardVideoAd.getEcpm();
            }
        } catch (Throwable t) {
            Logger2.debug(TAG, "", t);
        }
        return -2;
    }

    @Override
    public void reportStatus(boolean success, int price, int auctionPrice, int finalStatus, int winBidSlot) {
        try {
            // A win passes the auction price; a loss passes this bid's price and winBidSlot mapped
            // through AdCodeMapper.
            if (rewardVideoAd != null && success) {
                rewardVideoAd.biddingSuccess(auctionPrice);
            } else if (rewardVideoAd != null) {
                rewardVideoAd.biddingFail(price, AdCodeMapper.mapExposureCode(winBidSlot));
            }
        } catch (Throwable t) {
            Logger2.info(TAG, "", t);
        }
    }

    @Override
    public String getName() {
        return adSlot != null ? adSlot.posId : "";
    }

    @Override
    public void onRewardVideoAdLoad(@NonNull DspRewardVideoAd dspRewardVideoAd) {
        // The ad is kept, and ready set, only when adRequest exists to be told of success.
        if (RewardVideo.this.adRequest != null) {
            ready = true;
            this.rewardVideoAd = dspRewardVideoAd;
            RewardVideo.this.adRequest.onLoadSuccess(adSlot, RewardVideo.this);
        }
    }

    @Override
    public void onLoadError(int code, String message) {
        if (adRequest != null) {
            adRequest.onLoadFail(adSlot, code, message);
        }
        // Sent to AdReporter even when adRequest is null.
        AdReporter.report(adSlot, AdReporter.EVENT_ERROR, code, message);
    }

    @Override
    public void onError(int code, String message) {
        if (eventListener != null) {
            eventListener.a(adSlot, code, message);
        }
        AdReporter.report(adSlot, AdReporter.EVENT_ERROR, code, message);
    }

    @Override
    public void onRewardVideoAdShow() {
        if (eventListener != null) {
            eventListener.c(adSlot);
        }
    }

    @Override
    public void onRewardVideoAdClick() {
        if (eventListener != null) {
            eventListener.a(adSlot);
        }
    }

    /**
     * Forwards extras, which carry type 3, together with the reward notice.
     */
    @Override
    public void onRewardVideoAdReward(String s) {
        if (eventListener != null) {
            eventListener.a(adSlot, extras);
        }
    }

    @Override
    public void onRewardVideoAdClose() {
        if (eventListener != null) {
            eventListener.b(adSlot);
        }
    }

    /**
     * The onRewardVideo* callbacks mirror the onRewardVideoAd* ones above and call the same
     * eventListener methods, so both playback paths report alike.
     */
    @Override
    public void onRewardVideoError(int code, String message) {
        if (eventListener != null) {
            eventListener.a(adSlot, code, message);
        }
        AdReporter.report(adSlot, AdReporter.EVENT_ERROR, code, message);
    }

    @Override
    public void onRewardVideoShow() {
        if (eventListener != null) {
            eventListener.c(adSlot);
        }
    }

    @Override
    public void onRewardVideoClick() {
        if (eventListener != null) {
            eventListener.a(adSlot);
        }
    }

    @Override
    public void onRewardVideoClose() {
        if (eventListener != null) {
            eventListener.b(adSlot);
        }
    }

    /**
     * Completion is forwarded through eventListener.f, which no other callback here uses.
     */
    @Override
    public void onRewardVideoComplete() {
        if (eventListener != null) {
            eventListener.f(adSlot);
        }
    }

    /**
     * Verification is forwarded like onRewardVideoAdReward, with extras.
     */
    @Override
    public void onRewardVideoVerify() {
        if (eventListener != null) {
            eventListener.a(adSlot, extras);
        }
    }
}
