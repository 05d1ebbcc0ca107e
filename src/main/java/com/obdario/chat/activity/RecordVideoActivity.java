/*
 * Records a video through MovieRecorderView and plays the recorded file back on a SurfaceView with
 * a MediaPlayer. onCreate binds the views, wires the four buttons, and then creates the player and
 * the surface callback. The button listeners only read mediaPlayer when clicked, so init can run
 * after they are set. onPause saves the playing position and stops the player, and surfaceCreated
 * later replays the file and seeks to that position.
 */
package com.obdario.chat.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.obdario.R;
import com.obdario.chat.view.MovieRecorderView;
import com.obdario.view.BaseActivity;

/**
 * 录制视频并播放
 */
public class RecordVideoActivity extends BaseActivity {

    private MovieRecorderView movieRecorderView;
    private Button start_button;
    private Button stop_button;
    private Button play_button;
    private Button pause_button;

    private MediaPlayer mediaPlayer;

    private SurfaceView surfaceView;

    int seek_position = 0;

    private void removeAddedGiftViews() {
        start_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                movieRecorderView.startRecording(new MovieRecorderView.OnRecordListener() {

                    @Override
                    public void onRecordComplete() {
                    }
                });
            }
        });

        stop_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                movieRecorderView.stopRecording();
            }
        });

        play_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                playNextGiftAnimation();
            }
        });

        pause_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Toggles between pause and resume on the same player, which init created before
                // any click can arrive.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            }
        });
    }

    private void playNextGiftAnimation() {
        try {
            Log.d("play:", "");
            // reset returns the player to its idle state so a data source can be set again each
            // time play is pressed, even after an earlier playback.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Plays the file the recorder view reports; any exception in these steps ends the
            // attempt without starting playback.
            String filePath = movieRecorderView.getmVecordFile().getAbsolutePath();

            mediaPlayer.setDataSource(filePath);
            Log.d("play:", filePath);
            mediaPlayer.setDisplay(surfaceView.getHolder());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
        }
    }

    private void init() {
        mediaPlayer = new MediaPlayer();
        surfaceView = (SurfaceView) findViewById(R.id.play_surfaceV);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder arg0) {
            }

            @Override
            public void surfaceCreated(SurfaceHolder arg0) {
                // 恢复暂停前的播放位置
                if (seek_position > 0) {
                    try {
                        playNextGiftAnimation();
                        mediaPlayer.seekTo(seek_position);
                        seek_position = 0;
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
            }
        });
    }

    private void initView() {
        movieRecorderView = (MovieRecorderView) findViewById(R.id.moive_rv);
        start_button = (Button) findViewById(R.id.start_btn);
        stop_button = (Button) findViewById(R.id.stop_btn);
        play_button = (Button) findViewById(R.id.play_btn);
        pause_button = (Button) findViewById(R.id.pause_btn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moive_recorder_view);
        initView();
        removeAddedGiftViews();
        init();
    }

    @Override
    protected void onPause() {
        // Only a playing player saves its position; if it was paused or idle, seek_position stays
        // as it was and nothing is stopped here.
        if (mediaPlayer.isPlaying()) {
            seek_position = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // release frees the player's resources, and the player cannot be used after this.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

}
