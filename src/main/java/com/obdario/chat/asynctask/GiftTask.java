/*
 * Loads gift details for a user, type and room via ApiRequests.getGiftDetail. The reply is first
 * parsed into a GiftEncryptResult, whose errno and content are copied into a new GiftResult. Its
 * data string is then decrypted with DeviceInfoUtils.decryptString and parsed into a Gift. The
 * nested Builder collects the three request values and creates the task. Several of its setters
 * write to the same field under different names.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.chat.data.bean.GiftEncryptResult;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.DeviceInfoUtils;

import org.json.JSONException;

public class GiftTask extends BaseAsyncTask<String, Void, GiftResult> {
    public final static String TYPE_USER = "user";
    public final static String TYPE_LIVE = "live";
    public final static String TYPE_ROOMCHAT = "roomchat";
    public final static String TYPE_FAMILY = "family";
    public final static String TYPE_LOVEHOME = "lovehome";
    public final static String TYPE_INTIMATE_IMPRINT = "intimate_imprint";
    public final static String TYPE_CP = "cp";
    public final static String TYPE_CP_HOME = "cp_home";
    public final static String TYPE_GIFT_SHOP = "gift_shop";
    public final static String TYPE_GIFT_WALL = "gift_wall";
    public final static String TYPE_GUARD_LIST = "guard_list";
    public final static String TYPE_GUARD_DETAILS = "guard_details";


    private String userId;
    private String type;
    private String roomId;

    public GiftTask(String userId, String type, String roomId, AsyncTaskCallback<GiftResult> callback) {
        super(callback);
        this.userId = userId;
        this.type = type;
        this.roomId = roomId;
    }

    @Override
    protected GiftResult runInBackground(String... params) throws JSONException {
        ApiResponse response = ApiRequests.getGiftDetail(userId, type, roomId);
        String json = null;
        if (response.success && response.code == 200) {
            json = response.content;
        }

        if (StringUtils2.isBlank(json)) {
            return null;
        }

        GiftEncryptResult encryptResult = JsonUtil.fromJson(json, GiftEncryptResult.class);
        if (encryptResult == null) {
            return null;
        }
        // The callback always receives this new object holding the decrypted form; encryptResult
        // itself is never returned.
        GiftResult giftResult = new GiftResult();
        giftResult.errno = encryptResult.errno;
        giftResult.content = encryptResult.content;
        // data is optional. When it is empty, or decrypts to an empty string, the result still
        // carries errno and content but leaves data unset.
        if (StringUtils2.isNotEmpty(encryptResult.data)) {
            String dataJson = DeviceInfoUtils.decryptString(encryptResult.data);
            if (StringUtils2.isNotEmpty(dataJson)) {
                giftResult.data = JsonUtil.fromJson(dataJson, Gift.class);
            }
        }
        return giftResult;
    }

    /**
     * Shortcut for new Builder(userId, callback).
     */
    public static Builder builder(String userId, AsyncTaskCallback<GiftResult> callback) {
        return new Builder(userId, callback);
    }

    public static class Builder {
        private String userId;
        private String type;
        private String roomId;
        private AsyncTaskCallback<GiftResult> callback;

        /**
         * This userId becomes the task's first argument; setUserId below does not change it.
         */
        public Builder(String userId, AsyncTaskCallback<GiftResult> callback) {
            this.userId = userId;
            this.callback = callback;
        }

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        /** 收礼人，与 setType 同一参数（送礼面板使用的名字） */
        public Builder setUserId(String toUserId) {
            // Writes type, not this builder's userId field. For example, after builder("a",
            // cb).setUserId("b"), the task gets userId "a" and type "b".
            return setType(toUserId);
        }

        /**
         * Same effect as setUserId and setType.
         */
        public Builder setToUserId(String toUserId) {
            return setType(toUserId);
        }

        /** 送礼场景（live、user 等），与 setRoomId 同一参数 */
        public Builder setScene(String scene) {
            // Alias of setRoomId, like setSource and setFrom; all three write roomId, so the last
            // one called wins.
            return setRoomId(scene);
        }

        public Builder setSource(String scene) {
            return setRoomId(scene);
        }

        public Builder setFrom(String scene) {
            return setRoomId(scene);
        }

        /**
         * Fields never set reach the task as null; nothing is checked here.
         */
        public GiftTask build() {
            return new GiftTask(userId, type, roomId, callback);
        }
    }
}
