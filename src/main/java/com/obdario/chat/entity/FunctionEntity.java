/*
 * Describes one chat feature entry through public fields that callers read and write directly,
 * with both flags starting false.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * 聊天功能实体类
 */
public class FunctionEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    public String titleName;
    public int titleResId;
    public int logoResId;
    public String key;
    public String path;
    public String path_h;
    public String tag;
    public boolean isNew = false;
    public boolean isNewStyle = false;

}
