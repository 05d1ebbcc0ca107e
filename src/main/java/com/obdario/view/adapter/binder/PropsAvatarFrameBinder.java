/*
 * Binds avatar-frame shop items. Each row shows the name, a price area, background images, an
 * optional "new" badge and a preview of the frame on the user's avatar. Preview mode depends on
 * the item's cp_style: "1" shows a paired avatar preview with two frames, and any other value
 * shows a single avatar with one frame. Row clicks go to the listener in the binder field, which
 * is read at click time.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.avatarframe.view.AvatarFrameView;
import com.obdario.avatarframe.view.CpAvatarFrameView;
import com.obdario.view.model.bean.StoneAvatarFrameBean;

import me.drakeet.multitype.ItemViewBinder;

public class PropsAvatarFrameBinder extends ItemViewBinder<StoneAvatarFrameBean, PropsAvatarFrameBinder.ViewHolder> {

    /**
     * Read by each row's click handler when a click happens, so a listener set after binding still
     * receives clicks. While it is null, clicks are ignored.
     */
    private BaseBinder.ItemClickListener listener;

    public BaseBinder.ItemClickListener getListener() {
        return listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root     = inflater.inflate(R.layout.binder_props_avatar_frame_item, parent, false);
        return new ViewHolder(root);
    }

    public void setListener(BaseBinder.ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull StoneAvatarFrameBean item) {
        // The ViewHolder constructor has already sized the frame views, so binding only supplies
        // data.
        holder.nameText.setText(item.getName());

        // A blank price icon means the item has no coin price. The gold icon and price text are
        // hidden, and price_text appears in the plain info text. Otherwise the icon loads from its
        // URL and price_text goes beside it.
        if(StringUtils2.isBlank(item.getPrice_icon())){
            holder.goldIcon.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
            holder.infoText.setVisibility(View.VISIBLE);
            holder.infoText.setText(item.getPrice_text());
        }else{
            holder.goldIcon.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.infoText.setVisibility(View.GONE);
            ImageLoadHelper.getInstance().display(holder.goldIcon.getContext(), item.getPrice_icon(), holder.goldIcon);
            holder.priceText.setText(item.getPrice_text());
        }

        // Placeholder 0 is passed for each background image.
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.coverImage.getContext(), item.getImage_bg(), holder.coverImage, 0);
        // Both frame views are tagged with the row's current layout position, whichever of the two
        // is shown.
        holder.avatarFrameView.setTag(holder.getLayoutPosition());
        holder.cpAvatarFrameView.setTag(holder.getLayoutPosition());
        // Example: cp_style "1" shows the paired view with my_avatar plus image/image_dynamic and
        // cp_avatar plus cp_image/cp_image_dynamic. A null or "0" cp_style takes the else branch,
        // because the literal is the receiver of equals.
        if ("1".equals(item.getCp_style())) {
            holder.cpAvatarFrameView.setVisibility(View.VISIBLE);
            // Exactly one preview view stays visible per row, so a recycled holder never shows
            // both.
            holder.avatarFrameView.setVisibility(View.GONE);
            holder.cpAvatarFrameView.loadMeAvatar(item.getMy_avatar());
            holder.cpAvatarFrameView.loadUserAvatar(item.getCp_avatar());
            holder.cpAvatarFrameView.loadMeFrame(item.getImage(), item.getImage_dynamic());
            holder.cpAvatarFrameView.loadUserFrame(item.getCp_image(), item.getCp_image_dynamic());
        } else {
            holder.avatarFrameView.setVisibility(View.VISIBLE);
            holder.cpAvatarFrameView.setVisibility(View.GONE);
            holder.avatarFrameView.loadAvatar(item.getMy_avatar());
            // The single-frame view receives both the static and the dynamic frame URL.
            holder.avatarFrameView.loadFrame(item.getImage(), item.getImage_dynamic(), true);
        }

        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.backWhiteIcon.getContext(), item.getImage_bg_bottom(), holder.backWhiteIcon, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.backWhiteIcon.getContext(), item.getImage_bg_bottom(), holder.backWhiteIcon, 0);

        // A new listener object is attached on every bind. It captures this row's item, so a
        // recycled row reports its latest item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener){
                    listener.OnItemClick(view, item);
                }
            }
        });

        // A blank new_tips hides the badge. Otherwise the value is loaded as an image URL into the
        // badge.
        if (StringUtils2.isBlank(item.getNew_tips())){
            holder.newTipsIcon.setVisibility(View.GONE);
        }else {
            holder.newTipsIcon.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(holder.newTipsIcon.getContext(), item.getNew_tips(), holder.newTipsIcon, 0);
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView infoText;
        private ImageView backWhiteIcon;
        private ImageView coverImage;
        private TextView priceText;
        private ImageView goldIcon;
        private AvatarFrameView avatarFrameView;
        private CpAvatarFrameView cpAvatarFrameView;
        private ImageView newTipsIcon;

        /**
         * Finds each child view once and sets the frame geometry here, so it is not reapplied on
         * every bind.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.avatar_frame_name);
            infoText = itemView.findViewById(R.id.avatar_frame_info);
            backWhiteIcon = itemView.findViewById(R.id.backWhite);
            coverImage = itemView.findViewById(R.id.coverImage);
            priceText = itemView.findViewById(R.id.avatar_frame_price);
            goldIcon = itemView.findViewById(R.id.goldIcon);
            avatarFrameView = itemView.findViewById(R.id.avatar_frame_view);
            cpAvatarFrameView = itemView.findViewById(R.id.cp_avatar_frame_view);
            avatarFrameView.setFrameSize(90);
            cpAvatarFrameView.setFrameMargin(-11);
            cpAvatarFrameView.setFrameSize(72);
            newTipsIcon = itemView.findViewById(R.id.new_tips_iv);

        }
    }


}
