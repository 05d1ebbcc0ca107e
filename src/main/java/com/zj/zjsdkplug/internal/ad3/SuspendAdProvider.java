/*
 * Loads a floating ad into a given container for a ZjUser and reports errors straight to
 * ZjAdListener on the calling thread. The constructor fixes the user, building a default one from
 * the SDK channel when none is given, and resets report state once. loadAd starts the inherited
 * load. onAdLoaded then takes one slot from the response and builds a SuspendAd with that slot's
 * close-button and tp_flag settings.
 */
package com.zj.zjsdkplug.internal.ad3;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjAdListener;
import com.zj.zjsdk.api.i.ISuspend;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReport;
import com.zj.zjsdkplug.internal.suspend.SuspendAd;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

public class SuspendAdProvider extends AdLoader implements ISuspend {
    public final ZjUser user;
    public final ViewGroup container;
    public final ZjAdListener listener;

    public SuspendAdProvider(Activity activity, String posId, ViewGroup container, ZjUser user, ZjAdListener listener) {
        super(posId);
        this.activityRef = new WeakReference(activity);
        this.adType = 11;
        // The fallback user tries the four-String constructor first, then a reflective one whose
        // last parameter is int, then the no-arg constructor. If all three throw, user stays null.
        if (user != null) {
            this.user = user;
        } else {
            ZjUser zjUser;
            try {
                zjUser = new ZjUser(SdkCore.getInstance().getChannel(), "", "", "");
            } catch (Throwable th) {
                try {
                    zjUser = ZjUser.class.getConstructor(new Class[]{String.class, String.class, String.class, Integer.TYPE}).newInstance(new Object[]{SdkCore.getInstance().getChannel(), "", "", Integer.valueOf(0)});
                } catch (Throwable th2) {
                    try {
                        zjUser = ZjUser.class.getConstructor(new Class[0]).newInstance(new Object[0]);
                    } catch (Throwable th3) {
                        zjUser = null;
                    }
                }
            }
            this.user = zjUser;
        }
        // With a null user, the report uses the channel as its user id.
        this.report = new AdReport(this.posId, this.adType, this.user != null ? this.user.userID : SdkCore.getInstance().getChannel());
        this.container = container;
        this.listener = listener;
        // Report state is reset only here, not in loadAd, so repeated loads share it.
        resetReportState();
    }

    @Override
    public void onLoadError(int code, String message) {
        if (this.listener != null) {
            this.listener.onZjAdError(new ZjAdError(code, message));
        }
    }

    @Override
    public void onAdLoaded(AdResponse response) {
        try {
            // pop takes the first group and its first slot. An empty collection throws, and the
            // catch turns that into error 991004.
            AdSlot2 adSlot2 = response.groups.pop().slots.pop();
            // A slot id that fails StringUtils2.isValid yields error 992007 instead of an ad.
            if (StringUtils2.isValid(adSlot2.slotId)) {
                // The skip report is sent before the ad is built, and it is sent even when
                // listener is null.
                this.reportSkip(this.posId, 0);
                if (this.listener != null) {
                    // An is_show_close_btn value of 1 turns the close button on; any other value
                    // turns it off. No SuspendAd is built when there is no listener.
                    SuspendAd ad = new SuspendAd(this.activityRef.get(), this.posId, adSlot2, this.user, this.container, adSlot2.config.getInt("is_show_close_btn") == 1, adSlot2.config.getValue("tp_flag"), this.listener);
                    return;
                }
                return;
            }
            if (this.listener != null) {
                this.listener.onZjAdError(new ZjAdError(992007, "\u6e20\u9053\u914d\u7f6e\u9519\u8bef"));
            }
        } catch (Throwable e) {
            // Any throwable from reading the response or building the ad is logged and mapped to
            // 991004.
            Logger2.error(e);
            if (this.listener != null) {
                this.listener.onZjAdError(new ZjAdError(991004, "\u5e7f\u544a\u914d\u7f6e\u5f02\u5e38"));
            }
        }
    }

    @Override
    public void loadAd() {
        load();
    }
}
