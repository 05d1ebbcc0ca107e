/*
 * Pairs two MatchInfoBean instances, one for video matching and one for voice matching; either
 * stays null until set, and the setters keep the given reference without copying it.
 */
package com.obdario.match.entity;

import java.io.Serializable;

public class VideoAudioBean implements Serializable {

    private MatchInfoBean video_match;
    private MatchInfoBean voice_match;

    public MatchInfoBean getVideo_match() {
        return video_match;
    }

    public void setVideo_match(MatchInfoBean video_match) {
        this.video_match = video_match;
    }

    public MatchInfoBean getVoice_match() {
        return voice_match;
    }

    public void setVoice_match(MatchInfoBean voice_match) {
        this.voice_match = voice_match;
    }


}
