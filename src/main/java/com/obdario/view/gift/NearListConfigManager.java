/*
 * Holds nearby-list settings in a singleton: a list type cached in memory and persisted in
 * preferences, plus two popup flags. When setPopupEnabled turns the popup on, it forwards any
 * marriage conditions held by HeartInfoManager as an event and then clears them. If none are held,
 * it sends a prompt broadcast instead, but only if setPopupPending marked a popup as pending.
 * hasTopItemType searches the cached top-list JSON for an item type.
 */
package com.obdario.view.gift;

import android.text.TextUtils;

import com.rensavio.android.data.db.cache.CacheManager;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.nearby.entity.HomeTopFucEntity;
import com.obdario.nearby.model.MarriageConditionsPopupData;

import java.util.ArrayList;

public class NearListConfigManager {

    private static volatile NearListConfigManager instance;
    private GsonParser jsonParser = new GsonParser();
    private String listType = "";
    private boolean popupEnabled = false;
    private boolean popupPending = false;

    private NearListConfigManager() {
    }

    public static NearListConfigManager getInstance() {
        // The same double-checked locking applies here; the volatile field makes the created
        // instance visible to other threads.
        if (instance == null) {
            synchronized (NearListConfigManager.class) {
                if (instance == null) {
                    instance = new NearListConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断指定 item_type 是否存在于缓存的附近页顶部列表中（KEY_NEAR_LIST_TOP_LIST）
     */
    public boolean hasTopItemType(String itemType) {
        // A blank item type returns false, and so does a missing or empty cache entry.
        if (StringUtils2.isBlank(itemType)) return false;
        String json = CacheManager.getInstance().getString("KEY_NEAR_LIST_TOP_LIST");
        if (TextUtils.isEmpty(json)) return false;
        // The cache holds rows of entries and is parsed on every call. Each row is then scanned,
        // skipping null rows and null entries, with an exact, case-sensitive match on item_type.
        java.lang.reflect.Type type = new TypeToken<ArrayList<ArrayList<HomeTopFucEntity>>>() {
        }.getType();
        ArrayList<ArrayList<HomeTopFucEntity>> list = (ArrayList<ArrayList<HomeTopFucEntity>>) jsonParser.fromJson(json, type);
        if (list != null && list.size() > 0) {
            for (ArrayList<HomeTopFucEntity> rowList : list) {
                if (rowList == null) continue;
                for (HomeTopFucEntity entity : rowList) {
                    if (entity != null && itemType.equals(entity.getItem_type())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setListType(String listType) {
        this.listType = listType;
        // The value is also written to preferences under the key that getListType falls back to.
        PreferenceStore.getInstance().putString("common_KEY_NEAR_LIST_BIG_OR_NORMAL", listType);
    }

    public void setPopupEnabled(boolean popupEnabled) {
        this.popupEnabled = popupEnabled;
        // Disabling only stores the flag. When enabling, held marriage conditions take priority:
        // they are sent once and then cleared, and the broadcast goes out only if none were held.
        if (this.popupEnabled) {
            MarriageConditionsPopupData marriageConditions = HeartInfoManager.getInstance().getMarriageConditions();
            if (marriageConditions != null) {
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("nearby_EVENT_CODE_003", marriageConditions));
                HeartInfoManager.getInstance().setMarriageConditions(null);
            } else if (popupPending) {
                // 有待处理的弹窗时发送广播
                BroadcastSender.sendPromptBroadcast();
            }
        }
    }

    public boolean isPopupEnabled() {
        return popupEnabled;
    }

    public String getListType() {
        // A blank in-memory value makes this call reread the preference, defaulting to "0" when
        // nothing is stored.
        if (StringUtils2.isBlank(listType)) {
            listType = PreferenceStore.getInstance().getStringValue("common_KEY_NEAR_LIST_BIG_OR_NORMAL", "0");
        }
        return listType;
    }

    public void setPopupPending(boolean popupPending) {
        this.popupPending = popupPending;

        // Today is marked as checked on every call, whether the flag is set to true or false.
        HeartInfoManager.getInstance().markCheckedToday();
    }
}
