/*
 * Tells device vendors and ROM families apart using manufacturer and brand strings, Android system
 * properties, an installed package and Build.DISPLAY. The two-argument checks compare with
 * case-sensitive equals against upper-case names, so callers must pass non-null, upper-cased
 * values. isXiaomi(Context), isVivo() and isOppo() do this themselves from Build. Property checks
 * go through getSystemProperty, which reads the hidden android.os.SystemProperties by reflection
 * and gives "" on failure. An absent property therefore looks the same as a failed read.
 */
package com.zj.zjsdkplug.internal.rom;

import com.obdario.common.util.StringUtils2;
import android.content.Context;
import android.os.Build;

import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.reflect.Method;

/**
 * 获取ROM相关信息.
 */

public class RomUtil {
    public static final String TAG = "RomUtil";

    public static boolean isPrizeDevice()
    {
        // The manufacturer property is compared ignoring case, unlike the equals checks below.
        return getSystemProperty("ro.odm.manufacturer", "").equalsIgnoreCase("PRIZE");

    }

    public static boolean hasDeviceIdSupport(Context context) {
        // getPackageInfo throws when the package is not installed, and any exception here counts
        // as "no support".
        try {
            context.getPackageManager()
                    .getPackageInfo("com.coolpad.deviceidsupport", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 华硕
     */
    public static boolean isAsus(String manufacturer, String brand) {
        // Both arguments must be non-null, because equals is called on them directly.
        return manufacturer.equals("ASUS") || brand.equals("ASUS");
    }

    /**
     * Freeme OS
     */
    public static boolean isFreemeOs() {
        String freemeOs = getSystemProperty("ro.build.freeme.label", "");
        return StringUtils2.isNotEmpty(freemeOs);
    }

    /**
     * 华为
     */
    public static boolean isHuawei(String manufacturer, String brand) {
        // A non-empty EMUI version property alone is enough, even when manufacturer and brand say
        // otherwise.
        return manufacturer.equals("HUAWEI") || brand.equals("HUAWEI")
               || StringUtils2.isNotEmpty(getSystemProperty("ro.build.version.emui", ""));
    }

    /**
     * SSUI OS
     */
    public static boolean isSsuiRom() {
        return StringUtils2.isNotEmpty(getSystemProperty("ro.ssui.product", ""));
    }

    /**
     * 荣耀
     */
    public static boolean isHonor(String manufacturer, String brand) {
        return manufacturer.equals("HONOR") || brand.equals("HONOR");
    }

    /**
     * lenovo
     */
    public static boolean isLenovo(String manufacturer, String brand) {
        // ZUK is matched only as a brand, and the Motorola spelling is matched exactly as written
        // on both fields.
        return manufacturer.equals("LENOVO") || brand.equals("LENOVO")
               || brand.equals("ZUK") || manufacturer.equals("MOTOLORA")
               || brand.equals("MOTOLORA");
    }

    /**
     * 魅族
     */
    public static boolean isMeizu(String manufacturer, String brand) {
        // Build.DISPLAY must equal FLYME as a whole string, ignoring case. A display value that
        // only contains it does not match.
        return manufacturer.equals("MEIZU") || brand.equals("MEIZU")
               || Build.DISPLAY.equalsIgnoreCase("FLYME");
    }

    /**
     * 小米
     */
    public static boolean isXiaomi(String manufacturer, String brand) {
        // Redmi is matched by brand only. The MIUI property and the Black Shark names also count
        // as Xiaomi.
        return manufacturer.equals("XIAOMI") || brand.equals("XIAOMI")
               || brand.equals("REDMI")
               || StringUtils2.isNotEmpty(getSystemProperty("ro.miui.ui.version.name", ""))
               || manufacturer.equals("BLACKSHARK") || brand.equals("BLACKSHARK");
    }

    /**
     * nubia
     */
    public static boolean isNubia(String manufacturer, String brand) {
        return manufacturer.equals("NUBIA") || brand.equals("NUBIA");
    }

    /**
     * OPPO的系统
     */
    public static boolean isOppo(String manufacturer, String brand) {
        // The realme brand, the OPPO ROM property and the OnePlus names also count as OPPO.
        return manufacturer.equals("OPPO") || brand.equals("OPPO")
               || brand.equals("REALME")
               || StringUtils2.isNotEmpty(getSystemProperty("ro.build.version.opporom", ""))
               || manufacturer.equals("ONEPLUS") || brand.equals("ONEPLUS");
    }

    /**
     * 三星
     */
    public static boolean isSamsung(String manufacturer, String brand) {
        return manufacturer.equals("SAMSUNG") || brand.equals("SAMSUNG");
    }

    /**
     * vivo
     */
    public static boolean isVivo(String manufacturer, String brand) {
        return manufacturer.equals("VIVO") || brand.equals("VIVO")
               || StringUtils2.isNotEmpty(getSystemProperty("ro.vivo.version", ""));
    }

    private static String upper(String value) {
        // Null Build fields become "" so the equals checks never throw. Other values are
        // upper-cased to match the constants.
        return value == null ? "" : value.toUpperCase();
    }

    // the checks on this device's own manufacturer and brand
    public static boolean isXiaomi(Context context) {
        return isXiaomi(upper(Build.MANUFACTURER), upper(Build.BRAND));
    }

    public static boolean isVivo() {
        return isVivo(upper(Build.MANUFACTURER), upper(Build.BRAND));
    }

    public static boolean isOppo() {
        return isOppo(upper(Build.MANUFACTURER), upper(Build.BRAND));
    }

    /**
     * 锤子
     */
    public static boolean isSmartisan(String manufacturer, String brand) {
        return manufacturer.equals("SMARTISAN") || brand.equals("SMARTISAN");
    }

    /**
     * 索尼
     */
    public static boolean isSony(String manufacturer, String brand) {
        return manufacturer.equals("SONY") || brand.equals("SONY");
    }

    /**
     * 谷歌
     */
    public static boolean isGoogle(String manufacturer, String brand) {
        return manufacturer.equals("GOOGLE") || brand.equals("GOOGLE");
    }

    /**
     * 中兴
     */
    @Deprecated
    public static boolean isZte(String manufacturer, String brand) {
        return manufacturer.equals("ZTE") || brand.equals("ZTE");
    }

    /**
     * 通过反射读取系统属性.
     *
     * @return 属性值,读取失败时使用空字符串代替。
     */
    public static String getSystemProperty(String propName, String defVale) {
        String line = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method delegate = c.getMethod("get", String.class, String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored.
            line = (String) delegate.invoke(c, propName, defVale);
        } catch (Exception ex) {
            // Any reflection failure is only logged, leaving line null.
            Logger2.info(TAG, "System property invoke error: " + ex);
        }
        // On failure this returns "", not defVale. The callers in this class pass "" as the
        // default, so for them the two cases coincide.
        return line == null ? "" : line;
    }
}
