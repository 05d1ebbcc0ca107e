package com.obdario.share;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.rensavio.android.data.db.dao.cache.UserExtDao;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.message.RecentChatManager;
import com.obdario.common.asynctask.ErrorReportTask;
import com.obdario.common.util.FileManager;
import com.obdario.control.init.ApplicationBase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * @Description: 清理缓存管理
 */
public class CacheCleaner {
    public static volatile CacheCleaner instance;

    private static final String VIDEO_KEY = "video";
    private static final String VIDEO_NO_LOG_KEY = "video_no_log";
    private static final String EMPTY_KEY = "";
    private static final String USER_EXT_NO_LOG_KEY = "user_ext_no_log";
    private static final String MSG_KEY = "msg";
    private static final String MSG_NO_LOG_KEY = "msg_no_log";

    private String videoPath;
    private String cleanReport = "";

    private CacheCleaner() {

    }

    public static CacheCleaner getInstance() {
        if (instance == null) {
            synchronized (CacheCleaner.class) {
                if (instance == null) {
                    instance = new CacheCleaner();
                }
            }
        }
        return instance;
    }

    /**
     * 获取视频缓存
     */
    public String getVideoCacheSize() {
        List<String> cacheList = ApplicationBase.getAfterBean().getClear_cache_list();
        if(cacheList != null && (cacheList.contains(VIDEO_KEY) || cacheList.contains(VIDEO_NO_LOG_KEY))){
            videoPath = FileManager.getInstance().getDatedDirPath();
            File videoFile = new File(videoPath);
            return FileStorageUtils.formatSizeMb(FileStorageUtils.getFolderSize(videoFile));
        }
        return EMPTY_KEY;
    }

    /**
     * 回调
     */
    public interface CleanCallback {
        void onCleaned();
    }

    @SuppressLint("CheckResult")
    public void clearCache(CleanCallback callback) {
        cleanReport = EMPTY_KEY;
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                long timeFlag = System.currentTimeMillis();
                String videoCache = getVideoCacheSize();
                List<String> cacheList = ApplicationBase.getAfterBean().getClear_cache_list();
                if(cacheList != null){
                    for(String key : cacheList){
                        if(VIDEO_KEY.equals(key) || VIDEO_NO_LOG_KEY.equals(key)){
                            if (StringUtils2.isBlank(videoCache)) {
                                videoCache = EMPTY_KEY;
                            }
                            if (StringUtils2.isNotEmpty(videoPath)) {
                                FileManager.getInstance().deleteFile(new File(videoPath));
                            }
                            if(VIDEO_KEY.equals(key)){
                                long currentTime = System.currentTimeMillis();
                                cleanReport += EMPTY_KEY + videoCache + EMPTY_KEY + (currentTime - timeFlag);
                            }
                            timeFlag = System.currentTimeMillis();
                        }else if(EMPTY_KEY.equals(key) || USER_EXT_NO_LOG_KEY.equals(key)){
                            int[] countList = UserExtDao.getInstance().clearRecords(100);
                            if(EMPTY_KEY.equals(key)){
                                long currentTime = System.currentTimeMillis();
                                cleanReport += EMPTY_KEY + countList[0] + EMPTY_KEY + countList[1] + EMPTY_KEY + (currentTime - timeFlag);
                            }
                            timeFlag = System.currentTimeMillis();
                        }else if(MSG_KEY.equals(key) || MSG_NO_LOG_KEY.equals(key)){
                            int[] countList = RecentMessageDao.getInstance(UserSession.getInstance().getUserId()).getCountsByType(100);
                            if(countList != null ){
                                if(countList[1] > 0) {
                                    RecentChatManager.getInstance().release();
                                    PreferenceStore.getInstance().putStringAsync("common_KEY_MSF_LIST_USER", EMPTY_KEY);
                                    Intent intent = new Intent(BroadcastActions.msgRefreshChatMessageCount);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
                                }
                                if(MSG_KEY.equals(key)){
                                    long currentTime = System.currentTimeMillis();
                                    cleanReport += EMPTY_KEY + countList[0] + EMPTY_KEY + countList[1] + EMPTY_KEY + (currentTime - timeFlag);
                                }
                            }
                            timeFlag = System.currentTimeMillis();
                        }
                    }
                }
                Thread.sleep(1000);
                emitter.onNext(EMPTY_KEY);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((@io.reactivex.annotations.NonNull String s) -> {
                    ToastUtil.show("清除缓存成功");
                    if (callback != null) {
                        callback.onCleaned();
                    }
                    if(StringUtils2.isNotEmpty(cleanReport)){
                        ErrorReportTask errorReportTask = new ErrorReportTask(null, EMPTY_KEY, cleanReport);
                        errorReportTask.executeTask(new Void[0]);
                    }
                });
    }
}
