/*
 * Fetches a user's profile with ApiRequests.getUserInfoBase, merges it into the copy already held
 * by FriendDataManager and saves the result. The tab type set at construction is sent with the
 * request and picks the side effects. The chat tab writes per-viewer preference keys and posts an
 * avatar-frame event. The recent tab turns a failed fetch into a placeholder UserInfo. Each
 * profile that parses with a user id also refreshes the bubble-gift cache entry and the follow
 * record, and replaces ApplicationBase.userInfo when it is the signed-in user.
 */
package com.obdario.nearby.asynctask;

import android.text.TextUtils;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cache2.FriendNewDao;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.FriendAvatarFrameBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.user.model.UserInfo;

/**
 * 获取用户信息异步任务
 */
public class UserProfileSyncTask extends CallbackAsyncTask2<String, Integer, UserInfo> {
	/**
	 * Of these tab values, only TAB_RECENT and TAB_CHAT are compared against tabType in this
	 * class; the others only reach the server as the request's tab parameter.
	 */
	public static final String TAB_RECENT     = "recent";
	public static final String TAB_CHAT     = "chat";
	public static final String TAB_MAIN = "maintab";
	public static final String TAB_TOP_RECENT = "top_recent";
	public static final String TAB_LOOPER_IMAGE = "looper_image";
	/**
	 * Used both to read the previously stored copy of a profile and to persist the merged one.
	 */
	private FriendDataManager userStore;
	/**
	 * Empty by default, so a task built with the one-argument constructor matches neither the
	 * recent nor the chat branch.
	 */
	private String            tabType = "";//详情类型

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public UserProfileSyncTask(AscTaskCallback callback) {
		super(callback);
		userStore = new FriendDataManager();
	}

	/**
	 * A null tabType also matches neither branch, since the checks call equals on the constants.
	 */
	public UserProfileSyncTask(AscTaskCallback callback, String tabType) {
		super(callback);
		userStore = new FriendDataManager();
		this.tabType = tabType;
	}

	/**
	 * Sets the inherited listener field to null, dropping the callback reference held for this
	 * task.
	 */
	public void releaseCallback() {
		listener = null;
	}

	@Override
	protected UserInfo doInBackground(String... args) {
		String userId = args[0];
		String viewUserId = args[1];
		String sex = args[2];
		// The request takes user id, tab type, sex, viewer id, which is a different order from the
		// execute arguments.
		HttpClient.ApiResponse response = ApiRequests.getUserInfoBase(userId, tabType, sex, viewUserId);
		String            userInfoString   = response.success && response.code == 200 ? response.body : null;
		UserInfo userInfo = null;
		// For the recent tab a failed fetch yields a stub carrying only the requested id and an
		// api retry count of 1; for every other tab the result is null.
		if (StringUtils2.isEmptyValue(userInfoString)) {
			if (TAB_RECENT.equals(tabType)) {//最近浏览
				userInfo = new UserInfo();
				userInfo.setUserid(userId);
				userInfo.setApiRetryCount(1);
			}
			return userInfo;
		}
		
		GsonParser parser = new GsonParser();
		userInfo = parser.fromJson(userInfoString, UserInfo.class);

		// A reply without a user id is returned without caching or merging. When its errno is 104,
		// the same value as CODE_USER_NOT_FOUND, the requested id is filled in so the result still
		// names that user.
		if(userInfo==null || TextUtils.isEmpty(userInfo.getUserid())){
			if(userInfo != null && userInfo.getErrno() == 104){
				userInfo.setUserid(userId);
			}
			return userInfo;
		}

		// Written for every profile that gets this far, whatever the tab; a missing bubble gift
		// stores "" so a previous profile's value does not stay under this shared key.
		if(userInfo.getBubble_gift() != null){
			CacheManager.getInstance().putString("KEY_BUBBLE_GIFT", new GsonParser().toJson(userInfo.getBubble_gift()));
		}else{
			CacheManager.getInstance().putString("KEY_BUBBLE_GIFT", "");
		}

		// Keys end with the signed-in user's id, and the intimacy keys also end with the profile's
		// id, so signed-in user A viewing B writes "chat_KEY_CHAT_INTIMACY_SHOE" + A + B.
		if (TAB_CHAT.equals(tabType)) {
			PreferenceStore.getInstance().putString ("chat_KEY_CHAT_BOTTOM_GIFT_ICON"+ UserSession.getInstance().getUserId(), userInfo.getGift_subicon());
			PreferenceStore.getInstance().putStringAsync("chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_H"+ UserSession.getInstance().getUserId(), userInfo.getGift_icon_h());//赠送礼物图标
			PreferenceStore.getInstance().putStringAsync("chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_N"+ UserSession.getInstance().getUserId(), userInfo.getGift_icon_n());
			PreferenceStore.getInstance().putString("chat_KEY_CHAT_TRUTH_ICON_SHOW"+ UserSession.getInstance().getUserId(), userInfo.getShow_true_words_icon());//真心话
			PreferenceStore.getInstance().putStringAsync("chat_KEY_CHAT_USE_SEND_TRANSLATE"+ UserSession.getInstance().getUserId(),userInfo.getUse_translate());//翻译
			// Without friendly detail the three intimacy keys are reset to "" instead of keeping
			// values from an earlier fetch.
			if (userInfo.getFriendly_detail() != null) {
				PreferenceStore.getInstance().putString("chat_KEY_CHAT_INTIMACY_SHOE" + UserSession.getInstance().getUserId()+userId, userInfo.getFriendly_detail().getIs_show());//亲密度引导
				PreferenceStore.getInstance().putString("chat_KEY_CHAT_INTIMACY_SHOE_TIME" + UserSession.getInstance().getUserId()+userId, userInfo.getFriendly_detail().getShow_time());//亲密度引导
				PreferenceStore.getInstance().putString("chat_KEY_CHAT_INTIMACY_SHOE_TAG" + UserSession.getInstance().getUserId()+userId, userInfo.getFriendly_detail().getTag());//亲密度引导
			}else {
				PreferenceStore.getInstance().putString("chat_KEY_CHAT_INTIMACY_SHOE" + UserSession.getInstance().getUserId()+userId, "");//亲密度引导
				PreferenceStore.getInstance().putString("chat_KEY_CHAT_INTIMACY_SHOE_TIME" + UserSession.getInstance().getUserId()+userId, "");//亲密度引导
				PreferenceStore.getInstance().putString("chat_KEY_CHAT_INTIMACY_SHOE_TAG" + UserSession.getInstance().getUserId()+userId, "");//亲密度引导
			}
		}
		
		
		// When a stored copy exists, the listed fields are copied onto it from the fresh reply and
		// the stored object becomes the result, so unlisted fields keep their stored values.
		// Username and isfollowed are copied only when non-empty; every other listed field is
		// overwritten with whatever the reply holds, null included.
		UserInfo oldUserInfo = userStore.getUserInfo(userInfo.getUserid());
		if(oldUserInfo != null){
			oldUserInfo.setTop_desc(userInfo.getTop_desc());
			oldUserInfo.setRegistertime(userInfo.getRegistertime());
			if (StringUtil.isNotEmpty(userInfo.getUsername())) {
				oldUserInfo.setUsername(userInfo.getUsername());
			}
			oldUserInfo.setAge(userInfo.getAge());
			oldUserInfo.setAvatar(userInfo.getAvatar());
			oldUserInfo.setAvatar_large(userInfo.getAvatar_large());
			oldUserInfo.setDistance(userInfo.getDistance());
			oldUserInfo.setFriendly(userInfo.getFriendly());
			oldUserInfo.setFriendly_ext(userInfo.getFriendly_ext());
			oldUserInfo.setFriendly_icon_show(userInfo.getFriendly_icon_show());
			oldUserInfo.setFriendly_url(userInfo.getFriendly_url());
			oldUserInfo.setGender(userInfo.getGender());
			oldUserInfo.setMessage_tips(userInfo.getMessage_tips());
			oldUserInfo.setMingold(userInfo.getMingold());
			oldUserInfo.setMsglist_redheart_show(userInfo.getMsglist_redheart_show());
			// A null msglist_friendly is stored as "" rather than null.
			oldUserInfo.setMsglist_friendly(StringUtils2.nullToEmpty(userInfo.getMsglist_friendly()));
			oldUserInfo.setNickname(userInfo.getNickname());
			oldUserInfo.setRemark(userInfo.getRemark());
			oldUserInfo.setRetract(userInfo.getRetract());
			oldUserInfo.setAvatar_verify(userInfo.getAvatar_verify());
			oldUserInfo.setActivity_list(userInfo.getActivity_list());
			oldUserInfo.setLove_tree(userInfo.getLove_tree());
			oldUserInfo.setUserid(userInfo.getUserid());
			oldUserInfo.setIntimacy_conf(userInfo.getIntimacy_conf());
			oldUserInfo.setLocation(userInfo.getLocation());
			oldUserInfo.setIs_red_name_list(userInfo.getIs_red_name_list());
			oldUserInfo.setIs_red_name(userInfo.getIs_red_name());
			oldUserInfo.setCar_icon(userInfo.getCar_icon());
			oldUserInfo.setNobility_level(userInfo.getNobility_level());
			oldUserInfo.setTruenameverify(userInfo.getTruenameverify());
			oldUserInfo.setShow_tree(userInfo.getShow_tree());
			oldUserInfo.setVideo_redpoint(userInfo.getVideo_redpoint());
			oldUserInfo.setGift_expire(userInfo.getGift_expire());
			oldUserInfo.setMsglist_hollow_show(userInfo.getMsglist_hollow_show());
			if(StringUtil.isNotEmpty(userInfo.getIsfollowed())){
				oldUserInfo.setIsfollowed(userInfo.getIsfollowed());
			}
			oldUserInfo.setLove_crystal_icon(userInfo.getLove_crystal_icon());
			oldUserInfo.setMarriage_icon(userInfo.getMarriage_icon());
			oldUserInfo.setStone_icon(userInfo.getStone_icon());
			oldUserInfo.setSame_day_icon(userInfo.getSame_day_icon());
			oldUserInfo.setRing_icon(userInfo.getRing_icon());
			oldUserInfo.setLove_looks_icon(userInfo.getLove_looks_icon());
			oldUserInfo.setNewslist_heart_icon(userInfo.getNewslist_heart_icon());
			oldUserInfo.setLight_icon(userInfo.getLight_icon());
			oldUserInfo.setWings_level(userInfo.getWings_level());
			oldUserInfo.setVoice_price_tips(userInfo.getVoice_price_tips());
			oldUserInfo.setVideo_price_tips(userInfo.getVideo_price_tips());
			oldUserInfo.setLast_online_time(userInfo.getLast_online_time());
			oldUserInfo.setLast_online_time_title(userInfo.getLast_online_time_title());
			oldUserInfo.setLast_online_time_setting(userInfo.getLast_online_time_setting());
			oldUserInfo.setHehun_info(userInfo.getHehun_info());
			oldUserInfo.setFriendly_icon_show_degrees(userInfo.getFriendly_icon_show_degrees());
			oldUserInfo.setFriendly_text_show_degrees(userInfo.getFriendly_text_show_degrees());
			oldUserInfo.setLight_info(userInfo.getLight_info());
			oldUserInfo.setUnreceived_config(userInfo.getUnreceived_config());
			oldUserInfo.setFace_num(userInfo.getFace_num());
			oldUserInfo.setLove_tree_icon(userInfo.getLove_tree_icon());
			oldUserInfo.setGuard_each_other_icon(userInfo.getGuard_each_other_icon());
			oldUserInfo.setReset_chat_bg(userInfo.getReset_chat_bg());
			oldUserInfo.setSuper_num_level(userInfo.getSuper_num_level());
			oldUserInfo.setTime_video(userInfo.getTime_video());
			oldUserInfo.setSupport_video(userInfo.getSupport_video());
			oldUserInfo.setCp_info(userInfo.getCp_info());
			oldUserInfo.setCp_list_icon(userInfo.getCp_list_icon());
			oldUserInfo.setNo_heart_box(userInfo.getNo_heart_box());

			oldUserInfo.setAvatar_frame_image(userInfo.getAvatar_frame_image());
			oldUserInfo.setAvatar_frame_image_anim(userInfo.getAvatar_frame_image_anim());
			oldUserInfo.setList_ring_icon(userInfo.getList_ring_icon());

			oldUserInfo.setCall_icon(userInfo.getCall_icon());
			oldUserInfo.setCall_button_icon(userInfo.getCall_button_icon());
			oldUserInfo.setDynamic_emoji(userInfo.getDynamic_emoji());
			oldUserInfo.setRefresh_delay(userInfo.getRefresh_delay());
			oldUserInfo.setChat_red_packet(userInfo.getChat_red_packet());

			oldUserInfo.setUser_flag_top(userInfo.getUser_flag_top());

			oldUserInfo.setChat_setting(userInfo.getChat_setting());
			oldUserInfo.setFriend_status(userInfo.getFriend_status());
			oldUserInfo.setDisturb_status(userInfo.getDisturb_status());

			oldUserInfo.setEntering_tips_style(userInfo.getEntering_tips_style());
			oldUserInfo.setTitle_tag_avatar(userInfo.getTitle_tag_avatar());
			oldUserInfo.setTitle_tag_online(userInfo.getTitle_tag_online());
			oldUserInfo.setFirst_chat_message(userInfo.getFirst_chat_message());
			oldUserInfo.setUser_jifen(userInfo.getUser_jifen());
			oldUserInfo.setAdd_friend_popup(userInfo.getAdd_friend_popup());
			oldUserInfo.setApply_data(userInfo.getApply_data());
			// From here on userInfo is the stored object, so saving, the follow update and the
			// event all use the merged data.
			userInfo = oldUserInfo;
		}

		// Called whether or not a stored copy existed, so a first fetch is also handed to
		// updateUser.
		saveUserInfo(userInfo);

		// Uses the merged isfollowed, which is the stored value when the reply carried none, and
		// records it with the current time.
		if(StringUtil.isNotEmpty(userInfo.getIsfollowed())){
			userStore.tryUpdateUserRecord(userInfo.getUserid(), StringUtil.nullToEmpty(userInfo.getIsfollowed()), CommonUtils.getNowDateTime());
		}
		// Swaps the app-wide signed-in profile for the merged one only when this fetch is for that
		// user; skipped when nobody is signed in.
		if(ApplicationBase.getUserInfo() != null && userInfo.getUserid().equals(ApplicationBase.getUserInfo().getUserid())){
			ApplicationBase.userInfo = userInfo;
		}

		// For the chat tab, posts the profile's frame images in a FriendAvatarFrameBean through
		// EventBusManager under code EVENT_CODE_0162.
		if (TAB_CHAT.equals(tabType)) {
			FriendAvatarFrameBean bean = new FriendAvatarFrameBean();
			bean.setUserId(userInfo.getUserid());
			bean.setAvatar_frame_image(userInfo.getAvatar_frame_image());
			bean.setAvatar_frame_image_anim(userInfo.getAvatar_frame_image_anim());
			EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0162", bean));
		}
		return userInfo;
	}

	/**
	 * CODE_USER_NOT_FOUND has the same value as the errno literal checked in doInBackground.
	 */
	public static final int CODE_USER_NOT_FOUND = 104;
	public static final int CODE_USER_UPDATE    = 105;
	public static final int CODE_USER_REFRESH   = 106;

	/**
	 * Public, so a profile can also be persisted directly. Null is ignored, and any exception from
	 * the contact-name step or the store is caught and dropped, so a save failure never escapes to
	 * the caller.
	 */
	public void saveUserInfo(UserInfo userInfo) {
		if(userInfo != null){
			try {
				updateContactName(userInfo);
				userStore.updateUser(userInfo);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Looks up this profile in the signed-in user's FriendNewDao and, when the nickname has
	 * changed, re-saves the contact name, preferring the friend's remark. Example: remark "Ann",
	 * nickname "Bo" becoming "Bea" saves "Ann"; with an empty remark it saves "Bea".
	 * ApplicationBase.getUserInfo() is dereferenced, so with no signed-in user this throws into
	 * saveUserInfo's catch.
	 */
	private void updateContactName(UserInfo userInfo) {

		UserBaseInfo friendNew = FriendNewDao.getInstance(ApplicationBase.getUserInfo().getUserid()).queryUserInfo(userInfo.getUserid());
		if (friendNew != null && !TextUtils.isEmpty(userInfo.getNickname()) && !userInfo.getNickname().equals(friendNew.getNickname())) {
			String contactName = TextUtils.isEmpty(friendNew.getRemark()) ? userInfo.getNickname() : friendNew.getRemark();
			CommonUtils.saveFriendNew(friendNew.getUserid(), contactName);
		}
	}

}
