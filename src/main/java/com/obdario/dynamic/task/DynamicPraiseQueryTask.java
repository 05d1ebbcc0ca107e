/*
 * Sends the post id given to the constructor to ApiRequests.cancelBlogPraises, and parses the
 * reply into a DynamicPraisesResult on the background thread.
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

public class DynamicPraiseQueryTask extends BaseAsyncTask<String, String, DynamicPraisesResult> {

    private String dynamicId;

    public DynamicPraiseQueryTask(AsyncTaskCallback<DynamicPraisesResult> listener, String dynamicId ) {
        super(listener);
        this.dynamicId = dynamicId;
    }

    @Override
    protected DynamicPraisesResult doInBackground(String... params) throws JSONException {
        String resultStr = null;
        HttpClient.ApiResponse response = ApiRequests.cancelBlogPraises(dynamicId);
        // A failed or non-200 response returns null at once; the execute parameters are ignored.
        if (response.success && response.statusCode==200) {
            resultStr= response.body;
        } else {
            return null;
        }

        // A blank body yields null too, so every failure case reaches the callback as null.
        if (StringUtils2.isBlank(resultStr)) return null;
        //json解析
        return new GsonParser().fromJson(resultStr, DynamicPraisesResult.class);

    }
}
