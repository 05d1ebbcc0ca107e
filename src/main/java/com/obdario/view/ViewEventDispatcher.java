/*
 * Opens screens hosted by Container_Activity. buildIntent copies the caller's extras and adds the
 * tag's enum name under EVENT_CHILD_TAG. Every other method is a thin route to either a plain
 * start or a start for result.
 */
package com.obdario.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 打开由Container_Activity承载的自定义View页面
 */
public class ViewEventDispatcher {

	/**
	 * 生成指向Container_Activity的Intent，extras取自params
	 */
	public static Intent buildIntent(ViewEventTag tag, Context context, Intent params) {
		Intent intent = new Intent(context, Container_Activity.class);
		if (params != null && params.getExtras() != null) {
			intent.putExtras(params.getExtras());
		}
		// This is put after the copied extras, so a same-named extra in params is overwritten by
		// the tag.
		intent.putExtra(BaseActivity.EVENT_CHILD_TAG, tag.name());
		return intent;
	}

	public static void dispatch(ViewEventTag tag, Context context, Intent params) {
		Intent intent = buildIntent(tag, context, params);
		// Starting an activity from a non-Activity context, such as an application or service,
		// needs FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void dispatch(ViewEventTag tag, Intent params, Activity activity, int requestCode) {
		dispatchForResult(tag, params, activity, requestCode);
	}

	public static void dispatchForResult(ViewEventTag tag, Intent params, Activity activity, int requestCode) {
		activity.startActivityForResult(buildIntent(tag, activity, params), requestCode);
	}

	public static void open(ViewEventTag tag, Context context, Intent params) {
		dispatch(tag, context, params);
	}

	public static void startForResult(ViewEventTag tag, Intent params, Activity activity, int requestCode) {
		dispatchForResult(tag, params, activity, requestCode);
	}
}
