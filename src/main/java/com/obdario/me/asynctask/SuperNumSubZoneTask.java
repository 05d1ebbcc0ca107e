/*
 * Queries a super-number sub-zone listing. It sends a caller-supplied parameter map plus the phone
 * number, date, index and list values, and parses the reply into a SuperNumSubZoneResult. The
 * public KEY_ constants are names offered to callers, and this class does not read them itself. It
 * returns null when the request fails, the code is not 200, or the body is blank.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.result.SuperNumSubZoneResult;

import java.util.HashMap;

import org.json.JSONException;

public class SuperNumSubZoneTask extends BaseAsyncTask<String, String, SuperNumSubZoneResult> {

    public static final String KEY_NAME_TYPE = "name_type";
    public static final String KEY_PHONE_NUM = "phone_num";
    public static final String KEY_DATE      = "date";
    public static final String KEY_INDEX     = "index";
    public static final String KEY_LIST      = "list";

    private String phoneNum;
    private String date;
    /**
     * The map is owned by the caller and written to by doInBackground, so the caller's map ends up
     * holding the added type entry.
     */
    private HashMap<String, String> params;
    private String                  nameType;
    private String                  index;
    private String                  list;


    /**
     * All values are only stored here; nothing is sent until doInBackground runs.
     */
    public SuperNumSubZoneTask(AsyncTaskCallback<SuperNumSubZoneResult> callback, String nameType, HashMap<String, String> params, String phoneNum, String date, String index, String list) {
        super(callback);
        this.nameType = nameType;
        this.params = params;
        this.phoneNum = phoneNum;
        this.date = date;
        this.index = index;
        this.list = list;
    }

    @Override
    protected SuperNumSubZoneResult doInBackground(String... strings) throws JSONException {
        // Adds or overwrites the "type" entry with nameType before sending, so a type already in
        // the map is replaced. A null map throws NullPointerException here.
        params.put("type", nameType);
        HttpClient.HttpResponse httpResponse = ApiRequests.getSuperNumSubZone(params, phoneNum, date, index, list);
        String result = null;
        if (httpResponse.status && httpResponse.code == 200) {
            result = httpResponse.responseString;
        }
        // Parsing uses the inherited gsonParser, and a blank or missing body gives null.
        return StringUtils2.isBlank(result) ? null : gsonParser.fromJson(result, SuperNumSubZoneResult.class);
    }
}
