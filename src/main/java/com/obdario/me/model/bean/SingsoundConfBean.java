/*
 * Plain data holder for a text, minimum and maximum time strings, a list of reward strings, a list
 * of RecordExampleModel items and a show-next-button flag; each accessor reads or writes one field
 * with no checks.
 */
package com.obdario.me.model.bean;

import com.obdario.me.model.bean.audio.RecordExampleModel;

import java.util.List;

public class SingsoundConfBean {
    private String text ;
    /**
     * Both times are kept as text, so any numeric use means parsing, and whoever parses must
     * handle a null or non-numeric value.
     */
    private String min_time ;
    private String max_time ;
    private List<String> reward_info ;
    public List<RecordExampleModel> content;

    public static final String SHOW_Y = "1";
    public static final String SHOW_N = "0";
    /**
     * Starts as SHOW_Y, so it reads "1" until the setter or a deserializer writes another value.
     */
    private String show_next_button = SHOW_Y;
    public List<RecordExampleModel> getContent() {
        return content;
    }
    public String getMax_time() {
        return max_time;
    }

    public String getMin_time() {
        return min_time;
    }

    public List<String> getReward_info() {
        return reward_info;
    }

    public String getShow_next_button() {
        return show_next_button;
    }

    public String getText() {
        return text;
    }

    public void setContent(List<RecordExampleModel> content) {
        this.content = content;
    }

    public void setMax_time(String max_time) {
        this.max_time = max_time;
    }

    public void setMin_time(String min_time) {
        this.min_time = min_time;
    }

    public void setReward_info(List<String> reward_info) {
        this.reward_info = reward_info;
    }

    public void setShow_next_button(String show_next_button) {
        this.show_next_button = show_next_button;
    }

    public void setText(String text) {
        this.text = text;
    }
}
