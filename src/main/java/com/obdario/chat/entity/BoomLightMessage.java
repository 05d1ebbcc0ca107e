/*
 * Carries one blessing message whose four String fields map one-to-one to the keys in the JSON
 * shown in the class comment, with plain accessors and no validation.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

/**
 *  Description: 祝福爆灯消息
 *
 *  {"scene":"2","tag":"10108","title":"祝福","gold":"1688"}
 */

public class BoomLightMessage implements Serializable {
    /**
     * scene : 2
     * tag : 10108
     * title : 祝福
     * gold : 1688
     */

    private String scene;
    private String tag;
    private String title;
    /**
     * Kept as text, for example "1688"; callers parse it themselves before doing any arithmetic.
     */
    private String gold;

    public String getGold() {
        return gold;
    }

    public String getScene() {
        return scene;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
