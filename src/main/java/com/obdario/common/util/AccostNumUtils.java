/*
 * Supplies three integer limits from the app-wide accost config held by ApplicationBase, each with
 * a built-in default, plus small static helpers that move a view vertically. Each getter reads the
 * config again on every call, so values follow the latest config without any caching. A getter
 * uses its default when the config object is null or its string field is empty, and otherwise
 * parses that string with StringUtil.parseInt.
 */
package com.obdario.common.util;

import android.view.ViewGroup;

import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;

public class AccostNumUtils {

    public static boolean enabled = true;

    public static int getAccostHeartMaxNum() {
        // Falls back to 64 when the config object is null or the max field is an empty string.
        if (ApplicationBase.getAfterBean().getAccost_config() != null&&StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getAccost_config().getAccost_heart_max_num())) {
            return StringUtil.parseInt(ApplicationBase.getAfterBean().getAccost_config().getAccost_heart_max_num());
        } else {
            return 64;
        }
    }

    public static int getAccostHeartDefaultNum() {
        // Falls back to 8 under the same null-or-empty rule as the max getter.
        if (ApplicationBase.getAfterBean().getAccost_config() != null&&StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getAccost_config().getAccost_heart_default_num())) {
            return StringUtil.parseInt(ApplicationBase.getAfterBean().getAccost_config().getAccost_heart_default_num());
        } else {
            return 8;
        }
    }

    public static int getAccostHeartAddNum() {
        // Also falls back to 8; the value is parsed from the config string only when that string
        // is non-empty.
        if (ApplicationBase.getAfterBean().getAccost_config() != null&&StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getAccost_config().getAccost_heart_add_num())) {
            return StringUtil.parseInt(ApplicationBase.getAfterBean().getAccost_config().getAccost_heart_add_num());
        } else {
            return 8;
        }
    }

    public static void applyViewOffset(ViewGroup viewGroup, int offsetY) {
    }

    public static void resetViewOffset(ViewGroup vg, int offsetY) {
    }

    /** Moves the view by offsetY from where its layout puts it (the offset replaces the last one). */
    public static void offsetView(android.view.View view, int offsetY) {
        if (view != null) {
            // setTranslationY sets an absolute offset rather than adding one, so calling with 10
            // and then 20 leaves the view 20px below its laid-out position, not 30px.
            view.setTranslationY(offsetY);
        }
    }

    /** 列表滚动时搭讪容器跟随；同 applyViewOffset */
    public static void handleScroll(ViewGroup container, int dy) {
        applyViewOffset(container, dy);
    }
}
