/*
 * Six public fields with matching getters and setters and no logic. Which ones a response fills
 * depends on the call, and the rest stay null, so readers check the fields they need.
 */
package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity;
import java.util.List;

/**
 * 故事列表、发布和发表评论接口的返回：故事列表与翻页时间戳，评论时为新评论的 id 和角色标签。
 */
public class LoveHistoryResult extends BaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * Stored by reference and null when no list was set, which differs from an empty list.
     */
    public List<LoveHistoryPosterEntity> data;
    /**
     * Kept as an unparsed String and returned exactly as stored.
     */
    public String timestamp;
    public String comment_id;
    /**
     * Text, color and background are separate strings, so each can be null on its own; nothing
     * here parses the color values.
     */
    public String role_tips;
    public String role_tips_color;
    public String role_tips_bg;

    public List<LoveHistoryPosterEntity> getData() {
        return data;
    }

    public void setData(List<LoveHistoryPosterEntity> data) {
        this.data = data;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getRole_tips() {
        return role_tips;
    }

    public void setRole_tips(String role_tips) {
        this.role_tips = role_tips;
    }

    public String getRole_tips_color() {
        return role_tips_color;
    }

    public void setRole_tips_color(String role_tips_color) {
        this.role_tips_color = role_tips_color;
    }

    public String getRole_tips_bg() {
        return role_tips_bg;
    }

    public void setRole_tips_bg(String role_tips_bg) {
        this.role_tips_bg = role_tips_bg;
    }
}
