/*
 * Creates photo rows for String items from the item_photo_marriage layout, with the holder caching
 * the row's single image view; binding leaves that view exactly as the layout inflated it.
 */
package com.obdario.marriage.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;

import org.jetbrains.annotations.NotNull;

public class MarriageSubPhotoBinder extends BaseBinder<String, MarriageSubPhotoBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.item_photo_marriage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NotNull String item) {

    }


    /**
     * Looks up image_iv once per inflated row, so later code needs no findViewById call.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView  imageIv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageIv     = itemView.findViewById(R.id.image_iv);
        }
    }
}
