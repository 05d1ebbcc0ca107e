/*
 * Loads a voice red-packet ad for one slot through SpeechVoiceSdk. After a successful load it
 * builds a RedAdPresenter, which shows the ad and relays its events to the app's ZjRedAdListener.
 * User info must be set through setUserInfo or configure before run or requestAd, because userId
 * and nickname are read when the AdSlot is built. The result of the load goes to the BidListener,
 * which receives the loader itself as the AdListProvider; its getRedAd returns the presenter.
 * Inside the presenter, VoiceAdCallback turns SDK show, error, reward and close events into
 * AdEventListener calls. Those calls invoke the inherited handle methods and AdReporter, then post
 * numbered messages to a main-thread Handler that calls the listener.
 */
package com.zj.zjsdkplug.internal.redvoice;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.xlx.speech.voicereadsdk.bean.AdSlot;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.xlx.speech.voicereadsdk.entrance.VoiceAdListener;
import com.xlx.speech.voicereadsdk.entrance.VoiceAdLoadListener;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjRedAdListener;
import com.zj.zjsdk.api.i.IRed;
import com.zj.zjsdkplug.internal.ad3.BaseAdView;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.bid.AdListProvider;
import com.zj.zjsdkplug.internal.bid.BidListener;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * 红包广告请求类
 */
public class RedAdLoader implements VoiceAdLoadListener, AdListProvider<IRed> {

    public static final String EMPTY = "";
    public final AdSlot2 adInfo;
    public final ZjRedAdListener listener;
    public final String posId;
    /**
     * Stays null until onAdLoadSuccess runs with a non-null callback, so getRedAd returns null
     * before a successful load.
     */
    public RedAdPresenter rewardAd;

    public final Activity activity;
    public String userId;
    public String nickname = null;
    public final BidListener adLoadCallback;

    /**
     * The constructor only stores its arguments; no load starts until run or requestAd is called.
     */
    public RedAdLoader(Activity activity, BidListener callback, String posId, AdSlot2 adInfo, ZjRedAdListener listener) {
        this.activity = activity;
        this.adLoadCallback = callback;
        this.posId = posId;
        this.adInfo = adInfo;
        this.listener = listener;
    }

    @Override
    public IRed getRedAd() {
        return rewardAd;
    }

    public void setUserInfo(String userId, String nickname) {
        this.userId = userId;
        // The nickname is replaced only when StringUtils2.isNotEmpty accepts the new value.
        // Otherwise the earlier nickname stays, so a later call cannot clear it.
        if (StringUtils2.isNotEmpty(nickname)) this.nickname = nickname;
    }

    /**
     * 拉取广告
     */
    /** the user info and the request under the names the provider calls them by */
    public void configure(String userId, String nickname) {
        setUserInfo(userId, nickname);
    }

    /**
     * Runs the load directly on the calling thread by delegating to requestAd.
     */
    public void run() {
        requestAd();
    }

    public void requestAd() {
        // A null or finishing activity fails fast with 992012 and never reaches the voice SDK.
        if (activity == null || activity.isFinishing()) {
            adLoadCallback.onAdFailed(adInfo, 992012, EMPTY, true);
            return;
        }
        // The slot's slotId is used as the resource id, and userId is set even when it is null.
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setUserId(userId)
                .setResourceId(adInfo.slotId);
        if (StringUtils2.isNotEmpty(nickname)) {
            adSlotBuilder.setNickname(nickname);
        }

        try {
            // Catching Throwable turns any failure inside the SDK call, Errors included, into a
            // 992002 failure. Its message is built from EMPTY and the throwable's simple class
            // name.
            SpeechVoiceSdk.getAdManger().loadVoiceAd(activity, adSlotBuilder.build(), this);
        } catch (Throwable t) {
            Logger2.error("", "", t);
            adLoadCallback.onAdFailed(adInfo, 992002, EMPTY + t.getClass().getSimpleName(), true);
        }
    }

    @Override
    public void onAdLoadError(int errorCode, String errorMsg) {
        // When there is no callback, the load error is neither forwarded nor reported to
        // AdReporter.
        if (adLoadCallback != null) {
            adLoadCallback.onAdFailed(adInfo, errorCode, errorMsg, true);
            AdReporter.report(adInfo, AdReporter.EVENT_ERROR, errorCode, errorMsg);
        }
    }

    @Override
    public void onAdLoadSuccess(String appId) {
        if (adLoadCallback == null) return;
        // The presenter receives the loader's userId as it is at this moment, so changing the user
        // info afterwards does not reach it.
        rewardAd = new RedAdPresenter(activity, adInfo, posId, userId, listener);
        adLoadCallback.onAdLoaded(adInfo, this);
    }


    public static class RedAdPresenter extends BaseAdView implements IRed {


        public final Activity activity;
        public final AdSlot2 adInfo;
        public final ZjRedAdListener listener;

        public RedAdPresenter(Activity activity, AdSlot2 adInfo, String posId, String userId, ZjRedAdListener rewardAdListener) {
            super(posId, 9, userId);
            this.activity = activity;
            this.adInfo = adInfo;
            this.listener = rewardAdListener;
            // 消息: 3 错误, 10 关闭, 5 展示, 7 奖励验证
            this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    switch (msg.what) {
                        case 3:
                            if (listener != null) {
                                // The code defaults to 990001 unless obj is a ZjAdError. For
                                // example, a String obj "timeout" yields ZjAdError(990001,
                                // "timeout"), and any other type yields code 990001 with the EMPTY
                                // message.
                                int errorCode = 990001;
                                String errorMsg = EMPTY;
                                final Object object = msg.obj;
                                if (object instanceof String) {
                                    errorMsg = (String) object;
                                } else if (object instanceof ZjAdError) {
                                    // If a getter throws, the values already read are kept. A
                                    // failing getErrorCode leaves code 990001 and the EMPTY
                                    // message.
                                    try {
                                        errorCode = ((ZjAdError) msg.obj).getErrorCode();
                                        errorMsg = ((ZjAdError) msg.obj).getErrorMsg();
                                    } catch (Throwable ignored) {
                                    }
                                }
                                listener.onZjAdError(new ZjAdError(errorCode, errorMsg));
                            }
                            break;
                        case 10:
                            if (listener != null) {
                                listener.onZjAdClose();
                            }
                            break;
                        case 5:
                            if (listener != null) {
                                listener.onZjAdShow();
                            }
                            break;
                        case 7:
                            if (listener != null) {
                                // The transaction id stays EMPTY when obj is null or is not a Map,
                                // or when the value under key EMPTY is not a String.
                                String trans_id = EMPTY;
                                final Object object = msg.obj;
                                if (object != null) {
                                    try {
                                        Map<String, String> map = (Map<String, String>) object;
                                        // onRewardVerify stores the transId under this same key
                                        // EMPTY.
                                        final Object object1 = map.get(EMPTY);
                                        trans_id = (object1 instanceof String) ? (String) object1 : EMPTY;
                                    } catch (Throwable ignored) {
                                    }
                                }
                                listener.onZjAdSuccess(trans_id);
                            }
                            break;
                    }
                    // Returning false lets the Handler's own handleMessage run after this callback
                    // as well.
                    return false;
                }
            });

            // Every SDK event passes through this listener, which updates the presenter's own
            // state before posting to the handler.
            this.lifecycleCallback = new AdEventListener() {
                @Override
                public void onError(AdSlot2 adInfo, int errorCode, String errorMsg) {
                    // handleError runs synchronously before the message is posted, so the
                    // presenter's own handling comes before the app listener's.
                    RedAdPresenter.this.handleError(adInfo, errorCode, errorMsg);
                    RedAdPresenter.this.sendMessage(handler, 3, new ZjAdError(errorCode, errorMsg));
                }


                @Override
                public void onReward(AdSlot2 adInfo, Map<String, Object> data) {
                    // 回调给SDK   这里验证回调
                    float reward1 = 0f;
                    int rewardType1 = 1;
                    boolean rewardVerify1 = false;
                    if (data != null) {
                        try {
                            Object reward = data.get(EMPTY);
                            Object rewardType = data.get(EMPTY);
                            Object rewardVerify = data.get(EMPTY);
                            if (reward != null) reward1 = (float) reward;
                            if (rewardType != null) rewardType1 = (int) rewardType;
                            if (rewardVerify != null) rewardVerify1 = (boolean) rewardVerify;
                        } catch (Throwable ignored) {
                        }
                    }

                    RedAdPresenter.this.handleReward(adInfo, reward1, rewardType1, rewardVerify1);
                    // The whole data map is posted, and case 7 of the handler extracts the
                    // transaction id from it.
                    RedAdPresenter.this.sendMessage(handler, 7, data);
                    AdReporter.report(adInfo, 3);
                }

                @Override
                public void onShow(AdSlot2 adInfo) {
                    RedAdPresenter.this.handleShow(adInfo);
                    RedAdPresenter.this.sendMessage(handler, 5);
                    AdReporter.report(adInfo, 2);
                }

                @Override
                public void onClose(AdSlot2 adInfo) {
                    // Close only notifies the listener; unlike show and reward, no AdReporter
                    // event is sent.
                    RedAdPresenter.this.sendMessage(handler, 10);
                }

            };
        }

        @Override
        public void loadAd(String posId) {

        }

        @Override
        public void setNickName(String nickName) {

        }

        /**
         * Set by onAdShow. Once it is true, onAdError does nothing, so errors after display never
         * reach the listener or AdReporter.
         */
        public boolean shown = false;

        public class VoiceAdCallback implements VoiceAdListener {

            @Override
            public void onAdShow() {
                shown = true;
                if (lifecycleCallback != null)
                    lifecycleCallback.onShow(adInfo);
            }

            @Override
            public void onAdError(int errorCode) {
                if (!shown) {
                    if (lifecycleCallback != null) {
                        lifecycleCallback.onError(adInfo, errorCode, EMPTY);
                        AdReporter.report(adInfo, AdReporter.EVENT_ERROR, errorCode, EMPTY);
                    }
                }
            }

            @Override
            public void onRewardVerify(String rewardId, String rewardName, String transId) {
                if (lifecycleCallback != null) {
                    final HashMap<String, Object> map = new HashMap<>();
                    // Only transId is forwarded, under key EMPTY; rewardId and rewardName are
                    // dropped.
                    map.put(EMPTY, transId);
                    lifecycleCallback.onReward(adInfo, map);
                }
            }

            @Override
            public void onAdClose() {
                if (lifecycleCallback != null) lifecycleCallback.onClose(adInfo);
            }

        }

        @Override
        public void showAd() {
            try {
                // Each call creates a new VoiceAdCallback, but they all share the presenter's
                // shown flag.
                SpeechVoiceSdk.getAdManger().showVoiceAd(activity, new VoiceAdCallback());
            } catch (Throwable t) {
                Logger2.error("", "", t);
                // A failed show is passed to AdErrorReporter with code 993002 only when
                // lifecycleCallback exists; otherwise it is only logged.
                if (lifecycleCallback != null)
                    AdErrorReporter.report(t, EMPTY, lifecycleCallback, adInfo, 993002);
            }
        }
    }

}
