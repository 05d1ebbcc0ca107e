/*
 * Collects device and system helpers built on the application context from ApplicationBase: unit
 * conversion from display metrics, screen and bar sizes, clipboard and keyboard, settings pages,
 * process state, version and number parsing, camera launch, lock-screen display, and Base64 field
 * encoding. Conversions share metrics(), which falls back to the application context for a null
 * context, and several one-line methods just forward to another member. Settings launches add a
 * new-task flag for non-Activity contexts and fall back from the specific page to the app details
 * page.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.obdario.channel.ChannelUtils;
import com.obdario.control.init.ApplicationBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备信息与常用系统操作：尺寸换算、屏幕、剪贴板、系统设置页、相机、锁屏唤醒等。
 */
public class DeviceInfoUtils {

    /** isVendorRom 的 ROM 类型：小米 MIUI */
    public static final int ROM_MIUI = 5;

    /**
     * Every caller of this, including screen size, status bar and package checks, needs
     * ApplicationBase.appContext set first.
     */
    private static Context appContext() {
        return ApplicationBase.appContext;
    }

    private static DisplayMetrics metrics(Context context) {
        // A null context falls back to the application context, which is how getScreenWidth and
        // getScreenHeight work without an argument.
        Context c = context != null ? context : appContext();
        return c.getResources().getDisplayMetrics();
    }

    /**
     * dp 转 px
     */
    public static int dp2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest: at density 2.75, 10 dp gives 27.5 +
        // 0.5 = 28.0, so 28 px.
        return (int) (dpValue * metrics(context).density + 0.5f);
    }

    public static int dpToPxFloat(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    /**
     * 按屏幕 dpi 换算 dp（dpi / 160）
     */
    public static int dpToPxWithDpi(Context context, float dpValue) {
        // Uses densityDpi / 160 instead of density: at 440 dpi, 10 dp gives 4400 / 160 = 27.5,
        // rounded to 28.
        return (int) (dpValue * metrics(context).densityDpi / DisplayMetrics.DENSITY_DEFAULT + 0.5f);
    }

    public static int pxToDp(Context context, float pxValue) {
        // Same rounding in reverse: 28 px at density 2.75 is about 10.18 dp, returned as 10.
        return (int) (pxValue / metrics(context).density + 0.5f);
    }

    public static int spToPx(Context context, float spValue) {
        // scaledDensity includes the user's font scale, so the result grows with the system
        // text-size setting.
        return (int) (spValue * metrics(context).scaledDensity + 0.5f);
    }

    public static int pxToSp(Context context, float pxValue) {
        return (int) (pxValue / metrics(context).scaledDensity + 0.5f);
    }

    public static int getDensityDpi(Context context) {
        return metrics(context).densityDpi;
    }

    public static int getScreenWidth() {
        return metrics(null).widthPixels;
    }

    public static int getScreenHeight() {
        return metrics(null).heightPixels;
    }

    public static int getStatusBarHeight() {
        Context context = appContext();
        // Looks up the framework's status_bar_height dimension; getIdentifier returns 0 when it is
        // missing, which yields 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        // Reads the framework dimension without checking whether a navigation bar is actually
        // shown.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 未布局的 view 按内容测量宽度
     */
    public static int measureWidth(View view) {
        // UNSPECIFIED in both directions lets the view report its natural content size before
        // layout; the call replaces any earlier measurement.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }

    public static int measureHeight(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }

    /**
     * 复制文字到剪贴板
     */
    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // A null text is stored as an empty clip; with no clipboard service nothing is copied.
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    public static void copyToClipboard(Context context, String text) {
        copyText(context, text);
    }

    public static void copyTextWithToast(Context context, String text) {
        copyText(context, text);
        // The toast shows even when copyText could not reach the clipboard.
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }

    public static void toggleSoftKeyboard(Context context, View view, boolean show) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || view == null) {
            return;
        }
        if (show) {
            // Focus is requested first so the input method has a focused view to attach to.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 通知权限未开启时需要引导
     */
    public static boolean needNotificationPermission(Context context) {
        return !NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 打开本应用的通知设置页，失败时打开应用详情页
     */
    public static void initHelper(Context context) {
        // The per-app notification page takes the package through EXTRA_APP_PACKAGE; if no
        // activity handles it, startActivity throws and the app details page opens instead.
        try {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            openAppSettings(context);
        }
    }

    /**
     * 打开本应用的系统详情页
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // 没有可打开的设置页
        }
    }

    /**
     * 小米手机打开自家的应用权限页，其他机型打开系统应用详情
     */
    public static void openAppDetailSettingsByVendor(Context context) {
        // On Xiaomi devices the MIUI permission editor is tried first; the return after a
        // successful start keeps the generic page from opening too, and an exception falls through
        // to openAppSettings.
        if (isVendorRom(ROM_MIUI)) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.putExtra("extra_pkgname", context.getPackageName());
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                // 旧版 MIUI 无此页面
            }
        }
        openAppSettings(context);
    }

    /**
     * 判断当前 ROM 是否为指定类型（ROM_MIUI）
     */
    public static boolean isVendorRom(int romType) {
        if (romType == ROM_MIUI) {
            // Only ROM_MIUI is recognised, by manufacturer name ignoring case; any other type
            // returns false.
            return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
        }
        return false;
    }

    public static boolean isPackageInstalled(String packageName) {
        try {
            // A package this app cannot see makes getPackageInfo throw, which is reported as not
            // installed.
            appContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(String packageName) {
        return isPackageInstalled(packageName);
    }

    /**
     * 本应用的进程不在前台
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the app counts as foreground; a null process list counts as
        // background.
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named exactly like the package is checked; only
            // IMPORTANCE_FOREGROUND counts as foreground, and no match means background.
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /**
     * 页面 onStop 时判断应用是否已退到后台
     */
    public static boolean isFeatureEnabled(Context context) {
        return isAppInBackground(context);
    }

    /**
     * 版本号比较：v1 大于 v2 返回 1，相等 0，小于 -1
     */
    public static int compareVersion(String v1, String v2) {
        // Splits on dots, so "1.2" gives ["1","2"]; a null version is read as an empty string.
        String[] a = (v1 == null ? "" : v1).split("\\.");
        String[] b = (v2 == null ? "" : v2).split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            // Missing parts count as 0, so "1.2" equals "1.2.0"; with parts read as numbers,
            // "1.10" against "1.9" compares 10 with 9 and returns 1.
            int x = i < a.length ? StringUtils2.parseInt(a[i]) : 0;
            int y = i < b.length ? StringUtils2.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * 取出文本中的第一个数字（可带小数），没有时返回空串
     */
    public static String extractDecimal(String text) {
        if (text == null) {
            return "";
        }
        // Matches the first digit run with an optional fraction: "pay 12.50 now" gives "12.50",
        // "v3.x" gives "3", and "-5" gives "5" since signs are not matched.
        Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(text);
        return m.find() ? m.group() : "";
    }

    /**
     * 调起系统相机，照片写入 path
     */
    public static void openCamera(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without a path no EXTRA_OUTPUT is set and the camera app decides where the photo goes.
        if (path != null) {
            File file = new File(path);
            if (file.getParentFile() != null) {
                // Parent folders are created so the camera app can write the file.
                file.getParentFile().mkdirs();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        try {
            // A failed start, such as no camera activity, shows a toast instead of throwing.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Toast.makeText(activity, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    public static void takePhoto(Activity activity, String path, int requestCode) {
        openCamera(activity, path, requestCode);
    }

    /**
     * 来电等页面在锁屏之上显示
     */
    public static void showOverLockScreen(Activity activity) {
        // API 27 added activity-level setShowWhenLocked and setTurnScreenOn; older versions use
        // the matching window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(true);
            activity.setTurnScreenOn(true);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 点亮屏幕；返回调用前屏幕是否亮着
     */
    public static boolean wakeScreenAndUnlock(String tag) {
        Context context = appContext();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            // Without a PowerManager the screen is reported as already on and nothing is woken.
            return true;
        }
        boolean screenOn = pm.isInteractive();
        if (!screenOn) {
            @SuppressWarnings("deprecation")
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, tag);
            // The 10-second timeout lets the wake lock release itself with no explicit release
            // call.
            wakeLock.acquire(10 * 1000L);
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // When the keyguard is showing, the lock is released and acquired again, restarting
            // the 10-second timeout; the keyguard is only checked, not dismissed.
            if (km != null && km.isKeyguardLocked()) {
                wakeLock.release();
                wakeLock.acquire(10 * 1000L);
            }
        }
        return screenOn;
    }

    /**
     * 设备标识（ANDROID_ID）
     */
    public static String getImei() {
        // A null ANDROID_ID becomes an empty string.
        String id = Settings.Secure.getString(appContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getChannelName() {
        String channel = ChannelUtils.getChannel(appContext());
        return channel == null ? "" : channel;
    }

    /**
     * 与服务端约定的字段编码（房间号、token 等）：UTF-8 的 Base64
     */
    public static String encryptString(String value) {
        if (value == null) {
            return "";
        }
        // NO_WRAP keeps the output on one line with no newline, so "ab" encodes to "YWI="; null
        // becomes an empty string.
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * encryptString 的逆运算；无法解码时原样返回
     */
    public static String decryptString(String value) {
        if (StringUtils2.isEmptyValue(value)) {
            return "";
        }
        try {
            // Text that is not valid Base64 makes decode throw IllegalArgumentException and comes
            // back unchanged; the decoded bytes are read as UTF-8 without further checks.
            return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    public static String decodeString(String value) {
        return decryptString(value);
    }

    /** 同 dp2px */
    public static int dip2px(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

}
