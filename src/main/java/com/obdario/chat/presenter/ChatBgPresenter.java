/*
 * Drives chat background work for one view: it uploads a chosen background, downloads a background
 * file through a temp file into the background directory, and runs check and image-list tasks
 * whose results return to the view. The constructor wires the view and presenter together, and
 * detachView clears the view. Every callback tests for null, so results arriving after detaching
 * are dropped. Tasks and the downloader report later, so each method returns before any view call.
 */
package com.obdario.chat.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.obdario.chat.asynctask.ChatBgImageTask;
import com.obdario.chat.asynctask.CheckChatBgTask;
import com.obdario.chat.asynctask.UploadChatBgTask;
import com.obdario.chat.data.CheckChatBgResult;
import com.obdario.chat.data.bean.ChatBgImageResult;
import com.obdario.common.util.DownloadCallbacks;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtils2;

import java.io.File;
import java.io.IOException;

/**
 * 聊天背景处理
 */
public class ChatBgPresenter implements ChatBgContract.Presenter {
    /**
     * Error code put on the ApiError by both download failure callbacks.
     */
    public static final int NET_ERROR_CODE = 55555;
    private ChatBgContract.View2 view;


    /**
     * The view receives this presenter through setPresenter during construction.
     */
    public ChatBgPresenter(ChatBgContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void setChatBg(String userid, String path) {
        // Passes null as the first argument and keeps no reference to the task, so this class
        // reports nothing about the upload to the view.
        new UploadChatBgTask(null, userid, path).executeTask(new String[0]);
    }

    @Override
    public void downloadChatBg(String path, final int type) {
        // One BaseBean is reused for every report of this download: errno carries the progress
        // value, then 200 on completion.
        final BaseBean result = new BaseBean();
        // Example: for a path ending in a.jpg the filename is a.jpg, so the final file is
        // chatBgDir + "a.jpg" with no added separator, and the temp file is tempDir/a.jpg.temp.
        String filename = StringUtils2.lastPathSegment(path);
        File file = new File(FileManager.chatBgDir + filename);
        // When the target file already exists, the method returns without any download or view
        // call.
        if (!file.exists() ) {
            // 先下载到临时文件，完成后复制到背景目录
            final String tempPath = FileManager.tempDir + "/" + filename + ".temp";
            FileDownloader fd = new FileDownloader(path, new DownloadCallbacks.DownloadListener() {

                @Override
                public void onProgress(int progress) {
                    super.onProgress(progress);
                    Logger2.log("ChatBgPresenter", "进度 = " + progress);
                    if (view != null) {
                        result.errno = progress;
                        view.showDownloadProgress(result, type);
                    }
                }

                @Override
                public void onComplete(final String url) throws IOException {
                    super.onComplete(url);
                    File fileTmp = new File(tempPath);
                    // Copies only when the temp file exists; an IOException from copyFile leaves
                    // onComplete before the view hears of completion, while a missing temp file
                    // still gets the completion report.
                    if (fileTmp.exists()) {
                        FileStorageUtils.copyFile(fileTmp, file);
                    }
                    if (view != null) {
                        result.errno = 200;
                        view.showDownloadProgress(result, type);
                    }
                }

                @Override
                public void onError(int status) {
                    super.onError(status);
                    if (view != null) {
                        ApiError mError = new ApiError(NET_ERROR_CODE, "下载失败，请稍后重试");
                        // The download type rides on the error so the view can tell which download
                        // failed.
                        mError.setData(type);
                        view.showError(mError);
                    }
                }

                @Override
                public void onError(String error, int status) {
                    super.onError(error, status);
                    if (view != null) {
                        ApiError mError = new ApiError(NET_ERROR_CODE, "下载失败，请稍后重试");
                        mError.setData(type);
                        view.showError(mError);
                    }
                }
            }, false);
            // Set before start so the download lands at the temp path that onComplete copies from.
            fd.setFilePath(tempPath);
            // 开始下载
            fd.start();
        }
    }

    @Override
    public void checkChatBg(String userid, String bgpath, final String path, final String bgType) {
        // On success the result object is not read; the view gets back only the strings passed in,
        // with bgpath in the fileType slot and path as the location.
        new CheckChatBgTask(new AsyncTaskCallback<CheckChatBgResult>() {
            @Override
            public void doAfterAscTaskSuccess(CheckChatBgResult result) {
                if (view != null) {
                    view.showCheckResult(bgpath, path, bgType);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (view != null) {
                    view.showChatBgError(e, bgpath, path, bgType);
                }
            }
        }, userid, bgpath, path).executeTask(new String[0]);
    }

    @Override
    public void loadChatBgImage(String bgType) {
        // Success hands the whole result to showChatBgImage; errors go to the view's generic
        // showError.
        new ChatBgImageTask(new AsyncTaskCallback<ChatBgImageResult>() {
            @Override
            public void doAfterAscTaskSuccess(ChatBgImageResult result) {
                if (view != null) {
                    view.showChatBgImage(result);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (view != null) {
                    view.showError(e);
                }
            }
        }, bgType).executeTask(new String[0]);
    }

    @Override
    public void start() {
    }

    @Override
    public void detachView() {
        view = null;
    }
}
