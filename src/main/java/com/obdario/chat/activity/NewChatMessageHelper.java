/*
 * Sends chat image and video messages one at a time from two in-memory queues, using one lazily
 * created shared instance. startUpload and resumeSending take the head of each idle queue. Images
 * go straight to uploadMessage with an OssCallback. Videos are first passed to compressVideo on a
 * single-thread executor, and the chosen path goes to a VideoCompressCallback. The callbacks later
 * call finishMessage, which removes the head and starts the next item, so a queue only moves on
 * when its head's upload ends. The queues, the two uploading flags, currentMessage and
 * lastSendTime are mutable state that OssCallback and UploadTaskCallback read and change directly.
 */
package com.obdario.chat.activity;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.alibaba.sdk.android.oss.model.x0;
import com.luck.picture.lib.config.VideoConfig;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtil;
import com.obdario.live.entity.UserExt;
import com.obdario.live.entity.VideoInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 聊天消息发送辅助类
 *
 */
public class NewChatMessageHelper {

    private static final String TAG = "NewChatMessageHelper";

    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a reference to a half-built object.
     */
    private static volatile NewChatMessageHelper instance;

    /**
     * Bound to the user id current at the first getChatDb call, and kept until reset clears it.
     */
    private ChatMessageDao chatDb;

    private RecentMessageDao chatDao;

    /**
     * 上传进度监听
     */
    public UploadProgressListener<x0> uploadListener;

    /**
     * 发送消息模式
     */
    String sendMode = "1";

    /**
     * 视频发送队列
     */
    List<ChatMessage> videoQueue = new ArrayList<>();

    /**
     * 图片发送队列
     */
    private List<ChatMessage> imageQueue = new ArrayList<>();

    /**
     * 当前需要发送的消息
     */
    ChatMessage currentMessage = null;

    /**
     * 是否正在上传视频
     */
    private boolean videoUploading = false;

    /**
     * 是否正在上传图片
     */
    private boolean imageUploading = false;

    /**
     * 上次上传被拒绝(619)的时间
     */
    long lastSendTime = 0;

    /**
     * 待上传的视频消息
     */
    ChatMessage pendingVideo = null;

    /**
     * One worker thread, so video compression jobs run one after another and off the calling
     * thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private NewChatMessageHelper() {
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two racing threads from each creating one.
     */
    public static NewChatMessageHelper getInstance() {
        if (instance == null) {
            synchronized (NewChatMessageHelper.class) {
                if (instance == null) {
                    instance = new NewChatMessageHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Created lazily, so a user change only takes effect after clearQueues(true) has nulled this
     * field through reset.
     */
    public ChatMessageDao getChatDb() {
        if (chatDb == null) {
            chatDb = ChatMessageDao.getInstance(getUserId());
        }
        return chatDb;
    }

    public RecentMessageDao getChatDao() {
        if (chatDao == null) {
            chatDao = RecentMessageDao.getInstance(getUserId());
        }
        return chatDao;
    }

    public String getUserId() {
        return UserSession.getInstance().getUserId();
    }

    public List<ChatMessage> getImageQueue() {
        return imageQueue;
    }

    public List<ChatMessage> getVideoQueue() {
        return videoQueue;
    }

    /**
     * Each limit comes from a preference string, with defaults of 2 and 180 for picked videos and
     * 2 and 60 for camera videos, parsed with StringUtil.parseInt in the order the VideoConfig
     * constructor takes them.
     */
    public VideoConfig getVideoConfig() {
        // 小视频配置视频在本地的时长
        String minSelect = PreferenceStore.getInstance().getStringValue("KEY_SELECT_VIDEO_MIN_TIME", "2");
        String maxSelect = PreferenceStore.getInstance().getStringValue("KEY_SELECT_VIDEO_MAX_TIME", "180");

        String minCamera = PreferenceStore.getInstance().getStringValue("KEY_CAMERA_VIDEO_MIN_TIME", "2");
        String maxCamera = PreferenceStore.getInstance().getStringValue("KEY_CAMERA_VIDEO_MAX_TIME", "60");
        return new VideoConfig(StringUtil.parseInt(minSelect), StringUtil.parseInt(maxSelect), StringUtil.parseInt(minCamera), StringUtil.parseInt(maxCamera));
    }

    /**
     * Example: if lastSendTime is 10000 ms, a call at 11500 gives 1500 < 2000, which is true, and
     * a call at 12000 gives false. While lastSendTime is 0 (its initial value, or after reset) the
     * result is false for any real clock.
     */
    public boolean isSendThrottled() {
        return System.currentTimeMillis() - lastSendTime < 2000;
    }

    /**
     * Uploads already in flight are not cancelled: their callbacks find both queues empty and
     * return early. With clearDb true, reset also drops the cached DAOs and lastSendTime.
     */
    public void clearQueues(boolean clearDb) {
        getImageQueue().clear();
        getVideoQueue().clear();
        videoUploading = false;
        imageUploading = false;
        pendingVideo = null;
        currentMessage = null;
        if (clearDb) {
            reset();
        }
    }

    /** A send went out less than 2 s ago (see isSendThrottled): new media wait. */
    public boolean isUploading() {
        return isSendThrottled();
    }

    /** Starts sending the queued images and videos (see resumeSending). */
    public void startUpload() {
        resumeSending();
    }

    /**
     * Only an idle queue is started, so calling this again while a head is uploading does not
     * upload the same head twice.
     */
    public void resumeSending() {
        if (!imageUploading) {
            sendNextImage();
        }
        if (!videoUploading) {
            sendNextVideo();
        }
    }

    /**
     * 发送图片队列中的下一条
     */
    private void sendNextImage() {
        if (EmptyUtils.isNotEmpty(imageQueue)) {
            // The head is read but not removed. finishMessage removes it after the upload
            // callback, and uploadMessage sets imageUploading.
            ChatMessage message = imageQueue.get(0);
            uploadMessage(message);
        } else {
            // An empty queue just clears the flag; a later resumeSending starts it again.
            imageUploading = false;
        }
    }

    private void sendNextVideo() {
        if (EmptyUtils.isNotEmpty(videoQueue)) {
            ChatMessage message = videoQueue.get(0);
            // pendingVideo and the flag are set before the job is queued, so a second
            // resumeSending call made before the job runs does not queue another job.
            pendingVideo = message;
            videoUploading = true;
            executor.execute(() -> {
                // The check is repeated because clearQueues may empty the queue between scheduling
                // and running; compressVideo also returns at once if pendingVideo was nulled.
                if (EmptyUtils.isNotEmpty(videoQueue)){
                    compressVideo(pendingVideo, new VideoCompressCallback(this));
                }else {
                    videoUploading = false;
                }

            });
        } else {
            videoUploading = false;
        }
    }

    /**
     * 当前消息处理完毕，移出队列并发送下一条
     */
    void finishMessage(ChatMessage message) {
        // A null message is ignored and neither queue advances.
        if (message == null) {
            return;
        }
        // commType 10 means a video message, and every other type is treated as an image. The head
        // is removed without comparing ids, which relies on the uploading flags allowing only one
        // upload per queue at a time.
        if (message.getCommType() == 10) {
            if (EmptyUtils.isNotEmpty(videoQueue)) {
                videoQueue.remove(0);
            }
            // Clearing pendingVideo and currentMessage before sendNextVideo lets the next head
            // take their place.
            pendingVideo = null;
            currentMessage = null;
            sendNextVideo();
        } else {
            if (EmptyUtils.isNotEmpty(imageQueue)) {
                imageQueue.remove(0);
            }
            sendNextImage();
        }
    }

    private void compressVideo(ChatMessage message, UploadCallback uploadCallback) {
        if (message == null) {
            return;
        }
        String localPath = message.getLocalFileName();
        String originalPath = message.getLocalFileName();
        String dstPath = localPath;
        boolean canCompress = true;
        // A path without a dot skips compression entirely, and the original path is passed to the
        // callback unchanged.
        int index = localPath.lastIndexOf(".");
        if (index > -1) {
            String ext = localPath.substring(index);
            // Example: "/v/clip.mp4" with msgID 77 gives "/v/clip_f77.mp4". When the file name can
            // be read, this is replaced by FileManager.tempDir + "/clip_f.mp4".
            String targetFile = localPath.substring(0, index) + "_f" + message.getMsgID() + ext;

            String nName = FileStorageUtils.getFileName(localPath);
            if (StringUtils2.isNotEmpty(nName)) {
                index = nName.lastIndexOf(".");
                if (index > -1) {
                    nName = nName.substring(0, index) + "_f" + ext;
                    targetFile = FileManager.tempDir + "/" + nName;
                }
            }

            // 获取视频的旋转角度和码率
            int degree = 0;
            int outputBitrate = 0;
            try {
                // If a metadata key is missing, Integer.parseInt throws, and the bitrate is forced
                // to 0, which then forces compression below.
                android.media.MediaMetadataRetriever retr = new android.media.MediaMetadataRetriever();
                retr.setDataSource(localPath);
                //视频旋转方向
                degree = Integer.parseInt(retr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                //获取码率
                outputBitrate = Integer.parseInt(retr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_BITRATE));
            } catch (Exception e) {
                BuglyHelper.reportHint("动态", "获取宽高失败:" + e.getMessage());
                outputBitrate = 0;
            }
            Logger2.info(TAG, "开始压缩视频");
            // The bitrate is in bits per second. Example: 2,500,000 / 1000 = 2500 > 2000, so it is
            // compressed; 1,800,000 at rotation 0 is not. An unknown bitrate of 0 also triggers
            // compression.
            boolean needCompress = degree == 90 || outputBitrate / 1000 > 2000;
            needCompress = outputBitrate / 1000 > 2000 || outputBitrate == 0 || needCompress;
            // A chat video mode preference of "0" turns compression off, whatever the rotation or
            // bitrate.
            if ("0".equals(PreferenceStore.getInstance().getStringValue("KEY_VIDEO_MODEL_TYPE_CHAT", "1"))){
                needCompress = false;
            }
            if (needCompress) {
                // If compressChatVideo returns false, dstPath stays the original and canCompress
                // stays true.
                if (CommonUtils.compressChatVideo(localPath, targetFile, null)) {
                    // The output is only checked for validity when isVideoCompressChat is true;
                    // otherwise it is taken as valid.
                    if (CommonUtils.isVideoCompressChat()) {
                        canCompress = CommonUtils.checkVideoValid(targetFile);
                    }
                    if (canCompress) {
                        try {
                            long afterSize = FileManager.getInstance().getFileSize(new File(targetFile));
                            long beforeSize = FileManager.getInstance().getFileSize(new File(localPath));
                            // dstPath is set only after both sizes have been read, so if either
                            // read throws, the original path is kept.
                            dstPath = targetFile;
                            // Example: an 8,000,000-byte source that compresses to 9,000,000 bytes
                            // keeps the source, and the larger output is deleted and reported.
                            if (afterSize > beforeSize) {
                                try {
                                    FileManager.getInstance().deleteFile(targetFile);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dstPath = originalPath;
                                try {
                                    BuglyHelper.reportHint("视频码率", beforeSize+ "  原视频大小   私聊  压缩后视频大小  "+ afterSize);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Output that failed the validity check is deleted, and the original file
                        // is used instead.
                        try {
                            FileManager.getInstance().deleteFile(targetFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dstPath = originalPath;
                    }
                }
            }
        }
        Logger2.info(TAG, "压缩视频成功");
        File file = new File(dstPath);
        try {
            long size = FileManager.getInstance().getFileSize(file);
            // The chosen file replaces the original only if its reported size is at least 5;
            // otherwise, or if reading the size throws, the original path is passed on.
            if (size >= 5) {
                originalPath = dstPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // canCompress is false only when the validity check rejected the output.
        if (!canCompress) {
            BuglyHelper.logError("视频不可用", "   私聊消息  本地路径" + originalPath);
            BuglyHelper.reportHint("视频不可用", "私聊消息");
        }
        Logger2.info(TAG, "OSS上传结束");
        // Only onSuccess is called from here, with either the compressed path or the original
        // path.
        if (uploadCallback != null){
            uploadCallback.onSuccess(originalPath);
        }
    }

    public void setUploadListener(UploadProgressListener<x0> uploadListener) {
        this.uploadListener = uploadListener;
    }

    public UploadProgressListener<x0> getUploadListener() {
        return uploadListener;
    }

    public ChatMessage getCurrentMessage() {
        return currentMessage;
    }

    public void setCurrentMessage(ChatMessage currentMessage) {
        this.currentMessage = currentMessage;
    }

    void uploadMessage(ChatMessage message) {
        // This flag is set here as well as in sendNextVideo, because image heads reach this method
        // directly from sendNextImage.
        if (message.getCommType() == 10) {
            videoUploading = true;
        } else {
            imageUploading = true;
        }
        String objectKey = AliOssHelper.getInstance().createObjectKey("message", message.getLocalFileName());
        // For videos, a thumbnail stored at audioDir/<msgID>localSmallVideo.bmp is uploaded under
        // the object key plus ".jpg". It is passed a null listener, so its outcome does not affect
        // the queue.
        if (message.getCommType() == 10) {
            String filePath = FileManager.audioDir + "/";
            String fileName = message.getMsgID() + "localSmallVideo.bmp";
            File file = new File(filePath, fileName);
            if (file.exists()) {
                String pictureKey = objectKey + ".jpg";
                String localFile = file.getAbsolutePath();
                AliOssHelper.getInstance().uploadFile("type_chat", pictureKey, localFile,null);
            }
        }
        // OssCallback handles the main upload's success or failure. The progress lambda acts only
        // for videos, and only while uploadListener is set.
        AliOssHelper.getInstance().uploadFileWithProgress("type_chat", objectKey, message.getLocalFileName(), new OssCallback(this, message), (result, size, totalSize) -> {
            if (message.getCommType() == 10) {
                if (uploadListener != null) {
                    // 上传进度
                    if (size >= totalSize) {
                        // When the bytes sent reach the total, the message is set to state 1 and
                        // chat_EVENT_CODE_042 is posted before the progress is forwarded.
                        message.setState(1);
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_042", message));
                    }
                    uploadListener.onUploadProgress(result, message, size, totalSize);
                }
            }
        });
    }

    /**
     * Only reached through clearQueues(true), so the next getChatDb or getChatDao call builds new
     * DAOs for the current user id.
     */
    private void reset() {
        chatDb = null;
        chatDao = null;
        lastSendTime = 0;
    }

    public boolean isInVideoQueue(ChatMessage message) {
        if (EmptyUtils.isEmpty(getVideoQueue())) {
            return false;
        }
        for (ChatMessage mchat : getVideoQueue()) {
            // Messages are matched by msgID, so each queued message needs a non-null id.
            if (mchat.getMsgID().equals(message.getMsgID())) {
                return true;
            }
        }
        return false;
    }

    public boolean isInImageQueue(ChatMessage message) {
        if (EmptyUtils.isEmpty(getImageQueue())) {
            return false;
        }
        for (ChatMessage mchat : getImageQueue()) {
            if (mchat.getMsgID().equals(message.getMsgID())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called by UploadTaskCallback. A UserExt is created if the message has none, so the flag can
     * always be set.
     */
    void markAsGif(ChatMessage message) {
        if (message.getUserExt() == null) {
            UserExt userExt = new UserExt();
            message.setUserExt(userExt);
        }
        message.getUserExt().setIs_gif("1");
    }

    /**
     * False when either message is null; otherwise the two are compared by msgID.
     */
    public boolean isCurrentMessage(ChatMessage message) {
        return message != null && currentMessage != null && message.getMsgID().equals(currentMessage.getMsgID());
    }

    /**
     * 获取视频的宽高
     */
    public void fillVideoSize(VideoInfoBean bean, String url) {
        // A blank url returns at once, leaving the bean unchanged, and any exception from the
        // retriever is printed and swallowed.
        if (StringUtils2.isBlank(url)) {
            return;
        }
        try {
            android.media.MediaMetadataRetriever retr = new android.media.MediaMetadataRetriever();
            retr.setDataSource(url);
            //视频旋转方向
            int degree = StringUtil.parseInt(retr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            String height = null;
            String width = null;
            // At 90 or 270 degrees the stored width and height are swapped. Example: a 1920x1080
            // stream rotated 90 gives width 1080 and height 1920.
            if (degree == 90 || degree == 270) {
                width = retr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                height = retr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            } else {
                height = retr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                width = retr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            }
            bean.setVideo_height(height);
            bean.setVideo_width(width);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传文件到OSS的进度回调接口
     */
    public interface UploadProgressListener<T> {
        /**
         * Receives every progress tick of a video upload, together with the message it belongs to.
         */
        void onUploadProgress(T result, ChatMessage message, long size, long totalSize);
    }

    public interface UploadCallback {
        /**
         * compressPath is the file that should be uploaded: the compressed output, or the original
         * path when compression was skipped or rejected.
         */
        void onSuccess(String compressPath);

        void onProgress(float percent);

        void onStart();

        void onFail();
    }

}
