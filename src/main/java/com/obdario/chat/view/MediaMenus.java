/*
 * Builds the chat media menu, a photo entry then a camera entry, in a static insertion-ordered
 * map, and turns such a map into a list.
 */
package com.obdario.chat.view;

import com.obdario.R;
import com.obdario.chat.entity.MediaMenuInfo;
import com.obdario.chat.view.viewflow.MyViewFlowsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 媒体菜单项
 */
public class MediaMenus {


    /**
     * Shared by every call: buildMenus clears and refills this same map, so a map returned earlier
     * changes when menus are built again.
     */
    static LinkedHashMap<Integer, MediaMenuInfo> mediaMenuCache = new LinkedHashMap<Integer, MediaMenuInfo>(5);


    /**
     * 获取要显示菜单项
     */
    public static HashMap<Integer, MediaMenuInfo> getMenus(MyViewFlowsType type) {
        return buildMenus(type);
    }

    /**
     * Entries are keyed by media id, 2 for photo and 3 for camera, and for every type the result
     * is these two in that order.
     */
    static LinkedHashMap<Integer, MediaMenuInfo> buildMenus(MyViewFlowsType type) {
        if (mediaMenuCache == null)
            mediaMenuCache = new LinkedHashMap<Integer, MediaMenuInfo>(5);
        else
            mediaMenuCache.clear();
        //照片
        MediaMenuInfo mediaMenuInfo = new MediaMenuInfo(R.drawable.chating_down_medialaytout_bg_image,  "照片", 2, false);
        mediaMenuCache.put(mediaMenuInfo.m_MidiaId, mediaMenuInfo);

        //拍摄
        mediaMenuInfo = new MediaMenuInfo(R.drawable.chating_down_medialaytout_bg_photo,  "拍摄", 3, false);
        mediaMenuCache.put(mediaMenuInfo.m_MidiaId, mediaMenuInfo);

        return mediaMenuCache;
    }


    /**
     * 把菜单项的map转化为list
     */
    public static List<MediaMenuInfo> toMenuList(HashMap<Integer, MediaMenuInfo> map) {
        // Values are copied in the map's iteration order, photo then camera for the map from
        // getMenus.
        List<MediaMenuInfo> list = new ArrayList<MediaMenuInfo>(map.size());
        for (Map.Entry<Integer, MediaMenuInfo> sb : map.entrySet()) {
            list.add(sb.getValue());
        }
        return list;
    }

}
