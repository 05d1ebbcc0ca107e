/*
 * Static helpers over the global application held by AppHolder: resource lookups for strings,
 * colors, dimensions, drawables and bitmaps; null-guarded wrappers over the content resolver;
 * keyboard and intent launchers; and text measuring for drawing. Most resource getters follow one
 * pattern. An id of -1 or a missing application returns the fallback at once, and a failed lookup
 * is caught and mapped to the same fallback. getBitmap chains through getDrawable3 into
 * getDrawableWithBounds, and truncateText measures against the fixed glyph from getOpenText, so
 * each of those chains must change together.
 */
package com.obdario.control.util;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources.NotFoundException;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obdario.control.init.AppHolder;
import com.obdario.control.tools.FileUtils;
import com.obdario.view.ScreenUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AndroidUtils extends FormatUtils {

	/**
	 * 获得数据库表的全部字段名称
	 * @param cursor
	 * @return
	 */
	public static String[] getColumnNames(Cursor cursor) {
		// Returns null rather than an empty array when no cursor is given, so callers must check
		// before iterating.
		if (cursor != null) {
			return cursor.getColumnNames();
		}
		return null;
	}
	
	/**
	 * 从content Uri中获取真实文件路径
	 * @param contentUri
	 * @return
	 */
	public static String getFilePathFromUri(Uri contentUri) {
		String path = "";
		if(contentUri == null) { 
			return path;
		}
		String[] proj = {"_data"};
		// Only the "_data" column is requested; a null cursor leaves the path as the empty string.
		Cursor cursor = AppHolder.application.getContentResolver().query(contentUri, proj, null, null, null);
    	if (cursor != null) {
    		int column_index = 0;
    		// An empty result set also leaves the path as "", so "" means a null Uri, no cursor or
    		// no matching row.
    		if (cursor.moveToFirst()) {
    		    column_index = cursor.getColumnIndexOrThrow("_data");
    		    path = cursor.getString(column_index);
    		}
    		cursor.close();
    	}
    	return path;
	}

	
	
	/***
	 * 从两个字符串里选择出一个不为空的字符串
	 * @param s1 第一个字符串
	 * @param s2 第二个字符串
	 * @return 不为空的字符串
	 */
	public static String coalesceStrings(String s1, String s2) {
		// Passing true makes the second string win whenever it is non-empty: ("a", "b") gives "b",
		// ("a", null) gives "a", and two nulls give "".
		return chooseString(s1, s2, true);
	}
	
	/**
	 * 根据ID从xml里取出colorStateList对象
	 * @param id
	 * @return
	 */
	public static ColorStateList getColorStateList(int id) {
		ColorStateList list = null;
		try {
			XmlResourceParser parser = AppHolder.application.getResources().getXml(id);
			// Any failure, such as a bad id or unparsable XML, falls through to a single-color
			// black list, so callers never get null.
			list = ColorStateList.createFromXml(AppHolder.application.getResources(), parser);
			return list;
		} catch (Exception ex) {
		}
		return ColorStateList.valueOf(Color.BLACK);
	}
	
	


	/**
	 * 根据ID获得bitmap对象
	 * @param id
	 * @return
	 */
	public static Bitmap getBitmap(int id) {
		// The drawable from getDrawable3 may be null for an id of -1 or a failed lookup, and is
		// passed to ImageUtils as it is.
		return ImageUtils.drawableToBitmap(getDrawable3(id));
	}
	
	public static int getColor3(int id) {
		// A -1, unknown or unavailable id yields white.
		return getColorOrDefault(id, Color.WHITE);
	}
	
	public static Drawable getDrawable3(int id) {
		// The flag is false, so bounds are left unset; a caller drawing the result directly must
		// set them itself.
		return getDrawableWithBounds(id, false);
	}
	
	/** 同 getString5 */
	public static String getString(int resourceId) {
		return getString5(resourceId);
	}

	public static String getString5(int resourceId) {
		// -1 is treated as "no resource" and gives "" without touching resources; "" is also
		// returned when the application is unset or the id is not found.
		if(resourceId == -1) {
			return "";
		}
		
		if(AppHolder.application != null) {
			try {
				return AppHolder.application.getResources().getString(resourceId);
			} catch (NotFoundException e) {
			    //ignore
			}
		}
		return "";
	}
	
	public static Bitmap getDownsampledBitmap(int id){
		// A sample size of 3 asks the decoder for a subsampled, smaller copy of the raw resource.
		return decodeResourceBitmap(id, 3);
	}	
	
	/**
	 * http://www.baidu.com --> http://www.baidu.com
	 * www.baidu.com --> http://www.baidu.com
	 * ""  --> ""
	 * null  --> ""
	 * @param url
	 * @return
	 */
	public static String toHttpUrl(String url) {
		String newUrl = "";
		if (url==null || "".equals(url)) {
			return newUrl;
		} else if (url.trim().length() >= 7 && "http://".equals(url.trim().substring(0, 7).toLowerCase())) {
			newUrl = url;
		} else if (url.trim().length() >= 8 && "https://".equals(url.trim().substring(0, 8).toLowerCase())) {
			newUrl = url;
		} else {
			newUrl = "http://"+url;
		}
		return newUrl;
	}
	
	/**
	 * 从文件路径读图片
	 * @param path
	 * @return
	 */
	public static Bitmap loadBitmapFile(String path) {
		Bitmap bitmap = null;
		// Null is returned both when the file is absent and when decoding fails.
		if (FileUtils.fileExists(path)) {
			bitmap = BitmapFactory.decodeFile(path);
		}
		return bitmap;
	}
	
	public static Cursor queryContent(Context cr, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cs = null;
		// A null context or Uri gives a null cursor; a non-null cursor must be closed by the
		// caller, for example through closeCursor.
		if (uri != null && cr != null) {
			cs = cr.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
		}
		return cs;
	}

	public static Bitmap decodeResourceBitmap(int id, int scaleing) {
        Bitmap bmp = null;  
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and has no alpha channel, which halves memory compared
        // with ARGB_8888.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;   
         //防止内存溢出的一个方法
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inSampleSize = scaleing;
        InputStream is = AppHolder.application.getResources().openRawResource(id);
        
        if (is != null) {
            try {
                // The stream is closed in finally, so it is released even if decoding throws; a
                // failure while closing is ignored.
                bmp =  BitmapFactory.decodeStream(is , null ,opts);
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return bmp;
    }
	
	/**
	 * 插入内容方法
	 * @param cr
	 * @param uri
	 * @param values
	 * @return
	 */
	public static Uri insertContent(Context cr, Uri uri, ContentValues values) {
		Uri sUri = null;
		// All three arguments must be non-null, or nothing is inserted and null is returned.
		if (uri != null && cr != null && values != null) {
			sUri = cr.getContentResolver().insert(uri, values);
		}
		return sUri;
	}
	
	/**
	 * 删除内容方法
	 * @param cr
	 * @param uri
	 * @param selection
	 * @param selectionArgs
	 */
	public static int deleteContent(Context cr, Uri uri, String selection, String[] selectionArgs) {
		// A null Uri or context returns 0, the same value as a delete that matched no rows.
		if (uri != null && cr != null) {
			return cr.getContentResolver().delete(uri, selection, selectionArgs);
		}
		return 0;
	}
	
	
	/**
	* 更新内容
	* 
	* @param cr
	* @param uri
	* @param values
	* @param selection
	* @param selectionArgs
	* @return
	*/
	public static int updateContent(Context cr, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (uri != null && cr != null) {
			return cr.getContentResolver().update(uri, values, selection, selectionArgs);
		}
		return 0;
	}
	
	
	/**
	 * 获取 id
	 * @param uri
	 * @return
	 */
	public static long parseUriId(Uri uri) {
		// -1 marks a null Uri.
		long id = -1;
		if (uri != null) {
			id = ContentUris.parseId(uri);
		}
		return id;
	}
	
	/**
	 * 关闭cursor
	 * @param cursor
	 */
	public static void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}
	 
	
	
	
	/**
	 * Hide the soft keyboard if displayed
	 * @param activity
	 * @param editTextView
	 */
	public static void hideKeyboard(Activity activity, EditText editTextView) {
		if (activity != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// The keyboard is hidden only while the input method is active; HIDE_NOT_ALWAYS
				// leaves alone a keyboard that was forced open, such as by showKeyboard.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(editTextView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	}
	
	public static void showKeyboard(Activity activity, EditText editTextView) {
		if (activity != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
				imm.showSoftInput(editTextView, InputMethodManager.SHOW_FORCED);
			}
		}
	}
	
	public static int getDimensionPixelSize(int resId, int defaultSize) {
		Application app = AppHolder.application;
		if (app != null && resId != -1) {
			// 获取资源数值，并储存在值类型中
			try {
				// Adding 0.2 before truncating rounds up only fractions of 0.8 or more: 10.8
				// becomes 11, while 10.7 becomes 10.
				float value = app.getResources().getDimension(resId);
				// 将浮点数转换为整数
				return (int) (value + 0.2f);
			} catch (NotFoundException e) {
			}
		}
		// The fallback is not the raw defaultSize but the value after ScreenUtil.scaleInt.
		return ScreenUtil.scaleInt(defaultSize);
	}
	
	public static float getTextHeight(Paint p) {
		if (p == null) {
			return 0;
		}
		
		// Paint reports ascent as negative above the baseline and descent as positive below it;
		// ascent -20 and descent 5 sum to -15.
		float ascent = p.ascent();
		float descent = p.descent();
		
		return ascent + descent;
	}
	
	public static float getVerticalCenterOffset(View view, Paint paint) {
		if (view != null && paint != null) {
			int height = view.getHeight();
			// height / 2 is integer division, so a height of 101 gives 50; with the -15 above the
			// result is 50 + 7.5 = 57.5.
			return height / 2 - getTextHeight(paint) / 2.0f;
		}
		return 0;
	}
	
	public static String chooseString(String s1, String s2, Boolean selection) {
		String result = "";
		if (s1 == null) s1 = "";
		if (s2 == null) s2 = "";
		
		// true prefers s2 and false prefers s1; the other string is used only when the preferred
		// one is empty once nulls have become "".
		if (selection) {
			if (s2.equals("")) {
				result = s1;
			} else {
				result = s2;
			}
		} else {
			if (s1.equals("")) {
				result = s2;
			} else {
				result = s1;
			}
		}
		return result;
	}
	
	public static float getWidth(RectF rect) {
		return rect == null ? 0 : rect.right - rect.left;
	}
	
	public static int getWidth(Rect rect) {
		return rect == null ? 0 : rect.right - rect.left;
	}
	
	public static String truncateText(String text, float rectWidth, float textWidth, Paint paint) {
		// The first-line offset is 0, so textWidth is used whole as the distance to skip.
		return truncateTextWithOffset(text, rectWidth, 0, textWidth, paint);
	}
	
	public static String truncateTextWithOffset(String text, float rectWidth, float firstlineOffset, float offset, Paint paint) {
		String result = "";
		// A zero or negative width gives "" before the paint is used.
		if (rectWidth <= 0) {
			return result;
		}
		
		// Only a positive first-line offset is subtracted: offset 30 with first-line offset 10
		// leaves 20.
		if (firstlineOffset > 0) {
			offset -= firstlineOffset;
		}
		
		String sOpen = getOpenText();
		
		float openWidth = paint.measureText(sOpen);
		// Every character is assumed to be as wide as the reference glyph: a rect of 100 and a
		// glyph width of 10 give maxLength 10.
		int maxLength = (int)(rectWidth / openWidth);
		
		int offsetLength = 0;
		// The sign of the offset is dropped, so -25 and 25 both skip (int)(25 / 10) = 2
		// characters.
		if (offset > 0) {
			offsetLength = (int)(offset / openWidth);
		} else {
			if (offset < 0) {
				offset *= -1;
				offsetLength = (int)(offset / openWidth);
			}
		}
		
		// For 20 characters with 2 skipped, 20 - 1 - 2 = 17 >= 10, so indices 2 to 11 are kept.
		// For 12 characters, 9 < 10, so the tail from index 2 is kept. If the skip reaches the
		// length, the result stays "".
		if (text.length() > offsetLength) {
			if (text.length() - 1 - offsetLength >= maxLength) {
				result = text.substring(offsetLength, offsetLength + maxLength);
			} else {
				result = text.substring(offsetLength);
			}
		}
		return result;
	}
	
	/**
	 * 将图片保存到指定的路径下
	 * @param bitmap 图片对象
	 * @param path 图片路径
	 * @param quality 图片质量 0-100
	 * @return
	 */
	public static Boolean saveBitmapAsPng(Bitmap bitmap, String path, int quality) {
		return saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG, quality);
	}
	
	/**
	 * 将图片保存到指定的路径下
	 * @param bitmap 图片对象
	 * @param path 图片路径
	 * @param format 图片格式 PNG,JPEG
	 * @param quality 图片质量 0-100
	 * @return
	 */
	public static Boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
		Boolean result = false;
		
		// A null or empty path returns false without touching the bitmap.
		if(path == null || "".equals(path)) {
			return result;
		}
		
		File f = new File(path);
		FileOutputStream out = null;
		
		try {
			out = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// If the file cannot be opened, the stack trace is printed and false is returned.
		if (out == null) return result;
		
		// The result reflects only compress; a later flush or close failure is printed but does
		// not change it.
		result = bitmap.compress(format, quality, out);
		try {
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	
	public static String getOpenText() {
		// This fixed glyph's measured width is what truncateTextWithOffset uses as the width of
		// every character.
		return "开";
	}
	
	public static int getColorOrDefault(int resourceId, int defaultColor) {
		// A -1 id, a missing application and an unknown id all return defaultColor.
		if (resourceId == -1) {
			return defaultColor;
		}
		
		if(AppHolder.application != null) {
			try {
				return AppHolder.application.getResources().getColor(resourceId);
			} catch (NotFoundException e) {
				return defaultColor;
			}
		}
		return defaultColor;
	}
	
	
	/**
	 * 根据ID从xml里取出 Drawable 动画对象
	 * @param id
	 * @return
	 */
	public static AnimationDrawable getDateFormat(int id) {
		AnimationDrawable animationDrawable = null;
		try {
			XmlResourceParser parser = AppHolder.application.getResources().getXml(id);
			// Any failure, including a resource that does not parse to an AnimationDrawable and so
			// fails the cast, returns null.
			animationDrawable = (AnimationDrawable)AnimationDrawable.createFromXml(AppHolder.application.getResources(), parser);
			return animationDrawable;
		} catch (Exception ex) {
		}
		return null;
	}
	
	public static String getFormattedString(int resourceId, Object... args) {
		// A missing resource formats "", so the result is empty whatever the arguments.
		return String.format(getString5(resourceId), args);
	}
	
	public static Drawable getDrawableWithBounds(int id, boolean calWebctrlWidth) {
		if(id==-1){
			return null;
		}
		Drawable dw = null;
		if(AppHolder.application != null) {
			try {
				// On OutOfMemoryError a garbage collection is requested and the load is retried
				// once; the retry's catch handles only NotFoundException.
				dw = AppHolder.application.getResources().getDrawable(id);
			} catch (OutOfMemoryError e) {
				// handle OOM
				try {
					System.gc();
					dw = AppHolder.application.getResources().getDrawable(id);
				} catch (NotFoundException e1) {
				}
			} catch (Exception e) {
				
			}
			try {
				// Bounds are set to the drawable's minimum size only when the flag is true.
				if (dw != null && calWebctrlWidth) {
					dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
				}
				return dw;
			} catch (NotFoundException e) {
			}
		}
		
		return null;
	}
	
	
	public static int getHeight(Rect rect) {
		return rect == null ? 0 : rect.bottom - rect.top;
	}
	
	public static float getHeight(RectF rect) {
		return rect == null ? 0 : rect.bottom - rect.top;
	}
	
	/**
	 * 使用浏览器打开网址
	 * @param url 网址
	 * @param context
	 * @return
	 */
	public static boolean openUrl(String url, Context context) {
		try {
			url = toHttpUrl(url);
			if(url==null || "".equals(url)) {
				return false;
			}
			
			Intent intent = new Intent();
			intent.setData(Uri.parse(url));
			// NEW_TASK lets a non-Activity context, such as the application, start the viewer.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			// Failures, such as no app handling the Uri, are caught and reported as false.
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 使用Email发送
	 * @param context
	 * @param emails 邮箱地址
	 */
	public static void sendEmail(Context context, String emails) {
		try {
			Intent email = new Intent(Intent.ACTION_SEND);
			email.setType("plain/text");
			// Several recipients are separated by ";"; a null emails string throws inside the try,
			// and the error is only printed.
			String[] tos= emails.split(";");
			email.putExtra(Intent.EXTRA_EMAIL, tos);
			email.putExtra(Intent.EXTRA_SUBJECT, "");
			email.putExtra(Intent.EXTRA_TEXT, "");
			context.startActivity(Intent.createChooser(email, "请选择邮件发送软件"));		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Decodes a drawable resource, as getBitmap. */
	public static Bitmap getBitmapFromResource(int id) {
		// Same result as getBitmap, including its handling of -1 and missing ids.
		return getBitmap(id);
	}
}
