/*
 * Sets a user's chat background on the server. On success it copies the chosen image into the chat
 * background directory and records it in the user's cache entry, keeping the previous path and id
 * as "last" values. On a nonzero errno it shows the server message and posts EVENT_CODE_0168 with
 * the cached path so listeners can restore the background. With the pending-path constructor the
 * request is still sent, but the method returns null without touching the cache.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.data.bean.ChatBgUpLoadResult;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtils2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadChatBgTask extends BaseAsyncTask<String, String, ChatBgUpLoadResult> {

    private String pendingPath;
    private String userId;
    private String bgId;
    private String bgPath;


    /**
     * Pending-path mode: bgId and bgPath stay null, and the result is discarded.
     */
    public UploadChatBgTask(AsyncTaskCallback<ChatBgUpLoadResult> callback, String pendingPath,
                    String userId) {
        super(callback);
        this.pendingPath = pendingPath;
        this.userId = userId;
    }

    /**
     * pendingPath stays null here, so the full result handling below runs.
     */
    public UploadChatBgTask(AsyncTaskCallback<ChatBgUpLoadResult> callback, String userId, String bgId,
                    String bgPath) {
        super(callback);
        this.userId = userId;
        this.bgId = bgId;
        this.bgPath = bgPath;
    }

    @Override
    protected ChatBgUpLoadResult doInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.setChatBg(userId, bgId, pendingPath);
        String result = "";
        if (response.success && response.code == 200) {
            result = response.body;
        }
        // Checked after the request, so a pending upload is still sent even though its response is
        // ignored.
        if (StringUtil.isNotEmpty(pendingPath)) {
            return null;
        }
        if (StringUtil.isNotEmpty(result)) {
            ChatBgUpLoadResult baseResult = gsonParser.fromJson(result, ChatBgUpLoadResult.class);
            // The cache is updated only for a non-empty userId; otherwise the parsed result is
            // returned untouched.
            if (StringUtils2.isNotEmptyValue(userId)) {
                UserCacheExtEntity userCacheExtEntity = CacheManager.getInstance().getUserCacheExt(userId);
                if (userCacheExtEntity == null) {
                    // A missing cache entry is replaced by a new one, so a user's first background
                    // can still be saved.
                    userCacheExtEntity = new UserCacheExtEntity();
                }
                if (baseResult.getErrno() == 0) {
                    try {
                        File oldfile = new File(bgPath);
                        String fileName = oldfile.getName();
                        String newfile = FileManager.chatBgDir + fileName;

                        File fs = new File(newfile);
                        // bgPath switches to the copy's path whenever the source exists, whatever
                        // copyFile returns; a missing source keeps the given path.
                        if (oldfile.exists()) {
                            FileStorageUtils.copyFile(oldfile, fs);
                            bgPath = newfile;
                        }
                    } catch (Exception e) {
                    }

                    // The current values move into the "last" fields before being overwritten; for
                    // example, a current id A becomes the last id, and the server's bg_id becomes
                    // current.
                    userCacheExtEntity.setChatLastBgImagePath(userCacheExtEntity.getChatBgImagePath());
                    userCacheExtEntity.setChatLastBgImageId(userCacheExtEntity.getChatBgImageId());
                    userCacheExtEntity.setChatBgImagePath(bgPath);
                    userCacheExtEntity.setChatBgImageId(baseResult.getBg_id());
                    CacheManager.getInstance().saveUserCacheExt(userId, userCacheExtEntity);
                } else {//恢复上一次聊天背景图
                    if (StringUtils2.isNotEmptyValue(baseResult.content)) {
                        ToastUtil.show(baseResult.content);
                    }
                    try {
                        JSONObject object = new JSONObject();
                        // The event carries the path still in the cache, which this failed call
                        // left unchanged.
                        object.put("path", userCacheExtEntity.getChatBgImagePath());
                        object.put("userid", userId);
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0168", object.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return baseResult;
        }
        return null;
    }
}
