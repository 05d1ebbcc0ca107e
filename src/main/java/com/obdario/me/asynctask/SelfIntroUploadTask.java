/*
 * Submits a user's self-introduction by uploading any local pictures and a local video to object
 * storage, then posting the introduction with the resulting cloud keys. doInBackground uploads
 * each non-http picture through uploadPicture and replaces its URL in place. It then gets a video
 * key from compressAndUploadVideo, or keeps an http video URL, and calls submitAboutMe.
 * compressAndUploadVideo may transcode the video, keeps the smaller file, falls back to the
 * original path when something goes wrong, and uploads the result. The static hasLocalVideo flag
 * is read by checkLocalVideo to refuse a new submit while one is pending.
 */
package com.obdario.me.asynctask;

import com.rensavio.android.data.db.cache.CacheManager;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.rensavio.video.videocompress.VideoCompressor.CompressListener;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileManager;
import com.obdario.me.model.bean.UserAboutMeDataBean;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

public class SelfIntroUploadTask extends BaseAsyncTask<String, Integer, BaseBean> {

    private String userId;
    private String introText;
    private String videoPath;
    /**
     * Kept so that compressAndUploadVideo can restore videoPath whenever a transcoded file is
     * rejected.
     */
    private String originalVideoPath;
    private int    width;
    private int    height;
    private int    rotation;
    private int    bitrate;
    /**
     * Changed in place: local picture URLs are replaced with cloud keys during doInBackground, so
     * the list the caller passed sees the new values.
     */
    private ArrayList<UserAboutMeDataBean.DataBean.PicData> pics;

    /**
     * Set to false only when the playability check rejects the compressed file, and only then does
     * the upload report an unusable-video event.
     */
    private       boolean videoUsable     = true;
    /**
     * Static, so it spans every instance. Set by the constructor when a local (non-"http") video
     * is queued, and cleared in doInBackground when a picture upload fails or after the submit
     * request, whether or not it succeeded.
     */
    public static boolean hasLocalVideo   = false;

    public SelfIntroUploadTask(AsyncTaskCallback<BaseBean> callback, String userId, ArrayList<UserAboutMeDataBean.DataBean.PicData> pics, String introText, String videoPath, int width, int height, int rotation, int bitrate) {
        super(callback);
        this.userId = userId;
        this.pics = pics;
        this.introText = introText;
        this.videoPath = videoPath;
        this.originalVideoPath = videoPath;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.bitrate = bitrate;
        if (StringUtils2.isNotEmpty(videoPath) && !videoPath.startsWith("http")) {
            hasLocalVideo = true;
        }
    }

    /**
     * Shows a toast and returns true while a local-video submit is pending, and returns false
     * otherwise.
     */
    public static boolean checkLocalVideo() {
        if (hasLocalVideo) {
            ToastUtil.show("自我介绍提交中，请勿频繁提交");
        }
        return hasLocalVideo;
    }

    @Override
    protected BaseBean doInBackground(String... strings) throws JSONException {
        Logger2.debug(tag, "开始提交自我介绍");
        if (pics != null && pics.size() > 0) {
            for (UserAboutMeDataBean.DataBean.PicData picData : pics) {
                // URLs already starting with http are treated as uploaded and left unchanged.
                if (!picData.getUrl().startsWith("http")) {
                    String cloudPic = uploadPicture(picData.getUrl());
                    // One failed picture aborts the whole submit, clears the flag and returns
                    // null. Pictures uploaded before it keep their new keys.
                    if (StringUtils2.isBlank(cloudPic)) {
                        hasLocalVideo = false;
                        return null;
                    } else {
                        picData.setUrl(cloudPic);
                    }
                }
            }
        }
        Logger2.debug(tag, "图片上传成功");
        String cloudFodder = "";
        // With no video, an empty key is submitted. A local path is compressed and uploaded, and a
        // remote URL is sent unchanged.
        if (StringUtils2.isNotEmpty(videoPath)) {
            if (!videoPath.startsWith("http")) {
                // Returns an empty string if the object-storage upload fails, and the submit still
                // goes ahead with that value.
                cloudFodder = compressAndUploadVideo();
            } else {
                cloudFodder = videoPath;
            }
        }
        Logger2.debug(tag, "视频上传成功");
        HttpClient.HttpResponse httpResponse = ApiRequests.submitAboutMe(userId, pics, introText, cloudFodder);
        String result = null;
        if (httpResponse.status && httpResponse.code == 200) {
            result = httpResponse.responseString;
        }
        // flag records whether this run cleared a pending local video, and only such runs trigger
        // the success side effects below.
        boolean flag = false;
        if (hasLocalVideo) {
            hasLocalVideo = false;
            flag = true;
        }
        Logger2.debug(tag, "接口请求成功");
        if (StringUtils2.isNotEmpty(result)) {
            BaseBean baseBean = new GsonParser().fromJson(result, BaseBean.class);
            // On errno 0 after a local-video submit, this posts EVENT_CODE_0068, removes the
            // cached about-me data so it is fetched again, and shows the server's content as a
            // toast.
            if (flag && baseBean != null && baseBean.errno == 0) {
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0068", ""));
                CacheManager.getInstance().remove("KEY_GET_USER_ABOUT_ME_DATA");
                ToastUtil.show(baseBean.getContent());
            }
            // The parsed bean is returned whatever its errno. Only a failed request or an empty
            // body leads to the null below.
            return baseBean;
        }
        return null;
    }

    /**
     * Returns the cloud object key of the uploaded video, or an empty string when the upload
     * fails. Along the way videoPath may be replaced by a compressed copy. transformed records
     * whether the uploaded file is that copy, so that it can be deleted afterwards.
     */
    private String compressAndUploadVideo() {
        Logger2.debug(tag, "开始上传视频");
        String suffix;
        int lastIndexOf = videoPath.lastIndexOf(".");
        boolean transformed = false;
        // If the path has no dot, no output name can be built, so compression is skipped and the
        // original file is uploaded.
        if (lastIndexOf > -1) {
            suffix = videoPath.substring(lastIndexOf);
            // The default output sits next to the source, with _f before the suffix: /a/clip.mp4
            // becomes /a/clip_f.mp4. When the file name is known, the output moves into
            // FileManager.videoDir instead, as videoDir/clip_f.mp4.
            String assimilate = videoPath.substring(0, lastIndexOf) + "_f" + suffix;
            String source = FileStorageUtils.getFileName(videoPath);
            if (StringUtils2.isNotEmpty(source)) {
                lastIndexOf = source.lastIndexOf(".");
                if (lastIndexOf > -1) {
                    source = source.substring(0, lastIndexOf) + "_f" + suffix;
                    assimilate = FileManager.videoDir + "/" + source;
                }
            }
            Logger2.debug(tag, "开始压缩视频");

            boolean needTransform = false;
            // Transcoding is needed when rotation is 90, when bitrate/1000 exceeds 2000, or when
            // bitrate is 0. For example, a bitrate of 2500000 gives 2500 and transcodes, while
            // 1500000 with rotation 0 gives 1500 and does not. Integer division means 2000999
            // still gives 2000.
            if (rotation == 90 || bitrate/1000 > 2000) {
                needTransform = true;
            }
            if (bitrate/1000 > 2000 || bitrate == 0) {
                needTransform = true;
            }
            // 配置为"0"时不压缩视频
            String type = PreferenceStore.getInstance().getString("KEY_VIDEO_MODEL_TYPE", "1");
            if ("0".equals(type)) {
                needTransform = false;
            }
            if (needTransform) {
                // compressVideo is given no listener. A false return leaves videoPath on the
                // original file.
                if (CommonUtils.compressVideo(videoPath, assimilate, (CompressListener) null)) {
                    // The playability check runs only when it is enabled; otherwise videoUsable
                    // keeps its value, which starts as true.
                    if (CommonUtils.isVideoCheckEnabled()) {
                        videoUsable = CommonUtils.isVideoPlayable(assimilate);
                    }
                    if (!videoUsable) {
                        videoPath = originalVideoPath;
                        try {
                            FileManager.getInstance().deleteFile(assimilate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        //比较两者大小,使用小的哪个
                        transformed = true;
                        try {
                            long transformedSize = FileManager.getInstance().getFileSize(new File(assimilate));
                            long originalSize = FileManager.getInstance().getFileSize(new File(videoPath));
                            // Ties go to the compressed file. A larger compressed file is deleted,
                            // and both sizes are reported as an event.
                            if (transformedSize <= originalSize) {
                                videoPath = assimilate;
                            } else {
                                videoPath = originalVideoPath;
                                transformed = false;
                                try {
                                    FileManager.getInstance().deleteFile(assimilate);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                BuglyHelper.reportEvent("视频码率", originalSize + "  原视频大小   " + "自我介绍" + "  压缩后视频大小  " + transformedSize);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    videoPath = originalVideoPath;
                }
            }
        }
        Logger2.debug(tag, "压缩视频成功");
        try {
            long videoFileSize = FileManager.getInstance().getFileSize(new File(videoPath));
            // Checks whichever file was chosen: a file under 5 bytes, or one whose size cannot be
            // read, falls back to the original and is marked as not transformed.
            if (videoFileSize < 5) {
                videoPath = originalVideoPath;
                transformed = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            videoPath = originalVideoPath;
            transformed = false;
        }

        Logger2.debug(tag, "开始走OSS上传");
        // The key is created before the upload and is the value returned. The upload's own return
        // value only signals success by being non-blank.
        String cloudFodder = AliOssHelper.getInstance().createObjectKey("user", videoPath);
        String success = AliOssHelper.getInstance().uploadVideo("type_user", cloudFodder, videoPath);

        // Reported after the upload, whatever its outcome, whenever compression produced an
        // unplayable file.
        if (!videoUsable) {
            BuglyHelper.reportError("视频不可用", success + "   " + "自我介绍" + "  本地路径" + videoPath);
            BuglyHelper.reportEvent("视频不可用", "自我介绍");
        }
        Logger2.debug(tag, "OSS上传结束");
        if (StringUtils2.isBlank(success)) {
            return "";
        } else {
            // Deletes the file just uploaded only when it was the compressed copy.
            if (transformed) {
                //成功上传后,可以删除掉压缩文件
                FileManager.getInstance().deleteFile(videoPath);
            }
            return cloudFodder;
        }
    }

    /**
     * Returns the object key for a picture, or null for a blank path or a failed upload.
     */
    private String uploadPicture(String path) {
        if (StringUtils2.isBlank(path)) {
            return null;
        }
        String cloudFodder = AliOssHelper.getInstance().createObjectKey("user", path);
        String success = AliOssHelper.getInstance().uploadImage("type_user", cloudFodder, path);
        if (StringUtils2.isBlank(success)) {
            return null;
        } else {
            return cloudFodder;
        }
    }
}
