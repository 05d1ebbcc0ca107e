/*
 * Shows one picture of a BlogEntity in a zoomable item view, first as a thumbnail and then at full
 * size. Binding only stores the entity as the item view's tag and wires tap and long-press. The
 * image loading starts later, when the view is attached to the window. There the entity's picture
 * at its position index becomes either a remote large URL plus thumbnail, or a local file URI. The
 * thumbnail goes through the shared ImageLoader, and its completion triggers loadLargeImage, which
 * spins a loading indicator while the large bitmap downloads. The view tag is the shared state: it
 * carries the entity from bind to attach, and lets the download callback drop results for a holder
 * that has been rebound.
 */
package com.obdario.dynamic.adapter;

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
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.view.DynamicScrollActivity;
import com.obdario.more.view.photo.PhotoView;
import com.obdario.more.view.photo.PhotoViewAttacher;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class PictureBinder extends BaseBinder<BlogEntity, PictureBinder.ViewHolder> {

    private static final String TAG = "PictureBinder";
    /**
     * Checked when a large image arrives, so that gift views can be removed only when the host is
     * a DynamicScrollActivity.
     */
    private Context context;
    /**
     * Used only for the thumbnail pass; the large image goes through ImageLoadHelper and ignores
     * these options.
     */
    private DisplayImageOptions displayOptions;
    private ImageLoader          imageLoader;

    public PictureBinder(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();

        displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
                .cacheOnDisc(true)// 加载图片时先从本地缓存取得，没有则从网络下载再缓存
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)// 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .displayer(new FadeInBitmapDisplayer(100))// 简单型动画，当图片显示时透明度从0-100%显示
                .build();

        // Three loader threads below normal priority, with decoded images in the caches capped at
        // 336x336, which fits small thumbnails rather than full pictures.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .threadPriority(Thread.NORM_PRIORITY - 2)
        .threadPoolSize(3)
        .memoryCacheExtraOptions(336, 336)
        .diskCacheExtraOptions(336, 336, null)
        .memoryCache(new UsingFreqLimitedMemoryCache(6 * 1024 * 1024))
        .memoryCacheSize(16 * 1024 * 1024)
        .build();
        // ImageLoader is a process-wide singleton, so this configuration reaches every other
        // caller of getInstance().
        imageLoader.init(config);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View root = inflater.inflate(R.layout.item_picture_binder, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final BlogEntity entity) {
        // The tag is read back in onViewAttachedToWindow and compared in loadLargeImage; it must
        // be set before the view attaches.
        holder.itemView.setTag(entity);
        // Set again on every bind because holders are reused between entities.
        holder.photoView.setmOpenDoubleClickZoom(true);
        holder.photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onLongItemClickListener != null) {
                    onLongItemClickListener.OnLongItemClick(view, entity);
                }
                // Returning false leaves the long press unconsumed even after the listener is
                // notified.
                return false;
            }
        });
        holder.photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (onItemClickListener != null){
                    onItemClickListener.OnItemClick(view, entity);
                }
            }
        });
        // Reset on every bind so a reused holder does not keep another scale type.
        holder.photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A holder that has never been bound has no tag, so there is nothing to load.
        if (holder.itemView.getTag() == null) {
            return;
        }
        final BlogEntity entity = (BlogEntity)holder.itemView.getTag();
        if (entity == null) {
            return;
        }


        // positions selects which picture of the entity this item shows; for example, positions 2
        // with 3 pictures loads picture index 2, while positions 3 leaves both URLs empty.
        int position = entity.getPositions();
        int imageCount = entity.getPictures().size();

        String largerUrl = "";
        String smallUrl = "";
        if (position < imageCount) {
            // 预览图
            if (StringUtils2.isNotEmpty( entity.getPictures().get(entity.getPositions()).getLarge()) && entity.getPictures().get(entity.getPositions()).getLarge().startsWith("http")) {
                // The remote branch needs a non-empty large URL starting with "http", which also
                // matches "https"; the thumb URL is taken as is.
                largerUrl = entity.getPictures().get(entity.getPositions()).getLarge();
                smallUrl = entity.getPictures().get(entity.getPositions()).getThumb();
            } else {
                // A non-http picture is treated as a local file; smallUrl stays empty, so only the
                // local large image has a real source.
                largerUrl = "file:///" + entity.getPictures().get(entity.getPositions()).getLocal();
            }
        }

        // 先显示缩略图，完成后再加载大图
        holder.photoView.setVisibility(View.VISIBLE);
        final String finalLargerUrl = largerUrl;
        // The large image is requested only from this completion callback, so a thumbnail load
        // that fails or is cancelled never starts the large download.
        imageLoader.displayImage(smallUrl, holder.photoView, displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                loadLargeImage(holder, finalLargerUrl);
            }
        });

    }

    /**
     * Shows the spinner, downloads the picture at up to 480x800, and swaps it into the photo view
     * if the holder still shows the same entity.
     */
    private void loadLargeImage(final ViewHolder holder, final String imageUrl) {
        // One full turn every 1.5 seconds about the view's centre, repeated forever at constant
        // speed by the linear interpolator, until clearAnimation stops it.
        Animation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
        holder.loadingView.startAnimation(rotateAnimation);
        holder.loadingView.setVisibility(View.VISIBLE);
        // Captured now so the callback can tell whether the holder was rebound while the download
        // ran.
        final Object requestedEntity = holder.itemView.getTag();

        ImageLoadHelper.getInstance().downloadBitmapWithSize(imageUrl, 480, 800, new ImageDownloadListener<Bitmap>() {

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                // On failure only the spinner is removed; the thumbnail stays visible.
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingView.clearAnimation();
            }

            @Override
            public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                // This is a reference comparison against the tagged entity. If the holder now
                // shows another entity, the bitmap is dropped and the spinner is left for that
                // entity's own request.
                if (holder.itemView.getTag() != requestedEntity) {
                    return;
                }
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingView.clearAnimation();
                if (loadedImage != null ) {
                    try {
                        // Setting a recycled bitmap on a view would fail when drawn, so such a
                        // bitmap is skipped.
                        if (!loadedImage.isRecycled()) {
                            holder.photoView.setVisibility(View.VISIBLE);
                            holder.photoView.setImageBitmap(loadedImage);
                            // Gift views are removed only while the host DynamicScrollActivity is
                            // not finishing.
                            if (context != null && context instanceof DynamicScrollActivity && !((DynamicScrollActivity)context).isFinishing()) {
                                ((DynamicScrollActivity)context).removeAddedGiftViews();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while applying the bitmap is logged, and the view keeps
                        // whatever it already showed.
                        AppLogs.logError("===LoadingComplete===e==" + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * super is not called and nothing is cancelled, so downloads still in flight complete later;
     * the tag check is the only guard against applying them.
     */
    @Override
    protected void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
    }

    /**
     * Looks up the photo view, long-image view and loading spinner once per inflated item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private PhotoView photoView;
        private SubsamplingScaleImageView longImageView;
        private ImageView loadingView;

        ViewHolder(View root) {
            super(root);
            photoView = root.findViewById(R.id.image);
            longImageView = (SubsamplingScaleImageView)root.findViewById(R.id.longImage);

            loadingView = (ImageView)root.findViewById(R.id.loading);

        }
    }

}
