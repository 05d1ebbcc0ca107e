/*
 * Rebuilds and runs the download queue for gift and car animation zips from the per-user
 * GiftDownloadDao records, without fetching a list from the server. doInBackground calls
 * downloadPendingAnims. It picks records that are in state 0, or whose extracted folder is missing
 * or empty, and wraps each in a FileDownloader. Each downloader goes into a map keyed by its local
 * zip path, and the listener callbacks share that map. It then starts up to three of them. Each
 * completion removes its entry under syncLock, starts the next downloader whose state reads 2024,
 * unzips into the type's folder and writes state 1 on success or 0 on failure. An error in state 0
 * or 1 deletes the record.
 */
package com.obdario.live.asynctask;

import com.obdario.callback.AscTaskCallback;
import com.obdario.chat.dao.GiftDownloadDao;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.DownloadCallbacks;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.entity.LiveAnimBean;
import com.dorrerel.tools.ZipUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

/**
 * 礼物动画缓存同步异步类
 */
public class AnimCacheSyncTask extends CallbackAsyncTask2<Void, Integer, String> {

    /**
     * Serialises onError and onComplete, so that removing a map entry, picking the next downloader
     * and updating the DAO happen as one step; each task instance has its own lock.
     */
    private final Object syncLock = new Object();

    public AnimCacheSyncTask(AscTaskCallback taskCallback) {
        super(taskCallback);
    }

    @Override
    protected String doInBackground(Void... params) throws JSONException {
        // Always returns null; the work shows up only in the DAO and in the animation folders.
        downloadPendingAnims();
        return null;
    }

    /**文件不存在列表时入队下载*/
    private void downloadPendingAnims() {
        ConcurrentHashMap<String, FileDownloader> concurrentHashMap = new ConcurrentHashMap<>();
        GiftDownloadDao giftDownLoadDao = GiftDownloadDao.getInstance(ApplicationBase.getUserLoginInfo().getUserid());
        ArrayList<LiveAnimBean> data = giftDownLoadDao.getAllGifts();
        // This value is written into every record that this run's callbacks update; it is "0" when
        // the preference was never stored.
        String timeStamp = PrefsStore.getString("anim_list_time", "0");
        for (LiveAnimBean bean : data) {
            // onComplete writes 1 only after a successful unzip, so a record in state 0 is queued
            // whatever is on disk.
            if (bean.state == 0) {
                enqueueDownload(giftDownLoadDao, concurrentHashMap, bean, timeStamp);
            } else {
                // Records in any other state are queued again only when their anim_gift_<id> or
                // anim_car_<id> folder is missing or empty; types other than gift and car are
                // skipped.
                if ("gift".equals(bean.type)) {
                    File file = new File(FileManager.giftSrcGiftsDir + "anim_gift_" + bean.id);
                    enqueueIfMissing(giftDownLoadDao, concurrentHashMap, bean, file, timeStamp);
                } else if ("car".equals(bean.type)) {
                    File file = new File(FileManager.giftSrcCarsDir + "anim_car_" + bean.id);
                    enqueueIfMissing(giftDownLoadDao, concurrentHashMap, bean, file, timeStamp);
                }
            }
        }
        int count = 0;
        for (Map.Entry<String, FileDownloader> entry : concurrentHashMap.entrySet()) {
            // The check runs before each start, so at most three downloaders start here: with five
            // queued, entries 1 to 3 start and the fourth iteration returns, leaving the rest to
            // onComplete.
            if (count > 2) {
                return;
            }
            FileDownloader fileDownloader = entry.getValue();
            // Only the downloaders started here get state 2022; onComplete restarts only entries
            // that read 2024.
            fileDownloader.setState(2022);
            fileDownloader.start();
            count++;
        }
    }

    /**文件不存在列表时入队*/
    private void enqueueIfMissing(GiftDownloadDao giftDownLoadDao, ConcurrentHashMap<String, FileDownloader> concurrentHashMap, LiveAnimBean bean, File file, String timeStamp) {
        if (file == null) {
            return;
        }
        // A missing folder is queued; an existing path is queued only when listFiles returns an
        // empty array, so a plain file (listFiles gives null) is left alone.
        if (!file.exists()) {
            enqueueDownload(giftDownLoadDao, concurrentHashMap, bean, timeStamp);
        } else {
            File[] files = file.listFiles();
            if (files != null && files.length <= 0) {
                enqueueDownload(giftDownLoadDao, concurrentHashMap, bean, timeStamp);
            }
        }
    }

    /**统一入队下载每个动画zip*/
    private void enqueueDownload(final GiftDownloadDao giftDownLoadDao, final ConcurrentHashMap<String, FileDownloader> concurrentHashMap, LiveAnimBean bean, final String timeStamp) {
        // The download source is bean.anim_zip; the listener closes over the shared map, the DAO
        // and this run's timeStamp.
        FileDownloader fileDownloader = new FileDownloader(bean.anim_zip, new DownloadCallbacks.DownloadListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(final String url, final int state) {
                synchronized (syncLock) {
                    // Only error states 0 and 1 drop the record and the map entry; other states
                    // leave both, and no other downloader is started on error.
                    if (state == 0 || state == 1) {
                        // The lookup uses the url argument, so it finds an entry only when that
                        // value equals the local zip path used as the key below.
                        FileDownloader fileDownloader = concurrentHashMap.get(url);
                        if (fileDownloader == null) {
                            return;
                        }
                        LiveAnimBean bean = (LiveAnimBean) fileDownloader.getUserData();
                        if (bean != null && !StringUtils2.isEmptyValue(bean.id)) {
                            // Once the record is deleted, this class's later runs skip it until a
                            // list sync saves it again as new.
                            giftDownLoadDao.delete(bean.id);
                        }
                        concurrentHashMap.remove(url);
                    }
                }
            }

            @Override
            public void onComplete(String url) {
                synchronized (syncLock) {
                    FileDownloader fileDownloader = concurrentHashMap.get(url);
                    if (fileDownloader == null) {
                        return;
                    }
                    LiveAnimBean bean = (LiveAnimBean) fileDownloader.getUserData();
                    // The finished entry is removed before the search, so it can't be picked as
                    // the next one to start.
                    concurrentHashMap.remove(url);
                    if (concurrentHashMap != null) {
                        if (concurrentHashMap.size() > 0) {
                            // Each completion starts at most one waiting downloader, the first in
                            // map order whose state is 2024, so the number running stays the same.
                            for (Map.Entry<String, FileDownloader> entry : concurrentHashMap.entrySet()) {
                                FileDownloader downLoader = entry.getValue();
                                if (downLoader.getState() == 2024) {
                                    downLoader.setState(2022);
                                    downLoader.start();
                                    break;
                                }
                            }
                        }
                    }
                    // The zip at url is extracted into its type's folder; state 1 marks success
                    // and 0 keeps the record queued for the next pass. Other types are stored as 0
                    // without being extracted.
                    if ("gift".equals(bean.type)) {
                        if (ZipUtil.upZipFile(new File(url), FileManager.giftSrcGiftsDir)) {
                            giftDownLoadDao.updateState(bean.id, timeStamp, 1);
                        } else {
                            giftDownLoadDao.updateState(bean.id, timeStamp, 0);
                        }
                    } else if ("car".equals(bean.type)) {
                        if (ZipUtil.upZipFile(new File(url), FileManager.giftSrcCarsDir)) {
                            giftDownLoadDao.updateState(bean.id, timeStamp, 1);
                        } else {
                            giftDownLoadDao.updateState(bean.id, timeStamp, 0);
                        }
                    } else {
                        giftDownLoadDao.updateState(bean.id, timeStamp, 0);
                    }
                }
            }
        }, false);
        // Every type is saved as giftSrcDir/anim_gift_<id>.zip, so beans that share an id share
        // one key and the later put replaces the earlier downloader.
        fileDownloader.setFilePath(FileManager.giftSrcDir + "anim_gift_" + bean.id + ".zip");
        fileDownloader.setUserData(bean);
        // Nothing starts here; downloadPendingAnims and onComplete decide when each entry runs.
        concurrentHashMap.put(fileDownloader.getFilePath(), fileDownloader);
    }
}
