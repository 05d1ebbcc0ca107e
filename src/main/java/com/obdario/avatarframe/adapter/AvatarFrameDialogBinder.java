/*
 * Binds ShowListBean rows into the item_ring_dialog layout and shows each entry as a title
 * followed by its content, both rendered from HTML markup. onCreateViewHolder inflates the row,
 * the ViewHolder caches its two text views once, and onBindViewHolder fills them for each item.
 */
package com.obdario.avatarframe.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.ring.entity.ShowListBean;

public class AvatarFrameDialogBinder extends BaseBinder<ShowListBean, AvatarFrameDialogBinder.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView contentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            contentView = itemView.findViewById(R.id.content_tv);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ShowListBean item) {
        // A full-width colon is appended before parsing, so a title of Price shows as Price：.
        holder.titleView.setText(Html.fromHtml(item.getTitle() + "："));
        // The content goes through StringUtils2.nullToEmpty before Html.fromHtml, but the title
        // does not.
        holder.contentView.setText(Html.fromHtml(StringUtils2.nullToEmpty(item.getContent())));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.item_ring_dialog, container, false);
        return new ViewHolder(v);
    }
}
