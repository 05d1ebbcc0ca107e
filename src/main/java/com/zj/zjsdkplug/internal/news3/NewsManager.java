/*
 * Fetches the list of news type ids and names once per process and then serves the news UI and
 * playback controls from that cached state. init validates the request holder and skips the
 * network when the type map is already filled. Otherwise it copies the holder's controller and
 * display settings into the singleton before sending a JSON request, and the response's data array
 * fills typeNames. The holder's listener hears success or failure. createFragment and hasNews
 * depend on that map being non-empty, and the control methods forward to whatever controller the
 * last fetching init stored.
 */
package com.zj.zjsdkplug.internal.news3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.zj.zjsdk.activity.ZjExtActivity;
import com.zj.zjsdk.widget.ZjFragment;
import com.zj.zjsdkplug.internal.errorcode.NewsErrorCodes;
import com.zj.zjsdkplug.internal.executor.HttpClient;
import com.zj.zjsdkplug.internal.news.request.AdRequestHolder;
import com.zj.zjsdkplug.internal.news2.NewsHostFragment;
import com.zj.zjsdkplug.internal.news4.NewsTabsFragment;
import com.zj.zjsdkplug.internal.request2.JsonRequest;
import com.zj.zjsdkplug.internal.util.Base64Util;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsManager {
    public static final String LOG_TAG = "NewsConfig";

    /**
     * INSTANCE is created when this nested class is first initialized, which happens on the first
     * getInstance call through any of the accessors below.
     */
    public static class InstanceHolder {
        public static final NewsManager INSTANCE = new NewsManager();
        public static NewsManager getInstance() {
            return INSTANCE;
        }
    }
    public static NewsManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Maps type_id to type_name in the order the response listed them. An empty map means no init
     * has succeeded yet, and nothing here clears it.
     */
    public final LinkedHashMap<String, String> typeNames = new LinkedHashMap<>();

    /**
     * Assigned only by an init call that goes to the network; while it is null every control
     * method is a no-op.
     */
    public AdRequestHolder.AdActionListener controller;
    public int mode;
    public String category;
    public String style;
    public String theme;

    public void init(Context context, AdRequestHolder holder) {
        // A null holder returns silently because there is no listener to report to.
        if (holder == null) {
            return;
        }
        if (context == null) {
            notifyFailure(holder, NewsErrorCodes.CONTEXT_NULL);
            return;
        }
        if (TextUtils.isEmpty(holder.appId)) {
            notifyFailure(holder, NewsErrorCodes.APP_ID_EMPTY);
            return;
        }
        // Once types are cached, success is reported immediately and the holder's controller and
        // settings are not copied, so values from the earlier fetching call stay in effect.
        if (!typeNames.isEmpty()) {
            notifySuccess(holder);
            return;
        }
        controller = holder.controller;
        mode = holder.mode;
        category = holder.category;
        style = holder.style;
        theme = holder.theme;
        Map<String, String> params = new HashMap<>();
        params.put("app_id", holder.appId);
        // The app id is sent as the app_id parameter. The body is first reduced to a JSONArray by
        // parseJSONObject below, and only a non-null array reaches onSuccess.
        JsonRequest request = new JsonRequest<JSONArray>(
                "news-type", 1,
                Base64Util.decode("aHR0cDovL25ld3MuZmxpZHVvLmNuL2FwaS92Mi9nZXRUeXBl"), params,
                1, new HttpClient.ResponseCallback<JSONArray>() {
            @Override
            public void onFailure(int code, String msg, @Nullable Throwable t) {
                Logger2.debug(LOG_TAG, "onInitFailure:" + code + "|" + msg, t);
                notifyFailure(holder, new Pair<>(code, msg));
            }

            @Override
            public void onSuccess(JSONArray value) {
                try {
                    // Entries that are not objects or lack type_id or type_name are skipped one at
                    // a time, so a three-item response with one bad entry still caches two types.
                    for (int i = 0; i < value.length(); i++) {
                        try {
                            final JSONObject item = value.getJSONObject(i);
                            typeNames.put(item.getString("type_id"), item.getString("type_name"));
                        } catch (JSONException e) {
                        }
                    }
                    // Reports -3 when no entry was usable. The outer catch reports -2 if walking
                    // the array itself throws.
                    if (!typeNames.isEmpty()) {
                        notifySuccess(holder);
                    } else {
                        notifyFailure(holder, new Pair<>(-3, "return empty"));
                    }
                } catch (Throwable e) {
                    notifyFailure(holder, new Pair<>(-2, "parse error"));
                }
            }
        }, false) {
            @Override
            public JSONArray parseJSONObject(String jsonBody) {
                try {
                    JSONObject json = new JSONObject(jsonBody);
                    if (json != null) {
                        try {
                            JSONArray data = json.optJSONArray("data");
                            if (data != null && data.length() > 0) {
                                return data;
                            } else {
                                executeFailure(-1, "empty", null);
                                return null;
                            }
                        } catch (Throwable t) {
                            Logger2.warn(tag, "parse error", t);
                            executeFailure(-2, "parse error", t);
                        }
                    }
                    return null;
                } catch (JSONException e) {
                    return null;
                }
            }
        };
        HttpClient.InstanceHolder.getInstance().execute(request);
    }

    public final void notifySuccess(AdRequestHolder holder) {
        if (holder.listener != null) {
            holder.listener.onSuccess();
        }
    }

    /**
     * Unpacks the pair as integer code and message. Both notify methods do nothing when the holder
     * has no listener.
     */
    public final void notifyFailure(AdRequestHolder holder, Pair<Integer, String> error) {
        if (holder.listener != null) {
            holder.listener.onFailure(error.first, error.second);
        }
    }

    public boolean hasNews() {
        return !typeNames.isEmpty();
    }

    /**
     * Returns null until types are cached. Otherwise it returns a ZjFragment whose FTA argument
     * carries the NewsTabsFragment class name.
     */
    public ZjFragment createFragment() {
        if (typeNames.isEmpty()) {
            return null;
        }
        ZjFragment fragment = new ZjFragment();
        Bundle bundle = new Bundle();
        bundle.putString("FTA", NewsTabsFragment.class.getName());
        fragment.setArguments(bundle);
        return fragment;
    }

    public void openPage(Context context) {
        Intent intent = new Intent(context, ZjExtActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // An Intent built from a context and a class always has a component, so this branch always
        // runs. The page opens whether or not types are cached.
        if (intent.getComponent() != null) {
            //为目标Activity设置跳转标记
            intent.putExtra("TA", NewsHostFragment.class.getName());
        }
        context.startActivity(intent);
    }

    public void stop() {
        if (controller != null) {
            controller.stop();
        }
    }

    public void resume() {
        if (controller != null) {
            controller.resume();
        }
    }

    /**
     * Milliseconds become whole seconds by integer division, so 2500 becomes 2 and anything under
     * 1000 becomes 0; setDelay converts the same way.
     */
    public void setInterval(long interval) {
        if (controller != null) {
            controller.setInterval(interval / 1000L);
        }
    }

    public void setDelay(long delay) {
        if (controller != null) {
            controller.setDelay(delay / 1000L);
        }
    }

    public void pause() {
        if (controller != null) {
            controller.pause();
        }
    }

    public void release() {
        if (controller != null) {
            controller.release();
        }
    }

    /** 单例的另一种取法 ({@code NewsManager.Companion.getInstance()}) */
    public static final class Companion {
        public static NewsManager getInstance() {
            return NewsManager.getInstance();
        }
    }

    /** 单例的另一种取法 ({@code NewsManager.Holder.getInstance()}) */
    public static final class Holder {
        public static NewsManager getInstance() {
            return NewsManager.getInstance();
        }
    }
}
