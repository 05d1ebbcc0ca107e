/*
 * Shows a one-shot SVGA gift animation personalised with the sender's avatar and name. The layout
 * starts hidden. playSvgaGift makes it visible, adds a new full-size SVGAImageView as a child and
 * asks SvgaManager to fetch and parse the animation. When parsing completes, the avatar and
 * shortened name are bound into a dynamic entity and the drawable is set. The finished callback
 * then notifies the registered AnimationListener, which is read only at that moment, so it may be
 * set before or after playback starts.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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

public class FireBalloonSvgaGiftFrameLayout extends BaseGiftFramelayout {
    private Context mContext;
    private SVGAImageView svgaImageView;
    private View contentView;
    /**
     * Notified once the single loop finishes; may stay null, in which case finishing is silent.
     */
    private AnimationFrameLayout.AnimationListener animationListener;

    public AnimationFrameLayout.AnimationListener getAnimationListener() {
        return this.animationListener;
    }

    public void setAnimationListener(AnimationFrameLayout.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }


    public FireBalloonSvgaGiftFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Names longer than five characters keep their first five plus "..."; null, empty or short
     * names come back unchanged. Example: "Alexandra" (9 chars) becomes "Alexa...", while "Sam"
     * stays "Sam".
     */
    public String shortenName(String name) {
        return (StringUtils2.isNotEmpty(name) && name.length() > 5) ? name.substring(0, 5) + "..." : name;
    }

    public FireBalloonSvgaGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FireBalloonSvgaGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Inflates the sender-show layout with this view as the attach root and passes the
        // inflated root to the base class's initView.
        contentView = View.inflate(context, R.layout.effect_gift_sender_show, this);
        initView(contentView);
        // Stays hidden until a gift plays; playSvgaGift switches it back to visible.
        setVisibility(GONE);
    }

    public void playSvgaGift(String svgaUrl, String username, String avatarUrl) {
        setVisibility(VISIBLE);
        // Each call adds a fresh SVGAImageView as another child; this method does not remove
        // earlier ones.
        svgaImageView = new SVGAImageView(context);
        svgaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        svgaImageView.setLayoutParams(params);
        addView(svgaImageView);
        // One loop only, so onFinished marks the end of the whole gift.
        svgaImageView.setLoops(1);
        SvgaManager.getInstance().playGiftSvga(context, svgaUrl, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoItem) {
                setVisibility(View.VISIBLE);
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                // The avatar is bound only when a URL is given; otherwise no image is supplied for
                // the "touxiang" key.
                if (StringUtils2.isNotEmpty(avatarUrl)){ //头像
                    dynamicEntity.setDynamicImage(avatarUrl, "touxiang");
                }
                TextPaint dynamicUserNameTextPaint = new TextPaint();
                dynamicUserNameTextPaint.setTextSize(34F); //文字大小
                dynamicUserNameTextPaint.setAntiAlias(true);//抗锯齿
                dynamicUserNameTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
                dynamicUserNameTextPaint.setColor(Color.parseColor("#78014c")); //文字颜色
                if (StringUtils2.isNotEmpty(username)){ //昵称
                    // The name goes through shortenName and is drawn with the bold 34px paint
                    // above under the "mingzi" key; an empty name binds no text.
                    dynamicEntity.setDynamicText(shortenName(username), dynamicUserNameTextPaint, "mingzi");
                }
                // Built only after both dynamic bindings are set, so the drawable carries them
                // from its first frame.
                SVGADrawable drawable = new SVGADrawable(svgaVideoItem, dynamicEntity);
                svgaImageView.setImageDrawable(drawable);
                svgaImageView.e();
                svgaImageView.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onStep(int i, double v) {

                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onFinished() {
                        // The null check lets the gift play with no listener attached.
                        if (null != animationListener) {
                            animationListener.onAnimationEnd();
                        }
                    }
                });
            }

            // Parse failures are ignored: the view stays visible and no end event reaches the
            // listener.
            @Override
            public void onError() {

            }
        });
    }

}
