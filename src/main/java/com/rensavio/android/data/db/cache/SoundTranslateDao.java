/*
 * Caches translated text per message id through greenDAO, behind a lazily built singleton whose
 * only constructor is private. saveTranslation writes a fresh entity on each call, and
 * getContentByMid reads the first row for a message id. Both are synchronized on the instance.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.SoundTranslateEntityDao;
import com.rensavio.android.data.db.table.entity.SoundTranslateEntity;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 语音翻译缓存
 */
public class SoundTranslateDao extends BaseDao<SoundTranslateEntity> {

	private static volatile SoundTranslateDao instance;
	private SoundTranslateEntityDao dao = DaoManager.getDaoSession().getSoundTranslateEntityDao();

	private SoundTranslateDao(String dbName) {
		super(dbName);
	}
	public static SoundTranslateDao getInstance() {
		if (instance == null) {
			synchronized (SoundTranslateDao.class) {
				if (instance == null) {
					String dbName = UserSession.getInstance().getDbName();
					instance = new SoundTranslateDao(dbName);
				}
			}
		}
		return instance;
	}
	/**
	 * Builds a new entity from the three values and hands it to the inherited insertOrReplace.
	 */
	public synchronized void saveTranslation(String mid, String user_id, String content) {
		SoundTranslateEntity soundTranslate = new SoundTranslateEntity();
		soundTranslate.setMid(mid);
		soundTranslate.setUserid(user_id);
		soundTranslate.setContent(content);
		try {
			this.insertOrReplace(soundTranslate);
		} catch (Exception e) {
		}
	}

	/**
	 * Clears the singleton so the next getInstance rebuilds it with the session's current database
	 * name.
	 */
	@Override
	public void createTable() {
		instance = null;
	}

	/**
	 * Takes the first match when several rows share mid. Returns the empty string when nothing
	 * matches or when the query throws.
	 */
	public synchronized String getContentByMid(String mid) {
		try {
			QueryBuilder<SoundTranslateEntity> query = dao.queryBuilder();
			List<SoundTranslateEntity> results= query.where(SoundTranslateEntityDao.Properties.Mid.eq((Object) mid)).build().forCurrentThread().list();
			if (ObjectChecks.isNotEmpty(results)) {
				return results.get(0).getContent();
			}
		} catch (Exception e) {
		}
		return "";
	}

}
