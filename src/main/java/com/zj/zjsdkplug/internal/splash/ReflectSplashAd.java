/*
 * Loads and shows a Sigmob splash ad through reflection, touching the SDK classes only by name
 * apart from the listener interface. loadAd configures the request with auto-hide not disabled and
 * a fetch delay of 3. It then wraps a dynamic-proxy listener, whose handler maps SDK callbacks
 * onto adRequest and adCallback, passes that listener to the ad's constructor and calls
 * loadAdOnly. show later hands a container to showAd on the stored sdkAd, so loadAd must come
 * first.
 */
package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;

import com.sigmob.windad.Splash.WindSplashADListener;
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
import java.util.Map;

public class ReflectSplashAd extends BaseSplashAd {
    public static final String adCode = "-115";
    public Object sdkAd;

    public ReflectSplashAd(Activity context, AdLoadListener adRequestListener, AdEventListener adEventListener, String name, AdSlot2 adSlot) {
        super(context, adRequestListener, adEventListener, name, adSlot);
    }

    @Override
    public void show(ViewGroup adContainer) {
        // A null container fails with 992011 before any reflection is done.
        if (adContainer == null) {
            if (adCallback != null) {
                adCallback.onAdError(adSlot, 992011, "容器不能为空");
            }
            return;
        }
        try {
            Class<?> windSplashAdClass = Class.forName("com.sigmob.windad.Splash.WindSplashAD");
            Method showAd = windSplashAdClass.getMethod("showAd", ViewGroup.class);
            // If loadAd never built sdkAd, invoking showAd on a null target throws
            // NullPointerException, which the catch below reports as 993002.
            showAd.invoke(sdkAd, adContainer);
        } catch (Throwable throwable) {
            Logger2.error(adCode, "showAd error", throwable);
            if (adCallback != null) {
                AdErrorReporter.report(throwable, "", adCallback, adSlot, 993002);
            }
        }
    }

    @Override
    public void loadAd() {
        if (adRequest == null) {
            return;
        }
        // A null or finishing Activity fails the load with 992012 before any SDK class is looked
        // up.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onLoadFailed(adSlot, 992012, "Activity为空或Finished");
            return;
        }

        try {
            Class<?> windSplashAdRequestClass = Class.forName("com.sigmob.windad.Splash.WindSplashAdRequest");
            // The request takes the slot's adId, an empty second string and a null map.
            Object windSplashAdRequest = windSplashAdRequestClass.getConstructor(String.class, String.class, Map.class).newInstance(adSlot.adId, "", null);

            // Both settings are applied to the request object, so they must be set before it is
            // passed to the WindSplashAD constructor below.
            Method setDisableAutoHideAd = windSplashAdRequestClass.getMethod("setDisableAutoHideAd", boolean.class);
            setDisableAutoHideAd.invoke(windSplashAdRequest, false);

            Method setFetchDelay = windSplashAdRequestClass.getMethod("setFetchDelay", int.class);
            setFetchDelay.invoke(windSplashAdRequest, 3);
            // Dispatches the SDK listener callbacks by method name
            InvocationHandler invocationHandler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method == null) {
                        return proxy;
                    }
                    // Callbacks are matched by method name; unmatched names fall through and, like
                    // all others, return the proxy.
                    switch (method.getName()) {
                        case "onSplashAdSuccessLoad":
                            // Unlike ReflectInterstitialAd, no readiness flag is set here, and
                            // show does not check one.
                            if (adRequest != null) {
                                adRequest.onLoadSuccess(adSlot, ReflectSplashAd.this);
                            }
                            break;
                        case "onSplashAdClicked":
                            if (adCallback != null) {
                                adCallback.onAdClicked(adSlot);
                            }
                            break;
                        case "onSplashClosed":
                            if (adCallback != null) {
                                adCallback.onAdClosed(adSlot);
                            }
                            break;
                        case "onSplashAdFailToLoad":
                            // The error is parsed and sent to AdReporter even when adRequest is
                            // null; only the load listener call is guarded.
                            Pair<Integer, String> pair = SigmobInit.parseWindError(args);
                            if (adRequest != null) {
                                adRequest.onLoadFailed(adSlot, pair.first, pair.second);
                            }
                            AdReporter.report(adSlot, AdReporter.EVENT_ERROR, pair.first, pair.second);
                            break;
                        case "onSplashAdSuccessPresent":
                            if (adCallback != null) {
                                adCallback.onAdShow(adSlot);
                            }
                            break;
                    }
                    return proxy;
                }
            };
            // The proxy implements only WindSplashADListener and is handed to the constructor, so
            // callbacks are wired as the ad is created.
            Object splashADListener = java.lang.reflect.Proxy.newProxyInstance(WindSplashADListener.class.getClassLoader(), new Class[]{WindSplashADListener.class}, invocationHandler);
            Class<?> windSplashADClass = Class.forName("com.sigmob.windad.Splash.WindSplashAD");
            Constructor<?> splashConstruct = windSplashADClass.getConstructor(Activity.class, windSplashAdRequestClass, WindSplashADListener.class);
            sdkAd = splashConstruct.newInstance(activityRef.get(), windSplashAdRequest, splashADListener);
            Method loadAdOnly = windSplashADClass.getMethod("loadAdOnly");
            // Loading starts with loadAdOnly, while showAd is invoked separately from show.
            loadAdOnly.invoke(sdkAd);
        } catch (Throwable e) {
            Logger2.error(adCode, "loadAdOnly error", e);
            // Any failure is logged and sent to LoadErrorReporter with the prefix "-115_" and code
            // 992002.
            LoadErrorReporter.report(e, adCode + "_", adRequest, adSlot, 992002);
        }
    }
}
