/*
 * Declares the holder contract a video-capable blog list uses: each subclass supplies its
 * container view, bound blog entity, cover image and play icon.
 */
package com.obdario.dynamic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.dynamic.entity.BlogEntity;

public abstract class BaseVideoHolder extends BaseViewHolder {

    public BaseVideoHolder(View itemView) {
        super(itemView);
    }

    public abstract ViewGroup getContainerView();

    public abstract BlogEntity getBlogEntity();

    public abstract ImageView getCoverView();

    public abstract ImageView getPlayIcon();

}
