/*
 * Shows or hides a spinner centered over an activity. The constructor inflates the bar hidden and
 * adds it to the activity's content, so the activity must already have a window; show and hide
 * only change visibility, and dismiss calls hide.
 */
package com.obdario.common.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.obdario.R;

public class ProgressOverlay {
	private Activity activity;
	private ProgressBar progressBar;
	public ProgressOverlay(Activity activity) {
		this.activity = activity;
        // The content view serves only as the parent for layout params; the bar is attached by
        // addContentView below.
        progressBar = (ProgressBar) LayoutInflater.from(activity).inflate(
                R.layout.simple_progress_tip,
                (ViewGroup) activity.findViewById(android.R.id.content), false);
        progressBar.setVisibility(View.GONE);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.CENTER;
        this.activity.addContentView(progressBar, fl);
	}
	
	/** hide under the name the gift shop uses. */
	public void dismiss() {
		hide();
	}

	public void hide(){
		progressBar.setVisibility(View.GONE);
	}
	
	public void show(){
		progressBar.setVisibility(View.VISIBLE);
	}
	
}
