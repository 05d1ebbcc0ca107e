/*
 * Turns server response strings and JSON cached in preferences into entity objects and plain
 * values for the chat, live, nearby and VIP screens. Most parsers read the text with
 * JsonUtils.parseJsonObject, require an "errno" of 0, and then hand the "data" node to Gson for
 * bulk mapping. Several parsers also write what they read into PrefsStore, PreferenceStore,
 * SharePreferenceHelp, CacheManager, AppCacheDao, UserConstants maps, the shared UserInfo or the
 * static tipsMessage, and post EventBusManager events, so calling them has effects beyond their
 * return value. The nobility and VIP getters read no input and only re-read cached JSON that other
 * code must have stored first.
 */
package com.obdario.data;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.data.prefs.AppPreferences;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleManager;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.android.data.db.cache.CacheManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.entity.GiftBean;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.FollowEntity;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.entity.AccostMessage;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.entity.InvitedEntity;
import com.obdario.live.entity.LiveAnimBean;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.live.streaming.entity.LiveConfig;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.model.entity.RecommendList;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.more.entity.CallChargeSet;
import com.obdario.more.entity.Task;
import com.obdario.more.entity.VipImage;
import com.obdario.more.entity.VipInfo;
import com.obdario.more.entity.VipRight;
import com.obdario.more.entity.WatchEntity;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.nearby.entity.GsonObject;
import com.obdario.nearby.entity.HomeTopFucEntity;
import com.obdario.nearby.entity.MedalIconEntity;
import com.obdario.nearby.entity.OnekeyAccostInfo;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.model.CardSettingData;
import com.obdario.nearby.model.TopTipsData;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.cache2.AppCacheDao;
import com.obdario.view.gift.NearListConfigManager;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerInfoParser {
	/**
	 * Used only by the warning that parseLiveList logs when Gson mapping fails.
	 */
	private static final String TAG = "ParseServerInfo";
	/**
	 * Shared by every instance and every caller. Only parseUserGuards writes it, and only when a
	 * response carries "watch_price", so it keeps the last such response's "tips_message" until
	 * the next one replaces it.
	 */
	public static String tipsMessage = "";

	/**
	 * Static helper that returns the top-level "content" string. It returns "" when the input is
	 * empty, when parsing yields null, or when the key is absent, so callers can use the result
	 * without a null check.
	 */
	public static String getContent(String json) {
		
		if (StringUtils2.isEmptyValue(json)) {
			return "";
		}
		String strContent = "";
		JSONObject objContent = JsonUtils.parseJsonObject(json, false);
		if (objContent!=null && objContent.has("content")) {
			try {
				strContent = objContent.optString("content");
			} catch (Exception e) {
				strContent="";
				e.printStackTrace();
			}
		}
		return strContent;
	}
	
	/**
	 * Static errno reader that returns -1 for empty input, a null parse result or a missing key.
	 * Because optInt falls back to 0 for a value that is not a number, an "errno" like "abc" reads
	 * as 0. The instance method parseErrno, by contrast, returns -1 in that case.
	 */
	public static int getErrno(String json){
		if (StringUtils2.isEmptyValue(json)) {
			return -1;
		}
		int errno = -1;
		JSONObject objContent = JsonUtils.parseJsonObject(json, false);
		if (objContent!=null && objContent.has("errno")) {
			try {
				errno = objContent.optInt("errno");
			} catch (Exception e) {
				errno = -1;
				e.printStackTrace();
			}
		}
		return errno;
	}
	
	/**
	 * Returns vip.expired from the "VIP_INFOS" JSON stored through SharePreferenceHelp, reading
	 * the preference once for the empty check and again for the parse. A missing "vip" object, a
	 * missing "expired" field or any exception leaves the result as "".
	 */
	public String getVipExpired() {
		String ret = "";
		try {
			if (!StringUtils2.isEmptyValue(SharePreferenceHelp.getInstance(
					ApplicationBase.instance).getStringValue("VIP_INFOS", ""))) {
				JSONObject objContent = JsonUtils.parseJsonObject(
						SharePreferenceHelp.getInstance(
								ApplicationBase.instance).getStringValue(
								"VIP_INFOS", ""), false);
				if (objContent != null && objContent.has("vip")) {
					ret = objContent.getJSONObject("vip").getString("expired");
				}
			}
		} catch (Exception e) {
			
		}
		return ret;
	}

	/**
	 * Every getNobility* method reads the same cached "nobility_icon" JSON from PrefsStore, takes
	 * one string field from it and replaces each "{n}" with vip_level. For example, a template
	 * "icon_{n}.png" with level "3" gives "icon_3.png". This method and getNobilityMyIcon also log
	 * the filled address before returning.
	 */
	public String getNobilityIcon(String vip_level) {
		String ret = "";
		try {
			String nobility_icon = PrefsStore.getString("nobility_icon", "");
			if (!StringUtils2.isEmptyValue(nobility_icon)) {
				JSONObject jsonObject = new JSONObject(nobility_icon);
				if (jsonObject.has("nobility_icon")) {
					// The cast assumes the field holds a JSON string, and a ClassCastException is
					// not covered by the JSONException catch below. The replacement is computed
					// twice: once for the log line and once for the return value.
					ret = (String) jsonObject.get("nobility_icon");

					AppLogs.logWarningWithTag("Sam", "贵族图标地址:"
							+ ret.replace("{n}", vip_level));
					ret = ret.replace("{n}", vip_level);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Same lookup as getNobilityIcon, but it reads the "nobility_my_icon" template.
	 */
	public String getNobilityMyIcon(String vip_level) {
		String ret = "";
		try {
			String nobility_icon = PrefsStore.getString("nobility_icon", "");
			if (!StringUtils2.isEmptyValue(nobility_icon)) {
				JSONObject jsonObject = new JSONObject(nobility_icon);
				if (jsonObject.has("nobility_my_icon")) {
					ret = (String) jsonObject.get("nobility_my_icon");

					AppLogs.logWarningWithTag("Sam", "贵族图标地址:"
							+ ret.replace("{n}", vip_level));
					ret = ret.replace("{n}", vip_level);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Reads the "nobility_list" template and returns the filled string directly. When the key is
	 * missing or the JSON is bad, it returns "".
	 */
	public String getNobilityList(String vip_level) {
		String ret = "";
		try {
			String nobility_icon = PrefsStore.getString("nobility_icon", "");
			if (!StringUtils2.isEmptyValue(nobility_icon)) {
				JSONObject jsonObject = new JSONObject(nobility_icon);
				if (jsonObject.has("nobility_list")) {
					ret = (String) jsonObject.get("nobility_list");

					return ret.replace("{n}", vip_level);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reads the "nobility_back_icon" template. It returns "" when there is no cached JSON or no
	 * such key.
	 */
	public String getNobilityBackIcon(String vip_level) {
		String ret = "";
		try {
			String nobility_icon = PrefsStore.getString("nobility_icon", "");
			if (!StringUtils2.isEmptyValue(nobility_icon)) {
				JSONObject jsonObject = new JSONObject(nobility_icon);
				if (jsonObject.has("nobility_back_icon")) {
					ret = (String) jsonObject.get("nobility_back_icon");

					return ret.replace("{n}", vip_level);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reads the "nobility_back_big_icon" template, filling "{n}" with the given level in the same
	 * way as the other nobility getters.
	 */
	public String getNobilityBackBigIcon(String vip_level) {
		String ret = "";
		try {
			String nobility_icon = PrefsStore.getString("nobility_icon", "");
			if (!StringUtils2.isEmptyValue(nobility_icon)) {
				JSONObject jsonObject = new JSONObject(nobility_icon);
				if (jsonObject.has("nobility_back_big_icon")) {
					ret = (String) jsonObject.get("nobility_back_big_icon");

					return ret.replace("{n}", vip_level);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reads the "nobility_head_icon" template from the cached nobility JSON.
	 */
	public String getNobilityHeadIcon(String vip_level) {
		String ret = "";
		try {
			String nobility_icon = PrefsStore.getString("nobility_icon", "");
			if (!StringUtils2.isEmptyValue(nobility_icon)) {
				JSONObject jsonObject = new JSONObject(nobility_icon);
				if (jsonObject.has("nobility_head_icon")) {
					ret = (String) jsonObject.get("nobility_head_icon");

					return ret.replace("{n}", vip_level);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reads the "nobility_chat_bg_live" template from the cached nobility JSON.
	 */
	public String getNobilityChatBgLive(String vip_level) {

		String ret = "";
		try {
			String nobility_icon = PrefsStore.getString("nobility_icon", "");
			if (!StringUtils2.isEmptyValue(nobility_icon)) {
				JSONObject jsonObject = new JSONObject(nobility_icon);
				if (jsonObject.has("nobility_chat_bg_live")) {
					ret = (String) jsonObject.get("nobility_chat_bg_live");

					return ret.replace("{n}", vip_level);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return ret;
	
	}
	/**
	 * Reads the "nobility_chat_bg_chatroom" template, the chat-room counterpart of
	 * getNobilityChatBgLive.
	 */
	public String getNobilityChatBgChatroom(String vip_level) {

		String ret = "";
		try {
			String nobility_icon = PrefsStore.getString("nobility_icon", "");
			if (!StringUtils2.isEmptyValue(nobility_icon)) {
				JSONObject jsonObject = new JSONObject(nobility_icon);
				if (jsonObject.has("nobility_chat_bg_chatroom")) {
					ret = (String) jsonObject.get("nobility_chat_bg_chatroom");

					return ret.replace("{n}", vip_level);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return ret;
	
	}

	/**
	 * Reads the "nobility_simple_icon" template from the cached nobility JSON.
	 */
	public String getNobilitySimpleIcon(String vip_level) {

		String ret = "";
		try {
			String nobility_icon = PrefsStore.getString("nobility_icon", "");
			if (!StringUtils2.isEmptyValue(nobility_icon)) {
				JSONObject jsonObject = new JSONObject(nobility_icon);
				if (jsonObject.has("nobility_simple_icon")) {
					ret = (String) jsonObject.get("nobility_simple_icon");

					return ret.replace("{n}", vip_level);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return ret;

	}
	
	
	/**
	 * Maps the whole response with GsonParser and mirrors its data list into the caller's
	 * listAllGifts. It does no errno check. When json is null or empty, it returns null and leaves
	 * the caller's list untouched.
	 */
	public GiftBean parseGiftBean(String json,List<Gift> listAllGifts) {
		if(!StringUtils2.isNullOrEmpty(json)){
			GiftBean	giftBean = new GsonParser().fromJson(json, GiftBean.class);
			if(listAllGifts != null){
				// The list is cleared before the null and empty checks, so a response without
				// gifts empties the caller's list instead of leaving stale entries in it.
				listAllGifts.clear();
				if(null != giftBean && ObjectChecks.isNotEmpty(giftBean.getData())){
					listAllGifts.addAll(giftBean.getData());
				}
			}
			return giftBean;
		}
		return null;
	}
	
	/**
	 * 获取PK礼物列表
	 * 
	 * */
	public LinkedList<PKGiftEntity> parsePkGifts(String json) {
		// Stays null unless errno is 0 and "data" maps to a list. A non-zero errno, a missing
		// array and any exception all return null, so callers must tell these cases apart from an
		// empty list themselves.
		LinkedList<PKGiftEntity> pkGiftEntities = null;
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.optInt("errno");
					JSONArray jsonGame = null;
					if (errno == 0 && jsonObj.has("data")) {
						jsonGame = JsonUtils.getJsonArray(jsonObj, "data");
						Gson gson = new Gson();
						TypeToken<LinkedList<PKGiftEntity>> token = new TypeToken<LinkedList<PKGiftEntity>>() {
						};
						if (jsonGame != null
								&& !StringUtils2
										.isEmptyValue(jsonGame.toString())) {
							pkGiftEntities = gson.fromJson(jsonGame.toString(),
									token.getType());
						}
					}

				}

			}
		} catch (Exception e) {
		}
		return pkGiftEntities;

	}
	/**
	 * Always returns a non-null entity. On success the Gson result replaces the blank one.
	 * Otherwise the blank entity gets only errno and content.
	 */
	public QuestionMessageEntity parseQuestionMessage(String json){
		QuestionMessageEntity qme=new QuestionMessageEntity();
		if (!StringUtils2.isEmptyValue(json)) {
			JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
			if (jsonObj!=null && jsonObj.has("errno")) {
				try {
					int errno= jsonObj.getInt("errno");
					JSONObject jsonObj_data = null;
					if (errno==0 && jsonObj.has("data")) {
						jsonObj_data = JsonUtils.getJsonObject(jsonObj, "data");
						qme=new Gson().fromJson(jsonObj_data.toString(), QuestionMessageEntity.class);
					}
					// Setting these after the Gson mapping makes the top-level errno and content
					// override any same-named fields inside "data". errno is set first, so it
					// survives when a missing "content" makes getString throw into the catch.
					qme.setErrno(errno);
					qme.setContent(jsonObj.getString("content"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return qme;
	}
	
	/**
	 * Returns null for a missing errno or any errno other than 0 and 619. With errno 619 it
	 * returns a RecommendList that carries only the errno. With 0 it copies each optional
	 * top-level field that is present and maps the "data" array.
	 */
	public RecommendList parseRecommendList(String json){
		RecommendList data = null;
		ArrayList<RecommendEntity> data_arr = new ArrayList<RecommendEntity>();
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
				if (jsonObj!=null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if (errno == 0) {
						data = new RecommendList();
						data.setErrno(errno);
						if (jsonObj.has("custom_msg")) { 
							data.setCustom_msg(jsonObj.getString("custom_msg")); 
						}
						if(jsonObj.has("description")){
							data.setDescription(jsonObj.getString("description"));
						}
						if(jsonObj.has("type")){
							data.setType(jsonObj.getString("type"));
						}
						if(jsonObj.has("button_text")){
							data.setButton_text(jsonObj.optString("button_text"));
						}
						
						if(jsonObj.has("title_image")){
							data.setTitle_image(jsonObj.optString("title_image"));
						}
						
						if(jsonObj.has("msg_info")){
							// msg_info is taken as a string and mapped separately with GsonParser
							// into an AccostMessage.
							data.setMsg_info(new GsonParser().fromJson(jsonObj.optString("msg_info"),AccostMessage.class));
						}
						
						if(jsonObj.has("send_type")){
							data.setSend_type(jsonObj.optString("send_type"));
						}
						
						if (jsonObj.has("data")) {
							JSONArray jsonObj_data = JsonUtils.getJsonArray(
									jsonObj, "data");
							Gson gson = new Gson();
							TypeToken<ArrayList<RecommendEntity>> token = new TypeToken<ArrayList<RecommendEntity>>() {
							};
							if (jsonObj_data != null
									&& !StringUtils2.isEmptyValue(jsonObj_data
											.toString())) {
								data_arr = gson.fromJson(jsonObj_data.toString(),
										token.getType());
							}
							// Set only when "data" exists. If the array is null or empty, the
							// entity gets the empty list created at the top rather than null.
							data.setRecommendEntities(data_arr);
						}
						
					}else if(errno==619){
						data = new RecommendList();
						data.setErrno(errno);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Returns null when errno is non-zero, when "gift_info" is missing or empty, or when it is the
	 * literal "{}", so an empty object is treated as no gift. It also returns null when the
	 * response has no errno at all. Only JSONException is caught, so a Gson syntax error reaches
	 * the caller.
	 */
	public Gift parseGift(String json) {
		String content = "";
		Gift gift = null;
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");

					if (errno == 0 && jsonObj.has("gift_info")
							&& !StringUtils2.isEmptyValue(jsonObj.getString("gift_info"))
							&&!jsonObj.getString("gift_info").equals("{}")) {
						content = jsonObj.getString("gift_info");
					} else {
						return null;
					}
					
					gift = new Gson().fromJson(content, Gift.class);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return gift;

	}

	// 直播间列表
	public RoomListBean parseRoomList(String content) {
		RoomListBean bean = null;
		try {
			if (!StringUtils2.isEmptyValue(content)) {
				JSONObject parser = JsonUtils.parseJsonObject(content, false);
				if (null != parser && parser.has("errno")) {
					int errno = parser.getInt("errno");
					if (errno == 0) {
						bean = new Gson().fromJson(parser.toString(), RoomListBean.class);
					}
				}
			}
		} catch (Exception e) {
			AppLogs.logWarningWithTag("Alex",
					"error==" + e.getLocalizedMessage());
		}
		return bean;
	}

	/**
	 * True only when the input parses and holds an "errno" equal to 0. A missing key, an empty
	 * input or an exception gives false.
	 */
	public boolean isSuccess(String json) {
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject parser = JsonUtils.parseJsonObject(json, false);
				if (parser.has("errno")) {
					int errno = parser.getInt("errno");
					if (errno == 0) {
						return true;
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Maps the whole response, not just "data", into UserInfo when errno is 0. The blank UserInfo
	 * made first is always replaced by the Gson result, so only the parse decides what comes back.
	 */
	public UserInfo parseUserInfo(String responseInfo) {
		UserInfo userInfo = null;
		try {
			if (!StringUtils2.isEmptyValue(responseInfo)) {
				JSONObject parser = JsonUtils.parseJsonObject(responseInfo,
						false);
				if (null != parser && parser.has("errno")) {
					int errno = parser.getInt("errno");
					if (errno == 0) {
						userInfo = new UserInfo();
						userInfo = new Gson().fromJson(parser.toString(), UserInfo.class);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	/**
	 * 解析返回值中的count
	 * @param responseInfo
	 * @return
	 */
	public String parseCount(String responseInfo) {
		String count = null;
		try {
			if (!StringUtils2.isEmptyValue(responseInfo)) {
				JSONObject parser = JsonUtils.parseJsonObject(responseInfo, false);
				if (null != parser && parser.has("errno")) {
					int errno = parser.getInt("errno");
					if (errno == 0) {
						count = parser.getString("count");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;

	}

	//金币积分
	/** parseGoldCoinJiFen under the name the gift panels use. */
	public GoldCoinJiFenEntity parseGoldCoin(String json) {
		return parseGoldCoinJiFen(json);
	}

	/**
	 * Never returns null. It starts with a blank entity and replaces it only when errno is 0 and
	 * "data" maps. Only JSONException is caught, so other failures from the data lookup or Gson
	 * reach the caller.
	 */
	public GoldCoinJiFenEntity parseGoldCoinJiFen(String json) {
		GoldCoinJiFenEntity goldCoinEntity = new GoldCoinJiFenEntity();
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
				JSONObject jsonObj_data = null;
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if (errno == 0 && jsonObj.has("data")) {
						jsonObj_data = JsonUtils.getJsonObject(jsonObj, "data");
						goldCoinEntity = new Gson().fromJson(jsonObj_data.toString(),
								GoldCoinJiFenEntity.class);
					}
				}
			}
		} catch (JSONException e) {
		}
		return goldCoinEntity;
	}

	/**
	 * Returns the mapped "data" list when errno is 0; that list is null if "data" is absent. It
	 * returns null for other errno values or on a JSON error. On success it also caches the accost
	 * gift settings for the current user and the list timestamp.
	 */
	public List<LiveAnimBean> parseAnimList(String content) {
		if (!StringUtils2.isEmptyValue(content)) {
			JSONObject jsonObj = JsonUtils.parseJsonObject(content, false);
			if (jsonObj != null && jsonObj.has("errno")) {
				try {
					int errno = jsonObj.getInt("errno");
					if (errno == 0) {
						List<LiveAnimBean> data = null;
						if (jsonObj.has("data")) {
							JSONArray jsonObj_data = JsonUtils.getJsonArray(
									jsonObj, "data");
							Gson gson = new Gson();
							TypeToken<LinkedList<LiveAnimBean>> token = new TypeToken<LinkedList<LiveAnimBean>>() {
							};
							if (jsonObj_data != null) {
								data = gson.fromJson(jsonObj_data.toString(),
										token.getType());
							}
						}
						// The cache writes sit in their own try, so a bad "time" field only skips
						// the remaining writes. The animation list already parsed is still
						// returned.
						try {
							if (jsonObj.has("accost_gift")) {
								// AppCacheDao.forUser scopes each entry to the logged-in user id,
								// so the three accost gift entries are kept apart per account.
								AppCacheDao.forUser(UserSession.getInstance().getUserId()).put(
										"KEY_ACCOST_GIFT",
										jsonObj.optString("accost_gift"));
							}
							if (jsonObj.has("male_accost_gift")) {
								AppCacheDao.forUser(UserSession.getInstance().getUserId()).put(
										"KEY_ACCOST_GIFT_MALE",
										jsonObj.optString("male_accost_gift"));
							}
							if (jsonObj.has("female_accost_gift")) {
								AppCacheDao.forUser(UserSession.getInstance().getUserId()).put(
										"KEY_ACCOST_GIFT_FEMALE",
										jsonObj.optString("female_accost_gift"));
							}
							if (jsonObj.has("time")) {
								// "anim_list_time" is committed into PrefsStore, apart from the
								// per-user cache entries above.
								PrefsStore
										.commitString("anim_list_time", jsonObj
												.getString("time"));
							}
						} catch (JSONException e) {
						}

						return data;
					}
				} catch (JSONException e) {
				}
			}
		}
		return null;
	}

	/**
	 * Always returns a non-null AdInfo. The blank object gets the errno first, so non-zero
	 * responses still carry it. When "data" maps, the Gson object is returned instead, and its
	 * errno is whatever the data node held.
	 */
	public AdInfo parseAdInfo(String jsonString) {
		AdInfo adInfo = new AdInfo();
		try {
			if (!StringUtils2.isEmptyValue(jsonString)) {
				JSONObject jsonObject = JsonUtils.parseJsonObject(jsonString, false);
				if ((null != jsonObject) && (jsonObject.has("errno"))) {
					int errno = jsonObject.getInt("errno");
					adInfo.setErrno(errno);
					if ((errno == 0) && (jsonObject.has("data"))) {
						JSONObject dataJson = jsonObject.getJSONObject("data");
						if (null != dataJson) {
							adInfo = new Gson().fromJson(dataJson
									.toString(), AdInfo.class);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adInfo;
	}

	/**
	 * Returns null unless errno is 0 and "data" is a non-empty array mapped by Gson. Every
	 * exception is swallowed.
	 */
	public List<AdInfo> parseAdList(String json) {
		List<AdInfo> object = null;
		
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObject = JsonUtils.parseJsonObject(json, false);
				if ((null != jsonObject) && (jsonObject.has("errno"))) {
					int errno = jsonObject.getInt("errno");
					if ((errno == 0) && (jsonObject.has("data"))) {
						JSONArray jsonObject1 = jsonObject.getJSONArray("data");
						if (null != jsonObject1) {
							Gson gson = new Gson();
							TypeToken<ArrayList<AdInfo>> mArrType = new TypeToken<ArrayList<AdInfo>>() {
							};
							
							if (jsonObject1 != null
									&& !StringUtils2.isEmptyValue(jsonObject1
											.toString())) {
								object =  gson.fromJson(jsonObject1.toString(), mArrType.getType());
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
		
		return object ;
	}

	/**
	 * Returns an empty list, not null, when the input is empty, errno is non-zero or "data" is
	 * missing. Only JSONException is caught.
	 */
	public ArrayList<UserBaseInfo> parseUserBaseList(String json) {
		ArrayList<UserBaseInfo> data = new ArrayList<UserBaseInfo>();
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
				JSONArray jsonObj_data = null;
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if (errno == 0 && jsonObj.has("data")) {
						jsonObj_data = JsonUtils.getJsonArray(jsonObj, "data");
						Gson gson = new Gson();
						TypeToken<ArrayList<UserBaseInfo>> token = new TypeToken<ArrayList<UserBaseInfo>>() {};
						if (jsonObj_data != null && !StringUtils2.isEmptyValue(jsonObj_data.toString())) {
							data = gson.fromJson(jsonObj_data.toString(),token.getType());
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Maps the raw string straight into Micinguser without any errno or data check. It returns
	 * null only for empty input.
	 */
	public Micinguser parseMicingUser(String json) {
		Micinguser micinguser = null;

		if (!StringUtils2.isEmptyValue(json)) {
			micinguser = new Gson().fromJson(json, Micinguser.class);
		}
		return micinguser;
	}

	/**
	 * Same direct mapping as parseMicingUser, into PKDataEntity. Gson errors are not caught here.
	 */
	public PKDataEntity parsePkData(String json) {
		PKDataEntity pkData = null;
			if (!StringUtils2.isEmptyValue(json)) {
				pkData = new Gson().fromJson(json, PKDataEntity.class);
			}
		return pkData;

	}

	/**
	 * Starts from an empty LinkedList so callers always get a list. Any exception is logged as a
	 * warning, and that empty list or an already mapped result is returned.
	 */
	public LinkedList<LiveUsersEntity> parseLiveUsers(String json) {
		LinkedList<LiveUsersEntity> liveUsersEntities = new LinkedList<LiveUsersEntity>();
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.optInt("errno");
					JSONArray jsonGame = null;
					if (errno == 0 && jsonObj.has("data")) {
						jsonGame = JsonUtils.getJsonArray(jsonObj, "data");
						Gson gson = new Gson();
						TypeToken<LinkedList<LiveUsersEntity>> token = new TypeToken<LinkedList<LiveUsersEntity>>() {
						};
						if (jsonGame != null
								&& !StringUtils2
										.isEmptyValue(jsonGame.toString())) {
							liveUsersEntities = gson.fromJson(jsonGame.toString(),token.getType());
						}
					}

				}

			}
		} catch (Exception e) {
			AppLogs.logWarningWithTag("Alex",
					"jsonError--" + e.getLocalizedMessage());
		}
		return liveUsersEntities;
	}

	/**
	 * Returns null unless errno is 0 and "data" maps. Only JSONException is caught.
	 */
	public LiveRoomInfo parseLiveRoomInfo(String json) {
		LiveRoomInfo liveRoomInfo = null;
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
				JSONObject jsonObj_data = null;
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if (errno == 0 && jsonObj.has("data")) {
						jsonObj_data = JsonUtils.getJsonObject(jsonObj, "data");
						liveRoomInfo = new Gson().fromJson(jsonObj_data.toString(),
								LiveRoomInfo.class);
					}
				}
			}
		} catch (JSONException e) {
		}
		return liveRoomInfo;
	}

	/**
	 * Always returns a non-null JSONObject: the "data" object when errno is 0, otherwise a new
	 * empty one. It parses with new JSONObject directly instead of JsonUtils, so malformed text
	 * lands in the JSONException catch.
	 */
	public JSONObject extractData(String json) {
		JSONObject resultObj = new JSONObject();
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.has("errno")	&& (jsonObject.getInt("errno") == 0)) {
					if (jsonObject.has("data")) {
						resultObj = jsonObject.getJSONObject("data");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultObj;
	}

	/**
	 * Returns "" unless errno is 0 and a "timestamp" field exists. A numeric timestamp is returned
	 * in its string form.
	 */
	public String getTimestamp(String json) {
		String timestamp = "";
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if (errno == 0 && jsonObj.has("timestamp")) {
						timestamp = jsonObj.getString("timestamp");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return timestamp;
	}

	/**
	 * Instance counterpart of getErrno. getInt accepts numeric strings, so "7" gives 7, while a
	 * non-numeric value throws and ends at -1.
	 */
	public int parseErrno(String json) {
		if (!StringUtils2.isEmptyValue(json)) {
			JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
			if (jsonObj != null && jsonObj.has("errno")) {
				try {
					return jsonObj.getInt("errno");
				} catch (JSONException e) {
				}
			}
		}
		return -1;
	}

	
	/**
	 * Returns null when errno is not 0 or parsing fails. With errno 0 it returns a list, which is
	 * empty when "data" is missing or empty.
	 */
	public List<VisitorEntity> parseVisitors(String json, String pid) {
		try {
			if(!StringUtils2.isEmptyValue(json)){
				JSONObject jsonObject = JsonUtils.parseJsonObject(json,false);
				if (jsonObject != null && jsonObject.has("errno")
						&& jsonObject.getInt("errno") == 0) {
					List<VisitorEntity> datas = new ArrayList<VisitorEntity>();
					if(jsonObject.has("data")){
						JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject,"data");
						Gson gson = new Gson();
						TypeToken<ArrayList<VisitorEntity>> token = new TypeToken<ArrayList<VisitorEntity>>() {};
						if (jsonArray != null && !StringUtils2.isEmptyValue(jsonArray.toString())) {
							datas = gson.fromJson(jsonArray.toString(), token.getType());
						}
					}
					return datas;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Builds a map from each top-level key of the cached "vip_img" JSON to a VipImage with its
	 * three image fields. If an entry is not an object or lacks a field, the loop stops: entries
	 * put before it stay and the rest are dropped.
	 */
	public Map<String, VipImage> getVipImages() {
		Map<String, VipImage> objReturn = new HashMap<String, VipImage>();
		try {
			if (!StringUtils2.isEmptyValue(PrefsStore.getString(
					"vip_img", ""))) {
				JSONObject jsonObject = JsonUtils.parseJsonObject(PrefsStore
						.getString("vip_img", ""), false);
				if (jsonObject != null) {
					Iterator<?> it = jsonObject.keys();
					while (it.hasNext()) {
						String key = (String) it.next();

						VipImage vipImg = new VipImage();
						JSONObject vipJson = jsonObject
								.getJSONObject(key);
						vipImg.setImg_info(vipJson.getString("img_info"));
						vipImg.setImg_list(vipJson.getString("img_list"));
						vipImg.setImg_url(vipJson.getString("img_url"));
						objReturn.put(key, vipImg);
					}

				}
			}

		} catch (Exception e) {

		}
		return objReturn;

	}
	/** 贵族等级对应的权限图片，同 getPrivImages */
	public Map<String, Map<String, VipImage>> getNestedVipImages() {
		return getPrivImages();
	}

	/** 贵族等级对应的权限图片，同 getPrivImages */
	public Map<String, Map<String, VipImage>> getVipImageMap() {
		return getPrivImages();
	}

	/** 财富等级对应的权限图片，同 getPrivImages */
	public Map<String, Map<String, VipImage>> getGoldImageMap() {
		return getPrivImages();
	}

	/** 用户标签：缓存的 user_tags JSON 对象，键到值 */
	public Map<String, String> getUserTags() {
		Map<String, String> objReturn = new HashMap<String, String>();
		try {
			// The "{}" default makes an absent preference produce an empty map instead of an
			// exception. Values that are not strings are stored in their string form by optString.
			JSONObject userTags = new JSONObject(PrefsStore.getString("user_tags", "{}"));
			for (java.util.Iterator<String> it = userTags.keys(); it.hasNext(); ) {
				String key = it.next();
				objReturn.put(key, userTags.optString(key));
			}
		} catch (Exception e) {
		}
		return objReturn;
	}

	// 获取权限对应的图片地址
	public Map<String, Map<String, VipImage>> getPrivImages() {
		Map<String, Map<String, VipImage>> objReturn = new HashMap<String, Map<String, VipImage>>();
		try {
			if (!StringUtils2.isEmptyValue(PrefsStore.getString(
					"priv_img", ""))) {
				JSONObject jsonObject = JsonUtils.parseJsonObject(PrefsStore
						.getString("priv_img", ""), false);
				if (jsonObject != null) {
					Map<String, VipImage> levelMap;// 贵族对应的权限
					Iterator<?> vipIt = jsonObject.keys();// 贵族的keys集合
					while (vipIt.hasNext()) {
						// A fresh inner map is made for each level, so levels never share
						// privilege entries.
						levelMap = new HashMap<String, VipImage>();// 贵族对应权限 的map
						String vipLevel = (String) vipIt.next();// 获得贵族的key

						JSONObject privJson = jsonObject.getJSONObject(vipLevel);// 贵族对应的权限集合的json

						Iterator<?> privIt = privJson.keys();
						while (privIt.hasNext()) {
							VipImage vipImg = new VipImage();
							String privKey = (String) privIt.next();
							JSONObject vipJson = privJson
									.getJSONObject(privKey);
							vipImg.setImg_info(vipJson.getString("img_info"));
							vipImg.setImg_list(vipJson.getString("img_list"));
							vipImg.setImg_url(vipJson.getString("img_url"));
							levelMap.put(privKey, vipImg);// 每个贵族对应的权限map

						}
						// A level is added only after all its privileges parse. If one privilege
						// fails, the whole level is left out and the outer loop ends.
						objReturn.put(vipLevel, levelMap);// 权限对应的贵族
					}

				}

			}

		} catch (Exception e) {

		}
		return objReturn;

	}

	/*
	 * 获得亲密度层级的信息
	 */
	public List<QinmiduViewConfig> getQinmiduConfigs() {
		List<QinmiduViewConfig> data = new ArrayList<QinmiduViewConfig>();
		String json = PrefsStore.getString("qinmiduViewConfig", "");
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObj = JsonUtils.parseJsonObject(json,false);
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					JSONObject btnConfig = null;
					if (errno == 0) {
						if (jsonObj.has("button_data")) {
							// A "button_data" object without "video_button" or "voice_button"
							// throws a JSONException here. That skips the "data" mapping below,
							// and the method returns the empty list.
							btnConfig = jsonObj.optJSONObject("button_data");
							String video_btn = btnConfig.getString("video_button");
							String voice_btn = btnConfig.getString("voice_button");
							AppPreferences
									.getInstance().putStringCommit("key_intimacy_video", video_btn);
							AppPreferences
									.getInstance().putStringCommit("key_intimacy_voice", voice_btn);
						}
					}
					if (errno == 0 && jsonObj.has("data")) {
						JSONArray jsonInfo = JsonUtils.getJsonArray(jsonObj, "data");
						Gson gson = new Gson();
						TypeToken<ArrayList<QinmiduViewConfig>> token = new TypeToken<ArrayList<QinmiduViewConfig>>() {};
						if (jsonInfo != null && !StringUtils2.isEmptyValue(jsonInfo.toString())) {
							data = gson.fromJson(jsonInfo.toString(), token.getType());
						}
					}

				}

			}
		} catch (JSONException e) {
		}
		return data;
	}
	
	/**
	 * Reads the same cached "qinmiduViewConfig" response, but maps its "match_friendly_stage"
	 * array instead of "data". It has no button side effects.
	 */
	public List<QinmiduViewConfig> getMatchFriendlyStages(){
		List<QinmiduViewConfig> data = new ArrayList<QinmiduViewConfig>();
		String json = PrefsStore.getString("qinmiduViewConfig", "");
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObj = JsonUtils.parseJsonObject(json,false);
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if (errno == 0 && jsonObj.has("match_friendly_stage")) {
						JSONArray jsonInfo = JsonUtils.getJsonArray(jsonObj, "match_friendly_stage");
						Gson gson = new Gson();
						TypeToken<ArrayList<QinmiduViewConfig>> token = new TypeToken<ArrayList<QinmiduViewConfig>>() {};
						if (jsonInfo != null && !StringUtils2.isEmptyValue(jsonInfo.toString())) {
							data = gson.fromJson(jsonInfo.toString(), token.getType());
						}
					}
				}
			}
		} catch (JSONException e) {
		}
		return data;
	}

	// 获取贵族权限
	public List<VipRight> getVipRights() {
		List<VipRight> objReturn = new ArrayList<VipRight>();
		try {
			VipRight temp;

			if (!StringUtils2.isEmptyValue(SharePreferenceHelp.getInstance(
					ApplicationBase.instance).getStringValue("VIP_INFOS", ""))) {
				JSONObject jsonObject = JsonUtils.parseJsonObject(
						SharePreferenceHelp.getInstance(
								ApplicationBase.instance).getStringValue(
								"VIP_INFOS", ""), false);
				if (jsonObject != null && jsonObject.has("rights")) {
					JSONArray vipJson = jsonObject.getJSONArray("rights");
					JSONObject json;
					for (int i = 0; i < vipJson.length(); i++) {
						json = (JSONObject) vipJson.get(i);
						temp = new VipRight();
						temp.setName(json.getString("name"));
						temp.setImg_url(json.getString("img_url"));
						temp.setDescription(json.getString("description"));
						objReturn.add(temp);
					}

				}
			}

		} catch (Exception e) {
		}
		return objReturn;
	}

	// 获取贵族信息
	public List<VipInfo> getVipInfos() {
		List<VipInfo> objReturn = new ArrayList<VipInfo>();
		try {
			VipInfo temp;
			if (!StringUtils2.isEmptyValue(SharePreferenceHelp.getInstance(
					ApplicationBase.instance).getStringValue("VIP_INFOS", ""))) {
				JSONObject jsonObject = JsonUtils.parseJsonObject(
						SharePreferenceHelp.getInstance(
								ApplicationBase.instance).getStringValue(
								"VIP_INFOS", ""), false);
				if (jsonObject != null && jsonObject.has("info")) {
					JSONArray vipJson = jsonObject.getJSONArray("info");
					JSONObject json;
					for (int i = 0; i < vipJson.length(); i++) {
						json = (JSONObject) vipJson.get(i);
						temp = new VipInfo();
						temp.setDescription(json.getString("description"));
						temp.setGoldcoin(json.getString("goldcoin"));
						temp.setIcon(json.getString("icon"));
						temp.setPay_modes(json.getString("pay_modes"));
						temp.setLevel(json.getString("level"));
						temp.setName(json.getString("name"));
						temp.setPrice_text(json.getString("price_text"));
						temp.setProduct_id(json.getString("product_id"));
						objReturn.add(temp);

					}

				}
			}

		} catch (Exception e) {

		}
		return objReturn;
	}

	/**
	 * Returns vip.level from "VIP_INFOS", defaulting to "0" when nothing is cached or the field is
	 * missing.
	 */
	public String getVipLevel() {
		String ret = "0";
		try {
			if (!StringUtils2.isEmptyValue(SharePreferenceHelp.getInstance(
					ApplicationBase.instance).getStringValue("VIP_INFOS", ""))) {
				JSONObject objContent = JsonUtils.parseJsonObject(
						SharePreferenceHelp.getInstance(
								ApplicationBase.instance).getStringValue(
								"VIP_INFOS", ""), false);
				if (objContent != null && objContent.has("vip")) {
					ret = objContent.getJSONObject("vip").getString("level");
				}
			}
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Maps "data" into a SendBean and, as side effects, updates the shared user's car, stores
	 * gift, translation, airdrop and red-bag settings under user-scoped keys, and may refresh the
	 * given input view. It returns null unless errno is 0 and "data" is a non-empty object.
	 */
	public SendBean parseSendBean(String json, ChatBottomInputView chatBottomInputView) {
		SendBean bean = null;
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
				JSONObject jsonObj_data = null;
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if (errno == 0 && jsonObj.has("data")) {
						jsonObj_data = JsonUtils.getJsonObject(jsonObj, "data");
						Gson gson = new Gson();
						if (jsonObj_data != null && !StringUtils2.isEmptyValue(jsonObj_data.toString())) {
							bean = gson.fromJson(jsonObj_data.toString(), SendBean.class);

							if(jsonObj_data.has("init")){

								JSONObject jsonObject = JsonUtils.getJsonObject(jsonObj_data,"init");
								if (jsonObject.has("mycar")) {
									JSONObject mycarObject = jsonObject.optJSONObject("mycar");
									LiveCar carBean = new LiveCar();
									if (mycarObject.has("gifttype")) {
										carBean.setGifttype(mycarObject.optString("gifttype"));
									}
									if (mycarObject.has("id")) {
										carBean.setId(mycarObject.optString("id"));
									}
									if (mycarObject.has("carname")) {
										carBean.setCarname(mycarObject.optString("carname"));
									}
									// Mutates the UserInfo returned by
									// ApplicationBase.getUserInfo. The car from "init.mycar"
									// replaces the one on that shared object, and only the fields
									// present in mycar are set.
									UserInfo userInfo = ApplicationBase.getUserInfo();
									userInfo.setCar(carBean);
								}
							}
							// Picks the key suffix from init.msgtype: "myfamily" gives 0, "chat"
							// gives 1 and "myroom" gives 2. Any other type keeps 0, so it shares
							// the family keys. For example, user 42 in "chat" stores its gift icon
							// under "chat_KEY_CHAT_BOTTOM_GIFT_ICON42_1".
							int classifyType = 0;
							if (null != bean && null != bean.init) {
								if (bean.init.msgtype.equals("myfamily")) {
									classifyType = 0;
								} else if (bean.init.msgtype.equals("chat")) {
									classifyType = 1;
								} else if (bean.init.msgtype.equals("myroom")) {
									classifyType = 2;
								}
							}

							if(jsonObj_data.has("gift_subicon")){
								String gift_subicon = jsonObj_data.optString("gift_subicon");
								PreferenceStore.getInstance().putString(
										"chat_KEY_CHAT_BOTTOM_GIFT_ICON"+ UserSession.getInstance().getUserId()+"_"+classifyType,gift_subicon);
							}
							// The touch-state icon keys are written with "" when the field is
							// absent, so an icon from an earlier response does not linger.
							// "gift_subicon" above keeps its old value instead.
							if(jsonObj_data.has("gift_icon_h")){
								String gift_icon_h = jsonObj_data.optString("gift_icon_h");
								PreferenceStore.getInstance().putStringAsync(
										"chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_H"+ UserSession.getInstance().getUserId()+"_"+classifyType,gift_icon_h);
							}else{
								PreferenceStore.getInstance().putStringAsync(
										"chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_H" + UserSession.getInstance().getUserId()+"_"+classifyType,"");
							}
							if(jsonObj_data.has("gift_icon_n")){
								String gift_icon_n = jsonObj_data.optString("gift_icon_n");
								PreferenceStore.getInstance().putStringAsync(
										"chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_N" + UserSession.getInstance().getUserId()+"_"+classifyType,gift_icon_n);
							}else{
								PreferenceStore.getInstance().putStringAsync(
										"chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_N" + UserSession.getInstance().getUserId()+"_"+classifyType,"");
							}
							if(jsonObj_data.has("use_translate")){
								String use_translate = jsonObj_data.optString("use_translate");
								PreferenceStore.getInstance().putStringAsync(
										"chat_KEY_ROOM_USE_SEND_TRANSLATE"+UserSession.getInstance().getUserId(),use_translate);
							}
							boolean isRefresh = false;
							if(jsonObj_data.has("show_airdrop_redpoint")){
								String show_airdrop_redpoint= jsonObj_data.optString("show_airdrop_redpoint");
								// This flag key has no user id or type suffix, so it is shared by
								// all accounts on the device.
								PreferenceStore.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_AIRDROP_REMOTE",show_airdrop_redpoint);

							}
							if(jsonObj_data.has("show_airdrop_icon")) {
								String show_airdrop_icon = jsonObj_data.optString("show_airdrop_icon");
								String id_key = "chat_KEY_CHAT_BOTTOM_AIRDROP_ICON"+UserSession.getInstance().getUserId();
								// Comparing with the stored value means the view is refreshed only
								// when the airdrop or red-bag setting actually changes, not on
								// every send.
								if (!show_airdrop_icon.equals(PreferenceStore.getInstance().getString(id_key))){
									PreferenceStore.getInstance().putString(id_key,show_airdrop_icon);
									isRefresh = true;
								}
							}
							if(jsonObj_data.has("show_redbag_icon")) {
								String show_redbag_icon = jsonObj_data.optString("show_redbag_icon");
								String id_key = "chat_KEY_CHAT_ROOM_REDBAG_ICON"+UserSession.getInstance().getUserId();
								if (!show_redbag_icon.equals(PreferenceStore.getInstance().getString(id_key))){
									PreferenceStore.getInstance().putString(id_key,show_redbag_icon);

									isRefresh = true;
								}
							}

							// A null view is allowed: the settings are still stored, and the
							// refresh is just skipped.
							if (isRefresh && chatBottomInputView != null) {
								chatBottomInputView.refreshModel();
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Whenever the response has an "errno", whatever its value, the raw text is committed to
	 * "CallChargeList" before the list is mapped. It returns an empty list unless errno is 0 and
	 * "data" maps.
	 */
	public ArrayList<CallChargeSet> parseCallChargeList(String json) {
		ArrayList<CallChargeSet> data_arr = new ArrayList<CallChargeSet>();
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				 JSONObject jsonObj = new JSONObject(json);
				 if (jsonObj!=null && jsonObj.has("errno")) {
					 ApplicationBase.defaultPreferences.edit().putString("CallChargeList",json).commit();
					 if (jsonObj.getInt("errno")==0 && jsonObj.has("data")) {
						 JSONArray jsonObj_data= jsonObj.getJSONArray("data");
						 Gson gson = new Gson();
						 TypeToken<ArrayList<CallChargeSet>> token = new TypeToken<ArrayList<CallChargeSet>>() {};
						 if(jsonObj_data!=null && !StringUtils2.isEmptyValue(jsonObj_data.toString())){
							 data_arr = gson.fromJson(jsonObj_data.toString(), token.getType());
						 }
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data_arr;
	}

	/**
	 * Returns an empty list, not null, on empty input, non-zero errno or missing "data". Only
	 * JSONException is caught.
	 */
	public ArrayList<ChatRoomEntity> parseChatRoomList(String json) {
		ArrayList<ChatRoomEntity> data = new ArrayList<ChatRoomEntity>();
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
				JSONArray jsonObj_data = null;
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if (errno == 0 && jsonObj.has("data")) {
						jsonObj_data = JsonUtils.getJsonArray(jsonObj, "data");
						Gson gson = new Gson();
						TypeToken<ArrayList<ChatRoomEntity>> token = new TypeToken<ArrayList<ChatRoomEntity>>() {};
						if (jsonObj_data != null && !StringUtils2.isEmptyValue(jsonObj_data.toString())) {
							data = gson.fromJson(jsonObj_data.toString(),token.getType());
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}
	// 解析列表名称
	public String parseListName(String json) {
		String list_name = "聊天室";
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if (errno == 0 && jsonObj.has("list_name")) {
						list_name = jsonObj.getString("list_name");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list_name;
	}

	//任务列表
	public List parseTaskList(String json) {
		List list = new ArrayList();
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObj = new JSONObject(json);
				if (jsonObj != null && jsonObj.has("errno")) {
					ApplicationBase.defaultPreferences.edit()
														.putString("TaskInfo",json)
														.commit();
					
					int errno = jsonObj.getInt("errno");
					JSONObject jsonObj_data = null;
					if (errno == 0 && jsonObj.has("data")) {
						jsonObj_data = jsonObj.getJSONObject("data");
						if (null != jsonObj_data) {
							if (jsonObj_data.has("daily")) {
								JSONArray jsonObj_daily = jsonObj_data
										.getJSONArray("daily");
								Gson gson = new Gson();
								TypeToken<ArrayList<Task>> token = new TypeToken<ArrayList<Task>>() {
								};
								if (jsonObj_daily != null
										&& !StringUtils2.isEmptyValue(jsonObj_daily
												.toString())) {
									list.add(gson.fromJson(jsonObj_daily.toString(),
											token.getType()));
								}

							}
							if (jsonObj_data.has("newbie")) {
								JSONArray jsonObj_newbie = jsonObj_data
										.getJSONArray("newbie");
								Gson gson = new Gson();
								TypeToken<ArrayList<Task>> token = new TypeToken<ArrayList<Task>>() {
								};
								if (jsonObj_newbie != null
										&& !StringUtils2.isEmptyValue(jsonObj_newbie
												.toString())) {
									list.add(gson.fromJson(jsonObj_newbie.toString(),
											token.getType()));
								}

							}
						}
					}

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	// 解析关注我的列表
	public ArrayList<UserBaseInfo> parseFollowers(String json) {
		ArrayList<UserBaseInfo> data = new ArrayList<UserBaseInfo>();
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
				JSONArray jsonObj_data = null;
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if (errno == 0 && jsonObj.has("data")) {
						if (jsonObj.has("count")) {
							ApplicationBase.getUserInfo().setFollowers("" + jsonObj.getInt("count"));
						}
						jsonObj_data = JsonUtils.getJsonArray(jsonObj, "data");
						Gson gson = new Gson();
						TypeToken<ArrayList<UserBaseInfo>> token = new TypeToken<ArrayList<UserBaseInfo>>() {
						};
						if (jsonObj_data != null
								&& !StringUtils2
										.isEmptyValue(jsonObj_data.toString())) {
							data = gson.fromJson(jsonObj_data.toString(),
									token.getType());
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Maps "data" into user entries in the same way as parseUserBaseList. The count is read, but
	 * nothing is stored.
	 */
	public ArrayList<UserBaseInfo> parseUserList(String json) {
		ArrayList<UserBaseInfo> data = new ArrayList<UserBaseInfo>();
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
				JSONArray jsonObj_data = null;
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if (errno == 0 && jsonObj.has("data")) {
						if (jsonObj.has("count")) {
							jsonObj.getInt("count");
						}
						jsonObj_data = JsonUtils.getJsonArray(jsonObj, "data");
						Gson gson = new Gson();
						TypeToken<ArrayList<UserBaseInfo>> token = new TypeToken<ArrayList<UserBaseInfo>>() {
						};
						if (jsonObj_data != null
								&& !StringUtils2
										.isEmptyValue(jsonObj_data.toString())) {
							data = gson.fromJson(jsonObj_data.toString(),
									token.getType());
						}

					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Collects the "content" string of each "data" element and skips elements without one. An
	 * element that is not an object throws, and the strings gathered before it are returned.
	 */
	public ArrayList<String> parseContents(String json) {
		ArrayList<String> strs = new ArrayList<String>();
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObj = new JSONObject(json);
				JSONArray jsonObj_data = null;
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if (errno == 0 && jsonObj.has("data")) {
						jsonObj_data = jsonObj.getJSONArray("data");
						for(int i = 0 ; i < jsonObj_data.length() ; i++){
							JSONObject item = jsonObj_data.getJSONObject(i);
							if(null != item && item.has("content")){
								strs.add(item.getString("content"));
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return strs;
	}

	/**
	 * Requires errno 0 and a "data" key, but then maps the whole response object into
	 * InvitedEntity.
	 */
	public InvitedEntity parseInvited(String json) {
		InvitedEntity invitedEntity = null;
		if (!StringUtils2.isEmptyValue(json)) {
			JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
			if (jsonObj != null && jsonObj.has("errno")) {
				try {
					int errno = jsonObj.getInt("errno");
					if (errno == 0 && jsonObj.has("data")) {
						invitedEntity = new Gson().fromJson(jsonObj.toString(), InvitedEntity.class);
					}
				} catch (JSONException e) {
				}
			}
		}
		return invitedEntity;
	}

	/**
	 * Maps the "plms" field, taken as a string, into LiveConfig. Any failure returns null.
	 */
	public LiveConfig parseLiveConfig(String json) {
		LiveConfig liveConfig = null;
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if (errno == 0 && jsonObj.has("plms")) {
						liveConfig = new Gson().fromJson(jsonObj.getString("plms"), LiveConfig.class);
					}
				}
			}
		} catch (Exception e) {
		}
		return liveConfig;
	}

	// 解析关注
	public ArrayList<WatchEntity> parseWatchList(int type, String json) {
		ArrayList<WatchEntity> data = new ArrayList<WatchEntity>();
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
				JSONArray jsonObj_data = null;
				JSONObject jsonObj_type = null;
				if (jsonObj != null) {
					Gson gson = new Gson();
					if (jsonObj.has("errno")	&& jsonObj.getInt("errno") == 0) {
						if (jsonObj.has("data")) {
							jsonObj_data = JsonUtils.getJsonArray(jsonObj, "data");

							if (jsonObj_data != null
									&& !StringUtils2.isEmptyValue(jsonObj_data.toString())) {
								if(type==0){
									SharePreferenceHelp.getInstance(ApplicationBase.instance)
									.setStringValue("WatchMeList"+ApplicationBase.getUserLoginInfo().getUserid(),
											jsonObj_data.toString());
								}else{
									SharePreferenceHelp.getInstance(ApplicationBase.instance)
									.setStringValue("MyWatchList"+ApplicationBase.getUserLoginInfo().getUserid(),
											jsonObj_data.toString());
								}
								data = gson.fromJson(jsonObj_data.toString(),new TypeToken<ArrayList<WatchEntity>>(){}.getType());
							}
						}
						if (jsonObj.has("type")) {
							jsonObj_data = JsonUtils.getJsonArray(jsonObj, "type");

							for (int i = 0; i < jsonObj_data.length(); i++) {
								jsonObj_type = (JSONObject) jsonObj_data.get(i);
								// Names are added to the shared static map without clearing it, so
								// keys from earlier responses stay and a repeated key takes the
								// newest name.
								UserConstants.userWatchName.put((String) jsonObj_type.get("key"),(String) jsonObj_type.get("name"));
							}
							GsonObject gsonObject = new GsonObject();
							gsonObject.setObject(UserConstants.userWatchName);
							SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("watchTitle",gson.toJson(gsonObject));
						}
						if (jsonObj.has("button")) {
							String button = jsonObj.optString("button");
							PreferenceStore.getInstance().putStringAsync(
									"common_KEY_WATCH_EMPTY_DATA_" + type, button);
						}else{
							// An absent "button" stores "", which clears the empty-state text left
							// by an earlier response of the same type.
							PreferenceStore.getInstance().putStringAsync("common_KEY_WATCH_EMPTY_DATA_" + type, "");
						}
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}
	
	// 守护列表
	public ArrayList<UserGuardInfo> parseUserGuards(String uid, String json) {
		ArrayList<UserGuardInfo> data = new ArrayList<UserGuardInfo>();
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
				JSONArray jsonObj_data = null;
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if (jsonObj != null && jsonObj.has("watch_price")) {
						String watch_price = jsonObj.getString("watch_price");
						// "tips_message" must come with "watch_price". If it is missing, getString
						// throws before the price is stored, and parsing stops with an empty list.
						tipsMessage=jsonObj.getString("tips_message");
						UserConstants.userGuradGoldmap.put(uid, watch_price);
					}

					if (jsonObj != null && jsonObj.has("message")) {
						String message = jsonObj.getString("message");
						UserConstants.userGuradTipsmap.put(uid, message);
					}
					if (errno == 0 && jsonObj.has("data")) {
						jsonObj_data = JsonUtils.getJsonArray(jsonObj, "data");
						Gson gson = new Gson();
						TypeToken<ArrayList<UserGuardInfo>> token = new TypeToken<ArrayList<UserGuardInfo>>() {};
						if (jsonObj_data != null && !StringUtils2.isEmptyValue(jsonObj_data.toString())) {
							AppLogs.logWarningWithTag("Alex_","data=="+jsonObj_data.toString());
							data = gson.fromJson(jsonObj_data.toString(),token.getType());
						}
					}
				}
			}
		} catch (JSONException e) {}
		AppLogs.logWarningWithTag("Alex", "list=="+(null==data?"00":data.size()));
		return data;
	}

	
	/**
	 * Reads the cached "oneKeyAccostParameters" response and walks two levels, params and then bh,
	 * before mapping. For example, params "a" and bh "b" map the object at response.a.b. A missing
	 * bh throws a JSONException, which gives null.
	 */
	public OnekeyAccostInfo parseOneKeyAccost(String params, String bh) {
		OnekeyAccostInfo accostInfo = null;
		String json = PrefsStore.getString("oneKeyAccostParameters", "");

		if (!StringUtils2.isEmptyValue(json)) {
			JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
			JSONObject jsonObj_data = null;
			if (jsonObj != null && jsonObj.has("errno")) {
				try {
					int errno = jsonObj.getInt("errno");
					if (errno == 0 && jsonObj.has(params)) {
						jsonObj_data = JsonUtils.getJsonObject(jsonObj, params);
						jsonObj_data = jsonObj_data.getJSONObject(bh);
						Gson gson = new Gson();
						TypeToken<OnekeyAccostInfo> token = new TypeToken<OnekeyAccostInfo>() {};
						accostInfo = gson.fromJson(jsonObj_data.toString(),token.getType());
					}
				} catch (JSONException e) {
				}
			}

		}
		return accostInfo;
	}

	/**
	 * Maps the "follows" array, not "data". It returns an empty list on any JSON error.
	 */
	public ArrayList<FollowEntity> parseFollowList(String json) {
		ArrayList<FollowEntity> data = new ArrayList<FollowEntity>();
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
				JSONArray jsonObj_data = null;
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if (errno == 0 && jsonObj.has("follows")) {

						jsonObj_data = JsonUtils.getJsonArray(jsonObj,"follows");
						Gson gson = new Gson();
						TypeToken<ArrayList<FollowEntity>> token = new TypeToken<ArrayList<FollowEntity>>() {
						};
						if (jsonObj_data != null
								&& !StringUtils2
										.isEmptyValue(jsonObj_data.toString())) {
							data = gson.fromJson(jsonObj_data.toString(),
									token.getType());
						}

					}
				}

			}
		} catch (JSONException e) {
		}

		return data;
	}

	/*
	 * 解析观看直播的列表类
	 * */
	public ArrayList<LiveListEntity> parseLiveList(String json) {
		ArrayList<LiveListEntity> data = null;
		try {
			if (StringUtils2.isEmptyValue(json)) {
				return null;
			}
			JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
			if (jsonObj == null || !jsonObj.has("errno") ||jsonObj.getInt("errno") != 0 ||
					!jsonObj.has("data")) {
				return null;
			}
			JSONArray jsonObj_data = null;
			jsonObj_data = JsonUtils.getJsonArray(jsonObj, "data");
			Gson gson = new Gson();
			if (jsonObj_data == null) {
				return null;
			}

			if (StringUtils2.isEmptyValue(jsonObj_data.toString())) {
				return null;
			}

			// Gson errors are caught here separately, so a mapping failure is logged and gives
			// null instead of escaping the method.
			try {
				data = gson.fromJson(jsonObj_data.toString(),new TypeToken<ArrayList<LiveListEntity>>(){}.getType());
			} catch (Exception e) {
				AppLogs.logWarningWithTag(TAG, "error--"+e.getLocalizedMessage());
				e.printStackTrace();
			}

			/* 对于已加密的房间id和流地址进行解密 */
			if (data != null && data.size() > 0) {
				for (int i = 0; i < data.size(); i++) {
					LiveListEntity liveListEntity = data.get(i);
					String deCodeString = DeviceInfoUtils.decryptString(liveListEntity.getPlayurl());
					liveListEntity.setPlayurl(deCodeString);
					String roomId = DeviceInfoUtils.decryptString(liveListEntity.getRoomid());
					liveListEntity.setRoomid(roomId);
				}
			}

		} catch (JSONException e) {
		}

		return data;
	}

	/*
	 * 解析单个直播间
	 * */
	public LiveRoomEntity parseLiveRoom(String json) {
		LiveRoomEntity liveRoomEntity = null;
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
				JSONObject jsonObj_data = null;
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if (errno == 0 && jsonObj.has("data")) {
						jsonObj_data = JsonUtils.getJsonObject(jsonObj, "data");
						liveRoomEntity = new GsonParser().fromJson(jsonObj_data.toString(), LiveRoomEntity.class);
					}
				}
			}
		} catch (Exception e) {
			AppLogs.logWarningWithTag("Alex", "error:"+e.getLocalizedMessage());
		}
		return liveRoomEntity;
	}

	/**
	 * 解析附近
	 */
	public ArrayList<UserBaseInfo> parseNearby(String json) {
		ArrayList<UserBaseInfo> data = new ArrayList<UserBaseInfo>();
		try {
			if (!StringUtils2.isEmptyValue(json)) {
				JSONObject jsonObj = JsonUtils.parseJsonObject(json, false);
				JSONArray jsonObj_data = null;
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if (errno == 0 && jsonObj.has("data")) {
						if (jsonObj.has("count")) {
							jsonObj.getInt("count");
						}
						jsonObj_data = JsonUtils.getJsonArray(jsonObj, "data");
						Gson gson = new Gson();
						TypeToken<ArrayList<UserBaseInfo>> token = new TypeToken<ArrayList<UserBaseInfo>>() {
						};
						if (null != jsonObj_data && !StringUtils2.isEmptyValue(jsonObj_data.toString())) {
							data = gson.fromJson(jsonObj_data.toString(),token.getType());
						}
						
						if (jsonObj.has("show_icon")) {
							SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("show_icon", jsonObj.getString("show_icon"));						
						}

						// Absent popup settings are stored as "", so a popup from an earlier
						// response is not shown again.
						if (jsonObj.has("popup_conf")) {// 弹框配置
							PrefsStore.commitString("popup_conf", jsonObj.getString("popup_conf"));
						}else{
							PrefsStore.commitString("popup_conf", "");
						}
						
						if (jsonObj.has("new_popup_conf")) {// 弹框配置
							PreferenceStore.getInstance().putString("pay_KEY_PAY_RECHARGE_NORMAL_DATA",jsonObj.optString("new_popup_conf"));
						}else{
							PreferenceStore.getInstance().putString("pay_KEY_PAY_RECHARGE_NORMAL_DATA","");
						}
						
						if(jsonObj.has("search_position")){
							String searchBarText = jsonObj.getString("search_position");
							PreferenceStore.getInstance().putString("common_key_search_position",searchBarText);
						}else{
							PreferenceStore.getInstance().putString("common_key_search_position","");
						}
						//获得头顶上的功能
						if (jsonObj.has("head_tabs")) {
							JSONArray headArray = JsonUtils.getJsonArray(jsonObj, "head_tabs");
							TypeToken<ArrayList<HomeTopFucEntity>> token1 = new TypeToken<ArrayList<HomeTopFucEntity>>() {};
							if (jsonObj_data != null && !StringUtils2.isEmptyValue(headArray.toString())) {
								List<HomeTopFucEntity> jsonModuleList = gson.fromJson(headArray.toString(),token1.getType());

								// An empty or null head-tab list is replaced with an empty
								// ArrayList before it is stored, so readers of getHead_tabs get a
								// list.
								if(ObjectUtils.isEmpty(jsonModuleList)){
									jsonModuleList = new ArrayList<HomeTopFucEntity>();
								}
								ApplicationBase.getAfterBean().setHead_tabs(jsonModuleList);
							}
						}
						
						if (jsonObj.has("top_fix")) {
							String topFix = jsonObj.optString("top_fix");
							ApplicationBase.getAfterBean().setTop_fix(topFix);
						}

						if (jsonObj.has("scroll_height_tips")) {
							String scroll_height_tips = jsonObj.optString("scroll_height_tips");
							PreferenceStore.getInstance().putStringAsync("nearby_KEY_NEAR_SCROLL_DISTANCE", scroll_height_tips);
						}else{
							PreferenceStore.getInstance().putStringAsync("nearby_KEY_NEAR_SCROLL_DISTANCE", "");
						}

						//解析顶部提示
						if (jsonObj.has("toptips")){
							JSONObject object = jsonObj.getJSONObject("toptips");
							TopTipsData topTipsData = new GsonParser().fromJson(object.toString(),TopTipsData.class);
							// The top tips are passed on by event only. Nothing is stored, so only
							// current subscribers receive them.
							EventBusManager.getInstance().sendEvent(
								new KeyedValue<TopTipsData>("nearby_EVENT_CODE_001",topTipsData));
						}
						
						//滑动卡片设置相关
						if (jsonObj.has("card_setting")){
							String tempData = jsonObj.optString("card_setting");
							CardSettingData cardSettingData = new GsonParser().fromJson(tempData,CardSettingData.class);
							// GsonParser may return null for bad card settings. In that case the
							// stored card return and switch modes keep their earlier values.
							if (cardSettingData != null){
								PreferenceStore.getInstance().putStringAsync("nearby_KEY_CARD_RETURN_REFRESH",cardSettingData.getBack_to_list());
								PreferenceStore.getInstance().putStringAsync("nearby_KEY_CARD_SWITCH_MODE",cardSettingData.getBoot_in_card());
							}
						}
						
						if (jsonObj.has("nearlist")) {
							JSONArray neaby_array = jsonObj.optJSONArray("nearlist");
							if (null != neaby_array) {
								EventBusManager.getInstance().sendEvent(
									new KeyedValue<String>("EVENT_CODE_0154",neaby_array.toString()));
							}
						}
						
						if (jsonObj.has("button_tabs")) {
							String json_button_tabs = jsonObj.optString("button_tabs");
							EventBusManager.getInstance().sendEvent(
									new KeyedValue<String>("EVENT_CODE_0129",json_button_tabs));
						}
						//附近列表配置
						if(jsonObj.has("nearlist_default")){
							String near_listType =jsonObj.optString("nearlist_default");
							EventBusManager.getInstance().sendEvent(
									new KeyedValue<String>("EVENT_CODE_0153",near_listType));
						}
						
						//变更主页配色
						String real_type = GrayscaleManager.getInstance().getType();
						if (jsonObj.has("grey_type")) {
							PreferenceStore.getInstance().putString("common_KEY_NEAR_COLOR_TYPE",jsonObj.optString("grey_type"));
						}else{
							PreferenceStore.getInstance().putString("common_KEY_NEAR_COLOR_TYPE","6");
						}
						
						// Reading back after the write gives the effective type, with "6" as the
						// default. For example, with no "grey_type" the value "6" is stored. If
						// the manager holds "1", it is switched to "6" and event 021 is posted; if
						// it already holds "6", nothing happens.
						String real_grayType = PreferenceStore.getInstance().getStringValue("common_KEY_NEAR_COLOR_TYPE","6");
						if(!real_type.equals(real_grayType)){
							GrayscaleManager.getInstance().setType(real_grayType);
							EventBusManager.getInstance().sendEvent(new KeyedValue<String>("nearby_EVENT_CODE_021"));
						}
						
						//变更头顶滑动方式
						if (jsonObj.has("scroll_type")) {
							PreferenceStore.getInstance().putString("common_KEY_NEAR_TOP_SCROLL_TYPE",jsonObj.optString("scroll_type"));
						}else{
							PreferenceStore.getInstance().putString("common_KEY_NEAR_TOP_SCROLL_TYPE","1");
						}
						// Event 020 is posted on every successful parse, whether or not the scroll
						// type changed.
						EventBusManager.getInstance().sendEvent(new KeyedValue<String>("nearby_EVENT_CODE_020"));
						//解析头顶列表
						boolean isReload = false;
						String top_list_json = CacheManager.getInstance().getString("KEY_NEAR_LIST_TOP_LIST");
						if (jsonObj.has("tabs_menu")) {
							String myTabs = jsonObj.optString("tabs_menu");
							if(top_list_json!=null&&!top_list_json.equals(myTabs)){
								isReload = true;
							}
							CacheManager.getInstance().putString("KEY_NEAR_LIST_TOP_LIST",myTabs);
						}else{
							//清空数据后也要刷新数据
							isReload = StringUtils2.isNotEmpty(top_list_json);
							CacheManager.getInstance().putString("KEY_NEAR_LIST_TOP_LIST","");
						}
						if(isReload)EventBusManager.getInstance().sendEvent(new KeyedValue<String>("nearby_EVENT_CODE_015"));
						//故事相关
						if (jsonObj.has("love_story_image")) {
							PreferenceStore.getInstance().putString("common_KEY_NEAR_LOVE_STORE_HEAD_IMAGE",jsonObj.optString("love_story_image"));
						}else{
							PreferenceStore.getInstance().putString("common_KEY_NEAR_LOVE_STORE_HEAD_IMAGE","");
						}
						if (jsonObj.has("love_story_icon")) {
							PreferenceStore.getInstance().putString("common_KEY_NEAR_LOVE_STORE_HEAD_ICON",jsonObj.optString("love_story_icon"));
						}else{
							PreferenceStore.getInstance().putString("common_KEY_NEAR_LOVE_STORE_HEAD_ICON","");
						}
						if (jsonObj.has("show_love_story_near")) {
							PreferenceStore.getInstance().putString("common_KEY_NEAR_LOVE_STORE_LIST_SHOW",jsonObj.optString("show_love_story_near"));
						}else{
							PreferenceStore.getInstance().putString("common_KEY_NEAR_LOVE_STORE_LIST_SHOW","0");
						}
						// Event 017 is posted after every successful parse so the love-story
						// settings written above are picked up.
						EventBusManager.getInstance().sendEvent(new KeyedValue<String>("nearby_EVENT_CODE_017"));
						String olddot = PreferenceStore.getInstance().getStringValue("common_KEY_NEAR_LIST_DOT_SHOW","");
						// A new "show_dot_near" posts event 019 only when the value differs from
						// the stored one. When the field is absent, "1" is written and event 019
						// is posted every time.
						if(jsonObj.has("show_dot_near")){
							String newone = jsonObj.optString("show_dot_near");
							
							if(!olddot.equals(newone)){
								PreferenceStore.getInstance().putString("common_KEY_NEAR_LIST_DOT_SHOW",newone);
								EventBusManager.getInstance().sendEvent(new KeyedValue<String>("nearby_EVENT_CODE_019"));
							}
						}else{
							PreferenceStore.getInstance().putString("common_KEY_NEAR_LIST_DOT_SHOW","1");
							EventBusManager.getInstance().sendEvent(new KeyedValue<String>("nearby_EVENT_CODE_019"));
						}
						
						/** 设置轮播图模式，以刷新页面 */
						String oldLooperType = PreferenceStore.getInstance().getStringValue("common_KEY_NEAR_LOOPER_SCROLL","1");
						// The looper type is overwritten only when present. Event 022 is posted
						// only when the stored value, read before and after with default "1",
						// changed.
						if (jsonObj.has("looper_type")) {
							PreferenceStore.getInstance().putString("common_KEY_NEAR_LOOPER_SCROLL",jsonObj.optString("looper_type"));
						}
						String newLooperType = PreferenceStore.getInstance().getStringValue("common_KEY_NEAR_LOOPER_SCROLL","1");
						if(!oldLooperType.equals(newLooperType)){
							EventBusManager.getInstance().sendEvent(new KeyedValue<String>("nearby_EVENT_CODE_022"));
						}
						
						/**
						 * 设置列表模式为小列表或者大列表
						 */
						String oldListType = NearListConfigManager.getInstance().getListType();
						if (jsonObj.has("list_big_or_normal")){
							NearListConfigManager.getInstance().setListType(jsonObj.optString("list_big_or_normal"));
						}
						// Event 026 tells the list to switch between big and normal layouts, and
						// it is posted only when NearListConfigManager's type actually changed.
						if (!oldListType.equals(NearListConfigManager.getInstance().getListType())){
							EventBusManager.getInstance().sendEvent(new KeyedValue<String>("nearby_EVENT_CODE_026"));
						}
					}
					// Runs for every errno-0 response, even one without "data". It posts event 014
					// with "yinyuan_style", or "2" when the field is absent.
					if (errno==0){
						String yinyuan_style ="2";
						if (jsonObj.has("yinyuan_style")) {
							yinyuan_style =jsonObj.optString("yinyuan_style");
						}
						
						EventBusManager.getInstance().sendEvent(new KeyedValue<String>("nearby_EVENT_CODE_014",yinyuan_style));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			BuglyHelper.reportHint("接口请求异常","nearlist server data is error");
		}
		return data;
	}


	/**
	 * Builds a map from medal id to medal image out of the cached "medal_img" JSON array. When ids
	 * repeat, the later entry wins. A parse failure returns an empty map.
	 */
	public Map<String, String> getMedalIcons() {
		Map<String, String> objReturn = new HashMap<String, String>();

		try {
			 String strdata = PrefsStore.getString("medal_img", "");
			 if (!StringUtils2.isEmptyValue(strdata)){				
				 Gson gson = new Gson();
				 ArrayList<MedalIconEntity> arrMedals = gson.fromJson(strdata, new TypeToken<ArrayList<MedalIconEntity>>(){}.getType());
				 if (arrMedals.size() > 0) {
					for (int i = 0; i < arrMedals.size(); i++) {
						objReturn.put(arrMedals.get(i).getMedal_id(), arrMedals.get(i).getMedal_img());
					}
				 }					 
			 }
		} catch (Exception e) {
		}

		return objReturn;
	}

	/** 开播接口返回的房间信息，同 parseLiveRoom（直播页面使用的名字） */
	public LiveRoomEntity parseLiveRoomEntity(String json) {
		return parseLiveRoom(json);
	}
}
