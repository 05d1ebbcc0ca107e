/*
 * Fetches open-screen info in the background, parses it into an OpenScreenResult and mirrors its
 * unfold_screen part into PreferenceStore under a key for the current user. When that part is
 * present, it also sets OpenScreenManager's refresh flag. When any level is missing, the stored
 * entry becomes an empty string. The parsed result, complete or not, is returned through
 * TagPopupAsyncTask.
 */
package com.obdario.view.asynctask;

import com.rensavio.android.sdk.util.TextUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.common.manager.OpenScreenManager;
import com.obdario.view.model.bean.OpenScreenResult;

import org.json.JSONException;

/**
 * 获取开屏
 */
public class OpenScreenTask extends TagPopupAsyncTask<Void, Integer, OpenScreenResult> {

    public OpenScreenTask(AsyncTaskCallback<OpenScreenResult> listener) {
        super(listener);
    }

    @Override
    protected OpenScreenResult doInBackground(Void[] params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getCpUnfoldScreenInfo();
        String result = response.success && response.code == 200 ? response.body : null;
        // A null or blank body ends the task with null and leaves the stored entry untouched.
        if (TextUtil.isBlank(result)) return null;
        OpenScreenResult openScreenResult = parser.fromJson(result, OpenScreenResult.class);
        if (openScreenResult != null && openScreenResult.getData() != null && openScreenResult.getData().getUnfold_screen() != null) {
            PreferenceStore.getInstance().putStringAsync("common_KEY_OPEN_SCREEN_" + UserSession.getInstance().getUserId(),
                    parser.toJson(openScreenResult.getData().getUnfold_screen()));
            OpenScreenManager.getInstance().setNeedRefresh(true);
        } else {
            // An empty string replaces what an earlier run stored for this user, so no stale value
            // stays under this key. The refresh flag is not set on this path.
            PreferenceStore.getInstance().putStringAsync("common_KEY_OPEN_SCREEN_" + UserSession.getInstance().getUserId(), "");
        }
        return openScreenResult;
    }
}
