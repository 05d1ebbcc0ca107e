/*
 * Tracks downloadable resource files by key, storing each ResourceDownloadModel as JSON in
 * PreferenceStore under the key prefix. saveModelList records incoming models and clears the local
 * path of new or changed ones. getLocalFile and downloadPreloads look a key up and either return
 * its existing file or queue a download on one background thread. A download lands in a temp file,
 * is copied into the resource directory and checked against the model's MD5; only then is the
 * local path written back, so a later lookup finds the file.
 */
package com.obdario.common.manager;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.model.bean.ResourceDownloadModel;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.DownloadListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>资源文件下载管理类</p>
 */
public class ResourceManager {
    /**
     * Prepended to every resource key to form its preference key.
     */
    private static final String keyPrefix = "RESOURCE_DOWNLOAD_MODEL_";
    /**
     * 预设的模型
     */
    private List<String> preloadKeys = Arrays.asList("light", "fireworks", "call_ring_music", "match_bg_voice", "match_tips_voice");

    /**
     * 资源文件下载列表{@key:downloading}
     */
    private ConcurrentHashMap<String, Boolean> downloading = new ConcurrentHashMap<>();

    private GsonParser jsonHelper = new GsonParser();
    /**
     * 执行线程池
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private static volatile ResourceManager instance;

    private ResourceManager() {
    }

    /**
     * Returns the file only when the stored model's local path exists. Otherwise it queues a
     * download for that model and returns null, so callers get the file on a later call after the
     * download finishes. A key whose stored value parses to no model yields null and queues
     * nothing.
     */
    private File findLocalFile(String key) {
        //如果在配置文件中存在对应的映射就返回文件
        String value = PreferenceStore.getInstance().getStringValue(keyPrefix + key, "");
        if (StringUtils2.isBlank(key)) {
            return null;
        }

        ResourceDownloadModel model = jsonHelper.fromJson(value, ResourceDownloadModel.class);
        if (model != null) {
            String local = model.getLocal();
            if (StringUtils2.isNotEmpty(local)) {
                File file = new File(local);
                if (file.exists()) {
                    return file;
                }
            }
            //如果没有下载去下载
            executor.execute(() -> {
                // Runs on the single-thread executor, so downloadModel calls run one at a time in
                // request order.
                downloadModel(model);
            });
        }
        return null;
    }

    public static ResourceManager getInstance() {
        if (instance == null) {
            synchronized (ResourceManager.class) {
                if (instance == null) {
                    instance = new ResourceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存模型列表
     */
    public void saveModelList(String models) {
        // A blank string leaves every stored model untouched.
        if (StringUtils2.isBlank(models)) {
            return;
        }

        ArrayList<ResourceDownloadModel> list = jsonHelper.fromJson(models, new TypeToken<ArrayList<ResourceDownloadModel>>() {
        }.getType());

        if (ObjectChecks.isNotEmpty(list)) {
            for (ResourceDownloadModel model : list) {
                saveModel(model);
            }
        }
    }

    private void saveModel(ResourceDownloadModel model) {
        if (model == null) {
            return;
        }
        String json = PreferenceStore.getInstance().getStringValue(keyPrefix + model.getKey(), "");

        // An existing entry is replaced only when it cannot be parsed or its non-empty URL
        // differs. For example, stored URL A with a local path and incoming URL A keeps the old
        // entry and its file, while incoming URL B is saved with an empty local path so the next
        // lookup downloads it. A stored entry with an empty URL is kept.
        if (StringUtils2.isNotEmpty(json)) {
            ResourceDownloadModel localModel = jsonHelper.fromJson(json, ResourceDownloadModel.class);
            if (localModel == null || (StringUtils2.isNotEmpty(localModel.getUrl()) && !localModel.getUrl().equals(model.getUrl()))) {
                model.setLocal("");
                PreferenceStore.getInstance().putStringAsync(keyPrefix + model.getKey(), jsonHelper.toJson(model));
            }

        } else {
            // A new key starts with no local path.
            model.setLocal("");
            PreferenceStore.getInstance().putStringAsync(keyPrefix + model.getKey(), jsonHelper.toJson(model));
        }
    }

    /**
     * 下载到临时文件，MD5校验通过后记录本地路径
     */
    private void downloadModel(final ResourceDownloadModel model) {
        if (model == null) {
            return;
        }

        // Per-key flag that blocks a second download of the same key while one is running; every
        // listener outcome resets it to false.
        Boolean aBoolean = downloading.get(model.getKey());

        if (aBoolean != null && aBoolean) {
            return;
        }

        downloading.put(model.getKey(), true);

        final String fileName = FileStorageUtils.getFileName(model.getUrl());
        // The temp file sits in tempDir under the URL's file name plus .temp, and setFilePath
        // below points the downloader at it.
        final String tempPath = FileManager.tempDir + "/" + fileName + ".temp";

        FileDownloader downloader =
                new FileDownloader(model.getUrl(),

                        new DownloadListener() {
                            @Override
                            public void onDownloadComplete(String result) throws IOException {
                                super.onDownloadComplete(result);

                                downloading.put(model.getKey(), false);

                                File file = new File(tempPath);

                                if (file.exists()) {
                                    // resourceDir is joined to the name with no separator, so it
                                    // must already end with one.
                                    File destFile = new File(FileManager.resourceDir + fileName);

                                    // The temp file is removed only after a successful copy.
                                    if (FileStorageUtils.copyFile(file, destFile)) {
                                        file.delete();
                                        String fileMd5 = FileStorageUtils.getFileMd5(destFile);

                                        String md5 = model.getMd5();
                                        // On an MD5 mismatch or a null hash, the copied file is
                                        // deleted and no local path is saved, so the next lookup
                                        // queues the download again.
                                        if (fileMd5 != null && fileMd5.equals(md5)) {
                                            model.setLocal(destFile.getAbsolutePath());
                                            PreferenceStore.getInstance().putStringAsync(keyPrefix + model.getKey(), jsonHelper.toJson(model));
                                        } else {
                                            if (destFile.exists()) {
                                                destFile.delete();
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onProgress(int progress) {
                                super.onProgress(progress);
                            }

                            @Override
                            public void onDownloadFailed(int resultCode) {
                                super.onDownloadFailed(resultCode);
                                downloading.put(model.getKey(), false);
                            }

                            @Override
                            public void onDownloadError(String msg, int resultCode) {
                                super.onDownloadError(msg, resultCode);
                                downloading.put(model.getKey(), false);
                            }
                        }, false);
        downloader.setFilePath(tempPath);
        downloader.download();
    }

    /**
     * Looks up each preset key and queues downloads for those whose stored models have no file
     * yet. It only acts on keys that saveModelList has already stored.
     */
    public void downloadPreloads() {
        for (String key : preloadKeys) {
            findLocalFile(key);
        }
    }

    /**
     * Null means the file is absent now, possibly with a download just queued.
     */
    public File getLocalFile(String key) {
        return findLocalFile(key);
    }
}
