/*
 * Shows another user's rings using two row kinds registered with BaseMultiItemQuickAdapter: type 0
 * uses item_ring_other_single and shows only a cover image, type 1 uses item_mine_ring and is
 * bound like a row of the user's own rings. For full rows, convert loads the static layers, caches
 * the detail background bitmap in RingCache, and plays the animated ring, hiding the static icon
 * once the animation loads.
 */
package com.obdario.ring.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.SvgaManager;
import com.obdario.ringmodule.cache.RingCache;
import com.obdario.ring.entity.RingInfoBean;

import java.util.List;

public class RingOtherRingAdapter extends BaseMultiItemQuickAdapter<RingInfoBean, BaseViewHolder> {

    public RingOtherRingAdapter(@Nullable List<RingInfoBean> data) {
        super(data);
        // Each item's getItemType picks its layout; convert treats every type other than 0 as a
        // full ring row, though only 0 and 1 have layouts registered here.
        addItemType(0, R.layout.item_ring_other_single);
        addItemType(1, R.layout.item_mine_ring);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final RingInfoBean item) {
        if (item.getItemType() == 0) {

            ImageView coverView = (ImageView) helper.getView(R.id.coverImage);
            // Single rows bind only the cover, and take it from the item's main image rather than
            // its background image.
            ImageLoadHelper.getInstance().displayWithPlaceholder(coverView.getContext(), (Object) item.getImage(), coverView, 0);
        } else {
            TextView ringNameView = (TextView) helper.getView(R.id.ringName);
            TextView numView = (TextView) helper.getView(R.id.numTv);
            ImageView backWhiteView = (ImageView) helper.getView(R.id.backWhite);
            ImageView coverView = (ImageView) helper.getView(R.id.coverImage);
            ImageView ringIconView = (ImageView) helper.getView(R.id.ringIcon);
            final RensaVioSVGAImageView ringImageView = (RensaVioSVGAImageView) helper.getView(R.id.ringImage);

            ringNameView.setText(item.getName());
            numView.setText(item.getNumber());

            ImageLoadHelper.getInstance().displayWithPlaceholder(backWhiteView.getContext(), (Object) item.getImage_bg_bottom(), backWhiteView, R.drawable.transparent_shap);
            ImageLoadHelper.getInstance().displayWithPlaceholder(coverView.getContext(), (Object) item.getImage_background(), coverView, R.drawable.transparent_shap_cover);
            ImageLoadHelper.getInstance().displayWithPlaceholder(ringIconView.getContext(), (Object) item.getImage(), ringIconView, R.drawable.transparent_shap_image);


            ringImageView.setInterceptDetachedFromWindow(true);

            // Downloaded only to fill RingCache keyed by the detail URL; failures and a null cache
            // are ignored.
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


            // Reset on each bind because a recycled row may still have the icon hidden from a
            // previous item's animation; if the animation fails, the icon stays visible.
            ringIconView.setVisibility(View.VISIBLE);
            SvgaManager.getInstance().showImageWithCallback(mContext, item.getImage_dynamic(), ringImageView, new SvgaManager.SvgaCallback() {
                @Override
                public void onSuccess() {
                    if (ringIconView == null) {
                        return;
                    }
                    ringIconView.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                }
            });
        }

    }

    /**
     * Callback shape for a row tap, carrying the bean and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(RingInfoBean ringInfoBean, int postion);
    }

}
