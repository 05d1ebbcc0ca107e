/*
 * Fetches the task list for the user id given at construction and parses it into TaskListNewBean;
 * a failed request or an empty body gives null, and strings passed to execute are not read.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.me.model.bean.TaskListNewBean;

import org.json.JSONException;

/**
 * 任务列表
 */
public class TaskListNewTask extends BaseAsyncTask<String, Integer, TaskListNewBean> {
    private String userId;
    public TaskListNewTask(AsyncTaskCallback<TaskListNewBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected TaskListNewBean doInBackground(String... params) throws JSONException {
        String result = "";
        ApiResponse response = ApiRequests.getTaskList(userId);
        // result keeps "" unless both checks pass, and the empty check below then returns null.
        if (response.success && response.code == 200) {
            result = response.data;
        }
        if (StringUtils2.isNullOrEmpty(result)) {
            return null;
        }

        return GsonHelper.fromJson(result, TaskListNewBean.class);
    }
}
