package com.obdario.cache;

import android.database.Cursor;
import android.text.TextUtils;

import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.control.init.ApplicationBase;

/**
 * Base of the per-user config tables: getUserConfig hands out the private database of the user
 * id stored in shared preferences under "userid", reopened when that id changes.
 */
public class ConfigCache {
	private static DatabaseWrapper userConfig;

	public static synchronized DatabaseWrapper getUserConfig() {
		String userId = SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid");
		// The database is reopened when the stored userid changes, for example on an account
		// switch. TextUtils.equals treats two nulls as equal.
		if (userConfig == null || !TextUtils.equals(userConfig.userId, userId)) {
			if (userConfig != null) {
				// The previous wrapper is closed here, so callers must not hold one across a user
				// switch.
				userConfig.close();
			}
			userConfig = new DatabaseWrapper(ApplicationBase.context, userId);
		}
		return userConfig;
	}

	/** Closes the cursor unless it is null or already closed. */
	public static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
