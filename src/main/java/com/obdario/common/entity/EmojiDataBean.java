package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiServerData;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.List;

/**
 * Emoji group extending CommonTagBean with a path, the group's emoji list and an EmojiPlayConfig,
 * all null until set.
 */
public class EmojiDataBean extends CommonTagBean {
    // 表情分组
    private String path; // 表情的拼接路径
    private List<RensaVioEmojiServerData> list; // 表情列表
    /**
     * May be null; callers should check it before reading the per-scene flags of EmojiPlayConfig.
     */
    private EmojiPlayConfig config;

    public String getPath() {
        return path;
    }

    public List<RensaVioEmojiServerData> getList() {
        return list;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setList(List<RensaVioEmojiServerData> list) {
        this.list = list;
    }

    public EmojiPlayConfig getConfig() {
        return config;
    }

    public void setConfig(EmojiPlayConfig config) {
        this.config = config;
    }
}
