/*
 * Sends a praise request for the blog id in the first execute parameter, parses the reply with the
 * inherited gson into a BlogPraiseBean on the background thread, and passes that bean to the
 * callback on the main thread.
 */
package com.obdario.dynamic.task;

import androidx.annotation.NonNull;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;
import com.obdario.dynamic.entity.BlogPraiseBean;

/**
 * 功能描述：点赞任务
 */

public class BlogPraiseTask extends CallbackAsyncTask2<String, Integer, BlogPraiseBean> {

    public BlogPraiseTask(AscTaskCallback listener) {
        super(listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected BlogPraiseBean doInBackground(String... params) {
            // With no parameters there is no blog id, so no request is made and the result is
            // null.
            if (params.length > 0) {
                HttpClient.ApiResponse response = ApiRequests.praiseBlog(params[0]);
                String resultStr = null;
                // Any response other than a successful 200 leaves resultStr null, and the next
                // check turns that into a null result.
                if (response.success && response.statusCode==200) {
                    resultStr= response.body;
                }
                if (StringUtils2.isEmptyValue(resultStr))return null;
                //json解析
                return gson.fromJson(resultStr, BlogPraiseBean.class);
            }else {
               return null;
            }
    }

    @Override
    protected void onPostExecute(@NonNull BlogPraiseBean bean) {
        // A null bean, from a failed request or an empty body, is dropped here, so the callback
        // only sees parsed results.
        if (null!=listener&&null!=bean)listener.doAfterAscTask(bean);
    }
}
