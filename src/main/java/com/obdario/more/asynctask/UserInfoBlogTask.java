/*
 * Loads a user's general blog details for the given user, blog and tag, and parses them with
 * GsonParser. It then stores a cache entry in FriendDao for the current account, keyed by that
 * user id: the re-serialised result on success, an empty string on failure. The parsed result, or
 * null, goes to the TagPopupAsyncTask callback.
 */
package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cache2.FriendDao;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.entity.UserInfoBlogResult;
import com.dorrerel.tools.SharePreferenceHelp;

import org.json.JSONException;

/**
 * <p>描述：用户详情</p>
 */
public class UserInfoBlogTask extends TagPopupAsyncTask<String, Integer, UserInfoBlogResult> {

    private String userId;
    private String blogId;
    private String tag;

    public UserInfoBlogTask(String userId, String blogId, String tag, AsyncTaskCallback<UserInfoBlogResult> callback) {
        super(callback);
        this.userId = userId;
        this.blogId = blogId;
        this.tag = tag;
    }

    @Override
    protected UserInfoBlogResult doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getBlogGeneral(userId, blogId, tag);
        // null when the request fails, the code is not 200 or the body is null; otherwise the
        // parsed result.
        UserInfoBlogResult result = (response.success && response.code == 200) && response.body != null ?
                new GsonParser().fromJson(response.body, UserInfoBlogResult.class) : null;
        if (result == null){
            // The current account id is read from the "userid" preference. An entry is written
            // even on failure, using an empty string as the value.
            FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).addFriend(this.userId, "");
        }else {
            // The parsed object is serialised again with the inherited parser, so the stored JSON
            // follows the bean's fields rather than the raw body.
            FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).addFriend(this.userId, parser.toJson(result));
        }
        return result;
    }
}
