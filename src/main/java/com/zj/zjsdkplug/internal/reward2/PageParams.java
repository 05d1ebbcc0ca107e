/*
 * Builds the settings for a reward page, either from explicit values or from Intent extras. create
 * records the type, path and title and clamps a textual duration into a range that depends on the
 * type. It then rejects an empty path and fills in fixed display defaults through initDefaults.
 */
package com.zj.zjsdkplug.internal.reward2;

import com.obdario.common.util.StringUtils2;
import android.content.Intent;

import com.zj.zjsdk.R;
import com.zj.zjsdkplug.internal.util.Logger2;

public class PageParams {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ALTERNATE = 1;

    public static final String EMPTY_TAG = "";

    public int type;
    public String path;
    public String title;
    public String subtitle;
    public String tip;
    public String extra;
    public int iconRes;

    public int duration;
    public int maxLength;

    /**
     * Any failure, including a null intent or the path check in create, is logged and turned into
     * a null result. Callers must handle null.
     */
    public static PageParams fromIntent(Intent intent) {
        try {
            return create(intent.getIntExtra("", 0),
                    intent.getStringExtra(""),
                    intent.getStringExtra(""),
                    intent.getStringExtra(""));
        } catch (Throwable e) {
            Logger2.error("", "getExtra error", e);
            return null;
        }
    }

    public static PageParams create(int type, String path, String title, String durationStr) {
        PageParams params = new PageParams();
        params.type = type;
        params.path = path;
        params.title = title;

        // only the default type records its maximum length
        int maxLength;
        // The default type allows up to 7 and stores that limit. Other types allow up to 5 but
        // leave the maxLength field at 0.
        if (type == TYPE_DEFAULT) {
            maxLength = 7;
            params.maxLength = maxLength;
        } else {
            maxLength = 5;
        }

        int duration;
        // The parsed value is clamped to 0..maxLength. For the default type, "12" gives 7 and "-3"
        // gives 0. A null or non-numeric string falls back to maxLength, for example 5 for the
        // alternate type.
        try {
            duration = Integer.parseInt(durationStr);
            duration = Math.min(duration, maxLength);
            duration = Math.max(0, duration);
        } catch (Throwable e) {
            duration = maxLength;
        }
        params.duration = duration;

        // The path is checked only after the duration is computed; a null or empty path throws
        // IllegalArgumentException.
        if (!StringUtils2.isNotEmpty(path)) {
            throw new IllegalArgumentException("illegal path '" + path + "'");
        }
        params.initDefaults();

        return params;
    }

    /**
     * Overwrites subtitle, tip and extra on every call, so custom values set before calling it are
     * lost.
     */
    public final void initDefaults() {
        subtitle = EMPTY_TAG;
        tip = "限时领取,金额随机";
        extra = EMPTY_TAG;

        int iconRes;
        // If resolving the drawable throws, iconRes becomes -1 instead of failing the whole build.
        try {
            iconRes = R.drawable.zj_ic_browse;
        } catch (Throwable e) {
            iconRes = -1;
        }
        this.iconRes = iconRes;
    }
}
