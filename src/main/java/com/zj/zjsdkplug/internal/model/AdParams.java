/*
 * Wraps one slot's channel parameter JSON object and reads ints and strings from it by key, with a
 * default when the key is absent. A null object is replaced by an empty one, so every reader works
 * without null checks, and isEmpty/isAvailable tell whether any key came at all. The many
 * like-named readers lead to the same few optInt and optString calls, and the download-confirm
 * checks all read the download_confirm flag.
 */
package com.zj.zjsdkplug.internal.model;

import org.json.JSONObject;

/**
 * 广告位渠道参数: 配置下发的 "params" 对象 (app_id, init_switch, download_confirm, lv_url ...)
 */
public class AdParams {

    private final JSONObject json;

    public AdParams(org.json.JSONObject json) {
        // Null becomes an empty object, so json is never null and the readers below never fail on
        // it.
        this.json = json == null ? new JSONObject() : json;
    }

    public boolean isEmpty() {
        return json.length() == 0;
    }

    public int getInt(String key) {
        // A missing or non-numeric value gives 0, while a numeric string is converted, e.g. "3"
        // gives 3.
        return json.optInt(key, 0);
    }

    public int getInt(String key, int def) {
        return json.optInt(key, def);
    }

    public int optInt(String key) {
        return json.optInt(key);
    }

    public int optInt(String key, int def) {
        return json.optInt(key, def);
    }

    public int getIntOrDefault(String key, int def) {
        return json.optInt(key, def);
    }

    /** the slot's ad downloads an app */
    public boolean isDownloadAd() {
        // Only the exact value 1 counts, and an absent key reads as 0, so false.
        return getInt("is_download", 0) == 1;
    }

    public int getIntValue(String key, int def) {
        return getInt(key, def);
    }

    public int getIntValue(String key) {
        return getInt(key);
    }

    public String getString(String key) {
        return json.optString(key, "");
    }

    public String getString(String key, String def) {
        return json.optString(key, def);
    }

    public String optString(String key) {
        return json.optString(key);
    }

    public String optString(String key, String def) {
        return json.optString(key, def);
    }

    public String getStringValue(String key) {
        return getString(key);
    }

    public String getConfigValue(String key) {
        return getString(key);
    }

    /** download_confirm == 1: 下载类广告点击时先弹确认框 */
    public boolean isDownloadConfirm() {
        return getInt("download_confirm", 0) == 1;
    }

    public boolean needDownloadConfirm() {
        return isDownloadConfirm();
    }

    public boolean isDownloadConfirmEnabled() {
        return isDownloadConfirm();
    }

    public String getValue(String key) {
        return getString(key);
    }

    public boolean isAvailable() {
        return !isEmpty();
    }

    public boolean isConfirmPolicyEnabled() {
        return isDownloadConfirm();
    }

    public boolean useDownloadConfirm() {
        return isDownloadConfirm();
    }

    /** the ad downloads an app (its click asks before downloading) */
    public boolean isDownload() {
        // Reads the download_confirm flag, so it always agrees with isDownloadConfirm.
        return isDownloadConfirm();
    }

    public boolean isDialogFrame() {
        return getInt("dialog_frame", 0) == 1;
    }

    public JSONObject toJson() {
        // Returns the held object itself, so a change made through it shows in every reader here.
        return json;
    }

    public com.zj.zjsdkplug.internal.model.AdParams get(int p0) { return null; }

    public com.zj.zjsdkplug.internal.model.AdParams sources;

    public com.zj.zjsdkplug.internal.model.AdParams params;

}
