/*
 * Shows a center avatar with smaller round avatars that pop out around it in a loop.
 * setCenterImage sets all sizes and the orbit from the current view size, then loads the center
 * image. setAvatars copies the URLs and starts a tick every 500 ms. Each tick places a random URL
 * at a random angle on a ring touching the center avatar, then scales, fades and slides it outward
 * for 1500 ms before removing it. The loop stops when the view is detached or when stopAnimation
 * is called.
 */
package com.obdario.me.view.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.image.DisplayListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.RoundImageView;
import com.obdario.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FitDegreeAvatarView extends RelativeLayout {
    private ImageView centerAvatar;
    private RelativeLayout avatarList;

    // 头像列表
    private List<String> avatarUrls = new ArrayList<>();

    // 中心头像大小
    private int centerSize;

    // 默认头像间距
    private int spacing;

    // 默认头像大小
    private int avatarSize = 0;

    // 默认内边距
    private int avatarPadding = 0;

    /**
     * Extra gap added to the ring radius; setCenterImage sets it to 0 dp.
     */
    private float extraRadius;

    /**
     * Diameter that avatars drift out to, taken from the smaller side of this view minus the
     * avatar size and margins.
     */
    private int orbitSize;
    /**
     * Gates scheduleNextTick, so once it is false the loop ends after the current tick.
     */
    private boolean running;

    public FitDegreeAvatarView(Context context) {
        this(context, null);
    }

    public FitDegreeAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitDegreeAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View contentView = inflate(context, R.layout.view_fit_degree_avatar, this);
        centerAvatar = contentView.findViewById(R.id.center_avatar);
        avatarList = contentView.findViewById(R.id.rl_avatar_list);
        // Each tick adds one avatar and posts the next, forming a self-repeating loop on this
        // view's handler.
        this.tickRunnable = () -> {
            addRandomAvatar();
            scheduleNextTick();
        };
    }

    // 设置中心头像
    public void setCenterImage(String centerImage) {
        // Every size used by the ticks is set only here, so call this after layout gives a real
        // width and height, and before setAvatars.
        avatarSize = DensityUtils.dp2pxInt(getContext(), 40);
        avatarPadding = DensityUtils.dp2pxInt(getContext(), 1);
        centerSize = DensityUtils.dp2pxInt(getContext(), 93);
        spacing = DensityUtils.dp2pxInt(getContext(), 3);
        extraRadius = DensityUtils.dp2pxInt(getContext(), 0);
        // 轨道尺寸计算（确保头像不溢出）
        int parentSize = Math.min(getWidth(), getHeight());
        // Example at density 1: a 300 px parent with 40 px avatars gives 300 - 80 - 10 = 210 px.
        orbitSize = parentSize - avatarSize * 2 - DensityUtils.dp2pxInt(getContext(), 5) * 2; // 安全边距10dp
        loadCenterAvatar(centerImage);
    }

    private void loadCenterAvatar(String imageUrl) {
        ImageLoadHelper.getInstance().loadUrlWithPlaceholder(getContext(), imageUrl, centerAvatar, 0);
    }

    private Runnable tickRunnable;

    /**
     * A null or empty list returns early and leaves any loop already running untouched.
     */
    public void setAvatars(List<String> avatars) {
        if (EmptyUtils.isEmpty(avatars)) return;
        this.avatarUrls.clear();
        this.avatarUrls.addAll(avatars);

        clearAvatars(); // 清除现有头像
        // 启动定时器
        removeCallbacks(tickRunnable);
        running = true;
        tickCount = 0;
        scheduleNextTick();
    }

    private int lastAngle = -1;

    /**
     * Returns an angle in 0..359 that differs from the previous one by at least 60, retrying on a
     * miss; the difference is linear, so 350 and 10 count as far apart.
     */
    private int getRandomRadius() {
        Random random = new Random();
        int angle = random.nextInt(360);
        if (lastAngle != -1 && Math.abs(angle - lastAngle) < 60) {
            return getRandomRadius();
        }
        return angle;
    }

    int tickCount = 0;

    // 添加头像
    private void addRandomAvatar() {
        if (avatarUrls.size() == 0) {
            return;
        }
        // Hidden views skip adding an avatar, but the tick still schedules the next one.
        if (!isShown()) {
            return;
        }

        int angle = getRandomRadius();
        int[] position = calculatePosition(angle);
        lastAngle = angle;
        Random random = new Random();
        int randomIndex = random.nextInt(avatarUrls.size());

        String avatarUrl = avatarUrls.get(randomIndex);
        RoundImageView avatarView = new RoundImageView(getContext());
        avatarView.setTranslationX(position[0]);
        avatarView.setTranslationY(position[1]);

        // Each avatar is centered in the parent and then offset by its translation, so the
        // position is relative to the center avatar.
        LayoutParams layoutParams = new LayoutParams(avatarSize, avatarSize);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        avatarView.setLayoutParams(layoutParams);

        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setCircle(true);

        avatarView.setBackgroundColor(0);
        avatarView.setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding);
        ImageLoadHelper.getInstance().displayWithTransformAndListener(getContext(), avatarUrl, avatarView,
                0, 0,
                ImageLoadHelper.TRANSFORM_CIRCLE_CROP, 0, new DisplayListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The white ring background is applied only after the image loads.
                        avatarView.setBackground(getResources().getDrawable(R.drawable.bg_white_50));

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
        // Added avatars are removed when their animation ends; clearAvatars or stopAnimation also
        // empties the list.
        avatarList.addView(avatarView);

        animateAvatar(avatarView, angle, position[0], position[1]);
    }

    private void clearAvatars() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            boolean isDestroyed = activity.isDestroyed();
            boolean finished = activity.isFinishing();
            if (isDestroyed || finished) {
                return;
            }
        }
        // Skipped while the hosting activity is finishing or destroyed.
        avatarList.removeAllViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tickRunnable);
        running = false;
    }

    // 计算头像位置
    private int[] calculatePosition(int angle) {
        // Example: a 93 px center and 40 px avatars give a radius of 66.5; at 90 degrees that is x
        // 0, y 66, which is straight down on screen.
        float radius = (centerSize / 2f) + (avatarSize / 2f) + extraRadius;
        double radian = 2 * Math.PI * (angle / 360f);
        int x = (int) (Math.cos(radian) * radius);
        int y = (int) (Math.sin(radian) * radius);
        return new int[]{x, y};
    }

    private void animateAvatar(View avatarView, int angle, int targetX, int targetY) {
        // 缩放动画
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(avatarView, "scaleX", 0.6f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(avatarView, "scaleY", 0.6f, 1.0f);
        scaleXAnimator.setInterpolator(new LinearInterpolator());
        scaleXAnimator.setDuration(1500);
        scaleYAnimator.setInterpolator(new LinearInterpolator());
        scaleYAnimator.setDuration(1500);

        // 淡入淡出动画
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(avatarView, "alpha", 0f, 1.0f);
        alphaAnimator.setDuration(500);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(avatarView, "alpha", 1f, 0.0f);
        alphaAnimator2.setDuration(500);
        alphaAnimator2.setInterpolator(new LinearInterpolator());

        // 轨道移动（向外扩散）
        float radius = (centerSize / 2f) + (avatarSize / 2f) + extraRadius;
        // Example: an orbit of 210 over a radius of 66.5 gives a factor of about 1.58, so the
        // avatar ends about 105 px from the center.
        float expandFactor = orbitSize / 2f / radius;

        float endXValue = targetX * expandFactor;
        float endYValue = targetY * expandFactor;

        ObjectAnimator translateAnimatorX = ObjectAnimator.ofFloat(avatarView, "translationX", targetX, endXValue);
        ObjectAnimator translateAnimatorY = ObjectAnimator.ofFloat(avatarView, "translationY", targetY, endYValue);
        translateAnimatorX.setDuration(1500);
        translateAnimatorY.setDuration(1500);
        translateAnimatorX.setInterpolator(new LinearInterpolator());
        translateAnimatorY.setInterpolator(new LinearInterpolator());
        // Scale and slide both run 0 to 1500 ms. The fade-in runs 0 to 500 ms and the fade-out is
        // delayed to 1000 to 1500 ms, so the avatar is invisible when it is removed.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.play(alphaAnimator);
        animatorSet.play(alphaAnimator2).after(1000);
        animatorSet.play(translateAnimatorX).with(translateAnimatorY);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                avatarList.removeView(avatarView);
            }
        });
        animatorSet.start();
    }

    /**
     * Cancels the pending tick and removes the shown avatars.
     */
    public void stopAnimation() {
        removeCallbacks(tickRunnable);
        clearAvatars();
    }

    private void scheduleNextTick() {
        if (!running) return;
        tickCount++;
        // tickCount is incremented just before this check, so every tick is posted 500 ms later.
        int delay = tickCount == 0 ? 0 : 500;
        postDelayed(tickRunnable, delay);
    }
}
