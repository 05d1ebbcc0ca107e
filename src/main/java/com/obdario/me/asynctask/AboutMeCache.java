/*
 * Writes the latest about-me data to preferences as JSON under a separate key for each user, so
 * one account's copy does not overwrite another's.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

/**
 * “关于我”接口最近一次返回的数据，按当前用户存成 JSON；data 为 null 时存空串。
 */
class AboutMeCache {

    private static final String KEY_PREFIX = "me_KEY_ABOUT_ME_CACHE_";

    private AboutMeCache() {
    }

    static void save(Object data) {
        String json = data == null ? "" : new GsonParser().toJson(data);
        // Example: user id 42 gives the key me_KEY_ABOUT_ME_CACHE_42. The user id is read when
        // save runs.
        PreferenceStore.getInstance().putString(KEY_PREFIX + UserSession.getInstance().getUserId(), json);
    }
}
