/*
 * Builds a TTAdSdk configuration from the core instance, the privacy settings and the device-info
 * controller, then initializes and starts that SDK. initPangle fills one TTAdConfig.Builder in
 * stages, each in its own try block. A failure in the base stage logs and aborts. A failure in an
 * optional stage (mediation, custom controller, data JSON) is logged or ignored, and the remaining
 * stages still run. startPangle tries a plain init followed by start, and falls back to the init
 * overload that takes a callback when either step throws.
 */
package com.zj.zjsdkplug.internal.init;

import android.content.Context;
import android.location.Location;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.zj.zjsdkplug.internal.core.SdkCore.InstanceHolder;
import com.zj.zjsdkplug.internal.deviceinfo.CustomControllerHolder;
import com.zj.zjsdkplug.internal.deviceinfo.CustomControllerHolder.ControllerSettings;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.settings.PrivacyConfig.SingletonHolder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PangleInit {

    public static final String TAG = "init";

    /** 初始化穿山甲 app 配置 */
    public static void initPangle(String appId, boolean useMediation) {
        // Declared outside the try so the later stages keep adding to this one builder; it is only
        // used after the first block has completed normally.
        TTAdConfig.Builder configBuilder;
        try {
            configBuilder = new TTAdConfig.Builder();
            // These are the base settings: if any of these calls throws, nothing is initialized
            // and the method returns after logging. The debug flag takes the value of
            // isPersonalized() on the core instance, and the age group is passed through from the
            // privacy config unchanged.
            configBuilder
                    .appId(appId)
                    .directDownloadNetworkType(new int[]{1, 4})
                    .debug(InstanceHolder.getInstance().isPersonalized())
                    .setAgeGroup(SingletonHolder.getInstance().getUserAge())
            ;
        } catch (Throwable e) {
            Logger2.logError(TAG, "set TTAdConfig error", e);
            return;
        }
        // Kept in its own block so an exception from useMediation does not stop initialization;
        // that exception is swallowed without logging.
        try {
            if (useMediation) {
                configBuilder.useMediation(true);
            }
        } catch (Throwable e) {
            // ignore
        }
        try {
            ControllerSettings settings = CustomControllerHolder.getInstance().getController();
            // With no controller settings, customController is never called on the builder, and
            // initialization continues with the data stage.
            if (settings != null) {
                // Every callback reads from the captured settings object each time the SDK calls
                // it, rather than copying the values when the controller is built.
                TTCustomController customController = new TTCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return settings.isLocationAllowed();
                    }

                    @Override
                    public LocationProvider getTTLocation() {
                        // A new provider is returned on each request. Either coordinate falls back
                        // to 0 when settings has no location, so a missing location reports (0, 0)
                        // instead of null.
                        return new LocationProvider() {
                            @Override
                            public double getLatitude() {
                                // Each getter fetches the location separately, so latitude and
                                // longitude come from two separate getLocation calls.
                                Location location = settings.getLocation();
                                return location != null ? location.getLatitude() : 0d;
                            }

                            @Override
                            public double getLongitude() {
                                Location location = settings.getLocation();
                                return location != null ? location.getLongitude() : 0d;
                            }
                        };
                    }

                    @Override
                    public boolean alist() {
                        // alist reports the installed-packages permission flag.
                        return settings.isInstalledPackagesAllowed();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return settings.isPhoneStateAllowed();
                    }

                    @Override
                    public String getDevOaid() {
                        return settings.getOaid();
                    }

                    @Override
                    public String getDevImei() {
                        return settings.getImei();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return settings.isNetworkStateAllowed();
                    }

                    @Override
                    public String getMacAddress() {
                        return settings.getMacAddress();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return settings.isStorageAllowed();
                    }

                    @Override
                    public String getAndroidId() {
                        return settings.getAndroidId();
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return settings.isAndroidIdAllowed();
                    }

                    @Nullable
                    @Override
                    public IMediationPrivacyConfig getMediationPrivacyConfig() {
                        return new IMediationPrivacyConfig() {
                            @Override
                            public boolean isLimitPersonalAds() {
                                // The value is inverted: personal ads are limited exactly when
                                // personalized recommendation is off.
                                return !SingletonHolder.getInstance().isPersonalizedRecommend();
                            }

                            @Override
                            public boolean isProgrammaticRecommend() {
                                return SingletonHolder.getInstance().isProgrammaticRecommend();
                            }

                            @Nullable
                            @Override
                            public List<String> getCustomAppList() {
                                return settings.getInstalledPackages();
                            }

                            @Override
                            public List<String> getCustomDevImeis() {
                                // The single IMEI goes in first, followed by any extra IMEIs in
                                // array order. With a null array, the list holds just that one
                                // entry.
                                List<String> list = new ArrayList<String>();
                                list.add(settings.getImei());
                                String[] imeis = settings.getImeis();
                                if (imeis != null) {
                                    Collections.addAll(list, imeis);
                                }
                                return list;
                            }

                            @Override
                            public boolean isCanUseOaid() {
                                return settings.isOaidAllowed();
                            }
                        };
                    }
                };
                // Reached only when all controller setup succeeded; an exception anywhere above is
                // logged, and the config is built without a custom controller.
                configBuilder.customController(customController);
            }
        } catch (Throwable e) {
            Logger2.logError(TAG, "customController error", e);
        }
        try {
            // Builds a one-element JSON array by hand. With personalized recommendation on, the
            // result is [{"name":"personal_ads_type","value":"1"}], and with it off the value is
            // "0". The value is always the literal "1" or "0", so no escaping is needed.
            StringBuilder jsonBuilder = new StringBuilder();
            jsonBuilder.append("[");
            jsonBuilder.append("{");
            {
                jsonBuilder.append("\"name\":\"personal_ads_type\",\"value\":\"").append(SingletonHolder.getInstance().isPersonalizedRecommend() ? "1" : "0").append("\"");
            }
            jsonBuilder.append("}");
            jsonBuilder.append("]");
            String data = jsonBuilder.toString();

            configBuilder.data(data);
        } catch (Throwable e) {
            Logger2.logError(TAG, "data error", e);
        }
        try {
            // build() runs inside this try, so an exception from building the config is caught and
            // logged by the same handler as one from startPangle.
            startPangle(InstanceHolder.getInstance().getContext(), configBuilder.build());
        } catch (Throwable e) {
            Logger2.logError(TAG, "init pangle error", e);
        }
    }

    /**
     * Only the final callback-based init can throw out of this method, and initPangle logs what it
     * throws. Path: direct init, else a reflective init. If either succeeds, start runs and the
     * method returns. If both inits fail, or start throws, init is called with an InitCallback.
     */
    public static void startPangle(Context context, final TTAdConfig config) throws Throwable {
        boolean initialized = true;
        try {
            TTAdSdk.init(context, config);
        } catch (Throwable e) {
            try {
                // 直接调用失败时，通过反射再调用一次 init
                Method m = TTAdSdk.class.getDeclaredMethod("init", Context.class, TTAdConfig.class);
                m.invoke(null, context, config);
            } catch (Throwable e2) {
                initialized = false;
            }
        }
        if (initialized) {
            try {
                TTAdSdk.start(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        Logger2.logDebug(TAG, "start pangle success");
                    }

                    @Override
                    public void fail(int code, String message) {
                        Logger2.logWarn(TAG, "start pangle fail: " + code + " - " + message);
                    }
                });
                // This return is the only way to skip the callback-based init. Reaching the code
                // below means both inits failed or start threw.
                return;
            } catch (Throwable e) {
                // ignore
            }
        }
        // init 或 start 失败时，改用带回调的 init
        Class[] cs = new Class[]{Context.class, TTAdConfig.class, TTAdSdk.InitCallback.class};
        // getDeclaredMethod throws NoSuchMethodException when this overload is absent. That
        // exception, like any thrown by invoke, propagates to the caller.
        Method initMethod = TTAdSdk.class.getDeclaredMethod("init", cs);
        // Implements InitCallback as a dynamic proxy: every method called on it reaches the
        // handler below, which logs only calls named fail.
        initMethod.invoke(null, context, config, Proxy.newProxyInstance(TTAdSdk.InitCallback.class.getClassLoader(), new Class[]{TTAdSdk.InitCallback.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object o, Method method, Object[] objects) {
                if (method != null && "fail".equals(method.getName())) {
                    // Reads the first two arguments as the code and message, the same shape as
                    // Callback.fail(int, String) above.
                    Logger2.logWarn(TAG, "init pangle fail: " + objects[0] + " - " + objects[1]);
                }
                return o;
            }
        }));
    }
}
