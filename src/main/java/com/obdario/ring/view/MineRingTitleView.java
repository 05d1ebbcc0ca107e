/*
 * This title bar sits over a header image and blends between two looks as the host reports its
 * scroll offset through onScroll. Near the top it shows a transparent bar with white icons and
 * text; further down it shows a white background with dark icons and text. On API 23 and later,
 * the status bar icons are switched through system UI flags. Clicks are dispatched by checking
 * whether the hosting context is MyRingActivity or OtherRingActivity. The context is cast to
 * Activity on theme and scroll changes, so it must be one.
 */
package com.obdario.ring.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.ring.activity.MyRingActivity;
import com.obdario.ring.activity.OtherRingActivity;
import com.obdario.ring.activity.RingStoreActivity;

public class MineRingTitleView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "MineRingTitleView";
    private ImageView bgImage;          // 背景图
    private View spaceView;           // 状态栏
    RelativeLayout titleLayout;        // 标题
    private ImageView leftImage;        // 返回键
    private ImageView rightImage;       // 更多按钮
    private TextView titleText;         // 标题名称
    private TextView leftNameText;       // 返回文字
    private TextView rightNameText;      // 右侧文字
    private int scrollOffset;           // 滚动距离
    /**
     * This is recomputed inside onScroll whenever it is not positive or has reached lessHeight.
     */
    private float scrollRange;          // 滚动范围
    private float halfScrollRange;      // 一半滚动范围
    /**
     * It defaults to the screen width minus 15dp and bounds the scroll range. setLessHeight can
     * replace it.
     */
    int lessHeight = DeviceInfoUtils.getScreenWidth() - DeviceInfoUtils.dpToPx(ApplicationBase.instance, 15.0f);// 最小滚动高度

    public MineRingTitleView(Context context) {
        this(context, null);
    }

    public MineRingTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineRingTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view first, because initViews looks up its children by
        // id.
        LayoutInflater.from(context).inflate(R.layout.mine_ring_title_view, this);
        initViews();
    }

    private void initViews() {
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        spaceView = findViewById(R.id.view_space);

        titleLayout = (RelativeLayout) findViewById(R.id.rel_title);


        // 设置一下状态栏的高度
        StatusBarUtils.setBarHeight(spaceView);

        leftImage = (ImageView) findViewById(R.id.iv_left);
        leftImage.setOnClickListener(this);
        rightNameText = (TextView) findViewById(R.id.tv_edit);
        rightNameText.setOnClickListener(this);

        rightImage = (ImageView) findViewById(R.id.iv_right);
        rightImage.setOnClickListener(this);

        titleText = (TextView)findViewById(R.id.tv_title);

        leftNameText = (TextView)findViewById(R.id.left_name);
        leftNameText.setOnClickListener(this);

        // The more button starts hidden. onScroll changes its image but never its visibility.
        rightImage.setVisibility(GONE);

        // Registering a listener makes rl_layout clickable, so taps on it are consumed. onClick
        // has no case for its id, so those taps do nothing.
        findViewById(R.id.rl_layout).setOnClickListener(this);
    }

    /**
     * 设置默认样式
     *
     */
    public void applyDefaultTheme() {
        // On API 23 and later, the light status bar flag gives dark status icons over a
        // transparent spacer. Older versions get a black spacer instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            spaceView.setBackgroundResource(0);
            ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            spaceView.setBackgroundResource(R.color.black);
        }

        titleText.setTextColor(getResources().getColor(R.color.dynamic_name_defualtcolor));
        rightNameText.setTextColor(getResources().getColor(R.color.dynamic_name_defualtcolor));
        leftNameText.setTextColor(getResources().getColor(R.color.dynamic_name_defualtcolor));

        leftImage.setImageResource(R.drawable.common_selector_return_icon);
        rightImage.setImageResource(R.drawable.ms_top_more_icon_selector);
    }

    @Override
    public void onClick(View view) {
        // Only the back image, the back text and the edit text have cases here. Any other host
        // activity ignores every click.
        if(view.getContext() instanceof MyRingActivity){
            MyRingActivity activity = (MyRingActivity)view.getContext();
            switch (view.getId()){
                case R.id.iv_left:
                case R.id.left_name:            // 返回
                    activity.finish();
                    break;
                case R.id.tv_edit:
                    activity.startActivity(new Intent(activity, RingStoreActivity.class));
                    break;
            }
        } else if(view.getContext() instanceof OtherRingActivity){
            OtherRingActivity activity = (OtherRingActivity)view.getContext();
            switch (view.getId()){
                case R.id.iv_left:
                case R.id.left_name:            // 返回
                    activity.finish();
                    break;
                case R.id.tv_edit:
                    activity.startActivity(new Intent(activity, RingStoreActivity.class));
                    break;
            }
        }
    }

    /**
     * 设置返回文字
     *
     * @param text
     */
    public void setLeftName(String text) {
        if (leftNameText != null) {
            leftNameText.setVisibility(View.VISIBLE);
            leftNameText.setText(text);
        }
    }

    /**
     * 设置右边文字
     *
     * @param text
     */
    public void setRightName(String text) {
        if (rightNameText != null) {
            rightNameText.setVisibility(View.VISIBLE);
            rightNameText.setText(text);
        }
    }

    public void setLessHeight(int lessHeight){
        // Zero, negative and unchanged values are ignored. The new bound takes effect in onScroll
        // only once scrollRange is not positive or has reached it.
        if(this.lessHeight!=lessHeight && lessHeight>0){
            this.lessHeight = lessHeight;
        }
    }

    public void onScroll(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        float scrollRate;
        // 滚动范围无效时重新计算
        if (this.scrollRange <= 0 || this.scrollRange >= lessHeight) {
            // For example, lessHeight 1000, a title height of 150 and a spacer height of 60 give a
            // range of 790 and a half range of 395. Before layout both heights are 0, so the range
            // equals lessHeight, and it is recomputed again on the next call.
            this.scrollRange = lessHeight - titleLayout.getHeight() - spaceView.getHeight();
            this.halfScrollRange = this.scrollRange / 2;
        }
        // When the range is zero or negative, the scroll changes nothing.
        if (this.scrollRange > 0) {
            scrollRate = this.scrollOffset / this.scrollRange;
            // With a range of 790, an offset of 395 gives the background an alpha of 0.5.
            bgImage.setAlpha(scrollRate);
            bgImage.setBackgroundResource(R.color.white);
            // The rate is now measured against the half range: with 395, an offset of 200 gives
            // about 0.506.
            scrollRate = this.scrollOffset / this.halfScrollRange;
            // This transparent look applies while the rate is at most 0.8, which is offsets up to
            // 316 for a half range of 395. An offset of 200 fades the title to an alpha of about
            // 0.49.
            if (this.scrollOffset < this.halfScrollRange && scrollRate <= 0.8f) {
                titleLayout.setAlpha(1 - scrollRate);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                spaceView.setBackgroundResource(0);

                leftImage.setImageResource(R.drawable.common_selector_return_icon_white);
                rightImage.setImageResource(R.drawable.ms_top_more_icon_white_selector);

                titleText.setTextColor(getResources().getColor(R.color.white));

                rightNameText.setTextColor(getResources().getColor(R.color.white));
                leftNameText.setTextColor(getResources().getColor(R.color.white));
            } else {
                // Past that point the title alpha is the rate minus 0.6. A rate of 0.9 gives 0.3,
                // and at 1.6 (offset 632) it reaches 1. getAlpha here reads this whole view's
                // alpha, not the title's.
                if (scrollRate - 0.6f < 1 || getAlpha() < 1) {
                    titleLayout.setAlpha(scrollRate - 0.6f);
                } else if (titleLayout.getAlpha() != 1) {
                    // This runs only once the rate is past 1.6 and the view itself is fully
                    // opaque. It pins the title at 1 unless it is already 1.
                    titleLayout.setAlpha(1);
                }
                // This is the same dark look as applyDefaultTheme, reapplied on every scroll call
                // in this range.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    spaceView.setBackgroundResource(0);
                    ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    spaceView.setBackgroundResource(R.color.black);
                }
                titleText.setTextColor(getResources().getColor(R.color.dynamic_name_defualtcolor));

                rightNameText.setTextColor(getResources().getColor(R.color.dynamic_name_defualtcolor));
                leftNameText.setTextColor(getResources().getColor(R.color.dynamic_name_defualtcolor));

                leftImage.setImageResource(R.drawable.common_selector_return_icon);
                rightImage.setImageResource(R.drawable.ms_top_more_icon_selector);

            }
        }
    }
}
