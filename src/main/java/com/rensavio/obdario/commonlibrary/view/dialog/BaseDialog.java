/*
 * Base for the app's dialogs. It keeps the window and the constructor's context in fields, caches
 * the screen size, and computes widths that switch to the screen size or a 360dp cap when
 * CommonDialogHelper reports both enabled and pending. show and dismiss do nothing for a finishing
 * Activity and report any thrown exception through BuglyHelper instead of propagating it. Each
 * constructor applies GrayscaleManager's filter to the window's decor view when grayscale is
 * enabled. DialogCallback passes results as an int code plus an optional object;
 * OnDialogClickListener maps them onto button clicks and cancels.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleManager;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected Window window = null;// Dialog窗口
    /** 同 window 与对话框的 Context（Kotlin 对话框使用的名字；Dialog 自己的同名字段包外不可见） */
    protected Window mWindow = getWindow();
    /**
     * Field initializers run after the Dialog superclass constructor returns, so getWindow() and
     * getContext() already return the dialog's own window and context here.
     */
    protected Window m_window = mWindow;
    protected Context mContext = getContext();
    protected View contentView; // Dialog的主layout view
    public boolean autoDismiss = true; // 默认为true
    /**
     * Zero means the width has not been read yet; getScreenWidth fills it on first use.
     */
    int screenWidth = 0; // 屏幕宽度
    /**
     * Pixel value of 360dp, computed lazily. It stays 0 while context is null, and then no cap
     * applies.
     */
    private int maxContentWidth = 0; // 对话框最大宽度
    int screenHeight = 0; // 屏幕高度（不包含任务栏）
    protected DialogCallback callback; // 回调
    protected Object firstTag, secondTag;
    /**
     * The exact Context given to the constructor. show and dismiss check it for a finishing
     * Activity, whereas mContext comes from getContext().
     */
    protected Context context;

    /** setCallback under the name the message tab uses. */
    public void setOnDialogClickListener(OnDialogClickListener listener) {
        setCallback(listener);
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Uses the application context's display density and rounds down after adding 0.2. At density
     * 2.75, 60dp gives 165 + 0.2 = 165.2, which truncates to 165; at density 1 the value is
     * returned unchanged.
     */
    public int dp2px(int dp) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) GlobalConfig.appContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        if (density == 1.f) {
            return dp;
        }
        return (int) (dp * density + 0.2f);
    }

    /**
     * Width of the dialog window: the screen width.
     */
    public int getDialogWidth() {
        return getScreenWidth();
    }

    /** 同 adaptWidth */
    public int getDialogWidth(int width) {
        return adaptWidth(width);
    }

    /** 同 adaptHeight */
    public int getDialogHeight(int height) {
        return adaptHeight(height);
    }

    /**
     * 自适应更新宽
     *
     * @param width 自定义宽
     * @return
     */
    public int adaptWidth(int width) {
        if (CommonDialogHelper.getInstance().isEnabled()) {
            if (CommonDialogHelper.getInstance().isPending()) {
                return getScreenWidth(); //更新对话框宽度
            } else {
                return width;
            }
        } else {
            return width;
        }
    }

    /**
     * 自适应更新高
     *
     * @param height 自定义高
     * @return
     */
    public int adaptHeight(int height) {
        if (CommonDialogHelper.getInstance().isEnabled()) {
            if (CommonDialogHelper.getInstance().isPending()) {
                return getScreenHeight(); //更新对话框高度
            } else {
                return height;
            }
        } else {
            return height;
        }
    }

    public BaseDialog setFirstTag(Object firstTag) {
        this.firstTag = firstTag;
        return this;
    }

    public BaseDialog setSecondTag(Object secondTag) {
        this.secondTag = secondTag;
        return this;
    }

    /**
     * 返回指定的某一View
     *
     * @param id 需要返回的View在xml中的id
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // contentView must already be assigned, by a subclass, before this is called. An id that
        // is not found raises IllegalArgumentException naming the id in hex.
        View view = contentView.findViewById(id);
        if (view != null) {
            return (T) view;
        } else {
            throw new IllegalArgumentException("view 0x"
                    + Integer.toHexString(id) + " doesn't exist");
        }
    }

    /**
     * 获取屏幕高度，不包含任务栏
     *
     * @return
     */
    public int getScreenHeight() {
        // Measured once and cached, so a later change in display size is not picked up by this
        // instance.
        if (screenHeight == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) GlobalConfig.appContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            screenHeight = metrics.heightPixels;
        }
        return screenHeight;
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public int getScreenWidth() {
        if (screenWidth == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) GlobalConfig.appContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
        }
        return screenWidth;
    }

    /**
     * Dialog的内容宽度
     *
     * @return
     */
    protected int getContentWidth() {
        // Width for dialog content: the screen width, or the 360dp cap when enabled, pending and
        // the screen is wider, minus 60dp in every branch. At density 3 with the cap at 1080px, a
        // 1440px screen gives 1080 - 180 = 900.
        try {
            if (CommonDialogHelper.getInstance().isEnabled()) {
                if (CommonDialogHelper.getInstance().isPending()) {
                    int screenWidth = getScreenWidth();

                    // The cap is computed only the first time it is needed, and only with a
                    // context.
                    if (maxContentWidth == 0 && context != null) {
                        maxContentWidth = DensityUtils.dipToPx(context, 360);

                    }
                    if (maxContentWidth > 0 && screenWidth > maxContentWidth) {
                        return maxContentWidth - dp2px(60);
                    } else {
                        return screenWidth - dp2px(60);
                    }
                } else {
                    return getScreenWidth() - dp2px(60);
                }
            } else {
                return getScreenWidth() - dp2px(60);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return getScreenWidth() - dp2px(60);
        }
    }

    /**
     * 对话框宽度
     *
     * @return
     */
    public int getLimitedDialogWidth() {
        // Same rule as getContentWidth but without the 60dp margin: the capped width when enabled,
        // pending and the screen is wider than the cap, otherwise the screen width.
        int screenWidth = getScreenWidth();
        if (CommonDialogHelper.getInstance().isEnabled()) {
            if (CommonDialogHelper.getInstance().isPending()) {
                if (maxContentWidth == 0 && context != null) {
                    maxContentWidth = DensityUtils.dipToPx(context, 360);
                }
                if (maxContentWidth > 0 && screenWidth > maxContentWidth) {
                    return maxContentWidth; //更新对话框宽度
                } else {
                    return screenWidth;
                }
            } else {
                return screenWidth;
            }
        } else {
            return screenWidth;
        }
    }

    /**
     * 设置弹层的参数
     *
     * @param params
     */
    public void setWindowParams(WindowManager.LayoutParams params) {
        // Writes to the window captured in the constructor; it relies on getWindow() having
        // returned non-null there.
        window.setAttributes(params);
    }

    public Object getFirstTag() {
        return firstTag;
    }

    public Object getSecondTag() {
        return secondTag;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void show() {
        // A finishing Activity makes show a no-op. Exceptions from Dialog.show are reported as a
        // hint and not rethrown, so callers cannot tell that showing failed.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        try {
            super.show();
        } catch (Exception e) {
            BuglyHelper.reportHint("对话框", "show()异常:" + e.getLocalizedMessage());
        }
    }

    @Override
    public void dismiss() {
        // Same guard and reporting as show; with a finishing Activity the call silently does
        // nothing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            BuglyHelper.reportHint("对话框", "dismiss()异常:" + e.getLocalizedMessage());
        }
    }

    /**
     * 回调
     */
    public interface DialogCallback {
        void onSelected(int output);

        void onSelected(int output,
                        Object object);

        /** onSelected under the names some dialogs call. */
        default void onDialogClick(int output, Object object) {
            onSelected(output, object);
        }

        /**
         * The int value is boxed, so this reaches onSelected(int, Object) with an Integer.
         */
        default void onCallback(int output, int value) {
            onSelected(output, value);
        }

        default void onResult(int output, Object object) {
            onSelected(output, object);
        }

        default void onClick(int output, Object object) {
            onSelected(output, object);
        }

        default void onCallback(int output, String value) {
            onSelected(output, value);
        }
    }

    /** A DialogCallback written as button clicks (with the button's tag) and cancels. */
    public interface OnDialogClickListener extends DialogCallback {
        void onButtonClick(int position, Object other);

        default void onCancel(int position) {
        }

        @Override
        default void onSelected(int output) {
            onCancel(output);
        }

        @Override
        default void onSelected(int output, Object object) {
            onButtonClick(output, object);
        }
    }

    /**
     * window is taken after super(context) so the Dialog already has its window. The grayscale
     * filter is applied before any content is set.
     */
    public BaseDialog(@NonNull Context context) {
        super(context);
        window = getWindow();
        this.context = context;
        if (window != null && GrayscaleManager.getInstance().isGrayscaleEnabled()) {
            GrayscaleManager.getInstance().allApplication(window.getDecorView());
        }
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        window = getWindow();
        this.context = context;
        if (window != null && GrayscaleManager.getInstance().isGrayscaleEnabled()) {
            GrayscaleManager.getInstance().allApplication(window.getDecorView());
        }
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        window = getWindow();
        this.context = context;
        if (window != null && GrayscaleManager.getInstance().isGrayscaleEnabled()) {
            GrayscaleManager.getInstance().allApplication(window.getDecorView());
        }
    }


}
