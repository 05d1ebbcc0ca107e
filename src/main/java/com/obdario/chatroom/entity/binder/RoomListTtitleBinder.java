/*
 * Binds section-title rows into a multi-type list, each row showing an icon and a text label.
 * TitleItem holds the icon resource and the title, and onBindViewHolder copies them into the views
 * the ViewHolder looked up.
 */
package com.obdario.chatroom.entity.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 文件描述：房间列表标题
 */

public class RoomListTtitleBinder extends ItemViewBinder<RoomListTtitleBinder.TitleItem, RoomListTtitleBinder.ViewHolder> {

    private Context context;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TitleItem item) {
        // A null or empty title is shown as an empty string, so a recycled row does not keep an
        // old title.
        holder.titleView.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
        // iconRes is passed straight to setImageResource, so it must name a drawable resource.
        holder.iconView.setImageResource(item.getIconRes());
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.roomlist_title, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;

        ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            iconView = itemView.findViewById(com.zq.ms.R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Mutable data holder. Its setters only affect the next bind of the row and do not refresh a
     * row already on screen.
     */
    public static class TitleItem {
        private int iconRes;
        private String title;

        public TitleItem(int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
