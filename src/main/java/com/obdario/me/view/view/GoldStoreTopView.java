/*
 * Builds the coin store header: the constructors inflate the layout and cache its views, then
 * bindData loads the background, corner and coin images, sets the coin amount and its prefix, and
 * shows a tappable tips row only when the bean has tips text.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.me.model.bean.GoldStoreBean;

/**
 * 金币商城头部view
 */
public class GoldStoreTopView extends RelativeLayout {

    private View tipsLayout;
    private TextView coinTipsText;
    private TextView coinValueText;
    private TextView tipsDetailText;
    private ImageView coinImage;
    private ImageView rightTipsImage;
    private ImageView topBgImage;

    public GoldStoreTopView(Context context) {
        this(context, null);
    }

    public GoldStoreTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldStoreTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated straight into this view, so initViews finds its children with
        // this view's own findViewById.
        LayoutInflater.from(context).inflate(R.layout.layout_gold_mall_top, this);
        initViews();
    }

    private void initViews() {
        tipsLayout = findViewById(R.id.ll_tips);
        coinTipsText = findViewById(R.id.tv_coin_tips);
        coinValueText = findViewById(R.id.tv_coin_value);
        tipsDetailText = findViewById(R.id.tv_tips_detail);
        coinImage = findViewById(R.id.iv_coin_img);
        rightTipsImage = findViewById(R.id.iv_right_tips);
        topBgImage = findViewById(R.id.iv_top_bg);
    }

    /**
     * bindData has no null check, so dataBean must be non-null. Each call reloads all three images
     * and, when tips text is present, replaces the tips row's click listener.
     */
    public void bindData(final GoldStoreBean.DataBean dataBean) {
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), dataBean.getBg_url(), topBgImage, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), dataBean.getCat_url(), rightTipsImage, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), dataBean.getStore_gold_icon(), coinImage, 0);
        coinValueText.setText(dataBean.getGold_num());
        coinTipsText.setText(dataBean.getGold_prefix());
        // When the tips text is empty the row is only hidden, so a listener set by an earlier bind
        // stays attached. When the text is present, a tap passes the bean's tag string and this
        // view's context to NavigationHelper.handleUrl.
        if (StringUtils2.isNotEmpty(dataBean.getGold_list_text())) {
            tipsDetailText.setText(dataBean.getGold_list_text());
            tipsLayout.setVisibility(VISIBLE);
            tipsLayout.setOnClickListener(view -> NavigationHelper.handleUrl(dataBean.getGold_list_tag(), getContext()));
        } else {
            tipsLayout.setVisibility(GONE);
        }

    }

}
