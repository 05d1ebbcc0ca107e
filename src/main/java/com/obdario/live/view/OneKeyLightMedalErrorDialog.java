/*
 * Shows a medal's icon and name in a plain dialog whose close icon and button both just dismiss
 * it. Callers set the name and icon URL before showing it, since onCreateView reads them once. The
 * ResultListener2 callbacks are all empty, so a task reporting to this dialog changes nothing.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obdario.R;
import com.obdario.callback.ResultListener2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Map;

/**
 *
 * 勋章点亮礼物 弹窗
 */
public class OneKeyLightMedalErrorDialog extends DialogFragment implements ResultListener2 {
	private GridView giftGridView;
	private DisplayImageOptions imageOptions;
	private ImageView medalIconView;
	private String medalIconUrl;
	private String medalName;
	private TextView medalNameText;
	private ImageView closeView;
	private Button sendButton;
	public static String TAG = "OneKeyLightMedalErrorDialog";

	public void setMedalIconUrl(String medalIconUrl) {
		this.medalIconUrl = medalIconUrl;
	}

	public void setMedalName(String medalName) {
		this.medalName = medalName;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity(), R.style.adDialog);
	}

	public OneKeyLightMedalErrorDialog() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			                  Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.activity_medallighted_tip, container, false);
		sendButton = convertView.findViewById(R.id.sendout_button);
		medalNameText = convertView.findViewById(R.id.medal_name);
		medalIconView = (ImageView) convertView.findViewById(R.id.img_medal_icon);
		// Unlike the one-key dialog these options also cache on disk and set no loading or failure
		// placeholders.
		imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		closeView = (ImageView) convertView.findViewById(R.id.close);
		closeView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The button only dismisses; nothing is sent from this dialog.
		sendButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Both values come from the setters and are shown as they were when the view was created.
		medalNameText.setText(medalName);
		ImageLoader.getInstance().displayImage(medalIconUrl, medalIconView, imageOptions);

		return convertView;
	}

	/**
	 * Empty, like the other three callbacks below it.
	 */
	@Override
	public void onStart2(int requestCode, Map<String, Object> params) {

	}

	@Override
	public void onSuccess3(int requestCode, Map<String, Object> result) {

	}

	@Override
	public void onError3(int requestCode, Map<String, Object> result) {

	}

	@Override
	public void onProgress(int requestCode, Map<String, Object> result) {
	}
}
