/*
 * Sends a PK restart invitation from the mode, room id and user id given at construction. The
 * reply is parsed into a CommonTagBean and handed to the callback through the TagPopupAsyncTask
 * base. The result is null on a failed or non-200 response, or on a blank body.
 */
package com.obdario.live.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

public class CommonTagRequestThreeTask extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {
    public static final String RESTART_MODE = "restart";
    public static final String AGAIN_MODE = "again";

    private String mode;
    private String roomid;
    private String uid;

    /**
     * Mode comes first in this constructor, ahead of the room id, and the three values are passed
     * to requestRestartInvitePk in that order.
     */
    public CommonTagRequestThreeTask(AsyncTaskCallback<CommonTagBean> asyncTaskCallback, String mode, String roomid, String uid){
        super(asyncTaskCallback);
        this.mode = mode;
        this.roomid = roomid;
        this.uid = uid;
    }

    @Override protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        CommonTagBean commonTagBean = null;

        ApiResponse apiResponse = ApiRequests.requestRestartInvitePk(mode, roomid, uid);
        String resultStr = null;
        // Any outcome other than success with code 200 leaves resultStr null.
        if (apiResponse.success&&apiResponse.code == 200){
            resultStr = apiResponse.data;
        }

        // 判断数据
        if (StringUtils2.isBlank(resultStr)) {
        } else {
            // Only a non-blank body is parsed, through GiftSendTask.fromJson. Otherwise the
            // callback receives null.
            commonTagBean = GiftSendTask.fromJson(resultStr, CommonTagBean.class);
        }
        return commonTagBean;
    }
}
