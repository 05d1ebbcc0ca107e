// Stand-in for the zj ad SDK (com.zj.zjsdk): an H5 ad page. No ad network is reachable here, so the ad reports an error to its listener.
package com.zj.zjsdk.ad;

import android.app.Activity;

import com.zj.zjsdk.ZjUser;

public class ZjH5Ad {
    public ZjH5Ad(Activity activity, String adId, ZjUser user, ZjH5AdListener listener) {
        if (listener != null) {
            listener.onZjAdError(new ZjAdError(-1, "no ad for " + adId));
        }
    }
}
