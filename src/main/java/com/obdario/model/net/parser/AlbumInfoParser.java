/*
 * Turns server album JSON into DragUserAlbumInfo objects. parseAlbumInfo reads one photo from the
 * "data" object and sets its owner to the logged-in user. parseAlbumList walks the "photos" array
 * and saves each photo with a positive id through AlbumCache. It then passes the comma-joined ids
 * to AlbumCache.retainAlbums, or calls clearAlbums when the array is missing or empty. Along the
 * way it stores "avatar_share" in a static field, and "print_info" and "reward_info" in
 * preferences.
 */
package com.obdario.model.net.parser;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.cache.AlbumCache;
import com.obdario.json.JsonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils2;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相册解析类
 */
public class AlbumInfoParser {
    /**
     * Returns an empty object for empty input and null for text that JsonUtils cannot parse. On a
     * JSONException it returns the object with whatever fields were set before the failing key.
     */
    public static DragUserAlbumInfo parseAlbumInfo(String resultJson) {
        DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
        if (!StringUtils2.isEmpty(resultJson)) {
            JSONObject jsonObj;
            jsonObj = JsonUtils.parseJson(resultJson, false);
            if (jsonObj == null) {
                // Callers can tell unparseable input (null) apart from empty input (an empty
                // object).
                return null;
            }
            JSONObject dataJsonObj;
            try {
                dataJsonObj = jsonObj.getJSONObject("data");
                // The owner is taken from the current login, not from the JSON, so the result is
                // treated as the current user's photo.
                albumInfo.m_rensavioName = ApplicationBase.getUserLoginInfo().getUserid() + "";
                albumInfo.m_desc = dataJsonObj.getString("description");
                albumInfo.m_id = dataJsonObj.getInt("id");
                albumInfo.m_icoNetWorkUrl = dataJsonObj.getString("thumb");
                albumInfo.m_imageNetWorkUrl = dataJsonObj.getString("large");
                albumInfo.status = dataJsonObj.getString("status");
            } catch (JSONException e) {
                // For example, a missing "thumb" key leaves m_desc and m_id set but the image URLs
                // and status unset.
                e.printStackTrace();
                AppLogs.logException(e);
            }
        }
        return albumInfo;
    }

    /**
     * @param resultJson   json数据
     * @param rensavio_id    用户的ailiao_id
     * @Description 解析相册列表
     */
    public static ArrayList<DragUserAlbumInfo> parseAlbumList(String resultJson, String rensavio_id) {
        // Returns null for unparseable JSON and an empty list for empty input.
        ArrayList<DragUserAlbumInfo> list = new ArrayList<>();
        JSONObject jsonObj;
        // Holds every positive id in array order, e.g. "12,15,20". An id is added even when
        // AlbumCache.saveAlbum refuses the photo.
        StringBuilder albumIDs = new StringBuilder();
        if (!StringUtils2.isEmpty(resultJson)) {
            jsonObj = JsonUtils.parseJson(resultJson, false);
            if (jsonObj == null) {
                return null;
            }

            try {

                // optString yields an empty string when the key is absent, so the static field is
                // always overwritten.
                UserInfoDetailActivity.defaultSelection = jsonObj.optString("avatar_share");

                String print_info = jsonObj.optString("print_info");
                PreferenceStore.getInstance().putStringAsync("common_KEY_PHOTO_PRINT_INFO", print_info);

                DragUserAlbumInfo albumInfo;
                // optJSONArray gives null when "photos" is missing or is not an array. That null
                // later decides whether the cache is cleared.
                JSONArray dataJsonArr = jsonObj.optJSONArray("photos");
                if (dataJsonArr != null) {
                    int dataLen = dataJsonArr.length();
                    JSONObject dataJsonObj2;
                    for (int i = 0; i < dataLen; i++) {
                        dataJsonObj2 = (JSONObject) dataJsonArr.get(i);
                        albumInfo = new DragUserAlbumInfo();
                        // A photo without "id" throws here, which ends the loop and skips the
                        // reward_info and cache steps below. The list still holds the photos added
                        // so far.
                        albumInfo.m_id = dataJsonObj2.getInt("id");
                        // Entries with an id of 0 or less go neither into the list nor into
                        // albumIDs.
                        if (albumInfo.m_id > 0) {
                            // m_ord is the raw array index, so skipped entries leave gaps. If
                            // element 1 has id 0, the next kept photo gets m_ord 2.
                            albumInfo.m_ord = i;
                            if (dataJsonObj2.has("egg")) {
                                // Counts arrive as strings; an empty, null or non-numeric value
                                // yields 0.
                                albumInfo.m_treadCount = dataJsonObj2.optLong("egg");
                            }
                            if (dataJsonObj2.has("praise")) {
                                albumInfo.m_praiseCount = dataJsonObj2.optLong("praise");
                            }
                            if (dataJsonObj2.has("thumb")) {
                                albumInfo.m_icoNetWorkUrl = dataJsonObj2.getString("thumb");
                            }
                            if (dataJsonObj2.has("large")) {
                                albumInfo.m_imageNetWorkUrl = dataJsonObj2.getString("large");
                            }
                            if (dataJsonObj2.has("description")) {
                                albumInfo.m_desc = dataJsonObj2.getString("description");
                            }
                            albumInfo.m_rensavioName = rensavio_id;
                            if (dataJsonObj2.has("share")) {
                                albumInfo.share = dataJsonObj2.getString("share");
                            }
                            if (dataJsonObj2.has("price")) {
                                albumInfo.price = dataJsonObj2.getString("price");
                            }
                            if (dataJsonObj2.has("is_praise")) {
                                albumInfo.is_praise = dataJsonObj2.getString("is_praise");
                            }
                            if (dataJsonObj2.has("unlock_times")) {
                                albumInfo.unlock_times = dataJsonObj2.getString("unlock_times");
                            }
                            if (dataJsonObj2.has("status")) {
                                albumInfo.status = dataJsonObj2.getString("status");
                            }
                            if (dataJsonObj2.has("width")) {
                                // getInt throws on a non-numeric width or height, which ends
                                // parsing the same way a missing id does.
                                albumInfo.width = dataJsonObj2.getInt("width");
                            }
                            if (dataJsonObj2.has("height")) {
                                albumInfo.height = dataJsonObj2.getInt("height");
                            }
                            // Only photos the cache accepts are returned to the caller.
                            if (AlbumCache.saveAlbum(albumInfo)) {
                                list.add(albumInfo);
                            }
                            // Adds a comma before every id except the first.
                            if (albumIDs.length() > 0) {
                                albumIDs.append(",");
                            }
                            albumIDs.append(albumInfo.m_id);
                        }
                    }
                }
                // The key includes the session user id. When the key is absent an empty string is
                // written, so an older value for that user does not survive.
                if (jsonObj.has("reward_info")) {
                    String reward_info = jsonObj.optString("reward_info");
                    PreferenceStore.getInstance().putStringAsync(
                            "me_ALBUN_REWARD_INFO_" + UserSession.getInstance().getUserId(), reward_info);
                } else {
                    PreferenceStore.getInstance().putStringAsync(
                            "me_ALBUN_REWARD_INFO_" + UserSession.getInstance().getUserId(), "");
                }

                // With at least one positive id the cache is trimmed to those ids. When every id
                // is 0 or less, the cache is left untouched, because clearing happens only for a
                // missing or empty array.
                if (albumIDs.length() > 0) {
                    AlbumCache.retainAlbums(rensavio_id, albumIDs.toString());

                } else {
                    if (dataJsonArr == null || dataJsonArr.length() <= 0) {
                        AlbumCache.clearAlbums(rensavio_id);
                    }
                }
            } catch (JSONException e) {
                // Parsing stops at the first bad field, and the list collected up to that point is
                // still returned.
                Logger2.log("ERROR==" + e.getLocalizedMessage());
                AppLogs.logException(e);
            }
        }
        return list;
    }
}
