/*
 * Plays a full-screen flashing-light effect over a dimmed backdrop and can then fly a heart icon
 * to a set height. show() fades the container's black background in, and only when that fade ends
 * without being cancelled does startBoomLight start the sound, vibration, torch thread and
 * blinking image. When the blink ends, the heart move, SVGA fade and background fade run together,
 * and the end of the heart's scale stage reports onBeatEnd and calls reset. reset hides the view,
 * which makes onVisibilityChanged stop audio, cancel vibration and report onHidden, and it cancels
 * every animator. The beating flag and the view's visibility are shared with a background thread
 * that toggles the torch.
 */
package com.obdario.chat.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.chat.utils.FlashlightController;
import com.obdario.common.activity.XGTHMLGiftDialogActivity;
import com.obdario.common.manager.ResourceManager;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.util.SoundManager;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描    述：闪烁电灯动画view
 */
public class BoomLightView extends FrameLayout {

    private float heartAlpha = 0;
    /**
     * 爱心飞行目标y坐标
     */
    private float heartY = 219;
    private float heartOffsetY = 0;
    private ImageView boomLightImage;
    private ImageView heartIcon;
    private View itemContainer;
    private RensaVioSVGAImageView svgaView;
    private ValueAnimator heartMoveAnimator;
    private ValueAnimator heartScaleAnimator;
    private ValueAnimator bgFadeOutAnimator;
    private ValueAnimator bgBlinkAnimator;
    private ValueAnimator svgaFadeAnimator;
    private ValueAnimator bgFadeInAnimator;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    /**
     * 爱心开始坐标Y
     */
    private float heartStartY = 0;
    /**
     * 爱心高度
     */
    private int heartHeight = 0;
    /**
     * 爱心动画最小缩放倍率
     */
    float heartMinScale = 0.5f;
    /**
     * 爱心动画中间缩放倍率
     */
    float heartMidScale = 0.73f;
    /**
     * 爱心动画最大缩放倍率
     */
    float heartMaxScale = 2.6f;
    private BoomLightCallback callback;
    /**
     * 是否播放音效
     */
    private boolean playAudio = true;
    /**
     * 是否震动
     */
    private boolean playVibrator = true;
    /**
     * 是否播放爱心动画
     */
    private boolean playHeart = true;
    /**
     * 是否闪光
     */
    private boolean playCamera = true;
    /**
     * 是否闪光中
     */
    private boolean beating = true;
    /**
     * 爱心飞行时间
     */
    private int moveDuration = 750;
    /**
     * 手电筒闪光间隔
     */
    private int beatInterval = 250;
    /**
     * Single worker thread, so a torch loop queued by a later startTorchBlink waits until the loop
     * already running exits.
     */
    private ExecutorService executor;
    private int stage = 0;

    /**
     * Reports the two end points of a run: onBeatEnd fires only when the heart's final scale
     * animation ends, and onHidden fires each time this view becomes GONE, including through
     * reset.
     */
    public interface BoomLightCallback {
        void onBeatEnd();

        void onHidden();
    }

    public BoomLightView(@NonNull Context context) {
        this(context, null);
    }

    public BoomLightView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoomLightView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        executor = Executors.newSingleThreadExecutor();
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        try {
            // Inflates into this FrameLayout itself, so the views found below are children of this
            // view.
            LayoutInflater.from(getContext()).inflate(R.layout.view_boom_light, this);
            itemContainer = findViewById(R.id.item_cl);
            // An empty click listener makes the container clickable, so taps on the dimmed area
            // are consumed and not passed to views underneath.
            itemContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            boomLightImage = findViewById(R.id.boom_light_iv);
            heartIcon = findViewById(R.id.heart_icon);
            svgaView = findViewById(R.id.svga_start);
            svgaView.setInterceptDetachedFromWindow(true);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the view is hidden and put back to its rest state instead of showing
            // a half-built effect.
            reset();
        }
    }

    /**
     * 手电筒闪光线程
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void startTorchBlink() {
        try {
            if (executor != null) {
                executor.execute(() -> {
                    // Runs off the main thread. One on/off cycle takes two beatIntervals (250 ms
                    // lit, 250 ms dark). The loop ends once the view is no longer VISIBLE or
                    // beating is cleared when the blink ends. An interrupted sleep is logged and
                    // the cycle continues.
                    while (getVisibility() == VISIBLE && beating) {
                        FlashlightController.getInstance().setTorch(true);
                        try {
                            Thread.sleep(beatInterval);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        FlashlightController.getInstance().setTorch(false);
                        try {
                            Thread.sleep(beatInterval);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 加载svga动画
     */
    private void loadSvga() {

        // Without a context no parse is started and the SVGA view keeps what it already showed.
        if (getContext() == null) {
            return;
        }
        SvgaManager.getInstance().loadSvga(getContext(), "boom_light", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoItem) {
                // Shows the parsed animation held at its first frame; parse errors are ignored and
                // leave the view unchanged.
                svgaView.setVideoItem(svgaVideoItem);
                svgaView.stepToFrame(0, true);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 开始放大爱心动画
     */
    private void animateHeartScale() {
        try {
            // Second heart stage: scale grows linearly from heartMidScale to heartMaxScale over
            // 500 ms while alpha falls from 1 to 0. At the halfway scale of 1.665, alpha is 1 -
            // (1.665 - 0.73) / (2.6 - 0.73) = 0.5.
            heartScaleAnimator = new ValueAnimator();
            heartScaleAnimator.setFloatValues(heartMidScale, heartMaxScale);
            heartScaleAnimator.setDuration(500);
            heartScaleAnimator.setRepeatCount(0);
            heartScaleAnimator.setInterpolator(new LinearInterpolator());
            heartScaleAnimator.addUpdateListener(animation -> {
                float scale = (float) animation.getAnimatedValue();
                heartIcon.setScaleX(scale);
                heartIcon.setScaleY(scale);
                heartIcon.setAlpha(1 - (scale - heartMidScale) / (heartMaxScale - heartMidScale));
            });
            heartScaleAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // End of the whole sequence: the caller is told first, then reset hides the
                    // view and restores the heart for the next show.
                    if (callback != null) {
                        callback.onBeatEnd();
                    }
                    reset();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            heartScaleAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
            reset();
        }
    }

    /**
     * 开始背景黑色半透明渐变
     */
    private void fadeOutBackground() {

        // Runs alongside the heart move with the same moveDuration, so the dim backdrop clears
        // (alpha 0.5 to 0) as the heart reaches its target.
        bgFadeOutAnimator = new ValueAnimator();
        bgFadeOutAnimator.setFloatValues(0.5f, 0f);
        bgFadeOutAnimator.setDuration(moveDuration);
        bgFadeOutAnimator.setRepeatCount(0);
        bgFadeOutAnimator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            // Alpha 0.5 becomes 127 after the int cast (0.5 × 255 = 127.5), the same value reset
            // restores.
            itemContainer.setBackgroundColor(Color.argb(((int) (alpha * 255)), 0, 0, 0));
        });
        bgFadeOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        bgFadeOutAnimator.start();
    }


    /**
     * 开始背景黑色半透明渐变
     */
    private void fadeInBackground() {

        // Entry animation: the backdrop goes from clear to half-black in 250 ms, and the light
        // effect starts only after it.
        bgFadeInAnimator = new ValueAnimator();
        bgFadeInAnimator.setFloatValues(0f, 0.5f);
        bgFadeInAnimator.setDuration(250);
        bgFadeInAnimator.setRepeatCount(0);
        bgFadeInAnimator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            itemContainer.setBackgroundColor(Color.argb(((int) (alpha * 255)), 0, 0, 0));
        });
        bgFadeInAnimator.addListener(new Animator.AnimatorListener() {
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator.cancel also calls onAnimationEnd, so this flag keeps a cancelled fade,
                // for example one cancelled by reset, from starting the light effect.
                if (canceled) return;
                //启动最开始动画
                startBoomLight();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        bgFadeInAnimator.start();
    }

    /**
     * 开始亮灯
     */
    private void startBoomLight() {

        try {

            //闪光前先加载爱心svga
            loadSvga();

            //开始播放亮灯音效
            if (playAudio) {
                // The sound plays only when the resource manager returns a local file for it.
                // Looping is off, so it plays once.
                File localFile = ResourceManager.getInstance().getLocalFile("light");
                if (localFile != null) {
                    playSound(GlobalConfig.appContext, localFile, false, true);
                }
            }

            //开始震动（当前页面不显示动态才开启）
            if (playVibrator && isGiftDialogNotShowing()) {
                // prepareVibrator stops any earlier pattern before this one starts.
                prepareVibrator();
                if (vibrator != null) {
                    // The pattern is a 500 ms wait, a 250 ms buzz, a 500 ms wait and a 250 ms
                    // buzz. Repeat index 0 loops it from the start until cancel is called by
                    // reset, stop or the GONE visibility change.
                    long[] pattern = {500, 250, 500, 250};
                    vibrator.vibrate(pattern, 0);
                }
            }

            // The torch needs camera permission, the same gift-dialog check as vibration, API 23
            // or later (required by startTorchBlink) and a device flash. Failures here are logged
            // and the rest of the effect still runs.
            if (playCamera && isGiftDialogNotShowing() && getContext() != null && PermissionUtils.hasPermission(getContext(), Manifest.permission.CAMERA)) {
                //判断当前版本和设备
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (FlashlightController.getInstance().hasFlash()) {
                            FlashlightController.getInstance().init();
                            //开始闪光
                            startTorchBlink();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Blink values run from 0.3 to 0 in 500 ms. With REVERSE and 4 repeats it plays five
            // passes (down, up, down, up, down), about 2.5 s in total, and ends at alpha 0.
            bgBlinkAnimator = new ValueAnimator();
            bgBlinkAnimator.setFloatValues(0.3f, 0f);
            bgBlinkAnimator.setDuration(500);
            bgBlinkAnimator.setRepeatMode(ValueAnimator.REVERSE);
            bgBlinkAnimator.setRepeatCount(4);
            bgBlinkAnimator.addUpdateListener(animation -> {
                float alpha = (float) animation.getAnimatedValue();
                boomLightImage.setAlpha(alpha);
            });

            //加载配置文件闪光背景
            String imageResUrl =
                    PreferenceStore.getInstance().getStringValue("common_KEY_BOOM_LIGHT_ANIM_BG", "");
            // The blink image comes from a stored URL; when that string is empty, no image load is
            // started.
            if (StringUtils2.isNotEmpty(imageResUrl)) {
                ImageLoadHelper.getInstance().displayWithPlaceholder(boomLightImage.getContext(), (Object) imageResUrl, boomLightImage, 0);
            }

            bgBlinkAnimator.addListener(new Animator.AnimatorListener() {
                private boolean canceled;

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    //闪光结束
                    beating = false;
                    // beating is cleared before the cancel check, so the torch loop stops in both
                    // cases; after a cancel nothing further runs.
                    if (canceled) return;
                    //开始飞的动画 && 动画图标创建并放到指定的坐标
                    if (playHeart) {
                        //svga view渐变
                        fadeOutSvga();
                        //爱心动画
                        animateHeartMove();
                        //背景渐变
                        fadeOutBackground();
                    } else {
                        // Without the heart stage, the SVGA view gets the same d and f calls as at
                        // the end of fadeOutSvga and the view is hidden at once. onBeatEnd is not
                        // called on this path.
                        if (svgaView != null) {
                            svgaView.d();
                            svgaView.f();
                        }
                        setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            bgBlinkAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
            reset();
        }

    }

    /**
     * 爱心飞的动画
     */
    private void animateHeartMove() {

        try {
            int[] location = new int[2];
            // The start position is measured in window coordinates, so heartY from setHeart_y is
            // read in the same coordinates.
            heartIcon.getLocationInWindow(location);
            heartStartY = location[1];
            heartHeight = heartIcon.getHeight();
            heartIcon.setVisibility(View.VISIBLE);

            heartMoveAnimator = new ValueAnimator();
            // Moves the icon's top to heartY minus half its height. Example: heartY 219, top 800
            // and height 100 give 219 - 800 - 50 = -631, an upward move of 631 px.
            float translationY = heartY - heartStartY - heartHeight / 2f;
            float scaleRange = heartMidScale - heartMinScale;
            heartMoveAnimator.setFloatValues(0f, translationY);
            heartMoveAnimator.setDuration(moveDuration);
            heartMoveAnimator.setRepeatCount(0);
            heartMoveAnimator.addUpdateListener(animation -> {
                float transX = (float) animation.getAnimatedValue();
                heartIcon.setTranslationY(transX);
                // Scale follows progress along the path, from heartMinScale to heartMidScale. At
                // -315.5 of -631 the rate is 0.5, giving 0.5 + 0.5 × 0.23 = 0.615. When
                // translationY is 0 this step would divide by zero, so the scale is left as reset
                // set it.
                if (translationY != 0) {
                    float rate = transX / translationY;
                    float scale = rate * scaleRange;
                    heartIcon.setScaleY(scale + heartMinScale);
                    heartIcon.setScaleX(scale + heartMinScale);
                }
            });
            heartMoveAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The scale stage starts from heartMidScale, where this move ends, so the size
                    // does not jump.
                    animateHeartScale();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            heartMoveAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
            reset();
        }
    }


    /**
     * Called when the view is detached from the window; resets the animation state.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching cancels all animators and turns off the torch, so nothing keeps running for a
        // view that is no longer in a window.
        reset();
    }

    /**
     * Called when the visibility of the view or an ancestor of the view has changed.
     *
     * @param changedView The view whose visibility changed. May be
     *                    {@code this} or an ancestor view.
     * @param visibility  The new visibility, one of {@link View#VISIBLE},
     *                    {@link View#INVISIBLE} or {@link View#GONE}.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs when this view or an ancestor goes GONE, so it covers reset, the no-heart path and
        // hiding by a parent.
        if (visibility == GONE) {
            try {
                if (playAudio) {
                    stopAudio();
                }
                if (callback != null) {
                    callback.onHidden();
                }
                if (vibrator != null) {
                    vibrator.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setBoomLightCallBack(BoomLightCallback callback) {
        this.callback = callback;
    }

    /**
     * The heart's top ends half its height above this value. It is read when the heart move
     * starts, so it must be set before the blink ends.
     */
    public void setHeart_y(float heart_y) {
        this.heartY = heart_y;
    }

    /**
     * These flags are read when the light effect starts, and playHeart when the blink ends, so a
     * change takes effect on the next run. playCamera is also read by reset and stop.
     */
    public void setPlayAudio(boolean playAudio) {
        this.playAudio = playAudio;
    }

    public void setPlayCamera(boolean playCamera) {
        this.playCamera = playCamera;
    }

    public void setPlayHeart(boolean playHeart) {
        this.playHeart = playHeart;
    }

    public void setPlayVibrator(boolean playVibrator) {
        this.playVibrator = playVibrator;
    }

    /**
     * 停止当前的动画
     */
    private void cancelAnimator(ValueAnimator animator) {
        // Only running animators are cancelled. cancel fires onAnimationCancel and then
        // onAnimationEnd, which is why some listeners keep a cancelled flag.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * svga回收修改动画
     */
    private void fadeOutSvga() {
        // Fades the SVGA view out in 250 ms alongside the heart move, then calls d and f on it;
        // reset restores its alpha to 1.
        svgaFadeAnimator = new ValueAnimator();
        svgaFadeAnimator.setFloatValues(1.0f, 0f);
        svgaFadeAnimator.setDuration(250);
        svgaFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                if (svgaView != null) {
                    svgaView.setAlpha(alpha);
                }
            }
        });
        svgaFadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (svgaView != null) {
                    svgaView.d();
                    svgaView.f();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        svgaFadeAnimator.start();
    }

    /**
     * 当前页面是否不是 XGTHML 页面（即当前页面没有动态显示）
     */
    private boolean isGiftDialogNotShowing() {
        WeakReference<Activity> activityRef = ActivityLifecycleManager.getInstance().getCurrentActivityRef();

        // True when no activity is tracked, when the tracked one has been collected, or when it is
        // not an XGTHMLGiftDialogActivity; vibration and the torch both depend on this.
        return activityRef == null || activityRef.get() == null || !(activityRef.get() instanceof XGTHMLGiftDialogActivity);
    }

    private void prepareVibrator() {
        if (getContext() != null) {
            // The Vibrator service is looked up once and kept; on later runs the previous pattern
            // is cancelled instead.
            if (vibrator == null) {
                vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            } else {
                vibrator.cancel();
            }
        }
    }

    /**
     * 取消动画
     */
    public void reset() {
        try {
            if (getContext() != null) {
                // Puts every part back at rest: the view hidden, the heart invisible at minimum
                // scale with no offset, the SVGA opaque, the backdrop half-black ready for the
                // next fade-in, and the torch off. setVisibility(GONE) also triggers the cleanup
                // in onVisibilityChanged.
                setVisibility(GONE);
                stage = 0;
                if (heartIcon != null) {
                    heartIcon.setTranslationY(0);
                    heartIcon.setScaleX(heartMinScale);
                    heartIcon.setScaleY(heartMinScale);
                    heartIcon.setAlpha(1f);
                    heartIcon.setVisibility(View.INVISIBLE);
                }
                if (svgaView != null) {
                    svgaView.setAlpha(1f);
                }

                if(itemContainer != null) {
                    itemContainer.setBackgroundColor(Color.argb((int) (0.5f * 255), 0, 0, 0));
                }
                if (vibrator != null) vibrator.cancel();

                // beating is set to true for the next run; the torch loop still stops because the
                // view is now GONE.
                beating = true;

                if (getContext() != null && PermissionUtils.hasPermission(getContext(), Manifest.permission.CAMERA)) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (FlashlightController.getInstance().hasFlash() && playCamera) {
                                FlashlightController.getInstance().setTorch(false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Animators are cancelled after the state above is reset, and their cancelled
                // flags keep the fade-in and blink from starting their next stages.
                cancelAnimator(heartMoveAnimator);
                cancelAnimator(heartScaleAnimator);
                cancelAnimator(bgFadeOutAnimator);
                cancelAnimator(bgBlinkAnimator);
                cancelAnimator(svgaFadeAnimator);
                cancelAnimator(bgFadeInAnimator);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示动画并启动
     */
    public void show() {
        // The view must be visible before the torch loop starts, because that loop exits whenever
        // the view is not VISIBLE.
        setVisibility(View.VISIBLE);
        beating = true;
        fadeInBackground();
    }

    /**
     * 播放音频
     *
     * @param context     上下文
     * @param file        文件
     * @param looping     是否循环
     * @param useSpeakers 未插耳机时是否外放
     */
    public void playSound(Context context, File file, boolean looping, boolean useSpeakers) {
        try {
            // Any player from an earlier call is stopped and released first, so only one sound
            // plays at a time.
            if (mediaPlayer != null) {
                stopAudio();
            }
            mediaPlayer = new MediaPlayer();
            try {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // One specific device model gets the music stream with ringtone mode; all other
                // models use the ring stream.
                if (Build.MODEL.equals("GT-N7108D")) {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    audioManager.setMode(AudioManager.MODE_RINGTONE);
                } else {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                    boolean headsetPlugged = SoundManager.getInstance().isWiredHeadsetOn();
                    // With a wired headset, the mode is communication with the speaker off;
                    // otherwise the mode is normal and the speaker is on or off as useSpeakers
                    // says.
                    if (headsetPlugged) {
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        audioManager.setSpeakerphoneOn(false);
                    } else {
                        audioManager.setMode(AudioManager.MODE_NORMAL);
                        audioManager.setSpeakerphoneOn(useSpeakers);
                    }
                }
                Uri uri = Uri.parse(file.getAbsolutePath());
                mediaPlayer.setDataSource(context, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.setLooping(looping);
            try {
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //播放
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放
     */
    public void stopAudio() {
        // A released player cannot be reused, so the field is cleared and the next playSound
        // builds a new one; with no player this does nothing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 闪光灯重置
     */
    public void stop() {
        //如果没显示，则忽略
        if (getVisibility() != VISIBLE) {
            // Acts only while the view is visible. It cancels vibration and turns the torch off,
            // but unlike reset it leaves animators, audio and visibility as they are.
            return;
        }
        //取消震动
        if (vibrator != null) vibrator.cancel();

        //重置闪光标记
        beating = true;

        if (getContext() != null && PermissionUtils.hasPermission(getContext(), Manifest.permission.CAMERA)) {
            //闪光灯关闭
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (FlashlightController.getInstance().hasFlash() && playCamera) {
                        FlashlightController.getInstance().setTorch(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
