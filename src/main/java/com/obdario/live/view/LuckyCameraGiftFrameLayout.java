/*
 * Plays a one-shot SVGA animation that shows two users' names and avatar images, and stays hidden
 * until playGift is called. The constructor inflates a fixed layout and sets the view GONE.
 * playGift makes the view visible, adds a new full-size SVGAImageView, and asks SvgaManager to
 * load the "lucky_camera" asset. When loading completes, the avatars and shortened names are bound
 * into named slots of the animation, playback starts, and the end is reported through the optional
 * AnimationListener.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.common.util.SvgaManager;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

public class LuckyCameraGiftFrameLayout extends BaseGiftFramelayout {

    private Context layoutContext;
    private View giftView;
    private SVGAImageView svgaView;
    private AnimationFrameLayout.AnimationListener animationListener;

    public LuckyCameraGiftFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public AnimationFrameLayout.AnimationListener getAnimationListener() {
        return animationListener;
    }

    public void setAnimationListener(AnimationFrameLayout.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public LuckyCameraGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Keeps the first four characters and appends "...". For example, "Alexander" becomes
     * "Alex...", while text of four or fewer characters is returned unchanged. substring counts
     * UTF-16 units, so a surrogate pair can be split.
     */
    public String abbreviate(String text) {
        if(StringUtils2.isNotEmpty(text) && text.length()>4){
            return text.substring(0,4)+"...";
        }
        return text;
    }

    public LuckyCameraGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutContext = context;
        giftView = inflate(context, R.layout.effect_gift_sender_show, this);
        initView(giftView);
        // Hidden until playGift runs, so an idle instance takes no space in its parent.
        setVisibility(View.GONE);
    }

    public void playGift(String name1, String headImg1, String name2, String headImg2) {
        setVisibility(View.VISIBLE);
        // Each call adds another SVGAImageView child that fills this layout, and this method
        // removes none of them. svgaView always refers to the newest one.
        svgaView = new SVGAImageView(context);
        svgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        svgaView.setLayoutParams(layoutParams);
        addView(svgaView);

        // With one loop, onFinished fires after a single play.
        svgaView.setLoops(1);
        SvgaManager.getInstance().loadSvga(context, "lucky_camera", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                setVisibility(View.VISIBLE);
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                // headImg2 fills the psd_68 and psd_32 slots, and headImg1 fills psd_66 and
                // psd_30. An empty URL leaves its slots as they are drawn in the asset.
                if(StringUtils2.isNotEmpty(headImg2)){
                    dynamicEntity.setDynamicImage(headImg2,"psd_68");
                    dynamicEntity.setDynamicImage(headImg2,"psd_32");
                }
                if(StringUtils2.isNotEmpty(headImg1)){
                    dynamicEntity.setDynamicImage(headImg1,"psd_66");
                    dynamicEntity.setDynamicImage(headImg1,"psd_30");
                }
                TextPaint textPaint = new TextPaint();
                // One bold, anti-aliased paint is shared by both name slots. TextPaint sizes are
                // in pixels, so 32 does not scale with screen density.
                textPaint.setTextSize(32);
                textPaint.setAntiAlias(true);
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                textPaint.setColor(Color.parseColor("#B3250D13"));
                // name2 goes to the slot ending 01 and name1 to the slot ending 02. Each name is
                // shortened by abbreviate first, and an empty name leaves its slot unchanged.
                if(StringUtils2.isNotEmpty(name2)){
                    dynamicEntity.setDynamicText(abbreviate(name2),
                            textPaint,"mingchengzhanweifu01");
                }
                if(StringUtils2.isNotEmpty(name1)){
                    dynamicEntity.setDynamicText(abbreviate(name1),
                            textPaint,"mingchengzhanweifu02");
                }
                SVGADrawable svgaDrawable = new SVGADrawable(videoItem,dynamicEntity);
                svgaView.setImageDrawable(svgaDrawable);

                svgaView.startAnimation();
                // Only onFinished does any work. It reads animationListener when the animation
                // ends, so a listener set during playback still gets the end event.
                svgaView.setCallback(new SVGACallback() {
                    @Override
                    public void onFinished() {
                        if(animationListener!=null){
                            animationListener.onAnimationEnd();
                        }
                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onStep(int i, double v) {

                    }
                });
            }

            // On a load error nothing is drawn into svgaView and animationListener is not called.
            @Override
            public void onError() {

            }
        });
    }
}
