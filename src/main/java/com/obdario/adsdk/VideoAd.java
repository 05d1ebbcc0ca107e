package com.obdario.adsdk;

import android.app.Activity;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.ad.AdManager2;

/**
 * 激励视频广告（obdario://video_ad）：loads the reward video for the place comefrom names and shows
 * it; isShowing blocks a second one meanwhile.
 */
public class VideoAd {

    public static boolean isShowing = false;

    public VideoAd(Activity activity, String comefrom, String showDialog, String wmComefrom) {
        // True only while this constructor runs; the finally block clears it even when loadAd or
        // showAd throws.
        isShowing = true;
        try {
            AdManager2 manager = AdManager2.getInstance();
            manager.loadAd(UserSession.getInstance().getUserId(), comefrom, activity, manager.getAdType());
            manager.showAd();
        } finally {
            isShowing = false;
        }
    }
}
