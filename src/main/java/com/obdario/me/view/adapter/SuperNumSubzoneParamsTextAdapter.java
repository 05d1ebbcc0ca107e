/*
 * Binds each search-parameter item to a rounded row showing its name, an optional icon, and a
 * background and text color that depend on whether the item is flagged as default. The colors
 * passed to setSelectedColors are shared by every row and read again on each bind. Rows that are
 * already bound keep their old background until they are bound again.
 */
package com.obdario.me.view.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.StringUtil;
import com.obdario.me.model.bean.SuperSearchParamsBean;

import java.util.List;

public class SuperNumSubzoneParamsTextAdapter extends BaseQuickAdapter<SuperSearchParamsBean.ParamsBean ,BaseViewHolder> {

    public SuperNumSubzoneParamsTextAdapter(int layoutResId, @Nullable List<SuperSearchParamsBean.ParamsBean> data) {
        super(layoutResId, data);
    }

    /**
     * These are the gradient end colors for selected rows. If either one is empty, selected rows
     * fall back to the select drawable resource.
     */
    private String startColor;
    private String endColor;

    public void setSelectedColors(String startColor, String endColor){
       this.startColor = startColor;
       this.endColor = endColor;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperSearchParamsBean.ParamsBean item) {

        helper.setText(R.id.params_text_tv,item.getName());

        ImageView priceIv = helper.getView(R.id.price_iv);
        // The icon shows only for a non-blank icon URL. Hiding it otherwise stops a recycled row
        // from still showing the previous item's icon.
        if (com.obdario.control.util.StringUtils2.isNotBlankOrNull(item.getName_icon())){
            priceIv.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().display(mContext, item.getName_icon(), priceIv);
        }else {
            priceIv.setVisibility(View.GONE);
        }

        LinearLayout itemLayout = helper.getView(R.id.item_layout);
        // An is_default value of "1" marks the row as selected. Null is turned into an empty
        // string first, so a missing flag counts as unselected.
        if (StringUtils2.nullToEmpty(item.getIs_default()).equals("1")){
            //选中
            if(StringUtil.isNotEmptyValue(startColor) && StringUtil.isNotEmptyValue(endColor)){
                GradientDrawable gDrawable = new GradientDrawable();
                gDrawable.setShape(GradientDrawable.RECTANGLE);
                // A 17dp corner radius, converted to pixels for this context, gives the selected
                // row its rounded ends.
                gDrawable.setCornerRadius(DensityUtils.dp2px(mContext, 17));
                @SuppressLint("ResourceType") final int[] colors = {ColorUtils2.parseColor(startColor), ColorUtils2.parseColor(endColor)};
                gDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                gDrawable.setColors(colors);
                itemLayout.setBackground(gDrawable);
            }else {
                itemLayout.setBackgroundResource(R.drawable.shape_super_num_search_params_select);
            }
            // Both branches set the background and the text color, so a recycled row cannot keep a
            // previous item's selected or unselected styling.
            helper.setTextColor(R.id.params_text_tv, ContextCompat.getColor(mContext,R.color.common_c_333333));
        }else {
            itemLayout.setBackgroundResource(R.drawable.shape_super_num_search_params_default);
            helper.setTextColor(R.id.params_text_tv, ContextCompat.getColor(mContext,R.color.common_c_808080));
        }
    }
}
