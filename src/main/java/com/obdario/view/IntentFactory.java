/*
 * Builds Android Intents that carry only extras, with no action or component, for screens
 * elsewhere to read back by key. Each method creates a fresh Intent and fills it under fixed
 * string keys. Several methods wrap another and pass fixed values down to createCallIntent,
 * buildCallIntent or createPhotoIntent: createDefaultCallIntent, createVoiceCallIntent,
 * createUserCallIntent and the photo variants all do this. No method sets a target, so the caller
 * must set one.
 */
package com.obdario.view;

import android.content.Intent;

public class IntentFactory{
	/**
	 * 创建聊天界面的Intent
	 * 
	 * @param gid
	 *            聊天室id
	 * @param userId
	 *            用户id
	 * @param name
	 *            聊天室名称
	 * @return
	 */
	public static Intent createGroupChatIntent(Long gid, Long userId, String name) {
		Intent intent = new Intent();
		intent.putExtra("gid", gid);
		intent.putExtra("name", name);
		intent.putExtra("userId", userId);
		intent.putExtra("index", 2);// 标记从哪里过来的
		return intent;
	}

	public static Intent createGroupIntent(Long gid) {
		Intent intent = new Intent();
		intent.putExtra("gid", gid);
		intent.putExtra("index", 2);// 标记从哪里过来的
		return intent;
	}

	public static Intent createPhoneCallIntent(String callPhone, String showName) {
		Intent intent = new Intent();
		intent.putExtra("showName", showName);
		intent.putExtra("callPhone", callPhone);
		// Writes "model" 1 and a phone string under "callPhone", whereas the user-id call builders
		// below write "callUserId".
		intent.putExtra("model", 1);
		return intent;
	}

	public static Intent createEmptyIntent() {
		return new Intent();
	}

	public static Intent createDefaultCallIntent(Long callUserId, String showName) {
		// Delegates with model 3, giving the same three extras as createCallIntent and none of the
		// "main", "cid" or "callForm" extras that buildCallIntent adds.
		return createCallIntent(callUserId, showName, 3);
	}

	public static Intent createVoiceCallIntent(Long callUserId, String showName, boolean video) {
		// Goes through buildCallIntent with cid 0 and callForm 0, so no "cid", "callForm" or
		// "callData" extra is written and model stays 3. For example, (42, "A", true) gives model
		// 3, callUserId 42, showName "A", main true and video true.
		Intent intent = buildCallIntent(Long.valueOf(0), callUserId, showName, 3, 0, null);
		intent.putExtra("video", video);
		return intent;
	}
 
	public static Intent createBlankIntent() {
		return new Intent();
	}

	public static Intent createCallIntent(Long callUserId, String showName, int model) {
		Intent intent = new Intent();
		intent.putExtra("showName", showName);
		intent.putExtra("callUserId", callUserId);
		intent.putExtra("model", model);
		return intent;
	}

	public static Intent createMobileIntent(String areacode, String mobile) {
		Intent intent = new Intent();
		intent.putExtra("areacode", areacode);
		intent.putExtra("mobile", mobile);
		return intent;
	}

	public static Intent createUserVideoCallIntent(Long callUserId) {
		return createUserCallIntent(callUserId, true);
	}

	public static Intent createFromTypeIntent(int fromType) {
		Intent intent = new Intent();
		intent.putExtra("fromType", fromType);
		return intent;
	}

	public static Intent createUserCallIntent(Long callUserId, boolean video) {
		// A video call maps to model 0 and a voice call to model 3. showName is null, so no
		// "showName" extra is written. callUserId must be non-null because buildCallIntent
		// compares it with 0.
		return buildCallIntent(Long.valueOf(0), callUserId, null, video ? 0 : 3, 0, null);
	}

	public static Intent createPlainVoiceCallIntent(Long callUserId, String showName) {
		return createVoiceCallIntent(callUserId, showName, false);
	}

	public static Intent createType25Intent() {
		Intent intent = new Intent();
		intent.putExtra("type", 25);
		return intent;
	}
	
	/**
	 * Writes only the extras whose inputs are set: callUserId and cid when greater than 0,
	 * showName when non-null, and callForm when greater than 0, with callData only alongside it.
	 * "model" and "main" are always written. cid and callUserId are unboxed for the comparisons,
	 * so neither may be null.
	 */
	public static Intent buildCallIntent(Long cid, Long callUserId, String showName, int model, int callForm, String callData) {

		Intent intent = new Intent();
		// Model 4 is rewritten to 0 plus an "enforce" true flag, so readers never see model 4 in
		// the extras.
		if (model == 4) {
			intent.putExtra("enforce", true);
			model = 0;
		}
		intent.putExtra("model", model);
		if (callUserId > 0) {
			intent.putExtra("callUserId", callUserId);
		}

		if (cid > 0) {
			intent.putExtra("cid", cid);
		}

		if (showName != null) {
			intent.putExtra("showName", showName);
		}
		if (callForm > 0) { // 呼叫的类型
			intent.putExtra("callForm", callForm);

			// callData is dropped whenever callForm is 0 or less, even if it is non-null.
			if (callData != null) {
				intent.putExtra("callData", callData);
			}
		}

		// "main" is always true here, whereas createDirectCallIntent writes the same key as false.
		intent.putExtra("main", true);
		return intent;
	}

	public static Intent createLargeImageIntent(long id, String lageiamgepath) {
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.putExtra("lageiamgepath", lageiamgepath);
		// Uses the shared "type" key with 21; createImagePathIntent writes 20, createType25Intent
		// writes 25 and createCommodityIntent writes its argument.
		intent.putExtra("type", 21);
		return intent;
	}

	public static Intent createDirectCallIntent(Long callUserId, String showName, boolean ring) {

		Intent intent = new Intent();
		// Model is fixed at 3 and "main" at false. Unlike buildCallIntent there is no cid,
		// callForm or enforce handling, and "ring" is always written.
		intent.putExtra("model", 3);
		intent.putExtra("main", false);
		// callUserId is unboxed for this comparison, so it must be non-null.
		if (callUserId > 0) {
			intent.putExtra("callUserId", callUserId);
		}

		if (showName != null) {
			intent.putExtra("showName", showName);
		}

		intent.putExtra("ring", ring);
		return intent;
	}
	public static Intent createNewIntent() {
		return new Intent();
	}
	public static Intent createAreaMobileIntent(String areacode, String mobile) {
		Intent intent = new Intent();
		intent.putExtra("areacode", areacode);
		intent.putExtra("mobile", mobile);
		return intent;
	}
	public static Intent createPrivilegePayIntent(String paymodes, double price, long payId,String pageval, String m_privilege_Liaodou_text) {
		Intent intent = new Intent();
		intent.putExtra("paymodes", paymodes);
		// price is stored as a double and payId as a long, so readers need the matching typed
		// getters to get them back.
		intent.putExtra("price", price);
		intent.putExtra("payId", payId);
		intent.putExtra("pageval", pageval);
		intent.putExtra("m_privilege_Liaodou_text", m_privilege_Liaodou_text);
		return intent;
	}
	
	/**
	 * Writes the same five extras as createPrivilegePayIntent, plus "fromType".
	 */
	public static Intent createPrivilegePayIntentFromType(String paymodes, double price, long payId, String pageval, String m_privilege_Liaodou_text, int fromType) {
		Intent intent = new Intent();
		intent.putExtra("paymodes", paymodes);
		intent.putExtra("price", price);
		intent.putExtra("payId", payId);
		intent.putExtra("pageval", pageval);
		intent.putExtra("m_privilege_Liaodou_text", m_privilege_Liaodou_text);
		intent.putExtra("fromType", fromType);
		return intent;
	}
	
	public static Intent createSourceIntent(int fromType) {
		Intent intent = new Intent();
		intent.putExtra("fromType", fromType);
		return intent;
	}

	public static Intent createProductIntent(long proid, String name) {
		Intent intent = new Intent();
		intent.putExtra("proid", proid);
		intent.putExtra("name", name);
		return intent;
	}

	public static Intent createCommodityIntent(int type, long id, double price,String value) {
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("id", id);
		intent.putExtra("price", price);
		// value goes under "pageval", the same key the privilege pay builders use.
		intent.putExtra("pageval", value);
		return intent;
	}
	
	public static Intent createCommodityIntentFromType(int type, long id, double price,String value, int fromType) {
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("id", id);
		intent.putExtra("price", price);
		intent.putExtra("pageval", value);
		intent.putExtra("fromType", fromType);
		return intent;
	}

	/**
	 * Several arguments go under keys other than their own names: title under "phone", readFlag
	 * under "model", bigUrl under "bigurl" and isFromMyPhotps under "isFromMyPhotos".
	 */
	public static Intent createPhotoIntent(long gid, String title, long msgid, int readFlag,String bigUrl, int isFromMyPhotps) {
		Intent intent = new Intent();
		intent.putExtra("gid", gid);
		intent.putExtra("phone", title);
		intent.putExtra("msgid", msgid);
		intent.putExtra("model", readFlag);
		intent.putExtra("bigurl", bigUrl);
		intent.putExtra("isFromMyPhotos", isFromMyPhotps);
		return intent;
	}
	
	public static Intent createPhotoIntentWithoutUrl(long gid, String title, long msgid, int readFlag, int isFromMyPhotps) {
		// Passes null for bigUrl, so the "bigurl" extra is present but null.
		return createPhotoIntent(gid, title, msgid, readFlag, null, isFromMyPhotps);
	}
	public static Intent createImagePathIntent(String imagePath, int size) {
		Intent intent = new Intent();
		intent.putExtra("imagePath", imagePath);
		intent.putExtra("size", size);
		intent.putExtra("type", 20);
		return intent;
	}

	/**
	 * The user id is a String here, unlike the Long user ids in the call builders.
	 */
	public static Intent createUserIntent(String userid, boolean showDialog, String userNickname) {
		Intent intent = new Intent();
		intent.putExtra("userid", userid);
		intent.putExtra("showDialog", showDialog);
		intent.putExtra("userNickname", userNickname);
		return intent;
	}
}
