/*
 * Plays a bike-ride gift scene on top of the base gift banner. A bike crosses the screen right to
 * left over 13 seconds while leaf and snow strips, cut from wide images by region decoders, scroll
 * behind it at full speed and quarter speed, three trees drift by smaller fractions, a fourth tree
 * sways, and falling leaves are spawned on a timer. The layout is inflated in the constructor and
 * handed to the base initView. runGiftAnimation builds and starts the scene and returns its
 * AnimatorSet; either stopAnimation or the set's end cleans up. The bike view's tag is 1 during a
 * run and -1 after it ends or is stopped.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.view.leafFall.LeafFallView;
import com.obdario.live.view.leafFall.Leaf;

import java.util.Random;

public class BikeGiftFrameLayout extends BaseGiftFramelayout implements View.OnClickListener {
    /**
     * Set for the current run and replaced on each runGiftAnimation; stopAnimation cancels it only
     * while it is running.
     */
    AnimatorSet animatorSet;
    private RelativeLayout bikeLayout;
    private ImageView bikeView;
    private ImageView leafsView;
    private ImageView snowView;
    private ImageView tree1;
    private ImageView tree2;
    private ImageView tree3;
    private ImageView tree4;
    /**
     * Decoders for the wide leaf and snow images; each animation frame decodes a fresh region from
     * them rather than the whole image.
     */
    BitmapRegionDecoder leafsDecoder;
    BitmapRegionDecoder snowDecoder;
    private LayoutInflater inflater;
    private LeafFallView leafFallView;
    BitmapFactory.Options decodeOptions;
    /**
     * Source windows into the decoder images, moved left as the bike advances.
     */
    Rect leafsRect;
    Rect snowRect;
    /**
     * leafsWidth starts as the full image width and snowWidth as the image width less 300 dp; both
     * then serve as the right edge of their window, while the offsets are the left edges.
     */
    int leafsOffset;
    int snowOffset;
    int leafsWidth;
    int snowWidth;
    /**
     * Spawns falling leaves during a run; it is cancelled and cleared when the run ends or is
     * stopped.
     */
    private ViewCountDownTimer ticker;
    private Random random;
    /**
     * Decoded once in the constructor and shared by every Leaf created.
     */
    private Bitmap leafBitmap;
    private boolean enabled = false;

    public BikeGiftFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * Shows or hides all four trees together.
     */
    private void setvisibile(int visible) {
        this.tree1.setVisibility(visible);
        this.tree2.setVisibility(visible);
        this.tree3.setVisibility(visible);
        this.tree4.setVisibility(visible);
    }

    public BikeGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.random = new Random();
        this.leafBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.leaf);
        this.inflater = LayoutInflater.from(context);
        this.initView2();
    }

    private void initView2() {
        // Inflated without attaching, so the base initView can look up its views first; it is
        // added to this layout at the end. The bike layer stays hidden until a run starts.
        View v = this.inflater.inflate(R.layout.bike_gift_animation, this, false);
        super.initView(v);
        this.leafFallView = v.findViewById(R.id.leafFallView);
        this.bikeLayout = v.findViewById(R.id.rel_bike_gift);
        this.bikeLayout.setVisibility(View.GONE);
        this.bikeView = v.findViewById(R.id.iv_bike);
        this.leafsView = v.findViewById(R.id.iv_leafs);
        this.snowView = v.findViewById(R.id.iv_snow);
        this.tree1 = v.findViewById(R.id.iv_tree1);
        this.tree2 = v.findViewById(R.id.iv_tree2);
        this.tree3 = v.findViewById(R.id.iv_tree3);
        this.tree4 = v.findViewById(R.id.iv_tree4);
        this.setvisibile(View.VISIBLE);
        this.addView(v);
    }

    public AnimatorSet runGiftAnimation() {
        this.bikeLayout.setVisibility(View.VISIBLE);
        // Resets any whole-layout fade left by a previous run and hides the bike until its
        // fade-in.
        this.setAlpha(1f);
        this.bikeView.setAlpha(0f);
        bikeView.setTag(1);
        this.animatorSet = new AnimatorSet();
        this.decodeOptions = new BitmapFactory.Options();

        // Shows the rightmost screen-width part of the leaf image, 204 dp tall; a 3000 px image on
        // a 1080 px screen gives the window 1920-3000. Any exception while reading or decoding,
        // such as a null decoder, is swallowed, and the view keeps its earlier image.
        try {
            this.leafsWidth = this.leafsDecoder.getWidth();
            this.leafsDecoder.getHeight();
            this.leafsRect = new Rect();
            this.leafsOffset = this.leafsWidth - ApplicationBase.screenWidth;
            this.leafsRect.set(this.leafsOffset, 0, this.leafsWidth, DeviceInfoUtils.dpToPx(this.context, 204));
            Bitmap leafs = this.leafsDecoder.decodeRegion(this.leafsRect, this.decodeOptions);
            this.leafsView.setImageBitmap(leafs);
        } catch (Exception e) {
            //NoneOps
        }

        try {
            this.snowWidth = this.snowDecoder.getWidth();
            this.snowDecoder.getHeight();
            this.snowRect = new Rect();
            // The snow window also leaves out the rightmost 300 dp; with a 3000 px image, 300 dp =
            // 900 px and a 1080 px screen, it spans 1020-2100.
            this.snowOffset = this.snowWidth - ApplicationBase.screenWidth - DeviceInfoUtils.dpToPx(this.context, 300);
            this.snowWidth = this.snowWidth - DeviceInfoUtils.dpToPx(this.context, 300);
            this.snowRect.set(this.snowOffset, 0, this.snowWidth, DeviceInfoUtils.dpToPx(this.context, 204));
            Bitmap snow = this.snowDecoder.decodeRegion(this.snowRect, this.decodeOptions);
            this.snowView.setImageBitmap(snow);
        } catch (Exception e) {
            //NoneOps
        }

        this.setvisibile(View.VISIBLE);

        // The bike starts three quarters of a 278 dp width in from the right edge and ends 100 dp
        // past the left edge; at density 3 on a 1080 px screen, that is 1080 - 834*3/4 = 455 px to
        // -300 px, using integer division.
        final int startX = ApplicationBase.screenWidth - DeviceInfoUtils.dpToPx(this.context, 278) * 3 / 4;
        final int endX = -DeviceInfoUtils.dpToPx(this.context, 100);
        final ValueAnimator translationAnimator = ValueAnimator.ofFloat((float) startX, (float) endX);
        translationAnimator.setDuration(13000);
        translationAnimator.setInterpolator(new AccelerateInterpolator());
        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float translationX = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                float alpha;
                // While x is above 0, the bike fades in over its first 10 px of travel. Once x
                // reaches 0 or below, the whole layout fades out instead, as (100 dp + x)/100,
                // reaching 0 exactly at endX.
                if (translationX > 0) {
                    alpha = ((float) startX - translationX) / 10f;
                    if (alpha >= 1f) alpha = 1f;
                    BikeGiftFrameLayout.this.bikeView.setAlpha(alpha);
                } else {
                    alpha = (DeviceInfoUtils.dpToPx(BikeGiftFrameLayout.this.context, 100) + translationX) / 100f;
                    BikeGiftFrameLayout.this.setAlpha(alpha);
                }
                BikeGiftFrameLayout.this.bikeView.setTranslationX(((Float) valueAnimator.getAnimatedValue()).floatValue());
                // The travel so far, startX - x, moves the leaf window left at full speed; the
                // window stops updating once its left edge would pass 0, so it never leaves the
                // image.
                Float leafsOffsetAnimated = (float) BikeGiftFrameLayout.this.leafsOffset - ((float) startX - ((Float) valueAnimator.getAnimatedValue()).floatValue());
                if (leafsOffsetAnimated >= 0) {
                    Float leafsWidthAnimated = (float) BikeGiftFrameLayout.this.leafsWidth - ((float) startX - ((Float) valueAnimator.getAnimatedValue()).floatValue());
                    BikeGiftFrameLayout.this.leafsRect.set(leafsOffsetAnimated.intValue(), 0, leafsWidthAnimated.intValue(), DeviceInfoUtils.dpToPx(BikeGiftFrameLayout.this.context, 204));
                    Bitmap animatedLeafs = BikeGiftFrameLayout.this.leafsDecoder.decodeRegion(BikeGiftFrameLayout.this.leafsRect, BikeGiftFrameLayout.this.decodeOptions);
                    BikeGiftFrameLayout.this.leafsView.setImageBitmap(animatedLeafs);
                }

                // Snow moves by a quarter of the travel, giving a slower layer.
                Float snowOffsetAnimated = (float) BikeGiftFrameLayout.this.snowOffset - ((float) startX - ((Float) valueAnimator.getAnimatedValue()).floatValue()) / 4;
                if (snowOffsetAnimated >= 0) {
                    Float snowWidthAnimated = (float) BikeGiftFrameLayout.this.snowWidth - ((float) startX - ((Float) valueAnimator.getAnimatedValue()).floatValue()) / 4;
                    BikeGiftFrameLayout.this.snowRect.set(snowOffsetAnimated.intValue(), 0, snowWidthAnimated.intValue(), DeviceInfoUtils.dpToPx(BikeGiftFrameLayout.this.context, 204));
                    Bitmap animatedSnow = BikeGiftFrameLayout.this.snowDecoder.decodeRegion(BikeGiftFrameLayout.this.snowRect, BikeGiftFrameLayout.this.decodeOptions);
                    BikeGiftFrameLayout.this.snowView.setImageBitmap(animatedSnow);
                }

                // The first three trees move right by a quarter, a sixth and an eighth of the
                // travel; 240 px of travel shifts them 60, 40 and 30 px.
                BikeGiftFrameLayout.this.tree1.setTranslationX(((float) startX - ((Float) valueAnimator.getAnimatedValue()).floatValue()) / 4);
                BikeGiftFrameLayout.this.tree2.setTranslationX(((float) startX - ((Float) valueAnimator.getAnimatedValue()).floatValue()) / 6);
                BikeGiftFrameLayout.this.tree3.setTranslationX(((float) startX - ((Float) valueAnimator.getAnimatedValue()).floatValue()) / 8);
            }
        });

        int[] location = new int[2];
        tree4.getLocationOnScreen(location);
        // The pivot is computed once, from tree4's screen position before the run plus a fixed
        // offset of 299 dp by 132 dp.
        final int pivotX = location[0] + DeviceInfoUtils.dpToPx(this.context, 299);
        final int pivotY = location[1] + DeviceInfoUtils.dpToPx(this.context, 132);
        // tree4 sways through 0, -3, 0, 2, 0, -3 and 0 degrees over the same 13 s as the ride.
        ValueAnimator rotationAnimator = ValueAnimator.ofFloat((float) 0, (float) -3, (float) 0, (float) 2, (float) 0, (float) -3, (float) 0);
        rotationAnimator.setDuration(13000);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                tree4.setPivotX(pivotX);
                tree4.setPivotY(pivotY);
                tree4.setRotation((float) valueAnimator.getAnimatedValue());
            }
        });

        ticker = new ViewCountDownTimer(9000, 1500);
        ticker.setListener(new ViewCountDownTimer.TickListener() {
            @Override
            public void onTick2(long millisUntilFinished) {
                AppLogs.logWarningWithTag("Tomas_", "onTick");
                // Adds one to five leaves per tick: the bound random.nextInt(5) + 1 is redrawn on
                // every loop check, so the first leaf is always added and no more than five are.
                for (int i = 0; i < random.nextInt(5) + 1; i++) {
                    Leaf leaf = new Leaf(leafBitmap, leafFallView);
                    leafFallView.addLeaf(leaf);
                }
            }

            @Override
            public void onFinish() {
            }
        });
        // An AnimatorSet also calls onAnimationEnd when it is cancelled, so this cleanup runs both
        // after a normal finish and after stopAnimation.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (ticker != null) {
                    ticker.cancel();
                    ticker = null;
                }
                bikeView.setTag(-1);
                bikeLayout.setVisibility(View.GONE);
                BikeGiftFrameLayout.this.setvisibile(View.GONE);
            }
        });
        // The ride and the sway start together, and the leaf ticker starts right after.
        animatorSet.play(translationAnimator).with(rotationAnimator);
        animatorSet.start();
        ticker.start();
        return animatorSet;
    }

    /**
     * Cancels the ticker and any running set, then hides the bike layer and trees; when nothing is
     * running, it only resets the tag and visibility.
     */
    public void stopAnimation() {
        if (ticker != null) {
            ticker.cancel();
            ticker = null;
        }
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }
        bikeView.setTag(-1);
        bikeLayout.setVisibility(View.GONE);
        BikeGiftFrameLayout.this.setvisibile(View.GONE);
    }

    /** 停止动画，同 stopAnimation（各礼物视图共用的名字） */
    public void initDigitIcons() {
        // The base class's method of this name is private, so this one does not override it, and
        // the base constructor still fills the digit map with its own version.
        stopAnimation();
    }
}
