/*
 * Fetches the entry-page setup in the background and parses it into a LoveHistoryInitResult. When
 * the server reports success, it stores two of the result's values in preferences before the
 * result is returned. The three constructors differ only in how many of type and keyword they set,
 * and both default to empty strings.
 */
package dynamic.publish;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.history.api.data.LoveHistoryInitResult;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

/**
 * 初始化入口页
 */
public class LoveHistoryInitTask extends BaseAsyncTask<String, Integer, LoveHistoryInitResult> {
    public static final String TYPE_SEARCH = "search";
    private String keyword = "";
    /**
     * With the callback-only constructor, both type and keyword are sent as empty strings.
     */
    private String type = "";

    public LoveHistoryInitTask(AsyncTaskCallback<LoveHistoryInitResult> callback) {
        super(callback);
    }

    @Override
    protected LoveHistoryInitResult requestInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse =
                ApiRequests.requestStoryInit(type,keyword);
        String response = apiResponse.success && apiResponse.statusCode == 200 ? apiResponse.body : null;
        if(StringUtils2.isBlank(response)) {
            return null;
        }
        LoveHistoryInitResult loveHistoryInitBean = jsonParser.fromJson(response,LoveHistoryInitResult.class);

        // Preferences change only on errno 0 with non-null data, and any other parsed reply is
        // still returned as it is. nullToEmpty stores an empty string when a field is missing, so
        // the store never receives null.
        if(loveHistoryInitBean != null && loveHistoryInitBean.data != null && loveHistoryInitBean.errno == 0) {
            PreferenceStore.getInstance().putStringAsync("common_KEY_LOVE_STORY_KEY",StringUtils2.nullToEmpty(loveHistoryInitBean.data.getStory_key()));
            PreferenceStore.getInstance().putStringAsync("common_KEY_LOVE_STORY_PUBLISH_BUTTON",StringUtils2.nullToEmpty(loveHistoryInitBean.data.getStory_publish_button()));
        }

        return loveHistoryInitBean;
    }

    /**
     * Sets type only, so keyword is still sent as an empty string.
     */
    public LoveHistoryInitTask(AsyncTaskCallback<LoveHistoryInitResult> callback,String type) {
        super(callback);
        this.type = type;
    }

    public LoveHistoryInitTask(AsyncTaskCallback<LoveHistoryInitResult> callback,String type,String keyword) {
        super(callback);
        this.type = type;
        this.keyword = keyword;
    }
}
