/*
 * Room data returned on entering a chat room, with nested beans for the room's settings, tips,
 * head-count, image permission, top gift sender and family notice. The room-level lists
 * (activities, rank tabs, airdrops) sit beside the single init object, which carries most per-room
 * settings and my role. init, init.tips and init.users start as empty objects, so on a new
 * instance they can be read without a null check. Their string fields stay null until filled.
 */
package com.obdario.chatroom.entity;

import com.obdario.ad.entity.ActivityBean;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;

import java.io.Serializable;
import java.util.List;

/**
 * 进入聊天室时服务端返回的房间数据（字段名与接口 JSON 一致）。
 */
public class SendBean implements Serializable {
    /**
     * Created eagerly, so init is non-null on a fresh instance even though every string inside it
     * is still null.
     */
    public InitBean init = new InitBean();
    public SendImageBean send_image;
    public GiftSendTopBean gift_send_top;
    /**
     * Counts, prices and levels here and in InitBean are strings, so callers parse them and must
     * allow null or non-numeric text.
     */
    public String member_num;
    public List<ActivityBean> activity_list;
    public List<CustomTabItem> ranklist_conf;
    public List<ServerAirDropListBean> airdrop_list;
    public String room_notice;

    /** 房间的基本信息和我在房间里的身份。 */
    public static class InitBean implements Serializable {
        public String room_id;
        public String yxr_roomid;
        public String group_key;
        public String familyid;
        public String name;
        public String avatar;
        public String myroom_type;
        /** 我在房间的角色：1 房主，5/10/15 管理身份。 */
        public String role;
        public String msgtype;
        public String inputmode;
        /**
         * Default empty TipsBean, so tips.time, title and description can be read before any data
         * is filled in.
         */
        public TipsBean tips = new TipsBean();
        public String forbidden_words_tips;
        public String backgroud;
        public String family_icon;
        public String topmsg_price;
        /**
         * topmsg_num is the only int in InitBean, so when no value is set it reads as 0 rather
         * than null.
         */
        public int topmsg_num;
        public String ordinary_price;
        public String male_min_honor;
        public String female_min_honor;
        public String minnum;
        public String mingold;
        public String is_quit_room;
        public String is_member;
        public String join_recent_list;
        public FamilyNoticeBean apply_join_family_notice;
        public String chat_room_red_packet;
        public String family_level;
        public String family_name;
        public ShowIcon show_icon;
        public ShowRole show_role;
        /**
         * Default empty UsersBean, for the same null-free reads as tips.
         */
        public UsersBean users = new UsersBean();
    }

    /** 进房提示：倒计时秒数、标题、描述。 */
    public static class TipsBean implements Serializable {
        public String time;
        public String title;
        public String description;
    }

    /** 房间人数：当前人数、上限，满员时用 color 显示。 */
    public static class UsersBean implements Serializable {
        private String count;
        private String max;
        private String color;

        public String getCount() {
            return count;
        }

        /**
         * count is the only UsersBean field with a setter, so the shown head-count can be changed
         * in place while max and color keep their received values.
         */
        public void setCount(String count) {
            this.count = count;
        }

        public String getMax() {
            return max;
        }

        public String getColor() {
            return color;
        }
    }

    /** 发图权限：status 为 "502" 时不能发，content 是提示。 */
    public static class SendImageBean implements Serializable {
        public String status;
        public String content;
    }

    /** 房间送礼榜首。 */
    public static class GiftSendTopBean implements Serializable {
        /**
         * Read-only: userid and avatar have getters but no setters.
         */
        private String userid;
        private String avatar;

        public String getUserid() {
            return userid;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /** 家族房间的家族公告栏。 */
    public static class FamilyNoticeBean implements Serializable {
        /**
         * All six notice fields are read-only strings with getters only.
         */
        private String notice;
        private String member_num;
        private String button;
        private String family_level;
        private String family_level_icon;
        private String family_logo;

        public String getNotice() {
            return notice;
        }

        public String getMember_num() {
            return member_num;
        }

        public String getButton() {
            return button;
        }

        public String getFamily_level() {
            return family_level;
        }

        public String getFamily_level_icon() {
            return family_level_icon;
        }

        public String getFamily_logo() {
            return family_logo;
        }
    }
}
