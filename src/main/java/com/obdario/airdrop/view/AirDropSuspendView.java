/*
 * Floating airship icon with a countdown label and an active-count badge. playStateAnimation maps
 * a state to an SVGA asset and plays it. Light plays once, while fly and fulfil use loops of -1.
 * When playback finishes, the state that started it is reported to the AirDropProgressListener.
 * currentState stops the same state from restarting, except fulfil, which replays every time. hide
 * clears currentState, and setNum calls hide when the count drops to zero or below.
 */
package com.obdario.airdrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.airdrop.listener.AirDropProgressListener;
import com.obdario.common.util.SvgaManager;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * 空投悬浮图标
 */

public class AirDropSuspendView extends RelativeLayout {

    public static final int STATE_LIGHT = 1;
    public static final int STATE_FLY = 2;
    public static final int STATE_FULFIL = 3;

    private SVGAImageView svgaImageView;
    private TextView timeView, numView;
    /**
     * 0 means no state is playing. It is set back to 0 by hide, so the next state request always
     * plays.
     */
    private int currentState = 0;
    private Context context;
    private AirDropProgressListener suspendAnimationListener;

    public AirDropSuspendView(Context context) {
        this(context, null);
    }

    public void setSuspendAnimationListener(AirDropProgressListener suspendAnimationListener) {
        this.suspendAnimationListener = suspendAnimationListener;
    }

    public AirDropSuspendView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void playStateAnimation(final int state) {
        String type = "";
          switch (state) {
              case STATE_LIGHT:
                  type = "airship_small_light";
                  break;
              case STATE_FLY:
                  type = "airship_small_fly";
                  break;
              case STATE_FULFIL:
                  type = "airship_small_fulfil";
                  break;
          }
         // Any state other than the three constants maps to an empty type and returns without
         // touching currentState.
         if (StringUtils2.isBlank(type)) return;

         // 满状态可重复播放，其他状态相同则不重复播放
         if(state!=3){
             if (currentState == state) return;
         }
         // Recorded before the asynchronous load, so a repeat request for the same state is
         // skipped even while the first is still loading.
         currentState = state;

        svgaImageView.f();
        if(state == STATE_FLY || state == STATE_FULFIL){
            svgaImageView.setLoops(-1);
        }else{
            svgaImageView.setLoops(1);
        }

         SvgaManager.getInstance().loadSvga(context, type, new SVGAParser.ParseCompletion() {
             @Override
             public void onComplete(@NonNull SVGAVideoEntity item) {
                 // The view becomes visible only once the asset has loaded. A load failure is
                 // ignored by the empty onError.
                 setVisibility(VISIBLE);

                 SVGADrawable drawable = new SVGADrawable(item);
                 svgaImageView.setImageDrawable(drawable);
                 svgaImageView.startAnimation();
                 svgaImageView.setCallback(new SVGACallback() {
                     @Override
                     public void onFinished() {
                         if (suspendAnimationListener != null) {
                             // Reports the state captured when this animation was requested, not
                             // the current one.
                             suspendAnimationListener.onProgress(state);
                         }
                     }

                     @Override
                     public void onRepeat() {

                     }

                     @Override
                     public void onStep(int frame, double percentage) {

                     }

                     @Override
                     public void onPause() {

                     }
                 });
             }

             @Override
             public void onError() {

             }
         });
     }

    /**
     * The badge is shown only for a positive count. Zero or a negative count hides the whole icon
     * and resets its state.
     */
    public void setNum(int num) {
        numView.setText(num+"");
        if (num > 0) {
            numView.setVisibility(VISIBLE);
        } else {
            numView.setVisibility(GONE);
            hide();
        }
    }
    
    public AirDropSuspendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the icon layout into this view, which provides the image, time and count views
        // used by the other methods.
        View view = View.inflate(context, R.layout.view_airdrop_suspend, this);
        svgaImageView = view.findViewById(R.id.iv_airdrop);
        timeView = view.findViewById(R.id.tv_time);
        numView = view.findViewById(R.id.tv_num);
        this.context = context;
    }

    public void showTime(String leftTime) {
        // Setting the time alone makes the icon visible, even before any animation loads.
        setVisibility(VISIBLE);
        timeView.setText(leftTime);
    }

    public void hide() {
        setVisibility(GONE);
        svgaImageView.f();
        currentState = 0;
    }

    /** 进行中的空投数 */
    public void setCount(int count) {
        setNum(count);
    }

    /** 悬浮窗状态：STATE_LIGHT / STATE_FLY / STATE_FULFIL */
    public void setStatus(int state) {
        playStateAnimation(state);
    }
}
