/*
 * Serializable message record whose fields are all public with no accessors, so callers read and
 * write them directly.
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

public class ExpressData implements Serializable {
    public String msgId;
    public String fromUserId;
    public String url;
    public int commType;
    public String toUserId;
    public String scene;//场景标识
    public String roomId;
    public String nickname;
    public String avatar;
    public String userExt;
    public String body;
}
