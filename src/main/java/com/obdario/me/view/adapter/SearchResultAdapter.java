/*
 * Binds super-search results: the number parsed as HTML, the price and price icon, an optional
 * mark label with a coloured background, and an optional number icon. Each optional view is hidden
 * or cleared when its source field is blank, so a recycled row does not show the previous item's
 * content. Blank checks come from two StringUtils2 helpers: the control.util one for the number
 * and number icon, and the common.util one for the mark.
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
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.me.model.bean.SuperSearchResultBean;

import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter<SuperSearchResultBean, BaseViewHolder> {
    public SearchResultAdapter(int layoutResId, @Nullable List<SuperSearchResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperSearchResultBean item) {
        // The number text is cleared when absent, so a recycled row does not keep an earlier number
        // when this one has none.
        if(com.obdario.control.util.StringUtils2.isNotBlankOrNull(item.getNumber())) {
            helper.setText(R.id.num_tv, Html.fromHtml(item.getNumber()));
        } else {
            helper.setText(R.id.num_tv, "");
        }
        helper.setText(R.id.price_tv, item.getPrice());

        ImageView price_icon_iv = helper.getView(R.id.price_icon_iv);
        ImageLoadHelper.getInstance().display(mContext, (Object) item.getPrice_icon(), price_icon_iv);

        TextView mark_tv = helper.getView(R.id.mark_tv);
        // The mark label is shown only when it has text. Its background is built only when mark_bg
        // is also present.
        if(StringUtils2.isNotEmptyValue(item.getMark_text())) {
            mark_tv.setVisibility(View.VISIBLE);
            mark_tv.setText(Html.fromHtml(item.getMark_text()));

            if(StringUtils2.isNotEmptyValue(item.getMark_bg())) {
                GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                // The radii are x,y pairs for the top-left, top-right, bottom-right and
                // bottom-left corners. This rounds the top-right and bottom-left corners by 10dp
                // and leaves the other two square.
                float[] radii = new float[]{0, 0, DensityUtils.dpToPx(mContext, 10), DensityUtils.dpToPx(mContext, 10), 0, 0, DensityUtils.dpToPx(mContext, 10), DensityUtils.dpToPx(mContext, 10)};
                gradientDrawable.setColor(ColorUtils2.parseColor(item.getMark_bg()));
                gradientDrawable.setCornerRadii(radii);
                gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                mark_tv.setBackground(gradientDrawable);
            }
        } else {
            mark_tv.setVisibility(View.GONE);
        }

        ImageView num_icon_iv = helper.getView(R.id.num_icon_iv);
        // When there is no icon the view is hidden rather than cleared, so a recycled row shows no
        // stale image.
        if(com.obdario.control.util.StringUtils2.isNotBlankOrNull(item.getNumber_icon())) {
            num_icon_iv.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().display(mContext, (Object) item.getNumber_icon(), num_icon_iv);
        } else {
            num_icon_iv.setVisibility(View.GONE);
        }
    }
}
