/*
 * Binds a header row for a message search section showing an avatar and title, using Universal
 * Image Loader with the shared rounded display options. Null or empty values are turned into empty
 * strings before use. The row has no click handling.
 */
package com.obdario.chat.model.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.chat.model.bean.SearchMsgTitleBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Display only: unlike the other search binders, no listener and no tag are set.
 */
public class SearchMsgTitleBinder extends ItemViewBinder<SearchMsgTitleBean, SearchMsgTitleBinder.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvMsgTitle;
        RelativeLayout relSearchMsgTitle;

        ViewHolder(View view) {
            super(view);
            ivAvatar = view.findViewById(com.zq.ms.R.id.iv_avatar);
            relSearchMsgTitle = view.findViewById(R.id.rel_search_msg_title);
            tvMsgTitle = view.findViewById(R.id.tv_msg_title);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchMsgTitleBean item) {
        // A null or empty avatar is passed as "" so the loader gets a non-null URI and applies
        // whatever the options define for an empty one.
        ImageLoader.getInstance().displayImage( TextUtils.isEmpty(item.getAvatar()) ? "" : item.getAvatar(), holder.ivAvatar, AppConstants.ROUNDED_7_OPTIONS);
        // Null or empty title becomes an empty string, clearing any text left on a recycled row.
        holder.tvMsgTitle.setText(TextUtils.isEmpty(item.getMsgTitle()) ? "" : item.getMsgTitle());
    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_search_msg_title, parent, false);
        return new ViewHolder(root);
    }
}
