/*
 * Shows the user's point balance in a chat screen, with a bar whose width grows toward the
 * exchange minimum, and plays animations when the balance rises. setJifen is the entry point: it
 * keeps the latest bean and either refreshes the number and bar at once or starts an animation
 * chain. That chain ends in onEarnFinished, which refreshes from whatever bean is current then.
 * The shared animating flag blocks overlapping animations and postpones refreshes. startProgress
 * separately fills a progress bar to 80 and shows a looping star, which the earn animation then
 * carries to its end.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.chat.model.bean.UserJifenBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.opensource.svgaplayer.SVGACallback;

import java.text.DecimalFormat;

/**
 * Description:聊天消息提示控件
 */

public class ChatMessageTipsView extends RelativeLayout {

    View numberLayout;
    RensaVioSVGAImageView iconSvga;

    private View goStatusView;
    private ImageView numberIcon;
    private TextView numberText;
    private MessageTipsProgressBar progressBar;
    private UserJifenBean jifenBean;

    /**
     * Created on the first startProgress call and reused afterwards; it moves the progress bar
     * from 0 to 80.
     */
    private ValueAnimator progressAnimator;

    /**
     * Raw text of the last value given to setJifenNumText, which setJifen reads as the previous
     * balance. It starts empty, and empty counts as 0.
     */
    private String jifenNumText = "";
    /**
     * Decimal places shrink as the integer part grows: up to three for values of 10 or less, two
     * above 10, and one above 100.
     */
    private DecimalFormat preciseFormat = new DecimalFormat("#.###");
    private DecimalFormat midFormat = new DecimalFormat("#.##");
    private DecimalFormat lowFormat = new DecimalFormat("#.#");
    /**
     * True from showIncrease until onEarnFinished. While it is set, new increases are dropped and
     * refreshProgress is postponed.
     */
    private boolean animating = false;
    /**
     * Starting vertical shift of the number, 7dp, before it slides into place.
     */
    private int offset = DensityUtils.dp2px(ApplicationBase.instance, 7);

    /**
     * Formats the value, then tries whole-dp text sizes from 12 down to 1 and keeps the first
     * whose measured width is below 33dp; if none fits, it ends at 1dp. Example: "123.456" has
     * integer part 123, so lowFormat gives "123.5", while "5.12345" gives "5.123".
     */
    private void setJifenNumText(String jifenNum) {
        jifenNumText = jifenNum;
        float baseNum = StringUtil.parseFloat(jifenNum);
        int baseInt = (int) baseNum;
        String format;
        if (baseInt > 100) {

            format = lowFormat.format(baseNum);
        } else if (baseInt > 10) {
            format = midFormat.format(baseNum);
        } else {
            format = preciseFormat.format(baseNum);
        }
        numberText.setText(format);
        TextPaint paint = numberText.getPaint();
        float maxWidth = DensityUtils.dp2px(ApplicationBase.instance, 33);
        for (int i = 12; i > 0; i--) {
            paint.setTextSize(DensityUtils.dp2px(ApplicationBase.instance, i));
            int letterWidth = (int) paint.measureText(StringUtils2.nullToEmpty(format));
            if (letterWidth < maxWidth) {
                break;
            }
        }
    }

    private RensaVioSVGAImageView starSvga;
    /**
     * Set once the looping star has been loaded, so later calls to playStarSvga do not load it
     * again.
     */
    private boolean svgaLoaded;


    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE){
            String flagValue = PreferenceStore.getInstance().getStringValue("common_key_jifen_earnings_" + UserSession.getInstance().getUserId(), "1");
            visibility = "1".equals(flagValue) ? visibility : View.GONE;
        }
        super.setVisibility(visibility);
    }

    public ChatMessageTipsView(Context context) {
        this(context, null);
    }

    public ChatMessageTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatMessageTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_chat_message_tips, this);
        goStatusView = findViewById(R.id.iv_go_status);
        numberLayout = findViewById(R.id.ll_number);
        numberIcon = (ImageView) findViewById(R.id.iv_number_icon);
        numberText = (TextView) findViewById(R.id.tv_number);
        progressBar = (MessageTipsProgressBar) findViewById(R.id.progress_bar);
        iconSvga = findViewById(R.id.svga_icon);
        starSvga = findViewById(R.id.svga_icon_star);
        iconSvga.setInterceptDetachedFromWindow(true);
        iconSvga.setLoops(1);
        starSvga.setInterceptDetachedFromWindow(true);
        starSvga.setLoops(-1);

        // Taps read the current bean and do nothing before the first setJifen. Below the exchange
        // minimum with a non-empty not_toast text, the tap shows that text and stops. Otherwise,
        // including when that text is empty, it opens the bean's tag.
        setOnClickListener(v -> {
            if (jifenBean != null) {
                // 判断金币数量是否能提现，否则提示
                if (StringUtil.parseFloat(jifenBean.getJifen_num()) < StringUtil.parseFloat(jifenBean.getExchange_min())
                        && StringUtils2.isNotEmpty(jifenBean.getNot_toast())) {
                    // toast提示信息
                    ToastUtil.show(jifenBean.getNot_toast());
                    return;
                }
                NavigationHelper.handleUrl(jifenBean.getTag(), getContext());
            }
        });
    }

    /**
     * Rewrites the number and sizes the bar from the balance and the minimum. Example at density
     * 3, balance 3 and minimum 10: the bar is 3/10 of 126px, which is 37px. The full-width case
     * also covers a minimum of 0, so the division never runs with a zero divisor.
     */
    private void refreshProgress() {
        if (jifenBean == null) {
            return;
        }
        setJifenNumText(jifenBean.getJifen_num());
        float jifen = StringUtil.parseFloat(jifenBean.getJifen_num());
        float min = StringUtil.parseFloat(jifenBean.getExchange_min());
        ViewGroup.LayoutParams goStatusViewLayoutParams = goStatusView.getLayoutParams();
        if (jifen >= min || min <= 0) {
            // 取值小于等于0，视为可提现，设置为最大进度
            goStatusViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            goStatusViewLayoutParams.width = (int) (jifen / min * DensityUtils.dp2px(ApplicationBase.instance, 42));
        }
        goStatusView.setLayoutParams(goStatusViewLayoutParams);
    }

    /**
     * Only an increase animates. The previous value comes from jifenNumText, and the scale-out
     * path is chosen when the integer parts differ. Example: 4.8 to 5.1 has floors 4 and 5, so the
     * icon scales out first; 4.2 to 4.7 goes straight to the earn animation. Since showIncrease
     * sets animating before the check below, the refresh here is skipped. onEarnFinished does it
     * later with the bean stored on this call.
     */
    public void setJifen(UserJifenBean jifenBean, boolean showIncreaseAnimation) {
        if (showIncreaseAnimation) {
            String jifenNum = jifenNumText;
            float oldValue;
            if (StringUtils2.isBlank(jifenNum)) {
                oldValue = 0;
            } else {
                oldValue = StringUtil.parseFloat(jifenNum);
            }
            float newValue = StringUtil.parseFloat(jifenBean.getJifen_num());
            double oldFloorValue = Math.floor(oldValue);
            double newFloorValue = Math.floor(newValue);
            boolean boolvalue = oldFloorValue - newFloorValue != 0;
            if (oldValue < newValue) {
                showIncrease(newValue - oldValue, boolvalue);
            }
        }
        this.jifenBean = jifenBean;
        if (animating) {
            return;
        }
        refreshProgress();
    }

    /**
     * An increase that arrives during a running animation is dropped, but setJifen still keeps its
     * bean for the final refresh.
     */
    private void showIncrease(final float increase, boolean scale) {
        if (animating) {
            return;
        }
        animating = true;
        if (scale) {
            numberLayout.setVisibility(GONE);
            playScaleOutAnimation(increase);
        } else {
            playEarnAnimation(increase);
        }
    }

    /**
     * Shrinks the icon to nothing in 80ms, then restores its scale and plays
     * chat_income_star.svga. Only when that finishes are the static icon and the number brought
     * back and the earn animation started, which keeps the steps in order.
     */
    private void playScaleOutAnimation(final float increase) {
        final ObjectAnimator scaleAnimationX = ObjectAnimator.ofFloat(iconSvga, "scaleX", 1f, 0f);
        scaleAnimationX.setDuration(80);
        final ObjectAnimator scaleAnimationY = ObjectAnimator.ofFloat(iconSvga, "scaleY", 1f, 0f);
        scaleAnimationY.setDuration(80);
        AnimatorSet scale = new AnimatorSet();
        scale.play(scaleAnimationY).with(scaleAnimationX);
        scale.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                iconSvga.setScaleX(1f);
                iconSvga.setScaleY(1f);
                SvgaManager.getInstance().loadSvgaWithCallback(getContext(), iconSvga, "chat_income_star.svga", new SVGACallback() {

                    @Override
                    public void onStep(int i, double v) {

                    }

                    @Override
                    public void onFinished() {
                        iconSvga.setImageResource(R.drawable.chat_income_bg);
                        numberLayout.setVisibility(VISIBLE);
                        playEarnAnimation(increase);
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onRepeat() {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        scale.start();
    }

    private void playStarSvga() {

        if (svgaLoaded) {
            return;
        }
        SvgaManager.getInstance().loadSvga(getContext(), starSvga, "chat/chat_income_00.svga");
        svgaLoaded = true;
    }

    /**
     * Does nothing while the view is not visible. On success it fills the bar to 80, unless an
     * earn animation is running, the bar already sits at 80, or the fill is still in progress;
     * reaching 80 shows the star tilted 18 degrees. On failure it cancels the fill and empties the
     * bar.
     */
    public void startProgress(boolean success) {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (progressAnimator == null) {
            progressAnimator = new ValueAnimator();
            progressAnimator.setIntValues(0, 80);
            progressAnimator.setRepeatCount(0);
            progressAnimator.setDuration(1000);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    progressBar.setProgress(value);
                    if (value == 80) {
                        starSvga.setVisibility(VISIBLE);
                        starSvga.setRotation(18);
                        playStarSvga();
                    }
                }
            });
        }

        if (success) {
            if (animating) {
                return;
            }
            if (progressBar.getProgress() != 80) {
                if (progressAnimator.isRunning()) {
                    return;
                }
                progressAnimator.start();
            }
        } else {
            if (progressAnimator.isRunning()) {
                progressAnimator.cancel();
            }
            progressBar.setProgress(0);
        }
    }

    /**
     * Shows the increase with the plus icon and slides and fades the number in over 240ms. It also
     * runs the bar to 101 over one second. 101 acts as an end marker: on it the bar returns to 0
     * and the star is hidden.
     */
    private void playEarnAnimation(float increase) {
        setJifenNumText(preciseFormat.format(increase));
        numberIcon.setVisibility(VISIBLE);
        ObjectAnimator moveDown = ObjectAnimator.ofFloat(numberLayout, "translationY", offset, 0);
        moveDown.setDuration(240);
        ObjectAnimator visible = ObjectAnimator.ofFloat(numberLayout, "alpha", 0, 1);
        visible.setDuration(240);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(moveDown).with(visible);
        final ValueAnimator valueAnimator = new ValueAnimator();
        final int currentProgress = progressBar.getProgress();
        // If startProgress left the bar at 80, the run continues from there; otherwise it restarts
        // at 0.
        valueAnimator.setIntValues(currentProgress == 80 ? 80 : 0, 101);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (value == 101) {
                    progressBar.setProgress(0);
                } else {
                    progressBar.setProgress(value);
                }
                if (currentProgress == 80 && value != 101) {
                    // Integer maths gives (80-75)*360/100 = 18 degrees at the start, matching the
                    // tilt set in startProgress, and 90 degrees at 100.
                    starSvga.setRotation((value - 75) * 360 / 100);
                } else if (value == 101) {
                    starSvga.setVisibility(GONE);
                }
            }
        });
        valueAnimator.start();
        // The end callback calls onEarnFinished, which closes the chain started in showIncrease.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onEarnFinished();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Clears animating and refreshes from the latest bean. This also puts the balance back into
     * the number text, which playEarnAnimation had filled with the increase.
     */
    private void onEarnFinished() {
        animating = false;
        refreshProgress();
        numberIcon.setVisibility(GONE);
        numberLayout.setVisibility(VISIBLE);
        iconSvga.setImageResource(R.drawable.chat_income_bg);
    }

}
