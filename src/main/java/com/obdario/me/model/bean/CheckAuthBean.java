/*
 * Adds three picture strings, left_pic, right_pic and auth_single_pic, to what BaseBean carries;
 * each is stored as given and stays null until set.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * CheckAuthBean-实名认证-检测是否通过实名认证后返回的数据
 *
 */
public class CheckAuthBean extends BaseBean {
    private String left_pic;
    private String right_pic;
    private String auth_single_pic;

    public String getAuth_single_pic() {
        return auth_single_pic;
    }

    public String getLeft_pic() {
        return left_pic;
    }

    public String getRight_pic() {
        return right_pic;
    }

    public void setAuth_single_pic(String auth_single_pic) {
        this.auth_single_pic = auth_single_pic;
    }

    public void setLeft_pic(String left_pic) {
        this.left_pic = left_pic;
    }

    public void setRight_pic(String right_pic) {
        this.right_pic = right_pic;
    }
}
