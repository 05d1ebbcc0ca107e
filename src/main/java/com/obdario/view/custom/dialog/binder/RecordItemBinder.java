package com.obdario.view.custom.dialog.binder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.obdario.view.model.bean.RecordDataItemBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 积分记录的一天：日期在上，下面每条记录一行，点击一行回调该条记录
 */
public class RecordItemBinder extends ItemViewBinder<RecordDataItemBean, RecordItemBinder.ViewHolder> {

    /** 点击记录的回调，record为被点击的那条记录 */
    public interface OnItemClickListener {
        void onItemClick(RecordDataItemBean item, Object record);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(layout);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecordDataItemBean item) {
        holder.layout.removeAllViews();
        TextView dateView = new TextView(holder.layout.getContext());
        dateView.setTextColor(Color.GRAY);
        dateView.setText(StringUtils2.nullToEmpty(item.getDate()));
        holder.layout.addView(dateView);
        if (item.getData() == null) {
            return;
        }
        for (final Object record : item.getData()) {
            TextView recordView = new TextView(holder.layout.getContext());
            recordView.setTextColor(Color.BLACK);
            recordView.setText(String.valueOf(record));
            recordView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, record);
                }
            });
            holder.layout.addView(recordView);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout layout;

        ViewHolder(LinearLayout layout) {
            super(layout);
            this.layout = layout;
        }
    }
}
