/*
 * Chooses which activity class starts an audio or video match, and reads the last cached match
 * info. Both class getters depend on one flag: the application's after-bean must exist and its
 * use_match_ui must equal "1". Otherwise the searching activities are returned. The lazy singleton
 * instance carries no state of its own.
 */
package com.obdario.match.manager;

import android.annotation.SuppressLint;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.control.init.ApplicationBase;
import com.obdario.match.activity.AudioMatchActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.activity.VideoMatchActivity;
import com.obdario.match.entity.VideoAudioBean;

/**
 * @ClassName VideoAudioMatchManager
 * @Description 视频/语音匹配管理类
 */
public class VideoAudioMatchManager {
    /**
     * volatile makes the double-checked locking in getInstance work, because other threads never
     * see a partly constructed instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile VideoAudioMatchManager instance;
    private static final String TAG = "VideoAudioMatchManager";

    private VideoAudioMatchManager() {
    }

    /**
     * Returns AudioMatchActivity when the match UI flag is on, and BoySearchingActivity otherwise.
     */
    public static Class getAudioMatchActivityClass() {
        return isMatchUiEnabled() ? AudioMatchActivity.class : BoySearchingActivity.class;
    }

    public static VideoAudioMatchManager getInstance() {
        if (instance == null) {
            synchronized (VideoAudioMatchManager.class) {
                if (instance == null) {
                    instance = new VideoAudioMatchManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when no JSON string is stored under the key; otherwise Gson parses the stored
     * text into a VideoAudioBean.
     */
    public static VideoAudioBean getCachedMatchInfo() {
        String matchInfoStr = PreferenceStore.getInstance().getString4("common_KEY_VIDEO_AUDIO_MATCH_INFO");
        VideoAudioBean videoAudioBean = null;
        if (StringUtils2.isNotEmpty(matchInfoStr)) {
            videoAudioBean = new GsonParser().fromJson(matchInfoStr, VideoAudioBean.class);
        }
        return videoAudioBean;
    }

    /**
     * Returns VideoMatchActivity when the match UI flag is on, and BoyVideoTalkSearchingActivity
     * otherwise.
     */
    public static Class getVideoMatchActivityClass() {
        return isMatchUiEnabled() ? VideoMatchActivity.class : BoyVideoTalkSearchingActivity.class;
    }

    private static boolean isMatchUiEnabled() {
        // A missing after-bean, a null value or any value other than exactly "1" turns the flag
        // off.
        return ApplicationBase.getAfterBean() != null
                && "1".equals(ApplicationBase.getAfterBean().getUse_match_ui());
    }
}
