/*
 * Lists the user's avatar frames using three view types. Type 0 is a section title, type 1 is a
 * single frame around the user's own avatar, and type 2 is a couple frame that pairs the user's
 * avatar and frame with a partner's. Types 1 and 2 share bindFrameInfo, which fills the name
 * plate, the two background images, the worn marker, optional status text and optional bottom
 * text. It also moves the title block's top margin depending on whether bottom text is present.
 * BaseMultiItemQuickAdapter reads each item's type from the AvatarFrameMallBean and picks the
 * matching layout registered in the constructor.
 */
package com.obdario.view.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.avatarframe.bean.AvatarFrameMallBean;
import com.obdario.avatarframe.view.AvatarFrameView;
import com.obdario.avatarframe.view.CpAvatarFrameView;

import java.util.List;

public class PropsMyAvatarFrameAdapter extends BaseMultiItemQuickAdapter<AvatarFrameMallBean,BaseViewHolder> {

    public PropsMyAvatarFrameAdapter(List<AvatarFrameMallBean> data) {
        super(data);
        // These type numbers must match the ones checked in convert.
        addItemType(0, R.layout.adapter_avatar_frame_backpack_title);
        addItemType(1, R.layout.adapter_avatar_frame_backpack_item);
        addItemType(2, R.layout.adapter_avatar_frame_backpack_cp_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AvatarFrameMallBean item) {
        // An item of any view type other than 0, 1 or 2 is left unbound.
        if (holder.getItemViewType() == 0) {
            holder.setText(R.id.backpack_title_tv, item.getName());
        } else if (holder.getItemViewType() == 1) {
            AvatarFrameView avatarFrameView = holder.getView(R.id.avatar_frame_view);
            // Single frames use size 90, while the couple layout below uses 72.
            avatarFrameView.setFrameSize(90);
            // The view's tag is set to the holder's adapter position.
            avatarFrameView.setTag(holder.getAdapterPosition());
            avatarFrameView.loadFrame(item.getImage(),item.getImage_dynamic());
            avatarFrameView.loadAvatar(item.getMy_avatar());

            bindFrameInfo(holder,item);

        } else if (holder.getItemViewType() == 2) {
            /** 情侣头像 */
            CpAvatarFrameView cpAvatarFrameView = holder.getView(R.id.cp_avatar_frame_view);
            cpAvatarFrameView.setFrameSize(72);
            cpAvatarFrameView.setFrameMargin(-11);
            cpAvatarFrameView.setTag(holder.getAdapterPosition());
            cpAvatarFrameView.loadMeAvatar(item.getMy_avatar());
            cpAvatarFrameView.loadUserAvatar(item.getCp_avatar());
            cpAvatarFrameView.loadMeFrame(item.getImage(),item.getImage_dynamic());
            cpAvatarFrameView.loadUserFrame(item.getCp_image(),item.getCp_image_dynamic());

            bindFrameInfo(holder,item);
        }
    }

    /**
     * Shared by frame types 1 and 2. Each optional view is explicitly shown or hidden, so a
     * recycled row does not keep the previous item's state.
     */
    private void bindFrameInfo(BaseViewHolder holder,AvatarFrameMallBean item) {
        /** 名牌信息 */
        holder.setText(R.id.avatar_frame_name, item.getName())
                .setTextColor(R.id.avatar_frame_name, ColorUtils2.parseColor(item.getName_color()));

        ImageView backWhiteView = holder.getView(R.id.backWhite);
        ImageView coverView = holder.getView(R.id.coverImage);
        // Both background images use placeholder 0 and the adapter's mContext.
        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, item.getImage_bg_bottom(), backWhiteView, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, item.getImage_background(), coverView, 0);

        /** 是否佩戴 */
        holder.setGone(R.id.ll_wear, "1".equals(item.getIs_show()));

        /** 名牌描述 */
        if (StringUtils2.isNotEmpty(item.getName_desc())) {
            // In this holder, setGone with true shows the view and with false hides it. The status
            // text therefore appears only when name_desc is non-empty.
            holder.setGone(R.id.avatar_frame_status_tv, true);
            holder.setText(R.id.avatar_frame_status_tv, item.getName_desc());
            if (StringUtils2.isNotEmpty(item.getName_desc_color())) {
                holder.setTextColor(R.id.avatar_frame_status_tv, ColorUtils2.parseColor(item.getName_desc_color()));
            } else {
                // With no description colour, the status text falls back to the common grey colour
                // resource.
                holder.setTextColor(R.id.avatar_frame_status_tv, ContextCompat.getColor(mContext, R.color.common_c_999999));
            }
        } else {
            holder.setGone(R.id.avatar_frame_status_tv, false);
        }

        /** 底部描述 */
        View titleLayout = holder.getView(R.id.title_layout);
        // The title block's layout params are edited in place and assigned back at the end, which
        // applies the new margin.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleLayout.getLayoutParams();
        if (StringUtils2.isNotEmpty(item.getName_bottom_desc())) {
            holder.setGone(R.id.avatar_frame_bottom_tv, true);
            // Unlike the status text, the bottom text has no fallback colour, so
            // name_bottom_desc_color is parsed as given.
            holder.setTextColor(R.id.avatar_frame_bottom_tv, ColorUtils2.parseColor(item.getName_bottom_desc_color()));
            holder.setText(R.id.avatar_frame_bottom_tv, item.getName_bottom_desc());
            // With bottom text present, the title block's top margin is 3dp. Without it, the
            // margin is 13dp.
            layoutParams.topMargin = DensityUtils.dp2px(mContext, 3);
        }else {
            holder.setGone(R.id.avatar_frame_bottom_tv, false);
            layoutParams.topMargin = DensityUtils.dp2px(mContext, 13);
        }
        // Assigning the params back makes the view lay out again with the margin chosen above.
        titleLayout.setLayoutParams(layoutParams);
    }
}
