/*
 * Binds product cards whose image is a square sized so that two fit across the screen. The card
 * shows an optional SVGA overlay, title, optional tips, price, struck-through old price and an
 * optional corner badge. The price row's top margin is worked out per item. It starts from a 77 dp
 * base and subtracts title and tips space depending on the singleLine flag and whether cover text
 * exists. The singleLine flag is read during convert, so setSingleLine has to be called before
 * binding, or followed by a refresh.
 */
package com.obdario.me.view.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.MallItemBean;

import java.util.List;

public class MallItemAdapter extends BaseQuickAdapter<MallItemBean, BaseViewHolder> {


    private boolean singleLine = true;
    /**
     * Computed once when the adapter is built. It is half the real screen width after 9 dp and 28
     * dp are taken off, using integer division. For example, with 1080 px at density 3: (1080 - 27
     * - 84) / 2 = 484 px.
     */
    private int imageSize = (CommonUtils.getRealScreenWidth() - DensityUtils.dip2px(ApplicationBase.instance,9) - DensityUtils.dip2px(ApplicationBase.instance,28))/2;
    private int lastItemBottomMargin = DensityUtils.dip2px(ApplicationBase.instance, 40);
    /**
     * The base top margin of the price row, in px, before the per-item deductions.
     */
    private int priceTopMargin = DensityUtils.dip2px(ApplicationBase.instance, 77);
    private int titleHeight = DensityUtils.dip2px(ApplicationBase.instance, 20);
    private int tipsHeight = DensityUtils.dip2px(ApplicationBase.instance, 21);
    private int titleTopMargin = DensityUtils.dip2px(ApplicationBase.instance, 8);


    public MallItemAdapter(@Nullable List<MallItemBean> data) {
        super(R.layout.item_mall, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MallItemBean item) {
        // Works on a local copy so the shared base value stays the same for every bind.
        int tmpPriceTopMargin = priceTopMargin;
        ImageView imageView = helper.getView(R.id.iv_image);
        RensaVioSVGAImageView svga = helper.getView(R.id.mall_svga);
        svga.setInterceptDetachedFromWindow(true);

        // The image and the SVGA view are both forced to the same imageSize square, so the overlay
        // covers the image exactly.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = imageSize;
        params.width = imageSize;
        imageView.setLayoutParams(params);

        ImageLoadHelper.getInstance().displayWithPlaceholder(imageView.getContext(),(Object) item.getImg(),imageView,0);


        params = svga.getLayoutParams();
        params.height = imageSize;
        params.width = imageSize;
        svga.setLayoutParams(params);

        // The SVGA view is shown and fed only when an SVGA URL exists. Otherwise it is GONE, so a
        // recycled cell does not show the previous item's overlay.
        if (StringUtils2.isNotEmpty(item.getImg_svga())) {
            svga.setVisibility(View.VISIBLE);
            SvgaManager.getInstance().showSvgaImage(svga.getContext(),item.getImg_svga(),svga);
        }else{
            svga.setVisibility(View.GONE);
        }


        TextView tvTitle = helper.getView(R.id.tv_title);
        // Single-line mode removes the title's 8 dp top gap, so that gap is also taken off the
        // price margin.
        if (singleLine) {
            tvTitle.setSingleLine(true);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvTitle.getLayoutParams();
            layoutParams.topMargin = 0;
            tvTitle.setLayoutParams(layoutParams);
            tmpPriceTopMargin = tmpPriceTopMargin - titleTopMargin;
        } else {
            tvTitle.setSingleLine(false);
            tvTitle.setMaxLines(2);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvTitle.getLayoutParams();
            layoutParams.topMargin = titleTopMargin;
            tvTitle.setLayoutParams(layoutParams);
        }
        tvTitle.setText(item.getName());

        // Single-line mode also takes off the 20 dp title height. Worked margins: single-line with
        // tips is 77 - 8 - 20 = 49 dp, and without tips 28 dp. Two-line with tips is 77 dp, and
        // without tips 56 dp.
        tmpPriceTopMargin = singleLine ? tmpPriceTopMargin - titleHeight  :tmpPriceTopMargin;

        TextView tvCoverDesc = helper.getView(com.zq.ms.R.id.tv_tips);
        // When there is no cover text, the tips view is GONE and its 21 dp height is taken off the
        // price margin.
        if(StringUtils2.isNotEmpty(item.getCover_desc())){
            tvCoverDesc.setVisibility(View.VISIBLE);
            tvCoverDesc.setText(item.getCover_desc());
        }else {
            tvCoverDesc.setVisibility(View.GONE);
            tmpPriceTopMargin = tmpPriceTopMargin - tipsHeight;
        }


        TextView tvPrice = helper.getView(R.id.tv_price);
        tvPrice.setText(item.getCurrent_price());
        // An empty points colour falls back to the fixed orange default.
        if(StringUtils2.isNotEmpty(item.getJifen_color())){
            tvPrice.setTextColor(Color.parseColor(item.getJifen_color()));
        }else {
            tvPrice.setTextColor(Color.parseColor("#ff872b"));
        }
        TextView tvOldPrice = helper.getView(R.id.tv_price_old);
        tvOldPrice.setText(item.getOriginal_price());
        tvOldPrice.getPaint().setAntiAlias(true);//抗锯齿
        // setFlags replaces the whole flag set of the paint with just strike-through and
        // anti-alias.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//设置中划线并加清晰

        ImageView ivLevel = helper.getView(R.id.iv_level);
        if(StringUtils2.isNotEmpty(item.getCorner_mark())){
            ivLevel.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(ivLevel.getContext(),(Object) item.getCorner_mark(),ivLevel,0);
        }else {
            ivLevel.setVisibility(View.GONE);
        }

        RelativeLayout rlPrice = helper.getView(R.id.rl_price);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rlPrice.getLayoutParams();
        // Applies the computed offset so the price row lines up whether the title and tips are
        // present or not.
        layoutParams.topMargin = tmpPriceTopMargin;
        rlPrice.setLayoutParams(layoutParams);

        View rlItem = helper.getView(R.id.rl_item);
        // INVISIBLE keeps the cell's space, so a hidden item still holds its slot in the grid.
        if(item.isHide()){
            rlItem.setVisibility(View.INVISIBLE);
        }else {
            rlItem.setVisibility(View.VISIBLE);
        }

        // The last item gets a 40 dp bottom margin, and every other item has it reset to 0 because
        // recycled views may carry it over. The bottomMargin checks skip setLayoutParams when
        // nothing changes, which avoids a needless layout request.
        if(item.isLast()){
            ViewGroup.MarginLayoutParams params1  = (ViewGroup.MarginLayoutParams) rlItem.getLayoutParams();
            if(params1.bottomMargin == 0){
                params1.bottomMargin = lastItemBottomMargin;
                rlItem.setLayoutParams(params1);
            }
        }else {
            ViewGroup.MarginLayoutParams params1  = (ViewGroup.MarginLayoutParams) rlItem.getLayoutParams();
            if(params1.bottomMargin != 0){
                params1.bottomMargin = 0;
                rlItem.setLayoutParams(params1);
            }
        }

    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }
}
