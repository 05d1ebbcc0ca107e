/*
 * Binds each number item to a row with a main number, an optional mark badge and an optional
 * second number. Each number can carry its own color. With a color, the text is set as plain text.
 * Without one, the text falls back to #333333 and is parsed as HTML, so markup inside it is
 * rendered.
 */
package com.obdario.me.view.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.StringUtil;
import com.obdario.me.model.bean.SuperNumTextBean;

import java.util.List;

public class SuperNumTextAdapter extends BaseQuickAdapter<SuperNumTextBean,BaseViewHolder> {

    public SuperNumTextAdapter(int layoutResId, @Nullable List<SuperNumTextBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperNumTextBean item) {

        // With an explicit color the number is set as-is. In the fallback branch the text is set
        // only when the number is non-empty.
        if (StringUtils2.isNotEmpty(item.getNumber_color())){
            helper.setTextColor(R.id.num_tv, ColorUtils2.parseColor(item.getNumber_color()));
            helper.setText(R.id.num_tv,StringUtils2.nullToEmpty(item.getNumber()));
        }else {
            helper.setTextColor(R.id.num_tv, ColorUtils2.parseColor("#333333"));
            if (StringUtil.isNotEmptyValue(item.getNumber())){
                helper.setText(R.id.num_tv,Html.fromHtml(item.getNumber()));
            }
        }

        TextView markTv = helper.getView(R.id.mark_tv);
        // The badge shows only when mark text exists. Its background is rebuilt only when a
        // background color is also given; otherwise the view keeps whatever background it already
        // had.
        if (StringUtil.isNotEmptyValue(item.getMark_text())){
            markTv.setVisibility(View.VISIBLE);
            markTv.setText(Html.fromHtml(item.getMark_text()));
            if (StringUtil.isNotEmptyValue(item.getMark_bg())){

                GradientDrawable mDrawable = new GradientDrawable();
                mDrawable.setShape(GradientDrawable.RECTANGLE);

                // The radii come as four x/y pairs for top-left, top-right, bottom-right and
                // bottom-left. Putting 6dp on the second and fourth pairs rounds only the
                // top-right and bottom-left corners.
                float[] mFloats = {0,0,
                        DensityUtils.dp2px(mContext,6),DensityUtils.dp2px(mContext,6),
                        0,0,
                        DensityUtils.dp2px(mContext,6),DensityUtils.dp2px(mContext,6)};

                mDrawable.setColor(ColorUtils2.parseColor(item.getMark_bg()));
                //设置4个角的弧度
                mDrawable.setCornerRadii(mFloats);
                mDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                markTv.setBackground(mDrawable);

            }
        }else {
            markTv.setVisibility(View.GONE);
        }


        // In this holder, setGone takes a visible flag: true shows the second number and false
        // hides it.
        if (StringUtil.isNotEmptyValue(item.getCp_number())){
            helper.setGone(R.id.cp_num_tv,true);
            if (StringUtils2.isNotEmpty(item.getCp_number_color())){
                helper.setTextColor(R.id.cp_num_tv, ColorUtils2.parseColor(item.getCp_number_color()));
                helper.setText(R.id.cp_num_tv,StringUtils2.nullToEmpty(item.getCp_number()));
            }else {
                helper.setTextColor(R.id.cp_num_tv, ColorUtils2.parseColor("#333333"));
                helper.setText(R.id.cp_num_tv,Html.fromHtml(item.getCp_number()));
            }

        }else {
            helper.setGone(R.id.cp_num_tv,false);
        }
    }
}
