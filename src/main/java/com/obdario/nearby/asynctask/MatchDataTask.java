/*
 * Fetches match data in the background and deserializes the JSON body into a MatchDataBean, using
 * the gson inherited from CallbackAsyncTask2, then returns it. The callback is only passed up to
 * CallbackAsyncTask2, and the params are not read.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.module.match.bean.MatchDataBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;
import com.obdario.callback.AscTaskCallback;
import com.obdario.match.entity.MatchBean;

public class MatchDataTask extends CallbackAsyncTask2<String, Integer, MatchDataBean> {


    public MatchDataTask(AscTaskCallback ascTaskCallback) {
        // The callback is stored by the parent; this class never calls it directly.
        super(ascTaskCallback);
    }

    @Override
    protected void onPreExecute() {
        // Only the parent's setup runs here; nothing extra is prepared before the request.
        super.onPreExecute();

    }

    @Override
    protected MatchDataBean doInBackground(String... strings) {
        String matchStr = null;
        ApiResponse nearListResponseResult = ApiRequests.getMatchData();
        if (nearListResponseResult.success && nearListResponseResult.statusCode == 200) {
            matchStr = nearListResponseResult.body;
        }
        // A failed request leaves matchStr null, so both that case and an empty body return null
        // without parsing.
        if (StringUtils2.isEmptyValue(matchStr)) {
            return null;
        }
        MatchDataBean dataBean = gson.fromJson(matchStr, MatchDataBean.class);

        if (dataBean!=null && dataBean.getData()!=null){
            MatchBean data = new MatchBean();
            if (dataBean.getData().getMatch() != null){
                MatchDataBean.MatchData.MatchBean match = dataBean.getData().getMatch();
                data.setAudio_match_num(StringUtils2.parseInt(match.getMatch_num()));
                data.setAudio_match_title(match.getTitle());
                data.setAudio_match_desc(match.getDesc());
            }

            if (dataBean.getData().getVideo_match() != null){
                MatchDataBean.MatchData.VideoMatchBean video_match = dataBean.getData().getVideo_match();
                data.setVideo_match_desc(video_match.getDesc());
                data.setVideo_match_num(StringUtils2.parseInt(video_match.getMatch_num()));
                data.setVideo_match_title(video_match.getTitle());
            }
        }


        // The bean is returned as parsed from JSON; null comes back only from the empty-body path
        // or from gson itself.
        return dataBean;
    }
}
