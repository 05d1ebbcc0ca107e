/*
 * Obtains the device OAID and stores it through PrivacyConfig's singleton. requestOaid is the
 * entry point. If the custom controller disallows OAID, it stores a controller-supplied or fixed
 * value and stops. Otherwise it asks an MSA SDK through MsaSdkChecker or MsaSdkInvoker, then
 * starts fetchOaid. fetchOaid picks a vendor provider by manufacturer and brand on a background
 * thread, falls back to the Nubia or MSA provider, and stores that provider's result. The shared
 * static flags initializing and msaUnavailable keep one fetch thread running at a time and stop
 * further fetches once no supported provider is found.
 */
package com.zj.zjsdkplug.internal.oaid;

import com.obdario.common.util.StringUtils2;
import android.content.Context;
import android.os.Build;

import com.zj.zjsdkplug.internal.msa.MsaSdkChecker;
import com.zj.zjsdkplug.internal.msa.MsaSdkInvoker;
import com.zj.zjsdkplug.internal.base.OaidProvider;
import com.zj.zjsdkplug.internal.vendor.AsusOaidProvider;
import com.zj.zjsdkplug.internal.vendor.GoogleOaidProvider;
import com.zj.zjsdkplug.internal.vendor.HonorOaidProvider;
import com.zj.zjsdkplug.internal.vendor.HuaweiOaidProvider;
import com.zj.zjsdkplug.internal.vendor.LenovoOaidProvider;
import com.zj.zjsdkplug.internal.vendor.MeizuOaidProvider;
import com.zj.zjsdkplug.internal.vendor.MiOaidProvider;
import com.zj.zjsdkplug.internal.vendor.MsaOaidProvider;
import com.zj.zjsdkplug.internal.vendor.NubiaOaidProvider;
import com.zj.zjsdkplug.internal.vendor.OppoOaidProvider;
import com.zj.zjsdkplug.internal.vendor.SamsungOaidProvider;
import com.zj.zjsdkplug.internal.vendor.SmartisanOaidProvider;
import com.zj.zjsdkplug.internal.vendor.SonyOaidProvider;
import com.zj.zjsdkplug.internal.vendor.VivoOaidProvider;
import com.zj.zjsdkplug.internal.vendor.ZteOaidProvider;
import com.zj.zjsdkplug.internal.deviceinfo.CustomControllerHolder;
import com.zj.zjsdkplug.internal.rom.RomUtil;
import com.zj.zjsdkplug.internal.settings.PrivacyConfig;
import com.zj.zjsdkplug.internal.util.Logger2;

/**
 * OAID获取助手
 */
public class OaidHelper {

    public static final String TAG = "OAIDHelper";
    /**
     * Set true before the fetch thread starts and false when it ends; volatile so the worker's
     * reset is seen by callers on other threads.
     */
    public static volatile boolean initializing = false;
    /**
     * Once true, fetchOaid returns immediately; only setMsaUnavailable changes it back.
     */
    public static boolean msaUnavailable = false;

    /**
     * 请求OAID（主入口）
     */
    public static void requestOaid(Context context) {
        // A null context ends the call with nothing stored.
        if (context == null) return;
        // Any Throwable from the controller, the SDK calls or thread start is swallowed here, so
        // callers see no error and possibly no stored value.
        try {
            CustomControllerHolder.ControllerSettings controller = CustomControllerHolder.getInstance().getController();
            // When OAID is disallowed, the controller's own value decides. A string accepted by
            // StringUtils2.isValid is stored as is. Only otherwise is the literal "FORBIDDEN"
            // checked, and it stores nothing. Any other value stores the constant below.
            if (!controller.isOaidAllowed()) {
                String customOaid = controller.getOaid();
                if (StringUtils2.isValid(customOaid)) {
                    PrivacyConfig.SingletonHolder.getInstance().setOaid(customOaid);
                } else if ("FORBIDDEN".equals(customOaid)) {
                    return;
                } else {
                    PrivacyConfig.SingletonHolder.getInstance().setOaid("00000000-0000-0000-0000-000000000000");
                }
                // All three disallowed cases return here, so no SDK or vendor lookup happens.
                return;
            }

            // MsaSdkChecker is used when available and MsaSdkInvoker only when it is not. Either
            // callback stores its result whenever it arrives, and fetchOaid below still runs, so a
            // later write can replace an earlier one.
            if (MsaSdkChecker.isAvailable()) {
                MsaSdkChecker.requestOaid(context, new OaidCallback() {
                    @Override
                    public void onOaid(String oaid) {
                        PrivacyConfig.SingletonHolder.getInstance().setOaid(oaid);
                    }
                });
            } else {
                if (MsaSdkInvoker.isAvailable()) {
                    MsaSdkInvoker.requestOaid(context, new OaidCallback() {
                        @Override
                        public void onOaid(String oaid) {
                            PrivacyConfig.SingletonHolder.getInstance().setOaid(oaid);
                        }
                    });
                }
            }

            fetchOaid(context);
        } catch (Throwable ignored) {
        }
    }
    
    /**
     * 回调接口
     */
    public interface OaidCallback {
        void onOaid(String oaid);
    }

    /**
     * Returns null for devices no vendor check recognises.
     */
    public static OaidProvider createProvider(Context context) {
        return createVendorProvider(context);
    }

    /**
     * Returns the value passed, as setInitializing does.
     */
    public static boolean setMsaUnavailable(boolean value) {
        msaUnavailable = value;
        return value;
    }

    public static OaidProvider createDefaultProvider(Context context) {
        return createFallbackProvider(context);
    }

    public static boolean setInitializing(boolean value) {
        initializing = value;
        return value;
    }

    /**
     * 根据厂商创建对应的 OAID Provider
     */
    public static OaidProvider createVendorProvider(Context context) {
        // Manufacturer and brand are uppercased once and passed to most RomUtil checks; the
        // Xiaomi, Vivo and Oppo checks take other inputs. The first matching check wins, so a
        // device that passes both isHuawei and isHonor gets HuaweiOaidProvider.
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        String brand = Build.BRAND.toUpperCase();

        if (RomUtil.isHuawei(manufacturer, brand)) {
            return new HuaweiOaidProvider(context);
        } else if (RomUtil.isXiaomi(context)) {
            return new MiOaidProvider(context);
        } else if (RomUtil.isVivo()) {
            return new VivoOaidProvider(context);
        } else if (RomUtil.isOppo()) {
            return new OppoOaidProvider(context);
        } else if (RomUtil.isAsus(manufacturer, brand)) {
            return new AsusOaidProvider(context);
        } else if (RomUtil.isSamsung(manufacturer, brand)) {
            return new SamsungOaidProvider(context);
        } else if (RomUtil.isMeizu(manufacturer, brand)) {
            return new MeizuOaidProvider(context);
        } else if (RomUtil.isLenovo(manufacturer, brand)) {
            return new LenovoOaidProvider(context);
        } else if (RomUtil.isSmartisan(manufacturer, brand)) {
            return new SmartisanOaidProvider(context);
        } else if (RomUtil.isZte(manufacturer, brand)) {
            return new ZteOaidProvider(context);
        } else if (RomUtil.isHonor(manufacturer, brand)) {
            return new HonorOaidProvider(context);
        } else if (RomUtil.isSony(manufacturer, brand)) {
            return new SonyOaidProvider(context);
        } else if (RomUtil.isGoogle(manufacturer, brand)) {
            return new GoogleOaidProvider(context);
        }
        // No match gives null, which makes fetchOaid try the fallback providers.
        return null;
    }

    /**
     * 创建后备 Provider (nubia 或 MSA)
     */
    public static OaidProvider createFallbackProvider(Context context) {
        // Nubia is preferred over MSA; each candidate is built and then asked isSupported, and
        // null is returned when neither is supported.
        NubiaOaidProvider nubia = new NubiaOaidProvider(context);
        if (nubia.isSupported()) {
            return nubia;
        }

        MsaOaidProvider msa = new MsaOaidProvider(context);
        if (msa.isSupported()) {
            return msa;
        }

        return null;
    }

    /**
     * 通用 OAID 拉取方案
     */
    public static void fetchOaid(final Context context) {
        // Returns without work while another fetch is in flight or after an earlier fetch found no
        // supported provider.
        if (initializing || msaUnavailable) return;

        // Set before the thread starts, so a second call made meanwhile returns at the check
        // above.
        setInitializing(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OaidProvider provider = createProvider(context);

                    // 如果创建失败，尝试其他 Provider
                    if (provider == null) {
                        provider = createFallbackProvider(context);
                    }

                    // Vendor providers come back without an isSupported check, so they are checked
                    // here. An unsupported vendor provider does not lead to the fallback; it marks
                    // MSA unavailable.
                    if (provider == null || !provider.isSupported()) {
                        setMsaUnavailable(true);
                        Logger2.info(TAG, "MSA device class not found");
                        setInitializing(false);
                        return;
                    }

                    Logger2.info(TAG, "MSA device: " + provider.getName());
                    // Whatever getOAID returns is stored, including null or empty values.
                    PrivacyConfig.SingletonHolder.getInstance().setOaid(provider.getOAID());
                } catch (Throwable e) {
                    // After an exception the flag is still cleared below, while msaUnavailable
                    // stays unchanged, so a later call may retry.
                    Logger2.error(TAG, "getOAID error", e);
                }
                setInitializing(false);
            }
        }).start();
    }
}
