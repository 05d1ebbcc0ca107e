/*
 * Holds a user's notification and privacy settings as public fields with defaults, plus a family
 * do-not-disturb value that is kept only in local preferences. Both family methods require the
 * current user info from ApplicationBase to have a family with a non-empty id. Without one, the
 * getter returns "0" and the setter does nothing. The preference key ends with the session user
 * id, so each user signed in on the device keeps a separate value.
 */
package com.obdario.model.entity;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.control.init.ApplicationBase;

import java.io.Serializable;

public class UserSet implements Serializable{
	public String  m_UserId = "";
	public int     m_receive_message = 1;
	public int     m_system_sound = 0;
	public int     m_shake = 1;
	public int     Sound_Of_Start_Boolean;
	public String  m_sound_of_start = "";
	public String  m_sound_of_end = "";
	public int     Not_Disturb_Start_Boolean;
	/**
	 * The default quiet window runs from 22:00 to 08:00 and is stored as text; nothing in this
	 * class parses it.
	 */
	public String  m_not_disturb_start = "22:00";
	public String  m_not_disturb_end = "08:00";
	public int     m_not_disturb_all;
	public int     m_receive_message_nomessage;
	public String  hidden_position = "0";
	public String  invisible = "0";
	public String  msg_style = "";
	public String  anonymous = "0";
	public String  live_invisible = "0";

	public String chatroom_invisible = "0";
	public String ranking_invisible = "0";
	public int     video_switch = 0;

	public int     voice_video_notice = 1;
	public int     summon_msg_notice = 1;
	public String  msg_price_enable;
	public String  button_desc = "收费设置";
	public String  renew_button_desc = "自动续费";
	public int	   charge_type = 1;
	public int     m_background_music = 0;
	
	public String  badge_invisible = "0";//勋章隐身
	public String  user_count_invisible = "0";//访客隐身

	public String  user_gift_invisible = "0";//送的礼物隐身

	// 家族勿扰只保存在本地，按当前用户区分
	public String getLocalFamilyNotDisturb() {
		// ApplicationBase.getUserInfo() is dereferenced directly, so it must not be null here;
		// when no entry exists yet for this user, the store returns the default "0".
		if (ApplicationBase.getUserInfo().getFamily() != null && !StringUtils2.isEmpty(ApplicationBase.getUserInfo().getFamily().getId()))
			return PreferenceStore.getInstance().getString("common_key_family_not_disturb_" + UserSession.getInstance().getUserId(), "0");
		return "0";
	}

	public void setLocalFamilyNotDisturb(String familyNotDisturb) {
		// Uses the same condition and the same key as the getter, so a value written here is read
		// back only while the user still has a family.
		if (ApplicationBase.getUserInfo().getFamily() != null && !StringUtils2.isEmpty(ApplicationBase.getUserInfo().getFamily().getId()))
			PreferenceStore.getInstance().putString("common_key_family_not_disturb_" + UserSession.getInstance().getUserId(), familyNotDisturb);
	}
}
