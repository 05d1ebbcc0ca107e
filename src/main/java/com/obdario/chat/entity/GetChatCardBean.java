/*
 * Holds the button text and the reward and title image sources for a chat card as four string
 * properties with plain accessors. All four are null until set.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class GetChatCardBean implements Serializable {

    private String button_text;
    /**
     * reward_image and reward_svga are separate fields, so both may be set at once and callers
     * decide which one to use.
     */
    private String reward_image;
    private String reward_svga;
    private String title_image;

    public String getButton_text() {
        return button_text;
    }

    public String getReward_image() {
        return reward_image;
    }

    public String getReward_svga() {
        return reward_svga;
    }

    public String getTitle_image() {
        return title_image;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setReward_image(String reward_image) {
        this.reward_image = reward_image;
    }

    public void setReward_svga(String reward_svga) {
        this.reward_svga = reward_svga;
    }

    public void setTitle_image(String title_image) {
        this.title_image = title_image;
    }
}
