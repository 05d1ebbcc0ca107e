/*
 * Fetches the top-three rank list in the background and ignores its parameters. A successful 200
 * body is parsed with the inherited gson into RanklistTop3Bean and also saved raw under
 * "ranklist_top3". On completion, a non-null result goes to the listener; a failed or empty
 * response returns null and neither saves nor notifies.
 */
package com.obdario.discover.task;

import androidx.annotation.NonNull;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.PrefsStore;
import com.obdario.discover.model.bean.RanklistTop3Bean;
import com.obdario.callback.AscTaskCallback;

public class RanklistTask extends CallbackAsyncTask2<String, Integer, RanklistTop3Bean> {

    public RanklistTask(AscTaskCallback listener) {
        super(listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected RanklistTop3Bean doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.getRankListTop3();
        String responseBody = null;
        if (response.success && response.statusCode == 200) {
            responseBody = response.body;
        }
        if (StringUtils2.isEmptyValue(responseBody)) {//得不到返回值
            return null;
        }
        RanklistTop3Bean ranklistTop3Bean = gson.fromJson(responseBody, RanklistTop3Bean.class);
        //保存前3名的rank数据
        PrefsStore.commitString("ranklist_top3", responseBody);
        return ranklistTop3Bean;
    }

    @Override
    protected void onPostExecute(@NonNull RanklistTop3Bean ranklistTop3Bean) {
        if (listener != null && ranklistTop3Bean != null) {
            listener.doAfterAscTask(ranklistTop3Bean);
        }
    }
}
