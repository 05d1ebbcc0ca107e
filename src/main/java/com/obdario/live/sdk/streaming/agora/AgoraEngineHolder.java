/*
 * Lazily builds one shared RtcEngine with double-checked locking, sets its log file, audio profile
 * and one engine parameter, and tears it down with destroyEngine. The handler passed to
 * createEngine is registered only when that call actually builds the engine. Later calls return
 * the existing engine and ignore their handler argument.
 */
package com.obdario.live.sdk.streaming.agora;

import android.content.Context;

import com.rensavio.obdario.commonlibrary.core.UserSession;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.RtcEngineConfig;

public class AgoraEngineHolder {

    private static final String APP_ID = "YOUR_AGORA_APP_ID";

    /**
     * Volatile so the unlocked null check in createEngine sees an engine that was fully assigned
     * inside the lock.
     */
    private static volatile RtcEngine engine;

    /**
     * Returns null if creation threw, because the exception is only printed; the next call then
     * tries again.
     */
    public static RtcEngine createEngine(Context mContext, IRtcEngineEventHandler mEventHandler) {
        if (engine == null) {
            synchronized (AgoraEngineHolder.class) {
                if (engine == null) {
                    try {
                        RtcEngineConfig.LogConfig logConfig = new RtcEngineConfig.LogConfig();
                        logConfig.level = Constants.LogLevel.getValue(Constants.LogLevel.LOG_LEVEL_INFO);
                        // The log file goes in an agora folder under the session's files
                        // directory.
                        String agoraLogPath = UserSession.getInstance().getFilesDirPath() + "/agora/";
                        logConfig.filePath = agoraLogPath + "agora.log";
                        logConfig.fileSize = 2048;

                        RtcEngineConfig config = new RtcEngineConfig();
                        config.mAppId = APP_ID;
                        config.mContext = mContext;
                        config.mLogConfig = logConfig;
                        config.mEventHandler = mEventHandler;
                        engine = RtcEngine.create(config);
                        engine.setAudioProfile(Constants.AUDIO_PROFILE_MUSIC_HIGH_QUALITY, Constants.AUDIO_SCENARIO_GAME_STREAMING);
                        engine.setParameters("{\"che.audio.enable_hardware_earsback\": false}");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return engine;
    }

    /**
     * Clearing the field after RtcEngine.destroy lets the next createEngine build a new engine
     * with the new caller's handler.
     */
    public static void destroyEngine() {
        RtcEngine.destroy();
        engine = null;
    }
}
