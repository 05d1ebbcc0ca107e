/*
 * Sends a mode switch for a story key in the background and parses the reply into a
 * LoveHistorySelectBean. When the server reports a nonzero errno and an ErrorCallback is set, that
 * callback fires first. The same bean is then returned as the task result either way.
 */
package dynamic.publish;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.history.api.data.LoveHistorySelectBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;

import org.json.JSONException;

/**
 * 脱单故事我的圈与私密圈切换
 */
public class LoveHistorySelectTask extends TagPopupAsyncTask<String, Integer, LoveHistorySelectBean> {
    private String userId;
    private String storyKey;
    private String mode;
    /** 切换失败（errno 非 0）时在后台线程收到结果；不设则只走 callback */
    private ErrorCallback errorCallback;

    public interface ErrorCallback {
        void onError(LoveHistorySelectBean bean);
    }

    /**
     * Must be called before the task runs to take effect, because the field is read only inside
     * requestInBackground.
     */
    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public LoveHistorySelectTask(AsyncTaskCallback<LoveHistorySelectBean> callback, String userId, String mode,String storyKey) {
        super(callback);
        this.userId = userId;
        this.storyKey = storyKey;
        this.mode = mode;
    }

    @Override
    protected LoveHistorySelectBean requestInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse =
                ApiRequests.checkStoryPublish(userId,storyKey,mode);
        String response = apiResponse.success && apiResponse.statusCode == 200 ? apiResponse.body : null;
        if(StringUtils2.isBlank(response)) {
            return null;
        }
        LoveHistorySelectBean data = jsonParser.fromJson(response, LoveHistorySelectBean.class);
        // A null parse result skips the error callback, as does errno 0; only a parsed bean with
        // another errno triggers it.
        if(data != null && data.getErrno() != 0 && errorCallback != null) {
            errorCallback.onError(data);
        }
        return data;
    }
}
