/*
 * Sets up greenDAO's database layer at schema version 138: it registers the 37 DAO classes, builds
 * sessions over one database, and creates or drops every table. The constructor registers each DAO
 * class into the shared configuration map, and newSession passes that map to a DaoSession, which
 * clones its entries. The nested open helpers create all tables on first open, and on a version
 * change they drop every table and create them again. openSession chains these steps: open the
 * file, build the factory, return a session with session-scoped caching.
 */
package com.rensavio.android.data.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Owns the database handle and the config map shared by every session it creates, so sessions from
 * one factory all work on the same database.
 */
public class DaoSessionFactory extends AbstractDaoMaster {

    /**
     * The version is passed both to the superclass and to the open helpers. When a device's stored
     * version differs, for example 137, DropAllOpenHelper's onUpgrade runs and deletes the data in
     * every table.
     */
    public static final int SCHEMA_VERSION = 138;

    /**
     * Wraps a plain Android SQLiteDatabase in greenDAO's StandardDatabase and then uses the
     * Database constructor, so both paths register the same DAO classes.
     */
    public DaoSessionFactory(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registration builds the table configuration for one DAO class and stores it in
     * daoConfigMap under that class. DaoSession reads every entry back by class, so a DAO missing
     * here makes session construction fail.
     */
    public DaoSessionFactory(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AccostEntityDao.class);
        registerDaoClass(AdInfoEntityDao.class);
        registerDaoClass(AppCacheEntityDao.class);
        registerDaoClass(AppCacheOldEntityDao.class);
        registerDaoClass(AppLogEntityDao.class);
        registerDaoClass(AvatarAlbumEntityDao.class);
        registerDaoClass(BlackUserEntityDao.class);
        registerDaoClass(CallRightEntityDao.class);
        registerDaoClass(ChatMessageEntityDao.class);
        registerDaoClass(ChatUserExtCacheEntityDao.class);
        registerDaoClass(CpDailyDraftEntityDao.class);
        registerDaoClass(DataEntityDao.class);
        registerDaoClass(DownloadEntityDao.class);
        registerDaoClass(DynamicDraftEntityDao.class);
        registerDaoClass(DynamicNoticeEntityDao.class);
        registerDaoClass(ExpressionEntityDao.class);
        registerDaoClass(FamilyMemberEntityDao.class);
        registerDaoClass(FriendEntityDao.class);
        registerDaoClass(FriendNewEntityDao.class);
        registerDaoClass(GiftDownloadEntityDao.class);
        registerDaoClass(LocalMessageIdEntityDao.class);
        registerDaoClass(MessageCountEntityDao.class);
        registerDaoClass(MessageIdEntityDao.class);
        registerDaoClass(NearByUserEntityDao.class);
        registerDaoClass(NewchatTopMessageEntityDao.class);
        registerDaoClass(RechentMessageEntityDao.class);
        registerDaoClass(RoomMessageEntityDao.class);
        registerDaoClass(SoundTranslateEntityDao.class);
        registerDaoClass(TaskBlogEntityDao.class);
        registerDaoClass(TaskUpEntityDao.class);
        registerDaoClass(UserBehaviorEntityDao.class);
        registerDaoClass(UserEntityDao.class);
        registerDaoClass(UserGuardEntityDao.class);
        registerDaoClass(UserLocalEntityDao.class);
        registerDaoClass(UserLoginEntityDao.class);
        registerDaoClass(UserMsgConfigEntityDao.class);
        registerDaoClass(UserServerDataEntityDao.class);
    }

    /**
     * Uses IdentityScopeType.Session, so within the returned session repeated loads of the same
     * key through one DAO return the same object.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the caching mode. With IdentityScopeType.None, each load builds a new
     * object.
     */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Open helper that creates all tables when the database is created.
     */
    public static abstract class CreateAllOpenHelper extends DatabaseOpenHelper {
        /**
         * The schema version is fixed to SCHEMA_VERSION, so the helper and the factory always
         * agree on the version the database is opened at.
         */
        public CreateAllOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public CreateAllOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 138");
            // The value false creates plain CREATE TABLE statements. That is correct here, since
            // onCreate runs only on a database with no version set yet, but a table that already
            // exists would make the call fail.
            DaoSessionFactory.createAllTables(db, false);
        }
    }

    /**
     * Opens the database with a {@link DropAllOpenHelper} and starts a new session.
     * All tables are dropped on upgrade.
     */
    public static DaoSession openSession(Context context, String name) {
        // getWritableDb opens or creates the file, and this is where onCreate or onUpgrade runs.
        // Each call builds a new helper and a new factory, so sessions from separate calls do not
        // share a config map.
        Database db = new DropAllOpenHelper(context, name).getWritableDb();
        return new DaoSessionFactory(db).newSession();
    }


    /**
     * Drops the tables of all DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // The value ifExists true adds IF EXISTS, so dropping a table that was never created is
        // not an error. With false, such a table makes the call throw.
        AccostEntityDao.dropTable(db, ifExists);
        AdInfoEntityDao.dropTable(db, ifExists);
        AppCacheEntityDao.dropTable(db, ifExists);
        AppCacheOldEntityDao.dropTable(db, ifExists);
        AppLogEntityDao.dropTable(db, ifExists);
        AvatarAlbumEntityDao.dropTable(db, ifExists);
        BlackUserEntityDao.dropTable(db, ifExists);
        CallRightEntityDao.dropTable(db, ifExists);
        ChatMessageEntityDao.dropTable(db, ifExists);
        ChatUserExtCacheEntityDao.dropTable(db, ifExists);
        CpDailyDraftEntityDao.dropTable(db, ifExists);
        DataEntityDao.dropTable(db, ifExists);
        DownloadEntityDao.dropTable(db, ifExists);
        DynamicDraftEntityDao.dropTable(db, ifExists);
        DynamicNoticeEntityDao.dropTable(db, ifExists);
        ExpressionEntityDao.dropTable(db, ifExists);
        FamilyMemberEntityDao.dropTable(db, ifExists);
        FriendEntityDao.dropTable(db, ifExists);
        FriendNewEntityDao.dropTable(db, ifExists);
        GiftDownloadEntityDao.dropTable(db, ifExists);
        LocalMessageIdEntityDao.dropTable(db, ifExists);
        MessageCountEntityDao.dropTable(db, ifExists);
        MessageIdEntityDao.dropTable(db, ifExists);
        NearByUserEntityDao.dropTable(db, ifExists);
        NewchatTopMessageEntityDao.dropTable(db, ifExists);
        RechentMessageEntityDao.dropTable(db, ifExists);
        RoomMessageEntityDao.dropTable(db, ifExists);
        SoundTranslateEntityDao.dropTable(db, ifExists);
        TaskBlogEntityDao.dropTable(db, ifExists);
        TaskUpEntityDao.dropTable(db, ifExists);
        UserBehaviorEntityDao.dropTable(db, ifExists);
        UserEntityDao.dropTable(db, ifExists);
        UserGuardEntityDao.dropTable(db, ifExists);
        UserLocalEntityDao.dropTable(db, ifExists);
        UserLoginEntityDao.dropTable(db, ifExists);
        UserMsgConfigEntityDao.dropTable(db, ifExists);
        UserServerDataEntityDao.dropTable(db, ifExists);
    }

    /**
     * Drops all tables on upgrade and creates them again.
     */
    public static class DropAllOpenHelper extends CreateAllOpenHelper {
        public DropAllOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DropAllOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Runs for any version difference the helper reports. The log records both numbers,
            // for example 137 to 138.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS is used because an older schema may lack some of the current tables.
            // Without it, a missing table would abort the upgrade.
            dropAllTables(db, true);
            // Reuses onCreate, so the tables are rebuilt exactly as on a fresh install. This is
            // why createAllTables can be called with false there: every table has just been
            // dropped.
            onCreate(db);
        }
    }

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // When ifNotExists is true, each statement becomes CREATE TABLE IF NOT EXISTS, so the
        // method can be run on a database that already holds some of the tables. With false, any
        // table that already exists makes it throw.
        AccostEntityDao.createTable(db, ifNotExists);
        AdInfoEntityDao.createTable(db, ifNotExists);
        AppCacheEntityDao.createTable(db, ifNotExists);
        AppCacheOldEntityDao.createTable(db, ifNotExists);
        AppLogEntityDao.createTable(db, ifNotExists);
        AvatarAlbumEntityDao.createTable(db, ifNotExists);
        BlackUserEntityDao.createTable(db, ifNotExists);
        CallRightEntityDao.createTable(db, ifNotExists);
        ChatMessageEntityDao.createTable(db, ifNotExists);
        ChatUserExtCacheEntityDao.createTable(db, ifNotExists);
        CpDailyDraftEntityDao.createTable(db, ifNotExists);
        DataEntityDao.createTable(db, ifNotExists);
        DownloadEntityDao.createTable(db, ifNotExists);
        DynamicDraftEntityDao.createTable(db, ifNotExists);
        DynamicNoticeEntityDao.createTable(db, ifNotExists);
        ExpressionEntityDao.createTable(db, ifNotExists);
        FamilyMemberEntityDao.createTable(db, ifNotExists);
        FriendEntityDao.createTable(db, ifNotExists);
        FriendNewEntityDao.createTable(db, ifNotExists);
        GiftDownloadEntityDao.createTable(db, ifNotExists);
        LocalMessageIdEntityDao.createTable(db, ifNotExists);
        MessageCountEntityDao.createTable(db, ifNotExists);
        MessageIdEntityDao.createTable(db, ifNotExists);
        NearByUserEntityDao.createTable(db, ifNotExists);
        NewchatTopMessageEntityDao.createTable(db, ifNotExists);
        RechentMessageEntityDao.createTable(db, ifNotExists);
        RoomMessageEntityDao.createTable(db, ifNotExists);
        SoundTranslateEntityDao.createTable(db, ifNotExists);
        TaskBlogEntityDao.createTable(db, ifNotExists);
        TaskUpEntityDao.createTable(db, ifNotExists);
        UserBehaviorEntityDao.createTable(db, ifNotExists);
        UserEntityDao.createTable(db, ifNotExists);
        UserGuardEntityDao.createTable(db, ifNotExists);
        UserLocalEntityDao.createTable(db, ifNotExists);
        UserLoginEntityDao.createTable(db, ifNotExists);
        UserMsgConfigEntityDao.createTable(db, ifNotExists);
        UserServerDataEntityDao.createTable(db, ifNotExists);
    }
}
