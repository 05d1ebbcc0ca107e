/*
 * Shows toast messages from one shared instance. When ApplicationBase.hasStatusBar is set and an
 * Activity is given, it uses CustomToast on that Activity. Otherwise it falls back to a system
 * Toast on the application context. Centered and bottom variants differ only in placement, and the
 * string, resource-id and short-duration overloads all funnel into these two paths.
 */
package com.obdario.control.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.obdario.common.util.DensityUtils;
import com.obdario.common.view.toast.CustomToast;
import com.obdario.control.init.ApplicationBase;

public class ToastUtil {
    private static ToastUtil instance;

    private ToastUtil() {
    }

    /**
     * Synchronized, unlike the Context overload below, which ignores its argument and returns the
     * same instance.
     */
    public static synchronized ToastUtil getInstance() {
        if (null == instance) {
            instance = new ToastUtil();
        }
        return instance;
    }

    /** 短提示（应用上下文），同 com.rensavio.android.sdk.status.ToastUtil.showToast */
    public static void showToast(String content) {
        // A static shortcut that bypasses the instance and hands the text straight to the SDK's
        // ToastUtil.
        com.rensavio.android.sdk.status.ToastUtil.showToast(content);
    }

    public void showToast(Activity context, String content) {
        // Defaults to Toast.LENGTH_LONG.
        showToast(context, content, Toast.LENGTH_LONG);
    }

    public void showToast(Activity context, int resId) {
        // Resolves the id to text through AndroidUtils.getString5 before showing it.
        showToast(context, AndroidUtils.getString5(resId));
    }


    public static ToastUtil getInstance(Context context) {
        if (null == instance) {
            instance = new ToastUtil();
        }
        return instance;
    }

    public void showToast(Activity context, String content, int duration) {
        // A null Activity or a cleared hasStatusBar flag takes the system Toast path.
        if (ApplicationBase.hasStatusBar && context != null) {
            CustomToast toast = CustomToast.make(context, content, duration);
            // CustomToast.make may return null, and then nothing is shown.
            if (toast != null) {
                toast.setCenter();
                toast.show();
            }
        } else {
            Toast toast = Toast.makeText(ApplicationBase.instance, content, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void showBottomToast(Activity context, String content) {
        if (ApplicationBase.hasStatusBar && context != null) {
            // Unlike showToast, this path never calls setCenter, so the toast keeps CustomToast's
            // own position.
            CustomToast toast = CustomToast.make(context, content, Toast.LENGTH_LONG);
            if (toast != null) {
                toast.show();
            }
        } else {
            Toast toast = Toast.makeText(ApplicationBase.instance, "", Toast.LENGTH_LONG);
            // Sits 70dp above the bottom edge, converted to pixels for the screen density; the
            // text is set after creation.
            toast.setGravity(Gravity.BOTTOM, 0, DensityUtils.dp2px(ApplicationBase.instance, 70.0F));
            toast.setText(content);
            toast.show();
        }

    }

    public void showBottomToast(Activity context, int resId) {
        showBottomToast(context, AndroidUtils.getString5(resId));
    }

    public void show(Activity context, String content) {
        showToast(context, content);
    }

    public void showShortToast(Activity context, String content) {
        // Same path as showToast, but with Toast.LENGTH_SHORT.
        showToast(context, content, Toast.LENGTH_SHORT);
    }
}
