/*
 * Process-wide singleton holding the current user's session: login flag, user id and token,
 * display name, unread count and several path values. User id and token live in PreferenceStore,
 * and their getters re-read storage on each call, so those fields only mirror it. The database
 * name and the directory paths are built lazily and cached, and the path getters need
 * GlobalConfig.appContext set first. logout resets the per-user values but keeps the cached
 * directory paths.
 */
package com.rensavio.obdario.commonlibrary.core;

import android.content.Context;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

import java.io.File;

/**
 * 用户会话信息
 *
 */
public class UserSession {

    public static boolean sFlag;

    public static boolean sReady = true;

    private boolean enabled = true;

    private boolean loggedIn = false;

    private String userId;

    private String userToken;

    private String userName;

    private long lastTime = 0L;

    private int unreadCount;

    private int status = 0;

    private int mode = 1;

    private String filesDirPath;

    private String mosDir;

    private String dbName = "";

    private Context context;

    private File externalFilesDir;

    private String externalRootPath;

    private NewchatTopMessage topMessage;

    private String qrCode;

    private static volatile UserSession sInstance;

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built
     * instance, and the locked second check stops two threads from each creating one.
     */
    public static UserSession getInstance() {
        if (sInstance == null) {
            synchronized (UserSession.class) {
                if (sInstance == null) {
                    sInstance = new UserSession();
                }
            }
        }
        return sInstance;
    }

    /**
     * Resets the login flag, so calling this after login marks the session logged out.
     */
    public void init(Context context) {
        this.context = context;
        this.setLoggedIn(false);
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Built from the stored user id when blank: id "1001" gives "1001_users.db". With no stored id
     * the result is "_users.db", which is not blank and stays cached until logout or setUserId
     * replaces it.
     */
    public String getDbName() {
        if (StringUtils2.isBlank(dbName)) {
            dbName = getUserId() + "_users.db";
        }
        return dbName;
    }

    /**
     * Storage is read with "" as default, so an id written elsewhere through PreferenceStore shows
     * up here.
     */
    public String getUserId() {
        userId = PreferenceStore.getInstance().getStringValue("common_key_login_user_id", "");
        return userId;
    }

    public String getUserToken() {
        userToken = PreferenceStore.getInstance().getStringValue("common_key_login_user_token", "");
        return userToken;
    }

    public NewchatTopMessage getTopMessage() {
        return topMessage;
    }


    public String getUserName() {
        return userName;
    }

    public long getLastTime() {
        return lastTime;
    }

    /**
     * 获取私有目录文件路径
     */
    public File getExternalFilesDir() {
        // getExternalFilesDir(null) returns the app's top-level external files directory, or null
        // when shared storage is unavailable; a null result isn't cached, so the next call tries
        // again.
        if (externalFilesDir == null) {
            externalFilesDir = GlobalConfig.appContext.getExternalFilesDir(null);
        }
        return externalFilesDir;
    }


    public String getExternalRootPath() {
        if (this.externalRootPath == null && GlobalConfig.appContext != null) {
            File dirFile = getExternalFilesDir();
            if (dirFile != null) {
                // The parent of the files directory, e.g. .../Android/data/<package>/files gives
                // .../Android/data/<package>; the value stays null, and is retried later, if the
                // context or either directory is missing.
                File fileDir = dirFile.getParentFile();
                if (fileDir != null) {
                    externalRootPath = fileDir.getAbsolutePath();
                }
            }
        }
        return externalRootPath;
    }


    public int getMode() {
        return mode;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    // A session without a logged-in user can't use a checked feature.
    public boolean isLimited() {
        return !isLoggedIn();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Clears the stored id and list-user key, then setUserId("") writes them empty again through
     * its else branch; dbName is reset after that call because an empty id leaves it untouched, so
     * the next getDbName rebuilds it.
     */
    public void logout() {
        setLastTime(0L);
        setLoggedIn(false);
        PreferenceStore.getInstance().putString("common_key_login_user_id", "");
        PreferenceStore.getInstance().putString("common_KEY_MSF_LIST_USER", "");
        setUserId("");
        setUserToken("");
        dbName = "";
        userName = "";
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setTopMessage(NewchatTopMessage topMessage) {
        this.topMessage = topMessage;
    }

    public void setUserToken(String userToken) {
        PreferenceStore.getInstance().putString("common_key_login_user_token", userToken);
        this.userToken = userToken;
    }


    public void setUserName(String username) {
        this.userName = username;
    }


    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * A non-empty id is stored and sets dbName at once; an empty one clears the stored id and the
     * list-user key. getUserId later overwrites the field from storage either way.
     */
    public void setUserId(String userId) {
        if (StringUtils2.isNotEmpty(userId)) {
            PreferenceStore.getInstance().putString("common_key_login_user_id", userId);
            dbName = userId + "_users.db";
        } else {
            PreferenceStore.getInstance().putString("common_key_login_user_id", "");
            PreferenceStore.getInstance().putString("common_KEY_MSF_LIST_USER", "");
        }
        this.userId = userId;
    }


    /**
     * If the external dir is null, string concatenation yields "null/obdario", and that value is
     * cached.
     */
    public String getMosDir() {
        if (StringUtils2.isBlank(mosDir)) {
            mosDir = getExternalFilesDir() + "/obdario";
        }
        return mosDir;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }


    public String getFilesDirPath() {
        // Cached once non-blank; GlobalConfig.appContext must already be set on the first call.
        if (StringUtils2.isBlank(filesDirPath)) {
            filesDirPath = GlobalConfig.appContext.getFilesDir().toString();
        }
        return filesDirPath;
    }

    /** Same as {@link #getDbName()}. */
    public String getDatabaseName() {
        return getDbName();
    }

    public String getSavePath() {
        return getExternalRootPath();
    }

    /**
     * 发起支付的页面，支付结果按它分发；与 {@link #getStatus()} 是同一个值
     */
    public int getPayType() {
        return getStatus();
    }

    public void setPaySource(int paySource) {
        setStatus(paySource);
    }

    /**
     * 个人资料配置下发的二维码页面地址，资料页的帮助入口打开它
     */
    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getHelpUrl() {
        return qrCode;
    }
}
