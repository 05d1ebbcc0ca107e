package com.obdario.avatarframe;

/**
 * 头像框系统常量定义
 */
public interface AvatarFrameKeys {
    /** 头像框配置Key */
    String avatarFrameBeanKey = "me_avatar_frame_bean";
    /** 刷新信号Key */
    String avatarFrameInfoRefreshKey = "avatar_frame_info_refresh";
    /** 头像框ID Key */
    String avatarFrameIdKey = "avatar_frame_id";
}
