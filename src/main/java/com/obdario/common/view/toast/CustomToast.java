/*
 * Thin wrapper over an Android Toast built by the static make factory; setCenter moves it to the
 * middle of the screen and show displays it.
 */
package com.obdario.common.view.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示文字：默认在底部，setCenter 后居中显示
 */
public class CustomToast {

    private final Toast toast;

    private CustomToast(Toast toast) {
        this.toast = toast;
    }

    /**
     * @param duration Toast.LENGTH_SHORT / LENGTH_LONG
     * @return context 为空时返回 null
     */
    public static CustomToast make(Context context, String text, int duration) {
        if (context == null) {
            return null;
        }
        // Maps any duration to one of the two Toast lengths: LENGTH_LONG or any value above 2000
        // gives long, so 3000 is long and 1500 is short.
        int length = duration == Toast.LENGTH_LONG || duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        return new CustomToast(Toast.makeText(context, text == null ? "" : text, length));
    }

    public void setCenter() {
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public void show() {
        toast.show();
    }
}
