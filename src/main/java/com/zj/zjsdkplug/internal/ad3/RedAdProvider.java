/*
 * Loads one ad for a user id and hands the app a loaded IRed through ZjRedAdListener. loadAd
 * checks the id, stores it in the report and calls the inherited load, after which onAdLoaded or
 * onLoadError runs. onAdLoaded builds a RedAdLoader that answers through the adLoader bid
 * listener. That listener stores the resulting ad and posts message 1 or 2 to a main-looper
 * Handler, so the app's load and error callbacks arrive on the main thread. showAd passes the call
 * to the stored ad once one exists.
 */
package com.zj.zjsdkplug.internal.ad3;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjRedAdListener;
import com.zj.zjsdk.api.i.IRed;
import com.zj.zjsdkplug.internal.bid.AbstractBidListener;
import com.zj.zjsdkplug.internal.bid.AdListProvider;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.redvoice.RedAdLoader;
import com.zj.zjsdkplug.internal.report.AdReport;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.util.NameNormalizer;

import java.lang.ref.WeakReference;

public class RedAdProvider extends AdLoader implements IRed {
    /**
     * Set only by the bid listener's success path. Both showAd and message 1 test it for null.
     */
    public IRed ad;
    public String nickName;
    public final ZjRedAdListener listener;
    public final Handler handler;
    public final AbstractBidListener adLoader;

    public RedAdProvider(Activity activity, String posId, ZjRedAdListener listener) {
        super(posId);
        this.adType = 9;
        this.report = new AdReport(this.posId, 9, SdkCore.getInstance().getChannel());
        this.listener = listener;
        this.activityRef = new WeakReference(activity);
        // Load results reach the app through this main-looper handler. Message 1 reports a load
        // and message 2 an error; any other code is ignored.
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                Object obj;
                switch (msg.what) {
                    case 1:
                        if (RedAdProvider.this.ad != null) {
                            RedAdProvider.this.listener.onZjAdLoad();
                        } else {
                            // Message 1 with no stored ad becomes error 992003 with a fixed
                            // message instead of onZjAdLoad.
                            RedAdProvider.this.listener.onZjAdError(new ZjAdError(992003, "\u672a\u5339\u914d\u5230\u5408\u9002\u5e7f\u544a\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"));
                        }
                        return false;
                    case 2:
                        // Error defaults are code 990001 and a fixed message. A String payload
                        // replaces only the message, and a ZjAdError payload supplies both; for
                        // example, ZjAdError(993003, m) is passed on as 993003 with m.
                        int code = 990001;
                        String message = "\u672a\u77e5\u9519\u8bef";
                        obj = msg.obj;
                        if (obj instanceof String) {
                            message = (String) obj;
                        } else if (obj instanceof ZjAdError) {
                            try {
                                ZjAdError zjAdError = (ZjAdError) obj;
                                code = zjAdError.getErrorCode();
                                message = zjAdError.getErrorMsg();
                            } catch (Throwable th) {
                            }
                        }
                        RedAdProvider.this.listener.onZjAdError(new ZjAdError(code, message));
                        return false;
                    default:
                        return false;
                }
            }
        });
        this.adLoader = new AbstractBidListener() {
            @Override
            public void onBidFailedWithCallback(AdSlot2 adSlot, AdListProvider<?> loader) {
                // Slot type and id go into the report before the ad is read, so later reports name
                // the slot that produced it.
                RedAdProvider.this.report.typeCode = adSlot.typeCode;
                RedAdProvider.this.report.slotId = adSlot.slotId;
                try {
                    // The loader is cast to RedAdLoader. A failed cast or a throwing getRedAd ends
                    // in the catch, which posts error 992010.
                    Object obj = ((RedAdLoader) loader).getRedAd();
                    if (obj instanceof IRed) {
                        RedAdProvider.this.ad = (IRed) obj;
                        RedAdProvider.this.sendToHandler(RedAdProvider.this.handler, 1);
                        return;
                    }
                    return;
                } catch (Throwable e) {
                    RedAdProvider.this.postMessage(RedAdProvider.this.handler, 2, new ZjAdError(992010, "\u56de\u8c03\u7c7b\u578b\u5f02\u5e38"));
                    return;
                }
            }

            @Override
            public void onBidFailed(AdSlot2 adSlot, int code, String message, boolean needReport) {
                // When needReport is false, reportFailure is skipped, but the error is still
                // posted to the app.
                if (needReport) {
                    RedAdProvider.this.reportFailure(adSlot, code, message);
                }
                RedAdProvider.this.postMessage(RedAdProvider.this.handler, 2, new ZjAdError(code, NameNormalizer.normalize(message)));
            }

            @Override
            public void onBidStart(AdSlot2 adSlot) {
                // Before the load starts, reportClose runs on the slot, then AdReporter.report
                // sends event 0.
                RedAdProvider.this.reportClose(adSlot);
                AdReporter.report(adSlot, 0);
            }
        };
    }

    @Override
    public void onLoadError(int code, String message) {
        this.postMessage(this.handler, 2, new ZjAdError(code, message));
    }

    @Override
    public void onAdLoaded(AdResponse adResponse) {
        try {
            // Only the first slot of the first group is used. An empty list throws and lands in
            // the catch.
            AdSlot2 adSlot = adResponse.groups.get(0).slots.get(0);
            this.adLoader.onBidStart(adSlot);
            // The activity comes from a weak reference, so it can be null here if it was
            // collected. The nick name set before loadAd is passed on together with the report's
            // user id.
            RedAdLoader bean = new RedAdLoader(this.activityRef.get(), this.adLoader, this.posId, adSlot, this.listener);
            bean.configure(this.report.userId, this.nickName);
            bean.run();
        } catch (Throwable th) {
            // Configuration errors post 991004 with a null slot and needReport false, so no
            // failure report is sent for any slot.
            this.adLoader.onBidFailed(null, 991004, "\u5e7f\u544a\u914d\u7f6e\u5f02\u5e38", false);
        }
    }

    @Override
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public void showAd() {
        if (this.ad != null) {
            this.ad.showAd();
        } else {
            // Without a loaded ad, showing posts error 993003 through the handler rather than
            // calling the listener directly.
            this.postMessage(this.handler, 2, new ZjAdError(993003, "\u5e7f\u544a\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u8bf7\u6c42"));
        }
    }

    @Override
    public void loadAd(String userId) {
        // A null or empty id fails at once on the calling thread, without the handler and without
        // loading.
        if (TextUtils.isEmpty(userId)) {
            this.listener.onZjAdError(new ZjAdError(992015, "UserId\u4e0d\u80fd\u4e3a\u7a7a"));
            return;
        }
        // A non-empty id that StringUtils2 rejects is replaced by the SDK channel as the report's
        // user id.
        if (StringUtils2.isValid(userId)) {
            this.report.userId = userId;
        } else {
            this.report.userId = SdkCore.Holder.getInstance().getChannel();
        }
        // Report state is reset on each loadAd call, before the inherited load starts a new
        // request.
        resetReportState();
        load();
    }
}
