/*
 * Checks a family, optionally for a given user, and parses the reply into a FamilyCheckbean. A
 * reply with popo_info is treated as success by forcing errno to 0. Constructors that omit the
 * family or user id leave that field null, and it is passed on as null.
 */
package com.obdario.family.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.family.data.bean.FamilyCheckbean;

import org.json.JSONException;

public class FamilyInfoCheckTask extends BaseAsyncTask<String, Integer, FamilyCheckbean> {
    private String familyId;
    private String userId;

    public FamilyInfoCheckTask(AsyncTaskCallback<FamilyCheckbean> callback) {
        super(callback);
    }

    public FamilyInfoCheckTask(AsyncTaskCallback<FamilyCheckbean> callback, String familyId) {
        super(callback);
        this.familyId=familyId;

    }


    public FamilyInfoCheckTask(AsyncTaskCallback<FamilyCheckbean> callback, String familyId, String userId) {
        super(callback);
        this.familyId=familyId;
        this.userId=userId;
    }

    @Override
    protected FamilyCheckbean doInBackground(String... param) throws JSONException {
        // familyId and userId may be null, depending on the constructor used. They come from the
        // fields, not from the execute arguments.
        HttpClient.ApiResponse httpResult = ApiRequests.checkFamily(familyId, userId);
        String result = "";
        if (httpResult.success && httpResult.statusCode == 200) {
            result = httpResult.content;
        }
        if (!StringUtils2.isNullOrEmpty(result)) {
            FamilyCheckbean familyCheckbean = jsonParser.parse(result, FamilyCheckbean.class);
            // Any reply that carries popo_info is marked successful, whatever errno the server
            // sent.
            if (familyCheckbean != null && familyCheckbean.getPopo_info()!= null)
            {
                familyCheckbean.setErrno(0);
            }
            return familyCheckbean;
        } else {
            return null;
        }
    }
}
