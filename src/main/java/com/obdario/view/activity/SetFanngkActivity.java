/*
 * Feedback form with a contact field and a description field; the description is limited to 400
 * GB18030 bytes. Submitting checks that the description is not empty and that the network is up,
 * records an analytics event, shows a loading dialog and starts SetFanngkTask with both texts. The
 * reply comes back through onSuccess3, which closes the dialog, parses the JSON and on success
 * shows the server's message and closes the screen. feedbackCallback holds a second request path
 * built on ApiRequests.submitFeedback, split into a request pass and a UI pass.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.api.request.NetworkUtils;
import com.obdario.json.JsonUtils;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.task.CompletionListener;
import com.obdario.control.task.TaskMessage;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils2;
import com.obdario.control.util.ToastUtil;
import com.obdario.callback.ResultListener2;
import com.obdario.more.asynctask.SetFanngkTask;
import com.obdario.view.BaseActivity;
import com.zq.ms.R;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetFanngkActivity extends BaseActivity implements ResultListener2, View.OnClickListener {
	private CommonTitleView titleView;
	private CustomizecLoadingProgress loadingDialog;

	private EditText contactEdit;
	private EditText descriptionEdit;
	private Button submitButton;

	Object submitting = false;
	public static final int REQUEST_FEEDBACK = 1;

	/**
	 * Byte budget for the description; 400 bytes holds about 200 Chinese characters.
	 */
	private int maxLength = 400;

	// 按 GB18030 字节数限制输入长度
	InputFilter descriptionFilter = new InputFilter() {
		// Refuses any insertion that would push the description past maxLength bytes, using the
		// same sum of existing and inserted bytes as the other input filter; the contact field has
		// no such limit.
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			try {

				int destNum = dest.toString().getBytes("GB18030").length;
				int sourceNum = source.toString().getBytes("GB18030").length;

				if (destNum + sourceNum > maxLength)
					return "";

				if (source.length() < 1 && dend - dstart >= 1) {
					return source;
				}
				return source;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return "";
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.obdario.R.layout.layout_set_fangkuei);
		init();
	}

	/**
	 * Closes the loading dialog and clears the reference; calling it when no dialog is open does
	 * nothing.
	 */
	private void removeAddedGiftViews() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void playNextGiftAnimation() {

		loadingDialog = new CustomizecLoadingProgress(this);
		loadingDialog.showCompact();

		loadingDialog.restartAndShow();
	}

	private void submitFeedback() {
		// Checks run in order: an empty description is refused first, then a missing network. The
		// analytics event with id 50 is recorded only when both checks pass.
		if (StringUtils2.isEmpty(descriptionEdit.getText().toString())) {
			ToastUtil.getInstance().showBottomToast(this, "请输入反馈内容");
			return;
		} else if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.getInstance().showBottomToast(this, "网络异常，请检查网络");
			return;
		} else {
			AnalyticsHelper.trackEventById(50);
		}

		// The dialog is opened before the task starts, so the reply in onSuccess3 always has a
		// dialog to close.
		playNextGiftAnimation();
		SetFanngkTask setFanngkTask = new SetFanngkTask(this);
		setFanngkTask.executeTask(new String[]{contactEdit.getText().toString(), descriptionEdit.getText().toString()});
	}

	private void init() {
		initTitle();
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		contactEdit = (EditText) findViewById(com.obdario.R.id.editText_contact);
		descriptionEdit = (EditText) findViewById(com.obdario.R.id.editText_description);
		descriptionEdit.setFilters(new InputFilter[] { descriptionFilter });
		// Focuses the contact field and opens its keyboard 200 ms later, after the layout has been
		// set up.
		contactEdit.postDelayed(new Runnable() {

            @Override
            public void run() {
                 SoftInputUtils.showSoftInput2(SetFanngkActivity.this,contactEdit);
            }
        }, 200);
	}

	private void initTitle() {
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("投诉与建议");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(com.obdario.R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The help icon is hidden, but its click still leads to SetHelpActivity if it is ever
        // shown.
        titleView.getIv_right().setVisibility(View.GONE);
        titleView.getIv_right().setImageResource(com.obdario.R.drawable.mywallet_question_bg);
        titleView.getIv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivitySlideLeft(new Intent(SetFanngkActivity.this,SetHelpActivity.class));
            }
        });
    }

	@Override
	public void onStart2(int type, Map<String, Object> data) {

	}

	@Override
	public void onSuccess3(int type, Map<String, Object> data) {
		// The loading dialog is closed before the reply type is checked, so a reply of any type
		// ends the wait.
		removeAddedGiftViews();
		if (type == 1) {
			String result = (String) data.get("result");
			if (!StringUtils2.isBlankOrNull(result)) {
				try {
					org.json.JSONObject obj = new org.json.JSONObject(result);

					// Only a reply with errno 0 and a "content" key shows that content and
					// finishes. errno 0 without content leaves the screen open with no message,
					// and a reply without errno is ignored.
					if (obj.has("errno")) {
						int code = obj.getInt("errno");

						if (code == 0) {
							if (obj.has("content")) {
								DialogToast.makeToast(this,
										obj.getString("content"), Toast.LENGTH_SHORT);
								finish();
							}
						} else {
							DialogToast.makeToast(this,
									"参数错误", Toast.LENGTH_SHORT);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				ToastUtil.getInstance().showBottomToast(this, "网络异常，请检查网络");
			}
		}
	}

	@Override
	public void onError3(int type, Map<String, Object> data) {

	}
	
	@Override
	public void onProgress(int type, Map<String, Object> data) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			submitFeedback();
			break;

		default:
			break;
		}
	}

	/**
	 * Runs twice per request. The first pass, where fromHandler is false, sends the request and
	 * delivers a message whose arg1 is the success flag and whose arg2 is the raw body or an error
	 * text. The second pass, where fromHandler is true, updates the UI from that message.
	 */
	private CompletionListener feedbackCallback = new CompletionListener() {
		@Override
		public void onComplete(TaskMessage msg) {
			if (!msg.fromHandler) {
				TaskMessage message = new TaskMessage(Boolean.valueOf(false));
				HttpClient.ApiResponse response = ApiRequests.submitFeedback(
						contactEdit.getText().toString(),
						descriptionEdit.getText().toString());

				if (response.success) {
					HttpClient.ParsedBody body = HttpClient.ParsedBody.parse(
							response.message, 0);
					// Success needs both a transport success and body code 0; otherwise arg2
					// carries the parsed error message or the transport message.
					if (body.code == 0) {
						message.setArg1(Boolean.valueOf(true));
						message.setArg2(response.message);
					} else {
						message.setArg2(body.message);
					}
				} else {
					message.setArg2(response.message);
				}
				msg.getRunner().deliver(message);
				msg.getRunner().complete();
			} else {
				try {
					if (msg.getArg1().equals(Boolean.valueOf(true))
							&& (msg.getArg2() != null)) {
						// After success the fields are cleared, the server's "content" is shown,
						// and the screen pauses for one second before it finishes.
						contactEdit.setText("");
						descriptionEdit.setText("");
						JSONObject jsonObject = JsonUtils.parseJson(
								(String) msg.getArg2(), false);

						String content = JsonUtils.getString(jsonObject,
								"content");
						ToastUtil.getInstance().showBottomToast(SetFanngkActivity.this, content);
						SystemClock.sleep(1000);
						SetFanngkActivity.this.finish();
					} else if ((msg.getArg1() != null)
							&& (msg.getArg2() != null)) {
						JSONObject jsonObject = JsonUtils.parseJson(
								(String) msg.getArg2(), false);

						String content = JsonUtils.getString(jsonObject,
								"content");
						// A failure reply without a "content" field falls back to a generic
						// failure message.
						if (StringUtils2.isEmpty(content)) {
							content = "反馈失败！";
						}
						ToastUtil.getInstance().showBottomToast(SetFanngkActivity.this, content);
					}
					// Any exception thrown while handling the reply is logged.
					submitting = false;
				} catch (Exception e) {
					AppLogs.logException(e);
				}
			}
		}
	};
}
