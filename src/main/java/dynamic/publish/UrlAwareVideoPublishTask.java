/*
 * Publishes a video post in the background by uploading a cover image and a video to object
 * storage, then sending their URLs with the post fields to the story update request. A video path
 * starting with "http" is used as the video URL directly, which skips compression and both uploads
 * and leaves the cover list empty. For a local file, doInBackground keeps videoPath pointing at
 * the file to upload and falls back to originalVideoPath when compression or a size check fails.
 * An optional wedding photo is passed through or uploaded the same way. onPostExecute turns the
 * parsed reply, or its absence, into a toast and a result event.
 */
package dynamic.publish;

import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileManager;
import com.obdario.dynamic.bean.DynamicResult;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class UrlAwareVideoPublishTask extends BaseAsyncTask<String,Integer,DynamicResult> {

    private String storyStatus;

    /**
     * Path of the file to upload; it may be replaced by the compressed copy and is reset to
     * originalVideoPath on each fallback.
     */
    private String videoPath;

    private int userId;

    private String content;

    private String coverPath;

    private String weddingPhotoPath;

    private String topicId;

    private int dynamicType;

    /**
     * URLs sent to the update request; filled only after a local video's cover upload succeeds, so
     * it holds at most one entry.
     */
    private LinkedList<String> coverUrls = new LinkedList<>();

    private int videoRotation;

    /**
     * Read after integer division by 1000: a result above 2000 triggers compression, and a raw
     * value of 0 does too.
     */
    private int videoBitrate;

    private List<String> imagePaths;

    private String originalVideoPath;

    /**
     * Starts true and becomes false only when the validity check runs and rejects the compressed
     * output; a false value is reported after the video upload.
     */
    private boolean compressOk = true;

    private String atUserIds;

    private String remindUserIds;

    private String tagIds;

    private String locationInfo;

    /**
     * The first entry of coverPathUrl becomes the cover image; if ObjectUtils.isNotEmpty rejects
     * the list, coverPath and imagePaths stay null.
     */
    public UrlAwareVideoPublishTask(String atUserIds, int userId, int dynamicType, String topicId, String videoPath, String content, List<String> coverPathUrl, int rotation, int videoBitrate, String weddingPhotoPath, String locationInfo, String remindUserIds, String tagIds, AsyncTaskCallback<DynamicResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.atUserIds = atUserIds;
        this.videoPath = videoPath;
        // Kept unchanged so every fallback can restore the file the caller supplied.
        this.originalVideoPath = videoPath;
        this.content = content;
        this.userId = userId;
        this.dynamicType = dynamicType;
        this.topicId = topicId;
        this.videoRotation=rotation;
        this.videoBitrate = videoBitrate;
        if (ObjectUtils.isNotEmpty(coverPathUrl)){
            this.coverPath = coverPathUrl.get(0);
            this.imagePaths = coverPathUrl;
        }
        coverUrls.clear();
        this.weddingPhotoPath = weddingPhotoPath;
        this.locationInfo = locationInfo;
        this.remindUserIds = remindUserIds;
        this.tagIds = tagIds;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected DynamicResult doInBackground(String... strings) throws JSONException {
        Logger2.log(tag, "videoCover:" + this.coverPath);
        Logger2.log(tag, "videoPath:" + this.videoPath);
        Logger2.log(tag, "bitrate:" + videoBitrate/1000);
        String videoUrl;
        // A remote URL is used as it is: compression, the cover upload and the video upload are
        // all skipped.
        if (StringUtils2.isNotEmpty(this.videoPath) && this.videoPath.startsWith("http")){
            videoUrl = this.videoPath;
        }else {
            // The command text is only written to the log; compressVideo below receives just the
            // input path, the output path and null.
            StringBuilder cmd = new StringBuilder();
            cmd.append("ffmpeg -y -i ");
            cmd.append(videoPath);

            // The output sits beside the input with _f before the extension, e.g. /sd/clip.mp4
            // becomes /sd/clip_f.mp4. With no dot, no output name can be built and the file is
            // uploaded unchanged.
            int idx = videoPath.lastIndexOf(".");
            boolean canDeleleTempFile = false;
            if (idx > -1) {
                String fileFurfix = videoPath.substring(idx);
                String mOutPutFilePath = videoPath.substring(0, idx) + "_f" + fileFurfix;
                boolean flag = false;
                // Only a rotation of exactly 90 adds the metadata reset; for any other value the
                // bitrate branch decides.
                if (videoRotation == 90) {
                    Logger2.log(tag, "动态视频上传", "rotation 不为0:" + videoRotation);
                    cmd.append(" -metadata:s:v rotate=0 ");
                    flag = true;
                } else if (videoBitrate/1000 > 2000) {
                    cmd.append(" -b:v 2000k -bufsize 2000k ");
                    flag = true;
                }
                // Integer division matters: 2,500,000 gives 2500 and compresses, while 2,000,999
                // gives 2000 and does not, unless rotation is 90. A bitrate of 0 also forces
                // compression.
                if(videoBitrate/1000 > 2000 ||videoBitrate == 0){
                    flag = true;
                }
                cmd.append(mOutPutFilePath);
                // A stored "0" overrides every reason above and turns compression off; with no
                // stored value the default "1" leaves flag as set.
                String isCompressAbleVideo = PreferenceStore.getInstance().getStringValue("KEY_VIDEO_MODEL_TYPE", "1");
                if ("0".equals(isCompressAbleVideo)) {
                    flag = false;
                }

                if (flag) {
                    Logger2.log(tag, "动态视频上传", "准备执行命令"+cmd.toString());

                    if (CommonUtils.compressVideo(videoPath, mOutPutFilePath, null)) {
                        // Validation runs only when this setting is on; otherwise compressOk stays
                        // true and the output is accepted.
                        if (CommonUtils.isVideoCompressEnabled()){
                            compressOk = CommonUtils.isVideoFileValid(mOutPutFilePath);
                        }

                        if (compressOk) {
                            try {
                                // If reading either size throws, videoPath is left at its original
                                // value. flag is cleared, so that original file is not deleted after
                                // the upload.
                                long result = FileManager.getInstance().getFileSize(new File(mOutPutFilePath));
                                long resultOrigin = FileManager.getInstance().getFileSize(new File(videoPath));
                                //压缩后比原视频大则使用原视频并删除压缩文件
                                if (result>resultOrigin){
                                    videoPath = originalVideoPath;
                                    flag = false;
                                    try {
                                        FileManager.getInstance().deleteFile(mOutPutFilePath);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        //压缩后视频报漏
                                        BuglyHelper.reportInfo("视频码率", resultOrigin+"  原视频大小   脱单故事更新  压缩后视频大小  "+result);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }else {
                                    videoPath = mOutPutFilePath;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                flag = false;
                            }
                            // Deletion after upload is allowed only when videoPath now points at
                            // the compressed copy.
                            canDeleleTempFile = flag;
                            Logger2.log(tag, "动态视频上传", "压缩成功");
                        } else {
                            // Output that fails validation is deleted and the original is uploaded
                            // instead.
                            videoPath = originalVideoPath;
                            try {
                                FileManager.getInstance().deleteFile(mOutPutFilePath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Logger2.log(tag, "动态视频上传", "压缩失败");
                        }
                    } else {
                        Logger2.log(tag, "动态视频上传", "压缩失败");
                        BuglyHelper.reportError("ffmepg 压缩失败");
                        // The original file is uploaded and canDeleleTempFile stays false.
                        videoPath = originalVideoPath;
                    }
                } else {
                    Logger2.log(tag, "动态视频上传", "不压缩");
                }
            } else {
                BuglyHelper.reportInfo("动态", "DynamicVideoPublishAsyncTask index -1,上传文件名:" + videoPath);
            }
            try {
                // Final guard: a file under 5 bytes, or one whose size cannot be read, is replaced
                // by the original and nothing is deleted afterwards.
                long fileSize = FileManager.getInstance().getFileSize(new File(videoPath));
                if (fileSize < 5) {
                    videoPath = originalVideoPath;
                    canDeleleTempFile = false;
                    BuglyHelper.reportError("文件大小异常------->fileSize："+ fileSize);
                }
            }catch (Exception e){
                e.printStackTrace();
                videoPath = originalVideoPath;
                canDeleleTempFile = false;
            }

            //上传视频文件
            String videoFileKey = AliOssHelper.getInstance().createFileKey(videoPath);
            // The cover key is built from the video key, so both objects share one base name.
            String coverFileKey = videoFileKey + ".jpg";
            Logger2.log(tag, "动态视频上传", "封面图上传" + coverFileKey);
            String coverUrl = AliOssHelper.getInstance().uploadImage("type_blog", coverFileKey, coverPath);

            Logger2.log(tag, "动态视频上传", "封面图上传完成:" + coverUrl);

            // The cover is uploaded first, and an empty URL ends the task with null before the
            // video upload starts.
            if (StringUtils2.isEmpty(coverUrl)){
                return null;
            }else {
                coverUrls.add(coverUrl);
            }
            Logger2.log(tag, "动态视频上传", "准备上传视频文件:" + videoFileKey + ",path:" + this.videoPath);
            videoUrl = AliOssHelper.getInstance().uploadVideo("type_blog", videoFileKey, videoPath);

            Logger2.log(tag, "动态视频上传", "videoUrl:" + videoUrl);

            if (StringUtils2.isEmpty(videoUrl)){
                return null;
            }
            // When this is true, videoPath is the compressed copy, and it is removed only after
            // its upload returned a URL.
            if (canDeleleTempFile){
                FileManager.getInstance().deleteFile(videoPath);
            }

            // Reached only when validation rejected the output; the original was uploaded, and the
            // event is reported with its URL.
            if (!compressOk){
                //没有可用的视频
                BuglyHelper.reportError("视频不可用", videoUrl + "  脱单故事   本地路径" + videoPath);
                BuglyHelper.reportInfo("视频不可用", "脱单故事");
            }
        }

        String weddingPhotoUrl = "";
        // An http path is sent as it is, an empty path sends an empty string, and a failed upload
        // returns null so nothing is published.
        if (StringUtils2.isNotEmpty(weddingPhotoPath) && weddingPhotoPath.startsWith("http")){
            weddingPhotoUrl = weddingPhotoPath;
        }else if (StringUtils2.isNotEmpty(weddingPhotoPath)){
            String fileKey = AliOssHelper.getInstance().createFileKey(weddingPhotoPath);
            //上传结婚照片预订结婚照片
            Logger2.log(tag, "订婚照片或者结婚照片上传", weddingPhotoPath + ",图上传" + fileKey);
            weddingPhotoUrl = AliOssHelper.getInstance().uploadImage("type_blog", fileKey, weddingPhotoPath);
            if (StringUtils2.isEmpty(weddingPhotoUrl)){
                Logger2.log(tag, "订婚照片或者结婚照片上传失败");
                return  null;
            }
        }
        Logger2.log(tag, "准备调用发布动态接口, videoUrl:" + videoUrl + ",story_status:" + storyStatus);
        // Only a response that both succeeded and carries code 200 is parsed; anything else yields
        // null, which onPostExecute shows as a failure.
        HttpClient.ApiResponse publishStoryResult = ApiRequests.updateStory(String.valueOf(userId), String.valueOf(dynamicType), videoUrl, topicId, content,coverUrls, weddingPhotoUrl, atUserIds, remindUserIds,tagIds);
        if (publishStoryResult.success && publishStoryResult.code == 200) {
            String jsonResult = publishStoryResult.body;
            Logger2.log(tag, "====发布结果====" + jsonResult);
            return gson.fromJson(jsonResult, DynamicResult.class);
        }
        return null;
    }

    @Override
    protected void onPostExecute(DynamicResult dynamicResult) {
        super.onPostExecute(dynamicResult);

        // The server's content text is shown even when errno is nonzero; the event carries whether
        // errno was 0.
        if (dynamicResult != null){
            ToastUtil.show(dynamicResult.content);
            KeyedValue<Boolean> keyedValue = new KeyedValue<>("EVENT_CODE_0029",dynamicResult.errno == 0);
            EventBusManager.getInstance().sendEvent(keyedValue);
        }else {
            ToastUtil.show("发布失败，请重试");
        }

    }
}
