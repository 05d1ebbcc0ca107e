/*
 * Takes the parsed button accost animation and swaps it in. The button view is reset to the static
 * heartbeat image and hidden while a separate overlay plays the parsed animation.
 * AccostAnimationCallback reverses the swap when playback ends.
 */
package com.obdario.accost;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obdario.R;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class AccostAnimationLoader implements SVGAParser.ParseCompletion {
    final AccostManager manager;
    final SVGAImageView view;
    final SVGAImageView animView;
    final Context context;
    final ViewGroup group;
    final AccostFinishListener listener;

    AccostAnimationLoader(AccostManager accostManager, SVGAImageView sVGAImageView, SVGAImageView sVGAImageView2, Context context, ViewGroup viewGroup, AccostFinishListener accostFinishListener) {
        this.manager = accostManager;
        this.view = sVGAImageView;
        this.animView = sVGAImageView2;
        this.context = context;
        this.group = viewGroup;
        this.listener = accostFinishListener;
    }

    public void onComplete(@NonNull SVGAVideoEntity svgaVideoItem) {
        this.view.f();
        this.view.b();
        this.view.setImageResource(R.drawable.heartbeat);
        // INVISIBLE, not GONE, keeps the button's layout space, so neighbouring views stay put
        // under the overlay.
        this.view.setVisibility(View.INVISIBLE);
        this.animView.setImageDrawable(new SVGADrawable(svgaVideoItem));
        this.animView.e();
        // The callback reads this loader's fields to find the overlay, group, button and listener.
        this.animView.setCallback(new AccostAnimationCallback(this));
    }

    public void onError() {
    }
}
