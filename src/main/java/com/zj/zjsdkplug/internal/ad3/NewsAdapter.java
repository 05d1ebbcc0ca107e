/*
 * Adapter for the news feature. Construction starts the load, and the first slot of the first
 * group picks a news loader. When the bid succeeds, the returned INews becomes delegate, and every
 * INews call is forwarded to it. Until then, each call posts error 991004 instead. Errors reach
 * the listener on the main thread through handler message 2. A user id set before the delegate
 * exists is kept and passed on when the delegate arrives.
 */
package com.zj.zjsdkplug.internal.ad3;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNewsListener;
import com.zj.zjsdk.api.i.INews;
import com.zj.zjsdkplug.internal.bid.AbstractBidListener;
import com.zj.zjsdkplug.internal.bid.AdListProvider;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.news.BaseNewsLoader;
import com.zj.zjsdkplug.internal.news.NewsAdLoader;
import com.zj.zjsdkplug.internal.news.NewsAdapter2;
import com.zj.zjsdkplug.internal.news.NewsLoader;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.report.AdReport;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.util.NameNormalizer;

import java.lang.ref.WeakReference;

public class NewsAdapter extends AdLoader implements INews {

    /**
     * Null until callback.onBidSuccess runs, and it stays null if that cast fails.
     */
    public INews delegate;
    // The id from setUserId; report.userId starts as the channel, which is not a user id.
    private String userId;
    public final WeakReference<Activity> activityRef2;
    public final ZjNewsListener listener;
    public final Handler handler;
    public final AbstractBidListener callback;

    @Override
    public void onLoadError(int code, String msg) {
        postMessage(handler, 2, new ZjAdError(code, msg));
    }

    /**
     * Only the first slot of the first group is used. An empty list, missing extras or an
     * unsupported platform all end in error 991004, posted through onBidFailed without a failure
     * report.
     */
    @Override
    public void onAdLoaded(AdResponse adsResp) {
        BaseNewsLoader adLoader = null;
        try {
            AdSlot2 adSlot2 = adsResp.groups.get(0).slots.get(0);
            switch (adSlot2.platform) {
                case 4:
                    adLoader = new NewsLoader(activityRef2.get(), callback, posId, adSlot2, listener);
                    break;
                case 9:
                case 10:
                    // Without a news_plat extra the value is 0, which selects NewsAdLoader.
                    int newsPlat = adSlot2.extras.getInt("news_plat", 0);
                    if (newsPlat == 1) adLoader = new NewsAdapter2(activityRef2.get(), callback, posId, adSlot2, listener);
                    else adLoader = new NewsAdLoader(activityRef2.get(), callback, posId, adSlot2, listener);
                    break;
            }
            if (adLoader != null) {
                // Reporting starts only once a loader exists, so an unsupported platform opens no
                // report.
                initAdapter(adSlot2);
                callback.onBidStart(adSlot2);
                adLoader.requestData2();
                return;
            }
        } catch (Throwable ignore) {
        }
        callback.onBidFailed(null, 991004, "广告配置异常", false);
    }

    public NewsAdapter(Activity activity, String posId, ZjNewsListener listener) {
        super(posId);
        adType = 10;
        report = new AdReport(posId, adType, SdkCore.getInstance().getChannel());
        this.listener = listener;
        this.activityRef2 = new WeakReference<>(activity);
        // Only message 2 is handled. Its payload may be a String, a ZjAdError or anything else.
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        // A String payload keeps code 990001 but uses its own text. Any other
                        // non-ZjAdError payload keeps both defaults.
                        int code = 990001;
                        String msg2 = "未知错误";
                        if (msg.obj instanceof String) {
                            msg2 = (String) msg.obj;
                        } else if (msg.obj instanceof ZjAdError) {
                            try {
                                code = ((ZjAdError) msg.obj).getErrorCode();
                                msg2 = ((ZjAdError) msg.obj).getErrorMsg();
                            } catch (Throwable ignore) {
                            }
                        }
                        if (listener != null) listener.onZjAdError(new ZjAdError(code, msg2));
                        break;

                }
                return false;
            }
        });
        this.callback = new AbstractBidListener() {
            @Override
            public void onBidSuccess(AdSlot2 adSlot2, AdListProvider<?> provider) {
                report.platform = adSlot2.platform;
                report.slotId = adSlot2.slotId;
                try {
                    delegate = (INews) provider.getAd();
                    // Passes on an id that setUserId stored before the delegate existed.
                    if (userId != null) delegate.setUserId(userId);
                    sendToHandler(handler, 1);
                } catch (Throwable e) {
                    Logger2.exception(e);
                    postMessage(handler, 2, new ZjAdError(992010, "回调类型异常"));
                }
            }

            @Override
            public void onBidFailed(AdSlot2 adSlot2, int code, String message, boolean needReport) {
                if (needReport) reportFailure(adSlot2, code, message);
                postMessage(handler, 2, new ZjAdError(code, NameNormalizer.normalize(message)));
            }

            @Override
            public void onBidStart(AdSlot2 adSlot2) {
                reportClose(adSlot2);
                AdReporter.report(adSlot2, 0);
            }

        };
        // Loading starts inside the constructor. It must stay after handler and callback are
        // assigned, because onAdLoaded and onLoadError use them.
        load(true);
    }

    @Override
    public void hideAd() {
        if (delegate != null) delegate.hideAd();
        else postMessage(handler, 2, new ZjAdError(991004, "广告配置异常"));
    }

    @Override
    public void loadAd() {
        if (delegate != null) delegate.loadAd();
        else postMessage(handler, 2, new ZjAdError(991004, "广告配置异常"));
    }

    public void loadAd(int intValue) {
        loadAd(intValue, null);
    }

    @Override
    public void loadAd(int intValue, Object objValue) {
        if (delegate != null) delegate.loadAd(intValue, objValue);
        else postMessage(handler, 2, new ZjAdError(991004, "广告配置异常"));
    }

    /**
     * Works only when the delegate is a NewsAdapter2.WapNewsAd. Any other delegate, including
     * null, posts error 992018 instead of 991004.
     */
    public void loadAd(ViewGroup container) {
        if (delegate instanceof NewsAdapter2.WapNewsAd) {
            ((NewsAdapter2.WapNewsAd) delegate).loadAd(container);
        } else postMessage(handler, 2, new ZjAdError(992018, "方法调用错误，请联系我们"));
    }

    @Override
    public boolean onBackPressed() {
        // With no delegate, error 991004 is posted and false is returned, so the back press is not
        // consumed.
        if (delegate != null) return delegate.onBackPressed();
        else postMessage(handler, 2, new ZjAdError(991004, "广告配置异常"));
        return false;
    }

    @Override
    public void onDestroy() {
        if (delegate != null) delegate.onDestroy();
        else postMessage(handler, 2, new ZjAdError(991004, "广告配置异常"));
    }

    @Override
    public void onPause() {
        if (delegate != null) delegate.onPause();
        else postMessage(handler, 2, new ZjAdError(991004, "广告配置异常"));
    }

    @Override
    public void onResume() {
        if (delegate != null) delegate.onResume();
        else postMessage(handler, 2, new ZjAdError(991004, "广告配置异常"));
    }

    /**
     * Ids rejected by StringUtils2.isNotEmpty are ignored. Accepted ids go to the report, to the
     * stored field for a later delegate, and to the current delegate if one exists.
     */
    @Override
    public void setUserId(String userId) {
        if (StringUtils2.isNotEmpty(userId)) {
            report.userId = userId;
            this.userId = userId;
            if (delegate != null) delegate.setUserId(userId);
        }
    }
}
