/*
 * Uploads one file through the OSS upload API and parses the reply into an UploadFileBean carrying
 * a mid string. Everything the request needs is set by one of three constructors, and the execute
 * parameters are ignored. The constructors differ in which optional fields they fill. The plain
 * one leaves altPath, path and extraParam null. The others route the hash into path or altPath
 * according to a flag, and the last one also sets extraParam from mid.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.StringUtils2;

import org.json.JSONException;

/**
 * 上传文件到oss
 */

public class UploadOssFileAsynacTask extends BaseAsyncTask<String, Integer, UploadOssFileAsynacTask.UploadFileBean> {
    /**
     * Fields that the chosen constructor does not set stay null and are passed to uploadOssFile as
     * null.
     */
    private String filePath, fileType, fileName, altPath, path, extraParam;
    /**
     * Named values that callers can pass as fileType.
     */
    public static final String IMAGE_TYPE = "image";
    public static final String VIDEO_TYPE = "video";
    public static final String CHAT_IMAGE_TYPE = "chat_image";
    public static final String CHAT_VIDEO_TYPE = "chat_video";

    public UploadOssFileAsynacTask(String filePath, String fileType, String fileName, AsyncTaskCallback<UploadFileBean> callback) {
        super(callback);
        this.filePath = filePath;
        this.fileType = fileType;
        this.fileName = fileName;
    }


    @Override
    protected UploadFileBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.uploadOssFile(filePath, fileType, fileName, altPath, path, extraParam);
        String originalData = (response.success && response.statusCode == 200) ? response.body : null;

        // A failed or non-200 response, or a blank body, gives a null result.
        if(StringUtils2.isBlank(originalData)){
            return null;
        }

        GsonParser gsonParser = new GsonParser();
        return gsonParser.fromJson(originalData, UploadFileBean.class);
    }

    /**
     * 上传文件到oss
     * @param filePath (文件路径)
     * @param fileType （文件类型）
     * @param fileName （文件名称）
     * @param asynIsSyn (为true时md5存入path，否则存入altPath)
     * @param callback (回调)
     */
    public UploadOssFileAsynacTask(String filePath, String fileType, String fileName,boolean asynIsSyn,String md5,AsyncTaskCallback<UploadFileBean> callback){
        super(callback);
        this.filePath = filePath;
        this.fileType = fileType;
        this.fileName = fileName;
        // Exactly one of path and altPath receives the hash, and the other stays null. For
        // example, asynIsSyn true with hash h sends path h and altPath null.
        if (asynIsSyn) {
            this.path = md5;
        } else {
            this.altPath = md5;
        }
    }

    /**
     * 上传文件到oss
     * @param filePath （文件路径）
     * @param fileType (文件类型)
     * @param fileName (文件名称)
     * @param asynIsSyn （为true时md存入path，否则存入altPath）
     * @param callback （回调）
     */
    public UploadOssFileAsynacTask(String filePath, String fileType, String fileName,boolean asynIsSyn,String md,String mid,AsyncTaskCallback<UploadFileBean> callback){
        super(callback);
        this.filePath = filePath;
        this.fileType = fileType;
        this.fileName = fileName;
        // mid is sent as extraParam regardless of the flag.
        this.extraParam = mid;
        if (asynIsSyn) {
            this.path = md;
        } else {
            this.altPath = md;
        }
    }

    public static class UploadFileBean extends BaseBean {
        private String mid;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }
    }
}
