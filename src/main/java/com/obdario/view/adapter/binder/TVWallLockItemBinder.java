/*
 * Binds the pinned entry of the floating-screen room: a title banner, decorative star, curve and
 * heart animations, sender and receiver avatars with names, a gift animation, a gift description
 * and two background images. onBindViewHolder first resets the masks and the time label and starts
 * the five decorative animations from fixed asset names. It then fills the gift, background, name
 * and avatar views from the item and wires taps to NavigationHelper. loadAvatar picks a masked or
 * a normal avatar load from each side's hide status. The description goes through the
 * FaceGifHelper when one is set.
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
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.model.bean.TVWallBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 飘屏聊天室 置顶Binder
 *
 */
public class TVWallLockItemBinder extends ItemViewBinder<TVWallBean.TVWallDetailsBean, TVWallLockItemBinder.ViewHolder> {
    /**
     * Optional; without it, the gift description is set as plain emoji text.
     */
    private FaceGifHelper faceGifHelper;

    public FaceGifHelper getFaceGifHelper() {
        return faceGifHelper;
    }

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    /**
     * Converted from 50dp when the binder is built, so ApplicationBase.instance must be ready by
     * then.
     */
    private int avatarSize = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 50);

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_tv_wall_binder_top, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final TVWallBean.TVWallDetailsBean item) {
        // Both masks are reset so that a recycled row does not show a mask left by an earlier
        // hidden user.
        holder.leftHeadMask.setVisibility(View.GONE);
        holder.rightHeadMask.setVisibility(View.GONE);
        // The time label is hidden on every bind, and nothing in this binder shows it again.
        holder.typeTime.setVisibility(View.GONE);
        // Each decorative view plays a preview loaded by asset name; the two side stars share the
        // same asset.
        SvgaManager.getInstance().loadSvgaPreview(holder.topSvga.getContext(), "ad_tv_top_title", holder.topSvga, null);
        SvgaManager.getInstance().loadSvgaPreview(holder.leftSvga.getContext(), "ad_tv_top_star", holder.leftSvga, null);
        SvgaManager.getInstance().loadSvgaPreview(holder.rightSvga.getContext(), "ad_tv_top_star", holder.rightSvga, null);
        SvgaManager.getInstance().loadSvgaPreview(holder.lightSvga.getContext(), "ad_tv_top_curve", holder.lightSvga, null);
        SvgaManager.getInstance().loadSvgaPreview(holder.headerSvga.getContext(), "ad_tv_top_heart", holder.headerSvga, null);

        // Every animated view in the row, including the gift view, gets
        // setInterceptDetachedFromWindow(true).
        holder.topSvga.setInterceptDetachedFromWindow(true);
        holder.leftSvga.setInterceptDetachedFromWindow(true);
        holder.rightSvga.setInterceptDetachedFromWindow(true);
        holder.lightSvga.setInterceptDetachedFromWindow(true);
        holder.headerSvga.setInterceptDetachedFromWindow(true);
        holder.giftSvga.setInterceptDetachedFromWindow(true);
        if (faceGifHelper != null) {
            faceGifHelper.loadAndDisplayGif(item.getDesc(), holder.giftInfo, EmojiCategoryUtils.convertTagsToEmoji(item.getDesc()), null, null, true);
        } else {
            holder.giftInfo.setRensaVioText(item.getDesc());
        }
        // The gift animation is loaded from the item's middle_url and keeps the size given by the
        // layout, because this binder does not resize it.
        SvgaManager.getInstance().showSvgaImage(holder.giftSvga.getContext(), item.getMiddle_url(), holder.giftSvga);
        // The text background and the top background are both loaded from item addresses with
        // placeholder argument 0.
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.giftBg.getContext(), item.getText_bg(), holder.giftBg, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.bgIcon.getContext(), item.getTop_bg(), holder.bgIcon, 0);

        holder.leftName.setText(CommonUtils.ellipsize(item.getFrom_nickname(), 6));
        holder.rightName.setText(CommonUtils.ellipsize(item.getTo_nickname(), 6));
        // The avatar and the name on the same side open the same target, passing the tag and the
        // avatar address.
        holder.leftHeader.setOnClickListener(v -> NavigationHelper.handleUri(item.getFrom_tag(), item.getFrom_avatar(), holder.leftHeader.getContext()));
        holder.leftName.setOnClickListener(v -> NavigationHelper.handleUri(item.getFrom_tag(), item.getFrom_avatar(), holder.leftName.getContext()));
        holder.rightHeader.setOnClickListener(v -> NavigationHelper.handleUri(item.getTo_tag(), item.getTo_avatar(), holder.rightHeader.getContext()));
        holder.rightName.setOnClickListener(v -> NavigationHelper.handleUri(item.getTo_tag(), item.getTo_avatar(), holder.rightName.getContext()));

        // A hide status of exactly "1" makes loadAvatar show the mystery mask; null or any other
        // value shows the avatar normally.
        loadAvatar(holder.leftHeader, holder.leftHeadMask, item.getFrom_avatar(), avatarSize, "1".equals(item.getFrom_hide_status()));
        loadAvatar(holder.rightHeader, holder.rightHeadMask, item.getTo_avatar(), avatarSize, "1".equals(item.getTo_hide_status()));

        // Set after the text is filled, so that links in the description respond to taps.
        holder.giftInfo.setMovementMethod(DebouncedLinkMovementMethod.getInstance());
        // A null title is turned into an empty string before display.
        holder.typeName.setText(StringUtils2.nullToEmpty(item.getTitle()));

        holder.clickSvga.setOnClickListener(v -> {
            // Gift-area taps navigate only when the item carries a middle_url_tag.
            if (StringUtils2.isNotEmpty(item.getMiddle_url_tag())) {
                NavigationHelper.handleUrl(item.getMiddle_url_tag(), holder.clickSvga.getContext());
            }
        });
    }

    /**
     * For a hidden user, shows the mask icon and loads the avatar through displayNoCallback with
     * argument 70. Otherwise it hides the mask and uses the plain display call.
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
     * Holds every view of the pinned row, looked up once per inflated row so that each bind reuses
     * them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RensaVioSVGAImageView topSvga;
        RensaVioSVGAImageView lightSvga;
        RensaVioSVGAImageView leftSvga;
        RensaVioSVGAImageView rightSvga;
        CircleBorderImageView leftHeader;
        TextView leftName;
        CircleBorderImageView rightHeader;
        TextView rightName;
        RensaVioSVGAImageView headerSvga;
        RensaVioSVGAImageView giftSvga;
        RensaVioEmojiTextView giftInfo;
        TextView typeName;
        TextView typeTime;
        ImageView giftBg;
        ImageView bgIcon;
        ImageView leftHeadMask;
        ImageView rightHeadMask;
        View clickSvga;

        ViewHolder(View root) {
            super(root);
            topSvga = root.findViewById(R.id.top_svga);
            lightSvga = root.findViewById(R.id.light_svga);
            leftSvga = root.findViewById(R.id.left_svga);
            rightSvga = root.findViewById(R.id.right_svga);
            leftHeader = root.findViewById(R.id.left_header);
            leftName = root.findViewById(R.id.left_name);
            rightHeader = root.findViewById(R.id.right_header);
            rightName = root.findViewById(R.id.right_name);
            headerSvga = root.findViewById(R.id.header_svga);
            giftSvga = root.findViewById(R.id.svga_gift);
            giftInfo = root.findViewById(R.id.gift_info);
            typeName = root.findViewById(R.id.type_name);
            typeTime = root.findViewById(R.id.type_time);
            giftBg = root.findViewById(R.id.iv_gift_bg);
            bgIcon = root.findViewById(R.id.iv_bg_icon);
            leftHeadMask = root.findViewById(R.id.img_head_mask_left);
            rightHeadMask = root.findViewById(R.id.img_head_mask_right);
            clickSvga = root.findViewById(R.id.svga_click);
        }
    }

}
