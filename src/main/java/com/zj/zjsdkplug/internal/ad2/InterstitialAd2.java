package com.zj.zjsdkplug.internal.ad2;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.config.manager.AdConfigManager;
import com.zj.zjsdkplug.internal.executor.HttpClient;
import com.zj.zjsdkplug.internal.handler.MessageHandler;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.report.AdReport;
import com.zj.zjsdkplug.internal.request.AdRequest;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.lang.ref.WeakReference;

/**
 * Base of the v2 loaders (rewarded, native): finds the placement's configuration, then hands it
 * to load(response), or the error to onError.
 */
public abstract class InterstitialAd2 {
    public final String placementId;
    public final int adType;
    /** the activity the ads are loaded for */
    public WeakReference<Activity> userInfoView;
    /** the load's report (placement, user, trade id) */
    public AdReport adView;

    /**
     * With no user id and no activity, userInfoView holds null, so its readers must allow for
     * that.
     */
    public InterstitialAd2(String placementId, int adType) {
        this(placementId, null, adType, null);
    }

    public InterstitialAd2(String placementId, String userId, int adType, Activity activity) {
        this.placementId = placementId;
        this.adType = adType;
        this.userInfoView = new WeakReference<>(activity);
        this.adView = new AdReport(placementId, adType, userId);
    }

    /** asks the server for the placement's configuration; without an answer the stored one is used */
    public void load() {
        HttpClient.getInstance().request(new AdRequest(placementId, new HttpClient.ResponseCallback<AdResponse>() {
            @Override
            public void onSuccess(AdResponse response) {
                // A response counts only when its ad type and position id match this loader. Any
                // other answer falls back to the stored configuration, just like a failed request.
                dispatch(response != null && response.adType == adType && placementId.equals(response.posId) ? response : null);
            }

            @Override
            public void onFailure(int code, String msg, @Nullable Throwable throwable) {
                dispatch(null);
            }
        }));
    }

    private void dispatch(@Nullable AdResponse response) {
        // In pair.first, 3 means a match and is acted on only with a non-null response. 2 means
        // the type does not match, 1 means no such placement, and anything else is treated as an
        // uninitialised SDK.
        Pair<Integer, AdResponse> pair = response != null
                ? AdConfigManager.getInstance().matchResponse(response)
                : AdConfigManager.getInstance().matchCache(adType, placementId);
        if (pair.first == 3 && pair.second != null) {
            load(pair.second);
        } else if (pair.first == 2) {
            onError(991002, "广告类型不匹配，请检查广告位类型与请求的方法");
        } else if (pair.first == 1) {
            onError(991001, "未找到广告位，请检查调用的广告位是否正确");
        } else {
            onError(990004, "初始化失败，请重新初始化SDK");
        }
    }

    /** a slot is chosen for loading: the report takes its network and the time */
    public void validateSlot(AdSlot2 slot) {
        // selection and msel get the same timestamp for when the slot was chosen. A null report or
        // slot leaves the report unchanged.
        if (adView != null && slot != null) {
            adView.platformType = slot.platformType;
            adView.platformAdId = slot.adId;
            adView.selection = adView.msel = System.currentTimeMillis();
        }
    }

    public void sendMessage(MessageHandler handler, int what, Object obj) {
        if (handler != null) {
            handler.send(what, obj);
        }
    }

    public abstract void load(AdResponse response);

    public abstract void onError(int code, String msg);

    public abstract void release();
}
