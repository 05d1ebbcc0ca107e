/*
 * Keeps a per-user local queue of blog posts waiting to upload, converting between the BlogEntity
 * used by the UI and network code and the TaskBlogEntity rows stored through TaskBlogDao.
 * getInstance must run first: it binds the shared singleton to the user's SQLite database and
 * replaces the static userDb, which every other synchronized method reads. Saved rows are read
 * back by getNextBlog, given an upload state and server id by the update methods, and removed by
 * local id when done. Several public methods only forward to another method under a second name.
 */
package com.obdario.dynamic.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.cache.DaoManager;
import com.rensavio.android.data.db.cache.TaskBlogDao;
import com.rensavio.android.data.db.table.entity.TaskBlogEntity;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.Pic_Size;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TaskBlogDb extends BaseDao {
    /**
     * SQLite table created by CREATE_TABLE_SQL and read directly with a raw query in
     * getTaskBlogIds.
     */
    public final static String TABLE_NAME = "tab_task_blog";


    /**
     * Guards only getInstance; the instance methods synchronize on the TaskBlogDb object instead,
     * so the two locks do not exclude each other.
     */
    public static Lock lock = new ReentrantLock();
    public static TaskBlogDb instance;
    /**
     * Replaced on every getInstance call with a DAO on the file named userid + "_users.db", so all
     * callers share the DAO of whichever user asked last.
     */
    public static TaskBlogDao userDb; // 用户操作类

    public TaskBlogDb(SQLiteDatabase database, Context context) {
        super(database, context);
    }


    /**
     * IF NOT EXISTS lets the statement run on every open without failing on an existing table; _id
     * is the task id that toTaskBlogEntity copies back for updates.
     */
    public final static String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                    ",publictime text" + // 发表动态时间
                    ",description text" + // 动态内容
                    ",soundTime text" + // 语音时间
                    ",soundPath text" + // 语音路径
                    ",upstate INTEGER" + // 上传状态
                    ",retrytime INTEGER" + // 重试次数
                    ",picnums INTEGER" + // 图片总数
                    ",netBlogId text" + // 网络动态id
                    ",width text" +
                    ",height text" +
                    ",share text" + // 分享数
                    ",video_url text" + // 视频地址
                    ",video_time text" + // 视频时长
                    ",taskBlogId text" + // 任务id
                    ");";

    public static TaskBlogDb getInstance(String userid) {
        lock.lock();
        try {
            // The singleton is rebuilt when the user's database object differs by reference from
            // the one it holds, e.g. after switching from one user to another; the same database
            // object keeps the instance.
            if (instance == null) {
                instance = new TaskBlogDb(DBManager.getInstance().getDatabase(userid), ApplicationBase.instance);
            } else if (instance.database != DBManager.getInstance().getDatabase(userid)) {
                instance = new TaskBlogDb(DBManager.getInstance().getDatabase(userid), ApplicationBase.instance);
            }
            // Runs even when the instance is reused, so the DAO always points at the calling
            // user's file.
            userDb = new TaskBlogDao(userid + "_users.db");
        } catch (Exception e) {
        }
        lock.unlock();
        return instance;
    }

    /**
     * Returns null for null input. With isInsert true the _id is left unset so storage assigns
     * one; with false the blog's task id is copied so the row updates the existing record.
     */
    public TaskBlogEntity toTaskBlogEntity(BlogEntity blogEntity, boolean isInsert) {
        if (blogEntity == null) {
            return null;
        }
        TaskBlogEntity localTaskBlog = new TaskBlogEntity();
        if (!isInsert) {
            localTaskBlog.set_id(blogEntity.getTaskId());
        }
        // The blog's local id is stored as taskBlogId, the key used by deleteByLocalId,
        // updateNetBlogId and getBlogWithUser.
        localTaskBlog.setTaskBlogId(blogEntity.getLocalid());
        // publictime is a long on the blog but text in the table; toBlogEntity parses it back with
        // Long.parseLong.
        localTaskBlog.setPublictime(String.valueOf(blogEntity.getPublictime()));
        localTaskBlog.setVideo_url(blogEntity.getVideo_url());
        localTaskBlog.setVideo_time(blogEntity.getVideo_time());
        localTaskBlog.setDescription(blogEntity.getDescription());
        localTaskBlog.setSoundTime(blogEntity.getSoundtime());
        localTaskBlog.setSoundPath(blogEntity.getSoundPath());
        localTaskBlog.setUpstate(blogEntity.getIsUploadSuccess());
        localTaskBlog.setPicnums(blogEntity.getPic_nums());
        localTaskBlog.setRetrytime(blogEntity.getRetrytime());
        localTaskBlog.setNetBlogId(blogEntity.getId());
        localTaskBlog.setNetBlogId(blogEntity.getId());
        localTaskBlog.setTopicType(blogEntity.getTopicType());
        // Width and height stay unset when the blog has no picture size, e.g. a text-only post.
        if (blogEntity.getPicture_size() != null) {
            localTaskBlog.setWidth(blogEntity.getPicture_size().getWidth());
            localTaskBlog.setHeight(blogEntity.getPicture_size().getHeight());
        }
        localTaskBlog.setShare(blogEntity.getSharetotal());
        return localTaskBlog;
    }

    /**
     * 更新动态上传状态
     *
     * @param localBlogId 本地动态id
     * @param upState     上传更新
     */
    public synchronized boolean updateUpstate(String localBlogId, int upState) {
        // An empty local id returns false without touching storage.
        if (StringUtils2.isNotEmptyValue(localBlogId)) {
            return userDb.updateUpstate(localBlogId, upState);
        }
        return false;

    }

    /**
     * 获取新的动态数据
     */
    public synchronized BlogEntity getNextBlog() {
        // Yields null when the DAO finds no row, because toBlogEntity maps a null row to null.
        return toBlogEntity(userDb.findFirst());
    }

    /**
     * 删除本地动态数据
     *
     * @param localBlogId 本地动态id
     */
    public synchronized boolean deleteByLocalId(String localBlogId) {
        return userDb.deleteByBlogId(localBlogId);
    }


    /**
     * 获取本地动态id列表
     */
    public synchronized ArrayList<String> getTaskBlogIds() {
        ArrayList<String> ids = new ArrayList<String>();
        // Reads every row; only taskBlogId is kept, in cursor order, and a null cursor gives an
        // empty list.
        Cursor cursor = query(TABLE_NAME, null, null, null, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(cursor.getColumnIndex("taskBlogId")));
            }
            cursor.close();
        }
        return ids;
    }

    /**
     * Reverse of toTaskBlogEntity; null in, null out.
     */
    public BlogEntity toBlogEntity(TaskBlogEntity taskBlogEntity) {
        if (taskBlogEntity == null) {
            return null;
        }
        BlogEntity blogEntity = new BlogEntity();
        // Narrows the row id to int through its string form; an id beyond int range, such as
        // 3000000000, throws NumberFormatException.
        blogEntity.setTaskId(Integer.parseInt(String.valueOf(taskBlogEntity.get_id())));
        blogEntity.setLocalid(taskBlogEntity.getTaskBlogId());
        // A null or non-numeric publictime throws NumberFormatException here, so rows must hold
        // the numeric time that toTaskBlogEntity writes.
        blogEntity.setPublictime(Long.parseLong(taskBlogEntity.getPublictime()));
        blogEntity.setVideo_url(taskBlogEntity.getVideo_url());
        blogEntity.setVideo_time(taskBlogEntity.getVideo_time());
        blogEntity.setDescription(taskBlogEntity.getDescription());
        blogEntity.setSoundtime(taskBlogEntity.getSoundTime());
        blogEntity.setSoundPath(taskBlogEntity.getSoundPath());
        blogEntity.setIsUploadSuccess(taskBlogEntity.getUpstate());
        blogEntity.setPic_nums(taskBlogEntity.getPicnums());
        blogEntity.setRetrytime(taskBlogEntity.getRetrytime());
        blogEntity.setId(taskBlogEntity.getNetBlogId());
        // Always builds a Pic_Size, even from empty width and height, so callers get a non-null
        // picture size.
        blogEntity.setPicture_size(new Pic_Size(taskBlogEntity.getWidth(), taskBlogEntity.getHeight()));
        blogEntity.setSharetotal(taskBlogEntity.getShare());
        blogEntity.setTopicType(taskBlogEntity.getTopicType());
        return blogEntity;
    }

    /**
     * 存储动态到本地
     */
    public synchronized boolean saveBlog(BlogEntity blog) {
        // Saved with isInsert true so storage assigns a new _id.
        return userDb.saveEntity(toTaskBlogEntity(blog, true));
    }

    /**
     * 通过任务id更新动态数据
     */
    public synchronized boolean updateTaskBlog(int taskid, String netBlogId, int upstate) {
        // AUTOINCREMENT ids start at 1, so zero or a negative id returns false without a lookup.
        if (taskid > 0) {
            // The row is loaded by primary key through DaoManager's session and written back
            // through userDb; a missing row returns false.
            TaskBlogEntity entity = DaoManager.getDaoSession().getTaskBlogEntityDao().load((long) taskid);
            if (entity != null) {
                entity.setNetBlogId(netBlogId);
                entity.setUpstate(upstate);
                return userDb.update(entity);
            }
        }
        return false;

    }

    /**
     * 根据本地动态id更新网络动态id
     */
    public synchronized boolean updateNetBlogId(String localBlogId, String netBlogId, int upstate) {
        if (StringUtils2.isNotEmptyValue(localBlogId)) {
            // A missing row returns false; otherwise the server id and upload state are
            // overwritten together and saved.
            TaskBlogEntity entity = userDb.findByBlogId(localBlogId);
            if (entity != null) {
                entity.setNetBlogId(netBlogId);
                entity.setUpstate(upstate);
                return userDb.update(entity);
            }
        }
        return false;
    }

    /**
     * 根据本地id 获取动态
     */
    public synchronized BlogEntity getBlogWithUser(String blogId, int count) {
        // When count is 1 the result becomes a just-posted item for the current user: a missing
        // row yields a fresh BlogEntity, user fields come from ApplicationBase.getUserInfo(),
        // counters are "0" and the dateline is "刚刚" ("just now"). Any other count returns the
        // stored blog, or null.
        BlogEntity entity = toBlogEntity(userDb.findByBlogId(blogId));
        if (count == 1) {
            if (entity == null) {
                entity = new BlogEntity();
            }
            entity.setUserid(ApplicationBase.getUserInfo().getUserid());
            entity.setAge(ApplicationBase.getUserInfo().getAge());
            entity.setAvatar(ApplicationBase.getUserInfo().getAvatar());
            entity.setNickname(ApplicationBase.getUserInfo().getNickname());
            entity.setAvatar_verify(ApplicationBase.getUserInfo().getAvatar_verify());
            entity.setGender(ApplicationBase.getUserInfo().getGender());
            entity.setGifts("0");
            entity.setDateline("刚刚");
            entity.setComments("0");
            entity.setHot("0");
        }
        return entity;
    }

    public synchronized ArrayList<BlogEntity> getBlogList(int start, int end) {
        // Which rows the range covers is decided by TaskBlogDao.findRange; conversion keeps the
        // DAO's order.
        List<TaskBlogEntity> entities = userDb.findRange(start, end);
        ArrayList<BlogEntity> list = new ArrayList<BlogEntity>();

        for (TaskBlogEntity entity : entities) {
            BlogEntity blog = toBlogEntity(entity);
            // The same just-posted decoration as getBlogWithUser, applied to every element when
            // end is 1; for any other end each element is the plain converted row.
            if (end == 1) {
                if (blog == null) {
                    blog = new BlogEntity();
                }
                blog.setUserid(ApplicationBase.getUserInfo().getUserid());
                blog.setAge(ApplicationBase.getUserInfo().getAge());
                blog.setAvatar(ApplicationBase.getUserInfo().getAvatar());
                blog.setNickname(ApplicationBase.getUserInfo().getNickname());
                blog.setAvatar_verify(ApplicationBase.getUserInfo().getAvatar_verify());
                blog.setGender(ApplicationBase.getUserInfo().getGender());
                blog.setGifts("0");
                blog.setDateline("刚刚");
                blog.setComments("0");
                blog.setHot("0");
            }
            list.add(blog);
        }
        return list;
    }

    /** 同 getBlogList */
    public synchronized ArrayList<BlogEntity> queryBlogs(int start, int end) {
        return getBlogList(start, end);
    }

    /** 同 deleteByLocalId */
    public synchronized boolean deleteByType(String localBlogId) {
        return deleteByLocalId(localBlogId);
    }

    /** 更新发布时间（空串保留原值）和重试次数 */
    public synchronized boolean updateRetry(int taskId, String publicTime, int retryCount) {
        return userDb.updatePublicTimeAndRetry(taskId, publicTime, retryCount);
    }

    /** 按本地动态 id 更新发布时间和重试次数 */
    public synchronized boolean updateRetryByType(String localBlogId, String publicTime, int retryCount) {
        return userDb.updatePublicTimeAndRetryByBlogId(localBlogId, publicTime, retryCount);
    }

    /** 同 deleteByLocalId */
    public synchronized boolean delete(String localBlogId) {
        return deleteByLocalId(localBlogId);
    }

    /** 同 updateUpstate */
    public synchronized boolean updateUploadStatus(String localBlogId, int upState) {
        return updateUpstate(localBlogId, upState);
    }

    /** 正在上传的动态（队列中的第一条）；同 getNextBlog */
    public synchronized BlogEntity getUploadingBlog() {
        return getNextBlog();
    }
}
