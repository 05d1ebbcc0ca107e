/*
 * Builds a header bar from layout_nearbyhead and drives its display states. showMatching shows a
 * spinning icon with a waiting message, and setMatchInfo replaces that with a people count and
 * stops the spinner. setShow turns a looping frame animation on or off. Taps on the bottom area go
 * to the DataCallback given through setiLayoutCallback. The showing flag is shared by setShow and
 * the loop, so clearing it stops the animation once its current pass ends.
 */
package com.obdario.match.view;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.utils.FrameAnimationLoader;

/**
 * 快速匹配view  
 */

public class NearByUserHeadView extends LinearLayout implements
        View.OnClickListener {
    private ImageView matchingIconView;
    private TextView matchingNumberTv;
    private View contentView;
    private LinearLayout clickBottomLayout;
    private DataCallback layoutCallback;
    private Context context;
    private boolean showing = false;
    private TextView matchTitleTv;
    /**
     * Height of the clickable area in dp, read in initViews; every instance shares this static
     * value, and a change affects only views built afterwards.
     */
    public static int headHeight = 64;
    private ImageView matchAnimView;

    public NearByUserHeadView(Context context) {
        this(context, null);
    }

    public NearByUserHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Uses the context field, which is why the three-argument constructor assigns it before
     * calling this method.
     */
    public void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_nearbyhead, null);
        addView(contentView);
        matchingNumberTv = (TextView) contentView.findViewById(R.id.matching_number_tv);
        matchTitleTv = contentView.findViewById(R.id.tv_match_title);
        clickBottomLayout = (LinearLayout) contentView.findViewById(R.id.clickbottom);
        //更改头部高度
        ViewGroup.LayoutParams params = clickBottomLayout.getLayoutParams();
        params.height = DeviceInfoUtils.dpToPx(ApplicationBase.instance, headHeight);
        clickBottomLayout.setLayoutParams(params);
        matchingIconView = (ImageView) contentView.findViewById(R.id.matching_ico);
        matchAnimView = contentView.findViewById(R.id.img_start_match_anin);
        clickBottomLayout.setOnClickListener(this);
    }

    public NearByUserHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clickbottom:
                if (layoutCallback != null) {
                    // Sends code 2 with no payload; if no callback has been set, the tap is
                    // ignored.
                    layoutCallback.onData(2, null);
                }
                break;
            default:
                break;
        }
    }

    public boolean isShow() {
        return showing;
    }

    public void setShow(boolean show) {
        showing = show;
        // Starting and stopping both go through loopMatchAnimation, which reads the flag just set.
        loopMatchAnimation();
    }

    /***
     * 显示匹配中状态并开始转圈动画
     */
    public void showMatching() {
        matchingNumberTv.setText("缘分速配中...");
        matchingIconView.setVisibility(View.VISIBLE);
        Animation rotation = AnimationUtils.loadAnimation(context, R.anim.wait_animation2);
        matchingIconView.startAnimation(rotation);
    }

    /***
     * 即使展示的里面人数
     */
    public void setMatchInfo(int number, String title, String match_tips) {
        //设置标题
        if (!StringUtil.isEmptyValue(title)) {
            matchTitleTv.setText(title);
        }
        //设置人数
        if (StringUtil.isEmptyValue(match_tips)) {
            // With no server tip, a built-in sentence is shown. The stored isGirl flag, which
            // defaults to true, picks which of two texts is used, and the count is rendered larger
            // in the accent colour.
            String gender = PrefsStore.getBoolean("isGirl", true) ? "男神正在等待你.." : "女神正在等待你..";
            matchingNumberTv.setText(Html.fromHtml(
                    "有<font color='#fa426c'><big>" + number + "</big></font>位" + gender));
        } else {
            // The index is taken from the tip before replacing; nothing before the first
            // placeholder changes, so it is still the right start in the new text. Example: tip
            // "有{num}人" and number 12 give text "有12人", startIndex 1 and a styled span from 1 to
            // 3. Every placeholder is replaced, but only the first one is styled.
            int startIndex = match_tips.indexOf("{num}");
            String text = match_tips.replace("{num}", String.valueOf(number));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            // 提示中没有{num}占位符时不做高亮
            if (startIndex >= 0) {
                spannableStringBuilder.setSpan(new TextAppearanceSpan(context, R.style.Text_Match), startIndex, startIndex + String.valueOf(number).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            matchingNumberTv.setText(spannableStringBuilder);
        }
        //停止转圈动画
        matchingIconView.clearAnimation();
        // Both branches end here, so the spinner started by showMatching stops once the count is
        // shown.
        matchingIconView.setVisibility(View.GONE);
    }

    private void loopMatchAnimation() {
        // Each pass replays the nearby_match_layout frame animation. The Runnable given to
        // FrameAnimationLoader starts another pass while showing is true and clears the view
        // otherwise.
        if (showing) {
            FrameAnimationLoader.playXmlAnimation(R.anim.nearby_match_layout, matchAnimView, null, new Runnable() {
                @Override
                public void run() {
                    if (showing) {
                        loopMatchAnimation();
                    } else {
                        matchAnimView.clearAnimation();
                    }
                }
            });
        } else {
            matchAnimView.clearAnimation();
        }
    }

    public void setiLayoutCallback(DataCallback layoutCallback) {
        this.layoutCallback = layoutCallback;
    }
}
