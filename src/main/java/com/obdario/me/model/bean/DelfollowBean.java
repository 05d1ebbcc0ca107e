/*
 * Holds the values for removing a follow: a clear_remark string, the followed user's id and an
 * untyped obj.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * 取消关注
 *
 */
public class DelfollowBean extends BaseBean implements Serializable {

    private String clear_remark;
    private String followUserId;
    /**
     * Typed as Object, so any value fits and readers must cast it to what they expect.
     */
    private Object obj;

    public String getClear_remark() {
        return clear_remark;
    }

    public String getFollowUserId() {
        return followUserId;
    }

    public Object getObj() {
        return obj;
    }

    public void setClear_remark(String clear_remark) {
        this.clear_remark = clear_remark;
    }

    public void setFollowUserId(String followUserId) {
        this.followUserId = followUserId;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
