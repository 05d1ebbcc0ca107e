/*
 * Launches a WeChat mini program as an ad: loadAd clears the report state and starts a load, and
 * the result comes back through onAdLoaded or onLoadError. On success, the first slot of the first
 * group supplies the WeChat app id and the "mini_id"/"active_page_path" params, which become a
 * WXLaunchMiniProgram request for the release build. Every failure goes to the listener as a
 * ZjAdError: 992012 for a missing or finishing Activity, 992007 for a slot without ids, and 992002
 * for a rejected request or any thrown error.
 */
package com.zj.zjsdkplug.internal.ad3;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjMiniListener;
import com.zj.zjsdk.api.i.IMiniProgram;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReport;

import java.lang.ref.WeakReference;

public class MiniProgramAd extends AdLoader implements IMiniProgram {
    public final ZjMiniListener listener;

    public MiniProgramAd(Activity activity, String posId, String userId, ZjMiniListener listener) {
        super(posId);
        // The Activity is held weakly, so onAdLoaded must recheck it before every use.
        this.activityRef = new WeakReference<>(activity);
        this.adType = 12;
        String cuid = userId;
        report = new AdReport(this.posId, this.adType, cuid);
        this.listener = listener;
    }

    @Override
    public void onLoadError(int code, String msg) {
        if (this.listener != null) {
            this.listener.onZjAdError(new ZjAdError(code, msg));
        }
    }

    @Override
    public void onAdLoaded(AdResponse adResponse) {
        // The Activity is checked before the slot is read, so a closed screen reports 992012 even
        // when the response is valid.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            if (this.listener != null) {
                this.listener.onZjAdError(new ZjAdError(992012, "Activity为空或Finished"));
            }
            return;
        }

        try {
            AdSlot2 adSlot = adResponse.groups.get(0).slots.get(0);
            // The skip report is sent before the ids are validated, so it goes out even when the
            // launch then fails with 992007.
            reportSkip(posId, adSlot.channelType);

            String appId = adSlot.appId;
            String miniId = adSlot.params.getString("mini_id");
            // Both ids must be non-empty; for example, an appId with a blank mini_id falls through
            // to the 992007 branch.
            if (StringUtils2.isNotEmpty(appId) && StringUtils2.isNotEmpty(miniId)) {
                String page = adSlot.params.optString("active_page_path");
                IWXAPI api = WXAPIFactory.createWXAPI(activityRef.get(), appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = miniId;
                req.path = page;
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                // sendReq returning false is reported with the same 992002 code used for thrown
                // errors.
                if (!api.sendReq(req) && listener != null) {
                    listener.onZjAdError(new ZjAdError(992002, "sendReq failed"));
                }
            } else {
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(992007,
                            "渠道配置错误"));
                }
            }
        } catch (Throwable e) {
            if (listener != null) {
                // Only the exception's simple class name is passed on as the message, for example
                // "NullPointerException" for a response without groups.
                listener.onZjAdError(new ZjAdError(992002, e.getClass().getSimpleName()));
            }
        }
    }

    @Override
    public void loadAd() {
        resetReportState();
        load();
    }
}
