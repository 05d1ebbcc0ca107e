/*
 * Shows a fixed empty-state layout for an EmptyItem; nothing in it depends on the data, so binding
 * does nothing.
 */
package com.obdario.common.view.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;

/**
 * @类描述：空view
 */
public class ShanmengEmptyBinder extends BaseBinder<ShanmengEmptyBinder.EmptyItem, ShanmengEmptyBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.layout_empty_shanmeng, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EmptyItem emptyView) {
    }

    /**
     * Declared as an inner class, so each holder keeps a reference to its binder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Has no fields; an instance only marks where the empty layout goes in the list.
     */
    public static class EmptyItem {
    }
}
