/*
 * Deletes the comment whose id was given to the constructor, and parses the reply into a
 * DeleteDyCommentResult that is handed to the base task as a BaseBean.
 */
package com.obdario.dynamic.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import org.json.JSONException;

public class DeleteDyCommentTask extends BaseAsyncTask<String, String, BaseBean> {

    private String commentId;

    public DeleteDyCommentTask(AsyncTaskCallback<BaseBean> listener, String commentId) {
        super(listener);
        this.commentId = commentId;
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        String resultStr = null;
        HttpClient.ApiResponse response = ApiRequests.deleteComment(commentId);
        // A non-success or non-200 response returns null immediately; the execute parameters are
        // never read.
        if (response.success && response.statusCode==200) {
            resultStr= response.body;
        } else {
            return null;
        }

        // A blank body also gives null. A new GsonParser is created for each call rather than
        // shared.
        if (StringUtils2.isBlank(resultStr)) return null;
        //json解析
        return new GsonParser().fromJson(resultStr, com.obdario.dynamic.entity.DeleteDyCommentResult.class);
    }
}
