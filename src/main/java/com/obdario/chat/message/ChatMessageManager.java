/*
 * Parses incoming chat packet strings into ChatMessage objects, and builds the outgoing JSON
 * commands (ClientMsg, join_room, quit_room, kick_out, message_back, ReadMsg and generic cmd
 * packets) from a ChatMessage plus the logged-in user's profile held by ApplicationBase. Most
 * outgoing builders share buildUserExt, which assembles the sender's propertys list, decorations
 * and the top flag. Several builders call fillUserExt first, which changes the message's own
 * UserExt before it is serialised. The static flags familyFlag and topEnabled act as global
 * switches on every later buildUserExt call. Builders return null when JSON assembly fails, and
 * the send methods hand finished strings to DorrerelInterface and return its int result.
 */
package com.obdario.chat.message;

import android.text.TextUtils;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.google.gson.Gson;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.GiftJsonParser;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.ChatRoomGift;
import com.obdario.chat.utils.MessageLogUtils;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.VideoCallView;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.cache.UserSettingsDao;
import com.obdario.api.request.NetworkUtils;
import com.obdario.json.JsonUtils;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.UserExt;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.entry.UserSettingHelper;
import com.obdario.nearby.entity.UserHonor;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：外部消息包装管理类<br/>
 */
public class ChatMessageManager {
	private final static String TAG = "ChatMessageManager";
	/**
	 * Radius in kilometres. It is the only scale factor getDistance applies to the central angle,
	 * so distances come out in km.
	 */
	private static double EARTH_RADIUS = 6378.137;//地球半径
	public static int familyFlag;//为1时userExt附带家族信息
	public static boolean topEnabled;//为true时长文本消息的top标记为1
	public static boolean statusFlag;//为true时房间状态变化（619）不再标记页面需刷新

	/**
	 * Degrees to radians by multiplying by pi over 180, e.g. 90 becomes about 1.5708.
	 */
	private static double toRadians(double degrees) {
		return (degrees * Math.PI) / 180.0D;
	}

	/**
	 * Great-circle (haversine) distance in kilometres. lat1 and lat2 are the two latitudes and lng1 and
	 * lng2 the two longitudes, because only the latitudes go through cos(). The result is rounded to 4
	 * decimals: 1.234567 km becomes round(12345.67) / 10000 = 1.2346.
	 */
	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = toRadians(lat1);
		double radLat2 = toRadians(lat2);
		double latDelta = radLat1 - radLat2;
		double lngDelta = toRadians(lng1) - toRadians(lng2);
		// asin(sqrt(haversine)) is half the central angle, hence the factor 2. Multiplying by
		// 10000 before Math.round and dividing afterwards keeps four decimals.
		return (double) Math.round(Math.asin(Math.sqrt(
				Math.pow(Math.sin(latDelta / 2.0D), 2.0D) + (Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(lngDelta / 2.0D), 2.0D))))
				* 2.0D
				* EARTH_RADIUS
				* 10000.0D) / 10000L;
	}

	/**
	 * Returns a new ChatMessage for cmd ClientMsg or missed_call. It returns null for any other
	 * cmd and for a missed_call without call_type. Exceptions are logged and swallowed. Because
	 * chatMessage is assigned before most ClientMsg parsing, a ClientMsg that fails midway comes
	 * back partly filled rather than null.
	 */
	public static ChatMessage parseMessage(String packet, String fromUserid) {
		// Four-character senders starting with '8' collapse to one id: "8123" becomes "8000".
		if (fromUserid != null && fromUserid.length() == 4 && fromUserid.charAt(0) == '8') {
			fromUserid = "8000";
		}
		// Four-character senders starting with '9' collapse to "9000", e.g. "9417" becomes "9000".
		// "9002" is excluded and keeps its own id.
		if (fromUserid != null && fromUserid.length() == 4 && fromUserid.charAt(0) == '9' && !"9002".equals(fromUserid)) {
			fromUserid = "9000";
		}
		ChatMessage chatMessage = null;
		try {
			// Keeps only the span from the first '{' to the last '}', so text around the JSON, as
			// in "abc{...}xyz", is dropped. A packet with no '{' makes substring throw, and
			// parsing ends in the catch block.
			String jsonText = packet.substring(packet.indexOf("{"), packet.lastIndexOf("}") + 1);
			JSONObject packetJson = new JSONObject(jsonText);
			// getString throws when cmd is absent, so a packet without cmd also ends in the catch
			// block and yields null.
			String cmd = packetJson.getString("cmd");
			if ("ClientMsg".equals(cmd)) {
				chatMessage = new ChatMessage();
				// MsgType, MsgID and Message are required. A missing one throws after chatMessage
				// exists, so the partly filled message is returned.
				String msgType = packetJson.getString("MsgType");
				String msgId = packetJson.getString("MsgID");
				String message = packetJson.getString("Message");
				int commType = 0;
				// Lower-case tips and capitalised Tips are separate keys stored in separate
				// fields.
				if (packetJson.has("is_chatters")) {
					chatMessage.setIs_chatters(packetJson.getString("is_chatters"));
				}
				if (packetJson.has("tips")) {
					chatMessage.setTipContent(packetJson.getString("tips"));
				}
				if (packetJson.has("Tips")) {
					chatMessage.setTips(packetJson.getString("Tips"));
				}
				// Optional fields fall back to "", 0 and 0.0 when absent.
				String nickname = packetJson.has("nickname") ? packetJson.getString("nickname") : "";
				long fileLength = packetJson.has("filelength") ? packetJson.getLong("filelength") : 0;
				double lon = packetJson.has("Lon") ? packetJson.getDouble("Lon") : 0.0;
				double lat = packetJson.has("Lat") ? packetJson.getDouble("Lat") : 0.0;


				if (packetJson.has("userExt")) {
					// For AskForGift the sender data sits in userExt.gift as a JSON string, which
					// is parsed into a UserExt. An empty gift leaves UserExt unset.
					if ("AskForGift".equals(msgType)) {
						JSONObject userExtObject = packetJson.optJSONObject("userExt");
						String gift = userExtObject.optString("gift");
						if (!StringUtils2.isNullOrEmpty(gift)) {
							Gson myGson = new Gson();
							UserExt userExt = myGson.fromJson(gift, UserExt.class);
							if (userExt != null) {
								chatMessage.setUserExt(userExt);
							}
						}
					} else {
						// Other types map the whole userExt object. optJSONObject yields null when
						// userExt is not an object, and then nothing is set.
						JSONObject userExtJson = packetJson.optJSONObject("userExt");
						if (userExtJson != null) {
							Gson myGson = new Gson();
							UserExt userExt = myGson.fromJson(userExtJson.toString(), UserExt.class);
							if (userExt != null) {
								chatMessage.setUserExt(userExt);
							}
						}
					}
				}

				// Group messages come from senders like "roomchat_<roomId>_..."; the room id is
				// taken from the second segment. fromUserid must not be null here, unlike the checks
				// above.
				if (fromUserid.startsWith("roomchat")) {
					String extractRoomId = extractRoomId(fromUserid);
					// extractRoomId returns "" when the sender has fewer than three '_' segments,
					// and RoomID then stays unset.
					if (StringUtils2.isNotEmptyValue(extractRoomId)) {
						chatMessage.setRoomID(extractRoomId);
					}
				}

				chatMessage.setLat(lat);
				chatMessage.setLon(lon);
				// RoomID is already set at this point, and the LongText and gift branches rely on
				// it to build their per-room preference key. Each branch chooses commType and a
				// state. Text goes through updateTextState but keeps commType 0, as does a type
				// that matches no branch.
				if ("entering".endsWith(msgType)) {
					commType = 20;
				} else if ("Text".endsWith(msgType)) {
					updateTextState(chatMessage);
				} else if ("AskForGift".endsWith(msgType)) {
					// AskForGift and RedPacket start in state 5. RedPacket uses the same "unplay"
					// marker that the gift branch sets when there is no accostText.
					commType = 18;
					chatMessage.setFileLength(fileLength);
					chatMessage.setState(5);
				} else if ("RedPacket".endsWith(msgType)) {
					commType = 17;
					chatMessage.setLocalFileName("unplay");
					chatMessage.setState(5);
				} else if ("LongText".endsWith(msgType)) {
					// commType 7 is the value buildClientMsg checks when it attaches Forward and
					// the top flag on the way out.
					commType = 7;
					updateTextState(chatMessage);
					// A LongText that names the current user in its "Forward" array is flagged as
					// @me. Each entry is read as a string, so numeric ids are compared as
					// text.
					if (packetJson.has("Forward")) {
						JSONArray forwardArray = null;
						try {
							forwardArray = packetJson.optJSONArray("Forward");
						} catch (Exception e2) {
						}
						if (forwardArray != null && ApplicationBase.getUserInfo() != null) {
							for (int i = 0; i < forwardArray.length(); i++) {
								String forwardId = forwardArray.optString(i);
								// The match uses ApplicationBase's user id, while the preference
								// key below is built from UserSession's user id.
								if (StringUtils2.isNotEmptyValue(forwardId) && forwardId.equals(ApplicationBase.getUserInfo().getUserid())) {
									chatMessage.setIsatme("1");
									if (StringUtils2.isNotEmpty(chatMessage.getRoomID())) {
										// Writes "0" into the same per-room, per-user key that the
										// gift branch sets to "2", so whichever of these messages
										// arrives last decides the stored value.
										PreferenceStore.getInstance().putString("family_key_recentmsg_atme_receivegift_" + chatMessage.getRoomID() + "_" + UserSession.getInstance().getUserId(), "0");
									}
									// Stops at the first match, so a repeated id in Forward
									// changes nothing.
									break;
								}
							}
						}
					}
				} else if ("SincereWords".endsWith(msgType)) {
					commType = 11;
					chatMessage.setState(5);
				} else if ("Image".endsWith(msgType)) {
					updateTextState(chatMessage);
					commType = 1;
				} else if ("Video".endsWith(msgType)) {
					// Video and Sound use updateMediaState, so a message that is not retracted
					// starts in state 0 instead of 5.
					commType = 10;
					updateMediaState(chatMessage);
				} else if ("PrivateImage".endsWith(msgType)) {
					commType = 9;
					updateTextState(chatMessage);
				} else if ("Sound".endsWith(msgType)) {
					commType = 2;
					updateMediaState(chatMessage);
				} else if ("gift".endsWith(msgType)) {
					commType = 6;
					chatMessage.setState(5);
					// A non-empty accostText marks the gift "played" and keeps the text. Otherwise
					// the gift is marked "unplay".
					if (packetJson.has("accostText") && !StringUtils2.isEmptyValue(packetJson.getString("accostText"))) {
						chatMessage.setLocalFileName("played");
						chatMessage.setAccostText(packetJson.getString("accostText"));
					}else{
						chatMessage.setLocalFileName("unplay");
					}

					// Only gifts with a room id are checked. Message is parsed as a ChatRoomGift,
					// and when its forward list holds the current user, the room key is set to
					// "2".
					if (!StringUtils2.isNullOrEmpty(chatMessage.getRoomID())) {
						String familyRoomId = ApplicationBase.getFamilyRoomId();
						//家族房间
						if (StringUtils2.nullToEmpty(chatMessage.getRoomID()).equals(familyRoomId)) {
							try {
								// Parsing failures are swallowed here, so the gift message is
								// still returned.
								ChatRoomGift gifts = GiftJsonParser.parseChatRoomGift(packetJson.optString("Message"));
								if (gifts != null && gifts.getGift() != null) {
									List<String> arrayList = gifts.getForward();
									// size is 0 for a null or empty forward list, so contains() is
									// only reached on a non-empty list.
									int size = ObjectChecks.isNotEmpty(arrayList) ? arrayList.size() : 0;
									if (size > 0 && arrayList.contains(UserSession.getInstance().getUserId())) {
										PreferenceStore.getInstance().putString("family_key_recentmsg_atme_receivegift_" + chatMessage.getRoomID() + "_" + UserSession.getInstance().getUserId(), String.valueOf(2));
									}
								}
							} catch (Exception ex) {
							}
						} else {
							try {
								ChatRoomGift gifts = GiftJsonParser.parseChatRoomGift(packetJson.optString("Message"));
								if (gifts != null && gifts.getGift() != null) {
									List<String> arrayList = gifts.getForward();
									int size = ObjectChecks.isNotEmpty(arrayList) ? arrayList.size() : 0;
									if (size > 0 && arrayList.contains(UserSession.getInstance().getUserId())) {
										PreferenceStore.getInstance().putString("family_key_recentmsg_atme_receivegift_" + chatMessage.getRoomID() + "_" + UserSession.getInstance().getUserId(), String.valueOf(2));
									}
								}
							} catch (Exception ex) {
							}
						}
					}
				} else if ("flower".endsWith(msgType)) {
					chatMessage.setState(5);
					commType = 5;
				} else if ("Tips".endsWith(msgType)) {
					// Tips are always state 6, whatever the retract flag.
					commType = 8;
					chatMessage.setState(6);
					// Message is itself JSON here. Type "optimal" replaces any UserExt read from
					// the packet earlier with one whose propertys is just ["red"].
					JSONObject tipsJson = JsonUtils.parseJson(message, false);
					if (tipsJson != null) {
						String tipsType = tipsJson.optString("type");
						if (StringUtils2.isNotEmptyValue(tipsType) && "optimal".equals(tipsType)) {
							UserExt userExt = new UserExt();
							ArrayList<String> propertys = new ArrayList<>();
							propertys.add("red");
							userExt.propertys = propertys;
							chatMessage.setUserExt(userExt);
						}
					}
				} else if ("activity".endsWith(msgType)) {
					commType = 12;
					chatMessage.setState(5);
				}
				// Fields shared by every ClientMsg are applied after the branches. toUserid is the
				// local stored user id, and createTime is the local receive time, not a time from
				// the packet. fileLength is set again, to the same value the AskForGift branch
				// already set.
				String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
				chatMessage.setMsgID(msgId);
				chatMessage.setCommType(commType);
				chatMessage.setMsgSendType("receiver");
				chatMessage.setFileLength(fileLength);
				chatMessage.setBody(message);
				chatMessage.setShowName(nickname);
				chatMessage.setFromUserid(fromUserid);
				chatMessage.setToUserid(userId);
				chatMessage.setCreateTime(System.currentTimeMillis());
				return chatMessage;

			} else if ("missed_call".equals(cmd) && packetJson.has("data")) {
				JSONObject dataJson = packetJson.getJSONObject("data");
				if (!dataJson.has("call_type")) {
					return null;
				}
				String callType = dataJson.getString("call_type");
				String localUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
				String syntheticMsgId = localUserId + System.currentTimeMillis();
				ChatMessage chatMessage2 = new ChatMessage();
				chatMessage = chatMessage2;
				// video and video_match give commType 16 with the video label. N, R and V give
				// commType 3 with the voice label. Any other call_type leaves commType and body
				// unset.
				if ("video".equals(callType)) {
					chatMessage2.setCommType(16);
					chatMessage2.setBody("一对一视频");
				} else if ("video_match".equals(callType)) {
					chatMessage2.setCommType(16);
					chatMessage2.setBody("一对一视频");
				} else if ("N".equals(callType)) {
					chatMessage2.setCommType(3);
					chatMessage2.setBody("一对一语音");
				} else if ("R".equals(callType)) {
					chatMessage2.setCommType(3);
					chatMessage2.setBody("一对一语音");
				} else if ("V".equals(callType)) {
					chatMessage2.setCommType(3);
					chatMessage2.setBody("一对一语音");
				}
				chatMessage2.setMsgID(syntheticMsgId);
				chatMessage2.setState(5);
				chatMessage2.setMsgSendType("receiver");
				chatMessage2.setFromUserid(fromUserid);
				chatMessage2.setToUserid(localUserId);
				chatMessage2.setCreateTime(System.currentTimeMillis());
				return chatMessage2;
			}
		} catch (Exception e) {
			MessageLogUtils.logMessage(e.getLocalizedMessage(), chatMessage);
		}
		return chatMessage;
	}

	/**
	 * The member to remove is the body text after its last '_': "kick_2002" yields "2002", and a
	 * body without '_' is used whole. The room id comes from toUserid and From is the logged-in
	 * user. Only JSONException is mapped to null.
	 */
	public static String buildKickOutMsg(ChatMessage chatMessage) {
		String result;
		try {
			JSONObject messageJson = new JSONObject();
			messageJson.put("From", ApplicationBase.getUserInfo().getUserid());
			messageJson.put("roomid", chatMessage.getToUserid());
			JSONArray memberArray = new JSONArray();
			String body = chatMessage.getBody();
			memberArray.put(body.substring(body.lastIndexOf("_") + 1));
			messageJson.put("Member", memberArray);
			JSONObject packetJson = new JSONObject();
			packetJson.put("cmd", "kick_out");
			packetJson.put("MsgID", chatMessage.getMsgID());
			packetJson.put("Message", messageJson);
			result = packetJson.toString();
		} catch (JSONException unused) {
			result = null;
		}
		return result;
	}

	/**
	 * The room comes from toUserid, the leaving user from fromUserid and the nickname from the
	 * application's user info. Returns null on JSONException.
	 */
	public static String buildQuitRoomMsg(ChatMessage chatMessage) {
		String result;
		try {
			JSONObject messageJson = new JSONObject();
			messageJson.put("roomid", chatMessage.getToUserid());
			messageJson.put("userid", chatMessage.getFromUserid());
			messageJson.put("nickname", ApplicationBase.instance.userInfo.getNickname());
			JSONObject packetJson = new JSONObject();
			packetJson.put("cmd", "quit_room");
			packetJson.put("MsgID", chatMessage.getMsgID());
			packetJson.put("Message", messageJson);
			result = packetJson.toString();
		} catch (JSONException unused) {
			result = null;
		}
		return result;
	}

	/**
	 * State is 6 when CommonUtils reports a non-zero retract flag, else 5. updateMediaState
	 * differs only in using 0 for the non-retracted case.
	 */
	private static void updateTextState(ChatMessage chatMessage) {
		if(CommonUtils.getRetractFlag(chatMessage)!=0){
			chatMessage.setState(6);
		}else{
			chatMessage.setState(5);
		}
	}

	private static void updateMediaState(ChatMessage chatMessage) {
		if(CommonUtils.getRetractFlag(chatMessage)!=0){
			chatMessage.setState(6);
		}else{
			chatMessage.setState(0);
		}

	}

	/**
	 * The DAO instance is looked up by the user id kept in shared preferences, so the message goes
	 * into that user's store.
	 */
	public static void saveMessage(ChatMessage chatMessage) {
		ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).insertMessage(chatMessage);
	}

	/**
	 * Returns the second '_' segment only when there are at least three segments:
	 * "roomchat_123_abc" gives "123", and "roomchat_123" gives "".
	 */
	private static String extractRoomId(String sender) {
		if (StringUtils2.isNotEmptyValue(sender)) {
			String[] split = sender.split("_");
			if (split != null && split.length > 2) {
				return split[1];
			}
		}
		return "";
	}

	/**
	 * Same as the full overload with roomId "".
	 */
	public static ChatMessage createMessage(String fromUserid, String toUserid, String showName, String msgId, String body, int commType, String localFileName, long fileLength, int state, String msgSendType) {
		return createMessage("", fromUserid, toUserid, showName, msgId, body, commType, localFileName, fileLength, state, msgSendType);
	}

	/**
	 * Builds an outgoing local message. A null body is stored as "". When the network is down,
	 * state is forced to 4, whatever state was passed.
	 */
	public static ChatMessage createMessage(String roomId, String fromUserid, String toUserid, String showName, String msgId, String body, int commType, String localFileName, long fileLength, int state, String msgSendType) {
		ChatMessage chatMessage = new ChatMessage();
		if (body == null) {
			body = "";
		}
		chatMessage.setBody(body);
		chatMessage.setCreateTime(new Date().getTime());
		chatMessage.setMsgID(msgId);
		chatMessage.setRoomID(roomId);
		chatMessage.setState(state);
		chatMessage.setCommType(commType);
		chatMessage.setFromUserid(fromUserid);
		chatMessage.setToUserid(toUserid);
		chatMessage.setMsgSendType(msgSendType);
		chatMessage.setShowName(showName);
		chatMessage.setLocalFileName(localFileName);
		chatMessage.setFileLength(fileLength);
		if (!NetworkUtils.isNetworkConnected(true)) {
			chatMessage.setState(4);
		}
		return chatMessage;
	}

	/**
	 * Builds the message_back (recall) command. msgId becomes the command's own MsgID, and the
	 * recalled message's id goes in data.message_id.
	 */
	public static String buildMessageBackMsg(ChatMessage chatMessage, String msgId) {
		String result;
		try {
			// tips embeds the sender's nickname and is the line other members see. self_tips is
			// the sender's own line.
			String nickname = ApplicationBase.getUserInfo().getNickname();
			JSONObject packetJson = new JSONObject();
			packetJson.put("cmd", "message_back");
			packetJson.put("MsgID", msgId);
			JSONObject dataJson = new JSONObject();
			dataJson.put("roomid", chatMessage.getRoomID());
			dataJson.put("message_id", chatMessage.getMsgID());
			dataJson.put("tips", "“" + nickname +
					"” 撤回了一条消息");
			dataJson.put("self_tips", "你撤回了一条消息");
			packetJson.put("data", dataJson);
			result = packetJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}


	/**
	 * Changes the message's UserExt in three independent steps, creating it when absent so that
	 * later steps reuse the same object. The avatar is copied when chat headers are enabled.
	 * Avatar frames are copied only for messages with a RoomID. face_num is copied whenever it is
	 * set. Callers serialise the UserExt right after, so these values go out on the wire and also
	 * stay on the message.
	 */
	private static void fillUserExt(ChatMessage chatMessage) {

		if (ApplicationBase.isSendChatMessageHeader()) {
			if (chatMessage.getUserExt() == null) {
				UserExt userExt = new UserExt();
				userExt.avatar = ApplicationBase.getUserInfo().getAvatar();
				chatMessage.setUserExt(userExt);
			} else {
				chatMessage.getUserExt().avatar = ApplicationBase.getUserInfo().getAvatar();
			}
		}

		if (StringUtils2.isNotEmpty(chatMessage.getRoomID())) {
			// Each frame field is copied on its own, so an empty one never overwrites a value
			// already on the UserExt.
			if (StringUtils2.isNotEmpty(ApplicationBase.getUserInfo().getAvatar_frame_image()) || StringUtils2.isNotEmpty(ApplicationBase.getUserInfo().getAvatar_frame_image_anim())) {
				if (chatMessage.getUserExt() == null) {
					UserExt userExt = new UserExt();
					if (StringUtils2.isNotEmpty(ApplicationBase.getUserInfo().getAvatar_frame_image())) {
						userExt.setAvatar_frame_image(ApplicationBase.getUserInfo().getAvatar_frame_image());
					}

					if (StringUtils2.isNotEmpty(ApplicationBase.getUserInfo().getAvatar_frame_image_anim())) {
						userExt.setAvatar_frame_image_anim(ApplicationBase.getUserInfo().getAvatar_frame_image_anim());
					}
					chatMessage.setUserExt(userExt);
				} else {
					if (StringUtils2.isNotEmpty(ApplicationBase.getUserInfo().getAvatar_frame_image())) {
						chatMessage.getUserExt().setAvatar_frame_image(ApplicationBase.getUserInfo().getAvatar_frame_image());
					}
					if (StringUtils2.isNotEmpty(ApplicationBase.getUserInfo().getAvatar_frame_image_anim())) {
						chatMessage.getUserExt().setAvatar_frame_image_anim(ApplicationBase.getUserInfo().getAvatar_frame_image_anim());
					}
				}
			}
		}
		if (StringUtils2.isNotEmpty(ApplicationBase.getUserInfo().getFace_num())) {
			if (chatMessage.getUserExt() == null) {
				UserExt userExt = new UserExt();
				userExt.setFace_num(ApplicationBase.getUserInfo().getFace_num());
				chatMessage.setUserExt(userExt);
			} else {
				chatMessage.getUserExt().setFace_num(ApplicationBase.getUserInfo().getFace_num());
			}
		}
	}

	public static String buildClientMsg(ChatMessage chatMessage, String msgType, String role, PropertysBean propertysBean) {
		return buildClientMsg(chatMessage, msgType, role, "", propertysBean, false);
	}

	/**
	 * Returns null on any JSONException, including an atIds string that is not valid JSON.
	 * location is ordered latitude, longitude, so index 1 becomes Lon and index 0 becomes Lat.
	 */
	public static String buildClientMsg(ChatMessage chatMessage, String msgType, String role, String atIds, PropertysBean propertysBean, final boolean demoteTop) {
		String result = null;
		try {
			Double[] location = ApplicationBase.getLocation();

			JSONObject createMessageJson = new JSONObject();
			createMessageJson.put("cmd", "ClientMsg");
			createMessageJson.put("MsgType", msgType);
			createMessageJson.put("Lon", location[1]);
			createMessageJson.put("Lat", location[0]);
			createMessageJson.put("nickname", chatMessage.getShowName());
			createMessageJson.put("MsgID", chatMessage.getMsgID());
			createMessageJson.put("filelength", chatMessage.getFileLength());
			if (chatMessage.getCommType() == 7) {
				// atIds is wrapped in brackets and parsed as a JSON array: "1001,1002" becomes
				// [1001,1002]. It must therefore be a comma-separated list of valid JSON values.
				// Forward is only attached to long text (type 7).
				if (StringUtils2.isNotEmptyValue(atIds) && MessageTypeUtils.isNonSpecialMessage(chatMessage)) {
					JSONArray forwardArray = new JSONArray("[" + atIds + "]");
					createMessageJson.put("Forward", forwardArray);
				}
			}
			// Message is the raw body string, sent unchanged.
			createMessageJson.put("Message", chatMessage.getBody());

			String wealthLevel = "";
			String charmLevel = "";
			// Wealth and charm levels are sent only when the message's chat setting has
			// user_count_invisible 0. Otherwise both stay "" and buildUserExt adds no wealth_ or
			// charm_ entries.
			if (chatMessage.getChatSettingBean().getUser_count_invisible() == 0) {
				UserHonor tuhao_honor = ApplicationBase.getUserInfo().getTuhao_honor();
				if (tuhao_honor != null) {
					wealthLevel = StringUtils2.nullToEmpty(tuhao_honor.getLevel());
				}
				UserHonor charm_honor = ApplicationBase.getUserInfo().getCharm_honor();
				if (charm_honor != null) {
					charmLevel = StringUtils2.nullToEmpty(charm_honor.getLevel());
				}
			}
			// commType is passed so that buildUserExt can set top "1" for long text when
			// topEnabled is on. In every other case top is "2".
			JSONObject chatExtJson = buildUserExt(chatMessage.getCommType(), "", role, "", "", ApplicationBase.getUserInfo().getAvatar(), "", wealthLevel, charmLevel, "", "0", "0", propertysBean);
			if (chatMessage.getCommType() == 7) {
				// top is read once, before any attachment is added. buildUserExt always writes "1"
				// or "2", so each attachment guarded by isNotEmpty(top) (game, image, airDrop,
				// positionInfo) forces top to "2". h5Game, sincerewords, redPacket and pat_info
				// leave top as it was.
				String top = chatExtJson.optString("top");
				if (chatMessage.getUserExt() != null && chatMessage.getUserExt().getGame() != null) {
					if (chatExtJson != null) {
						// Attachments are serialised with Gson and reparsed, so their keys on the
						// wire are the Gson field names of the attached objects.
						chatExtJson.put("game", new JSONObject(new Gson().toJson(chatMessage.getUserExt().getGame())));
						if (StringUtils2.isNotEmpty(top)) {
							chatExtJson.put("top", "2");
						}
					}
				}

				if (chatMessage.getUserExt() != null && chatMessage.getUserExt().getReply() != null) {
					if (chatExtJson != null) {
						chatExtJson.put("reply", new JSONObject(new Gson().toJson(chatMessage.getUserExt().getReply())));
					}
				}

				// Only image_type 1 or 2 carries the image fields.
				if (chatMessage.getUserExt() != null && (2 == chatMessage.getUserExt().getImage_type() || 1 == chatMessage.getUserExt().getImage_type())) {
					if (chatExtJson != null) {
						chatExtJson.put("image_type", chatMessage.getUserExt().getImage_type());
						chatExtJson.put("image_url", chatMessage.getUserExt().getImage_url());
						chatExtJson.put("webp_name", chatMessage.getUserExt().getWebp_name());
						chatExtJson.put("image_id", chatMessage.getUserExt().getImage_id());
						chatExtJson.put("image_md5", chatMessage.getUserExt().getImage_md5());
						if (StringUtils2.isNotEmpty(top)) {
							chatExtJson.put("top", "2");
						}
					}
				}

				if (chatMessage.getUserExt() != null && (chatMessage.getUserExt().getAirDrop() != null)) {
					if (chatExtJson != null) {
						chatExtJson.put("airDrop", new JSONObject(new GsonParser().toJson(chatMessage.getUserExt().getAirDrop())));
						// Every attachment writes the same UserExt type value, so when several are
						// present the final type is unchanged.
						chatExtJson.put("type", chatMessage.getUserExt().getType());
						if (StringUtils2.isNotEmpty(top)) {
							chatExtJson.put("top", "2");
						}
					}
				}

				if (chatMessage.getUserExt() != null && (chatMessage.getUserExt().getPositionInfo() != null)) {
					if (chatExtJson != null) {
						chatExtJson.put("positionInfo", new JSONObject(new GsonParser().toJson(chatMessage.getUserExt().getPositionInfo())));
						chatExtJson.put("type", chatMessage.getUserExt().getType());
						if (StringUtils2.isNotEmpty(top)) {
							chatExtJson.put("top", "2");
						}
					}
				}

				if (chatMessage.getUserExt() != null && (chatMessage.getUserExt().getH5Game() != null)) {
					if (chatExtJson != null) {
						chatExtJson.put("h5Game", new JSONObject(new GsonParser().toJson(chatMessage.getUserExt().getH5Game())));
						chatExtJson.put("type", chatMessage.getUserExt().getType());
					}
				}

				if (chatMessage.getUserExt() != null && (chatMessage.getUserExt().getSincerewords() != null)) {
					if (chatExtJson != null) {
						chatExtJson.put("sincerewords", new JSONObject(new GsonParser().toJson(chatMessage.getUserExt().getSincerewords())));
						chatExtJson.put("type", chatMessage.getUserExt().getType());
					}
				}

				if (chatMessage.getUserExt() != null && (chatMessage.getUserExt().getRedPacket() != null)) {
					if (chatExtJson != null) {
						chatExtJson.put("redPacket", new JSONObject(new GsonParser().toJson(chatMessage.getUserExt().getRedPacket())));
						chatExtJson.put("type", chatMessage.getUserExt().getType());
					}
				}

				if (chatMessage.getUserExt() != null && (chatMessage.getUserExt().getPat_info() != null)) {
					if (chatExtJson != null) {
						chatExtJson.put("pat_info", new JSONObject(new GsonParser().toJson(chatMessage.getUserExt().getPat_info())));
						chatExtJson.put("type", chatMessage.getUserExt().getType());
					}
				}

				// retract is sent only when non-zero.
				if (chatMessage.getUserExt() != null && (chatMessage.getUserExt().retract != 0)) {
					if (chatExtJson != null) {
						chatExtJson.put("retract", chatMessage.getUserExt().retract);
					}
				}


				// demoteTop forces top back to "2" even with no attachment.
				if (demoteTop && StringUtils2.isNotEmpty(top)) {
					chatExtJson.put("top", "2");
				}
			}
			createMessageJson.put("userExt", chatExtJson);
			result = createMessageJson.toString();
		} catch (JSONException e) {
		}
		return result;
	}

	/**
	 * The read receipt's own MsgID is userId plus the current millis, and ReadID is the message being
	 * acknowledged.
	 */
	public static String buildReadMsg(ChatMessage chatMessage, String userId) {
		String result;
		try {
			JSONObject packetJson = new JSONObject();
			packetJson.put("cmd", "ReadMsg");
			packetJson.put("MsgID", userId + String.valueOf(System.currentTimeMillis()));
			packetJson.put("ReadID", chatMessage.getMsgID());
			result = packetJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * type "1" marks the batch form. ReadIds is the Gson text of the list put as a string value,
	 * so ["a","b"] travels as the text "[\"a\",\"b\"]". ReadIds is omitted for a null or empty
	 * list, and a null readId is sent as "".
	 */
	public static String buildReadMsgBatch(String readId, String userId, List<String> readIds) {
		String result;
		try {
			String millis = String.valueOf(System.currentTimeMillis());
			JSONObject packetJson = new JSONObject();
			packetJson.put("cmd", "ReadMsg");
			packetJson.put("type", "1");
			packetJson.put("MsgID", userId + millis);
			packetJson.put("ReadID", StringUtils2.nullToEmpty(readId));
			if (ObjectChecks.isNotEmpty(readIds)) {
				packetJson.put("ReadIds", new GsonParser().toJson(readIds));
			}
			result = packetJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * data is put as a string value, so JSON text passed here is escaped rather than nested. MsgID
	 * is the UserSession user id plus the current millis.
	 */
	public static String buildCmdMsg(String cmd, String data) {
		String result;
		try {
			String userId = UserSession.getInstance().getUserId();
			JSONObject packetJson = new JSONObject();
			packetJson.put("cmd",cmd);
			packetJson.put("MsgID", userId + System.currentTimeMillis());
			packetJson.put("data", data);
			result = packetJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * fillUserExt runs first, so the serialised userExt includes the avatar, frames and face_num.
	 * A failure while serialising userExt only drops that field, and the rest of the packet is
	 * still returned. The finished packet is logged every time.
	 */
	public static String buildGiftMsg(ChatMessage chatMessage, String accostText) {
		String result = null;
		try {
			Double[] location = ApplicationBase.getLocation();
			JSONObject packetJson = new JSONObject();
			packetJson.put("cmd", "ClientMsg");
			packetJson.put("MsgType", "gift");
			packetJson.put("Lon", location[1]);
			packetJson.put("Lat", location[0]);
			packetJson.put("nickname", chatMessage.getShowName());
			packetJson.put("MsgID", chatMessage.getMsgID());
			packetJson.put("Message", chatMessage.getBody());
			packetJson.put("filelength", chatMessage.getFileLength());
			packetJson.put("is_chatters", chatMessage.getIs_chatters());
			// A null accostText leaves the key out, because JSONObject.put with a null value
			// removes the mapping. parseMessage then marks the received gift "unplay".
			packetJson.put("accostText", accostText);
			fillUserExt(chatMessage);
			try {
				if (chatMessage.getUserExt() != null) {
					packetJson.put("userExt", new JSONObject(new Gson().toJson(chatMessage.getUserExt())));
				}
			} catch (JSONException e2) {
			}
			result = packetJson.toString();
			AppLogs.log("Morgan", "js_msg_data=" + result);
		} catch (JSONException e) {
		}
		return result;
	}

	/**
	 * role goes to the data object's role field, while userExtRole becomes the role_ property
	 * inside userExt. The result of getLocation is not used. Returns null on JSONException.
	 */
	public static String buildJoinRoomMsg(ChatMessage chatMessage, String role, String key, String userExtRole, String anim, String starLevel, PropertysBean propertysBean) {
		// Used as the room key when key is empty.
		String roomKey = "1";
		String result = null;
		try {
			ApplicationBase.getLocation();
			JSONObject packetJson = new JSONObject();
			JSONObject userJson = new JSONObject();
			userJson.put("userid", chatMessage.getFromUserid());
			userJson.put("username", ApplicationBase.getUserInfo().getUsername());
			userJson.put("nickname", chatMessage.getShowName());
			userJson.put("avatar", ApplicationBase.getUserInfo().getAvatar());
			userJson.put("gender", ApplicationBase.getUserInfo().getGender());
			userJson.put("age", ApplicationBase.getUserInfo().getAge());
			userJson.put("role", role);
			// nobility_level falls back to "0" when any link of the chain is null.
			if (ApplicationBase.getUserInfo() == null || ApplicationBase.getUserInfo().getNobility_info() == null || ApplicationBase.getUserInfo().getNobility_info().getNobility_level() == null) {
				userJson.put("nobility_level", "0");
			} else {
				userJson.put("nobility_level", ApplicationBase.getUserInfo().getNobility_info().getNobility_level());
			}

			UserHonor tuhao_honor = null;
			// The wealth level in userExt is hidden when user_count_invisible is "1". The honor
			// object below is filled regardless of that setting.
			if (!"1".equals(UserSettingHelper.getInvisibleStatus("user_count_invisible"))) {
				tuhao_honor = ApplicationBase.getUserInfo().getTuhao_honor();
			}

			String wealthLevel = "";
			if (tuhao_honor != null) {
				wealthLevel = tuhao_honor.getLevel();
			}
			JSONObject userExtJson = buildUserExt("", userExtRole, anim, "", ApplicationBase.getUserInfo().getAvatar(), starLevel, wealthLevel, "", "", "0", "0", propertysBean);
			userJson.put("userExt", userExtJson);
			JSONObject honorJson = new JSONObject();
			// Gender "1" sends the wealth honor and any other value sends the charm honor. A
			// missing honor becomes level "0" with an empty name.
			if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
				UserHonor tuhao_honor2 = ApplicationBase.getUserInfo().getTuhao_honor();
				if (tuhao_honor2 == null) {
					honorJson.put("level", "0");
					honorJson.put("name", "");
				} else {
					honorJson.put("level", tuhao_honor2.getLevel());
					honorJson.put("name", tuhao_honor2.getName());
				}
				userJson.put("honor", honorJson);
			} else {
				UserHonor charm_honor = ApplicationBase.getUserInfo().getCharm_honor();
				if (charm_honor == null) {
					honorJson.put("level", "0");
					honorJson.put("name", "");
				} else {
					honorJson.put("level", charm_honor.getLevel());
					honorJson.put("name", charm_honor.getName());
				}
				userJson.put("honor", honorJson);
			}
			JSONObject messageJson = new JSONObject();
			// When isEmptyValue reports key empty, roomKey stays "1": key "" sends "key":"1".
			if (!StringUtils2.isEmptyValue(key)) {
				roomKey = key;
			}
			messageJson.put("key", roomKey);
			messageJson.put("data", userJson);
			messageJson.put("roomid", chatMessage.getToUserid());
			packetJson.put("cmd", "join_room");
			packetJson.put("MsgID", chatMessage.getMsgID());
			packetJson.put("Message", messageJson);
			result = packetJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String buildRoomGiftMsg(ChatMessage chatMessage) {
		return buildRoomGiftMsg(chatMessage, null, null, null, null, null, null);
	}

	/**
	 * Sends the message's full UserExt after fillUserExt enriches it. chatters fills is_chatters.
	 */
	public static String buildUserExtMsg(ChatMessage chatMessage, String msgType, String chatters) {
		String result = null;
		try {
			Double[] location = ApplicationBase.getLocation();
			JSONObject packetJson = new JSONObject();
			packetJson.put("cmd", "ClientMsg");
			packetJson.put("MsgType", msgType);
			packetJson.put("Lon", location[1]);
			packetJson.put("Lat", location[0]);
			packetJson.put("nickname", chatMessage.getShowName());
			packetJson.put("MsgID", chatMessage.getMsgID());
			packetJson.put("Message", chatMessage.getBody());
			packetJson.put("filelength", chatMessage.getFileLength());
			packetJson.put("is_chatters", chatters);
			fillUserExt(chatMessage);
			if (chatMessage.getUserExt() != null) {
				packetJson.put("userExt", new JSONObject(new Gson().toJson(chatMessage.getUserExt())));
			}
			result = packetJson.toString();
			// The packet is logged only in debug builds.
			if (GlobalConfig.debugEnabled) {
				AppLogs.log("Morgan", "js_msg_data===" + result);
			}
		} catch (JSONException e) {
		}
		return result;
	}

	/**
	 * Passes straight to DorrerelInterface and returns its int result unchanged.
	 */
	public static int sendMessageByType(String msgType, String body, String roomId) {
		return DorrerelInterface.sendMessageByType(msgType, body, roomId);
	}

	/**
	 * userExt comes from buildUserExt with the given visitant, role, anim, barrage and avatar.
	 * Air-drop messages also get the airDrop object and type, and their avatar is replaced by the
	 * logged-in user's avatar, overriding the avatar argument.
	 */
	public static String buildExtClientMsg(ChatMessage chatMessage, String msgType, String visitant, String role, String anim, String barrage, String avatar, PropertysBean propertysBean) {
		String result = null;
		try {
			Double[] location = ApplicationBase.getLocation();
			JSONObject packetJson = new JSONObject();
			packetJson.put("cmd", "ClientMsg");
			packetJson.put("MsgType", msgType);
			packetJson.put("Lon", location[1]);
			packetJson.put("Lat", location[0]);
			packetJson.put("nickname", chatMessage.getShowName());
			packetJson.put("MsgID", chatMessage.getMsgID());
			packetJson.put("Message", chatMessage.getBody());
			packetJson.put("filelength", chatMessage.getFileLength());
			UserHonor tuhao_honor = null;
			if (!"1".equals(UserSettingHelper.getInvisibleStatus("user_count_invisible"))) {
				tuhao_honor = ApplicationBase.getUserInfo().getTuhao_honor();
			}
			JSONObject chatExtJson = buildUserExt(visitant, role, anim, barrage, avatar, "", tuhao_honor != null ? tuhao_honor.getLevel() : "", "", "", "", "", propertysBean);
			if (MessageTypeUtils.isAirDropMessage(chatMessage)) {
				chatExtJson.put("airDrop", new JSONObject(new GsonParser().toJson(chatMessage.getUserExt().getAirDrop())));
				chatExtJson.put("type", chatMessage.getUserExt().getType());
				chatExtJson.put("avatar", ApplicationBase.getUserInfo().getAvatar());
			}
			packetJson.put("userExt", chatExtJson);
			result = packetJson.toString();
		} catch (JSONException e) {
		}
		return result;
	}

	/**
	 * Sends the UserExt with the chatBox display fields card_list, desc and title removed. The
	 * removal works on the serialised copy, so the message's own UserExt keeps them. getJSONObject
	 * throws when chatBox is missing, and since every Exception is caught, the method then returns
	 * null.
	 */
	public static String buildChatBoxMsg(ChatMessage chatMessage, String msgType, String chatters) {
		String result = null;
		try {
			Double[] location = ApplicationBase.getLocation();
			JSONObject packetJson = new JSONObject();
			packetJson.put("cmd", "ClientMsg");
			packetJson.put("MsgType", msgType);
			packetJson.put("Lon", location[1]);
			packetJson.put("Lat", location[0]);
			packetJson.put("nickname", chatMessage.getShowName());
			packetJson.put("MsgID", chatMessage.getMsgID());
			packetJson.put("Message", chatMessage.getBody());
			packetJson.put("filelength", chatMessage.getFileLength());
			packetJson.put("is_chatters", chatters);
			fillUserExt(chatMessage);
			if (chatMessage.getUserExt() != null) {
				JSONObject userExtJson = new JSONObject(new Gson().toJson(chatMessage.getUserExt()));
				//发送时去掉chatBox中的展示数据
				JSONObject chatBoxJson = userExtJson.getJSONObject("chatBox");
				chatBoxJson.remove("card_list");
				chatBoxJson.remove("desc");
				chatBoxJson.remove("title");
				packetJson.put("userExt", userExtJson);
			}
			result = packetJson.toString();
			if (GlobalConfig.debugEnabled) {
				AppLogs.log("Morgan", "js_msg_data===" + result);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * The body must be JSON holding a gift object, a Type string and a Forward array. A missing
	 * one throws JSONException and the method returns null.
	 */
	public static String buildRoomGiftMsg(ChatMessage chatMessage, String str, String role, String str3, String str4, String str5, PropertysBean propertysBean) {
		try {
			Double[] location = ApplicationBase.getLocation();
			JSONObject bodyJson = new JSONObject(chatMessage.getBody());
			JSONObject giftJson = bodyJson.getJSONObject("gift");
			String type = bodyJson.getString("Type");
			JSONArray forwardArray = new JSONArray(bodyJson.getJSONArray("Forward").toString());
			JSONArray forwardIds = new JSONArray();
			// Forward ids are re-added as strings: [1001,"1002"] becomes ["1001","1002"].
			for (int i = 0; i < forwardArray.length(); i++) {
				forwardIds.put("" + forwardArray.get(i));
			}
			JSONObject messageJson = new JSONObject();
			messageJson.put("gift", giftJson);
			// version is added only together with giftNum.
			if (bodyJson.has("giftNum")) {
				messageJson.put("giftNum", bodyJson.getString("giftNum"));
				messageJson.put("version", "3.7.2");
			}
			messageJson.put("Forward", forwardIds);
			if (bodyJson.has("sendType")) {
				messageJson.put("sendType", bodyJson.getString("sendType"));
			}
			messageJson.put("Type", type);
			// avatar comes from the login user info first, then the user info, else "".
			if (ApplicationBase.getLoginUserInfo() != null && !StringUtils2.isEmptyValue(ApplicationBase.getLoginUserInfo().getAvatar())) {
				messageJson.put("avatar", ApplicationBase.getLoginUserInfo().getAvatar());
			} else if (ApplicationBase.getUserInfo() != null && !StringUtils2.isEmptyValue(ApplicationBase.getUserInfo().getAvatar())) {
				messageJson.put("avatar", ApplicationBase.getUserInfo().getAvatar());
			} else {
				messageJson.put("avatar", "");
			}
			JSONObject packetJson = new JSONObject();
			packetJson.put("cmd", "ClientMsg");
			packetJson.put("MsgType", "gift");
			packetJson.put("Lon", location[1]);
			packetJson.put("Lat", location[0]);
			packetJson.put("nickname", chatMessage.getShowName());
			packetJson.put("MsgID", chatMessage.getMsgID());
			// Message is put as a string holding the JSON text, not as a nested object.
			packetJson.put("Message", messageJson.toString());
			JSONObject chatExtJson;
			// Gender "1" sends the wealth level as wealth_. Otherwise a xingguang level of 2 or
			// more goes in as liveLevel and appears as live_. Below 2, the wealth level fills the
			// charmLevel argument and appears as charm_. In each case the wealth level is null
			// when user_count_invisible is "1".
			if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
				UserHonor tuhao_honor = null;
				if (!"1".equals(UserSettingHelper.getInvisibleStatus("user_count_invisible"))) {
					tuhao_honor = ApplicationBase.getUserInfo().getTuhao_honor();
				}
				chatExtJson = buildUserExt("", role, "", "", ApplicationBase.getUserInfo().getAvatar(), "",
						tuhao_honor != null ? tuhao_honor.getLevel() : "", "", "", "0", "0", propertysBean);
			} else {
				UserHonor tuhao_honor = null;
				if (!"1".equals(UserSettingHelper.getInvisibleStatus("user_count_invisible"))) {
					tuhao_honor = ApplicationBase.getUserInfo().getTuhao_honor();
				}
				XingguanEntity xingguang = ApplicationBase.getUserInfo().getXingguang();
				if (xingguang != null && !StringUtils2.isEmptyValue(xingguang.getLevel()) && Integer.parseInt(xingguang.getLevel()) >= 2) {
					chatExtJson = buildUserExt("", role, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", "", xingguang.getLevel(), "0", "0", propertysBean);
				} else {
					chatExtJson = buildUserExt("", role, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "",
							tuhao_honor != null ? tuhao_honor.getLevel() : "", "", "0", "0", propertysBean);
				}
			}
			packetJson.put("userExt", chatExtJson);
			packetJson.put("filelength", chatMessage.getFileLength());
			return packetJson.toString();
		} catch (JSONException e) {
		}
		return null;
	}

	/** Sends a message of the type to a room (see sendMessageByType). */
	public static int saveMessage(String msgType, String body, String roomId) {
		return sendMessageByType(msgType, body, roomId);
	}

	/**
	 * ReadMsg packets are dropped, returning 0, when read-message sending is disabled. Every other
	 * type goes to DorrerelInterface.sendMessage.
	 */
	public static int sendMessage(String msgType, String body, String toUserId) {
		AppLogs.log(TAG, "msgType==" + msgType);
		if ("ReadMsg".equals(msgType) && !com.rensavio.obdario.commonlibrary.utils.CommonUtils.isSendReadMessageEnabled()) {
			return 0;
		}
		return DorrerelInterface.sendMessage(msgType, body, toUserId);
	}

	/**
	 * 进入房间json
	 */
	public static String buildJoinRoomMsg(ChatMessage chatMessage, String key, String visitant, String role, String anim, String barrage, String avatar, PropertysBean propertysBean) {
		// Unlike the other join_room builder, key is sent as given with no default. The same role
		// fills both the data role and the role_ property, and visitant, barrage and avatar reach
		// userExt.
		JSONObject packetJson;
		String result = null;
		try {

			ApplicationBase.getLocation();
			packetJson = new JSONObject();//完整的json
			JSONObject userJson = new JSONObject();//用户信息json
			userJson.put("userid", chatMessage.getFromUserid());
			//贵族等级
			if (ApplicationBase.getUserInfo() == null || ApplicationBase.getUserInfo().getNobility_info() == null
					|| ApplicationBase.getUserInfo().getNobility_info().getNobility_level() == null) {
				userJson.put("nobility_level", "0");
			} else {
				userJson.put("nobility_level", ApplicationBase.getUserInfo().getNobility_info().getNobility_level());
			}

			userJson.put("username", ApplicationBase.getUserInfo().getUsername());
			userJson.put("nickname", chatMessage.getShowName());
			userJson.put("avatar", ApplicationBase.getUserInfo().getAvatar());
			userJson.put("gender", ApplicationBase.getUserInfo().getGender());
			userJson.put("age", ApplicationBase.getUserInfo().getAge());
			userJson.put("role", role);

			UserHonor tuhao_honor = null;
			if (!"1".equals(UserSettingHelper.getInvisibleStatus("user_count_invisible"))) {
				tuhao_honor = ApplicationBase.getUserInfo().getTuhao_honor();
			}
			String wealthLevel = "";
			if (tuhao_honor != null) {
				wealthLevel = tuhao_honor.getLevel();
			}
			JSONObject userExtJson = buildUserExt(visitant, role, anim, barrage, avatar, "", wealthLevel, "", "", "0", "0", propertysBean);
			userJson.put("userExt", userExtJson);
			//honor
			JSONObject honorJson = new JSONObject();//honor的json

			if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
				UserHonor tuhao_honor_temp = ApplicationBase.getUserInfo().getTuhao_honor();
				//honor
				if (tuhao_honor_temp == null) {
					honorJson.put("level", "0");
					honorJson.put("name", "");
				} else {
					honorJson.put("level", tuhao_honor_temp.getLevel());
					honorJson.put("name", tuhao_honor_temp.getName());
				}
				userJson.put("honor", honorJson);
			} else {
				UserHonor charm_honor_temp = ApplicationBase.getUserInfo().getCharm_honor();
				if (charm_honor_temp == null) {
					honorJson.put("level", "0");
					honorJson.put("name", "");
				} else {//honor
					honorJson.put("level", charm_honor_temp.getLevel());
					honorJson.put("name", charm_honor_temp.getName());
				}
				userJson.put("honor", honorJson);
			}
			JSONObject messageJson = new JSONObject();//Message的json
			messageJson.put("key", key);
			messageJson.put("data", userJson);
			messageJson.put("roomid", chatMessage.getToUserid());

			packetJson.put("cmd", "join_room");
			packetJson.put("MsgID", chatMessage.getMsgID());
			packetJson.put("Message", messageJson);

			result = packetJson.toString();
		} catch (JSONException e) {
		}
		return result;
	}

	/**
	 * Passes commType 0, so top is always "2" and no ts is added.
	 */
	public static JSONObject buildUserExt(String visitant, String role, String anim, String barrage, String avatar, String starLevel, String wealthLevel, String charmLevel, String liveLevel, String str10, String str11, PropertysBean propertysBean) throws JSONException {
		return buildUserExt(0, visitant, role, anim, barrage, avatar, starLevel, wealthLevel, charmLevel, liveLevel, str10, str11, propertysBean);
	}

	/**
	 * Builds the sender's userExt from the application's user info plus the arguments. propertys
	 * is an ordered list of prefix_value strings. For nobility "4", no super number, wealth "12",
	 * role "2" and invisibility off, it starts
	 * ["nobleLevel_4","superNumLevel_0","wealth_12","liveInvisible_0","chatroomInvisible_0","role_2"],
	 * followed by age_ and gender_ when set.
	 */
	public static JSONObject buildUserExt(int commType, String visitant, String role, String anim, String barrage, String avatar, String starLevel, String wealthLevel, String charmLevel, String liveLevel, String str10, String str11, PropertysBean propertysBean) throws JSONException {
		UserSet userSet;
		JSONObject userExtJson = new JSONObject();
		JSONArray propertysArray = new JSONArray();
		if (ApplicationBase.getUserInfo() == null || ApplicationBase.getUserInfo().getNobility_info() == null
				|| ApplicationBase.getUserInfo().getNobility_info().getNobility_level() == null) {
			propertysArray.put("nobleLevel_0");
		} else {
			// parseInt turns the level text into a number, e.g. "4" gives nobleLevel_4.
			propertysArray.put("nobleLevel_" + StringUtils2.parseInt(ApplicationBase.userInfo.getNobility_info().getNobility_level()));
		}

		if (ApplicationBase.getUserInfo() != null && StringUtils2.isNotEmpty(ApplicationBase.getUserInfo().getSuper_num_level())) {
			propertysArray.put("superNumLevel_" + StringUtils2.parseInt(ApplicationBase.getUserInfo().getSuper_num_level()));
		} else {
			propertysArray.put("superNumLevel_0");
		}

		// Empty or "0" levels add nothing, so a zero wealth level never appears as wealth_0. The
		// same holds for charm and live.
		if (!StringUtils2.isEmptyValue(wealthLevel)) {
			if (!"0".equals(wealthLevel)) {
				propertysArray.put("wealth_" + wealthLevel);
			}
		}
		if (!StringUtils2.isEmptyValue(charmLevel)) {
			if (!"0".equals(charmLevel)) {
				AppLogs.log("lihua", "加入的是魅力值:" + charmLevel);
				propertysArray.put("charm_" + charmLevel);
			}
		}

		if (!StringUtils2.isEmptyValue(liveLevel)) {
			if (!"0".equals(liveLevel)) {
				AppLogs.log("lihua", "加入的是星光值:" + liveLevel);
				propertysArray.put("live_" + liveLevel);
			}
		}

		//是否添加守护天使的信息
		if (propertysBean != null) {
			if (!TextUtils.isEmpty(propertysBean.getWatchAngel())) {
				propertysArray.put("watchAngel_" + propertysBean.getWatchAngel());
			}
		}
		if (!StringUtils2.isEmptyValue(visitant)) {
			propertysArray.put("visitant_" + visitant);
		}

		// liveInvisible_1 and chatroomInvisible_1 need nobility level 3 or higher and the stored
		// setting "1". Anything else, including a missing UserSet, gives _0.
		userSet = UserSettingsDao.getUserSet(ApplicationBase.getUserInfo().getUserid());
		if (ApplicationBase.userInfo == null
				||ApplicationBase.userInfo.getNobility_info() == null
				|| ApplicationBase.userInfo.getNobility_info().getNobility_level()==null
				|| StringUtils2.parseInt(ApplicationBase.userInfo.getNobility_info().getNobility_level()) < 3
				|| userSet == null
				|| !"1".equals(userSet.live_invisible)) {
			propertysArray.put("liveInvisible_0");
		} else {
			propertysArray.put("liveInvisible_1");
		}

		if (ApplicationBase.userInfo == null
				||ApplicationBase.userInfo.getNobility_info() == null
				|| ApplicationBase.userInfo.getNobility_info().getNobility_level()==null
				|| StringUtils2.parseInt(ApplicationBase.userInfo.getNobility_info().getNobility_level()) < 3
				|| userSet == null
				|| !"1".equals(userSet.chatroom_invisible)) {
			propertysArray.put("chatroomInvisible_0");
		} else {
			propertysArray.put("chatroomInvisible_1");
		}


		if (!StringUtils2.isEmptyValue(role)) {
			propertysArray.put("role_" + role);
		}
		if (!StringUtils2.isEmptyValue(starLevel)) {
			propertysArray.put("star_" + starLevel);
		}
		if (!StringUtils2.isEmptyValue(ApplicationBase.getUserInfo().getAge())) {
			propertysArray.put("age_" + ApplicationBase.getUserInfo().getAge());
		}
		if (!StringUtils2.isEmptyValue(ApplicationBase.getUserInfo().getGender())) {
			propertysArray.put("gender_" + ApplicationBase.getUserInfo().getGender());
		}
		userExtJson.put("propertys", propertysArray);

		if (ApplicationBase.getUserInfo() == null || ApplicationBase.getUserInfo().getNobility_info() == null
				|| ApplicationBase.getUserInfo().getNobility_info().getNobility_level() == null) {
			userExtJson.put("nobility_level", "0");
		} else {
			userExtJson.put("nobility_level", ApplicationBase.getUserInfo().getNobility_info().getNobility_level());
		}

		if (!StringUtils2.isEmptyValue(anim)) {
			userExtJson.put("anim", anim);
		}
		if (!StringUtils2.isEmptyValue(barrage)) {
			userExtJson.put("barrage", barrage);
		}
		if (!StringUtils2.isEmptyValue(avatar)) {
			userExtJson.put("avatar", avatar);
		}
		// family is attached only when familyFlag is 1 and the user has a family id.
		if (ApplicationBase.getUserInfo().getFamily() != null && !StringUtils2.isEmptyValue(ApplicationBase.getUserInfo().getFamily().getId()) && familyFlag==1) {
			JSONObject familyJson = new JSONObject();
			familyJson.put("level", ApplicationBase.getUserInfo().getFamily().getLevel());
			familyJson.put("name", ApplicationBase.getUserInfo().getFamily().getName());
			userExtJson.put("family", familyJson);
		}
		if (ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getCar() != null) {
			JSONObject vehicleJson = new JSONObject();
			vehicleJson.put("id", ApplicationBase.getUserInfo().getCar().getId());
			vehicleJson.put("gifttype", ApplicationBase.getUserInfo().getCar().getGifttype());
			vehicleJson.put("carname", ApplicationBase.getUserInfo().getCar().getCarname());
			userExtJson.put("vehicle", vehicleJson);
		}
		// ts is in seconds, e.g. 1234567 ms gives 1234.
		if (topEnabled && 7 == commType) {
			userExtJson.put("top", "1");
			userExtJson.put("ts", System.currentTimeMillis() / 1000);
		} else {
			userExtJson.put("top", "2");
		}

		// maskshow is read from a static field on VideoCallView, so it is whatever value is
		// current at build time.
		if (!StringUtils2.isEmptyValue(VideoCallView.ownMaskShow)) {
			userExtJson.put("maskshow", VideoCallView.ownMaskShow);
		}
		if (StringUtils2.isNotEmpty(ApplicationBase.getUserInfo().getAvatar_frame_image())) {
			userExtJson.put("avatar_frame_image", ApplicationBase.getUserInfo().getAvatar_frame_image());
		}
		if (StringUtils2.isNotEmpty(ApplicationBase.getUserInfo().getAvatar_frame_image_anim())) {
			userExtJson.put("avatar_frame_image_anim", ApplicationBase.getUserInfo().getAvatar_frame_image_anim());
		}
		if(StringUtils2.isNotEmpty(ApplicationBase.getUserInfo().getList_ring_icon())){
			userExtJson.put("ring_icon",ApplicationBase.getUserInfo().getList_ring_icon());
		}
		AppLogs.log(TAG, userExtJson.toString());
		return userExtJson;
	}

	// ---- the same builders and senders under the names their callers use ----

	/** 房间消息：role 为我在房间的角色，atIds 为被@的用户 id 串。 */
	public static String buildMessage(ChatMessage chatMessage, String msgType, String role, String atIds) {
		// Passes a null propertysBean and demoteTop false.
		return buildClientMsg(chatMessage, msgType, role, atIds, null, false);
	}

	public static String buildMessageForUser(ChatMessage chatMessage, String msgType, String role, String ids, PropertysBean propertysBean, boolean demoteTop) {
		return buildClientMsg(chatMessage, msgType, role, ids, propertysBean, demoteTop);
	}

	public static String buildBody(ChatMessage chatMessage, String msgType, String role) {
		// null selects the PropertysBean overload, so atIds becomes "" and nothing forces top.
		return buildClientMsg(chatMessage, msgType, role, null);
	}

	public static String buildClientMsgWithChatters(ChatMessage chatMessage, String msgType, String chatters) {
		// chatters ends up as is_chatters.
		return buildUserExtMsg(chatMessage, msgType, chatters);
	}

	public static String buildClientMsgWithBox(ChatMessage chatMessage, String msgType, String replyMode) {
		// replyMode is sent as is_chatters.
		return buildChatBoxMsg(chatMessage, msgType, replyMode);
	}

	public static String buildReceiptBody(ChatMessage chatMessage, String userId) {
		return buildReadMsg(chatMessage, userId);
	}

	/**
	 * This method and the next two are identical pass-throughs to buildRoomGiftMsg.
	 */
	public static String buildGiftForwardMsg(ChatMessage chatMessage, String str, String str2, String str3, String str4, String str5, PropertysBean propertysBean) {
		return buildRoomGiftMsg(chatMessage, str, str2, str3, str4, str5, propertysBean);
	}

	public static String buildSendMessage(ChatMessage chatMessage, String str, String str2, String str3, String str4, String str5, PropertysBean propertysBean) {
		return buildRoomGiftMsg(chatMessage, str, str2, str3, str4, str5, propertysBean);
	}

	public static String toMessageData(ChatMessage chatMessage, String str, String str2, String str3, String str4, String str5, PropertysBean propertysBean) {
		return buildRoomGiftMsg(chatMessage, str, str2, str3, str4, str5, propertysBean);
	}

	public static String buildAirDropMsg(ChatMessage chatMessage, String msgType, String visitant, String role, String anim, String barrage, String avatar, PropertysBean propertysBean) {
		return buildExtClientMsg(chatMessage, msgType, visitant, role, anim, barrage, avatar, propertysBean);
	}

	/** 房间礼物消息的 JSON 对象；拼不出时为空对象。 */
	public static JSONObject buildSimpleMsg(ChatMessage chatMessage) {
		try {
			return new JSONObject(buildRoomGiftMsg(chatMessage));
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	public static JSONObject buildUserExtJson(int commType, String visitant, String role, String anim, String barrage, String avatar, String starLevel, String wealthLevel, String charmLevel, String liveLevel, String str10, String str11, PropertysBean propertysBean) throws JSONException {
		return buildUserExt(commType, visitant, role, anim, barrage, avatar, starLevel, wealthLevel, charmLevel, liveLevel, str10, str11, propertysBean);
	}

	public static int sendMessageByType(String msgType, JSONObject body, String key) {
		// body is serialised with toString before sending.
		return sendMessageByType(msgType, body.toString(), key);
	}

	public static int sendBody(String msgType, String body, String toUserId) {
		// sendBody, sendReceipt and sendSystemMessage all route through sendMessage, so the
		// ReadMsg switch applies to each of them.
		return sendMessage(msgType, body, toUserId);
	}

	public static int sendReceipt(String msgType, String body, String toUserId) {
		return sendMessage(msgType, body, toUserId);
	}

	public static int sendSystemMessage(String msgType, String body, String toUserId) {
		return sendMessage(msgType, body, toUserId);
	}
}
