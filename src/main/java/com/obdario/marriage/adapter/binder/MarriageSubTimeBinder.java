/*
 * Renders one selectable duration option in a RecyclerView list. The holder looks up the row's
 * views once. Each bind styles the row as selected or unselected from the bean's is_default value,
 * fills in the day and cost text, and hands row taps, together with the bound bean, to the
 * binder's onItemClickListener when one is set.
 */
package com.obdario.marriage.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.marriage.bean.ListRecycleBean;

import org.jetbrains.annotations.NotNull;

public class MarriageSubTimeBinder extends BaseBinder<ListRecycleBean, MarriageSubTimeBinder.ViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NotNull ListRecycleBean bean) {
        // Only the exact string "1" counts as selected; null or any other value takes the
        // unselected branch. Both branches set the background, both text colours and the check
        // icon, because recycled holders would otherwise keep the previous row's selected look.
        if ("1".equals(bean.getIs_default())) {
            holder.itemLayout.setBackgroundResource(R.drawable.shape_recharge_corner_selcted_bg);
            holder.timeTv.setTextColor(holder.timeTv.getResources().getColor(R.color.common_c_B76CFF));
            holder.moneyTv.setTextColor(holder.timeTv.getResources().getColor(R.color.common_c_B76CFF));
            holder.selectedIv.setVisibility(View.VISIBLE);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.shape_marriage_time_bg);
            holder.timeTv.setTextColor(holder.timeTv.getResources().getColor(R.color.common_c_333333));
            holder.moneyTv.setTextColor(holder.timeTv.getResources().getColor(R.color.common_c_333333));
            holder.selectedIv.setVisibility(View.GONE);
        }
        // The listener is attached again on every bind so that a recycled holder reports the bean
        // it shows now, not the one it first showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(view, bean);
                }
            }
        });
        holder.timeTv.setText(bean.getDay());
        holder.moneyTv.setText(bean.getCost());
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_marriage_sub_time_binder, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Resolves the row's views by id once when the holder is created, so each bind only updates
     * them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView timeTv;
        public View itemLayout;
        public TextView moneyTv;
        public ImageView selectedIv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item);
            timeTv = itemView.findViewById(R.id.time_tv);
            moneyTv = itemView.findViewById(R.id.money_tv);
            selectedIv = itemView.findViewById(R.id.iv_selected);
        }
    }
}
