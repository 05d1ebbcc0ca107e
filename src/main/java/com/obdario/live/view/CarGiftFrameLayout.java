/*
 * Shows a car gift animation: a car image, a headlight overlay and two frame-animated wheels
 * inside a layout that stays hidden until played. setModel picks the artwork, either bundled
 * resources for flash gifts or PNGs from a per-gift folder, and must run before runGiftAnimation
 * for that gift's art to appear. runGiftAnimation drives carLayout with translation animators
 * grouped in one AnimatorSet: the car slides in from the left while dropping, waits while the
 * light blinks, then leaves to the right while dropping further. The wheels start as they cross
 * the left screen edge and are stopped, with the root hidden again, when the set ends.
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
import com.obdario.common.view.zhenview.ZhenView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.gift.GiftIds;
import com.obdario.live.entity.LiveGift;

import java.io.File;
import java.io.InputStream;

public class CarGiftFrameLayout extends BaseGiftFramelayout {

    /**
     * Outer container; GONE except while an animation runs.
     */
    private RelativeLayout carRootLayout;
    private ImageView carImage;
    private ImageView carLightImage;
    /**
     * Every translation animator writes to this layout, so the body, light and wheels move
     * together.
     */
    private RelativeLayout carLayout;
    /**
     * Frame-animated wheels; they loop once loaded, are started by the slide-in update listener
     * and are stopped by the set's end listener.
     */
    private ZhenView backWheel;
    private ZhenView frontWheel;

    private LayoutInflater inflater;
    /**
     * Width of carLayout, measured once at inflation; the slide-in starts at -carWidth so the car
     * begins fully past the left edge.
     */
    private int carWidth;
    /**
     * Duration in ms shared by both slides and both drop animators.
     */
    private int animDuration = 2500;

    public CarGiftFrameLayout(Context context) {
        this(context, null);
    }

    public CarGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initDigitIcons();
    }

    /**
     * A null model is ignored without calling the base. Flash gift ids take their art from bundled
     * raw and drawable resources; other ids read car.png, car_light.png, wheel_front.png and
     * wheel_back.png under giftSrcGiftsDir + "anim_gift_" + id.
     */
    @Override
    public void setModel(LiveGift model) {
        if (model != null) {
            super.setModel(model);

            if (GiftIds.isFlashGift(model.getId())) {
                // 使用内置资源
                InputStream zis1 = getResources().openRawResource(R.raw.wheel_front);
                InputStream zis2 = getResources().openRawResource(R.raw.wheel_back);
                // Both wheels load their sprite sheet with the same frame arguments in both
                // branches and loop until stopped.
                frontWheel.loadFrames(zis1, 5, 1, 5);
                frontWheel.setRepeat(true);
                backWheel.loadFrames(zis2, 5, 1, 5);
                backWheel.setRepeat(true);
                carImage.setImageResource(R.drawable.car);
                carLightImage.setImageResource(R.drawable.car_light);
            } else {
                File carFile = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + model.getId()
                        + "/" + "car.png");
                File carLightFile = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + model.getId()
                        + "/" + "car_light.png");
                File wheelFrontFile = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + model.getId()
                        + "/" + "wheel_front.png");
                File wheelBackFile = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + model.getId()
                        + "/" + "wheel_back.png");

                // All four files must exist; a partial set changes none of the views, so they keep
                // whatever they last showed.
                if (carFile.exists() && carLightFile.exists() && wheelFrontFile.exists()
                        && wheelBackFile.exists()) {

                    Bitmap carBitmap = BitmapFactory.decodeFile(carFile.getAbsolutePath());
                    Bitmap carLightBitmap = BitmapFactory.decodeFile(carLightFile.getAbsolutePath());
                    carImage.setImageBitmap(carBitmap);
                    carLightImage.setImageBitmap(carLightBitmap);
                    // Here loadFrames takes the File, where the bundled branch passes raw resource
                    // streams.
                    frontWheel.loadFrames(wheelFrontFile, 5, 1, 5);
                    frontWheel.setRepeat(true);
                    backWheel.loadFrames(wheelBackFile, 5, 1, 5);
                    backWheel.setRepeat(true);
                }
            }
        }
    }

    private void initDigitIcons() {
        // Inflated without attaching; addView at the end adds it once every child reference is
        // taken.
        View view = inflater.inflate(R.layout.car_gift_animation, this, false);
        initView(view);

        carRootLayout = (RelativeLayout) view.findViewById(R.id.rel_car_root);
        carImage = (ImageView) view.findViewById(R.id.iv_car);
        // Hidden until runGiftAnimation makes it visible; the set's end listener hides it again.
        carRootLayout.setVisibility(View.GONE);
        carLayout = (RelativeLayout) view.findViewById(R.id.rel_car);
        // Measured only here; runGiftAnimation reuses this stored value, so later size changes are
        // not picked up.
        carWidth = DeviceInfoUtils.measureWidth(carLayout);
        backWheel = (ZhenView) view.findViewById(R.id.iv_wheel_back);
        frontWheel = (ZhenView) view.findViewById(R.id.iv_wheel_front);
        carLightImage = (ImageView) view.findViewById(R.id.iv_car_light);
        addView(view);
    }


    /**
     * 播放跑车礼物动画
     */
    public AnimatorSet runGiftAnimation() {
        // Made visible first so the car is shown from the first animation frame.
        carRootLayout.setVisibility(View.VISIBLE);

        // Worked example with screenWidth 1080: the drop distance is 1080 * 158 / 360 = 474 px and
        // its middle 237; with carWidth 400 the car slides in from -400 to 540 - 200 = 340, then
        // out from 340 to 1080. The integer arithmetic truncates before the values become floats.
        AnimatorSet set = new AnimatorSet();
        //下落总距离
        int carDropStartY = ApplicationBase.screenWidth * 158 / 360;
        //中点
        int carDropMiddleY = carDropStartY / 2;
        //终点
        int carDropEndY = carDropStartY;

        //车子从左边往右边走
        ValueAnimator carSlideInFromLeftToRight = ValueAnimator.ofFloat(-carWidth, ApplicationBase.screenWidth / 2 - carWidth / 2);
        // setTarget drives no property here; the update listener applies each value to
        // translationX itself.
        carSlideInFromLeftToRight.setTarget(carLayout);
        carSlideInFromLeftToRight.setDuration(animDuration);
        carSlideInFromLeftToRight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            // Starts each wheel the first time its on-screen x becomes positive, that is once its
            // left edge has passed the screen's left edge; the isPlaying checks keep it from
            // restarting on every frame.
            private void checkWheelRotateIfNeed() {
                //车轮开始转的时机
                if (!backWheel.isPlaying()) {
                    int[] location = new int[2];
                    backWheel.getLocationOnScreen(location);
                    if (location[0] > 0) {
                        backWheel.start();
                    }
                }
                if (!frontWheel.isPlaying()) {
                    int[] location = new int[2];
                    frontWheel.getLocationOnScreen(location);
                    if (location[0] > 0) {
                        frontWheel.start();
                    }
                }
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // X and Y come from separate animators run together, so this listener only touches
                // translationX.
                carLayout.setTranslationX((float) animation.getAnimatedValue());
                //检测车轮是否要开始转
                checkWheelRotateIfNeed();
            }
        });

        carSlideInFromLeftToRight.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Set when the slide-in starts, not when runGiftAnimation is called; cleared in
                // the set's end listener.
                showing = true;
            }
        });


        //车从中间到右边
        ValueAnimator carSlideInFromRightToMiddle = ValueAnimator.ofFloat(ApplicationBase.screenWidth / 2 - carWidth / 2, ApplicationBase.screenWidth);
        // Starts where the slide-in stopped and ends at translation x = screenWidth, carrying the
        // car past the right edge.
        carSlideInFromRightToMiddle.setTarget(carLayout);
        carSlideInFromRightToMiddle.setDuration(animDuration);
        carSlideInFromRightToMiddle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                carLayout.setTranslationX((float) animation.getAnimatedValue());
            }
        });

        //底部向下落差的动画:
        ValueAnimator carDropYAnim0 = ValueAnimator.ofFloat(0, carDropMiddleY);
        // First half of the drop, 0 to carDropMiddleY, paired with the slide-in; carDropYAnim2
        // continues from the same middle value so Y does not jump.
        carDropYAnim0.setTarget(carLayout);
        carDropYAnim0.setDuration(animDuration);
        carDropYAnim0.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                carLayout.setTranslationY((float) animation.getAnimatedValue());
            }
        });
        //底部向下落差的动画:
        ValueAnimator carDropYAnim2 = ValueAnimator.ofFloat(carDropMiddleY, carDropEndY);
        // Second half of the drop, from the middle to carDropEndY, run alongside the slide-out.
        carDropYAnim2.setTarget(carLayout);
        carDropYAnim2.setDuration(animDuration);
        carDropYAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                carLayout.setTranslationY((float) animation.getAnimatedValue());
            }
        });

        //车灯动画:
        ValueAnimator lightBlink = ValueAnimator.ofFloat(1.0f, 0.0f, 1.0f, 0.0f, 1.0f);
        // Five keyframes over 3000 ms: on, off, on, off, on, about 750 ms per step, giving two
        // blinks and ending fully opaque.
        lightBlink.setTarget(carLightImage);
        lightBlink.setDuration(3000);

        lightBlink.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                carLightImage.setAlpha((float) animation.getAnimatedValue());
            }
        });
        //暂停的动画:
        ValueAnimator pause = ValueAnimator.ofFloat(1f, 1f);
        // Holds a constant value with an empty listener; only its 3000 ms duration matters, as a
        // gap in the sequence.
        pause.setTarget(carLayout);
        pause.setDuration(3000);
        pause.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });

        //向右下落的动画:
        set.play(carSlideInFromLeftToRight).with(carDropYAnim0);
        // Timeline: slide-in and first drop 0 to 2500 ms; pause and blink 2500 to 5500 ms;
        // slide-out and second drop 5500 to 8000 ms.
        set.play(pause).after(carSlideInFromLeftToRight);

        set.play(lightBlink).after(carSlideInFromLeftToRight);

        set.play(carSlideInFromRightToMiddle).after(pause);
        set.play(carDropYAnim2).after(pause);
        set.start();
        // When the whole set ends the wheels stop and the root hides, so the next run starts from
        // a hidden, stopped state.
        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false;
                backWheel.stop();
                frontWheel.stop();
                carRootLayout.setVisibility(View.GONE);
            }
        });
        // Returned so the caller can track or cancel it; cancelling an AnimatorSet still calls
        // onAnimationEnd, which resets the view.
        return set;
    }
}
