/*
 * Describes one entry of SendBean.airdrop_list. Every field is a string exposed only through a
 * getter, so the times (delay_time, expire_time, open_time) and level are text that callers must
 * parse. The class does not fix their units.
 */
package com.obdario.chatroom.entity;

import java.io.Serializable;

public class ServerAirDropListBean implements Serializable {
    private String airdrop_id;

    public String getAirdrop_id() {
        return airdrop_id;
    }
    private String airship_slogan;

    public String getAirship_slogan() {
        return airship_slogan;
    }
    private String call_avatar;

    public String getCall_avatar() {
        return call_avatar;
    }
    private String call_nickname;

    public String getCall_nickname() {
        return call_nickname;
    }
    private String delay_time;

    public String getDelay_time() {
        return delay_time;
    }
    private String expire_time;

    public String getExpire_time() {
        return expire_time;
    }
    /**
     * gender_limit, like status, is plain text; the class gives no meaning to its values.
     */
    private String gender_limit;

    public String getGender_limit() {
        return gender_limit;
    }
    private String level;

    public String getLevel() {
        return level;
    }
    private String name;

    public String getName() {
        return name;
    }
    private String open_time;

    public String getOpen_time() {
        return open_time;
    }
    private String status;

    public String getStatus() {
        return status;
    }
}
