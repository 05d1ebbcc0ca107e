/*
 * Fetches the CP invite user list, which needs no input, and parses it into a CpUserListResult. A
 * static running flag shared across instances is cleared when the task finishes.
 */
package com.obdario.cp.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpUserListResult;
import com.ta.utdid2.android.utils.StringUtils;

import org.json.JSONException;

public class CpUserListTask extends CpBaseTask<Void, Integer, CpUserListResult> {
    public static volatile boolean running;

    public CpUserListTask(AsyncTaskCallback<CpUserListResult> callback) {
        super(callback);
    }

    @Override
    protected CpUserListResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getCpInviteUserList();
        String result = null;
        // result starts null, not empty, and stays null on failure or a non-200 status. The empty
        // check then returns null rather than parsing.
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        if (StringUtils.isEmpty(result))
            return null;
        else
            return jsonParser.fromJson(result, CpUserListResult.class);
    }

    @Override
    protected void onPostExecute(CpUserListResult cpUserListResult) {
        // Cleared before super.onPostExecute, and for null results as well.
        running = false;
        super.onPostExecute(cpUserListResult);
    }
}
