package com.obdario.core.dao;

import com.obdario.cache.UserSettingsDao;

/**
 * The user settings table (see UserSettingsDao), under the name the message tab uses.
 */
public class UserSetDao extends UserSettingsDao {
}
