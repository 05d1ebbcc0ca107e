/*
 * Reads cached dynamic list and permission JSON from PrefsStore and turns server responses into
 * BlogEntity lists or a PermEntity. Both parsers take a body only when errno is 0 and otherwise
 * fall back to an empty result. Parsing a list response that carries timestamp and type also
 * stores the refresh timestamp, so loading the cache repeats that write.
 */
package com.obdario.dynamic.repo;

import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.PrefsStore;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.PermEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态业务仓库
 * 统一负责：
 * 1) 读取动态列表缓存/权限缓存
 * 2) 解析动态列表数据（List of BlogEntity）
 * 3) 解析动态权限数据（PermEntity）
 * 4) 刷新相关时间戳写入
 */
public class BlogRepository {

    /**
     * 读取动态列表缓存
     * 缓存 Key: blogList
     */
    public List<BlogEntity> loadBlogList() {
        // Both load methods return whatever the parser returns; an empty cache string yields the
        // empty default.
        List<BlogEntity> blogEntities = new ArrayList<>();
        String json = PrefsStore.getString("blogList", "");
        blogEntities = parseBlogList(json);
        return blogEntities;
    }

    /**
     * 读取动态权限缓存
     * 缓存 Key: blogPerm
     */
    public PermEntity loadBlogPerm() {
        PermEntity entity = new PermEntity();
        String json = PrefsStore.getString("blogPerm", "");
        entity = parseBlogPerm(json);
        return entity;
    }

    /**
     * 解析动态列表
     * 时间戳缓存 Key 为：dynamic_BLOG_LIST_TIME_{type}
     * @param json 服务端返回的动态列表 JSON
     * @return 动态列表 List
     */
    public List<BlogEntity> parseBlogList(String json) {
        List<BlogEntity> blogEntities = new ArrayList<>();
        try {
            // Empty input, an unparseable body, a missing errno or a nonzero errno all leave the
            // empty list.
            if (!StringUtils2.isEmptyValue(json)) {
                JSONObject response = JsonUtils.parseJsonObject(json, false);
                if (response != null && response.has("errno")) {
                    int errno = response.getInt("errno");
                    if (0 == errno && response.has("data")) {
                        JSONArray array = JsonUtils.getJsonArray(response, "data");
                        Gson gson = new Gson();
                        // Gson reads the data array into ArrayList<BlogEntity> through a
                        // TypeToken, since a plain class literal cannot carry the element type.
                        if (array != null && !StringUtils2.isEmptyValue(array.toString())) {
                            blogEntities = gson.fromJson(array.toString(), new TypeToken<ArrayList<BlogEntity>>() {}.getType());
                        }
                    }
                    // The timestamp write does not depend on data: an errno 0 response with
                    // timestamp "1700" and type "3" stores "1700" under dynamic_BLOG_LIST_TIME_3
                    // even without data. The write is asynchronous.
                    if (0 == errno && response.has("timestamp") && response.has("type")) {
                        String refreshTimestamp = response.optString("timestamp");
                        String type = response.optString("type");
                        // 写入时间戳
                        PreferenceStore.getInstance().putStringAsync(
                                "dynamic_BLOG_LIST_TIME_" + type, refreshTimestamp);
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException is logged and the list built so far, usually empty, is returned.
            e.printStackTrace();
        }
        return blogEntities;
    }

    /**
     * 解析动态权限
     * @param json 服务端返回的权限 JSON
     * @return 权限实体 PermEntity
     */
    public PermEntity parseBlogPerm(String json) {
        // Starts from a new PermEntity so callers get a default object when the body is empty,
        // unparseable or reports an error.
        PermEntity entity = new PermEntity();
        if (!StringUtils2.isEmptyValue(json)) {
            JSONObject response = JsonUtils.parseJsonObject(json, false);
            if (response != null && response.has("errno")) {
                try {
                    int errno = response.getInt("errno");
                    if (0 == errno && response.has("data")) {
                        JSONObject jsonObject = JsonUtils.getJsonObject(response, "data");
                        Gson gson = new Gson();
                        if (jsonObject != null && !StringUtils2.isEmptyValue(jsonObject.toString())) {
                            entity = gson.fromJson(jsonObject.toString(), PermEntity.class);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return entity;
    }
}
