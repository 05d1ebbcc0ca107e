/*
 * Downloads an emoji list for a type and parses it into a ChatEmojiListBean. Its data list is
 * cached as JSON in PreferenceStore, and the whole bean is broadcast through EventBusManager
 * before it is returned. The cache key depends on the type, so the chat list and the room list are
 * stored apart. The write and the post both happen on the background side, only when a non-empty
 * body arrived.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.ChatEmojiListBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;

import org.json.JSONException;

public class ChatEmojiListTask extends BaseAsyncTask<String, String, ChatEmojiListBean> {

    private String type;

    public ChatEmojiListTask(AsyncTaskCallback<ChatEmojiListBean> callback, String type) {
        super(callback);
        this.type = type;
    }

    @Override
    protected ChatEmojiListBean runInBackground(String... strings) throws JSONException {
        ApiResponse response = ApiRequests.getChatEmoji(type);
        String json = "";
        if (response.success && response.code == 200) {
            json = response.content;
        }
        ChatEmojiListBean listBean = null;
        if (StringUtils2.isNotEmpty(json)) {
            listBean = JsonUtil.fromJson(json, ChatEmojiListBean.class);
            // Only the exact type "chat_emoji" is stored under the chat key; every other value,
            // null included, is written under the room key.
            if ("chat_emoji".equals(type)) {
                PreferenceStore.getInstance().putStringAsync("common_KEY_CHAT_EMOJI_LIST", JsonUtil.toJson(listBean.getData()));
            } else {
                PreferenceStore.getInstance().putStringAsync("common_KEY_CHAT_ROOM_EMOJI_LIST", JsonUtil.toJson(listBean.getData()));
            }
            // Listeners for EVENT_CODE_0119 receive the whole bean, not just the cached data list.
            EventBusManager.getInstance().post(new KeyedValue<>("EVENT_CODE_0119", listBean));
        }
        return listBean;
    }
}
