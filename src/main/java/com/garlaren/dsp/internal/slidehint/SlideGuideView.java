/*
 * Builds a slide-hint overlay with an animated hand drawable above a gradient panel that holds a
 * direction title and a caption. It also wires a separate SlideTouchView so gestures on that view
 * act on this one. A slide of at least 50 dp clicks the first child, and a tap clicks whatever
 * view ViewHitTester.findViewAt reports under the finger. The base class drives the animation
 * through getAnimator and stopAnimation, which start and cancel the hand drawable's own animator.
 */
package com.garlaren.dsp.internal.slidehint;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.dsp.common.util.DensityUtil;

/**
 * 横/竖滑
 */
@SuppressLint("ViewConstructor")
public class SlideGuideView extends com.garlaren.dsp.internal.slidehint.BaseSlideGuideView {

    /**
     * Threshold in dp, compared after converting the slide length from pixels, so it covers the
     * same physical distance on any screen density.
     */
    public final double minDistance = 50;
    public final SlideHandDrawable handDrawable;
    /**
     * Direction code 0, 1 or 2, shared with getTitle and SlideHandDrawable.
     */
    public final int direction;

    public SlideGuideView(final Context context, SlideTouchView touchView, int direction) {
        super(context);

        touchView.setOnSlideTouchListener(new SlideTouchView.OnSlideTouchListener() {
            @Override
            public void onSlideEnd(float ex, float ey, float x, float y) {
                // Straight-line length between the start and end points in pixels, whatever the
                // slide direction; e.g. start (100,100) and end (100,250) give 150 px.
                double distance = Math.sqrt(Math.pow(x - ex, 2) + Math.pow(y - ey, 2));
                double dpDistance = DensityUtil.px2dp(context,(float) distance);
                // The test is inclusive and ignores direction; if px2dp divides by density, 150 px
                // at density 3 is exactly 50 dp and passes.
                if (dpDistance >= minDistance) {
                    // Clicks the first child rather than a specific target, so whatever click
                    // listener is set on that child handles the slide.
                    getChildAt(0).performClick();
                }
            }

            @Override
            public void onSingleTapUp(MotionEvent e) {
                // Hit-tests in the guide's parent when there is one, so views beside or beneath
                // the guide can receive the tap; the tap coordinates are passed unchanged, as
                // reported relative to the touch view.
                ViewGroup parent = SlideGuideView.this;
                if (parent.getParent() instanceof ViewGroup) {
                    parent = (ViewGroup) parent.getParent();
                }
                View view = ViewHitTester.findViewAt(parent, (int) e.getX(), (int) e.getY());
                if (view != null){
                    view.performClick();
                }
            }
        });

        this.direction = direction;
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Keeps the guide 60 dp above the bottom edge of a parent that honours margin params.
        layoutParams.bottomMargin= (int) DensityUtil.dp2px(context,60);
        setLayoutParams(layoutParams);

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Kept as a field because getAnimator and stopAnimation start and stop it.
        handDrawable = new SlideHandDrawable(context,direction);
        imageView.setImageDrawable(handDrawable);
        addView(imageView);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable gd = new GradientDrawable();
        gd.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        // Gradient from fully transparent at the top to half-opaque black at the bottom, behind
        // the white title and caption.
        gd.setColors(new int[]{Color.parseColor("#00000000"), Color.parseColor("#80000000")});
        linearLayout.setBackground(gd);

        TextView titleTv = new TextView(context);
        LinearLayout.LayoutParams titleTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleTvParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleTvParams.topMargin = (int) DensityUtil.dp2px(context,30);
        titleTv.setLayoutParams(titleTvParams);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setTextSize(20);
        titleTv.setGravity(Gravity.CENTER);
        // Soft dark shadow behind the white title, matching the caption below.
        titleTv.setShadowLayer(4, 1, 2, Color.parseColor("#66000000"));
        titleTv.setText(getTitle());
        linearLayout.addView(titleTv);

        TextView labelTv = new TextView(context);
        LinearLayout.LayoutParams labelTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelTvParams.gravity = Gravity.CENTER_HORIZONTAL;
        labelTvParams.topMargin = (int) DensityUtil.dp2px(context,4);
        labelTvParams.bottomMargin = (int) DensityUtil.dp2px(context,26);
        labelTv.setLayoutParams(labelTvParams);
        labelTv.setTextColor(Color.WHITE);
        labelTv.setTextSize(14);
        labelTv.setGravity(Gravity.CENTER);
        labelTv.setShadowLayer(4, 1, 2, Color.parseColor("#66000000"));
        labelTv.setText("跳转详情页或第三方应用");
        linearLayout.addView(labelTv);

        addView(linearLayout);

        // Registers the three built views with DaoManager only after they are configured and
        // added.
        DaoManager.add(imageView);
        DaoManager.add(titleTv);
        DaoManager.add(labelTv);
    }

    /**
     * Maps direction 0, 1 and 2 to their titles; any other code gets the same title as 0.
     */
    private String getTitle() {
        switch (direction){
            case 0:
                return "向上滑动";
            case 1:
                return "向左滑动";
            case 2:
                return "向右滑动";
        }
        return "向上滑动";
    }

    @Override
    public void onPrepare() {
        
    }

    @Override
    public void stopAnimation() {
        // Base cleanup first, then cancel the hand animator, which otherwise repeats indefinitely.
        super.stopAnimation();

        handDrawable.stop();
    }

    @Override
    public int getAnimationDelayTime() {
        // Fixed delay value handed to the base class before the animation runs.
        return 200;
    }

    @Override
    public Animator getAnimator() {
        // Starts the drawable's own looping animator as a side effect and returns null, so the
        // base class gets no Animator to run.
        handDrawable.start();
        return null;
    }

    @Override
    public View getInteractionView() {
        // No interaction view; touches arrive through the SlideTouchView listener instead.
        return null;
    }

}
