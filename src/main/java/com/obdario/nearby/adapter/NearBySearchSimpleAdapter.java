/*
 * Renders each SearchParameterEntity as a title with two option views, left and right, whose
 * clicks are reported through the child click callback. For single-type rows, the first two
 * options label the two views, and the side whose option name equals the entity's current name is
 * styled as selected. Double-type rows only receive the two labels, and only when at least two
 * options exist.
 */
package com.obdario.nearby.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.data.util.ObjectUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.List;

public class NearBySearchSimpleAdapter extends BaseMultiItemQuickAdapter<SearchParameterEntity, BaseViewHolder> {

    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_DOUBLE = 2;

    public NearBySearchSimpleAdapter(List<SearchParameterEntity> data) {
        super(data);
        addItemType(TYPE_SINGLE, R.layout.ms_nearby_search_sample_single);
        addItemType(TYPE_DOUBLE, R.layout.ms_nearby_search_sample_double);
    }


    /**
     * Sets both the purple text color and the selected state; every single-type bind calls this on
     * one view and setUnselectedStyle on the other.
     */
    private void setSelectedStyle(TextView view) {
        view.setTextColor(Color.parseColor("#8b4cf6"));
        view.setSelected(true);
    }

    private void setUnselectedStyle(TextView view) {
        view.setTextColor(Color.parseColor("#343434"));
        view.setSelected(false);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SearchParameterEntity item) {
        helper.setText(R.id.textTitle, item.getTitle());
        helper.addOnClickListener(R.id.selectLeft);
        helper.addOnClickListener(R.id.selectRight);
        // Switches on the entity's own type, the same value the multi-item base class used to pick
        // the layout.
        switch (item.getItemType()) {
            case TYPE_SINGLE:
                TextView selectLeft = helper.getView(R.id.selectLeft);
                TextView selectRight = helper.getView(R.id.selectRight);

                // Single rows require at least two options and a non-null current name.
                selectLeft.setText(item.getOptions().get(0).getName());
                selectRight.setText(item.getOptions().get(1).getName());

                // Any name other than option 0's selects the right side. For example, with options
                // [A, B], the name A selects left, while B or C selects right.
                if (item.getName().equals(item.getOptions().get(0).getName())) {
                    setSelectedStyle(selectLeft);
                    setUnselectedStyle(selectRight);
                } else {
                    setSelectedStyle(selectRight);
                    setUnselectedStyle(selectLeft);
                }
                break;
            case TYPE_DOUBLE:
                // With fewer than two options, the label views are left unchanged.
                if (ObjectUtils.isNotEmpty(item.getOptions()) && item.getOptions().size() > 1) {
                    String leftName = item.getOptions().get(0).getName();
                    String rightName = item.getOptions().get(1).getName();

                    helper.setText(R.id.selectLeft, leftName + "");
                    helper.setText(R.id.selectRight, rightName);
                }
                break;
            default:
                break;
        }


    }
}
