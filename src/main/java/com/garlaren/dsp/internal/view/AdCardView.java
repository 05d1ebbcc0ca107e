/*
 * Builds a horizontal ad card in code, with no layout file. It has a square image on the left, a
 * one-line title with a description beside it, a call-to-action button at the right edge and an ad
 * label in the bottom-right corner. Every size comes from DensityUtil.dp2px. The text views use
 * the button width as their right margin, so they stay clear of it. The constructor creates the
 * children once; setData then fills them from an AdInfo2, and getCtaBtn returns the button.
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
 * 内容卡片样式
 */
public class AdCardView extends FrameLayout {
   //图片
    public ImageView image;
  //标题
    public TextView title;
   //描述
    public TextView description;
    //cta
    public CtaButton ctaButton;

    public AdCardView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The constructor calls this, which is why it is final. Calling it again would add a second
     * set of children and point the fields at the new ones. Multiples such as imageSize scale the
     * already truncated 10-unit value: if dp2px gives 27.5 for 10, commonSize2 is 27 and imageSize
     * is 135, not 137.
     */
    public final void initViews(Context context) {
        LayoutParams layoutParams;
        int fixLeft1 = (int) DensityUtil.dp2px(context, 6);
        int fixLeft = (int) DensityUtil.dp2px(context, 8);
        int commonSize2 = (int) DensityUtil.dp2px(context, 10);
        int commonSize = (int) DensityUtil.dp2px(context, 16);
        int commonHeight = commonSize2 * 2;
        int imgHeight = commonSize2 * 3;
        int top = (int) DensityUtil.dp2px(context, 32);
        int imageSize = commonSize2 * 5;
        int fixLeft2 = (int) DensityUtil.dp2px(context, 66);
        int textViewRight = commonSize2 * 8;
        int textViewMax = commonSize2 * 20;


        image = new ImageView(context);
        layoutParams = new LayoutParams(imageSize, imageSize);
        layoutParams.setMargins(fixLeft, fixLeft, fixLeft, fixLeft);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        image.setLayoutParams(layoutParams);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.addView(image);

        title = new TextView(context);
        title.setMaxWidth(textViewMax);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, commonHeight);
        // The left margin of 66 clears the image column (8 margin, 50 image, 8 margin, in the same
        // units). The right margin equals the button width, so a long title is cut with an
        // ellipsis before it reaches the button.
        layoutParams.setMargins(fixLeft2, fixLeft1, textViewRight, 0);
        title.setLayoutParams(layoutParams);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setMaxLines(1);
        title.setTextColor(Color.BLACK);
        title.setTextSize(14);
        this.addView(title);

        description = new TextView(context);
        description.setMaxWidth(textViewMax);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, commonSize);
        layoutParams.setMargins(fixLeft2, top, textViewRight, 0);
        description.setLayoutParams(layoutParams);
        description.setEllipsize(TextUtils.TruncateAt.END);
        description.setMaxLines(2);
        description.setTextColor(Color.parseColor("#FF666666"));
        description.setTextSize(12);
        this.addView(description);

        ctaButton = new CtaButton(context);
        layoutParams = new LayoutParams(textViewRight, imgHeight);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        layoutParams.setMargins(0, 0, fixLeft, 0);
        // This resource is only the starting background, because RoundCornerButton replaces it
        // with its own shape on its first layout.
        ctaButton.setBackgroundResource(R.drawable.ipd_bg_light);
        ctaButton.setLayoutParams(layoutParams);
        ctaButton.setGravity(Gravity.CENTER);
        ctaButton.setTextColor(Color.WHITE);
        ctaButton.setTextSize(12);
        this.addView(ctaButton);

        // It is added last, so FrameLayout draws it over the other children.
        AdLabelView label = new AdLabelView(context, "#FFFFFFFF");
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        layoutParams.setMargins(0, 0, fixLeft, fixLeft);
        label.setLayoutParams(layoutParams);
        this.addView(label);
    }

    public Button getCtaBtn() {
        return ctaButton;
    }

    /**
     * data must not be null. The button text is set again on every call.
     */
    public void setData(AdInfo2 data) {
        title.setText(data.title);
        description.setText(data.description);
        ctaButton.setText("\u67e5\u770b\u8be6\u60c5");

        ImageLoader.loadImage(image, data.imageUrl);
    }
}
