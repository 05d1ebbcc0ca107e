/*
 * Plays a looping background track for the CP page and spins an icon while it plays, with the
 * on/off choice kept per user in PreferenceStore. The host sets the context, cache folder prefix,
 * icon and music bean, then calls initDownloadMusic, which plays a cached file at prefix_path plus
 * the track name when present, or otherwise streams the remote path and downloads it for later
 * loads. Clicks on the icon flip musicStatus and go through musicAnimation, which starts or pauses
 * the player, the rotation and the stored choice together. pause, resume and onDestroy follow the
 * host's lifecycle, and onError rebuilds the player from the remote path.
 */
package com.obdario.cp.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DownloadCallbacks.DownloadListener;
import com.obdario.common.util.FileDownloader;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.result.CpHomeDataResult;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * CP 背景音乐播放及旋转动画管理
 */
public class CpMusicHelper implements MediaPlayer.OnErrorListener, Serializable {

    private CpHomeDataResult.MusicBean musicBean;
    private String prefix_path;
    /**
     * In-memory on/off state toggled by clicks; pause and resume follow it, while prepared players
     * consult the stored preference instead.
     */
    private boolean musicStatus;
    private MediaPlayer mediaPlayer;
    private Context mContext;
    private ImageView iv_right;
    private ValueAnimator animation;
    /**
     * Path of the track last loaded; initDownloadMusic skips all work when the bean's path matches
     * it.
     */
    private String loadPath = "";

    public CpMusicHelper() {
        // Starts from the stored choice, which defaults to on for a user who has never toggled.
        this.musicStatus = this.spPlay();
    }

    private void initRight() {
        // The pivot is set in a post because width and height are only known after layout; a
        // 96-pixel-wide icon rotates about x = 48.
        this.iv_right.post(() -> {
            // 设置旋转中心点
            this.iv_right.setPivotX(this.iv_right.getWidth() / 2);
            this.iv_right.setPivotY(this.iv_right.getHeight() / 2);
        });

        this.iv_right.setOnClickListener(view -> {

            if (CommonUtils.isCallIntercepted("1")) {
                return;
            }

            // The in-memory state is flipped first so that musicAnimation and later pause/resume
            // calls agree on it.
            this.musicStatus = !this.musicStatus;
            this.musicAnimation(this.musicStatus);
        });
    }

    public ImageView getIv_right() {
        return iv_right;
    }

    public String getLoadPath(){
        return loadPath;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public CpHomeDataResult.MusicBean getMusicBean() {
        return musicBean;
    }

    public String getPrefix_path() {
        return prefix_path;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * 初始化下载并播放
     */
    public void initDownloadMusic() {
        try {

            if (this.musicBean == null) {
                return;
            }

            // 路径为空
            if (StringUtils2.isEmpty(this.musicBean.getPath())) {
                return;
            }

            // 路径相同
            if(this.loadPath.equals(this.musicBean.getPath())){
                return;
            }

            // Recorded before any player work, so a load that fails below still counts as loaded
            // for the same path.
            this.loadPath = this.musicBean.getPath();

            // 释放旧的播放器
            if (this.mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }

            this.mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(this);

            // 下载资源
            final File file = new File(this.prefix_path + this.musicBean.getName());
            // No cached copy: stream from the remote path now and download it into prefix_path
            // plus the name for later loads.
            if (!file.exists()) {
                try {
                    mediaPlayer.setDataSource(mContext, Uri.parse(this.musicBean.getPath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer.setLooping(true);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        // Playback starts only when the context is an Activity that is not
                        // finishing, and only if the stored preference says on.
                        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
                            return;
                        }

                        boolean flag = spPlay();
                        if (flag) {
                            mediaPlayer.start();
                        }
                    }
                });

                downloadFile();
            } else {
                try {
                    mediaPlayer.setDataSource(mContext, Uri.fromFile(file));
                } catch (Exception e) {
                    e.printStackTrace();
                    // The cached file could not be used as a source, so it is removed, the player
                    // falls back to the remote path and a fresh download is started.
                    try {
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    try {
                        mediaPlayer.setDataSource(mContext, Uri.parse(this.musicBean.getPath()));
                        downloadFile();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
                mediaPlayer.setLooping(true);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
                            return;
                        }

                        boolean flag = spPlay();
                        if (flag) {
                            mediaPlayer.start();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadFile() {
        try {

            if (this.musicBean == null) {
                return;
            }

            // Nothing here reacts to the result; a finished download only matters when a later
            // load finds the file at the path set below.
            FileDownloader mFileDownloader = new FileDownloader(this.musicBean.getPath(), new DownloadListener() {
                @Override
                public void onDownloadProgress(int progress) {
                    super.onDownloadProgress(progress);
                }

                @Override
                public void onDownloadFailed(final String strings, int errorCode) {
                    super.onDownloadFailed(strings, errorCode);
                }

                @Override
                public void onDownloadError(final int errorCode) {
                    super.onDownloadError(errorCode);
                }

                @Override
                public void onDownloadFinished(final String file) throws IOException {
                    super.onDownloadFinished(file);
                }

            }, true);

            // This is the same target name that initDownloadMusic and onError check, so the three
            // must stay in step.
            mFileDownloader.setFilePath(this.prefix_path + musicBean.getName());
            mFileDownloader.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isMusicStatus() {
        return musicStatus;
    }

    /**
     * 播放动画
     */
    public void musicAnimation(boolean musicStatus) {
        if (musicStatus) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            // Storing "1" makes the choice survive restarts and be honoured by later onPrepared
            // and spPlay checks.
            this.setSpPlay("1");

            if (animation == null) {
                animation = new ValueAnimator();
                // One turn from 0 to 360 degrees every 13000 ms, linear and repeated forever:
                // about 27.7 degrees per second.
                animation.setFloatValues(0, 360);
                animation.setInterpolator(new LinearInterpolator());
                animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (iv_right != null) {
                            iv_right.setRotation((Float) animation.getAnimatedValue());
                        }
                    }
                });
                animation.setRepeatCount(ValueAnimator.INFINITE);
                animation.setDuration(13000);
                animation.start();
            } else {
                // A reused animator is restarted from 0 degrees only when it is not already
                // running.
                if (animation.isRunning()) {
                    return;
                }
                animation.start();
            }

            if (iv_right != null) {
                iv_right.setImageResource(R.drawable.cp_music);
            }

        } else {

            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }


            if (animation != null) {
                // end() then cancel() stops the repeating animator; the rotation is then reset to
                // 0 below so the icon sits upright.
                animation.end();
                animation.cancel();
            }
            this.setSpPlay("0");

            if (iv_right != null) {
                iv_right.setRotation(0);
                iv_right.setImageResource(R.drawable.cp_music_close);
            }
        }
    }

    public void onDestroy() {

        // The player is nulled after release so pause, resume and musicAnimation skip it; loadPath
        // is kept.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (animation != null) {
            animation.cancel();
            animation.end();
            animation = null;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Error code -38 is treated as handled, with no rebuild.
        if (what == -38) {
            return true;
        }

        if (musicBean == null) {
            return true;
        }

        if (StringUtils2.isEmpty(this.musicBean.getPath())) {
            return true;
        }

        // Otherwise the old player is torn down, the cached file is deleted, and a new player
        // streams from the remote path.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();

        try {
            File file = new File(prefix_path + this.musicBean.getName());
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mediaPlayer.setDataSource(mContext, Uri.parse(this.musicBean.getPath()));
            mediaPlayer.setLooping(true);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
                        return;
                    }
                    boolean flag = spPlay();
                    if (flag) {
                        mediaPlayer.start();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning true marks the error as handled, so MediaPlayer does not go on to call an
        // OnCompletionListener.
        return true;
    }

    /**
     * 暂停
     */
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // The animator is paused only when music is on; when off, it has already been stopped or
        // was never started.
        if (this.musicStatus) {
            if (animation != null && animation.isRunning()) {
                animation.pause();
            }
        }
    }

    /**
     * 恢复
     */
    public void resume() {

        // Nothing resumes until a player exists, and only when music is on; ValueAnimator.resume
        // affects only a paused animator.
        if (mediaPlayer != null) {
            if (this.musicStatus) {
                if (animation != null) {
                    animation.resume();
                }
                mediaPlayer.start();
            }
        }
    }

    public void setIv_right(ImageView iv_right) {
        this.iv_right = iv_right;
        // Each new icon gets its pivot and click toggle wired up.
        this.initRight();
    }

    public void setLoadPath(String loadPath){
        this.loadPath = loadPath;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setMusicBean(CpHomeDataResult.MusicBean musicBean) {
        this.musicBean = musicBean;
        if (this.musicBean == null) {
            if (this.iv_right != null) this.iv_right.setVisibility(View.GONE);
            // With no track, playback and the animation stop, and the stored preference is put
            // back afterwards, so the user's choice is kept.
            boolean play = this.spPlay();
            this.musicAnimation(false);
            this.setSpPlay(play ? "1" : "0");
        } else {
            // A non-null bean only shows the icon; loading the track still needs
            // initDownloadMusic.
            if (this.iv_right != null) this.iv_right.setVisibility(View.VISIBLE);
        }
    }

    public void setMusicStatus(boolean musicStatus) {
        this.musicStatus = musicStatus;
    }

    public void setPrefix_path(String prefix_path) {
        this.prefix_path = prefix_path;
    }

    public void setSpPlay(String boolean_string) {
        // If CommonUtils.isCallIntercepted("0") is true, the write is skipped.
        if (CommonUtils.isCallIntercepted("0")) {
            return;
        }
        // The key is a fixed prefix plus the user id, so each account on the device has its own
        // on/off value.
        PreferenceStore.getInstance().putString("cp_KEY_CP_MUSIC_PLAY" + ApplicationBase.getUserInfo().getUserid(), boolean_string);
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public boolean spPlay() {
        if (CommonUtils.isCallIntercepted("0")) {
            return false;
        }
        // A missing value defaults to "1", so music is on until the user turns it off; an
        // intercepted call reports off.
        return "1".equals(PreferenceStore.getInstance().getString("cp_KEY_CP_MUSIC_PLAY" + ApplicationBase.getUserInfo().getUserid(), "1"));
    }
}
