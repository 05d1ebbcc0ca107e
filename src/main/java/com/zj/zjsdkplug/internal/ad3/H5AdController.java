/*
 * Requests an H5 ad for one position and, once the response names a valid channel slot, opens an
 * H5AdView for that slot and reports the outcome to a ZjH5AdListener. Loading starts from the
 * constructor, and only when the supplied listener is a ZjH5AdListener.
 */
package com.zj.zjsdkplug.internal.ad3;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjH5AdListener;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.h5.H5AdView;
import com.zj.zjsdkplug.internal.report.AdReport;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

public class H5AdController extends AdLoader {

    public final ZjUser user;
    public ZjH5AdListener adListener;

    public H5AdController(final Activity activity, String posId, ZjUser user, Object listener) {
        super(posId);
        activityRef = new WeakReference<>(activity);
        adType = 11;
        // A null user is replaced by one built from the SDK channel and empty strings, so user is
        // never null and the report line below can read userID.
        this.user = user != null ? user : new ZjUser(SdkCore.getInstance().getChannel(), "", "", "");
        report = new AdReport(this.posId, adType, this.user.userID);

        // Any other listener type leaves adListener null and no load is started at all.
        if (listener instanceof ZjH5AdListener) {
            this.adListener = (ZjH5AdListener) listener;
            resetReportState();
            load();
        }
    }

    @Override
    public void onLoadError(int errCode, String errMsg) {
        if (adListener != null) {
            adListener.onZjAdError(new ZjAdError(errCode, errMsg));
        }
    }

    @Override
    public void onAdLoaded(AdResponse data) {
        try {
            // Takes the head of the first child's children; an empty stack throws, and the catch
            // below turns that into error 991004.
            final AdSlot2 s = data.children.pop().children.pop();

            // A slot whose posId is not a valid channel ends with error 992007 and no view.
            if (StringUtils2.isValidChannel(s.posId)) {
                reportSkip(this.posId, 0);
                if (adListener != null) {
                    adListener.onZjAdLoad();
                    // onZjAdLoad fires before this view is built, so a failing params lookup here
                    // reaches the catch after the listener has already seen a load.
                    // activityRef.get() returns null once the activity has been collected.
                    new H5AdView(activityRef.get(),
                            this.posId,
                            s.posId,
                            this.user,
                            s.params.getInt("is_show_close_btn") == 1,
                            s.params.getString("tp_flag"),
                            adListener);
                }
            } else {
                if (adListener != null) {
                    adListener.onZjAdError(new ZjAdError(992007, "渠道配置错误"));
                }
            }
        } catch (Throwable e) {
            Logger2.error(e);
            if (adListener != null) {
                adListener.onZjAdError(new ZjAdError(991004, "广告配置异常"));
            }
        }
    }
}
