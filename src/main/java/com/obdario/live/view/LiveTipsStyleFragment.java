/*
 * Shows a confirmation dialog with a title, two text buttons, a close view and a user avatar. The
 * setters only store values in fields, and onCreateView copies those fields into the inflated
 * views, so the setters must run before the view is created; later calls do not change a dialog
 * that is already shown. The close, left and right controls each notify the optional listener and
 * then dismiss. onStart sizes the window to the screen width less a fixed margin.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.R;
import com.obdario.common.util.UserProfileNavigator;

/** 
 * 基本对话框样式 Dialog
 */
public class LiveTipsStyleFragment extends DialogFragment  implements View.OnClickListener{

	private TextView titleView;
	private TextView leftButton;
	private TextView rightButton;

	private LiveTipsStyleFragmentListener listener;

	/**
	 * Passed to the profile navigator together with headerUrl by the avatar case of onClick. It
	 * stays empty until setUserId is called.
	 */
	private String userId = "";

	private String title ="";
	private ImageView userHeader;
	private String rightText="";
	private String leftText="";
	private String headerUrl="";

	public void setListener(LiveTipsStyleFragmentListener listener) {
		this.listener = listener;
	}
	public void setLeftText(String leftText) {
		this.leftText = leftText;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setRightText(String rightText) {
		this.rightText = rightText;
	}
	public void setHeaderUrl(String headerUrl) {
		this.headerUrl = headerUrl;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		// Routes by view id: finish_view calls onFinish, left_bnt calls cancel, and right_bnt
		// calls onConfirm with an empty message. The listener is called before dismiss, and a null
		// listener only skips that call.
		switch (v.getId()) {
			case R.id.finish_view:
				if (listener != null) {
					listener.onFinish();
				}
				dismiss();
				break;
			case R.id.left_bnt:
				if (listener != null) {
					listener.cancel();
				}
				dismiss();
				break;
			case R.id.right_bnt:
				if (listener != null) {
					listener.onConfirm("");
				}
				dismiss();
				break;
			case R.id.user_header:
				// Unlike the other cases, the avatar case does not dismiss the dialog. getActivity
				// returns null once the fragment is detached, and this check skips navigation in
				// that case.
				if (getActivity() != null) {
					UserProfileNavigator.openUserProfile((Context) getActivity(),userId,"live",headerUrl,11);
				}
				break;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Builds the window with the adDialog theme instead of the default dialog style.
		return new Dialog(getActivity(), R.style.adDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.live_tips_style_fragment, container, false);
		v.findViewById(R.id.finish_view).setOnClickListener(this);
		titleView = (TextView) v.findViewById(R.id.title_tv);
		leftButton = (TextView) v.findViewById(R.id.left_bnt);
		rightButton = (TextView) v.findViewById(R.id.right_bnt);
		userHeader=v.findViewById(R.id.user_header);

		// Loads headerUrl into the avatar view through the shared image helper, using the value
		// stored when the view is built.
		ImageLoadHelper.getInstance().displayWithPlaceholder(userHeader.getContext(), (Object) headerUrl, userHeader, -1);
		leftButton.setText(leftText);
		rightButton.setText(rightText);
		titleView.setText(title);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		v.findViewById(R.id.finish_view).setOnClickListener(this);

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (getDialog() != null) {
			Window window = getDialog().getWindow();
			if (window != null) {
				DisplayMetrics dm = new DisplayMetrics();
				if (getContext() != null) {
					WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
					if (windowManager != null) {
						windowManager.getDefaultDisplay().getMetrics(dm);
						// The width is the screen width minus 60 dp converted to pixels. For
						// example, 1080 px at density 3 gives 1080 - 180 = 900 px, and the height
						// wraps the content. A null dialog, window, context or window manager
						// leaves the default size.
						window.setLayout((int) (dm.widthPixels - 60 * dm.density), ViewGroup.LayoutParams.WRAP_CONTENT);
					}
				}
			}
		}
	}

	/**
	 * Callbacks for the three controls that dismiss the dialog. onConfirm always receives an empty
	 * string from this dialog.
	 */
	public interface LiveTipsStyleFragmentListener {
		public void cancel();

		public void onFinish();

		public void onConfirm(String msg);
	}

}
