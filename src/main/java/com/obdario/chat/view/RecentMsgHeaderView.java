/*
 * Header for the recent-message list that inflates its layout into itself and exposes the search
 * view and audio call tip view through getters. The setters replace only the stored references;
 * they do not change which views sit in the layout.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.obdario.R;

public class RecentMsgHeaderView extends LinearLayout {

    private View rootView;
    private MessageSearchView searchView;
    private AudioCallTipView audioCallTipView;
    private Context context;

    public RecentMsgHeaderView(Context context) {
        this(context, null);
    }

    public RecentMsgHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentMsgHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initViews because initViews inflates with this context.
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With this as root, View.inflate attaches the layout and returns this view, so rootView
        // is the header itself.
        rootView = View.inflate(context, R.layout.header_view_recent_msg, this);
        searchView = rootView.findViewById(R.id.searchView);
        audioCallTipView = rootView.findViewById(R.id.audioCallTipView);
    }

    public AudioCallTipView getAudioCallTipView() {
        return audioCallTipView;
    }

    public MessageSearchView getMessageSearchView() {
        return searchView;
    }

    public void setAudioCallTipView(AudioCallTipView audioCallTipView) {
        // Only the reference returned by getAudioCallTipView changes; the child in the inflated
        // layout stays in place.
        this.audioCallTipView = audioCallTipView;
    }

    public void setMessageSearchView(MessageSearchView searchView) {
        this.searchView = searchView;
    }
}
