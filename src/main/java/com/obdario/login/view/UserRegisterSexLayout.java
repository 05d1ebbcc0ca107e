/*
 * Draws one selectable gender card for registration, with its sex type fixed from an XML attribute
 * at construction. updateSelection switches the card between selected and unselected looks, either
 * through a timed sequence of SVGA animations and a margin slide or at once. A shared Handler
 * holds the delayed switch to the looping fill animation, and each updateSelection call drops any
 * pending switch first. Clicks on the inner item layout go to the listener passed to
 * setOnClickListener, with this card as the source view.
 */
package com.obdario.login.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.common.util.SvgaManager;
import com.opensource.svgaplayer.SVGACallback;

public class UserRegisterSexLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Receives clicks forwarded from itemLayout; the listener is stored here rather than
     * registered on the card itself.
     */
    private View.OnClickListener clickListener;

    public interface SexType {
        int MALE = 0;
        int FEMALE = 1;
    }

    /**
     * Current selection. The animated path returns early when it is already true, and the delayed
     * fill task checks it before loading.
     */
    private boolean selected;
    private int sexType;
    /**
     * Kept so that a running margin animation can be cancelled.
     */
    private ValueAnimator animator;
    private float dragOffset;
    /**
     * The image's start margin when unselected, 23 dp converted to pixels.
     */
    private int startMargin;
    private RensaVioSVGAImageView selectedSvga;
    private RensaVioSVGAImageView tipsSvga;
    private TextView sexLabel;
    private ViewGroup itemLayout;
    private Handler handler = new Handler();

    public UserRegisterSexLayout(@NonNull Context context) {
        this(context, null);
    }

    public UserRegisterSexLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserRegisterSexLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_user_register_sex, this);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UserRegisterSexLayout);
            // Styleable index 1 holds the sex type; without attributes or that attribute, MALE (0)
            // is used.
            sexType = array.getInt(1, SexType.MALE);
            array.recycle();
        }
        initViews();
    }

    private void initViews() {
        selectedSvga = findViewById(R.id.iv_sex_man);
        sexLabel = findViewById(R.id.tv_sex_man);
        tipsSvga = findViewById(R.id.select_tips_iv);
        itemLayout = findViewById(R.id.item_layout);
        itemLayout.setOnClickListener(this);

        // Label text and static tick drawable are chosen per sex type; onFinished later restores
        // the same drawable.
        if (sexType == SexType.MALE) {
            sexLabel.setText("男生");
            tipsSvga.setImageResource(R.drawable.man_tick_icon);
        } else {
            sexLabel.setText("女生");
            tipsSvga.setImageResource(R.drawable.woman_tick_icon);
        }

        // Converted once here. For example, on a screen density of 2 this is 46 px, the margin the
        // image slides from toward 0 when selected.
        startMargin = DensityUtils.dp2px(getContext(), 23);

        setupSvgaLoops();
    }

    public void updateSelection(boolean selected, boolean animLogin) {
        // Drops any fill task left from an earlier call, so a quick change of selection can't have
        // it fire afterward.
        handler.removeCallbacksAndMessages(null);
        // Only a selection with animation takes this path; every deselection goes through the
        // immediate branch below.
        if (animLogin && selected) {
            // Already selected, so the call returns without restarting the animations.
            if (this.selected) return;
            this.selected = selected;

            // Start selected animation
            SvgaManager.getInstance().loadSvga(
                    getContext(),
                    selectedSvga,
                    sexType == SexType.MALE ?
                            "register/male_selected.svga" :
                            "register/female_selected.svga"
            );

            // Schedule fill animation
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs one second after the selection animation starts and swaps in the
                    // looping fill animation, but only if the card is still selected by then.
                    if (UserRegisterSexLayout.this.selected) {
                        SvgaManager.getInstance().loadSvga(
                                getContext(),
                                selectedSvga,
                                sexType == SexType.MALE ?
                                        "register/male_selected_fill.svga" :
                                        "register/female_selected_fill.svga"
                        );
                    }
                }
            }, 1000);

            // Start tips animation
            tipsSvga.setVisibility(View.VISIBLE);
            // Clears the static tick so it isn't drawn under the tips animation, which plays once
            // before onFinished puts the tick back.
            tipsSvga.setImageResource(0);

            SvgaManager.getInstance().loadSvgaWithCallback(
                    getContext(),
                    tipsSvga,
                    sexType == SexType.MALE ?
                            "register/male_tips.svga" :
                            "register/female_tips.svga",
                    new SVGACallback() {
                        @Override
                        public void onFinished() {
                            tipsSvga.setImageResource(sexType == SexType.MALE ?
                                    R.drawable.man_tick_icon : R.drawable.woman_tick_icon);
                        }

                        @Override
                        public void onPause() {
                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int frame, double percentage) {

                        }
                    }
            );

            // Update item styling
            if (sexType == SexType.MALE) {
                itemLayout.setBackgroundResource(R.drawable.bg_register_sex_left_h);
                sexLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.register_item_man));
            } else {
                itemLayout.setBackgroundResource(R.drawable.bg_register_sex_right_h);
                sexLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.register_item_woman));
            }

            // Animate margin
            if (this.selected) {
                // Slides the image's start margin from startMargin to 0 over 500 ms, for example
                // from 46 px to 0 on density 2, applying each frame's value through
                // setStartMargin.
                animator = new ValueAnimator();
                animator.setIntValues(startMargin, 0);
                animator.setDuration(500).addUpdateListener(animation -> {
                    int margin = (int) animation.getAnimatedValue();
                    setStartMargin(selectedSvga, margin);
                });
                animator.start();
            } else {
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                setStartMargin(selectedSvga, startMargin);
            }
        } else {
            // Immediate state update without animation
            this.selected = selected;
            // Without animation the card jumps to its final look: margin 0, tips visible with
            // whatever static drawable it holds, and the fill animation loaded directly.
            if (selected) {
                setStartMargin(selectedSvga, 0);
                tipsSvga.setVisibility(View.VISIBLE);
                if (sexType == SexType.MALE) {
                    itemLayout.setBackgroundResource(R.drawable.bg_register_sex_left_h);
                    sexLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.register_item_man));
                } else {
                    itemLayout.setBackgroundResource(R.drawable.bg_register_sex_right_h);
                    sexLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.register_item_woman));
                }
                SvgaManager.getInstance().loadSvga(
                        getContext(),
                        selectedSvga,
                        sexType == SexType.MALE ?
                                "register/male_selected_fill.svga" :
                                "register/female_selected_fill.svga"
                );
            } else {
                // The unselected look restores the start margin, hides the tips, uses a black
                // label and loads the per-sex unselected animation.
                setStartMargin(selectedSvga, startMargin);
                tipsSvga.setVisibility(View.GONE);
                sexLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                itemLayout.setBackgroundResource(R.drawable.bg_register_sex_left_n);
                SvgaManager.getInstance().loadSvga(
                        getContext(),
                        selectedSvga,
                        sexType == SexType.MALE ?
                                "register/male_no.svga" :
                                "register/female_no.svga"
                );
            }
        }
    }

    /**
     * The view's layout params are cast to RelativeLayout.LayoutParams, so its parent must be a
     * RelativeLayout. Setting the params again requests a new layout with the changed margin.
     */
    private void setStartMargin(View view, int margin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.setMarginStart(margin);
        view.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_layout) {
            // Forward the click to the stored listener with this layout as source
            if (clickListener != null) {
                clickListener.onClick(this);
            }
        }
    }

    /**
     * Override setOnClickListener to capture the click event
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // Store the listener for our internal handling
        this.clickListener = l;
    }

    /**
     * Called once from initViews, before any animation is loaded, so the loop counts are already
     * set for every later updateSelection.
     */
    private void setupSvgaLoops() {
        selectedSvga.setInterceptDetachedFromWindow(false);
        tipsSvga.setInterceptDetachedFromWindow(false);

        selectedSvga.setLoops(-1);  // Loop selectedSvga
        tipsSvga.setLoops(1);       // Play tipsSvga once
    }
}
