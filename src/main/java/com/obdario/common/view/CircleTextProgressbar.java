/*
 * Draws the TextView's text centered in a filled circle with an outline and a clockwise progress
 * arc, and can step that progress once per tick on the view's message queue. A ticker Runnable
 * posted by start moves progress by one toward 0 or 100 according to progressType, reports each
 * in-range step to a bound ProgressCallback and sends EVENT_COUNT_DISMISSED through an
 * EventCallback when the count ends. The inner fill color follows the view's drawable state
 * through a ColorStateList.
 */
package com.obdario.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DeviceInfoUtils;

/**
 * 带进度的圆图
 */
public class CircleTextProgressbar extends TextView {

	private static final int[] DEFAULT_COLORS = {Color.GREEN, Color.YELLOW, Color.RED};
	private int currentColor;

	private int outLineColor = 0xff000000;
	private int outLineWidth = 2;

	private ColorStateList inCircleColor = ColorStateList.valueOf(Color.TRANSPARENT);
	private int progressColor = 0xff0000ff;

	private int progressLineWidth = 8;
	private Paint paint = new Paint();
	private RectF progressRect = new RectF();
	private int progress = 100;

	public enum ProgressType {COUNT, COUNT_BACK}

	private ProgressType progressType = ProgressType.COUNT_BACK;

	private Context context;

	private long timeMillis = 3000;

	private int visibleType = 0;

	public CircleTextProgressbar(Context context) {
		this(context, null);
	}

	public CircleTextProgressbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@TargetApi(21)
	public CircleTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}

	public CircleTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		paint.setAntiAlias(true);

		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleTextProgressbar);

		if (a.hasValue(0)) {
			inCircleColor = a.getColorStateList(0);
		} else {
			inCircleColor = ColorStateList.valueOf(Color.TRANSPARENT);
		}
		// Resolved once here so updateColorState can tell whether a later state change altered the
		// color.
		currentColor = inCircleColor.getColorForState(getDrawableState(), 0);

		a.recycle();
	}

	@Override protected void drawableStateChanged() {
		super.drawableStateChanged();
		updateColorState();
	}

	public int getProgress() {
		return progress;
	}

	public ProgressType getProgressType() {
		return progressType;
	}

	public long getTimeMillis() {
		return timeMillis;
	}

	final Rect drawingRect = new Rect();
	@Override protected void onDraw(Canvas canvas) {
		getDrawingRect(drawingRect);

		// Half the smaller side of the drawing rect, using integer division.
		float radisu = (drawingRect.height() > drawingRect.width() ? drawingRect.width() : drawingRect.height())/2;

		int color = inCircleColor.getColorForState(getDrawableState(), 0);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		// The fill is shrunk by the outline width; the outline stroke is centered at radius minus
		// half its width so its outer edge touches the bounds.
		canvas.drawCircle(drawingRect.centerX(), drawingRect.centerY(), radisu - outLineWidth, paint);//画背景色

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(outLineWidth);
		paint.setColor(outLineColor);
		canvas.drawCircle(drawingRect.centerX(), drawingRect.centerY(), radisu - outLineWidth/2, paint);

		// 计算文字高度
		final Paint tpaint = this.getPaint() ;
		tpaint.setColor(this.getCurrentTextColor());
		tpaint.setAntiAlias(true);
		tpaint.setTextAlign(Paint.Align.CENTER);
		// ascent is negative, so centerY minus half of (ascent + descent) puts the middle of the
		// glyph box on the center line.
		float fontHeight = tpaint.descent() + tpaint.ascent();
		float textBaseY = drawingRect.centerY() - fontHeight / 2;
		canvas.drawText(this.getText().toString(), drawingRect.centerX(), textBaseY, tpaint);
		//带进度条

		paint.setColor(progressColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(progressLineWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// Inset by half the stroke so the arc stays inside the bounds; a non-square drawing rect
		// makes it an oval.
		progressRect.set(drawingRect.left + progressLineWidth/2, drawingRect.top+ progressLineWidth/2,
						drawingRect.right - progressLineWidth/2, drawingRect.bottom - progressLineWidth/2);
		// Integer math: progress 50 gives 180°, drawn clockwise from the 3 o'clock position.
		canvas.drawArc(progressRect, 0, 360*progress/100, false, paint);
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The view is made square on its larger measured side, then enlarged by four times the
		// combined stroke widths: with defaults 2 and 8, a 60x30 measure becomes 100x100.
		int offset = 4*(outLineWidth + progressLineWidth);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int widthSize = 0, heightSize = 0;
		if (width <= height) {
			widthSize = heightSize = height;
		} else {
			heightSize = widthSize = width;
		}
		setMeasuredDimension(widthSize + offset, heightSize + offset);
	}

	public void setCallBack(EventCallback callBack) {
		this.callBack = callBack;
	}

	public void setInCircleColor(@ColorInt int color) {
		inCircleColor = ColorStateList.valueOf(color);
		invalidate();
	}
	public void setOutLineColor(@ColorInt int color) {
		outLineColor = color;
		invalidate();
	}

	public void setOutLineWidth(int width) {

		// On screens whose density dpi is at most 320 the width goes through
		// DeviceInfoUtils.pxToDp; denser screens use it unchanged.
		if(DeviceInfoUtils.getDensityDpi(context)<=320){
			outLineWidth = DeviceInfoUtils.pxToDp(context,width);
		} else {
			outLineWidth = width;
		}
		invalidate();
	}


	public void setProgress(int progress) {
		this.progress= clampProgress(progress);
		invalidate();
	}
	public void setProgressColor(@ColorInt int color) {
		progressColor = color;
		invalidate();
	}
	public void setProgressLineWidth(int width) {
		if(DeviceInfoUtils.getDensityDpi(context)<=320){
			progressLineWidth = DeviceInfoUtils.pxToDp(context,width);
		} else {
			progressLineWidth = width;
		}
		invalidate();
	}

	public void setProgressType(ProgressType type) {
		progressType = type;
		// Switching type also moves progress to that type's start value.
		resetProgress();
		invalidate();
	}

	public void setTimeMillis(long timeMillis) {
		this.timeMillis = timeMillis;
		invalidate();
	}

	public void setVisiableType(int visibleType) {
		this.visibleType = visibleType;
	}

	private void resetProgress() {
		switch (progressType) {
			case COUNT_BACK:
				progress = 100;
				break;
			case COUNT:
				progress = 0;
				break;
			default:
				break;
		}
	}

	private void updateColorState() {
		int color = inCircleColor.getColorForState(getDrawableState(), 0);
		// Redraws only when the resolved color changes, not on every state change.
		if (currentColor != color) {
			currentColor = color;
			this.invalidate();
		}
	}

	public interface ProgressCallback {
		public void onProgressChanged(int canbackId, int progress);
	}

	private ProgressCallback listener;
	private int callbackId = 0;
	private Runnable ticker = new Runnable() {
		@Override
		public void run() {
			// Removing itself first leaves at most one pending tick even if another was queued.
			CircleTextProgressbar.this.removeCallbacks(this);
			switch (progressType) {
				case COUNT_BACK:
					progress -= 1;
					break;
				case COUNT:
					progress += 1;
					break;
				default:
					break;
			}
			// Example: timeMillis 3000 gives a 30 ms delay, so 100 steps take about 3 s; below 100
			// ms the integer delay is 0.
			if (progress> 0 && progress <= 100) {
				if (listener != null) {
					listener.onProgressChanged(CircleTextProgressbar.this.callbackId, CircleTextProgressbar.this.progress);
				}
				CircleTextProgressbar.this.invalidate();
				CircleTextProgressbar.this.postDelayed(ticker, timeMillis/100);
				// Counting up, the event fires on reaching 100 while one more tick is still
				// posted; that tick reaches 101, is clamped back to 100 and posts nothing further.
				if (progress == 100) {
					if (callBack != null)
						callBack.onEventWithArgs(EVENT_COUNT_DISMISSED, Integer.valueOf(progress), null, null);
				}
			} else {
				// Counting down, reaching 0 lands here: progress is clamped, the event fires and
				// no further tick is posted.
				progress = clampProgress(progress);
				if (progress == 0) {
					if (callBack != null)
						callBack.onEventWithArgs(EVENT_COUNT_DISMISSED, Integer.valueOf(progress), null, null);
				}
			}
		}
	};

	/**
	 * Public so callers can bound values to 0..100 the same way setProgress does.
	 */
	public int clampProgress(int progress) {
		if (progress > 100) {
			progress = 100;
		} else if (progress < 0) {
			progress = 0;
		}
		return progress;
	}

	public void bindCallback(int id, ProgressCallback listener) {
		this.callbackId = id;
		this.listener = listener;
	}

	/**
	 * 重新触发进度条
	 * */
	/** restart under the name the gift views use. */
	public void reStart() {
		restart();
	}

	public void restart() {

		resetProgress();
		start();
	}

	/**
	 * 开始倒数
	 * */
	public void start() {
		stop();
		// Calling stop first guarantees a single ticker; progress continues from its current
		// value, unlike restart.
		this.post(ticker);
	}

	/**
	 * 停止并回到起始进度
	 * */
	public void reset() {
		stop();
		resetProgress();
		invalidate();
	}

	/**
	 * 结束
	 * */
	public void stop() {
		// Only removes pending ticks; progress keeps its value.
		this.removeCallbacks(ticker);
	}

	private EventCallback callBack = null;
	public static final int EVENT_COUNT_DISMISSED = 118;
}
