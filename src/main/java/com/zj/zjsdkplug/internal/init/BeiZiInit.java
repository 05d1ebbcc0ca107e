/*
 * Starts the BeiZi SDK with the app id, the personalization setting and a controller that answers
 * privacy queries from the plugin's shared CustomControllerHolder settings. When the caller passes
 * the update flag, it first clears static state inside the BeiZi SDK by reflection, choosing
 * between two sets of classes by SDK version. Each step catches its own Throwable, so a failure is
 * logged and the following steps still run. Reset failures are logged only at debug level.
 */
package com.zj.zjsdkplug.internal.init;

import android.content.Context;
import android.text.TextUtils;

import com.beizi.fusion.BeiZiCustomController;
import com.beizi.fusion.BeiZis;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.deviceinfo.CustomControllerHolder;
import com.zj.zjsdkplug.internal.settings.PrivacyConfig;
import com.zj.zjsdkplug.internal.util.Base64Util;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Beizi provider initializer.
 */
public class BeiZiInit {
    public static final String TAG = "init";

    public static void initBeiZi(String appId, boolean isBeiZiUpdate) {
        // A null or empty id stops before the reset, the personalization call and init.
        if (TextUtils.isEmpty(appId)) {
            Logger2.warn(TAG, "BeiZis.appId is empty");
            return;
        }

        // Runs before BeiZis.init, so init sees the cleared static fields.
        if (isBeiZiUpdate) {
            applyBeiZiWorkaround();
        }

        try {
            BeiZis.setSupportPersonalized(PrivacyConfig.SingletonHolder.getInstance().isPersonalizedRecommend());
        } catch (Throwable t) {
            Logger2.error(TAG, "setSupportPersonalized error", t);
        }

        // The anonymous controller keeps this reference and calls its getters whenever BeiZi asks,
        // not at creation time.
        CustomControllerHolder.ControllerSettings controller = CustomControllerHolder.getInstance().getController();

        BeiZiCustomController beiZiCustomController = new BeiZiCustomController() {
            public String getDevOaid() {
                return controller.getOaid();
            }

            @Override
            public String getOaidVersion() {
                // Defers to BeiZi's own default, because the plugin controller offers no OAID
                // version.
                return super.getOaidVersion();
            }

            // Answered with the OAID permission, the same value isCanUseOaid returns.
            public boolean isCanUseGaid() {
                return controller.isOaidAllowed();
            }

            public boolean isCanUseLocation() {
                return controller.isLocationAllowed();
            }

            public boolean isCanUseOaid() {
                return controller.isOaidAllowed();
            }

            public boolean isCanUsePhoneState() {
                return controller.isPhoneStateAllowed();
            }

            // Wi-Fi state access follows the general network-state permission.
            public boolean isCanUseWifiState() {
                return controller.isNetworkStateAllowed();
            }
        };

        Context context = SdkCore.InstanceHolder.getInstance().getContext();
        try {
            BeiZis.init(context, appId, beiZiCustomController);
        } catch (Throwable t) {
            Logger2.error(TAG, "init BeiZis error", t);
        }
    }

    /**
     * Resets cached singletons and flags inside the BeiZi SDK through reflection.
     */
    public static void clearBeiZiState() {
        // Nulls the RequestInfo and ResponseInfo singletons, sets six static fields on one class
        // to null or false, then sets field g on the object returned by static a() to false. A
        // missing class or field aborts the remaining steps, but earlier assignments stay applied.
        try {
            Field field = Class.forName("com.beizi.fusion.model.RequestInfo").getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);

            field = Class.forName("com.beizi.fusion.model.ResponseInfo").getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);

            Class<?> targetClass = Class.forName("com.beizi.fusion.e.b");

            field = targetClass.getDeclaredField("f");
            field.setAccessible(true);
            field.set(null, null);

            field = targetClass.getDeclaredField("g");
            field.setAccessible(true);
            field.set(null, null);

            field = targetClass.getDeclaredField("k");
            field.setAccessible(true);
            field.set(null, false);

            field = targetClass.getDeclaredField("i");
            field.setAccessible(true);
            field.set(null, null);

            field = targetClass.getDeclaredField("l");
            field.setAccessible(true);
            field.set(null, false);

            field = targetClass.getDeclaredField("m");
            field.setAccessible(true);
            field.set(null, null);

            Class<?> clazz = Class.forName("com.beizi.fusion.manager.b");
            Method method = clazz.getDeclaredMethod("a");
            // Because a() is static, invoke takes a null receiver. Its result is the object whose
            // field g is written next.
            Object obj = method.invoke(null);

            field = clazz.getDeclaredField("g");
            field.setAccessible(true);
            field.set(obj, false);
        } catch (Throwable t) {
            Logger2.debug(TAG, "caught error", t);
        }
    }

    /**
     * Same reset as {@link #clearBeiZiState()} for the class layout of the other BeiZi SDK versions.
     */
    public static void clearBeiZiUpdateState() {
        // Performs the same sequence as clearBeiZiState in the same order. Only the two classes
        // that hold the static fields and the a() method differ.
        try {
            Field field = Class.forName("com.beizi.fusion.model.RequestInfo").getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);

            field = Class.forName("com.beizi.fusion.model.ResponseInfo").getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);

            Class<?> targetClass = Class.forName("com.beizi.fusion.update.b");

            field = targetClass.getDeclaredField("f");
            field.setAccessible(true);
            field.set(null, null);

            field = targetClass.getDeclaredField("g");
            field.setAccessible(true);
            field.set(null, null);

            field = targetClass.getDeclaredField("k");
            field.setAccessible(true);
            field.set(null, false);

            field = targetClass.getDeclaredField("i");
            field.setAccessible(true);
            field.set(null, null);

            field = targetClass.getDeclaredField("l");
            field.setAccessible(true);
            field.set(null, false);

            field = targetClass.getDeclaredField("m");
            field.setAccessible(true);
            field.set(null, null);

            Class<?> clazz = Class.forName("com.beizi.fusion.d.b");
            Method method = clazz.getDeclaredMethod("a");
            Object obj = method.invoke(null);

            field = clazz.getDeclaredField("g");
            field.setAccessible(true);
            field.set(obj, false);
        } catch (Throwable t) {
            Logger2.debug(TAG, "caught error", t);
        }
    }

    /**
     * Picks the state reset matching the BeiZi SDK version, compared by its encoded form.
     */
    public static void applyBeiZiWorkaround() {
        try {
            String version = BeiZis.getSdkVersion();
            // The version is compared in Base64 form. A version not listed matches no case, so no
            // reset runs. A null version or an encoding error is swallowed by the catch.
            switch (Base64Util.encode(version)) {
                case "NC45MC4xLjE5":
                    clearBeiZiState();
                    break;
                case "NC45MC4yLjUz":
                case "NC45MC4yLjM2":
                case "NC45MC4yLjE0":
                case "NC45MC4zLjk=":
                case "NC45MC4zLjE=":
                    clearBeiZiUpdateState();
                    break;
            }
        } catch (Throwable ignored) {
        }
    }
}
