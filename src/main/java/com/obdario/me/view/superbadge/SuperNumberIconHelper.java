/*
 * Builds super-number badge icon URLs from a JSON config kept in preferences. setIconConfig stores
 * the raw string, and every lookup reads and parses it again, so a new config takes effect on the
 * next call. getUrl picks the template for a key, falls back to "icon", and puts the level in
 * place of "{n}". The list, live and display methods all go through it.
 */
package com.obdario.me.view.superbadge;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.obdario.control.init.PrefsStore;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * 超级靓号等级图标。图标配置来自登录配置的 super_num_icon（UserLoginBiz 调 setIconConfig），
 * 保存在 "super_num_icon"；配置里的地址模板以 "{n}" 代表等级，如 "https://.../super_{n}.png"。
 * 键 "icon" 是通用图标，"list_icon"（我的页列表）与 "live_icon"（直播间消息）缺省时用 "icon"。
 */
public class SuperNumberIconHelper {

    private static final String KEY_CONFIG = "super_num_icon";

    private static volatile SuperNumberIconHelper instance;

    private SuperNumberIconHelper() {
    }

    /**
     * Double-checked locking over the volatile field creates one instance on first use.
     */
    public static SuperNumberIconHelper getInstance() {
        if (instance == null) {
            synchronized (SuperNumberIconHelper.class) {
                if (instance == null) {
                    instance = new SuperNumberIconHelper();
                }
            }
        }
        return instance;
    }

    /** 保存服务端下发的靓号图标配置（JSON），空串清除配置 */
    public void setIconConfig(String config) {
        PrefsStore.commitString(KEY_CONFIG, config == null ? "" : config);
    }

    /** 我的页列表使用的靓号图标地址，无等级或无配置时为空串 */
    public String getSuperNumberListUrl(String level) {
        return getUrl("list_icon", level);
    }

    /** 直播间消息使用的靓号图标地址，无等级或无配置时为空串 */
    public String getSuperNumLiveUrl(String level) {
        return getUrl("live_icon", level);
    }

    /**
     * 显示等级 level（或直接给出的图标地址）的靓号图标；等级为空、"0" 或没有图标时隐藏 imageView
     */
    public void showSuperIcon(String level, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        String url = level != null && level.startsWith("http") ? level : getUrl("icon", level);
        if (TextUtils.isEmpty(url)) {
            // Clearing the bitmap as well as hiding the view stops a reused ImageView from keeping
            // an old badge.
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    private String getUrl(String key, String level) {
        if (TextUtils.isEmpty(level) || "0".equals(level)) {
            return "";
        }
        String config = PrefsStore.getString(KEY_CONFIG, "");
        if (TextUtils.isEmpty(config)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(config);
            String template = json.optString(key);
            if (TextUtils.isEmpty(template)) {
                template = json.optString("icon");
            }
            if (TextUtils.isEmpty(template)) {
                return "";
            }
            // Every "{n}" is replaced: a template ending in "super_{n}.png" with level "5" ends in
            // "super_5.png".
            return template.replace("{n}", level);
        } catch (Exception e) {
            return "";
        }
    }
}
