/*
 * Bottom-anchored, full-width dialog that shows two lines of text, the lower one optionally
 * clickable. The constructor inflates the layout and sets the window attributes. The view is
 * attached and the text bound in onCreate, which runs when the dialog is first shown.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;

public class UserInfoBottomDialog extends BaseDialog {
	
	private View		contentView25;
	private String topText;
	private String bottomText;
	private View.OnClickListener bottomClickListener;

	public UserInfoBottomDialog( @NonNull Context context,String topText,String bottomText) {
		super(context, R.style.commonMyDialog2);
		// Kept in a field because it is attached only later, in onCreate.
		contentView25 = LayoutInflater.from(context).inflate(R.layout.dialog_user_info_bottom, null);
		configureWindow();
		this.topText = topText;
		this.bottomText = bottomText;
	}

	private void bindText(){
		TextView tv_top = findViewById(R.id.tv_top);
		TextView tv_bottom = findViewById(R.id.tv_bottom);
		// This is read only in onCreate, so a listener set after the dialog was first shown is not
		// applied.
		if(bottomClickListener != null){
			tv_bottom.setOnClickListener(bottomClickListener);
		}

		tv_top.setText(topText);
		tv_bottom.setText(bottomText);
	}

	/**
	 * Call this before the first show for the listener to take effect.
	 */
	public void setBottomClickListener(View.OnClickListener bottomClickListener) {
		this.bottomClickListener = bottomClickListener;
	}

	public void configureWindow() {
		// window comes from BaseDialog and must already exist when the constructor calls this
		// method.
		WindowManager.LayoutParams attr = window.getAttributes();
		attr.gravity = Gravity.BOTTOM;
		attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
		attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setBackgroundDrawable(null);
		setWindowParams(attr);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The width comes from getScreenWidth and the height wraps the content, matching the
		// full-width bottom window.
		super.setContentView(contentView25, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
		bindText();
	}

	
}
