/*
 * Only passes itemView to RecyclerView.ViewHolder, which rejects a null view with
 * IllegalArgumentException; it adds no fields or binding.
 */
package com.rensavio.obdario.commonlibrary.view.refresh.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link BaseRensaVioAdapter} 的 ViewHolder 基类。
 */
public class BaseRensaVioViewHolder extends RecyclerView.ViewHolder {

    public BaseRensaVioViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
