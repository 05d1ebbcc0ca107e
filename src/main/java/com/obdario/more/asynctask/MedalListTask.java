/*
 * Fetches a user's medal list, parses it into MedalListDataBean, and on the main thread hands the
 * bean plus medalId to the listener with the request type given at construction. The listener is
 * notified only when the bean is non-null and the listener is a GetMedalListActivity or a
 * GetMedalListNewActivity. The listener is held by a strong reference for the task's lifetime.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil;
import com.obdario.callback.ResultListener2;
import com.obdario.nearby.entity.MedalListDataBean;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;

import java.util.HashMap;
import java.util.Map;

public class MedalListTask extends AsyncTask<String, Integer, MedalListDataBean> {

    private ResultListener2 listener = null;
    /**
     * Set only by the three-argument constructor; otherwise null, and sent to the listener as "".
     */
    private String medalId;
    private int requestType = 0;

    /**
     * One parser per task instance, reused by its single run.
     */
    private GsonParser parser = new GsonParser();

    public MedalListTask(ResultListener2 listener, int requestType) {
        this.listener = listener;
        this.requestType = requestType;
    }

    @Override
    protected MedalListDataBean doInBackground(String... strings) {

        // strings[0] must be the user id; calling execute with no arguments throws.
        String userId = strings[0];

        MedalListDataBean dataBean = null;
        ApiResponse apiResponse = ApiRequests.getMedalList(userId);

        // Checks the HTTP code and a non-empty body; the response's success flag is not consulted
        // here.
        if (apiResponse.code == 200 && !StringUtil.isEmptyValue(apiResponse.data)) {
            String result = apiResponse.data;
            if (!StringUtil.isEmptyValue(result)) {
                dataBean = parser.fromJson(result, MedalListDataBean.class);
            }
        }

        return dataBean;
    }


       public MedalListTask(ResultListener2 listener, int requestType, String medalId) {
        this.listener = listener;
        this.requestType = requestType;
        this.medalId = medalId;
    }


    @Override
    protected void onPostExecute(MedalListDataBean result) {
        super.onPostExecute(result);
        // A null bean, from a failed request or an empty body, means no callback at all.
        if (result != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("list", result);
            params.put("medalId", StringUtils2.nullToEmpty(medalId));
            if (listener != null) {
                // Both checks make the same call; a listener of any other class receives nothing.
                if(listener instanceof GetMedalListActivity) {
                    listener.onSuccess3(requestType, params);
                }
                if(listener instanceof GetMedalListNewActivity) {
                    listener.onSuccess3(requestType, params);
                }
            }
        }
    }
}
