/*
 * Holds a resource id and a type string set once by the constructor; with no setters, an instance
 * never changes.
 */
package com.rensavio.obdario.commonlibrary.view.smallgame;

/**
 * 小游戏入口：图标资源与游戏类型（"1" 骰子，"2" 猜拳）。
 */
public class SmallGameInfo {

    private int resId;
    private String type;

    public SmallGameInfo(int resId, String type) {
        this.resId = resId;
        this.type = type;
    }

    public int getResId() {
        return resId;
    }

    public String getType() {
        return type;
    }
}
