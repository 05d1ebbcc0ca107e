/*
 * Renders a String item as a fixed placeholder row. The layout is inflated once per holder and
 * binding does nothing, so the string's content never reaches the screen.
 */
package com.obdario.more.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;

public class ChargeEmptyBinder extends BaseBinder<String, ChargeEmptyBinder.ViewHolder> {

    @NonNull
    @Override
    protected ChargeEmptyBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_charge_setting_empty_item, parent, false );
        return new ViewHolder(view);
    }

    /**
     * Binding does nothing because the placeholder layout has no views that depend on the item.
     */
    @Override
    protected void onBindViewHolder(@NonNull ChargeEmptyBinder.ViewHolder holder, @NonNull String item) {

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {


        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
