/*
 * Pairs a list of members with the Type that names their group; both fields are public and may be
 * null.
 */
package com.obdario.chatroom.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 房间成员的一个分组（如男生、女生、管理员）及其成员。
 */
public class ChatRoomMembers implements Serializable {
    public ArrayList<ChatRoomMember> boyGirl;
    public Type type;

    /** 分组：key 对应成员数据里的字段名，name 为显示名。 */
    public static class Type implements Serializable {
        public String key;
        public String name;
    }
}
