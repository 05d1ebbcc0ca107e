/*
 * Plays the phoenix gift. setModel opens three sprite-sheet PNGs from the gift's folder under
 * FileManager.giftSrcGiftsDir. playPhoenixAnimation then runs an AnimatorSet that flies the
 * phoenix in from off the left edge to the screen centre while rising, holds for three seconds,
 * then flies it off to the right while rising further. When the first flight starts,
 * RegionAnimationLoader begins frame playback of the three streams on the phoenix and two particle
 * views. Starting, ending and cancelling share the public cancelled flag, the inherited showing
 * flag and the view tags 0 and -1. setModel has to run first, or frame playback is skipped.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.RegionAnimationLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 凤凰展翅动画
 */

public class FenghuangGiftFrameLayout extends BaseGiftFramelayout {

    private LayoutInflater inflater;
    private RelativeLayout rootLayout;
    private ImageView phoenixView;
    private ImageView granuleView;
    private ImageView granule2View;
    private InputStream granuleStream;
    private InputStream granule0Stream;
    private InputStream phoenixStream;
    private int imageWidth;
    private Context layoutContext;

    public FenghuangGiftFrameLayout(Context context) {
        this(context, null);
        layoutContext = context;
    }

    public FenghuangGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutContext = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        View parent = inflater.inflate(
                R.layout.fenghuang_gift_animation, this, false);
        initView(parent);

        rootLayout = (RelativeLayout) parent.findViewById(R.id.rel_fenghuang_gift_root);
        rootLayout.setVisibility(View.GONE);
        phoenixView = (ImageView) parent.findViewById(R.id.iv_fenghuang);
        // Measured once at construction; used for the off-screen start point and for centring the
        // flight path.
        imageWidth = DeviceInfoUtils.measureWidth(phoenixView);
        phoenixView.setVisibility(View.GONE);
        granuleView = (ImageView) parent.findViewById(R.id.iv_granule);
        // dpToPx returns an integer, so the scale factor is a whole number: half a dp in pixels as
        // that helper computes it, which grows with screen density.
        granuleView.setScaleX(DeviceInfoUtils.dpToPx(layoutContext,1f/2));
        granuleView.setScaleY(DeviceInfoUtils.dpToPx(layoutContext,1f/2));
        granule2View = (ImageView) parent.findViewById(R.id.iv_granule2);
        granule2View.setScaleX(DeviceInfoUtils.dpToPx(layoutContext,1f/2));
        granule2View.setScaleY(DeviceInfoUtils.dpToPx(layoutContext,1f/2));
        addView(parent);
    }

    @Override
    public void setModel(LiveGift gift) {
        // Once cancelled, the model is ignored and no streams are opened.
        if (cancelled) return;
        if (gift != null) {
            super.setModel(gift);
            File image = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + gift.getId() + "/granule_0.png");
            File image2 = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + gift.getId() + "/granule.png");
            File image3 = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + gift.getId() + "/phoenix.png");
            // Streams are opened only when all three files exist; otherwise the fields keep their
            // earlier values, which are null on a fresh layout. If one open fails, the streams
            // opened before it are kept and the later ones stay as they were.
            if (image3.exists() && image2.exists() && image.exists()) {
                try {
                    granuleStream = new FileInputStream(image2);
                    granule0Stream = new FileInputStream(image);
                    phoenixStream = new FileInputStream(image3);
                } catch (FileNotFoundException e) {
                }
            }
        }
    }

    private void playPhoenix() {
        if (phoenixStream != null) {
            // The start runnable reveals the phoenix only when its frames begin. No end runnable
            // is given, so the phoenix stays visible until the set's end listener hides the whole
            // root.
            RegionAnimationLoader.playStreamRegions(phoenixStream, 8, 1, 8, 150, 6, phoenixView, new Runnable() {
                @Override public void run() {
                    phoenixView.setVisibility(View.VISIBLE);
                }
            }, null);
        }
    }

    private void playGranule() {
        if (granuleStream != null) {
            // Unlike the phoenix, each particle view clears its image and goes GONE when its
            // frames finish.
            RegionAnimationLoader.playStreamRegions(granuleStream, 13, 1, 13, 150, 4, granuleView, new Runnable() {
                @Override public void run() {
                    granuleView.setVisibility(View.VISIBLE);
                }
            }, new Runnable() {
                @Override public void run() {
                    granuleView.setImageResource(0);
                    granuleView.setVisibility(View.GONE);
                }
            });
        }
    }

    private void playGranule2() {
        if (granule0Stream != null) {
            RegionAnimationLoader.playStreamRegions(granule0Stream, 9, 1, 9, 150, 5, granule2View, new Runnable() {
                @Override public void run() {
                    granule2View.setVisibility(View.VISIBLE);
                }
            }, new Runnable() {
                @Override public void run() {
                    granule2View.setImageResource(0);
                    granule2View.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Nothing here sets this back to false, so after cancelAnimation this instance ignores
     * setModel and playPhoenixAnimation for good.
     */
    public boolean cancelled = false;
    AnimatorSet     animatorSet;

    public AnimatorSet playPhoenixAnimation() {
        if (cancelled) return null;
        // Tags are 0 while the animation runs and go back to -1 when it ends or is cancelled.
        phoenixView.setTag(0);
        granuleView.setTag(0);
        granule2View.setTag(0);
        showing = true;
        rootLayout.setVisibility(View.VISIBLE);
        // Example with screenWidth 1080 and imageWidth 400: integer division gives 540 - 200 =
        // 340. The phoenix moves from -400, fully off the left edge, to 340 where it is centred,
        // and the second leg carries it from 340 to 1080, off the right edge.
        ValueAnimator animatorRight2Left = ValueAnimator.ofFloat(-imageWidth, ApplicationBase.screenWidth / 2 - imageWidth / 2);
        animatorRight2Left.setTarget(phoenixView);
        animatorRight2Left.setDuration(2500);
        animatorRight2Left.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float x = (float) animator.getAnimatedValue();
                phoenixView.setTranslationX(x);
            }
        });

        ValueAnimator animatorLeft2Right = ValueAnimator.ofFloat(ApplicationBase.screenWidth / 2 - imageWidth / 2, ApplicationBase.screenWidth);
        animatorLeft2Right.setTarget(phoenixView);
        animatorLeft2Right.setDuration(2500);
        animatorLeft2Right.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float x = (float) animator.getAnimatedValue();
                phoenixView.setTranslationX(x);
            }
        });

        animatorRight2Left.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Frame playback is tied to the start of the first leg, so sprites and movement
                // begin together.
                playPhoenix();
                playGranule();
                playGranule2();
            }
        });

        //向上飞行的距离
        int yUp=-DeviceInfoUtils.dpToPx(layoutContext,180);

        // With dpToPx(180) = 540 on a density-3 screen, yUp is -540. The first leg lifts the
        // phoenix from 0 to -270 and the last leg from -270 to -540, so it rises in both.
        ValueAnimator animatorUp2Top = ValueAnimator.ofFloat(0,yUp/2);
        animatorUp2Top.setTarget(phoenixView);
        animatorUp2Top.setDuration(2500);
        animatorUp2Top.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float x = (float) animator.getAnimatedValue();
                phoenixView.setTranslationY(x);
            }
        });

        ValueAnimator animatorTop2Bottom = ValueAnimator.ofFloat(yUp/2, yUp);
        animatorTop2Bottom.setTarget(phoenixView);
        animatorTop2Bottom.setDuration(2500);
        animatorTop2Bottom.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float x = (float) animator.getAnimatedValue();
                phoenixView.setTranslationY(x);
            }
        });



        //动画编排的处理
        final ValueAnimator animatorView = ValueAnimator.ofFloat(1, 1);
        // A constant 1-to-1 animator changes nothing on screen; its 3000 ms duration is the pause
        // between the two flights.
        animatorView.setTarget(rootLayout);
        animatorView.setDuration(3000);
        animatorView.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        animatorSet = new AnimatorSet();
        // Android also calls onAnimationEnd after a cancel, so a cancelled run ends in the same
        // hidden state.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false;
                phoenixView.setTag(-1);
                granuleView.setTag(-1);
                granule2View.setTag(-1);
                rootLayout.setVisibility(View.GONE);
            }
        });

        // Timeline: 0–2500 ms first leg with the rise, 2500–5500 ms hold, 5500–8000 ms second leg
        // with the further rise, 8000 ms in all.
        animatorSet.play(animatorRight2Left).with(animatorUp2Top);
        animatorSet.play(animatorView).after(animatorRight2Left);
        animatorSet.play(animatorLeft2Right).with(animatorTop2Bottom).after(animatorView);

        animatorSet.start();

        return animatorSet;
    }

    public void cancelAnimation() {
        // The flag is set even when no set was ever built, so a later playPhoenixAnimation returns
        // null.
        cancelled = true;
        if (animatorSet != null) {
            animatorSet.cancel();
            showing = false;
            phoenixView.setTag(-1);
            granuleView.setTag(-1);
            granule2View.setTag(-1);
            rootLayout.setVisibility(View.GONE);
        }
    }

    /** 停止并作废，同 cancelAnimation（各礼物视图共用的名字） */
    public void initDigitIcons() {
        cancelAnimation();
    }

    public AnimatorSet runGiftAnimation() {
        // Returns null instead of a set once cancelled is true.
        return playPhoenixAnimation();
    }
}
