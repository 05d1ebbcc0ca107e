/*
 * A serializable configuration holding two tag strings, a list of TimeList entries and two lists
 * of strings. Each TimeList entry pairs a rate string with a long time. The setters keep the lists
 * they receive by reference, and every field is null until set, so readers must handle a missing
 * list.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

public class UnReceivedConfig implements Serializable {

    private String received_score_tag;
    private String unreceived_score_tag;
    /**
     * Entries keep whatever order the supplied list has; nothing here sorts, deduplicates or
     * validates them.
     */
    private List<UnReceivedConfig.TimeList> unreceived_time_list;
    /**
     * The two string lists are independent fields; nothing here checks that their lengths or
     * contents correspond.
     */
    private List<String> switch_refresh_score;
    private List<String> switch_refresh_score_type;

    public String getReceived_score_tag() {
        return received_score_tag;
    }

    public List<String> getSwitch_refresh_score() {
        return switch_refresh_score;
    }

    public List<String> getSwitch_refresh_score_type() {
        return switch_refresh_score_type;
    }

    public String getUnreceived_score_tag() {
        return unreceived_score_tag;
    }

    public List<UnReceivedConfig.TimeList> getUnreceived_time_list() {
        return unreceived_time_list;
    }

    public void setReceived_score_tag(String received_score_tag) {
        this.received_score_tag = received_score_tag;
    }

    public void setSwitch_refresh_score(List<String> switch_refresh_score) {
        this.switch_refresh_score = switch_refresh_score;
    }

    public void setSwitch_refresh_score_type(List<String> switch_refresh_score_type) {
        this.switch_refresh_score_type = switch_refresh_score_type;
    }

    public void setUnreceived_score_tag(String unreceived_score_tag) {
        this.unreceived_score_tag = unreceived_score_tag;
    }

    public void setUnreceived_time_list(List<UnReceivedConfig.TimeList> unreceived_time_list) {
        this.unreceived_time_list = unreceived_time_list;
    }

    /**
     * Serializable so that a list of these can be written out together with the enclosing
     * UnReceivedConfig.
     */
    public static class TimeList implements Serializable {
        /**
         * The rate is kept as text and never parsed here.
         */
        private String rate;
        /**
         * A primitive long that defaults to 0 when an entry omits it; its unit is not fixed by
         * this class.
         */
        private long time;

        public String getRate() {
            return rate;
        }

        public long getTime() {
            return time;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
