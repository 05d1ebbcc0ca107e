/*
 * Compound view that inflates a layout with a progress bar and a message label into itself, and
 * exposes setters for the label text and for the visibility of the layout's main container.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.ApplicationUtils;

public class RefreshLoadProcessBar extends LinearLayout
{


	private ProgressBar loadProgress;
	private TextView messageText;
	private RelativeLayout mainLayout;

	/**
	 * Kept for initView, which gets the LayoutInflater from it.
	 */
	public Context context;

	public RefreshLoadProcessBar(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context = context ;
		initView();
	}
	public RefreshLoadProcessBar(Context context) {
		super(context);
		this.context = context ;
		initView();
	}
	/**
	 * Both constructors call this; the text and progress views are looked up inside the main
	 * RelativeLayout, so the layout must nest them there.
	 */
	void initView(){
		LayoutInflater layoutInflater =
				(LayoutInflater)this.context.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.control_refreshloadprocessbar,
				this, true);

		mainLayout = (RelativeLayout) findViewById(R.id.control_refreshloadprocess_bar_main);
		messageText = (TextView)mainLayout.findViewById(R.id.control_refreshloadprocess_bar_text);
		loadProgress = (ProgressBar)mainLayout.findViewById(R.id.control_refreshloadprocess_bar_load);
	}

	void checkText(){
		if(messageText.getText().length()>0){
		}else{
			
		}
	}
	public void setTime(String time){
	}
	public void setTimeVisible(Boolean flag){
		if(flag){
		}else{
		}
	}
	/**
	 * Changes only the inner container; this LinearLayout keeps its own visibility.
	 */
	public void setMainVisibility(int visibility){
		mainLayout.setVisibility(visibility);
	}
	public void setText(int id){
		// The string resource is resolved through ApplicationUtils rather than through this view's
		// context.
		messageText.setText(ApplicationUtils.getStringById(id));
		checkText();
	}
	public void setText(CharSequence text){
		messageText.setText(text);
		checkText();
	}
}
