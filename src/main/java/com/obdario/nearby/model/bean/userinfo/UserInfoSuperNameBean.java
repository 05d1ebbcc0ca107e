package com.obdario.nearby.model.bean.userinfo;

import com.obdario.nearby.model.binder.userinfo.UserinfoBase;

import java.io.Serializable;

/**
 * 用户详情页“靓号”一栏：status 为持有状态，text 为号码或提示，clickTag 为点击打开的链接。
 */
public class UserInfoSuperNameBean extends UserinfoBase implements Serializable {
    private String status;
    private String text;
    private String clickTag;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getClickTag() {
        return clickTag;
    }

    public void setClickTag(String clickTag) {
        this.clickTag = clickTag;
    }
}
