/*
 * Keeps one cache row per user id with two separate text columns, read and written through
 * greenDAO. Each save looks the row up by user id, then inserts a new row or updates the one it
 * found, so saving one column never erases the other.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.AppCacheOldEntityDao;
import com.rensavio.android.data.db.table.entity.AppCacheOldEntity;

import org.greenrobot.greendao.query.QueryBuilder;

@Deprecated
public class AppCacheOldDao extends BaseDao<AppCacheOldEntity> {


	public static final String TABLE_NAME = "tab_app_cache";
	private AppCacheOldEntityDao dao = DaoManager.getDaoSession().getAppCacheOldEntityDao();

	public AppCacheOldDao(String dbName) {
		super(dbName);
	}

	/**
	 * Upsert keyed on userid. No duplicate recovery is done here, so a duplicate userid makes
	 * unique() throw a DaoException to the caller. The method returns true whenever no exception
	 * escapes.
	 */
	public boolean saveCccData(String userid, String ccc_data) {
		QueryBuilder<AppCacheOldEntity> queryBuilder = dao.queryBuilder();
		AppCacheOldEntity entity= queryBuilder.where(AppCacheOldEntityDao.Properties.Userid.eq((Object) userid)).unique();

		if (entity == null) {
			entity = new AppCacheOldEntity();
			entity.setUserid(userid);
			entity.setCcc_data(ccc_data);
			insert(entity);
		} else {
			entity.setCcc_data(ccc_data);
			update(entity);
		}
		return true;
	}

	public boolean saveChatroomList(String userid, String chatroom_list) {
		QueryBuilder<AppCacheOldEntity> queryBuilder = dao.queryBuilder();
		AppCacheOldEntity entity= queryBuilder.where(AppCacheOldEntityDao.Properties.Userid.eq((Object) userid)).unique();

		if (entity == null) {
			entity = new AppCacheOldEntity();
			entity.setUserid(userid);
			entity.setChatroom_list(chatroom_list);
			insert(entity);
		} else {
			entity.setChatroom_list(chatroom_list);
			update(entity);
		}
		return true;
	}

	/**
	 * Returns the empty string only when no row exists for userid. An existing row yields the
	 * column exactly as the entity holds it.
	 */
	public String getCccData(String userid) {
		QueryBuilder<AppCacheOldEntity> queryBuilder = dao.queryBuilder();
		AppCacheOldEntity entity= queryBuilder.where(AppCacheOldEntityDao.Properties.Userid.eq((Object) userid)).unique();

		if (entity != null) {
			return entity.getCcc_data();
		}
		return "";
	}

	public String getChatroomList(String userid) {
		QueryBuilder<AppCacheOldEntity> queryBuilder = dao.queryBuilder();
		AppCacheOldEntity entity= queryBuilder.where(AppCacheOldEntityDao.Properties.Userid.eq((Object) userid)).unique();

		if (entity != null) {
			return entity.getChatroom_list();
		}
		return "";
	}

	@Override
	public void createTable() {

	}
}
