/*
 * Supplies a RecyclerView row for MedalEntity items in a MultiType list by inflating a fixed
 * button layout. The bind step writes nothing from the item into the view, so each row shows the
 * layout exactly as inflated.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.more.entity.MedalEntity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Function:徽章列表项按钮绑定
 */
public class MedalItemButtonBinder extends ItemViewBinder<MedalEntity, MedalItemButtonBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent is passed only to resolve layout params; attachToRoot is false because
        // RecyclerView attaches the row view itself.
        View root = inflater.inflate(R.layout.medal_item_button_binder, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MedalEntity item) {

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }


}
