/*
 * Compound view that inflates its layout into itself and offers setters for a status text, a time
 * label and the main block's visibility. Both constructors set context before calling initViews,
 * so the child references exist before any setter can run.
 */
package com.obdario.control.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;

public class RefreshLoadProcessBar extends LinearLayout {
	public Context context;
	private RelativeLayout mainLayout;
	private TextView textView;
	private TextView timeView;
	private ProgressBar progressBar;

	public RefreshLoadProcessBar(Context context) {
		super(context);
		this.context = context;
		this.initViews();
	}

	public RefreshLoadProcessBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initViews();
	}

	void initViews() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 获取该子view的LayoutInflater
		// With attachToRoot true, the layout's views are added under this LinearLayout. The text
		// and progress bar are found inside mainLayout, and the time label anywhere in this view.
		inflater.inflate(R.layout.control_refreshloadprocessbar, this, true);
		mainLayout = (RelativeLayout) findViewById(R.id.control_refreshloadprocess_bar_main);
		textView = (TextView) mainLayout
				.findViewById(R.id.control_refreshloadprocess_bar_text);
		progressBar = (ProgressBar) mainLayout
				.findViewById(R.id.control_refreshloadprocess_bar_load);
		timeView = (TextView) findViewById(R.id.control_refreshloadprocess_bar_text_time);

	}

	void checkTextLength() {
		textView.getText().length();
	}

	public void setMainVisibility(int visibility) {
		mainLayout.setVisibility(visibility);
	}

	public void setText(int resid) {
		textView.setText(resid);
		checkTextLength();
	}

	public void setTime(String time) {
		timeView.setText(time);
	}

	public void setTimeVisible(Boolean timeVisible) {
		// GONE, unlike INVISIBLE, also frees the label's space in the layout.
		if (timeVisible) {
			timeView.setVisibility(View.VISIBLE);
		} else {
			timeView.setVisibility(View.GONE);
		}
	}

	public void setText(CharSequence text) {
		textView.setText(text);
		checkTextLength();
	}

}
