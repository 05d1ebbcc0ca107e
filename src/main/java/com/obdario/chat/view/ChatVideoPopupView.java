/*
 * Shows a small text bubble as a PopupWindow that fades in and then keeps bobbing. showAtLocation
 * starts a 160 ms fade. When the fade ends, startBounce runs a one-second down-and-up cycle and
 * posts itself again 500 ms after each cycle. The isShowing check at the start of startBounce ends
 * the loop once the popup is dismissed.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.control.init.ApplicationBase;
import com.zq.ms.R;

public class ChatVideoPopupView extends PopupWindow {

    /**
     * 内容文本
     */
    private TextView textView;

    /**
     * 内容布局
     */
    private View contentLayout;

    /**
     * 弹跳高度
     */
    private int bounceDistance = 0;


    /**
     * @param context 上下文
     */
    public ChatVideoPopupView(Context context) {
        // The window wraps the inflated layout, so its size follows the text.
        super(LayoutInflater.from(context).inflate(com.obdario.R.layout.view_chat_video_popup, null), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView = (TextView) getContentView().findViewById(R.id.tv_text);
        contentLayout = getContentView().findViewById(com.obdario.R.id.ll_content);
        // 3dp converted to pixels through the application instance rather than the passed context.
        bounceDistance = DensityUtils.dp2px(ApplicationBase.instance, 3);

    }

    /**
     * Only this show path starts the animations; other show methods display the content without
     * fading or bouncing.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        startFadeIn();
    }

    /**
     * 设置文本内容
     *
     * @param text
     */
    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * 弹窗渐显
     */
    private void startFadeIn() {
        // Alpha runs from 0 to 1 on the inner layout, not on the window.
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(contentLayout, "alpha", 0f, 1f);
        fadeInAnim.setInterpolator(new LinearInterpolator());
        fadeInAnim.setRepeatCount(0);
        // 渐变持续时间 0.160秒
        fadeInAnim.setDuration(160L);
        fadeInAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                //渐变结束，开始上下弹动
                startBounce();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fadeInAnim.start();
    }

    /**
     * 上下弹动
     */
    private void startBounce() {
        // Ends the loop: a cycle posted before dismissal finds the popup closed and starts nothing
        // further.
        if (!isShowing()) {
            return;
        }
        // Moves down by bounceDistance and back twice in one second, each leg 250 ms at constant
        // speed; at density 2 the 3dp distance is 6 px.
        ObjectAnimator bounceAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", 0f, bounceDistance, 0f,
                bounceDistance, 0f);
        bounceAnimator.setInterpolator(new LinearInterpolator());
        bounceAnimator.setDuration(1000L);
        bounceAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                //上下弹动完成，500毫秒后执行下一次弹动
                contentLayout.postDelayed(() -> startBounce(), 500L);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        bounceAnimator.start();
    }
}
