/*
 * Shows a dialog with an optional title bar, top text and switch text, and up to three buttons:
 * ok, cancel and reply. The setters store strings in fields, and onCreateView reads them once.
 * Each optional section is shown only when its string is non-empty and is set to GONE otherwise,
 * so the setters must run before the view is created. Each button reports to the optional listener
 * first and then dismisses the dialog.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obdario.R;
import com.dorrerel.tools.StringUtil;

/** 
 * 三个按钮样式 Dialog
 */
public class LiveTips_ThreeButton_New extends DialogFragment  implements View.OnClickListener{

	private RelativeLayout topView;// 标题栏框
	private TextView titleView;// 标题（需要显示时）
	private TextView topTextView;// 顶部文字（需要显示时）
	private TextView switchView;// 切换文字（需要显示时）
	private TextView okButton;// 确定按钮
	private TextView cancelButton;// 取消按钮
	private TextView replyButton;// 回复按钮
	private LinearLayout cancelLayout;// 取消外框
	private LinearLayout replyLayout;// 回复外框

	private LiveTipsThreeButtonListener listener;
	private String subtitle = "";
	private String note = "";

	/**
	 * These stay null unless their setters run. onCreateView checks each one with
	 * StringUtil.stringEmpty before using it.
	 */
	private String title,topText,switchText,okText,cancelText,replyText;

	public void setListener(LiveTipsThreeButtonListener listener) {
		this.listener = listener;
	}

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}
	public void setSwitchText(String switchText) {
		this.switchText = switchText;
	}

	public void setTopText(String topText) {
		this.topText = topText;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setOkText(String okText) {
		this.okText = okText;
	}

	public void setReplyText(String replyText) {
		this.replyText = replyText;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Override
	public void onClick(View v) {
		// The reply button fires onFinish, the ok button fires onConfirm with an empty string, and
		// the cancel button fires cancel. Each case calls the listener before dismissing, and a
		// null listener only skips that call.
		switch (v.getId()) {
			case R.id.control_customize_dialog_button_cancel:
				if (listener != null) {
					listener.cancel();
				}
				dismiss();
				break;
			case R.id.control_customize_dialog_button_ok:
				if (listener != null) {
					listener.onConfirm("");
				}
				dismiss();
				break;
			case R.id.control_customize_dialog_button_reply:
				if (listener != null) {
					listener.onFinish();
				}
				dismiss();
				break;
		}
	}

	/**
	 * Receives the button events. The callback names do not match the buttons, so check the
	 * mapping in onClick before relying on them.
	 */
	public interface LiveTipsThreeButtonListener {
		public void cancel();
		public void onFinish();
		public void onConfirm(String msg);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Builds the window with the adDialog theme instead of the default dialog style.
		return new Dialog(getActivity(), R.style.adDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.alert_dialog_layout_three_btn_new, container, false);

		topView = (RelativeLayout) v.findViewById(R.id.control_customize_dialog_view_top);
		cancelLayout = (LinearLayout) v.findViewById(R.id.control_customize_dialog_button_cancel_layout);
		replyLayout = (LinearLayout) v.findViewById(R.id.control_customize_dialog_button_reply_layout);
		this.titleView = (TextView) v.findViewById(R.id.control_customize_dialog_title);
		this.topTextView = (TextView) v.findViewById(R.id.control_customize_txt_top);
		this.switchView = (TextView) v.findViewById(R.id.control_customize_dialog_view_switch);
		this.cancelButton = (TextView) v.findViewById(R.id.control_customize_dialog_button_cancel);
		this.replyButton = (TextView) v.findViewById(R.id.control_customize_dialog_button_reply);
		this.okButton = (TextView) v.findViewById(R.id.control_customize_dialog_button_ok);
		// The cancel and reply buttons get listeners even when their layouts are hidden below. A
		// GONE view takes no touches, so a hidden button cannot fire.
		this.cancelButton.setOnClickListener(this);
		this.okButton.setOnClickListener(this);
		this.replyButton.setOnClickListener(this);

		// When the title is empty the whole top bar is hidden, not only the title text.
		if (!StringUtil.stringEmpty(this.title)) {
			this.titleView.setText(this.title);
			this.topView.setVisibility(View.VISIBLE);
		} else {
			this.topView.setVisibility(View.GONE);
		}
		if (!StringUtil.stringEmpty(this.topText)) {
			this.topTextView.setVisibility(View.VISIBLE);
			this.topTextView.setText(this.topText);
		} else {
			this.topTextView.setVisibility(View.GONE);
		}
		if (!StringUtil.stringEmpty(this.switchText)) {
			this.switchView.setVisibility(View.VISIBLE);
			this.switchView.setText(this.switchText);
		} else {
			this.switchView.setVisibility(View.GONE);
		}

		// The ok button is always shown. Without okText it keeps the text set in the layout.
		if(!StringUtil.stringEmpty(this.okText)){
			this.okButton.setText(this.okText);
		}
		// Hiding the enclosing layout, not just the button, also removes the space the button
		// takes. For example, with only okText set, the dialog shows a single button.
		if(!StringUtil.stringEmpty(this.cancelText)){
			this.cancelLayout.setVisibility(View.VISIBLE);
			this.cancelButton.setText(this.cancelText);
		}else{
			this.cancelLayout.setVisibility(View.GONE);
		}
		if(!StringUtil.stringEmpty(this.replyText)){
			this.replyButton.setText(this.replyText);
			this.replyLayout.setVisibility(View.VISIBLE);
		}else{
			this.replyLayout.setVisibility(View.GONE);
		}

		return v;
	}

}
