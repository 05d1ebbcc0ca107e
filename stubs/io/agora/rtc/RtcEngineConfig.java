// Stand-in for the Agora RTC engine, which cannot be had here: only the members the app calls.
package io.agora.rtc;

public class RtcEngineConfig {
    public java.lang.Object mAppId;
    public java.lang.Object mContext;
    public java.lang.Object mEventHandler;
    public java.lang.Object mLogConfig;
    public static class LogConfig {
        public java.lang.Object filePath;
        public java.lang.Object fileSize;
        public java.lang.Object level;
    }
}
