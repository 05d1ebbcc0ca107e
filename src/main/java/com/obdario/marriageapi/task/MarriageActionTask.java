/*
 * Sends one marriage action request on a background thread and turns the reply into a
 * CheckActionBean for the callback. The two constructors differ only in day: the shorter one
 * passes an empty string for actions that take no day count. All five request values are fixed in
 * final fields when the task is constructed.
 */
package com.obdario.marriageapi.task;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.StringUtils2;
import com.obdario.marriage.bean.CheckActionBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONException;

/**
 * 求婚/结婚的操作（同意、拒绝等）
 */
public class MarriageActionTask extends BaseAsyncTask<String, Integer, CheckActionBean> {

    private final String marriageId;
    private final String type;
    private final String day;
    private final String status;
    private final String scene;

    public MarriageActionTask(AsyncTaskCallback<CheckActionBean> callback, String marriageId, String type, String status, String scene) {
        this(callback, marriageId, type, "", status, scene);
    }

    /** day: the number of days chosen in the dialog, for the actions that take one. */
    public MarriageActionTask(AsyncTaskCallback<CheckActionBean> callback, String marriageId, String type, String day, String status, String scene) {
        super(callback);
        this.marriageId = marriageId;
        this.type = type;
        this.day = day;
        this.status = status;
        this.scene = scene;
    }

    @Override
    protected CheckActionBean doInBackground(String... args) throws JSONException {
        // The varargs given to execute are ignored; the request is built only from the fields set
        // in the constructor.
        HttpClient.ApiResponse response = ApiRequests.marriageAction(marriageId, type, day, status, scene);
        // A failed call, a status other than 200 or an empty body skips parsing and yields null,
        // so the callback gets null rather than a half-filled bean.
        if (response.success && response.code == 200 && StringUtils2.isNotEmpty(response.body)) {
            return parser.fromJson(response.body, CheckActionBean.class);
        }
        return null;
    }
}
