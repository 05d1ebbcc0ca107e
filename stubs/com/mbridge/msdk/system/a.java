// Stand-in for the Mintegral ad SDK, which cannot be had here: only the members the app calls
// (its SDK object goes by this short name in the SDK).
package com.mbridge.msdk.system;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class a {
    private final Map<String, Object> settings = new HashMap<>();

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void setConsentStatus(Context context, int status) {
        settings.put("consent", status);
    }

    public void setDoNotTrackStatus(boolean status) {
        settings.put("dnt", status);
    }

    public void setUserPrivateInfoType(Context context, String key, int value) {
        settings.put(key, value);
    }

    /**
     * Only stores the map here; Mintegral's init starts the SDK with it.
     */
    public void init(Map configuration, Context context) {
        settings.putAll(configuration);
    }
}
