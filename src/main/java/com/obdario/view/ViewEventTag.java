/*
 * Lists UI event tags and converts tag names back into constants, falling back to NONE.
 */
package com.obdario.view;

/**
 * UI事件Tag
 *
 */
public enum ViewEventTag {
	NONE, LoginActivity,View_Chating_ImageLook, Activity_UpdateChild,View_Pay_LiaoDou,View_Pay_YiDong_LiangTong, View_pay_select,
	View_Pay_Privilege, View_Chating,Activity_Calling,View_Pay_Privilege_Commodity,View_UserPhoto,;

	/**
	 * Needs the exact constant name; null, unknown or differently cased strings give NONE.
	 */
	public static ViewEventTag valueOfDefault(String tagStr) {
		if (tagStr != null) {
			try {
				ViewEventTag viewTag = ViewEventTag.valueOf(tagStr);
				if (viewTag != null) {
					return viewTag;
				}
			} catch (IllegalArgumentException e) {
				// 未知的Tag按NONE处理
			}
		}
		return ViewEventTag.NONE;
	}
}
