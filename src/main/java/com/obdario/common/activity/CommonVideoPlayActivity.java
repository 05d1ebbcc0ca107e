/*
 * Plays the single videoUrl extra in a VideoView with system controls, added to the inherited
 * content container.
 */
package com.obdario.common.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 视频播放：plays videoUrl with the system player controls; autoPlay starts it at once.
 */
public class CommonVideoPlayActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("视频");
        String videoUrl = getIntent().getStringExtra("videoUrl");
        // With no url, the page shows only its title and no player.
        if (videoUrl == null || videoUrl.isEmpty()) {
            return;
        }
        VideoView videoView = new VideoView(this);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(videoUrl));
        content.addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Without autoPlay, the video is loaded but waits for the user to press play in the
        // controls.
        if (getIntent().getBooleanExtra("autoPlay", false)) {
            videoView.start();
        }
    }
}
