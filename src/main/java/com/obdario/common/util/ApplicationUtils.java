/*
 * Static helpers that read strings, colors, dimensions, drawables and bitmaps from application
 * resources, wrap ContentResolver insert, update, delete and query calls, fix up and open URLs,
 * start an email chooser, clip text to a pixel width, compute text and rect metrics, save bitmaps
 * to files and show or suppress the soft keyboard. Resource readers use one of two global
 * Application holders, ApplicationBase.instance or AppHolder.application. A resource id of -1 or a
 * missing holder makes them return an empty string, a default value or null instead of throwing.
 * The text helpers chain: truncateText goes through clipText, which sizes its result with
 * getMeasureChar, and getCenteredTextY builds on getTextHeight.
 */
package com.obdario.common.util;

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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppHolder;
import com.obdario.view.ScreenUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ApplicationUtils extends DateTimeUtil {
    /**
     * 获取字符串cid
     * @param cid
     */
    public static String getStringById(int cid) {
		// -1 is treated as "no resource" and returns before the Application is touched; an unknown
		// id is caught as NotFoundException and also yields the empty string.
		if (cid == -1) {
			return "";
		}

		// Reads from ApplicationBase.instance; getStringFromApp is the same lookup against
		// AppHolder.application, so use the one whose holder is set when the call runs.
		Application app = ApplicationBase.instance;
		
		if (app != null) {
			try {
				return app.getResources().getString(cid);
			} catch (NotFoundException e) {
				return "";
			}
		}
		return "";
	}

	/**
	 * 功能描述：从AppHolder获取字符串
	 *
	 * @param cid
	 * @return
	 */
	public static String getStringFromApp(int cid) {
		if (cid == -1) {
			return "";
		}

		Application app = AppHolder.application;

		if (app != null) {
			try {
				return app.getResources().getString(cid);
			} catch (NotFoundException e) {
				return "";
			}
		}
		return "";
	}

	/**
	 * 功能描述：格式化String
	 *
	 * @param strId
	 * @param args
	 * @return
	 */
	public static String formatStringById(int strId, Object... args) {
		// A missing resource gives an empty format, and String.format on an empty format returns
		// an empty string, so the args are dropped rather than an exception being thrown.
		String format = getStringById(strId);
		return String.format(format, args);
	}

	/**
	 * 功能描述：格式化String
	 *
	 * @param strId
	 * @param args
	 * @return
	 */
	public static String formatStringFromApp(int strId, Object... args) {
		String format = getStringFromApp(strId);
		return String.format(format, args);
	}

	/**
	 * 功能描述：获取颜色
	 *
	 * @param cid
	 * @return
	 */
	public static int getAppColor(int cid) {
		// -1 as an ARGB int is 0xFFFFFFFF, opaque white, and that is also what comes back for cid
		// -1, a missing holder or an unknown id.
		return getAppColor(cid, -1);
	}

	/**
	 * 功能描述：获取颜色
	 *
	 * @param cid
	 * @param defaultColor
	 * @return
	 */
	public static int getAppColor(int cid, int defaultColor) {
		// Unlike getColor2, this overload reads through AppHolder.application.
		Application app = AppHolder.application;
		if (cid == -1) {
			return defaultColor;
		}
		if (app != null) {
			try {
				return app.getResources().getColor(cid);
			} catch (NotFoundException e) {
				return defaultColor;
			}
		}
		
		return defaultColor;
	}

	/**
	 * 功能描述：从ApplicationBase获取颜色
	 *
	 * @param cid
	 * @return
	 */
	public static int getColor2(int cid, int defaultColor) {
		if (cid == -1) {
			return defaultColor;
		}

		Application app = ApplicationBase.instance;

		if (app != null) {
			try {
				return app.getResources().getColor(cid);
			} catch (NotFoundException e) {
				return defaultColor;
			}
		}

		return defaultColor;
	}

	/**
	 * Same -1 (opaque white) fallback as getAppColor(int), but resolved through
	 * ApplicationBase.instance.
	 */
	public static int getColorDefault(int cid) {
		return getColor2(cid, -1);
	}

	/**
	 * 功能描述：获取尺寸像素值，取不到时按默认值换算
	 *
	 * @param cid
	 * @param defaultValue
	 * @return
	 */
	public static int getDimension(int cid, int defaultValue) {
		Application app = ApplicationBase.instance;
		if (app != null && cid != -1) {
			try {
				float dimension = app.getResources().getDimension(cid);
				// Adding 0.2 before the int cast rounds up only fractions of 0.8 or more: 10.85px
				// becomes 11, while 10.7px becomes 10.
				return (int) (dimension + 0.2F);
			} catch (NotFoundException e) {
				// 资源不存在时使用默认值
			}
		}
		// Reached for a missing holder, cid -1 or an unknown id; defaultValue is taken as dp and
		// converted to pixels here, whereas the resource path above already yields pixels.
		return ScreenUtil.dpToPx(defaultValue);
	}

	/**
	 * 功能描述：获取Drawable
	 *
	 * @param cid
	 * @return
	 */
	public static Drawable getDrawableFromApp(int cid) {
		if (cid == -1) {
			return null;
		}

		Application app = ApplicationBase.instance;

		if (app != null) {
			try {
				Drawable drawable = app.getResources().getDrawable(cid);

				return drawable;
			} catch (NotFoundException e) {
				return null;
			}
		}

		return null;

	}

	/**
	 * 功能描述：从ApplicationBase获取Drawable
	 *
	 * @param cid
	 * @return
	 */
	public static Drawable getDrawable2(int cid) {
		return getDrawableWithBounds(cid, false);
	}

	/**
	 * 功能描述：获取Drawable，可选同时设置Bounds
	 *
	 * @param cid
	 * @return
	 */
	public static Drawable getDrawableWithBounds(int cid, boolean setBounds) {
		if (cid == -1) {
			return null;
		}

		Application app = ApplicationBase.instance;

		if (app != null) {
			try {
				Drawable drawable;
				try {
					drawable = app.getResources().getDrawable(cid);
				} catch (OutOfMemoryError e) {
					// On OutOfMemoryError one garbage collection is requested and the load is
					// retried once; a second OutOfMemoryError is not caught here, while a
					// NotFoundException from the retry falls to the outer catch and returns null.
					System.gc();
					drawable = ApplicationBase.instance.getResources().getDrawable(cid);
				} catch (Exception e) {
					// Any other exception on the first attempt, including NotFoundException,
					// leaves the drawable null.
					drawable = null;
				}

				if (drawable != null && setBounds) {
					// Bounds sized to the drawable's minimum width and height let it be drawn at
					// its own size without the caller setting bounds; with setBounds false the
					// bounds are left as loaded.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
				}

				return drawable;
			} catch (NotFoundException e) {
				return null;
			}
		}

		return null;
	}

	/**
	 * 功能描述：获取位图
	 *
	 * @param cid
	 * @return
	 */
	public static BitmapDrawable getBitmapDrawable(int cid) {
		if (cid == -1) {
			return null;
		}

		Application app = ApplicationBase.instance;

		if (app != null) {
			try {
				// Decodes the raw resource stream directly, so the id must point at image data
				// rather than at an XML drawable.
				return new BitmapDrawable(app.getResources(),ApplicationBase.instance.getResources().openRawResource(cid));
			} catch (NotFoundException e) {
				return null;
			}
		}

		return null;
	}

	/**
	 * 功能描述：获取AnimationDrawable
	 *
	 * @param resId
	 * @return
	 */
	public static AnimationDrawable getAnimationDrawable(int resId) {
		AnimationDrawable drawable = null;
		try {
			// Inflates from the XML resource itself; if the root is not an animation list the cast
			// throws, and that case, like a missing id or holder, ends in the catch returning
			// null.
			XmlResourceParser parser = ApplicationBase.instance.getResources().getXml(resId);
			drawable = (AnimationDrawable) Drawable.createFromXml(ApplicationBase.instance.getResources(), parser);
			return drawable;
		} catch (Exception e) {
			return drawable;
		}
	}

	/**
	 * 功能描述：获取stateList
	 *
	 * @param resId
	 * @return
	 */
	public static StateListDrawable getStateListDrawable(int resId) {

		StateListDrawable drawable = null;
		try {

			// The cast fails for any root other than a selector, and that case, a missing holder
			// or an unknown id all return null.
			XmlResourceParser parser = ApplicationBase.instance.getResources().getXml(resId);
			drawable = (StateListDrawable) Drawable.createFromXml(ApplicationBase.instance.getResources(), parser);
			return drawable;
		} catch (Exception e) {
			return drawable;
		}
	}

	/**
	 * 功能描述：获取 resource bitmap
	 *
	 * @param resId
	 * @return
	 */
	public static Bitmap loadBitmapFromResource(int resId) {
		Bitmap bitmap = null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		// Save memory.
		options.inPurgeable = true;
        options.inInputShareable = true;
        // inTempStorage hands the decoder a 16 KB scratch buffer; decodeResource returns null if
        // the data cannot be decoded.
        options.inTempStorage = new byte[16 * 1024];        
		bitmap = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), resId,options);
				
		return bitmap;
	}

	/**
	 * 功能描述：获取文件bitmap
	 *
	 * @param strPath
	 * @return
	 */
	public static Bitmap loadBitmapFromFile(String strPath) {
		// Returns null for a missing file; decodeFile also returns null when the file exists but
		// is not a decodable image.
		if (!FileManager.existsFile(strPath)) {
			return null;
		}

		Bitmap bitmap = BitmapFactory.decodeFile(strPath);
		
		return bitmap;
	}

	/**
	 * 功能描述：获取颜色
	 *
	 * @param cid
	 * @return
	 */
	public static ColorStateList getColorStateList(int cid) {
		try {
			XmlResourceParser parser = ApplicationBase.instance.getResources().getXml(cid);
			return ColorStateList.createFromXml(ApplicationBase.instance.getResources(), parser);
		} catch (Exception e) {
			// Any failure, including a missing holder or a non-XML id, yields a plain black list,
			// so callers always get a usable ColorStateList.
			return ColorStateList.valueOf(Color.BLACK);
		}
	}

	/**
	 * 功能描述：删除表数据
	 *
	 * @param context
	 * @param tableName
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public static int deleteContent(Context context, Uri tableName, String whereClause, String[] whereArgs) {
		// A null Uri or Context counts as zero rows deleted instead of an exception.
		if (tableName == null || context == null) {
			return 0;
		}
		return context.getContentResolver().delete(tableName, whereClause, whereArgs);
	}
	
	/**
	 * 功能描述：更新表数据
	 *
	 * @param context
	 * @param tableName
	 * @param values
	 * @param whereClause
	 * @param whereArgs
     * @return
	 */
	public static int updateContent(Context context, Uri tableName, ContentValues values, String whereClause, String[] whereArgs) {
		if (tableName == null || context == null) {
			return 0;
		}
		return context.getContentResolver().update(tableName, values, whereClause, whereArgs);
	}
	
	/**
	 * 功能描述：插入表数据
	 *
	 * @param context
	 * @param tableName
	 * @param values
     * @return
	 */
	public static Uri insertContent(Context context, Uri tableName, ContentValues values) {
		// Unlike update and delete, an insert also needs non-null values; any of the three being
		// null returns null.
		if (tableName == null || context == null || values == null) {
			return null;
		}

		return context.getContentResolver().insert(tableName, values);
	}
	
	/**
	 * 功能描述：获取游标
	 *
	 * @param context
	 * @param tableName
	 * @param columnKeys
	 * @param valueClause
	 * @param valueArgs
	 * @param order
     * @return
	 */
	public static Cursor queryCursor(Context context, Uri tableName, String[] columnKeys, String valueClause,
			String[] valueArgs, String order) {
		if (tableName == null || context == null) {
			return null;
		}

		// The caller owns the returned cursor and must release it, for example through
		// closeCursor, which tolerates null.
		Cursor cursor = context.getContentResolver().query(tableName, columnKeys, valueClause, valueArgs, order);

		return cursor;
	}
	
	/**
	 * 功能描述：关闭游标
	 *
	 * @param cursor
	 */
	public static void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}
	
	/**
	 * 功能描述：获取列节点
	 *
	 * @param cursor
     * @return
	 */
	public static String[] getColumnNames(Cursor cursor) {
		if (cursor != null) {
			return cursor.getColumnNames();
		}
		return null;
	}
	
	/**
	 * 功能描述：获取Id
	 *
	 * @param uri
     * @return
	 */
	public static  long  getIdFromUri(Uri uri) {
		long uid = -1;
		if (uri != null) {
			// parseId reads the last path segment as a number, e.g. …/items/42 gives 42; a null
			// Uri keeps the -1 default.
			uid = ContentUris.parseId(uri);
		}
		return uid;
	}
	
	/**
	 * 功能描述：根据Uri获取文件路径
	 *
	 * @param uri
     * @return
	 */
	public static String getFilePathFromUri(Uri uri) {
		if (uri == null) {
			return "";
		}
		// Asks the provider for the MediaStore DATA column, the file-system path; an empty result,
		// a missing column or any exception leaves path as the empty string, and the finally block
		// closes the cursor on every path.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		String path = "";
		try {
			cursor = ApplicationBase.instance.getContentResolver().query(uri, proj, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				path = cursor.getString(column_index);
			}
		} catch (Exception ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}
	
	/**
	 * 功能描述：添加Http://
	 *
	 * @param url
     * @return
	 */
	public static  String addHttpScheme(String url){
		
		if(url==null||"".equals(url)){
			return "";
		}
		
		if(url.trim().length()>=7){
			String hearder=url.trim().substring(0,7);
			if("http://".equals(hearder.toLowerCase())) {
				return url;
			}
		}

		if(url.trim().length()>=8){
			String hearder=url.trim().substring(0,8);
			if("https://".equals(hearder.toLowerCase())) {
				return url;
			}
		}
		
		return "http://"+url;
		
	}

	/**
	 * 功能描述：打开url
	 *
	 * @param url
	 * @param context
     * @return
	 */
	public static  boolean openUrl(String url,Context context) {
		// 参数url为空时，直接返回false
		try {
			// FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start the viewer; any failure,
			// such as no app handling the URL, is caught and reported as false.
			String appUrl = addHttpScheme(url);
			if (appUrl != null && !"".equals(appUrl)) {
				Intent intent = new Intent();
				intent.setData(Uri.parse(appUrl));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("android.intent.action.VIEW");
				context.startActivity(intent);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	
	
	/**
	 * 功能描述：发送邮件
	 *
	 * @param baseActivity
	 * @param email 多个地址以;分隔
	 */
	public static  void sendEmail(Context baseActivity, String email) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text");
			// Addresses are split on ';' into the EXTRA_EMAIL array; a null email throws inside
			// the try and is only printed, so no chooser appears.
			String[] tos = email.split(";");
			intent.putExtra(Intent.EXTRA_EMAIL, tos);
			intent.putExtra(Intent.EXTRA_SUBJECT, "");
			intent.putExtra(Intent.EXTRA_TEXT, "");
			baseActivity.startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 功能描述：截取text
	 *
	 * @param text
	 * @param layoutWidth
	 * @param offset
	 * @param paint
	 * @return
	 */
	public static  String truncateText(String text, float layoutWidth,float offset,Paint paint) {

		// Passes no left offset, so offset alone is converted into the number of leading
		// characters clipText skips.
		return clipText(text, layoutWidth, 0,offset, paint);
	}
	
	/**
	 * 功能描述：限制长度
	 *
	 * @param text
	 * @param layoutWidth
	 * @param offLeft
	 * @param offRight
	 * @param paint
         * @return
	 */
	public static  String clipText(String text, float layoutWidth,float offLeft,float offRight,Paint paint) {

		if (layoutWidth <= 0) {

			return "";
		}
		float layerWith = layoutWidth;
		float offCharsLeft = offLeft;
		if (offLeft > 0) {
			offRight = offRight - offCharsLeft;
		}
		// Width is budgeted in units of one measure character: characters that fit = layoutWidth /
		// its width, and skip count = |offRight| / its width, after offLeft has been subtracted
		// when positive. Example: width 100, measure width 20 and offRight 45 give 5 characters
		// after skipping 2.
		String measureChar = getMeasureChar();
		float measureWidth = paint.measureText(measureChar);
		int iCount = (int) (layerWith / measureWidth);
		int iRight=0;

		if(offRight>0){
			iRight=(int) (offRight / measureWidth);
		}else if(offRight<0) {
			offRight=offRight*-1;
			iRight=(int) (offRight / measureWidth);
		}

		// If the skip covers every character, the result is empty.
		if(text.length()<=iRight) {
			return "";
		}

		// Enough characters remain past the skip to fill the width, so exactly iCount are taken
		// ("abcdefghij" with the numbers above gives "cdefg"); otherwise the rest is returned, so
		// "abcdef" gives "cdef".
		if(text.length()-1-iRight>=iCount) {
			return text.substring(iRight,iCount+iRight);
		}

		return text.substring(iRight);
	}

	/**
	 * 功能描述：获取 rectF 宽度
	 *
	 * @param rect
	 * @return
	 */
	public static  float getRectFWidth(RectF rect) {
		
		if(rect==null) {
			return 0;
		}
		return rect.right-rect.left;
	}
	
	/**
	 * 功能描述：获取 rect 宽度
	 *
	 * @param rect
	 * @return
	 */
	public static  int getRectWidth(Rect rect) {
		
		if(rect==null) {
			return 0;
		}
		return rect.right-rect.left;
	}
	
	/**
	 * 功能描述：获取Rect高度
	 *
	 * @param rect
	 * @return
	 */
	public static  int getRectHeight(Rect rect) {
		
		if(rect==null) {
			return 0;
		}
		return rect.bottom-rect.top;
	}
	
	/**
	 * 功能描述：获取RectF高度
	 *
	 * @param rect
	 * @return
	 */
	public static float getRectFHeight(RectF rect) {
		
		if(rect==null) {

			return 0;
		}

		return rect.bottom-rect.top;
	}
	
	/**
	 * 功能描述：获取文本高度
	 *
	 * @param paint
	 * @return
	 */
	public static float getTextHeight(Paint paint) {
		if(paint==null){
			return 0;
		}
		float ascent = paint.ascent();
		float descent = paint.descent();
		// ascent is negative, so the sum is the baseline's offset from the text's vertical center;
		// e.g. ascent -30 and descent 8 give -22.
		return  (ascent+descent);
	}
	
	/**
	 * 功能描述：获取测度字符串
	 *
	 * @return
	 */
	public static  String getMeasureChar() {
		// A single full-width CJK character is the width unit, so clipText's character counts
		// assume each character is about this wide.
		return "开";
	}

	/**
	 * 功能描述：保存位图
	 *
	 * @param bitmap
	 * @param filePath
	 * @param format
	 * @param quality
	 * @return
	 */
	public static  Boolean saveBitmapWithFormat(Bitmap bitmap,String filePath,Bitmap.CompressFormat format, int quality) {

		Boolean bResult=false;
		// Returns false for an empty path or a file that cannot be opened; otherwise it returns
		// the result of compress, with flush and close attempted either way and their IOExceptions
		// only printed.
		if(filePath==null||"".equals(filePath)) {
			return false;
		}

		File file=new File(filePath);
		OutputStream stream=null;

		try {
			stream=new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		if(stream==null) {
			return bResult;
		}

		bResult=bitmap.compress(format, quality, stream);

		try {
			stream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bResult;

	}

	/**
	 * 功能描述：获取文本在View中垂直居中绘制的Y坐标
	 *
	 * @param layerView
	 * @param paint
	 * @return
	 */
	public static float getCenteredTextY(View layerView,Paint paint) {
		if(layerView==null||paint==null) {
			return 0;
		}

		// Despite the local names, these are the view height and the baseline offset: height/2 is
		// integer division, and subtracting the negative offset moves the baseline down, so height
		// 101 with offset -22 gives 50 + 11 = 61.
		int layerW= layerView.getHeight();
		float textW=getTextHeight(paint);
		return layerW/2-textW/2;
	}

	/**
	 * 功能描述：选择非空
	 *
	 * @param strTmp
	 * @param strDefault
	 * @return
	 */
	public static String selectNonEmptyDefault(String strTmp,String strDefault) {
		// Prefers strDefault: ("a", "b") gives "b", while ("a", "") or ("a", null) gives "a".
		return selectRightOption(strTmp, strDefault, true);
	}
	
	/**
	 * 功能描述：选择Right 选项
	 *
	 * @param strTmp
	 * @param strDefault
	 * @param bOptionRight
	 * @return
	 */
	public static String selectRightOption(String strTmp,String strDefault,Boolean bOptionRight) {

		// Nulls are turned into "" first, so the equals calls below never run on null.
		if(strTmp==null) {
			strTmp="";
		}

		if(strDefault==null) {
			strDefault="";
		}

		if(bOptionRight==true){

			if(strDefault.equals("")) {
				return strTmp;
			}

			return strDefault;
		}

		// With bOptionRight false the preference flips: strTmp wins unless it is empty.
		if(strTmp.equals("")) {
			return strDefault;
		}
		return strTmp;
	}

	/**
	 * 功能描述：显示软键盘
	 *
	 * @param activity
	 * @param editText
	 */
	public static void showSoftInput(Activity activity, EditText editText) {
		if (activity != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// SHOW_FORCED asks for the keyboard even without an explicit user request; a null
				// activity or a missing service makes the call do nothing.
				imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
			}
		}
	}

	/**
	 * 功能描述：隐藏软键盘
	 *
	 * @param activity
	 * @param editText
	 */
	public static void hideSoftInput(Activity activity, EditText editText) {
		// Skipped when the window's soft input mode equals the hidden state exactly; otherwise the
		// keyboard is hidden for the window that holds editText.
		if (activity != null
				&& activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null && imm.isActive()) {
				imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 功能描述：输入框获取焦点时不弹出软键盘
	 *
	 * @param activity
	 * @param editText
	 */
	public static void disableSoftInput(Activity activity, final EditText editText) {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			// On API 10 and below the input type is set to TYPE_NULL permanently, which also stops
			// the field from accepting typed text.
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			editText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 临时清空输入类型，使触摸处理不弹出软键盘
					int inputType = editText.getInputType();
					editText.setInputType(InputType.TYPE_NULL);
					// The touch is handled while the type is TYPE_NULL, so focus and cursor
					// handling still run but no keyboard is requested; the original type is
					// restored afterwards, and returning true consumes the event so default
					// handling does not run a second time.
					editText.onTouchEvent(event);
					editText.setInputType(inputType);
					return true;
				}
			});
		}
	}

	/**
	 * 功能描述：以PNG格式保存位图
	 *
	 * @param bitmap
	 * @param filePath
	 * @param quality
	 * @return
	 */
	public static Boolean saveBitmap(Bitmap bitmap, String filePath, int quality) {
		// Android ignores the quality hint for lossless PNG, so any quality value produces the
		// same file.
		return saveBitmapWithFormat(bitmap, filePath, Bitmap.CompressFormat.PNG, quality);
	}
}
