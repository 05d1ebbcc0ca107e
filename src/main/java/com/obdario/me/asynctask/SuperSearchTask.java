/*
 * Searches super numbers using a caller-supplied parameter map and a sort field and order, and
 * parses the reply into a SuperSearchDataResult. The public constants are names offered to callers
 * for building the map and sort arguments, and this class does not read them. It returns null when
 * the request fails, the code is not 200, or the body is blank.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.result.SuperSearchDataResult;

import java.util.HashMap;

import org.json.JSONException;

public class SuperSearchTask extends BaseAsyncTask<String, String, SuperSearchDataResult> {

    public static final String KEY_NUMBER = "number";
    public static final String SORT_SALE = "sale";
    public static final String SORT_DESC = "desc";
    public static final String SORT_ASC  = "asc";
    public static final String KEY_SORT   = "sort";

    private       String sortField;
    private HashMap<String, String> params;
    private String                  sortOrder;

    /**
     * The map is stored by reference, so changes the caller makes before the task runs are
     * included in the request.
     */
    public SuperSearchTask(AsyncTaskCallback<SuperSearchDataResult> callback, HashMap<String, String> params, String sortField, String sortOrder) {
        super(callback);
        this.params = params;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    @Override
    protected SuperSearchDataResult doInBackground(String... strings) throws JSONException {
        // The map and both sort values are passed to the API unchanged.
        HttpClient.HttpResponse httpResponse = ApiRequests.searchSuperNum(params, sortField, sortOrder);
        String result = null;
        if (httpResponse.status && httpResponse.code == 200) {
            result = httpResponse.responseString;
        }
        return StringUtils2.isBlank(result) ? null : gsonParser.fromJson(result, SuperSearchDataResult.class);
    }
}
