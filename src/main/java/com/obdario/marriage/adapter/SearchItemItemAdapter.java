/*
 * Lists the options of one search parameter as selectable rows. The option whose value equals the
 * parameter's default_value gets the highlighted round icon and colour, and all others get the
 * plain ones. Selection state therefore comes from the held parameter entity, not from the options
 * themselves.
 */
package com.obdario.marriage.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.marriage.bean.OptionsEntity;
import com.obdario.marriage.bean.SearchParameterEntity;

import java.util.List;

/**
 * item的item
 */
public class SearchItemItemAdapter extends BaseMultiItemQuickAdapter<OptionsEntity, BaseViewHolder> {

    private SearchParameterEntity parameter;

    public SearchItemItemAdapter(List<OptionsEntity> data, SearchParameterEntity parameter) {
        super(data);

        this.parameter = parameter;

        // Only view type 0 has a layout, so every option shown here must report type 0.
        addItemType(0, R.layout.ms_item_item_click);
    }

    @Override
    protected void convert(BaseViewHolder helper, OptionsEntity item) {

        ImageView selectIv = helper.getView(R.id.select_iv);
        TextView selectTv = helper.getView(R.id.select_tv);

        // With no parameter, the icon and colour stay as the layout or an earlier bind left them,
        // and only the text is updated.
        if (parameter != null) {
            if (parameter.getDefault_value().equals(item.getValue())) {
                selectIv.setImageResource(R.drawable.search_round_h);
                selectTv.setTextColor(ApplicationUtils.getColorDefault(R.color.register_item_select));
            } else {
                selectIv.setImageResource(R.drawable.search_round_n);
                selectTv.setTextColor(ApplicationUtils.getColorDefault(R.color.theme_999999));
            }
        }

        selectTv.setText(item.getName());
    }
}
