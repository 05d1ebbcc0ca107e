/*
 * Describes one multimedia chat menu item through public mutable fields with defaults of id -1,
 * empty name, media id 0 and hidden. Any caller can change them directly, since no accessors stand
 * in between.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class MediaMenuInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 多媒体聊天菜单项id
     **/
    public int     m_resourceID = -1;
    /**
     * 多媒体聊天菜单项名称
     **/
    public String  m_MediaName  = "";
    /**
     * 多媒体聊天菜单项播放的id
     **/
    public int     m_MidiaId    = 0;
    /**
     * 多媒体聊天菜单项是否显示
     **/
    public boolean m_IsShow     = false;

    public MediaMenuInfo() {
    }

    /**
     * Sets only the name and the media id, so m_resourceID stays -1 and m_IsShow stays false.
     */
    public MediaMenuInfo(String name, int MediaRourceID) {
        this.m_MediaName = name;
        this.m_MidiaId = MediaRourceID;
    }

    public MediaMenuInfo(int Id, String name, int MediaRourceID, boolean isshow) {
        this.m_resourceID = Id;
        this.m_MediaName = name;
        this.m_MidiaId = MediaRourceID;
        this.m_IsShow = isshow;
    }
}
