/*
 * Plays the 2017 fireworks gift: four frame-based firework views and a two-part year image play
 * over a fixed 6500 ms window. setModel loads the shared fireworks frame file into each firework
 * view on the UI thread and records the two year-image files. runGiftAnimation staggers the
 * firework starts and the year strip with posted delays. An empty animator acts as the timer whose
 * end stops and hides everything. initDigitIcons cancels that timer, which runs the same cleanup,
 * and blocks later setModel and runGiftAnimation calls.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.R;
import com.obdario.common.manager.ResourceManager;
import com.obdario.common.util.FileManager;
import com.obdario.common.view.zhenview.ZhenView;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.RegionAnimationLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 2017烟花
 */
public class Fireworks2017GiftFrameLayout extends BaseGiftFramelayout {

    /**
     * Timer set for the current run, kept so initDigitIcons can cancel it.
     */
    private AnimatorSet animatorSet;
    private RelativeLayout rootLayout;
    private ImageView yearImage;
    private File yearImageFileOne;
    private File yearImageFileTwo;

    private ZhenView leftBottomView2;
    private ZhenView leftBottomView;
    private ZhenView centerView;
    private ZhenView rightView;

    public Fireworks2017GiftFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * 礼物动画是否已经取消(避免再进行重绘)
     */
    public boolean cancelled = false;

    @Override
    public void setModel(LiveGift gift) {
        if (cancelled) {
            return;
        }
        if (gift == null) {
            return;
        }
        super.setModel(gift);
        // With no local fireworks file the frame loads are skipped, but runGiftAnimation still
        // shows the firework views and calls play on them.
        File largeFile = ResourceManager.getInstance().getLocalFile("fireworks");
        if (largeFile != null) {
            // Posting to centerView runs the loads later from the UI thread's queue; each view
            // opens its own stream on the same file.
            centerView.post(() -> {
                loadFirework(centerView, largeFile);
                loadFirework(leftBottomView, largeFile);
                loadFirework(leftBottomView2, largeFile);
                loadFirework(rightView, largeFile);
            });
        }


        // gift is set by super.setModel. These files are only checked for existence when
        // played, so missing files are skipped without an error.
        yearImageFileOne = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + gift.getId() + "/gif_year_2017_1.png");
        yearImageFileTwo = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + gift.getId() + "/gif_year_2017_2.png");
    }

    /**
     * 构建2017动画
     */
    private void buildCountAnimator() {
        // Tag 0 marks the year image active; the end listener and initDigitIcons set it back to
        // -1.
        yearImage.setTag(0);
        yearImage.setVisibility(View.VISIBLE);

        if (yearImageFileOne.exists()) {
            // The first part's completion Runnable starts a background wait before the second part
            // on the same view.
            RegionAnimationLoader.playFileRegions(yearImageFileOne, 7, 1, 7, 150, 0, yearImage, null, new Runnable() {
                @Override
                public void run() {
                    // 第一段播放完后等待3秒再播放第二段
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An interrupt is ignored and the thread simply continues to the
                                // UI post.
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {}

                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked on the UI thread after the 3000 ms wait, so a cancel
                                    // during the wait skips the second part. The cast above
                                    // requires the view's context to be an Activity.
                                    if (cancelled) {
                                        return;
                                    }
                                    if (yearImageFileTwo.exists()) {
                                        RegionAnimationLoader.playFileRegions(yearImageFileTwo, 11, 1, 11, 150, 0, yearImage, null, null);
                                    }
                                }
                            });
                        }
                    }).start();
                }
            });
        }
    }

    /**
     * 中间烟花
     */
    private void createMultiplyIcon() {
        // The center firework starts at once; runGiftAnimation delays the others.
        centerView.setVisibility(View.VISIBLE);
        centerView.play();


    }

    /**
     * 左烟花
     */
    private void playLeftBottomFirework() {
        leftBottomView.setVisibility(View.VISIBLE);
        leftBottomView.play();
    }


    /**
     * 左烟花
     */
    private void playLeftBottomFirework2() {
        leftBottomView2.setVisibility(View.VISIBLE);
        leftBottomView2.play();
    }

    /**
     * 右烟花
     */
    private void playRightFirework() {
        rightView.setVisibility(View.VISIBLE);
        rightView.play();
    }


    /**
     * FrameLayout 组装 view
     */
    private LayoutInflater layoutInflater;

    /**
     * 组装 subViews 并添加到父级 FrameLayout 中去
     */
    private void inflateViews() {
        // Inflated with attach set to false and added only after the root is hidden and the child
        // views are looked up.
        View giftContainer = layoutInflater.inflate(R.layout.fireworks_2017_gift_animation, this, false);
        initView(giftContainer);

        rootLayout = (RelativeLayout) giftContainer.findViewById(R.id.rel_fireworks_2017_gift_root);
        rootLayout.setVisibility(View.GONE);

        centerView = (ZhenView) giftContainer.findViewById(R.id.iv_fireworks_center);
        rightView = (ZhenView) giftContainer.findViewById(R.id.iv_fireworks_right);
        leftBottomView = (ZhenView) giftContainer.findViewById(R.id.iv_fireworks_leftBottom);
        leftBottomView2 = (ZhenView) giftContainer.findViewById(R.id.iv_fireworks_leftBottom2);

        yearImage = (ImageView) giftContainer.findViewById(R.id.iv_2017);

        addView(giftContainer);

    }

    /**
     * 执行礼物动画
     */
    public AnimatorSet runGiftAnimation() {
        // Returns null instead of a set after cancellation.
        if (cancelled) {
            return null;
        }
        showing = true;
        rootLayout.setVisibility(View.VISIBLE);

        // Staggered starts: center at 0 ms, leftBottom at 200 ms, and leftBottom2, right and the
        // year image at 500 ms. These posts are separate from animatorSet, so cancelling it does
        // not remove ones still pending.
        yearImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                buildCountAnimator();
            }
        }, 500);

        createMultiplyIcon();

        leftBottomView2.postDelayed(new Runnable() {
            @Override
            public void run() {
                playLeftBottomFirework2();
                playRightFirework();
            }
        }, 500);

        leftBottomView.postDelayed(new Runnable() {
            @Override
            public void run() {
                playLeftBottomFirework();
            }
        }, 200);

        animatorSet = new AnimatorSet();
        // This constant-value animator acts as a 6500 ms timer, and its end is where all cleanup
        // happens.
        ValueAnimator bottomAnimator = ValueAnimator.ofFloat(1f, 1f);
        bottomAnimator.setTarget(rootLayout);
        bottomAnimator.setDuration(6500);
        bottomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false;

                rightView.stop();
                rightView.setVisibility(View.GONE);

                leftBottomView2.stop();
                leftBottomView2.setVisibility(View.GONE);

                leftBottomView.stop();
                leftBottomView.setVisibility(View.GONE);

                centerView.stop();
                centerView.setVisibility(View.GONE);

                rootLayout.setVisibility(View.GONE);

                yearImage.setTag(-1);
                // Resource id 0 clears the last shown year frame before the view is hidden.
                yearImage.setImageResource(0);
                yearImage.setVisibility(View.GONE);
            }
        });

        animatorSet.play(bottomAnimator);
        animatorSet.start();
        return animatorSet;
    }


    public void initDigitIcons() {
        // Cancelling the started timer delivers onAnimationEnd, so the same stop-and-hide cleanup
        // runs.
        cancelled = true;
        if (animatorSet != null) {
            animatorSet.cancel();
            showing = false;
            yearImage.setTag(-1);

        }
    }

    /**
     * Both constructors end here; layoutInflater must be set before inflateViews uses it.
     */
    public Fireworks2017GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = LayoutInflater.from(context);
        inflateViews();
    }

    /**
     * Each call opens its own stream, hands it to loadFrames and closes it in finally. Rate and
     * repeat are set only if loadFrames does not throw, and any exception is printed and otherwise
     * ignored.
     */
    private void loadFirework(ZhenView zhenView, File file) {
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            zhenView.loadFrames(is, 12, 1, 12);
            zhenView.setRate(200);
            zhenView.setRepeat(true);
        }  catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
