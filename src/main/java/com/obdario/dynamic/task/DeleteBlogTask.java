/*
 * Asks the server to delete the blog whose id is the first execute parameter, and parses the body
 * into a DeleteBlogBean. Delivery to the callback is left to the base class.
 */
package com.obdario.dynamic.task;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;
import com.obdario.dynamic.entity.DeleteBlogBean;

public class DeleteBlogTask extends CallbackAsyncTask2<String, Integer, DeleteBlogBean> {

    public DeleteBlogTask(AscTaskCallback listener) {
        super(listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected DeleteBlogBean doInBackground(String... params) {
        // At least one parameter is required, because params[0] is read without a length check.
        HttpClient.ApiResponse response = ApiRequests.deleteBlog(params[0]);
        String resultStr = null;
        if (response.success && response.statusCode==200) {
            resultStr= response.body;
        }
        if (StringUtils2.isEmptyValue(resultStr))return null;
        //json解析
        return gson.fromJson(resultStr, DeleteBlogBean.class);
    }

}
