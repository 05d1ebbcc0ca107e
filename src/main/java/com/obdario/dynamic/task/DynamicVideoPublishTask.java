/*
 * Publishes a short video post in a fixed order inside runInBackground: optionally compress the
 * local video, upload the cover image and then the video through AliOssHelper, and call
 * ApiRequests.publishDynamic with the returned video address. Compression is chosen from rotation,
 * bitrate and a stored preference, and the compressed file replaces the input only if it is valid,
 * not larger and at least 5 bytes. videoPath is the mutable path every step reads, while
 * originalVideoPath keeps the input so each failure can fall back to it. onResult shows a toast
 * and on success raises an event, deletes the saved draft and tracks the outcome.
 */
package com.obdario.dynamic.task;

import com.rensavio.android.data.db.cache.DynamicDraftRepository;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.rensavio.video.videocompress.VideoCompressor.CompressListener;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.manager.AnalyticsTracker;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileManager;
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.dynamic.entity.DynamicPositionEntity;

import java.io.File;

import org.json.JSONException;

/**
 * 发布圈子视频动态
 *
 */
public class DynamicVideoPublishTask extends BaseAsyncTask<String, Integer, DynamicResult> {


    private int userId;
    private int sourceType;
    private String locationInfo;
    private String content, videoPath, originalVideoPath;
    private String videoCover, topicType;
    private int rotation;
    /**
     * Compared after integer division by 1000 against 2000, the same figure written as the 2000k
     * option; a value of 0 also triggers compression.
     */
    private int bitrate;
    private DynamicPositionEntity position;
    /**
     * Starts true and turns false only when compression is enabled and the compressed file fails
     * checkVideoValid; a false value leads to an error report after the upload.
     */
    private boolean keepOriginal = true;

    /*
        videoPath 压缩前的视频路径
        videoCover 缓存的视频封面
     */
    public DynamicVideoPublishTask(String topicType, int userId, int sourceType, String locationInfo, String content, int rotation,
                                   int bitrate, String videoPath, String videoCover, DynamicPositionEntity position,
                                   AsyncTaskCallback<DynamicResult> callback) {
        super(callback);

        this.topicType = topicType;
        this.videoCover = videoCover;
        this.videoPath = videoPath;
        this.originalVideoPath = videoPath;
        this.content = content;
        this.userId = userId;
        this.sourceType = sourceType;
        this.locationInfo = locationInfo;
        this.rotation = rotation;
        this.bitrate = bitrate;
        this.position = position;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    @Override
    protected DynamicResult runInBackground(String... strings) throws JSONException {
        Logger2.debug(tag, "videoCover:" + videoCover);
        Logger2.debug(tag, "videoPath:" + videoPath);
        Logger2.debug(tag, "bitrate:" + bitrate / 1000);
        //进行压缩
        boolean needCompress = false;
        // 上传后是否删除使用的压缩文件
        boolean deleteCompressedFile = false;
        // The ffmpeg command text is only written to the debug log; compression itself runs
        // through CommonUtils.compressVideo with the same input and output paths.
        StringBuilder command = new StringBuilder();
        command.append("ffmpeg");
        command.append(" -y");
        command.append(" -i ").append(videoPath);

        // Without a dot in the path no output name can be built, so compression is skipped and a
        // hint is reported instead.
        int endLength = videoPath.lastIndexOf(".");
        if (endLength > -1) {
            String originalVideoEnd = videoPath.substring(endLength);
            // Example: /sdcard/v/clip.mp4 gives the extension .mp4 and the output
            // /sdcard/v/clip_f.mp4; when the file name clip.mp4 can be read, the output moves to
            // FileManager.tempDir as clip_f.mp4.
            String outputFileName = videoPath.substring(0, endLength) + "_f" + originalVideoEnd;
            //如果能取到后缀名，则存成指定的类型
            String videoName = FileStorageUtils.getFileName(videoPath);
            if (StringUtils2.isNotEmpty(videoName)) {
                int videoEndIndex = videoName.lastIndexOf(".");
                if (videoEndIndex > -1) {
                    videoName = videoName.substring(0, videoEndIndex) + "_f" + originalVideoEnd;
                    outputFileName = FileManager.tempDir + "/" + videoName;
                }
            }
            // 如果要压缩就压缩

            if (rotation == 90) {
                Logger2.debugEvent(tag, "动态视频上传", "rotation 不为0:" + rotation);
                command.append(" -metadata:s:v rotate=0 ");
                needCompress = true;
            } else if (bitrate / 1000 > 2000) {
                command.append(" -b:v 2000k -bufsize 2000k ");
                needCompress = true;
            }
            // needCompress ends true for rotation 90, for bitrate 0 and when bitrate / 1000
            // exceeds 2000. Example: 3,500,000 gives 3500 and compresses; 1,500,000 with rotation
            // 0 gives 1500 and does not; 2,000,999 gives 2000 by integer division and does not.
            if (bitrate / 1000 > 2000 || bitrate == 0) {
                needCompress = true;
            }
            command.append(outputFileName);
            // A stored value of "0" for KEY_VIDEO_MODEL_TYPE turns compression off whatever the
            // earlier checks decided; the default "1" leaves their decision in force.
            if ("0".equals(PreferenceStore.getInstance().getStringValue("KEY_VIDEO_MODEL_TYPE", "1"))) {
                needCompress = false;
            }

            if (needCompress) {
                Logger2.debugEvent(tag, "动态视频上传", "准备执行命令" + command.toString());
                boolean compressResult = CommonUtils.compressVideo(videoPath, outputFileName, (CompressListener) null);
                if (compressResult) {
                    if (CommonUtils.isVideoCompressEnabled()) {
                        // Validation runs only when compression is enabled in CommonUtils;
                        // otherwise keepOriginal stays true and the output is accepted without a
                        // check.
                        keepOriginal = CommonUtils.checkVideoValid(outputFileName);
                    }
                    if (keepOriginal) {
                        try {
                            long compressVideo = FileManager.getInstance().getFileSize(new File(outputFileName));
                            long originalVideo = FileManager.getInstance().getFileSize(new File(videoPath));
                            // The compressed file is used only if it is not larger than the input;
                            // otherwise it is deleted, the input path restored and both sizes
                            // reported.
                            if (compressVideo <= originalVideo) {
                                videoPath = outputFileName;
                            } else {
                                videoPath = originalVideoPath;
                                try {
                                    FileManager.getInstance().deleteFile(outputFileName);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Clearing needCompress keeps deleteCompressedFile false below, so
                                // the input video is not deleted after upload.
                                needCompress = false;
                                try {
                                    BuglyHelper.reportHint("视频码率", originalVideo
                                            + "  原视频大小   动态  压缩后视频大小  " + compressVideo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If a size lookup throws, videoPath has not been switched yet, and
                            // clearing needCompress keeps that file from being deleted after
                            // upload.
                            needCompress = false;
                        }
                        // True only when videoPath now points to the compressed file this task
                        // wrote, which is removed once both uploads succeed.
                        deleteCompressedFile = needCompress;
                        Logger2.debugEvent(tag, "动态视频上传", "压缩成功");
                    } else {
                        // Invalid compressed output: fall back to the input and remove the output;
                        // keepOriginal stays false for the report after upload.
                        videoPath = originalVideoPath;
                        try {
                            FileManager.getInstance().deleteFile(outputFileName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger2.debugEvent(tag, "动态视频上传", "压缩失败");
                    }
                } else {
                    Logger2.debugEvent(tag, "动态视频上传", "压缩失败");
                    BuglyHelper.reportMessage("ffmepg 压缩失败");
                    videoPath = originalVideoPath;
                }
            } else {
                Logger2.debugEvent(tag, "动态视频上传", "不压缩");
            }
        } else {
            BuglyHelper.reportHint("动态", "DynamicVideoPublishAsyncTask index -1,上传文件名:" + videoPath);
        }
        try {
            long fileSize = FileManager.getInstance().getFileSize(new File(videoPath));
            // A file under 5 bytes, or one whose size cannot be read, counts as broken: the input
            // path is restored and nothing is deleted after upload.
            if (fileSize < 5) {
                videoPath = originalVideoPath;
                deleteCompressedFile = false;
                BuglyHelper.reportMessage("文件大小异常------->fileSize：" + fileSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
            videoPath = originalVideoPath;
            deleteCompressedFile = false;
        }
        // The object name comes from the final videoPath; the cover is stored under the same name
        // plus .jpg, so both uploads share one base name.
        String videoName = AliOssHelper.getInstance().buildObjectName(videoPath);
        // 1. 上传封面
        String fileName = videoName + ".jpg";

        Logger2.debugEvent(tag, "动态视频上传", "封面图上传" + fileName);
        // 第一个上传封面图
        String results = AliOssHelper.getInstance().uploadImage("type_blog", fileName, videoCover);
        Logger2.debugEvent(tag, "动态视频上传", "封面图上传完成:" + results);
        // A blank cover upload result stops the task with null before the video is uploaded or the
        // post created.
        if (StringUtils2.isBlank(results)) {
            return null;
        }

        // 2. 上传视频文件
        fileName = videoName;
        // 第二个上传视频文件
        Logger2.debugEvent(tag, "动态视频上传", "准备上传视频文件:" + fileName + ",path:" + videoPath);
        results = AliOssHelper.getInstance().uploadVideo("type_blog", fileName, videoPath);
        Logger2.debugEvent(tag, "动态视频上传", "videoUrl:" + results);

        // After this check results holds the video upload's return value, which is what
        // publishDynamic receives.
        if (StringUtils2.isBlank(results)) {
            return null;
        }

        // 第三个调用帖子发布接口
        // 压缩之后视频文件需要删除
        if (deleteCompressedFile) {
            FileManager.getInstance().deleteFile(videoPath);
        }

        //视频数据不符合要求，则上报
        if (!keepOriginal) {
            BuglyHelper.logError("视频不可用", results + "  动态视频   本地路径" + videoPath);
            BuglyHelper.reportHint("视频不可用", "动态视频");
        }
        Logger2.debug(tag, "准备调用发布动态接口, videoUrl:" + results + ",topic_type:" + topicType);
        // Passes user id, source type and bitrate as strings, the type "svideo", the topic type
        // and the position entity, with empty, null or zero values for the remaining parameters.
        HttpClient.ApiResponse result = ApiRequests.publishDynamic(String.valueOf(userId), String.valueOf(sourceType), "", "",
                results, locationInfo, content, null, 0, "",
                "svideo", "", topicType, String.valueOf(bitrate), position);

        String jsonData = null;
        // Any successful 200 body is parsed directly with the inherited gson; other responses
        // return null.
        if (result.success && result.statusCode == 200) {
            jsonData = result.body;
            Logger2.debug(tag, "====发布结果====" + jsonData);
            return gson.fromJson(jsonData, DynamicResult.class);
        }
        return null;
    }

    @Override
    protected void onResult(DynamicResult result) {
        super.onResult(result);
        // A non-empty blog id marks success: a toast, event EVENT_CODE_0023 carrying true, removal
        // of the current draft if one exists, and a tracked success.
        if (result != null && StringUtils2.isNotEmpty(result.getBlog_id())) {
            ToastUtil.show("好友圈发布成功");
            KeyedValue keyedValue = new KeyedValue<Boolean>("EVENT_CODE_0023", true);

            EventBusManager.getInstance().sendEvent(keyedValue);

            // 发布成功 删除草稿
            DynamicDraftEntity draftEntity = DynamicDraftRepository.getInstance().getDraft();
            if (draftEntity != null) {
                DynamicDraftRepository.getInstance().delete(draftEntity);
            }
            AnalyticsTracker.getInstance().trackEvent("blog_publish_result", "成功");
            Logger2.print("删除草稿==DynamicVideoPublishAsyncTask");
        } else if (result != null) {
            ToastUtil.show(result.content);
            AnalyticsTracker.getInstance().trackEvent("blog_publish_result", "失败" + result.errno);
        } else {
            ToastUtil.show("好友圈发布失败，请重试");
        }
    }

}
