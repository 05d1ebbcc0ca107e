/*
 * Downloads the emoji configuration from the server in the background and rewrites each entry's
 * URLs against the shared path. It then saves the full list, the dynamic entries and the play
 * config per user in the "emoji_server_config" store. After that, missing emoji images are fetched
 * into a temp directory, copied into the emoji directory, and RensaVioEmojiManager.init() is
 * called. The task's result is the parsed bean, or null when the request fails, the body is blank
 * or parsing yields null.
 */
package com.obdario.common.asynctask;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiServerData;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.message.DynamicEmojiManager;
import com.obdario.common.entity.EmojiDataBean;
import com.obdario.common.util.DownloadCallbacks;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class EmojiConfigSyncTask extends TagPopupAsyncTask<Void, Integer, EmojiDataBean> {


    public EmojiConfigSyncTask(AsyncTaskCallback<EmojiDataBean> callback) {
        super(callback);
    }

    @Override
    protected EmojiDataBean doInBackground(Void... Voids)  throws JSONException {

        HttpClient.ApiResponse apiResponse = ApiRequests.getEmoji();
        // Stays empty unless the call succeeded with status 200, so any failed request falls
        // through to the null return at the end.
        String json = "";
        if (apiResponse.success
                && apiResponse.statusCode == 200) {
           json = apiResponse.content;
        }
        if(!StringUtils2.isBlank(json)){
            EmojiDataBean emojiDataBean = jsonParser.fromJson(json, EmojiDataBean.class);
            if (emojiDataBean == null) {
                return null;
            }
            // A bean without a list is returned as is, with nothing stored, downloaded or
            // initialised.
            if(emojiDataBean.getList()!=null){


                List<RensaVioEmojiServerData> dynamicEmojiConfigs = new ArrayList<>();
                for (RensaVioEmojiServerData data :
                        emojiDataBean.getList()) {
                    // globalUrl is path plus relative url, e.g. path "p/" and url "a.png" give
                    // "p/a.png"; it is set before the list is serialised below, so the stored JSON
                    // carries it.
                    data.setGlobalUrl(emojiDataBean.getPath() + data.getUrl());
                    if (StringUtils2.isNotEmpty(data.getDynamic_key())){
                        // The svga value is prefixed only when it lacks the path, so with path
                        // "p/" a value "a.svga" becomes "p/a.svga" while "p/a.svga" is left alone
                        // and never doubled.
                        if (StringUtils2.isNotEmpty(data.getSvga())
                                && StringUtils2.isNotEmpty(emojiDataBean.getPath())
                        && !data.getSvga().contains(emojiDataBean.getPath())){
                            data.setSvga(emojiDataBean.getPath() + data.getSvga());
                        }
                        // Only entries with a dynamic key go into the dynamic list; every entry
                        // stays in the full list.
                        dynamicEmojiConfigs.add(data);
                    }
                }
                // Keys end with the current user id, so each account keeps its own copy in the
                // same store.
                PreferenceStore.getInstance().putStringInFileAsync("emoji_server_config",
                        "common_KEY_EMOJI_CONFIG_DATA" + UserSession.getInstance().getUserId(), jsonParser.toJson(emojiDataBean.getList()));

                if (ObjectChecks.isNotEmpty(dynamicEmojiConfigs)) {
                    PreferenceStore.getInstance().putStringInFileAsync("emoji_server_config",
                            "common_KEY_EMOJI_DYNAMIC_CONFIG_DATA" + UserSession.getInstance().getUserId(), jsonParser.toJson(dynamicEmojiConfigs));
                } else {
                    // An empty string is written when no dynamic entries exist, replacing whatever
                    // an earlier sync saved for this user.
                    PreferenceStore.getInstance().putStringInFileAsync("emoji_server_config",
                            "common_KEY_EMOJI_DYNAMIC_CONFIG_DATA" + UserSession.getInstance().getUserId(), "");
                }

                if (emojiDataBean.getConfig() != null) {
                    PreferenceStore.getInstance().putStringInFileAsync("emoji_server_config",
                            "common_KEY_EMOJI_PLAY_CONFIG_DATA" + UserSession.getInstance().getUserId(), jsonParser.toJson(emojiDataBean.getConfig()));
                    // The play config is applied at once as well as stored, so the manager gets it
                    // without reading the store back.
                    DynamicEmojiManager.getInstance().applyEmojiPlayConfig(emojiDataBean.getConfig());
                } else {
                    PreferenceStore.getInstance().putStringInFileAsync("emoji_server_config",
                            "common_KEY_EMOJI_PLAY_CONFIG_DATA" + UserSession.getInstance().getUserId(), "");
                }

                // Downloads are started after the config is saved and before
                // RensaVioEmojiManager.init().
                downloadEmojiFiles(emojiDataBean.getList());
                RensaVioEmojiManager.init();
            }
            return emojiDataBean;
        }


        return null;
    }


    private void downloadEmojiFiles(List<RensaVioEmojiServerData> list) {
        if(ObjectChecks.isNotEmpty(list)) {
            for (RensaVioEmojiServerData data : list) {
                // Both paths are built by plain concatenation with the server-supplied url, which
                // is why they are checked against their base directories before use.
                File target = new File(FileManager.emojiDir + data.getUrl());
                String tempPath = FileManager.tempDir + "/" + data.getUrl() + ".temp";
                if (!isInsideDir(FileManager.emojiDir, target)
                        || !isInsideDir(FileManager.tempDir, new File(tempPath))) {
                    // An entry whose file or temp path would resolve outside its directory is
                    // skipped without a download.
                    continue;
                }
                // Files already present are not downloaded again, even if the server copy changed.
                if(!target.exists()) {
                    FileDownloader fileDownloader = new FileDownloader(data.getGlobalUrl(), new DownloadCallbacks.DownloadListener() {
                        @Override
                        public void onComplete(String path) throws IOException {
                            super.onComplete(path);
                            File file = new File(tempPath);
                            // The downloaded file is copied from the temp path to the target only
                            // if it exists there.
                            if (file.exists()) {
                                //完成后移动到正式目录
                                FileStorageUtils.copyFile(file, target);
                            }
                        }

                        @Override
                        public void onProgress(int progress) {
                            super.onProgress(progress);
                        }

                        @Override
                        public void onStart(int fileSize) {
                            super.onStart(fileSize);
                        }

                        @Override
                        public void onError(String msg, int code) {
                            super.onError(msg, code);
                        }
                    }, false);
                    // The temp path is set before download() so the file lands where onComplete
                    // looks for it.
                    fileDownloader.setFilePath(tempPath);
                    fileDownloader.download();
                }
            }
        }
    }

    private static boolean isInsideDir(String baseDir, File file) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            // Compares canonical paths, so ".." and links are resolved first; e.g. base "/d/emoji"
            // and url "/../x.png" give "/d/x.png", which fails. Appending the separator keeps
            // "/d/emoji2/a.png" from passing as inside "/d/emoji".
            return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so that entry is skipped.
            return false;
        }
    }


}
