/*
 * Runs the frame purchase request with five string arguments on a TagPopupAsyncTask and parses the
 * returned data into an AvatarFrameDoPayResult.
 */
package com.obdario.avatarframe.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.JsonUtils;
import com.obdario.avatarframe.bean.result.AvatarFrameDoPayResult;
import com.obdario.common.asynctask.TagPopupAsyncTask;

import org.json.JSONException;

public class AvatarFrameDoPayTask extends TagPopupAsyncTask<Void, Integer, AvatarFrameDoPayResult> {

    /**
     * These values are held only to be passed to ApiRequests.buyAvatarFrame in the order received.
     * None are checked here, so null or empty values reach the request as given.
     */
    private String paramOne;
    private String paramTwo;
    private String paramThree;
    private String paramFour;
    private String paramFive;

    public AvatarFrameDoPayTask(AsyncTaskCallback<AvatarFrameDoPayResult> callback, String paramOne, String paramTwo,
                                String paramThree, String paramFour, String paramFive) {
        super(callback);
        this.paramOne = paramOne;
        this.paramTwo = paramTwo;
        this.paramThree = paramThree;
        this.paramFour = paramFour;
        this.paramFive = paramFive;
    }

    @Override
    protected AvatarFrameDoPayResult doInBackground(Void... voids) throws JSONException {
        // Both checks must pass: success must be true and the code must be exactly 200. A code of
        // 201, for example, leaves result null, and the task returns null without parsing.
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.buyAvatarFrame(paramOne, paramTwo, paramThree, paramFour, paramFive);
        if (response.success) {
            if (response.code == 200) {
                result = response.data;
            }
        }

        if (StringUtils2.isBlank(result)) {
            return null;
        }

        return JsonUtils.fromJson(result, AvatarFrameDoPayResult.class);
    }
}
