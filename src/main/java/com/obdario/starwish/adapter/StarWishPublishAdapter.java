/*
 * Binds each star wish type into the cell's single TextView, taking the label and the selected
 * state from the TypeList item. The adapter only reflects that state; it never changes it.
 */
package com.obdario.starwish.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.starwish.model.StarWishInitBean;

import java.util.List;

/**
 * 发布星愿页的类型宫格, defaultX 为 "1" 的一项为选中
 */
public class StarWishPublishAdapter extends BaseQuickAdapter<StarWishInitBean.TypeList, BaseViewHolder> {

    public StarWishPublishAdapter(@Nullable List<StarWishInitBean.TypeList> data) {
        super(R.layout.item_star_wish_type, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, StarWishInitBean.TypeList item) {
        TextView tvType = helper.getView(R.id.tv_type);
        // Falls back to the type code when the name is null, so a type without a name still shows
        // a label.
        tvType.setText(item.getName() != null ? item.getName() : item.getType());
        // Only the exact string "1" selects. Null or any other value clears the state, which also
        // resets recycled views.
        tvType.setSelected("1".equals(item.getDefaultX()));
    }
}
