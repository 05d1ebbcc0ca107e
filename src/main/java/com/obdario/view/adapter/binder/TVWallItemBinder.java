/*
 * Binds one floating-screen message: sender and receiver avatars with names on either side, a gift
 * animation in the middle over an animated background, and a description line. onBindViewHolder
 * resets both hide masks, sizes the gift animation from the item, and loads the animations, names
 * and avatars. It then wires taps on the avatars, names and gift area to NavigationHelper.
 * loadAvatar chooses between a masked load and a normal load from each user's hide status. The
 * description goes through the FaceGifHelper when one is set, and is shown as plain emoji text
 * otherwise.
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
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategoryUtils;
import com.obdario.R;
import com.obdario.chat.utils.DebouncedLinkMovementMethod;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.model.bean.TVWallBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 飘屏聊天室 飘屏Binder
 *
 */
public class TVWallItemBinder extends ItemViewBinder<TVWallBean.TVWallDetailsBean, TVWallItemBinder.ViewHolder> {
    /**
     * Both sizes are converted from dp once, when the binder is built, so ApplicationBase.instance
     * must already be set by then. smallAvatarSize also serves as the fallback size of the gift
     * animation.
     */
    private int avatarSize = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 50);
    private int smallAvatarSize = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 44);

    /**
     * Optional; when it is null the description is shown as plain text without GIF handling.
     */
    private FaceGifHelper faceGifHelper;

    public FaceGifHelper getFaceGifHelper() {
        return faceGifHelper;
    }

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_tv_wall_list_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final TVWallBean.TVWallDetailsBean item) {
        // Masks start hidden on every bind so that a recycled row cannot keep the mask of an
        // earlier hidden user; loadAvatar shows them again where needed.
        holder.leftHeadMask.setVisibility(View.GONE);
        holder.rightHeadMask.setVisibility(View.GONE);
        holder.bgSvga.setInterceptDetachedFromWindow(true);
        holder.giftSvga.setInterceptDetachedFromWindow(true);

        // Missing or unparsable sizes become -1, and both must be positive to be used. For
        // example, "60" and "40" give a gift of 60dp by 40dp, while "0" or a blank height falls
        // back to the 44dp square.
        int gift_width = StringUtils2.parseIntOrDefault(item.getGift_width(), -1);
        int gift_height = StringUtils2.parseIntOrDefault(item.getGift_height(), -1);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.giftSvga.getLayoutParams();
        if (gift_height > 0 && gift_width > 0) {
            layoutParams.width = DeviceInfoUtils.dpToPx(holder.giftSvga.getContext(), gift_width);
            layoutParams.height = DeviceInfoUtils.dpToPx(holder.giftSvga.getContext(), gift_height);
        } else {
            layoutParams.width = smallAvatarSize;
            layoutParams.height = smallAvatarSize;
        }
        holder.giftSvga.setLayoutParams(layoutParams);
        SvgaManager.getInstance().loadSvgaPreview(holder.bgSvga.getContext(), "ad_tv_bg", holder.bgSvga, null);
        // Nicknames are shortened by CommonUtils.ellipsize with a limit of 6.
        holder.leftName.setText(CommonUtils.ellipsize(item.getFrom_nickname(), 6));
        holder.rightName.setText(CommonUtils.ellipsize(item.getTo_nickname(), 6));

        // A hide status of exactly "1" marks the user as hidden; any other value, including null,
        // loads the avatar normally.
        loadAvatar(holder.leftHeader, holder.leftHeadMask, item.getFrom_avatar(), avatarSize, "1".equals(item.getFrom_hide_status()));
        loadAvatar(holder.rightHeader, holder.rightHeadMask, item.getTo_avatar(), avatarSize, "1".equals(item.getTo_hide_status()));

        SvgaManager.getInstance().showSvgaImage(holder.giftSvga.getContext(), item.getMiddle_url(), holder.giftSvga);

        // The avatar and the name on the same side route to the same target, passing the tag
        // together with the avatar address.
        holder.leftHeader.setOnClickListener(v -> NavigationHelper.handleUri(item.getFrom_tag(), item.getFrom_avatar(), holder.leftHeader.getContext()));
        holder.leftName.setOnClickListener(v -> NavigationHelper.handleUri(item.getFrom_tag(), item.getFrom_avatar(), holder.leftName.getContext()));
        holder.rightHeader.setOnClickListener(v -> NavigationHelper.handleUri(item.getTo_tag(), item.getTo_avatar(), holder.rightHeader.getContext()));
        holder.rightName.setOnClickListener(v -> NavigationHelper.handleUri(item.getTo_tag(), item.getTo_avatar(), holder.rightName.getContext()));
        holder.clickSvga.setOnClickListener(v -> {
            // Taps on the gift area do nothing when the item has no middle_url_tag.
            if (com.obdario.common.util.StringUtils2.isNotEmpty(item.getMiddle_url_tag())) {
                NavigationHelper.handleUrl(item.getMiddle_url_tag(), holder.clickSvga.getContext());
            }
        });

        if (faceGifHelper != null) {
            faceGifHelper.loadAndDisplayGif(item.getDesc(), holder.giftText, EmojiCategoryUtils.convertTagsToEmoji(item.getDesc()), null, null, true);
        } else {
            holder.giftText.setRensaVioText(item.getDesc());
        }
        // Set after the text, so that links inside the description respond to taps through the
        // debounced movement method.
        holder.giftText.setMovementMethod(DebouncedLinkMovementMethod.getInstance());
    }

    /**
     * For a hidden user, shows the mystery mask icon and loads the avatar through
     * displayNoCallback with argument 70. Otherwise it hides the mask and loads the avatar with
     * the plain display call.
     */
    private void loadAvatar(ImageView headerIv, ImageView maskIv, String avatarURL, int size, boolean sizeStatus) {
        if (sizeStatus) {
            maskIv.setVisibility(View.VISIBLE);
            maskIv.setImageResource(R.drawable.noble_mysterious_icon);
        } else {
            maskIv.setVisibility(View.GONE);
        }

        if (sizeStatus) {
            ImageLoadHelper.getInstance().displayNoCallback(headerIv.getContext(), avatarURL, headerIv, 70);
        } else {
            ImageLoadHelper.getInstance().display(headerIv.getContext(), avatarURL, headerIv);
        }
    }


    /**
     * Holds every view of the row, looked up once per inflated row so that each bind reuses them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RensaVioSVGAImageView bgSvga;
        RensaVioSVGAImageView giftSvga;
        CircleBorderImageView leftHeader;
        CircleBorderImageView rightHeader;
        ImageView leftHeadMask;
        ImageView rightHeadMask;
        TextView leftName;
        RensaVioEmojiTextView giftText;
        TextView rightName;
        View clickSvga;

        ViewHolder(View root) {
            super(root);
            bgSvga = root.findViewById(R.id.bg_svga);
            giftSvga = root.findViewById(R.id.gift_svga);
            leftHeader = root.findViewById(R.id.left_header);
            rightHeader = root.findViewById(R.id.right_header);
            leftName = root.findViewById(R.id.left_name);
            rightName = root.findViewById(R.id.right_name);
            giftText = root.findViewById(R.id.gift_text);
            leftHeadMask = root.findViewById(R.id.img_head_mask_left);
            rightHeadMask = root.findViewById(R.id.img_head_mask_right);
            clickSvga = root.findViewById(R.id.click_svg);
        }
    }

}
