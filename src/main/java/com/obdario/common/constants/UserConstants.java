/*
 * Keeps user-module state in mutable static maps and a list, and reads chat and video-match
 * settings from PrefsStore, returning defaults when a value is missing.
 */
package com.obdario.common.constants;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.PrefsStore;
import com.obdario.match.entity.VideoMatchCfgBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * User 模块内用到的常量集合
 */
public class UserConstants implements Serializable {

	private static final long                       serialVersionUID = 1L;
	/**
	 * These collections are public, non-final and shared process-wide; setQuestionAsAnswer
	 * replaces the map reference rather than its contents.
	 */
	public static Map<String, String>               userGuradGoldmap = new HashMap<String, String>();
	public static Map<String, String>               userGuradTipsmap = new HashMap<String, String>();
	public static Map<String, String>               userWatchName    = new HashMap<String, String>();
	public static Map<String, Boolean>              questionAsAnswer = new HashMap<String, Boolean>();
	public static List<String>                      secretaryID      = new ArrayList<String>();

	public static boolean CheckNumberIsMishu(String id) {
		// True for ids shorter than five characters that start with "80" or "90": "8012" passes,
		// while "80123" and "7012" do not.
		return StringUtils2.isNotEmptyValue(id) && id.length() < 5 && (id.startsWith("80") || id.startsWith("90"));
	}

	public static Map<String, Boolean> getQuestionAsAnswer() {
		return questionAsAnswer;
	}

	public static void setQuestionAsAnswer(Map<String, Boolean> mq) {
		questionAsAnswer = mq;
	}

	public static Double getUnlockTime() {
		String unlockTime=PrefsStore.getString("chat_lock", "");
		if (!StringUtils2.isEmptyValue(unlockTime)){
			// A stored value that is not a number makes parseDouble throw NumberFormatException; a
			// missing one gives 0.0.
			return Double.parseDouble(unlockTime);
		}else {
			return 0.0;
		}
	}

	public static VideoMatchCfgBean getVideoMatchCfgBean() {
		String strVideoMatchCfg = PrefsStore.getString("video_match_cfg", "");
		VideoMatchCfgBean videoMatchCfgBean = null;
		if (!TextUtils.isEmpty(strVideoMatchCfg)) {
			Gson gson = new Gson();
			videoMatchCfgBean = gson.fromJson(strVideoMatchCfg, VideoMatchCfgBean.class);
		}

		// If parsing yields null or nothing is stored, a new default bean is returned instead, so
		// the method never returns null.
		if (videoMatchCfgBean == null) {
			videoMatchCfgBean = new VideoMatchCfgBean();
		}

		return videoMatchCfgBean;
	}

	public static boolean getchatMode(){
		String chatMode = PrefsStore.getString("chat_mode", "");
		// Only the exact, case-sensitive value "auto" turns auto mode on.
		return !StringUtils2.isEmptyValue(chatMode) && chatMode.equals("auto");
	}

	public static int getchatRate(){
		String chatRate = PrefsStore.getString("chat_rate", "");

		if (!StringUtils2.isEmptyValue(chatRate)){
			// parseInt throws on non-integer text such as "1.5"; a missing value gives 0.
			return Integer.parseInt(chatRate);
		}else {
			return 0;
		}
	}

}
