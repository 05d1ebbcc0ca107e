/*
 * Plays the firecracker gift: four images slide in from both sides, run strip-frame animations,
 * hold, then slide back out, and a callback follows. setModel must run before runGiftAnimation,
 * because it fills the frame File fields and writes flipped right-side frames when they are
 * missing. runGiftAnimation builds translation animators, starts the frame strips from the first
 * right entry animator and chains each first strip into a second strip. When the set ends, the
 * views hide and FireCrackerCallback runs a second later. initDigitIcons cancels the run and
 * blocks later calls.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ImageUtils;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.RegionAnimationLoader;

import java.io.File;

/**
 * 鞭炮礼物
 */
public class FireCrackerGiftFrameLayout extends BaseGiftFramelayout {

    /**
     * Set by the two-argument constructor; runGiftAnimation passes it to dpToPx.
     */
    private Context mContext;

    /**
     * Frame-strip files in the gift's folder: the A strips play first and the B strips follow when
     * A completes. They stay null until setModel runs.
     */
    private File leftFrameFileA;
    private File leftFrameFileB;
    private File rightFrameFileA;
    private File rightFrameFileB;
    /**
     * The current run, kept so initDigitIcons can cancel it.
     */
    AnimatorSet animatorSet;

    /**
     * Values passed through dpToPx to give the resting offset where the first and second image
     * pairs stop after sliding in.
     */
    private int rightDistance = 30;
    private int rightDistance2 = 30;

    private ImageView leftImage;
    private ImageView leftImage2;
    private ImageView rightImage;
    private ImageView rightImage2;
    private RelativeLayout rootLayout;


    /**
     * Widths of the right images, used as the start translation for both sides (negated for the
     * left images).
     */
    private int rightStartX;
    private int rightStartX2;

    /**
     * FrameLayout 组装 view
     */
    private LayoutInflater layoutInflater;

    /**
     * The two-argument constructor has already set mContext; the next line sets it again to the
     * same value.
     */
    public FireCrackerGiftFrameLayout(Context context) {
        this(context, null);
        mContext = context;
    }

    /**
     * 礼物动画是否已经取消(避免再进行重绘)
     */
    public boolean cancelled = false;

    /**
     * Run one second after the animation set ends, including an end caused by cancel.
     */
    private FireCrackerCallback callback3;

    public void setCallback(FireCrackerCallback callback) {
        this.callback3 = callback;
    }

    @Override
    public void setModel(LiveGift gift) {
        // Once cancelled, new models are ignored; within this class only initDigitIcons sets the
        // flag.
        if (cancelled){
            return;
        }
        if (gift == null) {
            return;
        }
        super.setModel(gift);

        // Paths are giftSrcGiftsDir + "anim_gift_<id>/" + la, lb, ra or rb.png; for example, id 12
        // gives .../anim_gift_12/la.png.
        leftFrameFileA = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + gift.getId() + "/la.png");
        leftFrameFileB = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + gift.getId() + "/lb.png");

        rightFrameFileA = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + gift.getId() + "/ra.png");
        rightFrameFileB = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + gift.getId() + "/rb.png");

        // 右侧帧图由左侧帧图水平翻转生成
        if (!rightFrameFileA.exists()) {
            // The flipped copy is saved under the same ra.png path the File field already holds,
            // so the later exists() checks find it.
            Bitmap bitmap = BitmapFactory.decodeFile(leftFrameFileA.getAbsolutePath());
            bitmap = ImageUtils.flipHorizontal(bitmap);

            FileManager.saveBitmapCompressed(FileManager.giftSrcGiftsDir + "anim_gift_" + gift.getId() + "/", "ra.png", bitmap);
        }

        if (!rightFrameFileB.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(leftFrameFileB.getAbsolutePath());
            bitmap = ImageUtils.flipHorizontal(bitmap);

            FileManager.saveBitmapCompressed(FileManager.giftSrcGiftsDir + "anim_gift_" + gift.getId() + "/", "rb.png", bitmap);
        }
    }

    /**
     * Second-stage strip for leftImage, playing lb.png with 10,1,10,150,3 where the first strip
     * used 7,1,7,150,0. Called when leftImage's first strip completes.
     */
    private void animateRightImage() {
        if (leftFrameFileB.exists()) {
            RegionAnimationLoader.playFileRegions(leftFrameFileB, 10, 1, 10, 150, 3, leftImage, null, null);
        }

    }

    private void animateRightImage2() {
        if (leftFrameFileB.exists()) {
            RegionAnimationLoader.playFileRegions(leftFrameFileB, 10, 1, 10, 150, 3, leftImage2, null, null);
        }

    }

    /**
     * Second-stage strip for rightImage using the flipped rb.png; called when rightImage's first
     * strip completes.
     */
    private void animateRightImage3() {
        if (leftFrameFileB.exists()) {
            RegionAnimationLoader.playFileRegions(rightFrameFileB, 10, 1, 10, 150, 3, rightImage, null, null);
        }

    }

    private void animateRightImage4() {
        if (leftFrameFileB.exists()) {
            RegionAnimationLoader.playFileRegions(rightFrameFileB, 10, 1, 10, 150, 3, rightImage2, null, null);
        }

    }

    /**
     * 组装 subViews 并添加到父级 FrameLayout 中去
     */
    private void inflateViews() {
        // Inflated with attach set to false, so the root can be set up and hidden before addView
        // at the end of this method.
        View giftContainer = layoutInflater.inflate(R.layout.fire_cracker_gift_animation, this, false);
        initView(giftContainer);

        rootLayout = (RelativeLayout) giftContainer.findViewById(R.id.rel_fireCracker_gift_root);
        rootLayout.setVisibility(View.GONE);

        rightImage = (ImageView) giftContainer.findViewById(R.id.iv_fireCracker_right);
        rightImage2 = (ImageView) giftContainer.findViewById(R.id.iv_fireCracker_right2);
        leftImage = (ImageView) giftContainer.findViewById(R.id.iv_fireCracker_left);
        leftImage2 = (ImageView) giftContainer.findViewById(R.id.iv_fireCracker_left2);

        // Read once here and reused as start offsets for every run.
        rightStartX = DeviceInfoUtils.measureWidth(rightImage);
        rightStartX2 = DeviceInfoUtils.measureWidth(rightImage2);

        addView(giftContainer);
    }


    /**
     * 执行礼物动画
     */
    public AnimatorSet runGiftAnimation() {
        // Returns null instead of a set after cancellation, so callers must handle null.
        if (cancelled){
            return null;
        }
        // Tags are 0 during a run and go back to -1 on end or cancel; keep that pairing if more
        // views are added.
        rightImage.setTag(0);
        rightImage2.setTag(0);
        leftImage.setTag(0);
        leftImage2.setTag(0);
        showing = true;
        rootLayout.setVisibility(View.VISIBLE);

        animatorSet = new AnimatorSet();

        // Entry slide from the stored width to the resting offset. Example: width 240 and dpToPx
        // result 90 move translationX from 240 to 90 over 1000 ms, while the left twin goes from
        // -240 to -90.
        ValueAnimator rightImageEnterAnimator = ValueAnimator.ofFloat(rightStartX, DeviceInfoUtils.dpToPx(mContext, rightDistance));
        rightImageEnterAnimator.setTarget(rightImage);
        rightImageEnterAnimator.setDuration(1000);
        rightImageEnterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rightImage.setTranslationX((float) animation.getAnimatedValue());
            }
        });

        // The exit slide starts where the entry stopped, so the image does not jump when it
        // begins.
        ValueAnimator rightImageTranslationAnimator = ValueAnimator.ofFloat(DeviceInfoUtils.dpToPx(mContext, rightDistance), rightStartX);
        rightImageTranslationAnimator.setTarget(rightImage);
        rightImageTranslationAnimator.setDuration(1500);
        rightImageTranslationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rightImage.setTranslationX((float) animation.getAnimatedValue());
            }
        });

        // The second pair takes 1500 ms in and 1000 ms out, the reverse of the first pair's
        // timings.
        ValueAnimator rightImageEnterAnimator2 = ValueAnimator.ofFloat(rightStartX2, DeviceInfoUtils.dpToPx(mContext, rightDistance2));
        rightImageEnterAnimator2.setTarget(rightImage2);
        rightImageEnterAnimator2.setDuration(1500);
        rightImageEnterAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rightImage2.setTranslationX((float) animation.getAnimatedValue());
            }
        });

        ValueAnimator rightImageTranslationAnimator2 = ValueAnimator.ofFloat(DeviceInfoUtils.dpToPx(mContext, rightDistance2), rightStartX2);
        rightImageTranslationAnimator2.setTarget(rightImage2);
        rightImageTranslationAnimator2.setDuration(1000);
        rightImageTranslationAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rightImage2.setTranslationX((float) animation.getAnimatedValue());
            }
        });


        // First end listener; the second listener below repeats these steps and also schedules the
        // callback.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false;
                rootLayout.setVisibility(View.GONE);
            }
        });

        // The frame strips are tied to this entry animator's start, so they begin with the
        // slide-in. Each exists() check guards a pair of strips: if ra.png is missing neither
        // right view animates, and if la.png is missing neither left view does.
        rightImageEnterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (rightFrameFileA.exists()) {
                    // First strip; its Runnable starts the second-stage strip on the same view
                    // once this one completes.
                    RegionAnimationLoader.playFileRegions(rightFrameFileA, 7, 1, 7, 150, 0, rightImage, null, new Runnable() {
                        @Override
                        public void run() {
                            animateRightImage3();
                        }
                    });

                    RegionAnimationLoader.playFileRegions(rightFrameFileA, 7, 1, 7, 150, 0, rightImage2, null, new Runnable() {
                        @Override
                        public void run() {
                            animateRightImage4();
                        }
                    });
                }

                if (leftFrameFileA.exists()) {
                    RegionAnimationLoader.playFileRegions(leftFrameFileA, 7, 1, 7, 150, 0, leftImage, null, new Runnable() {
                        @Override
                        public void run() {
                            animateRightImage();
                        }
                    });

                    RegionAnimationLoader.playFileRegions(leftFrameFileA, 7, 1, 7, 150, 0, leftImage2, null, new Runnable() {
                        @Override
                        public void run() {
                            animateRightImage2();
                        }
                    });
                }


            }
        });


        // The left images mirror the right ones with negated values, and they also use the right
        // images' widths as their start.
        ValueAnimator leftImageEnterAnimator = ValueAnimator.ofFloat(-rightStartX, -DeviceInfoUtils.dpToPx(mContext, rightDistance));
        leftImageEnterAnimator.setTarget(leftImage);
        leftImageEnterAnimator.setDuration(1000);
        leftImageEnterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leftImage.setTranslationX((float) animation.getAnimatedValue());
            }
        });

        ValueAnimator leftImageTranslationAnimator = ValueAnimator.ofFloat(-DeviceInfoUtils.dpToPx(mContext, rightDistance), -rightStartX);
        leftImageTranslationAnimator.setTarget(leftImage);
        leftImageTranslationAnimator.setDuration(1500);
        leftImageTranslationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leftImage.setTranslationX((float) animation.getAnimatedValue());
            }
        });

        ValueAnimator leftImageEnterAnimator2 = ValueAnimator.ofFloat(-rightStartX2, -DeviceInfoUtils.dpToPx(mContext, rightDistance2));
        leftImageEnterAnimator2.setTarget(leftImage2);
        leftImageEnterAnimator2.setDuration(1500);
        leftImageEnterAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leftImage2.setTranslationX((float) animation.getAnimatedValue());
            }
        });

        ValueAnimator leftImageTranslationAnimator2 = ValueAnimator.ofFloat(-DeviceInfoUtils.dpToPx(mContext, rightDistance2), -rightStartX2);
        leftImageTranslationAnimator2.setTarget(leftImage2);
        leftImageTranslationAnimator2.setDuration(1000);
        leftImageTranslationAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leftImage2.setTranslationX((float) animation.getAnimatedValue());
            }
        });

        // This constant 1f-to-1f animator changes nothing and serves as a 6000 ms timer that the
        // exit slides wait for.
        ValueAnimator bottomAnimator = ValueAnimator.ofFloat(1f, 1f);
        bottomAnimator.setTarget(rootLayout);
        bottomAnimator.setDuration(6000);
        bottomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rightImage.setTag(-1);
                rightImage2.setTag(-1);
                leftImage.setTag(-1);
                leftImage2.setTag(-1);
                showing = false;
                rootLayout.setVisibility(View.GONE);

                // The callback runs 1000 ms after the set ends. Cancelling a started set also ends
                // it, so the callback fires after initDigitIcons as well.
                rootLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback3 != null) {
                            callback3.callback();
                        }
                    }
                }, 1000);

            }
        });


        // Timeline: all four entry slides and the 6000 ms timer start at 0. Both exit pairs start
        // at 6000 ms, so the set ends at 7500 ms when the 1500 ms exit finishes.
        AnimatorSet.Builder builder = animatorSet.play(rightImageEnterAnimator);
        builder.with(leftImageEnterAnimator);
        builder.with(leftImageEnterAnimator2);
        builder.with(rightImageEnterAnimator2);

        // Places the timer in the same start group as the entry slides, so its 6000 ms count
        // begins at 0.
        AnimatorSet.Builder builder1 = animatorSet.play(bottomAnimator);
        builder1.with(leftImageEnterAnimator);

        AnimatorSet.Builder builder2 = animatorSet.play(leftImageTranslationAnimator);
        builder2.with(rightImageTranslationAnimator);
        builder2.after(bottomAnimator);

        AnimatorSet.Builder builder4 = animatorSet.play(leftImageTranslationAnimator2);
        builder4.with(rightImageTranslationAnimator2);
        builder4.after(bottomAnimator);

        animatorSet.start();
        return animatorSet;
    }

    public void initDigitIcons() {
        // The flag is set even if no run exists yet, so later setModel and runGiftAnimation calls
        // do nothing.
        cancelled = true;
        if (animatorSet != null) {
            // Cancelling a started AnimatorSet also delivers onAnimationEnd, so the end listeners
            // hide the layout and schedule the callback.
            animatorSet.cancel();
            showing = false;
            rightImage.setTag(-1);
            rightImage2.setTag(-1);
            leftImage.setTag(-1);
            leftImage2.setTag(-1);
        }

    }

    /**
     * 鞭炮礼物动画回调
     */
    public interface FireCrackerCallback {
        void callback();
    }

    /**
     * Both constructors end here; inflateViews uses layoutInflater, so it must be assigned first.
     */
    public FireCrackerGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        inflateViews();
    }
}
