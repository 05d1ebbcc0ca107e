/*
 * Loads and shows one interstitial ad through the iBookStar SDK classes. loadAd requests an ad
 * from the SDK load manager, and onInterstitialAdLoad keeps it and signals the load listener. show
 * displays it at most once per load. getState combines the stored ad, the loaded and shown flags
 * and the SDK's enabled check to choose what show does. Click, show, close and error callbacks
 * from the SDK are passed to the event listener with the slot.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.iBookStar.YmInterstitialAd;
import com.iBookStar.YmLoadManager;
import com.iBookStar.YmScene;
import com.iBookStar.views.YmConfig;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

public class InterstitialAdWrapper extends BaseAdWrapper implements YmLoadManager.InterstitialAdListener,
    YmInterstitialAd.InterstitialAdInteractionListener {

  public static final String EMPTY_TAG = "";
  public final WeakReference<Activity> activityRef;
  public YmInterstitialAd interstitialAd;

  public InterstitialAdWrapper(Activity activity5, AdLoadListener adRequest, AdEventListener callback5, String posId,
      AdSlot2 callback) {
    super(adRequest, callback5, posId, callback);
    activityRef = new WeakReference<>(activity5);
  }

  /**
   * Returns -1 until an ad is stored and loaded is true. After that it returns 0 if the ad was
   * already shown or is no longer enabled, and 1 otherwise.
   */
  public final int getState() {
    return null != interstitialAd && loaded ? (shown ? 0 : (interstitialAd.isAdEnable() ? 1 : 0)) : -1;
  }

  @Override
  public void onInterstitialAdLoad(YmInterstitialAd ymInterstitialAd) {
    // No listener means no ad is kept, which leaves getState at -1.
    if (adRequest == null) {
      return;
    }
    this.interstitialAd = ymInterstitialAd;
    loaded = true;
    adRequest.onLoadSuccess(callback, this);
  }

  @Override
  public void onAdClick() {
    if (callback5 != null) {
      callback5.onClick(callback);
    }
  }

  @Override
  public void onAdShow() {
    if (callback5 != null) {
      callback5.onShow(callback);
    }
  }

  @Override
  public void onAdClose() {
    if (callback5 != null) {
      // The close callback is preceded by a reward notification with a null payload.
      callback5.onReward(callback, null);
      callback5.onClose(callback);
    }
  }

  @Override
  public void onAdError() {
    if (callback5 != null) {
      callback5.onError(callback, 993006, EMPTY_TAG);
      AdReporter.report(callback, AdReporter.EVENT_ERROR, 12307, EMPTY_TAG);
    }
  }

  @Override
  public void onError(int code, String msg) {
    // Load failures reach the load listener and the reporter only when a load listener is set.
    if (adRequest != null) {
      adRequest.onLoadFailed(callback, code, msg);
      AdReporter.report(callback, AdReporter.EVENT_ERROR, code, msg);
    }
  }

  @Override
  public void loadAd() {
    if (adRequest == null) {
      return;
    }
    if (activityRef.get() == null || activityRef.get().isFinishing()) {
      adRequest.onLoadFailed(callback, 992012, "Activity为空或Finished");
      return;
    }
    // Reset before requesting so that a reused wrapper reports -1 until the new ad arrives.
    loaded = false;
    shown = false;
    YmLoadManager loadManager = YmConfig.getLoadManager();
    if (null == loadManager) {
      adRequest.onLoadFailed(callback, 992006, "渠道初始化未完成");
      return;
    }
    try {
      YmScene scene = new YmScene.Builder().setPosId(callback.adId).build();
      loadManager.loadInterstitialAd(activityRef.get(), scene, this);
    } catch (Throwable thr) {
      Logger2.error("-321", "loadInterstitialAd error", thr);
      LoadErrorReporter.report(thr, "-321_", adRequest, callback, 992002);
    }
  }

  @Override
  public void show(@Nullable Activity activity5) {
    int state = getState();
    if (state == 0) {
      if (callback5 == null) {
        return;
      }
      callback5.onError(callback, 993004, "");
    } else if (state == 1) {
      try {
        Activity activity;
        if (activity5 == null) {
          activity = activityRef.get();
        } else {
          activity = activity5;
        }
        // A missing or finishing activity is rejected without setting shown, so show can be called
        // again with another activity.
        if (activity == null || activity.isFinishing()) {
          if (callback5 != null) {
            callback5.onError(callback, 992012, "Activity为空或Finished");
          }
          return;
        }
        interstitialAd.setInterstitialAdInteractionListener(this);
        interstitialAd.show(activity);
        // Marked only after show returned, so an exception leaves the ad showable.
        shown = true;
      } catch (Throwable th) {
        Logger2.error("-321", "showInterstitialAd error", th);
        if (callback5 != null) {
          AdErrorReporter.report(th, EMPTY_TAG, callback5, callback, 993002);
        }
      }
    } else {
      if (callback5 == null) {
        return;
      }
      callback5.onError(callback, 993003, "");
    }
  }

}
