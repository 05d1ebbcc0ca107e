/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served with these names: the small
 * "loading" dialog of the picker screens.
 */
package com.luck.picture.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class PictureDialog extends Dialog {
    public PictureDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(new ProgressBar(context));
    }
}
