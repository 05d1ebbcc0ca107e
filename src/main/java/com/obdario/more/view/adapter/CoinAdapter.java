/*
 * Fills each coin product row of a BaseQuickAdapter list from a ProductListDataBean: icon, count,
 * unit, subtitle, price and optional labels. Rows whose default_selected is "1" get the selected
 * background and a tick. When their dynamic tag is an http URL, they also get a looping animation.
 * Other rows get the plain background. Holders are reused, so each bind first resets the labels
 * before applying this item's state.
 */
package com.obdario.more.view.adapter;

import android.text.Html;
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
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.entity.ProductListDataBean;

import java.util.List;

/**
 * 金币数量adapter
 */
public class CoinAdapter extends BaseQuickAdapter<ProductListDataBean, BaseViewHolder> {

    private FaceGifHelper faceGifHelper;

    public CoinAdapter(@Nullable List<ProductListDataBean> data, FaceGifHelper faceGifHelper) {
        super( R.layout.item_coins, data );
        this.faceGifHelper = faceGifHelper;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ProductListDataBean item) {
        RelativeLayout rlContent = helper.getView( R.id.rl_content );   //内容布局
        ImageView ivIcon = helper.getView( com.zq.ms.R.id.iv_icon );    //icon
        TextView tvNumber = helper.getView( R.id.tv_number );           //数量
        TextView tvUnit = helper.getView( R.id.tv_unit );               //单位
        TextView tvTips = helper.getView( com.zq.ms.R.id.tv_tips );     //提示
        TextView tvPrice = helper.getView( R.id.tv_price );             //价格
        ImageView ivTick = helper.getView( R.id.iv_tick );              //勾选
        ImageView imageStaticLabel = helper.getView( R.id.iv_label_static );
        LottieImageView imageDynamicLabel = helper.getView( R.id.iv_label_dynamic );
        //复用
        imageStaticLabel.setImageResource(0);
        imageDynamicLabel.setVisibility(View.GONE);
        imageDynamicLabel.setRepeatCount(0);
        ImageLoadHelper.getInstance().display(ivIcon.getContext(), (Object) item.getIcon(), ivIcon);
        faceGifHelper.setFace(tvTips, StringUtils2.nullToEmpty(item.getSubtitle()));
        tvNumber.setText( StringUtils2.nullToEmpty(item.getTitle()));
        if (StringUtils2.isNotEmpty(item.getTitle_unit())) {
            tvUnit.setText(item.getTitle_unit());
        } else{
            // A null or empty unit falls back to the default coin unit text.
            tvUnit.setText("金币");
        }
        //静态标签
        if (!StringUtils2.isNullOrEmpty(item.getStatic_tag())) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(imageStaticLabel.getContext(), (Object) StringUtils2.nullToEmpty(item.getStatic_tag()), imageStaticLabel, 0);
        }
        // The tag and the text are joined before HTML parsing. For example, a tag of "¥" and a
        // text of "6" show "¥6", and any markup in either part is rendered.
        tvPrice.setText(Html.fromHtml(StringUtils2.nullToEmpty(item.getPrice_text_tag()) + StringUtils2.nullToEmpty(item.getPrice_text())));
        if ("1".equals(item.getDefault_selected())) {
            if (!StringUtils2.isNullOrEmpty(item.getDynamic_tag()) && CommonUtils.isHttpUrl(item.getDynamic_tag())) {
                imageDynamicLabel.setVisibility(View.VISIBLE);
                // A repeat count of -1 loops the animation; the reset at the top sets it back to 0
                // for rows that are not selected.
                imageDynamicLabel.setRepeatCount(-1);
                imageDynamicLabel.playFromUrl(StringUtils2.nullToEmpty(item.getDynamic_tag()));
            }
            rlContent.setBackgroundResource(R.drawable.bg_coin_selected);
            ivTick.setVisibility(View.VISIBLE);
        } else {
            rlContent.setBackgroundResource(R.drawable.bg_f9_10);
            ivTick.setVisibility(View.GONE);
        }

        // Taps on the tips text are reported as an adapter child click, not as a row click.
        helper.addOnClickListener( com.zq.ms.R.id.tv_tips);
    }
}
