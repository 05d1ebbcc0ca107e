/*
 * Builds a centered modal dialog from one inflated layout holding a title, an optional icon, a
 * content area for message text or a caller's view, and up to three buttons (ok, retry, cancel).
 * Callers set it up through configureButtons, which picks the visible buttons, sizes them and
 * attaches one shared click listener. A click reports a DialogPick to the stored DialogCallback,
 * then cancels and resets the dialog. The pickMade flag is set on a click and cleared by
 * configureButtons, and the cancel listener reads it so one cancel is not reported twice. Message
 * text may contain face images drawn by a helper thread that the constructor starts and
 * releaseFaceHelpers stops.
 */
package com.obdario.common.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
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

import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.dialog.CustomzieHelp.DialogPick;
import com.obdario.common.dialog.CustomzieHelp.DialogType;
import com.obdario.common.dialog.CustomzieHelp.DialogsIco;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.DeviceInfoUtils;

@SuppressLint("NewApi")
public class CustomizeDialogs extends CustomizeDialogBase implements
		DialogInterface.OnDismissListener {

	private static final String		TAG								= "CustomizeDialogs";

	protected Context				context							= null;

	private RelativeLayout			rootView						= null;

	private LinearLayout			buttonContainer					= null;

	private LinearLayout			switchContainer					= null;

	private TextView				okButton						= null;

	private TextView				replyButton						= null;

	private TextView				cancelButton					= null;

	private LinearLayout			okButtonLayout					= null;

	private LinearLayout			replyButtonLayout				= null;

	private LinearLayout			cancelButtonLayout				= null;

	/**
	 * Receives button picks; configureButtons sets it, and resetDialog clears it unless cancel
	 * callbacks are enabled.
	 */
	private DialogCallback			callback						= null;

	private TextView				titleView						= null;

	private ImageView				iconView						= null;

	/**
	 * When true, show hides the button row if none of the three button layouts is visible.
	 */
	private boolean					autoHideButtons					= true;

	/**
	 * When false, only the cancel button dismisses on click; ok and retry leave the dialog open
	 * after the callback.
	 */
	private boolean					dismissOnButtonClick			= true;

	private TextView				messageView						= null;
	private TextView				subMessageView						= null;
	/**
	 * When true, a dialog cancel goes to callback as DialogPick.cancel instead of the user cancel
	 * listener, and resetDialog keeps the callback.
	 */
	private boolean					cancelCallbackEnabled			= false;

	/**
	 * Listener passed to setOnCancelListener; the dialog actually runs cancelListener, which
	 * forwards to this one.
	 */
	private OnCancelListener		userCancelListener				= null;

	private OnCancelListener		cancelListener					= null;

	private FaceGifHelper			faceGifHelper;

	private FaceUtil.FaceImageGetter	defaultFaceConfig;

	private FaceUtil.FaceImageGetter	defaultGifFaceConfig;
	
	private ImageView buttonLine = null;

	private TextView extraTextView = null;

	public CustomizeDialogs(Context context) {
		super(context, R.style.mydialog);

		// Set context and window.
		this.context = context;
		this.window = getWindow();

		// The helper thread starts together with the dialog and keeps running until
		// releaseFaceHelpers runs on dismiss.
		faceGifHelper = new FaceGifHelper(this.context);
		faceGifHelper.startThread();

		// Initialization layout.
		if (null == rootView && context != null) {
			// Inflated once; every view field below comes from this tree, so the view methods
			// assume this block ran, which needs a non-null context.
			rootView = (RelativeLayout) LayoutInflater.from(context).inflate(
					R.layout.control_customize_dialogs2, null);

			topView = (RelativeLayout) rootView
					.findViewById(R.id.control_customize_dialog_view_top);
			// bodyLayout and contentContainer are found by the same view id, so both fields name
			// one layout.
			bodyLayout = (LinearLayout) rootView
					.findViewById(R.id.control_customize_dialog_layout);
			bottomImage = (ImageView) rootView
					.findViewById(R.id.control_customize_dialog_view_buttom_image);
			// Get content container
			contentContainer = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_layout);
			// Get button
			okButton = (TextView) rootView.findViewById(R.id.control_customize_dialog_button_ok);
			replyButton = (TextView) rootView.findViewById(R.id.control_customize_dialog_button_reply);
			cancelButton = (TextView) rootView.findViewById(R.id.control_customize_dialog_button_cancel);

			// Get button layout.
			okButtonLayout = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_button_ok_layout);
			replyButtonLayout = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_button_reply_layout);
			cancelButtonLayout = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_button_cancel_layout);

			// Get button container.
			buttonContainer = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_view_button);
			switchContainer = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_view_switch);

			titleView = (TextView) rootView.findViewById(R.id.control_customize_dialog_title);
			iconView = (ImageView) rootView.findViewById(R.id.control_customize_dialog_imgage);
			buttonLine = (ImageView) rootView.findViewById(R.id.control_customize_dialog_view_button_line);
			// These defaults set a title and the logo icon, then hide the icon again; show also
			// hides it, so the icon appears only if setTitleIconVisible(true) runs after show.
			setTitle(R.string.diao_title_string);
			setIconType(DialogsIco.Logo);
			setTitleIconVisible(false);
		}

		// Apply dialog params.
		applyWindowParams();
	}

	/**
	 * Prepare message views. Add the message views to the content container if
	 * necessary!
	 */
	private boolean prepareMessageViews() {
		// Returns false only when the layout was never inflated; otherwise both text views are in
		// switchContainer when it returns.
		if (null == switchContainer)
			return false;

		// A view is rebuilt when it is missing or is a TextView subclass, so only a plain TextView
		// is reused.
		if (null == messageView || messageView.getClass() != TextView.class) {
			switchContainer.removeView(messageView);
			messageView = new TextView(context);
			messageView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
			messageView.setTextSize(15);
			// Extra line spacing grows with getWidthPixels, each step using a 1.2 multiplier; for
			// example 1080 gets 3.5, 720 gets 1.5 and 320 gets 1.2.
			if (getWidthPixels() >= 800)
				messageView.setLineSpacing(3.5f, 1.2f);
			else if (getWidthPixels() >= 480)
				messageView.setLineSpacing(1.5f, 1.2f);
			else
				messageView.setLineSpacing(1.2f, 1.2f);
			
			switchContainer.addView(messageView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		
		if (null == subMessageView || subMessageView.getClass() != TextView.class) {
			switchContainer.removeView(subMessageView);
			subMessageView = new TextView(context);
			subMessageView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			subMessageView.setMovementMethod(ScrollingMovementMethod.getInstance());
			subMessageView.setTextSize(15);
			if (getWidthPixels() >= 800)
				subMessageView.setLineSpacing(3.5f, 1.2f);
			else if (getWidthPixels() >= 480)
				subMessageView.setLineSpacing(1.5f, 1.2f);
			else
				subMessageView.setLineSpacing(1.2f, 1.2f);
			
			switchContainer.addView(subMessageView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Colors and visibility are applied again on every call, so a setter must style the views
		// after this runs.
		messageView.setTextColor(context.getResources().getColor(R.color.dial_message_default_color));
		messageView.setVisibility(View.VISIBLE);
		subMessageView.setTextColor(context.getResources().getColor(R.color.default_textcolor));
		subMessageView.setVisibility(View.VISIBLE);
		return true;
	}

	/**
	 * Unlike a plain cancel, this resets first, so unless cancel callbacks are enabled the
	 * callback is already null when the cancel listener runs.
	 */
	public void cancel() {
		// Reset the dialog state before cancelling.
		cancelDialog(true);
	}

	/**
	 * Releases the face helper here as well as in onDismiss, so the helper is stopped whichever
	 * path ends the dialog.
	 */
	public void dismiss() {
		super.dismiss();
		releaseFaceHelpers();
	}

	/**
	 * Restores defaults after a pick or cancel: the callback survives only when cancel callbacks
	 * are enabled, and the title and icon are cleared.
	 */
	public void resetDialog() {
		// Reset all the callbacks first.
		if (!cancelCallbackEnabled)
			callback = null;

		setCancelable(true);
		setTitle(null);
		setIconType(DialogsIco.None);
	}

	public LinearLayout contentContainer;

	public void setAutoHideButtons(boolean autoHide) {
		autoHideButtons = autoHide;
	}

	/**
	 * Screen width from getWidthPixels less 60 dp converted by dpToPx; if dpToPx scales by 3, a
	 * 1080-pixel screen gives 900.
	 */
	int getContentWidth() {
		return getWidthPixels() - dpToPx(60);
	}

	public TextView getCancelButton() {
		return cancelButton;
	}

	public TextView getOkButton() {
		return okButton;
	}

	public String getTitleText() {
		return titleView.getText().toString();
	}

	/**
	 * Runs from both dismiss and onDismiss, so it can run twice for one dismissal; it only acts
	 * when a helper exists.
	 */
	public void releaseFaceHelpers() {
		if (faceGifHelper != null) {
			faceGifHelper.stopAll();
			faceGifHelper.wakeUp();
		}
	}

	/**
	 * The wrapper is created once; later calls keep it, and only userCancelListener changes.
	 */
	void installCancelListener() {
		if (null == cancelListener) {
			cancelListener = new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// The callback gets a cancel pick only when cancel callbacks are enabled and
					// no button pick has already been delivered; otherwise the cancel goes to the
					// listener passed to setOnCancelListener, unless a button pick was delivered,
					// so the two paths never both fire for one cancel.
					if (cancelCallbackEnabled && null != callback
							&& callback != null && !pickMade)
						callback.onPick(DialogPick.cancel,
								CustomizeDialogs.this, null, null);
					else if (null != userCancelListener && !pickMade)
						userCancelListener.onCancel(dialog);
				}
			};
			// Registered through the superclass because the override here would store the wrapper
			// as the user listener, and the wrapper would then call itself on cancel.
			super.setOnCancelListener(cancelListener);
		}
	}

	/**
	 * Clears switchContainer's padding and margins; the margins change in place on its existing
	 * params, which must be LinearLayout params or the cast fails.
	 */
	public void resetContentPadding() {
		switchContainer.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams sContainerLayoutParams = (LinearLayout.LayoutParams) switchContainer
				.getLayoutParams();
		sContainerLayoutParams.setMargins(0, 0, 0, 0);
	}

	/**
	 * Keeps the window fully opaque and centered; called from the constructor.
	 */
	public void applyWindowParams() {
		WindowManager.LayoutParams params = window.getAttributes();

		// Set window params.
		params.alpha = 1.0f;
		params.gravity = Gravity.CENTER;
		setWindowAttributes(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// After the base setup, rootView becomes the window content through the superclass,
		// because the override here only fills switchContainer; its width is getContentWidth and
		// its height wraps.
		super.onCreate(savedInstanceState);

		// Initialization dialog layout params.
		// Make the content view's width the content width and wrap content.
		super.setContentView(rootView, new ViewGroup.LayoutParams(
				getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

		// Registers this dialog so onDismiss releases the face helper.
		setOnDismissListener(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		Logger2.log(TAG , "onDismiss");
		releaseFaceHelpers();
	}

	/***
	 * Set the dialog content view.
	 * 
	 * @param contentView
	 *            view to be set.
	 */
	@Override
	public void setContentView(View contentView, ViewGroup.LayoutParams params) {
		// Replaces everything in switchContainer, message views included; the old children go even
		// when the new view is null, which then leaves the area empty.
		if (null == switchContainer)
			return;

		if (switchContainer.getChildCount() > 0) {
			switchContainer.removeAllViews();
		}

		if (null == contentView)
			return;

		// Null params adds the view with the container's default params.
		if (null == params)
			switchContainer.addView(contentView);
		else
			switchContainer.addView(contentView, params);
	}

	@Override
	public void setOnCancelListener(OnCancelListener listener) {
		// Only stores the listener; cancel events reach it through the wrapper from
		// installCancelListener.
		userCancelListener = listener;
		installCancelListener();
	}

	/**
	 * Set when a button click delivers a pick and cleared by configureButtons; while it is set,
	 * the cancel wrapper reports nothing.
	 */
	boolean pickMade = false;

	/**
	 * Set title text.
	 */
	public void setTitle(CharSequence title) {
		// A null title clears the text instead of showing it.
		if (null != rootView)
			if (null != title)
				titleView.setText(title.toString());
			else
				titleView.setText("");
	}

	private RelativeLayout topView = null;
	private LinearLayout bodyLayout = null;
	private ImageView bottomImage = null;

	@Override
	public void show() {
		// The title icon is always hidden at show time.
		setTitleIconVisible(false);
		if (autoHideButtons) {
			if (null != okButtonLayout && null != replyButtonLayout
					&& null != cancelButtonLayout && null != buttonContainer) {
				// When all three button layouts are hidden the row becomes INVISIBLE, which keeps
				// its space, rather than GONE.
				if (okButtonLayout.getVisibility() == View.VISIBLE
						|| replyButtonLayout.getVisibility() == View.VISIBLE
						|| cancelButtonLayout.getVisibility() == View.VISIBLE)
					buttonContainer.setVisibility(View.VISIBLE);
				else
					buttonContainer.setVisibility(View.INVISIBLE);
			} else {
				buttonContainer.setVisibility(View.INVISIBLE);
			}
		}
		// Any exception from the base show is printed rather than thrown, so a failed show never
		// reaches the caller.
		try {
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Init or get common face image config.
	 */
	private FaceUtil.FaceImageGetter getDefaultFaceConfig(FaceUtil.FaceType faceType) {
		// One getter is created lazily and reused; each call changes its face type, so the
		// returned object reflects only the latest call.
		if (null == defaultFaceConfig) {
			defaultFaceConfig = new FaceUtil.FaceImageGetter(false, true);
		}

		defaultFaceConfig.setFaceType(faceType, true);
		// Only DefaultFace gets a 10 sp square size; other types keep whatever size was set
		// before.
		if (faceType == FaceUtil.FaceType.DefaultFace) {
			defaultFaceConfig.setFaceSize(
					DeviceInfoUtils.spToPx(context, 10),
					DeviceInfoUtils.spToPx(context, 10));
		}

		return defaultFaceConfig;
	}

	/**
	 * Init or get common gif face image config.
	 */
	private FaceUtil.FaceImageGetter getDefaultGifFaceConfig(FaceUtil.FaceType faceType) {
		if (null == defaultGifFaceConfig)
			defaultGifFaceConfig = new FaceUtil.FaceImageGetter(false);

		defaultGifFaceConfig.setFaceType(faceType, true);
		// Only DefaultGifFace is sized, to 27 by 27.
		if (faceType == FaceUtil.FaceType.DefaultGifFace)
			defaultGifFaceConfig.setFaceSize(27, 27);

		return defaultGifFaceConfig;
	}

	/**
	 * Set whether a click on any button dismisses the dialog (the cancel
	 * button always does).
	 */
	public void setCancelDismissOnClick(boolean isDismiss) {
		dismissOnButtonClick = isDismiss;
	}

	/**
	 * Set cancelCallbackEnabled.
	 */
	public void setCancelCallbackEnabled(boolean enabled) {
		// Enabling also installs the cancel wrapper if none exists yet; disabling leaves the
		// wrapper installed, and it then falls back to the user listener.
		cancelCallbackEnabled = enabled;
		if (cancelCallbackEnabled && cancelListener == null)
			installCancelListener();
	}
	
	public void setButtonLineVisible(boolean visible){
		if(buttonLine != null){
			if(visible){
				buttonLine.setVisibility(View.VISIBLE);
			}else{
				buttonLine.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns the first child of switchContainer, which is the message view once a message setter
	 * has run, or null when the container is empty.
	 */
	public View getContentView() {
		if (null == switchContainer)
			return null;

		if (switchContainer.getChildCount() > 0)
			return switchContainer.getChildAt(0);
		else
			return null;
	}

	/**
	 * Set icon resource.
	 */
	public void setIconResource(int resId) {
		// Resource id 0 hides the icon instead of loading an image.
		if (null != iconView) {
			if (resId != 0) {
				iconView.setImageResource(resId);
				iconView.setVisibility(View.VISIBLE);
			} else {
				iconView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setTitle(int resId) {
		// The text is looked up through ApplicationUtils, not the context; the call is ignored
		// before inflation.
		if (null != rootView)
			titleView.setText(ApplicationUtils.getStringById(resId));
	}

	/**
	 * Stores the flag in enabled and toggles the title's RIGHT_OF rule: with the icon shown the
	 * title sits right of it, and anchor 0 removes the rule so the title takes the icon's place.
	 */
	public void setTitleIconVisible(boolean visible) {
		this.enabled = visible;
		if (this.enabled) {
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) titleView
					.getLayoutParams(); // 取控件textView当前的布局参数
			linearParams.addRule(RelativeLayout.RIGHT_OF,
					R.id.control_customize_dialog_imgage);
			iconView.setVisibility(View.VISIBLE);
		} else {
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) titleView
					.getLayoutParams(); // 取控件textView当前的布局参数
			linearParams.addRule(RelativeLayout.RIGHT_OF, 0);
			iconView.setVisibility(View.GONE);
		}
	}

	/***
	 * Set the dialog content view.
	 * 
	 * @param contentView
	 *            view to be set.
	 */
	public void setContentView(View contentView) {
		// Content added this way gets the content width and wraps its height.
		setContentView(contentView, new ViewGroup.LayoutParams(
				getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Set centered message.
	 */
	public void setCenteredMessage(String message) {
		if (prepareMessageViews()) {
			messageView.setText(message);
			messageView.setGravity(Gravity.CENTER);
			messageView.setTextColor(Color.parseColor("#888888"));
			messageView.setTextSize(15);
		}
	}

	public void setCancelButton(TextView cancelButton) {
		this.cancelButton = cancelButton;
	}

	public void setOkButton(TextView okButton) {
		this.okButton = okButton;
	}

	public void setOkButtonSize(int width, int height) {
		if (null != okButtonLayout) {
			LinearLayout.LayoutParams oLayoutParams = null;
			// Two positive sizes replace the params with new ones, which drops any margins. One
			// positive size edits only that dimension in place, and neither positive changes
			// nothing. For example, (120, 0) sets the width to 120 dp and keeps the height. Weight
			// 0 stops a weighted stretch from overriding the set size.
			if (height > 0 && width > 0) {
				oLayoutParams = new LinearLayout.LayoutParams(
						DeviceInfoUtils.dpToPx(context, width),
						DeviceInfoUtils.dpToPx(context, height));
				oLayoutParams.weight = 0;
			} else if (width > 0) {
				oLayoutParams = (LinearLayout.LayoutParams) okButtonLayout
						.getLayoutParams();
				oLayoutParams.width = DeviceInfoUtils.dpToPx(context, width);
				oLayoutParams.weight = 0;
			} else if (height > 0) {
				oLayoutParams = (LinearLayout.LayoutParams) okButtonLayout
						.getLayoutParams();
				oLayoutParams.height = DeviceInfoUtils.dpToPx(context, height);
				oLayoutParams.weight = 0;
			}
			if (oLayoutParams != null)
				okButtonLayout.setLayoutParams(oLayoutParams);
		}
	}

	/**
	 * Set face message.
	 */
	public void setFaceMessage(String message) {
		if (prepareMessageViews()) {
			// The key is the current time in milliseconds, so each call uses a new key; faces are
			// resolved with the shared configs built below.
			faceGifHelper.setTagMode(R.color.common_c_888888);
			faceGifHelper.loadAndDisplayGif("" + System.currentTimeMillis(),
					messageView, message,
					getDefaultFaceConfig(FaceUtil.FaceType.DefaultFace),
					getDefaultGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
			messageView.setGravity(Gravity.FILL_HORIZONTAL);
			messageView.setTextColor(Color.parseColor("#888888"));
			messageView.setTextSize(15);
		}
	}

	/**
	 * buttonCount is how many button layouts configureButtons made visible, but the checks here
	 * read each button's own visibility.
	 */
	void adjustButtonLayout(int buttonCount) {
		switch (buttonCount) {
		case 1:
			LinearLayout.LayoutParams buttonLayoutParams = null;

			// With one button, the last visible one in the order ok, retry, cancel gets a fixed
			// 186 dp width and no weight.
			if (okButton.getVisibility() == View.VISIBLE) {
				buttonLayoutParams = (LinearLayout.LayoutParams) okButton
						.getLayoutParams();
			}
			if (replyButton.getVisibility() == View.VISIBLE) {
				buttonLayoutParams = (LinearLayout.LayoutParams) replyButton
						.getLayoutParams();
			}
			if (cancelButton.getVisibility() == View.VISIBLE) {
				buttonLayoutParams = (LinearLayout.LayoutParams) cancelButton
						.getLayoutParams();
			}

			if (null != buttonLayoutParams) {
				resetLinearLayoutParams(buttonLayoutParams);
				buttonLayoutParams.weight = 0;
				buttonLayoutParams.width = dpToPx(186);
			}
			break;
		case 2:
			buttonLayoutParams = null;
			boolean marginAdjusted = false;

			// With two buttons, each visible one loses its weight and margins, but retry gets a 5
			// dp right margin when ok is hidden. For ok_cancel, ok is reset first and cancel then
			// gets zero margins.
			if (okButton.getVisibility() == View.VISIBLE) {
				buttonLayoutParams = (LinearLayout.LayoutParams) okButton
						.getLayoutParams();
				resetLinearLayoutParams(buttonLayoutParams);
				buttonLayoutParams.weight = 0;
				marginAdjusted = true;
			}
			if (replyButton.getVisibility() == View.VISIBLE) {
				buttonLayoutParams = (LinearLayout.LayoutParams) replyButton
						.getLayoutParams();
				resetLinearLayoutParams(buttonLayoutParams);
				buttonLayoutParams.weight = 0;
				if (marginAdjusted) {
					buttonLayoutParams.leftMargin = 0;
					buttonLayoutParams.rightMargin = 0;
				} else {
					buttonLayoutParams.rightMargin = dpToPx(5);
					marginAdjusted = true;
				}
			}
			if (cancelButton.getVisibility() == View.VISIBLE) {
				buttonLayoutParams = (LinearLayout.LayoutParams) cancelButton
						.getLayoutParams();
				resetLinearLayoutParams(buttonLayoutParams);
				buttonLayoutParams.weight = 0;
				if (marginAdjusted) {
					buttonLayoutParams.leftMargin = 0;
					buttonLayoutParams.rightMargin = 0;
				}
			}
			break;
		case 3:
			// With three buttons, each one gets its margins cleared, weight 1 and MATCH_PARENT
			// width.
			buttonLayoutParams = (LinearLayout.LayoutParams) okButton
					.getLayoutParams();
			resetLinearLayoutParams(buttonLayoutParams);
			buttonLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			buttonLayoutParams = (LinearLayout.LayoutParams) cancelButton
					.getLayoutParams();
			resetLinearLayoutParams(buttonLayoutParams);
			buttonLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			buttonLayoutParams = (LinearLayout.LayoutParams) replyButton
					.getLayoutParams();
			resetLinearLayoutParams(buttonLayoutParams);
			buttonLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			break;
		}
	};

	/**
	 * Passing true resets before cancelling, so the cancel wrapper sees the reset state; the click
	 * handler passes false so the wrapper sees the pick first.
	 */
	public void cancelDialog(boolean udpateCancel) {
		if (udpateCancel)
			// Reset the dialog state.
			resetDialog();
		super.cancel();
	}

	/**
	 * Runs the same steps as show.
	 */
	public void showDialog(Context context, int icoType) {
		setTitleIconVisible(false);
		if (autoHideButtons) {
			if (null != okButtonLayout && null != replyButtonLayout
					&& null != cancelButtonLayout && null != buttonContainer) {
				if (okButtonLayout.getVisibility() == View.VISIBLE
						|| replyButtonLayout.getVisibility() == View.VISIBLE
						|| cancelButtonLayout.getVisibility() == View.VISIBLE)
					buttonContainer.setVisibility(View.VISIBLE);
				else
					buttonContainer.setVisibility(View.INVISIBLE);
			} else {
				buttonContainer.setVisibility(View.INVISIBLE);
			}
		}
		try {
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives each pick with this dialog as the second argument; every call in this class passes
	 * null for both Object arguments.
	 */
	public interface DialogCallback {

		void onPick(DialogPick pick, CustomizeDialogs designatedCallback,
				Object pickValue, Object additionalInfo);

	}

	public void setAutoDismiss(Boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
	}

	boolean					autoDismiss				= true;
	private View.OnClickListener	buttonClickListener		= new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															// With no callback nothing is reported, but the
															// dismiss rule below still applies.
															DialogPick pick = DialogPick.cancel;
															// Callback.
															if (callback != null) {
																switch (v.getId()) {
																// Each button sets pickMade before calling back, so
																// the cancel that follows is not reported again.
																case R.id.control_customize_dialog_button_ok:
																	// Do callback
																	pickMade = true;
																	pick = DialogPick.ok;
																	callback.onPick(
																			pick,
																			CustomizeDialogs.this,
																			null,
																			null);
																	break;
																case R.id.control_customize_dialog_button_reply:
																	// Do callback
																	pickMade = true;
																	pick = DialogPick.retry;
																	callback.onPick(
																			pick,
																			CustomizeDialogs.this,
																			null,
																			null);
																	break;
																case R.id.control_customize_dialog_button_cancel:
																	// Do callback
																	pickMade = true;
																	pick = DialogPick.cancel;
																	callback.onPick(
																			pick,
																			CustomizeDialogs.this,
																			null,
																			null);
																	break;
																}
															}

															// Dismiss dialog.
															if (dismissOnButtonClick
																	|| v.getId() == R.id.control_customize_dialog_button_cancel) {
																// Cancels without resetting first, so the cancel
																// listener still sees the callback and pickMade set
																// by the click above, which suppresses a duplicate
																// cancel pick and the user cancel listener; the reset
																// then runs afterwards.
																cancelDialog(false);
																resetDialog();
															}
														}

													};

	/**
	 * Logo, Warning, Error and General all show the same drawable; any other value clears and
	 * hides the icon.
	 */
	public void setIconType(DialogsIco allicon) {
		if (null == iconView)
			return;
		switch (allicon) {
		case Logo:
		case Warning:
		case Error:
		case General:
			setIconResource(R.drawable.icon);
			break;
		default:
			iconView.setImageBitmap(null);
			iconView.setVisibility(View.GONE);
			break;
		}
	}
	
	public void setSubMessage(String message) {
		if (prepareMessageViews()) {
			subMessageView.setText(message);
			subMessageView.setGravity(Gravity.FILL_HORIZONTAL);
			subMessageView.setTextColor(Color.parseColor(ApplicationUtils.getStringById(R.color.default_textcolor)));
			subMessageView.setTextSize(15);
		}
	}
	
	/**
	 * Sets styled text and keeps the gravity and color defaults from prepareMessageViews.
	 */
	public void setSpannableMessage(SpannableString spanString) {
		if (prepareMessageViews()) {
			messageView.setText(spanString);
		}
	}

	public void setButtonTextsByResId(int ok, int cancel, int reply) {
		String okstring = null;
		String cancelstring = null;
		String repalystring = null;
		// Ids of 0 or less become null, and setButtonTexts then leaves that button's label
		// unchanged.
		if (ok > 0) {
			okstring = context.getResources().getString(ok);
		}
		if(cancel >0){
			cancelstring = context.getResources().getString(cancel);
		}
		if (reply > 0) {
			repalystring = context.getResources().getString(reply);
		}
		setButtonTexts(okstring, cancelstring, repalystring);
	}

	public void setButtonTexts(String ok, String cancel, String reply) {
		// Null or empty ok text keeps the current label, while cancel and retry skip only null and
		// accept an empty string; one particular ok label is also made bold.
		if (!TextUtils.isEmpty(ok)) {
			if("去充值".equals(ok.trim())){
				okButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			okButton.setText(ok);
		}
		if (cancel != null) {
			cancelButton.setText(cancel);
		}
		if (reply != null) {
			replyButton.setText(reply);
		}
	}

	/**
	 * Shows the given buttons with no callback, so clicks report nothing.
	 */
	public void setDialogType(CustomzieHelp.DialogType type) {
		configureButtons(type, null);
	}

	/**
	 * Hides the top view and bottom image and drops the body background.
	 */
	public void hideDecorations(boolean bool) {
		bottomImage.setVisibility(View.GONE);
		topView.setVisibility(View.GONE);
		bodyLayout.setBackgroundDrawable(null);
	}

	public void configureButtons(DialogType buttonArrange, DialogCallback callback) {
		// Does nothing before inflation, which leaves the previous callback in place.
		if (null == rootView)
			return;
		// Reset pickmade flag.
		pickMade = false;
		// Set callback.
		this.callback = callback;
		// Initialization variable.
		int autoAdjustFlag = 0;
		// Initialization button layout.
		okButtonLayout.setVisibility(View.GONE);
		// All three are hidden first so buttons from an earlier setup do not linger;
		// DialogType.None returns here with every button hidden but the callback already stored.
		cancelButtonLayout.setVisibility(View.GONE);
		replyButtonLayout.setVisibility(View.GONE);

		if (buttonArrange == DialogType.None)
			return;

		// Config ok button.
		switch (buttonArrange) {
		case ok_cancel_retry:
		case ok_cancel:
		case ok:
			// The ok button's listener goes on both its layout and its text view, while cancel and
			// retry listen only on the text view.
			okButtonLayout.setVisibility(View.VISIBLE);
			okButtonLayout.setOnClickListener(buttonClickListener);
			okButton.setOnClickListener(buttonClickListener);
			autoAdjustFlag++;
			break;
		}
		// Config cancel button.
		switch (buttonArrange) {
		case ok_cancel_retry:
		case ok_cancel:
		case cancel:
			cancelButtonLayout.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(buttonClickListener);
			autoAdjustFlag++;
			break;
		}

		// The count selects adjustButtonLayout's case: ok gives 1, ok_cancel 2 and ok_cancel_retry
		// 3.
		if (buttonArrange == DialogType.ok_cancel_retry) {
			replyButtonLayout.setVisibility(View.VISIBLE);
			replyButton.setOnClickListener(buttonClickListener);
			autoAdjustFlag++;
		}
		// Adjust button layout params.
		if (autoAdjustFlag > 0)
			adjustButtonLayout(autoAdjustFlag);
	}

	/**
	 * Baseline for each button: no side margins and weight 1; callers then override the weight or
	 * width.
	 */
	void resetLinearLayoutParams(LinearLayout.LayoutParams layoutParams) {
		layoutParams.leftMargin = 0;
		layoutParams.rightMargin = 0;
		layoutParams.weight = 1;
	}

	/**
	 * The ok button is disabled now and re-enabled by the timer's onFinish, with a tick every
	 * second in between.
	 */
	public void startCountdown(long countDown) {
		OkCountdownTimer countDownTimer = new OkCountdownTimer(countDown, 1000);
		countDownTimer.start();
		okButton.setEnabled(false);
	}

	/* 定义一个倒计时的内部类 */
	class OkCountdownTimer extends CountDownTimer {

		public OkCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Countdown finished: re-enable the ok button.
			okButton.setEnabled(true);
			// Restores the plain label, dropping the seconds suffix.
			okButton.setText(context.getResources().getString(R.string.dialog_ok));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left, truncated: 4999 ms shows (4) and 999 ms shows (0).
			okButton.setText(context.getResources().getString(R.string.dialog_ok) + "(" + millisUntilFinished / 1000 + ")");
		}
	}
}
