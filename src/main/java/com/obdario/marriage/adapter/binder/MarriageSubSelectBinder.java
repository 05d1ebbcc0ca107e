/*
 * Binds a form row from ListInitBean, showing a title, the current value and a required marker,
 * and forwards row taps to the item click listener inherited from BaseBinder.
 */
package com.obdario.marriage.adapter.binder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.marriage.bean.ListInitBean;

import org.jetbrains.annotations.NotNull;

public class MarriageSubSelectBinder extends BaseBinder<ListInitBean, MarriageSubSelectBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.item_select_marriage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NotNull ListInitBean item) {
        if ("1".equals(item.getRequired())) {
            holder.requestIv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so required and optional rows
            // lay out the same way.
            holder.requestIv.setVisibility(View.INVISIBLE);
        }
        holder.nameTv.setText(item.getTitle());
        holder.valueTv.setText(item.getName());
        // The listener field is read at tap time, so a listener set after binding still receives
        // clicks; with none set, taps are ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.OnItemClick(v, item);
                }
            }
        });

        // Only the exact value 不限 is drawn grey (#B2B2B2); any other name, null included, is drawn
        // black.
        if ("不限".equals(item.getName())) {
            holder.valueTv.setTextColor(Color.parseColor("#B2B2B2"));
        } else {
            holder.valueTv.setTextColor(Color.parseColor("#000000"));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView valueTv;
        public TextView nameTv;
        public View requestIv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            valueTv = itemView.findViewById(R.id.textViewValue);
            nameTv = itemView.findViewById(R.id.textViewName);
            requestIv = itemView.findViewById(R.id.request_iv);
        }
    }
}
