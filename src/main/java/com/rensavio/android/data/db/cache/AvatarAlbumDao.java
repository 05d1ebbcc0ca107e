/*
 * Stores one avatar album string per user id through greenDAO, behind a lazily built singleton
 * tied to the session's database name. Reads and writes share a lookup that repairs rows with a
 * duplicate user id. When unique() throws because several rows match, the rows are listed and
 * reported, the first is deleted and the last is used. The save, read and insertOrReplace methods
 * are synchronized on the instance, so a save and a read never run that repair at the same time.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.AvatarAlbumEntityDao;
import com.rensavio.android.data.db.table.entity.AvatarAlbumEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class AvatarAlbumDao extends BaseDao<AvatarAlbumEntity> {
	public static final String TABLE_NAME = "tab_avatar_album";

	private static volatile AvatarAlbumDao instance;
	/**
	 * Taken from the session when the object is built. createTable and resetInstance clear the
	 * singleton, so the next getInstance builds a fresh DAO with the current session.
	 */
	protected AvatarAlbumEntityDao dao = DaoManager.getDaoSession().getAvatarAlbumEntityDao();

	public AvatarAlbumDao(String dbName) {
		super(dbName);
	}

	public static AvatarAlbumDao getInstance() {
		if (instance == null) {
			synchronized (AvatarAlbumDao.class) {
				if (instance == null) {
					String dbName = UserSession.getInstance().getDbName();
					instance = new AvatarAlbumDao(dbName);
				}
			}
		}
		return instance;
	}

	public static void resetInstance() {
		instance = null;
	}

	@Override
	public void createTable() {
		instance = null;
	}

	public synchronized void saveAvatarAlbum(String user_id, String avatar_album) {

		AvatarAlbumEntity avatarAlbum = null;
		try {
			QueryBuilder<AvatarAlbumEntity> qb = dao.queryBuilder();
			qb.where(AvatarAlbumEntityDao.Properties.Userid.eq((Object) user_id));
			avatarAlbum = qb.build().forCurrentThread().unique();
		} catch (Exception e) {
			if (e instanceof DaoException) {
				QueryBuilder<AvatarAlbumEntity> qb = dao.queryBuilder();
				List<AvatarAlbumEntity> list = qb.where(AvatarAlbumEntityDao.Properties.Userid.eq((Object) user_id)).build().list();
				if (ObjectUtils.isNotEmpty(list) && list.size() > 1) {
					BuglyHelper.reportMessage("GreenDao 查询异常数据: AvatarAlbumDBDao findOneByUserId" + list.size() + "条->{" + user_id + ","
							+ 0 + ":" + list.get(0).get_id() + ","
							+ 1 + ":" + list.get(1).get_id() + "}" + ",error:" + e.getLocalizedMessage());
					// For example, rows with _id 4, 9 and 12 for one user delete 4 and return 12.
					// Row 9 survives, so the next lookup repairs again. The list has no explicit
					// order here.
					dao.deleteByKey(list.get(0).get_id());
					avatarAlbum = list.get(list.size() - 1);
				}
			}
		}

		// Reusing a loaded entity keeps its key, so insertOrReplace overwrites that row instead of
		// adding another.
		if (null == avatarAlbum) {
			avatarAlbum = new AvatarAlbumEntity();
		}
		avatarAlbum.setAvatar_album(avatar_album);
		avatarAlbum.setUserid(user_id);
		try {
			this.insertOrReplace(avatarAlbum);
		} catch (Exception e) {
		}
	}


	public synchronized String getAvatarAlbum(String user_id) {
		AvatarAlbumEntity avatarAlbum = null;
		try {
			QueryBuilder<AvatarAlbumEntity> qb = dao.queryBuilder();
			qb.where(AvatarAlbumEntityDao.Properties.Userid.eq((Object) user_id));
			avatarAlbum = qb.unique();
		} catch (Exception e) {
			if (e instanceof DaoException) {
				QueryBuilder<AvatarAlbumEntity> qb = dao.queryBuilder();
				List<AvatarAlbumEntity> list = qb.where(AvatarAlbumEntityDao.Properties.Userid.eq((Object) user_id)).build().list();
				if (ObjectUtils.isNotEmpty(list) && list.size() > 1) {
					BuglyHelper.reportMessage("GreenDao 查询异常数据: AppCacheDBDao getAvatarAlbumByUserid" + list.size() + "条->{" + user_id + "}" + ",error:" + e.getLocalizedMessage());
					dao.deleteByKey(list.get(0).get_id());
					avatarAlbum = list.get(list.size() - 1);
				}
			}
		}
		// Returns the empty string when there is no row, when the lookup failed, or when the
		// repair branch found one row or none.
		if (null == avatarAlbum) {
			return "";
		}
		return avatarAlbum.getAvatar_album();
	}

	@Override
	public synchronized long insertOrReplace(AvatarAlbumEntity entity) {
		if (entity == null)
			return 0;
		return dao.insertOrReplace(entity);
	}

}
