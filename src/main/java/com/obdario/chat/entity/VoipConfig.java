/*
 * Holds the voice and video call settings as plain values: an enable flag, a gold threshold, wait
 * and alert times for voice calls with separate ones for video, ad texts and several tip strings.
 * Ints start at 0, and the strings and the list start at null, so an unfilled config reads
 * voip_enable and limit_gold as 0. Nothing here compares these numbers; callers decide how the
 * wait and alert times relate.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class VoipConfig implements Serializable{
    /**语音通话相关配置：
     voip_enable 语音是否可用；
     voip_ad 语音相关广告文案列表；
     limit_gold 所需最低金币数目；
     wait_time 通话时长；
     alert_time 距离通话结束提醒时间（秒）；
     */
    private int voip_enable;
    /**
     * getVoip_ad returns this stored list itself, not a copy, so edits made through it change the
     * config.
     */
    private List<String> voip_ad;
    private int limit_gold;
    private int wait_time;
    private int alert_time;
    private String set_mobile_tips;
    private String voip_audio_show;
    private String video_voip_tips;
    private String voip_tips;
    /**
     * Video counterparts of wait_time and alert_time. They are set separately and do not fall back
     * to the voice values when left at 0.
     */
    private int video_wait_time;
    private int video_alert_time;

    public int getAlert_time() {
        return alert_time;
    }

    public int getLimit_gold() {
        return limit_gold;
    }

    public String getSet_mobile_tips() {
        return set_mobile_tips;
    }

    public int getVideo_alert_time() {
        return video_alert_time;
    }

    public String getVideo_voip_tips() {
        return video_voip_tips;
    }

    public int getVideo_wait_time() {
        return video_wait_time;
    }

    public List<String> getVoip_ad() {
        return voip_ad;
    }

    public String getVoip_audio_show() {
        return voip_audio_show;
    }

    public int getVoip_enable() {
        return voip_enable;
    }

    public String getVoip_tips() {
        return voip_tips;
    }

    public int getWait_time() {
        return wait_time;
    }

    public void setAlert_time(int alert_time) {
        this.alert_time = alert_time;
    }

    public void setLimit_gold(int limit_gold) {
        this.limit_gold = limit_gold;
    }

    public void setSet_mobile_tips(String set_mobile_tips) {
        this.set_mobile_tips = set_mobile_tips;
    }

    public void setVideo_alert_time(int video_alert_time) {
        this.video_alert_time = video_alert_time;
    }

    public void setVideo_voip_tips(String video_voip_tips) {
        this.video_voip_tips = video_voip_tips;
    }

    public void setVideo_wait_time(int video_wait_time) {
        this.video_wait_time = video_wait_time;
    }

    public void setVoip_ad(List<String> voip_ad) {
        this.voip_ad = voip_ad;
    }

    public void setVoip_audio_show(String voip_audio_show) {
        this.voip_audio_show = voip_audio_show;
    }

    public void setVoip_enable(int voip_enable) {
        this.voip_enable = voip_enable;
    }

    public void setVoip_tips(String voip_tips) {
        this.voip_tips = voip_tips;
    }

    public void setWait_time(int wait_time) {
        this.wait_time = wait_time;
    }
}
