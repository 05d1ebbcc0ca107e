/*
 * Loads an external package by path at runtime. loadRes builds a Resources object over that
 * package through AssetManager's reflective addAssetPath. getResId and setImage load class
 * com.obdario.plugin.Plugin from the same path with a DexClassLoader and call a named no-argument
 * static method to get a resource id. setImage looks that id up in the Resources built by loadRes,
 * so loadRes must succeed first.
 */
package com.dorrerel.tools;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.widget.ImageView;

import java.lang.reflect.Method;

import dalvik.system.DexClassLoader;

public class PluginTools {

	private Context mContext;
	private Resources resources;
	private AssetManager assetManager;

	private static PluginTools mPluginTool;

	public PluginTools(Context context) {
		this.mContext = context;
	}

	/**
	 * Only the first call's context is kept; later calls ignore their argument.
	 */
	public static PluginTools getInstance(Context context) {

		if (null == mPluginTool) {
			synchronized (PluginTools.class) {
				if (null == mPluginTool) {
					mPluginTool = new PluginTools(context);
				}
			}
		}

		return mPluginTool;
	}

	/**
	 * 通过插件获取资源ID    com.obdario.plugin.Plugin
	 *
	 * @param dirPath
	 * @param methodName
	 * @return
	 */
	public int getResId(String dirPath, String methodName) {
		int resId = 0;
		// 压缩包在手机上面的路径
		DexClassLoader dexClassLoader = new DexClassLoader(dirPath, mContext.getApplicationInfo().dataDir, null, PluginTools.class.getClassLoader());
		try {
			Class<?> clazz = dexClassLoader.loadClass("com.obdario.plugin.Plugin");
			Method method = clazz.getMethod(methodName);
			// Passing the Class object as the invoke target only works for a static method. Any
			// failure, including a missing class or method or a null result, is logged and leaves
			// resId at 0.
			resId = (Integer) method.invoke(clazz);
		} catch (Exception e) {
			AppLogs.printLog("Maren", "error--" + e.getLocalizedMessage());
		}
		return resId;
	}

	public Resources getResources() {
		return resources;
	}

	/**
	 * 加载资源包
	 *
	 * @param dirPath
	 * @return
	 */
	public PluginTools loadRes(String dirPath) {


		try {
			assetManager = AssetManager.class.newInstance();
			Method addAssetPathMethod = AssetManager.class.getMethod("addAssetPath", String.class);
			addAssetPathMethod.invoke(assetManager, dirPath);
			resources = new Resources(assetManager, mContext.getResources().getDisplayMetrics(), mContext.getResources().getConfiguration());
		} catch (Exception e) {
			AppLogs.printLog("Maren", "error--" + e.getLocalizedMessage());
		}

		// Returns the shared instance rather than this; the two differ only for objects built with
		// the public constructor.
		return mPluginTool;
	}


	public void setImage(String dirPath, ImageView imageView, String methodName) {

		DexClassLoader dexClassLoader = new DexClassLoader(dirPath, mContext.getApplicationInfo().dataDir, null, PluginTools.class.getClassLoader());
		try {
			Class<?> clazz = dexClassLoader.loadClass("com.obdario.plugin.Plugin");
			Method method = clazz.getMethod(methodName);
			int resId = (Integer) method.invoke(clazz);
			// resources stays null until loadRes succeeds; the resulting exception is caught and
			// logged like any other.
			imageView.setImageDrawable(resources.getDrawable(resId));
		} catch (Exception e) {
			AppLogs.printLog("Maren", "error--" + e.getLocalizedMessage());
		}

	}

}
