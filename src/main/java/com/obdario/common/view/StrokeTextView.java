/*
 * Draws outlined text by keeping a second, unattached TextView built from the same attributes,
 * whose paint strokes the glyphs in strokeColor. onDraw paints that copy first and the normal text
 * over it. Text, layout params, measuring and layout are mirrored onto the copy so the two sets of
 * glyphs line up.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 自定义描边的TextView
 */
public class StrokeTextView extends TextView {
	private TextView strokeView = null;
	private TextPaint strokePaint;
	private int strokeColor = Color.parseColor("#ffffff");
	public StrokeTextView(Context context) {
		super(context);
		strokeView = new TextView(context);
		initStrokeView();
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokeView = new TextView(context, attrs);
		initStrokeView();
	}

	public StrokeTextView(Context context,
                          AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		strokeView = new TextView(context, attrs, defStyle);
		initStrokeView();
	}

	public void initStrokeView() {
		strokePaint = strokeView.getPaint();		
		// Stroke style outlines each glyph; the width is 2 by default and changed by
		// setStrokeWidth.
		strokePaint.setStrokeWidth(2);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokeView.setTextColor(strokeColor);
		strokeView.setGravity(getGravity());
	}
	
	public int getStrokColor() {
		return strokeColor;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing the outline first lets the normal fill cover its inner half, leaving a border
		// around each letter.
		strokeView.draw(canvas);
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {

		super.onLayout(changed, left, top, right, bottom);
		strokeView.layout(left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		CharSequence textS = strokeView.getText();
		// Resyncs any text that reached the view without passing through setText before measuring,
		// and redraws when it changed.
		if (textS == null || !textS.equals(getText())) {
			strokeView.setText(getText());
			postInvalidate();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		strokeView.measure(widthMeasureSpec, heightMeasureSpec);
	}	
	@Override	
	public void setLayoutParams(ViewGroup.LayoutParams params) {
	super.setLayoutParams(params);
	strokeView.setLayoutParams(params);	}
	
	public void setStrokColor(int strokecolor) {
		strokeColor = strokecolor;
		strokeView.setTextColor(strokecolor);
		invalidate();
	}
	
	public void setStrokeWidth(int strokeWidth) {
		strokePaint.setStrokeWidth(strokeWidth);
	}

	
	
	@Override
	public void setText(CharSequence text,BufferType type) {
		// TextView's constructor can call setText before strokeView is assigned, hence the null
		// check.
		if (strokeView != null) {
			strokeView.setText(text,type);
		}
		super.setText(text,type);
	}
}
