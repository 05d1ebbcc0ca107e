/*
 * Displays a supplied bitmap in a full-screen popup, scaled to fit within 270dp of width and the
 * height left beside the close control. onCreate wires dismissal to the close control and the
 * outer layout, then defers scaling until after layout so view heights are known. setBitmap must
 * be called before show; if no bitmap is set or no height is left, the dialog dismisses itself,
 * and dismiss drops the bitmap reference.
 */
package com.obdario.me.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

/**
 * 描述：合婚结果弹窗
 */
public class FitDegreeDialog extends BaseDialog {

    private View rootView;
    private Bitmap bitmap;
    private View closeView;

    public FitDegreeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_fit_degree, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(rootView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), adaptHeight(ApplicationBase.screenHeight)));
        bindClickListeners();
    }

    private void bindClickListeners() {
        closeView = rootView.findViewById(R.id.close);
        closeView.setOnClickListener(v -> dismiss());
        rootView.findViewById(R.id.rl_parent).setOnClickListener(v -> dismiss());
        // Posted so it runs after layout; before that getHeight returns 0 and maxHeight would not
        // be positive.
        closeView.post(() -> showContentImage());
    }

    private void showContentImage() {
        ImageView view = (ImageView) rootView.findViewById(R.id.view_content);
        int maxHeight = rootView.getHeight() - closeView.getHeight() - DensityUtils.dp2px(context, 30);
        int maxWidth = DensityUtils.dp2px(context, 270);
        if (bitmap != null && maxHeight > 0) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // Width is capped first, height follows the aspect ratio, then a height cap rescales
            // the width. A 540x1080 bitmap with maxWidth 810 and maxHeight 900 gives 540x1080,
            // height clamped to 900, and width 540*900/1080 = 450.
            int bmpW = Math.min(maxWidth, bitmapWidth);
            int bmpH = bitmapHeight * bmpW / bitmapWidth;
            bmpH = Math.min(maxHeight, bmpH);
            bmpW = bmpW * bmpH / (bitmapHeight * bmpW / bitmapWidth);
            Bitmap bmp = Bitmap.createScaledBitmap(bitmap, bmpW, bmpH, true);
            view.setImageBitmap(bmp);
            // The empty listener makes the image consume its own taps instead of letting them
            // reach an enclosing clickable view.
            view.setOnClickListener(v -> { });
        } else {
            dismiss();
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after every dismiss, including self-dismissal, so the bitmap must be set again
        // before the dialog is reused.
        this.bitmap = null;
    }

}
