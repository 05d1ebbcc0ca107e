/*
 * Plays a live-room gift animation in which a plane flies in from the left, hovers while clouds
 * drift past and then leaves to the right. The constructor inflates the layout, hides the root and
 * the third and fourth clouds, measures the plane and the first two clouds, and adds the layout.
 * setModel must be called before runGiftAnimation. It loads the gift's image files and records
 * whether all of them exist, and runGiftAnimation returns null when they do not. The AnimatorSet
 * that runGiftAnimation returns is already started, and when it ends it clears the inherited
 * showing flag and hides the root.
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
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveGift;

import java.io.File;

public class AirplaneGiftFrameLayout extends BaseGiftFramelayout {
    private static final int FLY_DURATION_MS = 3000;
    private LayoutInflater inflater;
    private Context context;
    private RelativeLayout rootLayout;
    /**
     * 礼物显示控件
     */
    private ImageView   airplaneImage;
    /**
     * Measured once during construction. It is used as the plane's off-screen start offset and to
     * centre the plane horizontally.
     */
    private int airplaneWidth;

    /**
     * 云朵1
     */
    private ImageView cloud1Image;
    private int cloud1Width;

    /**
     * 云朵2
     */
    private ImageView cloud2Image;
    /**
     * Measured once during construction. It is the starting X offset shared by clouds 2, 3 and 4.
     */
    private int cloud2Width;


    /**
     * 云朵3
     */
    private ImageView cloud3Image;


    /**
     * 云朵4
     */
    private ImageView cloud4Image;

    /**
     * Set by setModel. runGiftAnimation does nothing and returns null while this is false.
     */
    private boolean assetsLoaded;

    public AirplaneGiftFrameLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public AirplaneGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initDigitIcons();
    }

    @Override
    public void setModel(LiveGift liveGift) {
        super.setModel(liveGift);
        // Files are read from the gift's own folder, so gift id 42 resolves to giftSrcGiftsDir +
        // "anim_gift_42/airplane.png" and likewise for the two cloud files.
        File airplane = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + liveGift.getId() + "/airplane.png");
        File cloud1 = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + liveGift.getId() + "/cloud1.png");
        File cloud2 = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + liveGift.getId() + "/cloud2.png");
        // All three files must exist for the assets to count as loaded. If any one is missing, no
        // bitmap is changed and the animation is skipped.
        if (airplane.exists() && cloud1.exists() && cloud2.exists()) {
            assetsLoaded = true;
            // BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves that
            // image view empty even though assetsLoaded is true.
            Bitmap bmAirplane = BitmapFactory.decodeFile(airplane.getAbsolutePath());
            Bitmap bmCloud1 = BitmapFactory.decodeFile(cloud1.getAbsolutePath());
            Bitmap bmCloud2 = BitmapFactory.decodeFile(cloud2.getAbsolutePath());
            airplaneImage.setImageBitmap(bmAirplane);

            cloud1Image.setImageBitmap(bmCloud1);

            cloud2Image.setImageBitmap(bmCloud2);
            // Clouds 3 and 4 have no files of their own and reuse the cloud2 bitmap.
            cloud3Image.setImageBitmap(bmCloud2);
            cloud4Image.setImageBitmap(bmCloud2);
        } else {
            assetsLoaded = false;
        }
    }


    /**
     * Inflates with attachToRoot false so that the views can be looked up, hidden and measured
     * before the whole layout is added to this view in the last step.
     */
    private void initDigitIcons( ) {
        View view = inflater.inflate(R.layout.airplane_gift_animation, this,false);
        initView(view);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rel_airplane_root);
        airplaneImage = (ImageView) view.findViewById(R.id.iv_airplane);

        cloud1Image = (ImageView)view.findViewById(R.id.iv_cloud1);
        cloud2Image = (ImageView)view.findViewById(R.id.iv_cloud2);

        cloud3Image = (ImageView)view.findViewById(R.id.iv_cloud3);
        // Clouds 3 and 4 become visible only inside the delayed runnables in runGiftAnimation.
        cloud3Image.setVisibility(View.GONE);

        cloud4Image = (ImageView)view.findViewById(R.id.iv_cloud4);
        cloud4Image.setVisibility(View.GONE);

        // The root layout stays hidden until runGiftAnimation starts, and the end listener hides
        // it again.
        rootLayout.setVisibility(View.GONE);

        // These widths are read once here and reused by every later run, so they do not follow
        // later changes in bitmap size.
        airplaneWidth = DeviceInfoUtils.measureWidth(airplaneImage);
        cloud1Width = DeviceInfoUtils.measureWidth(cloud1Image);
        cloud2Width = DeviceInfoUtils.measureWidth(cloud2Image);

        addView(view);
    }

    @Override
    public boolean isShowing() {
        return showing ;
    }

    public AnimatorSet runGiftAnimation() {
        if(!assetsLoaded){
            return null;
        }
        rootLayout.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        int screenWidth = ApplicationBase.screenWidth ;
        // Uses integer math, so a 1080-pixel-wide screen gives 1080*158/360 = 474.
        int animHeight = screenWidth*158/360;
        /**
         * 飞机飞入
         */
        ValueAnimator airplaneXAnims = ValueAnimator.ofFloat(-airplaneWidth,screenWidth/2-airplaneWidth/2);
        // Moves the plane from fully off the left edge to the horizontal centre in 1 s. For
        // example, a 1080-pixel screen and a 300-pixel plane give X values from -300 to 390.
        airplaneXAnims.setTarget(airplaneImage);
        airplaneXAnims.setDuration(1000);
        airplaneXAnims.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                airplaneImage.setTranslationX((Float)animation.getAnimatedValue());
            }
        });

        // animHeight/2 is integer division before the conversion to float, so 474 gives 237.
        // Positive Y moves the plane down.
        float animRise =  animHeight/2;
        ValueAnimator airplaneYAnims = ValueAnimator.ofFloat(0,animRise);
        airplaneYAnims.setTarget(airplaneImage);
        airplaneYAnims.setDuration(1000);
        airplaneYAnims.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                airplaneImage.setTranslationY((Float)animation.getAnimatedValue());
            }
        });

        /**
         * 云飞入
         */
        ValueAnimator cloud1XAnims = ValueAnimator.ofFloat(0,-screenWidth/3);
        // Cloud 1 drifts left by a third of the screen (0 to -360 on a 1080-pixel screen) over 7.5
        // s, so it outlasts the plane's entry and hover.
        cloud1XAnims.setTarget(cloud1Image);
        cloud1XAnims.setDuration(7500);
        cloud1XAnims.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                cloud1Image.setTranslationX((Float)animation.getAnimatedValue());
            }
        });

        // A negative value moves the clouds up, the opposite direction to the plane's descent. For
        // example, 474 gives -237.
        float cloudRise =  -animHeight/2;
        ValueAnimator cloud1YAnims = ValueAnimator.ofFloat(0,cloudRise);
        cloud1YAnims.setTarget(cloud1Image);
        cloud1YAnims.setDuration(7500);
        cloud1YAnims.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                cloud1Image.setTranslationY((Float)animation.getAnimatedValue());
            }
        });

        // Fades cloud 1 from 0.3 to 1 during the first 0.5 s.
        ValueAnimator cloud1AlapaAnims = ValueAnimator.ofFloat(0.3f,1f);
        cloud1AlapaAnims.setTarget(cloud1Image);
        cloud1AlapaAnims.setDuration(500);
        cloud1AlapaAnims.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                cloud1Image.setAlpha((Float)animation.getAnimatedValue());
            }
        });

        // Plays after cloud1XAnims ends (7.5 s to 8 s) and makes cloud 1 fully transparent. It
        // finishes at about the same time as the plane's exit.
        ValueAnimator cloud1AlapaAnims2 = ValueAnimator.ofFloat(1f,0f);
        cloud1AlapaAnims2.setTarget(cloud1Image);
        cloud1AlapaAnims2.setDuration(500);
        cloud1AlapaAnims2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                cloud1Image.setAlpha((Float)animation.getAnimatedValue());
            }
        });

        /**
         * 第二个云飞入
         */
        ValueAnimator cloud2XAnims = ValueAnimator.ofFloat(cloud2Width,-screenWidth);
        // Cloud 2 crosses from its own width to the right of its resting place to a full screen
        // width to the left in 3 s.
        cloud2XAnims.setTarget(cloud2Image);
        cloud2XAnims.setDuration(3000);
        cloud2XAnims.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                cloud2Image.setTranslationX((Float)animation.getAnimatedValue());
            }
        });

        ValueAnimator cloud2YAnims = ValueAnimator.ofFloat(0,cloudRise);
        cloud2YAnims.setTarget(cloud2Image);
        cloud2YAnims.setDuration(3000);
        cloud2YAnims.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                cloud2Image.setTranslationY((Float)animation.getAnimatedValue());
            }
        });

        ValueAnimator cloud2AlapaAnims = ValueAnimator.ofFloat(0.3f,1f);
        cloud2AlapaAnims.setTarget(cloud2Image);
        cloud2AlapaAnims.setDuration(500);
        cloud2AlapaAnims.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                cloud2Image.setAlpha((Float)animation.getAnimatedValue());
            }
        });


        AnimatorSet cloud2AnimatorSet = new AnimatorSet();
        cloud2AnimatorSet.play(cloud2XAnims).with(cloud2YAnims).with(cloud2AlapaAnims);
        // This set starts at once and is separate from the returned animatorSet, so cancelling the
        // returned set does not stop cloud 2. The same is true of clouds 3 and 4.
        cloud2AnimatorSet.start();
        /**
         * 第三、第四朵云延迟飞入
         */
        cloud3Image.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 2 s after runGiftAnimation is called. It makes cloud 3 visible and repeats
                // cloud 2's path, rise and fade-in with its own 3 s set. The screen width is read
                // again from ApplicationBase at that moment.
                cloud3Image.setVisibility(View.VISIBLE);
                ValueAnimator cloud3XAnims = ValueAnimator.ofFloat(cloud2Width,-ApplicationBase.screenWidth);
                cloud3XAnims.setTarget(cloud3Image);
                cloud3XAnims.setDuration(3000);
                cloud3XAnims.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        cloud3Image.setTranslationX((Float)animation.getAnimatedValue());
                    }
                });

                float reloud3Rise =  -animHeight/2;
                ValueAnimator cloud3YAnims = ValueAnimator.ofFloat(0,reloud3Rise);
                cloud3YAnims.setTarget(cloud3Image);
                cloud3YAnims.setDuration(3000);
                cloud3YAnims.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        cloud3Image.setTranslationY((Float)animation.getAnimatedValue());
                    }
                });

                ValueAnimator cloud3AlapaAnims = ValueAnimator.ofFloat(0.3f,1f);
                cloud3AlapaAnims.setTarget(cloud3Image);
                cloud3AlapaAnims.setDuration(500);
                cloud3AlapaAnims.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        cloud3Image.setAlpha((Float)animation.getAnimatedValue());
                    }
                });

                AnimatorSet cloud3AnimatorSet = new AnimatorSet();
                cloud3AnimatorSet.play(cloud3XAnims).with(cloud3YAnims).with(cloud3AlapaAnims);
                cloud3AnimatorSet.start();
            }
        },2000);

        cloud4Image.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 4 s after runGiftAnimation is called and makes cloud 4 visible. Its set
                // moves the cloud along the same path and rise as clouds 2 and 3.
                cloud4Image.setVisibility(View.VISIBLE);
                ValueAnimator cloud4XAnims = ValueAnimator.ofFloat(cloud2Width,-ApplicationBase.screenWidth);
                cloud4XAnims.setTarget(cloud4Image);
                cloud4XAnims.setDuration(3000);
                cloud4XAnims.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        cloud4Image.setTranslationX((Float)animation.getAnimatedValue());
                    }
                });

                float reloud4Rise =  -animHeight/2;
                ValueAnimator cloud4YAnims = ValueAnimator.ofFloat(0,reloud4Rise);
                cloud4YAnims.setTarget(cloud4Image);
                cloud4YAnims.setDuration(3000);
                cloud4YAnims.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        cloud4Image.setTranslationY((Float)animation.getAnimatedValue());
                    }
                });

                ValueAnimator cloud4AlapaAnims = ValueAnimator.ofFloat(0.3f,1f);
                cloud4AlapaAnims.setTarget(cloud4Image);
                cloud4AlapaAnims.setDuration(500);
                cloud4AlapaAnims.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        cloud4Image.setAlpha((Float)animation.getAnimatedValue());
                    }
                });

                AnimatorSet cloud4AnimatorSet = new AnimatorSet();
                cloud4AnimatorSet.play(cloud4XAnims).with(cloud4YAnims);
                cloud4AnimatorSet.start();
            }
        },4000);

        // Changes no value and its listener does nothing. It only serves as a 6 s timing anchor
        // that starts the plane's exit from 7 s to 8 s.
        ValueAnimator airplaneWaitAnimator = ValueAnimator.ofFloat(1f,1f);
        airplaneWaitAnimator.setTarget(airplaneImage);
        airplaneWaitAnimator.setDuration(6000);
        airplaneWaitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });

        float airplaneRiseStart = animRise;
        // Bobs the plane around its hover height over 6 s with six evenly spaced keyframes, about
        // 1.2 s apart. For example, an animRise of 237 gives 237, 242, 232, 237, 240, 234.
        ValueAnimator airplaneRiseAnimator = ValueAnimator.ofFloat(airplaneRiseStart+0,airplaneRiseStart+5,airplaneRiseStart-5,airplaneRiseStart,airplaneRiseStart+3,airplaneRiseStart-3);
        airplaneRiseAnimator.setTarget(airplaneImage);
        airplaneRiseAnimator.setDuration(6000);
        airplaneRiseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                airplaneImage.setTranslationY((Float)animation.getAnimatedValue());
            }
        });

        /**
         * 飞机离场
         */
        ValueAnimator airplaneXOutAnims = ValueAnimator.ofFloat(screenWidth/2-airplaneWidth/2,screenWidth);
        // Moves the plane from the centre to the right edge in 1 s, with the same start value at
        // which the entry ended so that there is no jump.
        airplaneXOutAnims.setTarget(airplaneImage);
        airplaneXOutAnims.setDuration(1000);
        airplaneXOutAnims.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                airplaneImage.setTranslationX((Float)animation.getAnimatedValue());
            }
        });

        // Despite its name, this animates Y. It drops the plane from animRise to animHeight while
        // it exits, for example from 237 to 474.
        ValueAnimator airplaneXAnimator = ValueAnimator.ofFloat(airplaneRiseStart,animHeight);
        airplaneXAnimator.setTarget(airplaneImage);
        airplaneXAnimator.setDuration(1000);
        airplaneXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                airplaneImage.setTranslationY((Float)animation.getAnimatedValue());
            }
        });
        // On the timeline, the plane enters from 0 to 1 s while cloud 1 moves from 0 to 7.5 s and
        // fades in during its first 0.5 s. Cloud 1 fades out from 7.5 to 8 s, the plane hovers
        // from 1 to 7 s, and the plane exits and drops from 7 to 8 s.
        animatorSet.play(airplaneXAnims).with(airplaneYAnims).with(cloud1XAnims).with(cloud1YAnims).with(cloud1AlapaAnims);
        animatorSet.play(cloud1AlapaAnims2).after(cloud1XAnims);

        animatorSet.play(airplaneWaitAnimator).with(airplaneRiseAnimator).after(airplaneXAnims);
        animatorSet.play(airplaneXOutAnims).after(airplaneWaitAnimator);
        animatorSet.play(airplaneXAnimator).after(airplaneWaitAnimator);
        animatorSet.start();

        // The listener is added after start but still receives the end event, which fires once
        // every child animator has finished at about 8 s.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false ;
                rootLayout.setVisibility(View.GONE);
            }
        });

        // Returned so that the caller can listen to the run or cancel it. Cancelling it does not
        // affect the separately started cloud sets or the pending delayed runnables.
        return animatorSet ;
    }

}
