/*
 * Posts getMatchQuickMsg with category and module as form fields and parses the reply into
 * MatchQuickMsgListData for the callback. A failed request gives null.
 */
package com.obdario.match.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.module.match.api.data.MatchQuickMsgListData;

/**
 * 聊天/速配页的快捷消息列表。category 为场景参数，module 为模块（聊天页传 qualityType）。
 */
public class MatchQuickMsgTask extends BaseAsyncTask<String, Integer, MatchQuickMsgListData> {

    /** 聊天页打开快捷消息时的模块名 */
    public static final String qualityType = "chat";

    private final String category;
    private final String module;

    public MatchQuickMsgTask(AsyncTaskCallback<MatchQuickMsgListData> callback, String category) {
        // The two-argument form sends module as an empty string, so the request always carries
        // both fields.
        this(callback, category, "");
    }

    public MatchQuickMsgTask(AsyncTaskCallback<MatchQuickMsgListData> callback, String category, String module) {
        super(callback);
        this.category = category;
        this.module = module;
    }

    @Override
    protected MatchQuickMsgListData runInBackground(String... params) {
        // A null category or module would also go out as an empty value, because MatchRequests
        // replaces null values with "".
        String body = MatchRequests.post("getMatchQuickMsg", "category", category, "module", module);
        if (body == null) {
            return null;
        }
        return gson.fromJson(body, MatchQuickMsgListData.class);
    }
}
