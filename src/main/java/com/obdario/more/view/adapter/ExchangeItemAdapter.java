/*
 * Fills each exchange mall row of a BaseQuickAdapter list from a MallItemBean: image, name, cover
 * description, price number and unit, and optional labels. A row whose default_selected is "1"
 * gets the selected background and tick, and plays its dynamic tag when that tag is an http URL.
 * Every other row gets the unselected background with the tick hidden.
 */
package com.obdario.more.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.view.lottie.LottieImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.me.model.bean.MallItemBean;

import java.util.List;

public class ExchangeItemAdapter extends BaseQuickAdapter<MallItemBean, BaseViewHolder> {
    public ExchangeItemAdapter(@Nullable List<MallItemBean> data) {
        super( R.layout.item_exchange, data );
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MallItemBean item) {
        RelativeLayout rlContent = helper.getView( R.id.rl_content );   //内容布局
        ImageView ivIcon = helper.getView( com.zq.ms.R.id.iv_icon );
        TextView tvNumberName = helper.getView( R.id.tv_number );
        TextView tvDesc = helper.getView( com.zq.ms.R.id.tv_desc );
        TextView tvPricePrice = helper.getView( R.id.tv_price );
        TextView tvPricePriceUnit = helper.getView( R.id.tv_price_unit );
        ImageView ivTick = helper.getView( R.id.iv_tick );              //勾选
        ImageView imageStaticLabel = helper.getView( R.id.iv_label_static );
        LottieImageView imageDynamicLabel = helper.getView( R.id.iv_label_dynamic );
        //复用
        imageStaticLabel.setImageResource(0);
        imageDynamicLabel.setVisibility(View.GONE);
        imageDynamicLabel.setRepeatCount(0);
        ImageLoadHelper.getInstance().display( ivIcon.getContext(), (Object) item.getImg(), ivIcon);
        tvNumberName.setText( StringUtils2.nullToEmpty(item.getName() ));
        tvDesc.setText( StringUtils2.nullToEmpty(item.getCover_desc() ));

        //静态标签
        if (!StringUtils2.isNullOrEmpty(item.getStatic_tag())) {
            // Only a non-empty static tag is loaded, with placeholder 0; an empty tag leaves the
            // image cleared by the reset above.
            ImageLoadHelper.getInstance().displayWithPlaceholder(imageStaticLabel.getContext(), (Object) StringUtils2.nullToEmpty(item.getStatic_tag()), imageStaticLabel, 0);
        }
        tvPricePrice.setText( StringUtils2.nullToEmpty(item.getPrice_number() ));
        tvPricePriceUnit.setText( StringUtils2.nullToEmpty(item.getPrice_unit() ));

        //动态标签
        if ("1".equals(item.getDefault_selected())) {
            if (!StringUtils2.isNullOrEmpty(item.getDynamic_tag()) && CommonUtils.isHttpUrl(item.getDynamic_tag())) {
                imageDynamicLabel.setVisibility(View.VISIBLE);
                // A repeat count of -1 makes the label loop, and it plays only when the tag passes
                // the http URL check.
                imageDynamicLabel.setRepeatCount(-1);
                imageDynamicLabel.playFromUrl(StringUtils2.nullToEmpty(item.getDynamic_tag()));
            }
            rlContent.setBackgroundResource(R.drawable.bg_coin_selected);
            ivTick.setVisibility(View.VISIBLE);
        } else {
            rlContent.setBackgroundResource(R.drawable.bg_exchange_unselected);
            ivTick.setVisibility(View.GONE);
        }
    }
}
