/*
 * Keeps the screen width, height, density and status-bar height in static fields shared across the
 * app, and derives pixel sizes from them. init or ensureScreenSize must run before the size-based
 * methods. adjustForScreen and getNavigationOffset read screenHeight directly, while
 * getVoiceLengthWidth calls ensureScreenSize itself. Until then density is 1.0 and both sizes are
 * 0.
 */
package com.obdario.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.obdario.control.init.AppHolder;
import com.obdario.control.util.CompressOptions;

import java.lang.reflect.Field;

/**
 * 屏幕相关的工具类
 * 
 */
public class ScreenUtil {

	/**
	 * 0 until init runs; ensureScreenSize treats 0 or less as not yet loaded.
	 */
	public static int screenWidth;
	public static int screenHeight;

	public static ViewGroup.LayoutParams fillParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	public static ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	public static int statusBarHeight = 0;
	public static float density = 1.0f;

	public static int dpToPx(float value) {
		// Adds 0.2 before truncating rather than rounding to nearest. At density 1.5, 10 becomes
		// 15.2, so 15, and 3 becomes 4.7, so 4.
		return density == 1.0f ? (int) value : (int) (value * density + 0.2f);
	}

	/**
	 * Extra width of a voice bubble beyond its 60dp minimum: it grows with the length and reaches
	 * half the screen at 60 seconds.
	 */
	public static int getVoiceLengthWidth(long seconds) {
		ensureScreenSize();
		// Clamped at 0 so very narrow screens get no extra width. For example, width 1080 at
		// density 3 gives 540 - 180 = 360.
		int max = Math.max(0, screenWidth / 2 - dpToPx(60));
		// Seconds above 60 are capped, and the product is computed in long before dividing. With
		// max 360, 30 seconds gives 180.
		return (int) (max * Math.min(seconds, 60L) / 60L);
	}

	public static void refreshDensity() {
		// Updates only density; width and height keep the values init last set.
		DisplayMetrics dm = AppHolder.application.getResources().getDisplayMetrics();
		ScreenUtil.density = dm.density;
	}

	public static void ensureScreenSize() {
		if (ScreenUtil.screenWidth <= 0 || ScreenUtil.screenHeight <= 0) {
			ScreenUtil.init(AppHolder.application);
		}
	}

	// 获取状态栏高度
	public static int getStatusBarHeight() {
		// The first positive result is cached. A result of 0 is not cached, so the lookup repeats
		// on the next call.
		if (statusBarHeight > 0) {
			return statusBarHeight;
		}
		int result = 0;
		try {
			// Any reflection failure is swallowed and leaves result at 0, which sends control to
			// the drawable fallback below.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			result = AppHolder.application.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {

		}
		if (result <= 0) {
			// The fallback uses the intrinsic height of a system status icon as an estimate.
			result = AppHolder.application.getResources().getDrawable(android.R.drawable.stat_sys_phone_call).getIntrinsicHeight();
		}
		statusBarHeight = result;
		return result;
	}

	/**
	 * 根据屏幕大小校准
	 */
	public static int adjustForScreen(int original) {
		// Listed heights get fixed offsets chosen by density, added before scaleInt so the offset
		// is scaled too. For example, height 800 at density 1.5 turns 100 into 116 and then 174.
		// Unlisted heights fall into the ranges in the default branch.
		int result = original;

		switch (ScreenUtil.screenHeight) {
			case 240:
			case 320:
				if (ScreenUtil.density < 1.0f) {
					result -= 24;
				}

				if (result < 0) {
					result = 0;
				}

				result = scaleInt(result);
				break;
			case 400:
			case 480:
				result = scaleInt(result);
				break;
			case 640:
			case 720:
				if (ScreenUtil.density <= 1.5f) {
					result += 12;
				} else {
					result += 16;
				}

				result = scaleInt(result);
				break;
			case 800:
				if (ScreenUtil.density <= 1.5f) {
					result += 16;
				} else {
					result += 20;
				}

				result = scaleInt(result);
				break;
			case 854:
				if (ScreenUtil.density <= 1.5f) {
					result += 35;
				} else {
					result += 39;
				}
				result = scaleInt(result);
				break;
			case 888:
				if (ScreenUtil.density <= 1.5f) {
					result += 42;
				} else {
					result += 46;
				}
				result = scaleInt(result);
				break;
			case 960:
				if (ScreenUtil.density <= 1.5f) {
					// Only this branch adds an offset without scaling the original value.
					result += getNavigationOffset();
				} else {
					result = scaleInt(result);
				}
				break;
			case 1024:
				if (ScreenUtil.density <= 1.5f) {
					result += 55;
				} else {
					result += 60;
				}
				result = scaleInt(result);
				break;
			case 1232:
			case 1280:
				if (ScreenUtil.density <= 1.5f) {
					result += 65;
				} else {
					result += 70;
				}
				result = scaleInt(result);
				break;
			default:
				if (ScreenUtil.screenHeight <= 480) {
					result = scaleInt(result);
				} else if (ScreenUtil.screenHeight > 480 && ScreenUtil.screenHeight <= 800) {
					if (density <= 1.5f) {
						result += 16;
					} else {
						result += 20;
					}

					result = scaleInt(result);
				} else if (ScreenUtil.screenHeight > 800 && ScreenUtil.screenHeight <= 888) {
					if (ScreenUtil.density <= 1.5f) {
						result += 38;
					} else {
						result += 44;
					}

					result = scaleInt(result);
				} else if (ScreenUtil.screenHeight > 888 && ScreenUtil.screenHeight <= 960) {
					if (ScreenUtil.density <= 1.5f) {
						result += 45;
					} else {
						result += 50;
					}

					result = scaleInt(result);
				} else if (ScreenUtil.screenHeight > 960) {
					if (density <= 1.5f) {
						result += 65;
					} else {
						result += 70;
					}

					result = scaleInt(result);
				} else {
					result = scaleInt(result);
				}

				break;
		}

		return result;
	}

	/**
	 * 根据屏幕边框的比例 计算得到的float值（非绝对值）
	 */
	public static float scale(float original) {
		return density * original;
	}

	/**
	 * 根据屏幕边框的比例 计算得到的int值（非绝对值）
	 */
	public static int scaleInt(int original) {
		if (density == 1.0f) {
			return original;
		} else {
			return (int) (density * original + 0.2f);
		}
	}

	/**
	 * 屏幕高度超出 480dp 的部分（以dp计），不足时为0
	 */
	public static int getNavigationOffset() {
		// For example, height 960 at density 1.5 leaves 960 - 720 = 240 px, which divides back to
		// 160 dp.
		float offset = ScreenUtil.screenHeight - 480 * density;
		if (offset <= 0) {
			return 0;
		}

		return (int) (offset / density + 0.2f);
	}

	public static void init(Context context) {
		DisplayMetrics dm = AppHolder.application.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Also sets density, so init covers what refreshDensity does.
		density = dm.density;

	}

	public static CompressOptions getScreenSize() {
		// Reads the display metrics afresh rather than the cached fields, so it works before init.
		return new CompressOptions(AppHolder.application.getResources().getDisplayMetrics().widthPixels,
				AppHolder.application.getResources().getDisplayMetrics().heightPixels);
	}
}
