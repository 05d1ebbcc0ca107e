/*
 * Shows toasts from any thread by posting to the main looper, using the given context's
 * application context or the one stored by init. Nothing is shown for empty text or when no
 * context is available at all. A plain system toast is used unless an icon is given or the
 * SdkStatus config sets a text or background colour; then a styled TextView is built. Most public
 * names are aliases of show, and calls without a context before init are dropped.
 */
package com.rensavio.android.sdk.status;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 全局 Toast：{@link #init(Context)} 之后在任何线程都可调用，空文本不显示。
 * The style (colours, corner radius, centring) comes from {@link #setConfig(SdkStatus)}.
 */
public class ToastUtil {

    /**
     * Set by init; used when callers pass no context.
     */
    private static Context appContext;
    private static SdkStatus config;
    /**
     * Main-thread handler that calls made on other threads are posted to.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        // Null is ignored, so an earlier context stays.
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static void setConfig(SdkStatus status) {
        config = status;
    }

    public static void show(String text) {
        show(appContext, text, 0, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text) {
        show(text);
    }

    private static final ToastUtil INSTANCE = new ToastUtil();

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    /** The shared instance; the context is given again to each show call. */
    public static ToastUtil getInstance(Context context) {
        return INSTANCE;
    }

    public void showBottomToast(Context context, String text) {
        show(context, text, 0, Toast.LENGTH_SHORT);
    }

    public void showToast(Context context, String text) {
        show(context, text, 0, Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(appContext, text, 0, Toast.LENGTH_LONG);
    }

    public static void showMessage(String text) {
        show(text);
    }

    public static void showShort(String text) {
        show(text);
    }

    public static void showShortToast(String text) {
        show(text);
    }

    public static void showNotice(String text) {
        show(text);
    }

    public static void showTip(String text) {
        show(text);
    }

    public static void showBottomToast(String text) {
        show(text);
    }

    public static void showCenterToast(String text) {
        show(text);
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showSimpleToast(String text) {
        show(text);
    }

    public static void showContentToast(String text) {
        show(text);
    }

    public static void showError(String text) {
        show(text);
    }

    public static void showErrorToast(String text) {
        show(text);
    }

    public static void showToast(Context context, String text, int duration) {
        show(context, text, 0, duration);
    }

    public static void showToastWithIcon(Context context, String text, int iconRes) {
        showIconToast(context, text, iconRes);
    }

    public static void showIconToast(Context context, String text, int iconRes) {
        show(context, text, iconRes, Toast.LENGTH_SHORT);
    }

    public static void showWithIcon(Context context, String text, int iconRes) {
        showIconToast(context, text, iconRes);
    }

    private static void show(Context context, final String text, final int iconRes, final int duration) {
        // Picks the given context's application context, else the given context, else appContext.
        final Context ctx = context != null ? context.getApplicationContext() != null ? context.getApplicationContext() : context : appContext;
        if (ctx == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Off the main thread the same call is reposted with the resolved context, so the second
        // run on the main thread passes straight through.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(ctx, text, iconRes, duration);
                }
            });
            return;
        }
        // A local copy keeps one config for the whole build even if setConfig runs meanwhile.
        SdkStatus status = config;
        Toast toast;
        // Uses a custom view when an icon is set or a colour is configured; colour values of 0
        // count as not configured.
        if (iconRes != 0 || (status != null && (status.index != 0 || status.count != 0))) {
            TextView view = new TextView(ctx);
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // 12dp horizontal and 6dp vertical padding; at density 3 that is 36 and 18 px.
            int pad = (int) (12 * ctx.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad / 2, pad, pad / 2);
            view.setTextColor(status != null && status.index != 0 ? status.index : 0xFFFFFFFF);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(status != null && status.count != 0 ? status.count : 0xCC000000);
            // With a config the corner radius is total even when it is 0; without one it is half
            // the padding, e.g. 18 px at density 3.
            bg.setCornerRadius(status != null ? status.total : pad / 2f);
            view.setBackground(bg);
            if (iconRes != 0) {
                // The icon sits above the text.
                view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
                view.setCompoundDrawablePadding(pad / 2);
            }
            toast = new Toast(ctx);
            toast.setView(view);
            toast.setDuration(duration);
        } else {
            toast = Toast.makeText(ctx, text, duration);
        }
        // Centred when there is no config, when config.visible is set, or for any icon toast;
        // otherwise the platform default position is kept.
        if (status == null || status.visible || iconRes != 0) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
