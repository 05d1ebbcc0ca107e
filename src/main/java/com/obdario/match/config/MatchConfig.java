package com.obdario.match.config;

/**
 * 快捷消息接口的场景参数（category）。
 */
public class MatchConfig {
    /** 聊天室里的快捷消息 */
    public static final String CHAT_ROOM_SCENE = "chat_room";
}
