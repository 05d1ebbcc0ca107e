/*
 * Turns one ad request from the page into a call on one loader or opener. A constructor stores the
 * request through init, setListener attaches the JsCallback, and dispatch picks the handler by the
 * numeric type and starts it. Constructors that take no type string fix the type at 1, the
 * rewarded path. The type-string constructor parses its string through AdConfigParser and falls
 * back to -1. setListener must run before dispatch, because every branch passes listener on and
 * the default branch calls it directly.
 */
package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;

import com.zj.zjsdkplug.internal.adconfig.AdConfigParser;
import com.zj.zjsdkplug.internal.jsbridge.JsCallback;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class AdDispatcher {

    public int type;
    public String userId;
    public String adUnitId;
    public String extra;
    public String position;
    public int count;

    public JsCallback listener;
    public WeakReference<Activity> activityRef;

    public AdDispatcher(WeakReference<Activity> activityRef, String type, String adUnitId) {
        // Resolves to the type-parsing constructor, so userId and position stay null and count is
        // 999.
        this(activityRef, type, adUnitId, null, null, 999);
    }

    public AdDispatcher(WeakReference<Activity> activityRef, String adUnitId, String userId, String position, int count, String extra) {
        this(activityRef, adUnitId, userId, position, count, extra, 1);
    }

    public AdDispatcher(WeakReference<Activity> activityRef, String adUnitId, String userId, String position, int count, String extra, int adCount) {
        init(activityRef, 1, adUnitId, userId, position, count, extra, adCount);
    }

    public AdDispatcher(WeakReference<Activity> activityRef, String type, String adUnitId, String userId, String position, int count) {
        int adType = -1;
        try {
            adType = AdConfigParser.parseAdType(type);
        } catch (JSONException e) {
            // an unparsable type ends in the error branch of dispatch()
        }
        init(activityRef, adType, adUnitId, userId, position, count, null, 1);
    }

    public AdDispatcher setListener(JsCallback listener) {
        this.listener = listener;
        return this;
    }

    public void dispatch() {
        // Types 2 and 3 share the interstitial loader, and types 8, 10 and 15 pass extra in the
        // slot each opener calls position. For example, type 11 builds an H5AdOpener and opens it
        // at once.
        switch (type) {
            case 1:
                new RewardedAdLoader(activityRef, adUnitId, userId, position, extra, count, listener).load();
                break;
            case 2:
            case 3:
                new InterstitialAdLoader(activityRef, adUnitId, userId, listener).load();
                break;
            case 8:
                new FullScreenAdOpener(activityRef, adUnitId, userId, extra, listener).open();
                break;
            case 9:
                new RedPacketAdLoader(activityRef, adUnitId, userId, position, extra, listener).load();
                break;
            case 10:
                new SplashAdOpener(activityRef, adUnitId, userId, extra, listener).open();
                break;
            case 11:
                new H5AdOpener(activityRef, adUnitId, userId, extra, listener).open();
                break;
            case 12:
                new ActivityAdOpener(activityRef, adUnitId, userId, listener).open();
                break;
            case 15:
                new FeedAdOpener(activityRef, adUnitId, userId, extra, listener).open();
                break;
            default:
                // Any other type, including the -1 from a failed parse, sends onZjAdError with a
                // fixed message.
                listener.onEvent("onZjAdError", "类型错误");
                break;
        }
    }

    /**
     * Final, so a subclass cannot change how the constructors fill the fields that dispatch reads.
     */
    public final void init(WeakReference<Activity> activityRef, int type, String adUnitId, String userId, String position, int count, String extra, int adCount) {
        this.activityRef = activityRef;
        this.type = type;
        this.adUnitId = adUnitId;
        this.userId = userId;
        this.extra = extra;
        this.position = position;
        this.count = count;
    }
}
