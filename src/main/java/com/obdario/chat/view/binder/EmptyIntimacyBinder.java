/*
 * Supplies the RecyclerView row for an empty intimacy list. It inflates a fixed layout and binds
 * nothing from its String item, so every row it produces looks the same. It also holds an item
 * click listener that callers can set and read back.
 */
package com.obdario.chat.view.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

public class EmptyIntimacyBinder extends ItemViewBinder<String, EmptyIntimacyBinder.ViewHolder> {
    private static final String TAG = "EmptyIntimacyBinder";

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {

        // Inflated with attachToRoot false because RecyclerView attaches the row itself. The
        // parent is still passed so the layout's root params resolve against it.
        View root = inflater.inflate(R.layout.binder_intimacy_pro_empty_item, parent, false);

        return new ViewHolder(root);

    }

    @Override
    protected void onBindViewHolder(
            @NonNull ViewHolder holder,
            @NonNull String item) {

    }

    private BaseBinder.ItemClickListener listener;

    public BaseBinder.ItemClickListener getListener() {
        return listener;
    }

    public void setListener(BaseBinder.ItemClickListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


}
