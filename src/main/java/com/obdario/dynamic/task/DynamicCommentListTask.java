/*
 * Loads the child comment list for a post through ApiRequests.getCommentChildList, passing the
 * stored post id and user id, and parses the body into a DynamicCommentResult.
 */
package com.obdario.dynamic.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.dynamic.bean.DynamicCommentResult;

import org.json.JSONException;

public class DynamicCommentListTask extends BaseAsyncTask<String, String, DynamicCommentResult> {

    private String userId;
    private String dynamicId;

    /**
     * The constructor takes the post id before the user id, and the request sends them in that
     * same order.
     */
    public DynamicCommentListTask(AsyncTaskCallback<DynamicCommentResult> listener, String dynamicId, String userId ) {
        super(listener);
        this.dynamicId = dynamicId;
        this.userId = userId;
    }

    @Override
    protected DynamicCommentResult doInBackground(String... params) throws JSONException {
        String resultStr = null;
        HttpClient.ApiResponse response = ApiRequests.getCommentChildList(dynamicId, userId);
        // Only a successful 200 response with a non-blank body is parsed; every other case returns
        // null to the base task.
        if (response.success && response.statusCode==200) {
            resultStr= response.body;
        } else {
            return null;
        }

        if (StringUtils2.isBlank(resultStr)) return null;
        //json解析
        return new GsonParser().fromJson(resultStr, DynamicCommentResult.class);

    }
}
