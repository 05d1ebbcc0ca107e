/*
 * Fetches one page of a user's blog posts by nickname, parses the "data" array into BlogBaseEntity
 * objects, and caches the raw array in FriendDao under the logged-in user's id. doInBackground
 * stores the server's "count" in a field, and onPostExecute reads it back and sends list and count
 * to the listener together under event code 13. The listener is held weakly, so a listener
 * collected before the task ends simply gets no callback. SearchParams is a small mutable holder
 * for paging state: keyword, page, page size and a has-more flag.
 */
package com.obdario.more.asynctask;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cache2.FriendDao;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.ResultListener2;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存方式请求用户动态广播列表任务。
 */
public class BlogListTask extends AsyncTask<String, Integer, ArrayList<BlogBaseEntity>> {
    /**
     * Weak reference: if the listener has been garbage-collected before onPostExecute runs, the
     * callback is skipped silently.
     */
    private WeakReference<ResultListener2> listener;

    /**
     * Written on the background thread in doInBackground and read on the main thread in
     * onPostExecute; it stays "" when the response has no "errno", or when reading errno or
     * "count" throws.
     */
    private String count = "";
    private int pageType = 0;

    public BlogListTask(ResultListener2 listener, int pageType) {
        this.listener = new WeakReference<ResultListener2>(listener);
        this.pageType = pageType;
    }

    @Override
    protected ArrayList<BlogBaseEntity> doInBackground(String... params) {
        // params[0] is the required nickname; params[1] and params[2] are optional and default to
        // page "0" and page size "5", so execute(name, "2") asks for page 2 with 5 items.
        String nickname = params[0];
        String page = "0";
        String pageSize = "5";
        if (params.length > 1) {
            page = params[1];
        }
        if (params.length > 2) {
            pageSize = params[2];
        }
        // Starts as an empty list so the listener receives an empty list rather than null when any
        // check below fails.
        ArrayList<BlogBaseEntity> data = new ArrayList<BlogBaseEntity>();
        HttpClient.ApiResponse response = ApiRequests.getBlogGeneral(nickname,page,pageSize);
        if (response.success && response.code == 200) {
            String responseString = response.data;
            if (responseString != null) {
                JSONObject object = JsonUtils.parseJsonObject(responseString, false);
                if (object != null) {
                    Gson gson = new Gson();
                    // Defaults to -1 so a missing or unreadable errno skips parsing.
                    int errno = -1;
                    if (object.has("errno")) {
                        try {
                            // If getInt throws, count is never read; if only getString("count")
                            // throws, errno keeps its value and parsing still goes ahead with
                            // count "".
                            errno = object.getInt("errno");
                            count = object.getString("count");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (errno == 0) {
                            if (object.has("data")) {
                                JSONArray jsonArray = JsonUtils.getJsonArray(object, "data");
                                if (jsonArray != null) {
                                    if (!StringUtil.isEmptyValue(jsonArray.toString())) {
                                        data = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<BlogBaseEntity>>() {
                                        }.getType());
                                        // Both branches write a FriendDao entry for this nickname,
                                        // scoped to the "userid" value from shared preferences;
                                        // only the stored string differs.
                                        if (data != null && data.size() > 0) {
                                            //保存缓存数据
                                            FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).addFriend(nickname, jsonArray.toString());
                                        } else {
                                            //添加缓存关键字
                                            FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).addFriend(nickname,"");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Either the parsed list or the empty list created above.
        return data;
    }

    @Override
    protected void onPostExecute(ArrayList<BlogBaseEntity> result) {
        // "list" may be an empty list; "count" holds whatever the background step managed to read.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("list", result);
        params.put("count", count);
        if (listener != null) {
            ResultListener2 listener1 = listener.get();
            if (listener1 != null) {
                // The event code is fixed at 13, so the listener tells this result apart by that
                // code alone.
                listener1.onSuccess3(13, params);
            }
        }
    }

    /**
     * Mutable paging state for a search: keyword, page, page size and whether more pages exist;
     * without the constructor's values the defaults would be page 0, size 5 and no more pages.
     */
    public static class SearchParams {
        private String keyword;
        private int page = 0;
        private int pageSize = 5;
        private boolean hasMore = false;

        public SearchParams(String keyword, int page, int pageSize, boolean hasMore) {
            this.keyword = keyword;
            this.page = page;
            this.pageSize = pageSize;
            this.hasMore = hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public int getPage() {
            return page;
        }

        public String getKeyword() {
            return keyword;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public void setPage(int page) {
            this.page = page;
        }

        /**
         * 获取每页数量-目前默认为5条，可以自由改变。
         */
        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

}
