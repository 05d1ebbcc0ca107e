package com.obdario.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.obdario.view.model.bean.LuckyDrawCodeInfoBean;
import com.obdario.view.model.bean.LuckyDrawPrizeInfoBean;
import com.rensavio.android.sdk.image.ImageLoadHelper;

/**
 * 抽奖弹窗中的一个奖品：图标、名称与说明；抽奖码模型显示抽奖码
 */
public class LuckyDrawPriceView extends LinearLayout {

    private final ImageView iconView;
    private final TextView nameView;
    private final TextView descView;

    public LuckyDrawPriceView(Context context) {
        this(context, null);
    }

    public LuckyDrawPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 40dp in pixels. At density 3 this is 120px.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        nameView = new TextView(context);
        descView = new TextView(context);
        descView.setTextColor(Color.GRAY);
        texts.addView(nameView);
        texts.addView(descView);
        // Width 0 with weight 1 gives the text column all the width left after the icon.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 奖品（LuckyDrawPrizeInfoBean.PrizeList）、抽奖码（LuckyDrawCodeInfoBean）或文字
     */
    public void setPrizeModel(Object model) {
        // Cleared first so a reused view never shows the previous prize's icon when the new model
        // has none or while the image is loading.
        iconView.setImageDrawable(null);
        if (model instanceof LuckyDrawPrizeInfoBean.PrizeList) {
            LuckyDrawPrizeInfoBean.PrizeList prize = (LuckyDrawPrizeInfoBean.PrizeList) model;
            nameView.setText(StringUtils2.nullToEmpty(prize.getPrize_desc()));
            // For a prize, the second line shows its code.
            descView.setText(StringUtils2.nullToEmpty(prize.getCode()));
            if (StringUtils2.isNotEmpty(prize.getPrize_color())) {
                try {
                    nameView.setTextColor(Color.parseColor(prize.getPrize_color()));
                } catch (IllegalArgumentException ignored) {
                    // 颜色格式不对时保持默认颜色
                }
            }
            if (StringUtils2.isNotEmpty(prize.getPrize_image())) {
                ImageLoadHelper.getInstance().loadImage(getContext(), prize.getPrize_image(), iconView);
            }
        } else if (model instanceof LuckyDrawCodeInfoBean) {
            LuckyDrawCodeInfoBean.DataBean data = ((LuckyDrawCodeInfoBean) model).getData();
            nameView.setText(data == null ? "" : StringUtils2.nullToEmpty(data.getCode_text()));
            descView.setText(data == null ? "" : StringUtils2.nullToEmpty(data.getCode()));
        } else {
            // Any other model is shown by its string form. Null shows empty text.
            nameView.setText(model == null ? "" : String.valueOf(model));
            descView.setText("");
        }
    }
}
