/*
 * Base activity for chat room screens. From onCreate until onDestroy it sits in the shared
 * ChatCallbackRegistry.callbacks list, so chat events reach it through the listener methods, which
 * do nothing here. It reads the stored user id when created and offers short and long toast
 * helpers, whose placement depends on ApplicationBase.hasStatusBar.
 */
package com.obdario.chatroom.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.obdario.broadcast2.BroadcastSender;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.callback.ChatCallbackRegistry;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.view.BaseFragmentActivity;
import com.dorrerel.tools.SharePreferenceHelp;

public class ChatRoomChatBaseActivity extends BaseFragmentActivity implements ChatCallbackRegistry.ChatEventListener {

	/**
	 * Filled from the "userid" preference in onCreate and stays empty until then.
	 */
	protected String userId = "";

	/**
	 * Reads the "userid" preference on every call instead of using userId, so the DAO matches the
	 * currently stored user even before onCreate has run.
	 */
	public ChatMessageDao removeGiftViews() {
		return ChatMessageDao.getInstance(SharePreferenceHelp
				.getInstance(ApplicationBase.instance).getStringValue("userid"));
	}

	@Override
	public void showToast3(int resId) {
		// With a status bar the shared ToastUtil bottom toast is used; otherwise a short toast is
		// centred on screen.
		if (ApplicationBase.hasStatusBar) {
			ToastUtil.getInstance().showBottomToast(this, resId);
		} else {
			Toast t = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}
	}

	/**
	 * Long toasts are always centred, whatever hasStatusBar says.
	 */
	public void showLongToast(int resId) {
		Toast t = Toast.makeText(this, resId, Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	@Override
	public void showToast2(String message) {
		if (ApplicationBase.hasStatusBar) {
			ToastUtil.getInstance().showBottomToast(this, message);
		} else {
			Toast t = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the removal in onDestroy; without it the shared list would keep a finished
		// activity reachable and keep calling it.
		ChatCallbackRegistry.callbacks.add(this);
		userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ChatCallbackRegistry.callbacks.remove(this);
	}

	@Override
	protected void onResume() {
		// Login initialisation runs before super.onResume, on every resume of every subclass.
		CommonUtils.initLoginOnce((Context) this);
		super.onResume();
	}

	@Override
	protected void onStop() {
		// needInitDorrerel is cleared before the broadcast goes out, and only when
		// DeviceInfoUtils.isFeatureEnabled returns true.
		if (DeviceInfoUtils.isFeatureEnabled(ChatRoomChatBaseActivity.this)) {
			ApplicationBase.needInitDorrerel = false;
			BroadcastSender.sendContextBroadcast(this);
		}
		super.onStop();
	}

	@Override
	public void onConnectionChanged(boolean isConnected) {
	}

	@Override
	public void onChatMessage(ChatMessage message) {
	}

	@Override
	public void onMessageStatus(String id, String session_id, String content, int new_status, int status, String message_id) {
	}

	@Override
	public void onUserStatusChanged(String userId, String status) {
	}

	@Override
	public void onReadMessage(String userId) {

	}

	public void showLongToast(String message) {
		Toast t = Toast.makeText(this, message, Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}
}
