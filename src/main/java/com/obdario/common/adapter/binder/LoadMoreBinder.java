/*
 * Binds the load-more footer row from LoadMoreData.status: 1 shows a tappable "ready" row that
 * calls the registered listener, 2 shows a "loading" row that ignores taps, and 3 hides the row
 * with the end text. Any other status leaves the recycled view exactly as it was last bound.
 */
package com.obdario.common.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.entity.LoadMoreData;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 列表加载更多的Item
 */
public class LoadMoreBinder extends ItemViewBinder<LoadMoreData, LoadMoreBinder.ViewHolder> {

    private View.OnClickListener onLoadMoreClickListener;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_load_more, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LoadMoreData loadMoreData) {
        RelativeLayout parentLayout = holder.parentLayout;
        TextView textView = holder.textView;
        // There is no default branch, so for an unlisted status the listener, visibility and text
        // keep their previous values.
        switch (loadMoreData.status) {
            case 1:
                // The listener is read at bind time, so setOnLoadMoreClickListener must be called
                // before the row binds, or the row must be rebound afterwards.
                parentLayout.setOnClickListener(onLoadMoreClickListener);
                parentLayout.setVisibility(View.VISIBLE);
                textView.setText(textView.getResources().getString(R.string.load_more_ready));
                break;
            case 2:
                // Clearing the listener means taps during loading trigger nothing.
                parentLayout.setOnClickListener(null);
                parentLayout.setVisibility(View.VISIBLE);
                textView.setText(textView.getResources().getString(R.string.load_more_loading));
                break;
            case 3:
                parentLayout.setOnClickListener(null);
                // The end text is still set although the row is hidden.
                parentLayout.setVisibility(View.GONE);
                textView.setText(textView.getResources().getString(R.string.load_more_end));
                break;
        }
    }

    public void setOnLoadMoreClickListener(View.OnClickListener onLoadMoreClickListener) {
        this.onLoadMoreClickListener = onLoadMoreClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        RelativeLayout parentLayout;

        ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_load_more);
            parentLayout = itemView.findViewById(R.id.rl_parent);
        }
    }
}
