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
import com.rensavio.android.sdk.image.DisplayListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;

/**
 * 保存到相册的抽奖图片：背景图、头像、标题、抽奖码或奖品，两张图片加载完后由调用方截图
 */
public class LuckyDrawSaveView extends LinearLayout {

    private final ImageView popupImage;
    private final ImageView avatarImage;
    private final TextView titleView;
    private final TextView contentView;

    public LuckyDrawSaveView(Context context) {
        this(context, null);
    }

    public LuckyDrawSaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        float density = getResources().getDisplayMetrics().density;
        popupImage = new ImageView(context);
        addView(popupImage, new LayoutParams((int) (300 * density), (int) (160 * density)));
        avatarImage = new ImageView(context);
        addView(avatarImage, new LayoutParams((int) (56 * density), (int) (56 * density)));
        titleView = new TextView(context);
        titleView.setTextSize(16);
        addView(titleView);
        contentView = new TextView(context);
        addView(contentView);
    }

    /** 抽奖码图片；popupListener、avatarListener 分别在两张图加载结束时回调 */
    public void loadCodeInfo(LuckyDrawCodeInfoBean bean, DisplayListener popupListener, DisplayListener avatarListener) {
        LuckyDrawCodeInfoBean.DataBean data = bean == null ? null : bean.getData();
        if (data == null) {
            return;
        }
        titleView.setText(StringUtils2.nullToEmpty(data.getTitle()));
        contentView.setText(StringUtils2.nullToEmpty(data.getCode_text()) + " " + StringUtils2.nullToEmpty(data.getCode()));
        loadImages(data.getPopup_img(), data.getAvatar(), popupListener, avatarListener);
    }

    /** 中奖图片；popupListener、avatarListener 分别在两张图加载结束时回调 */
    public void loadPrizeInfo(LuckyDrawPrizeInfoBean bean, DisplayListener popupListener, DisplayListener avatarListener) {
        LuckyDrawPrizeInfoBean.DataBean data = bean == null ? null : bean.getData();
        if (data == null) {
            return;
        }
        titleView.setText(StringUtils2.nullToEmpty(data.getTitle()));
        contentView.setText(StringUtils2.nullToEmpty(data.getPrize_name()));
        loadImages(data.getPopup_img(), data.getAvatar(), popupListener, avatarListener);
    }

    private void loadImages(String popupUrl, String avatarUrl, DisplayListener popupListener, DisplayListener avatarListener) {
        ImageLoadHelper.getInstance().displayImage(getContext(), StringUtils2.nullToEmpty(popupUrl), popupImage, 0, popupListener);
        ImageLoadHelper.getInstance().displayImage(getContext(), StringUtils2.nullToEmpty(avatarUrl), avatarImage, 0, avatarListener);
    }
}
