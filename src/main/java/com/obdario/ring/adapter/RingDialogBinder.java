/*
 * Binds one ShowListBean into a dialog list row built from item_ring_dialog: the title is shown
 * followed by a full-width colon, and the content is parsed as HTML so its markup renders as
 * styled text. The nested holder looks up both text views once per row, so binding only sets text.
 */
package com.obdario.ring.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.ring.entity.ShowListBean;

public class RingDialogBinder extends BaseBinder<ShowListBean, RingDialogBinder.ViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ShowListBean item) {
        holder.titleView.setText(item.getTitle() + "：");
        holder.contentView.setText(Html.fromHtml(item.getContent()));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the layout's own size attributes apply.
        return new ViewHolder(inflater.inflate(R.layout.item_ring_dialog, parent ,false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView contentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            contentView = itemView.findViewById(R.id.content_tv);
        }
    }
}
