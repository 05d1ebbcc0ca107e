/*
 * Calls ApiRequests.giveRing with a user id, ring id and extra in the background and parses a
 * successful, non-empty HTTP 200 reply into a RingInfoDataBean. When errno is 0 it posts a
 * cp_EVENT_CODE_029 event through EventBusManager, then runs ResponseChecker on the bean. A static
 * eventSent flag shared by every instance is cleared in onPostExecute.
 */
package com.obdario.ringmodule.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.ring.entity.RingInfoDataBean;

import org.json.JSONException;

public class FetchRingInfoWithEventTask extends BaseAsyncTask<Void, Integer, RingInfoDataBean> {
    private String userId, ringId, ringExtra;

    /**
     * Static and volatile, so all instances share one value and a write from any thread is seen by
     * the others; the code here only ever sets it to false.
     */
    public static volatile boolean eventSent;
    public FetchRingInfoWithEventTask(AsyncTaskCallback<RingInfoDataBean> asyncTaskCallback, String userId, String ringId, String ringExtra) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.ringId = ringId;
        this.ringExtra = ringExtra;
    }

    @Override
    protected RingInfoDataBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.giveRing(userId, ringId, ringExtra);
        if (apiResponse.success && apiResponse.code == 200 && StringUtils2.isNotEmpty(apiResponse.body)) {
            RingInfoDataBean ringInfoDataBean = JsonParser.fromJson(apiResponse.body, RingInfoDataBean.class);
            // The event is posted before ResponseChecker.check runs, so it has already gone out
            // even if the check then throws.
            if(ringInfoDataBean!=null&&ringInfoDataBean.errno==0){
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("cp_EVENT_CODE_029"));
            }
            ResponseChecker.check(ringInfoDataBean);
            return ringInfoDataBean;
        }
        return null;
    }

    @Override
    protected void onPostExecute(RingInfoDataBean ringInfoDataBean) {
        // Cleared before BaseAsyncTask's own onPostExecute handles the result, and for every
        // result, null included.
        eventSent = false;
        super.onPostExecute(ringInfoDataBean);
    }
}
