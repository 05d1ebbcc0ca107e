/*
 * Builds a large centred dialog from an inflated layout that has a title, a message area and up to
 * three buttons (ok, retry, cancel). configure chooses which button layouts are visible, wires
 * them to one shared click listener and sizes them. show then hides the button bar when no button
 * layout is visible. A button press reports its DialogPick through the ResultCallback and sets
 * buttonPicked. When dismissOnButtonClick is set, it then cancels the dialog and runs reset, which
 * drops the callback unless cancel callbacks are enabled. A cancel goes through an internal
 * listener that reports cancel to the callback only when no button was pressed, and otherwise
 * forwards it to the caller's own cancel listener.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.dialog.CustomzieHelp.DialogPick;
import com.obdario.common.dialog.CustomzieHelp.DialogType;
import com.obdario.common.util.ApplicationUtils;

public class CustomizeBigDialog extends CustomizeDialogBase {

	/**
	 * Used to inflate the layout, read colours and strings, and build the message TextView.
	 */
	protected Context                          context           = null;
	private   RelativeLayout                   contentView       = null;
	private   LinearLayout                     buttonLayout      = null;
	/**
	 * Receives the message TextView or a caller's content view; while it is null, the message and
	 * content-view methods do nothing.
	 */
	private   LinearLayout                     messageContainer  = null;
	private   TextView                         okButton          = null, replyButton = null, cancelButton = null;
	private   LinearLayout                     okLayout          = null, replyLayout = null, cancelLayout = null;
	public    LinearLayout                     contentLayout;
	private   ResultCallback                   callback          = null;
	private   TextView                         titleView         = null;
	/**
	 * When true, show and showWithLayout set the button bar's visibility from the three button
	 * layouts.
	 */
	private   boolean                          buttonsAutoHide   = true;
	/**
	 * When false, a button press still reports to the callback but leaves the dialog open, except
	 * for a press on the cancel TextView.
	 */
	private   boolean                          dismissOnButtonClick   = true;
	private   TextView                         messageView       = null;
	/**
	 * When true, cancels are reported to the callback as DialogPick.cancel, and reset keeps the
	 * callback.
	 */
	private   boolean                          cancelCallbackEnabled = false;
	/**
	 * cancelListener is the one the caller supplies; internalCancelListener is the one actually
	 * registered with Dialog, and it decides which of the two receives a cancel.
	 */
	private   DialogInterface.OnCancelListener cancelListener    = null,
			internalCancelListener;
	private   ImageView                        closeImage        = null;
	/**
	 * Set by any button press and cleared by configure, so that the cancel that follows a press is
	 * not reported a second time.
	 */
	boolean buttonPicked = false;
	/**
	 * Every call in this class passes null for param and data.
	 */
	public    interface ResultCallback {
		void onResult(DialogPick result, CustomizeBigDialog sender, Object param, Object data); }

	private RelativeLayout topView     = null;
	private LinearLayout bottomLayout = null;
	private ImageView    bottomImage  = null;
	private TextView     hintView     = null;
	boolean enabledFlag     = true;
	
	public TextView getCancelButton() {
		return cancelButton;
	}

	public TextView getOkButton() {
		return okButton;
	}


	/**
	 * The layout is inflated and its views looked up only when a context is given; otherwise the
	 * view fields stay null and the methods that guard on contentView do nothing.
	 */
	public CustomizeBigDialog(Context context) {
		super(context, R.style.mydialog);
		this.context = context;
		window = this.getWindow();
		if (contentView == null) {
			if (this.context != null) {
				LayoutInflater inflater = LayoutInflater.from(this.context);
				contentView = (RelativeLayout) inflater.inflate(R.layout.control__big_customize_dialogs, null);
				topView = (RelativeLayout) contentView.findViewById(R.id.control_customize_dialog_view_top);
				bottomImage = (ImageView) contentView.findViewById(R.id.control_customize_dialog_view_buttom_image);
				contentLayout = (LinearLayout)contentView.findViewById(R.id.control_customize_dialog_layout);
				okButton = (TextView) contentView.findViewById(R.id.control_customize_dialog_button_ok);
				replyButton = (TextView) contentView.findViewById(R.id.control_customize_dialog_button_reply);
				cancelButton = (TextView) contentView.findViewById(R.id.control_customize_dialog_button_cancel);
				okLayout = (LinearLayout) contentView.findViewById(R.id.control_customize_dialog_button_ok_layout);
				replyLayout = (LinearLayout) contentView.findViewById(R.id.control_customize_dialog_button_reply_layout);
				cancelLayout = (LinearLayout) contentView.findViewById(R.id.control_customize_dialog_button_cancel_layout);
				buttonLayout = (LinearLayout) contentView.findViewById(R.id.control_customize_dialog_view_button);
				titleView = (TextView) contentView.findViewById(R.id.control_customize_dialog_title);
			}
		}
		setupWindowParams();
	}

	/**
	 * Shared by every button and button layout that configure wires up; the view id selects the
	 * DialogPick.
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (callback != null) {
				switch (v.getId()) {
				case R.id.control_customize_dialog_button_ok_layout:
				case R.id.control_customize_dialog_button_ok:
					buttonPicked = true;
					callback.onResult(DialogPick.ok, CustomizeBigDialog.this, null, null);
					break;
				case R.id.control_customize_dialog_button_reply:
					buttonPicked = true;
					callback.onResult(DialogPick.retry, CustomizeBigDialog.this, null, null);
					break;
				case R.id.control_customize_dialog_button_cancel_layout:
				case R.id.control_customize_dialog_button_cancel:
					buttonPicked = true;
					callback.onResult(DialogPick.cancel, CustomizeBigDialog.this, null, null);
					break;
				}
			}

			// The cancel TextView's id closes the dialog even when dismissOnButtonClick is false,
			// but the cancel layout's id does not. cancelDialog(false) skips its own reset, so
			// reset runs once, after the cancel.
			if (dismissOnButtonClick || v.getId() == R.id.control_customize_dialog_button_cancel) {
				cancelDialog(false);
				reset();
			}
		}
	};
	/**
	 * Returns false when there is no message container. Otherwise it makes sure a plain TextView
	 * is showing in it and returns true.
	 */
	private boolean ensureMessageView() {
		if (messageContainer == null)
			return false;

		// Only a view whose class is exactly TextView is reused. Any other view clears the
		// container and is replaced, so a content view from setContentView is removed.
		if ((messageView == null) || (messageView.getClass() != TextView.class)) {
			if (messageContainer.getChildCount() > 0)
				messageContainer.removeAllViews();

			messageView = new TextView(context);

			// Create and display the message.

			messageView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

			messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
			messageView.setTextSize(17);
			messageView.setMaxEms(10);
			// Extra line spacing follows the screen width: for example, 720 px falls in the 480 to
			// 799 band and gets 1.5 px; 800 px or more gets 2.5, and under 480 gets 1.2.
			if (getWidthPixels()>=800) {
				messageView.setLineSpacing(2.5f, 1.2f);
			}else if (getWidthPixels()>=480) {
				messageView.setLineSpacing(1.5f, 1.2f);
			}else {
				messageView.setLineSpacing(1.2f, 1.2f);
			}
			messageView.setPadding(1, 0, 1, 0);

			messageContainer.addView(messageView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		// Colour and visibility are reapplied on every call, including when the existing view is
		// reused.
		messageView.setTextColor(context.getResources().getColor(R.color.dial_message_default_color));
		messageView.setVisibility(View.VISIBLE);
		return true;
	}

	/**
	 * Runs reset before cancelling, unlike the button path, which cancels first and then resets.
	 */
	@Override
	public void cancel() {
		cancelDialog(true);
	}
	/**
	 * Shows the remaining whole seconds on the ok button and re-enables it when the time runs out.
	 */
	class ButtonCountdown extends CountDownTimer {

		public ButtonCountdown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			okButton.setEnabled(true);
			okButton.setText(context.getResources().getString(R.string.dialog_ok));
		}

		/**
		 * Integer division truncates: with 3500 ms left, the button reads the ok text followed by
		 * (3).
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			okButton.setText(context.getResources().getString(R.string.dialog_ok) + "(" + millisUntilFinished / 1000 + ")");
		}
	}

	/**
	 * Returns the dialog to its defaults after a cancel: the callback is dropped unless cancel
	 * callbacks are on, the dialog becomes cancelable again and the title is emptied.
	 */
	public void reset() {
		if (!cancelCallbackEnabled)
			callback = null;

		setCancelable(true);

		setTitle(null);
	}

	public View getMessageView() {
		if (messageContainer == null)
			return null;

		return (messageContainer.getChildCount() > 0) ? messageContainer.getChildAt(0) : null;
	}

	/**
	 * Screen width less 60 dp; for example, 1080 px at density 3 gives 1080 − 180 = 900 px.
	 */
	int getContentWidth() {
		return getWidthPixels() - dpToPx(60);
	}

	public String getTitle() {
		return titleView.getText().toString();
	}



	/**
	 * Only the cancel layout stops taking clicks; the cancel TextView keeps its listener.
	 */
	public void disableCancel() {
		cancelLayout.setClickable(false);
	}

	public void highlightOkButton() { okButton.setTextColor(Color.parseColor("#3877ff")); }

	/**
	 * Builds the internal listener once. It is registered through super.setOnCancelListener
	 * because this class's own override would store it as the caller's listener instead.
	 */
	void ensureCancelListener() {
		if (internalCancelListener == null) {
			internalCancelListener = new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// The buttonPicked check keeps a button press from being reported twice, first
					// as its pick and then again as a cancel.
					if (cancelCallbackEnabled && callback != null && !buttonPicked) {
						callback.onResult(DialogPick.cancel, CustomizeBigDialog.this, null, null);
					} else if (cancelListener != null) {
						cancelListener.onCancel(dialog);
					}
				}
			};

			super.setOnCancelListener(internalCancelListener);
		}
	}

	/**
	 * Assumes the container sits in a LinearLayout, because its layout params are cast to
	 * LinearLayout.LayoutParams.
	 */
	public void clearMessagePadding() {
		if (messageContainer == null)
			return;
		messageContainer.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)messageContainer.getLayoutParams();
		p.setMargins(0, 0, 0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls super directly because this class's setContentView override puts views into the
		// message container rather than into the window.
		super.setContentView(contentView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setupWindowParams() {
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 1.0f;
		params.gravity = Gravity.CENTER;
		this.setWindowAttributes(params);
	}

	/**
	 * Puts a caller's view into the message container in place of its current children. A null
	 * view just empties the container.
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (messageContainer == null)
			return;

		if (messageContainer.getChildCount() > 0)
			messageContainer.removeAllViews();

		if (view == null)
			return;

		if (params == null) {
			messageContainer.addView(view);
		} else {
			messageContainer.addView(view, params);
		}
	}

	@Override
	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		cancelListener = listener;
		ensureCancelListener();
	}

	/**
	 * A null title clears the text to empty; this is how reset clears it.
	 */
	@Override
	public void setTitle(CharSequence str) {
		if (contentView != null) {
			if (str != null) {
				titleView.setText(str.toString());
			}else{
				titleView.setText("");
			}
		}
	}

	/**
	 * With auto-hide on, the button bar stays visible only if at least one button layout is
	 * visible. It is made INVISIBLE rather than GONE, so it keeps its space.
	 */
	@Override
	public void show() {
		if (buttonsAutoHide) {
			if (okLayout != null && replyLayout != null
					&& cancelLayout != null && buttonLayout != null) {

				if (okLayout.getVisibility() == View.VISIBLE
						|| replyLayout.getVisibility() == View.VISIBLE
						|| cancelLayout.getVisibility() == View.VISIBLE
						) {
					buttonLayout.setVisibility(View.VISIBLE);
				} else {
					buttonLayout.setVisibility(View.INVISIBLE);
				}
			} else {
				buttonLayout.setVisibility(View.INVISIBLE);
			}
		}
		// Any exception from Dialog.show is printed and swallowed, and the dialog then simply does
		// not appear.
		try {
			super.show();
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	public void setCancelButton(TextView cancelButton) {
		this.cancelButton = cancelButton;
	}

	public void setOkButton(TextView okButton) {
		this.okButton = okButton;
	}

	public void setOkLayoutBackground(int id) {
		okLayout.setBackgroundResource(id);
	}
	/**
	 * Turning this on installs the internal cancel listener if no listener has been set yet.
	 */
	public void setCancelCallbackEnabled(boolean value) {
		cancelCallbackEnabled = value;
		if (cancelCallbackEnabled && internalCancelListener == null)
			ensureCancelListener();
	}

	public void setCloseImageVisible(boolean value) {
		if (closeImage != null) {
			if (value)
				closeImage.setVisibility(View.VISIBLE);
			else
				closeImage.setVisibility(View.GONE);
		}
	}

	/**
	 * With hideMe true, reset runs before Dialog.cancel. The button path passes false and resets
	 * afterwards.
	 */
	public void cancelDialog(boolean hideMe) {
		if (hideMe)
			reset();
		super.cancel();
	}
	public void setEnabledFlag(Boolean enabledFlag) {
		this.enabledFlag = enabledFlag;
	}
	public void setDismissOnButtonClick(boolean value) {
		dismissOnButtonClick = value;
	}

	/**
	 * Reads the visibility of the button TextViews, not of their layouts. The layout params are
	 * changed in place.
	 */
	void applyButtonLayout(int buttonCount) {
		// In the two-button case, this counts how many visible buttons have already been placed.
		int weight = 0;
		switch (buttonCount) {
		case 2:
			weight = 0;

			if (okButton.getVisibility() == View.VISIBLE) {
				LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) okButton.getLayoutParams();
				resetButtonParams(params0);
				params0.weight = 0;

				weight++;
			}

			if (replyButton.getVisibility() == View.VISIBLE) {
				LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) replyButton.getLayoutParams();
				resetButtonParams(params0);
				params0.weight = 0;

				if (weight != 0) {
					params0.rightMargin = 0;
					params0.leftMargin = 0;
				} else {
					// When the retry button is the first visible one, it gets a 5 dp right margin;
					// a later button gets zero margins.
					params0.rightMargin = dpToPx(5);
					weight++;
				}
			}

			if (cancelButton.getVisibility() == View.VISIBLE) {
				LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
				resetButtonParams(params0);
				params0.weight = 0;

				if (weight != 0) {
					params0.rightMargin = 0;
					params0.leftMargin = 0;
				}
			}
			break;

		// Each of the three buttons gets full width and the weight of 1 that resetButtonParams
		// sets.
		case 3:
			LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) okButton.getLayoutParams();
			resetButtonParams(params0);
			params0.width = LinearLayout.LayoutParams.MATCH_PARENT;

			params0 = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
			resetButtonParams(params0);
			params0.width = LinearLayout.LayoutParams.MATCH_PARENT;

			params0 = (LinearLayout.LayoutParams) replyButton.getLayoutParams();
			resetButtonParams(params0);
			params0.width = LinearLayout.LayoutParams.MATCH_PARENT;
			break;

		// If more than one button is visible, the last one checked (cancel after retry after ok)
		// receives the fixed 186 dp width with weight 0.
		case 1:
		LinearLayout.LayoutParams params = null;

		if (okButton.getVisibility() == View.VISIBLE) {
			params = (LinearLayout.LayoutParams) okButton.getLayoutParams();
		}

		if (replyButton.getVisibility() == View.VISIBLE) {
			params = (LinearLayout.LayoutParams) replyButton.getLayoutParams();
		}

		if (cancelButton.getVisibility() == View.VISIBLE) {
			params = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
		}

		if (params != null) {
			resetButtonParams(params);
			// Force weight to 0
			params.weight = 0;
			params.width=dpToPx(186);
		}
			break;
		}
	}

	@Override
	public void setTitle(int resId) {
		if (contentView != null) {
			titleView.setText(ApplicationUtils.getStringById(resId));
		}
	}

	public void disableButtons(Boolean value) {
		cancelLayout.setClickable(false)	;
		cancelButton.setClickable(false)	;
	}

	public void setButtonsAutoHide(boolean value) {
		buttonsAutoHide = value;
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Runs the same button-bar check as show, then shows the dialog.
	 */
	public void showWithLayout(Context context, int layout) {

		if (buttonsAutoHide) {
			if (okLayout != null && replyLayout != null
					&& cancelLayout != null && buttonLayout!= null) {

				if (okLayout.getVisibility() == View.VISIBLE
						|| replyLayout.getVisibility() == View.VISIBLE
						|| cancelLayout.getVisibility() == View.VISIBLE
						) {
					buttonLayout.setVisibility(View.VISIBLE);
				} else {
					buttonLayout.setVisibility(View.INVISIBLE);
				}
			} else {
				buttonLayout.setVisibility(View.INVISIBLE);
			}
		}
		try {
			super.show();
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Plain text is centred, while the SpannableString overload leaves the gravity as it is.
	 */
	public void setMessage(String message) {
		if (ensureMessageView()) {
			messageView.setText(message);
			messageView.setGravity(Gravity.CENTER);
		}
	}

	public void setMessage(SpannableString str) {
		if (ensureMessageView()) {
			messageView.setText(str);
		}
	}

	/**
	 * An id of 0 or less becomes null, and setButtonTexts leaves that button's text unchanged.
	 */
	public void setButtonTextsRes(int okResourceId, int cancelResourceId, int replyResourceId) {
		this.setButtonTexts((okResourceId > 0) ? context.getResources().getString(okResourceId) : null,
				(cancelResourceId > 0) ? context.getResources().getString(cancelResourceId) : null,
				(replyResourceId > 0) ? context.getResources().getString(replyResourceId) : null);
	}

	public void setButtonTexts(String ok, String cancel, String reply) {
		if (ok != null)
			okButton.setText(ok);

		if (cancel != null)
			cancelButton.setText(cancel);

		if (reply != null)
			replyButton.setText(reply);
	}

	public void showType(DialogType type) {
		configure(type, null);
	}

	/**
	 * For ok_cancel, the first two switches show the ok and cancel layouts, and
	 * applyButtonLayout(2) runs. None hides every button and skips the layout step. The retry
	 * layout itself gets no click listener, only the retry TextView.
	 */
	public void configure(DialogType type, ResultCallback cb) {
		if (contentView == null)
			return;

		// Cleared here so that the internal cancel listener can report a cancel for this showing.
		buttonPicked = false;

		callback = cb;

		// Every button is hidden first, so a reused dialog does not keep the buttons from an
		// earlier configure.
		okLayout.setVisibility(View.GONE);
		cancelLayout.setVisibility(View.GONE);
		replyLayout.setVisibility(View.GONE);

		if (type == DialogType.None)
			return;

		int buttonCount = 0;
		switch (type) {
		case ok_cancel_retry:
		case ok_cancel:
		case ok:
			okLayout.setVisibility(View.VISIBLE);

			okLayout.setOnClickListener(buttonClickListener);
			okButton.setOnClickListener(buttonClickListener);

			buttonCount++;
			break;
		}

		switch (type) {
		case ok_cancel_retry:
		case ok_cancel:
		case cancel:
			cancelLayout.setVisibility(View.VISIBLE);

			cancelLayout.setOnClickListener(buttonClickListener);
			cancelButton.setOnClickListener(buttonClickListener);

			buttonCount++;
			break;
		}

		switch (type) {
		case ok_cancel_retry:
			replyLayout.setVisibility(View.VISIBLE);

			replyButton.setOnClickListener(buttonClickListener);

			buttonCount++;
			break;
		}



		if (buttonCount > 0)
			applyButtonLayout(buttonCount);
	}

	/**
	 * Hides the bottom image and the top view, and clears the bottom layout's background when that
	 * layout is set.
	 */
	public void hideBottomBar(boolean isHide) {
		bottomImage.setVisibility(View.GONE);
		topView.setVisibility(View.GONE);
		if (bottomLayout != null)
			bottomLayout.setBackgroundDrawable(null);
	}

	/**
	 * Clears the side margins and sets weight 1; several callers then overwrite the weight with 0.
	 */
	void resetButtonParams(LinearLayout.LayoutParams params) {
		params.leftMargin = 0;
		params.rightMargin = 0;
		params.weight = 1;
	}


//按钮倒计时按钮点击
	public void startCountdown(long time) {
		// The ok button stays disabled until the timer's onFinish; for example, 5000 ms ticks once
		// a second before the button is enabled again.
		new ButtonCountdown(time, 1000).start();
		okButton.setEnabled(false);
	}
}
