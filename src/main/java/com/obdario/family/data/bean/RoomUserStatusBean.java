package com.obdario.family.data.bean;

import java.io.Serializable;

/**
 * 用户在房间里的状态（身份、是否被禁言）。
 */
public class RoomUserStatusBean implements Serializable {
    private DataBean info;

    public DataBean getInfo() {
        return info;
    }

    public static class DataBean implements Serializable {
        private String userid;
        private String nickname;
        private String avatar;
        private String role;
        private String forbidden_status;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRole() {
            return role;
        }

        public String getForbidden_status() {
            return forbidden_status;
        }
    }
}
