/*
 * Shows a castle gift animation: a castle and moon image plus three frame-animated fireworks views
 * in a layout hidden until played. setModel loads the artwork, bundled drawables plus a locally
 * stored fireworks sheet for bonus gifts or PNGs from a per-gift folder otherwise, and has to run
 * before runGiftAnimation. runGiftAnimation chains three animators in one AnimatorSet: the castle
 * layout grows in, the castle image shakes while the fireworks start one after another, then the
 * layout fades out. When the set ends the fireworks stop and hide, the root is hidden and the
 * inherited showing flag is cleared.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.R;
import com.obdario.common.manager.ResourceManager;
import com.obdario.common.util.FileManager;
import com.obdario.common.view.zhenview.ZhenView;
import com.obdario.gift.GiftIds;
import com.obdario.live.entity.LiveGift;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CastleGiftFrameLayout extends BaseGiftFramelayout {

    /**
     * Scaled and faded by runGiftAnimation; the root around it only toggles visibility.
     */
    private RelativeLayout castleGiftLayout;
    private RelativeLayout castleRootLayout;
    /**
     * Three views loaded from one sprite sheet and started 0, 300 and 600 ms into the castle
     * shake.
     */
    private ZhenView fireworks;
    private ZhenView fireworks1;
    private ZhenView fireworks2;
    private ImageView castleImage;
    private ImageView moonImage;
    private LayoutInflater inflater;

    public CastleGiftFrameLayout(Context context) {
        this(context, null);
    }

    public CastleGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    /**
     * A null model is ignored without calling the base.
     */
    @Override
    public void setModel(final LiveGift model) {
        if (model != null) {
            super.setModel(model);
            // Bonus gifts take the fireworks sheet from ResourceManager's "fireworks" local file;
            // when that returns null the fireworks views load nothing.
            if (GiftIds.isBonusGift(model.getId())) {
                File fireworksFile = ResourceManager.getInstance().getLocalFile("fireworks");
                if (fireworksFile != null) {
                    // The three loads run later on the UI thread through this view's message
                    // queue, after setModel has returned; each call opens its own stream on the
                    // shared file.
                    fireworks.post(new Runnable() {
                        @Override
                        public void run() {
                            loadFireworks(fireworks, fireworksFile);
                            loadFireworks(fireworks1, fireworksFile);
                            loadFireworks(fireworks2, fireworksFile);
                        }
                    });
                }
                castleImage.setImageResource(R.drawable.castle);
                moonImage.setImageResource(R.drawable.moon);
            } else {
                // Other gifts read castle.png, moon.png and fireworks.png under giftSrcGiftsDir +
                // "anim_gift_" + id.
                File castleFile = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + model.getId()
                        + "/" + "castle.png");
                File moonFile = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + model.getId()
                        + "/" + "moon.png");
                File fireworksFile = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + model.getId()
                        + "/" + "fireworks.png");

                // Only castle.png and moon.png are checked; when either is missing none of the
                // views are changed.
                if (castleFile.exists() && moonFile.exists()) {
                    Bitmap carBitmap = BitmapFactory.decodeFile(castleFile.getAbsolutePath());
                    Bitmap carLightBitmap = BitmapFactory.decodeFile(moonFile.getAbsolutePath());
                    castleImage.setImageBitmap(carBitmap);
                    moonImage.setImageBitmap(carLightBitmap);
                    // Same frame arguments, 200 rate and looping that loadFireworks applies on the
                    // bonus path, but through the File overload of loadFrames.
                    fireworks.loadFrames(fireworksFile, 12, 1, 12);
                    fireworks.setRate(200);
                    fireworks.setRepeat(true);
                    fireworks1.loadFrames(fireworksFile, 12, 1, 12);
                    fireworks1.setRate(200);
                    fireworks1.setRepeat(true);
                    fireworks2.loadFrames(fireworksFile, 12, 1, 12);
                    fireworks2.setRate(200);
                    fireworks2.setRepeat(true);
                }
            }
        }
    }

    /**
     * Shows and starts the first fireworks view; called when the shake starts.
     */
    private void initDigitIcons() {
        fireworks.setVisibility(View.VISIBLE);
        fireworks.start();
    }



    /**
     * Shows and starts the second fireworks view, 300 ms into the shake.
     */
    private void buildCountAnimator() {
        fireworks1.setVisibility(View.VISIBLE);
        fireworks1.start();
    }

    /**
     * Shows and starts the third fireworks view, 600 ms into the shake.
     */
    private void createMultiplyIcon() {
        fireworks2.setVisibility(View.VISIBLE);
        fireworks2.start();
    }

    private void initViews() {
        // Inflated without attaching; addView at the end adds it once all child references are
        // held.
        View view = inflater.inflate(R.layout.castle_gift_animation, this, false);
        initView(view);

        castleGiftLayout = (RelativeLayout) view.findViewById(R.id.rel_castle_gift);
        castleRootLayout = (RelativeLayout) view.findViewById(R.id.rel_castle_gift_root);
        // Stays GONE until runGiftAnimation makes it visible.
        castleRootLayout.setVisibility(View.GONE);
        fireworks = (ZhenView) view.findViewById(R.id.iv_fireworks);
        fireworks1 = (ZhenView) view.findViewById(R.id.iv_fireworks1);
        fireworks2 = (ZhenView) view.findViewById(R.id.iv_fireworks2);
        castleImage = (ImageView) view.findViewById(R.id.iv_castle);
        moonImage = (ImageView) view.findViewById(R.id.iv_moon);
        addView(view);
    }

    /**
     * 播放城堡礼物动画
     */
    public AnimatorSet runGiftAnimation() {
        castleRootLayout.setVisibility(View.VISIBLE);

        // Timeline: grow-in 0 to 1000 ms, shake 1000 to 7000 ms, fade-out 7000 to 8000 ms. Alpha
        // is set back to 1 first because the previous run's fade-out leaves the layout fully
        // transparent.
        AnimatorSet set = new AnimatorSet();
        //显示动画，由小变大
        castleGiftLayout.setAlpha(1f);
        // Scale runs from 0.1 to 1 on both axes with one shared value, so the layout grows evenly
        // from a tenth of its size.
        ValueAnimator showCastleRoot = ValueAnimator.ofFloat(0.1f, 1f);
        showCastleRoot.setTarget(castleGiftLayout);
        showCastleRoot.setDuration(1000);
        showCastleRoot.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                castleGiftLayout.setScaleX((float) animation.getAnimatedValue());
                castleGiftLayout.setScaleY((float) animation.getAnimatedValue());
            }
        });
        showCastleRoot.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // showing turns true at the grow-in start, not when runGiftAnimation is called.
                showing = true;
            }
        });

        //城堡抖动一下
        ValueAnimator castleShake = ValueAnimator.ofFloat(0.0f, 5.0f, -5.0f, 0.0f, 3.0f, -3.0f);
        // Six keyframes over 6000 ms give five steps of 1200 ms, moving the castle image down and
        // up by 5 px, then by 3 px.
        castleShake.setTarget(castleImage);
        castleShake.setDuration(6000);
        castleShake.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                castleImage.setTranslationY((float) animation.getAnimatedValue());
            }
        });
        castleShake.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                initDigitIcons();
                // Delays are counted from the shake start; both fall well inside its 6000 ms.
                fireworks1.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        buildCountAnimator();
                    }
                }, 300);

                fireworks2.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        createMultiplyIcon();
                    }
                }, 600);

            }
        });

        //城堡布局淡出
        ValueAnimator fadeOut = ValueAnimator.ofFloat(1.0f, 0.0f);
        // Fades the whole castle layout from opaque to transparent over the last second.
        fadeOut.setTarget(castleGiftLayout);
        fadeOut.setDuration(1000);
        fadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                castleGiftLayout.setAlpha((float) animation.getAnimatedValue());
            }
        });
        //城堡动画
        set.play(castleShake).after(showCastleRoot);
        //开始结束动画
        set.play(fadeOut).after(castleShake);
        // Runs when the fade-out finishes, or on cancel: stops and hides all three fireworks and
        // the root; alpha stays at 0 until the next run restores it.
        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false;
                fireworks.stop();
                fireworks.setVisibility(View.GONE);
                fireworks1.stop();
                fireworks1.setVisibility(View.GONE);
                fireworks2.stop();
                fireworks2.setVisibility(View.GONE);
                castleRootLayout.setVisibility(View.GONE);
            }
        });
        // Started only after the end listener is attached.
        set.start();
        return set;
    }

    /**
     * The parameter named fireworks shadows the field of that name, so the view passed in is the
     * one configured. An exception while opening or loading is printed and swallowed, skipping
     * setRate and setRepeat for that view; the stream is closed in finally either way.
     */
    private void loadFireworks(ZhenView fireworks, File fireworksFile) {
        InputStream is = null;
        try {
            is = new FileInputStream(fireworksFile);
            fireworks.loadFrames(is, 12, 1, 12);
            fireworks.setRate(200);
            fireworks.setRepeat(true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
