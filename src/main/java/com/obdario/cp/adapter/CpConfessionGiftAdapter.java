/*
 * Binds the gift choices for a confession. Each cell shows the gift image, name and price, and
 * uses a selected background when the gift is marked as the default. The caller supplies a layout
 * id, and that layout must contain the view ids used here.
 */
package com.obdario.cp.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.cp.bean.CpConfessionGiftBean;

import java.util.List;

public class CpConfessionGiftAdapter extends BaseQuickAdapter<CpConfessionGiftBean, BaseViewHolder> {
    public CpConfessionGiftAdapter(int layoutResId, @Nullable List<CpConfessionGiftBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CpConfessionGiftBean item) {
        ImageView icon = holder.getView(R.id.gift_icon_iv);
        View llParent = holder.getView(R.id.ll_parent);

        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, (Object) item.getImage(), icon, 0);

        holder.setText(R.id.gift_name_tv, item.getName()).setText(R.id.price_tv, item.getPrice());

        // The highlight comes only from each item's is_default value. To move the selection, the
        // caller has to change the flags and rebind the cells.
        if ("1".equals(item.getIs_default())) {
            llParent.setBackgroundResource(R.drawable.shape_cp_confession_gift_bg_select);
        } else {
            llParent.setBackgroundResource(R.drawable.shape_cp_confession_gift_bg);
        }
    }
}
