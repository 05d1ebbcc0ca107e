/*
 * Login result carrying a step, a nickname and a default birthday on top of the BaseBean fields.
 */
package com.obdario.login.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class LoginResultBean extends BaseBean {

    private static final long serialVersionUID = 6850425798232928832L;

    public String step;
    public String nickname;
    public String default_birthday;
}
