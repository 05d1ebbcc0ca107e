/*
 * Binds a ChargeBean as a tappable row showing its title and value_desc, with a divider above
 * every row except the first. A tap reports the view and the bean through the onItemClickListener
 * inherited from BaseBinder, which the parent list wires to its own listener.
 */
package com.obdario.more.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.more.entity.ChargeBean;

public class ChargeSettingSelectBinder extends BaseBinder<ChargeBean, ChargeSettingSelectBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ChargeSettingSelectBinder.ViewHolder holder, @NonNull ChargeBean item) {

        // Position 0 in this adapter hides the divider, and all later rows show it.
        if (getPosition(holder) != 0) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);
        }
        // A null title or value_desc becomes an empty string, so a recycled holder never keeps the
        // previous row's text.
        holder.titleView.setText(StringUtils2.nullToEmpty(item.getTitle()));
        holder.valueView.setText(StringUtils2.nullToEmpty(item.getValue_desc()));
        // A new click listener replaces the old one on every bind, so a tap always reports the
        // bean shown now.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, item);
            }
        });
    }

    @NonNull
    @Override
    protected ChargeSettingSelectBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_charge_setting_select_item, parent, false );
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView valueView;
        ImageView arrowImage;
        View lineView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
            valueView = itemView.findViewById(R.id.tv_value);
            arrowImage = itemView.findViewById(R.id.iv_row);
            lineView = itemView.findViewById(R.id.line);
        }
    }
}
