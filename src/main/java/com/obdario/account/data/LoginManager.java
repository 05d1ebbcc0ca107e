package com.obdario.account.data;

import com.obdario.searchcache.UserLoginBiz;

/**
 * The login business (saved login info, logging in again) under the name the background service
 * uses.
 */
public class LoginManager extends UserLoginBiz {
}
