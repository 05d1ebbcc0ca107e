/*
 * Base Dialog for the custom dialogs. Both constructors keep the context and the window, and when
 * the grayscale manager reports grayscale enabled, they apply it to the window's decor view. It
 * also holds caller and data tags behind setters that return the dialog for chaining. It provides
 * screen-size and dp-conversion helpers that read the default display through the application
 * context.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.rensavio.obdario.commonlibrary.utils.GrayscaleManager;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

/**
 * 自定义Diolog的基类，包含了弹层的共有方法
 */
public class CustomizeDialogBase extends Dialog {

    protected Window    window      = null;
    protected Context   baseContext = null;
    protected Object callerTag  = null;
    public boolean enabled     = true;
    protected Object dataTag;
    /**
     * Zero means the value has not been read yet; once read, it is kept for the life of this
     * dialog.
     */
    int widthPixelsCache = 0,heightPixelsCache = 0;
    public CustomizeDialogBase(Context context) {
        super(context, R.style.mydialog);
        baseContext = context;
        window = this.getWindow();
        // getWindow can return null, so grayscale is applied only when a window exists.
        if (window != null) {
            if (GrayscaleManager.getInstance().isGrayscaleEnabled())
                GrayscaleManager.getInstance().allApplication(window.getDecorView());
        }
    }

    /**
     * Returns this dialog so that calls can be chained.
     */
    public CustomizeDialogBase setCallerTag(Object value) {
        callerTag = value;
        return this;
    }


    public CustomizeDialogBase setDataTag(Object value) {
        dataTag = value;
        return this;
    }
    public Context getDialogContext(){
        return baseContext;
    }
    public Object getCallerTag()
    {
        return callerTag;
    }

    public Object getDataTag() { return dataTag; }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Writes the attributes straight to the window captured in the constructor.
     */
    public void setWindowAttributes(WindowManager.LayoutParams a) {
        window.setAttributes(a);
    }

    /**
     * 获取屏幕宽度
     */
    public int getWidthPixels() {
        // Reads the display only on first use; later size changes are not seen by this instance.
        if (widthPixelsCache==0) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) ApplicationBase.appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            widthPixelsCache = metrics.widthPixels;
        }
        return widthPixelsCache;
    }
    /**
     * 获取屏幕高度
     */
    public int getHeightPixels() {
        if (heightPixelsCache==0) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) ApplicationBase.appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            heightPixelsCache = metrics.heightPixels;
        }
        return heightPixelsCache;
    }
    /**
     * dp转换成px
     */
    public int dpToPx(int dp) {
        // Reads the density on every call. The result is scaled plus 0.2 and then truncated: 60 dp
        // at 2.75 gives 165.2, which becomes 165, and 5 dp at 1.5 gives 7.7, which becomes 7.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) ApplicationBase.appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        float scale = metrics.density;
        if (scale == 1.0f)
            return dp;
        else
            return (int) (dp * scale + 0.2f);
    }


    public CustomizeDialogBase(Context context, int theme) {
        // Same setup as the one-argument constructor, but with a theme chosen by the caller.
        super(context, theme);
        baseContext = context;
        window = this.getWindow();
        if (window != null) {
            if (GrayscaleManager.getInstance().isGrayscaleEnabled())
                GrayscaleManager.getInstance().allApplication(window.getDecorView());
        }
    }
}
