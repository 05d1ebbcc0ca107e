/*
 * Describes one upload task: a task type marker, local and server paths, a file length kept as
 * text, a first-blog marker, the upload state and attempt count, dimensions and a file type. It is
 * filled by the 11-argument constructor or by setters. Nothing here changes the state or
 * increments the count on its own.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class TaskUpEntity extends DBEntity {

    // "0" 离线任务,"1" 服务器任务
    private String taskType;
    /** 本地文件路径 */
    private String localPath;
    /** 服务器文件路径 */
    private String netPath;
    /**
     * filelengh is a String, not a number, so any arithmetic on it needs the caller to parse it
     * first.
     */
    private String filelengh;
    private int isFirstBlog;// 是否为第一条离线日记
    private int upstate;// 任务上传状态（0，没开始 1 成功 2 失败）
    private int taskUploadCount;// 任务上传的次数
    private String width;
    private String height;
    /** 是否为视频(0,1) 1是视频 */
    private int filetype;
    public String getFilelengh() {
        return filelengh;
    }

    public int getFiletype() {
        return filetype;
    }

    public String getHeight() {
        return height;
    }

    public int getIsFirstBlog() {
        return isFirstBlog;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getNetPath() {
        return netPath;
    }

    public String getTaskType() {
        return taskType;
    }

    public int getTaskUploadCount() {
        return taskUploadCount;
    }

    public int getUpstate() {
        return upstate;
    }

    public String getWidth() {
        return width;
    }

    public Long get_id() {
        return _id;
    }

    public void setFilelengh(String filelengh) {
        this.filelengh = filelengh;
    }

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setIsFirstBlog(int isFirstBlog) {
        this.isFirstBlog = isFirstBlog;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setNetPath(String netPath) {
        this.netPath = netPath;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setTaskUploadCount(int taskUploadCount) {
        this.taskUploadCount = taskUploadCount;
    }

    public void setUpstate(int upstate) {
        this.upstate = upstate;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Primitive overload: set_id(3) resolves here through int-to-long widening, and the value is
     * boxed into the Long field, while set_id(null) resolves to the Long overload.
     */
    public void set_id(long _id) {

        this._id = _id;

    }


    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Parameter order differs from field declaration order. Four ints run upstate, isFirstBlog,
     * filetype, taskUploadCount, so swapping upstate and filetype, for example, compiles and
     * stores the upload state as the file type.
     */
    public TaskUpEntity(Long _id, String taskType, String localPath,
            String netPath, int upstate, int isFirstBlog, int filetype,
            int taskUploadCount, String width, String height, String filelengh) {
        super();
        this._id = _id;
        this.taskType = taskType;
        this.localPath = localPath;
        this.netPath = netPath;
        this.upstate = upstate;
        this.isFirstBlog = isFirstBlog;
        this.filetype = filetype;
        this.taskUploadCount = taskUploadCount;
        this.width = width;
        this.height = height;
        this.filelengh = filelengh;
    }

    public TaskUpEntity() {
        super();
    }

    /**
     * Declared after the constructors, which changes nothing in Java; this is the only nullable
     * non-String field.
     */
    private Long _id;
}
