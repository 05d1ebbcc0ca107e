/*
 * Shows the match result card: background, heart and cloud images, the two matched avatars, an
 * animated score and a gradient-coloured birthday line, plus an optional update-birthday button.
 * setInitData loads the images and stores the heartbeat SVGA URL, and setDoData fills the result.
 * When its score count-up ends, setDoData plays the heartbeat from that stored URL, so setInitData
 * should be called first. Until then heartbeatUrl keeps its initial value.
 */
package com.obdario.me.view.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.SvgaManager;
import com.obdario.me.model.bean.SameDayDoBean;
import com.obdario.me.model.bean.SameDayInitBean;

import java.text.DecimalFormat;

/**
 * 心动广场-心动背景
 */
public class SameDayHeartView extends RelativeLayout {

    private ImageView heartBgView, leftAvatarView, rightAvatarView, cloudView;
    private RensaVioSVGAImageView heartView;
    private ViewGroup contentLayout;
    private TextView scoreText, scoreTipsText, birthdayTipsText, birthdayText, updateBirthdayText;
    /**
     * Written by setInitData and read only when the score count-up in setDoData ends, so the last
     * setInitData before that moment decides which heartbeat plays.
     */
    private String heartbeatUrl = "";

    public SameDayHeartView(Context context) {
        this(context, null);
    }

    public SameDayHeartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SameDayHeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_same_day_heart, this);
        heartBgView = findViewById(R.id.iv_heart_bg);
        leftAvatarView = findViewById(R.id.iv_left);
        rightAvatarView = findViewById(R.id.iv_right);
        heartView = findViewById(R.id.iv_heart);
        heartView.setInterceptDetachedFromWindow(true);
        contentLayout = findViewById(R.id.rl_content);
        scoreText = findViewById(R.id.tv_score);
        scoreTipsText = findViewById(R.id.tv_score_tips);
        birthdayTipsText = findViewById(R.id.tv_birthday_tips);
        birthdayText = findViewById(R.id.tv_birthday);
        cloudView = findViewById(R.id.iv_cloud);
        updateBirthdayText = findViewById(R.id.tv_update_birthday);
    }

    @SuppressLint("SetTextI18n")
    public void setDoData(SameDayDoBean.DataBean data) {
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), data.getFrom_avatar(), leftAvatarView, 0);
        // Each avatar opens its own tag through NavigationHelper; the lambda captures this data
        // object, so a later setDoData call replaces both listeners.
        leftAvatarView.setOnClickListener(v -> NavigationHelper.handleUrl(data.getFrom_tag(), getContext()));
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), data.getTo_avatar(), rightAvatarView, 0);
        rightAvatarView.setOnClickListener(v -> NavigationHelper.handleUrl(data.getTo_tag(), getContext()));
        //content
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(contentLayout, "alpha", 0, 1);
        alphaAnim.setDuration(120);
        alphaAnim.start();
        scoreTipsText.setText(data.getScore_text());
        //num
        ValueAnimator numAnim = new ValueAnimator();
        float score = StringUtil.parseFloat(data.getScore());
        numAnim.setDuration(800);
        // Counts from 0 up to the parsed score over 800 ms; each frame rewrites the text.
        numAnim.setFloatValues(0, score);
        // The pattern has no required integer digit and one fractional digit, so 87.3 formats as
        // "87.3" but 0.4 formats as ".4" and the first frame shows ".0".
        DecimalFormat decimalFormat = new DecimalFormat(".0");
        numAnim.addUpdateListener(animation -> {
            String animScore = decimalFormat.format(((float) animation.getAnimatedValue()));
            // The unit string is appended on every frame, e.g. "87.3" plus the unit text.
            scoreText.setText(animScore + data.getScore_unit());
        });
        numAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The heartbeat starts only after the count-up ends, so the number settles before
                // the heart plays; onAnimationEnd also runs if the count is cancelled.
                SvgaManager.getInstance().showSvgaImage(getContext(), heartbeatUrl, heartView);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        numAnim.start();

        birthdayTipsText.setText(data.getBirthday_text());
        birthdayText.setText(data.getBirthday());
        String startColor = "#FF33BE";
        String centerColor = "#FF66C4";
        int colorStart = Color.parseColor(startColor);
        int colorCenter = Color.parseColor(centerColor);
        // The gradient runs top to bottom over one text-size height, and CLAMP holds the end
        // colour past it. Set on the paint, it colours the glyphs rather than the view background.
        Shader shader = new LinearGradient(0f, 0f, 0f, birthdayText.getTextSize(), colorStart, colorCenter, Shader.TileMode.CLAMP);
        TextPaint tp = birthdayText.getPaint();
        tp.setShader(shader);
    }

    public void setInitData(SameDayInitBean.DataBean data) {
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), data.getResult_clock(), heartBgView, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), data.getHeartbeat_img(), heartView, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), data.getResult_clock_no(), cloudView, 0);
        heartbeatUrl = data.getHeartbeat();
    }

    /**
     * Only true changes anything. The background becomes 85% of 402x336 dp, and the top margin is
     * half the removed height (336 × 0.15 / 2 = 25.2 dp), so the smaller image stays centred in
     * the old vertical slot.
     */
    public void setUIStyle(boolean islittle) {
        if (islittle) {
            //变小0.15
            ViewGroup.MarginLayoutParams ps = (ViewGroup.MarginLayoutParams) heartBgView.getLayoutParams();
            ps.width = (int) (DensityUtils.dp2px(getContext(), 402) * 0.85f);
            ps.height = (int) (DensityUtils.dp2px(getContext(), 336) * 0.85f);
            ps.topMargin = (int) (DensityUtils.dp2px(getContext(), 336) * 0.15f / 2);
            heartBgView.setLayoutParams(ps);
        }
    }

    /**
     * 更新生日按钮 是否需要显示
     */
    public void showUpdateBirthday(String txt, String schema) {
        // A non-empty label shows the button with a fresh click handler; an empty label hides it
        // and leaves any old listener in place.
        if (com.obdario.common.util.StringUtils2.isNotEmpty(txt)) {
            updateBirthdayText.setVisibility(VISIBLE);
            updateBirthdayText.setText(txt);
            updateBirthdayText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rapid repeat taps are dropped, so the schema opens once per burst.
                    if (ActivityUtils.isFastClick()) {
                        return;
                    }
                    NavigationHelper.handleUrl(schema, getContext());
                }
            });
        } else {
            updateBirthdayText.setVisibility(GONE);
        }
    }

    /**
     * 隐藏更新生日按钮
     */
    public void hideUpdateBirthday(){
        updateBirthdayText.setVisibility(GONE);
    }
}
