/*
 * Manages greenDAO rows of upload tasks grouped by a task type string. Rows are read or
 * bulk-deleted by task type. Single rows are changed by _id through load, field changes and
 * update, and each such change also sets an upstate value.
 */
package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.TaskUpEntityDao;
import com.rensavio.android.data.db.table.entity.TaskUpEntity;
import com.obdario.common.util.StringUtils2;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

public class TaskUpDao extends BaseDao<TaskUpEntity> {

	private final static String TAG = "TaskUpDBDao";
	public static final String TABLE_NAME = "tab_task_blog_up";
	private TaskUpEntityDao dao = DaoManager.getDaoSession().getTaskUpEntityDao();

	public TaskUpDao(String dbName) {
		super(dbName);
	}

	public synchronized boolean saveEntity(TaskUpEntity entity) {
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
	 * Bulk delete without detaching, so entities greenDAO already holds in its identity scope can
	 * still be returned from memory. Returns true for every non-blank type, even when no row
	 * matched.
	 */
	public synchronized boolean deleteByTaskType(String taskType) {
		if(StringUtils2.isBlank(taskType)){
			return false;
		}
		QueryBuilder<TaskUpEntity> qb = dao.queryBuilder();
		qb.where(TaskUpEntityDao.Properties.TaskType.eq((Object) taskType));
		qb.buildDelete().executeDeleteWithoutDetachingEntities();
		return true;
	}

	/**
	 * Matches only rows whose Filetype equals the string "1" as well as the task type;
	 * findAllByTaskType drops the file type test. Blank input returns null.
	 */
	public synchronized List<TaskUpEntity> findByTaskType(String taskType) {
		if(StringUtils2.isBlank(taskType)){
			return null;
		}
		QueryBuilder<TaskUpEntity> qb = dao.queryBuilder();
		qb.where(qb.and(TaskUpEntityDao.Properties.TaskType.eq((Object) taskType),
				TaskUpEntityDao.Properties.Filetype.eq((Object) "1"), new WhereCondition[0]));
		return qb.build().list();
	}

	public synchronized List<TaskUpEntity> findAllByTaskType(String taskType) {
		if(StringUtils2.isBlank(taskType)){
			return null;
		}
		QueryBuilder<TaskUpEntity> qb = dao.queryBuilder();
		qb.where(TaskUpEntityDao.Properties.TaskType.eq((Object) taskType));
		return qb.build().list();
	}

	@Override
	public long insert(TaskUpEntity entity) {
		return dao.insert(entity);
	}

	@Override
	public boolean update(TaskUpEntity entity) {
		dao.update(entity);
		return true;
	}

	/**
	 * Sets the path and upstate 2 in one update. Returns false only when no row has this _id.
	 */
	public synchronized boolean updateNetPath(long _id,String netPath) {
		TaskUpEntity entity = dao.load(_id);
		if (entity == null)
			return false;
		entity.setNetPath(netPath);
		entity.setUpstate(2);
		this.update(entity);
		return true;
	}

	/**
	 * Stores the count and resets upstate to 0 in one update.
	 */
	public synchronized boolean updateUploadCount(long _id,int uploadCount) {
		TaskUpEntity entity = dao.load(_id);
		if (entity == null)
			return false;
		entity.setTaskUploadCount(uploadCount);
		entity.setUpstate(0);
		this.update(entity);
		return true;
	}

	@Override
	public void createTable() {

	}
}
