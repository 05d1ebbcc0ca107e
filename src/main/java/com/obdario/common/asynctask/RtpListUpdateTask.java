/*
 * Fetches the RTP list from the server and stores it in the default shared preferences under
 * RTP_LIST_KEY as one comma-joined string. The task has no callback and always returns null, so
 * its only effect is the stored value.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RtpListUpdateTask extends BaseAsyncTask<Void, Integer, Object> {
    /**
     * Ten minutes: 10 * 60 * 1000 = 600000 ms; this constant and the next-update key are not read
     * in this class.
     */
    public static final long    UPDATE_INTERVAL_MS = 10 * 60 * 1000;
    public static final String  NEXT_UPDATE_TIME_KEY = "next_time_to_update_rtp";
    public static final String  RTP_LIST_KEY = "rtp_list";

    public RtpListUpdateTask() {
        super(null);
    }

    @Override
    protected Object doInBackground(Void... Void) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getRtpList();
        if (apiResponse.success
                && apiResponse.statusCode == 200) {
            try {
                if (!StringUtils2.isBlankOrNull(apiResponse.content)) {
                    JSONObject jsonObject = new JSONObject(apiResponse.content);
                    JSONArray indexGoDataArray = null;
                    // Both "data" and "data.list" must be present; otherwise the array stays null
                    // and the stored list is left unchanged.
                    if(jsonObject.has("data") && jsonObject.getJSONObject("data").has("list")) {
                        JSONObject data_Object = jsonObject.getJSONObject("data");
                        indexGoDataArray = data_Object.getJSONArray("list");
                    }
                    StringBuilder sb = new StringBuilder();
                    if (indexGoDataArray != null) {
                        for(int i = 0; i < indexGoDataArray.length(); i++) {
                            sb.append(indexGoDataArray.getString(i));
                            // A comma goes after every element but the last, so ["a","b","c"]
                            // becomes "a,b,c" and an empty array stores "".
                            sb.append(i + 1 == indexGoDataArray.length() ? "" : ",");
                        }
                        // rtp列表存入SharedPreference
                        ApplicationBase.defaultPreferences.edit().putString(RTP_LIST_KEY, sb.toString()).commit();
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged; nothing is stored and the task still returns
                // null.
                AppLogs.logWarningWithTag(TAG, "GetMedalListActivity rtp list failed.");
            }
        }

        return null;
    }
}
