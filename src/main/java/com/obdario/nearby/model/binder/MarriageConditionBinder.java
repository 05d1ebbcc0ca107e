/*
 * Binds MarriageConditionListData items into rows of a multitype RecyclerView list, each with a
 * title and a value text. A blank name shows the placeholder "未设置" in a separate text color
 * instead of the value. Each bound row carries its item as the view tag and uses the binder as its
 * click listener. A click passes the tagged item to the ItemClickListener registered through
 * setListener, and clicks are dropped while no listener is set.
 */
package com.obdario.nearby.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.nearby.model.MarriageConditionListData;

import me.drakeet.multitype.ItemViewBinder;

public class MarriageConditionBinder extends ItemViewBinder<MarriageConditionListData, MarriageConditionBinder.ViewHolder> implements View.OnClickListener {
    /**
     * Optional; stays null until setListener is called, and onClick then does nothing.
     */
    private ItemClickListener listener;

    public interface ItemClickListener {
        /**
         * Receives the exact item that was bound to the clicked row.
         */
        void OnItemClick(MarriageConditionListData marriageConditionListData);
    }

    public void setListener(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    @Override
    public void onClick(View view) {
        // The instanceof test also rejects a null tag, so only rows bound here reach the listener.
        if ((view.getTag() instanceof MarriageConditionListData) && this.listener != null) {
            this.listener.OnItemClick((MarriageConditionListData) view.getTag());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView valueView;
        TextView titleView;

        ViewHolder(View view) {
            super(view);
            this.valueView = (TextView) view.findViewById(R.id.tv_value);
            this.titleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_marriage_condition, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull MarriageConditionListData marriageConditionListData) {
        viewHolder.titleView.setText(marriageConditionListData.getTitle());
        // Uses StringUtils2.isBlank, so the placeholder and muted color apply to blank names as
        // well as missing ones, depending on how that helper treats whitespace and null.
        if (StringUtils2.isBlank(marriageConditionListData.getName())) {
            // "未设置" means "not set".
            viewHolder.valueView.setText("未设置");
            viewHolder.valueView.setTextColor(-6710887);
        } else {
            viewHolder.valueView.setText(marriageConditionListData.getName());
            // Reset on every bind so a recycled row that last showed the placeholder does not keep
            // its color.
            viewHolder.valueView.setTextColor(-13421773);
        }
        // Tag and listener are reassigned on each bind so a recycled row reports the item it
        // currently shows.
        viewHolder.itemView.setTag(marriageConditionListData);
        viewHolder.itemView.setOnClickListener(this);
    }
}
