/*
 * Loads and shows a Sigmob interstitial entirely through reflection: the SDK classes are looked up
 * by name at run time, and only the listener interface is referenced directly. loadAd builds the
 * request and the ad object, attaches a dynamic-proxy listener and starts loading. The proxy's
 * handler turns SDK callbacks into calls on adRequest for load results and on adCallback for
 * display events. The inherited isReady flag is shared between the handler and show: each load
 * clears it and a load success sets it, so show works only after a successful load and before the
 * next loadAd.
 */
package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;

import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.init.SigmobInit;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectInterstitialAd extends BaseSplashAd {
    public static final String adCode = "-116";
    public Object sdkAd;

    public ReflectInterstitialAd(Activity context, AdLoadListener adRequestListener, AdEventListener adEventListener, String name, AdSlot2 adSlot) {
        super(context, adRequestListener, adEventListener, name, adSlot);
    }

    @Override
    public void show(ViewGroup adContainer) {
        try {
            // Reads the inherited isReady field, which is still in scope because the local Method
            // of the same name is declared below; no ad or no completed load reports 993003
            // without touching the SDK.
            if (sdkAd == null || !isReady) {
                if (adCallback != null) {
                    adCallback.onAdError(adSlot,993003, "");
                }
                return;
            }
            Class<?> windInterstitialAdClass = Class.forName("com.sigmob.windad.interstitial.WindInterstitialAd");
            Method isReady = windInterstitialAdClass.getMethod("isReady");
            Object object = isReady.invoke(sdkAd);
            // The SDK's own isReady must also return Boolean true; a null or non-Boolean result
            // takes the same 993003 path.
            if (object instanceof Boolean && (boolean) object) {
                Method show = windInterstitialAdClass.getMethod("show", Activity.class, HashMap.class);
                show.invoke(sdkAd, activityRef.get(), null);
            } else {
                if (adCallback != null) {
                    adCallback.onAdError(adSlot,993003, "");
                }
            }
        } catch (Throwable throwable) {
            // Reflection failures and exceptions thrown by the SDK's show are logged and passed to
            // AdErrorReporter with code 993002.
            Logger2.error(adCode, "show error", throwable);
            if (adCallback != null) {
                AdErrorReporter.report(throwable, "", adCallback, adSlot, 993002);
            }
        }


    }

    @Override
    public void loadAd() {
        // Cleared first so that a show called during a reload fails with 993003 until the new load
        // succeeds.
        isReady = false;
        if (adRequest == null) {
            return;
        }
        // A null or finishing Activity fails the load with 992012 before any SDK class is looked
        // up.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onLoadFailed(adSlot,992012, "Activity为空或Finished");
            return;
        }

        try {
            Class<?> windInterstitialAdRequestClass = Class.forName("com.sigmob.windad.interstitial.WindInterstitialAdRequest");
            // The request takes the slot's adId, an empty second string and a null map.
            Object windSplashAdRequest = windInterstitialAdRequestClass.getConstructor(String.class, String.class, Map.class).newInstance(adSlot.adId, "", null);
            Class<?> windInterstitialAdClass = Class.forName("com.sigmob.windad.interstitial.WindInterstitialAd");
            Constructor<?> windInterstitialAd = windInterstitialAdClass.getConstructor(Activity.class, windInterstitialAdRequestClass);
            sdkAd = windInterstitialAd.newInstance(activityRef.get(), windSplashAdRequest);
            // Dispatches the SDK listener callbacks by method name
            InvocationHandler invocationHandler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method == null) {
                        return proxy;
                    }
                    switch (method.getName()) {
                        case "onInterstitialAdLoadSuccess":
                            // Set before onLoadSuccess so that a listener which shows the ad
                            // straight away passes the readiness check in show.
                            isReady = true;

                            if (adRequest != null) {
                                adRequest.onLoadSuccess(adSlot, ReflectInterstitialAd.this);
                            }
                            break;
                        case "onInterstitialAdPlayStart":
                            if (adCallback != null) {
                                adCallback.onAdShow(adSlot);
                                // Play start is reported as both a show and an exposure, with no
                                // extra exposure data.
                                adCallback.onAdExposure(adSlot,null);
                            }
                            break;
                        case "onInterstitialAdClosed":
                            if (adCallback != null) {
                                adCallback.onAdClosed(adSlot);
                            }
                            // The ad is destroyed only after onAdClosed has been delivered;
                            // destroy is looked up on sdkAd's runtime class, and any failure is
                            // only logged.
                            try {
                                if (sdkAd != null) {
                                    Method destroy = sdkAd.getClass().getMethod("destroy");
                                    destroy.invoke(sdkAd);
                                }
                            } catch (Throwable throwable) {
                                Logger2.error(adCode, "destroy error", throwable);
                            }
                            break;
                        case "onInterstitialAdLoadError":
                            if (adRequest!=null) {
                                // Load errors go to the load listener and to AdReporter only when
                                // adRequest is non-null, with the code and message parsed from the
                                // raw callback args by SigmobInit.parseWindError.
                                Pair<Integer, String> pair = SigmobInit.parseWindError(args);
                                adRequest.onLoadFailed(adSlot, pair.first, pair.second);
                                AdReporter.report(adSlot, AdReporter.EVENT_ERROR, pair.first, pair.second);
                            }
                            break;
                        case "onInterstitialAdPlayError":
                            if (adCallback != null) {
                                Pair<Integer, String> pair = SigmobInit.parseWindError(args);
                                adCallback.onAdError(adSlot,  pair.first, pair.second);
                                AdReporter.report(adSlot, AdReporter.EVENT_ERROR, pair.first, pair.second);
                            }
                            break;
                        case "onInterstitialAdClicked":
                            if (adCallback != null) {
                                adCallback.onAdClicked(adSlot);
                            }
                            break;
                    }
                    // Every callback, including names not matched above, returns the proxy itself.
                    return proxy;
                }
            };
            // The proxy implements only WindInterstitialAdListener and routes every call on it to
            // the handler above.
            Object splashADListener = java.lang.reflect.Proxy.newProxyInstance(WindInterstitialAdListener.class.getClassLoader(), new Class[]{WindInterstitialAdListener.class}, invocationHandler);

            Method setDisableAutoHideAd = windInterstitialAdClass.getMethod("setWindInterstitialAdListener", WindInterstitialAdListener.class);
            // The listener is registered before loadAd is invoked so that the load result reaches
            // the handler.
            setDisableAutoHideAd.invoke(sdkAd, splashADListener);
            Method loadAd = windInterstitialAdClass.getMethod("loadAd");
            loadAd.invoke(sdkAd);
        } catch (Throwable e) {
            Logger2.error(adCode, "loadAd error", e);
            // Any failure in building, wiring or loading is logged and sent to LoadErrorReporter
            // with the prefix "-116_" and code 992002.
            LoadErrorReporter.report(e, adCode + "_", adRequest, adSlot,992002);
        }
    }
}
