/*
 * Creates a room from four or five execute arguments combined with a room id and secret password
 * taken from the constructor. The raw reply goes to a ResultListener2 under the fixed code 101.
 * Which constructor is used decides which of the extra fields reach createRoom, and a failed or
 * empty reply is delivered as "".
 */
package com.obdario.live.asynctask;

import android.content.Context;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class ContextCallbackTask extends AsyncTask<String,Integer,String>{
    private ResultListener2 callback = null;
    private Context context;
    private String roomId;
    private String secretPwd;
    /**
     * This constructor takes the context first and leaves roomId and secretPwd null, so createRoom
     * receives null for both.
     */
    public ContextCallbackTask(Context context, ResultListener2 callbackCallback){
        callback = callbackCallback;
        this.context = context;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // At least four execute arguments are required, because params[0] through params[3] are
        // read without a length check.
        String agoraId = params[0];
        String recId = params[1];
        String enterDatei = params[2];
        String name = params[3];
        String passWord = "";
        // The fifth argument is optional. execute("a","r","d","n") sends "" as passWord, while a
        // fifth value is sent as given.
        if (params.length > 4)
            passWord = params[4];
        // secretPwd and roomId come from the fields set by the constructor that was used, not from
        // the execute arguments.
        ApiResponse apiResponse = ApiRequests.createRoom(agoraId, recId, enterDatei, name, secretPwd, passWord, roomId);
        String resultStr = null;
        if (apiResponse.success&&apiResponse.code == 200){
            resultStr = apiResponse.data;
        }

        if (StringUtils2.isEmptyValue(resultStr)) {
            resultStr = "";
        }
        return resultStr;
    }

    /**
     * Sets only the room id, so secretPwd stays null.
     */
    public ContextCallbackTask(ResultListener2 callbackCallback, Context context, String data){
        callback = callbackCallback;
        this.context = context;
        roomId = data;
    }

    /**
     * The only constructor that sets both the room id and the secret password.
     */
    public ContextCallbackTask(ResultListener2 callbackCallback, Context context, String data, String secretPwd){
        callback = callbackCallback;
        this.context = context;
        roomId = data;
        this.secretPwd = secretPwd;
    }

    @Override
    protected void onPostExecute(String s) {
        Map<String,Object> map = new HashMap<>();
        map.put("resultStr", s);
        // The code is fixed at 101 regardless of which constructor was used.
        if (null != callback)
            callback.onSuccess3(101, map);
    }
}
