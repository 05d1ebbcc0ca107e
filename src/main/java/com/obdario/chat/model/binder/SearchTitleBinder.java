/*
 * Binds a plain String as a section title in the search list, with null or empty shown as blank
 * text.
 */
package com.obdario.chat.model.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Item type is String, so the adapter routes any String item in the list to this binder.
 */
public class SearchTitleBinder extends ItemViewBinder<String, SearchTitleBinder.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_search_title);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        Context context = holder.itemView.getContext();
        // TextUtils.isEmpty is null-safe, so a null item displays as an empty title.
        holder.tvTitle.setText(TextUtils.isEmpty(item) ? "" : item);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_search_title, parent, false);
        return new ViewHolder(root);
    }
}
