/*
 * Builds the chat media menu as three fixed entries keyed by item id in a LinkedHashMap, so
 * insertion order is kept, and toList flattens such a map into a list in its iteration order. The
 * map is one shared static instance that every build call clears and refills. A map returned
 * earlier therefore changes under its holder when getMenuItems is called again.
 */
package com.obdario.control.util;

import com.obdario.R;
import com.obdario.control.gif.MediaMenuItem;
import com.obdario.chat.view.viewflow.MyViewFlowsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaMenuProvider {
	static LinkedHashMap<Integer, MediaMenuItem> menuItems = new LinkedHashMap<Integer, MediaMenuItem>(5);

	public static HashMap<Integer, MediaMenuItem> getMenuItems(MyViewFlowsType category) {
		return buildMenuItems(category);
	}
	
	static LinkedHashMap<Integer, MediaMenuItem> buildMenuItems(MyViewFlowsType category) {
		if(menuItems == null) {
			menuItems = new LinkedHashMap<Integer, MediaMenuItem>(5);
		} else {
			menuItems.clear();
		}
		
		// toList returns the entries in this insertion order when given the map from getMenuItems;
		// a plain HashMap would give no fixed order.
		MediaMenuItem item = new MediaMenuItem(R.drawable.chating_down_medialaytout_bg_emo, "表情", 0, false);
		menuItems.put(item.id, item);
		item = new MediaMenuItem(R.drawable.chating_down_medialaytout_bg_image, "照片", 2, false);
		menuItems.put(item.id, item);
		item = new MediaMenuItem(R.drawable.chating_down_medialaytout_bg_photo, "拍摄", 3, false);
		menuItems.put(item.id, item);

		return menuItems;				
	}
	
	/**
	 * 将HashMap按照顺序转换为 List形式
	 * @param menuItemtmp
	 * @return
	 */
	public static List<MediaMenuItem> toList(final HashMap<Integer, MediaMenuItem> menuItemtmp) {
		List<MediaMenuItem> itemList = new ArrayList<MediaMenuItem>(menuItemtmp.size());
		Set<Map.Entry<Integer, MediaMenuItem>> entrySet = menuItemtmp.entrySet();
		for (Map.Entry<Integer, MediaMenuItem> entry : entrySet) {
			itemList.add(entry.getValue());
		}
		return itemList;
	}
}
