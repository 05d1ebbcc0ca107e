/*
 * Wraps a reward video from the Dsp channel as a rewarded ad, with an alternative path that plays
 * a video from a configured URL through RewardVideoAd2. loadAd chooses the path from settings. The
 * URL path succeeds or fails at once, and the channel path answers through onRewardVideoAdLoad or
 * onLoadError. A successful load leaves the ad in one of the adapter's fields, and
 * createRewardedAd moves it into a DspRewardVideoAdImpl and clears those fields, so that call
 * should follow a load and come once. The Impl shows the ad and maps callbacks from both the
 * channel ad and the URL player onto Bridge events.
 */
package com.zj.zjsdkplug.internal.rewarded;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.ad.DspRewardVideoAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.request.DspRewardVideoAdRequest;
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

public class DspRewardVideoAdapter extends BaseRewardedAd
    implements AdProvider<ZJRewardedAd>, DspLoadManager.RewardVideoAdListener {

  /**
   * Prefix for log entries and for failure messages built from an exception's class name, such as
   * "--216_IllegalStateException".
   */
  public static final String LOG_TAG = "--216";

  public DspRewardVideoAdapter(
      AdLoader.LoadListener<ZJRewardedAd> loadListener, String adPosId, AdSlot2 adParams, AdConfig adConfig) {
    super(loadListener, adPosId, adParams, adConfig);
  }

  // 存储激励视频广告对象
  public DspRewardVideoAd dspRewardVideoAd;
  /**
   * Set only on the URL path of loadAd; when non-null it wins over dspRewardVideoAd in the
   * validity checks and in showAd.
   */
  public RewardVideoAd2 rewardVideoAd;

  @Override
  public ZJRewardedAd createRewardedAd() {
    // The wrapper takes over both loaded objects and nulls them here, so calling this twice gives
    // a second Impl with nothing to show.
    return new DspRewardVideoAdImpl(this);
  }

  @Override
  public int getEcpm() {
    // Returns 0 on the URL path, before a load, after the ad has been moved into an Impl, or when
    // the channel getter throws.
    try {
      if (dspRewardVideoAd != null) {
        return dspRewardVideoAd.getEcpm();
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
      if (dspRewardVideoAd == null) {
        return;
      }
      // A win reports the second price to the channel. A loss reports the winning price plus the
      // winner's network id mapped by AdCodeMapper; lossReason is unused.
      if (isWin) {
        dspRewardVideoAd.biddingSuccess(secondPrice);
        return;
      } else {
        dspRewardVideoAd.biddingFail(price, AdCodeMapper.mapExposureCode(adnId));
      }
    } catch (Throwable e) {
      Logger2.warn(LOG_TAG, "sendLossNotification error", e);
    }
  }

  @Override
  public boolean checkAdValidity() {
    if (rewardVideoAd != null) {
      return true;
    }
    // The channel ad must also report itself valid, so a held ad that the channel no longer
    // accepts fails the check.
    return dspRewardVideoAd != null && dspRewardVideoAd.isValid();
  }

  @Override
  public void loadAd() {
    // 如果已经调用过广告就return
    if (loadCallback == null) {
      return;
    }
    // A non-empty lv_url_fix replaces lv_url; if both are empty, the channel request below is used
    // instead.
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
        // Success depends only on the cache directory check and the player constructor. A false
        // check throws into the catch, so both kinds of failure are reported as 992014.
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
      // Returning keeps the URL path from also issuing a channel request.
      return;
    }
    try {
      DspLoadManager dspLoadManager = Dsp.getLoadManager();
      // A null load manager is reported as 992006 and no request is sent.
      if (dspLoadManager == null) {
        if (loadCallback != null) {
          loadCallback.onFailed(this, 992006, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
        }
        return;
      }
      // 创建一个激励视频请求参数
      DspRewardVideoAdRequest request = new DspRewardVideoAdRequest(adConfig.posId);
      // Unlike in the full-screen adapter, the user id, reward name and reward extra are set
      // unconditionally.
      request.setUserId(adParams.userId);
      request.setRewardName(adParams.rewardName);
      request.setRewardExtra(adParams.rewardExtra);
      // The app id is overridden only when init_switch is 1 and app_id is non-empty.
      if (adConfig.settings.getInt("init_switch") == 1) {
        String appId = adConfig.settings.getString("app_id");
        if (StringUtils2.isNotEmpty(appId)) {
          request.setAppId(appId);
        }
      }
      try {
        // Shake force defaults to 15, and 0 disables shaking. Any throw while applying these
        // optional flags is swallowed so the request is still sent.
        int shakePower = adConfig.settings.optInt("shake_power", 15);
        request.isShakeable(shakePower != 0);
        request.setShakeRequireForce(shakePower);
        request.isDisableFallingView(adConfig.settings.optInt("falling", 1) == 0);
        request.isEnableSlideView(adConfig.settings.optInt("enable_slide", 0) == 0);
        request.isDownloadConfirm(adConfig.settings.optInt("download_confirm", 0) == 1);
      } catch (Throwable ignored) {
      }
      // The answer comes back asynchronously through onRewardVideoAdLoad or onLoadError.
      dspLoadManager.loadRewardVideoAd(request, this);
    } catch (Throwable e) {
      Logger2.error(LOG_TAG, "loadRewardVideoAd error", e);
      // Failures while building or sending the request are reported as 992002 with the exception's
      // class name.
      loadCallback.onFailed(this, 992002, LOG_TAG + "_" + e.getClass().getSimpleName());
    }
  }

  @Override
  public void onLoadError(int code, String errorMessage) {
    if (loadCallback == null) {
      return;
    }
    // After forwarding and reporting, loadCallback is nulled so later callbacks for this request
    // do nothing.
    loadCallback.onFailed(this, code, errorMessage);
    AdReporter.report(adConfig, AdReporter.EVENT_ERROR, code, errorMessage);
    loadCallback = null;
  }

  @Override
  public void onRewardVideoAdLoad(@NonNull DspRewardVideoAd rewardVideoAd) {
    // 如果已经调用过广告就return
    if (loadCallback == null) {
      return;
    }
    // 保存渠道广告数据
    this.dspRewardVideoAd = rewardVideoAd;
    // 回调广告加载成功
    loadCallback.onLoaded(this);
  }

  /** 激励视频广告的展示与回调封装 */
  public static class DspRewardVideoAdImpl
      extends Bridge implements DspRewardVideoAd.InteractionListener, RewardVideoAd2.RewardVideoListener {

    /**
     * Taken from the adapter at construction and nulled after showAd, so each Impl shows at most
     * once.
     */
    public DspRewardVideoAd dspRewardVideoAd;
    public RewardVideoAd2 rewardVideoAd;

    public DspRewardVideoAdImpl(DspRewardVideoAdapter adapter) {
      super(adapter);
      rewardVideoAd = adapter.rewardVideoAd;
      dspRewardVideoAd = adapter.dspRewardVideoAd;
      adapter.rewardVideoAd = null;
      adapter.dspRewardVideoAd = null;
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
        // The URL player is preferred. It is muted when volume is off, while the channel ad
        // receives volumeOn as is.
        if (rewardVideoAd != null) {
          rewardVideoAd.setMuted(!adParams.volumeOn);
          rewardVideoAd.setListener(this);
          rewardVideoAd.launch(activity);
        } else {
          dspRewardVideoAd.setVolumeOn(adParams.volumeOn);
          dspRewardVideoAd.setInteractionListener(this);
          dspRewardVideoAd.showRewardVideo(activity);
        }
      } catch (Throwable e) {
        Logger2.error(LOG_TAG, "showRewardAd error", e);
        // 原生接口发生错误
        notifyError(993002, LOG_TAG + "_" + e.getClass().getSimpleName());
      }
      // Both references are cleared even when showing threw, which makes isValid return false from
      // then on.
      dspRewardVideoAd = null;
      rewardVideoAd = null;
    }

    @Override
    public boolean isValid() {
      if (rewardVideoAd != null) {
        return true;
      }
      // Without the URL player, the channel ad must exist and report itself valid.
      return dspRewardVideoAd != null && dspRewardVideoAd.isValid();
    }

    /**
     * The next four methods are the URL player's callbacks, which grant the reward on its reward
     * event.
     */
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
      onAdClose();
    }

    @Override
    public void onRewardVideoAdReward(String rewardVerify) {
      sendResult();
    }

    /**
     * From here on the callbacks belong to the channel ad's listener; the reward is granted on
     * verify, while completion only finishes the ad.
     */
    @Override
    public void onRewardVideoShow() {
      onAdShow();
    }

    @Override
    public void onRewardVideoClick() {
      onAdClick();
    }

    @Override
    public void onRewardVideoClose() {
      onAdClose();
    }

    @Override
    public void onRewardVideoComplete() {
      finishAd();
    }

    @Override
    public void onRewardVideoError(int code, String message) {
      reportEvent(code, message);
      notifyError(code, message);
    }

    @Override
    public void onRewardVideoVerify() {
      sendResult();
    }
  }
}
