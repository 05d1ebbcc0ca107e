/*
 * A configurable modal dialog built on BaseDialog: the constructor inflates one fixed layout,
 * callers fill a title, message text or a custom content view, then pick a button set with
 * setDialogType and call show. Button clicks and cancels are funnelled to a single
 * DialogEventListener as a DialogPick of ok, retry or cancel, while an internal OnCancelListener
 * decides whether a cancel goes to that listener or to the caller's own cancel listener. The flag
 * buttonPicked links the two paths, so a click that dismisses the dialog is not reported again as
 * a cancel. After a button click or a cancel, resetDialog restores the default dismiss, cancelable
 * and title state, and clears the listener unless persistListener is set. Many setters are thin
 * aliases that forward to setMessageText, setButtonTexts or setDialogType.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 *
 * 自定义对话框
 *
 *
 *
 */
@SuppressLint("NewApi")
public class CustomObdarioDialogs extends BaseDialog {

	/**
	 * 根布局
	 */
	private RelativeLayout rootView = null;
	/**
	 * 按钮容器布局
	 */
	private LinearLayout buttonContainer = null;
	/**
	 * 内容布局
	 */
	public LinearLayout contentContainer = null;

	/**
	 * 确定按钮
	 */
	private RensaVioEmojiTextView okButton = null;
	/**
	 * 重试按钮
	 */
	private TextView replyButton = null;
	/**
	 * 取消按钮
	 */
	private TextView cancelButton = null;
	/**
	 * 确定按钮布局
	 */
	private LinearLayout okLayout = null;
	/**
	 * 重试按钮布局
	 */
	private LinearLayout replyLayout = null;
	/**
	 * 取消按钮布局
	 */
	private LinearLayout cancelLayout = null;
	/**
	 * 接口
	 */
	private DialogEventListener eventListener = null;
	/**
	 * 标题
	 */
	public TextView titleView = null;
	private ImageView iconView = null;
	/**
	 * When true, show and showWithContext make the button strip visible if any of the three button
	 * layouts is visible and INVISIBLE otherwise; when false the strip is left as it is.
	 */
	private boolean autoHideButtons = true;
	/**
	 * When false, a click dismisses the dialog only if it came from the cancel button; ok and
	 * retry clicks then leave it open (given dismissOnClick is true).
	 */
	private boolean dismissOnAnyButton = true;
	/**
	 * 是否对按钮点击作出反应隐藏窗体, 在点击按钮后是否取消对话框
	 */
	private boolean dismissOnClick = true;
	/**
	 * 中间内容文字
	 */
	public TextView messageView = null;
	/**
	 * 二级内容文字
	 */
	private TextView subMessageView = null;
	/**
	 * 是否继续监听
	 */
	private boolean persistListener = false;
	/**
	 * 取消监听
	 */
	private OnCancelListener userCancelListener = null;
	/**
	 * Registered once with the base dialog by installCancelListener; it routes each cancel to
	 * either eventListener or userCancelListener.
	 */
	private OnCancelListener internalCancelListener = null;
	/**
	 * 图标
	 */
	private ImageView extraIconView = null;

	/**
	 * Set by a button click and cleared only by setDialogType, so a reused dialog should have
	 * setDialogType called again before its cancels are reported.
	 */
	boolean buttonPicked = false;

	private RelativeLayout topView = null;

	private LinearLayout layoutContainer = null;
	private ImageView cornerImage = null;

	private TextView placeholderView = null;

	/**
	 * 复位时是否清空标题
	 */
	public boolean clearTitleOnHide = true;

	boolean flag = true;

	/**
	 * 按钮点击监听
	 */
	private android.view.View.OnClickListener buttonClickListener = new android.view.View.OnClickListener() {

		// Reports the pick first, then dismisses, so the listener still sees the dialog open and
		// populated. A click whose view id matches none of the three buttons (okLayout is also
		// registered) reports nothing but can still dismiss.
		@Override
		public void onClick(View v) {
			if (eventListener != null) {
				int id = v.getId();
				if (id == R.id.control_customize_dialog_button_ok) {
					buttonPicked = true;
					eventListener.EventActivated(DialogEnum.DialogPick.ok, CustomObdarioDialogs.this, null, null);
				} else if (id == R.id.control_customize_dialog_button_reply) {
					buttonPicked = true;
					eventListener.EventActivated(DialogEnum.DialogPick.retry, CustomObdarioDialogs.this, null, null);
				} else if (id == R.id.control_customize_dialog_button_cancel) {
					buttonPicked = true;
					eventListener.EventActivated(DialogEnum.DialogPick.cancel, CustomObdarioDialogs.this, null, null);
				}
			}
			// cancelDialog(false) runs super.cancel() without resetting; the internal cancel
			// listener then sees buttonPicked and stays silent, and resetDialog runs afterwards.
			if (dismissOnClick) {
				if (dismissOnAnyButton || v.getId() == R.id.control_customize_dialog_button_cancel) {
					cancelDialog(false);
					resetDialog();
				}
			}
		}
	};

	protected Context hostContext;
	public LinearLayout dialogLayout;
	private IObdarioModuleSeivice moduleService;

	/**
	 * 构造方法
	 *
	 * @param context 上下文
	 */

	public CustomObdarioDialogs(Context context) {
		// The inherited window is read straight after super so applyWindowLayout can style it.
		// With a null context no views are inflated, and the setters that check rootView or
		// contentContainer then do nothing.
		super(context, R.style.commonMyDialog);
		this.hostContext = context;
		window = getWindow();
		// The defaults applied here leave a fresh dialog with the default title string and the
		// icon hidden.
		if (rootView == null && hostContext != null) {
			rootView = (RelativeLayout) LayoutInflater.from(this.hostContext).inflate(
					R.layout.common_control_customize_dialogs2, null);
			topView = (RelativeLayout) rootView.findViewById(R.id.control_customize_dialog_view_top);
			layoutContainer = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_layout);
			dialogLayout = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_layout);
			okButton = (RensaVioEmojiTextView) rootView
					.findViewById(R.id.control_customize_dialog_button_ok);
			replyButton = (TextView) rootView.findViewById(R.id.control_customize_dialog_button_reply);
			cancelButton = (TextView) rootView.findViewById(R.id.control_customize_dialog_button_cancel);
			okLayout = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_button_ok_layout);
			replyLayout = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_button_reply_layout);
			cancelLayout = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_button_cancel_layout);
			buttonContainer = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_view_button);
			contentContainer = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_view_switch);
			titleView = (TextView) rootView.findViewById(R.id.control_customize_dialog_title);
			iconView = (ImageView) rootView.findViewById(R.id.control_customize_dialog_imgage);
			setTitle(R.string.common_diao_title_string);
			setIconType(DialogEnum.DialogsIco.Logo);
			setTitleWithIcon(false);
		}
		applyWindowLayout();
		// The service is looked up by route path; when it is null, setMessageText and
		// setMessageStyled fall back to plain setText.
		moduleService = (IObdarioModuleSeivice) ARouter.getInstance()
				.build("/app/ObdarioModuleServiceImple").navigation();
	}

	/**
	 * 设置确定按钮布局的宽高(dp)
	 */
	public void setOkButtonSize(int width, int height) {
		if (okLayout != null) {
			LinearLayout.LayoutParams layoutParams = null;
			// With both sizes positive, fresh params replace the old ones; with only one positive,
			// the existing params are edited in place and the other dimension is kept. Weight is
			// forced to 0 so the LinearLayout weight does not override the explicit size. If
			// neither is positive, nothing changes.
			if (height > 0 && width > 0) {
				layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(hostContext, width), DensityUtils.dp2px(hostContext,
						height));
				layoutParams.weight = 0;

			} else if (width > 0) {
				layoutParams = (LinearLayout.LayoutParams) okLayout.getLayoutParams();
				layoutParams.width = DensityUtils.dp2px(hostContext, width);
				layoutParams.weight = 0;

			} else if (height > 0) {
				layoutParams = (LinearLayout.LayoutParams) okLayout.getLayoutParams();
				layoutParams.height = DensityUtils.dp2px(hostContext, height);
				layoutParams.weight = 0;
			}
			if (layoutParams != null) {
				okLayout.setLayoutParams(layoutParams);
			}
		}
	}

	private boolean ensureMessageViews() {
		if (contentContainer == null) {
			return false;
		}
		// The views are rebuilt when they are missing, no longer in contentContainer (a custom
		// content view replaced them) or something other than a plain TextView is in that slot.
		// Removing a null view is harmless. Both views are added to contentContainer at the end,
		// message first.
		if (messageView == null || messageView.getClass() != TextView.class
				|| messageView.getParent() != contentContainer) {
			contentContainer.removeView(messageView);
			messageView = new TextView(hostContext);
			messageView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
			messageView.setTextSize(15);
			messageView.setLineSpacing(DensityUtils.dp2px(context, 5), 1.0f); // 设置行与行之间的间距
			messageView.setIncludeFontPadding(false);
			contentContainer.addView(messageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		if (subMessageView == null || subMessageView.getClass() != TextView.class
				|| subMessageView.getParent() != contentContainer) {
			contentContainer.removeView(subMessageView);
			subMessageView = new TextView(hostContext);
			subMessageView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			subMessageView.setMovementMethod(ScrollingMovementMethod.getInstance());
			subMessageView.setTextSize(15);
			subMessageView.setLineSpacing(DensityUtils.dp2px(context, 5), 1.0f); // 设置行与行之间的间距
			subMessageView.setIncludeFontPadding(false);
			contentContainer.addView(subMessageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Colours are reset on every call, so for example setMessageText after setSubMessage turns
		// the sub-message back from its orange to the default resource colour.
		messageView.setTextColor(hostContext.getResources().getColor(R.color.common_dialog_dial_message_default_color));
		messageView.setVisibility(View.VISIBLE);
		subMessageView.setTextColor(hostContext.getResources().getColor(
				R.color.common_dialog_default_textcolor));
		// This uses the text already present; setSubMessage sets the final visibility itself after
		// this call.
		if (null == subMessageView.getText() || subMessageView.getText().length() == 0) {
			subMessageView.setVisibility(View.GONE);
		} else {
			subMessageView.setVisibility(View.VISIBLE);
		}
		return true;
	}

	@Override
	public void cancel() {
		// Resets before cancelling, so a back-press or outside-touch cancel leaves eventListener
		// set only when persistListener is on, and only then can the internal listener forward it
		// as DialogPick.cancel.
		cancelDialog(true);
	}

	public void setExtraIconVisible(boolean isVisible) {
		if (extraIconView != null) {
			if (isVisible) {
				extraIconView.setVisibility(View.VISIBLE);
			} else {
				extraIconView.setVisibility(View.GONE);
			}

		}
	}



	public void setTitleWithIcon(boolean titleWithIcon) {
		autoDismiss = titleWithIcon;
		if (autoDismiss) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
			layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.control_customize_dialog_imgage);
			iconView.setVisibility(View.VISIBLE);
		} else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
			layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
			iconView.setVisibility(View.GONE);
		}
	}

	/**
	 * 对话框复位
	 */
	public void resetDialog() {
		// Called after every dismissing button click and every cancel(). It leaves buttonPicked,
		// button visibility and message text untouched.
		if (!persistListener) {
			eventListener = null;
		}
		dismissOnClick = true;
		setCancelable(true);
		if (clearTitleOnHide) {
			setTitle(null);
		}
		setIconType(DialogEnum.DialogsIco.None);
	}

	/**
	 * 返回内部容纳的View视图
	 */
	public View getContentView() {
		if (contentContainer == null) {
			return null;
		}
		// After ensureMessageViews the first child is messageView; after setContentView it is the
		// caller's view.
		if (contentContainer.getChildCount() > 0) {
			return contentContainer.getChildAt(0);
		} else {
			return null;
		}
	}

	/**
	 * 获取对话框窗体宽度(除去左右各30dp)
	 */

	int getInnerDialogWidth() {
		return getDialogWidth() - dp2px(60);
	}

	/**
	 * 获取取消按钮对象
	 */
	public TextView getCancelButton() {
		return cancelButton;
	}

	/**
	 * 获取标题文本
	 */
	public String getTitleText() {
		return titleView.getText().toString();
	}

	public boolean isTitleAutoClear() {
		return clearTitleOnHide;
	}

	/**
	 * 安装监听
	 */
	void installCancelListener() {
		// The null check makes this idempotent, so setOnCancelListener and setPersistListener can
		// both call it without stacking listeners.
		if (internalCancelListener == null) {
			internalCancelListener = new OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					// With persistListener on, a cancel that did not come from a button goes to
					// eventListener as DialogPick.cancel. In that case userCancelListener is
					// skipped. Otherwise only userCancelListener runs. buttonPicked stops a second
					// cancel event, to either listener, after a button click, because the click
					// already reported its choice.
					if (persistListener && eventListener != null && !buttonPicked) {
						eventListener.EventActivated(DialogEnum.DialogPick.cancel, CustomObdarioDialogs.this, null, null);
					} else {
						if (userCancelListener != null && !buttonPicked) {
							userCancelListener.onCancel(dialog);
						}
					}
				}
			};
			// super is used because this class overrides setOnCancelListener to store the caller's
			// listener instead of registering it.
			super.setOnCancelListener(internalCancelListener);
		}
	}

	/**
	 * 界面初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getInnerDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		// super.setContentView is required: the overridden setContentView places views inside
		// contentContainer, which lives in rootView itself.
		super.setContentView(rootView, layoutParams);
	}

	public void resetContentPadding() {
		contentContainer.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
		llp.setMargins(0, 0, 0, 0);
	}

	public void hideTitleLayout() {
		if (titleView != null && contentContainer != null && titleView.getContext() != null) {
			titleView.setVisibility(View.GONE);
			LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
			// With the title gone, a fixed 40dp top margin stands in for the space the title took.
			contentContainer.setGravity(Gravity.CENTER_VERTICAL);
			llp.topMargin = DensityUtils.dp2px(titleView.getContext(), 40);
			llp.topMargin = DensityUtils.dp2px(titleView.getContext(), 40);
			contentContainer.setLayoutParams(llp);
		}
	}

	public void applyWindowLayout() {
		// Alpha 1 keeps the window fully opaque; the transparent window background lets the
		// inflated layout's own background and shape show.
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 1;
		params.gravity = Gravity.CENTER;
		window.setBackgroundDrawableResource(android.R.color.transparent);
		setWindowParams(params);
	}

	/**
	 * 设置内容视图
	 *
	 * @param view 视图对象
	 * @param lp   指定位置的对象
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams lp) {
		if (contentContainer == null) {
			return;
		}
		// Everything is removed, including messageView and subMessageView; a later message setter
		// rebuilds them below this view because their parent check in ensureMessageViews still
		// passes only while they are attached.
		if (contentContainer.getChildCount() > 0) {
			contentContainer.removeAllViews();
		}
		// A null view simply leaves the content area empty.
		if (view == null) {
			return;
		}
		if (lp == null) {
			contentContainer.addView(view);
		} else {
			contentContainer.addView(view, lp);
		}
	}

	@Override
	public void setOnCancelListener(OnCancelListener listener) {
		// The listener is held here rather than registered, so it runs only through
		// internalCancelListener and only when no button was picked.
		userCancelListener = listener;
		installCancelListener();
	}

	@Override
	public void setTitle(CharSequence title) {
		if (rootView != null) {
			// A null title clears the text instead of failing; before rootView exists the call is
			// ignored.
			if (title != null) {
				titleView.setText(title.toString());
			} else {
				titleView.setText("");
			}

		}
	}

	@Override
	public void show() {
		setTitleWithIcon(false);
		// INVISIBLE rather than GONE keeps the strip's space in the layout even when no button
		// shows.
		if (autoHideButtons) {
			if (okLayout != null && replyLayout != null && cancelLayout != null && buttonContainer != null) {
				if (okLayout.getVisibility() == View.VISIBLE || replyLayout.getVisibility() == View.VISIBLE
						|| cancelLayout.getVisibility() == View.VISIBLE) {
					buttonContainer.setVisibility(View.VISIBLE);
				} else {
					// show also calls setTitleWithIcon(false) first, so an icon made visible by
					// setIconResource is hidden again on every show.
					buttonContainer.setVisibility(View.INVISIBLE);
				}
			} else {
				buttonContainer.setVisibility(View.INVISIBLE);
			}
		}
		// Any exception from super.show is printed and swallowed, so callers return normally even
		// when the dialog did not appear.
		try {
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setCancelButton(TextView cancelButton) {
		this.cancelButton = cancelButton;
	}

	public void setCancelButtonColor(String hex_color) {
		// Blank strings are skipped; a non-blank value Color.parseColor cannot read throws
		// IllegalArgumentException.
		if (cancelButton != null && !StringUtils2.isBlank(hex_color)) {
			cancelButton.setTextColor(Color.parseColor(hex_color));
		}
	}

	public void setDismissOnAnyButton(boolean dismissOnAnyButton) {
		// Only consulted when dismissOnClick is true.
		this.dismissOnAnyButton = dismissOnAnyButton;
	}

	public void setDismissOnClick(boolean dismissOnClick) {
		this.dismissOnClick = dismissOnClick;
	}

	public void setCenteredMessage(String message) {
		// ensureMessageViews returns false only when contentContainer is null, so the text is
		// dropped in that case.
		if (ensureMessageViews()) {
			messageView.setText(message);
			messageView.setGravity(Gravity.CENTER);
			messageView.setTextColor(Color.parseColor("#888888"));
			messageView.setTextSize(15);
		}
	}

	public void setIconResource(int iconResource) {
		if (iconView != null) {
			// A resource id of 0 hides the icon rather than clearing the image.
			if (iconResource != 0) {
				iconView.setImageResource(iconResource);
				iconView.setVisibility(View.VISIBLE);
			} else {
				iconView.setVisibility(View.GONE);
			}
		}
	}

	public void setMessageText(String message) {
		if (ensureMessageViews()) {
			// The module service gets a millisecond timestamp string, the target view and the
			// text, and fills messageView itself.
			if(moduleService!=null){
				moduleService.displayFaceText(System.currentTimeMillis()+"",messageView,message);
			}else {
				messageView.setText(message);
			}
			messageView.setGravity(Gravity.CENTER_HORIZONTAL);
			messageView.setTextColor(Color.parseColor("#555555"));
			messageView.setTextSize(15);
		}
	}

	public void setMessageHtml(String message) {
		if (ensureMessageViews()) {
			// The text is parsed as HTML, so markup in message becomes styling instead of showing
			// literally.
			messageView.setText(Html.fromHtml(message));
			messageView.setGravity(Gravity.CENTER_HORIZONTAL);
			messageView.setTextColor(Color.parseColor("#555555"));
			messageView.setTextSize(15);
		}
	}

	@Override
	public void setTitle(int titleID) {
		if (rootView != null) {
			// This overload uses the inherited context field, not hostContext.
			titleView.setText(context.getResources().getString(titleID));
		}
	}

	public void hideTopDecoration(boolean hide) {
		if (cornerImage != null) {
			cornerImage.setVisibility(View.GONE);
		}
		topView.setVisibility(View.GONE);
		layoutContainer.setBackgroundDrawable(null);
	}

	public void setOkButtonColor(String hex_color) {
		if (okButton != null && !StringUtils2.isBlank(hex_color)) {
			okButton.setTextColor(Color.parseColor(hex_color));
		}
	}

	@Override
	public void setContentView(View view) {
		// Content views get the same width as the root view, the dialog width less 60dp.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getInnerDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(view, layoutParams);
	}

	/**
	 * 设置是否持续监听。开启后, 对话框被取消且未点击按钮时, 通过DialogEventListener回调cancel。一般这样用:
	 * CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this); ...
	 * dialogs.setPersistListener(true); ...
	 * dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, this); //之后就可以在EventActivated中处理
	 * dialogs.setOnCancelListener(listener);//设置监听
	 *
	 * @param value 是否持续
	 */
	public void setPersistListener(boolean value) {
		persistListener = value;
		// Installing the internal listener here lets cancels reach eventListener even when
		// setOnCancelListener is never called.
		if (persistListener && internalCancelListener == null) {
			installCancelListener();
		}
	}

	/**
	 * 设置是否根据按钮的显示情况自动隐藏按钮区域
	 *
	 * @param value true自动隐藏,false不处理
	 */
	public void setAutoHideButtons(boolean value) {
		// Takes effect at the next show or showWithContext.
		autoHideButtons = value;
	}

	public void setTitleAutoClear(boolean clearTitle) {
		this.clearTitleOnHide = clearTitle;
	}

	/**
	 * 布局对话框按钮
	 *
	 * @param value 数量(1-3)
	 */
	void layoutButtons(int value) {
		// The count comes from setDialogType, which has just made exactly that many button layouts
		// visible. Only the buttons' own params are edited, not those of their layouts.
		switch (value) {
			case 1: {
				LinearLayout.LayoutParams lp = null;
				// Checks run ok, reply, cancel, so with several visible the last one wins; with
				// one visible it is that button.
				if (okButton.getVisibility() == View.VISIBLE) {
					lp = (LinearLayout.LayoutParams) okButton.getLayoutParams();
				}
				if (replyButton.getVisibility() == View.VISIBLE) {
					lp = (LinearLayout.LayoutParams) replyButton.getLayoutParams();
				}
				if (cancelButton.getVisibility() == View.VISIBLE) {
					lp = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
				}
				// A single button gets a fixed 186dp width with weight 0 instead of stretching
				// across the strip.
				if (lp != null) {
					resetButtonParams(lp);
					lp.weight = 0;
					// 186dp
					lp.width = dp2px(186);
				}
				break;
			}
			case 2: {
				// spaced records that an earlier button has been laid out, so later ones get zero
				// side margins; for ok_cancel, ok is reset, then cancel is reset with both margins
				// 0.
				boolean spaced = false;
				if (okButton.getVisibility() == View.VISIBLE) {
					resetButtonParams((LinearLayout.LayoutParams) okButton.getLayoutParams());
					spaced = true;
				}
				if (replyButton.getVisibility() == View.VISIBLE) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) replyButton.getLayoutParams();
					resetButtonParams(lp);
					if (spaced) {
						lp.leftMargin = 0;
						lp.rightMargin = 0;
					} else {
						lp.rightMargin = dp2px(5);
						spaced = true;
					}
				}
				if (cancelButton.getVisibility() == View.VISIBLE) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
					resetButtonParams(lp);
					if (spaced) {
						lp.leftMargin = 0;
						lp.rightMargin = 0;
					}
				}
				break;
			}
			case 3: {
				// All three are set in a fixed order; each gets MATCH_PARENT width with weight 1
				// from resetButtonParams.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) okButton.getLayoutParams();
				resetButtonParams(lp);
				lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
				lp = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
				resetButtonParams(lp);
				lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
				lp = (LinearLayout.LayoutParams) replyButton.getLayoutParams();
				resetButtonParams(lp);
				lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
				break;
			}
		}
	}

	public void cancelDialog(boolean reset) {
		// false is used after button clicks, which call resetDialog themselves afterwards; true
		// resets first so cancel-time routing sees the reset state.
		if (reset) {
			resetDialog();
		}
		super.cancel();
	}

	public void showWithContext(Context context, int value) {
		// Runs the same steps as show.
		setTitleWithIcon(false);
		if (autoHideButtons) {
			if (okLayout != null && replyLayout != null && cancelLayout != null && buttonContainer != null) {
				if (okLayout.getVisibility() == View.VISIBLE || replyLayout.getVisibility() == View.VISIBLE
						|| cancelLayout.getVisibility() == View.VISIBLE) {
					buttonContainer.setVisibility(View.VISIBLE);
				} else {
					buttonContainer.setVisibility(View.INVISIBLE);
				}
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

	public void setFlag(Boolean b) {
		this.flag = b;
	}

	public void setIconType(DialogEnum.DialogsIco iconstyle) {

		if (iconView != null) {
			// Error, Warning, General and Logo leave the icon unchanged; any other value, such as
			// None from resetDialog, clears the bitmap and hides the view.
			switch (iconstyle) {
				case Error:
					break;
				case Warning:
					break;
				case General:
					break;
				case Logo:
					break;
				default:
					iconView.setImageBitmap(null);
					iconView.setVisibility(View.GONE);
					break;
			}
		}

	}

	/**
	 * 设置自定义样式的内容
	 *
	 * @param message
	 * @param textSize 字号(sp)
	 * @param colorId  颜色资源id
	 */
	public void setMessageStyled(String message, int textSize, int colorId) {
		// Unlike setMessageText, size is applied in sp and the colour comes from a resource id,
		// resolved through messageView's own context.
		if (ensureMessageViews()) {
			if(moduleService!=null){
				moduleService.displayFaceText(System.currentTimeMillis()+"",messageView, message);
			}else {
				messageView.setText(message);
			}
			messageView.setGravity(Gravity.CENTER_HORIZONTAL);
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

			messageView.setTextColor(messageView.getContext().getResources().getColor(colorId));
		}
	}

	/**
	 * 设置二级内容文字
	 *
	 * @param message
	 */
	public void setSubMessage(String message) {
		if (ensureMessageViews()) {
			subMessageView.setText(message);
			// Empty or null text hides the view, so the space collapses.
			subMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
			subMessageView.setGravity(Gravity.FILL_HORIZONTAL);
			subMessageView.setTextColor(Color.parseColor("#ff6418"));
			subMessageView.setTextSize(15);
		}
	}

	/**
	 * 设置自定义样式的内容
	 *
	 * @param msg
	 */
	public void setMessageSpannable(SpannableString msg) {
		if (ensureMessageViews()) {
			messageView.setText(msg);
		}
	}

	public void setButtonResTexts(int okTextRes, int cancelTextRes, int retryTextRes) {
		// An id of 0 or less maps to null, which setButtonTexts treats as leaving that button's
		// text unchanged.
		String okText = okTextRes > 0 ? hostContext.getResources().getString(okTextRes) : null;
		String cancelText = cancelTextRes > 0 ? hostContext.getResources().getString(cancelTextRes) : null;
		String retryText = retryTextRes > 0 ? hostContext.getResources().getString(retryTextRes) : null;
		setButtonTexts(okText, cancelText, retryText);
	}

	/**
	 * 设置按钮的文本字符串(依次为 okText cancelText replyText)
	 */
	public void setButtonTexts(String okText, String cancelText, String replyText) {
		if (!TextUtils.isEmpty(okText)) {
			// Only the one literal text in this check turns the ok button bold, and nothing here
			// sets it back to normal.
			if ("去充值".equals(okText.trim())) {
				okButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			okButton.setRensaVioText(okText);
		}
		// Cancel and retry texts are skipped only when null, so an empty string clears them, while
		// an empty ok text is skipped.
		if (cancelText != null) {
			cancelButton.setText(cancelText);
		}
		if (replyText != null) {
			replyButton.setText(replyText);
		}
	}

	public void setDialogType(DialogEnum.DialogType dialogType) {
		setDialogType(dialogType, null);
	}

	/**
	 * 设置按钮在对话框上的显示(依次为 ok cancel retry)
	 */
	public void setDialogType(DialogEnum.DialogType dialogType, DialogEventListener listener) {
		// Also sets eventListener even when it is null, so setDialogType(type) drops any earlier
		// listener.
		if (rootView == null) {
			return;
		}
		int count = 0;
		// A new button set starts with no pick recorded, so cancels are reported again.
		buttonPicked = false;
		eventListener = listener;
		okLayout.setVisibility(View.GONE);
		cancelLayout.setVisibility(View.GONE);
		replyLayout.setVisibility(View.GONE);
		// None hides all three button layouts and skips layout; show then makes the strip
		// INVISIBLE when auto-hide is on.
		if (dialogType == DialogEnum.DialogType.None) {
			return;
		}
		// The three button checks overlap by falling through: ok_cancel_retry and ok_cancel pass
		// both switches, ok only the first, cancel only the second.
		switch (dialogType) {
			case ok_cancel_retry:
			case ok_cancel:
			case ok: {
				okLayout.setVisibility(View.VISIBLE);
				(okLayout).setOnClickListener(buttonClickListener);
				okButton.setOnClickListener(buttonClickListener);
				count++;
				break;
			}
		}
		switch (dialogType) {
			case ok_cancel_retry:
			case ok_cancel:
			case cancel: {
				cancelLayout.setVisibility(View.VISIBLE);
				cancelButton.setOnClickListener(buttonClickListener);
				count++;
				break;
			}
		}
		// Only ok_cancel_retry shows retry, giving count 3; ok_cancel gives 2; ok or cancel gives
		// 1.
		if (dialogType == DialogEnum.DialogType.ok_cancel_retry) {
			replyLayout.setVisibility(View.VISIBLE);
			replyButton.setOnClickListener(buttonClickListener);
			count++;
		}
		// A type matching none of the cases leaves count 0 and every button hidden without
		// relayout.
		if (count > 0) {
			layoutButtons(count);
		}
	}

	void resetButtonParams(LinearLayout.LayoutParams lp) {
		// Weight 1 with zero margins is the baseline each layoutButtons case starts from.
		lp.leftMargin = 0;
		lp.rightMargin = 0;
		lp.weight = 1;
	}

	/**
	 *
	 * 对话框按钮事件处理接口
	 *
	 *
	 */
	/**
	 * Same as {@link #setMessageText(String)}.
	 */
	public void setMessage(String message) {
		// All four message aliases use setMessageText's styling, not the HTML or styled variants.
		setMessageText(message);
	}

	public void setContent(String message) {
		setMessageText(message);
	}

	public void setContentText(String message) {
		setMessageText(message);
	}

	public void setContentMessage(String message) {
		setMessageText(message);
	}

	/**
	 * Same as {@link #setButtonTexts(String, String, String)}.
	 */
	public void setButtonText(String okText, String cancelText, String replyText) {
		setButtonTexts(okText, cancelText, replyText);
	}

	public void setButtons(String okText, String cancelText, String replyText) {
		setButtonTexts(okText, cancelText, replyText);
	}

	/**
	 * Same as {@link #setDialogType(DialogEnum.DialogType, DialogEventListener)}.
	 */
	public void setDialogListener(DialogEnum.DialogType dialogType, DialogEventListener listener) {
		setDialogType(dialogType, listener);
	}

	public void setDialogEventListener(DialogEnum.DialogType dialogType, DialogEventListener listener) {
		setDialogType(dialogType, listener);
	}

	public interface DialogEventListener {
		/**
		 * Every call in this class passes null for containerObj and dialogId; the pick and the
		 * dialog itself are the only data given.
		 */
		void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dia, Object containerObj, Object dialogId);
	}

	/** {@link DialogEventListener} under the names other callers use. */
	public interface OnDialogEventListener extends DialogEventListener {
	}

	public interface DialogListener extends DialogEventListener {
	}

	/**
	 * 确定、取消按钮各带的数据（如服务端下发的按钮），回调里用 getFirstTag、getSecondTag 取回
	 */
	private Object firstTag;
	private Object secondTag;

	/**
	 * These only store the objects; nothing in this class reads them except the two getters.
	 */
	public void setOkDialogButton(Object button) {
		firstTag = button;
	}

	public void setCancelDialogButton(Object button) {
		secondTag = button;
	}

	public Object getFirstTag() {
		return firstTag;
	}

	public Object getSecondTag() {
		return secondTag;
	}

	public void setSubTitle(String message) {
		setSubMessage(message);
	}

	public void startCountdown(long time) {
		// The ok button stays disabled until onFinish; ticks come once per second for time
		// milliseconds.
		ButtonCountdownTimer buttonCountdownTimer = new ButtonCountdownTimer(time, 1000);
		buttonCountdownTimer.start();
		okButton.setEnabled(false);
	}

	class ButtonCountdownTimer extends CountDownTimer {

		public ButtonCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			okButton.setEnabled(true);
			okButton.setText(hostContext.getResources().getString(
					R.string.common_dialog_ok));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 2500 ms remaining shows the ok text followed by (2);
			// onFinish then restores the plain resource text, replacing any custom ok text.
			okButton.setText(hostContext.getResources().getString(
					R.string.common_dialog_ok)
					+ "(" + millisUntilFinished / 1000 + ")");
		}
	}

}
