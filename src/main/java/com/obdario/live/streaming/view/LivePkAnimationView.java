/*
 * Plays a timed PK opening: the SVGA title, the side backgrounds and lightning, then both sides'
 * avatars, names and camp labels, a background glow, and finally a fade of the whole view. The
 * constructor inflates the layout and caches the child views. The four info strings must be set
 * through the setters before startPkAnimation. That method resets visibility, configures the SVGA
 * views, binds the info, and schedules playSvgaEffects and fadeOutView with postDelayed.
 * playSvgaEffects in turn schedules the lightning, startInfoAnimation and the glow, so every later
 * step hangs off timers started by that one call.
 */
package com.obdario.live.streaming.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * PK开始动画视图
 */
public class LivePkAnimationView extends FrameLayout {
    private LayoutInflater inflater;
    private RensaVioSVGAImageView pkTextView;
    private RensaVioSVGAImageView leftBgView;
    private RensaVioSVGAImageView rightBgView;
    private RensaVioSVGAImageView lightningView;
    private ImageView lightView;

    private CircleBorderImageView leftHeader;
    private CircleBorderImageView rightHeader;
    private TextView leftName;
    private TextView leftType;
    private TextView rightName;
    private TextView rightType;

    // 头像和昵称等信息
    private String userHeader;
    private String userName;
    private String otherHeader;
    private String otherName;

    /**
     * Resolved once in the field initializer, through the application-wide context, before the
     * constructor body runs. Names slide in from this distance and camp labels from half of it.
     */
    private int slideDistance = DensityUtils.dpToPx(ApplicationBase.instance , 30);

    public LivePkAnimationView(@NonNull Context context) {
        this(context, null);
    }

    public LivePkAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePkAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 使用inflate直接加载布局
        View rootView = inflater.inflate(R.layout.live_view_pk_start_anim, this, true);
        pkTextView = rootView.findViewById(R.id.pk_text_svga);
        leftBgView = rootView.findViewById(R.id.left_bg_svga);
        rightBgView = rootView.findViewById(R.id.right_bg_svga);
        lightningView = rootView.findViewById(R.id.pk_lightning);
        lightView = rootView.findViewById(R.id.iv_light);
        leftHeader = rootView.findViewById(R.id.iv_header_left);
        leftName = rootView.findViewById(R.id.tv_left_name);
        leftType = rootView.findViewById(R.id.tv_left_type);
        rightHeader = rootView.findViewById(R.id.iv_header_right);
        rightName = rootView.findViewById(R.id.tv_right_name);
        rightType = rootView.findViewById(R.id.tv_right_type);

        // 拦截从窗口分离时的处理
        pkTextView.setInterceptDetachedFromWindow(true);
        leftBgView.setInterceptDetachedFromWindow(true);
        rightBgView.setInterceptDetachedFromWindow(true);
        lightningView.setInterceptDetachedFromWindow(true);
    }

    /**
     * 开始PK动画效果
     */
    public void startPkAnimation() {
        // 先隐藏所有控件，后续动画会使其显示
        hideAllViews();

        // SVGA播放参数
        pkTextView.setLoops(1);
        // Each of the four SVGA views plays a single loop and is not cleared after it stops or is
        // detached, so its content stays until the container fade hides it.
        leftBgView.setLoops(1);
        rightBgView.setLoops(1);
        lightningView.setLoops(1);
        pkTextView.setFillMode(SVGAImageView.FillMode.Backward);
        leftBgView.setFillMode(SVGAImageView.FillMode.Backward);
        rightBgView.setFillMode(SVGAImageView.FillMode.Backward);
        lightningView.setFillMode(SVGAImageView.FillMode.Backward);

        pkTextView.setClearsAfterStop(false);
        leftBgView.setClearsAfterStop(false);
        rightBgView.setClearsAfterStop(false);
        lightningView.setClearsAfterStop(false);
        pkTextView.setClearsAfterDetached(false);
        leftBgView.setClearsAfterDetached(false);
        rightBgView.setClearsAfterDetached(false);
        lightningView.setClearsAfterDetached(false);

        // The PK title loads at once. Measured from this call, the backgrounds start at 240 ms,
        // the lightning at 680 ms, the info at 720 ms and the glow at 800 ms, and the whole view
        // fades out from 2000 to 2200 ms.
        SvgaManager.getInstance().loadSvgaPreview(pkTextView.getContext(), "pk_text", pkTextView, null);

        // 动画执行序列
        pkTextView.postDelayed(this::playSvgaEffects, 240);
        pkTextView.postDelayed(this::fadeOutView, 2000);

        // Avatars and names are read from the fields here, so the setters must run before this
        // call. Values set afterwards do not appear until the next start.
        ImageLoadHelper.getInstance().displayWithPlaceholder(leftHeader.getContext(), (Object) userHeader, leftHeader, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(rightHeader.getContext(), (Object) otherHeader, rightHeader, 0);
        leftName.setText(userName);
        leftType.setText("我方");
        rightName.setText(otherName);
        rightType.setText("对方");
        lightView.setBackgroundResource(R.drawable.pk_bg_light);
    }

    // 隐藏所有视图
    private void hideAllViews() {
        // fadeOutView leaves the container at alpha 0, so restoring it here is what lets the
        // animation replay.
        this.setAlpha(1.0f); // 整体容器可见
        // Only the info views and the glow are hidden. The SVGA views are not touched here.
        leftHeader.setAlpha(0f);
        rightHeader.setAlpha(0f);
        leftName.setAlpha(0f);
        leftType.setAlpha(0f);
        rightName.setAlpha(0f);
        rightType.setAlpha(0f);
        lightView.setAlpha(0f);
    }

    /**
     * Runs 240 ms after startPkAnimation, and the delays below count from this point. Both
     * background SVGAs start loading at once, without waiting.
     */
    private void playSvgaEffects() {
        // 1. 闪电展示动画
        leftBgView.postDelayed(() -> {
            SvgaManager.getInstance().loadSvgaPreview(lightningView.getContext(), "pk_lightning", lightningView,  null);
        }, 440);

        // 2. 头像、名字和阵营动画
        leftBgView.postDelayed(this::startInfoAnimation, 480);

        // 3. 背景光淡入动画
        leftBgView.postDelayed(() -> {
            // The glow goes from the alpha 0 set in hideAllViews to fully opaque over 100 ms.
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(lightView, "alpha", 0f, 1f);
            fadeIn.setDuration(100);
            fadeIn.start();
        }, 560);

        // 左侧背景动画
        SvgaManager.getInstance().loadSvgaPreview(leftBgView.getContext(), "pk_self", leftBgView, null);
        // 右侧背景动画
        SvgaManager.getInstance().loadSvgaPreview(rightBgView.getContext(), "pk_other_side", rightBgView, null);
    }

    /**
     * Three sets start together. Avatars fade in over 40 ms, and names fade and slide over 160 ms.
     * Camp labels wait 120 ms and then take 40 ms, so every element is in place 160 ms after this
     * runs.
     */
    private void startInfoAnimation() {
        // 头像淡入动画
        ObjectAnimator leftHeaderFade = ObjectAnimator.ofFloat(leftHeader, "alpha", 0f, 1f);
        leftHeaderFade.setDuration(40);
        ObjectAnimator rightHeaderFade = ObjectAnimator.ofFloat(rightHeader, "alpha", 0f, 1f);
        rightHeaderFade.setDuration(40);

        // 名字淡入并从两侧滑入
        ObjectAnimator leftNameFade = ObjectAnimator.ofFloat(leftName, "alpha", 0f, 1f);
        leftNameFade.setDuration(160);
        // The left name starts slideDistance to the left and the right name the same distance to
        // the right, and both end at their layout position. For example, if 30 dp converts to 90
        // px, the left name starts at -90.
        ObjectAnimator leftNameMove = ObjectAnimator.ofFloat(leftName, "translationX", -slideDistance, 0f);
        leftNameMove.setDuration(160);
        ObjectAnimator rightNameFade = ObjectAnimator.ofFloat(rightName, "alpha", 0f, 1f);
        rightNameFade.setDuration(160);
        ObjectAnimator rightNameMove = ObjectAnimator.ofFloat(rightName, "translationX", slideDistance, 0f);
        rightNameMove.setDuration(160);

        // 阵营淡入并滑入动画
        ObjectAnimator leftTypeFade = ObjectAnimator.ofFloat(leftType, "alpha", 0f, 1f);
        leftTypeFade.setDuration(40);
        // Camp labels travel half as far, so in the same example they start 45 px out.
        ObjectAnimator leftTypeMove = ObjectAnimator.ofFloat(leftType, "translationX", -slideDistance/2f, 0f);
        leftTypeMove.setDuration(40);
        ObjectAnimator rightTypeFade = ObjectAnimator.ofFloat(rightType, "alpha", 0f, 1f);
        rightTypeFade.setDuration(40);
        ObjectAnimator rightTypeMove = ObjectAnimator.ofFloat(rightType, "translationX", slideDistance/2f, 0f);
        rightTypeMove.setDuration(40);

        // 第一组动画：头像和名字
        AnimatorSet headerNameSet = new AnimatorSet();
        headerNameSet.play(leftHeaderFade).with(rightHeaderFade);
        headerNameSet.start();
        AnimatorSet inf = new AnimatorSet();
        inf.play(leftNameFade).with(leftNameMove).with(rightNameFade).with(rightNameMove);
        inf.start();

        // 第二组动画：阵营信息
        AnimatorSet typeSet = new AnimatorSet();
        typeSet.play(leftTypeFade).with(leftTypeMove).with(rightTypeFade).with(rightTypeMove);
        typeSet.setStartDelay(120);
        typeSet.start();
    }

    /**
     * Fades the whole container, SVGA views included, to alpha 0 over 200 ms. The view keeps its
     * size and stays in the layout until the next startPkAnimation sets alpha back to 1.
     */
    private void fadeOutView() {
        // 整体淡出动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        alpha.setDuration(200);
        alpha.start();
    }

    public String getUserHeader() {
        return userHeader;
    }

    /**
     * Shown as the left avatar on the next startPkAnimation.
     */
    public void setUserHeader(String userHeader) {
        this.userHeader = userHeader;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOtherHeader() {
        return otherHeader;
    }

    /**
     * Shown as the right avatar on the next startPkAnimation.
     */
    public void setOtherHeader(String otherHeader) {
        this.otherHeader = otherHeader;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }
}
