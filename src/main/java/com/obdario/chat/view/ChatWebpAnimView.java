/*
 * Plays a one-shot animated WebP in a chat in up to two stages. playWebpAnim resets the image,
 * scales it up from nothing and loads the WebP at a fixed square size. When its single loop ends,
 * it reports onLoopCompleted with the message and leaves the last frame showing. The run is ended
 * either by playFlyAnim, which shrinks and moves the image onto a target view, or by
 * hideAndNotify. Both, like a failed or non-WebP load, reset the image, hide the view and report
 * onAnimationFinished.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.rensavio.android.sdk.image.ImageRequests;
import com.rensavio.obdario.commonlibrary.utils.ContextUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;

/**
 * 聊天中WEBP动画界面
 */
public class ChatWebpAnimView extends RelativeLayout {

    /*** 显示WEBP图片 */
    private ImageView webpImageView;

    /*** WEBP动画像素尺寸 */
    private int imageSize;

    /**
     * Receives both stage events; while null the events are dropped.
     */
    private ChatWebpAnimCallback callback;

    /**
     * onLoopCompleted fires when the WebP's single loop ends, with the view still visible;
     * onAnimationFinished fires after the view has been reset and hidden.
     */
    public interface ChatWebpAnimCallback {
        /**
         * 循环播放完成
         */
        void onLoopCompleted(ChatMessage message);

        /**
         * 动画结束
         */
        void onAnimationFinished(ChatMessage message);
    }


    public ChatWebpAnimView(Context context) {
        this(context, null);
    }

    public void setChatWebpAnimCallBack(ChatWebpAnimCallback callback) {
        this.callback = callback;
    }

    public ChatWebpAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatWebpAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(com.obdario.R.layout.view_chat_webp_anim, this);
        webpImageView = findViewById(com.obdario.R.id.iv_webp_image);
        // 250dp in pixels; it is both the load size and the base for the fly-out scale.
        imageSize = DensityUtils.dp2px(ApplicationBase.instance, 250);
    }

    /**
     * 隐藏
     */
    private void hide() {
        setVisibility(GONE);
    }

    /**
     * 播放渐变缩放动画
     *
     * @param webpUrl WEBP地址
     */
    public void playWebpAnim(String webpUrl, ChatMessage message) {
        // Clears any earlier image and transform and leaves scale at 0. Nothing here sets the view
        // visible, so a view hidden by an earlier run stays hidden until the caller shows it
        // again.
        resetImage();
        ObjectAnimator alpAnimator1 = ObjectAnimator.ofFloat(webpImageView, "scaleX", 0f, 1f);
        alpAnimator1.setDuration(500L);
        ObjectAnimator alpAnimator2 = ObjectAnimator.ofFloat(webpImageView, "scaleY", 0f, 1f);
        alpAnimator2.setDuration(500L);
        // Scale X and Y grow together over 500 ms, while the image is loaded from cache or
        // network.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alpAnimator1).with(alpAnimator2);
        animatorSet.start();
        CenterCrop bitmapTransformation = new CenterCrop();

        // Requested as an imageSize square, with center crop applied to each WebP frame and the
        // disk cache strategy ALL.
        ImageRequests.with(getContext()).load(webpUrl)
                .placeholder(0)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(bitmapTransformation))
                .into(
                        new SimpleTarget<Drawable>(imageSize, imageSize) {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                if (resource instanceof WebpDrawable) {
                                    WebpDrawable webpDrawable = (WebpDrawable) resource;
                                    // A single loop means onAnimationEnd fires once and playback
                                    // stops on the last frame.
                                    webpDrawable.setLoopCount(1);
                                    // If the host is already destroyed, the method returns early:
                                    // nothing is drawn and no callback fires.
                                    if (ContextUtils.isContextDestroyed(getContext())) {
                                        return;
                                    }
                                    webpDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                        @Override
                                        public void onAnimationStart(Drawable drawable) {
                                            super.onAnimationStart(drawable);
                                        }

                                        @Override
                                        public void onAnimationEnd(Drawable drawable) {
                                            super.onAnimationEnd(drawable);
                                            // Checked again because the loop ends later, possibly
                                            // after the host was destroyed.
                                            if (ContextUtils.isContextDestroyed(getContext())) {
                                                return;
                                            }
                                            if (callback != null) {
                                                callback.onLoopCompleted(message);
                                            }
                                        }
                                    });
                                    webpImageView.setImageDrawable(webpDrawable);
                                    webpDrawable.start();
                                } else {
                                    resetImage();
                                    setVisibility(GONE);
                                    if(callback != null){
                                        callback.onAnimationFinished(message);
                                    }
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);

                                // A failed load ends the run the same way as a non-WebP result.
                                resetImage();
                                setVisibility(GONE);
                                if(callback != null){
                                    callback.onAnimationFinished(message);
                                }
                            }
                        }
                );
    }

    /**
     * 播放飞到指定位置动画
     *
     * @param message 发送的消息
     * @param toView  指定的位置View
     */
    public void playFlyAnim(ChatMessage message, View toView) {
        // 目标View位置坐标
        int[] toLocation = new int[2];
        // Both positions are screen coordinates, so the two views may sit in different parents.
        toView.getLocationOnScreen(toLocation);
        // WEBP动画View位置坐标
        int[] webpLocation = new int[2];
        webpImageView.getLocationOnScreen(webpLocation);

        // 目标View像素宽
        int toWidth = toView.getWidth();
        // 缩放最终比例
        float scale = (float) toWidth / (float) imageSize * 1.0f;
        // 缩放X
        ObjectAnimator alpAnimatorScaleX = ObjectAnimator.ofFloat(webpImageView, "scaleX", 1f, scale);
        // The end scale makes the image as wide as the target; for example an imageSize of 500 px
        // and a 100 px target give 0.2. Both scale animators start from 1, which matches the state
        // once the scale-up in playWebpAnim has ended.
        alpAnimatorScaleX.setDuration(400L);
        // 缩放Y
        ObjectAnimator alpAnimatorScaleY = ObjectAnimator.ofFloat(webpImageView, "scaleY", 1f, scale);
        alpAnimatorScaleY.setDuration(400L);
        // 位移X
        float toTranslationX = toLocation[0] - webpLocation[0] - (imageSize - toWidth) / 2;
        // 位移Y
        float toTranslationY = toLocation[1] - webpLocation[1] - (imageSize - toWidth) / 2;

        // With the default centre pivot, the scaled image's left edge sits (imageSize - toWidth) /
        // 2 in from its unscaled left, so subtracting that lines up the left edges. With the
        // target at x 40, the image at x 290 and sizes 500 and 100 px: 40 - 290 - 200 = -450. The
        // division is integer division.
        ObjectAnimator alpAnimatorTranslationX = ObjectAnimator.ofFloat(webpImageView, "translationX", 0f, toTranslationX);
        alpAnimatorTranslationX.setDuration(400L);

        // The vertical offset also uses the width, so the target is treated as square; in the same
        // example, target y 1200 and image y 600 give 1200 - 600 - 200 = 400.
        ObjectAnimator alpAnimatorTranslationY = ObjectAnimator.ofFloat(webpImageView, "translationY", 0f, toTranslationY);
        alpAnimatorTranslationY.setDuration(400L);

        //开始组合动画
        AnimatorSet animatorSet = new AnimatorSet();
        // The interpolator set on the AnimatorSet applies to all four animators, so the image
        // speeds up toward the target.
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.play(alpAnimatorScaleX).with(alpAnimatorScaleY).with(alpAnimatorTranslationX).with(alpAnimatorTranslationY);
        animatorSet.start();
        // Added right after start(), but the set ends at least 400 ms later, so the end event is
        // still received.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                //动画结束，执行回调
                resetImage();
                // resetImage has already cleared scale and translation; the view is hidden before
                // the callback, so the receiver finds it gone.
                setVisibility(GONE);
                if(callback != null){
                    callback.onAnimationFinished(message);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 隐藏并触发回调
     */
    public void hideAndNotify(ChatMessage message) {
        // Ends a run at any stage without the fly-out, through the same reset, hide and notify
        // steps.
        resetImage();
        setVisibility(GONE);
        if(callback != null){
            callback.onAnimationFinished(message);
        }
    }

    /**
     * 重置图片
     */
    private void resetImage() {
        // Scale 0 keeps the view invisible even at alpha 1, and resource 0 removes the drawable,
        // so the next playWebpAnim starts from an empty image.
        webpImageView.setAlpha(1f);
        webpImageView.setScaleX(0);
        webpImageView.setScaleY(0);
        webpImageView.setTranslationX(0);
        webpImageView.setTranslationY(0);
        webpImageView.setImageResource(0);
    }
}
