/*
 * Fetches the animation list from the server, merges it into the per-user GiftDownloadDao and
 * downloads the zips that still need extracting. doInBackground passes params[0] to getAnimList.
 * If the list fails, is empty or can't be parsed, it falls back to downloadPendingAnims, which
 * works only from stored records; a non-empty list goes through syncAnimList. Both paths build a
 * map of FileDownloaders keyed by local zip path and share it with the listener callbacks under
 * syncLock. Each completion removes its entry, starts the next downloader whose state reads 2024,
 * extracts the zip and writes state 1 or 0.
 */
package com.obdario.live.asynctask;

import android.content.Context;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.dao.GiftDownloadDao;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.DownloadCallbacks;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.entity.LiveAnimBean;
import com.dorrerel.tools.ZipUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 动画列表异步类
 */
public class AnimListAsyncTask extends AsyncTask<String, Integer, String> {
    private Context context;
    /**
     * Serialises the callbacks' changes to the map and the DAO within this task instance.
     */
    private Object syncLock = new Object();

    public AnimListAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] goes unchanged to getAnimList; executing with no arguments throws
        // ArrayIndexOutOfBoundsException.
        HttpClient.ApiResponse resp5 = ApiRequests.getAnimList(params[0]);
        String response = null;
        // Anything but a successful 200 leaves response null, which takes the fallback below.
        if (resp5.success && resp5.statusCode == 200) {
            response = resp5.content;
        }
        if (StringUtils2.isEmptyValue(response)) {
            downloadPendingAnims();
            // Always returns an empty string; the result lives in the DAO and on disk.
            return "";
        }
        ServerInfoParser parser = new ServerInfoParser();
        List<LiveAnimBean> resultJson = parser.parseAnimList(response);
        // A null or empty parsed list is treated like no response, so stored records are still
        // checked again.
        if (resultJson != null && resultJson.size() > 0) {
            syncAnimList(resultJson);
        } else {
            downloadPendingAnims();
        }
        return "";
    }

    /**异步下载动画*/
    private void downloadPendingAnims() {
        ConcurrentHashMap<String, FileDownloader> concurrentHashMap = new ConcurrentHashMap<>();
        GiftDownloadDao giftDownLoadDao = GiftDownloadDao.getInstance(ApplicationBase.getUserLoginInfo().getUserid());
        ArrayList<LiveAnimBean> data = giftDownLoadDao.getAllGifts();
        String timeStamp = PrefsStore.getString("anim_list_time", "0");
        for (LiveAnimBean bean : data) {
            // Records in state 0 are queued whatever is on disk; others only when their gift or
            // car folder is missing or empty.
            if (bean.state == 0) {
                enqueueDownload(giftDownLoadDao, concurrentHashMap, bean, timeStamp);
            } else {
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
            // At most three start here (count 0, 1 and 2); the rest wait for onComplete.
            if (count > 2) {
                return;
            }
            FileDownloader fileDownloader = entry.getValue();
            fileDownloader.setState(2022);
            fileDownloader.start();
            count++;
        }
    }

    /**
     * Merges the server list into the DAO, then queues from all stored records and starts just one
     * download.
     */
    private void syncAnimList(List<LiveAnimBean> resultJson) {
        ConcurrentHashMap<String, FileDownloader> concurrentHashMap = new ConcurrentHashMap<>();
        GiftDownloadDao giftDownLoadDao = GiftDownloadDao.getInstance(ApplicationBase.getUserLoginInfo().getUserid());
        String timeStamp = PrefsStore.getString("anim_list_time", "0");
        for (int i = 0; i < resultJson.size(); i++) {
            LiveAnimBean bean = resultJson.get(i);
            // Beans without a zip URL, id or type are ignored and never stored.
            if (!StringUtils2.isEmptyValue(bean.anim_zip) && !StringUtils2.isEmptyValue(bean.id)
                    && !StringUtils2.isEmptyValue(bean.type)) {
                LiveAnimBean dataAnim = giftDownLoadDao.getGift(bean.id);
                // A new id is stored in state 0 with the current timeStamp, so the scan below
                // queues it.
                if (dataAnim == null) {
                    if (!StringUtils2.isEmptyValue(bean.id) && !StringUtils2.isEmptyValue(bean.type) && !StringUtils2.isEmptyValue(bean.anim_zip)) {
                        giftDownLoadDao.saveGift(bean.id, bean.type, bean.anim_zip, timeStamp, 0);//未下载
                    }
                } else {
                    // A stored record whose time_stamp differs is reset to state 0 and downloaded
                    // again; for example, a stored "0" against a current "17" becomes state 0 with
                    // "17".
                    if (!timeStamp.equals(dataAnim.time_stamp)) {
                        giftDownLoadDao.updateState(dataAnim.id, timeStamp, 0);
                    }
                }
            }
        }

        // The scan covers every stored record, including records missing from this server list.
        ArrayList<LiveAnimBean> data = giftDownLoadDao.getAllGifts();
        for (LiveAnimBean bean : data) {
            if (bean.state == 0) {
                enqueueDownload(giftDownLoadDao, concurrentHashMap, bean, timeStamp);
            } else {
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
        if (concurrentHashMap.size() > 0) {
            for (Map.Entry<String, FileDownloader> entry : concurrentHashMap.entrySet()) {
                // count > 0 stops after the first start, so this path starts one download; any
                // further ones start only from onComplete.
                if (count > 0) {
                    return;
                }
                FileDownloader fileDownloader = entry.getValue();
                fileDownloader.setState(2022);
                fileDownloader.start();
                count++;
            }
        }
    }

    /**文件不存在列表时入队*/
    private void enqueueIfMissing(GiftDownloadDao giftDownLoadDao, final ConcurrentHashMap<String, FileDownloader> concurrentHashMap, LiveAnimBean bean, File file, String timeStamp) {
        // Queued when the folder is missing or listFiles returns an empty array; a null from
        // listFiles (the path is not a directory) is skipped.
        if (!file.exists() || (file.listFiles() != null && file.listFiles().length <= 0)) {
            enqueueDownload(giftDownLoadDao, concurrentHashMap, bean, timeStamp);
        }
    }

    /**统一入队下载每个动画zip*/
    private void enqueueDownload(final GiftDownloadDao giftDownLoadDao, final ConcurrentHashMap<String, FileDownloader> concurrentHashMap, LiveAnimBean bean, final String timeStamp) {
        FileDownloader fileDownloader = new FileDownloader(bean.anim_zip, new DownloadCallbacks.DownloadListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(final String url, final int state) {
                synchronized (syncLock) {
                    // Only error states 0 and 1 delete the record and drop the entry; an error
                    // never starts another downloader.
                    if (state == 0 || state == 1) {
                        // Found only when url equals the local zip path used as the key.
                        FileDownloader fileDownloader = concurrentHashMap.get(url);
                        if (fileDownloader == null) {
                            return;
                        }
                        LiveAnimBean bean = (LiveAnimBean) fileDownloader.getUserData();
                        if (bean != null && !StringUtils2.isEmptyValue(bean.id)) {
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
                    LiveAnimBean bean = (LiveAnimBean) fileDownloader.getUserData();
                    // Removed before the search so the finished entry isn't started again.
                    concurrentHashMap.remove(url);
                    if (concurrentHashMap != null) {
                        if (concurrentHashMap.size() > 0) {
                            // The first remaining downloader in map order with state 2024 is set
                            // to 2022 and started; at most one starts per completion.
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
                    // Stays false for types other than gift, car and thumbnail_gift, which are
                    // stored as state 0 without being extracted.
                    boolean unGiftZipFlag = false;
                    if ("gift".equals(bean.type)) {
                        unGiftZipFlag = ZipUtil.upZipFile(new File(url), FileManager.giftSrcGiftsDir);
                    } else if ("car".equals(bean.type)) {
                        unGiftZipFlag = ZipUtil.upZipFile(new File(url), FileManager.giftSrcCarsDir);
                    } else if ("thumbnail_gift".equals(bean.type)) {
                        unGiftZipFlag = ZipUtil.upZipFile(new File(url), FileManager.giftSrcThumbnailDir);
                    }
                    // State 1 marks an extracted animation; 0 leaves it queued for the next pass.
                    if (unGiftZipFlag) {
                        giftDownLoadDao.updateState(bean.id, timeStamp, 1);
                    } else {
                        giftDownLoadDao.updateState(bean.id, timeStamp, 0);
                    }
                }
            }
        }, false);
        // All types share giftSrcDir/anim_gift_<id>.zip, so beans with the same id collapse onto
        // one key.
        fileDownloader.setFilePath(FileManager.giftSrcDir + "anim_gift_" + bean.id + ".zip");
        fileDownloader.setUserData(bean);
        concurrentHashMap.put(fileDownloader.getFilePath(), fileDownloader);
    }
}
