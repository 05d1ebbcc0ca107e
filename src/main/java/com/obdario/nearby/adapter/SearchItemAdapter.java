/*
 * Renders a search-filter form whose rows are SearchParameterEntity items, each drawn with the
 * layout registered for its item type. Icon rows show images from URLs given through the two
 * setters, value rows show a title with the current choice, and multi-option rows nest a
 * horizontal list of options. Picking an option writes its name and value into the row's entity
 * and then clicks the row, so the listener on the outer row sees the new choice.
 */
package com.obdario.nearby.adapter;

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
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.List;

public class SearchItemAdapter extends BaseMultiItemQuickAdapter<SearchParameterEntity, BaseViewHolder> {
    private String basicIconUrl = "";
    private String advancedIconUrl = "";

    /**
     * The entities report these item types; each must match a type registered in the constructor.
     */
    public static final int TYPE_BASIC_ICON = 1;
    public static final int TYPE_VALUE = 2;
    public static final int TYPE_ADVANCED = 4;
    public static final int TYPE_MULTI_OPTIONS = 5;

    public SearchItemAdapter(List<SearchParameterEntity> data) {

        super(data);
        addItemType(TYPE_ADVANCED, R.layout.ms_item_search_height);
        addItemType(TYPE_BASIC_ICON, R.layout.ms_item_search_top);
        addItemType(TYPE_VALUE, R.layout.ms_item_search_pamerater_new);
        addItemType(TYPE_MULTI_OPTIONS, R.layout.ms_item_search_new_pamerater);
    }

    public void setAdvancedIconUrl(String advancedIconUrl) {
        this.advancedIconUrl = advancedIconUrl;
    }

    public void setBasicIconUrl(String basicIconUrl) {
        this.basicIconUrl = basicIconUrl;
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchParameterEntity item) {
        // The view type is the one the entity reported, and it selects both the layout and the
        // binding below.
        switch (holder.getItemViewType()) {
            case TYPE_BASIC_ICON:
                ImageView basie_Icon = holder.getView(R.id.basie_Icon);
                ImageLoadHelper.getInstance().displayWithPlaceholder(basie_Icon.getContext(), (Object) basicIconUrl, basie_Icon, -1);
                basie_Icon.setVisibility(View.GONE);
                break;
            case TYPE_VALUE:
                TextView textViewValue = holder.getView(R.id.textViewValue);
                // Shows the parameter title beside its currently chosen name, with the divider
                // hidden.
                holder.setText(R.id.textViewName, item.getTitle());
                holder.getView(R.id.line).setVisibility(View.GONE);
                textViewValue.setText(item.getName());
                break;
            case TYPE_ADVANCED:
                ImageView advancedLl = holder.getView(R.id.advanced_icon);
                ImageLoadHelper.getInstance().displayWithPlaceholder(advancedLl.getContext(), (Object) advancedIconUrl, advancedLl, -1);
                break;
            case TYPE_MULTI_OPTIONS:
                holder.setText(R.id.textViewName, item.getTitle());
                holder.getView(R.id.line).setVisibility(View.GONE);
                RecyclerView recyclerView = holder.getView(R.id.recycle_view_ll);

                LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);

                // The row's own entity is passed in so the nested adapter can highlight the option
                // whose value the entity currently holds.
                SearchItemItemAdapter adapter = new SearchItemItemAdapter(item.getOptions(), item);

                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The position indexes the nested adapter's options.
                        SearchParameterEntity.OptionsEntity mdata = (SearchParameterEntity.OptionsEntity) adapter.getData().get(position);
                        item.setName(mdata.getName());
                        item.setValue(mdata.getValue());
                        // Re-fires the outer row's click after the entity is updated, so whichever
                        // click listener is set on that row reads the new name and value.
                        holder.itemView.performClick();
                    }
                });
                recyclerView.setAdapter(adapter);
                break;
        }
    }
}
