/*
 * Takes the parsed user-info heart animation and plays it in the overlay while hiding the plain
 * ImageView underneath; HeartAnimationCallback reverses this when playback ends. Unlike
 * AccostAnimationLoader, it leaves the hidden view's image unchanged.
 */
package com.obdario.accost;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class HeartAnimationLoader implements SVGAParser.ParseCompletion {
    final AccostManager manager;
    final ImageView view;
    final SVGAImageView animView;
    final Context context;
    final ViewGroup group;
    final AccostFinishListener listener;

    HeartAnimationLoader(AccostManager accostManager, ImageView imageView, SVGAImageView sVGAImageView, Context context, ViewGroup viewGroup, AccostFinishListener accostFinishListener) {
        this.manager = accostManager;
        this.view = imageView;
        this.animView = sVGAImageView;
        this.context = context;
        this.group = viewGroup;
        this.listener = accostFinishListener;
    }

    public void onComplete(@NonNull SVGAVideoEntity svgaVideoItem) {
        // INVISIBLE keeps the image's layout space, so nothing shifts while the overlay covers it.
        this.view.setVisibility(View.INVISIBLE);
        this.animView.setImageDrawable(new SVGADrawable(svgaVideoItem));
        this.animView.e();
        // The callback gets the views and listener through this loader's fields.
        this.animView.setCallback(new HeartAnimationCallback(this));
    }

    public void onError() {
    }
}
