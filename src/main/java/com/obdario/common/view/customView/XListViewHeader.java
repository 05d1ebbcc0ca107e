/*
 * Shows a header whose visible height the caller controls and whose look follows one of three
 * states. It inflates a layout into a container that starts at zero height and sits at the bottom
 * of this view, so growing the height reveals the content from its lower edge. setState swaps the
 * arrow and the progress bar, changes the hint text, and flips the arrow with two 180 ms rotations
 * that keep their end pose. The only state the class keeps is the current state, which setState
 * compares with the new one before storing it.
 */
package com.obdario.common.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdario.R;

/**
 * XListView 头部操作类
 */
public class XListViewHeader extends LinearLayout {
    /**
     * Holds the inflated layout; its layout height is the visible height that getVisiableHeight
     * reads and setVisiableHeight writes.
     */
    private LinearLayout container;
    private ImageView arrowImageView;
    private ProgressBar progressBar;
    private TextView hintTextView;
    /**
     * Starts at STATE_NORMAL, so a first call of setState(STATE_NORMAL) returns early and changes
     * no view.
     */
    private int state = STATE_NORMAL;

    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

    /**
     * Length of each arrow rotation in milliseconds.
     */
    private final int rotateDuration = 180;

    /**正常状态*/
    public final static int STATE_NORMAL = 0;
    /**准备状态*/
    public final static int STATE_READY = 1;
    /**加载中状态*/
    public final static int STATE_LOADING = 2;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // 用于XListViewHeader 的主设置
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0);

        // Inflated with no root, so addView supplies its params: full width and 0 height, which
        // keeps the header hidden until a height is set.
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(container, lp);
        // Bottom gravity keeps the container at this view's lower edge when the two heights
        // differ.
        setGravity(Gravity.BOTTOM);

        // The container is already a child here, so these lookups find views inside the inflated
        // layout.
        arrowImageView = (ImageView)findViewById(R.id.xlistview_header_arrow);
        hintTextView = (TextView)findViewById(R.id.xlistview_header_hint_textview);
        progressBar = (ProgressBar)findViewById(R.id.xlistview_header_progressbar);

        // Rotates about the arrow's centre from 0 to -180 degrees; fill-after keeps the arrow
        // flipped, which is why the down rotation starts at -180.
        rotateUpAnimation = new RotateAnimation(0.0F, -180.0F,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        rotateUpAnimation.setDuration(rotateDuration);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        rotateDownAnimation.setDuration(rotateDuration);
        rotateDownAnimation.setFillAfter(true);
    }

    public int getVisiableHeight() {
        return container.getHeight();
    }

    /**
     * A repeated state is ignored. LOADING clears and hides the arrow and shows the progress bar,
     * and any other value does the reverse. READY to NORMAL rotates the arrow back, LOADING to
     * NORMAL only clears it, and any move into READY flips it up. Values outside the three
     * constants only change visibility, but they are still stored.
     */
    public void setState(int state) {
        if (state == this.state)
            return;

        if (state == STATE_LOADING) { // 显示加载中的进度条
            arrowImageView.clearAnimation();
            arrowImageView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else { // 显示箭头图像
            arrowImageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        switch (state) {
            case STATE_NORMAL:
                if (this.state == STATE_READY)
                    arrowImageView.startAnimation(rotateDownAnimation);
                if (this.state == STATE_LOADING)
                    arrowImageView.clearAnimation();
                hintTextView.setText(R.string.xlistview_header_hint_normal);
                break;
            case STATE_READY:
                if (this.state != STATE_READY) {
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(rotateUpAnimation);
                    hintTextView.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            case STATE_LOADING:
                hintTextView.setText(R.string.xlistview_header_hint_loading);
                break;
            default:
                break;
        }

        // Stored last, because the switch above compares the new state with the previous one.
        this.state = state;
    }

    /**
     * Negative heights become 0; for example, -30 becomes 0. The new height is written back into
     * the container's params so the layout is redone.
     */
    public void setVisiableHeight(int height) {
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

}
