/*
 * A multi-type list binder that shows each String item as the text of one dialog_item_three_stone
 * row, with the view holder keeping the single TextView it writes to.
 */
package com.obdario.threestone.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;

import org.jetbrains.annotations.NotNull;

public class ThreeStoneDialogBinder extends BaseBinder<String, ThreeStoneDialogBinder.ViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull ThreeStoneDialogBinder.ViewHolder viewHolder, @NotNull String o) {
        // The string is shown as given, with no formatting.
        viewHolder.contentText.setText(o);
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new ViewHolder(layoutInflater.inflate(R.layout.dialog_item_three_stone, viewGroup, false));
    }

    /**
     * Looks up content_tv once at creation, so each bind only calls setText.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView contentText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.content_tv);
        }
    }
}
