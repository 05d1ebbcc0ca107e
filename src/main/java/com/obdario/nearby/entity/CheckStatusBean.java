/*
 * A response bean that carries one integer status in addition to BaseBean's fields.
 */
package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 附近列表 banner 状态查询结果：status 为 1 时列表移除对应类型的 banner。
 */
public class CheckStatusBean extends BaseBean {
    /**
     * Defaults to 0 until it is set.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
