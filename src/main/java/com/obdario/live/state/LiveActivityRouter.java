/*
 * Chooses the Activity class to open for the anchor, PK and viewer screens from one switch, the
 * PreferenceStore string common_KEY_REFACTOR_LIVE, where a missing value counts as "1" and selects
 * the refactored screens. The switch is read on the first check and cached in the singleton, so a
 * later change of the preference is not seen by this instance.
 */
package com.obdario.live.state;

import android.content.Context;

import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;

/**
 * 直播房间 Activity 路由器
 */
public class LiveActivityRouter {

    public static float SCREEN_RATIO = 1.6f;

    private boolean refactorChecked = false;//重构
    private boolean refactorEnabled = false;
    private static volatile LiveActivityRouter instance;

    private boolean refactorDefault = true; // 默认重构直播

    /**
     * Only stored and returned here; no routing method reads it.
     */
    private boolean overrideFlag = false;

    private LiveActivityRouter() {
    }

    public static LiveActivityRouter getInstance() {
        if (instance == null) {
            synchronized (LiveActivityRouter.class) {
                if (instance == null) {
                    instance = new LiveActivityRouter();
                }
            }
        }
        return instance;
    }

    public Class<?> getAnchorActivity() {
        if (isRefactorLive()) {
            return LiveAnchorActivity.class;
        }
        return CapStreamingActivity.class;
    }

    /**
     * With the switch on, PK reuses LiveAnchorActivity, the same class getAnchorActivity returns.
     */
    public Class<?> getPkActivity() {
        if (isRefactorLive()) {
            return LiveAnchorActivity.class;
        }
        return CapStreamingPKActivity.class;
    }

    public Class<?> getPlayActivity() {
        if (isRefactorLive()) {
            return LivePlayActivity.class;
        }
        return PlaybackActivity.class;
    }

    /**
     * 是否新重构观看直播
     */
    public boolean isRefactorLive() {

        if (!refactorChecked) {
            // E.g. a stored "0" gives false and routes to CapStreamingActivity,
            // CapStreamingPKActivity and PlaybackActivity; an absent value or "1" gives true.
            refactorEnabled = "1".equals(PreferenceStore.getInstance().getStringValue("common_KEY_REFACTOR_LIVE", "1"));
            refactorChecked = true;
        }
        return refactorEnabled;
    }

    public boolean isOverrideFlag() {
        return overrideFlag;
    }

    /**
     * Refactored mode counts only a LivePlayActivity that is in neither mic nor PK mode; legacy
     * mode counts any PlaybackActivity.
     */
    public boolean isPlayerContext(Context context) {
        if (isRefactorLive()) {
            if (context instanceof LivePlayActivity) {
                LivePlayActivity playActivity = (LivePlayActivity) context;
                return !playActivity.isMicMode && !playActivity.isPkMode;
            } else {
                return false;
            }
        } else {
            return context instanceof PlaybackActivity;
        }
    }

    public void setOverrideFlag(boolean overrideFlag) {
        this.overrideFlag = overrideFlag;
    }
}
