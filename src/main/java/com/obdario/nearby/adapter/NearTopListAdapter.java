/*
 * Shows home-page shortcut groups. Each row holds a list of HomeTopFucEntity, bound into its own
 * nested RecyclerView through a new NearByTopItemAdapter. The type field picks the arrangement for
 * every row, and a tap on any shortcut reaches clickListener after a short delay, with rapid
 * repeat taps ignored.
 */
package com.obdario.nearby.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.callback.ClickListener;
import com.obdario.nearby.entity.HomeTopFucEntity;

import java.util.ArrayList;

public class NearTopListAdapter extends BaseQuickAdapter<ArrayList<HomeTopFucEntity>, BaseViewHolder> {

    /**
     * The value 1 lays shortcuts out in a two-row horizontal grid; any other value gives a narrow
     * vertical column. It is read on each bind, so a change affects only rows bound afterwards.
     */
    private String type = "1";//排列方式

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ClickListener<HomeTopFucEntity> clickListener;

    public NearTopListAdapter(int layoutResId, @Nullable ArrayList<ArrayList<HomeTopFucEntity>> data, ClickListener<HomeTopFucEntity> clickListener) {
        super(layoutResId, data);

        this.clickListener = clickListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ArrayList<HomeTopFucEntity> data) {

        RecyclerView recyclerViewTop = holder.getView(R.id.recycler_view_top);

        // A fresh inner adapter is made on each bind, so the nested list always shows this row's
        // data.
        NearByTopItemAdapter nearByTopItemAdapter = new NearByTopItemAdapter(R.layout.near_by_top_item, data, 0);
        if ("1".equals(type)) {
            // The cast requires recycler_view_top to sit inside a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerViewTop.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            recyclerViewTop.setLayoutParams(layoutParams);
            // In a horizontal grid, the span count of 2 is the number of rows.
            GridLayoutManager layoutManager = new GridLayoutManager(recyclerViewTop.getContext(), 2, LinearLayoutManager.HORIZONTAL, false);
            recyclerViewTop.setLayoutManager(layoutManager);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerViewTop.getLayoutParams();
            // Each column gets a quarter of the screen width.
            layoutParams.width = DensityUtils.getScreenWidth(mContext)/4;
            recyclerViewTop.setLayoutParams(layoutParams);
            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerViewTop.getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerViewTop.setLayoutManager(layoutManager);
        }
        nearByTopItemAdapter.setLayoutMode(type);
        recyclerViewTop.setHasFixedSize(true);
        recyclerViewTop.setAdapter(nearByTopItemAdapter);
        nearByTopItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rapid repeat taps are dropped.
                if (ActivityUtils.isFastClick()) {
                    return;
                }
                // The entity is looked up from the inner adapter's data when the callback runs 100
                // ms later, so clickListener must be non-null by then.
                view.postDelayed(() -> clickListener.onClick((HomeTopFucEntity) adapter.getData().get(position)), 100);
            }
        });
    }
}
