/*
 * Supplies a pull-to-refresh header for SmartRefreshLayout, made of one loading icon that spins
 * around its own centre. Only view setup, the spinner style, horizontal-drag support and onFinish
 * carry behaviour. The drag, move, colour and initialisation callbacks are empty, and
 * onStateChanged only records the new state.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.d.b;

/**
 * 消息列表刷新控件
 */
public class ChatRefreshHeader extends LinearLayout implements RefreshHeader {

    public static final String TAG = "ChatRefreshHeader";
    protected ImageView loadingIcon;
    private RefreshState refreshState;
    private Context context;
    private RotateAnimation rotateAnimation;

    public ChatRefreshHeader(Context context) {
        this(context, null);
    }

    public ChatRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The rotation is started here, once, and repeats without end at 1500ms per turn, so the icon
     * spins whether or not a refresh is under way.
     */
    private void initView(Context context) {
        this.context = context;
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        loadingIcon = new ImageView(context);
        loadingIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        loadingIcon.setImageResource(R.drawable.refresh_loading);

        rotateAnimation = new RotateAnimation(0, 360,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1500);
        loadingIcon.startAnimation(rotateAnimation);

        addView(loadingIcon, b.a(11), b.a(11));
        setMinimumHeight(b.a(75));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void a(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void b(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.b;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false keeps horizontal drags from being passed to this header.
        return false;
    }

    /**
     * Logs whether the refresh succeeded. The returned 330 is the time in milliseconds the refresh
     * layout gives the finish phase before closing the header.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (success) {
            Logger2.log(TAG, "刷新成功");
        } else {
            Logger2.log(TAG, "刷新失败");
        }
        return 330;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

        // Records the latest state; none of the switch cases below takes any action.
        refreshState = newState;
        switch (newState) {
            case None://常态 , 未知状态
                break;
            case PullDownToRefresh://下拉中, 正在下拉

                break;
            case Refreshing://加载中, 外部触发完成
                break;
            case RefreshFinish://加载完成

                break;
        }

    }
}
