/*
 * Renders one TV-wall entry: a background SVGA animation, the sender's avatar and nickname, an
 * SVGA loaded from the recipient field, and a description that may carry emoji and tags.
 * onCreateViewHolder inflates the row and the ViewHolder caches its views. onBindViewHolder then
 * fills them, with loadAvatar choosing between a normal avatar and a blurred, masked one. Clicks
 * on the sender's avatar or name open the sender's tag, while clicks on the SVGA area open the
 * recipient's tag or, failing that, the first tag url in the description. An optional
 * FaceGifHelper, set before binding, changes how the description is drawn.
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
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategoryUtil;
import com.obdario.R;
import com.obdario.chat.utils.ChatLinkMovementMethod;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.SvgaLoader;
import com.obdario.common.util.TextCutUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.model.bean.TVWallBean;

import me.drakeet.multitype.ItemViewBinder;

public class TVWallSvgaItemBinder extends ItemViewBinder<TVWallBean.TVWallDetailsBean, TVWallSvgaItemBinder.ViewHolder> {
    /**
     * Optional. When null, the description is set as plain text instead of going through the
     * helper.
     */
    private FaceGifHelper faceGifHelper;
    /**
     * An avatar edge of 50dp, converted to pixels once when the binder is constructed and passed
     * to loadAvatar on every bind.
     */
    private int avatarSize = DensityUtil.dip2px(ApplicationBase.appContext, 50.0f);

    public FaceGifHelper getFaceGifHelper() {
        return faceGifHelper;
    }

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_tv_wall_svga_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TVWallBean.TVWallDetailsBean item) {
        // Resets the mask of a recycled row before loadAvatar decides whether to show it.
        holder.headMask.setVisibility(View.GONE);

        holder.bgSvga.setInterceptDetachedFromWindow(true);
        holder.svgaIcon.setInterceptDetachedFromWindow(true);
        // The background animation comes from a fixed asset, not from the item, and is reloaded
        // with no callback on every bind.
        SvgaLoader.getInstance().loadAsset(holder.bgSvga.getContext(), "ad_tv_bg", holder.bgSvga, null);

        //左边
        loadAvatar(holder.leftHeader, holder.headMask, item.getFrom_avatar(), avatarSize, "1".equals(item.getFrom_hide_status()));
        // The to_avatar field is loaded as an SVGA animation by URL, not as a still image.
        SvgaLoader.getInstance().loadUrl(holder.svgaIcon.getContext(), item.getTo_avatar(), holder.svgaIcon);
        holder.leftName.setText(TextCutUtil.cut(item.getFrom_nickname(), 6));
        holder.leftHeader.setOnClickListener(v -> {
            NavigationHelper.handleUrlWithAvatar(item.getFrom_tag(), item.getFrom_avatar(), holder.leftHeader.getContext());
        });
        holder.leftName.setOnClickListener(v -> NavigationHelper.handleUrlWithAvatar(item.getFrom_tag(), item.getFrom_avatar(), holder.leftName.getContext()));
        // Each bind replaces this listener, so a click acts on the item the row currently shows.
        holder.svgaLayout.setOnClickListener(v -> {
            if (StringUtils2.isNotEmpty(item.getTo_tag())) {
                NavigationHelper.handleUrl(item.getTo_tag(), holder.svgaIcon.getContext());
            } else {
                // Fall back to the url of the first <tag url="..."> in the description
                try {
                    // Example: for the description `Hi <tag url="abc">Bob</tag>`, the first split
                    // gives `abc">Bob</tag>` as element 1, and the second split gives "abc", which
                    // is opened. If nothing follows the closing quote and bracket, String.split
                    // drops the trailing empty part, the array has length 1 and no navigation
                    // happens.
                    if (item.getDesc().contains("<tag url=\"")) {
                        String[] tagOne = item.getDesc().split("<tag url=\"");
                        if (tagOne.length >= 2) {
                            String tagTwo = tagOne[1];
                            if (item.getDesc().contains("\">")) {
                                String[] tagUrl = tagTwo.split("\">");
                                if (tagUrl.length >= 2) {
                                    NavigationHelper.handleUrl(tagUrl[0], holder.svgaIcon.getContext());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A null description throws inside the try, so the click is only logged.
                    e.printStackTrace();
                }
            }
        });

        // When the helper is set, the emoji categories parsed from the description are passed
        // along with the text, so the helper can draw them.
        if(faceGifHelper!=null) {
            faceGifHelper.setGifText(item.getDesc(), holder.giftText, EmojiCategoryUtil.parse(item.getDesc()), null, null, true);
        }else{
            holder.giftText.setRensaVioText(item.getDesc());
        }
        // Set in both branches so that link spans in the description respond to taps.
        holder.giftText.setMovementMethod(ChatLinkMovementMethod.getInstance());

    }

    /**
     * Looks up the row's views once per inflated layout, so that binding does not repeat
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RensaVioSVGAImageView bgSvga;
        RensaVioSVGAImageView svgaIcon;
        CircleBorderImageView leftHeader;
        RensaVioEmojiTextView giftText;
        TextView leftName;
        ImageView headMask;
        View svgaLayout;

        ViewHolder(View itemView) {
            super(itemView);
            bgSvga = itemView.findViewById(R.id.bg_svga);
            svgaIcon = itemView.findViewById(R.id.svga_icon);
            leftHeader = itemView.findViewById(R.id.left_header);
            leftName = itemView.findViewById(R.id.left_name);
            giftText = itemView.findViewById(R.id.gift_text);
            headMask = itemView.findViewById(R.id.img_head_mask_left);
            svgaLayout = itemView.findViewById(R.id.svga_ll);
        }
    }

    /**
     * The caller passes true when the hide status is "1". Then the mask shows a fixed icon and the
     * URL is loaded blurred. Otherwise the mask is hidden and the URL is loaded normally.
     */
    private void loadAvatar(ImageView avatarView, ImageView headMask, String url, int size, boolean isHide) {
        if (isHide) {
            headMask.setVisibility(View.VISIBLE);
            headMask.setImageResource(R.drawable.noble_mysterious_icon);
        } else {
            headMask.setVisibility(View.GONE);
        }

        if (isHide) {
            ImageLoadHelper.getInstance().loadBlurImage(avatarView.getContext(), url, avatarView, 70);
        } else {
            ImageLoadHelper.getInstance().loadImage(avatarView.getContext(), (Object) url, avatarView);
        }
    }
}
