/*
 * Bottom panel that hosts one FaceListControl and its indicator, inflated lazily. ensureInflated
 * inflates the layout into this view once, hands the stored selection listener to the list and
 * calls setData. setData fills the list with the items for one MyViewFlowsType and sizes the panel
 * in dp for that type. setListener may come before or after inflation, because the listener is
 * kept here and copied to the list once it exists.
 */
package com.obdario.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdario.R;
import com.obdario.chat.view.viewflow.CircleFlowsIndicator;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.view.ScreenUtil;

/**
 *
 * Description ：控制面板
 */

public class Chating_Down_View_Control extends LinearLayout {
	/**
	 * Instantiate a new linear layout.
	 *
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public Chating_Down_View_Control(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Instantiate a new linear layout.
	 *
	 * @param context1
	 *            the context1
	 */
	public Chating_Down_View_Control(Context context1) {
		super(context1);
		context = context1;
	}

	private View contentView = null;

	private Context context;

	private FaceListControl faceListControl = null;

	private CircleFlowsIndicator indicator = null;

	public void setListener(FaceListControl.FlowsListener listener) {
		this.listener = listener;
		if(faceListControl!=null){
			faceListControl.listener=listener;
		}
	}

	/**
	 * The listener field.
	 */
	FaceListControl.FlowsListener listener = null;

	/**
	 * Gets the face list control.
	 *
	 * @return the face list control
	 */
	public FaceListControl getFaceListControl() {
		return faceListControl;
	}

	/**
	 * 更改控制高度.
	 *
	 * @param height
	 *            the new control height
	 */
	void setControlHeight(int height) {
		// Only LinearLayout or FrameLayout parameters are changed; with any other type, or none
		// yet, the height stays as it is. The value is in dp, so 200 becomes
		// ScreenUtil.dpToPx(200) pixels, and in both branches the width is forced to fill the
		// parent.
		if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) getLayoutParams();
			layoutParam.width = LinearLayout.LayoutParams.MATCH_PARENT;
			layoutParam.height = ScreenUtil.dpToPx(height);
			setLayoutParams(layoutParam);
		} else if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) getLayoutParams();
			layoutParam.width = LinearLayout.LayoutParams.MATCH_PARENT;
			layoutParam.height = ScreenUtil.dpToPx(height);
			setLayoutParams(layoutParam);
		}
	}

	/**
	 * Sets the data.
	 *
	 * @param type
	 *            the new data
	 */
	public void setData(MyViewFlowsType type) {
		// faceListControl and indicator are null until ensureInflated has run, so this must follow
		// it. Each case first resets the list with setCount(1), which removes all children, so
		// only the chosen type's flows is on screen afterwards.
		switch (type) {
		case ChatMenu_Full:
			faceListControl.setCount(1);
			faceListControl.loadItems(type, null);
			faceListControl.showFirstFlows();
			// Chat-menu types hide the indicator and pass null to loadItems, so only the face and
			// gift cases hand the indicator to the list.
			indicator.setVisibility(View.GONE);
			// A screen height above 960, as reported by ScreenUtil, gets the taller value: here
			// 200 dp instead of 192.
			if (ScreenUtil.getScreenSize().height > 960) {
				setControlHeight(200);
			} else {
				setControlHeight(192);
			}
			break;
		case ChatMenu_Base:
		case ChatMenu_CutGift:
		case ChatMenu_CutVideo_Voice:
			faceListControl.setCount(1);
			faceListControl.loadItems(type, null);
			faceListControl.showFirstFlows();
			indicator.setVisibility(View.GONE);
			if (ScreenUtil.getScreenSize().height > 960) {
				setControlHeight(112);
			} else {
				setControlHeight(104);
			}
			break;
		case ChatMenu_CutVideoOnly:
			faceListControl.setCount(1);
			faceListControl.loadItems(type, null);
			faceListControl.showFirstFlows();
			indicator.setVisibility(View.GONE);
			if (ScreenUtil.getScreenSize().height > 960) {
				setControlHeight(200);
			} else {
				setControlHeight(192);
			}
			break;
		case DefaultFace:
		case DefaultGifFace:
			faceListControl.setCount(1);
			faceListControl.loadItems(type, indicator);
			faceListControl.showFirstFlows();
			if (ScreenUtil.getScreenSize().height > 960) {
				setControlHeight(178);
			} else {
				setControlHeight(172);
			}
			break;
		case DefaultGift:
			faceListControl.setCount(1);
			faceListControl.loadItems(MyViewFlowsType.DefaultGift, indicator);
			faceListControl.showFirstFlows();
			if (ScreenUtil.getScreenSize().height > 960) {
				setControlHeight(160);
			} else {
				setControlHeight(130);
			}
			break;
		// Any other type, such as AlbumInfo, leaves the list and the height untouched.
		default:
			break;
		}
	}

	/**
	 * Ensure inflated.
	 *
	 * @param controlType
	 *            the control type
	 * @return 1 if already inflated, 0 after inflating
	 */
	public int ensureInflated(MyViewFlowsType controlType) {
		// A later call with another type returns here without calling setData, so switching types
		// on an inflated panel needs setData directly.
		if (contentView != null) {
			return 1;
		}
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With attachToRoot true, inflate returns this view as the root, so the lookups below
		// search the children just inflated into this panel.
		contentView = inflater.inflate(
				R.layout.view_chat_chating_gridviewcontrol, this, true);

		faceListControl = (FaceListControl) contentView
				.findViewById(R.id.layout_list);

		faceListControl.listener = listener;

		indicator = (CircleFlowsIndicator) contentView
				.findViewById(R.id.layout_indicator);
		setData(controlType);
		return 0;
	}
}
