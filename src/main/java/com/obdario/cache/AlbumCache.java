/*
 * Keeps a persistent map from photo id to a JSON copy of each album photo, loaded lazily from one
 * SharedPreferences string and rewritten in full after every change. Saving serializes a
 * UserAlbumInfo with Gson, tags it with an owner key and carries over local fields (downloaded
 * files, favorite, position) from an earlier copy. Other writers patch single keys on an existing
 * entry and do nothing for ids that are not cached. loadAll filters entries by owner, sorts them
 * by the ord key and converts each back into the requested UserAlbumInfo subclass. Methods that
 * touch the map run under the class lock and call open first.
 */
package com.obdario.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obdario.model.entity.UserAlbumInfo;
import com.rensavio.android.sdk.base.config.GlobalConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 相册照片缓存：按照片 id 保存每张照片的信息（所属用户、位置、购买与点赞状态、本地文件名），
 * 存在 SharedPreferences 的 "album_cache" 中（一个 JSON），进程内保留一份内存副本。
 * 照片的所属用户取 userid，没有时取 m_rensavioName / m_saveName。
 */
public class AlbumCache {

    private static final String PREFS_NAME = "album_cache";
    private static final String KEY_ALBUMS = "albums";
    private static final String KEY_ID_LIST_PREFIX = "ids_";

    private static final Gson GSON = new Gson();

    /** 照片 id -> 照片 JSON（UserAlbumInfo 的字段，另加 owner、ord、local_path、favorite 等） */
    private static LinkedHashMap<Long, JsonObject> albums;

    private AlbumCache() {
    }

    private static SharedPreferences prefs() {
        return GlobalConfig.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 读入缓存（已读入时不重复读） */
    public static synchronized void open() {
        // Loading happens once per process; later calls reuse the in-memory map, so the stored
        // string is not read again.
        if (albums != null) {
            return;
        }
        albums = new LinkedHashMap<>();
        String json = prefs().getString(KEY_ALBUMS, null);
        if (json != null) {
            // Gson reads the JSON object's string keys back as Long ids; the LinkedHashMap keeps
            // stored order, which loadAll relies on to break ties.
            Map<Long, JsonObject> stored = GSON.fromJson(json, new TypeToken<LinkedHashMap<Long, JsonObject>>() {
            }.getType());
            if (stored != null) {
                albums.putAll(stored);
            }
        }
    }

    private static void commit() {
        // Writes the whole map as one JSON string; apply saves asynchronously, so within the
        // process the memory copy is what readers see.
        prefs().edit().putString(KEY_ALBUMS, GSON.toJson(albums)).apply();
    }

    /**
     * Owner falls back from userid to m_rensavioName to m_saveName, and to the empty string when
     * all are null or empty; isOwnedBy compares against this same value.
     */
    private static String ownerOf(UserAlbumInfo info) {
        if (info.userid != null && !info.userid.isEmpty()) {
            return info.userid;
        }
        if (info.m_rensavioName != null && !info.m_rensavioName.isEmpty()) {
            return info.m_rensavioName;
        }
        return info.m_saveName == null ? "" : info.m_saveName;
    }

    /**
     * 写入或更新一张照片；id 不大于 0 的照片不缓存，返回 false。
     * 已缓存照片的本地文件、点赞、位置等本地状态保留。
     */
    public static synchronized boolean saveAlbum(UserAlbumInfo info) {
        // Ids of 0 or below are rejected before open, so nothing is loaded or written.
        if (info == null || info.m_id <= 0) {
            return false;
        }
        open();
        JsonObject old = albums.get(info.m_id);
        JsonObject json = GSON.toJsonTree(info).getAsJsonObject();
        json.addProperty("owner", ownerOf(info));
        if (old != null) {
            // These locally set keys survive a refresh from the server; every other field takes
            // the new object's value.
            for (String key : new String[]{"local_path", "local_large", "favorite", "favorite_user", "ord"}) {
                if (old.has(key)) {
                    json.add(key, old.get(key));
                }
            }
        } else {
            // A new entry starts at the position given by m_ord.
            json.addProperty("ord", info.m_ord);
        }
        albums.put(info.m_id, json);
        commit();
        return true;
    }

    public static boolean cachePhoto(UserAlbumInfo info) {
        return saveAlbum(info);
    }

    public static boolean cacheAlbum(UserAlbumInfo info) {
        return saveAlbum(info);
    }

    public static boolean save(UserAlbumInfo info) {
        return saveAlbum(info);
    }

    /** 新上传的照片排在该用户相册最前 */
    public static synchronized boolean addAlbum(UserAlbumInfo info) {
        if (!saveAlbum(info)) {
            return false;
        }
        // saveAlbum has already loaded the cache, stored the entry and committed once; the shifted
        // positions are committed again below.
        String owner = ownerOf(info);
        for (JsonObject json : albums.values()) {
            if (owner.equals(json.get("owner").getAsString())) {
                json.addProperty("ord", json.has("ord") ? json.get("ord").getAsInt() + 1 : 1);
            }
        }
        // The loop above also bumped the new entry, so it is reset to the front. For example,
        // owned ords 0, 1, 2 become 1, 2, 3 and the new photo gets 0.
        albums.get(info.m_id).addProperty("ord", 0);
        commit();
        return true;
    }

    /** 该用户的照片只保留 ids（逗号分隔）中的那些 */
    public static synchronized void retainAlbums(String userId, String ids) {
        open();
        // Ids are compared as strings; an empty ids string yields a set holding only the empty
        // string, so all of that user's photos are removed.
        Set<String> keep = new HashSet<>(Arrays.asList(ids.split(",")));
        // Only entries owned by userId are candidates, so other users' photos stay.
        boolean changed = albums.entrySet().removeIf(e -> isOwnedBy(e.getValue(), userId)
                && !keep.contains(String.valueOf(e.getKey())));
        if (changed) {
            commit();
        }
    }

    public static synchronized void clearAlbums(String userId) {
        open();
        if (albums.entrySet().removeIf(e -> isOwnedBy(e.getValue(), userId))) {
            commit();
        }
    }

    /** 清除该用户的照片与照片 id 列表（退出登录时） */
    public static synchronized void clear(String userId) {
        clearAlbums(userId);
        // Also drops the id list that cacheIdList stored when the user id was used as cacheKey.
        prefs().edit().remove(KEY_ID_LIST_PREFIX + userId).apply();
    }

    private static boolean isOwnedBy(JsonObject json, String userId) {
        // A null userId matches photos whose owner is the empty string; entries without an owner
        // key never match.
        return json.has("owner") && json.get("owner").getAsString().equals(userId == null ? "" : userId);
    }

    /** 某个相册列表（cacheKey）的照片 id，逗号分隔 */
    public static void cacheIdList(String cacheKey, String ids) {
        prefs().edit().putString(KEY_ID_LIST_PREFIX + cacheKey, ids).apply();
    }

    /**
     * Shared by the single-key setters; an id not in the cache is ignored and nothing is written.
     */
    private static synchronized void update(long id, String key, String value) {
        open();
        JsonObject json = albums.get(id);
        if (json != null) {
            json.addProperty(key, value);
            commit();
        }
    }

    /** 已下载到本地的文件名；large 为 true 时是下载的原图，否则是已有的缩略图 */
    public static void cacheLocalPath(long id, String fileName, boolean large) {
        // Original and thumbnail file names go to separate keys, and saveAlbum preserves both.
        update(id, large ? "local_large" : "local_path", fileName);
    }

    public static synchronized void cacheBuyState(long id, String price, String status) {
        open();
        JsonObject json = albums.get(id);
        if (json != null) {
            json.addProperty("price", price);
            json.addProperty("status", status);
            commit();
        }
    }

    /** 照片已购买 */
    public static void markBought(long id) {
        update(id, "status", "1");
    }

    public static synchronized void cacheFavorite(long albumId, long userId, long flag) {
        open();
        JsonObject json = albums.get(albumId);
        if (json != null) {
            json.addProperty("favorite", flag);
            json.addProperty("favorite_user", userId);
            // Besides flag and user, the praise fields are set so a photo loaded back carries
            // is_praise 1 and a praise count of 1.
            json.addProperty("is_praise", "1");
            json.addProperty("m_myPraiseCount", 1);
            commit();
        }
    }

    public static synchronized void removeFavorite(long albumId, long userId, long flag) {
        open();
        JsonObject json = albums.get(albumId);
        if (json != null) {
            // Removing these keys also stops saveAlbum from carrying them over on the next
            // refresh.
            json.remove("favorite");
            json.remove("favorite_user");
            json.addProperty("is_praise", "0");
            json.addProperty("m_myPraiseCount", 0);
            commit();
        }
    }

    public static void updateShare(long id, String share) {
        update(id, "share", share);
    }

    public static synchronized void updatePosition(long id, int position) {
        open();
        JsonObject json = albums.get(id);
        if (json != null) {
            // Writes both the ord key used for sorting and m_ord, so an object loaded back reports
            // the same position.
            json.addProperty("ord", position);
            json.addProperty("m_ord", position);
            commit();
        }
    }

    /** 该用户缓存的照片，按位置排序 */
    public static synchronized <T extends UserAlbumInfo> ArrayList<T> loadAll(Class<T> type, String userId) {
        open();
        List<JsonObject> owned = new ArrayList<>();
        for (JsonObject json : albums.values()) {
            if (isOwnedBy(json, userId)) {
                owned.add(json);
            }
        }
        // Entries without ord sort as 0; Collections.sort is stable, so equal positions keep map
        // insertion order.
        Collections.sort(owned, (a, b) -> Integer.compare(a.has("ord") ? a.get("ord").getAsInt() : 0,
                b.has("ord") ? b.get("ord").getAsInt() : 0));
        ArrayList<T> result = new ArrayList<>();
        for (JsonObject json : owned) {
            // Gson fills only fields the target type declares, so bookkeeping keys such as owner
            // are skipped unless the type has them.
            result.add(GSON.fromJson(json, type));
        }
        return result;
    }

    public static <T extends UserAlbumInfo> ArrayList<T> query(Class<T> type, String userId) {
        return loadAll(type, userId);
    }

    public static <T extends UserAlbumInfo> ArrayList<T> queryList(Class<T> type, String userId) {
        return loadAll(type, userId);
    }

    public static <T extends UserAlbumInfo> ArrayList<T> getAlbums(Class<T> type, String userId) {
        return loadAll(type, userId);
    }
}
