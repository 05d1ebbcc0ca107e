/*
 * Holds two helpers that share only the singleton. uploadLog waits 3 s, copies a log file from the
 * app cache into a file named after the user id, and uploads that copy. isInLogList checks an id
 * against a list read from preferences and kept in memory. getBoolean reads a stored switch.
 */
package com.obdario.common.manager;

import android.os.Handler;
import android.os.Looper;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.asynctask.UploadLogTask;
import com.obdario.control.init.ApplicationBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SoundConfig {

    public static final String AUDIO_VOLUME_KEY = "audio_volume";
    public static final String MSG_LIST_LOGIN_KEY = "msg_list_login";

    private static volatile SoundConfig instance;
    /**
     * Only ever set to true, so uploadLog does its work at most once for the life of this
     * instance.
     */
    private boolean uploading = false;
    private List<String> loggedIds = new ArrayList<>();

    private SoundConfig() {

    }

    public static SoundConfig getInstance() {
        if (instance == null) {
            synchronized (SoundConfig.class) {
                if (instance == null) {
                    instance = new SoundConfig();
                }
            }
        }
        return instance;
    }

    public void uploadLog() {
        if (uploading) return;
        uploading = true;
        // The 3000 ms wait and the file copy both run on the main thread. A missing user id, cache
        // dir or log file ends the attempt silently, and the flag still blocks any retry.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            String uid = UserSession.getInstance().getUserId();
            if (StringUtils2.isBlank(uid)) return;
            File cacheDir = ApplicationBase.instance.getCacheDir();
            if (cacheDir == null || !cacheDir.exists()) return;
            String logPath = cacheDir.getAbsolutePath() + "/nim/log/nim_sdk.log";
            File nimFile = new File(logPath);
            if (nimFile.exists()) {
                // Uploading a copy means the log can keep being written while the copy is sent.
                String tmp = cacheDir.getAbsolutePath() + "/" + uid + "_nim_upload.log";
                File tmpFile = new File(tmp);
                if (FileStorageUtils.copyFile(nimFile, tmpFile)) {
                    new UploadLogTask(null, tmp, "IM日志").executeTask();
                }
            }
        }, 3000);
    }

    /** A switch stored in preferences (e.g. AUDIO_VOLUME_KEY); false when never set. */
    public boolean getBoolean(String key) {
        return PreferenceStore.getInstance().getBoolean(key, false);
    }

    public boolean isInLogList(String id){
        try{
            // The stored list is loaded only while the in-memory list is empty. After one
            // successful load, later changes to the stored value are not seen. A stored empty list
            // is re-read on every call. Any exception returns false.
            if(EmptyUtils.isEmpty(loggedIds)){
                String json = PreferenceStore.getInstance().getStringValue("common_KEY_LOG_LIST", "");
                if (StringUtils2.isNotEmpty(json)) {
                    List<String> list = new GsonParser().fromJson(json, new TypeToken<List<String>>() {}.getType());
                    if (EmptyUtils.isNotEmpty(list)) {
                        loggedIds.addAll(list);
                    }
                }
            }
            return loggedIds.contains(id);
        }catch (Exception e){}
        return false;
    }
}
