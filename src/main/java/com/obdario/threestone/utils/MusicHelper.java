/*
 * Plays looping background music and keeps two optional ImageView toggles in step with it. A click
 * flips musicStatus, which starts or pauses the MediaPlayer, spins or stops one shared rotation
 * animator, swaps the icon and stores "1" or "0" in PreferenceStore. initDownloadMusic plays
 * prefix_path plus the bean's name when that file exists; otherwise it streams the bean's path and
 * downloads it there for later calls. It reads mContext, prefix_path and musicBean, so those must
 * be set first; pause, resume and onDestroy follow the host's lifecycle.
 */
package com.obdario.threestone.utils;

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
import com.obdario.threestone.model.MusicBean;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

public class MusicHelper implements MediaPlayer.OnErrorListener, Serializable {
    /**
     * Joined directly to the bean's name with no separator inserted; that joined path is the
     * download target, the cache checked on load and the file onError deletes.
     */
    private String prefix_path;
    private ImageView iv_right;
    private ImageView iv_right_submit;
    private MediaPlayer mediaPlayer;
    private Context mContext;
    private ValueAnimator animation;
    /**
     * Holds the last path given to initDownloadMusic so a repeat call for it returns early; only
     * setLoadPath changes it otherwise.
     */
    private String loadPath = "";//正在下载的的音乐

    /**
     * Read from the stored preference at construction, so a new helper starts in the last saved
     * state (on when nothing was stored).
     */
    private boolean musicStatus = spPlay();//音乐状态 true开
    private MusicBean musicBean;

    public String getPrefix_path() {
        return prefix_path;
    }

    public void setPrefix_path(String prefix_path) {
        this.prefix_path = prefix_path;
    }

    public ImageView getIv_right() {
        return iv_right;
    }

    /**
     * Must not be null, since initRight dereferences it at once; setIv_right_submit, by contrast,
     * skips null.
     */
    public void setIv_right(ImageView iv_right) {
        this.iv_right = iv_right;
        initRight();
    }

    public ImageView getIv_right_submit() {
        return iv_right_submit;
    }

    public void setIv_right_submit(ImageView iv_right_submit) {
        this.iv_right_submit = iv_right_submit;
        if (iv_right_submit != null) {
            initRightSubmit();
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getLoadPath() {
        return loadPath;
    }

    public void setLoadPath(String loadPath) {
        this.loadPath = loadPath;
    }

    public MusicBean getMusicBean() {
        return musicBean;
    }

    public boolean isMusicStatus() {
        return musicStatus;
    }

    public void setMusicStatus(boolean musicStatus) {
        this.musicStatus = musicStatus;
    }

    /**
     * A null bean hides both icons and calls musicAnimation(false), which also stores "0", so
     * music stays off for later sessions. A non-null bean only shows the icons; playback still
     * needs initDownloadMusic.
     */
    public void setMusicBean(MusicBean musicBean) {
        this.musicBean = musicBean;
        if (musicBean == null) {
            if (iv_right != null) {
                iv_right.setVisibility(View.GONE);
            }
            if (iv_right_submit != null) {
                iv_right_submit.setVisibility(View.GONE);
            }
            musicAnimation(false);
        } else {
            if (iv_right != null) {
                iv_right.setVisibility(View.VISIBLE);
            }
            if (iv_right_submit != null) {
                iv_right_submit.setVisibility(View.VISIBLE);
            }
        }
    }

    public void musicAnimation(boolean status) {
        if (status) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            setSpPlay("1");
            // Built once and reused: a full 0–360° turn every 13 s, repeating without end, setting
            // both icons' rotation on each frame.
            if (animation == null) {
                animation = new ValueAnimator();
                animation.setFloatValues(0f, 360f);//角度 取值范围
                animation.setInterpolator(new LinearInterpolator());
                animation.addUpdateListener(animation -> {
                    if (iv_right != null) {
                        iv_right.setRotation((float) animation.getAnimatedValue());
                    }
                    if (iv_right_submit != null) {
                        iv_right_submit.setRotation((float) animation.getAnimatedValue());
                    }
                });
                animation.setRepeatCount(ValueAnimator.INFINITE);//重复次数 无限次
                animation.setDuration(13000);
                animation.start();
            } else if (animation.isRunning()) {
                return;
            } else {
                animation.start();
            }
            if (iv_right != null) {
                iv_right.setImageResource(R.drawable.sss_music_icon);
            }
            if (iv_right_submit != null) {
                iv_right_submit.setImageResource(R.drawable.sss_music_icon);
            }
        } else {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            if (animation != null) {
                animation.end();
                animation.cancel();
            }
            setSpPlay("0");
            if (iv_right_submit != null) {
                iv_right_submit.setRotation(0);
                iv_right_submit.setImageResource(R.drawable.sss_music_icon_close);
            }
            if (iv_right != null) {
                iv_right.setRotation(0);
                iv_right.setImageResource(R.drawable.sss_music_icon_close);
            }
        }
    }

    private void initRight() {
        // The pivot is set in a posted runnable so the size is read later, since a view not yet
        // laid out reports 0 width and height.
        iv_right.post(() -> {
            iv_right.setPivotX(iv_right.getWidth() / 2);
            iv_right.setPivotY(iv_right.getHeight() / 2);
        });
        iv_right.setOnClickListener(view -> {
            if (CommonUtils.isCallIntercepted("1")) return;
            // The assignment flips musicStatus and passes the new value, keeping field, player and
            // stored preference together.
            musicAnimation(musicStatus = !musicStatus);
        });
    }

    private void initRightSubmit() {
        if (iv_right_submit != null) {
            iv_right_submit.post(() -> {
                if (iv_right_submit != null) {
                    iv_right_submit.setPivotX(iv_right_submit.getWidth() / 2);
                    iv_right_submit.setPivotY(iv_right_submit.getHeight() / 2);
                }
            });
            iv_right_submit.setOnClickListener(view -> {
                if (CommonUtils.isCallIntercepted("1")) return;
                musicAnimation(musicStatus = !musicStatus);
            });

            // Unlike initRight, visibility and icon are set here from the current bean and
            // musicStatus, so an icon attached late matches the present state.
            if (musicBean == null) {
                iv_right_submit.setVisibility(View.GONE);
            } else {
                iv_right_submit.setVisibility(View.VISIBLE);
            }

            iv_right_submit.setImageResource(musicStatus ? R.drawable.sss_music_icon : R.drawable.sss_music_icon_close);
        }

    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Error code -38 is reported as handled with no recovery. Returning true also keeps
        // MediaPlayer from calling its completion listener.
        if (what == -38) return true;
        if (musicBean == null) {
            return true;
        }
        if (StringUtils2.isBlank(musicBean.getPath())) {
            return true;
        }
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
        }
        this.mediaPlayer = new MediaPlayer();
        try {
            // Deleting the local copy makes the next initDownloadMusic that passes the loadPath
            // check stream and download again instead of playing that file.
            File file = new File(prefix_path + this.musicBean.getName());
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The replacement player streams the bean's path and gets no error listener, so later
            // errors on it do not come back here.
            this.mediaPlayer.setDataSource(mContext, Uri.parse(this.musicBean.getPath()));
            this.mediaPlayer.setLooping(true);
            this.mediaPlayer.prepareAsync();
            this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts only for an Activity context that is not finishing, and only
                    // while the stored preference is on.
                    if (MusicHelper.this.mContext instanceof Activity && !((Activity) MusicHelper.this.mContext).isFinishing()){
                        if (spPlay())MusicHelper.this.mediaPlayer.start();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        return true;
    }

    /**
     * 下载音乐文件 本地保存成功，会在下次使用的时候直接用，如果本地不存在才会用网上的
     */
    public void initDownloadMusic() {
        try {
            if (musicBean == null) {
                return;
            }
            if (StringUtils2.isBlank(musicBean.getPath())) {
                return;
            }
            if (this.loadPath.equals(musicBean.getPath())) {//表示正在下载
                return;
            }
            this.loadPath = musicBean.getPath();
            // stop has no catch of its own; if it throws, the outer catch ends the method with
            // loadPath already set, so retries for that path return early.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(this);

            File file = new File(prefix_path + musicBean.getName());
            // No cached file: stream now and download in parallel. If setDataSource fails,
            // prepareAsync on the unset player throws and the outer catch ends the method.
            if (!file.exists()) {

                try {
                    mediaPlayer.setDataSource(mContext, Uri.parse(musicBean.getPath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                mediaPlayer.setLooping(true);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (MusicHelper.this.mContext instanceof Activity && !((Activity) MusicHelper.this.mContext).isFinishing()){
                            if (spPlay())MusicHelper.this.mediaPlayer.start();
                        }
                    }
                });
                downloadFile();
            } else {
                try {
                    mediaPlayer.setDataSource(mContext, Uri.fromFile(file));
                } catch (Exception e) {
                    // A local file that cannot be used is deleted, replaced by the stream, and a
                    // fresh download refills the cache.
                    e.printStackTrace();
                    try {
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    try {
                        mediaPlayer.setDataSource(mContext, Uri.parse(musicBean.getPath()));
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
                        if (MusicHelper.this.mContext instanceof Activity && !((Activity) MusicHelper.this.mContext).isFinishing()){
                            if (spPlay())MusicHelper.this.mediaPlayer.start();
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
            if (musicBean == null) {
                return;
            }
            // Every callback only defers to DownloadListener's own behaviour, so nothing here
            // reacts to completion, progress or failure.
            FileDownloader fileDownloader = new FileDownloader(musicBean.getPath(), new DownloadListener() {

                @Override
                public void onComplete(String result) throws IOException {
                    super.onComplete(result);
                }

                @Override
                public void onProgress(int progress) {
                    super.onProgress(progress);
                }

                @Override
                public void onStateChanged(int state) {
                    super.onStateChanged(state);
                }

                @Override
                public void onError(String errorMsg, int errorCode) {
                    super.onError(errorMsg, errorCode);
                }
            }, true);
            //设置下载文件所保存的路径
            fileDownloader.setFilePath(prefix_path + musicBean.getName());
            //开始下载文件
            fileDownloader.start();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        // Releases the player and drops both references. loadPath is kept, so initDownloadMusic
        // for the same path still returns early and no new player is made.
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        if (this.animation != null) {
            this.animation.cancel();
            this.animation.end();
            this.animation = null;
        }
    }

    public void pause() {
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
        // The player pauses whenever it is playing, but the animator only while music is on.
        if (musicStatus && this.animation != null && this.animation.isRunning()) {
            this.animation.pause();
        }
    }

    public void resume() {
        // Nothing resumes while music is off or before a player exists.
        if (this.mediaPlayer != null && musicStatus) {
            if (this.animation != null) {
                this.animation.resume();
            }
            this.mediaPlayer.start();
        }
    }

    public void setSpPlay(String val) {
        // When CommonUtils.isCallIntercepted("0") is true the preference is left unchanged, and
        // spPlay then reports off.
        if (CommonUtils.isCallIntercepted("0")) return;
        PreferenceStore.getInstance().putString("common_KEY_THREE_STONE_PLAY", val);
    }

    public boolean spPlay() {
        if (CommonUtils.isCallIntercepted("0")) return false;
        // Defaults to "1", so music counts as on until "0" is stored.
        return "1".equals(PreferenceStore.getInstance().getStringValue("common_KEY_THREE_STONE_PLAY", "1"));
    }
}
