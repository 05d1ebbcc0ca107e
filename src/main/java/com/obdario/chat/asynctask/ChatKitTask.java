/*
 * Requests chat helper content for a user and session via ApiRequests.requestChatKits and builds a
 * ChatKitResult by reading the JSON by hand with org.json. errno and content are copied first.
 * Only when errno is 0 is a KitsInfoEntity filled in, from one of two places. The first is a
 * "kits_info" object whose "type" decides how its "detail" is read. The second is a "data" string
 * parsed as a whole. Any exception after parsing starts is swallowed, so the caller gets whichever
 * fields were set before the failure.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.model.entity.QuestionMessageEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天辅助工具
 */
public class ChatKitTask extends BaseAsyncTask<String, Integer, ChatKitResult> {

    private String userId;
    private String session_id;

    public ChatKitTask(String userId, String session_id, AsyncTaskCallback<ChatKitResult> callback) {
        super(callback);
        this.userId = userId;
        this.session_id = session_id;
    }

    @Override
    protected ChatKitResult runInBackground(String... params) throws JSONException {
        ApiResponse result = ApiRequests.requestChatKits(userId, session_id);
        String jsonStr = null;
        if (result.success && result.code == 200) {
            jsonStr = result.content;
        }
        ChatKitResult chatKitResult = null;
        // Returns null for a failed, non-200 or blank response, so a null result means no usable
        // reply arrived.
        if (StringUtils2.isBlank(jsonStr)) {
            return chatKitResult;
        }
        chatKitResult = new ChatKitResult();
        // Built outside the try, so a body that is not valid JSON throws JSONException out of
        // runInBackground instead of being caught below.
        JSONObject jsonObject = new JSONObject(jsonStr);
        try {
            // getInt and getString throw when their key is missing, and then the returned result
            // has neither errno nor content set.
            int errno = jsonObject.getInt("errno");
            String content = jsonObject.getString("content");
            chatKitResult.setErrno(errno);
            chatKitResult.setContent(content);

            if (errno == 0) {
                if (jsonObject.has("kits_info")) {
                    // optString gives an empty string when the key is absent, so this field is set
                    // even without a tip.
                    chatKitResult.setTips_close_message(jsonObject.optString("tips_close_message"));
                    JSONObject object = jsonObject.getJSONObject("kits_info");
                    String type = object.getString("type");
                    KitsInfoEntity kitsInfoEntity = new KitsInfoEntity();
                    kitsInfoEntity.setType(type);
                    JSONObject o = object.getJSONObject("detail");
                    // Types "1" and "2" parse detail whole into a QuestionMessageEntity. Type "3"
                    // keeps only detail.content, and type "4" adds image_id and image_md5. Any
                    // other type stores just the type string.
                    if ("1".equals(type) || "2".equals(type)) {
                        kitsInfoEntity.setQuestionMessageEntity(new GsonParser().fromJson(o.toString(), QuestionMessageEntity.class));
                    } else if ("3".equals(type)) {
                        kitsInfoEntity.setContent(o.getString("content"));
                    } else if ("4".equals(type)) {
                        String c = o.getString("content");
                        String image_id = o.getString("image_id");
                        String image_md5 = o.getString("image_md5");
                        kitsInfoEntity.setContent(c);
                        kitsInfoEntity.setImage_id(image_id);
                        kitsInfoEntity.setImage_md5(image_md5);
                    }
                    chatKitResult.setKits_info(kitsInfoEntity);
                } else if (jsonObject.has("data")) {
                    // In this fallback shape, data holds the entity JSON itself, and
                    // tips_close_message is read from inside data rather than from the top level.
                    String data = jsonObject.optString("data");
                    if (StringUtils2.isNotEmpty(data)) {
                        KitsInfoEntity kitsInfoEntity = JsonUtil.fromJson(data, KitsInfoEntity.class);
                        if (kitsInfoEntity != null) {
                            chatKitResult.setTips_close_message(new JSONObject(data).optString("tips_close_message"));
                            chatKitResult.setKits_info(kitsInfoEntity);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return chatKitResult;
    }

}
