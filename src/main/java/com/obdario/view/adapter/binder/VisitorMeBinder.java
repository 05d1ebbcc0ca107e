/*
 * Binds one visitor cell from a VisitorEntity in one of two modes. When the entity carries a
 * non-blank visitor count description, the avatar view grows to 62dp, shows a fixed drawable and
 * the count text is filled in. Otherwise the view is 50dp and the visitor's avatar is loaded with
 * rounded corners. Sizes are set again on each bind because one holder can be reused across both
 * modes.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.VisitorEntity;

import me.drakeet.multitype.ItemViewBinder;

public class VisitorMeBinder extends ItemViewBinder<VisitorEntity, VisitorMeBinder.ViewHolder> {
    private static final String TAG = "VisitorMeBinder";

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_visitor_me, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VisitorEntity item) {
        // Cleared first because the avatar branch never writes the count text, so a reused cell
        // would otherwise keep the previous count.
        holder.countText.setText("");
        // The cast needs the avatar view's parent in item_visitor_me to be a RelativeLayout. The
        // same params object is edited and set back in both branches.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.avatarImage.getLayoutParams();
        if(!StringUtils2.isBlank(item.getVisitorUserCountDesc())){
            layoutParams.width = DensityUtil.dip2px(ApplicationBase.appContext, 62.0f);
            layoutParams.height = DensityUtil.dip2px(ApplicationBase.appContext, 62.0f);
            holder.avatarImage.setLayoutParams(layoutParams);
            holder.avatarImage.setImageResource(R.drawable.visitor_count_image);
            holder.countText.setText(item.getVisitorUserCountDesc());
        }else{
            layoutParams.width = DensityUtil.dip2px(ApplicationBase.appContext, 50.0f);
            layoutParams.height = DensityUtil.dip2px(ApplicationBase.appContext, 50.0f);
            holder.avatarImage.setLayoutParams(layoutParams);
            // A null avatar URL is passed as an empty string, and R.drawable.ms_common_def_header
            // is given to the loader as the default image.
            ImageLoadHelper.getInstance().loadRoundImage(holder.itemView.getContext(),
                    StringUtil.nullToEmpty(item.getAvatar()),
                    holder.avatarImage,
                    25,
                    DensityUtil.dip2px(ApplicationBase.appContext, 25.0f),
                    ImageLoadHelper.TRANSFORM_ROUNDED_CORNERS,
                    R.drawable.ms_common_def_header, null);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarImage;
        TextView countText;

        ViewHolder(View itemView) {
            super(itemView);
            countText = itemView.findViewById(R.id.tv_count);
            // The avatar id comes from the com.zq.ms module's R class, unlike the count text id.
            avatarImage = itemView.findViewById(com.zq.ms.R.id.iv_avatar);
        }
    }
}
