package com.rensavio.im.data.msg;

import java.io.Serializable;

/**
 * @Despciption IM 用户登录状态：2 断开，6 登录成功，7 自动登录失败，11 token 失效
 */
public class ObdaRioUserStatus implements Serializable {

    /**
     * One of the codes listed above. It stays 0 until setStatus runs.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
