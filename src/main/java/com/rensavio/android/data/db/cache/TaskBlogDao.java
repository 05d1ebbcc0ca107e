/*
 * Manages a greenDAO table of blog task rows, keyed both by a task blog id string and by the
 * numeric _id. Most lookups by blog id go through findOneByBlogId, which also repairs duplicate
 * rows. The update methods load a row, change fields and write it back with update. Most public
 * methods are synchronized on the instance; findOneByBlogId and the insert and update overrides
 * are not.
 */
package com.rensavio.android.data.db.cache;

import android.text.TextUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.TaskBlogEntityDao;
import com.rensavio.android.data.db.table.entity.TaskBlogEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

public class TaskBlogDao extends BaseDao<TaskBlogEntity> {

	private final static String TAG = "TaskBlogDBDao";
	public static final String TABLE_NAME = "tab_task_blog";
	private TaskBlogEntityDao dao = DaoManager.getDaoSession().getTaskBlogEntityDao();

	public TaskBlogDao(String dbName) {
		super(dbName);
	}

	/**
	 * True only when the greenDAO insert returns a row id above zero. A null entity gives false
	 * without touching the table.
	 */
	public synchronized boolean saveEntity(TaskBlogEntity entity) {
		if (entity == null) {
			return false;
		}
		long insert = insert(entity);
		if (insert > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Deletes only the row the lookup returns. With two rows for one blog id, the lookup deletes
	 * the older one and this call deletes the newer, so both are gone.
	 */
	public synchronized boolean deleteByBlogId(String taskBlogId) {
		if (!TextUtils.isEmpty(taskBlogId)) {
			TaskBlogEntity oldEntity = findOneByBlogId(taskBlogId);
			if (oldEntity != null) {
				dao.delete(oldEntity);
				return true;
			}
		}
		return false;
	}

	public TaskBlogEntity findOneByBlogId(String taskBlogId) {
		if (StringUtils2.isBlank(taskBlogId))
			return null;

		TaskBlogEntity entity = null;
		try {
			QueryBuilder<TaskBlogEntity> qb = dao.queryBuilder();
			qb.where(TaskBlogEntityDao.Properties.TaskBlogId.eq((Object) taskBlogId));
			entity = qb.build().unique();
		} catch (Exception e) {
			// The rows are ordered by ascending _id, so the oldest is deleted and the newest
			// returned: _id 3 and 8 leave row 8. With three rows only the first is deleted, and
			// the middle row makes the next lookup repair again.
			if (e instanceof DaoException) {
				QueryBuilder<TaskBlogEntity> qb = dao.queryBuilder();
				List<TaskBlogEntity> list = qb.where(TaskBlogEntityDao.Properties.TaskBlogId.eq((Object) taskBlogId)).orderAsc(new Property[]{TaskBlogEntityDao.Properties._id})
						.build().list();
				if (ObjectUtils.isNotEmpty(list) && list.size() > 1) {
					BuglyHelper.reportHint("DBDAO", "GreenDao 查询异常数据: TaskBlogDBDao findOneByBlogId" + list.size() + "条->{" + taskBlogId + "}"
							+ ",error:" + e.getLocalizedMessage());
					dao.deleteByKey(list.get(0).get_id());
					entity = list.get(list.size() - 1);
				}
			}
		}
		return entity;
	}

	/**
	 * Synchronized entry point to findOneByBlogId for callers that need the instance lock.
	 */
	public synchronized TaskBlogEntity findByBlogId(String blogId) {
		return findOneByBlogId(blogId);
	}

	@Override
	public long insert(TaskBlogEntity entity) {
		return dao.insert(entity);
	}

	@Override
	public boolean update(TaskBlogEntity entity) {
		dao.update(entity);
		return true;
	}

	/**
	 * An empty publicTime keeps the stored time, while the retry count is always overwritten.
	 * Returns false only when no row has this _id.
	 */
	public synchronized boolean updatePublicTimeAndRetry(long _id, String publicTime, int retry_count) {
		TaskBlogEntity entity = dao.load(_id);
		if (entity == null)
			return false;
		if (!TextUtils.isEmpty(publicTime)) {
			entity.setPublictime(publicTime);
		}
		entity.setRetrytime(retry_count);
		return update(entity);
	}

	public synchronized List<String> getAllBlogIds() {
		List<TaskBlogEntity> list = dao.loadAll();
		ArrayList<String> result = new ArrayList<>();
		if (list != null && list.size() > 0) {
			for (TaskBlogEntity entity : list) {
				result.add(entity.getTaskBlogId());
			}
		}
		return result;
	}

	public synchronized boolean updatePublicTimeAndRetryByBlogId(String taskBlogId, String publicTime, int retryCount) {
		if (!TextUtils.isEmpty(taskBlogId)) {
			TaskBlogEntity entity = findOneByBlogId(taskBlogId);
			if (entity == null) {
				return false;
			}
			if (!TextUtils.isEmpty(publicTime)) {
				entity.setPublictime(publicTime);
			}
			entity.setRetrytime(retryCount);
			return update(entity);
		}

		return false;
	}

	/**
	 * Returns the row with the lowest _id, or null for an empty table. It loads every row in order
	 * to pick one.
	 */
	public synchronized TaskBlogEntity findFirst() {
		List<TaskBlogEntity> list = dao.queryBuilder().orderAsc(new Property[]{TaskBlogEntityDao.Properties._id}).list();
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	public synchronized boolean updateUpstate(String taskBlogId, int upstate) {
		if (!TextUtils.isEmpty(taskBlogId)) {
			TaskBlogEntity entity = findOneByBlogId(taskBlogId);
			if (entity == null) {
				return false;
			}
			entity.setUpstate(upstate);
			return update(entity);
		}
		return false;
	}

	public synchronized List<TaskBlogEntity> findRange(int startPosition, int maxPageSzie) {
		return dao.queryBuilder().orderDesc(new Property[]{TaskBlogEntityDao.Properties._id}).list();
	}

	@Override
	public void createTable() {

	}
}
