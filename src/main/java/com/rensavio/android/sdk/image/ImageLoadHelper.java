/*
 * Routes image requests for an ImageView through one of two loaders, Universal Image Loader (UIL)
 * or Glide, chosen by the static loaderType that init sets. Nearly all public methods are thin
 * overloads. They fill in defaults such as placeholder, blur, radius, transform name and whether
 * to animate GIFs, and they funnel into the nine-argument loadImage. loadImage checks the context,
 * rewrites the model through the optional UrlMapper and then builds the request.
 * displayRoundedWithPlaceholder and its aliases build a Glide request directly, whatever
 * loaderType holds. The download methods fetch a File or Bitmap without a view and require the
 * Glide loader, while clear and clearDiskCache empty Glide's caches. init must run before any
 * method that relies on the stored application context.
 */
package com.rensavio.android.sdk.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.R;
import com.rensavio.android.sdk.image.transform.BlurTransformation;
import com.obdario.api.request.NetworkUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

/**
 * getInstance hands out one shared instance; every load reads that instance's appContext and
 * uriMapper fields, so they act as process-wide settings.
 */
public class ImageLoadHelper
{

    /**
     * Equals the initial value of loaderType, so loadImage takes the UIL path until init stores
     * another value.
     */
    private static final int IMAGE_LOADER_TYPE_UIL = 0;

    /**
     * The download methods throw IllegalArgumentException unless loaderType holds this value.
     */
    public static final int IMAGE_LOADER_TYPE_GLIDE = 1;

    /**
     * This field is static and public, so every instance shares it and callers can reassign it
     * directly; init overwrites it. With any value other than 0 or 1, loadImage does nothing after
     * its context and mapping steps, because neither loader branch matches.
     */
    public static int loaderType = 0;

    /**
     * As a placeholder id, this makes the UIL path build options with no loading, empty or failure
     * image; the Glide path passes it to placeholder unchanged.
     */
    public static final int NO_RESOURCE = -1;

    /**
     * Every Logger2 call here uses this tag, and logLoadFailure also passes it as the second text
     * argument.
     */
    public static final String LOG_TAG = "RensaVioImageLoader";

    /**
     * Used by every overload that takes no placeholder. loadImage's UIL path compares defId
     * against it to decide whether to build its own options, so reassigning it changes which calls
     * get UIL's configured defaults.
     */
    public static int defaultPlaceholder = R.drawable.sdk_def_header_square;

    /**
     * loadImage compares this with equals. A name that matches neither constant, including the
     * empty string the plain overloads pass, leaves the shape step as a FitCenter.
     */
    public static String TRANSFORM_CIRCLE_CROP = "CIRCLECROP";

    /**
     * Selects RoundedCorners in loadImage, where a radius of zero or less is raised to 1 and a
     * warning is logged.
     */
    public static String TRANSFORM_ROUNDED_CORNERS = "ROUNDEDCORNERS";

    /**
     * Set by init and read by the methods that take no Context: the three download methods, clear,
     * clearDiskCache, displayResId(int, ImageView), loadUrlWithPlaceholderAndListenerDefault and
     * the network check in logLoadFailure.
     */
    private Context appContext;
    /**
     * Optional rewriter applied to the model before loading. loadImage and
     * displayRoundedWithPlaceholder use whatever it returns. The download methods keep the mapped
     * value only when it is a String and otherwise fall back to the url they were given.
     */
    private UrlMapper uriMapper;

    /**
     * Read only by loadUrl(Context, String, ImageView, int), which asks for a circle crop, so this
     * value never reaches a RoundedCorners.
     */
    private int cornerRadius = 10;

    /**
     * volatile, so a thread that sees a non-null value in getInstance's unlocked check also sees a
     * fully constructed object.
     */
    private static volatile ImageLoadHelper instance = null;

    /**
     * Loads url with the default placeholder, no shape, no blur and GIF animation on, by way of
     * loadUrlWithPlaceholderAndListener and its private seven-argument overload.
     */
    private void showDefault(Context context, String url, ImageView imageView)
    {
        loadUrlWithPlaceholderAndListener(context, url, imageView,
                defaultPlaceholder, null);


    }

    /**
     * Double-checked locking. The first null test skips the lock once the instance exists; the
     * second test, inside the lock, stops two threads that both saw null from each creating an
     * instance.
     */
    public static ImageLoadHelper getInstance()
    {
        if (instance == null)
        {
            synchronized (ImageLoadHelper.class)
            {
                if (instance == null)
                {
                    instance = new ImageLoadHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Rounded corners of the given radius, default placeholder, GIFs animated and no blur. The
     * chain runs displayAnimated, displayAnimatedWithListener, displayWithFlagAndListener,
     * displayWithTransformPlayAndListener, then loadImage with TRANSFORM_ROUNDED_CORNERS.
     */
    public void display(Context context, Object url, ImageView imageView, int radius)
    {
        displayAnimated(context, url, imageView, radius, true);
    }

    /**
     * defImageResId becomes the placeholder; the image gets no shape and no blur, and GIFs animate
     * because the private overload fixes flag to true.
     */
    public void showUrl(Context context, String imageUrl, ImageView imageView,
                         int defImageResId)
    {
        loadUrlWithPlaceholderAndListener(context, imageUrl, imageView,
                defImageResId, null);


    }


    /**
     * 显示带默认图片的头像
     *
     * @param context
     * @param model
     * @param imageView
     * @param cornerRadius
     * @param defaultAvatarResId
     */
    public void displayRoundedWithPlaceholder(Context context, Object model,
                                              ImageView imageView, int cornerRadius,
                                              int defaultAvatarResId)
    {

        // A null context, or an Activity that is finishing or destroyed, makes the call return
        // without starting a request; nothing is logged.
        if (context == null)
        {
            return;
        }
        if (context instanceof Activity)
        {
            Activity activity = (Activity) context;
            if (activity.isFinishing())
            {
                return;
            }
            if (activity.isDestroyed())
            {
                return;
            }

        }

        // The mapped model replaces the parameter, so the GIF test and every request below see the
        // mapped value.
        if (uriMapper != null)
        {
            model = uriMapper.map(model);
        }

        // Only CENTER_CROP and CENTER_INSIDE get their own transform. Every other scale type,
        // FIT_XY and MATRIX included, falls to FitCenter.
        BitmapTransformation transform;
        switch (imageView.getScaleType())
        {
            case CENTER_CROP:
                transform = new CenterCrop();
                break;
            case CENTER_INSIDE:
                transform = new CenterInside();
                break;
            case FIT_CENTER:
            default:
                transform = new FitCenter();
        }
        // The parameter cornerRadius is read here, not the field of the same name. RoundedCorners
        // needs a positive radius, so 0 or a negative value becomes 1; for example, passing 0
        // gives corners rounded by one pixel rather than an exception.
        int radius = cornerRadius;
        if (radius <= 0)
        {
            radius = 1;
        }
        RoundedCorners cornerTransform = new RoundedCorners(radius);


        // A String model ending in ".gif" is loaded with asGif so it animates. File models never
        // take this branch here, even when their name ends in ".gif".
        if (model instanceof String && isGif((String) model))
        {
            // RESOURCE caches the decoded, transformed frames on disk rather than the source
            // bytes. The WebP transform applies the same corners when the data turns out to be an
            // animated WebP.
            GlideRequestHelper.with(context)
                    .asGif().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .load(model)
                    .placeholder(defaultAvatarResId)
                    .optionalTransform(
                            WebpDrawable.class,
                            new WebpDrawableTransformation(cornerTransform))
                    .transform(transform, cornerTransform)
                    .listener(new RequestListener<GifDrawable>()
                    {
                        @Override
                        public boolean onLoadFailed(
                                @Nullable GlideException e,
                                Object model,
                                Target<GifDrawable> target,
                                boolean isFirstResource)
                        {
                            // Logs the cause and returns false, so Glide still shows its
                            // placeholder or error drawable in the target.
                            logLoadFailure(e, model);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(
                                GifDrawable resource,
                                Object model,
                                Target<GifDrawable> target,
                                DataSource dataSource,
                                boolean isFirstResource)
                        {
                            // Returning false lets Glide put the resource into the ImageView
                            // itself.
                            return false;
                        }
                    })
                    .into(imageView);
            // Returning here keeps the GIF from being queued a second time as a plain drawable
            // below.
            return;

        }

        // True only when the scale transform equals the corner transform and is a FitCenter. In
        // that branch, dontTransform discards the transforms set just before it, so the image
        // reaches the view unchanged.
        boolean centerInside = transform.equals(
                cornerTransform) && transform instanceof FitCenter;
        if (centerInside)
        {
            GlideRequestHelper.with(context)
                    .load(model)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(defaultAvatarResId)
                    .optionalTransform(
                            WebpDrawable.class,
                            new WebpDrawableTransformation(
                                    cornerTransform)).transform(transform,

                    cornerTransform)
                    .dontTransform()
                    .listener(
                            new RequestListener<Drawable>()
                            {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e,
                                                            Object model,
                                                            Target<Drawable> target,
                                                            boolean isFirstResource)
                                {
                                    logLoadFailure(
                                            e, model);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource,
                                                               Object model,
                                                               Target<Drawable> target,
                                                               DataSource dataSource,
                                                               boolean isFirstResource)
                                {
                                    return false;
                                }
                            })
                    .into(imageView);

        }else if (transform instanceof FitCenter)
        {
            // With FitCenter as the scale transform, the scale step is left out and only
            // RoundedCorners is applied.
            GlideRequestHelper.with(context)
                    .load(model)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(defaultAvatarResId)
                    .optionalTransform(
                            WebpDrawable.class,
                            new WebpDrawableTransformation(
                                    cornerTransform))
                    .transform(
                            cornerTransform)
                    .listener(
                            new RequestListener<Drawable>()
                            {
                                @Override
                                public boolean onLoadFailed(
                                        @Nullable GlideException e,
                                        Object model,
                                        Target<Drawable> target,
                                        boolean isFirstResource)
                                {
                                    logLoadFailure(
                                            e, model);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(
                                        Drawable resource,
                                        Object model,
                                        Target<Drawable> target,
                                        DataSource dataSource,
                                        boolean isFirstResource)
                                {
                                    return false;
                                }
                            })
                    .into(imageView);

        } else
        {
            // For CENTER_CROP or CENTER_INSIDE, the scale transform runs first and the corners are
            // cut on its output, because Glide applies transforms in the order given.
            GlideRequestHelper.with(context)
                    .load(model)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(defaultAvatarResId)
                    .optionalTransform(
                            WebpDrawable.class,
                            new WebpDrawableTransformation(
                                    cornerTransform))
                    .transform(transform,
                            cornerTransform)
                    .listener(
                            new RequestListener<Drawable>()
                            {
                                @Override
                                public boolean onLoadFailed(
                                        @Nullable GlideException e,
                                        Object model,
                                        Target<Drawable> target,
                                        boolean isFirstResource)
                                {
                                    logLoadFailure(
                                            e, model);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(
                                        Drawable resource,
                                        Object model,
                                        Target<Drawable> target,
                                        DataSource dataSource,
                                        boolean isFirstResource)
                                {
                                    return false;
                                }
                            })
                    .into(imageView);
        }

    }

    /**
     * 初始化图片加载器
     *
     * @param context
     * @param loadType
     */
    public void init(Context context, int loadType)
    {
        // Stores the context that the context-free methods use later; until this runs, those
        // methods get null.
        appContext = context;
        // loaderType is static, so this choice applies to every later call of loadImage and to the
        // Glide check in the download methods.
        loaderType = loadType;
        if (loaderType == IMAGE_LOADER_TYPE_UIL)
        {
            // UIL is configured through CacheSetup only when it has not been initialised yet, so
            // calling init a second time does not reconfigure it. Choosing Glide needs no setup
            // here.
            if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                    .isInited())
            {

                CacheSetup.init(appContext,
                        "obdario");
            }
        }
    }


    /**
     * 加载圆角图片，flag 为 true 时播放动图
     *
     * @param context
     * @param url
     * @param imageView
     * @param radius
     * @param flag      是否播放动图
     */
    public void displayAnimated(Context context, Object url, ImageView imageView, int radius,
                                boolean flag)
    {
        // A null listener sends loadImage down its listener-free branch, where the ImageView does
        // not have to be visible.
        displayAnimatedWithListener(context, url, imageView, radius, flag, null);
    }

    /**
     * 播放动图，需要回调是否成功(使用Glide时ImageView必须为可见状态)
     *
     * @param context
     * @param url
     * @param imageView
     * @param radius
     * @param flag
     */
    public void displayAnimatedWithListener(Context context, Object url, ImageView imageView,
                                            int radius, boolean flag,
                                            DisplayListener listener)
    {
        // Fills in the default placeholder. flag decides whether a ".gif" model is played with
        // asGif or shown as a still first frame with asBitmap.
        displayWithFlagAndListener(context, url, imageView, radius, defaultPlaceholder,
                flag, listener);
    }

    /**
     * Rounded corners with blur applied between scaling and cutting. The public eight-argument
     * displayWithTransformAndListener fixes flag to false, so a GIF shows as a still frame.
     */
    public void displayWithFallback(Context context, Object url, ImageView imageView,
                                    int blur, int radius)
    {
        displayWithTransformAndListener(context, url, imageView, blur, radius,
                TRANSFORM_ROUNDED_CORNERS, defaultPlaceholder, null);
    }

    /** Same as {@link #displayRoundedWithPlaceholder}. */
    public void displayRounded(Context context, Object url, ImageView imageView, int cornerRadius,
                               int defId)
    {
        displayRoundedWithPlaceholder(context, url, imageView, cornerRadius, defId);
    }

    /** 圆角图，同 displayRoundedWithPlaceholder（默认占位图） */
    public void displayRounded(Context context, Object url, ImageView imageView, int cornerRadius)
    {
        displayRoundedWithPlaceholder(context, url, imageView, cornerRadius, defaultPlaceholder);
    }

    /**
     * Passes 25 as the blur amount to displayNoCallback, so the image is blurred, gets no shape
     * transform, and a GIF stays still.
     */
    public void displayRounded(Context context, Object url, ImageView imageView)
    {
        displayNoCallback(context, url, imageView, 25);
    }


    /**
     * Uses the context stored by init; if init has not run, that context is null and loadImage
     * returns without loading.
     */
    public void loadUrlWithPlaceholderAndListenerDefault(String url, ImageView imageView)
    {
        loadUrlWithPlaceholderAndListener(appContext, url, imageView,
                defaultPlaceholder, null);
    }

    /**
     * Circle crop, blurred when blur is above 0. The radius argument 0 has no effect, because
     * loadImage reads radius only for rounded corners.
     */
    public void displayCircle(Context context, Object url, ImageView imageView, int blur)
    {
        displayWithTransformAndListener(context, url, imageView, blur, 0, TRANSFORM_CIRCLE_CROP,
                defaultPlaceholder, null);
    }

    /** Same as {@link #displayRoundedWithPlaceholder}. */
    public void displayWithSize(Context context, Object url, ImageView imageView, int cornerRadius,
                                int defId)
    {
        displayRoundedWithPlaceholder(context, url, imageView, cornerRadius, defId);
    }

    public void displayWithSize(Context context, Object url, ImageView imageView, int cornerRadius)
    {
        // Rounded corners with the default placeholder, through displayRoundedWithPlaceholder,
        // which uses Glide whatever loaderType holds.
        displayRoundedWithPlaceholder(context, url, imageView, cornerRadius, defaultPlaceholder);
    }

    /** Same as {@link #displayRoundedWithPlaceholder}. */
    public void loadRoundImage(Context context, Object url, ImageView imageView, int cornerRadius,
                               int defId)
    {
        displayRoundedWithPlaceholder(context, url, imageView, cornerRadius, defId);
    }

    /** Same as the eight-argument {@link #displayImage}. */
    public void loadRoundImage(Context context, Object url, ImageView imageView, int blur,
                               int radius, String transformType, int placeHolder,
                               DisplayListener listener)
    {
        displayImage(context, url, imageView, blur, radius, transformType, placeHolder, listener);
    }

    /** Same as {@link #loadRoundImage(Context, Object, ImageView, int, int)}. */
    public void displayRoundImage(Context context, Object url, ImageView imageView,
                                  int cornerRadius, int defId)
    {
        loadRoundImage(context, url, imageView, cornerRadius, defId);
    }

    /** Blurred by the given amount, as {@link #displayImage(Context, Object, ImageView, int)}. */
    public void loadBlurImage(Context context, Object url, ImageView imageView, int blur)
    {
        displayImage(context, url, imageView, blur);
    }

    public void loadRoundImage(Context context, Object url, ImageView imageView, int cornerRadius)
    {
        displayRoundedWithPlaceholder(context, url, imageView, cornerRadius, defaultPlaceholder);
    }

    /**
     * Takes the same path as displayAnimatedWithListener. With Glide, a non-null listener requires
     * the ImageView to be VISIBLE, or loadImage throws.
     */
    public void loadRoundImageWithListener(Context context, Object url, ImageView imageView,
                                           int radius, boolean flag, DisplayListener listener)
    {
        displayWithFlagAndListener(context, url, imageView, radius, defaultPlaceholder, flag,
                listener);
    }

    /**
     * Takes radius before blur and hands them to displayWithFallback in that method's
     * blur-then-radius order.
     */
    public void loadRoundImageWithType(Context context, Object url, ImageView imageView,
                                       int radius, int blur)
    {
        displayWithFallback(context, url, imageView, blur, radius);
    }

    /** Same as {@link #displayRoundedWithPlaceholder}. */
    public void displayAvatar(Context context, Object url, ImageView imageView, int cornerRadius,
                              int defId)
    {
        displayRoundedWithPlaceholder(context, url, imageView, cornerRadius, defId);
    }

    /** Same as {@link #display}: the picture with rounded corners of the given radius. */
    public void displayWithOptions(Context context, Object url, ImageView imageView, int radius)
    {
        display(context, url, imageView, radius);
    }

    /**
     * Rounded corners of the given radius with GIFs animated, through display.
     */
    public void displayWithRadius(Context context, Object url, ImageView imageView, int radius)
    {
        display(context, url, imageView, radius);
    }

    public void displayRoundCorner(Context context, Object url, ImageView imageView, int radius)
    {
        display(context, url, imageView, radius);
    }

    /** Blurred, as {@link #displayRounded}. */
    public void loadBlur(Context context, Object url, ImageView imageView)
    {
        // Reaches displayNoCallback with a blur of 25 through the three-argument displayRounded,
        // and applies no shape.
        displayRounded(context, url, imageView);
    }

    /**
     * Default placeholder, no shape, no blur and GIFs animated, via displayDefault and
     * displayWithPlaceholder.
     */
    public void displayImage(Context context, Object url, ImageView imageView)
    {
        displayDefault(context, url, imageView);
    }

    /**
     * blur is the only option. flag is false on this path, so a ".gif" model is decoded as a still
     * bitmap.
     */
    public void displayImage(Context context, Object url, ImageView imageView, int blur)
    {
        displayNoCallback(context, url, imageView, blur);
    }

    /**
     * With Glide, a non-null listener makes loadImage throw IllegalArgumentException if the
     * ImageView is not VISIBLE at the time of the call.
     */
    public void displayImage(Context context, Object url, ImageView imageView, int blur,
                             DisplayListener listener)
    {
        displayWithPlaceholderAndListener(context, url, imageView, blur, listener);
    }

    public void displayImage(Context context, Object url, ImageView imageView, int blur,
                             int radius, String transformType, int placeHolder,
                             DisplayListener listener)
    {
        displayWithTransformAndListener(context, url, imageView, blur, radius, transformType,
                placeHolder, listener);
    }

    public void loadImageWithDefaultOption(Context context, Object url, ImageView imageView)
    {
        displayDefault(context, url, imageView);
    }

    public void loadModel(Context context, Object url, ImageView imageView)
    {
        displayDefault(context, url, imageView);
    }

    /**
     * Rounded corners with defId as placeholder and GIFs animated, via displayWithFlag.
     */
    public void displayRoundedCorners(Context context, Object url, ImageView imageView,
                                      int radius, int defId)
    {
        displayWithFlag(context, url, imageView, radius, defId, true);
    }

    public void displayDefault(Context context, Object url, ImageView imageView)
    {
        // defaultPlaceholder is read at call time, so a reassigned value takes effect on the next
        // call.
        displayWithPlaceholder(context, url, imageView, defaultPlaceholder);
    }

    /**
     * 仅仅下载图片文件
     *
     * @param url
     * @param listener
     */
    public void downloadFile(String url, final ImageDownloadListener<File> listener)
    {
        // Downloading goes through Glide only, so the UIL setting is rejected with an exception
        // rather than ignored.
        if (!isGlideLoader())
        {
            throw new IllegalArgumentException("图片加载器必须使用 IMAGE_LOADER_TYPE_GLIDE");
        }
        String source = url;
        // A mapper result that is not a String is dropped, and the original url is used.
        if (uriMapper != null)
        {
            Object o = uriMapper.map(url);
            if (o instanceof String)
            {
                source = (String) o;
            }
        }
        // The anonymous target captures and reports this final copy, so listeners receive the
        // mapped url rather than the one passed in.
        final String sourceUrl = source;
        // downloadOnly fetches the source bytes into Glide's disk cache and hands back that cache
        // File, with no decode and no ImageView. Unlike downloadBitmap there is no empty-url
        // check, so an empty url is passed to Glide as is.
        GlideRequestHelper.with(appContext).downloadOnly().load(source).into(new SimpleTarget<File>()
        {

            @Override
            public void onResourceReady(@NonNull File file,
                                        @Nullable Transition<? super File> transition)
            {
                Logger2.debug(LOG_TAG,
                        "downloadOnlyImageToFile 下载完成");
                if (listener != null)
                {
                    // The File goes in the second argument and null in the third.
                    listener.onLoadingComplete(sourceUrl, file, null);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable)
            {
                // super runs SimpleTarget's own failure handling before the listener is told; the
                // error drawable is not passed on.
                super.onLoadFailed(errorDrawable);
                if (listener != null)
                {
                    listener.onLoadingFailed(sourceUrl, null);
                }
            }
        });
    }

    /**
     * Blurred by blur with no shape; GIFs do not animate, because the public
     * displayWithTransformAndListener fixes flag to false.
     */
    public void displayNoCallback(Context context, Object url, ImageView imageView, int blur)
    {
        displayWithPlaceholderAndListener(context, url, imageView, blur, null);
    }

    /**
     * For a model ending in ".gif", play chooses asGif when true and asBitmap when false; other
     * images load the same either way.
     */
    public void displayWithPlay(Context context, Object url, ImageView imageView, boolean play)
    {
        displayOrPlay(context, url, imageView, defaultPlaceholder, play);
    }

    public void displayWithPlaceholder(Context context, Object url, ImageView imageView,
                                       int defId)
    {
        // GIFs always animate here, with defId as the placeholder.
        displayOrPlay(context, url, imageView, defId, true);
    }

    public void displayOrPlay(Context context, Object url, ImageView imageView, int defId,
                              boolean play)
    {
        displayWithPlayAndListener(context, url, imageView, defId, play, null);
    }

    public void displayWithPlayAndListener(Context context, Object url, ImageView imageView,
                                           int defId, boolean play,
                                           DisplayListener listener)
    {
        // An empty transform name and radius 0 mean no shape transform, and
        // displayWithTransformPlayAndListener keeps blur at 0.
        displayWithTransformPlayAndListener(context, url, imageView, defId, "", 0, play,
                listener);
    }

    public void displayWithPlayListener(Context context, Object url, ImageView imageView,
                                        boolean play, DisplayListener listener)
    {
        displayWithPlayAndListener(context, url, imageView, defaultPlaceholder, play,
                listener);
    }

    public void displayWithListener(Context context, Object url, ImageView imageView,
                                    DisplayListener listener)
    {
        // Default placeholder, GIFs animated and listener attached; with Glide, the ImageView must
        // be VISIBLE.
        displayWithPlayListener(context, url, imageView, true, listener);
    }

    /**
     * String-only variant of displayWithPlay, going through loadUrlWithPlaceholderPlayAndListener.
     */
    public void loadUrlWithPlay(Context context, String url, ImageView imageView, boolean play)
    {
        loadUrlWithPlaceholderPlayAndListener(context, url, imageView, defaultPlaceholder, play,
                null);
    }

    /**
     * Frees Glide's memory cache for the stored context; Glide requires this call on the main
     * thread.
     */
    public void clear()
    {
        GlideRequestHelper.get(appContext).clearMemory();
    }

    /**
     * Private variant with no listener, where defId is the placeholder and play controls GIF
     * animation.
     */
    private void loadUrlWithPlaceholderAndPlay(Context context, String url, ImageView imageView,
                                               int defId, boolean play)
    {
        loadUrlWithPlaceholderPlayAndListener(context, url, imageView, defId, play, null);
    }

    private void loadUrlWithListener(Context context, String url, ImageView imageView,
                                     DisplayListener listener)
    {
        // Default placeholder, GIFs animated, and listener attached through
        // loadUrlWithPlaceholderAndListener.
        loadUrlWithPlaceholderAndListener(context, url, imageView, defaultPlaceholder, listener);
    }

    public void loadUrlWithPlayAndListener(Context context, String url, ImageView imageView,
                                           int placeholder, boolean play, DisplayListener listener)
    {
        loadUrlWithPlaceholderPlayAndListener(context, url, imageView, placeholder, play, listener);
    }

    private void loadUrlWithPlayAndListener(Context context, String url, ImageView imageView,
                                            boolean play, DisplayListener listener)
    {
        // Default placeholder, with play and the listener passed through unchanged.
        loadUrlWithPlaceholderPlayAndListener(context, url, imageView, defaultPlaceholder, play,
                listener);
    }

    /**
     * @param context
     * @param url
     * @param imageView
     * @param flag
     */
    private void loadUrlWithTransformPlay(Context context, String url, ImageView imageView,
                                          int defId, String transformType, int radius,
                                          boolean flag)
    {
        // With a null listener, the request is fire-and-forget and visibility is not checked.
        displayWithTransformPlayAndListener(context, url, imageView, defId, transformType,
                radius, flag, null);
    }

    public void loadUrl(Context context, String url, ImageView imageView)
    {
        // Goes through the four-argument loadUrl, so the result is circle-cropped.
        loadUrl(context, url, imageView, defaultPlaceholder);
    }

    public void loadUrl(Context context, String url, ImageView imageView, int defId)
    {
        // Asks for a circle crop and passes the cornerRadius field as radius. loadImage reads
        // radius only for TRANSFORM_ROUNDED_CORNERS, so the result is a circle whatever that field
        // holds.
        loadUrlWithTransformPlay(context, url, imageView, defId, TRANSFORM_CIRCLE_CROP,
                cornerRadius, true);
    }

    public void displayWithPlaceholderAndListener(Context context, Object url, ImageView imageView,
                                                  int blur,
                                                  DisplayListener listener)
    {
        // Radius 0 and an empty transform name give no shape step; flag is false, so a GIF is
        // shown still.
        displayWithTransformAndListener(context, url, imageView, blur, 0, "",
                defaultPlaceholder, listener);
    }

    public void displayWithType(Context context, Object url, ImageView imageView, int blur,
                                int placeholder)
    {
        // Circle crop with the given blur and placeholder, no listener, and GIFs still.
        displayWithTransformAndListener(context, url, imageView, blur, 0, TRANSFORM_CIRCLE_CROP,
                placeholder, null);
    }

    /**
     * 播放动图，失败占位图
     *
     * @param context
     * @param url
     * @param imageView
     * @param radius
     * @param flag
     */
    public void displayWithFlag(Context context, Object url, ImageView imageView, int radius,
                                int defId,
                                boolean flag)
    {
        displayWithFlagAndListener(context, url, imageView, radius, defId, flag, null);
    }

    public void displayWithFlagAndListener(Context context, Object url, ImageView imageView,
                                           int radius, int defId,
                                           boolean flag,
                                           DisplayListener listener)
    {
        // Every call routed here asks for rounded corners. The Glide path raises a radius of 0 or
        // less to 1, while the UIL path does not use radius at all.
        displayWithTransformPlayAndListener(context, url, imageView, defId, TRANSFORM_ROUNDED_CORNERS,
                radius, flag, listener);
    }

    public void displayResId(Context context, int resId, ImageView imageView)
    {
        displayResIdWithListener(context, resId, imageView, null);
    }

    public void displayResId(int resId, ImageView imageView)
    {
        // Uses the context stored by init, so before init this call loads nothing.
        displayResIdWithListener(appContext, resId, imageView, null);
    }

    public void displayResIdWithListener(Context context, int resId, ImageView imageView,
                                         DisplayListener listener)
    {
        // The resource id is boxed to an Integer and passed as the model, so the UIL path only
        // logs, because it accepts String models alone. defaultPlaceholder lands in the defId slot
        // of the private overload. Radius 1 has no effect without a shape name.
        displayWithTransformAndListener(context, resId, imageView, defaultPlaceholder, "",
                1, listener);
    }

    /**
     * 加载图片，支持变化
     */
    public void displayWithTransformAndListener(Context context, Object url, ImageView imageView,
                                                int blur, int radius, String transformType,
                                                int placeHolder,
                                                DisplayListener listener)
    {

        // This public entry fixes flag to false, so for a model ending in ".gif" only the first
        // frame is loaded, as a bitmap.
        loadImage(context, url, imageView, placeHolder, transformType, radius, blur,
                false, listener);
    }

    public void loadUrlWithPlaceholderAndListener(Context context, String url, ImageView imageView,
                                                  int defId, DisplayListener listener)
    {
        // Resolves to the private seven-argument overload, so defId is the placeholder, not a blur
        // amount, and GIFs animate.
        displayWithTransformAndListener(context, url, imageView, defId, "", 0, listener);
    }

    public void loadUrlWithPlaceholderPlayAndListener(Context context, String url,
                                                      ImageView imageView, int defId,
                                                      boolean play, DisplayListener listener)
    {
        // An empty transform name and radius 0 mean no shape step; play is passed on as flag.
        displayWithTransformPlayAndListener(context, url, imageView, defId, "", 0, play,
                listener);
    }

    /**
     * 加载图片，支持变化
     */
    private void displayWithTransformAndListener(Context context, Object url, ImageView imageView,
                                                 int defId, String transformType, int radius,
                                                 DisplayListener listener)
    {
        // Differs from the public overload in having no blur parameter and fixing flag to true.
        displayWithTransformPlayAndListener(context, url, imageView, defId, transformType,
                radius, true, listener);
    }


    /**
     * 加载图片，支持变化
     */
    public void loadImage(Context context, Object url, ImageView imageView, int defId,
                          String transformType, int radius, int blur, boolean flag,
                          DisplayListener listener)
    {

        // A null context, or an Activity that is finishing or destroyed, makes the call a silent
        // no-op, and the listener is never called.
        if (context == null)
        {
            return;
        }
        if (context instanceof Activity)
        {
            Activity activity = (Activity) context;
            if (activity.isFinishing())
            {
                return;
            }
            if (activity.isDestroyed())
            {
                return;
            }
        }

        // Mapping happens before the loader is chosen, so both loaders and the GIF checks see the
        // mapped model.
        if (uriMapper != null)
        {
            url = uriMapper.map(url);
        }

        // On the UIL path, transformType, radius, blur and flag are not used; only the placeholder
        // and the listener reach UIL.
        if (loaderType == IMAGE_LOADER_TYPE_UIL)
        {
            // Stays null when defId equals defaultPlaceholder, and a null options argument makes
            // UIL use the default options from its configuration.
            DisplayImageOptions.Builder bulder = null;
            if (defId != defaultPlaceholder)
            {
                // For NO_RESOURCE, the options enable caching and EXIF rotation without any
                // loading, empty-uri or failure image.
                if (defId == NO_RESOURCE)
                {
                    bulder = new DisplayImageOptions.Builder().cacheInMemory(true)
                            .cacheOnDisk(true)
                            .considerExifParams(true)
                            .bitmapConfig(Bitmap.Config.RGB_565);
                } else
                {
                    // Any other id is shown while loading, for an empty uri and on failure.
                    // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, so a 1000x1000
                    // image takes about 2 MB instead of 4 MB, at the cost of transparency.
                    bulder = new DisplayImageOptions.Builder()
                            .showImageOnLoading(defId)
                            .showImageForEmptyUri(defId)
                            .showImageOnFail(defId)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .considerExifParams(true)
                            .bitmapConfig(Bitmap.Config.RGB_565);
                }
            }


            // Only String models are handed to UIL. For File, Integer or any other model, the else
            // branch logs and returns, and the listener hears nothing.
            if (url instanceof String)
            {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                        .displayImage((String) url,
                                imageView,
                                bulder != null ? bulder.build() : null,
                                new ImageLoadingListener()
                                {
                                    // Each UIL callback is forwarded only when a listener was
                                    // given, with UIL's uri and view passed through.
                                    @Override
                                    public void onLoadingCancelled(String uri, View v)
                                    {
                                        if (listener != null)
                                        {
                                            listener.onLoadingCancelled(uri, v);
                                        }
                                    }

                                    @Override
                                    public void onLoadingComplete(String uri, View v, Bitmap bitmap)
                                    {
                                        if (listener != null)
                                        {
                                            listener.onLoadingComplete(uri, v, bitmap);
                                        }
                                    }

                                    @Override
                                    public void onLoadingFailed(String uri, View v, FailReason cause)
                                    {
                                        // FailReason is dropped; the listener learns only that
                                        // this uri failed for this view.
                                        if (listener != null)
                                        {
                                            listener.onLoadingFailed(uri, v);
                                        }
                                    }

                                    @Override
                                    public void onLoadingStarted(String uri, View v)
                                    {
                                        if (listener != null)
                                        {
                                            listener.onLoadingStarted(uri, v);
                                        }
                                    }
                                });
            } else
            {

                Logger2.info(LOG_TAG,
                        "暂时只支持String类型URL，建议使用类型： IMAGE_LOADER_TYPE_GLIDE");
            }
        } else if (loaderType == IMAGE_LOADER_TYPE_GLIDE)
        {

            // Picks a scale transform from the view's scale type. FIT_START, FIT_END, FIT_XY and
            // MATRIX leave it null, and the null check below turns them into FitCenter.
            BitmapTransformation imageTransformation = null;
            switch (imageView.getScaleType())
            {
                case CENTER_CROP:
                    imageTransformation = new CenterCrop();
                    break;
                case FIT_CENTER:
                    imageTransformation = new FitCenter();
                    break;
                case FIT_START:
                    break;
                case FIT_END:
                    break;
                case FIT_XY:
                    break;
                case CENTER_INSIDE:
                    imageTransformation = new CenterInside();
                    break;
                case MATRIX:
                    break;
            }


            if (imageTransformation == null)
            {
                imageTransformation = new FitCenter();
            }


            //规定：圆角为0时，直接设置为1
            BitmapTransformation shapeTransformation = null;
            // The shape step is CircleCrop or RoundedCorners. Any other name, including "" and
            // null, falls through to FitCenter, which the equality tests further down treat as no
            // shape.
            if (TRANSFORM_CIRCLE_CROP.equals(transformType))
            {
                shapeTransformation = new CircleCrop();
            } else if (TRANSFORM_ROUNDED_CORNERS.equals(transformType))
            {

                // Negative radii are raised as well, and the warning is logged on every such call.
                if (radius <= 0)
                {
                    Logger2.warn(LOG_TAG, "roundCorners 必须大于0");
                    radius = 1;
                }
                shapeTransformation = new RoundedCorners(radius);
            }

            if (shapeTransformation == null)
            {
                shapeTransformation = new FitCenter();
            }

            // Blur is created only for blur > 0. The non-GIF requests use it, and no GIF request
            // includes it.
            BlurTransformation blurTransformation = null;
            if (blur > 0)
            {
                blurTransformation = new BlurTransformation(blur);
            }

            // With a listener, the requests use Glide's default disk cache strategy. Without one,
            // the branch below sets RESOURCE for GIFs and ALL for other images.
            if (listener != null)
            {
                ImageView v = imageView;
                // A listener requires a VISIBLE view. INVISIBLE or GONE throws
                // IllegalArgumentException here, before any request starts.
                if (v.getVisibility() != View.VISIBLE)
                {
                    throw new IllegalArgumentException(
                            "ImageView 应该设置可见！图片下载移步 @link downloadOnlyImageToBitmap()");
                }

                //判断文件类型为Gif时
                if ((url instanceof String && isGif((String) url)) || ((url
                        instanceof File) && isGif(((File) url).getAbsolutePath()))
                )
                {

                    //判断为Gif时播放动图
                    if (flag)
                    {

                        // With flag true, the GIF is decoded as a GifDrawable and animates; the
                        // listener gets no bitmap, only empty strings and nulls.
                        GlideRequestHelper.with(context)
                                .asGif()
                                .load(url)
                                .placeholder(defId)
                                .optionalTransform(
                                        WebpDrawable.class,
                                        new WebpDrawableTransformation(shapeTransformation))
                                .transform(imageTransformation,

                                        shapeTransformation)
                                .listener(
                                        new RequestListener<GifDrawable>()
                                        {
                                            @Override
                                            public boolean onResourceReady(

                                                    GifDrawable resource,
                                                    Object model,
                                                    Target<GifDrawable> target,
                                                    DataSource dataSource,
                                                    boolean isFirstResource)
                                            {

                                                // An empty uri and a null view are reported because
                                                // this path does not pass them on; returning false
                                                // lets Glide set the drawable.
                                                listener.onLoadingComplete("", null, null);
                                                return false;
                                            }

                                            @Override
                                            public boolean onLoadFailed(
                                                    @Nullable GlideException e,
                                                    Object model,
                                                    Target<GifDrawable> target,
                                                    boolean isFirstResource)
                                            {

                                                listener.onLoadingFailed("", null);
                                                return false;
                                            }
                                        })
                                .into(imageView);

                    } else
                    {
                        // With flag false, asBitmap decodes only the first frame, and that same
                        // Bitmap is passed to the listener.
                        GlideRequestHelper.with(context).asBitmap().load(url)
                                .placeholder(defId)
                                .optionalTransform(
                                        WebpDrawable.class,
                                        new WebpDrawableTransformation(shapeTransformation))
                                .transform(imageTransformation,
                                        shapeTransformation)
                                .listener(new RequestListener<Bitmap>()
                                {

                                    @Override
                                    public boolean onResourceReady(Bitmap resource,
                                                                   Object model,
                                                                   Target<Bitmap> target,
                                                                   DataSource dataSource,
                                                                   boolean isFirstResource)
                                    {
                                        listener.onLoadingComplete("", null, resource);
                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e,
                                                                Object model,
                                                                Target<Bitmap> target,
                                                                boolean isFirstResource)
                                    {
                                        listener.onLoadingFailed("", null);
                                        return false;
                                    }
                                })
                                .into(imageView);
                    }
                    // Logs which model type matched, then returns so the plain path below is
                    // skipped.
                    Logger2.debug(LOG_TAG, url instanceof String ? "Gif url" : "Gif 文件");
                    return;
                } else
                {
                    Logger2.debug(LOG_TAG, "普通");
                    // Without blur, both the scale and shape transforms are applied, even when
                    // both are FitCenter, unlike the listener-free branch.
                    if (blurTransformation == null)
                    {
                        GlideRequestHelper.with(context).load(url)
                                .placeholder(defId)
                                .optionalTransform(WebpDrawable.class,
                                        new WebpDrawableTransformation(shapeTransformation))
                                .transform(imageTransformation,
                                        shapeTransformation)
                                .listener(new RequestListener<Drawable>()
                                {

                                    @Override
                                    public boolean onResourceReady(Drawable resource,
                                                                   Object model,
                                                                   Target<Drawable> target,
                                                                   DataSource dataSource,
                                                                   boolean isFirstResource)
                                    {
                                        // Gives the listener a Bitmap where one can be taken: the
                                        // bitmap of a BitmapDrawable, or the first frame of a GIF
                                        // or WebP animation. Any other drawable type yields null.
                                        if (resource instanceof BitmapDrawable)
                                        {
                                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                            listener.onLoadingComplete("", null, bitmap);
                                        } else if (resource instanceof GifDrawable)
                                        {
                                            Bitmap bitmap = (
                                                    (GifDrawable) resource).getFirstFrame();
                                            listener.onLoadingComplete("", null, bitmap);
                                        } else if (resource instanceof WebpDrawable)
                                        {
                                            Bitmap bitmap = (
                                                    (WebpDrawable) resource).getFirstFrame();
                                            listener.onLoadingComplete("", null, bitmap);
                                        } else
                                        {
                                            listener.onLoadingComplete("", null, null);
                                        }

                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e,
                                                                Object model,
                                                                Target<Drawable> target,
                                                                boolean isFirstResource)
                                    {
                                        // Failure reaches the listener without the GlideException;
                                        // returning false keeps Glide's own error handling.
                                        listener.onLoadingFailed("", null);
                                        return false;
                                    }
                                })
                                .into(imageView);

                    } else
                    {
                        // Order matters: scale first, blur second and shape last, so the corners
                        // or circle are cut after blurring and the blur does not soften the cut
                        // edge.
                        GlideRequestHelper.with(context).load(url)
                                .placeholder(defId)
                                .optionalTransform(
                                        WebpDrawable.class,
                                        new WebpDrawableTransformation(shapeTransformation))
                                .transform(
                                        imageTransformation,
                                        blurTransformation,
                                        shapeTransformation)
                                .listener(new RequestListener<Drawable>()
                                {

                                    @Override
                                    public boolean onResourceReady(Drawable resource,
                                                                   Object model,
                                                                   Target<Drawable> target,
                                                                   DataSource dataSource,
                                                                   boolean isFirstResource)
                                    {
                                        // Converts the drawable to a Bitmap the same way as the
                                        // unblurred request above.
                                        if (resource instanceof BitmapDrawable)
                                        {
                                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                            listener.onLoadingComplete("", null, bitmap);
                                        } else if (resource instanceof GifDrawable)
                                        {
                                            Bitmap bitmap = (
                                                    (GifDrawable) resource).getFirstFrame();
                                            listener.onLoadingComplete("", null, bitmap);
                                        } else if (resource instanceof WebpDrawable)
                                        {
                                            Bitmap bitmap = (
                                                    (WebpDrawable) resource).getFirstFrame();
                                            listener.onLoadingComplete("", null, bitmap);
                                        } else
                                        {
                                            listener.onLoadingComplete("", null, null);
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e,
                                                                Object model,
                                                                Target<Drawable> target,
                                                                boolean isFirstResource)
                                    {
                                        listener.onLoadingFailed("", null);
                                        return false;
                                    }
                                })
                                .into(imageView);
                    }

                }

            } else
            {
                // Listener-free path for a String model ending in ".gif". RESOURCE caches the
                // decoded, transformed result rather than the source bytes.
                if (url instanceof String && isGif((String) url))
                {
                    if (flag)
                    {
                        GlideRequestHelper.with(context)
                                .asGif().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .load(url)
                                .placeholder(defId)
                                .optionalTransform(
                                        WebpDrawable.class,
                                        new WebpDrawableTransformation(shapeTransformation))
                                .transform(imageTransformation,

                                        shapeTransformation)
                                .into(imageView);
                    } else
                    {

                        // With flag false, the GIF's first frame is loaded as a still bitmap with
                        // the same transforms.
                        GlideRequestHelper.with(context).asBitmap().load(url)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .placeholder(defId)
                                .optionalTransform(
                                        WebpDrawable.class,
                                        new WebpDrawableTransformation(shapeTransformation))
                                .transform(imageTransformation,

                                        shapeTransformation)
                                .into(imageView);
                    }
                    // Returns so the GIF is not loaded a second time by the plain branch.
                    Logger2.debug(LOG_TAG, "gif url 加载,是否播放:" + flag);
                    return;
                } else if ((url instanceof File) && isGif(((File) url).getAbsolutePath()))
                {
                    // Same handling for a File whose absolute path ends in ".gif"; flag again
                    // chooses animation or a still first frame.
                    if (flag)
                    {

                        GlideRequestHelper.with(context)
                                .asGif().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .load(url)
                                .placeholder(defId)
                                .optionalTransform(
                                        WebpDrawable.class,
                                        new WebpDrawableTransformation(shapeTransformation))

                                .transform(imageTransformation,
                                        shapeTransformation)

                                .into(imageView);
                    } else
                    {

                        GlideRequestHelper.with(context).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .load(url)
                                .placeholder(defId)
                                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(shapeTransformation))
                                .transform(imageTransformation, shapeTransformation).into(imageView);
                    }

                    Logger2.debug(LOG_TAG, "gif 文件 加载,是否播放:" + flag);
                    return;

                } else
                {

                    // Plain images without blur take one of four requests, depending on which of
                    // the two steps is FitCenter. For example, CENTER_CROP with transformType ""
                    // gives CenterCrop and FitCenter, so the third branch applies CenterCrop
                    // alone.
                    if (blurTransformation == null)
                    {

                        // True when the scale type maps to FitCenter (FIT_CENTER, FIT_START,
                        // FIT_END, FIT_XY or MATRIX) and no shape was asked for, since two
                        // FitCenter objects compare equal. dontTransform then drops both steps and
                        // the ImageView's own scale type sizes the image; for example, FIT_XY
                        // stretches it.
                        boolean centerInside = imageTransformation.equals(
                                shapeTransformation) && imageTransformation instanceof FitCenter;
                        if (centerInside)
                        {
                            GlideRequestHelper.with(context).load(url)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(defId)
                                    .optionalTransform(
                                            WebpDrawable.class,
                                            new WebpDrawableTransformation(
                                                    shapeTransformation))
                                    .transform(imageTransformation,
                                            shapeTransformation)
                                    .dontTransform()
                                    .into(
                                            imageView);

                        } else if (imageTransformation instanceof FitCenter)
                        {
                            // The scale step is FitCenter but a circle or rounded shape was
                            // requested, so only the shape is applied.
                            GlideRequestHelper.with(context).load(url)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(defId)
                                    .optionalTransform(WebpDrawable.class,
                                            new WebpDrawableTransformation(
                                                    shapeTransformation))
                                    .transform(shapeTransformation)
                                    .into(imageView);
                        } else if (shapeTransformation instanceof FitCenter)
                        {
                            // The scale step is CenterCrop or CenterInside and no shape was
                            // requested, so only the scale step is applied.
                            GlideRequestHelper.with(context).load(url)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(defId)
                                    .optionalTransform(
                                            WebpDrawable.class,
                                            new WebpDrawableTransformation(shapeTransformation))
                                    .transform(imageTransformation)
                                    .into(imageView);
                        } else
                        {
                            // A non-FitCenter scale step and a real shape are both present, so
                            // scale runs first and the shape second.
                            GlideRequestHelper.with(context).load(url)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(defId)
                                    .optionalTransform(WebpDrawable.class,
                                            new WebpDrawableTransformation(shapeTransformation))
                                    .transform(imageTransformation, shapeTransformation)
                                    .into(imageView);
                        }

                    } else
                    {
                        // With blur, all three steps are applied in scale, blur, shape order,
                        // whichever FitCenter case would otherwise have been chosen.
                        GlideRequestHelper.with(context).load(url)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(defId)
                                .optionalTransform(WebpDrawable.class,
                                        new WebpDrawableTransformation(shapeTransformation))
                                .transform(imageTransformation, blurTransformation, shapeTransformation)
                                .into(imageView);
                    }
                }

            }
        }
    }

    /**
     * Read by the three download methods, which throw when it is false.
     */
    private static boolean isGlideLoader()
    {
        return IMAGE_LOADER_TYPE_GLIDE == loaderType;
    }

    public void displayWithTransformPlayAndListener(Context context, Object url,
                                                    ImageView imageView,
                                                    int defId, String transformType,
                                                    int radius,
                                                    boolean flag, DisplayListener listener)
    {
        // Blur is fixed at 0 here, so every overload routed through this method loads without
        // blur.
        loadImage(context, url, imageView, defId, transformType, radius, 0, flag, listener);
    }



    /**
     * 仅仅获取图片
     *
     * @param url
     * @param listener
     */
    public void downloadBitmap(final String url, final ImageDownloadListener<Bitmap> listener)
    {
        // Requires the Glide loader; otherwise an IllegalArgumentException is thrown before any
        // callback.
        if (!isGlideLoader())
        {
            throw new IllegalArgumentException("图片加载器必须使用 IMAGE_LOADER_TYPE_GLIDE");
        }
        String source = url;
        if (uriMapper != null)
        {
            Object o = uriMapper.map(url);
            if (o instanceof String)
            {
                source = (String) o;
            }
        }
        // A source that StringUtils2.isEmpty rejects fails at once through the listener, and no
        // Glide request is made.
        if (StringUtils2.isEmpty(source))
        {
            if (listener != null)
            {
                listener.onLoadingFailed(source, null);
            }
            return;
        }
        final String sourceUrl = source;
        if (source.startsWith("file://"))
        {
            source = source.replace("file://", "");
            File file = new File(source);
            // A SimpleTarget with no size asks Glide for the image at its original dimensions, so
            // a large image is decoded in full.
            GlideRequestHelper.with(appContext).asBitmap().load(file).into(new SimpleTarget<Bitmap>()
            {

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable)
                {
                    super.onLoadFailed(errorDrawable);
                    if (listener != null)
                    {
                        listener.onLoadingFailed(sourceUrl, null);
                    }
                }

                @Override
                public void onResourceReady(@NonNull Bitmap bitmap,
                                            @Nullable Transition<? super Bitmap> transition)
                {
                    Logger2.debug(LOG_TAG,
                            "downloadOnlyImageToBitmap 下载完成");
                    if (listener != null)
                    {
                        // The Bitmap is passed with the mapped url, and the third argument is
                        // null.
                        listener.onLoadingComplete(sourceUrl, bitmap, null);
                    }
                }
            });

        } else
        {
            // Any other source, such as an http or content url, is passed to Glide as the String
            // itself.
            GlideRequestHelper.with(appContext).asBitmap().load(source).into(new SimpleTarget<Bitmap>()
            {

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable)
                {
                    super.onLoadFailed(errorDrawable);
                    if (listener != null)
                    {
                        listener.onLoadingFailed(sourceUrl, null);
                    }
                }

                @Override
                public void onResourceReady(@NonNull Bitmap bitmap,
                                            @Nullable Transition<? super Bitmap> transition)
                {
                    Logger2.debug(LOG_TAG,
                            "downloadOnlyImageToBitmap 下载完成");
                    if (listener != null)
                    {
                        listener.onLoadingComplete(sourceUrl, bitmap, null);
                    }
                }
            });
        }
    }

    /**
     * 自定义图片大小
     *
     * @param url
     * @param width
     * @param height
     * @param listener
     */
    public void downloadBitmapWithSize(final String url, final int width, final int height,
                                       final ImageDownloadListener<Bitmap> listener)
    {
        // Requires the Glide loader, like downloadBitmap.
        if (!isGlideLoader())
        {
            throw new IllegalArgumentException("图片加载器必须使用 IMAGE_LOADER_TYPE_GLIDE");
        }
        String mapped = url;
        if (uriMapper != null)
        {
            Object o = uriMapper.map(url);
            if (o instanceof String)
            {
                mapped = (String) o;
            }
        }
        final String sourceUrl = mapped;
        if (StringUtils2.isEmpty(sourceUrl))
        {
            if (listener != null)
            {
                listener.onLoadingFailed(sourceUrl, null);
            }
            return;
        }
        if (sourceUrl.startsWith("file://"))
        {

            String source = sourceUrl.replace("file://", "");
            File file = new File(source);
            // width and height set the target size, so Glide scales the decode toward that size;
            // for example, 200 by 200 for a thumbnail instead of the full image.
            GlideRequestHelper.with(appContext).asBitmap().load(file).into(new SimpleTarget<Bitmap>(width, height)
            {

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable)
                {
                    super.onLoadFailed(errorDrawable);
                    if (listener != null)
                    {
                        listener.onLoadingFailed(sourceUrl, null);
                    }
                }

                @Override
                public void onResourceReady(@NonNull Bitmap bitmap,
                                            @Nullable Transition<? super Bitmap> transition)
                {
                    Logger2.debug(LOG_TAG,
                            "downloadOnlyImageToBitmap 自定义图片大小 下载完成");
                    if (listener != null)
                    {
                        listener.onLoadingComplete(sourceUrl, bitmap, null);
                    }
                }
            });

        } else
        {
            // Non-file sources are loaded from the String, again at the requested width and
            // height.
            GlideRequestHelper.with(appContext).asBitmap().load(sourceUrl)
                    .into(new SimpleTarget<Bitmap>(width, height)
                    {

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable)
                        {
                            super.onLoadFailed(errorDrawable);
                            if (listener != null)
                            {
                                listener.onLoadingFailed(sourceUrl, null);
                            }
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap,
                                                    @Nullable Transition<? super Bitmap> transition)
                        {
                            Logger2.debug(LOG_TAG,
                                    "downloadOnlyImageToBitmap 自定义图片大小 下载完成");
                            if (listener != null)
                            {
                                listener.onLoadingComplete(sourceUrl, bitmap, null);
                            }
                        }
                    });
        }
    }

    /**
     * Called only by the request listeners in displayRoundedWithPlaceholder; a null exception logs
     * nothing.
     */
    private void logLoadFailure(GlideException e, Object model)
    {
        if (e != null)
        {
            // With no network, only a short line with the model is logged, instead of the stack
            // traces.
            if (!NetworkUtils.isNetworkAvailable(appContext))
            {
                Logger2.log(1, LOG_TAG, LOG_TAG,
                        "onLoadFailed " + "Network None  : " + model);
            } else
            {

                StringBuilder sbb = new StringBuilder();

                try
                {
                    // Each root cause's stack trace is printed into its own StringWriter and
                    // appended, followed by a newline.
                    List<Throwable> throwables = e.getRootCauses();

                    for (Throwable throwable : throwables)
                    {
                        StringWriter sw = new StringWriter();
                        PrintWriter pw = new PrintWriter(sw);
                        //将出错的栈信息输出到printWriter中
                        throwable.printStackTrace(pw);
                        String errorStr = sw.toString();
                        sbb.append(errorStr).append("\n");
                    }

                } catch (Exception ee)
                {
                }

                // Any exception while collecting traces is swallowed, so this line is still
                // written with whatever was gathered.
                Logger2.log(1, LOG_TAG, LOG_TAG,
                        "onLoadFailed " + "uri : " + model + " e : " + e +
                                " error : " +
                                sbb.toString());
            }

        }
    }

    /**
     * Loads the image with this placeholder, as {@link #displayWithPlaceholder}.
     */
    public void loadImage(Context context, Object url, ImageView imageView, int defId)
    {
        // defId is the placeholder and GIFs animate.
        displayWithPlaceholder(context, url, imageView, defId);
    }

    public void loadImage(Context context, Object url, ImageView imageView)
    {
        displayWithPlaceholder(context, url, imageView, defaultPlaceholder);
    }

    /**
     * Loads the image blurred and transformed, as {@link #displayWithTransformAndListener}.
     */
    public void loadImage(Context context, Object url, ImageView imageView, int blur, int radius,
                          String transformType, int placeHolder, DisplayListener listener)
    {
        // Resolves to the public eight-argument displayWithTransformAndListener, so flag is false,
        // unlike the nine-argument loadImage above, which takes flag from the caller.
        displayWithTransformAndListener(context, url, imageView, blur, radius, transformType,
                placeHolder, listener);
    }

    /**
     * Same as {@link #display(Context, Object, ImageView, int)} without rounded corners.
     */
    public void display(Context context, Object url, ImageView imageView)
    {
        // With radius 0 and rounded corners, the Glide path raises the radius to 1 and logs a
        // warning on each call.
        display(context, url, imageView, 0);
    }

    /**
     * Same as {@link #loadUrlWithPlaceholderAndListenerDefault(String, ImageView)}.
     */
    public void load2(String url, ImageView imageView)
    {
        loadUrlWithPlaceholderAndListenerDefault(url, imageView);
    }

    public void loadUrlWithPlaceholder(Context context, String url, ImageView imageView, int defId)
    {
        // defId is the placeholder, with no listener, and GIFs animate.
        loadUrlWithPlaceholderAndListener(context, url, imageView, defId, null);
    }

    public void loadWithDefault(Context context, String url, ImageView imageView, int defId)
    {
        loadUrlWithPlaceholderAndListener(context, url, imageView, defId, null);
    }

    public void load(Context context, String url, ImageView imageView)
    {
        // Goes through loadUrl, so the image is circle-cropped.
        loadUrl(context, url, imageView);
    }

    public void loadImageOrDefault(Context context, Object url, ImageView imageView, int defId)
    {
        // Same as displayWithPlaceholder: defId placeholder, no shape, and GIFs animate.
        displayWithPlaceholder(context, url, imageView, defId);
    }

    public void download(String url, ImageDownloadListener<Bitmap> listener)
    {
        downloadBitmap(url, listener);
    }

    public void loadBitmap(String url, ImageDownloadListener<Bitmap> listener)
    {
        downloadBitmap(url, listener);
    }

    public void downloadToFile(String url, ImageDownloadListener<File> listener)
    {
        // Alias of downloadFile, which returns the cached source File.
        downloadFile(url, listener);
    }

    /**
     * A case-sensitive suffix check, so "a.GIF" and "a.gif?w=100" both give false and miss the GIF
     * branches.
     */
    public boolean isGif(String string)
    {
        if (StringUtils2.isEmpty(string))
        {
            return false;
        }
        if (string.endsWith(".gif"))
        {
            return true;
        }
        return false;
    }

    /**
     * Each call starts a new thread and returns at once; nothing reports when clearing has
     * finished.
     */
    public void clearDiskCache()
    {
        // 磁盘缓存必须在后台线程清除
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Uses the context stored by init, read when the thread runs.
                GlideRequestHelper.get(appContext).clearDiskCache();
            }
        }).start();
    }

    /**
     * Can be set or replaced at any time; each later load reads the current mapper, and null turns
     * mapping off.
     */
    public void setUriMapper(UrlMapper uriMapper)
    {
        this.uriMapper = uriMapper;
    }
}
