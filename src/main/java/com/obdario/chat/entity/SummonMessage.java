/*
 * Holds the texts and settings for a summon trial-chat popup as plain strings: success and failure
 * texts, a title, a button label, a scene and an interval. Only successType has a default; every
 * other field is null until set.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

// 召唤试聊弹框
public class SummonMessage implements Serializable{
    private String success;
    private String failed;
    private String scene;
    private String title_text;
    /**
     * interval is a string here, so any timing use needs the caller to parse it.
     */
    private String interval;
    private String to_button_text;
    /**
     * Starts as "0", so readers get a value even when no successType is supplied.
     */
    private String successType = "0";

    public String getFailed() {
        return failed;
    }

    public String getInterval() {
        return interval;
    }

    public String getScene() {
        return scene;
    }

    public String getSuccess() {
        return success;
    }

    public String getSuccessType() {
        return successType;
    }

    public String getTitle_text() {
        return title_text;
    }

    public String getTo_button_text() {
        return to_button_text;
    }

    public void setFailed(String failed) {
        this.failed = failed;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setSuccessType(String successType) {
        this.successType = successType;
    }

    public void setTitle_text(String title_text) {
        this.title_text = title_text;
    }

    public void setTo_button_text(String to_button_text) {
        this.to_button_text = to_button_text;
    }
}
