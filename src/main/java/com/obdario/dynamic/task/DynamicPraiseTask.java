/*
 * Calls ApiRequests.cancelBlogCommentPraises with the stored post and user ids, and parses the
 * reply into a DynamicPraisesResult that also carries the raw response text.
 */
package com.obdario.dynamic.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.dynamic.bean.DynamicPraisesResult;

import org.json.JSONException;

public class DynamicPraiseTask extends BaseAsyncTask<String, String, DynamicPraisesResult> {

    private String dynamicId;
    private String userId;

    public DynamicPraiseTask(AsyncTaskCallback<DynamicPraisesResult> listener, String dynamicId, String userId) {
        super(listener);
        this.dynamicId = dynamicId;
        this.userId = userId;
    }

    @Override
    protected DynamicPraisesResult doInBackground(String... params) throws JSONException {
        String resultStr = null;
        HttpClient.ApiResponse response = ApiRequests.cancelBlogCommentPraises(dynamicId, userId);
        // Any non-success or non-200 response returns null before parsing.
        if (response.success && response.statusCode==200) {
            resultStr= response.body;
        } else {
            return null;
        }

        // A blank body returns null as well, so the parser only sees non-blank text.
        if (StringUtils2.isBlank(resultStr)) return null;

        //json解析
        DynamicPraisesResult dynamicPraisesResult = new GsonParser().fromJson(resultStr, DynamicPraisesResult.class);
        // The raw JSON is attached as the result's tag, so the callback can read fields the bean
        // does not map. A null parse result is returned as is, without a tag.
        if (null!=dynamicPraisesResult) dynamicPraisesResult.setTag(resultStr);
        return dynamicPraisesResult;

    }
}
