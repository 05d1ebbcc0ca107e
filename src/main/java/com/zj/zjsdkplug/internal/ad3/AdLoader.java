/*
 * Base for the ad loaders. load either asks the server for the position's ad strategy or skips the
 * request and uses cached config. dispatchLoad then matches the response or the cache through
 * AdConfigManager and ends in the subclass's onAdLoaded or onLoadError with a numeric code.
 * Subclasses set adType and report before loading. Each report* helper copies the current platform
 * slot into that shared AdReport and then builds one event map, sent through HttpClient.
 * postMessage and its many aliases forward results to a Handler, and most public report methods
 * are other names for the same few report paths.
 */
package com.zj.zjsdkplug.internal.ad3;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.model.AdParams;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.deviceinfo.DeviceInfoHolder;
import com.zj.zjsdkplug.internal.report.AdReport;
import com.zj.zjsdkplug.internal.executor.HttpClient;
import com.zj.zjsdkplug.internal.adconfig.AdConfigParser;
import com.zj.zjsdkplug.internal.request.AdRequest;
import com.zj.zjsdkplug.internal.config.manager.AdConfigManager;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 统一管理各类广告的远程请求,管理请求的event上报,广告请求的公共逻辑等
 */
public abstract class AdLoader {
    public static final String LOG_TAG = "Loader";
    public final String posId;
    /**
     * Null until loadFromActivity or a subclass sets it; a weak reference, so get() can return
     * null once the activity is collected.
     */
    public WeakReference<Activity> activityRef = null;
    /**
     * Shared per-loader report state: resetReportState and the reportResult/reportDetail paths
     * write it, and report() reads it. A subclass must assign it before any load or report call,
     * since those dereference it.
     */
    public AdReport report;
    /**
     * Compared with the response's adType and used as the cache lookup key; the subclasses set it
     * in their constructors.
     */
    public int adType;

    public AdLoader(String posId) {
        this.posId = posId;
    }

    public void load() {
        load(false);
    }

    /**
     * With skipRequest true no network call is made and dispatchLoad runs at once on the cache;
     * otherwise dispatchLoad runs later from the HTTP callback.
     */
    public void load(boolean skipRequest) {
        Logger2.log(LOG_TAG, "onLoad " + posId + "-" + adType);

        if (skipRequest) {
            dispatchLoad(null);// 不进行网络请求,使用缓存配置
        } else {
            // 网络请求广告策略
            AdRequest adRequest = new AdRequest(posId, new HttpClient.ResponseCallback<AdResponse>() {
                @Override
                public void onSuccess(AdResponse response) {
                    // A missing response, or one for another type or position, is handled like a
                    // failed request by falling back to the cache. For example, with adType 6 and
                    // a response carrying adType 8, matchCache(6, posId) is used.
                    if (response == null || response.adType != adType || !posId.equals(response.posId)) {
                        dispatchLoad(null);
                    } else {
                        dispatchLoad(response);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage, @Nullable Throwable throwable) {
                    Logger2.logWarning(LOG_TAG, "request failed:" + errorCode + " - " + errorMessage);
                    // A failed request still goes to the cache, so onAdLoaded can fire even when
                    // the network is down.
                    dispatchLoad(null);
                }
            });
            HttpClient.Companion.getInstance().request(adRequest);
        }
    }

    public void loadFromActivity(Activity activity) {
        // Set before load so that platform loaders built later from the response can read the
        // activity.
        activityRef = new WeakReference<>(activity);
        load();
    }

    public void dispatchLoad(AdResponse response) {
        Logger2.log(LOG_TAG, "onLoad " + posId + "-" + adType);

        // pair.first is the match status: 3 is a usable match, and 2, 1 or anything else each map
        // to their own error below, as the messages describe.
        Pair<Integer, AdResponse> pair;
        if (response != null) {
            pair = AdConfigManager.Companion.getInstance().matchResponse(response); // 使用请求返回的配置
        } else {
            pair = AdConfigManager.Companion.getInstance().matchCache(adType, posId); // 使用缓存配置
        }
        // Status 3 alone is not enough: the config needs at least one group or item. For example,
        // groups empty and items null falls through to an error.
        if (pair.first == 3) {
            AdResponse adResponse = pair.second;
            if (adResponse != null
                    && ((adResponse.groups != null && !adResponse.groups.isEmpty())
                    || (adResponse.items != null && !adResponse.items.isEmpty()))) {
                Logger2.log(LOG_TAG + ":" + posId, "load-" + adType + "-" +
                        (adResponse.items != null ? adResponse.items.size() : 0)
                        + "-" +
                        (adResponse.groups != null ? adResponse.groups.size() : 0));

                onAdLoaded(adResponse);
                return;
            }
            int error;
            String errorMsg;
            // The response's throttled flag chooses between the two codes: 991003 when throttled,
            // 991005 otherwise or when there is no response.
            if (adResponse != null && adResponse.throttled) {
                error = 991003;
                errorMsg = "广告数据为空，请稍后重新请求，不要频繁重复请求广告";
            } else {
                error = 991005;
                errorMsg = "没有匹配的适配器，请检查依赖项";
            }
            onLoadError(error, errorMsg);
        } else {
            String error;
            int errorCode;
            if (pair.first == 2) {
                errorCode = 991002;
                error = "广告类型不匹配，请检查广告位类型与请求的方法";
            } else if (pair.first == 1) {
                errorCode = 991001;
                error = "未找到广告位，请检查调用的广告位是否正确";
            } else {
                errorCode = 990004;
                error = "初始化失败，请重新初始化SDK";
            }
            onLoadError(errorCode, error);
        }
    }

    public abstract void onAdLoaded(AdResponse response);

    public abstract void onLoadError(int code, String msg);

    public void initAdapter(AdSlot2 item) {
        AdParams params = item.params;
        if (params == null) {
            return;
        }
        // Only slots whose params set init or init_switch to 1 initialize their platform here;
        // params is the same object as item.params.
        if (params.getInt("init") == 1 || item.params.getInt("init_switch") == 1) {
            Pair<String, String> pair = buildInitParams(item);
            // Any throwable from platform init is logged and swallowed, so the caller goes on to
            // start the adapter anyway.
            try {
                AdConfigManager.Companion.getInstance()
                        .getAdapterInitializer().initPlatform(item.platformType, pair.first, pair.second, true);
            } catch (Throwable throwable) {
                Logger2.logThrowable(LOG_TAG, throwable);
            }
        }
    }

    /**
     * Looks up the app id as app_id, then pm_app_id, then pm_appid, and the key as app_key, then
     * pm_app_key. Either value can come back empty or null when no key holds it. Requires
     * item.params to be non-null, which initAdapter checks first.
     */
    public final Pair<String, String> buildInitParams(AdSlot2 item) {
        String appid = item.params.getString("app_id");
        if (TextUtils.isEmpty(appid)) {
            appid = item.params.getString("pm_app_id");
            if (TextUtils.isEmpty(appid)) {
                appid = item.params.getString("pm_appid");//兼容
            }
        }
        String appKey = item.params.getString("app_key");
        if (TextUtils.isEmpty(appKey)) {
            appKey = item.params.getString("pm_app_key");
        }
        return new Pair<>(appid, appKey);
    }

    public void sendToHandler(Handler handler, int what) {
        postMessage(handler, what, null);
    }

    /**
     * A null handler drops the message silently; otherwise the message is handled on the handler's
     * own thread with what and obj set.
     */
    public void postMessage(Handler handler, int what, Object object) {
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(what, object);
        message.sendToTarget();
    }

    /**
     * Synchronized on the loader, so concurrent report calls build their maps one at a time.
     * user_id comes from the report argument and every other field from this.report; each caller
     * in this class passes the field, so they are the same object.
     */
    public final synchronized void report(AdReport report, String pmAdId, int pmCode, int event, String message, int ecpm) {
        HashMap<String, Object> map = new HashMap<>();
        if (StringUtils2.isNotEmpty(report.userId)) {
            map.put("user_id", report.userId);
        }
        map.put("appid", SdkCore.Companion.getInstance().getAppKey());
        map.put("ad_id", this.report.adId);
        map.put("ad_type", AdConfigParser.toAdTypeCode(this.report.adType));
        map.put("pm_type", AdConfigParser.toPlatformCode(pmCode));
        map.put("pm_id", pmAdId);
        map.put("event", event);
        if (StringUtils2.isNotEmpty(message)) {
            map.put("message", message);
        }
        // reward_id is sent only for ad type 1 and only when it is non-empty.
        if (this.report.adType == 1 && StringUtils2.isNotEmpty(this.report.rewardId)) {
            map.put("reward_id", this.report.rewardId);
        }
        // A negative ecpm leaves the key out; callers that pass 0, such as every reportDetail
        // path, still send ecpm 0.
        if (ecpm >= 0) {
            map.put("ecpm", ecpm);
        }
        map.put("trade_id", this.report.tradeId);
        map.put("sdk_ver", ZjSdk.getSdkVersion(null));
        map.put("plug_ver", 2041800);
        // 语音口令红包事件
        if (this.report.voiceRedBagReward > 0) {
            map.put("voice_red_bag_reward", this.report.voiceRedBagReward);
            map.put("voice_red_bag_step", this.report.voiceRedBagStep);
            map.put("is_voice_red_bag_multiple", this.report.voiceRedBagMultiple);
        }
        // Device info goes in last, so any device key with the same name as a field above replaces
        // it.
        map.putAll(DeviceInfoHolder.Companion.getInstance().getDeviceInfo());
        HttpClient.Companion.getInstance().report(map);
    }

    public void reportRequest(AdSlot2 adRequest) {
        reportCode(adRequest, EventType.EVENT_LOAD);
    }

    public void reportFill(AdSlot2 adRequest, int ecpm) {
        reportResult(adRequest, EventType.EVENT_SHOW, ecpm);
    }

    public void reportLoaded(String adId, int type) {
        // The adId/type overloads report with an explicit platform id and type and leave
        // report.platformType and platformAdId untouched.
        report(report, adId, type, EventType.EVENT_LOADED, null, 0);
    }

    public void reportReward(AdSlot2 adRequest) {
        reportCode(adRequest, EventType.EVENT_REWARD);
    }

    public void reportSuccess(AdSlot2 adRequest) {
        reportCode(adRequest, EventType.EVENT_LOADED);
    }

    public void reportFailure(AdSlot2 adRequest, int errorCode, String error) {
        reportDetail(adRequest, EventType.EVENT_ERROR, errorCode + ":" + error);
    }

    public void reportError(String adId, int type, int errorCode, String error) {
        report(report, adId, type, EventType.EVENT_ERROR, errorCode + ":" + error, 0);
    }

    public void reportShow(AdSlot2 adRequest) {
        reportCode(adRequest, EventType.EVENT_SHOW);
    }

    public void reportClose(AdSlot2 adRequest) {
        reportCode(adRequest, EventType.EVENT_CLOSE);
    }

    public void reportExpose(AdSlot2 adRequest) {
        reportCode(adRequest, EventType.EVENT_EXPOSE);
    }

    public void reportEvent(AdSlot2 adRequest, int ecpm) {
        reportResult(adRequest, EventType.EVENT_LOAD, ecpm);
    }

    public void reportMessage(String adId, int type, String message) {
        report(report, adId, type, EventType.EVENT_SHOW, message, 0);
    }

    public void reportSkip(String adId, int type) {
        report(report, adId, type, EventType.EVENT_CLOSE, null, 0);
    }

    /** a click on the plug-in's own ad, type being the platform */
    public void reportEvent(String adId, int type) {
        report(report, adId, type, EventType.EVENT_CLICK, null, 0);
    }

    public void reportError(AdSlot2 adRequest, int errorCode, String error) {
        reportFailure(adRequest, errorCode, error);
    }

    public void onLoaded(AdSlot2 adRequest) {
        reportSuccess(adRequest);
    }

    public void onFailed(AdSlot2 adRequest, int errorCode, String error) {
        reportFailure(adRequest, errorCode, error);
    }

    public void resetReportState() {
        // A new tradeId for each load, taken from the current milliseconds, links every event of
        // that load; two resets in the same millisecond share an id.
        report.tradeId = String.valueOf(System.currentTimeMillis());
        report.rewardId = "";
        report.voiceRedBagReward = 0;
        report.voiceRedBagStep = 0;
        report.voiceRedBagMultiple = false;
    }

    public void reportVoiceRedBag(AdSlot2 adRequest, float reward, int step, boolean isMultiple) {
        // Stored before reportCode so that the expose event it sends, and later ones, include the
        // voice fields.
        report.voiceRedBagReward = reward;
        report.voiceRedBagStep = step;
        report.voiceRedBagMultiple = isMultiple;
        reportCode(adRequest, EventType.EVENT_EXPOSE);
    }

    /**
     * 广告上报
     *
     * @param report 当前广告信息
     */
    public final void reportResult(AdSlot2 report, int event, int ecpm) {
        // A null slot keeps the platform type and id of the last slot reported, so the event is
        // attributed to that slot.
        if (report != null) {
            this.report.platformType = report.platformType;
            this.report.platformAdId = report.adId;
        }
        report(this.report, this.report.platformAdId, this.report.platformType, event, null, ecpm);

    }

    public final void reportResult(AdSlot2 report, int event) {
        reportResult(report, event, 0);
    }

    public final void reportDetail(AdSlot2 adRequest, int event, String message) {
        if (adRequest != null) {
            report.platformType = adRequest.platformType;
            report.platformAdId = adRequest.adId;
        }
        report(report, report.platformAdId, report.platformType, event, message, 0);
    }

    public final void reportCode(AdSlot2 adRequest, int event) {
        reportDetail(adRequest, event, null);
    }

    // the ad's event listener, under the names the ad views set it by
    public com.zj.zjsdkplug.internal.event.AdEventListener adEventListener;
    public com.zj.zjsdkplug.internal.event.AdEventListener eventListener;
    public com.zj.zjsdkplug.internal.event.AdEventListener adListener;
    public Handler handler;
    public Handler messageHandler;

    public void sendMessage(Handler handler, int what) {
        postMessage(handler, what, null);
    }

    public void sendMessage(Handler handler, int what, Object object) {
        postMessage(handler, what, object);
    }

    public void sendEvent(Handler handler, int what) {
        postMessage(handler, what, null);
    }

    public void sendEventWithData(Handler handler, int what, Object object) {
        postMessage(handler, what, object);
    }

    public void reportClick(AdSlot2 adRequest) {
        reportCode(adRequest, EventType.EVENT_CLICK);
    }

    public void reportExposure(AdSlot2 adRequest) {
        reportExpose(adRequest);
    }

    public void reportDownload(AdSlot2 adRequest) {
        reportCode(adRequest, EventType.EVENT_DOWNLOAD);
    }

    // the reports under the names the ad views call them by
    public void notifyClicked(AdSlot2 adRequest) {
        reportClick(adRequest);
    }

    public void notifyExposed(AdSlot2 adRequest) {
        reportExpose(adRequest);
    }

    public void notifyAdEvent(AdSlot2 adRequest) {
        reportExpose(adRequest);
    }

    public void notifyAdClosed(AdSlot2 adRequest) {
        reportClose(adRequest);
    }

    public void notifyError(AdSlot2 adRequest, int errorCode, String error) {
        reportFailure(adRequest, errorCode, error);
    }

    public void notifyAdFailed(AdSlot2 adRequest, int errorCode, String error) {
        reportFailure(adRequest, errorCode, error);
    }

    public void handleShow(AdSlot2 adRequest) {
        reportExpose(adRequest);
    }

    public void handleClick(AdSlot2 adRequest) {
        reportClick(adRequest);
    }

    public void handleRenderFail(AdSlot2 adRequest, int errorCode, String error) {
        reportFailure(adRequest, errorCode, error);
    }

    public void handleError(AdSlot2 adRequest, int errorCode, String error) {
        reportFailure(adRequest, errorCode, error);
    }

    public void handleReward(AdSlot2 adRequest, float reward, int step, boolean isMultiple) {
        reportVoiceRedBag(adRequest, reward, step, isMultiple);
    }

    public void exposeAd(AdSlot2 adRequest) {
        reportExpose(adRequest);
    }

    public void clickAd(AdSlot2 adRequest) {
        reportClick(adRequest);
    }

    public void failAd(AdSlot2 adRequest, int errorCode, String error) {
        reportFailure(adRequest, errorCode, error);
    }

    /**
     * 各种事件类型
     */
    public interface EventType {
        /**
         * These values are sent as the event field of each report.
         */
        int EVENT_LOAD = 1;
        int EVENT_SHOW = 2;
        int EVENT_LOADED = 3;
        int EVENT_ERROR = 4;
        int EVENT_CLICK = 5;
        int EVENT_CLOSE = 6;
        int EVENT_EXPOSE = 7;
        int EVENT_REWARD = 8;
        int EVENT_SKIP = 9;
        int EVENT_DOWNLOAD = 10;
    }
}
