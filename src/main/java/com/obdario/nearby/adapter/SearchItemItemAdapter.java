/*
 * Lists one search parameter's options as selectable entries. The option whose value equals the
 * parameter's current value gets the selected icon and colour.
 */
package com.obdario.nearby.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.List;

public class SearchItemItemAdapter extends BaseMultiItemQuickAdapter<SearchParameterEntity.OptionsEntity, BaseViewHolder> {
    private SearchParameterEntity parameter;

    public SearchItemItemAdapter(List<SearchParameterEntity.OptionsEntity> data, SearchParameterEntity parameter) {

        super(data);
        this.parameter = parameter;
        // Only item type 0 has a layout, so every option entity must report type 0.
        addItemType(0, R.layout.ms_item_item_click);

    }

    @Override
    protected void convert(BaseViewHolder holder, SearchParameterEntity.OptionsEntity item) {
        ImageView select_iv = holder.getView(R.id.select_iv);
        TextView select_tv = holder.getView(R.id.select_tv);

        // With no parameter, the icon and colour are left as the recycled view had them.
        if (parameter != null) {
            // The parameter's value is dereferenced, so it must be set whenever a parameter is
            // given.
            if (parameter.getValue().equals(item.getValue())) {
                select_iv.setImageResource(R.drawable.search_round_h);
                select_tv.setTextColor(ApplicationUtils.getColorDefault(R.color.register_item_select));
            } else {
                select_iv.setImageResource(R.drawable.search_round_n);
                select_tv.setTextColor(ApplicationUtils.getColorDefault(R.color.theme_999999));
            }
        }

        select_tv.setText(item.getName());
    }
}
