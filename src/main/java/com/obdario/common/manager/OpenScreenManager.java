/*
 * Reads the open-screen config stored as JSON for the current user. It returns the bean with a
 * local path when its image is already a valid file on disk, and otherwise can fetch the image in
 * the background. A single-thread executor runs both refreshes and downloads. loadingStates, keyed
 * by bean id, stops the same image being fetched twice at once. A download goes to a temp file and
 * is copied into openScreenDir from the onError callback.
 */
package com.obdario.common.manager;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.obdario.common.util.DownloadCallbacks;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.view.model.bean.OpenScreenBean;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 开屏图片管理器
 */
public class OpenScreenManager {
    private static volatile OpenScreenManager instance;
    /**
     * Bean id to "download running". It is set true before a download and set false from the
     * callbacks.
     */
    private ConcurrentHashMap<String, Boolean> loadingStates = new ConcurrentHashMap<>();
    private GsonParser gson = new GsonParser();

    private OpenScreenManager() {
        // One worker thread runs refresh and prefetch tasks one at a time, in submission order.
        executor = Executors.newSingleThreadExecutor();
    }

    public static OpenScreenManager getInstance(){
        if(instance == null){
            synchronized (OpenScreenManager.class){
                if(instance == null){
                    instance = new OpenScreenManager();
                }
            }
        }
        return instance;
    }
    private ExecutorService executor;

    /**
     * 开屏配置已更新：为 true 时在后台检查并预取新的开屏图片
     */
    public void setNeedRefresh(boolean needRefresh) {
        // A false value does nothing. The refresh result is discarded; only its prefetch side
        // effect matters.
        if (needRefresh) {
            executor.execute(() -> getOpenScreen(true));
        }
    }


    /**
     * 图片已在本地则返回带本地路径的 bean，否则按需在后台下载并返回 null
     */
    public OpenScreenBean getOpenScreen(boolean ifCheckUpdate) {
        // The key includes the current user id, so each user has their own config and a blank id
        // reads a shared key.
        String json = PreferenceStore.getInstance().getString4("common_KEY_OPEN_SCREEN_" + UserSession.getInstance().getUserId());
        if(StringUtils2.isBlank(json)) return null;
        OpenScreenBean bean = gson.fromJson(json, OpenScreenBean.class);
        if(bean == null) return null;
        // A bean with no picture URL yields null without any download.
        if(StringUtils2.isNotEmpty(bean.getPic_url())){
            String fileName = FileStorageUtils.getFileName(bean.getPic_url());
            String targetPath = FileManager.openScreenDir + fileName;
            if(FileStorageUtils.isValidImage(targetPath)){
                bean.setLocalPath(targetPath);
               return bean;
            }else {
                // Prefetch is queued only when asked, so a plain read never starts network work.
                if(ifCheckUpdate){
                    executor.execute(()->{
                        prefetchPicture(bean);
                    });
                }
            }
        }
        return null;
    }

    /**
     * Runs only on the executor thread, so the check and put on loadingStates never race with
     * another prefetch.
     */
    private void prefetchPicture(final OpenScreenBean bean){
        if(bean == null) return;
        final Boolean isLoading = loadingStates.get(bean.getId());
        if(isLoading != null && isLoading)return;
        loadingStates.put(bean.getId(), true);
        final String fileName = FileStorageUtils.getFileName(bean.getPic_url());
        String path = FileManager.tempDir + "/" + fileName + ".temp";
        try{
            File file = new File(path);
            // A leftover temp file is removed so the download starts from an empty file.
            if(file.exists()){
                file.delete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        final String tempPath = path;
        FileDownloader downloader = new FileDownloader(bean.getPic_url(), new DownloadCallbacks.EventAdapter(){
            @Override
            public void onProgress(int percent) {
                super.onProgress(percent);
                // onProgress and onResult only clear the flag; no file is copied on these paths.
                loadingStates.put(bean.getId(), false);
            }

            @Override
            public void onSelected(int selected) {
                super.onSelected(selected);
            }

            @Override
            public void onResult(String path, int region) {
                super.onResult(path, region);
                loadingStates.put(bean.getId(), false);
            }

            @Override
            public void onError(String msg) throws IOException {
                // Clears the flag, then copies the temp file into openScreenDir if it exists. The
                // temp file is deleted only when the copy succeeds.
                super.onError(msg);
                loadingStates.put(bean.getId(), false);
                File tempFile = new File(tempPath);
                if(tempFile.exists()){
                    File targetFile = new File(FileManager.openScreenDir + fileName);
                    if(FileStorageUtils.copyFile(tempFile, targetFile)){
                        tempFile.delete();
                    }
                }
            }
        }, false);
        downloader.setFilePath(path);
        downloader.download();
    }
}
