/*
 * Formats the current date in the device's default time zone as yyyy-MM-dd text; the fixed locale
 * keeps the digits alike on every device.
 */
package com.zj.zjsdkplug.internal.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {

	public static String getCurrentDate() {
		Date currentDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		return sdf.format(currentDate);
	}

}
