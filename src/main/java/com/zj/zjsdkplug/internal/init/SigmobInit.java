/*
 * Initializes the Sigmob ad SDK in two steps. initSigmob first pushes privacy and age settings
 * onto the WindAds singleton by reflection. It then picks an init path from the SDK kind reported
 * by SdkVersionChecker: kind 3 goes to initSigmobWithOptions, which works entirely through
 * reflection. Kind 4 goes to initSigmobDirect, which calls the SDK classes directly and installs a
 * device-info controller. Any other kind is only logged. When clearState is true, both paths write
 * to private SDK fields before starting. parseWindError turns a reflected error object into a code
 * and message pair.
 */
package com.zj.zjsdkplug.internal.init;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Pair;

import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindCustomController;
import com.zj.zjsdkplug.internal.core.SdkCore.InstanceHolder;
import com.zj.zjsdkplug.internal.deviceinfo.CustomControllerHolder;
import com.zj.zjsdkplug.internal.deviceinfo.CustomControllerHolder.ControllerSettings;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionChecker;
import com.zj.zjsdkplug.internal.settings.PrivacyConfig.SingletonHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SigmobInit {

    public static final String TAG = "init";

    /** 初始化 sigmob sdk */
    public static void initSigmob(String appId, String appKey, boolean clearState) {
        // set params
        try {
            // Every setter is looked up by name on the class and invoked on the sharedAds()
            // instance. The first setter that throws skips every later one in this block, but
            // initialization still proceeds below.
            Class<?> clazzAd = Class.forName("com.sigmob.windad.WindAds");
            Object objAd = clazzAd.getDeclaredMethod("sharedAds").invoke(null);

            Method methodSPersonalizedAdvertisingOn = clazzAd.getDeclaredMethod("setPersonalizedAdvertisingOn", boolean.class);
            methodSPersonalizedAdvertisingOn.invoke(objAd, SingletonHolder.getInstance().isPersonalizedRecommend());

            Method methodSIFG = clazzAd.getDeclaredMethod("setUserGDPRConsentStatus", int.class);
            // A GDPR status of 0 sends 2, and any other status sends 1.
            methodSIFG.invoke(objAd, SingletonHolder.getInstance().getGdprStatus() == 0 ? 2 : 1);

            int coppaStatus = SingletonHolder.getInstance().getCoppaStatus();
            // A status of -1 leaves the age restriction unset. A status of 1 sends 1, and any
            // other value sends 2.
            if (coppaStatus != -1) {
                Method methodSIsAgeRestrictedUser = clazzAd.getDeclaredMethod("setIsAgeRestrictedUser", int.class);
                methodSIsAgeRestrictedUser.invoke(objAd, coppaStatus == 1 ? 1 : 2);
            }

            int userAge = SingletonHolder.getInstance().getUserAge();
            // An age of 0 or below sets neither value. Otherwise adult is true from 18 up: for
            // example, 17 gives false and 18 gives true.
            if (userAge > 0) {
                Method m1 = clazzAd.getDeclaredMethod("setUserAge", int.class);
                m1.invoke(objAd, userAge);

                Method m2 = clazzAd.getDeclaredMethod("setAdult", boolean.class);
                m2.invoke(objAd, userAge > 17 ? true : false);
            }
        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }

        // init
        int kind = SdkVersionChecker.InstanceHolder.getInstance().getSdkKind();
        // Runs even if the settings block above failed, because that block's exceptions are caught
        // and only logged.
        switch (kind) {
            case 3:
                initSigmobWithOptions(appId, appKey, clearState);
                break;
            case 4:
                initSigmobDirect(appId, appKey, clearState);
                break;
            default:
                Logger2.logWarn(TAG, "unrecognized sigmob version [" + kind + "]");
                break;
        }
    }

    public static void initSigmobWithOptions(String appId, String appKey, boolean clearState) {
        try {
            Class<?> clazzAd = Class.forName("com.sigmob.windad.WindAds");
            Object objAd = clazzAd.getDeclaredMethod("sharedAds").invoke(null);
            if (clearState) {
                // 重置 SDK 内部状态，前一步失败时跳过后一步
                try {
                    // The reset writes false into an instance field of sharedAds(), then writes
                    // null into a field of the object returned by the static method looked up
                    // below. If any lookup or write fails, the rest of the reset is skipped, and
                    // initialization still proceeds.
                    Field field = clazzAd.getDeclaredField("c");
                    field.setAccessible(true);
                    field.set(objAd, false);
                    Class clazzConfig = Class.forName("com.sigmob.sdk.common.a");
                    Object objConfig = clazzConfig.getDeclaredMethod("n").invoke(null);
                    Field f = clazzConfig.getDeclaredField("o");
                    f.setAccessible(true);
                    f.set(objConfig, null);
                } catch (Throwable e) {
                    Logger2.logThrowable(e);
                }
            }
            // 初始化
            Class clazzOptions = Class.forName("com.sigmob.windad.WindAdOptions");
            Constructor constPublic = clazzOptions.getConstructor(String.class, String.class, boolean.class);
            // The third constructor argument is always false here.
            Object objOptions = constPublic.newInstance(appId, appKey, false);
            // The lookup uses Context and the options class loaded above as parameter types. If no
            // method matches, the exception ends up in the "s3 error" log, and the SDK is not
            // started.
            Method methodStartWithOptions = clazzAd.getDeclaredMethod("startWithOptions", Context.class, clazzOptions);
            methodStartWithOptions.invoke(objAd, InstanceHolder.getInstance().getContext(), objOptions);
        } catch (Throwable e) {
            Logger2.logError(TAG, "s3 error", e);
        }
    }

    public static void initSigmobDirect(String appId, String appKey, boolean clearState) {
        if (clearState) {
            // 重置 SDK 内部状态
            try {
                // This reset writes to an instance field of sharedAds() and to a static field,
                // which is set with a null target. A failure in the first write skips the second,
                // and startup continues either way.
                Field f1 = WindAds.class.getDeclaredField("b");
                f1.setAccessible(true);
                f1.set(WindAds.sharedAds(), false);
                Class clazzConfig = Class.forName("com.sigmob.sdk.b");
                Field f2 = clazzConfig.getDeclaredField("b");
                f2.setAccessible(true);
                f2.set(null, null);
            } catch (Throwable e) {
                Logger2.logThrowable(e);
            }
        }
        try {
            WindAdOptions options = new WindAdOptions(appId, appKey);
            try {
                // Any exception while getting the settings or building or setting the controller
                // is swallowed, and the options are started without a custom controller.
                final ControllerSettings settings = CustomControllerHolder.getInstance().getController();
                WindCustomController customController = new WindCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return settings.isLocationAllowed();
                    }

                    @Override
                    public Location getLocation() {
                        return settings.getLocation();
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
                    public String getAndroidId() {
                        return settings.getAndroidId();
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return settings.isAndroidIdAllowed();
                    }

                    @Override
                    public boolean isCanUseAppList() {
                        return settings.isInstalledPackagesAllowed();
                    }
                };
                options.setCustomController(customController);
            } catch (Throwable e) {
                // ignore
            }
            // An exception here, or from the WindAdOptions constructor above, is logged as "s4
            // error".
            WindAds.sharedAds().startWithOptions(InstanceHolder.getInstance().getContext(), options);
        } catch (Throwable e) {
            Logger2.logError(TAG, "s4 error", e);
        }
    }

    /**
     * Returns (20000, "unknown error") in each of these cases: the array is null, its first
     * element is null, the reflected code is null, or anything throws (including an empty array or
     * an object that is not a WindAdError). A null or empty message becomes the text "null": for
     * example, code 5 with message "" gives (5, "null").
     */
    public static Pair<Integer, String> parseWindError(Object[] objects) {
        try {
            if (objects == null) {
                return new Pair<>(20000, "unknown error");
            }
            Object objError = objects[0];
            if (objError == null) {
                return new Pair<>(20000, "unknown error");
            }
            Class clazz = Class.forName("com.sigmob.windad.WindAdError");
            Method m = clazz.getDeclaredMethod("getErrorCode");
            Integer errorCode = (Integer) m.invoke(objError);
            m = clazz.getDeclaredMethod("getMessage");
            String message = (String) m.invoke(objError);
            if (errorCode == null) {
                return new Pair<>(20000, "unknown error");
            }
            if (TextUtils.isEmpty(message)) {
                message = "null";
            }
            return new Pair<>(errorCode, message);
        } catch (Throwable e) {
            Logger2.logThrowable(e);
            return new Pair<>(20000, "unknown error");
        }
    }
}
