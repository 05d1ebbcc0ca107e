package com.obdario.common.db;

import android.content.Context;

/**
 * DBManager (per-user SQLite databases) under the name the chat screens use; getInstance() is
 * DBManager's.
 */
public class DatabaseManager extends DBManager {

    /**
     * Protected, so only subclasses can build it. It adds nothing to DBManager.
     */
    protected DatabaseManager(Context context) {
        super(context);
    }
}
