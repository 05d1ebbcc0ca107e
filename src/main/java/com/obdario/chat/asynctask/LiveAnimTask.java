/*
 * Fetches one animation's metadata by id, records it in the per-user GiftDownloadDao, and makes
 * sure the zip of a gift-type animation is downloaded and unpacked into the gifts directory.
 * doInBackground calls requestGiftList, which parses the response and hands the bean to
 * disposeData. disposeData either downloads straight away or first checks the unpacked folder. The
 * bean is returned only when the download step reports true, and onPostExecute passes it to the
 * success callback, or passes errorCode to the error callback when the result is null. The
 * downloader's callbacks update the stored state under a shared lock.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.dao.GiftDownloadDao;
import com.obdario.chat.model.bean.GiftDownloadBean;
import com.obdario.common.util.DownloadCallbacks.DownloadListener;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.entity.LiveAnimBean;
import com.dorrerel.tools.ZipUtil;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;

public class LiveAnimTask extends BaseAsyncTask {
    private String animId;
    /**
     * Serializes the downloader's error and completion callbacks, so their DAO updates and file
     * moves never interleave.
     */
    private final Object lock = new Object();

    public LiveAnimTask(AsyncTaskCallback<LiveAnimBean> callback, String animId) {
        super(callback);
        this.animId = animId;
    }

    @Override
    protected void onPostExecute(Object o) {
        // Replaces the base class's result delivery; the cast holds because doInBackground returns
        // only a LiveAnimBean or null.
        notifyResult((LiveAnimBean) o);
    }

    private LiveAnimBean disposeData(LiveAnimBean animBean) {
        boolean needDown = false;
        GiftDownloadDao mgr = GiftDownloadDao.getInstance(UserSession.getInstance().getUserId());
        // Defaults to "0" when no time is stored; the value is saved with a new record and with
        // each state update.
        String globalTime = PrefsStore.getString("anim_list_time", "0");

        // A stored record replaces the fresh server data, so its state decides whether to
        // download; an unknown id is saved with state 0, and the server bean is used as it came.
        LiveAnimBean bean = mgr.getGift(animId);
        if (bean == null) {
            mgr.saveGift(animBean.id, animBean.type, animBean.anim_zip, globalTime, 0);
        }else {
            animBean = bean;
        }

        // Non-gift types are recorded but never downloaded, so they give null.
        if ("gift" .equals(animBean.type)) {
            // State 1 is written only after a successful unzip, so state 0 downloads at once; any
            // other state first checks that the unpacked folder exists and has files.
            if(0 == animBean.state){
                needDown = downloadAndUnzip(mgr, animBean, globalTime);
            }else{
                File file = new File(FileManager.giftSrcGiftsDir+"anim_gift_"+animBean.id);
                needDown = shouldDownload(mgr, animBean, file, globalTime);
            }
            if(needDown){
                return animBean;
            }
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] objects) throws JSONException {
        return requestGiftList();
    }

    protected LiveAnimBean requestGiftList(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getAnimOne(animId);
        String result = "";
        if (response.success && response.code == 200) {
            result = response.body != null ? response.body : result;
        }
        GiftDownloadBean giftDownloadBean = gsonParser.fromJson(result, GiftDownloadBean.class);
        // Needs errno 0 and a non-null data object; anything else ends with the error callback.
        if (giftDownloadBean != null && giftDownloadBean.errno == 0 && giftDownloadBean.getData() != null) {
            return disposeData(giftDownloadBean.getData());
        } else {
            return null;
        }
    }

    protected void notifyResult(LiveAnimBean result) {
        // The error callback also fires when no download was needed or the download reported
        // false, because both give a null result.
        if (callback != null && result != null) {
            callback.doAfterAscTaskSuccess(result);
        } else if (callback != null) {
            callback.doAfterAscTaskError(errorCode);
        }
    }

    /**
     * Returns true when the unpacked folder already holds files, and otherwise the result of a
     * fresh download; for example, an existing but empty folder lists zero files and triggers a
     * download.
     */
    private boolean shouldDownload(final GiftDownloadDao mgr, final LiveAnimBean animBean, File unzipFile, final String globalTime) {
        boolean needDown = false;
        if (!unzipFile.exists()) {
            needDown = true;
        } else {
            File[] files = unzipFile.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read, and that
            // also counts as needing a download.
            if (files == null || files.length <= 0) {
                needDown = true;
            }
        }
        if (needDown) {
            return downloadAndUnzip(mgr, animBean, globalTime);
        }
        return true;
    }

    /**
     * Downloads to a unique temporary path under giftSrcDir; onComplete then replaces the
     * fixed-name zip with that file and unpacks it. The return value is what downloader.download()
     * reports.
     */
    private boolean downloadAndUnzip(final GiftDownloadDao mgr, final LiveAnimBean animBean, final String globalTime) {
        FileDownloader downloader = new FileDownloader(animBean.anim_zip,
                new DownloadListener() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError(String urlString, int errorCode) {
                        synchronized (lock) {
                            // Only error codes 0 and 1 drop the record, so the next run saves it
                            // afresh with state 0; other codes keep the record as it was.
                            if (errorCode == 0 || errorCode == 1) {
                                if(StringUtil.isNotEmpty(animBean.id)){
                                    mgr.delete(animBean.id);
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete(String filePath) {
                        synchronized (lock) {
                            boolean flag = false;
                            // Fixed name of the kept zip; for example, id 42 gives
                            // anim_gift_42.zip in giftSrcDir.
                            String zipUrl = FileManager.giftSrcDir+"anim_gift_"+
                                    animBean.id + ".zip";
                            File oldTemp = new File(zipUrl);
                            // zip文件存在，删除
                            File temp = new File(filePath);
                            // When the named zip already exists, it is replaced by the new
                            // download.
                            if (oldTemp.exists() && temp.exists()) {
                                // The old zip is removed only when a new file exists, so a missing
                                // download leaves the previous zip in place.
                                oldTemp.delete();
                            }
                            if (temp.exists()) { // 新文件存在，复制
                                if (FileStorageUtils.copyFile(temp, oldTemp)) {
                                    // The temporary file is deleted only after the copy succeeded,
                                    // and only gift types are unpacked.
                                    temp.delete();
                                    if ("gift" .equals(animBean.type)) {//礼物，解压
                                        flag = ZipUtil.upZipFile(oldTemp, FileManager.giftSrcGiftsDir);
                                    }
                                }
                            }

                            // State 1 only when the copy and the unzip both succeeded; any failure
                            // writes 0, so the next run downloads again.
                            if (flag) {
                                mgr.updateState(animBean.id, globalTime, 1);
                            }else {
                                mgr.updateState(animBean.id, globalTime, 0);
                            }
                        }
                    }
                }, false);

        downloader.setFilePath(
                FileManager.giftSrcDir+"anim_gift_"+ animBean.id + "_"+ UUID.randomUUID().toString());
        downloader.setState(2022);
        return downloader.download();
    }
}
