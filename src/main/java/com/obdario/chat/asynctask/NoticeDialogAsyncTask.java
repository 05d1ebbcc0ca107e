/*
 * Fetches the notice popup for the notice type given at construction and parses it into a
 * NoticeDialogBean for the TagPopupAsyncTask callback. Execute takes no parameters. A failure, a
 * non-200 status or an empty body gives null.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.model.bean.NoticeDialogBean;
import com.obdario.common.asynctask.TagPopupAsyncTask;

import org.json.JSONException;

/**
 * @description 公告弹窗
 */

public class NoticeDialogAsyncTask extends TagPopupAsyncTask<Void, Integer, NoticeDialogBean> {
    private String noticeType;

    public NoticeDialogAsyncTask(AsyncTaskCallback<NoticeDialogBean> asynacTaskCallback, String noticeType) {
        super(asynacTaskCallback);
        this.noticeType = noticeType;
    }

    @Override
    protected NoticeDialogBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getNoticeDialog(noticeType);
        String responseContent = (response.success && response.statusCode == 200) ? response.body : null;

        // Only emptiness is tested, so a whitespace-only body still reaches the parser.
        if (StringUtils2.isNotEmpty(responseContent)) {
            return gsonParser.fromJson(responseContent, NoticeDialogBean.class);
        }

        return null;
    }

}
