package com.obdario.game.model;

import java.io.Serializable;

/**
 * @description: 常量类
 */
public class GameConstants implements Serializable {

    /**
     * 聊天页
     */
    public static final String CALL_SCENE_CHAT = "1";
    /**
     * 匹配页
     */
    public static final String CALL_SCENE_MATCH = "2";
    /**
     * 家族
     */
    public static final String CALL_SCENE_FAMILY = "3";
    /**
     * 房间
     */
    public static final String CALL_SCENE_ROOM = "4";
}
