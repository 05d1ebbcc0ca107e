/*
 * Background task that publishes content with a title, category and extra field for a user and
 * token, and returns the parsed PublishBean. ThreeStonePresenterImpl.publishThreeStone creates it
 * and passes the result to the publish view.
 */
package com.obdario.threestone.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.threestone.model.PublishBean;

import org.json.JSONException;

/**
 * 发布任务
 */
public class PublishTask extends TagPopupAsyncTask<Void, Integer, PublishBean> {

    private String userId;
    private String token;

    private String content;
    private String title;
    private String category;
    private String extra;

    public PublishTask(AsyncTaskCallback<PublishBean> ascCallback, String userId, String token,
                       String content, String title, String category, String extra) {
        super(ascCallback);
        this.userId = userId;
        this.token = token;

        this.content = content;
        this.title = title;
        this.category = category;
        this.extra = extra;
    }


    @Override
    protected PublishBean doInBackground(Void... voids) throws JSONException {
        // All six fields go to the request as given. The bean is built only from a successful HTTP
        // 200 response with a non-blank body; otherwise the result is null and the presenter skips
        // onPublishSuccess.
        HttpClient.ApiResponse apiResponse = ApiRequests.publishKarmaStone(userId, token, content, title, category, extra);
        if (apiResponse.success && apiResponse.code == 200) {
            String result = apiResponse.body;
            if (!StringUtils2.isBlank(result)) {
                return JsonParser.fromJson(result, PublishBean.class);
            }
        }
        return null;
    }

}
