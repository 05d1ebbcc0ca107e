/*
 * Renders one selectable search option: its name, an icon shown only when name_icon is not blank,
 * and a background chosen by whether is_default is "1". The flag is written by the click handler
 * in SuperNumSearchParamsAdapter, which then redraws this grid so the backgrounds follow it.
 */
package com.obdario.me.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.me.model.bean.SuperSearchParamsBean;

import java.util.List;

public class SuperNumSearchParamsTextAdapter extends BaseQuickAdapter<SuperSearchParamsBean.ParamsBean, BaseViewHolder> {

    public SuperNumSearchParamsTextAdapter(int layoutResId, @Nullable List<SuperSearchParamsBean.ParamsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperSearchParamsBean.ParamsBean item) {
        helper.setText(R.id.params_text_tv, item.getName());
        ImageView priceIv = helper.getView(R.id.price_iv);
        // Both branches set visibility, so a recycled cell never keeps the icon of a previous
        // option.
        if (com.obdario.control.util.StringUtils2.isNotBlankOrNull(item.getName_icon())) {
            priceIv.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().display(mContext, (Object) item.getName_icon(), priceIv);
        } else {
            priceIv.setVisibility(View.GONE);
        }
        LinearLayout itemLayout = helper.getView(R.id.item_layout);
        // Only the exact flag "1" takes the selected shape; any other flag takes the default
        // shape, and both branches replace the background.
        if (StringUtils2.nullToEmpty(item.getIs_default()).equals("1")) {
            itemLayout.setBackgroundResource(R.drawable.shape_super_num_search_params_select);
        } else {
            itemLayout.setBackgroundResource(R.drawable.shape_super_num_search_params_default);
        }
    }
}
