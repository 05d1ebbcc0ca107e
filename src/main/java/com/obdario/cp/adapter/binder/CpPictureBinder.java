/*
 * Shows one picture of a daily-list item in a zoomable PhotoView. Binding only stores the bean in
 * the item view's tag and wires up taps and long presses. The picture is requested when the view
 * is attached, using the bean's positions value as an index into its pictures list. Attaching
 * first runs a Universal Image Loader display of the original http URL, which is empty for local
 * files. When that display reports completion, loadPicture fetches the target image through
 * ImageLoadHelper while a spinning loading icon shows, and applies the result only while the tag
 * still holds the bean it was requested for.
 */
package com.obdario.cp.adapter.binder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.obdario.R;
import com.obdario.control.tools.AppLogs;
import com.obdario.cp.activity.CpDailyScrollActivity;
import com.obdario.cp.bean.CpDailyListBean;
import com.obdario.more.view.photo.PhotoView;
import com.obdario.more.view.photo.PhotoViewAttacher;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class CpPictureBinder extends BaseBinder<CpDailyListBean, CpPictureBinder.ViewHolder> {
    private static final String TAG = "PictureBinder";

    /**
     * Universal Image Loader singleton, set up by the constructor and used only for the first,
     * original-URL display in onViewAttachedToWindow.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Checked in loadPicture so that CpDailyScrollActivity can be called back after a picture is
     * shown.
     */
    private Context context;

    public CpPictureBinder(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // Options for that first display: the view is cleared before loading, results are cached
        // on disk, decoding downsamples by powers of two, RGB_565 uses 2 bytes per pixel instead
        // of 4, and the bitmap fades in over 100 ms.
        displayOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(100)) // 图片加载好后渐入的动画时间
                .build();
        // Loads run on 3 threads, two steps below normal priority, and decodes kept in the caches
        // are bounded to 336x336 pixels.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(3)
                .memoryCacheExtraOptions(336, 336)
                .diskCacheExtraOptions(336, 336, null)
                .memoryCache(new UsingFreqLimitedMemoryCache(6 * 1024 * 1024))
                .memoryCacheSize(2 * 8 * 1024 * 1024)
                .build();
        // The singleton must be initialised before displayImage is called on it.
        imageLoader.init(config);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_picture_binder, parent, false);
        return new ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CpDailyListBean bean) {
        // The tag is how onViewAttachedToWindow and loadPicture find the bean later, so it has to
        // be set here before the view is attached.
        holder.itemView.setTag(bean);
        holder.photoView.setmOpenDoubleClickZoom(true);
        holder.photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongItemClickListener != null)
                    onLongItemClickListener.OnLongItemClick(v, bean);

                // Returning false leaves the long press unconsumed, so the view's other long-press
                // handling can still run.
                return false;
            }
        });
        holder.photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(view, bean);
                }
            }
        });
        holder.photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A view that was never bound has no tag and is skipped.
        if (holder.itemView.getTag() == null) {
            return;
        }
        CpDailyListBean model = (CpDailyListBean) holder.itemView.getTag();
        if (model == null) return;
        // positions picks the entry of pictures to show, and an index at or past the list size
        // yields two empty URLs; with 3 pictures, positions 3 gives empty strings while positions
        // 1 uses the second entry.
        int index = model.getPositions();
        int imageCount = model.getPictures().size();
        final String targetUrl;
        String originUrl = "";
        if (index >= imageCount) {
            originUrl = "";
            targetUrl = "";
        } else {
            // Entries starting with http are remote, so both URLs are the entry itself; anything
            // else, including an empty entry, is treated as a local path.
            if (StringUtils2.isNotEmpty(model.getPictures().get(model.getPositions()))
                    && (model.getPictures().get(model.getPositions())).startsWith("http")) {
                originUrl = model.getPictures().get(model.getPositions());
                targetUrl = model.getPictures().get(model.getPositions());
            } else {
                targetUrl = "file:///" + model.getPictures().get(model.getPositions());
                originUrl = "";
            }
        }
        holder.photoView.setVisibility(View.VISIBLE);
        // The second, sized load in loadPicture starts only from this listener's completion
        // callback, so a failed first load never triggers it.
        imageLoader.displayImage(originUrl, holder.photoView, displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                loadPicture(holder, targetUrl);
            }
        });

    }

    @Override
    protected void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
    }

    /**
     * 加载图片
     */
    private void loadPicture(ViewHolder holder, String targetUrl) {
        // One full turn about the icon's centre every 1.5 s, linear, repeating until a load
        // callback clears it.
        Animation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(1500L);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        holder.loadingView.startAnimation(animation);
        holder.loadingView.setVisibility(View.VISIBLE);

        // This fetches a bitmap bounded by 480x800. The picture is shown only if the holder is
        // still bound to the item it was requested for.
        final Object requestTag = holder.itemView.getTag();
        ImageLoadHelper.getInstance().downloadBitmapWithSize(targetUrl, 480, 800, new ImageDownloadListener<Bitmap>() {
            @Override
            public void onLoadingFailed(String imageUri, View view) {
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingView.clearAnimation();
            }

            @Override
            public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingView.clearAnimation();
                // The tag is compared by reference, so a rebind to an equal but different bean
                // object also drops the bitmap.
                if (loadedImage != null && holder.itemView.getTag() == requestTag) {
                    try {
                        if (!loadedImage.isRecycled()) {
                            holder.photoView.setVisibility(View.VISIBLE);
                            holder.photoView.setImageBitmap(loadedImage);

                            // After each picture is shown, applyAgreementSettings is called on the
                            // activity unless it is finishing.
                            if (context != null && context instanceof CpDailyScrollActivity && ((CpDailyScrollActivity) context).isFinishing() == false) {
                                ((CpDailyScrollActivity) context).applyAgreementSettings();
                            }

                        }
                    } catch (Exception e) {
                        // Any exception while applying the bitmap or calling the activity is
                        // logged with its message and otherwise ignored.
                        AppLogs.logError("===LoadingComplete===e==" + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Holds the views of item_picture_binder; as an inner class, each holder keeps a reference to
     * its binder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private PhotoView photoView;
        private SubsamplingScaleImageView longImageView;
        private ImageView loadingView;

        ViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.image);
            longImageView = itemView.findViewById(R.id.longImage);
            loadingView = itemView.findViewById(R.id.loading);
        }
    }
}
