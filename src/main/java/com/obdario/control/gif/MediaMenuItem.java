/*
 * Chat media menu entry that passes its values to MediaMenuInfo and also keeps its own public
 * copies of the icon, text, id and new-badge flag.
 */
package com.obdario.control.gif;

import com.obdario.chat.entity.MediaMenuInfo;

/**
 * 聊天媒体菜单的一项：图标、文字、菜单 id，isNew 为是否显示“新”标记。
 */
public class MediaMenuItem extends MediaMenuInfo {
    public int iconResId;
    public String text;
    public int id;
    public boolean isNew;

    public MediaMenuItem(int iconResId, String text, int id, boolean isNew) {
        super(id, text, iconResId, isNew);
        this.iconResId = iconResId;
        this.text = text;
        this.id = id;
        this.isNew = isNew;
    }
}
