/*
 * Wraps a content view in a title-less Dialog pinned to the bottom of the window at full width.
 * The cancel settings and the dismiss callback are kept in fields, so they can be set before or
 * after the dialog exists. setContentView must run before show, dismiss or isShowing do anything,
 * and each call builds a new Dialog.
 */
package com.obdario.view.custom.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 选择器基类：内容view显示在底部弹窗中
 */
public class BasePickerView {

    /** 选择器关闭回调 */
    public interface OnDismissListener {
        void onDismiss(Object o);
    }

    protected final Context context;
    private Dialog dialog;
    private boolean cancelable = true;
    /**
     * Null means the back key follows cancelable; once set, it decides the back key alone while
     * cancelable still decides outside touches.
     */
    private Boolean keyBackCancelable;
    private OnDismissListener dismissListener;

    public BasePickerView(Context context) {
        this.context = context;
    }

    /** 设置弹窗内容 */
    protected void setContentView(View contentView) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Settings made before the dialog existed are applied here; e.g. setCancelable(false) then
        // setKeyBackCancelable(true) gives a dialog that the back key closes but an outside touch
        // does not.
        dialog.setCancelable(keyBackCancelable != null ? keyBackCancelable : cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) {
                // The picker is passed, not the Dialog, and the callback runs on every dismissal,
                // whether by dismiss(), the back key or an outside touch.
                dismissListener.onDismiss(BasePickerView.this);
            }
        });
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** 点击外部或返回键是否可关闭 */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            // On a dialog already built, this also sets the back key to the same value, whatever
            // setKeyBackCancelable stored before.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    /** 返回键是否可关闭（在show()前后调用均可） */
    public void setKeyBackCancelable(boolean cancelable) {
        keyBackCancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    /** 设置关闭回调 */
    public BasePickerView setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }
}
