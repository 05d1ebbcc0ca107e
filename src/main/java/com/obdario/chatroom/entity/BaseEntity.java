package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * 房间成员列表接口的返回：errno 为 0 时 data 按分组 key 给出成员，type 给出分组。
 */
public class BaseEntity implements Serializable {
    public int errno;
    /**
     * data and type are untyped, so readers must cast them.
     */
    public Object data;
    public Object type;
}
