/*
 * Plays a single video whose url, cover and cache directory come from intent extras, with
 * auto-play, looping, full volume and caching on, logging cache results and the fallback to
 * software decoding.
 */
package com.rensavio.media.activity;

import android.os.Bundle;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.media.R;
import com.rensavio.media.widget.AliyunVodPlayerView;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;

public class PlayerVideoActivity extends BaseMediaActivity {
    public static final String TAG = "PlayerVideoActivity";
    private AliyunVodPlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_video);
        playerView = findViewById(R.id.playerView);
        String cacheDir = getIntent().getStringExtra("cacheDir");
        String videoUrl = getIntent().getStringExtra("videoUrl");
        String cover = getIntent().getStringExtra("cover");
        playerView.setCoverUri(cover);
        playerView.setAutoPlay(true);
        // The url source is built early but handed to the view only after the listener and cache
        // are configured.
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(videoUrl);
        playerView.setCirclePlay(true);
        playerView.setVolume(1);
        // The cache directory may be null when the extra is missing.
        playerView.initCache(cacheDir,true);
        playerView.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // These info codes are only logged; playback is not affected.
                if (infoBean.getCode() == InfoCode.CacheSuccess) {
                    Logger2.log(TAG,"缓存成功事件") ;
                } else if (infoBean.getCode() == InfoCode.CacheError) {
                    Logger2.log(TAG,"缓存失败:" + infoBean.getExtraMsg());
                } else if (infoBean.getCode() == InfoCode.SwitchToSoftwareVideoDecoder){
                    Logger2.log(TAG,"切换到软解:" + infoBean.getExtraMsg());
                }
            }
        });
        playerView.setLocalSource(urlSource);
        
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player view is torn down after the base class's onDestroy.
        playerView.destroy();
    }
}
