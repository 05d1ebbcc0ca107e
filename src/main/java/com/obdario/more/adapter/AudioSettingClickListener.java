/*
 * Click handler for one settings row. It holds the adapter, the row's item and the row's status
 * text, arrow, checkbox and red-point views, and forwards each click to
 * AudioSettingAdapter.onSettingClick along with the clicked view.
 */
package com.obdario.more.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.common.entity.AudioSettingItemBean;

public final class AudioSettingClickListener implements View.OnClickListener {

    private final AudioSettingAdapter adapter;

    private final AudioSettingItemBean bean;

    private final TextView textView;

    private final ImageView arrowView;

    private final CheckBox checkBox;

    private final View redPointView;

    public AudioSettingClickListener(AudioSettingAdapter adapter, AudioSettingItemBean bean, TextView textView, ImageView arrowView, CheckBox checkBox, View redPointView) {
        super();
        this.adapter = adapter;
        this.bean = bean;
        this.textView = textView;
        this.arrowView = arrowView;
        this.checkBox = checkBox;
        this.redPointView = redPointView;
    }

    /**
     * The views are those captured when the row was bound; convert builds a new listener on each
     * bind, so these stay in step with the item.
     */
    @Override
    public final void onClick(View v) {
        this.adapter.onSettingClick(this.bean, this.textView, this.arrowView, this.checkBox, this.redPointView, v);
    }

}
