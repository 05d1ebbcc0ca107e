/*
 * Carries the result of a finished PK as four String properties: the room's PK value, each side's
 * win count and a combined score text. All fields start as null, and nothing is parsed here.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class LiveEndPKBean implements Serializable {

    /**
     * livepkvalue : 4
     * liveuser_win_num : 4
     * other_user_win_num : 0
     * pkvalue : 4:0
     */

    private String livepkvalue;
    private String liveuser_win_num;
    private String other_user_win_num;
    /**
     * Holds the whole score as one string, for example "4:0". It is not derived from the two win
     * counts, so set it alongside them when building the bean by hand.
     */
    private String pkvalue;

    public String getLivepkvalue() {
        return livepkvalue;
    }

    public void setLivepkvalue(String livepkvalue) {
        this.livepkvalue = livepkvalue;
    }

    public String getLiveuser_win_num() {
        return liveuser_win_num;
    }

    public void setLiveuser_win_num(String liveuser_win_num) {
        this.liveuser_win_num = liveuser_win_num;
    }

    public String getOther_user_win_num() {
        return other_user_win_num;
    }

    public void setOther_user_win_num(String other_user_win_num) {
        this.other_user_win_num = other_user_win_num;
    }

    public String getPkvalue() {
        return pkvalue;
    }

    public void setPkvalue(String pkvalue) {
        this.pkvalue = pkvalue;
    }
}
