/*
 * Turns touches on a TextView's spannable text into clicks on the ClickableSpan under the finger.
 * On ACTION_DOWN it maps the touch point to a text offset and stores the spans found there in
 * clickSpans. It then selects the first of those spans and covers it with a background-colour
 * span. ACTION_UP fires that span's onClick and clears the selection, and any action other than
 * MOVE drops the highlight. Every event is then handed to Touch.onTouchEvent so the text can still
 * scroll.
 */
package com.obdario.dynamic.circle.span;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.ApplicationUtils;

public class ClickableSpanMovementMethod extends BaseMovementMethod {
	/**
	 * Created on each DOWN that hits a span and kept in this field so the same object can be
	 * removed on UP or on any other action.
	 */
	private BackgroundColorSpan highlightSpan;
	private int normalBackgroundRes;
	private int pressedBackgroundRes;
	/**
	 * Holds the simple class name; nothing in this class reads it.
	 */
	public final String tag = ClickableSpanMovementMethod.class
			.getSimpleName();
	public static final int transparentColor = R.color.fulltransparent;
	private ClickableSpan[] clickSpans;
	/**
	 * Set to false when the last DOWN landed on a span and true when it missed; getTouchEnabled
	 * only reports it and nothing else here reads it.
	 */
	private boolean touchEnabled = true;

	public ClickableSpanMovementMethod() {
		normalBackgroundRes = R.color.fulltransparent;
		pressedBackgroundRes = R.color.fulltransparent;
	}

	public boolean getTouchEnabled() {
		return touchEnabled;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {

		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Moves the view-relative point into layout coordinates. For example, x 50 with 10 px
			// total left padding and scrollX 0 gives layout x 40.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();
			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			// A zero-length range at off returns every ClickableSpan that covers that offset; only
			// the first one is selected, highlighted and clicked.
			clickSpans = buffer.getSpans(off, off, ClickableSpan.class);
			if (clickSpans.length > 0) {
				setTouchEnabled(false);
				Selection.setSelection(buffer,
						buffer.getSpanStart(clickSpans[0]),
						buffer.getSpanEnd(clickSpans[0]));
				highlightSpan = new BackgroundColorSpan(ApplicationUtils.getColorDefault(pressedBackgroundRes));
				buffer.setSpan(highlightSpan,
						buffer.getSpanStart(clickSpans[0]),
						buffer.getSpanEnd(clickSpans[0]), 0x21);
			}else{
				setTouchEnabled(true);
				widget.setBackgroundResource(normalBackgroundRes);
			}
		} else if (action == MotionEvent.ACTION_UP) {
			// Reads the array stored by the previous DOWN, so UP depends on a DOWN having come
			// earlier in the gesture.
			if (clickSpans.length > 0){
				clickSpans[0].onClick(widget);
				if(highlightSpan != null){
					buffer.removeSpan(highlightSpan);
				}
			}
			Selection.removeSelection(buffer);
			widget.setBackgroundResource(transparentColor);
		} else if (action == MotionEvent.ACTION_MOVE){
			// 移动时保持当前高亮状态
		}else {
			if (highlightSpan != null) {
				buffer.removeSpan(highlightSpan);
			}
			widget.setBackgroundResource(transparentColor);
		}
		// The result comes from Touch, so scrolling keeps working while links are handled here.
		return Touch.onTouchEvent(widget, buffer, event);
	}

	private void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	/**
	 * pressedBackgroundRes is a colour resource id that is resolved to a colour on each DOWN.
	 */
	public ClickableSpanMovementMethod(int pressedBackgroundRes) {
		this.pressedBackgroundRes = pressedBackgroundRes;
		normalBackgroundRes = R.color.fulltransparent;
	}

	public ClickableSpanMovementMethod(int pressedBgRes, int normalBgRes) {
		this.pressedBackgroundRes = pressedBgRes;
		this.normalBackgroundRes = normalBgRes;
	}
}
