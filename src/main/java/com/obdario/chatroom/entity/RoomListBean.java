/*
 * Response holding the room list as ChatRoomEntity objects plus config, counts and ids. All fields
 * are read-only, so instances are filled by deserialization.
 */
package com.obdario.chatroom.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 聊天室列表接口的返回：房间列表和列表页的开关配置。
 */
public class RoomListBean extends BaseBean implements Serializable {
    private ConfigBean config;
    private List<ChatRoomEntity> data;
    private String need_upload;
    private String secret_roomid;
    /**
     * A String, so it needs parsing before numeric use.
     */
    private String total_count;

    public ConfigBean getConfig() {
        return config;
    }

    public List<ChatRoomEntity> getData() {
        return data;
    }

    public String getNeed_upload() {
        return need_upload;
    }

    public String getSecret_roomid() {
        return secret_roomid;
    }

    public String getTotal_count() {
        return total_count;
    }

    public static class ConfigBean implements Serializable {
        /**
         * Reached through getConfig().getShow_myfamily(); either step can return null when the
         * data left the value out.
         */
        private ShowMyFamilyBean show_myfamily;

        public ShowMyFamilyBean getShow_myfamily() {
            return show_myfamily;
        }
    }

    /** 我的家族在消息列表、聊天室列表里是否显示（"1" 显示，"0" 不显示）。 */
    public static class ShowMyFamilyBean implements Serializable {
        /**
         * Compare these with String equals, since they are text, not booleans.
         */
        private String message_list_show;
        private String roomchat_list_show;

        public String getMessage_list_show() {
            return message_list_show;
        }

        public String getRoomchat_list_show() {
            return roomchat_list_show;
        }
    }
}
