/*
 * Calls ApiRequests.requestRejectWatch with the first argument, reads errno and content from a
 * JSON reply, and passes both to the listener in a map tagged 2. The two fields carry the result
 * from doInBackground to onPostExecute. They keep -1 and "" when the request fails, the body is
 * empty, parsing throws, or the reply has no errno.
 */
package com.obdario.nearby.asynctask;

import com.obdario.callback.ResultListener2;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ErrnoResultTask extends AsyncTask<String, Void, Void> {

    //错误码
    private int errno = -1;
    //失败提示
    private String content = "";
    private ResultListener2 listener;

    public ErrnoResultTask(ResultListener2 listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(String... str) {
        HttpClient.ApiResponse response = ApiRequests.requestRejectWatch(str[0]);
        if (response.success && response.code == 200) {
            try {
                if (!StringUtils2.isEmptyValue(response.body)) {
                    JSONObject objectJsonObject = JsonUtils.parseJsonObject(response.body, false);
                    if (objectJsonObject != null && objectJsonObject.has("errno")) {
                        // errno is assigned before content is read, so if getString throws on a
                        // missing content key, errno keeps the parsed value and content stays "".
                        errno = objectJsonObject.getInt("errno");
                        content = objectJsonObject.getString("content");
                    }
                }
            } catch (Exception ignore) {
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        //错误码
        Map<String, Object> arg0 = new HashMap<>();
        arg0.put("errno", errno);
        arg0.put("content", content);
        if (null != listener) {
            // onSuccess3 is called for every outcome; only the errno in the map, -1 when no usable
            // reply arrived, tells the outcomes apart.
            listener.onSuccess3(2, arg0);
        }

    }
}
