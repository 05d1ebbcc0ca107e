/*
 * Loads one page of the user list for a type id and parses it into a LoveSelectResult for the
 * TagPopupAsyncTask callback. The type and page are fixed in the constructor, so each task
 * instance fetches exactly one page.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.LoveSelectResult;

import org.json.JSONException;

public class LoveSelectTask extends TagPopupAsyncTask<Void, Integer, LoveSelectResult> {

    private int typeId;
    private int pageNum;

    public LoveSelectTask(AsyncTaskCallback<LoveSelectResult> callback, int typeId, int pageNum) {
        super(callback);
        this.typeId = typeId;
        this.pageNum = pageNum;
    }

    @Override
    protected LoveSelectResult doInBackground(Void[] params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getStoryPublishUserList(typeId, pageNum);

        // Failure becomes null. isNotEmpty is false for null, so parsing is skipped and the task
        // returns null.
        String result = (response.success && response.code == 200) ? response.body : null;

        LoveSelectResult loveSelectResult = null;
        if (StringUtils2.isNotEmpty(result)) {
            loveSelectResult = parser.fromJson(result, LoveSelectResult.class);
        }
        // null means the request failed, the code was not 200, the body was empty, or the parser
        // produced nothing.
        return loveSelectResult;
    }
}
