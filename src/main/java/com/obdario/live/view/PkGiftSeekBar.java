/*
 * Draws the PK score bar: progress is the anchor side's share of the two gift totals, clamped to
 * 10–90, and the divider, emoji, start animation and "+N" label are all moved to sit on the split
 * point. Totals arrive through setGiftCounts (absolute), addViceGiftCount (opponent increments)
 * and addGiftValue (own increments, buffered). Each update ends in an 800 ms animation whose end
 * handler calls commitProgress, which either snaps to the latest target or applies the buffer and
 * starts the next animation. expand and collapse animate the bar height, and reset restores an
 * even 50 for a new round.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.view.NoSlipSeekBar;
import com.obdario.live.state.LiveTickManager;

/**
 * PK双方礼物数进度条
 */
public class PkGiftSeekBar extends FrameLayout {

    private static final String TAG = "PkGiftSeekBar";
    private NoSlipSeekBar seekBar;
    private TextView anchorGiftNum;
    private TextView viceAnchorGiftNum;
    private RensaVioSVGAImageView dividingLineIv;
    private ImageView emojiIv;
    private RensaVioSVGAImageView startSvgaView;
    private View dividingLineBg;
    private TextView addGiftNum;
    private View svgaBgView;

    private ValueAnimator progressAnimator;

    /**
     * Latest progress computed from the totals; commitProgress snaps the bar to it when an
     * animation ends with nothing pending, so updates that arrive mid-animation are not lost.
     */
    private int targetProgress = 0;        // 0-100 左右显示的进度
    /**
     * Also decides whether the divider is shown or hidden when a progress animation starts and
     * ends.
     */
    private boolean expanded = false;    // 表示是否展开过，防止重复展开,收缩
    /**
     * Only reset clears it, so showEmoji takes effect once per round.
     */
    private boolean sending = false;  // 发送状态， 防止连续点击表情
    /**
     * True only for animations started by commitProgress for the anchor's own gifts; it lets
     * setProgress run even when the value is unchanged and makes the divider show at animation
     * start.
     */
    private boolean animating = false; // 是否在执行补间动画
    private int anchorGiftCount;       // 主播端收到的pk礼物数
    private int viceAnchorGiftCount;   // 副播端收到的pk礼物数
    /**
     * Own-side gift value received by addGiftValue but not yet added to anchorGiftCount; it is
     * held while an animation runs and applied by commitProgress.
     */
    private int pendingGiftValue;
    private int screenWidth;
    /**
     * Pixels per progress unit, e.g. 10.8 for a 1080 px screen and a max of 100, assuming the bar
     * spans the screen width.
     */
    private float pxScale;
    /**
     * Largest value on the "+N" label since it was last hidden; smaller gifts do not replace it.
     */
    private int lastGiftValue;
    /**
     * Ticks left before the "+N" label hides; see addGiftValue.
     */
    private int hideCountdown = 3;
    private LiveTickManager.LiveTickListener hideCountdownTask;

    private ZoomListener zoomListener;  // 展开收缩事件回调

    public interface ZoomListener {
        void onExpandChanged(boolean expanded);
    }

    public PkGiftSeekBar(@NonNull Context context) {
        this(context, null);
    }

    public PkGiftSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkGiftSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_pk_gift_seek_bar, this);
        screenWidth = CommonUtils.getRealScreenWidth();
        initViews();
        // initViews already placed the overlays while pxScale was still 0, so they are placed
        // again once the scale is known.
        pxScale = (float) screenWidth / Math.abs(seekBar.getMax());
        updateThumbPositions(seekBar.getProgress());
    }

    private void resetProgress() {
        seekBar.setProgress(50);
        updateThumbPositions(50);
    }


    private void initViews() {
        seekBar = findViewById(R.id.seekbar_pk);
        anchorGiftNum = findViewById(R.id.tv_anchro_gift_num);
        viceAnchorGiftNum = findViewById(R.id.tv_vice_anchro_gift_num);
        dividingLineIv = findViewById(R.id.dividing_line_iv);
        emojiIv = findViewById(R.id.emj_iv);
        startSvgaView = findViewById(R.id.start_svga_view);
        dividingLineBg = findViewById(R.id.dividing_line_bg);
        addGiftNum = findViewById(R.id.add_gift_num_tv);
        svgaBgView = findViewById(R.id.svga_bg_view);

        dividingLineIv.setInterceptDetachedFromWindow(true);
        startSvgaView.setInterceptDetachedFromWindow(true);
        SvgaManager.getInstance().loadSvga(getContext(), dividingLineIv, "");
        // Every progress change, from an animation frame, commitProgress or reset, moves the
        // overlays through this listener.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateThumbPositions(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        updateThumbPositions(50);
    }

    /**
     * Returns the anchor's share of all gifts as a percentage, truncated and clamped to 10–90 so
     * each side keeps a visible strip: 3 vs 1 gives 75, 1 vs 19 gives 5 and then 10, 0 vs 4 gives
     * 10. Both zero returns 50 without dividing, avoiding 0/0.
     */
    private int getSeekProgress() {
        int progress ;
        // 刚开始未有礼物时的进度设置为50
        if (anchorGiftCount == 0 && viceAnchorGiftCount == 0) {
            progress = 50;
        } else {
            progress = (int) ((anchorGiftCount * 1.0f / (anchorGiftCount + viceAnchorGiftCount)) * 100);
        }
        if (progress > 90) {
            progress = 90;
        } else if (progress < 10) {
            progress = 10;
        }
        return progress;
    }

    /**
     * Animates the bar from its current value to progress over 800 ms; each frame sets the seek
     * bar, which moves the overlays through the change listener. It skips only when the bar is
     * already there and the call is not an own-gift one; the end handler runs commitProgress,
     * which chains the next step.
     */
    private void setProgress(int progress) {
        if (seekBar.getProgress() == progress && !animating) return;
        targetProgress = progress;
        // A new animator replaces the stored reference on each call, so the isRunning checks
        // elsewhere see only the latest one.
        progressAnimator = ValueAnimator.ofInt(seekBar.getProgress(), progress);
        progressAnimator.setDuration(800);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                seekBar.setProgress(value);
            }
        });
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The divider is shown at start only for own-gift animations while the bar is
                // collapsed.
                if (!expanded && animating) {
                    dividingLineIv.setVisibility(View.VISIBLE);
                    dividingLineBg.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // When expanded the start animation stands in for the divider, so the divider is
                // hidden again at the end.
                if (expanded) {
                    dividingLineIv.setVisibility(View.GONE);
                    dividingLineBg.setVisibility(View.GONE);
                }
                commitProgress();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        progressAnimator.start();
    }

    public void setZoomListener(ZoomListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    /**
     * Replaces both totals, updates their labels and drops any buffered own-side value.
     */
    public void setGiftCounts(int anchorCount, int viceAnchorCount) {
        this.anchorGiftCount = anchorCount;
        this.viceAnchorGiftCount = viceAnchorCount;
        anchorGiftNum.setText(String.valueOf(anchorCount));
        viceAnchorGiftNum.setText(String.valueOf(viceAnchorCount));
        targetProgress = getSeekProgress();
        pendingGiftValue = 0;
        // If an animation is running only targetProgress changes; that animation's end runs
        // commitProgress, which with nothing pending snaps to the new target.
        if (progressAnimator == null || !progressAnimator.isRunning()) {
            animating = false;
            setProgress(targetProgress);
        }
    }


    /**
     * Places each overlay at pxScale * progress pixels, the split point, minus a per-view dp
     * offset that centers it; at progress 50 with pxScale 10.8 the split is 540 px and the divider
     * sits 20 dp left of it.
     */
    public void updateThumbPositions(int progress) {

        float leftTranslate = (pxScale * progress - DensityUtils.dpToPx(getContext(), 20));
        dividingLineIv.setX(leftTranslate);

        float leftTranslate1 = (pxScale * progress - DensityUtils.dpToPx(getContext(), 40));
        dividingLineBg.setX(leftTranslate1);

        float leftTranslate2 = (pxScale * progress - DensityUtils.dpToPx(getContext(), 22));
        startSvgaView.setX(leftTranslate2);

        float leftTranslate3 = (pxScale * progress - DensityUtils.dpToPx(getContext(), 40));
        svgaBgView.setX(leftTranslate3);

        float leftTranslate4 = (pxScale * progress - DensityUtils.dpToPx(getContext(), 9));
        emojiIv.setX(leftTranslate4);

        float leftTranslate5 = (pxScale * progress - DensityUtils.dpToPx(getContext(), 30));
        addGiftNum.setX(leftTranslate5);
    }

    /**
     * Runs at the end of each progress animation and after each addGiftValue; with nothing
     * buffered it only makes sure the bar shows the latest target.
     */
    public void commitProgress() {
        if (pendingGiftValue == 0) {
                if (targetProgress != seekBar.getProgress()) {
                    seekBar.setProgress(targetProgress);
                }
        } else {
                // A running animation calls back here when it ends, so the buffered value waits
                // until then.
                if (progressAnimator != null && progressAnimator.isRunning()) return;
                anchorGiftCount += pendingGiftValue;
                anchorGiftNum.setText(String.valueOf(anchorGiftCount));
                // Marks this as an own-gift animation so setProgress runs even if the clamped
                // percentage is unchanged, and the divider appears at its start.
                animating = true;
                setProgress(getSeekProgress());
                pendingGiftValue = 0;
        }
    }

    /**
     * Shrinks the bar to 14 dp over 360 ms and swaps the start animation back for the divider;
     * does nothing unless expanded. The cast requires the seek bar's parent to be a
     * RelativeLayout.
     */
    public void collapse() {
        if (!expanded) return;
        expanded = false;
        ValueAnimator seekBarAnimator = new ValueAnimator();
        seekBarAnimator.setIntValues(seekBar.getLayoutParams().height, DensityUtils.dpToPx(getContext(), 14));
        seekBarAnimator.setDuration(360).addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            RelativeLayout.LayoutParams seekParams  = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
            seekParams.height = value;
            seekBar.setLayoutParams(seekParams);
            seekBar.requestLayout();
        });
        seekBarAnimator.start();
        startSvgaView.setVisibility(GONE);
        svgaBgView.setVisibility(GONE);
        dividingLineIv.setVisibility(VISIBLE);
        dividingLineBg.setVisibility(VISIBLE);
        if (zoomListener != null) zoomListener.onExpandChanged(false);
    }

    public void addViceGiftCount(int newPkGiftCount) {
        viceAnchorGiftCount += newPkGiftCount;
        viceAnchorGiftNum.setText(String.valueOf(viceAnchorGiftCount));
        // Mid-animation only the target moves; at the animation's end commitProgress either snaps
        // to it or, with own gifts pending, recomputes from both totals, which already include
        // this increment.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            targetProgress = getSeekProgress();
            return;
        }
        animating = false;
        setProgress(getSeekProgress());
    }

    /**
     * Buffers own-side gift value, may show a "+N" label, and then tries to apply the buffer at
     * once through commitProgress.
     */
    public void addGiftValue(int value) {
        pendingGiftValue += value;
        // Only gifts of at least 99 that beat the value on display show the label: 99 then 50
        // keeps "+99", 99 then 199 shows "+199".
        if (value >= 99 && value > lastGiftValue) {
            addGiftNum.setVisibility(VISIBLE);
            addGiftNum.setText("+" + value);
            lastGiftValue = value;
            if (hideCountdownTask == null) {
                // Created once and reused; it counts 3, 2, 1, 0 and on the fourth tick after the
                // last restart hides the label, clears lastGiftValue and returns true to report it
                // is finished.
                hideCountdownTask = () -> {
                    if (hideCountdown == 0) {
                        if (addGiftNum != null) {
                            addGiftNum.setVisibility(GONE);
                        }

                        lastGiftValue = 0;
                        return  true;
                    }
                    hideCountdown--;
                    return false;
                };
            }
            // Restarting from 3 keeps a newly shown label up for the full count.
            hideCountdown = 3;
            LiveTickManager.getInstance().register(hideCountdownTask);
        }

        commitProgress();
    }


    private void loadEmoji(String emojiCode) {
        // 隐藏掉分割线,显示emoji表情
        dividingLineIv.setVisibility(View.GONE);
        dividingLineBg.setVisibility(View.GONE);
        // Code "0" only hides the divider; "1" maps to the applause emoji key and any other code
        // to the tears key, loaded by URL with the matching resource as placeholder.
        if (!"0".equals(emojiCode)) {
            String emojiStyle ;
            // 加载新的emoji
            if ("1".equals(emojiCode)) {
                emojiStyle = "[鼓掌]";
            } else {
                emojiStyle = "[流泪]";
            }
            emojiIv.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(this.getContext(),
                    (Object) RensaVioEmojiManager.getInstance().getEmojiUrl(emojiStyle),
                    emojiIv, RensaVioEmojiManager.getInstance().getSingleEmojiResId(emojiStyle));
        }
    }

    /**
     * Starts a fresh round: collapsed 14 dp bar at 50, only the divider visible, totals and
     * buffers zeroed, and the label countdown unregistered.
     */
    public void reset() {
        if (progressAnimator != null) {
            // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
            // would otherwise run commitProgress on the state being cleared.
            progressAnimator.removeAllListeners();
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        progressAnimator = null;
        expanded = false;
        sending = false;
        RelativeLayout.LayoutParams seekParams  = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
        seekParams.height = DensityUtils.dpToPx(getContext(), 14);
        seekBar.setLayoutParams(seekParams);
        seekBar.setProgress(50);
        dividingLineIv.setVisibility(VISIBLE);
        dividingLineBg.setVisibility(VISIBLE);
        startSvgaView.setVisibility(GONE);
        svgaBgView.setVisibility(GONE);
        addGiftNum.setVisibility(GONE);
        emojiIv.setVisibility(GONE);
        anchorGiftCount = 0;
        viceAnchorGiftCount = 0;
        pendingGiftValue = 0;
        lastGiftValue = 0;
        if (hideCountdownTask != null) {
            LiveTickManager.getInstance().removeListener(hideCountdownTask);
        }
    }

    /**
     * Collapses the bar and shows the emoji at the split; the sending flag blocks later calls
     * until reset.
     */
    public void showEmoji(String emojiCode) {
        if (sending) return;
        sending = true;
        collapse();
        loadEmoji(emojiCode);
    }

    /**
     * Grows the bar to 19 dp over 360 ms, hides the divider, plays the start animation at the
     * split and notifies the listener with true; does nothing if already expanded.
     */
    public void expand() {
        if (expanded) return;
        expanded = true;

        ValueAnimator seekBarAnimator = new ValueAnimator();
        seekBarAnimator.setIntValues(seekBar.getLayoutParams().height, DensityUtils.dpToPx(getContext(), 19));
        seekBarAnimator.setDuration(360).addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            RelativeLayout.LayoutParams seekParams  = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
            seekParams.height = value;
            seekBar.setLayoutParams(seekParams);
            seekBar.requestLayout();
        });
        seekBarAnimator.start();
        dividingLineIv.setVisibility(GONE);
        dividingLineBg.setVisibility(GONE);
        startSvgaView.setVisibility(VISIBLE);
        svgaBgView.setVisibility(VISIBLE);
        SvgaManager.getInstance().loadSvga(getContext(), startSvgaView, "");
        if (zoomListener != null) zoomListener.onExpandChanged(true);
    }
}
