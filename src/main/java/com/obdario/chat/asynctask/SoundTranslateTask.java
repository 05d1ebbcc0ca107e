/*
 * Requests a sound translation of a text from one language to another with a voice type,
 * optionally tied to a room and extra data, and returns the parsed SoundTranslateBean. Both
 * constructors pass the room id through extractRoomId before storing it, and the shorter
 * constructor leaves extra as an empty string. A failed request, a non-200 code or a body rejected
 * by isEmptyValue gives null.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.data.SoundTranslateBean;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.common.util.StringUtil;

import org.json.JSONException;

public class SoundTranslateTask extends TagPopupAsyncTask<Void, Integer, SoundTranslateBean> {
    private String text;
    private String roomId;
    private String fromLang;
    private String toLang;
    private String voiceType;
    private String extra = "";

    public SoundTranslateTask(AsyncTaskCallback<SoundTranslateBean> callback, String text, String roomId,
                              String fromLang, String toLang, String voiceType) {
        super(callback);
        this.text = text;
        this.roomId = extractRoomId(roomId);
        this.fromLang = fromLang;
        this.toLang = toLang;
        this.voiceType = voiceType;
    }

    @Override
    protected SoundTranslateBean runInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.requestSoundTranslate(text, roomId, fromLang, toLang, voiceType, extra);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.body;
        }

        if (StringUtil.isEmptyValue(result)){
            return null;
        } else {
            return GsonUtils.fromJson(result, SoundTranslateBean.class);
        }
    }

    /**
     * Ids starting with roomchat are cut to their third underscore-separated segment, so
     * roomchat_a_b_c becomes b, and an id with fewer than three segments becomes empty. Other ids
     * pass through unchanged, and an id rejected by isNotEmptyValue becomes an empty string.
     */
    private String extractRoomId(String roomId) {
        if (StringUtil.isNotEmptyValue(roomId)){
            if (roomId.startsWith("roomchat")){
                String[] arr = null;
                try {
                    arr = roomId.split("_");
                } catch (Exception e){}
                if (null != arr && arr.length > 2){
                    roomId = arr[2];
                } else {
                    roomId = "";
                }
            }
            return roomId;
        } else {
            return "";
        }
    }

    public SoundTranslateTask(AsyncTaskCallback<SoundTranslateBean> callback, String text, String roomId,
                              String fromLang, String toLang, String voiceType, String extra) {
        super(callback);
        this.text = text;
        this.roomId = extractRoomId(roomId);
        this.fromLang = fromLang;
        this.toLang = toLang;
        this.voiceType = voiceType;
        this.extra = extra;
    }
}
