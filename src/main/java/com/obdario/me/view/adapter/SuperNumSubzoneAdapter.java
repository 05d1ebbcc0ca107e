/*
 * Binds one search result: a price with its icon, an optional HTML mark badge, and a number area
 * whose layout depends on the type string set through setType. For type "3" it shows a pair of
 * numbers from love_numbers plus a love icon and a background image. For any other type, including
 * null, it shows the item's single number and number icon. The type is read on every bind, so it
 * should be set before the list is bound; rows already on screen change only after a rebind.
 */
package com.obdario.me.view.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.me.model.bean.SuperSearchResultBean;

import java.util.List;

public class SuperNumSubzoneAdapter extends BaseQuickAdapter<SuperSearchResultBean, BaseViewHolder> {

    /**
     * This is compared only against "3"; null or any other value selects the single-number layout.
     */
    private String type;

    public SuperNumSubzoneAdapter(int layoutResId, @Nullable List<SuperSearchResultBean> data) {
        super(layoutResId, data);

    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperSearchResultBean item) {
        // The price text and price icon are set on every bind, with no visibility change for
        // either.
        helper.setText(R.id.price_tv, item.getPrice());
        ImageView priceIconIv = helper.getView(R.id.price_icon_iv);
        ImageLoadHelper.getInstance().display(mContext, (Object) item.getPrice_icon(), priceIconIv);

        TextView markTv = helper.getView(R.id.mark_tv);
        // The mark text is parsed as HTML, so tags in it style the badge; with no mark text the
        // badge is hidden.
        if (com.obdario.common.util.StringUtils2.isNotEmptyValue(item.getMark_text())) {
            markTv.setVisibility(View.VISIBLE);
            markTv.setText(Html.fromHtml(item.getMark_text()));

            // Without mark_bg, the badge keeps whatever background it already had.
            if (com.obdario.common.util.StringUtils2.isNotEmptyValue(item.getMark_bg())) {
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                // Corner radii come in x,y pairs for top-left, top-right, bottom-right and
                // bottom-left, so only the top-right and bottom-left corners are rounded by 10dp.
                float[] radiusArray = new float[]{0f, 0f, DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 10), 0f, 0f, DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 10)};
                shape.setColor(ColorUtils2.parseColor(item.getMark_bg()));
                shape.setCornerRadii(radiusArray);
                shape.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                markTv.setBackground(shape);
            }

        } else {
            markTv.setVisibility(View.GONE);
        }

        // The love layout writes love_icon_iv, item_bg, cp_num_tv and cp_num_icon_iv, which the
        // other branch never touches.
        if("3".equals(type)){
            ImageView love_iv = helper.getView(R.id.love_icon_iv);
            ImageLoadHelper.getInstance().displayWithPlaceholder(mContext,(Object) item.getLove_icon(), love_iv,0);

            ImageView item_bg = helper.getView(R.id.item_bg);
            ImageLoadHelper.getInstance().displayWithPlaceholder(mContext,(Object) item.getBg_url(), item_bg,0);

            // Only the first two entries are used: index 0 fills num_tv and its icon, and index 1
            // fills cp_num_tv and its icon. Any further entries are looped over but ignored. With
            // a single entry, the cp_ views keep what they held before.
            if (EmptyUtils.isNotEmpty(item.getLove_numbers())){
                for (int i=0 ;i < item.getLove_numbers().size(); i++){
                    SuperSearchResultBean.LoveNumbersBean loveNumbersBean = item.getLove_numbers().get(i);
                    if (i==0){
                        // With number_color, the number is shown as plain text in that color.
                        // Without it, the color falls back to #333333 and the number is parsed as
                        // HTML, and a blank number leaves the text view unchanged.
                        if (StringUtils2.isNotEmpty(loveNumbersBean.getNumber_color())) {
                            helper.setTextColor(R.id.num_tv, ColorUtils2.parseColor(loveNumbersBean.getNumber_color()));
                            helper.setText(R.id.num_tv, StringUtils2.nullToEmpty(loveNumbersBean.getNumber()));
                        } else {
                            helper.setTextColor(R.id.num_tv, ColorUtils2.parseColor("#333333"));
                            if (com.obdario.control.util.StringUtils2.isNotBlankOrNull(loveNumbersBean.getNumber())){
                                helper.setText(R.id.num_tv, Html.fromHtml(loveNumbersBean.getNumber()));
                            }
                        }
                        ImageView numIconIv = helper.getView(R.id.num_icon_iv);
                        if (com.obdario.control.util.StringUtils2.isNotBlankOrNull(loveNumbersBean.getNumber_icon())){
                            numIconIv.setVisibility(View.VISIBLE);
                            ImageLoadHelper.getInstance().display(mContext,(Object) loveNumbersBean.getNumber_icon(), numIconIv);
                        }else {
                            numIconIv.setVisibility(View.GONE);
                        }
                    }else if(i==1){
                        // This applies the same color and text rule as index 0 to the cp_ views.
                        if (StringUtils2.isNotEmpty(loveNumbersBean.getNumber_color())) {
                            helper.setTextColor(R.id.cp_num_tv, ColorUtils2.parseColor(loveNumbersBean.getNumber_color()));
                            helper.setText(R.id.cp_num_tv, StringUtils2.nullToEmpty(loveNumbersBean.getNumber()));
                        } else {
                            helper.setTextColor(R.id.cp_num_tv, ColorUtils2.parseColor("#333333"));
                            if (com.obdario.control.util.StringUtils2.isNotBlankOrNull(loveNumbersBean.getNumber())){
                                helper.setText(R.id.cp_num_tv, Html.fromHtml(loveNumbersBean.getNumber()));
                            }
                        }
                        ImageView numIconIv = helper.getView(R.id.cp_num_icon_iv);
                        if (com.obdario.control.util.StringUtils2.isNotBlankOrNull(loveNumbersBean.getNumber_icon())){
                            numIconIv.setVisibility(View.VISIBLE);
                            ImageLoadHelper.getInstance().display(mContext,(Object) loveNumbersBean.getNumber_icon(), numIconIv);
                        }else {
                            numIconIv.setVisibility(View.GONE);
                        }
                    }
                }

            }


        }else {
            // This applies the same rule as the love numbers to the item's own number, color and
            // icon.
            if (StringUtils2.isNotEmpty(item.getNumber_color())) {
                helper.setTextColor(R.id.num_tv, ColorUtils2.parseColor(item.getNumber_color()));
                helper.setText(R.id.num_tv, StringUtils2.nullToEmpty(item.getNumber()));
            } else {
                helper.setTextColor(R.id.num_tv, ColorUtils2.parseColor("#333333"));
                if (com.obdario.control.util.StringUtils2.isNotBlankOrNull(item.getNumber())){
                    helper.setText(R.id.num_tv, Html.fromHtml(item.getNumber()));
                }
            }

            ImageView numIconIv = helper.getView(R.id.num_icon_iv);
            // The number icon is shown only for a non-blank URL and hidden otherwise.
            if (com.obdario.control.util.StringUtils2.isNotBlankOrNull(item.getNumber_icon())){
                numIconIv.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().display(mContext,(Object) item.getNumber_icon(), numIconIv);
            }else {
                numIconIv.setVisibility(View.GONE);
            }
        }
    }
}
