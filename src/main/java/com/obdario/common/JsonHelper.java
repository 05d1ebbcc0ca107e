package com.obdario.common;

import com.google.gson.Gson;

/**
 * JsonUtils (Gson toJson / fromJson) under the name the gift panels use; GSON for direct use.
 */
public class JsonHelper extends JsonUtils {

    /**
     * A separate Gson instance from the private one in JsonUtils; both use default settings.
     */
    public static final Gson GSON = new Gson();
}
