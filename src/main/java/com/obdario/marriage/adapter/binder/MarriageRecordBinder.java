/*
 * Binds a record card from MarriageRecordInfoBean, showing the name, time, content and a rounded
 * avatar, plus a chat button that appears only when button_show is "1". Every tap target routes
 * through NavigationHelper: the button and the whole card use URL tags, while the avatar and the
 * name use URI tags together with the avatar URL.
 */
package com.obdario.marriage.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtil;
import com.obdario.marriage.bean.MarriageRecordInfoBean;

import org.jetbrains.annotations.NotNull;

public class MarriageRecordBinder  extends BaseBinder<MarriageRecordInfoBean, MarriageRecordBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NotNull MarriageRecordInfoBean bean) {
        if ("1".equals(bean.getButton_show())) {
            holder.chatTv.setVisibility(View.VISIBLE);
        } else {
            holder.chatTv.setVisibility(View.GONE);
        }
        holder.chatTv.setText(bean.getButton_text());
        // The listeners are attached again on every bind so they capture the current bean rather
        // than the one a recycled holder showed before; the button's text and listener are set
        // whether or not it is visible.
        holder.chatTv.setOnClickListener(view -> {
            NavigationHelper.handleUrl(bean.getButton_tag(), holder.chatTv.getContext());
        });

        holder.headerIv.setOnClickListener(view -> {
            NavigationHelper.handleUri(bean.getAvatar_tag(), bean.getAvatar(), holder.chatTv.getContext());
        });

        holder.nameTv.setOnClickListener(view -> {
            NavigationHelper.handleUri(bean.getNickname_tag(), bean.getAvatar(), holder.chatTv.getContext());
        });

        holder.itemLayout.setOnClickListener(view -> {
            NavigationHelper.handleUrl(bean.getCard_tag(), holder.itemLayout.getContext());
        });

        holder.nameTv.setText(bean.getNickname());
        holder.timeTv.setText(bean.getTime());
        holder.contentTv.setText(bean.getContent());
        // content_max_line is parsed as an int, with 3 passed as the fallback.
        holder.contentTv.setMaxLines(StringUtil.parseInt(bean.getContent_max_line(),3));
        // The avatar is loaded with 5dp rounded corners.
        ImageLoadHelper.getInstance().loadRoundImage(holder.headerIv.getContext(), bean.getAvatar(), holder.headerIv, DensityUtils.dpToPx(holder.headerIv.getContext(), 5), -1);
    }

    @NonNull
    @Override
    protected MarriageRecordBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = layoutInflater.inflate(R.layout.item_marriage_record_binder, parent, false);
        return new MarriageRecordBinder.ViewHolder(view);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView         chatTv;
        public TextView         nameTv;
        public TextView         timeTv;
        public TextView         contentTv;
        public ImageView        headerIv;
        public View             itemLayout;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            chatTv = itemView.findViewById(R.id.chat_tv);
            nameTv = itemView.findViewById(R.id.name_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            contentTv = itemView.findViewById(R.id.content_tv);
            itemLayout = itemView.findViewById(R.id.item_layout);
            headerIv = itemView.findViewById(R.id.header_iv);
        }
    }
}
