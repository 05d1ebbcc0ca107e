/*
 * Sends a PK accept-restart request built from the room id, mode, PK id and popup data given at
 * construction. The JSON reply is parsed into a CommonTagBean and delivered through the
 * TagPopupAsyncTask base to the supplied callback. The result is null when the response is not
 * successful with code 200, or when its body is blank.
 */
package com.obdario.live.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

public class CommonTagRequestTask2 extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {
    public static final String RESTART_MODE = "restart";
    public static final String AGAIN_MODE = "again";

    private String roomid;
    private String mode;
    private String pk_id;
    private String popup_data;

    /**
     * The argument order here is room id, mode, PK id, popup data, and it is passed to
     * acceptRestartPk in that same order.
     */
    public CommonTagRequestTask2(AsyncTaskCallback<CommonTagBean> asyncTaskCallback, String roomid, String mode, String pk_id, String popup_data) {
        super(asyncTaskCallback);
        this.roomid = roomid;
        this.mode = mode;
        this.pk_id = pk_id;
        this.popup_data = popup_data;
    }

    @Override protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        CommonTagBean commonTagBean = null;

        // The request takes no execute arguments; all of its inputs come from the fields.
        ApiResponse apiResponse = ApiRequests.acceptRestartPk(roomid, mode, pk_id, popup_data);
        String resultStr = null;
        // Only a success flag together with code 200 yields a body to parse.
        if (apiResponse.success&&apiResponse.code == 200){
            resultStr = apiResponse.data;
        }

        // 判断数据
        if (StringUtils2.isBlank(resultStr)) {
        } else {
            // Parsing uses GiftSendTask.fromJson. A blank body skips it, so the callback sees
            // null.
            commonTagBean = GiftSendTask.fromJson(resultStr, CommonTagBean.class);
        }
        return commonTagBean;
    }
}
