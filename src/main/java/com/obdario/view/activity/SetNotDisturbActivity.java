/*
 * Edits do-not-disturb settings: an on/off switch, a start and end time shown as "HH:mm", and
 * whether the quiet period covers everyone or only strangers. init loads the stored UserSet for
 * the current user, or a new one, and fillFromUserSet copies it into the fields isNotDisturbOn,
 * notDisturbAll, startTime and endTime and into the views; click handlers then change those
 * fields. Leaving by the return button or by the back key writes them into userSet, stores them
 * locally through UserSettingsDao and UserSetManager, and starts a TaskRunner whose listener
 * uploads the UserSet, retrying on failure. When a reply's content is non-empty, the handler
 * writes the settings to the DAO again and broadcasts the settingDisturb action with type 5 and
 * the on/off flag.
 */
package com.obdario.view.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.rensavio.obdario.commonlibrary.view.adapter.ItemClickListener;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.obdario.R;
import com.obdario.common.setting.UserSetManager;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.CompletionListener;
import com.obdario.control.task.TaskMessage;
import com.obdario.control.task.TaskRunner;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache.UserSettingsDao;
import com.obdario.api.request.NetworkUtils;
import com.obdario.json.JsonUtils;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.entry.UserSettingHelper;
import com.obdario.view.BaseActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SetNotDisturbActivity extends BaseActivity {

	private Button returnButton;

	private RelativeLayout soundRelLayout, rangeAllLayout, rangeStrangerLayout;
	private RelativeLayout startTimeLayout,endTimeLayout,receiveSoundLayout,objectLayout;

	private CheckBox receiveSoundCheckbox;
    private TimePickerDialog timePickerDialog;
	private TextView startTimeText,endTimeText,objectText,notDisturbSoundText;
	private RadioButton radioAll, radioStranger;
	/**
	 * Default start and end times, kept when the stored values are empty or when the mode is
	 * loaded as off.
	 */
	private String startTime = "22:00";
	private String endTime = "08:00";
	private UserSet userSet ;
	private Button saveButton;
	/**
	 * Flags using 1 and 0: on/off, and everyone (1) versus strangers (0). Both start at 0.
	 */
	private int isNotDisturbOn,notDisturbAll = 0;

	/**
	 * One Calendar reused each time a time picker opens.
	 */
	private Calendar calendar;

    CustomObdarioListDialogs objectDialog;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message message) {
			// Codes 1 and 2 are ignored; code 3 carries the content text from an upload reply.
			switch (message.what) {

			case 1:
				break;
			case 2:
				break;
			case 3: // 设置保存完成
				// Only non-empty content triggers the second local write and the broadcast; null
				// or empty content leaves both undone.
				if (!StringUtils.isEmpty((String) message.obj)) {
					UserSettingsDao.updateNotDisturbSettings(isNotDisturbOn, notDisturbAll,startTime,endTime);
					Intent intent = new Intent(BroadcastActions.settingDisturb);
					intent.putExtra("type", 5);
					intent.putExtra("isopen", isNotDisturbOn);
					ApplicationBase.instance.sendBroadcast(intent);

				}
				break;
			}
		}
	};

	CompletionListener userSetListener = new CompletionListener() {
		// Belongs to this single listener instance, which every saveUserSettings call reuses;
		// nothing shown resets it.
		int retryCount = 0;

		@Override
		public void onComplete(TaskMessage msg) {
			// The upload runs only on the call where fromHandler is false.
			if (!msg.fromHandler) {
				try {
					TaskMessage resultMessage = UserSettingHelper.saveSettings((UserSet) msg.getArg1());
					// Arg1 of the reply is a Boolean success flag. Trace: first attempt fails,
					// retryCount goes 0 to 1 and a second attempt runs; if that fails, it goes 1
					// to 2 and a third runs, whose reply is forwarded whatever its outcome.
					if ((Boolean) resultMessage.getArg1()) {
						sendResultMessage(resultMessage);
					} else {
						if (retryCount < 2) {
							retryCount++;
							resultMessage = UserSettingHelper.saveSettings((UserSet) msg.getArg1());
							if ((Boolean) resultMessage.getArg1()) {
								sendResultMessage(resultMessage);
							} else {
								if (retryCount < 2) {
									retryCount++;
									resultMessage = UserSettingHelper.saveSettings((UserSet) msg.getArg1());
									sendResultMessage(resultMessage);
								}
							}
						}
					}
				} catch (Exception e) {
					// A failed cast or upload error is logged, and nothing reaches the handler.
					AppLogs.logException(e);
				}
			}
		}

		// Arg2 of the reply is JSON text. Its "content" field is posted as code 3, and
		// Message.obtain takes the message from the shared pool.
		private void sendResultMessage(TaskMessage resultMessage) {
			JSONObject object = JsonUtils.parseJson((String) resultMessage.getArg2(), false);
			String result = JsonUtils.getString(object, "content");

			Message message = Message.obtain();
			message.what = 3;
			message.obj = result;

			handler.sendMessage(message);
		}
	};


	/**
	 * 绑定监听事件
	 */
	private void bindClickListeners() {
		// Must run after init(), since the listeners go onto the views init looks up.
		receiveSoundLayout.setOnClickListener(clickListener);
		startTimeLayout.setOnClickListener(clickListener);
		endTimeLayout.setOnClickListener(clickListener);
		returnButton.setOnClickListener(clickListener);
		saveButton.setOnClickListener(clickListener);
		objectLayout.setOnClickListener(clickListener);
	}

	/**
	 * 点击事件监听器
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.receive_not_disturb_sound_layout: // 接收勿扰模式layout
				// The click on the row drives the checkbox. Turning it off hides the time and
				// target rows and shows the plain sound text; turning it on reverses that.
				if(receiveSoundCheckbox.isChecked()){
					isNotDisturbOn = 0;
					receiveSoundCheckbox.setChecked(false);
					notDisturbSoundText.setVisibility(View.VISIBLE);
					soundRelLayout.setVisibility(View.GONE);
					objectLayout.setVisibility(View.GONE);
				}else{
					isNotDisturbOn = 1;
					receiveSoundCheckbox.setChecked(true);
					notDisturbSoundText.setVisibility(View.GONE);
					soundRelLayout.setVisibility(View.VISIBLE);
					objectLayout.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.rl_object_layout:
				showObjectDialog();
				break;
			case R.id.use_not_disturb_sound_layout_time:// 开始时间
				// Seeds the picker from the shown "HH:mm" text, e.g. "22:00" gives hour 22 and
				// minute 0. Setting the calendar and reading it back returns the same values for a
				// valid time.
				String startTimeNext = (String) startTimeText.getText();
				String[] endTextList = startTimeNext.split(":");
				calendar.setTimeInMillis(System.currentTimeMillis());
				calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTextList[0]));
				calendar.set(Calendar.MINUTE,Integer.parseInt(endTextList[1]));
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND,0);
				int starthour = calendar.get(Calendar.HOUR_OF_DAY);
				int startminute = calendar.get(Calendar.MINUTE);
				timePickerDialog = new TimePickerDialog(SetNotDisturbActivity.this,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

								// Pads the hour and minute to two digits each, e.g. 7 and 5 give
								// "07:05" and 21 and 30 give "21:30". Cancelling the picker leaves
								// startTime unchanged.
								if(minute>=10){
									if(hourOfDay>=10){
										startTime = hourOfDay+":"+minute;
										startTimeText.setText(startTime);
									}else{
										startTime = "0"+hourOfDay+":"+minute;
										startTimeText.setText(startTime);
									}

								}else{
									if(hourOfDay>=10){
										startTime = hourOfDay+":0"+minute;
										startTimeText.setText(startTime);
									}else{
										startTime = "0"+hourOfDay+":0"+minute;
										startTimeText.setText(startTime);
									}
								}

							}
						}, starthour, startminute, true);
				// A tap outside cannot close the dialog; it closes only through its own buttons.
				timePickerDialog.setCanceledOnTouchOutside(false);
				timePickerDialog.show();
				break;

			// Same flow as the start time, but it writes endTime and endTimeText.
			case R.id.use_not_disturb_of_layout_time:// 结束时间
				String endTimeNext = (String) endTimeText.getText();
				String[] endList = endTimeNext.split(":");
				calendar.setTimeInMillis(System.currentTimeMillis());
				calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endList[0]));
				calendar.set(Calendar.MINUTE,Integer.parseInt(endList[1]));
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND,0);
				int endHour = calendar.get(Calendar.HOUR_OF_DAY);
				int endMinute = calendar.get(Calendar.MINUTE);

				timePickerDialog = new TimePickerDialog(SetNotDisturbActivity.this,
						new TimePickerDialog.OnTimeSetListener() {

							@Override
							public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
								if(minute>=10){
									if(hourOfDay>=10){
										SetNotDisturbActivity.this.endTime = hourOfDay+":"+minute;
										endTimeText.setText(endTime);
									}else{
										SetNotDisturbActivity.this.endTime = "0"+hourOfDay+":"+minute;
										endTimeText.setText(endTime);
									}

								}else{
									if(hourOfDay>=10){
										SetNotDisturbActivity.this.endTime = hourOfDay+":0"+minute;
										endTimeText.setText(endTime);
									}else{
										SetNotDisturbActivity.this.endTime = "0"+hourOfDay+":0"+minute;
										endTimeText.setText(endTime);
									}
								}
							}
						}, endHour, endMinute, true);
				timePickerDialog.setCanceledOnTouchOutside(false);
				timePickerDialog.show();
				break;
			case R.id.view_not_disturb_button_return:
				// When offline a warning is shown and the settings are still saved, as on the
				// back-key path.
				if (!NetworkUtils.isConnected(true)) {
					DialogToast.makeToast(SetNotDisturbActivity.this, "网络异常，请检查网络", 0);
				}
				// The order is: start the upload, write to the DAO, mirror the values onto userSet
				// and UserSetManager, then close the screen.
				saveUserSettings(isNotDisturbOn, notDisturbAll,startTime,endTime);
				UserSettingsDao.updateNotDisturbSettings(isNotDisturbOn, notDisturbAll,startTime,endTime);
				userSet.Not_Disturb_Start_Boolean = isNotDisturbOn;
				userSet.m_not_disturb_all = notDisturbAll;
				userSet.m_not_disturb_start = startTime;
				userSet.m_not_disturb_end = endTime;
				UserSetManager.getInstance().saveUserSet(userSet);
				finish();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Builds a new dialog on each call. Menu id 1 sets everyone (1) and id 2 sets strangers (0);
	 * any other id changes nothing. The choice is saved only when the screen is left.
	 */
	private void showObjectDialog() {
		objectDialog = new CustomObdarioListDialogs(this);
		List<ListDialogBinder.ListDialogBean> itemList = new ArrayList<>();
		ListDialogBinder.ListDialogBean bean = new ListDialogBinder.ListDialogBean(1, "所有人");
		ListDialogBinder.ListDialogBean bean2 = new ListDialogBinder.ListDialogBean(2, "陌生人");

        itemList.add(bean);
        itemList.add(bean2);
		objectDialog.setItems(itemList);
		objectDialog.setTitle("选择免打扰对象");
		objectDialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
			@Override
            public void OnItemClick(View v, ListDialogBinder.ListDialogBean entity) {
				switch (entity.getMenuId()) {
					case 1:
						notDisturbAll = 1;
						userSet.m_not_disturb_all  = 1;
						objectText.setText("所有人");
						break;
					case 2:
						notDisturbAll = 0;
						userSet.m_not_disturb_all  = 0;
						objectText.setText("陌生人");
						break;
				}

			}
		});
		objectDialog.show();
	}



	private void init() {

		saveButton = (Button) findViewById(R.id.button_right_save);
		endTimeLayout = (RelativeLayout) this.findViewById(R.id.use_not_disturb_of_layout_time);
		startTimeLayout = (RelativeLayout) this.findViewById(R.id.use_not_disturb_sound_layout_time);
		receiveSoundLayout = (RelativeLayout)this.findViewById(R.id.receive_not_disturb_sound_layout);
		returnButton = (Button) this.findViewById(R.id.view_not_disturb_button_return);
		soundRelLayout = (RelativeLayout) this.findViewById(R.id.not_disturb_sound_rel_text);
		receiveSoundCheckbox = (CheckBox) findViewById(R.id.receive_not_disturb_sound_checkbox);
		startTimeText = (TextView) findViewById(R.id.not_disturb_time_start_text);
		endTimeText = (TextView) findViewById(R.id.not_disturb_time_end_text);
		objectText = (TextView) findViewById(R.id.tv_object);
		notDisturbSoundText = (TextView) findViewById(R.id.not_disturb_sound_text);

		// Gives the time pickers a working Calendar before any click can use it.
		calendar = Calendar.getInstance();

		// Loads the stored settings keyed by the current user's id; when none are found, a new
		// UserSet with its own defaults is used.
		userSet = UserSettingsDao.getUserSet(ApplicationBase.getUserInfo().getUserid());
		if (userSet == null)
			userSet  = new UserSet();
		objectLayout = (RelativeLayout) findViewById(R.id.rl_object_layout);

		// Runs last, because it writes into views looked up above.
		fillFromUserSet(userSet);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_not_disturb);
		SetActivityBackBound(null);
		userSet = (UserSet)getIntent().getSerializableExtra("userSet");
		init();
		bindClickListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first press (repeat count 0) saves and closes; held-key repeats fall
			// through to the default handling.
			if (event.getRepeatCount() == 0) {
				saveUserSettings(isNotDisturbOn, notDisturbAll,startTime,endTime);
				UserSettingsDao.updateNotDisturbSettings(isNotDisturbOn, notDisturbAll,startTime,endTime);
				saveUserSettings(isNotDisturbOn, notDisturbAll,startTime,endTime);
				userSet.Not_Disturb_Start_Boolean = isNotDisturbOn;
				userSet.m_not_disturb_all = notDisturbAll;
				userSet.m_not_disturb_start = startTime;
				userSet.m_not_disturb_end = endTime;
				UserSetManager.getInstance().saveUserSet(userSet);
				finish();
				return false;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * When the mode is off, only visibility is set. startTime, endTime and notDisturbAll keep
	 * their current values, and those are what saving writes.
	 */
	public void fillFromUserSet(UserSet userSet) {
		isNotDisturbOn = userSet.Not_Disturb_Start_Boolean;
		if(1 == isNotDisturbOn){
			receiveSoundCheckbox.setChecked(true);
			notDisturbSoundText.setVisibility(View.GONE);
			soundRelLayout.setVisibility(View.VISIBLE);
			// An empty stored start or a blank stored end keeps the current default.
			if(!StringUtils.isEmpty(userSet.m_not_disturb_start)){
				this.startTime = userSet.m_not_disturb_start;
			}
			if(!StringUtils.isBlankOrNull(userSet.m_not_disturb_end)){
				this.endTime = userSet.m_not_disturb_end;
			}
			startTimeText.setText(startTime);
			endTimeText.setText(endTime);
			notDisturbAll = userSet.m_not_disturb_all;
			// A 1 shows everyone, and any other value shows strangers.
			if(1 == notDisturbAll){
				objectText.setText("所有人");
			}else {
				objectText.setText("陌生人");
			}
		}else{
			receiveSoundCheckbox.setChecked(false);
			notDisturbSoundText.setVisibility(View.VISIBLE);
			soundRelLayout.setVisibility(View.GONE);
		}

	}

	// Stores the values on userSet and uploads them in a background task
	private void saveUserSettings(int tempNotDisturb,int tempNotDisturbAll,String tempNotDisturbStart,String tempNotDisturbEnd) {
		// userSet is filled before the task starts, and the same object is the task message that
		// the listener uploads.
		userSet.Not_Disturb_Start_Boolean = tempNotDisturb;
		userSet.m_not_disturb_all = tempNotDisturbAll;
		userSet.m_not_disturb_start = tempNotDisturbStart;
		userSet.m_not_disturb_end = tempNotDisturbEnd;
		TaskRunner runner = new TaskRunner();
		runner.setCompletionListener(userSetListener);
		runner.setMessage(new TaskMessage(userSet));
		runner.start();
	}
}
