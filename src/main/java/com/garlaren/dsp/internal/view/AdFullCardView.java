/*
 * Builds a full-screen ad card with the same children, stacked top to bottom. Fixed top margins
 * inside a FrameLayout place them, not a linear layout: the image at the top, the title from 96,
 * the description from 138, a full-width button from 195 and the ad label at the bottom left.
 * Every child except the button and the label is centred horizontally. setData fills the views
 * from an AdInfo2 after construction, and getCtaBtn returns the button.
 */
package com.garlaren.dsp.internal.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlaren.dsp.R;
import com.garlaren.dsp.common.util.DensityUtil;
import com.garlaren.dsp.internal.model.AdInfo2;
import com.garlaren.dsp.internal.util.ImageLoader;

/**
 * 全屏开屏样式
 */
public class AdFullCardView extends FrameLayout {

    //图片
    public ImageView image;
    //标题
    public TextView title;
    //描述
    public TextView description;
    //cta
    public CtaButton ctaButton;

    public AdFullCardView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutParams layoutParams;
        int fixLeft = (int) DensityUtil.dp2px(context, 8);
        int commonSize2 = (int) DensityUtil.dp2px(context, 10);
        int fixLeft3 = commonSize2 * 2;
        int height = (int) DensityUtil.dp2px(context, 27);
        int imgHeight = commonSize2 * 4;
        int imageSize = commonSize2 * 5;
        // These offsets are distances from the top of the card, so making one child taller can
        // make it overlap the next. For example, the title starts at 96 and is 27 tall, so it ends
        // at 123, leaving 15 before the description at 138.
        int fixLeft1 = (int) DensityUtil.dp2px(context, 96);
        int fixLeft2 = (int) DensityUtil.dp2px(context, 138);
        int fixLeft4 = (int) DensityUtil.dp2px(context, 195);


        image = new ImageView(context);
        layoutParams = new LayoutParams(imageSize, imageSize);
        layoutParams.setMargins(fixLeft, fixLeft, fixLeft, fixLeft);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        image.setLayoutParams(layoutParams);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.addView(image);

        title = new TextView(context);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        layoutParams.setMargins(0, fixLeft1, 0, 0);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        title.setLayoutParams(layoutParams);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setMaxLines(1);
        title.setTextColor(Color.BLACK);
        title.setTextSize(20);
        this.addView(title);

        description = new TextView(context);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        layoutParams.setMargins(0, fixLeft2, 0, 0);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        description.setLayoutParams(layoutParams);
        description.setEllipsize(TextUtils.TruncateAt.END);
        description.setMaxLines(2);
        description.setTextColor(Color.parseColor("#FF333333"));
        description.setTextSize(14);
        this.addView(description);

        ctaButton = new CtaButton(context);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, imgHeight);
        // MATCH_PARENT width minus the 20-unit side margins makes the button span the card with
        // equal gaps on each side. The 20-unit bottom margin only matters when the card wraps its
        // content.
        layoutParams.setMargins(fixLeft3, fixLeft4, fixLeft3, fixLeft3);
        // This background shows only until the first layout, when RoundCornerButton puts its own
        // rounded shape in its place.
        ctaButton.setBackgroundResource(R.drawable.ipd_bg_light);
        ctaButton.setLayoutParams(layoutParams);
        ctaButton.setGravity(Gravity.CENTER);
        ctaButton.setTextColor(Color.WHITE);
        ctaButton.setTextSize(16);
        this.addView(ctaButton);

        // The label gets a semi-transparent white background. It is added last, so it draws above
        // the other children.
        AdLabelView label = new AdLabelView(context, "#BBFFFFFF");
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.setMargins(fixLeft, 0, 0, fixLeft);
        label.setLayoutParams(layoutParams);
        this.addView(label);
    }

    public Button getCtaBtn() {
        return ctaButton;
    }

    /**
     * As in the smaller card, data must not be null and the button text is set again on every
     * call.
     */
    public void setData(AdInfo2 data) {
        title.setText(data.title);
        description.setText(data.description);
        ctaButton.setText("\u67e5\u770b\u8be6\u60c5");
        ImageLoader.loadImage(image, data.imageUrl);
    }
}
