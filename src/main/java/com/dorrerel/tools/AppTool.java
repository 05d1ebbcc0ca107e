/*
 * Independent static helpers cover view animation and soft keyboard handling, conversions between
 * dp, px and sp, device and package queries, carrier lookup by number prefix, bitmap scaling and
 * reading streams or files into strings. Several of them take their context from
 * ApplicationBase.instance, which must already be set. The getFileDataString overloads chain from
 * path to FileInputStream to the stream reader, which defaults to UTF-8.
 */
package com.dorrerel.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obdario.control.init.ApplicationBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppTool {

  /**
   * 增加屏幕动画
   * @param context
   * @param pView
   * @param pAnimationResource
   * @return 加载的动画，失败时为null
   */
  public static Animation AnimationSetting(Context context, View pView, int
      pAnimationResource) {
    // Any exception, such as a missing animation resource, is logged and yields null. On success
    // the view holds the animation and is made visible.
    try {

      Animation out = AnimationUtils.loadAnimation(context, pAnimationResource);

      pView.setAnimation(out);
      pView.setVisibility(View.VISIBLE);
      return out;
    } catch (Exception e) {
      AppLogs.printException(e);
      return null;
    }
  }
  
  /**
   * Returns only the first run of digits, so "ab12cd345" gives "12". Input rejected by
   * StringUtil.stringEmpty, or input with no digits, gives "".
   */
  public static String GetNumberFromString(String pString){
    String out = "";
    if(!StringUtil.stringEmpty(pString)){
      Pattern pat = Pattern.compile("\\d+");
      Matcher mch = pat.matcher(pString);
      if(mch.find()){
        out = mch.group(0);
      }
    }
    return out;
  }

  /**
   * 获取设备信息：厂商、产品和型号
   */
  public static String GetSystemInfo() {
    // Produces MANUFACTURER-p:PRODUCT-m:MODEL. PRODUCT and MODEL fall back to BOARD when null or
    // empty, and have their own hyphens removed.
    return  android.os.Build.MANUFACTURER + "-p:" + ((android.os.Build.PRODUCT==null||"".equals(android.os.Build.PRODUCT))?android.os.Build.BOARD:android.os.Build.PRODUCT).replace("-", "") + "-m:" + ((android.os.Build.MODEL==null||"".equals(android.os.Build.MODEL))?android.os.Build.BOARD:android.os.Build.MODEL).replace("-", "");
  }

    /**
     * 添加桌面快捷方式
     * @param context 上下文
     * @param pResourceId  快捷方式资源
     */
    public static void addShortcut(Context context,int pResourceId){
        // The launch intent of this package becomes the shortcut's target, and the launcher
        // receives the request as an INSTALL_SHORTCUT broadcast.
        Intent shortcutIntent = context.getPackageManager().
                getLaunchIntentForPackage(context.getPackageName());

        Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        // 图标
        Intent.ShortcutIconResource iconResource =
                Intent.ShortcutIconResource.fromContext(
                        context,
                        pResourceId);

        // 快捷方式名
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "快捷方式");
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,iconResource);

        // 设置关联程序
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        context.sendBroadcast(addShortcutIntent);
    }
  
	/**
	 * 功能：在数组中查找某值是否存在
	 */

	public static boolean checkIntArrayContains(int[] pArray, int pCode) {

		boolean isContains = false;

		// pArray must not be null; an empty array returns false.
		int arrayCount = pArray.length;

		for (int i = 0; i < arrayCount; i++) {
			if (pArray[i] == pCode) {
				isContains = true;
				break;
			}

		}

		return isContains;
	}

	/**
	 * dip2px
	 * @param context
	 * @param dipValue
	 * @return int
	 */
	public static int dip2px(Context context, float dipValue) {
		// Adding 0.5 before the int cast rounds to nearest for positive values. For 10dp at
		// density 2.75: 27.5 + 0.5 = 28px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public static int dip2px2(Context context, float dpValue) {
		// Same result as dip2px, derived from densityDpi/160. At 440 dpi the factor is 2.75.
		final float scale = context.getResources().getDisplayMetrics().densityDpi;
		return (int) (dpValue * (scale / 160) + 0.5f);
	}

	/**
	 * get android id
	 * 
	 * @return
	 */
  public static String getAndroidId() {
    String id = Settings.System.getString(ApplicationBase.instance.getContentResolver(),
        Settings.System.ANDROID_ID);
    // Null or empty becomes "", so callers never receive null.
    return TextUtils.isEmpty(id) ? "" : id;
  }

  /**
   * 根据字符串，设置指定字符串的显示颜色，要求已经有实际的长度
   * @param color
   * @param start
   * @param end
   * @param string
   * @return SpannableStringBuilder
   */
  public static SpannableStringBuilder getColorString(int color, int start, int end, String
      string) {
    // 设置带格式的字符串
    SpannableStringBuilder builder = new SpannableStringBuilder(string);
    // 前景色，设置字体颜色
    ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
    // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the span's end extends the colour but text
    // inserted at its start does not. setSpan throws if start or end fall outside the string.
    builder.setSpan(redSpan, start, end, Spannable
        .SPAN_EXCLUSIVE_INCLUSIVE);
    return builder;
  }

  /**
   * 返回设备型号
   * @return String
   */
  public static String getDeviceModel() {
    return android.os.Build.MODEL;
  }

  /**
   * 按指定编码读取输入流为字符串
   * @param pInputSteam
   * @param pEncodingType 为空时使用utf-8
   * @return String，失败时为null
   */
  public static String getFileDataString(InputStream pInputSteam,
      String pEncodingType) {

    if (pInputSteam == null) {
      return null;
    }

    // A null or empty name falls back to utf-8. An unsupported name throws inside the try and the
    // method returns null.
    if (pEncodingType == null || pEncodingType.equals("")) {
      pEncodingType = "utf-8";
    }

    String out = null;
    ByteArrayOutputStream outStream = null;
    try {
      outStream = new ByteArrayOutputStream();
      // Copies the stream in 1024-byte chunks until read returns -1. Only the buffer stream is
      // closed here, so the input stream stays the caller's to close.
      byte[] buffer = new byte[1024];

      int len;
      while ((len = pInputSteam.read(buffer)) != -1) {
        outStream.write(buffer, 0, len);
      }
      byte[] data = outStream.toByteArray();
      out = new String(data, pEncodingType);
    } catch (Exception e) {

      out = null;

    } finally {
      try {
        if (outStream != null) {
          outStream.close();
        }
      } catch (Exception e2) {
      }
    }

    return out;
  }

  /**
   * 获取运营商
   * @param pPhone
   * @param pIsReturnShortString
   * @return String
   */
  public static String getLocalMobileOper(String pPhone, Boolean pIsReturnShortString) {

    String oper = null;

    // Compares the first three digits against fixed prefix lists. A number matching none of them,
    // such as one starting "170", returns null. Both arguments must be non-null, since startsWith
    // and unboxing throw otherwise.
    if (pPhone.startsWith("133") || pPhone.startsWith("142")
        || pPhone.startsWith("144") || pPhone.startsWith("146")
        || pPhone.startsWith("148") || pPhone.startsWith("149")
        || pPhone.startsWith("153") || pPhone.startsWith("180")
        || pPhone.startsWith("181") || pPhone.startsWith("189")) {
      if (pIsReturnShortString) {
        oper = "电信";
      } else {
        oper = "中国电信";
      }
    }

    else if (pPhone.startsWith("130") || pPhone.startsWith("131")
        || pPhone.startsWith("132") || pPhone.startsWith("141")
        || pPhone.startsWith("143") || pPhone.startsWith("145")
        || pPhone.startsWith("155") || pPhone.startsWith("156")
        || pPhone.startsWith("185") || pPhone.startsWith("186")) {
      if (pIsReturnShortString) {
        oper = "联通";
      } else {
        oper = "中国联通";
      }
    }

    else if (pPhone.startsWith("134") || pPhone.startsWith("135")
        || pPhone.startsWith("136") || pPhone.startsWith("137")
        || pPhone.startsWith("138") || pPhone.startsWith("139")
        || pPhone.startsWith("140") || pPhone.startsWith("147")
        || pPhone.startsWith("151") || pPhone.startsWith("152")
        || pPhone.startsWith("157") || pPhone.startsWith("158")
        || pPhone.startsWith("159") || pPhone.startsWith("182")
        || pPhone.startsWith("183") || pPhone.startsWith("187")
        || pPhone.startsWith("188") || pPhone.startsWith("150")) {
      if (pIsReturnShortString) {
        oper = "移动";
      } else {
        oper = "中国移动";
      }
    }

    return oper;

  }

  /**
   * 获得xml文件中的字符串
   * @param pString 从string.xml文件中获得的string
   * @return String
   */
  public static String getResourcesString(int pString) {
    return ApplicationBase.instance.getString(pString);
  }

  /**
   * 获取屏幕分辨率，格式为 宽x高
   * @return String
   */
  public static String getScreenWidth() {
    // Returns "widthxheight" in pixels of the default display, for example "1080x2340".
    DisplayMetrics dm = new DisplayMetrics();
    ((WindowManager) ApplicationBase.instance.getSystemService(
        Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
    return dm.widthPixels + "x" + dm.heightPixels;
  }

  /**
   * 获取厂商和型号
   * @return StringBuilder
   */
  public static StringBuilder getSystemInfo() {

    // Unlike GetSystemInfo, this uses ':' as the separator, leaves out PRODUCT and returns a
    // StringBuilder.
    String mModel = android.os.Build.MODEL;
    if (mModel == null || "".equals(mModel)) {
      mModel = android.os.Build.BOARD;
    }
    return new StringBuilder().append(android.os.Build.MANUFACTURER).append
        (":").append(mModel.replace("-", ""));
  }

  /**
   * 获取本app的versionCode
   * @return 当前程序的版本号
   */
  public static int getVersionCode(){
    // Stays 0 when the package lookup throws.
    int versionCode = 0;
    try {
    versionCode = ApplicationBase.instance.getPackageManager().getPackageInfo(ApplicationBase.instance.getApplicationContext()
        .getPackageName(), 0).versionCode;
    } catch (Exception e) {}
    return versionCode;
  }

  public static String getWifiMac() {
    String out = "";
    try {

      // Any failure, including a null WifiManager or null connection info, is logged and leaves
      // the result as "".
      WifiManager wifi = (WifiManager) ApplicationBase.instance.getSystemService(
          Context.WIFI_SERVICE);
      WifiInfo info = wifi.getConnectionInfo();
      String mac = info.getMacAddress();
      if(mac!=null){
        out = mac;
      }
    } catch (Exception e) {
      AppLogs.printException(e);
    }
    return out;
  }

  /**
   * 判断指定包名的程序是否已安装
   * @param pContext
   * @param pWho
   * @return boolean
   */
  public static boolean isAvilible(Context pContext, String pWho) {
    // Gathers every installed package name and tests membership. If the package list is null the
    // result is false.
    final PackageManager packageManager = pContext.getPackageManager();// 获取packagemanager
    List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
    List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
    // 从pinfo中将包名字逐一取出，压入pName list中
    if (pinfo != null) {
      for (int i = 0; i < pinfo.size(); i++) {
        String pn = pinfo.get(i).packageName;
        pName.add(pn);
      }
    }

    return pName.contains(pWho);
  }

  /**
   * 延迟打开软键盘
   * @param ctx
   * @param pView
   */
  public static void openKeyBordInput(final Context ctx, View pView) {
    try {

      // Runs 500 ms later on the view's thread. toggleSoftInput flips the keyboard, so if it is
      // already shown this call hides it.
      pView.postDelayed(new Runnable() {

        @Override
        public void run() {
          InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Activity
              .INPUT_METHOD_SERVICE);
          imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
      }, 500);

    } catch (Exception e) {

      AppLogs.printException(e);
    }

  }

  /**
   * px2dip
   * @param context
   * @param pxValue
   * @return int
   */
  public static int px2dip(Context context, float pxValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Inverse of dip2px: 28px at density 2.75 gives 10.18 + 0.5, which truncates to 10dp.
    return (int) (pxValue / scale + 0.5f);
  }


  public static int px2dp2(Context context, float pxValue) {
    final float scale = context.getResources().getDisplayMetrics().densityDpi;
    return (int) (pxValue * 160 / scale + 0.5f);
  }

  public static int px2sp(Context context, float pxValue) {
    final float fontScale = context.getResources()
        .getDisplayMetrics().scaledDensity;
    // scaledDensity includes the user's font scale, so this gives a different result from px2dip
    // whenever that scale is not 1.
    return (int) (pxValue / fontScale + 0.5f);
  }

	public static Bitmap scaleBitmap(Bitmap origin, float ratio) {
		int height = origin.getHeight();
		int width = origin.getWidth();
		Matrix matrix = new Matrix();
		// Both axes are scaled by ratio with filtering on; ratio 0.5 turns a 200x100 bitmap into
		// 100x50.
		matrix.postScale(ratio, ratio);
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
				true);
		return newBM;
	}

  /**
   * 没有软键盘时，光标放置那
   * @param activity
   * @param editText
   */
  public static void setEditViewNoInputCanShowCursor(Activity activity,final
  EditText
      editText) {
    // Up to API 10 the input type is simply cleared. On later versions each touch saves the input
    // type, sets TYPE_NULL while the event is forwarded so the cursor follows the touch, then
    // restores the saved type. Returning true consumes the event.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
      editText.setInputType(InputType.TYPE_NULL);
    } else {
      editText.setOnTouchListener(new View.
          OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
          int mInputBoxInputType =
              editText.getInputType(
              );

          editText.setInputType(
              InputType.TYPE_NULL);

          editText.onTouchEvent(
              event);

          editText.setInputType(
              mInputBoxInputType);

          return true;
        }
      });
    }
  }

  public static int sp2px(Context context, float spValue) {
    final float scale = context.getResources()
        .getDisplayMetrics().scaledDensity;
    return (int) (spValue * scale + 0.5f);
  }

  /**
   * Closes the stream it opens, which the InputStream overload does not. Any other exception also
   * yields null.
   */
  public static String getFileDataString(String path, String pEncodingType) {

    String out = null;

    File file = new File(path);
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);
      // A null or empty pEncodingType reads as utf-8. A missing file gives null.
      out = getFileDataString(fis, pEncodingType);

    } catch (Exception e) {
    } finally {
      try {
        if (fis != null) {
          fis.close();
        }

      } catch (IOException e) {
      }
    }
    return out;
  }

  /**
   * @param pInputSteam
   * @return
   */
  public static String getFileDataString(InputStream pInputSteam) {
    return AppTool.getFileDataString(pInputSteam, "utf-8");
  }
}
