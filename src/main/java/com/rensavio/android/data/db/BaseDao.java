/*
 * Abstract base for table DAOs: the constructor fetches the shared DaoSessionManager for a
 * database name, the entity helpers go through its cached DaoSession, and the raw SQL helpers go
 * through its DaoMaster's Database; subclasses supply createTable.
 */
package com.rensavio.android.data.db;

import android.database.Cursor;

import com.rensavio.android.sdk.base.config.GlobalConfig;

public abstract class BaseDao<T> {
    protected static final String DEBUG_TAG = "数据库调试";
    protected DaoSessionManager database;
    private String tableName;

    public BaseDao(String strDatabaseName) {
        // The same string serves as table name and database name, so DAOs built with one name
        // share a manager and a session.
        this.tableName = strDatabaseName;
        this.database = DaoSessionManager.getManager(GlobalConfig.appContext, strDatabaseName);
        database.init();
    }



    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public abstract void createTable();

    public boolean delete(T entity) {
        this.database.getDaoSession().delete(entity);
        // Returns false even when the delete succeeds; failures show up only as exceptions.
        return false;
    }

    public long insert(T entity) {
        return this.database.getDaoSession().insert(entity);
    }

    public boolean update(T entity) {
        this.database.getDaoSession().update(entity);
        return true;
    }

    public long insertOrReplace(T entity) {
        return this.database.getDaoSession().insertOrReplace(entity);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return this.database.getDaoMaster().getDatabase().rawQuery(sql, selectionArgs);
    }

    public void execSql(String sqlStr) {
        this.database.getDaoMaster().getDatabase().execSQL(sqlStr);
    }
}
