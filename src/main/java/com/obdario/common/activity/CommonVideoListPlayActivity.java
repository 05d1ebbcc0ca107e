/*
 * Parses the jsonData extra into a VideoListBean list and adds one VideoView to the content
 * container inherited from SimpleScreenActivity. Entries play in order from index 0. Each
 * completion advances index and calls play again until the last entry ends.
 */
package com.obdario.common.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.gson.reflect.TypeToken;
import com.obdario.common.model.bean.VideoListBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;

import java.util.List;

/**
 * 视频列表播放：plays the videos of jsonData (a JSON list of VideoListBean) one after another with
 * the system player controls.
 */
public class CommonVideoListPlayActivity extends SimpleScreenActivity {

    private List<VideoListBean> videos;
    private int index;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("视频");
        String jsonData = getIntent().getStringExtra("jsonData");
        if (jsonData == null || jsonData.isEmpty()) {
            return;
        }
        videos = new GsonParser().fromJson(jsonData, new TypeToken<List<VideoListBean>>() {}.getType());
        // Missing data or an empty list leaves the screen with only its title and no player.
        if (videos == null || videos.isEmpty()) {
            return;
        }
        videoView = new VideoView(this);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(mp -> {
            // Stops after the last video. With three videos, finishing index 2 would give 3, which
            // is not less than 3, so nothing more plays.
            if (index + 1 < videos.size()) {
                index++;
                play();
            }
        });
        content.addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        play();
    }

    private void play() {
        String url = videos.get(index).getVideo_url();
        // An entry with an empty url starts no playback, so no completion event follows and the
        // list does not advance past it.
        if (url != null && !url.isEmpty()) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }
}
