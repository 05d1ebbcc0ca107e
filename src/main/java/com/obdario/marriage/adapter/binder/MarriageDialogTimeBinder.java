/*
 * Shows each DialogDayBean as an option in a dialog list, drawn as selected when its is_default
 * field is "1". Selection changes only the background, the text colours and the tick icon. The
 * money line is hidden on every bind, so only the name is shown. Taps pass the bean to
 * BaseBinder's item-click listener, and this binder does not change any selection itself.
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
import com.obdario.marriage.bean.DialogDayBean;

import org.jetbrains.annotations.NotNull;

public class MarriageDialogTimeBinder extends BaseBinder<DialogDayBean, MarriageDialogTimeBinder.ViewHolder> {


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder,@NotNull  DialogDayBean dayBean) {
        // The match is on the literal string "1", so null, "0" or any other value renders as
        // unselected.
        if ("1".equals(dayBean.getIs_default())) {//说明是默认选择的
            holder.itemContainer.setBackgroundResource(R.drawable.shape_recharge_corner_selcted_bg);
            holder.timeView.setTextColor(holder.timeView.getResources().getColor(R.color.common_c_B76CFF));
            holder.moneyView.setTextColor(holder.timeView.getResources().getColor(R.color.common_c_B76CFF));
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            // Every property set in the selected branch is reset here, because holders are
            // recycled between selected and unselected beans.
            holder.itemContainer.setBackgroundResource(R.drawable.shape_marriage_time_bg);
            holder.timeView.setTextColor(holder.timeView.getResources().getColor(R.color.common_c_333333));
            holder.moneyView.setTextColor(holder.timeView.getResources().getColor(R.color.common_c_333333));
            holder.selectedIcon.setVisibility(View.GONE);
        }
        // A listener is set on each bind so that it captures this bind's bean, not the bean a
        // recycled holder showed last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, dayBean);
                }
            }
        });
        holder.timeView.setText(dayBean.getName());
        // Hidden on every bind, so whatever money_tv holds is never shown.
        holder.moneyView.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_marriage_dialog_time_binder, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Static holder whose public views are each looked up once, when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView moneyView;
        public View itemContainer;
        public ImageView selectedIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.item);
            timeView = itemView.findViewById(R.id.time_tv);
            moneyView = itemView.findViewById(R.id.money_tv);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
        }
    }
}
