/*
 * Tracks message retraction for one chat screen. prepareRetract sends the retract command, marking
 * plain text with retract 1 and other types with 2, and sendRetractNotice sends a "message_back"
 * notice whose new id is mapped back to the original message. recordRetractTime schedules, through
 * a Handler, the moment when a retract-1 message becomes retract 2, REEDIT_CD_MS after the
 * recorded time. That step either goes out as an event-bus event or updates the DAO and the chat
 * screen directly, depending on eventMode. clearPending cancels scheduled steps and should run
 * when the screen goes away.
 */
package com.obdario.chat.utils;

import android.os.Handler;
import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.google.gson.Gson;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.UserExt;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;

public class RetractHelper {
	public static long RETRACT_LIMIT_MS		=	2 * 60 * 1000; // 撤回时限(毫秒)
	public static long REEDIT_CD_MS			=	5 * 60 * 1000; // 重新编辑消息时间的时长限制(毫秒)

	/**
	 * Chosen once in the constructor; it decides whether applyRetract only publishes an event or
	 * changes the database itself.
	 */
	private boolean eventMode;

	private Handler handler;
	private Gson gson;
	/**
	 * Recorded retract times by message id; hasRetractTime reads them, and nothing here removes
	 * entries.
	 */
	private HashMap<String, TimeBean> retractTimes;
	private HashMap<String, Integer> retractStatuses;
	/**
	 * Maps the id of each "message_back" notice to the id of the message it retracts.
	 */
	private HashMap<String, String> retractContents;
	private String chatId;
	private String userId;

	/**
	 * Runnables posted to handler. Tasks stay in the list after they run; clearPending is what
	 * empties it.
	 */
	private LinkedList<RetractTask> pendingTasks;

	public RetractHelper(boolean eventMode) {
		this.eventMode = eventMode;
		handler = new Handler();
		retractTimes = new HashMap<>();
		retractStatuses = new HashMap<>();
		retractContents = new HashMap<>();
		gson = new Gson();
		this.chatId = "";
		this.userId = "";
		pendingTasks = new LinkedList<>();
	}

	private void applyRetract(String messageId) {
		if (eventMode) {
			EventBusManager.getInstance().sendEvent(new KeyedValue<>(
					"chat_EVENT_CODE_041", messageId));
		} else {
			if (!TextUtils.isEmpty(messageId)) {
				ChatMessageDao chatDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
				ChatMessage message = chatDao.getMessageByMsgId(messageId);
				// Only a message still at retract 1 is moved to 2, so a repeated or late task
				// changes nothing for a message already at 2 or 0.
				if (message != null && message.getUserExt() != null && message.getUserExt().retract == 1) {
					message.getUserExt().retract = 2;
					chatDao.updateMessage(message);
					// Posts on the channel named after NewChatActivity so an open chat screen can
					// redraw the updated message.
					RxBus2.getInstance().post(NewChatActivity.class.getName(), new EventMsg(2, message));
				}
			}
		}
	}

	public String getChatId() {
		return chatId;
	}

	private void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public String getUserId() {
		return userId;
	}

	private void setUserId(String userId) {
		this.userId = userId;
	}

	public void setIds(String chatId, String userId) {
		this.chatId = chatId;
		this.userId = userId;
	}

	public void clearPending() {
		for (int i = 0; i < pendingTasks.size(); i++) {
			handler.removeCallbacks(pendingTasks.get(i));
		}
		pendingTasks.clear();
		retractContents.clear();
	}

	public int getRetractStatus(String messageId) {
		// Unknown ids report 0.
		return retractStatuses.get(messageId) != null ? retractStatuses.get(messageId) : 0;
	}

	public void setRetractStatus(String messageID, int status) {
		retractStatuses.put(messageID, status);
	}

	private void scheduleRetract(String messageId, long recordTime) {
		// Delay until the cooldown ends: a time recorded 2 minutes ago gives 300000 - 120000 =
		// 180000 ms. At or past 5 minutes the step runs at once.
		long reEditCD = REEDIT_CD_MS - (System.currentTimeMillis() - recordTime);
		AppLogs.logWarningWithTag("Milo", "retract_reEditCD_time==" + reEditCD);
		if (reEditCD > 0) {
			RetractTask task = new RetractTask(messageId);
			pendingTasks.add(task);
			handler.postDelayed(task, reEditCD);
		} else {
			applyRetract(messageId);
		}
	}

	public void recordRetractTime(String messageId, long currentTimeMillis) {
		// Empty ids and non-positive times are not stored, but scheduling still happens. A time of
		// 0 makes the remaining cooldown hugely negative, so the retract step is applied
		// immediately.
		if (!TextUtils.isEmpty(messageId)) {
			if (currentTimeMillis > 0) {
				retractTimes.put(messageId, new TimeBean(currentTimeMillis));
			}
		}
		scheduleRetract(messageId, currentTimeMillis);
	}

	public boolean hasRetractTime(String messageID) {
		return retractTimes.get(messageID) != null && retractTimes.get(messageID).getTime() > 0;
	}

	public ChatMessage prepareRetract(ChatMessage message, String toUserId, String id) {
		String msgType = "";
		// Any other commType leaves msgType "", which is passed on as the send type unchanged.
		switch (message.getCommType()) {
			case 0:
				msgType = "Text";
				break;
			case 1:
				msgType = "Image";
				break;
			case 10:
				msgType = "Video";
				break;
			case 7:
				msgType = "LongText";
				break;
			case 2:
				msgType = "Sound";
				break;
			case 9:
				msgType = "PrivateImage";
				break;
		}

		if (message.getUserExt() == null) {
			message.setUserExt(new UserExt());
		}

		if (MessageTypeUtils.isPlainTextMessage(message)) {
			message.getUserExt().retract = 1;
		} else {
			message.getUserExt().retract = 2;
		}

		// The status recorded locally is the one actually sent, read back before it is reset.
		setRetractStatus(message.getMsgID(), message.getUserExt().retract);
		ChatMessageManager.sendMessageByType(msgType,
				ChatMessageManager.buildClientMsgWithChatters(message, msgType, id), toUserId);
		// The flag only needs to be set while the outgoing message is built; the caller gets the
		// message back with retract 0.
		message.getUserExt().retract = 0;

		return message;
	}

	public void sendRetractNotice(ChatMessage message, String toUserId) {
		// A fresh id is used for the notice, and it is mapped to the original msgID so the
		// retracted message can be found from the notice later.
		String messageID = ChatModuleManager.getInstance().generateMessageId();
		setRetractContent(messageID, message.getMsgID());
		ChatMessageManager.sendMessageByType("message_back",
				ChatMessageManager.buildMessageBackMsg(message, messageID), toUserId);
	}


	public String getRetractContent(String messageID) {
		return retractContents.get(messageID);
	}

	public void setRetractContent(String messageID, String messageContent) {
		retractContents.put(messageID, messageContent);
	}

	public void removeRetractContent(String messageID) {
		retractContents.remove(messageID);
	}

	public void removeRetractStatus(String messageID) {
		retractStatuses.remove(messageID);
	}

	/**
	 * Inner class, so each pending task holds its RetractHelper until it runs or is removed.
	 */
	public class RetractTask implements Runnable {
		private String msgId;

		public RetractTask(String messageId) {
			this.msgId = messageId;
		}

		@Override
		public void run() {
			RetractHelper.this.applyRetract(msgId);
		}
	}

	public static class TimeBean implements Serializable {
		private long time;

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public TimeBean(long time) {
			this.time = time;
		}

		@Override
		public String toString() {
			return "TimeBean{" +
					"time=" + time +
					'}';
		}
	}

	// ---- the same operations under the names their callers use ----

	public static long RETRACT_DURATION = RETRACT_LIMIT_MS;
	/**
	 * Both are copied from RETRACT_LIMIT_MS when the class loads; changing RETRACT_LIMIT_MS later
	 * does not update them.
	 */
	public static long RETRACT_EXPIRE_TIME = RETRACT_LIMIT_MS;

	public void refresh(String chatId, String userId) {
		setIds(chatId, userId);
	}

	public void release() {
		// Recorded times and statuses survive a release; only scheduled tasks and notice mappings
		// are dropped.
		clearPending();
	}

	public boolean containsRetract(String messageId) {
		return hasRetractTime(messageId);
	}

	public void putRetractTime(String messageId, long time) {
		recordRetractTime(messageId, time);
	}

	/** 撤回一条消息：发出撤回指令，再发撤回提示。 */
	public void retract(ChatMessage message, String toUserId, String id) {
		ChatMessage prepared = prepareRetract(message, toUserId, id);
		if (prepared != null) {
			// prepareRetract returns the message it was given, so the notice follows whenever a
			// message was passed in.
			sendRetractNotice(prepared, toUserId);
		}
	}
}
