/*
 * Publishes a CP diary entry. doInBackground uploads local images, optionally compresses the
 * video, uploads a cover and the video to OSS, and then posts the diary. onPostExecute shows the
 * server message, broadcasts an event and clears the saved draft on success. Any failed upload or
 * non-200 publish makes the result null, which skips all of onPostExecute's work after super. The
 * video fields change during the run: videoPath may be swapped for a compressed copy,
 * originalVideoPath keeps the constructor's path for fallback, and videoUrl is filled only when a
 * video is uploaded.
 */
package com.obdario.cp.task;

import com.rensavio.android.data.db.cache.CpDailyDraftDao;
import com.rensavio.android.data.db.table.entity.CpDailyDraftEntity;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileManager;
import com.obdario.cp.bean.result.CpDailyPublishResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * CP发布日记
 */
public class CpDailyPublishTask extends CpBaseTask<Void, Integer, CpDailyPublishResult> {

    private List<String> imagePaths;
    private String videoPath;
    private String coverKey;

    private String memberId;
    private String sessionKey;
    private int draftType;
    private int status;
    private String content;
    private int rotation;
    private int videoSize;

    private String videoUrl;
    private String originalVideoPath;
    private String remark;

    /**
     * Starts true and turns false only when the compressed file fails checkVideoValid. It then
     * stays false, so the end of doInBackground logs the upload.
     */
    private boolean compressVideo = true;

    public CpDailyPublishTask(AsyncTaskCallback<CpDailyPublishResult> callback, String memberId, String sessionKey, List<String> imagePaths,
                              int draftType, int status, String content, int rotation, int videoSize, String videoPath, String coverKey) {
        super(callback);
        this.memberId = memberId;
        this.sessionKey = sessionKey;
        this.imagePaths = imagePaths;
        this.coverKey = coverKey;
        this.videoPath = videoPath;
        this.originalVideoPath = videoPath;
        this.draftType = draftType;
        this.status = status;
        this.content = content;
        this.rotation = rotation;
        this.videoSize = videoSize;
    }

    @Override
    protected CpDailyPublishResult doInBackground(Void... params) throws JSONException {
        // imagePaths must not be null, or the loop throws. Each path not starting with "http" is
        // uploaded and its object name appended. One failed upload returns null before the video
        // or the diary is touched.
        ArrayList<String> pathList = new ArrayList<>();
        for (String imagePath : imagePaths) {
            if (!imagePath.startsWith("http")) {
                String imageUrl = uploadToOss(imagePath);
                if (StringUtils2.isBlank(imageUrl)) {
                    return null;
                } else {
                    pathList.add(imageUrl);
                }
            }
        }

        if (StringUtils2.isNotEmpty(videoPath)) {
            boolean isCompress = false;
            //视频压缩相关
            int index = videoPath.lastIndexOf(".");
            if (index > -1) {
                String postfix = videoPath.substring(index);
                // compressPath starts as the source path rebuilt from its own stem and extension.
                // When FileStorageUtils.getFileName yields a name containing a dot, it moves to
                // that name's stem plus the source extension inside FileManager.tempDir.
                String compressPath = videoPath.substring(0, index) + "" + postfix;
                String tempFileName = FileStorageUtils.getFileName(videoPath);
                if (StringUtils2.isNotEmpty(tempFileName)) {
                    index = tempFileName.lastIndexOf(".");
                    if (index > -1) {
                        String compressFileName = tempFileName.substring(0, index) + "" + postfix;
                        compressPath = FileManager.tempDir + "/" + compressFileName;
                    }
                }
                //判断视频是否符合条件
                boolean videoCompressNeed = (rotation == 90 || videoSize / 1000 > 2000);
                if (videoSize / 1000 > 2000 || videoSize == 0) {
                    //当视频时长或大小无法获取时,该视频一定需要压缩
                    videoCompressNeed = true;
                }
                // A stored "0" under KEY_VIDEO_MODEL_TYPE (default "1") turns compression off
                // after all the checks above, so this test wins.
                if ("0".equals(PreferenceStore.getInstance().getStringValue("KEY_VIDEO_MODEL_TYPE", "1"))) {
                    videoCompressNeed = false;
                }
                if (videoCompressNeed) {
                    //需要压缩
                    if (CommonUtils.compressVideo(videoPath, compressPath, null)) {
                        isCompress = true;
                        //使用合成后的视频进行上传
                        if (CommonUtils.isVideoCompressEnabled()){
                            // When compression is enabled, the output is validated. A failed check
                            // sets compressVideo false, which sends control to the else branch
                            // that restores the original path.
                            compressVideo = CommonUtils.checkVideoValid(compressPath);
                        }
                        if (compressVideo) {
                            try {
                                long afterFileSize = FileManager.getInstance().getFileSize(new File(compressPath));
                                long beforeFileSize = FileManager.getInstance().getFileSize(new File(videoPath));
                                // The compressed file is kept only if it is not larger than the
                                // source. Otherwise the source is used, the copy is deleted and
                                // both sizes are reported.
                                if (afterFileSize <= beforeFileSize) {
                                    videoPath = compressPath;
                                } else {
                                    videoPath = originalVideoPath;
                                    isCompress = false;
                                    try {
                                        FileManager.getInstance().deleteFile(compressPath);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    BuglyHelper.reportHint("", beforeFileSize + "" + afterFileSize);
                                }
                            } catch (Exception e) {
                                // Failing to read either size leaves videoPath on the source and
                                // clears isCompress, so the later cleanup will not delete it.
                                e.printStackTrace();
                                isCompress = false;
                            }

                        } else {
                            videoPath = originalVideoPath;
                            isCompress = false;
                            try {
                                FileManager.getInstance().deleteFile(compressPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        BuglyHelper.reportMessage("");
                        //视频压缩失败,采用原视频上传
                        videoPath = originalVideoPath;
                    }
                }
            } else {
                BuglyHelper.reportHint("", "CpDailyPublishAsyncTask index -1,上传文件名:" + videoPath);
            }
            //校验待上传的视频文件大小,过小或读取失败时改用原视频
            try {
                // Runs whether or not compression happened. A file smaller than 5, or one whose
                // size cannot be read, falls back to originalVideoPath and clears isCompress, so
                // that file is not deleted later.
                long filesize = FileManager.getInstance().getFileSize(new File(videoPath));
                if (filesize < 5) {
                    videoPath = originalVideoPath;
                    isCompress = false;
                    BuglyHelper.reportMessage("" + filesize);
                }
            } catch (Exception e) {
                e.printStackTrace();
                videoPath = originalVideoPath;
                isCompress = false;
            }

            // The cover object name is the video object name plus ".jpg", so both uploads share
            // one stem. coverKey is passed where uploadToOss passes the local file path.
            String videoMd5name = AliOssHelper.getInstance().getObjectName("", videoPath);
            String coverMd5Name = videoMd5name + ".jpg";
            Logger2.logDetail(tag, "", "" + coverMd5Name);
            //上传封面图
            String coverUrl = AliOssHelper.getInstance().uploadFile("type_cp", coverMd5Name, coverKey);
            Logger2.logDetail(tag, "", "封面图上传完成:" + coverUrl);
            if (StringUtils2.isBlank(coverUrl)) {
                return null;
            }
            Logger2.logDetail(tag, "", "准备上传视频文件:" + videoMd5name + ",path:" + videoPath);
            videoUrl = AliOssHelper.getInstance().uploadVideo("type_cp", videoMd5name, videoPath);
            Logger2.logDetail(tag, "", "videoUrl:" + videoUrl);
            if (StringUtils2.isBlank(videoUrl)) {
                return null;
            }
            // Only a compressed copy in the temp location is deleted after upload. The file at
            // originalVideoPath is left alone.
            if (isCompress) {
                FileManager.getInstance().deleteFile(videoPath);
            }
            if (!compressVideo){
                BuglyHelper.logError("", videoUrl + "" + videoPath);
                BuglyHelper.reportHint("","");
            }
        }


        // videoUrl stays null when no video was given. videoSize is sent as text, so 2500000
        // becomes "2500000".
        HttpClient.ApiResponse response = ApiRequests.publishCpDiary(
                String.valueOf(draftType)
                , String.valueOf(status)
                , videoUrl
                , content
                , pathList
                , String.valueOf(videoSize)
                , memberId, sessionKey);

        if (response.success && response.statusCode == 200) {
            String result = response.body;
            Logger2.log(tag, "" + result);
            return jsonParser.fromJson(result, CpDailyPublishResult.class);
        }
        return null;
    }

    @Override
    protected void onPostExecute(CpDailyPublishResult cpDailyPublishResult) {
        super.onPostExecute(cpDailyPublishResult);
        // super.onPostExecute runs first. A null result then does nothing more.
        if (cpDailyPublishResult != null) {
            if (StringUtils2.isNotEmpty(cpDailyPublishResult.getContent())) {
                ToastUtil.showToast(cpDailyPublishResult.getContent());
            }
            // The event is sent for every non-null result, including ones with a nonzero errno.
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("cp_EVENT_CODE_023"));
            if (cpDailyPublishResult.getErrno() == 0) {
                //发布成功,删除以前草稿
                CpDailyDraftEntity draftEntity = CpDailyDraftDao.getInstance().getFirst();
                if (draftEntity != null) {
                    CpDailyDraftDao.getInstance().delete(draftEntity);
                }
            }
        }
    }

    /**
     * Returns the OSS object name, not the URL from uploadFile; that URL only serves as the
     * success check. A blank path or a blank URL yields null.
     */
    private String uploadToOss(String path) {
        if (StringUtils2.isBlank(path)) {
            return null;
        }
        String filename = AliOssHelper.getInstance().getObjectName("", path);

        String url = AliOssHelper.getInstance().uploadFile("type_cp", filename, path);
        if (StringUtils2.isBlank(url)) {
            return null;
        }
        return filename;
    }
}
