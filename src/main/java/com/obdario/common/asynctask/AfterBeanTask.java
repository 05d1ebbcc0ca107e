/*
 * Fetches the distributor "after" payload in the background and parses it into an AfterBean. When
 * its errno is 0, the bean is compared with the chat room list, the raw JSON is cached for the
 * current user, the bean is applied app-wide and an event reports whether the room list changed.
 * The returned value is read back from ApplicationBase afterwards rather than taken from the
 * parse.
 */
package com.obdario.common.asynctask;

import com.google.gson.JsonSyntaxException;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.AscTaskCallback;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.cache2.AppCacheDao;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;

public class AfterBeanTask extends CallbackAsyncTask2<String, Integer, AfterBean> {

    public AfterBeanTask(AscTaskCallback listener) {
        super(listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected AfterBean doInBackground(String... params) {

        String response = "";
        HttpClient.ApiResponse apiResponse = ApiRequests.getDistributerAfter();
        if (apiResponse.success && apiResponse.code == 200) {
            response = apiResponse.data;
        }


        // A request that fails or answers with a non-200 code leaves response as "", so both cases
        // end here as a null result.
        if (StringUtils2.isEmptyValue(response)) {
            return null;
        }
        try {
            AfterBean afterBean = gson.fromJson(response, AfterBean.class);
            if (afterBean != null && afterBean.getErrno() == 0) {

                // Runs before applyAfterBean, so the comparison is made against the state held
                // before this bean is applied; the outcome travels as the EVENT_CODE_0004 payload.
                Boolean checkRoomListChanged = ChatRoomManager.getInstance().checkRoomListChanged(afterBean);

                AppCacheDao.getInstance(ApplicationBase.getUserInfo().getUserid()).setCcc(response);
                ApplicationBase.applyAfterBean(afterBean);


                EventBusManager.getInstance().sendEvent(new KeyedValue<Boolean>("EVENT_CODE_0004", checkRoomListChanged));

            }
            // Also reached when the parsed bean is null or its errno is non-zero; then the bean
            // applied by an earlier run, if any, is returned.
            return ApplicationBase.getAfterBean();
        } catch (JsonSyntaxException e) {
            // Only malformed JSON becomes null here; other exceptions from the calls above are not
            // caught.
            return null;
        }
    }

}
