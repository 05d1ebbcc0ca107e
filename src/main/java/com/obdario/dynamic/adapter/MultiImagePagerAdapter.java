/*
 * Supplies the pages of a ViewPager that shows album images full screen. Each page is inflated
 * from a layout that holds a zoomable PhotoView, a long-image view and a loading spinner. The
 * constructor fixes scaleMode and displayMode once. scaleMode picks the loader (Universal Image
 * Loader, configured globally, for modes 2 and 3, and xUtils with ImageOptions otherwise), and
 * displayMode picks which URL of each DragUserAlbumInfo is shown. Taps and long presses go to the
 * EventCallback as numeric events. fetchShare asks the hosting Multipic_LookBigImage to share the
 * blog, then runs a background request and pushes the returned share count into the blog entity,
 * the blog list adapter and the given views.
 */
package com.obdario.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.CallbackAsyncTask3;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.photo.PhotoListeners;
import com.obdario.more.view.photo.PhotoView;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MultiImagePagerAdapter extends PagerAdapter {

    /**
     * One page per entry, and getCount reads its size on every call, so callers that change the
     * list must call notifyDataSetChanged.
     */
    private ArrayList<DragUserAlbumInfo> dataList;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Sets the PhotoView scale type: 0 and 3 fit-center, 1 and 2 center-crop. Modes 2 and 3 load
     * through Universal Image Loader, and mode 2 also crops the image to a square.
     */
    private int scaleMode = 0;
    private EventCallback listener;
    private BlogEntity blogEntity;
    private ImageOptions imageOptions = null;
    /**
     * Any value other than 1 or 2 falls back to m_saveName.
     */
    private int displayMode = 0; // 图片地址来源：0，保存路径，1，缩略图，2，大图
    /**
     * These two are created only when scaleMode is 2 or 3 and stay null otherwise, so they are
     * read only on that branch of instantiateItem.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    /**
     * Delegates with displayMode 0, so pages show m_saveName as a remote URL or as a local file.
     */
    public MultiImagePagerAdapter(Activity activity, ArrayList<DragUserAlbumInfo> dataList,
                                  int scaleMode, EventCallback listener, BlogEntity blogEntity) {
        this(activity, dataList, 0, scaleMode, listener, blogEntity);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are the layouts returned by instantiateItem, so the object can be removed directly
        // as a View.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup view, final int position) {
        // Builds one page: picks the image path by displayMode, wires the tap and long-press
        // handlers, loads the image by scaleMode and adds the layout at index 0 of the pager.
        final DragUserAlbumInfo item = dataList.get(position);
        View imageLayout = inflater.inflate(R.layout.layout_dynamic_pic_look, view, false);
        final PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.image);

        photoView.setmOpenDoubleClickZoom(true);

        final SubsamplingScaleImageView longImageView = (SubsamplingScaleImageView) imageLayout.findViewById(R.id.longImage);
        final ImageView loading = (ImageView) imageLayout.findViewById(R.id.loading);

        String localMedia_path;
        if (2 == displayMode) {
            localMedia_path = item.m_imageNetWorkUrl;
        } else if (1 == displayMode) {
            localMedia_path = item.m_icoNetWorkUrl;
        } else {
            if (com.obdario.common.util.StringUtils2.isNotEmpty(item.m_saveName) && item.m_saveName.startsWith("http")) {// 网络图片地址
                localMedia_path = item.m_saveName;
            } else {// 本地图片地址
                localMedia_path = "file:///" + item.m_saveName;
            }
        }

        // Shared by the PhotoView and the long-image view. It sends event 12 with the pressed view
        // and returns false, so the press is not consumed.
        View.OnLongClickListener longclick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onEvent(12, v);
                }
                return false;
            }
        };

        // Finishes the host only when the view's context is a Multipic_LookBigImage; in any other
        // host this tap does nothing.
        photoView.setOnViewTapListener(new PhotoListeners.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (photoView.getContext() instanceof Multipic_LookBigImage) {
                    ((Multipic_LookBigImage) photoView.getContext()).finish();
                }
            }
        });
        photoView.setOnLongClickListener(longclick);
        longImageView.setOnLongClickListener(longclick);
        // Reports event 4 in scaleMode 0 and event 3 in every other mode, passing the page
        // position.
        photoView.setOnPhotoTapListener(new PhotoListeners.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (listener != null) {
                    listener.onEvent(scaleMode == 0 ? 4 : 3, position);
                }
            }
        });
        if (scaleMode == 0 || scaleMode == 3) {
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // A page whose chosen path is empty gets no load call.
        if (!StringUtils2.isNullOrEmpty(localMedia_path)) {
            // Modes 2 and 3 first show the thumbnail through Universal Image Loader and start the
            // sized download only after that load completes. Without a thumbnail URL the download
            // starts at once.
            if (scaleMode == 2 || scaleMode == 3) {
                // Tags the view with the full-size URL whatever displayMode chose.
                photoView.setTag(item.m_imageNetWorkUrl);
                if (!TextUtils.isEmpty(item.m_icoNetWorkUrl)) {
                    imageLoader.displayImage(item.m_icoNetWorkUrl, photoView, displayOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            loadImage(photoView, longImageView, loading, localMedia_path);
                        }
                    });
                } else {
                    loadImage(photoView, longImageView, loading, localMedia_path);
                }
            } else {
                // Modes 0 and 1 go through xUtils with the ImageOptions built in the constructor.
                // ImageLoadCallback only toggles the spinner's visibility; no rotation is started
                // on this path.
                x.image().bind(photoView, localMedia_path, imageOptions, new ImageLoadCallback(loading));
            }
        }

        ((ViewPager) view).addView(imageLayout, 0);

        if (null != blogEntity) {
            if (blogEntity.getUserid().equals(ApplicationBase.getUserInfo().getUserid())){


            }
        }

        // The layout itself is the key object, matched in isViewFromObject and removed in
        // destroyItem.
        return imageLayout;
    }

    /**
     * Drives the loading spinner from xUtils progress. It is visible while waiting, started or
     * loading, and is hidden with its animation cleared on success, error, cancel or finish.
     */
    public class ImageLoadCallback implements Callback.ProgressCallback<Drawable> {
        private ImageView imageView;

        public ImageLoadCallback(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onCancelled(Callback.CancelledException arg0) {
            imageView.setVisibility(View.GONE);
            imageView.clearAnimation();
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            imageView.setVisibility(View.GONE);
            imageView.clearAnimation();
        }

        @Override
        public void onFinished() {
            imageView.setVisibility(View.GONE);
            imageView.clearAnimation();
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {
            imageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStarted() {
            imageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onWaiting() {
            imageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(Drawable arg0) {
            imageView.setVisibility(View.GONE);
            imageView.clearAnimation();
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * 加载图片，加载过程中显示旋转的加载动画
     **/
    private void loadImage(final PhotoView iamgeView, final SubsamplingScaleImageView longImageView, final ImageView loadingView, String imgurl) {
        // 播放动画
        Animation operatingAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn every 1500 ms around the view centre, repeated until a download callback
        // clears it.
        operatingAnim.setFillAfter(true);
        operatingAnim.setDuration(1500);
        operatingAnim.setRepeatCount(Animation.INFINITE);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        operatingAnim.setInterpolator(linearInterpolator);
        loadingView.startAnimation(operatingAnim);
        loadingView.setVisibility(View.VISIBLE);
        // 按指定尺寸下载图片
        ImageLoadHelper.getInstance().downloadBitmapWithSize(imgurl, 480, 800, new ImageDownloadListener<Bitmap>() {
            @Override
            public void onLoadingFailed(String s, View view) {
                // On failure the spinner stops and the PhotoView keeps whatever it already shows.
                loadingView.setVisibility(View.GONE);
                loadingView.clearAnimation();
            }


            @Override
            public void onLoadingComplete(String s, @NonNull Bitmap bitmap, View view) {
                loadingView.setVisibility(View.GONE);
                loadingView.clearAnimation();
                try {
                    // A recycled bitmap is skipped, because drawing it would throw.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        if (scaleMode == 2) {// 按正方形裁剪
                            Bitmap bitmap2;
                            int bitmap_w = bitmap.getWidth();
                            int bitmap_h = bitmap.getHeight();
                            // Example: for an 800x600 bitmap the crop starts at x = 400 - 300 =
                            // 100 and takes a 600x600 square from the horizontal centre. A 600x800
                            // portrait bitmap keeps its top 600x600.
                            if (bitmap_w >= bitmap_h) {
                                bitmap2 = Bitmap.createBitmap(bitmap, (bitmap_w / 2 - bitmap_h / 2), 0, bitmap_h, bitmap_h);
                            } else {
                                bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap_w, bitmap_w);
                            }
                            if (null != bitmap2) {
                                iamgeView.setVisibility(View.VISIBLE);
                                iamgeView.setImageBitmap(bitmap2);
                            }
                        } else {// 不裁剪
                            iamgeView.setVisibility(View.VISIBLE);
                            iamgeView.setImageBitmap(bitmap);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while cropping or setting the bitmap is only logged, and the
                    // spinner stays hidden.
                    AppLogs.logError("===LoadingComplete===e==" + e.getMessage());
                }
            }
        });
    }

    private boolean isLongImage(LocalMedia media) {
        return PictureMimeType.isLongImg(media);
    }

    /**
     * Enables pinch, pan and quick-scale zoom with a 100 ms double-tap animation and a center-crop
     * minimum scale. It then shows the bitmap with a view state of scale 0 centred at point (0,0)
     * with no rotation.
     */
    private void setupLongImage(Bitmap resource, SubsamplingScaleImageView longImageView) {
        longImageView.setQuickScaleEnabled(true);
        longImageView.setZoomEnabled(true);
        longImageView.setPanEnabled(true);
        longImageView.setDoubleTapZoomDuration(100);
        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
        longImageView.setImage(ImageSource.cachedBitmap(resource),
                new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
    }

    /**
     * The context must be an Activity, because it is cast to one here and again in fetchShare. For
     * scale 2 or 3 it initialises the process-wide ImageLoader singleton with three threads,
     * 336x336 cache limits and a 6 MB frequency-limited memory cache. Otherwise it builds xUtils
     * options with fit-center for scale 1 and centre-inside for any other value.
     */
    public MultiImagePagerAdapter(Context context, ArrayList<DragUserAlbumInfo> images, int displayMode, int scale, EventCallback clickListener, BlogEntity blogEntity) {
        this.dataList = images;
        this.activity = (Activity) context;
        this.inflater = activity.getLayoutInflater();
        if (scale == 2 || scale == 3) {
            imageLoader = ImageLoader.getInstance();
            displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(100))
                    .build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(3).threadPoolSize(3)
                    .memoryCacheExtraOptions(336, 336)
                    .diskCacheExtraOptions(336, 336, null).memoryCache(new UsingFreqLimitedMemoryCache(6 * 1024 * 1024))
                    .memoryCacheSize(16 * 1024 * 1024).build();
            imageLoader.init(config);
        } else {
            ImageOptions.Builder builder = new ImageOptions.Builder();
            if (scale == 1) {
                builder.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                builder.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            imageOptions = builder.setUseMemCache(true).build();
        }
        this.scaleMode = scale;
        this.displayMode = displayMode;
        listener = clickListener;
        this.blogEntity = blogEntity;
    }

    /**
     * 分享动态，请求成功后刷新分享次数
     */
    public void fetchShare(TextView textView, CircleImageView v, String from) {
        ((Multipic_LookBigImage) activity).shareBlog(blogEntity, from);
        // ShareTask returns the count string from the server, or an empty string when the request,
        // the status or the errno check fails.
        ShareTask shareTask = new ShareTask();
        shareTask.setCallback(new CallbackAsyncTask3.TaskCallback<Void, String>() {
            @Override
            protected void onSuccess(String s) {
                super.onSuccess(s);
                // A blank result changes nothing. Otherwise the count goes to this entity, to the
                // matching blog in the shared MyBlogListAdapter instance (if there is one) and to
                // the given text view.
                if (!com.obdario.control.util.StringUtils2.isBlankOrNull(s)) {
                    blogEntity.setShares(s);
                    if (MyBlogListAdapter.sInstance != null) {
                        BlogEntity blog = MyBlogListAdapter.sInstance.findById(blogEntity.getId());
                        if (blog != null) {
                            blog.setShares(s);
                            MyBlogListAdapter.sInstance.notifyDataSetChanged();
                        }
                    }
                    textView.setText(s);
                    // The share icon switches to its active image only for a count above zero;
                    // nothing here switches it back.
                    if (StringUtils2.parseInt(s) > 0) {
                        v.setImageResource(R.drawable.video_share_icon_1);
                    }
                }
            }
        });
        // The arguments are the blog id as text, the blog owner's user id and the type "2", which
        // doInBackground reads in that order.
        shareTask.execute(blogEntity.getId() + "", blogEntity.getUserid(), "2");
    }

    private class ShareTask extends CallbackAsyncTask3<String, Void, String> {
        /**
         * Starts empty so that every failure path returns an empty string.
         */
        private String shareUrl = "";

        @Override
        protected String doInBackground(String... params) {
            // params[0] must be a decimal id, or Long.parseLong throws.
            HttpClient.ApiResponse response = ApiRequests.praisePhotoByType(Long.parseLong(params[0]), params[1], params[2]);
            if (response.success) {
                if (response.statusCode == 200) {// 成功
                    try {
                        JSONObject dataObject = new JSONObject(response.body);
                        // The count is read only after HTTP success, status 200 and errno 0. A
                        // malformed body is swallowed and leaves the empty result.
                        if ((Integer) (dataObject.get("errno")) == 0) {
                            shareUrl = (String) dataObject.get("share");
                        }
                    } catch (JSONException e) {
                    }
                }
            }
            return shareUrl;
        }
    }

    @Override
    public void startUpdate(View arg0) {
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
        // data changes always show.
        return POSITION_NONE;
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, so restoreState has nothing to restore.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
