/*
 * Loads and shows one rewarded video ad by one of two paths. With a video URL configured, it plays
 * the ad through RewardVideoAd2 out of a cache directory; otherwise it uses the garlaren DSP SDK.
 * loadAd picks the path from getLoadUrl, and the chosen ad object plus the loaded and shown flags
 * drive getState and therefore show. Both ad types report show, click, close, reward and error to
 * the event listener. As a BidStatus it exposes the DSP ad's eCPM and passes bidding outcomes back
 * to the DSP ad; the cached path has neither.
 */
package com.zj.zjsdkplug.internal.ad;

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
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.reward2.CacheDirHelper;
import com.zj.zjsdkplug.internal.reward2.RewardVideoAd2;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

public class RewardVideoAdWrapper extends BaseAdWrapper implements BidStatus, DspLoadManager.RewardVideoAdListener,
    DspRewardVideoAd.InteractionListener, RewardVideoAd2.RewardVideoListener {

  public static final String AD_LOG_TAG = "-320";
  public final WeakReference < Activity > activityRef;
  /**
   * Read once from the config at construction. show turns it into volume-on for the DSP ad and
   * into mute for the cached ad.
   */
  public final boolean volumeOn;
  public DspRewardVideoAd rewardAd;
  
  /**
   * Set only by the URL path; when it is present, show prefers it over rewardAd.
   */
  public RewardVideoAd2 cachedAd;

  public RewardVideoAdWrapper(Activity activity5, AdLoadListener adRequest, AdEventListener callback5, String posId, AdSlot2 callback, AdConfig initData) {
    super(adRequest, callback5, posId, callback);
    activityRef = new WeakReference<>(activity5);

    volumeOn = initData.volumeOn;
  }

  @Override
  public int getStatusCode() {
    // Returns the DSP ad's eCPM, or -2 when there is no DSP ad (as on the cached path) or reading
    // it throws.
    try {
      if (null != rewardAd) {
        return rewardAd.getEcpm();
      }
    } catch (Throwable th) {
      Logger2.error(AD_LOG_TAG, "", th);
    }
    return -2;
  }

  @Override
  public void onError(int code, String msg) {
    // Errors here go to the event listener, not to the load listener.
    if (callback5 != null) {
      callback5.onError(callback, code, msg);
    }
  }

  @Override
  public void reportStatus(boolean success, int win, int second, int reason, int ad) {
    try {
      if (null != rewardAd) {
        // A win passes the second argument to biddingSuccess, and a loss passes win and the mapped
        // ad code to biddingFail. Nothing happens before a DSP ad has loaded.
        if (success) {
          rewardAd.biddingSuccess(second);
        } else {
          rewardAd.biddingFail(win, AdCodeMapper.mapExposureCode(ad));
        }
      }
    } catch (Throwable th) {
      Logger2.warn(AD_LOG_TAG, "", th);
    }
  }

  @Override
  public String getName() {
    return null == callback ? "" : callback.adId;
  }

  public final int getState() {
    // There is no SDK enabled check here: any loaded, unshown ad gives 1.
    if ((null != rewardAd || null != cachedAd) && loaded) {
      return shown ? 0 : 1;
    }
    return -1;
  }

  @Override
  public void loadAd() {
    if (adRequest == null) {
      return;
    }
    // Only the SDK context is checked here, not the activity reference.
    if (SdkCore.get().getContext() == null) {
      adRequest.onLoadFailed(callback, 992012, "Activity为空或Finished");
      return;
    }
    try {
      String loadVideoUrl = getLoadUrl();
      if (StringUtils2.isNotEmpty(loadVideoUrl)) {
        try {
          // With a video URL configured, the ad is built from the cache directory instead of the DSP SDK
          Pair<Boolean, String> cacheDirInfo = CacheDirHelper.getCacheDirInfo(0);
          if (cacheDirInfo.first) {
            cachedAd = new RewardVideoAd2(posId, 1,
                cacheDirInfo.second, loadVideoUrl, "");
            // The load listener is told right away here, whereas on the DSP path
            // onRewardVideoAdLoad does it.
            loaded = true;
            shown = false;
            adRequest.onLoadSuccess(callback, this);
          }
        } catch (Throwable th) {
          Logger2.error(AD_LOG_TAG, "load ad error", th);
          adRequest.onLoadFailed(callback, 992014, "文件校验失败");
        }
      } else {
        DspLoadManager loadManager = Dsp.getLoadManager();
        if (null == loadManager) {
          if (adRequest != null) {
            adRequest.onLoadFailed(callback, 992006, "渠道初始化未完成");
          }
          return;
        }
        DspRewardVideoAdRequest request = new DspRewardVideoAdRequest(callback.adId);
        // The app id override applies only when init_switch is exactly 1 and app_id is non-empty.
        if (1 == callback.params.getInt("init_switch")) {
          String appid = callback.params.getString("app_id");
          if (StringUtils2.isNotEmpty(appid)) {
            request.setAppId(appid);
          }
        }
        // Each option has a default. With none set, the request is shakeable at force 15, keeps
        // the falling view, enables the slide view and skips download confirmation. A throw here
        // is ignored, and the request goes out with the settings applied so far.
        try {
          int shakePower = callback.params.optInt("shake_power", 15);
          request.isShakeable(shakePower != 0);
          request.setShakeRequireForce(shakePower);
          int falling = callback.params.optInt("falling", 1);
          request.isDisableFallingView(falling == 0);
          int slideView = callback.params.optInt("enable_slide", 0);
          request.isEnableSlideView(slideView == 0);
          int confirm = callback.params.optInt("download_confirm", 0);
          request.isDownloadConfirm(confirm == 1);
        } catch (Throwable th) {
        }
        // The flags are reset just before the request, so getState returns -1 until
        // onRewardVideoAdLoad arrives.
        loaded = false;
        shown = false;
        loadManager.loadRewardVideoAd(request, this);
      }
    } catch (Throwable th) {
      // Any earlier throw, including one from reading params, is reported to the load listener
      // with 992002.
      Logger2.error(AD_LOG_TAG, "loadAd error", th);
      LoadErrorReporter.report(th, "-320_", adRequest, callback, 992002);
    }
  }

  public final String getLoadUrl() {
    // lv_url_fix overrides lv_url whenever it is non-empty; an empty result sends loadAd down the
    // DSP path.
    String pre = callback.params.getString("lv_url_fix");
    return TextUtils.isEmpty(pre) ? callback.params.getString("lv_url") : pre;
  }

  @Override
  public void show(@Nullable Activity activity5) {
    int state = getState();
    if (state == 0) {
      if (callback5 != null) {
        callback5.onError(callback, 993004, "");
      }
    } else if (state == 1) {
      try {
        Activity activity;
        if (activity5 == null) {
          activity = activityRef.get();
        } else {
          activity = activity5;
        }
        // The cached ad wins when both exist. Mute is the inverse of volumeOn, so volumeOn=false
        // plays the cached ad muted.
        if (null != cachedAd) {
          cachedAd.setMuted(!volumeOn);
          cachedAd.setListener(this);
          cachedAd.launch(activity);
        } else {
          rewardAd.setVolumeOn(volumeOn);
          rewardAd.setInteractionListener(this);
          rewardAd.showRewardVideo(activity);
        }
        // Set after the launch call returns, so a throw leaves state 1 for another try.
        shown = true;
      } catch (Throwable th) {
        Logger2.error(AD_LOG_TAG, "showAd error", th);
        if (callback5 != null) {
          AdErrorReporter.report(th, "", callback5, callback, 993002);
        }
      }
    } else {
      if (callback5 != null) {
        callback5.onError(callback, 993003, "");
      }
    }
  }

  @Override
  public void onRewardVideoAdLoad(@NonNull DspRewardVideoAd ad) {
    // Without a load listener the ad is dropped and loaded stays false.
    if (null == adRequest) {
      return;
    }
    loaded = true;
    rewardAd = ad;
    adRequest.onLoadSuccess(callback, this);
  }

  @Override
  public void onRewardVideoAdShow() {
    if (null != callback5) {
      callback5.onShow(callback);
    }
  }

  @Override
  public void onRewardVideoAdClick() {
    if (null != callback5) {
      callback5.onClick(callback);
    }
  }

  @Override
  public void onRewardVideoAdClose() {
    if (null != callback5) {
      callback5.onClose(callback);
    }
  }

  /**
   * Rewards arrive from onRewardVideoAdReward and from onRewardVideoVerify, and both send a null
   * payload.
   */
  @Override
  public void onRewardVideoAdReward(String s) {
    if (null != callback5) {
      callback5.onReward(callback, null);
    }
  }

  @Override
  public void onLoadError(int code, String msg) {
    if (null != adRequest) {
      adRequest.onLoadFailed(callback, code, msg);
    }
    // Reported even when no load listener is set.
    AdReporter.report(callback, AdReporter.EVENT_ERROR, code, msg);
  }

  /**
   * Completion itself triggers no callback to the event listener.
   */
  @Override
  public void onRewardVideoComplete() {

  }

  @Override
  public void onRewardVideoVerify() {
    if (null != callback5) {
      callback5.onReward(callback, null);
    }
  }

  @Override
  public void onRewardVideoError(int code, String msg) {
    if (callback5 != null) {
      callback5.onError(callback, code, msg);
    }
  }

  @Override
  public void onRewardVideoShow() {
    if (null != callback5) {
      callback5.onShow(callback);
    }
  }

  @Override
  public void onRewardVideoClick() {
    if (null != callback5) {
      callback5.onClick(callback);
    }
  }

  @Override
  public void onRewardVideoClose() {
    if (null != callback5) {
      callback5.onClose(callback);
    }
  }

}
