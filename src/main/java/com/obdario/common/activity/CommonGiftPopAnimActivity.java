/*
 * Plays a full-screen gift animation over this activity and finishes when the animation ends.
 * onCreate loads the gift image URL with Universal Image Loader and hands the bitmap to
 * showGiftAnimation. That method picks a single-gift ChatGiftAnimation for a count of one or less
 * and a GiftAnimationView for larger counts. Each animation view is kept in animationViews so
 * onPause can remove it, and a failed or cancelled load finishes the activity.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;
import com.obdario.R;
import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.chat.view.GiftAnimationView;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.task.ProgressListener;
import com.obdario.control.tools.AppLogs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:通用礼物动画
 */

public class CommonGiftPopAnimActivity extends Activity {

    /**
     * Shows the default header drawable while loading and on failure, and caches the image in
     * memory and on disk.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header)
            .showImageOnFail(R.drawable.ms_common_def_header)
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    /**
     * Count from the gift_number extra; showGiftAnimation reads an empty value as "1".
     */
    private String giftNumber;
    /**
     * Views added by showGiftAnimation and removed in onPause.
     */
    private List<View> animationViews = new ArrayList<>();

    /**
     * Detaches the listener first so the finished view cannot call back again, then removes the
     * view from its parent in a later message rather than inside the callback that reported the
     * end. Any view that is not a ChatGiftAnimation is cast to GiftAnimationView.
     */
    private void removeGiftAnimationView(final View view) {
        if (view != null) {
            if (view instanceof ChatGiftAnimation) {
                ((ChatGiftAnimation) view).callback = null;
            } else {
                ((GiftAnimationView) view).setAnimationListener(null);
            }
            final ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                new Handler().post(new Runnable() {
                    public void run() {
                        parent.removeView(view);
                    }
                });
            }
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (ActivityUtils2.shouldSkipOrientation(this)) return;
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityUtils2.fixOrientation(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_gift_pop_anim);
        String url = getIntent().getStringExtra("gift_image_url");
        giftNumber = getIntent().getStringExtra("gift_number");
        // A missing type extra counts as 1, the icon gift type.
        final boolean isIconGiftType = getIntent().getIntExtra("type", 1) == 1;
        if (!StringUtils2.isEmptyValue(url)) {
            // The new ImageView only serves as a load target; the bitmap itself is taken from the
            // listener.
            ImageLoader.getInstance().displayImage(url, new ImageView(CommonGiftPopAnimActivity.this), displayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    CommonGiftPopAnimActivity.this.finish();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    AppLogs.logWarningWithTag("GiftPopAnim","启动时间2:"+System.currentTimeMillis());
                    showGiftAnimation(loadedImage, isIconGiftType);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    CommonGiftPopAnimActivity.this.finish();

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Animation views are removed whenever the activity pauses, so an animation does not
        // resume after returning; an activity that was showing one is finished.
        boolean hadAnimation = !animationViews.isEmpty();
        clearAnimationViews();
        if (hadAnimation) {
            finish();
        }
    }

    /**
     * 展示礼物动画
     */
    private void showGiftAnimation(Bitmap giftBitmap, boolean isIconGiftType) {
        if (TextUtils.isEmpty(giftNumber)) {
            giftNumber = "1";
        }
        final boolean isIconGiftTypeF = isIconGiftType;
        // For example, "1" or "0" plays the single animation, while "3" builds a GiftAnimationView
        // for three gifts.
        if (Integer.parseInt(giftNumber) <= 1) {
            final ChatGiftAnimation gifAnimation = new ChatGiftAnimation(this);
            gifAnimation.setGiftResource(giftBitmap);
            gifAnimation.callback = new ProgressListener() {
                public void onProgress(int action, Object obj) {
                    // Action 1, with the animation itself as obj, marks the end of the single-gift
                    // animation.
                    if (action == 1 && obj != null && obj instanceof ChatGiftAnimation) {
                        removeGiftAnimationView((ChatGiftAnimation) obj);
                        CommonGiftPopAnimActivity.this.finish();
                    }
                }
            };
            gifAnimation.showGift(isIconGiftTypeF);
            animationViews.add(gifAnimation);
            addContentView(gifAnimation, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        } else {//多个礼物动画
            final GiftAnimationView animationView = new GiftAnimationView(this, giftBitmap, Integer.parseInt(giftNumber), isIconGiftTypeF);
            animationView.setAnimationListener(new GiftAnimationView.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    removeGiftAnimationView(animationView);
                    CommonGiftPopAnimActivity.this.finish();

                }
            });
            // Starting is posted so that it runs after the view has been added below.
            animationView.post(new Runnable() {
                @Override
                public void run() {
                    animationView.start();
                }
            });
            animationViews.add(animationView);
            addContentView(animationView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        }


    }

    /**
     * 清空动效控件
     */
    private void clearAnimationViews(){
        // Removal is posted to the handler while the list is cleared right away, so the views
        // leave the layout shortly after this returns.
        for (int i = 0; i < animationViews.size(); i++) {
            View animView = animationViews.get(i);
            final ViewGroup parent = (ViewGroup) animView.getParent();
            if (parent != null) {
                new Handler().post(new Runnable() {
                    public void run() {
                        parent.removeView(animView);
                    }
                });
            }
        }
        animationViews.clear();
    }

}
