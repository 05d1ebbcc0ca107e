/*
 * Exposes match settings as getter and setter pairs that read and write PrefsStore directly. The
 * class has no instance fields, so every MatchBean instance sees the same stored values, and a set
 * through one is visible through any other. Getters fall back to 0 for ints and an empty string
 * for strings when a key has never been written. Serializing an instance carries no values,
 * because all state lives in the store.
 */
package com.obdario.match.entity;

import com.obdario.control.init.PrefsStore;

import java.io.Serializable;

/**
 * 匹配配置，读写本地存储
 */
public class MatchBean implements Serializable {

    public int getAudio_match_num() {
        return PrefsStore.getInt("audio_match_num", 0);
    }

    public void setAudio_match_num(int audio_match_num) {
        PrefsStore.commitIntValue("audio_match_num", audio_match_num);
    }

    public String getAudio_match_title() {
        return PrefsStore.getString("audio_match_title", "");
    }

    public void setAudio_match_title(String audio_match_title) {
        PrefsStore.commitString("audio_match_title", audio_match_title);
    }

    public String getAudio_match_desc() {
        return PrefsStore.getString("audio_match_desc", "");
    }

    public void setAudio_match_desc(String audio_match_desc) {
        PrefsStore.commitString("audio_match_desc", audio_match_desc);
    }

    public String getVideo_match_title() {
        return PrefsStore.getString("video_match_title", "");
    }

    public void setVideo_match_title(String video_match_title) {
        PrefsStore.commitString("video_match_title", video_match_title);
    }

    public int getVideo_match_num() {
        return PrefsStore.getInt("video_match_num", 0);
    }

    public void setVideo_match_num(int video_match_num) {
        PrefsStore.commitIntValue("video_match_num", video_match_num);
    }

    public int getVideo_match_enable() {
        return PrefsStore.getInt("video_match_enable", 0);
    }

    public void setVideo_match_enable(int video_match_enable) {
        PrefsStore.commitIntValue("video_match_enable", video_match_enable);
    }

    public String getVideo_match_desc() {
        return PrefsStore.getString("video_match_desc", "");
    }

    public void setVideo_match_desc(String video_match_desc) {
        PrefsStore.commitString("video_match_desc", video_match_desc);
    }

    /**
     * The key here is "match_enable_", with a trailing underscore unlike the other keys; the
     * getter and setter must keep the identical string, or reads return the default 0 instead of
     * the stored value.
     */
    public int getMatch_enable() {
        return PrefsStore.getInt("match_enable_",0);
    }

    public void setMatch_enable(int match_enable) {
        PrefsStore.commitIntValue("match_enable_",match_enable);
    }
}
