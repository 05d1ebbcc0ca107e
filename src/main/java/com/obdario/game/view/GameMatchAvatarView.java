/*
 * Animates random avatar bubbles around a central area. setAvatarUrls sizes everything from the
 * view's current width, clears old bubbles and starts a tick that reschedules itself. Each tick
 * shows one randomly chosen URL at a random free spot, scales it in, then fades it and lets
 * AvatarFadeListener remove it. The running flag and the pending tick are shared by the tick,
 * setAvatarUrls and onDetachedFromWindow, which stops the loop.
 */
package com.obdario.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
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

public class GameMatchAvatarView extends RelativeLayout {
    /**
     * 头像列表
     */
    private List<String> avatarUrls = new ArrayList<>();
    /**
     * 头像直径
     */
    private int                                                avatarSize    = 0;
    /**
     * 头像内部边距
     */
    private int                                                avatarPadding = 0;
    /**
     * 中心头像直径
     */
    private float centerAvatarSize;

    /**
     * Gap between each side edge of the view and the avatar ring.
     */
    private float edgeMargin;
    /**
     * 头像环直径
     */
    private float                                              ringDiameter;

    /**
     * Cleared on detach so scheduleNextTick stops reposting; setAvatarUrls sets it again.
     */
    private boolean                                            running;


    public GameMatchAvatarView(Context context) {
        this(context, null);
    }

    public GameMatchAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameMatchAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called after layout, because ringDiameter comes from getWidth(); for example, a 360
     * px wide view with a 10 px edgeMargin gives a 340 px ring.
     */
    public void setAvatarUrls(List<String> avatarUrls) {
        avatarSize = DensityUtils.dp2px(getContext(), 60);
        avatarPadding = DensityUtils.dp2px(getContext(), 2);
        centerAvatarSize = DensityUtils.dp2px(getContext(), 110);
        edgeMargin = DensityUtils.dp2px(getContext(), 5);
        ringDiameter = getWidth() - edgeMargin * 2;
        this.avatarUrls.clear();
        this.avatarUrls.addAll(avatarUrls);

        // Old bubbles and any pending tick are dropped, so repeated calls never run two loops; an
        // empty list stops here with nothing scheduled.
        removeAllViews();
        removeCallbacks(tickRunnable);
        running = true;
        tickCount = 0;

        if (EmptyUtils.isEmpty(this.avatarUrls)) {
            return;
        }
        scheduleNextTick();

    }

    private boolean isPositionOccupied(int x, int y) {
        // A spot is rejected when the avatar square overlaps the centered square of side
        // centerAvatarSize, or when it is not wholly inside the square that bounds the ring.
        Rect      centerRect    = new Rect(getWidth() / 2 - (int) centerAvatarSize / 2, getHeight() / 2 - (int) centerAvatarSize / 2, getWidth() / 2 + (int) centerAvatarSize / 2, getHeight() / 2 + (int) centerAvatarSize / 2);
        Rect      avatarRect    = new Rect(x, y, x + avatarSize, y + avatarSize);
        Rect      ringRect      = new Rect(getWidth() / 2 - (int) ringDiameter / 2, getHeight() / 2 - (int) ringDiameter / 2, getWidth() / 2 + (int) ringDiameter / 2, getHeight() / 2 + (int) ringDiameter / 2);

        boolean   intersect     = false;
        if (Rect.intersects(avatarRect, centerRect)) {
            intersect = true;
        }
        if (!ringRect.contains(avatarRect)) {
            intersect = true;
        }
        return intersect;
    }

    /**
     * 获取头像位置：不超出范围，不压到centerAvatar
     */
    private int[] getRandomXY() {
        // The top-left x is drawn from [edgeMargin, edgeMargin + ringDiameter) and y from the
        // ring's vertical span around the view's center. Draws that isPositionOccupied rejects are
        // retried by recursion until one fits.
        int minX = (int) edgeMargin;
        int maxX = (int) (edgeMargin + ringDiameter);
        int minY = (int) (getHeight() / 2 - ringDiameter / 2);
        int maxY = (int) (getHeight() / 2 + ringDiameter / 2);
        int XRandom = new Random().nextInt(maxX - minX) + minX;
        int YRandom = new Random().nextInt(maxY - minY) + minY;

        if (isPositionOccupied(XRandom, YRandom)) {
            return getRandomXY();
        }
        return new int[] {XRandom, YRandom};
    }

    /**
     * Counts the ticks scheduled since the last setAvatarUrls and sets the pace.
     */
    int tickCount = 0;

    private Runnable tickRunnable = () -> {
        addAvatarBubble();
        scheduleNextTick();
    };

    private void scheduleNextTick() {
        if (!running) return;
        tickCount++;
        // tickCount is incremented first, so ticks 1 to 5 wait 1000 ms and every later tick waits
        // 700 ms.
        int delay = tickCount < 6 ? 1000 : 700;
        postDelayed(tickRunnable, delay);
    }

    private void addAvatarBubble() {
        if (avatarUrls.size() == 0) {
            return;
        }

        // While the view is hidden no bubble is added, but the tick loop keeps running.
        if (!isShown()){
            return;
        }

        // The same URL can be picked on consecutive ticks.
        int    randomAvatarIndex = new Random().nextInt(avatarUrls.size());
        String avatar            = avatarUrls.get(randomAvatarIndex);

        int[] randomXY = getRandomXY();

        RoundImageView avatarImageView = new RoundImageView(getContext());
        //头像显示位置
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        // Placed by left and top margins inside the RelativeLayout.
        lp.setMargins(randomXY[0], randomXY[1], 0, 0);
        avatarImageView.setLayoutParams(lp);

        //头像缩放方式
        avatarImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarImageView.setCircle(true);
        avatarImageView.setBackgroundColor(Color.TRANSPARENT);
        avatarImageView.setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding);

        ImageLoadHelper.getInstance().displayWithTransformAndListener(getContext(), avatar, avatarImageView, 25, Color.TRANSPARENT, ImageLoadHelper.TRANSFORM_CIRCLE_CROP, 0, new DisplayListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
                // The white backing is set only once the image has loaded, so a failed load keeps
                // the transparent background.
                Drawable drawable = getResources().getDrawable(R.drawable.bg_white_50);
                avatarImageView.setBackground(drawable);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

        });
        addView(avatarImageView);
        //气泡显示
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, avatarSize >> 1, avatarSize >> 1);
        scaleAnimation.setDuration(1000);
        avatarImageView.startAnimation(scaleAnimation);

        // After 680 ms the fade replaces the scale animation, and when its 480 ms end the listener
        // removes the view. Each bubble therefore lives about 1160 ms, so with 700 ms ticks about
        // two overlap.
        avatarImageView.postDelayed(() -> {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(480);
            alphaAnimation.setAnimationListener(new AvatarFadeListener(GameMatchAvatarView.this, avatarImageView));
            avatarImageView.startAnimation(alphaAnimation);
        }, 680);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending tick is removed and running is cleared, so no tick reposts itself after
        // detachment.
        if (getHandler() != null) {
            getHandler().removeCallbacks(tickRunnable);
        }
        running = false;
    }
}
