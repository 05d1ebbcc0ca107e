package com.obdario.live.streaming.Fragment;

import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import com.rensavio.android.sdk.status.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.adapter.LiveUserListAdapter;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.UserExt;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.live.state.LivePkState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFragment extends BaseContentFragment
		implements View.OnClickListener, ResultListener2,
		ViewCountDownTimer.TickListener, AscTaskCallback,
		RedShowCountDownView.CountDownListener, LivePkContracts.LivePkAirdropPresenter {
	public static int giftSendWhat = 880;
	private long lastClickTime2;
	private boolean hasLoadedMessages;
	private long lastClickTime;
	private String roomId;
	private FragmentManager fragmentManager;
	public LivePkView pkView;
	private TextView onlineCountText;
	private TextView followButton;
	private ImageView audienceIcon;
	private EditText inputEditText;
	private LinearLayout bottomBarLinearLayout;
	public LiveRoomInfo roomInfo;
	public static LinkedList<LiveUsersEntity> liveUserList = new LinkedList<>();
	private int xingguangValue;
	private int followState;
	private FrameLayout chatFrame;
	private LinearLayout applyMicCountDownLayout;
	private RedShowCountDownView countDownView;
	private View divider;
	private TextView hintTextView;
	private TextView applyMicText;
	private ImageView adImageView;
	private LiveUserListAdapter chatAdapter;
	private RelativeLayout chatLayout2;
	private String liveTitle;
	private String currentAnchorId;
	private int liveType;
	private String anchorId;
	private ImageView giftIcon;
	Micinguser micingUser;
	private int confirmMode;
	public boolean isShowing = false;
	private int livePkState;
	private String liveInfoText;
	private Long sillValue;
	int anchorLevel;
	private PKDataEntity pkData;
	private DisplayImageOptions imageOptions = null;
	private String liveStatus = "liveing";
	private String anchorUserId = "";
	private String roomUserId = "";
	private String roomExtraId = "";
	private String roomType = "";
	private String roomName = "";
	private View floatView = null;
	private long lastPkTime = 0L;
	private Gson gson = new Gson();
	private int nextXingguangValue = 0;
	private String listDiffValue = "0";
	private String countPrefix = "";
	private String applyCountText = "0人申请连麦";
	private int applyCount = 0;
	private Float anchorPkValue;
	private Float vicePkValue = anchorPkValue = 0.0F;
	private Map<String, List<LiveGift>> giftMap = new HashMap<>();
	List<LiveGift> giftList = new ArrayList<>();

	@Override
	public void onSuccess3(int i2, Map<String, Object> map) {
		// Results that arrive after the fragment is detached are dropped, since most branches need
		// the host activity.
		if (getActivity() == null) {
			return;
		}
		try {

			String messageText;
			int notification;
			if (101 == i2) {
				// Room data loads only on the first user-list result. Later results just refresh
				// users, because hasLoadedMessages stays true for this fragment's lifetime.
				if (!this.hasLoadedMessages) {
					loadRoomData();
					this.hasLoadedMessages = true;
				}
				String str = (String) map.get("resultStr");
				liveUserList = new ServerInfoParser().parseLiveUsers(str);
				// The user list is refreshed before the null fallback below runs. refreshLiveUsers
				// may therefore see a null list when the parser returns none.
				refreshLiveUsers(0);
				if (liveUserList == null) {
					liveUserList = new LinkedList<>();
				}
				if (liveUserList != null) {
					notification = liveUserList.size();
					// Empty placeholder entry used to pad the user strip
					LiveUsersEntity entity = new LiveUsersEntity();
					// An empty list gets three placeholders. Private playback and private
					// capture-streaming screens skip padding, so their strip can stay empty.
					if (notification == 0) {
						if (!isPrivatePlayback() && !isPrivateCapStreaming()) {
							liveUserList.add(0, entity);
						}
						if (!isPrivatePlayback() && !isPrivateCapStreaming()) {
							liveUserList.add(0, entity);
						}
						if (!isPrivatePlayback() && !isPrivateCapStreaming()) {
							liveUserList.add(0, entity);
						}
					} else {
						// Only the first three positions are inspected
						notification = 2;
						int i4 = 0;
						while (notification >= 0) {
							LiveUsersEntity existing = null;
							// get() throws when the list has fewer than three entries. That case
							// is swallowed and treated as a missing slot, so a list of size 1
							// counts two gaps before the entries are checked.
							try {
								existing = liveUserList.get(notification);
							} catch (Exception e2) {
							}
							if (existing != null) {
								// An isvisitant value of "1" marks a visitor. If that visitor is
								// the current user, roomName is set to "1". If the current user is
								// in the slot as a non-visitor, roomName is cleared instead.
								if ("1".equals(existing.getIsvisitant())) {
									if (isCurrentUser(existing.getUserid())) {
										this.roomName = "1";
									}
								} else {
									if (isCurrentUser(existing.getUserid())) {
										this.roomName = "";
									}
									i4++;
								}
							} else {
								i4++;
							}
							notification--;
						}
						// All three inspected slots lacked a non-visitor entry, so three
						// placeholders are pushed to the front. The first three positions stay
						// reserved for placeholders or real non-visitor users.
						if (i4 == 3) {
							if (!isPrivatePlayback() && !isPrivateCapStreaming()) {
								liveUserList.add(0, entity);
							}
							if (!isPrivatePlayback() && !isPrivateCapStreaming()) {
								liveUserList.add(0, entity);
							}
							if (!isPrivatePlayback() && !isPrivateCapStreaming()) {
								liveUserList.add(0, entity);
							}
						} else if (i4 == 1) {
							if (!isPrivatePlayback() && !isPrivateCapStreaming()) {
								liveUserList.add(2, entity);
							}
						} else if (i4 == 2) {
							if (!isPrivatePlayback() && !isPrivateCapStreaming()) {
								liveUserList.add(1, entity);
								liveUserList.add(2, entity);
							}
						}
					}
				}
				if (this.chatAdapter != null) {
					this.chatAdapter.setUsers(liveUserList);
					this.chatAdapter.notifyDataSetChanged();
				}
				JSONObject jSONObject = new JSONObject(str);
				// The apply-to-connect counter is shown only in room type "10" or to the anchor. A
				// missing, empty, zero or negative "applimic" hides the layout. A non-numeric
				// value throws NumberFormatException, which the catch below does not handle.
				if ("10".equals(this.roomType) || (!StringUtils2.isEmptyValue(this.anchorUserId) && this.anchorUserId.equals(ApplicationBase.getUserInfo().getUserid()))) {
					if (jSONObject.has("applimic")) {
						messageText = jSONObject.getString("applimic");
						if (StringUtils2.isEmptyValue(messageText) || Integer.parseInt(messageText) <= 0) {
							this.applyCountText = "0人申请连麦";
							this.applyCount = 0;
							this.applyMicCountDownLayout.setVisibility(View.GONE);
						} else {
							this.applyMicCountDownLayout.setVisibility(View.VISIBLE);
							this.applyMicText.setVisibility(View.VISIBLE);
							this.applyMicText.setText(Html.fromHtml("有 <font color=\"#fce473\">" + messageText
									+ "</font> 人<br/>申请连线"));
						}
					}
				}
				if (jSONObject.has("count")) {
					messageText = jSONObject.getString("count");
					if (!StringUtils2.isEmptyValue(messageText)) {
						// The "count" field is stored both as an int and as its decimal text. For
						// example "37" gives livePkState 37 and countPrefix "37".
						this.livePkState = Integer.parseInt(messageText);
						this.countPrefix = String.valueOf(this.livePkState);
					}

				}
				if (jSONObject.has("liveuser_xingguang")) {
					JSONObject optJSONObject = jSONObject.optJSONObject("liveuser_xingguang");
					if (optJSONObject != null) {
						notification = optJSONObject.optInt("value");
						// The star value only ever rises. A smaller "value" from a later response
						// is ignored. For example 120 then 90 keeps 120. The level, by contrast,
						// is always overwritten.
						if (notification > this.xingguangValue) {
							this.xingguangValue = notification;
						}
						this.anchorLevel = optJSONObject.optInt("level");
						if (jSONObject.has("nextxingguang")) {
							this.nextXingguangValue = jSONObject.optInt("nextxingguang");
						}
						if (jSONObject.has("sillvalue")) {
							this.sillValue = jSONObject.optLong("sillvalue");
						}
						if (jSONObject.has("listdiffvalue")) {
							this.listDiffValue = jSONObject.getString("listdiffvalue");
						}
						messageText = optJSONObject.optString("icon");
						if (StringUtils2.isNotEmptyValue(messageText)) {
							// The icon URL is posted to uiHandler with what = 1, so the image is
							// set on the main thread.
							Message obtainMessage = new Message();
							obtainMessage.what = 1;
							obtainMessage.obj = messageText;
							uiHandler.sendMessage(obtainMessage);
						}
						updateStarValue();
					}
				}
				// Status resets to "liveing" on every response. It then becomes "micing" or
				// "pking" only if the matching block is present and parses.
				this.liveStatus = "liveing";
				if (jSONObject.has("micinguser")) {
					this.micingUser = new ServerInfoParser().parseMicingUser(jSONObject.getString("micinguser"));
					if (this.micingUser != null) {
						this.liveStatus = "micing";
						// On CapStreamingActivity the mic bar stays hidden even while someone is
						// on mic. Other hosts show it and mark the mic user as connecting.
						if (getActivity() instanceof CapStreamingActivity) {
							this.divider.setVisibility(View.GONE);
							this.bottomBarLinearLayout.setVisibility(View.GONE);
						} else {
							this.micingUser.setConnecting(true);
							this.divider.setVisibility(View.VISIBLE);
							this.bottomBarLinearLayout.setVisibility(View.VISIBLE);
							this.hintTextView.setText(this.micingUser.getXingguang_value());
						}
					} else {
						this.divider.setVisibility(View.GONE);
						this.bottomBarLinearLayout.setVisibility(View.GONE);
					}
				} else {
					// When "micinguser" is absent, the previously held mic user is kept but marked
					// not connecting. The field itself is not cleared.
					if (this.micingUser != null) {
						this.micingUser.setConnecting(false);
					}
					this.divider.setVisibility(View.GONE);
					this.bottomBarLinearLayout.setVisibility(View.GONE);
				}
				ApplicationBase.getAppConfig().setCan_use_pk_sei(jSONObject.optString("can_use_pk_sei"));
				if (jSONObject.has("pkdata")) {
					boolean z = false;
					pkData = new ServerInfoParser().parsePkData(jSONObject.getString("pkdata"));
					// A PK block counts as valid only when it has both users and a non-empty
					// duration. Anything less is handled like a PK-less response. The exit path
					// below then depends on the activity type and the PK state flags.
					if ((pkData == null) || (pkData.getLiveuser() == null) || (pkData.getMicinguser() == null) || StringUtils2.isEmptyValue(pkData.getPktimelong())) {
						if(getActivity() instanceof LivePlayActivity){
							if(!LivePkState.getInstance().isNewPkLogic()){
								handleLiveExit(false);
							}
							if(LivePkState.getInstance().isPkSeiUnusable()) {
								// When SEI is unusable, a visible PK view that was already handled
								// gets an end marked as pending rather than torn down at once.
								// Exit runs only if canStartPk() allows it.
								if (((LivePlayActivity) getActivity()).pkHandled && pkView != null && pkView.getVisibility() == View.VISIBLE && !((LivePlayActivity) getActivity()).pkEndPending) {
									((LivePlayActivity) getActivity()).pkEndPending = true;
									((LivePlayActivity) getActivity()).pkHandled = false;
								}
								if(((LivePlayActivity) getActivity()).canStartPk()) {
									handleLiveExit(false);
								}
							}else{
								handleLiveExit(false);
							}
						}else{
							handleLiveExit(false);
						}
					} else {
						this.liveStatus = "pking";
						if ("official".equals(pkData.getPktype()) && getActivity() instanceof CapStreamingPKActivity) {
							if (!((CapStreamingPKActivity) getActivity()).isServicePkFlag()) {
								((CapStreamingPKActivity) getActivity()).setPkMic(true);
								((CapStreamingPKActivity) getActivity()).setServicePk(true);
							}

						}
						this.pkView.setmPKDataEntity(pkData);
						this.pkView.setLiveRoomid(roomId);
						// z records whether the PK view was hidden before this update. Layout is
						// adjusted only on that hidden-to-shown transition, so repeated PK results
						// do not relayout.
						if(pkView.getVisibility()!=View.VISIBLE){
							z = true;
						}
						if(LivePkState.getInstance().isNewPkLogic()) {
							if (getActivity() instanceof LiveAnchorActivity) {
								if (((LiveAnchorActivity) getActivity()).getMicTextureView() != null && ((LiveAnchorActivity) getActivity()).getMicTextureView().getVisibility() == View.VISIBLE) {
									this.pkView.setVisibility(View.VISIBLE);
									setLayersVisible(1, true);
								}
								isShowing = "1".equals(pkData.getIntercation_status());
								this.pkView.updateInteractionIcon(isShowing);
							} else {
								if (getActivity() instanceof LivePlayActivity) {
									if (((LivePlayActivity) getActivity()).getAudienceBg() != null && ((LivePlayActivity) getActivity()).getAudienceBg().getVisibility() == View.VISIBLE) {
										((LivePlayActivity) getActivity()).hideAudienceBg();
									}
								}
								this.pkView.setVisibility(View.VISIBLE);
							}
						}else{
							this.pkView.setVisibility(View.VISIBLE);
							setLayersVisible(1, true);
						}
						// These checks run after the visibility branches above and override them.
						// A CapStreamingActivity never shows the PK view. A LiveAnchorActivity
						// hides it until its PK has started.
						if (getActivity() instanceof CapStreamingActivity) {
							this.pkView.setVisibility(View.GONE);
						} else if (getActivity() instanceof LiveAnchorActivity && !((LiveAnchorActivity) getActivity()).isPkStarted){
							this.pkView.setVisibility(View.GONE);
						}
						this.divider.setVisibility(View.GONE);
						this.bottomBarLinearLayout.setVisibility(View.GONE);
						// Long.parseLong runs only after the non-empty check above, but a
						// non-numeric duration still throws NumberFormatException.
						this.lastPkTime = Long.parseLong(pkData.getPktimelong());
						if (jSONObject.has("precision_time")) {
						   this.pkView.setPrecision_time(jSONObject.optString("precision_time"));
						}
						pkView.setPunishtime_end_time(pkData.getPunishtime_end_time());
						this.pkView.setPk_start_time(pkData.getPk_start_time());
						this.pkView.setPk_end_time(pkData.getPk_end_time());
						// Start, end and punish times must all be set before initTimes. Countdown
						// state is derived from them.
						this.pkView.initTimes();
						// A score is updated only when the server sends one. Otherwise the view
						// keeps the previous value, which starts at 0.0.
						if (StringUtils2.isNotEmptyValue(pkData.getLiveuser().getPkvalue())) {
							this.anchorPkValue = Float.parseFloat(pkData.getLiveuser().getPkvalue());
							this.pkView.setAnchorPkvalue(this.anchorPkValue);
						}
						if (StringUtils2.isNotEmptyValue(pkData.getMicinguser().getPkvalue())) {
							this.vicePkValue = Float.parseFloat(pkData.getMicinguser().getPkvalue());
							this.pkView.setVicePkValue(this.vicePkValue);
						}
						this.pkView.updateFollowButton(pkData.getMicinguser().getIs_follow());
						this.pkView.setPkActive(true);
						this.pkView.startStartCountdown();
						if (getActivity() instanceof PlaybackActivity) {
							((PlaybackActivity) getActivity()).layoutPkVideo();
							setLayersVisible(1, true);
						}
						if (getActivity() instanceof LivePlayActivity) {
							((LivePlayActivity) getActivity()).adjustVideoLayout();
							setLayersVisible(1, true);
							this.pkView.setSoundState("1".equals(pkData.getMicinguser().getSound_status()));
							if(LivePkState.getInstance().isNewPkLogic()){
								// Under the new PK logic, the close-voice control shows only when
								// sound_status is not "1". The old logic always hides it.
								this.pkView.setCloseVoiceVisible(!"1".equals(pkData.getMicinguser().getSound_status()));
								this.pkView.updateInteractionVisibility(pkData.getShow_intercation(),pkData.getIntercation_status());
							}else{
								this.pkView.setCloseVoiceVisible(false);
							}
							if(LivePkState.getInstance().isNewPkLogic()){
								if(LivePkState.getInstance().isPkSeiUnusable()){
									if(((LivePlayActivity)getActivity()).isPkAllowed()){
										// pkPending is set before showPkInfo, so PK info is shown
										// at most once until the activity clears the flag.
										if(!((LivePlayActivity)getActivity()).pkPending){
											((LivePlayActivity)getActivity()).pkPending=true;
											showPkInfo();
										}
									}else{
										// When the new logic is active, SEI is unusable and PK is
										// not allowed, the view is hidden. z is reset so the
										// layout is not adjusted for a view that stays hidden.
										z=false;
										this.pkView.setVisibility(View.GONE);
									}
								}else{
									if(!((LivePlayActivity)getActivity()).pkPending){
										((LivePlayActivity)getActivity()).pkPending=true;
										showPkInfo();
									}
								}
							}else{
								if(!((LivePlayActivity)getActivity()).pkPending){
									((LivePlayActivity)getActivity()).pkPending=true;
									showPkInfo();
								}
							}
						}
						if (z) {
							adjustPkLayout();
						}

					}
				} else {
					// With no "pkdata" key at all, the same exit rules apply as for an incomplete
					// PK block above.
					if(getActivity() instanceof LivePlayActivity){
						if(!LivePkState.getInstance().isNewPkLogic()){
							handleLiveExit(false);
						}
						if(LivePkState.getInstance().isPkSeiUnusable()) {
								if (((LivePlayActivity) getActivity()).pkHandled && pkView != null && pkView.getVisibility() == View.VISIBLE && !((LivePlayActivity) getActivity()).pkEndPending) {
									((LivePlayActivity) getActivity()).pkEndPending = true;
									((LivePlayActivity) getActivity()).pkHandled = false;
								}
								if(((LivePlayActivity) getActivity()).canStartPk()) {
									handleLiveExit(false);
								}
						}else{
							handleLiveExit(false);
						}
					}else{
						handleLiveExit(false);
					}
				}
				if (jSONObject.has("visitant_remark")) {
					this.liveTitle = jSONObject.optString("visitant_remark");
				}
				if (jSONObject.has("packetstime")) {
					this.liveType = jSONObject.optInt("packetstime");
				}

				if (jSONObject.has("listpackets")) {
					this.currentAnchorId = jSONObject.optString("listpackets");
				}
			} else if (102 == i2) {
				String str2 = (String) map.get("resultStr");
				AppLogs.logWarningWithTag("ContentFragment", "---------sResult:" + str2);
				roomInfo = new ServerInfoParser().parseLiveRoomInfo(str2);
				if (this.roomInfo != null) {
					bindLiveRoomInfo();
				}
			} else if (103 == i2) {
				String str4 = (String) map.get("resultStr");
				JSONObject jSONObject2 = new JSONObject(str4);
				// A missing "errno" is treated as -1, so only an explicit 0 counts as success.
				notification = jSONObject2.has("errno") ? jSONObject2.getInt("errno") : -1;
				if (notification == 0) {
					messageText = (String) map.get("Object");
					// An "Object" value of "1" finishes the activity before the toast is shown.
					// The toast goes through showToastOnMainThread and does not need the finished
					// activity. An empty "content" falls back to a default text.
					if (StringUtils2.isNotEmptyValue(messageText) && "1".equals(messageText)) {
						getActivity().finish();
						if (jSONObject2.has("content")) {
							String optString = jSONObject2.optString("content");
							if (!StringUtils2.isNotEmptyValue(optString)) {
								optString = "关注成功";
							}
							CommonUtils.showToastOnMainThread(optString);
						}
					} else if (jSONObject2.has("isfollowed")) {
						messageText = jSONObject2.getString("isfollowed");
						if (!StringUtils2.isEmptyValue(messageText)) {
							// The follow button is hidden when the user already follows or when
							// the viewer is the anchor.
							if (Integer.parseInt(messageText) > 0 || this.anchorUserId.equals(ApplicationBase.getUserInfo().getUserid())) {
								this.followButton.setVisibility(View.GONE);
								this.followState = 1;
							} else {
								this.followButton.setVisibility(View.VISIBLE);
								this.followState = 0;
							}

							refreshLiveUsers(0);
						}
					}
				}
			} else if (104 == i2) {
				String str5 = (String) map.get("resultStr");
				JSONObject jSONObject3 = new JSONObject(str5);
				notification = jSONObject3.has("errno") ? jSONObject3.getInt("errno") : -1;
				if (notification == 0) {
					messageText = jSONObject3.optString("content");
					if (StringUtils2.isNotEmptyValue(messageText) && getActivity() != null) {
						DialogToast.makeToast(getActivity(), messageText, 3);
					}
				}
			} else if (105 == i2) {
				String str6 = (String) map.get("resultStr");
				JSONObject jSONObject4 = new JSONObject(str6);
				if (jSONObject4.has("errno")) {
					notification = jSONObject4.getInt("errno");
					if (this.inputEditText != null) {
						// The input's tag is set to 100 whenever the response carries "errno",
						// whether or not it is 0.
						this.inputEditText.setTag(Integer.valueOf(100));
					}
				} else {
					notification = -1;
				}
				if (notification == 0) {
					messageText = jSONObject4.optString("content");
					if (StringUtils2.isNotEmptyValue(messageText) && getActivity() != null) {
						DialogToast.makeToast(getActivity(), messageText, 3);
					}
				}
			} else if (8588 == i2) {
				JSONObject jSONObject5 = (JSONObject) map.get("result");
				if (jSONObject5 != null) {
					if (jSONObject5.has("goldcoin")) {
						PrefsStore.commitString("goldcoin", jSONObject5.getString("goldcoin"));
					}
					if (jSONObject5.has("jifen")) {
						ApplicationBase.settings.edit().putString("jifen", jSONObject5.getString("jifen")).commit();
					}
				}
			} else if (107 == i2) {
				String str7 = (String) map.get("resultStr");
				JSONObject jSONObject6 = new JSONObject(str7);
				notification = jSONObject6.has("errno") ? jSONObject6.getInt("errno") : -1;
				String string = jSONObject6.has("content") ? jSONObject6.getString("content") : "";
				if (notification == 0) {
					// On success no dialog is shown when confirmMode is 2. An error always shows a
					// single-button dialog with the server's content.
					if (this.confirmMode != 2) {
						showTipsDialog(notification, "温馨提示", string, "确定", "取消");
					}

				} else {
					showTipsDialog(notification, "温馨提示", string, "确定", "");
				}
			} else if (110 == i2) {
				String str8 = (String) map.get("resultStr");
				if (!StringUtils2.isEmptyValue(str8)) {
					JSONObject jSONObject7 = new JSONObject(str8);
					// A non-zero or missing errno drops the whole history batch. optInt yields 0
					// for a missing key, so a missing errno passes this check.
					if (jSONObject7.optInt("errno") != 0) {
						return;
					}
					int i5;
					JSONArray jSONArray;
					JSONObject object;
					JSONObject jSONObject8;
					ChatMessage chatMessage;
					if (jSONObject7.has("messages_gift")) {
						JSONArray jSONArray2 = jSONObject7.getJSONArray("messages_gift");
						i5 = 0;
						while (i5 < jSONArray2.length()) {
							object = jSONArray2.getJSONObject(i5);
							jSONObject8 = object.getJSONObject("msgcontent");
							// Only entries whose cmd is "ClientMsg" become chat messages. Each
							// sender id is prefixed with "roomchat_" plus the room id, so for
							// example room 5 and sender 9 give "roomchat_5_9".
							if ("ClientMsg".equals(jSONObject8.getString("cmd"))) {
								chatMessage = new ChatMessage();
								chatMessage.setFromUserid("roomchat_" + this.roomId + "_" + object.getString("fromid"));
								if (jSONObject8.has("userExt")) {
									String optString2 = jSONObject8.optString("userExt");
									UserExt userExt = null;
									// Malformed userExt JSON is ignored, and the message is kept
									// without the extension.
									try {
										userExt = gson.fromJson(optString2, UserExt.class);
									} catch (Exception e) {
									}
									if (userExt != null) {
										chatMessage.setUserExt(userExt);
									}
								}
								if ("gift".equals(jSONObject8.optString("MsgType"))) {
									chatMessage.setCommType(6);
								}
								chatMessage.setBody(jSONObject8.optString("Message"));
								chatMessage.setCreateTime(jSONObject8.optLong("createTime"));
								// An empty "filelength" gives 0. A non-numeric one throws
								// NumberFormatException.
								chatMessage.setFileLength(StringUtils2.isEmptyValue(jSONObject8.optString("filelength")) ? 0 : Long.parseLong(jSONObject8.optString("filelength")));
								String nickname = jSONObject8.optString("nickname");
								if (StringUtils2.isNotEmptyValue(nickname)) {
									// Newlines are stripped from the nickname so it stays on one
									// line.
									chatMessage.setShowName(nickname.replace("\n", ""));
								}
								chatMessage.setMsgID(jSONObject8.optString("MsgID"));
								// Messages built here are flagged as history.
								chatMessage.setIsHistoryMsg(1);
								onChatMessage(chatMessage);
							}
							i5++;
						}
					}
					if (jSONObject7.has("messages_text")) {
						jSONArray = jSONObject7.getJSONArray("messages_text");
						i5 = 0;
						while (i5 < jSONArray.length()) {
							object = jSONArray.getJSONObject(i5);
							jSONObject8 = object.getJSONObject("msgcontent");
							if ("ClientMsg".equals(jSONObject8.getString("cmd"))) {
								chatMessage = new ChatMessage();
								chatMessage.setFromUserid("roomchat_" + this.roomId + "_" + object.getString("fromid"));
								if (jSONObject8.has("userExt")) {
									messageText = jSONObject8.optString("userExt");
									UserExt userExt = null;
									try {
										userExt = gson.fromJson(messageText, UserExt.class);
									} catch (Exception e) {
									}
									if (userExt != null) {
										chatMessage.setUserExt(userExt);
									}
								}
								if ("LongText".equals(jSONObject8.optString("MsgType"))) {
									chatMessage.setCommType(7);
								}
								chatMessage.setBody(jSONObject8.optString("Message"));
								chatMessage.setCreateTime(jSONObject8.optLong("createTime"));
								chatMessage.setFileLength(StringUtils2.isEmptyValue(jSONObject8.optString("filelength")) ? 0 : Long.parseLong(jSONObject8.optString("filelength")));
								messageText = jSONObject8.optString("nickname");
								if (StringUtils2.isNotEmptyValue(messageText)) {
									chatMessage.setShowName(messageText.replace("\n", ""));
								}
								chatMessage.setMsgID(jSONObject8.optString("MsgID"));
								chatMessage.setIsHistoryMsg(1);
								onChatMessage(chatMessage);
							}
							i5++;
						}
					}
				}
			} else if (111 == i2) {
				// This result arrives as pre-parsed map entries rather than raw JSON. A follow is
				// recorded only when errno is the string "0" and "isfollowed" is non-empty.
				messageText = (String) map.get("errno");
				if (StringUtils2.isNotEmptyValue(messageText) && "0".equals(messageText)) {
					messageText = (String) map.get("isfollowed");
					String str10 = (String) map.get("content");
					if (StringUtils2.isNotEmptyValue(messageText)) {
						String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
						if (StringUtils2.isNotEmptyValue(this.anchorUserId)) {
							// The follow is synced with the current local time formatted as
							// yyyy-MM-dd HH:mm:ss, and only when the anchor id is known.
							new FriendDataManager().syncUserRecord(this.anchorUserId, messageText, format);
						}
						this.followState = 1;
						if (this.followButton != null) {
							this.followButton.setVisibility(View.GONE);
						}
						refreshLiveUsers(0);
					}
					if (StringUtils2.isNotEmptyValue(str10)) {
						CommonUtils.showToastOnMainThread(str10);
					}
				}
			} else if (112 == i2) {
			} else if (i2 == 130) {
				// Unboxing throws NullPointerException if "errno" is absent, and that exception is
				// not caught here.
				notification = (Integer) map.get("errno");
				messageText = (String) map.get("content");
				if (notification == 0) {
				} else {
					ToastUtil.show(messageText);
				}
			} else if (i2 == 113) {
				notification = (Integer) map.get("errno");
				messageText = (String) map.get("content");
				if (notification == 0) {
					addChatMessage((ChatMessage) map.get("chatMessage"), false);
					ToastUtil.show("操作成功");
				} else {
					ToastUtil.show(messageText);
				}
			} else if (i2==giftSendWhat) {
				notification = (Integer) map.get("errno");
				String name = (String) map.get("name");
				String image = (String) map.get("image");
				String giftId = (String) map.get("id");
				if (notification == 0) {
					String result = (String) map.get("result");
					String monetaryCount = (String) map.get("sumgold");
					Gson gson = new Gson();

					List<Gift> gifts = gson.fromJson(result, new TypeToken<ArrayList<Gift>>() {
					}.getType());
					// Two or more gifts open the list view and exactly one opens the single-gift
					// view. An empty list does nothing. A null "result" makes fromJson return
					// null, and gifts.size() then throws.
					if (gifts.size() > 1) {
						showGiftList(name, image, giftId, gifts, monetaryCount);

					} else if (gifts.size() == 1) {
						showSingleGift(name, image, giftId, gifts, monetaryCount, gifts.get(0));
					}
				} else {
					// Any non-zero errno on gift send shows the medal error dialog using the
					// gift's name and image.
					showMedalErrorDialog(name, image);
				}
			}
		} catch (JSONException jSONException) {

		}

	}
}
