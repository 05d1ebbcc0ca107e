/*
 * Draws a small ad badge: an icon with a text label to its right, on a rounded background in a
 * colour the caller chooses. The constructor stores the colour, sets default layout params and
 * adds the two children. The background is built later, in onLayout, once the view has bounds.
 */
package com.garlaren.dsp.internal.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.dsp.R;
import com.garlaren.dsp.common.util.DensityUtil;

public class AdLabelView extends FrameLayout {

    /**
     * This must be a string that Color.parseColor accepts. It is parsed every time the background
     * is rebuilt, and an invalid value throws during layout.
     */
    public final String color;
    public ShapeDrawable backgroundDrawable;

    public AdLabelView(Context context) {
        this(context, "#90CCCCCC");
    }

    public AdLabelView(Context context, String color) {
        super(context);
        this.color = color;
        initLayout(context);
        initChildren(context);
    }

    public final void initLayout(Context context) {
        int fixLeft = (int) DensityUtil.dp2px(context, 2);
        // These are only defaults; parents such as the card views replace them with their own
        // setLayoutParams call.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(fixLeft, fixLeft, fixLeft, fixLeft);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        this.setLayoutParams(layoutParams);
    }

    public final void initChildren(Context context) {
        int fixedSize = (int) DensityUtil.dp2px(context, 10);
        int left = (int) DensityUtil.dp2px(context, 12);

        ImageView icon = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(fixedSize, fixedSize);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        icon.setLayoutParams(layoutParams);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.setImageResource(R.drawable.ipd_dsp_icon);
        this.addView(icon);

        TextView label = new TextView(context);
        // Both children start at the frame's top-left corner. The 12-unit left margin places the
        // text just past the 10-unit icon.
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, fixedSize);
        layoutParams.setMargins(left, 0, 0, 0);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        label.setLayoutParams(layoutParams);
        label.setTextColor(Color.parseColor("#FF999999"));
        label.setTextSize(8);
        label.setGravity(Gravity.CENTER);
        label.setText("广告");
        this.addView(label);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The background is rebuilt on the first layout and whenever position or size changed, so
        // the shape matches the current bounds. A layout with no change reuses the existing
        // drawable.
        if (backgroundDrawable == null || changed) {
            // The eight values are the x and y radii of the four corners, in raw pixels, not dp.
            float[] outerR = {4, 4, 4, 4, 4, 4, 4, 4};
            RectF inset = new RectF(0, 0, 0, 20);

            RoundRectShape v = new RoundRectShape(outerR, inset, null);
            backgroundDrawable = new ShapeDrawable(v);
            backgroundDrawable.getPaint().setColor(Color.parseColor(color));
            backgroundDrawable.getPaint().setStyle(Paint.Style.FILL);

            Rect padding = new Rect(0, 0, 0, 0);
            backgroundDrawable.setPadding(padding);

            this.setBackground(backgroundDrawable);
        }
    }
}
