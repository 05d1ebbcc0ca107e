/*
 * Plays a layered gift overlay: a figure slides up and fades, petals and bubbles drift, a
 * frame-sequence star view plays, and light beams are drawn. Construction inflates the layout
 * once, hides its root and sizes the figure and star from the bounds of a bundled drawable.
 * setModel fills the image views from per-gift files, or only sets the star view to repeat for
 * free gifts. runGiftAnimation shows the root and schedules the beams and star 500 ms later. It
 * runs the drift tweens alongside a three-step figure chain, and its end listener resets
 * visibility, alpha and beams so the same view can play again.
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

public class GuardGiftFrameLayout extends BaseGiftFramelayout {

    private ImageView guardImage;
    private ImageView bubbleImage,bubbleImage1,bubbleImage2;
    private ImageView petalImage,petal1Image,petal2Image;
    private ZhenView starView;
    private LayoutInflater inflater;
    private RelativeLayout rootLayout;
    /**
     * Matches the figure's chain of 1000 + 8000 + 2000 ms, so the petal and bubble tweens finish
     * together with the fade.
     */
    private static final int ANIMATION_DURATION = 11000;
    /**
     * Twice the pixel height of the bundled figure drawable. It is the figure's starting offset
     * below rest and the base for the star view's bottom margin.
     */
    private int guardHeight;
    private LightBeamView lightBeamView;
    private Context context;

    public GuardGiftFrameLayout(Context context) {
        // Delegates so that inflation and sizing happen in the two-argument constructor, which
        // also sets context before initDigitIcons reads it.
        this(context,null);
        this.context=context;
    }

    @Override
    public void setModel(LiveGift gift) {
        if (gift == null){
            return;
        }
        super.setModel(gift);
        // For free gifts no frames or bitmaps are loaded here; only the repeat flag on the star
        // view is set.
        if(GiftIds.isFreeGift(gift.getId())){
            starView.setRepeat(true);
        }else{
            // Every asset comes from the folder "anim_gift_" plus the gift id under the gift
            // resource directory.
            final File guardFile =  new File(FileManager.giftSrcGiftsDir+"anim_gift_" + gift.getId() + "/guard_for_ever.png");
            final File bubbleFile =  new File(FileManager.giftSrcGiftsDir+"anim_gift_" + gift.getId() + "/paopao.png");
            final File bubbleFile1 =  new File(FileManager.giftSrcGiftsDir+"anim_gift_" + gift.getId() + "/paopao1.png");
            final File bubbleFile2 =  new File(FileManager.giftSrcGiftsDir+"anim_gift_" + gift.getId() + "/paopao2.png");
            final File petalFile =  new File(FileManager.giftSrcGiftsDir+"anim_gift_" + gift.getId() + "/petal.png");
            final File petalFile1 =  new File(FileManager.giftSrcGiftsDir+"anim_gift_" + gift.getId() + "/petal1.png");
            final File petalFile2 =  new File(FileManager.giftSrcGiftsDir+"anim_gift_" + gift.getId() + "/petal2.png");
            final File starFile =  new File(FileManager.giftSrcGiftsDir+"anim_gift_" + gift.getId() + "/guard_xing.png");
            // All eight files must exist. If any is missing nothing is decoded, and the views keep
            // whatever bitmaps they already had.
            if(guardFile.exists()&&bubbleFile.exists()&&petalFile.exists()&&bubbleFile1.exists()&&bubbleFile2.exists()&&petalFile1.exists()&&petalFile2.exists()&&starFile.exists()){
                Bitmap guardBitmap = BitmapFactory.decodeFile(guardFile.getAbsolutePath());
                Bitmap bubbleBitmap = BitmapFactory.decodeFile(bubbleFile.getAbsolutePath());
                Bitmap bubbleBitmap1 = BitmapFactory.decodeFile(bubbleFile1.getAbsolutePath());
                Bitmap bubbleBitmap2 = BitmapFactory.decodeFile(bubbleFile2.getAbsolutePath());
                Bitmap petalBitmap = BitmapFactory.decodeFile(petalFile.getAbsolutePath());
                Bitmap petalBitmap1 = BitmapFactory.decodeFile(petalFile1.getAbsolutePath());
                Bitmap petalBitmap2 = BitmapFactory.decodeFile(petalFile2.getAbsolutePath());
                guardImage.setImageBitmap(guardBitmap);
                bubbleImage.setImageBitmap(bubbleBitmap);
                bubbleImage1.setImageBitmap(bubbleBitmap1);
                bubbleImage2.setImageBitmap(bubbleBitmap2);
                petalImage.setImageBitmap(petalBitmap);
                petal1Image.setImageBitmap(petalBitmap1);
                petal2Image.setImageBitmap(petalBitmap2);
                starView.loadFrames(starFile, 6, 1,6);
                starView.setRepeat(true);
            }
        }
    }

    private void initDigitIcons() {
        View layout = inflater.inflate(R.layout.guard_gift_animation, this, false);
        initView(layout);
        rootLayout = (RelativeLayout) layout.findViewById(R.id.rel_guard_gift_root);
        rootLayout.setVisibility(View.GONE);
        guardImage = (ImageView) layout.findViewById(R.id.iv_guard);
        petalImage = (ImageView) layout.findViewById(R.id.iv_petal);
        starView = (ZhenView) layout.findViewById(R.id.iv_xing);
        petal1Image = (ImageView) layout.findViewById(R.id.iv_petal1);
        petal2Image = (ImageView) layout.findViewById(R.id.iv_petal2);
        bubbleImage = (ImageView) layout.findViewById(R.id.iv_paopao);
        bubbleImage1 = (ImageView) layout.findViewById(R.id.iv_paopao1);
        bubbleImage2 = (ImageView) layout.findViewById(R.id.iv_paopao2);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the dimensions into options, without allocating a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(),R.drawable.guard_for_ever,options);
        // For example, an outHeight of 300 px gives guardHeight 600 and a bottom margin of 150 for
        // the figure.
        guardHeight = options.outHeight * 2;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) guardImage.getLayoutParams();
        lp.bottomMargin = options.outHeight / 2;
        guardImage.setLayoutParams(lp);
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) starView.getLayoutParams();
        // Screens up to 720 px wide subtract 200dp and wider ones subtract 100dp. With guardHeight
        // 600 and 200dp converting to 400 px, the star margin becomes 200 px.
        if (ApplicationBase.screenWidth <= 720){
            ll.bottomMargin = guardHeight - DeviceInfoUtils.dpToPx(context,200.0F);
        }else {
            ll.bottomMargin = guardHeight - DeviceInfoUtils.dpToPx(context,100.0F);
        }
        starView.setLayoutParams(ll);
        lightBeamView = (LightBeamView) layout.findViewById(R.id.lightBeamView);
        // The layout is attached only after every lookup and layout-parameter change, so the first
        // layout pass already uses the new margins.
        addView(layout);
    }

    private void buildCountAnimator() {
        lightBeamView.setVisibility(View.VISIBLE);

        // Half the screen width divided by its height. For 1080×1920 this gives 540 / 1920 =
        // 0.28125, and the next line turns its arctangent into about 15.7 degrees.
        float screenRatio = ApplicationBase.screenWidth * 1.0F / 2.0F / ApplicationBase.screenHeight;
        float tan = (float)Math.toDegrees(Math.atan(screenRatio));
        LiveGift gift = this.gift;
        // Gift "312" uses the bundled beam drawable. Other gifts need light_beam.png in their
        // folder; without it no beams are added, although the beam view is still made visible.
        if(gift != null && gift.getId().equals("312")){
            // The beams form two pairs. The left-edge and right-edge beams use the computed
            // degrees value, the two centre beams use 0, and each pair passes 5 and -5.
            LightBeam item1 = new LightBeam(context, 0, 5, screenRatio, tan, R.drawable.light_beam);
            lightBeamView.addBeam(item1);

            LightBeam item2 = new LightBeam(context, ApplicationBase.screenWidth, -5, screenRatio, tan, R.drawable.light_beam);
            lightBeamView.addBeam(item2);

            LightBeam item3 = new LightBeam(context, ApplicationBase.screenWidth / 2, 5, screenRatio, 0, R.drawable.light_beam);
            lightBeamView.addBeam(item3);

            LightBeam item4 = new LightBeam(context, ApplicationBase.screenWidth / 2, -5, screenRatio, 0, R.drawable.light_beam);
            lightBeamView.addBeam(item4);
        }else {
            // Reads the gift field set through the base class, so setModel must have run with a
            // non-null gift first.
            File file = new File(FileManager.giftSrcGiftsDir+"anim_gift_" + gift.getId() + "/light_beam.png");
            if (file.exists()) {
                LightBeam item1 = new LightBeam(context, 0, 5, screenRatio, tan, file);
                lightBeamView.addBeam(item1);

                LightBeam item2 = new LightBeam(context, ApplicationBase.screenWidth, -5, screenRatio, tan, file);
                lightBeamView.addBeam(item2);

                LightBeam item3 = new LightBeam(context, ApplicationBase.screenWidth / 2, 5, screenRatio, 0, file);
                lightBeamView.addBeam(item3);

                LightBeam item4 = new LightBeam(context, ApplicationBase.screenWidth / 2, -5, screenRatio, 0, file);
                lightBeamView.addBeam(item4);
            }
        }
    }


    private void createMultiplyIcon() {
        // Runs from a posted runnable 500 ms after runGiftAnimation starts, not from the animator
        // set.
        starView.setVisibility(View.VISIBLE);
        starView.play();
    }

    public GuardGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        inflater = LayoutInflater.from(context);
        initDigitIcons();
    }
    /**
     * Starts playback immediately and returns the set so the caller can track or cancel it.
     */
    public AnimatorSet runGiftAnimation() {
        rootLayout.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        // Positive translationY sits below the resting spot. The figure rises from guardHeight +
        // 60dp to 30dp in one second, and anim1 continues from that same 30dp.
        ValueAnimator anim = ValueAnimator.ofFloat(guardHeight + DeviceInfoUtils.dpToPx(context,60.0F), DeviceInfoUtils.dpToPx(context,30.0F));
        anim.setTarget(guardImage);
        anim.setDuration(1000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                guardImage.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        // Each drift tween runs for the full 11 s. Here the first petal moves 100 px down into
        // place.
        ValueAnimator animPetal = ValueAnimator.ofFloat(-100, 0);
        animPetal.setTarget(petalImage);
        animPetal.setDuration(ANIMATION_DURATION);
        animPetal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                petalImage.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        // The second petal sinks by half the screen height, while the third petal rises by the
        // same amount.
        ValueAnimator animPetal1 = ValueAnimator.ofFloat(0, ApplicationBase.screenHeight/2);
        animPetal1.setTarget(petal1Image);
        animPetal1.setDuration(ANIMATION_DURATION);
        animPetal1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                petal1Image.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        ValueAnimator animPetal2 = ValueAnimator.ofFloat(0, -ApplicationBase.screenHeight/2);
        animPetal2.setTarget(petal2Image);
        animPetal2.setDuration(ANIMATION_DURATION);
        animPetal2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                petal2Image.setTranslationY((Float) animation.getAnimatedValue());
            }
        });

        // The main bubble rises from half a screen below to rest, and the other two bubbles each
        // rise by 200 px.
        ValueAnimator animBubble = ValueAnimator.ofFloat(ApplicationBase.screenHeight/2, 0);
        animBubble.setTarget(bubbleImage);
        animBubble.setDuration(ANIMATION_DURATION);
        animBubble.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                bubbleImage.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        ValueAnimator animBubble1 = ValueAnimator.ofFloat(0, -200);
        animBubble1.setTarget(bubbleImage1);
        animBubble1.setDuration(ANIMATION_DURATION);
        animBubble1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                bubbleImage1.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        ValueAnimator animBubble2 = ValueAnimator.ofFloat(0, -200);
        animBubble2.setTarget(bubbleImage2);
        animBubble2.setDuration(ANIMATION_DURATION);
        animBubble2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                bubbleImage2.setTranslationY((Float) animation.getAnimatedValue());
            }
        });

        // Settles the figure from 30dp to its resting spot over 8 s, after which anim2 fades it
        // out over 2 s.
        ValueAnimator anim1 = ValueAnimator.ofFloat(DeviceInfoUtils.dpToPx(context,30.0F), 0);
        anim1.setTarget(guardImage);
        anim1.setDuration(8000);
        anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                guardImage.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        ValueAnimator anim2 = ValueAnimator.ofFloat(1, 0);
        anim2.setTarget(guardImage);
        anim2.setDuration(2000);
        anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                guardImage.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        // These delays sit in the views' message queues and are separate from the animator set, so
        // cancelling the set does not remove them.
        lightBeamView.postDelayed(new Runnable() {
            @Override
            public void run() {
                buildCountAnimator();
            }
        }, 500);

        starView.postDelayed(new Runnable() {
            @Override
            public void run() {
                createMultiplyIcon();
            }
        }, 500);

        // Timeline: the first second has the figure rising in parallel with all drift tweens, then
        // anim1 runs, then anim2.
        animatorSet.play(anim).with(animPetal).with(animPetal1).with(animPetal2).with(animBubble).with(animBubble1).with(animBubble2);
        animatorSet.play(anim1).after(anim);
        animatorSet.play(anim2).after(anim1);
        // AnimatorSet also calls onAnimationEnd after a cancel, so this reset runs either way.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the inherited showing flag so the overlay counts as free again.
                showing = false;
                starView.stop();
                starView.setVisibility(GONE);
                rootLayout.setVisibility(View.GONE);
                // The alpha is restored because anim2 left the figure fully transparent; without
                // this the next run would be invisible.
                guardImage.setAlpha(1);
                lightBeamView.stopDrawing();
                // Beams are cleared because buildCountAnimator adds four new ones on every run.
                lightBeamView.clearBeams();
                lightBeamView.setVisibility(View.GONE);
            }
        });
        animatorSet.start();
        return animatorSet;
    }
}
