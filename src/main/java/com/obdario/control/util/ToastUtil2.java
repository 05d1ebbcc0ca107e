/*
 * Shows short toasts, reusing one shared Toast for plain text so that each call changes its text.
 * The toast is created lazily from a given Context or from ApplicationBase.instance. Icon toasts
 * build their own Toast with an inflated custom layout centered on screen. show and showMessage
 * forward to showToast, and getInstance returns ToastUtil's instance.
 */
package com.obdario.control.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;

public class ToastUtil2 {
    /**
     * Shared by the plain-text methods and created on first need.
     */
    private static Toast toast = null;

    /**
     * Creates the shared toast only if none exists. A failure is logged and leaves it null, so the
     * show methods later create it from ApplicationBase.instance.
     */
    public static void initToast(Context mContext) {
        if (null == toast) {
            try {
                toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
            } catch (Exception e) {
                AppLogs.logError("=====initToast===e==" + e.getMessage());
            }
        }
    }

    public static void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (null == toast) {
            toast = Toast.makeText(ApplicationBase.instance, "", Toast.LENGTH_SHORT);
        }
        toast.setText(msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * Uses its own Toast rather than the shared one, with mContext used only to inflate the view.
     * An empty message or an icon id of 0 shows nothing.
     */
    public static void showIconToast(Context mContext,String msg,int iconId) {
        if (TextUtils.isEmpty(msg) || 0==iconId) {
            return;
        }

        Toast toast = Toast.makeText(ApplicationBase.instance, "", Toast.LENGTH_SHORT);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.tos_show, null);
        TextView toast_text = (TextView) view.findViewById(R.id.tv_msg);
        ImageView iv_image = (ImageView) view.findViewById(R.id.Control_MyTotali_Image);
        toast_text.setText(TextUtils.isEmpty(msg) ? "" : msg);
        iv_image.setBackgroundResource(iconId);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToastAt(String msg,int offsetX,int offstY) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (null == toast) {
            toast = Toast.makeText(ApplicationBase.instance, "", Toast.LENGTH_SHORT);
        }
        // The gravity stays on the shared toast, and showToast never resets it, so later plain
        // toasts appear at this position too.
        toast.setGravity(Gravity.BOTTOM,offsetX,offstY);
        toast.setText(msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /** 页面内提示（ToastUtil） */
    public static ToastUtil getInstance() {
        return ToastUtil.getInstance();
    }

    public static void show(String msg) {
        showToast(msg);
    }

    public static void showMessage(String msg) {
        showToast(msg);
    }
}
