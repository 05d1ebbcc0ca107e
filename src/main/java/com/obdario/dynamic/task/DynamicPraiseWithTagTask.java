/*
 * Calls ApiRequests.getBlogCommentPraises with the stored post id, user id and type, and parses
 * the reply into a DynamicPraisesResult tagged with the raw body.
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

public class DynamicPraiseWithTagTask extends BaseAsyncTask<String, String, DynamicPraisesResult> {

    private String dynamicId;
    private String userId;
    private String praiseType;

    /**
     * The constructor's type argument is stored as praiseType and sent as the third request value.
     */
    public DynamicPraiseWithTagTask(AsyncTaskCallback<DynamicPraisesResult> listener, String dynamicId, String userId, String type) {
        super(listener);
        this.dynamicId = dynamicId;
        this.userId = userId;
        this.praiseType = type;
    }

    @Override
    protected DynamicPraisesResult doInBackground(String... params) throws JSONException {
        String resultStr = null;
        HttpClient.ApiResponse response = ApiRequests.getBlogCommentPraises(dynamicId, userId, praiseType);
        // A failed or non-200 response, or a blank body in the check below, returns null without
        // parsing.
        if (response.success && response.statusCode==200) {
            resultStr= response.body;
        } else {
            return null;
        }

        if (StringUtils2.isBlank(resultStr)) return null;

        //json解析
        DynamicPraisesResult dynamicPraisesResult = new GsonParser().fromJson(resultStr, DynamicPraisesResult.class);
        // Storing the raw JSON as the tag keeps the full server reply available to the callback.
        // When parsing yields null, null is returned without a tag.
        if (null!=dynamicPraisesResult) dynamicPraisesResult.setTag(resultStr);
       return dynamicPraisesResult;

    }
}
