/*
 * Binds one MedalEntity to an image view by loading the medal's image address through
 * ImageLoadHelper. The holder only looks up that image view and sets no sizes or listeners.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.R;
import com.obdario.common.util.StringUtil;
import com.obdario.more.entity.MedalEntity;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoMedalListBinder extends ItemViewBinder<MedalEntity, UserinfoMedalListBinder.ViewHolder> {


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull MedalEntity item) {
        // A null image address is turned into an empty string before the load, so the loader is
        // never passed null from here.
        ImageLoadHelper.getInstance().load2(StringUtil.nullToEmpty(item.getImage()), viewHolder.medalImage);

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfo_medal_list, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView medalImage;


        ViewHolder(View itemView) {
            super(itemView);
            medalImage = (ImageView) itemView.findViewById(R.id.iv_medal);
        }
    }


}
