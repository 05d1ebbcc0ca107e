/*
 * Loads the family messages that mention the user and parses them into a FamilyAtMeMessageResult.
 * Returns null when the request fails or the body is empty.
 */
package com.obdario.family.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.family.entity.FamilyAtMeMessageResult;

public class FamilyAtMeMessageTask extends BaseAsyncTask<String, Integer, FamilyAtMeMessageResult> {

    public FamilyAtMeMessageTask(AsyncTaskCallback<FamilyAtMeMessageResult> callback) {
        super(callback);
    }

    @Override
    protected FamilyAtMeMessageResult doInBackground(String... param) {
        // execute must receive at least four strings. They are forwarded in order, and fewer would
        // throw ArrayIndexOutOfBoundsException here.
        HttpClient.ApiResponse httpResult = ApiRequests.getFamilyAtMeMessages(param[0], param[1], param[2], param[3]);
        String result = null;
        if(httpResult.success && httpResult.statusCode == 200) {
            result = httpResult.content;
        }
        // result stays null unless the request succeeded with status 200, so this one check covers
        // both failure and an empty body.
        if (StringUtils2.isNotEmpty(result)) {
            return jsonParser.parse(result, FamilyAtMeMessageResult.class);
        }
        return null;
    }
}
