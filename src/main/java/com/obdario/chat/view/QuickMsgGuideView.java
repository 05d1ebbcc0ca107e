/*
 * Guide bubble for quick messages, with an optional mask view shown and hidden together with it.
 * Construction fills the description from app config, hiding it when blank. setVisibility is the
 * trigger: VISIBLE cancels any running animation and builds a fresh AnimatorSet that fades the
 * text in and bobs the bubble; any other value cancels it. setMarginWidth positions the bubble's
 * right edge, and the animatorSet field is what stopAnimation cancels.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;

public class QuickMsgGuideView extends FrameLayout implements View.OnClickListener {


    private TextView descView;
    private View guideLayout;
    private ImageView guideImage;
    private View maskView;
    /**
     * Set for the current show, so stopAnimation and hiding can cancel whatever is running.
     */
    AnimatorSet animatorSet = new AnimatorSet();


    public QuickMsgGuideView(@NonNull Context context) {
        this(context, null);
    }

    public QuickMsgGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickMsgGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.quick_msg_guide_view, this);
        initViews();
    }

    private void initViews() {
        descView = findViewById(R.id.tv_quick_msg_desc);
        guideLayout = findViewById(R.id.rel_quick_msg_guide);
        // Requires getAfterBean() to be non-null when the view is built; a blank bubble text hides
        // the description instead of showing an empty line.
        if (!StringUtils2.isBlank(ApplicationBase.getAfterBean().getPrivate_chat_out_bubble_content())) {
            descView.setVisibility(VISIBLE);
            descView.setText(StringUtils2.nullToEmpty(ApplicationBase.getAfterBean().getPrivate_chat_out_bubble_content()));
        } else {
            descView.setVisibility(GONE);
        }
        guideImage = findViewById(R.id.iv_quick_msg_guide);
    }

    public void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * 用于修正气泡提示在屏幕边缘时的显示效果
     */
    public void setMarginWidth(int width) {
        // Threshold is screen width minus 60dp. With a 1080 px screen at density 3 it is 900:
        // width 700 gives a right margin of 380, while width 1000 gives 180, so the margin never
        // drops below 60dp. The params cast requires the bubble's parent to be a RelativeLayout.
        int minRightMargin = CommonUtils.getRealScreenWidth() - DensityUtils.dp2px(ApplicationBase.instance, 60);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guideLayout.getLayoutParams();
        if (minRightMargin > width) {
            params.rightMargin = CommonUtils.getRealScreenWidth() - width;
        } else {
            params.rightMargin = DensityUtils.dp2px(ApplicationBase.instance, 60);
        }
        guideLayout.setLayoutParams(params);
    }

    public void setView_quick_msg_mask(View v) {
        this.maskView = v;
        if (this.maskView != null) {
            // Setting a click listener makes the mask clickable, so taps on it go to this view
            // instead of the views beneath.
            this.maskView.setOnClickListener(this);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The mask follows this view's visibility, so both appear and disappear together.
        super.setVisibility(visibility);
        if (maskView != null) {
            maskView.setVisibility(visibility);
        }
        if (visibility == VISIBLE) {
            // Alpha stays at 1, so this only acts as a 100 ms pause before the text fades in.
            ObjectAnimator objectAnimatorA = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f);
            objectAnimatorA.setDuration(100);
            ObjectAnimator objectAnimatorB = ObjectAnimator.ofFloat(descView, "alpha", 0, 1f);
            objectAnimatorB.setDuration(400);
            // The bubble rises 10dp over the same 400 ms in which the description fades in.
            ObjectAnimator objectAnimatorC = ObjectAnimator.ofFloat(this, "translationY", 0, ScreenUtils.dip2px(ApplicationBase.instance, -10));
            objectAnimatorC.setDuration(400);
            // Moves between -10dp and 0 twice within a second and ends raised at -10dp; E is
            // another alpha-unchanged pause that follows each bob.
            ObjectAnimator objectAnimatorD = ObjectAnimator.ofFloat(this, "translationY", ScreenUtils.dip2px(ApplicationBase.instance, -10), 0
                    , ScreenUtils.dip2px(ApplicationBase.instance, -10), 0
                    , ScreenUtils.dip2px(ApplicationBase.instance, -10));
            objectAnimatorD.setDuration(1000);
            ObjectAnimator objectAnimatorE = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f);
            objectAnimatorE.setDuration(1000);

            // The previous show's set is cancelled before the field is replaced, so a repeated
            // VISIBLE call never leaves two sets animating one view.
            animatorSet.cancel();
            animatorSet = new AnimatorSet();
            AnimatorSet animatorSet01 = new AnimatorSet();
            AnimatorSet animatorSet02 = new AnimatorSet();
            AnimatorSet animatorSet03 = new AnimatorSet();
            List<Animator> listAnimator = new ArrayList<>();
            animatorSet01.play(objectAnimatorE.clone()).after(objectAnimatorD.clone());
            animatorSet02.play(objectAnimatorE.clone()).after(objectAnimatorD.clone());
            animatorSet03.play(objectAnimatorE.clone()).after(objectAnimatorD.clone());
            listAnimator.add(animatorSet01);
            listAnimator.add(animatorSet02);
            listAnimator.add(animatorSet03);

            // Order: pause A, then B together with C, then the first bob D once B ends.
            animatorSet.play(objectAnimatorB).with(objectAnimatorC).after(objectAnimatorA);
            animatorSet.play(objectAnimatorD).after(objectAnimatorB);
            // The three child sets each use their own copies of D and E, and they are chained into
            // the set built fresh on every VISIBLE call, after the first bob.
            animatorSet.playSequentially(listAnimator);
            animatorSet.play(animatorSet01).after(objectAnimatorD);
            // Timeline: 100 + 400 + 1000 ms, then three 2000 ms bob-and-pause sets, 7500 ms in
            // all, ending with the bubble at -10dp.
            animatorSet.start();

        } else {
            // Cancel stops the animators where they are, so translationY keeps whatever value it
            // had at that moment.
            animatorSet.cancel();
        }
    }
}
