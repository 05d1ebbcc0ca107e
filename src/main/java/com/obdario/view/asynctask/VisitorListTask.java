/*
 * Loads a user's visitor list in the background through ApiRequests.getVisitorList and parses it
 * with ServerInfoParser.parseVisitors. onPostExecute wraps the list in a map and passes it, with
 * the visitor type set in the constructor, to ResultListener2.onSuccess3.
 */
package com.obdario.view.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.model.entity.VisitorEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 访问列表
 */
public class VisitorListTask extends AsyncTask<String, Integer, List<VisitorEntity>> {
    /**
     * May be null, in which case results are dropped.
     */
    private ResultListener2 l = null;
    private int visitorType = 0 ;

    public VisitorListTask(ResultListener2 l, int visitorType) {
        this.l = l;
        this.visitorType = visitorType ;
    }

    @Override
    protected List<VisitorEntity> doInBackground(String... params) {
        String userid = params[0];
        // execute must pass the user id as its first argument. The request always uses the fixed
        // arguments 0 and 100.
        HttpClient.ApiResponse res = ApiRequests.getVisitorList(userid, 0, 100);
        String resultStr = "";
        // Only the status code is checked, not res.success. Any other code leaves the string
        // empty, so the result stays null.
        if(res.code == 200){
            resultStr = res.data;
        }
        List<VisitorEntity> result = null;
        if (!StringUtil.isEmptyValue(resultStr)) {
            result = new ServerInfoParser().parseVisitors(resultStr, userid);
        }
        return result;
    }

    @Override
    protected void onPostExecute(List<VisitorEntity> result) {
        super.onPostExecute(result);
        Map<String,Object> map = new HashMap<>() ;
        map.put("list", result) ;
        map.put("visitorNum", result) ;

        // The listener is called even when the list is null, so onSuccess3 must handle a map whose
        // list entry is null.
        if (l != null) {
            l.onSuccess3(visitorType, map) ;
        }
    }
}
