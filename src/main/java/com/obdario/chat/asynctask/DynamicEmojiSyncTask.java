/*
 * Downloads dynamic emoji images that are not yet on disk, then registers the ones present locally
 * in a per-user emoji configuration kept in preferences. doInBackground starts a download for each
 * missing file into a temp path and copies it into FileManager.emojiDir when the download
 * completes. onPostExecute walks the same list again and builds entries only for files that now
 * exist in emojiDir. It merges those entries by id into the stored JSON list, writes the list
 * back, re-initialises RensaVioEmojiManager and posts an event. Both passes derive the file name
 * from each URL the same way, so they agree on which local file belongs to which emoji.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiServerData;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.model.bean.DynamicEmojiData;
import com.obdario.common.util.DownloadCallbacks;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

public class DynamicEmojiSyncTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    /**
     * This list is read in both doInBackground and onPostExecute; when it is null or empty, both
     * passes do nothing.
     */
    private List<DynamicEmojiData> dynamicEmojiList;

    public DynamicEmojiSyncTask(AsyncTaskCallback<BaseBean> callback, List<DynamicEmojiData> dynamicEmojiList) {
        super(callback);
        this.dynamicEmojiList = dynamicEmojiList;
    }

    @Override
    protected BaseBean doInBackground(Void... voids) throws JSONException {
        // 下载图片
        if (ObjectChecks.isNotEmpty(dynamicEmojiList)) {
            for (DynamicEmojiData emoji : dynamicEmojiList) {
                // An emoji whose URL gives an empty file name is skipped here and again in
                // onPostExecute, so it is neither downloaded nor registered.
                String fileName = FileStorageUtils.getFileName(emoji.getUrl());
                if (StringUtils2.isNotEmpty(fileName)) {
                    File localFile = new File(FileManager.emojiDir + fileName);
                    // Files already in emojiDir are not fetched again on later runs.
                    if (!localFile.exists()) {
                        // The download lands in a temp file, and a file reaches emojiDir only
                        // through the copy in onComplete. tempPath is final and localFile is
                        // effectively final because the anonymous listener captures both.
                        final String tempPath = FileManager.tempDir + "/" + fileName + ".temp";
                        FileDownloader fileDownloader = new FileDownloader(
                                emoji.getUrl(),
                                new DownloadCallbacks.DownloadListener() {

                                    @Override
                                    public void onComplete(String fileName) throws IOException {
                                        super.onComplete(fileName);
                                        File tmpEmojiFile = new File(tempPath);
                                        // If the temp file is missing at completion, nothing is
                                        // copied and emojiDir stays unchanged for that emoji.
                                        if (tmpEmojiFile.exists()) {
                                            FileStorageUtils.copyFile(tmpEmojiFile, localFile);
                                        }
                                    }

                                    @Override
                                    public void onProgress(int percent) {
                                        super.onProgress(percent);
                                    }

                                    @Override
                                    public void onStateChanged(int state) {
                                        super.onStateChanged(state);
                                    }

                                    @Override
                                    public void onError(String errMsg, int id) {
                                        super.onError(errMsg, id);
                                    }
                                },
                                false
                        );
                        // Points the downloader at tempPath, the same path that onComplete reads
                        // back.
                        fileDownloader.setFilePath(tempPath);
                        fileDownloader.download();
                    }
                }
            }
        }
        // doInBackground always returns null; the files written to disk are the real output.
        return null;
    }

    @Override
    protected void onPostExecute(BaseBean baseBean) {
        // The superclass handling of the null result runs before the stored config is touched.
        super.onPostExecute(baseBean);
        // 解析并加入到表情配置中
        if (ObjectChecks.isNotEmpty(dynamicEmojiList)) {
            List<RensaVioEmojiServerData> dynamicEmojis = new ArrayList<>();
            for (DynamicEmojiData emoji : dynamicEmojiList) {
                String fileName = FileStorageUtils.getFileName(emoji.getUrl());
                if (StringUtils2.isNotEmpty(fileName)) {
                    File localFile = new File(FileManager.emojiDir + fileName);
                    // Only emojis whose file exists at this moment are registered; an emoji whose
                    // copy has not happened yet is left out of this run.
                    if (localFile.exists()) {
                        RensaVioEmojiServerData newEmoji = new RensaVioEmojiServerData();
                        newEmoji.setId(emoji.getId());
                        newEmoji.setSvga(emoji.getSvga());               // svga动画类型
                        newEmoji.setGlobalUrl(emoji.getUrl());
                        // url holds just the local file name under emojiDir, while globalUrl keeps
                        // the remote address.
                        newEmoji.setUrl(fileName);
                        newEmoji.setName(emoji.getName());
                        newEmoji.setDynamic_key(emoji.getDynamic_key());
                        newEmoji.setShow("0");
                        newEmoji.setTop("0");
                        dynamicEmojis.add(newEmoji);
                    }
                }
            }
            if (ObjectChecks.isNotEmpty(dynamicEmojis)) {
                // The key ends with the current user id, so each user keeps a separate list in the
                // emoji_server_config file; the write below uses the same file and key.
                String oldDynamicJson = PreferenceStore.getInstance().getStringInFile(
                        "emoji_server_config",
                        "common_KEY_EMOJI_CONFIG_DATA" + UserSession.getInstance().getUserId(),
                        ""
                );
                GsonParser gsonParser = new GsonParser();
                List<RensaVioEmojiServerData> oldList = null;
                if (StringUtils2.isNotEmpty(oldDynamicJson)) {
                    oldList = gsonParser.fromJson(oldDynamicJson, new TypeToken<List<RensaVioEmojiServerData>>(){}.getType());
                }
                // 更新配置
                if (ObjectChecks.isEmpty(oldList)) {
                    oldList = new ArrayList<>();
                }
                // Entries are appended only when no stored entry has the same id, so running the
                // sync twice for the same emoji keeps a single entry in the stored list.
                for (RensaVioEmojiServerData newEmoji : dynamicEmojis) {
                    boolean exists = false;
                    for (RensaVioEmojiServerData oldEmoji : oldList) {
                        if (Objects.equals(oldEmoji.getId(), newEmoji.getId())) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        oldList.add(newEmoji);
                    }
                }
                PreferenceStore.getInstance().putStringInFileAsync(
                        "emoji_server_config",
                        "common_KEY_EMOJI_CONFIG_DATA" + UserSession.getInstance().getUserId(),
                        gsonParser.toJson(oldList)
                );

                // The re-init and the refresh event happen whenever at least one local entry was
                // built, even if every one was already stored.
                RensaVioEmojiManager.init();
                // 通知表情刷新
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0195"));
            }
        }
    }
}
