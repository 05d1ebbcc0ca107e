/*
 * Shows the avatar-frame mall as a multi-type list in which each AvatarFrameMallBean's item type
 * picks one of three layouts: a title image row, a single-frame row, or a cp row with two avatars
 * and two frames. convert fills the views for the row's type. Both frame row types then go through
 * bindCommonViews to set the name, price, background images and new-tips badge. Rows with any
 * other item type get no binding.
 */
package com.obdario.avatarframe.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.avatarframe.bean.AvatarFrameMallBean;
import com.obdario.avatarframe.view.AvatarFrameView;
import com.obdario.avatarframe.view.CpAvatarFrameView;

import java.util.List;

public class AvatarFrameMallAdapter extends BaseMultiItemQuickAdapter<AvatarFrameMallBean, BaseViewHolder> {

    public AvatarFrameMallAdapter(List<AvatarFrameMallBean> data) {
        super(data);
        // Type 0 maps to the title layout, 1 to the single-frame item and 2 to the cp item, and
        // AvatarFrameMallBean.getItemType supplies the value.
        addItemType(0, R.layout.adapter_avatar_frame_mall_title);
        addItemType(1, R.layout.adapter_avatar_frame_mall_item);
        addItemType(2, R.layout.adapter_avatar_frame_mall_cp_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AvatarFrameMallBean item) {
        if(helper.getItemViewType() == 0) {
            ImageView titleIv = helper.getView(R.id.title_iv);
            // The (Object) cast selects the Object overload of displayWithPlaceholder, and every
            // image load in this adapter uses the same call.
            ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, (Object) item.getImage(), titleIv, 0);
        } else if(helper.getItemViewType() == 1) {
            AvatarFrameView avatarFrameView = helper.getView(R.id.avatar_frame_view);
            // A single frame uses size 90, while each frame in a cp row uses 72 with a margin of
            // -11.
            avatarFrameView.setFrameSize(90);
            avatarFrameView.loadFrame(item.getImage(), item.getImage_dynamic());
            avatarFrameView.loadAvatar(item.getMy_avatar());
            bindCommonViews(helper, item);
        } else if(helper.getItemViewType() == 2) {
            CpAvatarFrameView cpAvatarFrameView = helper.getView(R.id.cp_avatar_frame_view);
            cpAvatarFrameView.setFrameSize(72);
            cpAvatarFrameView.setFrameMargin(-11);
            // The me side uses my_avatar, image and image_dynamic, and the user side uses
            // cp_avatar, cp_image and cp_image_dynamic.
            cpAvatarFrameView.loadMeAvatar(item.getMy_avatar());
            cpAvatarFrameView.loadUserAvatar(item.getCp_avatar());
            cpAvatarFrameView.loadMeFrame(item.getImage(), item.getImage_dynamic());
            cpAvatarFrameView.loadUserFrame(item.getCp_image(), item.getCp_image_dynamic());
            bindCommonViews(helper, item);
        }
    }

    private void bindCommonViews(BaseViewHolder helper, AvatarFrameMallBean item) {
        helper.setText(R.id.avatar_frame_name, item.getName())
                .setTextColor(R.id.avatar_frame_name, ColorUtils2.parseColor(item.getName_color()));
        ImageView goldIcon = helper.getView(R.id.goldIcon);
        // With a blank price_icon, the icon and price views are hidden and price_text goes into
        // the info view. Otherwise the icon loads, price_text goes into the price view and the
        // info view is hidden. setGone(id, true) makes a view visible.
        if(StringUtils2.isBlank(item.getPrice_icon())) {
            helper.setGone(R.id.goldIcon, false)
                    .setGone(R.id.avatar_frame_price, false)
                    .setGone(R.id.avatar_frame_info, true)
                    .setText(R.id.avatar_frame_info, item.getPrice_text());
        } else {
            helper.setGone(R.id.goldIcon, true)
                    .setGone(R.id.avatar_frame_price, true)
                    .setGone(R.id.avatar_frame_info, false)
                    .setText(R.id.avatar_frame_price, item.getPrice_text());
            ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, (Object) item.getPrice_icon(), goldIcon, 0);
        }
        ImageView backWhite = helper.getView(R.id.backWhite);
        ImageView coverImage = helper.getView(R.id.coverImage);
        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, (Object) item.getImage_bg_bottom(), backWhite, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, (Object) item.getImage_background(), coverImage, 0);

        ImageView newTipsIv = helper.getView(R.id.new_tips_iv);
        // Visibility is set in both branches because rows are recycled, so a badge from an earlier
        // item would otherwise stay visible.
        if(StringUtils2.isBlank(item.getNew_tips())) {
            newTipsIv.setVisibility(View.GONE);
        } else {
            newTipsIv.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, (Object) item.getNew_tips(), newTipsIv, 0);
        }
    }
}
