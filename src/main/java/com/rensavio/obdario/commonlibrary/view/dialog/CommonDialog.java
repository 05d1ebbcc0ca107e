/*
 * Dialog that shows caller-supplied views in separate plain Dialogs anchored to the top, centre,
 * bottom or right of the screen. init requires an Activity context and sets the default width to
 * the screen width. Each positioned Dialog is created and configured by configureWindow only on
 * its first showDialog call. Later calls only replace the content view, using dialogWidth minus
 * horizontalMargin as the layout width. The top and right positions share a single Dialog and view
 * field. isDialogShowing and dismissDialog look up the Dialog for a position the same way.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleManager;

/**
 * <h2>Dialog</h2>
 * */
public class CommonDialog extends BaseDialog {
    /**
     * Position codes accepted by showDialog, isDialogShowing and dismissDialog; any other value is
     * only logged.
     */
    public static final int TYPE_TOP = 0x001; //顶部
    public static final int TYPE_CENTER = 0x002;//中间
    public static final int TYPE_BOTTOM = 0x003;//底部
    public static final int TYPE_RIGHT = 0x004;//右侧

    private static final String TAG = "CommonDialog";
    protected Activity activity;
    private Dialog bottomDialog;//底部弹窗
    private View bottomView = null;//底部布局
    private Dialog centerDialog;//中间弹窗
    private View centerView = null;//中间布局
    private Dialog topDialog;//顶部弹窗
    private View topView = null;//顶部布局

    private int horizontalMargin = 0;
    //宽
    public int dialogWidth = 720;
    //高
    public int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    private boolean canceledOnTouchOutside = true;
    /**
     * Read by configureWindow only when a positioned Dialog is created, so changing it later does
     * not affect Dialogs that already exist.
     */
    public int backgroundColorRes = R.color.common_white;

    /**
     * Same Context as BaseDialog's context field; the positioned Dialogs are built with it.
     */
    protected Context context2;

    public CommonDialog(Context context) {
        super(context);
        this.context2 = context;
        init(this.context2);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context2 = context;
        init(this.context2);
    }

    public CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context2 = context;
        init(this.context2);
    }

    // 初始化
    protected void init(Context c) {
        // Casting throws ClassCastException for a non-Activity context, so this dialog can only be
        // created with an Activity.
        activity = (Activity) c;
        dialogWidth = DensityUtils.getScreenWidth(c);//获取屏幕宽度
        // Applies to this dialog itself, not to the positioned Dialogs, which request the feature
        // in configureWindow.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题样式;
    }

    /**
     * [展示弹窗]
     *
     * @param position  弹窗类型（顶部：TYPE_TOP，底部：TYPE_BOTTOM，中间：TYPE_CENTER，右侧：TYPE_RIGHT）
     * @param view      布局
     */
    public void showDialog(int position, View view) {
        // The width is fixed when a Dialog is created, so a later setDialogWidth or
        // setHorizontalMargin changes only the content layout width. For example, a width of 1080
        // with a margin of 40 gives 1040.
        if (position == TYPE_BOTTOM) {//底部弹窗
            bottomView = view;

            if (bottomDialog == null) {
                bottomDialog = new Dialog(context2);
                configureWindow(bottomDialog, horizontalMargin, Gravity.BOTTOM);
            }
            bottomDialog.setContentView(bottomView, new ViewGroup.LayoutParams(dialogWidth - horizontalMargin,
                    dialogHeight));
            bottomDialog.show();
        } else if (position == TYPE_CENTER) {//中间弹窗

            centerView = view;

            if (centerDialog == null) {
                centerDialog = new Dialog(context2);
                configureWindow(centerDialog, horizontalMargin, Gravity.CENTER);
            }
            centerDialog.setContentView(centerView, new ViewGroup.LayoutParams(dialogWidth - horizontalMargin,
                    dialogHeight));
            centerDialog.show();
        } else if (position == TYPE_TOP) {//顶部弹窗

            topView = view;

            if (topDialog == null) {
                topDialog = new Dialog(context2);
                configureWindow(topDialog, horizontalMargin, Gravity.TOP);
            }
            topDialog.setContentView(topView, new ViewGroup.LayoutParams(dialogWidth - horizontalMargin,
                    dialogHeight));
            topDialog.show();
        } else if (position == TYPE_RIGHT) { //右边弹窗

            // TYPE_RIGHT reuses topDialog and topView. Gravity is set only when that Dialog is
            // first created, so whichever of TYPE_TOP or TYPE_RIGHT is shown first fixes it for
            // both.
            topView = view;

            if (topDialog == null) {
                topDialog = new Dialog(context2);
                configureWindow(topDialog, horizontalMargin, Gravity.RIGHT);
            }
            topDialog.setContentView(topView, new ViewGroup.LayoutParams(dialogWidth - horizontalMargin,
                    dialogHeight));
            topDialog.show();
        } else {
            Log.i(TAG, "Dialog的ID传错了");
        }
    }

    @Override
    public void dismiss() {
        // Dismisses only this dialog, never the positioned Dialogs, and only while the Activity is
        // alive; BaseDialog.dismiss then repeats the finishing check.
        if (activity != null && !activity.isFinishing()) {
            super.dismiss();
        }
    }

    /**
     * [提供判断弹窗是否显示的方法]
     *
     * @param Type 弹窗类型
     * @return
     */
    public boolean isDialogShowing(int Type) {
        // Returns true only when the Dialog for that position exists and is showing; TYPE_TOP and
        // TYPE_RIGHT both check topDialog.
        if (Type == TYPE_BOTTOM) {
            if (bottomDialog != null && bottomDialog.isShowing()) {
                return bottomDialog.isShowing();
            }
        } else if (Type == TYPE_CENTER) {
            if (centerDialog != null && centerDialog.isShowing()) {
                return centerDialog.isShowing();
            }
        } else if (Type == TYPE_TOP || Type == TYPE_RIGHT) {
            if (topDialog != null && topDialog.isShowing()) {
                return topDialog.isShowing();
            }
        }

        return false;
    }

    public void setHorizontalMargin(int value) {
        horizontalMargin = value;
    }

    public void setDialogWidth(int value) {
        dialogWidth = value;
    }

    public int getHorizontalMargin() {
        return horizontalMargin;
    }

    public int getDialogWidth() {
        return dialogWidth;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Stores the flag without passing it to Dialog. configureWindow reads it when a positioned
     * Dialog is first created, so it must be set before that Dialog's first showDialog call.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * [配置Dialog]
     *
     * @param dialog
     * @param horizontalMargin 水平边框的距离
     * @param gravity          Dialog位置
     */
    private void configureWindow(Dialog dialog, int horizontalMargin, int gravity) {
        // Must precede any setContentView on the new Dialog, which is why configureWindow runs
        // before the first setContentView in showDialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(backgroundColorRes);
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置Dialog位置
        window.setGravity(gravity);
        // 设置宽度
        params.width = dialogWidth - horizontalMargin;
        // 设置窗口类型
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // 设置生效
        window.setAttributes(params);
        // 设置动画
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        // 设置点击Dialog之外的地方影藏Dialog
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        if (GrayscaleManager.getInstance().isGrayscaleEnabled() && window != null) {
            GrayscaleManager.getInstance().allApplication(window.getDecorView());
        }
    }

    /**
     * [dismis弹窗]
     *
     * @param view
     */
    public void dismissDialog(int position, View view) {
        // The view argument only replaces the stored field; what gets dismissed depends on
        // position alone, and nothing happens if that Dialog is not showing.
        if (position == TYPE_BOTTOM) {//底部弹窗
            bottomView = view;

            if (bottomDialog != null && bottomDialog.isShowing()) {
                bottomDialog.dismiss();
            }
        } else if (position == TYPE_CENTER) {//中间弹窗

            centerView = view;

            if (centerDialog != null && centerDialog.isShowing()) {
                centerDialog.dismiss();
            }
        } else if (position == TYPE_TOP) {//顶部弹窗

            topView = view;

            if (topDialog != null && topDialog.isShowing()) {
                topDialog.dismiss();
            }
        } else if (position == TYPE_RIGHT) {//右边弹窗

            topView = view;

            if (topDialog != null && topDialog.isShowing()) {
                topDialog.dismiss();
            }
        } else {
            Log.i(TAG, "Dialog的ID传错了");
        }

    }
}
