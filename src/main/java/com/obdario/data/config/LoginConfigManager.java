package com.obdario.data.config;

import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.control.init.ApplicationBase;
import com.obdario.login.LoginModuleManager;
import com.obdario.user.model.LoginConfigBean;

/**
 * The login settings the password screens read: the values come from {@link LoginModuleManager},
 * which keeps the server's login config and the password length limits.
 */
public class LoginConfigManager {
    private static final LoginConfigManager INSTANCE = new LoginConfigManager();

    public static LoginConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Read from LoginModuleManager on every call, so it follows config updates.
     */
    public int getPasswordMinLength() {
        return LoginModuleManager.getInstance().getPwdMin();
    }

    public int getPasswordMaxLength() {
        return LoginModuleManager.getInstance().getPwdMax();
    }

    public LoginConfigBean getLoginConfig() {
        return LoginModuleManager.getInstance().getLoginConfig();
    }

    /** The hint shown at the top of the reset-password screen. */
    public String getResetLogo() {
        // Returns LoginModuleManager's password hint text.
        return LoginModuleManager.getInstance().getPwdHint();
    }

    /** The same "isFirstRegiser" flag that the quick login sets after a new registration. */
    public void setFirstRegister(boolean firstRegister) {
        // The key spelling must match the reader's key exactly. Clearing stores an empty string,
        // not "false".
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("isFirstRegiser", firstRegister ? "true" : "");
    }
}
