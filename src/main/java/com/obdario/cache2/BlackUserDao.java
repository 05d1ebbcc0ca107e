/*
 * Records blocked user ids with a timestamp and answers list and membership queries about them.
 * getInstance must run first: besides choosing the DAO (rebuilt when DBManager returns a different
 * database for dbName), it points the static blackDb store at a file named from dbName plus
 * "_users.db", which all other methods use. Writes and lookups go through that store, and the
 * listing joins the block table with stored user details.
 */
package com.obdario.cache2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.rensavio.android.data.db.table.entity.BlackUserEntity;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 黑名单表操作类
 */
public class BlackUserDao extends BaseDao {
	public static final String TABLE_NAME = "tab_user_black";

	/**
	 * Schema for the block table: an auto id plus userid and datetime, both text.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME + " (" + BaseColumns._ID+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "userid text"
			+ ",datetime text"
			+ ");";

	public static BlackUserDao instance;
	public static com.rensavio.android.data.db.store.cache.BlackUserDao blackDb;
	public static Lock lock = new ReentrantLock();
	public BlackUserDao(SQLiteDatabase database, Context context) {
		super(database, context);
	}

	public static BlackUserDao getInstance(String dbName) {
		lock.lock();
		try {
			if (instance == null) {
				instance = new BlackUserDao(DBManager.getInstance().getDatabase(dbName), ApplicationBase.instance);
			}else if(instance.database != DBManager.getInstance().getDatabase(dbName)) {
				instance = new BlackUserDao(DBManager.getInstance().getDatabase(dbName), ApplicationBase.instance);
			}
			// Runs on every call, so blackDb is replaced even when the same DAO is returned;
			// getInstance("42") reopens "42_users.db".
			blackDb = new com.rensavio.android.data.db.store.cache.BlackUserDao(dbName+"_users.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		lock.unlock();
		return instance;
	}

	/**
	 * Synchronized on the DAO instance, but the store is the static blackDb, so getInstance must
	 * have run or this throws a NullPointerException.
	 */
	public synchronized boolean addBlackUser(String userid, String datetime) {
		BlackUserEntity entity = new BlackUserEntity();
		entity.setUserid(userid);
		entity.setDatetime(datetime);
		return blackDb.insert(entity);
	}

	public synchronized boolean removeBlackUser(String userid) {
		return blackDb.delete(userid);
	}

	public synchronized ArrayList<UserBaseInfo> getBlackUsers() {
		ArrayList<UserBaseInfo> userBaseInfos = new ArrayList<UserBaseInfo>();
		// The left join keeps blocked users without a tab_user_detial row, whose profile columns
		// come back null. Ordering on the text datetime puts the latest first only when stamps
		// share one sortable format.
		String sql = "select u.* ,b.datetime ,b.userid as black_userid from tab_user_black as b left join tab_user_detial as u on u.userid = b.userid order by b.datetime desc";
		Cursor cursor = blackDb.rawQuery(sql, null);
		// A null cursor gives an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				UserBaseInfo userBaseInfo = new UserBaseInfo();
				// Taken from the block table alias because u.userid is null for users lacking
				// detail rows.
				userBaseInfo.setUserid(cursor.getString(cursor.getColumnIndex("black_userid")));
				userBaseInfo.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
				userBaseInfo.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				userBaseInfo.setSigntext(cursor.getString(cursor.getColumnIndex("signtext")));
				userBaseInfo.setRemark(cursor.getString(cursor.getColumnIndex("remarkName")));
				userBaseInfo.setAge(cursor.getString(cursor.getColumnIndex("age")));
				userBaseInfo.setGender(cursor.getString(cursor.getColumnIndex("gender")));
				userBaseInfo.setSignsound(cursor.getString(cursor.getColumnIndex("signsound")));
				userBaseInfo.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
				// The block time, not a profile date, becomes the dateline.
				userBaseInfo.setDateline(cursor.getString(cursor.getColumnIndex("datetime")));
				userBaseInfo.setSignsoundtime(cursor.getString(cursor.getColumnIndex("signsoundtime")));
				userBaseInfos.add(userBaseInfo);
			}
			cursor.close();
		}
		return userBaseInfos;
	}

	/** isBlackUser under the name the chat settings use. */
	public boolean contains(String userid) {
		return isBlackUser(userid);
	}

	public synchronized boolean isBlackUser(String userid){
		return blackDb.isExist(userid);
	}
}
