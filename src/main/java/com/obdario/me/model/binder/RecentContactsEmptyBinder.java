/*
 * Binds a placeholder row for an empty recent-contacts list. It inflates
 * item_recent_contacts_empty and binds no data, because RecentContactsEmptyBean has no fields and
 * serves only as the item type that routes a list entry to this binder.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 最近联系人机会
 */
public class RecentContactsEmptyBinder extends ItemViewBinder<RecentContactsEmptyBinder.RecentContactsEmptyBean, RecentContactsEmptyBinder.ViewHolder> implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    protected @NonNull ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_recent_contacts_empty, parent, false);
        return new ViewHolder(view);
    }

    /**
     * There is nothing to bind, so the row shows the inflated layout as it is.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecentContactsEmptyBinder.RecentContactsEmptyBean item) {
        
    }

    /**
     * 最近联系人机会实体类
     */
    public static class RecentContactsEmptyBean {
        
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_chat;

        ViewHolder(View itemView) {
            super(itemView);
            tv_chat = itemView.findViewById(R.id.tv_chat);

        }
    }
}
