/*
 * Static pass-through to RensaVioDbHelper.getInstance for a context and a database name; it keeps
 * no state of its own.
 */
package com.obdario.common.db;

import android.content.Context;

import com.rensavio.android.data.db.RensaVioDbHelper;

/**
 * 按库名取得数据库的 open helper（与 DBManager 打开的是同一个文件）
 */
public class DbHelperProvider {

    public static RensaVioDbHelper getHelper(Context context, String dbName) {
        return RensaVioDbHelper.getInstance(context, dbName);
    }
}
