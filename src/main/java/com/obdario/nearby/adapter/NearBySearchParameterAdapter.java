/*
 * Renders a search filter list with three row kinds: title, parameter and bottom spacing. Each
 * SearchParameterEntity picks its layout through its item type. Only parameter rows receive data:
 * the entity title goes into the name view and its chosen value into the value view.
 */
package com.obdario.nearby.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.List;

public class NearBySearchParameterAdapter extends BaseMultiItemQuickAdapter<SearchParameterEntity, BaseViewHolder> {

    /**
     * These values must match the item types the entities report, since each one is mapped to a
     * layout in the constructor.
     */
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_PARAMETER = 2;
    public static final int TYPE_BOTTOM_SPACE = 3;


    public NearBySearchParameterAdapter(List<SearchParameterEntity> ops) {
        super(ops);
        addItemType(TYPE_TITLE, R.layout.ms_item_search_title);
        addItemType(TYPE_PARAMETER, R.layout.ms_item_search_pamerater);
        addItemType(TYPE_BOTTOM_SPACE, R.layout.ms_item_search_bottom_space);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchParameterEntity item) {
        // Title and bottom-space rows need no data binding; their layouts are shown as inflated.
        switch (helper.getItemViewType()) {
            case TYPE_TITLE:
                break;
            case TYPE_PARAMETER:
                TextView textViewValue = helper.getView(R.id.textViewValue);

                helper.setText(R.id.textViewName, item.getTitle());
                // The literal 不限 is drawn in light grey and any other value in black; both
                // branches set a color, so a recycled view never keeps the previous row's color.
                if("不限".equals(item.getName())){
                    textViewValue.setTextColor(Color.parseColor("#B2B2B2"));
                }else{
                    textViewValue.setTextColor(Color.parseColor("#000000"));

                }
                textViewValue.setText(item.getName());

                break;
        }
    }

}
