/*
 * Base class for popup windows that close when touched outside. The constructor stores the content
 * view and its context, and optionally the item list and extra parameters, then sets up touch
 * handling. It then calls the subclass hooks initViews, initListeners and initData in that order.
 */
package com.obdario.control.util.multiphotopicker;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.LinkedList;

public abstract class BasePopupWindow<T> extends PopupWindow {

	protected View contentView;
	protected Context context;
	protected LinkedList<T> items;

	public View findViewById(int id) {
		return contentView.findViewById(id);
	}

	public BasePopupWindow(View convertView, int width, int height, boolean
			focusable) {
		this(convertView, width, height, focusable, null);
	}

	public BasePopupWindow(View convertView, int width, int height, boolean
			focusable, LinkedList<T> ts) {
		// An empty array skips applyParams, because the check below needs at least one parameter.
		this(convertView, width, height, focusable, ts, new Object[] {});
	}

	public BasePopupWindow(View convertView, int width, int height, boolean 
			focusable, LinkedList<T> dir, Object ... params) {
		super(convertView, width, height, focusable);
		this.contentView = convertView;
		this.context = convertView.getContext();
		// When no list is passed, items stays null.
		if(dir != null)
			this.items = dir;
		if(params != null && params.length > 0)
			applyParams(params);
        // A background drawable is set so that, together with setOutsideTouchable, touches outside
        // the window reach the interceptor below.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event){
                // An outside touch closes the popup and is consumed; every other event goes on to
                // normal handling.
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // These hooks run inside the superclass constructor, before the subclass's own field
        // initializers, so a subclass field that has an initializer is reset after the hooks
        // assign it.
        initViews();
        initListeners();
        initData();
	}
	
	public abstract void initViews();

	public abstract void initListeners();

	public abstract void initData();
	
	/**
	 * 处理构造时传入的额外参数
	 */
	protected abstract void applyParams(Object ... p);
	
	/**
	 * Rounds to the nearest pixel: 10 dip at density 2.75 gives 27.5 + 0.5, which is cast to 28.
	 */
	protected static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
