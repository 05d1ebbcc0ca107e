/*
 * A pull-to-refresh header built like ObdaRioRefreshHeader, but with a larger image area and a
 * semi-transparent white caption, that plays three frame animations in sequence. On release it
 * starts the one-shot animationOne and posts a task that, 400 ms later, switches to animationThree
 * unless the refresh has already finished by then. When the refresh finishes, animationThree is
 * stopped and the one-shot animationTwo plays. The state field is written by the state callback
 * and read by the delayed task. That task runs on the Looper of the thread that made the state
 * call.
 */
package com.rensavio.obdario.commonlibrary.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.R;
import com.scwang.smartrefresh.layout.b.g_2;
import com.scwang.smartrefresh.layout.b.i;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 下拉刷新动画
 *
 */

public class ObdaRioRefreshTVHeader extends LinearLayout implements g_2 {


    /**
     * This is the same string as the TAG in ObdaRioRefreshHeader, so log lines from both headers
     * share one tag.
     */
    public static final String TAG = "ObdaRioRefreshHeader";

    private Context context;

    private TextView headerText;

    protected ImageView headerImage;

    /**
     * Written first in every state callback; the delayed task in ReleaseToRefresh reads it to skip
     * the switch to animationThree once RefreshFinish has arrived.
     */
    private RefreshState state;

    /**
     * initView makes animationOne and animationTwo one-shot. animationThree keeps whatever looping
     * the resource declares, because nothing here calls setOneShot on it.
     */
    private AnimationDrawable animationOne;
    private AnimationDrawable animationTwo;
    private AnimationDrawable animationThree;

    public ObdaRioRefreshTVHeader(Context context) {
        this(context, null);
    }

    @NonNull
    @Override
    public com.scwang.smartrefresh.layout.constant.b getSpinnerStyle() {
        return com.scwang.smartrefresh.layout.constant.b.b;
    }

    public TextView getmHeaderText() {
        return headerText;
    }

    public void setmHeaderText(TextView headerText) {
        this.headerText = headerText;
    }

    public ObdaRioRefreshTVHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initView(Context context) {
        this.context = context;
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        headerText = new TextView(context);
        headerImage = new ImageView(context);
        headerImage.setScaleType(ImageView.ScaleType.FIT_END);
        // Semi-transparent white text, unlike the grey in ObdaRioRefreshHeader.
        headerText.setTextColor(Color.parseColor("#99ffffff"));
        headerText.setTextSize(12);
        // Each cast assumes an animation-list resource; any other drawable type throws
        // ClassCastException during construction.
        animationOne = (AnimationDrawable) getResources().getDrawable(R.drawable.common_refresh_animation_one);
        animationTwo = (AnimationDrawable) getResources().getDrawable(R.drawable.common_refresh_animation_two);
        animationThree = (AnimationDrawable) getResources().getDrawable(R.drawable.common_refresh_animation_three);
        animationOne.setOneShot(true);
        animationTwo.setOneShot(true);
        // The image area is computed from 145 by 75, against 62 by 50 in ObdaRioRefreshHeader; the
        // minimum height uses the same 75 as there.
        addView(headerImage, com.scwang.smartrefresh.layout.d.b.a(145.0F), com.scwang.smartrefresh.layout.d.b.a(75.0F));
        addView(new View(context), com.scwang.smartrefresh.layout.d.b.a(10.0F), com.scwang.smartrefresh.layout.d.b.a(2.0F));
        addView(headerText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(new View(context), com.scwang.smartrefresh.layout.d.b.a(10.0F), com.scwang.smartrefresh.layout.d.b.a(2.0F));
        setMinimumHeight(com.scwang.smartrefresh.layout.d.b.a(75.0F));
    }

    public ObdaRioRefreshTVHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void a(float percent, int offset, int height) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void a(@NonNull j layout, RefreshState oldState, @NonNull RefreshState newState) {
        state = newState;
        //下拉刷新头部复原时  newState为None
        switch (newState) {
            // None and PullDownToRefresh share this branch. Unlike ObdaRioRefreshHeader, None
            // stops no animation here; it only puts load_00 back in the image.
            case None:
            case PullDownToRefresh:
                headerText.setText(context.getResources().getString(R.string.common_refresh_pull_down_one));
                headerImage.setImageResource(R.drawable.load_00);
                break;
            case ReleaseToRefresh:
                // Skips the start while the intro or the follow-up animation is still running.
                // Example: a release at t=0 starts animationOne and posts the switch for t=400. A
                // second ReleaseToRefresh at t=200, while animationOne still runs, posts nothing
                // new.
                if (!(animationOne.isRunning()) && !animationThree.isRunning()) {
                    headerImage.setImageDrawable(animationOne);
                    animationOne.start();
                    // new Handler() binds to the calling thread's Looper, so this branch needs a
                    // thread that has one. The Runnable holds a reference to this header until it
                    // runs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Read when the task runs, not when it was posted: if RefreshFinish
                            // arrived within the 400 ms, animationTwo stays on screen instead of
                            // being replaced.
                            if (state != RefreshState.RefreshFinish) {
                                if (headerImage != null) {
                                    headerImage.setImageDrawable(animationThree);
                                    animationThree.start();
                                }
                            }
                        }
                    }, 400);
                }
                headerText.setText(context.getResources().getString(R.string.common_refresh_pull_down));
                break;

            case Refreshing:

                headerText.setText(context.getResources().getString(R.string.common_refreshing));
                break;
            case RefreshFinish:
                // The closing animation replaces whichever drawable is showing; animationThree is
                // stopped, while animationOne is not touched here.
                headerImage.setImageDrawable(animationTwo);
                animationThree.stop();
                animationTwo.start();
                headerText.setText(context.getResources().getString(R.string.common_refresh_release));
                break;

        }
    }

    @Override
    public int a(@NonNull j layout, boolean success) {
        // The outcome is only logged; the method returns 330 either way.
        if (success)
            Logger2.log(TAG, "刷新成功");
        else
            Logger2.log(TAG, "刷新失败");
        return 330;//延迟330毫秒之后再弹回
    }



    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void a(@NonNull i kernel, int height, int extendHeight) {

    }

    @Override
    public void a(@NonNull j layout, int height, int extendHeight) {

    }

    @Override
    public void b(@NonNull j layout, int height, int extendHeight) {

    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int height, int extendHeight) {

    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

}
