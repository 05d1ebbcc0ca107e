/*
 * Draws a medal reveal: the medal image drops in from above the screen, a light image grows over
 * it, and then a rotating sunglow and a close button become active. setModel fills the description
 * and both images through Universal Image Loader. playAnimation runs three chained ValueAnimators
 * in an AnimatorSet and returns the set so callers can add listeners. Closing hides the medal
 * root, marks the sunglow as stopped through its tag, and sends event type 0 to the EventCallback.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.live.utils.ViewAnimations;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class MedalGiftFrameLayout extends FrameLayout implements View.OnClickListener {

    private Context context;
    private EventCallback callback = null;

    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }

    /*本地*/
    private DisplayImageOptions imageOptions = null;
    private boolean animating = false;
    private long start = 0, end = 0;
    private boolean isReady = false;
    private LayoutInflater inflater;

    /*布局文件*/
    private RelativeLayout medalRoot;
    private RelativeLayout medalContainer;
    private CircleImageView medalImage;
    private CircleImageView lightImage;
    private ImageView sunglowImage;
    private ImageView closeButton;
    private TextView descText;

    private MedalAnimEntity model;

    public MedalGiftFrameLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public MedalGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Every load uses the default header drawable for an empty URI, while loading and on
        // failure. Bitmaps are RGB_565, cached in memory and on disk, and scaled exactly.
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.ms_common_def_header2).showImageOnLoading(R.drawable.ms_common_def_header2)
                .showImageOnFail(R.drawable.ms_common_def_header2).cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_effect_gift_sender:
                if (null != callback) {
                }
                break;
        }
    }

    public void setModel(MedalAnimEntity model) {
        if (model == null) {
            return;
        }
        this.model = model;
        // A value that isEmptyValue rejects becomes an empty string. The image loader then shows
        // the drawable set for empty URIs instead of attempting a load.
        descText.setText(StringUtils2.isEmptyValue(this.model.getDesc()) ? "" : this.model.getDesc());
        ImageLoader.getInstance().displayImage(StringUtils2.isEmptyValue(this.model.getPic_gray()) ? "" : this.model.getPic_gray(), medalImage, imageOptions);
        ImageLoader.getInstance().displayImage(StringUtils2.isEmptyValue(this.model.getPic_color()) ?  "" : this.model.getPic_color(), lightImage, imageOptions);
    }

    private void initViews() {
        // Inflated without attaching and then added with addView, so the layout's root becomes a
        // single child of this frame.
        View v = inflater.inflate(R.layout.medal_gift_animation, this, false);
        sunglowImage = (ImageView) v.findViewById(R.id.iv_sunglow);
        medalContainer = (RelativeLayout) v.findViewById(R.id.rel_medal);
        medalRoot = (RelativeLayout) v.findViewById(R.id.rel_medal_root);
        // The medal root starts GONE, and only playAnimation shows it.
        medalRoot.setVisibility(View.GONE);
        medalImage = (CircleImageView) v.findViewById(R.id.iv_medal);
        // medalImage starts at ratio 1.4 while lightImage starts at 0 and GONE. The flash step
        // grows lightImage up to the same 1.4.
        medalImage.setRatio(1.4f);
        closeButton = (ImageView)v.findViewById(R.id.iv_medal_close);
        lightImage = (CircleImageView) v.findViewById(R.id.iv_medal_light);
        lightImage.setRatio(0f);
        lightImage.setVisibility(View.GONE);
        descText = (TextView)v.findViewById(com.zq.ms.R.id.tv_desc);
        addView(v);
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Sets the sunglow tag to -1 as the stop marker. The end of the reveal sets it to 1 when
     * rotation starts.
     */
    public void stopSunglow() {
        sunglowImage.setTag(-1);
    }

    /*开始执行动画*/
    public AnimatorSet playAnimation() {
        // Resets to the start state so a repeated call replays from the beginning: sunglow marked
        // stopped, root and medal shown, light image hidden.
        stopSunglow();
        medalRoot.setVisibility(View.VISIBLE);
        medalImage.setVisibility(View.VISIBLE);
        lightImage.setVisibility(View.GONE);
        final AnimatorSet set = new AnimatorSet();
        // Keyframes over 1000 ms are -screenHeight, 15 and 0. The container starts one screen
        // height above its place, overshoots 15 px downward, then settles at 0.
        final ValueAnimator animator = ValueAnimator.ofFloat(-ApplicationBase.screenHeight,15f,0f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                medalContainer.setTranslationY(value);
            }
        });

        // Over 500 ms, the first frame makes lightImage visible and its ratio rises to 1.4. When
        // the value reaches 1.4, normally on the last frame, medalImage becomes INVISIBLE but
        // keeps its space.
        final ValueAnimator flashAnimator = ValueAnimator.ofFloat(0f,1.4f);
        flashAnimator.setDuration(500);
        flashAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (lightImage.getVisibility() != View.VISIBLE) {
                    lightImage.setVisibility(View.VISIBLE);
                }
                Float value = (Float)animation.getAnimatedValue();
                lightImage.setRatio(value);
                if (value >= 1.4f) {
                    medalImage.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Bounces lightImage's scale from 1 to 1.05 over 500 ms, ending at 1.05.
        final ValueAnimator appearAnimator = ValueAnimator.ofFloat(1f,1.05f);
        appearAnimator.setDuration(500);
        appearAnimator.setInterpolator(new BounceInterpolator());
        appearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lightImage.setScaleX((Float)animation.getAnimatedValue());
                lightImage.setScaleY((Float)animation.getAnimatedValue());
            }
        });

        appearAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                    // The close button is wired only after this last step ends, so tapping it
                    // earlier does nothing.
                    if (context != null) {
                        sunglowImage.setVisibility(View.VISIBLE);
                        sunglowImage.setTag(1);
                        // The tag is set to 1 before the repeated rotation starts, and stopSunglow
                        // later changes it back to -1.
                        ViewAnimations.rotateRepeated(sunglowImage,60000L,100,0.0f,3600.0f);
                        closeButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closing stops the sunglow, hides the medal root and sends event
                                // 0 with a null payload. MedalGiftFragmentDialog dismisses itself
                                // when it receives that event.
                                sunglowImage.setTag(-1);
                                medalRoot.setVisibility(View.GONE);
                                if (callback != null) {
                                    callback.onEvent(0,null);
                                }
                            }
                        });
                    }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Runs the drop, then the flash, then the bounce, one after another. That is 1000 + 500 +
        // 500 = 2000 ms before the close button is wired.
        set.play(flashAnimator).after(animator);
        set.play(appearAnimator).after(flashAnimator);
        set.start();
        // The set is returned already started. Listeners the caller adds still receive later
        // callbacks such as onAnimationEnd.
        return set;
    }
}
