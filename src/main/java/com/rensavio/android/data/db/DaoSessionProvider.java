/*
 * Contract for supplying a greenDAO session factory and the session it opens.
 */
package com.rensavio.android.data.db;

import com.rensavio.android.data.db.greendao.DaoSession;
import com.rensavio.android.data.db.greendao.DaoSessionFactory;

public interface DaoSessionProvider {

    DaoSessionFactory getDaoMaster();

    DaoSession getDaoSession();

}
