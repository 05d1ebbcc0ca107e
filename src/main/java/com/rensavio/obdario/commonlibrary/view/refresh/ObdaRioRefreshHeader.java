/*
 * A vertically stacked, centered pull-to-refresh header: an image on top, then a small grey
 * caption with a fixed-size spacer view above and below it. Every constructor chains to the
 * three-argument one, which builds the children once in initView. The state callback then swaps
 * the caption strings and switches the image between the static load_00 frame and one looping
 * frame animation. The method taking a boolean only logs and returns a fixed delay, getView
 * returns the header itself, and the other overrides are empty or return fixed values.
 */
package com.rensavio.obdario.commonlibrary.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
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

public class ObdaRioRefreshHeader extends LinearLayout implements g_2 {


    public static final String TAG = "ObdaRioRefreshHeader";

    /**
     * Kept by initView so the state callback can look caption strings up through its resources.
     */
    private Context context;

    /**
     * Replaceable through setmHeaderText, which only reassigns the field and does not add the new
     * view to this layout, so later caption changes go to whatever view was set last.
     */
    private TextView headerText;

    protected ImageView headerImage;

    private RefreshState state;

    /**
     * A single AnimationDrawable loaded once and reused on every refresh; setOneShot(false) below
     * makes it loop until the None branch stops it.
     */
    private AnimationDrawable loadingAnimation;

    /**
     * Delegates with null attributes, so this constructor too ends in the three-argument one where
     * initView runs.
     */
    public ObdaRioRefreshHeader(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        this.context = context;
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        headerText = new TextView(context);
        headerImage = new ImageView(context);
        headerImage.setScaleType(ImageView.ScaleType.FIT_END);
        headerText.setTextColor(Color.parseColor("#999999"));
        headerText.setTextSize(12);
        // The cast assumes the resource is an animation-list; any other drawable type throws
        // ClassCastException while the header is being constructed.
        loadingAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.common_refresh_animation_new);
        loadingAnimation.setOneShot(false);
        // The order of the addView calls fixes the vertical stack: image, spacer, caption, spacer.
        // The image and spacers get fixed sizes computed from the listed numbers, while the
        // caption wraps its text.
        addView(headerImage, com.scwang.smartrefresh.layout.d.b.a(62.0F), com.scwang.smartrefresh.layout.d.b.a(50.0F));
        addView(new View(context), com.scwang.smartrefresh.layout.d.b.a(10.0F), com.scwang.smartrefresh.layout.d.b.a(2.0F));
        addView(headerText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(new View(context), com.scwang.smartrefresh.layout.d.b.a(10.0F), com.scwang.smartrefresh.layout.d.b.a(2.0F));
        setMinimumHeight(com.scwang.smartrefresh.layout.d.b.a(75.0F));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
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

    public ObdaRioRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This is the only constructor that calls initView, so the children exist as soon as any
     * constructor returns.
     */
    public ObdaRioRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
            case None:
                if (loadingAnimation != null) {
                    loadingAnimation.stop();
                }
                headerText.setText(context.getResources().getString(R.string.common_refresh_pull_down_one));
                headerImage.setImageResource(R.drawable.load_00);
                break;
            case ReleaseToRefresh:
                if (!loadingAnimation.isRunning()) {
                    headerImage.setImageDrawable(loadingAnimation);
                    loadingAnimation.start();
                }
                headerText.setText(context.getResources().getString(R.string.common_refresh_pull_down));
                break;

            case Refreshing:

                headerText.setText(context.getResources().getString(R.string.common_refreshing));
                break;
            case RefreshFinish:

                headerText.setText(context.getResources().getString(R.string.common_refresh_release));
                break;

            case PullDownToRefresh:
                headerText.setText(context.getResources().getString(R.string.common_refresh_pull_down_one));
                headerImage.setImageResource(R.drawable.load_00);
                break;

        }
    }

    @Override
    public int a(@NonNull j layout, boolean success) {
        // The outcome is only logged; the method returns 330 whether success is true or false.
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

}
