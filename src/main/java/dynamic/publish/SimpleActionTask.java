/*
 * Sends a praise for a target in the background through praiseStory and parses the reply into a
 * BaseBean for the callback.
 */
package dynamic.publish;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

/**
 * 简单动作，点赞
 */
public class SimpleActionTask extends BaseAsyncTask<String, Integer, BaseBean> {
    private String userId;
    private String targetId;

    public SimpleActionTask(String userId,String targetId, AsyncTaskCallback<BaseBean> callback) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected BaseBean requestInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse =
                ApiRequests.praiseStory(userId,targetId);
        // Null is returned on failure, on a non-200 status or on a blank body.
        String response = apiResponse.success && apiResponse.statusCode == 200 ? apiResponse.body : null;
        if(StringUtils2.isBlank(response)) {
            return null;
        }
        return jsonParser.fromJson(response,BaseBean.class);
    }
}
