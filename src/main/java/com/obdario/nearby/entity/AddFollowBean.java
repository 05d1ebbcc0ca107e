/*
 * Result of a follow request, adding to BaseBean whether the user was already followed, the
 * followed user's id and an untyped payload object.
 */
package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * 用户关注任务实体类
 */

public class AddFollowBean extends BaseBean implements Serializable {

    /**
     * Held as a String rather than a boolean, so callers compare text values.
     */
    private String isfollowed;//是否关注过
    private Object obj;//返回数据(根据返回code而定)
    private String followUserId;//关注人的ID

    public String getFollowUserId() {
        return followUserId;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    public Object getObj() {
        return obj;
    }

    public void setFollowUserId(String followUserId) {
        this.followUserId = followUserId;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
