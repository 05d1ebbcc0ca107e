/*
 * Binds ring shop items. Each row shows a name, a price or limited-sale text, background layers, a
 * static ring icon and an SVGA ring animation. Binding also downloads a detail background bitmap
 * into the shared RingCache when that cache exists. The animation starts only after the bottom
 * background request finishes, whether it succeeds or fails. While it loads, the static ring icon
 * stays visible, and it is hidden once the animation has loaded. Row clicks go to the listener
 * field, read at click time.
 */
package com.obdario.view.adapter.binder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.GlideRequestHelper;
import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obdario.R;
import com.obdario.ringmodule.cache.RingCache;
import com.obdario.common.util.SvgaManager;
import com.obdario.ring.entity.RingInfoBean;

import me.drakeet.multitype.ItemViewBinder;

public class PropsStoneRingBinder extends ItemViewBinder<RingInfoBean, PropsStoneRingBinder.ViewHolder> {

    /**
     * Looked up inside each row's click handler. While it is null, clicks are dropped.
     */
    private BaseBinder.ItemClickListener listener;

    public BaseBinder.ItemClickListener getListener() {
        return listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root     = inflater.inflate(R.layout.binder_props_ring_item, parent, false);
        return new ViewHolder(root);
    }

    public void setListener(BaseBinder.ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RingInfoBean item) {
        holder.nameText.setText(item.getName());

        // Two layouts for the price: with no gold icon the text goes into infoText, and with a
        // gold icon it goes into priceText next to the icon. The text is chosen the same way in
        // both.
        if(StringUtils2.isBlank(item.getGold_icon())){
            holder.goldIcon.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
            holder.infoText.setVisibility(View.VISIBLE);

            // Limited items are marked by is_limited equal to "1". For them, show_limited blank or
            // "0" gives empty text, and any other value shows limit_text. Example: is_limited "1"
            // and show_limited "0" give an empty string.
            if (StringUtils2.isNotEmpty(item.getIs_limited()) && "1".equals(item.getIs_limited())){
                if (StringUtils2.isBlank(item.getShow_limited()) || "0".equals(item.getShow_limited())){
                    holder.infoText.setText("");
                }else {
                    holder.infoText.setText(item.getLimit_text());
                }
            }else {
                // For items that are not limited, the price is shown whatever show_price holds.
                if (StringUtils2.isBlank(item.getShow_price()) || "0".equals(item.getShow_price())){
                    holder.infoText.setText(item.getPrice());
                }else {
                    holder.infoText.setText(item.getPrice());
                }
            }
        }else{
            holder.goldIcon.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.infoText.setVisibility(View.GONE);
            ImageLoadHelper.getInstance().display(holder.goldIcon.getContext(), item.getGold_icon(), holder.goldIcon);
            // The same limited and price rules as the no-icon branch, written into priceText
            // instead of infoText.
            if (StringUtils2.isNotEmpty(item.getIs_limited()) && "1".equals(item.getIs_limited())){
                if (StringUtils2.isBlank(item.getShow_limited()) || "0".equals(item.getShow_limited())){
                    holder.priceText.setText("");
                }else {
                    holder.priceText.setText(item.getLimit_text());
                }
            }else {
                if (StringUtils2.isBlank(item.getShow_price()) || "0".equals(item.getShow_price())){
                    holder.priceText.setText(item.getPrice());
                }else {
                    holder.priceText.setText(item.getPrice());
                }
            }
        }

        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.coverImage.getContext(), item.getImage_background(), holder.coverImage, 0);
        // Reset to visible on every bind, so a recycled row shows the static icon until this
        // item's animation replaces it.
        holder.ringIcon.setVisibility(View.VISIBLE);
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.ringIcon.getContext(), item.getImage(), holder.ringIcon, 0);
        // Prefetches the detail background as a bitmap, stored in RingCache under its own URL. A
        // failed download leaves the cache unchanged.
        ImageLoadHelper.getInstance().downloadBitmap(item.getImage_bg_detail(), new ImageDownloadListener<Bitmap>() {
            @Override
            public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                // The cache may be absent; the bitmap is then dropped.
                if (RingCache.getInstance().getCache() != null) {
                    RingCache.getInstance().getCache().put(item.getImage_bg_detail(), loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {

            }
        });
        // The animation URL is kept in the view's tag. The callbacks below read the tag when they
        // run, so a holder rebound in the meantime loads the URL of its newest item.
        holder.ringImage.setTag(item.getImage_dynamic());
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.backWhiteIcon.getContext(), item.getImage_bg_bottom(), holder.backWhiteIcon, 0);
        // The ring animation is loaded once the bottom background image has finished loading
        loadImage(holder.backWhiteIcon.getContext(), item.getImage_bg_bottom(), holder.backWhiteIcon, new SvgaManager.SvgaCallback() {
            @Override
            public void onSuccess() {
                // Runs after the bottom background loads. It starts the SVGA animation from the
                // tagged URL, and only when a tag is present.
                if (holder != null  && holder.ringIcon != null && holder.ringImage != null && holder.ringImage.getTag() != null) {
                    SvgaManager.getInstance().loadSvgaImage(holder.ringImage.getContext(), (String) holder.ringImage.getTag(), holder.ringImage, new SvgaManager.SvgaCallback() {
                        @Override
                        public void onSuccess() {
                            if (holder != null && holder.ringIcon != null) {
                                // The animation has loaded, so the static fallback icon is hidden.
                                holder.ringIcon.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
                }
            }

            @Override
            public void onError() {
                // A failed background load still starts the animation, so the ring animation does
                // not depend on the background image.
                if (holder != null  && holder.ringIcon != null && holder.ringImage != null && holder.ringImage.getTag() != null) {
                    SvgaManager.getInstance().loadSvgaImage(holder.ringImage.getContext(), (String) holder.ringImage.getTag(), holder.ringImage, new SvgaManager.SvgaCallback() {
                        @Override
                        public void onSuccess() {
                            if (holder != null && holder.ringIcon != null) {
                                holder.ringIcon.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
                }
            }
        });
        holder.ringImage.setInterceptDetachedFromWindow(true);

        // A fresh click handler per bind carries the current item to the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener){
                    listener.OnItemClick(view, item);
                }
            }
        });

        // A non-blank new_tips is treated as the badge image URL; a blank one hides the badge.
        if (StringUtils2.isBlank(item.getNew_tips())){
            holder.newTipsIcon.setVisibility(View.GONE);
        }else {
            holder.newTipsIcon.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(holder.newTipsIcon.getContext(), item.getNew_tips(), holder.newTipsIcon, 0);
        }

    }
    /**
     * Loads url into view through Glide, caching both the source and the transformed result on
     * disk. It reports completion to callback, which may be null. Both listener methods return
     * false, so Glide still sets the loaded image, or its error handling, on the target as usual.
     */
    private void loadImage(Context context, String url, ImageView view, SvgaManager.SvgaCallback callback) {
        GlideRequestHelper.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        if (callback != null) {
                            callback.onError();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return false;
                    }
                }).into(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView infoText;
        private ImageView backWhiteIcon;
        private ImageView coverImage;
        private ImageView ringIcon;
        private RensaVioSVGAImageView ringImage;
        private TextView priceText;
        private ImageView goldIcon;
        private ImageView newTipsIcon;

        /**
         * Resolves all child views once per holder, so onBindViewHolder only sets content.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.ringName);
            infoText = itemView.findViewById(R.id.ringInfo);
            backWhiteIcon = itemView.findViewById(R.id.backWhite);
            coverImage = itemView.findViewById(R.id.coverImage);
            ringIcon = itemView.findViewById(R.id.ringIcon);
            ringImage = itemView.findViewById(R.id.ringImage);
            priceText = itemView.findViewById(R.id.ringPrice);
            goldIcon = itemView.findViewById(R.id.goldIcon);
            newTipsIcon = itemView.findViewById(R.id.new_tips_iv);

        }
    }

}
