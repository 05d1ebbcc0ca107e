/*
 * Lays out the store's top tabs in two styles chosen by each tab's item type. Type 0 tabs are
 * sized so that three fit across the screen, get edge-aware margins and get a left-to-right
 * gradient from the tab's two colours, falling back to a default shape. Type 1 tabs split the
 * screen width evenly over every tab in the data. Both styles load an icon, set a label and send a
 * tap to NavigationHelper with the tab's tag.
 */
package com.obdario.view.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.view.model.bean.PropsStoneBean;

import java.util.List;

public class PropsStoreTabAdapter extends BaseMultiItemQuickAdapter<PropsStoneBean.DataBean.TabBean, BaseViewHolder> {


    public PropsStoreTabAdapter(List<PropsStoneBean.DataBean.TabBean> data) {
        super(data);
        // Each tab's item type picks its layout: 0 selects the plain tab layout and 1 the "more"
        // layout.
        addItemType(0, R.layout.adapter_props_store_tab);
        addItemType(1, R.layout.adapter_props_store_more_tab);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final PropsStoneBean.DataBean.TabBean item) {

        // Total tab count, used both to find the last position and as the divisor for type 1
        // widths.
        int size = mData.size();
        final LinearLayout item_layout = helper.getView(R.id.item_layout);

        if (helper.getItemViewType() == 0) {

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item_layout.getLayoutParams();

            // The first tab gets a 15dp left margin and the last a 15dp right margin, and all
            // inner sides get 9dp.
            if (helper.getLayoutPosition() == 0) {
                layoutParams.leftMargin = DensityUtils.dpToPx(mContext, 15);

            } else {
                layoutParams.leftMargin = DensityUtils.dpToPx(mContext, 9);
            }

            if (helper.getLayoutPosition() == size - 1) {
                layoutParams.rightMargin = DensityUtils.dpToPx(mContext, 15);
            } else {
                layoutParams.rightMargin = DensityUtils.dpToPx(mContext, 9);
            }

            // The 66dp subtracted equals the margins of three visible tabs: 15+9, 9+9 and 9+15. On
            // a 1080px screen at density 3 that is (1080 - 198) / 3 = 294px per tab.
            layoutParams.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dpToPx(mContext, 66)) / 3;

            item_layout.setLayoutParams(layoutParams);

            final ImageView icon = helper.getView(R.id.icon);
            final TextView tv_name = helper.getView(R.id.tv_name);

            ImageLoadHelper.getInstance().displayWithPlaceholder(icon.getContext(), (Object) item.getIcon(), icon, 0);
            tv_name.setText(item.getFont_text());

            // The label colour comes from the tab's font_color through ColorUtils2.
            tv_name.setTextColor(ColorUtils2.parseColor(item.getFont_color()));


            String colorLeft = item.getBg_color_left();
            String colorRight = item.getBg_color_right();

            // A gradient is built only when both colours are present; otherwise the default shape
            // is used.
            if (StringUtils2.isNotEmpty(colorLeft) && StringUtils2.isNotEmpty(colorRight)) {
                try {

                    // Color.parseColor throws IllegalArgumentException on a malformed string, and
                    // the catch below then falls back to the default shape.
                    int color1 = Color.parseColor(colorLeft);
                    int color2 = Color.parseColor(colorRight);

                    GradientDrawable bgDrawable = new GradientDrawable();
                    bgDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    bgDrawable.setCornerRadius(DeviceInfoUtils.dpToPx(mContext, 100.0F));
                    bgDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

                    bgDrawable.setColors(new int[]{color1, color2});
                    item_layout.setBackground(bgDrawable);
                } catch (Exception e) {

                    item_layout.setBackgroundResource(R.drawable.shape_props_store_tab_bg);
                }


            } else {
                item_layout.setBackgroundResource(R.drawable.shape_props_store_tab_bg);

            }


            // For type 0 the whole item view takes the tap.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    NavigationHelper.handleUrl(item.getTag(), v.getContext());
                }
            });
        } else {


            final ImageView icon = helper.getView(R.id.icon);

            ImageLoadHelper.getInstance().displayWithPlaceholder(icon.getContext(), (Object) item.getIcon(), icon, 0);

            helper.setText(R.id.tv_name, item.getFont_text());

            ViewGroup.LayoutParams params = item_layout.getLayoutParams();

            // Every tab takes an equal share of the screen across the full data count, so 4 tabs
            // on a 1080px screen are 270px each.
            params.width = (DensityUtils.getScreenWidth(mContext))/size;
            item_layout.setLayoutParams(params);

            // For type 1 only the click_layout child takes the tap, not the whole item view.
            helper.getView(R.id.click_layout).setOnClickListener(v -> NavigationHelper.handleUrl(item.getTag(), v.getContext()));

        }

    }
}
