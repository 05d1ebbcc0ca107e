/*
 * Keeps two per-user lists of ids in preferences as JSON arrays of strings. One list holds the
 * users counted in the friend-request red dot. The other, under the
 * "common_KEY_LOCAL_SERVER_NOT_IDS" key, holds server ids. Each key has the current `UserSession`
 * user id appended, so accounts never share a list. Every change reads the stored JSON, edits it
 * and writes it back with `putStringAsync`. Some changes also broadcast an event through
 * `EventBusManager` so listeners can refresh.
 */
package com.obdario.friend.store;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.cache2.FriendNewDao;

import java.util.ArrayList;
import java.util.List;

public class FriendRedDotHelper {

    /**
     * 获取接收好友请求红点数量
     */
    public static int getRedNumCount() {
        // The count is the size of the stored id list. An empty preference, or JSON that parses to
        // null, counts as 0. For example, ["7","9"] gives 2.
        String json = PreferenceStore.getInstance().getString(FriendPrefKeys.RED_NUM_KEY_PREFIX+ UserSession.getInstance().getUserId());
        if (StringUtils2.isNotEmpty(json)) {
            GsonParser gsonParser = new GsonParser();
            List<String> list = gsonParser.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            if(list!=null){
                return list.size();
            }else{
                return 0;
            }
        }else{
            return 0;
        }
    }


    /**
     * 接收好友请求红点数量中增加
     *
     */
    public static void addRedNumUser(String userid){
        GsonParser gsonParser = new GsonParser();
        List<String> list = null;
        // The key is built the same way in every red-number method, so they all read and write the
        // same current user's list.
        String json = PreferenceStore.getInstance().getString(FriendPrefKeys.RED_NUM_KEY_PREFIX+ UserSession.getInstance().getUserId());
        if (StringUtils2.isNotEmpty(json)) {
            list = gsonParser.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        }
        // An absent or empty preference starts a new list, so the first added user is stored as
        // ["id"].
        if(list == null){
            list = new ArrayList<>();
        }
        // Duplicates are ignored, so adding the same user twice still counts once. Nothing is
        // written and no event is sent when the id is already present.
        if(!list.contains(userid)){
            list.add(userid);
            PreferenceStore.getInstance().putStringAsync(FriendPrefKeys.RED_NUM_KEY_PREFIX+ UserSession.getInstance().getUserId(), gsonParser.toJson(list));
            // Listeners are told only when the count really changed.
            EventBusManager.getInstance().sendEvent(new KeyedValue<Object>(FriendEventCodes.EVENT_RED_NUM_CHANGED));
        }
    }

    /**
     * 从接收好友请求红点数量中移除
     *
     */
    public static void removeRedNumUser(String userid){
        // `isAdd` is set only when an id was really removed, and it decides whether to write and
        // notify.
        boolean isAdd = false;
        GsonParser gsonParser = new GsonParser();
        List<String> list = null;
        String json = PreferenceStore.getInstance().getString(FriendPrefKeys.RED_NUM_KEY_PREFIX+ UserSession.getInstance().getUserId());
        if (StringUtils2.isNotEmpty(json)) {
            list = gsonParser.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        }
        if(EmptyUtils.isNotEmpty(list)){
            for (String id : list){
                // The user id is passed through `nullToEmpty` before `equals` is called, so
                // `equals` is never invoked on a null value.
                if(StringUtils2.nullToEmpty(userid).equals(id)){
                    // The loop breaks right after the removal, so the for-each iterator is never
                    // advanced over the changed list. Only the first match is removed.
                    list.remove(id);
                    isAdd = true;
                    break;
                }
            }
        }
        if(isAdd){
            PreferenceStore.getInstance().putStringAsync(FriendPrefKeys.RED_NUM_KEY_PREFIX+ UserSession.getInstance().getUserId(), gsonParser.toJson(list));
            EventBusManager.getInstance().sendEvent(new KeyedValue<Object>(FriendEventCodes.EVENT_RED_NUM_CHANGED));
        }
    }

    /**
     * 保存本地服务器NOTIDS列表
     */
    public static void saveLocalServerNotIds(List<String> notIds) {
        // A null or empty list is stored as an empty string rather than "[]". The readers below
        // treat a blank value as no list.
        if (EmptyUtils.isNotEmpty(notIds)) {
            PreferenceStore.getInstance().putStringAsync("common_KEY_LOCAL_SERVER_NOT_IDS"+ UserSession.getInstance().getUserId(), (new GsonParser().toJson(notIds)));
        } else {
            PreferenceStore.getInstance().putStringAsync("common_KEY_LOCAL_SERVER_NOT_IDS"+ UserSession.getInstance().getUserId(), "");
        }
    }

    /**
     * 向本地列表新增一个NOTIDS
     */
    public static void addLocalServerNotId(String notId) {
        // Blank ids are never stored.
        if (StringUtils2.isBlank(notId)) {
            return;
        }
        String localSettingInfoJson = PreferenceStore.getInstance().getStringValue("common_KEY_LOCAL_SERVER_NOT_IDS"+ UserSession.getInstance().getUserId(), "");
        List<String> saveNotIds = new ArrayList<>();
        // When nothing is stored yet, the new list holds just this id.
        if (StringUtils2.isBlank(localSettingInfoJson)) {
            saveNotIds.add(notId);
        } else {
            saveNotIds = new GsonParser().fromJson(localSettingInfoJson, new TypeToken<List<String>>() {
            }.getType());
            // JSON that parses to null is replaced by an empty list, so the add below still works.
            if (saveNotIds == null) {
                saveNotIds = new ArrayList<>();
            }
            if (!saveNotIds.contains(notId)) {
                saveNotIds.add(notId);
            }
        }
        // The list is written back even when the id was already present, in which case it is
        // unchanged.
        PreferenceStore.getInstance().putStringAsync("common_KEY_LOCAL_SERVER_NOT_IDS"+ UserSession.getInstance().getUserId(), (new GsonParser().toJson(saveNotIds)));
    }

    /**
     * 清理本地红点
     */
    public static void clearRedNum() {
        // The empty string reads back as a count of 0 in `getRedNumCount`. No
        // `EVENT_RED_NUM_CHANGED` is sent here.
        PreferenceStore.getInstance().putStringAsync(FriendPrefKeys.RED_NUM_KEY_PREFIX+ UserSession.getInstance().getUserId(), "");
    }

    /**
     * 从本地列表中移除一个NOTIDS
     */
    public static boolean removeLocalServerNotId(String notId, boolean syncLocal) {
        // The method returns true only when the id was found and removed. A blank id, an empty
        // store or a missing id all return false and write nothing.
        if (StringUtils2.isBlank(notId)) {
            return false;
        }
        String localSettingInfoJson = PreferenceStore.getInstance().getStringValue("common_KEY_LOCAL_SERVER_NOT_IDS"+ UserSession.getInstance().getUserId(), "");
        if (StringUtils2.isBlank(localSettingInfoJson)) {
            return false;
        }
        List<String> saveNotIds = new GsonParser().fromJson(localSettingInfoJson, new TypeToken<List<String>>() {
        }.getType());
        if (saveNotIds == null) {
            saveNotIds = new ArrayList<>();
        }
        if (saveNotIds.contains(notId)) {
            saveNotIds.remove(notId);
            // With `syncLocal`, the id is also deleted from the current user's `FriendNewDao`
            // before the list is saved.
            if (syncLocal) {
                //同时从本地数据库删除
                FriendNewDao.getInstance(UserSession.getInstance().getUserId()).delete(notId);
            }
            // When the list becomes empty it is stored as "", which matches
            // `saveLocalServerNotIds`. For example, ["a","b"] minus "a" is saved as ["b"], and
            // removing "b" after that saves "".
            if(EmptyUtils.isEmpty(saveNotIds)){
                PreferenceStore.getInstance().putStringAsync("common_KEY_LOCAL_SERVER_NOT_IDS"+ UserSession.getInstance().getUserId(), "");
            }else{
                PreferenceStore.getInstance().putStringAsync("common_KEY_LOCAL_SERVER_NOT_IDS"+ UserSession.getInstance().getUserId(), (new GsonParser().toJson(saveNotIds)));
            }
            // `EVENT_NOT_IDS_REMOVED` is sent only when the database copy was also deleted.
            if(syncLocal){
                EventBusManager.getInstance().sendEvent(new KeyedValue<Object>(FriendEventCodes.EVENT_NOT_IDS_REMOVED));
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 服务端好友列表里已没有的 id：清掉他们的红点
     */
    public static void handleRemovedFriends(List<String> userIds) {
        // A null list does nothing. An empty list simply runs the loop zero times.
        if (userIds == null) {
            return;
        }
        for (String userId : userIds) {
            // Each id reloads and rewrites the stored list on its own, and sends its own change
            // event when it removes something.
            removeRedNumUser(userId);
        }
    }
}
