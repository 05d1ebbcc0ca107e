/*
 * Shows the user's own rings in a BaseQuickAdapter list, where convert fills one row per
 * RingInfoBean. Each bind sets the name and number, loads three static image layers with
 * placeholders, downloads the detail background into the shared RingCache bitmap cache, and plays
 * the animated ring over a static icon. The static icon is shown first and hidden only once the
 * animation loads, so a failed animation leaves the icon visible.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.SvgaManager;
import com.obdario.ringmodule.cache.RingCache;
import com.obdario.ring.entity.RingInfoBean;

import java.util.List;

public class RingMineRingAdapter extends BaseQuickAdapter<RingInfoBean, BaseViewHolder> {


    public RingMineRingAdapter(int layoutResId, @Nullable List<RingInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final RingInfoBean item) {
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

        // The detail background is not shown in this row; it is fetched only to fill RingCache
        // under its URL, and nothing happens on failure or when the cache is null.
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


        // Rows are recycled, and an earlier bind may have hidden this icon, so it is made visible
        // again before the new animation starts loading.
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

    /**
     * Callback shape for a tap on a row, carrying the bound bean and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(RingInfoBean ringInfoBean, int postion);
    }

}
