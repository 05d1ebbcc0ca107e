/*
 * Plain serializable holder for one live-room activity entry and its ranking rows. It uses public
 * fields only, and every value is kept as a String, including the countdown, the colours and the
 * counts.
 */
package com.obdario.find.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间活动入口（位置见 position：left_1、left_2、left_23、left_3、right_4、right_5、bottom_6）。
 * act_type 0/1/2 为带倒计时/榜单的活动样式，act_endtime 为剩余秒数，act_list 为榜单前几名。
 */
public class AdLiveEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the field set stays the
     * same.
     */
    private static final long serialVersionUID = 1L;

    public String position;
    public String act_id;
    public String act_type;
    public String act_img;
    public String act_url;
    /**
     * The remaining seconds arrive as a String, so a countdown must parse them first.
     */
    public String act_endtime;
    public String act_timecolor;
    public List<AdLiveItem> act_list;

    /** 活动榜单的一名用户 */
    public static class AdLiveItem implements Serializable {
        private static final long serialVersionUID = 1L;

        public String userid;
        public String nickname;
        public String nickname_color;
        /**
         * The ranking number and its colour are also Strings and are not parsed here.
         */
        public String num1;
        public String num1_color;
    }
}
