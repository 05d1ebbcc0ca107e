/*
 * Requests one page of an open list for a user, with a sort type and an optional keyword, and
 * parses the JSON body into a ChatSquareListBean. The keyword is set through the chained
 * setKeyword call, which has to happen before the task runs to take effect; without it the request
 * receives a null keyword.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.google.gson.JsonSyntaxException;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.data.bean.ChatSquareListBean;

import org.json.JSONException;

public class ChatSquareListTask extends BaseAsyncTask<String, Integer, ChatSquareListBean> {

    private String userId;
    private String sortType;
    private String pageIndex;
    private String pageSize;
    private String keyword;

    public ChatSquareListTask(AsyncTaskCallback<ChatSquareListBean> callback, String userId, String sortType,
                              String pageIndex, String pageSize) {
        super(callback);
        this.userId = userId;
        this.sortType = sortType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    /**
     * Returns this so the call can be chained between construction and execution.
     */
    public ChatSquareListTask setKeyword(String keyword){
        this.keyword = keyword;
        return this;
    }

    @Override
    protected ChatSquareListBean runInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.requestOpenFamilyList(userId, sortType, pageIndex, pageSize, keyword);
        String result = "";
        if (response.success && response.code == 200) {
            result = response.body;
        }
        // Malformed JSON is swallowed and yields null, the same as a failed request or an empty
        // body.
        if (!StringUtil.isNullOrEmpty(result)){
            try {
                return GsonUtils.fromJson(result, ChatSquareListBean.class);
            } catch (JsonSyntaxException e){}
        }
        return null;
    }
}
