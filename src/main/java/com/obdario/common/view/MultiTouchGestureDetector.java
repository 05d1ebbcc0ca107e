/*
 * Recognizes a two-finger gesture from the events passed to onTouchEvent and reports it to a
 * GestureListener. When a second finger lands, a copy of that event becomes the baseline. Unless a
 * point lies within the edge slop of the screen, onGestureBegin then decides whether the gesture
 * starts; a start deferred by the edge is retried on later moves once both points are clear. While
 * the gesture runs, each move stores a copy as the current event, recomputes spread and focus, and
 * may call onGestureScale. A lifting finger or a cancel calls onGestureEnd and releases both
 * copies.
 */
package com.obdario.common.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 双指手势检测器
 * 
 */
public class MultiTouchGestureDetector {
	public static final String TAG = "i0";
	private final Context context;
	private final GestureListener listener;

	private static final float PRESSURE_RATIO_THRESHOLD = 0.67f;

	private MotionEvent prevEvent;// 上次的Event
	private MotionEvent currEvent;// 当前Event

	private boolean started; // 是否已开始
	private boolean edgeTouched; // 是否已在边界上

	private float focusX; // 焦点X
	private float focusY; // 焦点Y

	private float startDx; // 触点开始时X轴的距离
	private float startDy; // 触点开始时Y轴的距离

	private float endDx; // 触点完成时X轴的距离
	private float endDy; // 触点完成时Y轴的距离

	private float currPressure; // 当前压力
	private float prevPressure; // 以前压力
	private long timeDelta; // 两次事件的时间差

	private float cachedStartSpan; // 触点开始时两点的距离
	private float cachedEndSpan; // 触点完成时两点的距离
	private float cachedSpanRatio; // 两点距离差的变化比例
	/**
	 * Screen width and height minus the edge slop, set on each second-finger down; a point beyond
	 * them counts as touching the right or bottom edge.
	 */
	private float maxX;
	private float maxY;
	private final float edgeSlop;

	public MultiTouchGestureDetector(Context context, GestureListener listener) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		this.context = context;
		this.listener = listener;
		this.edgeSlop = configuration.getScaledEdgeSlop();
	}

	/**
	 * Converts the pointer's view-relative X to screen X by adding the offset between pointer 0's
	 * raw and local X, the same offset for every pointer of one event.
	 */
	private static float getAdjustedX(MotionEvent event, int pointerIndex) {
		float rawXOffset = event.getRawX() - event.getX();
		return event.getX(pointerIndex) + rawXOffset;
	}

	private static float getAdjustedY(MotionEvent event, int pointerIndex) {
		float rawYOffset = event.getRawY() - event.getY();
		return event.getY(pointerIndex) + rawYOffset;
	}

	private void reset() {
		if (prevEvent != null) {
			prevEvent.recycle();
			prevEvent = null;
		}
		if (currEvent != null) {
			currEvent.recycle();
			currEvent = null;
		}
		edgeTouched = false;
		started = false;
	}

	public float getFocusX() {
		return focusX;
	}

	public float getFocusY() {
		return focusY;
	}

	/**
	 * 双指触屏后的两点距离
	 */
	public float getStartSpan() {
		// -1 marks the cached value as stale, since a real distance is never negative; updateState
		// resets all three caches to -1.
		if (cachedStartSpan == -1) {
			float dx = startDx;
			float dy = startDy;
			cachedStartSpan = (float) Math.sqrt(dx * dx + dy * dy);
		}
		return cachedStartSpan;
	}

	/**
	 * 开始移动后的两点距离
	 */
	public float getEndSpan() {
		if (cachedEndSpan == -1) {
			float dx = endDx;
			float dy = endDy;
			cachedEndSpan = (float) Math.sqrt(dx * dx + dy * dy);
		}
		return cachedEndSpan;
	}

	/**
	 * End span over start span, so 1.5 means the fingers are half again as far apart as at the
	 * baseline; a zero start span gives an infinite or NaN ratio.
	 */
	public float getSpanRatio() {
		if (cachedSpanRatio == -1) {
			cachedSpanRatio = getEndSpan() / getStartSpan();
		}
		return cachedSpanRatio;
	}

	public long getTimeDelta() {
		return timeDelta;
	}

	public boolean isInProgress() {
		return started;
	}

	public interface GestureListener {
		/**
		 * 手势开始
		 * 
		 * @return true则手势开启
		 */
		boolean onGestureBegin(MultiTouchGestureDetector detector);

		/**
		 * 手势缩放
		 * 
		 * @return true则以当前事件作为新的起始事件
		 */
		boolean onGestureScale(MultiTouchGestureDetector detector, float focusX,
				float focusY);

		/**
		 * 手势结束
		 */
		void onGestureEnd(MultiTouchGestureDetector detector);
	}

	/**
	 * 简化版的GestureListener
	 */
	public static class SimpleGestureListener implements GestureListener {

		@Override
		public boolean onGestureBegin(MultiTouchGestureDetector detector) {
			return true;
		}

		@Override
		public boolean onGestureScale(MultiTouchGestureDetector detector,
				float focusX, float focusY) {
			return false;
		}

		@Override
		public void onGestureEnd(MultiTouchGestureDetector detector) {

		}

	}

	/**
	 * Works only while a current copy is held: a listener can call it from onGestureEnd, which
	 * runs before reset, but after reset currEvent is null and this throws.
	 */
	public long getEventTime() {
		return currEvent.getEventTime();
	}

	public boolean onTouchEvent(MotionEvent event) {
		// 获取触屏动作
		int pointerAction = event.getAction();
		// 双指手势已开启
		if (started) {
			// ACTION_MASK strips the pointer index bits, so a down or up of any pointer matches
			// the POINTER cases.
			switch (pointerAction & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_MOVE:
				updateState(event);
				focusX = (event.getX(0) + event.getX(1)) / 2f;
				focusY = (event.getY(0) + event.getY(1)) / 2f;
				// Both pressures are sums over the first two pointers, the previous one taken from
				// the baseline event, so a move is reported only while total pressure stays above
				// 0.67 of the baseline; with a baseline of 1.0, a total of 0.6 is skipped. A zero
				// baseline with nonzero current pressure gives infinity, which passes.
				float pressureRatio = currPressure / prevPressure;
				if (pressureRatio > PRESSURE_RATIO_THRESHOLD) {
					// Returning true moves the baseline to this event, so later spans and time
					// deltas are measured from here instead of from the first touch.
					if (listener.onGestureScale(this, focusX, focusY)) {
						prevEvent.recycle();
						prevEvent = MotionEvent.obtain(event);
					}
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				if (!edgeTouched) {
					listener.onGestureEnd(this);
				}
				reset();
				break;

			case MotionEvent.ACTION_POINTER_UP:
				// The pointer-up event still carries the lifting finger, so index 1 is valid
				// inside updateState.
				updateState(event);
				if (!edgeTouched) {
					listener.onGestureEnd(this);
				}
				reset();
				break;

			default:
				break;
			}
		} else {
			switch (pointerAction & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_MOVE:
				if (edgeTouched && event.getPointerCount() > 1) {
					float edgeSlop = this.edgeSlop;
					float maxX = this.maxX;
					float maxY = this.maxY;
					float rawX = event.getRawX();
					float rawY = event.getRawY();
					float adjustedX = getAdjustedX(event, 1);
					float adjustedY = getAdjustedY(event, 1);

					boolean isTouchedEdge;
					boolean rawInSlop = rawX < edgeSlop || rawY < edgeSlop
							|| rawX > maxX || rawY > maxY;
					boolean adjustedInSlop = adjustedX < edgeSlop
							|| adjustedY < edgeSlop || adjustedX > maxX
							|| adjustedY > maxY;
					// The three branches reduce to one rule: either point in the slop keeps the
					// start deferred.
					if ((rawInSlop && adjustedInSlop) || rawInSlop
							|| adjustedInSlop) {
						isTouchedEdge = true;
					} else {
						isTouchedEdge = false;
					}
					if (!isTouchedEdge) {
						edgeTouched = false;
						// If the listener declines, started stays false and edgeTouched is now
						// false, so later moves make no further attempts until another finger
						// comes down.
						boolean isStarted = listener.onGestureBegin(this);
						started = isStarted;
					}
				}
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				DisplayMetrics metrics = context.getResources()
						.getDisplayMetrics();
				maxX = metrics.widthPixels - edgeSlop;
				maxY = metrics.heightPixels - edgeSlop;
				// reset drops the copies from any earlier gesture before the new baseline is
				// taken; since only obtain copies are kept, the caller's event is never retained.
				reset();
				prevEvent = MotionEvent.obtain(event);
				// Baseline and current copy come from the same event here, so both spans start
				// equal and timeDelta stays 0.
				timeDelta = 0;
				updateState(event);
				boolean touchedEdge = false;
				float maxXBound = maxX;
				float maxYBound = maxY;

				float rawX = event.getRawX();
				float rawY = event.getRawY();
				float adjustedX = getAdjustedX(event, 1);
				float adjustedY = getAdjustedY(event, 1);
				boolean rawInSlop = rawX < edgeSlop || rawY < edgeSlop
						|| rawX > maxXBound || rawY > maxYBound;
				boolean adjustedInSlop = adjustedX < edgeSlop
						|| adjustedY < edgeSlop || adjustedX > maxXBound
						|| adjustedY > maxYBound;
				// A start is deferred whenever either point is in the slop; otherwise the listener
				// is asked at once.
				if (!(rawInSlop && adjustedInSlop)) {
					if (rawInSlop) {
						touchedEdge = true;
					} else if (adjustedInSlop) {
						touchedEdge = true;
					} else {
						touchedEdge = false;
					}
					if (touchedEdge) {
						edgeTouched = true;
					} else {
						boolean isStarted = listener.onGestureBegin(this);
						started = isStarted;
					}
				} else {
					edgeTouched = true;
				}
				break;

			default:
				break;
			}
		}
		// Always reports the event as consumed, whether or not a gesture is running.
		return true;
	}

	/**
	 * Needs a baseline in prevEvent and at least two pointers in both events, since index 1 is
	 * read from each.
	 */
	private void updateState(MotionEvent event) {
		if (currEvent != null) {
			currEvent.recycle();
		}
		currEvent = MotionEvent.obtain(event);
		cachedEndSpan = -1;
		cachedStartSpan = -1;
		cachedSpanRatio = -1;

		MotionEvent prev = prevEvent;
		float px0 = prev.getX(0);
		float py0 = prev.getY(0);
		float px1 = prev.getX(1);
		float py1 = prev.getY(1);
		float cx0 = event.getX(0);
		float cy0 = event.getY(0);
		float cx1 = event.getX(1);
		float cy1 = event.getY(1);

		startDx = px1 - px0;
		startDy = py1 - py0;
		endDx = cx1 - cx0;
		endDy = cy1 - cy0;
		timeDelta = event.getEventTime() - prev.getEventTime();

		currPressure = event.getPressure(0) + event.getPressure(1);
		prevPressure = prev.getPressure(0) + prev.getPressure(1);
	}
}
