/*
 * Loads gift list details for a user, target and gift in the background and parses the 200 reply
 * into a MyGiftBean. A null extra parameter is sent as an empty string. A static flag and a pair
 * of type key constants are exposed for callers, and the task itself reads neither.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.entity.MyGiftBean;

public class GiftDetailTask extends BaseAsyncTask<String, Integer, MyGiftBean> {
    /** Set by callers while a request of this task is in flight, so a second one is not started. */
    public static boolean isRunning = false;
    private String userId;
    private String extraParam;
    private String targetId;
    private String giftId;


    public GiftDetailTask(AsyncTaskCallback<MyGiftBean> listener, String userId, String targetId, String giftId, String extraParam) {
        super(listener);
        this.userId = userId;
        this.targetId = targetId;
        this.giftId = giftId;
        this.extraParam = extraParam;
    }

    @Override
    protected MyGiftBean doInBackground(String... strings) {
        // Execute arguments are ignored; all four values come from the constructor.
        HttpClient.ApiResponse response = ApiRequests.getMyGiftList(userId, targetId, giftId, StringUtils2.nullToEmpty(extraParam));
        String jsonResult = null;
        if (response.success && response.statusCode == 200) {
            jsonResult = response.data;
        }

        // An empty or missing body, including any failed or non-200 reply, returns null.
        if (StringUtils2.isNotEmpty(jsonResult)) {
            return gsonParser.fromJson(jsonResult, MyGiftBean.class);
        }

        return null;
    }

    /**
     * String keys naming where gift details are shown; nothing in this class uses them.
     */
    public interface GiftTypeKeys {
        String USERINFO_TYPE = "userinfo";
        String DETAIL_TYPE = "detail";
    }
}
