/*
 * Shows a floating lucky-draw entry on the home screen. Before a draw window opens it counts down
 * to it; while the window is open it shows an animated join button; it hides itself once no window
 * is current or upcoming. bindData copies the timing fields from the global lucky-draw info,
 * updateVisibilityState turns them into the shared hidden flag, and showIfAvailable then decides
 * visibility and starts a Handler tick loop. Each tick calls updateCountdown about every 100 ms
 * until the user closes the view or stopCountdown clears the handler. Closing stores a timestamp
 * so isDismissedToday can keep the view gone for againInterval seconds on the same calendar day.
 */
package com.obdario.nearby.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.TimeUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.e0.display.DateUtil2;

/**
 * @DESC 首页抽奖悬浮窗
 *
 * 服务端字段（luckydraw_port_info）：
 *   image                      → bgImage
 *   show_close                 → closeImage 显隐（"1" 显示）
 *   bottom_svga                → svgaIcon
 *   header_icon                → startImage
 *   again_time                 → againInterval（关闭后再出间隔，秒）
 *   openning_time              → openingDuration（开奖持续时长，秒，存为毫秒）
 *   open_time_stamp            → openTime（秒）
 *   openning_time_stamp_next   → openTimeNext（秒）
 *   tag                        → 点击背景时的跳转链接
 *
 * 逻辑流程（updateCountdown）：
 *   1. 未到开奖时间 → 显示倒计时，隐藏"立即参与"按钮
 *   2. 开奖中 → 显示"立即参与"按钮，隐藏倒计时
 *   3. 本轮结束 → 按下一轮开奖时间重复以上判断，无下一轮或下一轮也结束则隐藏
 */
public class FloatRewardView extends RelativeLayout {

    private static final int MSG_COUNTDOWN = 100;          // 倒计时 tick 消息
    private static final int COUNTDOWN_DELAY_MS = 100;     // 倒计时 tick 间隔（ms）

    private ImageView bgImage;          // 背景图
    private ImageView closeImage;       // 关闭按钮（按 show_close 显隐）
    private ImageView startImage;       // "立即参与"图标
    private RensaVioSVGAImageView svgaIcon;  // 底部 SVGA
    private TextView timeText;          // 倒计时文字
    private RelativeLayout startLayout; // "立即参与" 按钮全体
    private Handler handler;            // 倒计时 Handler

    private long openTime = 0L;           // 开奖时间戳（秒）
    private long openTimeNext = 0;        // 下一轮开奖时间戳（秒）
    private long openingDuration = 3600;       // 开奖持续时长（毫秒）
    private boolean animationPlayed = false; // 按钮出现动画标志（只播放一次）

    private long againInterval = 0L; // 关闭后再出间隔（秒）
    /**
     * Set by updateVisibilityState and updateCountdown. showIfAvailable and stopCountdown read it
     * to keep the view gone when no draw window is current or upcoming.
     */
    private boolean hidden = false;

    public FloatRewardView(Context context) {
        this(context, null);
    }

    public FloatRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before initViews, because initViews looks up its children by
        // id.
        LayoutInflater.from(context).inflate(R.layout.view_float_reward, this);
        initViews();
    }

    /** 检查用户今天关闭后是否仍在再出间隔内 */
    private boolean closedByUser = false;

    /**
     * Returns true only when the stored close time (milliseconds) falls on today's date and fewer
     * than againInterval seconds have passed since it. Example: with againInterval 600, a close at
     * 10:00 keeps the view dismissed until 10:10. A close before midnight never carries into the
     * next day, and againInterval 0 never dismisses. closedByUser is reset first and set again
     * only in the dismissed case, so a later call lets the tick loop run again once the interval
     * is over.
     */
    private boolean isDismissedToday() {
        closedByUser = false;
        long lastDismissTime = PreferenceStore.getInstance().getLongValue("nearby_KEY_FLOAT_REWARD_CLOSE", 0);
        if (lastDismissTime == 0) return false;
        long currentTime = System.currentTimeMillis();
        String lastDismissDate = TimeUtils.formatDate(lastDismissTime, "yyyy-MM-dd");
        String todayDate = TimeUtils.formatDate(currentTime, "yyyy-MM-dd");
        boolean sameDay = lastDismissDate.equals(todayDate);
        if (sameDay) {
            long diff = currentTime - lastDismissTime;
            if (diff < againInterval * 1000L) {
                closedByUser = true;
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Converts a second-based timestamp to milliseconds and subtracts the server clock. A positive
     * result is time left before that moment; a negative one is time already past it. Example:
     * timestamp 1000 s at server time 990,000 ms gives 10,000. A timestamp of 0 yields 0 instead
     * of a large negative value.
     */
    private long remainingMillis(long openTimeStamp) {
        if (openTimeStamp == 0) return 0;
        long endTime = openTimeStamp * 1000L;
        return endTime - CommonUtils.getServerTimeMillis();
    }

    /**
     * Computes only the hidden flag, without touching visibility, using the same phase rules as
     * updateCountdown. showIfAvailable can then keep the view gone before the first tick. A zero
     * openTime hides the view; a current round that is upcoming or still open keeps it shown.
     */
    private void updateVisibilityState() {
        if (openTime == 0) {
            hidden = true;
            return;
        }

        long delta = remainingMillis(openTime);
        hidden = false;

        if (delta > 0 || delta > -openingDuration) {
            return;
        }

        // A next timestamp of 0, or one not later than openTime, counts as no next round.
        if (openTimeNext == 0 || openTimeNext <= openTime) {
            hidden = true;
            return;
        }

        long deltaNext = remainingMillis(openTimeNext);
        // Hides the view only when the next round has also ended; a future or opening next round
        // keeps it showing its countdown or button.
        if (deltaNext <= -openingDuration && delta <= -openingDuration) {
            hidden = true;
        }
    }

    private void hideView() {
        setVisibility(GONE);
    }

    // ── 初始化 ───────────────────────────────────────────────

    @SuppressLint("HandlerLeak")
    private void initViews() {
        bgImage   = findViewById(R.id.iv_bg);
        closeImage = findViewById(R.id.iv_close);
        svgaIcon  = findViewById(R.id.svga_icon);
        timeText  = findViewById(R.id.tv_time);
        startImage = findViewById(R.id.iv_now_start);
        startLayout = findViewById(R.id.rl_now_start);
        // The no-argument Handler binds to the looper of the thread that builds the view. Each
        // MSG_COUNTDOWN refreshes the view and queues the next tick 100 ms later, but only if none
        // is already queued, so an extra immediate message from showIfAvailable does not start a
        // second loop. When closedByUser is set, the message returns without rescheduling, which
        // ends the loop.
        handler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_COUNTDOWN){
                    if (closedByUser) return;
                    updateCountdown();
                    if (hasMessages(MSG_COUNTDOWN)) return;
                    sendEmptyMessageDelayed(MSG_COUNTDOWN, COUNTDOWN_DELAY_MS);
                }
            }
        };
        // 拦截点击，不向下传递
        setOnClickListener(v -> {});
        // Reads the lucky-draw info at click time, not the one bound in bindData, and navigates to
        // its tag link.
        bgImage.setOnClickListener(v -> {/*跳转*/
            if (ApplicationBase.getAfterBean().getLuckydraw_port_info() != null) {
                NavigationHelper.handleUrl(ApplicationBase.getAfterBean().getLuckydraw_port_info().getTag(), getContext());
            }
        });
        closeImage.setOnClickListener(v -> {
            closedByUser = true;
            setVisibility(GONE);
            // Stores the close time in milliseconds for isDismissedToday. closedByUser makes the
            // next tick exit without rescheduling.
            PreferenceStore.getInstance().putLong("nearby_KEY_FLOAT_REWARD_CLOSE", System.currentTimeMillis());
        });
    }

    // ── 倒计时核心 ──────────────────────────────────────────

    private void updateCountdown() {

        // Picks the phase from delta, the milliseconds until openTime. Example with openning_time
        // 3600 (openingDuration 3,600,000): delta 5,000 shows the countdown, delta -1,000,000
        // shows the join button, and delta -3,600,000 is past the window, so the next round is
        // checked the same way. The loop keeps ticking after hideView, which only changes
        // visibility.
        if (openTime == 0) {
            hidden = true;
            setVisibility(GONE);
            return;
        }

        long delta = remainingMillis(openTime);

        hidden = false;
        if (delta > 0){
            /**
             * 阶段 1：当前时间 < openingTime（未到开奖时间）
             */
            // → 显示倒计时
            String timeStr = DateUtil2.formatCountdown(delta);
            // INVISIBLE rather than GONE keeps the text and the button in the layout while the
            // phases switch.
            timeText.setVisibility(VISIBLE);
            timeText.setText(timeStr);
            // → 隐藏"立即参与"按钮
            startLayout.setVisibility(INVISIBLE);
        }else if (delta > -openingDuration) {
            /**
             * 阶段 2：openingTime <= 当前时间 < openingTime + openingDuration（开奖中）
             */
            // → 显示"立即参与"按钮，隐藏倒计时
            timeText.setVisibility(INVISIBLE);
            startLayout.setVisibility(VISIBLE);
            // 按钮出现时播放从下向上 + 淡入动画（仅播放一次）
            if (animationPlayed) return;
            // Slides the button from 12dp to 5dp below its laid-out position over 500 ms while
            // fading it in over 250 ms. animationPlayed is never cleared in this class, so the
            // entrance plays at most once per view instance, including for the next round and
            // later bindData calls.
            ObjectAnimator translateY = ObjectAnimator.ofFloat(startLayout, "translationY", DensityUtils.dpToPx(getContext(),12), DensityUtils.dpToPx(getContext(),5));
            translateY.setDuration(500);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(startLayout, "alpha", 0f, 1f);
            alpha.setDuration(250);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(translateY).with(alpha);
            animatorSet.start();
            animationPlayed = true;
        }else{
            /**
             * 阶段 3：当前时间 >= openingTime + openingDuration（本轮结束）
             * → 按下一轮开奖时间判断
             */
            // 检查下一轮开奖时间
            if (openTimeNext == 0 || openTimeNext <= openTime) {
                // 无下一轮，隐藏
                hidden = true;
                hideView();
                return;
            }
            // 按下一轮开奖时间计算 delta
            long deltaNext = remainingMillis(openTimeNext);
            // Uses the same two visible phases as the current round, measured against
            // openTimeNext, with the same openingDuration as the window length.
            if (deltaNext > 0) {
                // 下一轮还未到，显示倒计时
                String timeStr = DateUtil2.formatCountdown(deltaNext);
                timeText.setVisibility(VISIBLE);
                timeText.setText(timeStr);
                startLayout.setVisibility(INVISIBLE);
            } else if (deltaNext > -openingDuration) {
                // 下一轮开奖中，显示"立即参与"按钮
                timeText.setVisibility(INVISIBLE);
                startLayout.setVisibility(VISIBLE);
                // Shares animationPlayed with the current-round branch, so if the button already
                // animated there it appears here without animation.
                if (animationPlayed) return;
                ObjectAnimator translateY = ObjectAnimator.ofFloat(startLayout, "translationY", DensityUtils.dpToPx(getContext(),12), DensityUtils.dpToPx(getContext(),5));
                translateY.setDuration(500);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(startLayout, "alpha", 0f, 1f);
                alpha.setDuration(250);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(translateY).with(alpha);
                animatorSet.start();
                animationPlayed = true;
            } else {
                // 下一轮也已结束，隐藏
                hidden = true;
                hideView();
            }
        }
    }

    // ── 可见性控制 ───────────────────────────────────────────

    /**
     * 显示悬浮窗并启动倒计时。
     */
    public void showIfAvailable() {
        // The checks run in order: no lucky-draw info, a still-active user dismissal, then the
        // hidden flag. Only if all pass does the view show and an immediate message start the tick
        // loop. isDismissedToday reads againInterval, so bindData must set it first.
        if (ApplicationBase.getAfterBean().getLuckydraw_port_info() == null) {
            setVisibility(GONE);
            return;
        }
        if (isDismissedToday()) {
            setVisibility(GONE);
            return;
        }
        if (hidden) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (handler != null) handler.sendEmptyMessage(MSG_COUNTDOWN);
    }

    // ── 数据绑定 ─────────────────────────────────────────────

    public void bindData() {
        // Without lucky-draw info the view goes away and none of the timing fields change.
        AfterBean.LuckydrawPortInfo info = ApplicationBase.getAfterBean().getLuckydraw_port_info();
        if (info == null){
            setVisibility(GONE);
            return;
        }
        //  背景图
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), info.getImage(), bgImage, 0);

        // show_close → closeImage："1" → VISIBLE, 其他 → GONE
        closeImage.setVisibility("1".equals(info.getShow_close()) ? VISIBLE : GONE);

        // bottom_svga → svgaIcon
        SvgaManager.getInstance().showSvgaImage(getContext(), info.getBottom_svga(), svgaIcon);

        // header_icon → startImage
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), info.getHeader_icon(), startImage, 0);

        // again_time → againInterval（秒）
        againInterval = StringUtils2.parseLongOrZero(info.getAgain_time());

        // openning_time → openingDuration（秒转毫秒）
        openingDuration = StringUtils2.parseLongOrZero(info.getOpenning_time()) * 1000L;

        // open_time_stamp → openTime
        openTime = StringUtils2.parseLongOrZero(info.getOpen_time_stamp());


        // Next-round timestamp in seconds. It is consulted only after the current round's window
        // has passed.
        openTimeNext = StringUtils2.parseLongOrZero(info.getOpenning_time_stamp_next());

        // 初始化状态
        updateVisibilityState();
        // Runs after updateVisibilityState so that the freshly computed hidden flag, and the
        // againInterval assigned above, decide visibility.
        showIfAvailable();
    }

    /** 停止倒计时 */
    public void stopCountdown() {
        // Runs the same checks as showIfAvailable and may still set the view visible; the hidden
        // branch and the last branch clear pending tick messages. The other early returns leave
        // any running tick loop in place.
        if (ApplicationBase.getAfterBean().getLuckydraw_port_info() == null) {
            setVisibility(GONE);
            return;
        }
        if (isDismissedToday()) {
            setVisibility(GONE);
            return;
        }
        if (hidden) {
            setVisibility(GONE);
            if (handler != null) handler.removeCallbacksAndMessages(null);
            return;
        }
        setVisibility(VISIBLE);
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }
}
