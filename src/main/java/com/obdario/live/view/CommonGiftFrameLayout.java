/*
 * Shows a one-shot gift popup. The constructor inflates the gift layout hidden, setModel loads the
 * gift image, and runGiftAnimation plays a chained AnimatorSet. That set reveals the layout,
 * scales the image up, shakes it, then enlarges and fades it before hiding the layout again. While
 * the set runs, two star images loop their frame animation by rescheduling themselves as long as
 * isShowing() is true, and an overlay animation plays once on tyaImage. The showing flag is raised
 * when the scale-up starts and cleared when the whole set ends.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.FrameAnimationLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommonGiftFrameLayout extends BaseGiftFramelayout {

    // 公共布局
    private RelativeLayout giftLayout;
    private ImageView      giftImage;
    private ImageView      starImage;
    private ImageView      starBgImage;
    private ImageView      tyaImage;

    private LayoutInflater inflater;

    public CommonGiftFrameLayout(Context context) {
        this(context, null);
    }

    public CommonGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        // Inflating here assigns every view field before any public method can run, so
        // runGiftAnimation and setModel can use them directly.
        createMultiplyIcon();
    }

    /**
     * 加载礼物动画布局
     */
    private void createMultiplyIcon() {
        // Inflated with attachToRoot false so the inflated view itself is returned; it is attached
        // explicitly by addView at the end.
        View view = inflater.inflate(R.layout.common_gift_animation, this, false);
        initView(view);
        giftLayout = view.findViewById(R.id.rel_common_gift);
        // Starts GONE so nothing is drawn until runGiftAnimation makes it visible at the end of
        // its first step.
        giftLayout.setVisibility(GONE);
        giftImage = view.findViewById(R.id.iv_common_gift);
        starImage = view.findViewById(R.id.iv_common_gift_start);
        starBgImage = view.findViewById(R.id.iv_common_gift_start_bg);
        tyaImage = view.findViewById(R.id.iv_common_gift_tya);
        this.addView(view);
    }

    /**
     * 星星抖动效果
     */
    private void initDigitIcons() {
        // The last Runnable calls this method again while isShowing() is true, so the star shake
        // repeats until the gift is no longer showing, then clears the image's animation.
        FrameAnimationLoader.playXmlAnimation(R.anim.star_animation, starImage, null, new Runnable() {
            @Override
            public void run() {
                if (isShowing()) { //礼物动画在播放，则星星一直抖动；
                    initDigitIcons();
                } else {
                    starImage.clearAnimation();
                }
            }
        });
    }


    private void buildCountAnimator() {
        // Same self-repeating loop as initDigitIcons, applied to the star background image.
        FrameAnimationLoader.playXmlAnimation(R.anim.star_animation, starBgImage, null, new Runnable() {
            @Override
            public void run() {
                if (isShowing()) { //礼物动画在播放，则星星一直抖动；
                    buildCountAnimator();
                } else {
                    starBgImage.clearAnimation();
                }
            }
        });
    }

    private void showTyaAnimation() {
        // Plays once: the first Runnable makes the overlay visible and the second clears and hides
        // it again.
        FrameAnimationLoader.playXmlAnimation(R.anim.tya_animation, tyaImage, new Runnable() {
            @Override
            public void run() {
                tyaImage.setVisibility(VISIBLE);
            }
        }, new Runnable() {
            @Override
            public void run() {
                tyaImage.clearAnimation();
                tyaImage.setVisibility(GONE);
            }
        });
    }


    /**
     * 创建并启动礼物动画
     */
    public AnimatorSet runGiftAnimation() {
        // Timeline: one runs 0–250 ms, two 250–625 ms, three and anchor start together at 625 ms,
        // and four starts when three ends at 1875 ms and finishes at 2250 ms. The set ends with
        // anchor at 2575 ms. The returned set lets the caller cancel or listen to it.
        AnimatorSet animatorSet = new AnimatorSet();
        giftImage.setVisibility(VISIBLE);
        // Alpha is reset because four fades the image to 0, and a previous run leaves it there.
        giftImage.setAlpha(1);
        showTyaAnimation();
        ValueAnimator one = ValueAnimator.ofFloat(1.1f, 1.0f);
        one.setTarget(giftLayout);
        one.setDuration(250);
        // This step has no update listener, so it acts only as a 250 ms delay during which the
        // layout stays invisible; the layout is revealed at its end.
        one.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                giftLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                giftLayout.setVisibility(INVISIBLE);
            }
        });

        // Grows the image from a tenth of its size to double size.
        ValueAnimator two = ValueAnimator.ofFloat(0.1f, 2f);
        two.setTarget(giftImage);
        two.setDuration(375);
        two.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                giftImage.setScaleX((float) animation.getAnimatedValue());
                giftImage.setScaleY((float) animation.getAnimatedValue());
            }
        });
        two.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                showing = true;
            }

        });
        // The value is constant, so this step only holds the image at double size for 1250 ms, and
        // its start launches both star loops.
        ValueAnimator three = ValueAnimator.ofFloat(1, 1);
        three.setTarget(giftImage);
        three.setDuration(1250);
        three.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                buildCountAnimator();
                initDigitIcons();
            }
        });
        //抖动
        ValueAnimator anchor = ValueAnimator.ofFloat(0, 5, -5, 0);
        anchor.setTarget(giftImage);
        anchor.setDuration(1950);
        anchor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                giftImage.setTranslationY((float) animation.getAnimatedValue());
            }
        });
        //放大并淡出
        ValueAnimator four = ValueAnimator.ofFloat(2, 2.5f);
        four.setTarget(giftImage);
        four.setDuration(375);
        four.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                giftImage.setScaleX((float) animation.getAnimatedValue());
                giftImage.setScaleY((float) animation.getAnimatedValue());
                // Alpha falls as scale rises: at 2 it is (2.5-2)*2 = 1, at 2.25 it is 0.5, and at
                // 2.5 it is 0.
                giftImage.setAlpha((2.5f - ((float) animation.getAnimatedValue())) * 2);
            }
        });
        //结束后隐藏礼物布局
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Cleared only once every child, including the longer anchor shake, has ended; the
                // star loops then stop at their next callback.
                showing = false;
                giftLayout.setVisibility(GONE);
            }
        });
        animatorSet.play(two).after(one);
        animatorSet.play(three).with(anchor).after(two);
        animatorSet.play(four).after(three);
        animatorSet.start();
        return animatorSet;
    }

    @Override
    public void setModel(LiveGift gift) {
        super.setModel(gift);
        if (gift != null) {
            // An empty image value is replaced by an empty string before loading, and a null gift
            // leaves the previous image in place.
            ImageLoader.getInstance().displayImage(StringUtils2.isEmptyValue(gift.getImage()) ? "" : gift.getImage(), giftImage, options);
        }
    }
}
