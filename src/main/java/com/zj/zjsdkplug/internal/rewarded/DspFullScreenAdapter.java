/*
 * Wraps a full-screen video ad from the Dsp channel as a rewarded ad. It also has a second path
 * that plays a video from a configured URL through RewardVideoAd2 and never asks the channel.
 * loadAd picks the path from settings and reports through loadCallback, either at once or later
 * when the channel calls onFullScreenAdLoad or onLoadError. The loaded object stays in one of two
 * adapter fields until createRewardedAd moves it into a DspFullScreenAdImpl and clears those
 * fields, so that call must follow a successful load and come once per load. The Impl shows the ad
 * and turns channel and player callbacks into Bridge events.
 */
package com.zj.zjsdkplug.internal.rewarded;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.ad.DspFullScreenAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.request.DspFullScreenAdRequest;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.reward2.CacheDirHelper;
import com.zj.zjsdkplug.internal.reward2.RewardVideoAd2;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.util.Logger2;

public class DspFullScreenAdapter extends BaseRewardedAd
    implements AdProvider<ZJRewardedAd>, DspLoadManager.FullScreenAdListener {

  /**
   * Prefix for log entries and for failure messages built from an exception's class name, such as
   * "--217_NullPointerException".
   */
  public static final String LOG_TAG = "--217";

  public DspFullScreenAdapter(AdLoader.LoadListener<ZJRewardedAd> loadListener, String adPosId, AdSlot2 adParams, AdConfig adConfig) {
    super(loadListener, adPosId, adParams, adConfig);
  }

  // 存储激励视频广告对象
  public DspFullScreenAd dspFullScreenAd;
  /**
   * Set only on the URL path of loadAd; when non-null it takes priority over dspFullScreenAd in
   * the validity checks and in showAd.
   */
  public RewardVideoAd2 rewardVideoAd;

  @Override
  public ZJRewardedAd createRewardedAd() {
    // The new wrapper takes over both loaded objects and nulls them on this adapter, so a second
    // call yields an Impl holding nothing.
    return new DspFullScreenAdImpl(this);
  }

  @Override
  public int getEcpm() {
    // Only the channel ad carries a price: on the URL path, before a load, after createRewardedAd
    // has moved the ad away, or when the getter throws, the result is 0.
    try {
      if (dspFullScreenAd != null) {
        return dspFullScreenAd.getEcpm();
      }
    } catch (Throwable e) {
      Logger2.error(LOG_TAG, "hECPM error", e);
    }
    return 0;
  }

  @Override
  public void sendBidResult(
      boolean isWin, int price, int secondPrice, int lossReason, int adnId) {
    try {
      if (dspFullScreenAd == null) {
        return;
      }
      // On a win the channel gets the second price. On a loss it gets the winning price and the
      // winner's network id mapped through AdCodeMapper; lossReason is not passed on.
      if (isWin) {
        dspFullScreenAd.biddingSuccess(secondPrice);
        return;
      } else {
        dspFullScreenAd.biddingFail(price, AdCodeMapper.mapExposureCode(adnId));
      }
    } catch (Throwable e) {
      Logger2.warn(LOG_TAG, "sendLossNotification error", e);
    }
  }

  @Override
  public boolean checkAdValidity() {
    // The URL-played ad counts as valid whenever it exists, and the channel ad is accepted on
    // presence alone without asking it.
    if (rewardVideoAd != null) {
      return true;
    }
    return dspFullScreenAd != null;
  }

  @Override
  public void loadAd() {
    // 如果已经调用过广告就return
    if (loadCallback == null) {
      return;
    }
    // A non-empty lv_url_fix overrides lv_url; when both are empty, the channel request path
    // further down is used.
    String fixUrl = adConfig.settings.getString("lv_url_fix");
    String lvUrl;
    if (TextUtils.isEmpty(fixUrl)) {
      lvUrl = adConfig.settings.getString("lv_url");
    } else {
      lvUrl = fixUrl;
    }
    boolean lv = StringUtils2.isNotEmpty(lvUrl);
    if (lv) {
      try {
        Pair<Boolean, String> cacheDirInfo = CacheDirHelper.getCacheDirInfo(0);
        // The cache directory check decides the outcome. On true, the player is built from the
        // directory, the URL and the lv_sd checksum, and success is reported at once. On false,
        // the thrown exception lands in the same catch as any constructor failure and is reported
        // as 992014.
        if (cacheDirInfo.first) {
          String lvCheckSum = adConfig.settings.getString("lv_sd");
          rewardVideoAd = new RewardVideoAd2(adPosId, 0, cacheDirInfo.second, lvUrl, lvCheckSum);
        } else {
          throw new IllegalStateException("cache dir unavailable");
        }
        loadCallback.onLoaded(this);
      } catch (Throwable e) {
        Logger2.error(LOG_TAG, "load ad error", e);
        loadCallback.onFailed(this, 992014, "\u6587\u4ef6\u6821\u9a8c\u5931\u8d25");
      }
      // Returning here keeps the URL path from also requesting a channel ad.
      return;
    }
    try {
      DspLoadManager dspLoadManager = Dsp.getLoadManager();
      // A null load manager is reported as 992006 without asking the channel.
      if (dspLoadManager == null) {
        if (loadCallback != null) {
          loadCallback.onFailed(this, 992006, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
        }
        return;
      }
      DspFullScreenAdRequest request = new DspFullScreenAdRequest(adConfig.posId);
      // The user id is set only when non-empty.
      if (StringUtils2.isNotEmpty(adParams.userId)) {
        request.setUserId(adParams.userId);
      }
      // The app id override applies only when init_switch is 1 and app_id is non-empty.
      if (adConfig.settings.getInt("init_switch") == 1) {
        String appId = adConfig.settings.getString("app_id");
        if (StringUtils2.isNotEmpty(appId)) {
          request.setAppId(appId);
        }
      }
      try {
        // Shake defaults to force 15, and a shake_power of 0 turns shaking off. A failure while
        // applying these optional settings is swallowed, so the request still goes out with
        // whatever was set before the failure.
        int shakePower = adConfig.settings.optInt("shake_power", 15);
        request.isShakeable(shakePower != 0);
        request.setShakeRequireForce(shakePower);
        request.isDisableFallingView(adConfig.settings.optInt("falling", 1) == 0);
        request.isEnableSlideView(adConfig.settings.optInt("enable_slide", 0) == 0);
        request.isDownloadConfirm(adConfig.settings.optInt("download_confirm", 0) == 1);
      } catch (Throwable ignored) {
      }
      // The result arrives later through onFullScreenAdLoad or onLoadError, with this adapter as
      // listener.
      dspLoadManager.loadFullScreenAd(request, this);
    } catch (Throwable e) {
      // 捕获异常，渠道内部逻辑错误
      Logger2.error(LOG_TAG, "loadFullScreenAd error", e);
      // Anything thrown while building or sending the request is reported as 992002 with the
      // exception's class name.
      loadCallback.onFailed(this, 992002, LOG_TAG + "_" + e.getClass().getSimpleName());
    }
  }

  @Override
  public void onFullScreenAdLoad(@NonNull DspFullScreenAd fullScreenAd) {
    // 如果已经调用过广告就return
    if (loadCallback == null) {
      return;
    }
    // 保存渠道广告数据
    this.dspFullScreenAd = fullScreenAd;
    // 回调广告加载成功
    loadCallback.onLoaded(this);
  }

  @Override
  public void onLoadError(int code, String errorMessage) {
    if (loadCallback == null) {
      return;
    }
    // After the error is forwarded and reported, loadCallback is nulled, so any later load or
    // error callback for this request is ignored.
    loadCallback.onFailed(this, code, errorMessage);
    AdReporter.report(adConfig, AdReporter.EVENT_ERROR, code, errorMessage);
    loadCallback = null;
  }

  /** 全屏视频广告的展示与回调封装 */
  public static class DspFullScreenAdImpl
      extends Bridge implements DspFullScreenAd.InteractionListener, RewardVideoAd2.RewardVideoListener {

    /**
     * Taken from the adapter at construction; both are nulled after showAd, so the ad is shown at
     * most once and isValid then returns false.
     */
    public DspFullScreenAd dspFullScreenAd;
    public RewardVideoAd2 rewardVideoAd;

    public DspFullScreenAdImpl(DspFullScreenAdapter adapter) {
      super(adapter);
      this.rewardVideoAd = adapter.rewardVideoAd;
      this.dspFullScreenAd = adapter.dspFullScreenAd;
      adapter.rewardVideoAd = null;
      adapter.dspFullScreenAd = null;
    }

    @Override
    public void onError(int code, String error) {
      reportEvent(code, error);
      notifyError(code, error);
    }

    @Override
    public void showAd(@NonNull Activity activity) {
      // 显示广告视频
      try {
        // The URL player has priority. Its mute flag is the inverse of adParams.volumeOn, while
        // the channel ad takes volumeOn directly.
        if (rewardVideoAd != null) {
          rewardVideoAd.setMuted(!adParams.volumeOn);
          rewardVideoAd.setListener(this);
          rewardVideoAd.launch(activity);
        } else {
          dspFullScreenAd.setVolumeOn(adParams.volumeOn);
          dspFullScreenAd.setInteractionListener(this);
          dspFullScreenAd.showFullScreenAd(activity);
        }
      } catch (Throwable e) {
        // 原生接口发生错误
        Logger2.error(LOG_TAG, "showRewardAd error", e);
        // A throw from the player or the channel, including the dereference when neither object is
        // held, becomes error 993002.
        notifyError(993002, LOG_TAG + "_" + e.getClass().getSimpleName());
      }
      // Both references are dropped whether or not showing succeeded.
      rewardVideoAd = null;
      dspFullScreenAd = null;
    }

    @Override
    public boolean isValid() {
      if (rewardVideoAd != null) {
        return true;
      }
      return dspFullScreenAd != null;
    }

    @Override
    public void onFullScreenAdShow() {
      onAdShow();
    }

    @Override
    public void onFullScreenAdClick() {
      onAdClick();
    }

    @Override
    public void onFullScreenAdClose() {
      // For the channel ad the reward is granted on close, before the close event; completion only
      // marks the video as finished.
      sendResult();
      onAdClose();
    }

    @Override
    public void onFullScreenAdComplete() {
      finishAd();
    }

    @Override
    public void onFullScreenAdError(int code, String message) {
      reportEvent(code, message);
      notifyError(code, message);
    }

    @Override
    public void onRewardVideoAdShow() {
      onAdShow();
    }

    @Override
    public void onRewardVideoAdClick() {
      onAdClick();
    }

    @Override
    public void onRewardVideoAdClose() {
      // The URL player grants the reward through its own reward callback, so close only forwards
      // the event.
      onAdClose();
    }

    @Override
    public void onRewardVideoAdReward(String rewardVerify) {
      sendResult();
    }
  }
}
