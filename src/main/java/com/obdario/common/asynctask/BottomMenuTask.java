/*
 * Loads the bottom menu of a room in the background and parses it into a BottomMenuBean. The three
 * constructors differ only in which optional flag they fill. doInBackground ignores its own params
 * and sends the room id and both flags.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.entity.BottomMenuBean;

import org.json.JSONException;

public class BottomMenuTask extends BaseAsyncTask<String, Integer, BottomMenuBean> {

    private String roomId;
    private String sourceFlag;
    private String extraFlag;

    /**
     * Leaves both sourceFlag and extraFlag null.
     */
    public BottomMenuTask(AsyncTaskCallback<BottomMenuBean> callback, String roomId) {
        super(callback);
        this.roomId = roomId;
    }

    public BottomMenuTask(AsyncTaskCallback<BottomMenuBean> callback, String roomId, String sourceFlag) {
        super(callback);
        this.roomId = roomId;
        this.sourceFlag = sourceFlag;
    }

    /**
     * extraFlag is kept only when isExtra is true; with false both optional flags stay null, the
     * same as the two-argument constructor.
     */
    public BottomMenuTask(AsyncTaskCallback<BottomMenuBean> callback, String roomId, String extraFlag, boolean isExtra) {
        super(callback);
        this.roomId = roomId;
        if (isExtra) {
            this.extraFlag = extraFlag;
        }
    }

    @Override
    protected BottomMenuBean doInBackground(String... params) throws JSONException {
        String result = "";
        // Unset flags are sent as null; no constructor fills both.
        HttpClient.ApiResponse apiResponse = ApiRequests.getBottomMenu(roomId, sourceFlag, extraFlag);
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        if (StringUtils2.isNotEmpty(result)) {
            return gsonParser.fromJson(result, BottomMenuBean.class);
        }
        return null;
    }
}
