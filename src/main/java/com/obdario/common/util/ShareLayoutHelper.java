/*
 * Reorders the share panel's channel buttons. layoutIdOf maps a server channel type to a button
 * layout id, and reorderShareItems moves the matched buttons, in the server's order, into the
 * positions those same buttons already held.
 */
package com.obdario.common.util;

import android.view.View;
import android.view.ViewGroup;

import com.obdario.R;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分享面板按服务端下发的分享渠道顺序排列各渠道按钮
 */
public class ShareLayoutHelper {

    private static int layoutIdOf(String type) {
        if (type == null) {
            // Null and unknown types give View.NO_ID, which the caller skips.
            return View.NO_ID;
        }
        switch (type) {
            case "weixin_moments":
                return R.id.layout_weixin_pyq;
            case "qzone":
                return R.id.layout_qqzone;
            case "weixin":
                return R.id.layout_weixin_friend;
            case "qq":
                return R.id.layout_qq;
            case "sina_weibo":
                return R.id.layout_sina;
            default:
                return View.NO_ID;
        }
    }

    /**
     * 渠道按钮占据的位置不变，按 entities 的顺序重新放入；列表里没有的按钮保持原位
     */
    public static void reorderShareItems(ViewGroup parent, List<ShareEntity> entities) {
        if (parent == null || entities == null || entities.isEmpty()) {
            return;
        }
        List<View> ordered = new ArrayList<>();
        List<Integer> slots = new ArrayList<>();
        for (ShareEntity entity : entities) {
            int id = layoutIdOf(entity.getType());
            if (id == View.NO_ID) {
                continue;
            }
            View child = parent.findViewById(id);
            // findViewById searches all descendants, so only direct children are moved; a channel
            // listed twice is taken once.
            if (child != null && child.getParent() == parent && !ordered.contains(child)) {
                ordered.add(child);
                slots.add(parent.indexOfChild(child));
            }
        }
        // Sorting the collected positions gives the first listed channel the lowest slot. Example:
        // qq at 0, a fixed view at 1 and weixin at 2, with list [weixin, qq]. Slots [2,0] become
        // [0,2], so after removal weixin goes in at 0 and qq at 2, giving weixin, fixed, qq.
        Collections.sort(slots);
        for (View child : ordered) {
            parent.removeView(child);
        }
        for (int i = 0; i < ordered.size(); i++) {
            // Inserting in ascending slot order brings each index back to a slot that existed
            // before removal; Math.min keeps the index within the current child count.
            parent.addView(ordered.get(i), Math.min(slots.get(i), parent.getChildCount()));
        }
    }
}
