/*
 * Binds one settings row from a SetListBean with its name and a divider, and reports a click on
 * the row with that bean to the item click listener.
 */
package com.obdario.cp.adapter.binder;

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
import com.obdario.cp.bean.CpRankBean.DataBean.SetListBean;

public class CpSettingBinder extends BaseBinder<SetListBean, CpSettingBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SetListBean bean) {
        // Position 0 hides the divider and every other position shows it; both branches set
        // visibility because holders are recycled between positions.
        if (getPosition(holder) != 0) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }
        holder.nameView.setText(StringUtils2.nullToEmpty(bean.getName()));
        holder.itemView.setOnClickListener(v -> {
            // The listener field is read when the click happens, so a listener set after binding
            // is still used.
            ItemClickListener itemClickListener = onItemClickListener;
            if (itemClickListener != null) {
                itemClickListener.OnItemClick(v, bean);
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_cp_setting_binder, parent, false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView valueView;
        ImageView arrowView;
        View dividerView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            valueView = itemView.findViewById(R.id.tv_value);
            arrowView = itemView.findViewById(R.id.iv_row);
            dividerView = itemView.findViewById(R.id.line);
        }
    }
}
