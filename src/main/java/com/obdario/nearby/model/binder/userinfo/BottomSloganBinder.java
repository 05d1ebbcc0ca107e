/*
 * Shows a slogan image in a list row and, when the item also carries an SVGA animation URL, plays
 * that animation over the image on touch. A tap plays the animation once, and a completion
 * callback swaps back to the static image. A long press plays it while the finger is down, and the
 * touch listener restores the static image on release or cancel. The two views are toggled so only
 * one is visible at a time, and the isLongPressed flag carries state from the long-click handler
 * to the click handler.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.tools.AnalyticsHelper;
import com.opensource.svgaplayer.SVGACallback;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

public class BottomSloganBinder extends ItemViewBinder<BottomSloganBinder.SloganBean, BottomSloganBinder.ViewHolder> {

    // Set by a long press so that the click following it does not play the animation again
    private boolean isLongPressed;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SloganBean item) {
        // Both views are reset to the static state on every bind, because a reused holder may
        // still have the animation view visible from an earlier row.
        ImageLoadHelper.getInstance().display(holder.sloganIv.getContext(), (Object) item.getSloganUrl(), holder.sloganIv);
        holder.svgaIv.setVisibility(View.GONE);
        holder.sloganIv.setVisibility(View.VISIBLE);
        if (StringUtils2.isNotEmpty(item.getSloganSvgaUrl())) {
            // The long-click handler returns false, so Android still delivers a click when the
            // finger lifts; setting isLongPressed lets that click return early instead of starting
            // a second, callback-driven play.
            holder.rlSlogan.setOnLongClickListener(v -> {
                playSvga(holder.svgaIv, holder.sloganIv, item.getSloganSvgaUrl(), false);
                isLongPressed = true;
                return false;
            });
            // A plain tap arrives here with the flag clear and plays with isNeedCallback true, so
            // onFinished restores the static image after the single loop.
            holder.rlSlogan.setOnClickListener(v -> {
                if (isLongPressed) {
                    isLongPressed = false;
                    return;
                }
                playSvga(holder.svgaIv, holder.sloganIv, item.getSloganSvgaUrl(), true);
            });
            // Returning false keeps the view's own click and long-click handling. On ACTION_UP
            // this listener runs before the click is dispatched, so the static image is restored
            // first and a tap then starts a fresh play.
            holder.rlSlogan.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    showStaticImage(holder.svgaIv, holder.sloganIv);
                    // A cancelled gesture produces no click, so the flag must be cleared here or
                    // the next real tap would be swallowed.
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        isLongPressed = false;
                    }
                }
                return false;
            });
        } else {
            // Clearing all three listeners stops a reused row whose item has no animation URL from
            // replaying the previous item's animation.
            holder.rlSlogan.setOnLongClickListener(null);
            holder.rlSlogan.setOnClickListener(null);
            holder.rlSlogan.setOnTouchListener(null);
        }
    }

    /**
     * Stops the animation and hands visibility back to the static image; it is reached on release,
     * on cancel and after a tap-started play finishes.
     */
    private void showStaticImage(RensaVioSVGAImageView svgaImageView, ImageView sloganView) {
        svgaImageView.stopAnimation(true);
        svgaImageView.setVisibility(View.GONE);
        sloganView.setVisibility(View.VISIBLE);
    }

    /**
     * Each call logs the slogan-click analytics event, so both taps and long presses are counted.
     */
    private void playSvga(RensaVioSVGAImageView svgaImageView, ImageView sloganView, String sloganSvgaUrl, boolean isNeedCallback) {
        AnalyticsHelper.onEvent(AnalyticsHelper.userinfoSloganClick);
        svgaImageView.setVisibility(View.VISIBLE);
        // Before the first layout pass the slogan view measures 0, so the animation view keeps its
        // own layout size; otherwise it is sized to cover the slogan exactly.
        if (sloganView.getMeasuredHeight() != 0 && sloganView.getMeasuredWidth() != 0) {
            ViewGroup.LayoutParams layoutParams = svgaImageView.getLayoutParams();
            layoutParams.width = sloganView.getMeasuredWidth();
            layoutParams.height = sloganView.getMeasuredHeight();
            svgaImageView.setLayoutParams(layoutParams);
        }
        svgaImageView.setLoops(1);
        // One loop with clearsAfterStop false leaves the last frame on screen until
        // showStaticImage hides the view.
        svgaImageView.setClearsAfterStop(false);
        svgaImageView.setInterceptDetachedFromWindow(true);
        SvgaManager.getInstance().showSvgaImageCached(svgaImageView.getContext(), sloganSvgaUrl, svgaImageView, new SvgaManager.SvgaCallback() {
            @Override
            public void onSuccess() {
                // The load can finish after the user has already released and showStaticImage has
                // hidden the animation view; this check keeps the static image visible in that
                // case.
                if (svgaImageView.getVisibility() == View.VISIBLE) {
                    sloganView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError() {
            }
        }, true);
        // Long presses pass false and clear any earlier callback, so their playback is ended by
        // the touch listener's release handling rather than by onFinished.
        if (isNeedCallback) {
            svgaImageView.setCallback(new SVGACallback() {
                @Override
                public void onStep(int frame, double percentage) {

                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onFinished() {
                    showStaticImage(svgaImageView, sloganView);
                }

                @Override
                public void onPause() {

                }
            });
        } else {
            svgaImageView.setCallback(null);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_user_slogan, parent, false);
        return new ViewHolder(root);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView sloganIv;
        View rlSlogan;
        RensaVioSVGAImageView svgaIv;

        ViewHolder(View itemView) {
            super(itemView);
            sloganIv = itemView.findViewById(R.id.slogan_iv);
            svgaIv = itemView.findViewById(R.id.slogan_svga_iv);
            rlSlogan = itemView.findViewById(R.id.rl_slogan);
        }
    }

    /**
     * Serializable row data holding the static slogan image URL and an optional animation URL;
     * when the animation URL fails StringUtils2.isNotEmpty the row is a plain image with no touch
     * handling.
     */
    public static class SloganBean extends UserinfoBase implements Serializable {

        private String sloganSvgaUrl;
        private String sloganUrl;

        public String getSloganSvgaUrl() {
            return sloganSvgaUrl;
        }

        public String getSloganUrl() {
            return sloganUrl;
        }

        public void setSloganSvgaUrl(String sloganSvgaUrl) {
            this.sloganSvgaUrl = sloganSvgaUrl;
        }

        public void setSloganUrl(String sloganUrl) {
            this.sloganUrl = sloganUrl;
        }
    }
}
