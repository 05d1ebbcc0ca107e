/*
 * Pops circular avatars from a URL list at random spots inside a central region, one every 700 ms.
 * setAvatars sets the pixel sizes and starts a self-rescheduling task. Each tick adds one avatar
 * that scales in over 1000 ms and then fades out over 480 ms. Positions come from getRandomXY,
 * which retries until isOverlapping accepts a spot. lastX and lastY carry the previous spot
 * between ticks so that consecutive avatars do not intersect, and detaching from the window stops
 * the loop.
 */
package com.obdario.match.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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

/**
 * 匹配中随机区域头像
 */
public class MatchMatchAvatarView extends RelativeLayout {

    private float margin;
    private float bottomOffset;
    private int areaWidth;
    private int avatarHeight;
    private float areaInnerWidth;
    private float areaHeight;
    private int avatarSize = 0;
    private int avatarPadding = 0;
    private List<String> avatarUrls = new ArrayList<>();
    /**
     * -1 in both means no avatar has been placed yet, which turns off the check against the
     * previous spot.
     */
    private int lastX = -1;
    private int lastY = -1;
    /**
     * scheduleRefresh stops posting once this is false, which ends the loop.
     */
    private boolean running;
    public MatchMatchAvatarView(Context context) {
        this(context, null);
    }

    public MatchMatchAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchMatchAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending ticks are dropped and running is cleared, so a tick already in progress cannot
        // post another.
        if (getHandler() != null) {
            getHandler().removeCallbacks(refreshTask);
        }
        running = false;
    }

    public void setAvatars(List<String> avatars) {
        // Every placement reads these pixel sizes, and the loop only starts from this method, so
        // they are always set before use.
        avatarSize = DensityUtils.dp2px(getContext(),70);
        avatarPadding = DensityUtils.dp2px(getContext(), 1);
        areaHeight = DensityUtils.dp2px(getContext(),120);
        avatarHeight = DensityUtils.dp2px(getContext(),70);
        areaWidth = DensityUtils.dp2px(getContext(),360);
        bottomOffset = DensityUtils.dp2px(getContext(), 100);
        margin = DensityUtils.dp2px(getContext(),5);
        areaInnerWidth = areaWidth - margin * 2;
        // The URLs are copied, so later changes to the caller's list do not affect the loop.
        avatarUrls.clear();
        avatarUrls.addAll(avatars);
        removeAllViews();
        // Any earlier loop is cancelled before the new one starts, so repeated calls never run two
        // loops.
        removeCallbacks(refreshTask);
        running = true;
        // An empty list clears the view and starts no loop.
        if (EmptyUtils.isEmpty(avatarUrls)) {
            return;
        }
        scheduleRefresh();
    }

    private void addAvatarView() {
        if (avatarUrls.size() == 0) {
            return;
        }
        // A hidden view adds nothing, but refreshTask still reschedules, so the loop keeps polling
        // every 700 ms until detached.
        if (!isShown()) {
            return;
        }
        Random random = new Random();
        int randomAvatarIndex = random.nextInt(avatarUrls.size());
        String url = avatarUrls.get(randomAvatarIndex);
        int[] pair = getRandomXY();
        RoundImageView avatar = new RoundImageView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        layoutParams.setMargins(pair[0], pair[1], 0, 0);
        avatar.setLayoutParams(layoutParams);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatar.setCircle(true);
        avatar.setBackgroundColor(Color.TRANSPARENT);
        avatar.setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding);
        ImageLoadHelper.getInstance().displayWithTransformAndListener(getContext(), url, avatar, 25, 0, ImageLoadHelper.TRANSFORM_CIRCLE_CROP, 0, new DisplayListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                avatar.setBackground(getResources().getDrawable(R.drawable.bg_white_50));
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        addView(avatar);
        //设置动画
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1,
                avatarSize / 2, avatarSize / 2);
        int durationMillis = 1000;
        animation.setDuration(durationMillis);
        avatar.startAnimation(animation);
        int stayMillis = 1000;
        int animMillis = 480;
        // The fade starts as the 1000 ms scale ends, so each avatar lives about 1480 ms and up to
        // three can overlap at 700 ms intervals.
        avatar.postDelayed(() -> {
            final Animation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(animMillis);
            alphaAnimation.setAnimationListener(new RemoveViewOnAnimationEnd(this, avatar));
            avatar.startAnimation(alphaAnimation);
        }, stayMillis);
    }

    private Runnable refreshTask = () -> {
        addAvatarView();
        scheduleRefresh();
    };

    private void scheduleRefresh() {
        if (!running) {
            return;
        }
        postDelayed(refreshTask, 700);
    }

    private int[] getRandomXY() {
        int minX = (int) margin;
        int maxX = (int) (margin + areaInnerWidth);
        // Example at density 1 with height 800: margin 5, inner width 350 and bottom offset 100
        // give x from 5 to 354 and y from 235 to 624.
        int minY = getHeight() / 2 - (int) areaInnerWidth / 2 + (int) bottomOffset / 10;
        int maxY = getHeight() / 2 + (int) areaInnerWidth / 2 + (int) bottomOffset / 2;
        Random random = new Random();
        int x = minX + random.nextInt(maxX - minX);
        int y = minY + random.nextInt(maxY - minY);
        // A rejected spot is redrawn by recursion until one passes.
        if (isOverlapping(x, y)) {
            return getRandomXY();
        }
        // Only accepted spots become the previous spot for the next tick.
        lastX = x;
        lastY = y;
        return new int[]{x, y};
    }

    private boolean isOverlapping(int x, int y) {
        // badge is an area that avatars must not intersect, while middle must contain the whole
        // avatar square. At density 1 with width 360 and height 800, badge spans x 0 to 540 and y
        // 380 to 510, and middle spans x 5 to 355 and y 225 to 625. A 70 px avatar is therefore
        // accepted only with x up to 285 and y either from 235 to 310 or from 510 to 555.
        Rect badge = new Rect(getWidth() / 2 - areaWidth / 2, (int) (getHeight() / 2 - (int) areaHeight / 2 + margin * 12 - (int) bottomOffset / 5), getWidth() / 2 + areaWidth, getHeight() / 2 + (int) areaHeight / 2 + avatarHeight - (int) bottomOffset / 5);
        Rect middle = new Rect(getWidth() / 2 - (int) areaInnerWidth / 2, getHeight() / 2 - (int) areaInnerWidth / 2, getWidth() / 2 + (int) areaInnerWidth / 2, getHeight() / 2 + (int) areaInnerWidth / 2 + (int) bottomOffset / 2);
        Rect rect = new Rect(x, y, x + avatarSize, y + avatarSize);
        // The previous-spot test is skipped only while both coordinates are still -1.
        if (lastY == -1 && lastX == -1 || !Rect.intersects(rect, new Rect(lastX, lastY, lastX + avatarSize, lastY + avatarSize))) {
            if (!Rect.intersects(rect, badge) && middle.contains(rect)) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

}
