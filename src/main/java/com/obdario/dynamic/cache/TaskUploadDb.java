/*
 * Stores per-user upload tasks, one row per file of a blog, grouped by a text taskType, converting
 * between TaskEntity and the TaskUpEntity rows kept by TaskUpDao. getInstance must be called
 * first; it binds the singleton to the user's database and resets the static userDb that all task
 * methods use. Tasks are saved, read back by type, updated with the uploaded net path or upload
 * count by task id, and deleted by type.
 */
package com.obdario.dynamic.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.cache.TaskUpDao;
import com.rensavio.android.data.db.table.entity.TaskUpEntity;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.entity.TaskEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TaskUploadDb extends BaseDao {
    public final static String TABLE_NAME = "tab_task_blog_up";

    public static Lock lock = new ReentrantLock();
    public static TaskUploadDb instance;
    /**
     * Replaced on each getInstance call with a DAO on userid + "_users.db" and shared by all
     * callers.
     */
    public static TaskUpDao userDb;

    public TaskUploadDb(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    /**
     * _id becomes TaskEntity's task id, which updateNetPath and updateUploadCount use to target a
     * single row.
     */
    public final static String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                    ",taskType text" + // 任务类型
                    ",localPath text" + // 本地路径
                    ",netPath text" + // 上传成功后地址
                    ",upstate INTEGER" + // 上传状态
                    ",isFirstBlog INTEGER" + // 是否是第一条动态
                    ",width text" +
                    ",height text" +
                    ",filetype INTEGER" +
                    ",filelengh text" +
                    ",taskUploadCount INTEGER" +
                    ");";

    public static TaskUploadDb getInstance(String userid) {
        lock.lock();
        try {
            if (instance == null) {
                instance = new TaskUploadDb(DBManager.getInstance().getDatabase(userid), ApplicationBase.instance);
            } else if (instance.database != DBManager.getInstance().getDatabase(userid)) {
                instance = new TaskUploadDb(DBManager.getInstance().getDatabase(userid), ApplicationBase.instance);
            }
            userDb = new TaskUpDao(userid + "_users.db");

        } catch (Exception e) {
        }
        lock.unlock();

        return instance;
    }

    /**
     * Returns null for null input; isInsert true leaves _id unset so storage assigns it, false
     * copies the task id for an update.
     */
    public TaskUpEntity toTaskUpEntity(TaskEntity taskEntity, boolean isInsert){
        if (taskEntity == null) {
            return null;
        }
        TaskUpEntity taskUpEntity = new TaskUpEntity();
        if (!isInsert){
            taskUpEntity.set_id(taskEntity.getTaskId());
        }
        taskUpEntity.setTaskType(taskEntity.getTaskType());
        taskUpEntity.setLocalPath(taskEntity.getLocalPath());
        taskUpEntity.setNetPath(taskEntity.getNetPath());
        taskUpEntity.setUpstate(taskEntity.getUpState());
        taskUpEntity.setIsFirstBlog(taskEntity.getIsFirstBlog());
        // The picture size is read without a null check, so a task must carry a Pic_Size before it
        // is converted.
        taskUpEntity.setWidth(taskEntity.getPicture_size().getWidth());
        taskUpEntity.setHeight(taskEntity.getPicture_size().getHeight());
        taskUpEntity.setFiletype(taskEntity.getFiletype());
        taskUpEntity.setFilelengh(taskEntity.getFilelengh());
        taskUpEntity.setTaskUploadCount(taskEntity.getTaskUploadCount());
        return taskUpEntity;
    }

    /**
     * Null or empty input gives an empty ArrayList; otherwise each row is converted in order.
     */
    public List<TaskEntity> toTaskEntities(List<TaskUpEntity> taskUpEntities){
        List<TaskEntity> taskEntities = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(taskUpEntities)){
            for (TaskUpEntity taskUpEntity : taskUpEntities){
                taskEntities.add(toTaskEntity(taskUpEntity));
            }
        }
        return taskEntities;
    }


    /**
     * 根据任务类型获取任务
     *
     * @param type 任务类型
     */
    public synchronized ArrayList<TaskEntity> getPendingTasks(String type) {
        // The cast holds because toTaskEntities always builds an ArrayList.
        return (ArrayList<TaskEntity>) toTaskEntities(userDb.findByTaskType(type));
    }

    /**
     * 根据任务类型获取任务
     *
     * @param type 任务类型
     */
    public synchronized ArrayList<TaskEntity> getRetryTasks(String type) {
        return (ArrayList<TaskEntity>) toTaskEntities(userDb.findAllByTaskType(type));
    }

    /**
     * 根据上传类别 删除
     *
     * @param type 任务类型
     */
    public synchronized boolean deleteTask(String type) {
        // Removes every task of that type, not a single row.
        return userDb.deleteByTaskType(type);
    }

    public TaskEntity toTaskEntity(TaskUpEntity taskUpEntity) {
        if (taskUpEntity == null) {
            return null;
        }
        TaskEntity taskEntity = new TaskEntity();
        // Narrows the row id to int via its string form; an id beyond int range throws
        // NumberFormatException.
        taskEntity.setTaskId(Integer.parseInt(String.valueOf(taskUpEntity.get_id())));
        taskEntity.setTaskType(taskUpEntity.getTaskType());
        taskEntity.setLocalPath(taskUpEntity.getLocalPath());
        taskEntity.setNetPath(taskUpEntity.getNetPath());
        taskEntity.setUpState(taskUpEntity.getUpstate());
        taskEntity.setIsFirstBlog(taskUpEntity.getIsFirstBlog());
        // Always builds a Pic_Size, so converted tasks never have a null picture size.
        taskEntity.setPicture_size(new Pic_Size(taskUpEntity.getWidth(), taskUpEntity.getHeight()));
        taskEntity.setFiletype(taskUpEntity.getFiletype());
        taskEntity.setFilelengh(taskUpEntity.getFilelengh());
        taskEntity.setTaskUploadCount(taskUpEntity.getTaskUploadCount());
        return taskEntity;
    }

    /**
     * 保存任务
     */
    public synchronized boolean saveTask(TaskEntity task) {
        // Inserted with isInsert true so storage assigns a new _id.
        return userDb.saveEntity(toTaskUpEntity(task,true));
    }

    /**
     * 更新任务网络路径
     */
    public synchronized boolean updateNetPath(int taskId, String netPath) {
        return userDb.updateNetPath(taskId, netPath);
    }

    /**
     * 更新上传次数
     */
    public synchronized boolean updateUpstate(int taskId, int upstate) {
        return userDb.updateUploadCount(taskId, upstate);
    }

    /** 同 getRetryTasks：该动态的全部任务（图片和录音） */
    public synchronized ArrayList<TaskEntity> queryTasks(String type) {
        return getRetryTasks(type);
    }

    /** 同 deleteTask */
    public synchronized boolean deleteByType(String type) {
        return deleteTask(type);
    }

    /** 记录上传次数（upstate 回到 0） */
    public synchronized boolean updateUploadCount(int taskId, int uploadCount) {
        return userDb.updateUploadCount(taskId, uploadCount);
    }

    /** 同 deleteTask */
    public synchronized boolean delete(String type) {
        return deleteTask(type);
    }

    /** 同 getRetryTasks：该动态的全部任务（图片和录音） */
    public synchronized ArrayList<TaskEntity> getTasks(String type) {
        return getRetryTasks(type);
    }
}
