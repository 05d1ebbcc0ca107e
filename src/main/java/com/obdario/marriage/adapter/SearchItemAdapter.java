/*
 * Builds the search-condition screen as one RecyclerView of mixed rows: a top icon, an
 * advanced-section icon, a name/value parameter row, and a parameter row with its own horizontal
 * option list. Each SearchParameterEntity picks its row by item type, and the constructor maps
 * each type to a layout. The two icon URLs live in fields and are read on every bind, so
 * setTopIconUrl and setAdvancedIconUrl take effect when rows are next bound. Picking an option in
 * a nested list writes it back into the entity, then clicks the outer row.
 */
package com.obdario.marriage.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.marriage.bean.OptionsEntity;
import com.obdario.marriage.bean.SearchParameterEntity;

import java.util.List;

public class SearchItemAdapter extends BaseMultiItemQuickAdapter<SearchParameterEntity, BaseViewHolder> {

    public static final int TYPE_TOP = 1;
    public static final int TYPE_PARAMETER = 2;
    public static final int TYPE_HEIGHT = 4;

    public static final int TYPE_NEW_PARAMETER = 5;

    /**
     * Both URLs are empty until set. Each is read on every bind of its icon row.
     */
    private String topIconUrl = "";
    private String advancedIconUrl = "";

    public SearchItemAdapter(List<SearchParameterEntity> data) {
        super(data);
        // Every type used by the data must be registered here, since a type with no registered
        // layout has no row to inflate.
        addItemType(TYPE_HEIGHT, R.layout.ms_item_search_height);
        addItemType(TYPE_TOP, R.layout.ms_item_search_top);
        addItemType(TYPE_PARAMETER, R.layout.ms_item_search_pamerater_new);
        addItemType(SearchItemAdapter.TYPE_NEW_PARAMETER, R.layout.ms_item_search_new_pamerater);
    }

    public void setAdvancedIconUrl(String url) {
        this.advancedIconUrl = url;
    }

    public void setTopIconUrl(String url) {
        this.topIconUrl = url;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SearchParameterEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_TOP:
                // Both icon rows load from the adapter-level URL fields, not from the item. Every
                // row of the same type therefore shows the same icon.
                ImageView topIconImageView = helper.getView(R.id.basie_Icon);
                ImageLoadHelper.getInstance().displayWithPlaceholder(
                        topIconImageView.getContext(),
                        (Object) topIconUrl,
                        topIconImageView,
                        -1);
                break;
            case TYPE_HEIGHT:
                ImageView advancedIconImageView = helper.getView(R.id.advanced_icon);
                ImageLoadHelper.getInstance().displayWithPlaceholder(
                        advancedIconImageView.getContext(),
                        (Object) advancedIconUrl,
                        advancedIconImageView,
                        -1);
                break;
            case TYPE_PARAMETER:
                TextView textViewValue = helper.getView(R.id.textViewValue);
                helper.setText(R.id.textViewName, item.getTitle());
                // The option named "不限" (no limit) is drawn in grey. Any other chosen value is
                // drawn in black.
                if ("不限".equals(item.getName())) {
                    textViewValue.setTextColor(Color.parseColor("#B2B2B2"));
                } else {
                    textViewValue.setTextColor(Color.parseColor("#000000"));
                }
                // The divider is hidden on this row type at every bind.
                helper.getView(R.id.line).setVisibility(View.GONE);
                textViewValue.setText(item.getName());
                break;
            case TYPE_NEW_PARAMETER:
                helper.setText(R.id.textViewName, item.getTitle());
                helper.getView(R.id.line).setVisibility(View.GONE);
                RecyclerView recyclerView = helper.getView(R.id.recycle_view_ll);

                // A new layout manager and inner adapter are created on every bind. This way the
                // nested list always shows this item's options, even in a recycled holder.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);

                // The inner adapter holds this same entity and reads its default_value to mark the
                // matching option.
                SearchItemItemAdapter adapter = new SearchItemItemAdapter(item.getOptions(), item);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                        OptionsEntity entity = (OptionsEntity) baseQuickAdapter.getData().get(position);
                        // The picked option's name and value are stored on the parent entity
                        // before the click is passed on.
                        item.setDefault_desc(entity.getName());
                        item.setDefault_value(entity.getValue());
                        // Performs a click on the outer row, so whatever click handling is
                        // attached to that row receives the updated entity.
                        helper.itemView.performClick();
                    }
                });
                recyclerView.setAdapter(adapter);

                break;
        }
    }
}
