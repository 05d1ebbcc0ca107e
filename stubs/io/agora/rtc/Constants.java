// Stand-in for the Agora RTC engine, which cannot be had here: only the members the app calls.
package io.agora.rtc;

public class Constants {
    public static final int AUDIO_PROFILE_MUSIC_HIGH_QUALITY = 1;
    public static final int AUDIO_SCENARIO_GAME_STREAMING = 2;
    /**
     * Agora's value is 1; this stub uses 3.
     */
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 3;
    public static final int CLIENT_ROLE_BROADCASTER = 4;
    public static final int CONNECTION_STATE_CONNECTED = 5;
    public static final int CONNECTION_STATE_CONNECTING = 6;
    public static final int CONNECTION_STATE_FAILED = 7;
    public static final int CONNECTION_STATE_RECONNECTING = 8;
    public static class LogLevel {
        public static final int LOG_LEVEL_INFO = 1;
        public static java.lang.Object getValue(int p0) { return null; }
    }
}
