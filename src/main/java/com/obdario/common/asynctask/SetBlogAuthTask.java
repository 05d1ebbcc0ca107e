/*
 * Sends a blog's authorization value in the background and parses the reply into a SetBlogAuthBean
 * with the inherited gsonParser. blogId and authValue come from the constructor; the params given
 * to execute are ignored.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.entity.SetBlogAuthBean;

public class SetBlogAuthTask extends BaseAsyncTask<String, Integer, SetBlogAuthBean> {

    private String blogId;
    private String authValue;

    public SetBlogAuthTask(String blogId, String authValue, AsyncTaskCallback<SetBlogAuthBean> callback) {
        super(callback);
        this.blogId = blogId;
        this.authValue = authValue;
    }

    @Override
    protected SetBlogAuthBean doInBackground(String... params) {
        String result = "";
        HttpClient.ApiResponse apiResponse = ApiRequests.setBlogAuthorization(blogId, authValue);
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        // A failed or non-200 request leaves result as "", so it returns null like an empty body.
        if (StringUtils2.isNotEmpty(result)) {
            return gsonParser.fromJson(result, SetBlogAuthBean.class);
        }
        return null;
    }
}
