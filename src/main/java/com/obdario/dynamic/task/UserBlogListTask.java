/*
 * Loads one page of a user's posts with ApiRequests.getBlogList and parses it into a
 * UserBlogListResult. For the first page, the parsed result is also written back as JSON to the
 * FriendDao for the user id saved in preferences. The key is built from the tag and the current
 * user id when a tag is set, or is the target user id otherwise. A null return covers both failed
 * requests and empty bodies.
 */
package com.obdario.dynamic.task;

import android.text.TextUtils;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cache2.FriendDao;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.bean.UserBlogListResult;
import com.dorrerel.tools.SharePreferenceHelp;

import org.json.JSONException;

public class UserBlogListTask extends TagPopupAsyncTask<Void, Integer, UserBlogListResult> {

    private String targetUserId;
    private String tag;
    private String filter;
    private String extraParam;
    private int page;
    private int pageSize;

    public UserBlogListTask(String targetUserId, String tag, String filter, int page, int pageSize,String extraParam, AsyncTaskCallback<UserBlogListResult> listener) {
        super(listener);
        this.targetUserId = targetUserId;
        this.tag = tag;
        this.filter = filter;
        this.extraParam = extraParam;
        this.page = page;
        this.pageSize = pageSize;
    }


    @Override
    protected UserBlogListResult doInBackground(Void... params) throws JSONException {
        String resultStr = null;
        HttpClient.ApiResponse response = ApiRequests.getBlogList(targetUserId, tag, filter, page, pageSize, extraParam);
        // A failed or non-200 response leaves resultStr null, and the emptiness check below turns
        // that into a null result.
        if (response.success && response.statusCode==200) {
            resultStr= response.body;
        }

        if (!StringUtils2.isNotEmpty(resultStr)){
            return null;
        }else {
            //json解析
            UserBlogListResult userBlogListBean = jsonParser.fromJson(resultStr, UserBlogListResult.class);

            // 首页数据写入本地缓存
            if (null!=userBlogListBean&& page <= 0) {
                // Reached only for a non-null result on page 0 or below; later pages are returned
                // without caching. With a tag the key joins the tag and the current user id, so
                // tag "hot" for user "42" gives "hot_42". Without a tag the key is the target user
                // id.
                if (!TextUtils.isEmpty(tag)) {
                    // Both branches open the FriendDao for the saved user id and pass it the key
                    // together with the result, serialized back to JSON by jsonParser.
                    FriendDao friendDao = FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                    friendDao.hasFriendRecord(tag + "_" + ApplicationBase.getUserInfo().getUserid(), jsonParser.toJson(userBlogListBean));
                } else {
                    FriendDao friendDao = FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                    friendDao.hasFriendRecord(targetUserId, jsonParser.toJson(userBlogListBean));
                }
            }
            return userBlogListBean;
        }

    }
}
