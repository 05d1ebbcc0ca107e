/*
 * Keeps one manager, one DaoSessionFactory and one DaoSession per database name in three static
 * maps, so all callers using one name share them. Managers come only from getManager, whose
 * constructor builds the session, and that in turn builds the factory over DatabaseHelper's
 * writable Database for the name. getDaoSession and getDaoMaster are not synchronized themselves;
 * their first call for a name runs inside getManager's lock.
 */
package com.rensavio.android.data.db;

import android.content.Context;

import com.rensavio.android.data.db.greendao.DaoSession;
import com.rensavio.android.data.db.greendao.DaoSessionFactory;

import java.util.HashMap;
import java.util.Map;

public final class DaoSessionManager implements DaoSessionProvider{

    /**
     * Holds whichever manager was created last; lookups go through managerCache instead.
     */
    private static DaoSessionManager instance;
    //按db名称缓存
    private static Map<String, DaoSessionFactory> daoMasterCache = new HashMap<>();
    private static Map<String, DaoSession> daoSessionCache = new HashMap<>();
    private static Map<String, DaoSessionManager> managerCache = new HashMap<>();

    protected String tag = DaoSessionManager.class.getSimpleName();
    protected Context context;
    protected String dbName;
    protected DaoSession daoSession;
    protected DaoSessionFactory daoMaster;

    private DaoSessionManager(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;

        getDaoSession();
        init();
    }

    public void init() {

    }

    public synchronized static DaoSessionManager getManager(Context context, String strDatabaseName) {
        // The context is used only the first time a name is seen.
        if(managerCache.get(strDatabaseName) == null){
            instance = new DaoSessionManager(context, strDatabaseName);
            managerCache.put(strDatabaseName, instance);
        }
        return managerCache.get(strDatabaseName);
    }

    /**
     * 按db名称缓存并返回DaoSession实例
     */
    @Override
    public DaoSession getDaoSession() {
        if(daoSessionCache.get(dbName) == null){
            daoSessionCache.put(dbName, getDaoMaster().newSession());
        }

        return daoSessionCache.get(dbName);
    }

    /**
     * 按db名称缓存并返回DaoMaster实例
     */
    @Override
    public DaoSessionFactory getDaoMaster() {
        if(daoMasterCache.get(dbName) == null){
            // Only the manager that creates the factory assigns its daoMaster field; the others
            // read the map.
            daoMaster = new DaoSessionFactory(DatabaseHelper.getInstance().getDatabase(context, dbName));
            daoMasterCache.put(dbName, daoMaster);
        }

        return daoMasterCache.get(dbName);
    }
}
