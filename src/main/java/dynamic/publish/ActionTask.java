/*
 * Submits a story certificate on a background thread. The five strings given to the constructor go
 * into one API call, and a successful reply body is parsed into a BaseBean for the callback.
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
 * 提交故事证明信息
 */
public class ActionTask extends BaseAsyncTask<String, Integer, BaseBean> {
    private String userId;
    private String targetId;
    private String reason;
    private String content;
    private String contact;

    public ActionTask(String userId, String targetId, String reason, String content, String contact,AsyncTaskCallback<BaseBean> callback) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
        this.reason = reason;
        this.content = content;
        this.contact = contact;
    }

    @Override
    protected BaseBean requestInBackground(String... params) throws JSONException {
        // The API takes reason before targetId, unlike the constructor, so the arguments are
        // reordered here.
        HttpClient.ApiResponse apiResponse =
                ApiRequests.submitStoryCertReceive(userId,reason,targetId,content,contact);
        // Only a successful call with status 200 yields a body; any other outcome, or a blank
        // body, makes the task return null.
        String response = apiResponse.success && apiResponse.statusCode == 200 ? apiResponse.body : null;
        if(StringUtils2.isBlank(response)) {
            return null;
        }
        return jsonParser.fromJson(response,BaseBean.class);
    }
}
