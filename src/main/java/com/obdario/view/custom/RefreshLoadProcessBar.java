/*
 * Inflates a layout holding a text label and a progress spinner into this LinearLayout and
 * positions the spinner by whether the label has text. Each setText call updates the label and
 * then repositions the spinner, so text set directly on the inner label would not move the
 * spinner.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.view.ScreenUtil;

/**
 * 刷新加载进度条
 */
public class RefreshLoadProcessBar extends LinearLayout 
{
	private RelativeLayout mainLayout; 
	private TextView textView;
	private ProgressBar progressBar;

	public Context context;
	
	public RefreshLoadProcessBar(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public RefreshLoadProcessBar(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		initView();
	}
	
	
	void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.control_refreshloadprocessbar, this, true);

		mainLayout = (RelativeLayout) findViewById(R.id.control_refreshloadprocess_bar_main);
		textView = (TextView) mainLayout.findViewById(R.id.control_refreshloadprocess_bar_text);
		progressBar = (ProgressBar) mainLayout.findViewById(R.id.control_refreshloadprocess_bar_load);
	}

	
	void adjustProgressLayout() {
		// With text, the spinner is pinned to the left edge with a scaled 40 margin; with empty
		// text the left rule is cleared and the spinner is centred horizontally with no margin.
		if (textView.getText().length() > 0) {
			RelativeLayout.LayoutParams progresslayoutParams = (RelativeLayout.LayoutParams)progressBar.getLayoutParams();
			progresslayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			progresslayoutParams.setMargins(ScreenUtil.scaleInt(40), 0, 0, 0);
		}
		else {
			RelativeLayout.LayoutParams progresslayoutParams = (RelativeLayout.LayoutParams)progressBar.getLayoutParams();
			progresslayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			progresslayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			progresslayoutParams.setMargins(0, 0, 0, 0);
		}
	}
	
	public void setMainVisibility(int v) {
		mainLayout.setVisibility(v);
	}
	
	public void setText(int id) {
		textView.setText(id);
		adjustProgressLayout();
	}
	
	public void setText(CharSequence cs) {
		// The label is set before adjustProgressLayout because that method reads its length.
		textView.setText(cs);
		adjustProgressLayout();
	}
	
	
}
