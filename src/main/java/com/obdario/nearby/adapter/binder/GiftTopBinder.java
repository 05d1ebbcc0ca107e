/*
 * Supplies a fixed row for GiftTopBean items: it only inflates the gift top layout, and binding
 * reads nothing from the item, so the row's content comes entirely from the layout.
 */
package com.obdario.nearby.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.nearby.entity.GiftTopBean;

public class GiftTopBinder extends BaseBinder<GiftTopBean, GiftTopBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_gift_top, parent, false);
        return new GiftTopBinder.ViewHolder(root);
    }

    /**
     * Because nothing is bound, every GiftTopBean renders identically.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GiftTopBean item) {

    }

    /**
     * Holds no view references, since no view is ever updated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

}
