/*
 * Shows one medal image per list entry, with the row layout chosen from a style string given at
 * construction.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.more.entity.MedalEntity;

public class MedalBinder extends BaseBinder<MedalEntity, MedalBinder.ViewHolder> {

    /**
     * Null when the no-argument constructor is used, which selects the default layout.
     */
    private String style;

    public MedalBinder() {
    }

    public MedalBinder(String style) {
        this.style = style;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MedalEntity item) {
        // A null image URL reaches the loader as an empty string.
        ImageLoadHelper.getInstance().display(holder.itemView.getContext(), (Object) StringUtils2.nullToEmpty(item.getImage()), holder.medalIcon);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The style is read when a holder is created, not at bind time, so one binder instance
        // inflates the same layout for every row; only "5" selects the alternate layout, and both
        // layouts must contain iv_medal.
        if ("5".equals(style)) {
            View root = inflater.inflate(R.layout.binder_medal_style_5, parent, false);
            return new ViewHolder(root);
        }
        View root = inflater.inflate(R.layout.binder_medal, parent, false);
        return new ViewHolder(root);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView medalIcon;

        ViewHolder(View itemView) {
            super(itemView);
            medalIcon = itemView.findViewById(R.id.iv_medal);
        }
    }

}
