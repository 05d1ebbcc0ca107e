/*
 * Drives the ring store grid as a plain RecyclerView adapter over a list that mixes section title
 * rows and ring rows, chosen by RingInfoBean.isTitle. Both row kinds share one holder class; title
 * rows bind only a cover image, while ring rows bind a name, a price or limit label, several image
 * layers and a new-item badge. Ring rows load the bottom background first and start the animated
 * ring only after that image is ready, then hide the static icon once the animation plays. Taps on
 * ring rows go to the listener set through setOnItemClickListener.
 */
package com.obdario.ring.adapter;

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
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obdario.R;
import com.obdario.common.util.SvgaManager;
import com.obdario.ringmodule.cache.RingCache;
import com.obdario.ring.entity.RingInfoBean;

import java.util.List;

public class RingStoreRingAdapter extends RecyclerView.Adapter<RingStoreRingAdapter.StoreRingViewHolder> {

    /**
     * Held by reference, not copied; callers that change the list must notify the adapter
     * themselves.
     */
    private List<RingInfoBean> items;
    private Context context;
    private LayoutInflater inflater;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_RING = 2;
    private StoreItemClickListener onItemClickListener;

    public RingStoreRingAdapter(Context context, List<RingInfoBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        RingInfoBean item = items.get(position);
        if (item.isTitle()) {
            return TYPE_TITLE;
        } else {
            return TYPE_RING;
        }
    }

    @NonNull
    @Override
    public StoreRingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the layout differs by type; the same holder class looks up every id, and ids
        // missing from the title layout leave those fields null.
        StoreRingViewHolder viewHolder;
        if (viewType == TYPE_TITLE) {
            viewHolder = new StoreRingViewHolder(inflater.inflate(R.layout.item_ring_stroe_single, parent, false));
        } else {
            viewHolder = new StoreRingViewHolder(inflater.inflate(R.layout.item_ring_stroe_ring, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull StoreRingViewHolder holder, final int position) {

        final RingInfoBean item = items.get(position);

        // Title rows touch only coverView, so the fields left null by the title layout are never
        // read.
        if (getItemViewType(position) == TYPE_TITLE) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(holder.coverView.getContext(), (Object) item.getImage(), holder.coverView, 0);
        } else {
            holder.nameView.setText(item.getName());
            // Without a gold icon, the plain info label is shown in place of the icon and price
            // pair; with one, the icon and price label are shown and the info label is hidden.
            if (StringUtils2.isBlank(item.getGold_icon())) {
                holder.goldIconView.setVisibility(View.GONE);
                holder.priceView.setVisibility(View.GONE);
                holder.infoView.setVisibility(View.VISIBLE);

                // Label text rule, the same in both branches: for limited items (is_limited "1"),
                // an empty or "0" show_limited gives an empty label and anything else gives
                // limit_text; non-limited items show the price. Example: gold_icon blank,
                // is_limited "1", show_limited "0" gives a visible but empty info label.
                if (StringUtils2.isNotEmpty(item.getIs_limited()) && "1".equals(item.getIs_limited())) {
                    if (StringUtils2.isBlank(item.getShow_limited()) || "0".equals(item.getShow_limited())) {
                        holder.infoView.setText("");
                    } else {
                        holder.infoView.setText(item.getLimit_text());
                    }
                } else {
                    if (StringUtils2.isBlank(item.getShow_price()) || "0".equals(item.getShow_price())) {
                        holder.infoView.setText(item.getPrice());
                    } else {
                        holder.infoView.setText(item.getPrice());
                    }
                }
            } else {
                holder.goldIconView.setVisibility(View.VISIBLE);
                holder.priceView.setVisibility(View.VISIBLE);
                holder.infoView.setVisibility(View.GONE);

                ImageLoadHelper.getInstance().display(holder.goldIconView.getContext(), (Object) item.getGold_icon(), holder.goldIconView);
                if (StringUtils2.isNotEmpty(item.getIs_limited()) && "1".equals(item.getIs_limited())) {
                    if (StringUtils2.isBlank(item.getShow_limited()) || "0".equals(item.getShow_limited())) {
                        holder.priceView.setText("");
                    } else {
                        holder.priceView.setText(item.getLimit_text());
                    }
                } else {
                    if (StringUtils2.isBlank(item.getShow_price()) || "0".equals(item.getShow_price())) {
                        holder.priceView.setText(item.getPrice());
                    } else {
                        holder.priceView.setText(item.getPrice());
                    }
                }
            }

            // Cover and static ring icon load with no callback; the icon is made visible first
            // because a recycled row may have hidden it.
            loadImage(context, item.getImage_background(), holder.coverView, null);

            holder.ringIconView.setVisibility(View.VISIBLE);
            loadImage(context, item.getImage(), holder.ringIconView, null);

            // The detail background is only downloaded into RingCache under its URL and is not
            // displayed here; failures and a null cache are ignored.
            ImageLoadHelper.getInstance().downloadBitmap(item.getImage_bg_detail(), new ImageDownloadListener<Bitmap>() {
                @Override
                public void onLoadingComplete(String url, @NonNull Bitmap resouurce, View target) {
                    if (RingCache.getInstance().getBitmapCache() != null) {
                        RingCache.getInstance().getBitmapCache().put(item.getImage_bg_detail(), resouurce);
                    }
                }

                @Override
                public void onLoadingFailed(String url, View target) {

                }
            });


            // The animation URL is stored on the view so the callbacks below read it when the
            // bottom image finishes; if the row has been rebound by then, the tag holds the newer
            // item's URL and that animation is the one started.
            holder.ringImageView.setTag(item.getImage_dynamic());
            // The animation starts only after the bottom background image is ready; loadImage
            // calls onSuccess from Glide's ready callback.
            loadImage(context, item.getImage_bg_bottom(), holder.backWhiteView, new SvgaManager.SvgaCallback() {
                @Override
                public void onSuccess() {
                    if (holder == null || holder.ringIconView == null) {
                        return;
                    }
                    if (holder.ringImageView != null && holder.ringImageView.getTag() != null) {
                        SvgaManager.getInstance().showImageWithCallback(context, (String) holder.ringImageView.getTag(), holder.ringImageView, new SvgaManager.SvgaCallback() {
                            @Override
                            public void onSuccess() {
                                if (holder == null || holder.ringIconView == null) {
                                    return;
                                }
                                holder.ringIconView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    }
                }

                @Override
                public void onError() {
                    if (holder == null || holder.ringIconView == null) {
                        return;
                    }
                    if (holder.ringImageView != null && holder.ringImageView.getTag() != null) {
                        SvgaManager.getInstance().showImageWithCallback(context, (String) holder.ringImageView.getTag(), holder.ringImageView, new SvgaManager.SvgaCallback() {
                            @Override
                            public void onSuccess() {
                                if (holder == null || holder.ringIconView == null) {
                                    return;
                                }
                                holder.ringIconView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    }
                }
            });

            holder.ringImageView.setInterceptDetachedFromWindow(true);

            // A blank new_tips hides the badge; otherwise the value is loaded as an image into the
            // badge view.
            if (StringUtils2.isBlank(item.getNew_tips())) {
                holder.newTipsView.setVisibility(View.GONE);
            } else {
                holder.newTipsView.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().displayWithPlaceholder(holder.newTipsView.getContext(), (Object) item.getNew_tips(), holder.newTipsView, 0);
            }
        }

        // The listener is read at tap time, so setting it after binding still takes effect, and
        // title rows ignore taps. The position passed on is the one captured when the row was
        // bound.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                if (getItemViewType(position) == TYPE_RING) {
                    onItemClickListener.onItemClick(item, position, v);
                }
            }
        });
    }


    /**
     * Loads url into imageView with Glide, caching both source and transformed data on disk. Both
     * listener methods return false, so Glide still sets the result or error into the view itself;
     * callback.onSuccess runs only when the image is ready, and nothing is called on failure.
     */
    private void loadImage(Context context, String url, final ImageView imageView, final SvgaManager.SvgaCallback callback) {
        GlideRequestHelper.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    callback.onSuccess();
                }
                return false;
            }
        }).into(imageView);
    }


    /**
     * Holds views for both layouts; a field stays null when its id is absent from the inflated
     * layout.
     */
    static class StoreRingViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView infoView;
        private ImageView backWhiteView;
        private ImageView coverView;


        private ImageView ringIconView;
        private RensaVioSVGAImageView ringImageView;
        private TextView priceView;
        private ImageView goldIconView;
        private ImageView newTipsView;

        StoreRingViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.ringName);
            infoView = itemView.findViewById(R.id.ringInfo);
            backWhiteView = itemView.findViewById(R.id.backWhite);
            coverView = itemView.findViewById(R.id.coverImage);
            ringIconView = itemView.findViewById(R.id.ringIcon);
            ringImageView = itemView.findViewById(R.id.ringImage);
            priceView = itemView.findViewById(R.id.ringPrice);
            goldIconView = itemView.findViewById(R.id.goldIcon);
            newTipsView = itemView.findViewById(R.id.new_tips_iv);
        }
    }

    public StoreItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(StoreItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Delivers the tapped bean, its bound position and the tapped row view.
     */
    public interface StoreItemClickListener {
        void onItemClick(RingInfoBean ringInfoBean, int postion, View view);
    }

}
