/*
 * Shows a gift effect by adding a full-size SVGAImageView to this layout and playing an SVGA file
 * once through SvgaManager. The layout stays hidden after inflation until loadSvga makes it
 * visible. The listener from setAnimationListener is told the animation ended either when playback
 * finishes or when parsing fails, and only the failure path hides the layout again.
 */
package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.R;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.common.util.SvgaManager;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

public class SvgaGiftFrameLayout extends BaseGiftFramelayout {
    public static final String TAG = "SvgaGiftFrameLayout";
    private Context context;
    private View contentView;
    private SVGAImageView svgaView;
    private AnimationFrameLayout.AnimationListener animationListener;

    public SvgaGiftFrameLayout(@NonNull Context context) {
        this(context, null);
    }


    public void setAnimationListener(AnimationFrameLayout.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public SvgaGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * View.inflate with this as root attaches the layout directly. The view starts GONE so nothing
     * shows before loadSvga.
     */
    public SvgaGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        contentView = View.inflate(context, R.layout.effect_gift_sender_show, this);
        initView(contentView);
        setVisibility(View.GONE);
    }


    /**
     * Each call creates another SVGAImageView from the inherited mContext and adds it to this
     * layout. The view is made visible before parsing starts, so it is shown while the file loads.
     */
    public void loadSvga(String uri) {
        setVisibility(View.VISIBLE);
        svgaView = new SVGAImageView(mContext);
        svgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        svgaView.setLayoutParams(layoutParams2);
        addView(svgaView);
        // One loop, so onFinished is reached after a single pass and the listener hears about the
        // end.
        svgaView.setLoops(1);
        SvgaManager.getInstance().playGiftSvga(this.context, uri, new SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                Logger2.log(TAG, "onComplete");
                svgaView.setVideoItem(videoItem);
                svgaView.e();
                // Only onFinished is forwarded. On success the layout is left visible, and hiding
                // it is up to the listener.
                svgaView.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onFinished() {
                        if (animationListener != null) {
                            animationListener.onAnimationEnd();
                        }
                    }

                    @Override
                    public void onStep(int i, double v) {

                    }

                    @Override
                    public void onRepeat() {
                    }
                });
            }

            @Override
            public void onError() {
                Logger2.log(TAG, "onError");
                // The qualified this is needed inside the anonymous callback. Hiding before
                // notifying means the listener sees the layout already gone.
                SvgaGiftFrameLayout.this.setVisibility(View.GONE);

                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }
            }
        });

    }
}
