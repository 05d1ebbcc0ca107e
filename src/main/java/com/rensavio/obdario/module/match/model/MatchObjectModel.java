/*
 * Read-only holder for one match entry. It has getters only, so its fields can be filled only by
 * reflection, for example by a JSON parser writing the fields directly.
 */
package com.rensavio.obdario.module.match.model;

import java.io.Serializable;

/**
 * 匹配配置（KEY_MATCH_WM 缓存的 JSON）解析结果：消息页匹配入口的类型、对象、标题、副标题、头像和跳转标签。
 */
public class MatchObjectModel implements Serializable {
    private String type;
    private String userid;
    private String title;
    private String subtitle;
    private String avatar;
    private String tag;

    public String getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTag() {
        return tag;
    }
}
