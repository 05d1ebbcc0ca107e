/*
 * Keeps one inflated row view and a cache of its child views, so recycled rows skip repeated
 * lookups. obtain either inflates a new layout and tags its root with the holder, or reads the
 * holder back from a recycled view's tag and updates its position. The setters find children
 * through getView and return the holder for chaining.
 */
package com.obdario.control.util.multiphotopicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.control.tools.AppLogs;

public class ViewHolder {

	private View mConvertView;
	private int mPosition;
	private final SparseArray<View> mViews;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.mPosition = position;
		mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// This tag is what obtain reads back when the view is recycled.
		mConvertView.setTag(this);
	}

	public static ViewHolder obtain(Context context, View convertView, 
			ViewGroup parent, int layoutId, int position) {
		ViewHolder holder;
		if(null == convertView) {
			holder = new ViewHolder(context, parent, layoutId, position);
		} else {
			// A recycled view must have been created by this class, or the cast fails.
			holder = (ViewHolder) convertView.getTag();
			holder.mPosition = position;
		}
		return holder;
	}

	public ViewHolder setText4(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}


	public int getPosition() {
		return mPosition;
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * The first lookup of an id searches the view tree and caches the result. The cast to T is
	 * unchecked, so a wrong type fails at the caller's assignment.
	 */
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if(view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setImageResource2(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	public ViewHolder setImageBitmap2(int viewId, Bitmap bm) {
		ImageView view = getView(viewId);
		view.setImageBitmap(bm);
		return this;
	}

	public ViewHolder setImagePath(int viewId, String path) {
		AppLogs.logWarningWithTag("liuyang", "实际显示路径:" + path);
        int threadCount = 3;
        // The image is requested from the instance returned by getInstance with a thread count of
        // 3 and the LIFO type.
        MultipicImageLoader.getInstance(threadCount, MultipicImageLoader.Type.LIFO)
                .loadImage(path,
                        (ImageView) getView(viewId));
		return this;
	}
}
