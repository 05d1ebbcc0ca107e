/*
 * Serializable base for blog records that extends ParserBase and holds two values: a count string
 * and an integer upload flag. It has getters, setters and a toString that prints both values.
 */
package com.obdario.dynamic.entity;

import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.parser.ParserBase;

import java.io.Serializable;

/**
 * 功能描述：发布动态 数据处理类
 */
public class BlogCommonEntity extends ParserBase implements Serializable {
    private static final long serialVersionUID = 1L;

    public String count = "";// 动态条数

    /**
     * An int that defaults to 0. The setter logs each new value before storing it, but the
     * two-argument constructor assigns it directly with no log.
     */
    public int isUploadSuccess = 0;//是否上传成功

    public BlogCommonEntity() {
    }

    public String getCount() {
        return count;
    }

    public int getIsUploadSuccess() {
        return isUploadSuccess;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setIsUploadSuccess(int isUploadSuccess) {
        AppLogs.log("Morgan", " setIsUploadSuccess:" + isUploadSuccess);
        this.isUploadSuccess = isUploadSuccess;
    }

    @Override
    public String toString() {
        return "BlogCommonEntity [count=" + count + ", isUploadSuccess="
                + isUploadSuccess + "]";
    }

    /**
     * Runs ParserBase's no-argument constructor first, then stores both values as given.
     */
    public BlogCommonEntity(String count, int isUploadSuccess) {
        super();
        this.count = count;
        this.isUploadSuccess = isUploadSuccess;
    }

}
