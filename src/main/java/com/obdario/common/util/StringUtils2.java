/*
 * Static string helpers: lenient number parsers that return defaults instead of throwing,
 * emptiness checks of differing strictness, joiners, regex escaping and tag stripping, resource
 * lookup through ApplicationBase.instance, conversion of anchor markup into spans, url query
 * building and MD5 hex digests. Many public methods are thin aliases that delegate to a core
 * method such as isEmptyValue, parseIntegerOrDefault or parseLongWithDefault, so behaviour changes
 * belong in the core method. The only static state is the DIAL_LISTENER callback attached to link
 * spans.
 */
package com.obdario.common.util;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.RegexUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils2 {

	/**
	 * Null, blank, "null" and "NULL" count as empty through isEmptyValue, so replaceString("  ",
	 * "a", "b") returns "" rather than the input. Otherwise every literal occurrence is replaced.
	 */
	public static String replaceString(String oldStr, String oldChar, String newChar) {

		if (isEmptyValue(oldStr) || isEmptyValue(oldChar)) {
			return "";
		}
		return oldStr.replace(oldChar, newChar);
	}

	/**
	 * Empty-like input or any parse failure gives defaultValue. There is no trimming, so " 12"
	 * falls back to the default.
	 */
	public static long parseLongOrDefault(String s, long defaultValue) {
		if (isEmptyValue(s)) {
			return defaultValue;
		}

		try {
			return Long.valueOf(s);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * Delegates to parseLongWithDefault, which checks only null and exact "" instead of
	 * isEmptyValue; unparsable text still ends at the default.
	 */
	public static long parseLong(String s, long defaultValue){
		return parseLongWithDefault(s, defaultValue);
	}

	public static long parseLong(String s){
		return parseLongWithDefault(s, 0);
	}

	/**
	 * Double.valueOf tolerates surrounding whitespace, so " 1.5" gives 1.5. Empty-like or
	 * unparsable input gives 0.
	 */
	public static double parseDouble(String s){
		if (StringUtils2.isEmptyValue(s))
			return 0;
		try{
			return Double.valueOf(s);
		}catch(Exception e){
			return 0;
		}
	}

	public static float parseFloat(String s){
		if (StringUtils2.isEmptyValue(s))
			return 0;
		try{
			return Float.valueOf(s);
		}catch(Exception e){
			return 0;
		}
	}

	/**
	 * Integer.valueOf does not trim, so " 7" gives 0 here; toInt trims first, so toInt(" 7") gives
	 * 7.
	 */
	public static int parseInt(String s){
		if (StringUtils2.isEmptyValue(s))
			return 0;
		try{
			return Integer.valueOf(s);
		}catch(Exception e){
			return 0;
		}
	}

	/**
	 * Same as parseLongOrDefault with 0 as the default.
	 */
	public static long parseLongOrZero(String s) {
		if (isEmptyValue(s)) {
			return 0;
		}

		try {
			return Long.valueOf(s);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 解析时间转毫秒
	 * @param time
	 * @return
	 */
	public static long parseTimeToMillis(String time) {
		// Expects "minutes:seconds": "02:30" gives (2×60+30)×1000 = 150000. Text without a colon
		// throws ArrayIndexOutOfBoundsException and extra parts are ignored. The arithmetic is
		// int, so it overflows once minutes pass about 35791.
		String[] strings = time.split(":");
		return (parseInt(strings[0]) * 60 + parseInt(strings[1]))* 1000;
	}

	/**
	 * Escape a string and convert it to regular expressions
	 *
	 * @param inputString
	 *            The string to check
	 * @return The modified string
	 */
	public static String escapeRegex(String inputString) {
		if (!TextUtils.isEmpty(inputString)) {
			// Backslash is listed first, so the backslashes added for later tokens are not escaped
			// a second time; "a.b" becomes "a\.b". Null or empty input is returned unchanged.
			String[] tokens = { "\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|" };
			for (String token : tokens) {
				if (inputString.contains(token)) {
					inputString = inputString.replace(token, "\\" + token);
				}
			}
		}
		return inputString;
	}

	/**
	 * strip out the leading zeros for month and day
	 *
	 * @param date
	 *            a date of format yyyy-mm-dd
	 * @return month and day without leading zeros
	 */
	public static String stripDateZeros(String date) {
		// Integer.valueOf drops leading zeros, so "x-03-07" gives month 3 and day 7. Fewer than
		// three dash-separated parts throws ArrayIndexOutOfBoundsException.
		String month = String.valueOf(Integer.valueOf(date.split("-")[1]));
		String day = String.valueOf(Integer.valueOf(date.split("-")[2]));
		return month + "" + day + "";
	}

	private static final String[] CONSTELLATION_NAMES = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", ""};
	private static final int[] CONSTELLATION_DAYS = new int[]{};

	public static String getConstellation(String date) {
		int month = Integer.valueOf(date.split("-")[1]);
		int day = Integer.valueOf(date.split("-")[2]);

		if (day < CONSTELLATION_DAYS[month - 1]) {
			return CONSTELLATION_NAMES[month - 1];
		} else {
			return CONSTELLATION_NAMES[month];
		}
	}

	/**
	 * Sets the reference of a string from a null to a "". Otherwise it will be
	 * returned unchanged.
	 *
	 * @param str
	 *            the original string
	 * @return "" instead of null, otherwise the original string
	 */
	/** Same as {@link #nullToEmpty(String)}. */
	public static String getNotNullString(String str) {
		return nullToEmpty(str);
	}

	/**
	 * Null and "" both become "". Unlike isEmptyValue, whitespace and the text "null" pass through
	 * unchanged.
	 */
	public static String nullToEmpty(String str) {
		return TextUtils.isEmpty(str) ? "" : str;
	}

	/**
	 * strip out the first part of the phone number if it starts with "+86" or "0086"
	 *
	 * @param phoneNumber
	 * @return
	 */
	public static String stripCountryCode(String phoneNumber) {
		// Removes one leading "+86" or "0086", so "+86123" gives "123". Null gives "", and any
		// other prefix is left alone.
		if (phoneNumber == null) {
			return "";
		}

		if (phoneNumber.startsWith("+86")) {
			return phoneNumber.substring(3, phoneNumber.length());
		}

		if (phoneNumber.startsWith("0086")) {
			return phoneNumber.substring(4, phoneNumber.length());
		}

		return phoneNumber;
	}

	/**
	 * Returns the last segment of a Uri.
	 */
	public static String lastPathSegment(String uriString) {
		if (isEmptyValue(uriString)) {
			return "";
		}

		// String.split drops trailing empty strings, so "a/b/" gives "b" rather than an empty
		// segment.
		String[] arr = uriString.split("/");
		return arr[arr.length - 1];
	}

	/**
	 * Converts a normal string to T9 digits.
	 */
	public static String toT9Digits(String str) {
		// Letters map to their phone-keypad digit after lower-casing; anything else, digits
		// included, is dropped, so "Hi5" gives "44". Null input throws.
		char[] chars = str.toLowerCase().toCharArray();
		String result = "";

		for (char c : chars) {
			if (c == 'a' || c == 'b' || c == 'c') {
				result += "2";
			} else if (c == 'd' || c == 'e' || c == 'f') {
				result += "3";
			} else if (c == 'g' || c == 'h' || c == 'i') {
				result += "4";
			} else if (c == 'j' || c == 'k' || c == 'l') {
				result += "5";
			} else if (c == 'm' || c == 'n' || c == 'o') {
				result += "6";
			} else if (c == 'p' || c == 'q' || c == 'r' || c == 's') {
				result += "7";
			} else if (c == 't' || c == 'u' || c == 'v') {
				result += "8";
			} else if (c == 'w' || c == 'x' || c == 'y' || c == 'z') {
				result += "9";
			}
		}

		return result;
	}

	public static boolean hasMatch(String data) {
		Pattern pattern = Pattern.compile("");
		Matcher matcher = pattern.matcher(data);
		if (matcher.find()) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean matchesBlank(String str) {
		if (str != null) {
			return str.matches("");
		} else {
			return false;
		}
	}

	public static boolean fullMatchBlank(String str) {
		Pattern mPattern = Pattern.compile("");
		Matcher mMatcher = mPattern.matcher(str);
		return mMatcher.matches();
	}

	public static boolean isDigitsOnly(String str) {
		boolean result = false;
		try {
			// The * quantifier makes the empty string count as digits-only, while "12a" gives
			// false. Null makes the matcher throw, which is caught and returns false.
			result = Pattern.compile("[0-9]*").matcher(str).matches();
		} catch (Exception e) {
			return false;
		}

		if (result) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Replaces each embedded <tag ...">text</tag> with its inner text,
	 * recursively until none is left.
	 *
	 * @param longText
	 * @return
	 */
	public static String stripTags(String longText) {
		// Each pass replaces the first <tag...>...</tag> with the text between "\">" and "</tag>",
		// then recurses on the result, so each tag costs one recursion level. Example: x<tag
		// id="1">hi</tag>y becomes xhiy.
		if (Pattern.compile("<tag.*?\">").matcher(longText).find()) {
			Matcher matcher = Pattern.compile("(?<=\">).*?(?=</tag>)").matcher(longText);
			if (matcher.find()) {
				String in = matcher.group(0);
				Pattern p = Pattern.compile("<tag.*?</tag>");
				Matcher m = p.matcher(longText);
				// quoteReplacement keeps $ and \ in the inner text literal, instead of letting
				// them be read as group references.
				longText = m.replaceFirst(Matcher.quoteReplacement(in));
				return stripTags(longText);
			}
		}
		return longText;
	}

	/**
	 * Adds 1 through addToIntString; null or "" gives "1".
	 */
	public static String incrementString(String id) {
		return addToIntString(id, 1);
	}
	public static boolean isEmptyValue(String str) {
		// Trims before comparing, so " null " counts as empty. Only the spellings "null" and
		// "NULL" are caught, not "Null". Most lenient parsers here use this method as their empty
		// test.
		if (str == null || "".equals(str.trim()) || "NULL".equals(str.trim())|| "null".equals(str.trim())) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isNotEmptyValue(String str) {
		if (str != null && !"".equals(str.trim()) && !"NULL".equals(str.trim())&& !"null".equals(str.trim())) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * {"a","b"} gives "a,b", and null elements appear as "null" through string concatenation. A
	 * null or empty array gives "".
	 */
	public static String joinWithComma(String[] s){

		String result = "";
		if(s == null || s.length == 0)
			return result;
		for (int i = 0; i < s.length; i++) {
			if(i == s.length - 1){
				result = result +  s[i];
			} else  {
				result = result +  s[i] + ",";
			}
		}
		return result;
	}

	public static String formatString(int resId, Object... formatArgs){
		return String.format(getResourceString(resId), formatArgs);
	}

	public static String getResourceString(int resId) {
		// -1 is rejected before any lookup. Without an application instance, or for an unknown id,
		// the result stays as initialised.
		if (resId == -1)
			return "";
		String str = "";
		Application app = ApplicationBase.instance;
		if (app != null) {
			try {
				str = app.getResources().getString(resId);
			} catch (Resources.NotFoundException e) {
				// 资源不存在时返回空串
			}
		}

		return str;
	}

	/** 同 parseIntOrDefault */
	public static int parseInt(String s, int defaultInt) {
		return parseIntOrDefault(s, defaultInt);
	}

	/**
	 * Unlike toInt, there is no trimming, so " 5" returns defaultInt.
	 */
	public static int parseIntOrDefault(String s, int defaultInt) {
		if (isEmptyValue(s)) {
			return defaultInt;
		}
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return defaultInt;
		}
	}

	/**
	 * The result is boxed, and it goes through parseIntegerOrDefault, so the text must also pass
	 * RegexUtils.isIntegerString.
	 */
	public static Integer parseIntOrNegative(String s) {
		return parseIntegerOrDefault(s, -1);
	}

	/**
	 * Only null and exact "" count, so "  " is treated as content, unlike isEmptyValue.
	 */
	public static boolean isNullOrEmpty(String s) {
		if(s == null || "".equals(s))
			return true;
		return false;
	}

	/**
	 * Never returns null, unlike toArrayListOrNull below, which returns null for a null or empty
	 * array.
	 */
	public static ArrayList<String> toArrayList(String[] s){
		ArrayList<String> result = new ArrayList<String>();
		if(s ==  null || s.length == 0)
			return result;
		for(String item : s){
			result.add(item);
		}
		return result;
	}

	/**
	 * Empty input returns the plain int text; anything else goes through double arithmetic. So "5"
	 * plus 2 gives "7.0", and unparsable or "null" text counts as 0, giving "2.0".
	 */
	public static String addToNumber(String toIncrements, int number) {
		if (isNullOrEmpty(toIncrements))
			return String.valueOf(number);
		else
			return String.valueOf((parseDouble(toIncrements) + number));
	}

	/** parseDoubleOrDefault under the name the chat screen uses. */
	public static double parseDouble(String s, double defaultDouble) {
		return parseDoubleOrDefault(s, defaultDouble);
	}

	public static double parseDoubleOrDefault(String s, double defaultDouble) {
		if (isEmptyValue(s)) {
			return defaultDouble;
		}

		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return defaultDouble;
		}
	}

	/**
	 * Appends every value followed by the separator, then cuts the last character, so [1, 2] with
	 * ',' gives "1,2". An empty list gives "" and a null list throws.
	 */
	public static String joinLongs(List<Long> integers, char separator) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < integers.size(); i++) {
			builder.append("" + String.valueOf(integers.get(i)));
			builder.append(separator);
		}

		if (builder.toString() == null || builder.toString().equals("")) {
			return "";
		}
		return builder.toString().substring(0, builder.toString().length() - 1);
	}

	/**
	 * Unparsable text keeps old at 0, so "x" plus 1 gives "1", while "7" plus 1 gives "8". The sum
	 * is int, so Integer.MAX_VALUE plus 1 wraps to Integer.MIN_VALUE.
	 */
	public static String addToIntString(String toIncrement, int number) {
		if (isNullOrEmpty(toIncrement))
			return String.valueOf(number);
		else {
			int old = 0;
			try {
				old = Integer.valueOf(toIncrement);
			} catch (Exception e) {
			}
			old = old + number;
			return String.valueOf(old);
		}
	}

	/**
	 * Null or whitespace-only input gives the default. Otherwise the trimmed text is parsed only
	 * if parseBoolean, and through it RegexUtils.isIntegerString, accepts it; a parse failure
	 * still gives the default.
	 */
	public static Integer parseIntegerOrDefault(String s, Integer defaultInteger) {
		if (s == null) {
			return defaultInteger;
		}

		String trimmedString = s.trim();
		if (trimmedString.length() == 0) {
			return defaultInteger;
		}

		if (parseBoolean(trimmedString, true)) {
			try {
				return Integer.parseInt(trimmedString);
			} catch (Exception e) {
				return defaultInteger;
			}
		} else {
			return defaultInteger;
		}
	}

	/**
	 * Null or "" returns false without consulting defaultBoolean. Any other object is passed as
	 * its toString text, together with defaultBoolean, to RegexUtils.isIntegerString.
	 */
	public static Boolean parseBoolean(Object object, boolean defaultBoolean) {
		if (object == null || object.toString().equals("")) {
			return false;
		}
		return RegexUtils.isIntegerString(object.toString(), defaultBoolean);
	}

	public static ArrayList<String> toArrayListOrNull(String[] s){
		ArrayList<String> arr = null;
		if(s == null || s.length <= 0){
			return arr;
		}
		arr = new ArrayList<String>(s.length);
		for(String tmp : s){
			arr.add(tmp);
		}
		return arr;
	}


	/**
	 * 将字符串转换成long
	 *
	 * @param str
	 * @param defaultInt
	 * @return
	 */
	public static long parseLongWithDefault(String str, long defaultInt) {
		// Only null and exact "" skip parsing. Any exception from Long.valueOf restores the
		// default, so "null" and " 3" both give defaultInt.
		long result = defaultInt;
		try {
			if (str != null && !"".equals(str)) {
				result = Long.valueOf(str);
			}
		} catch (Exception e) {
			result = defaultInt;
		}
		return result;
	}

	/**
	 * 拼接字符串
	 *
	 * @param strings
	 * @return
	 */
	public static String joinStrings(ArrayList<String> strings) {

		// Same comma joining as joinWithComma, applied to a list.
		String result = "";
		if(strings == null || strings.size() == 0)
			return result;
		for (int i = 0; i < strings.size(); i++) {
			if(i == strings.size() - 1){
				result = result +  strings.get(i);
			} else  {
				result = result +  strings.get(i) + ",";
			}
		}
		return result;
	}

	/**
	 * 解析内容中 ui://dial 电话链接的参数
	 */
	static EventCallback DIAL_LISTENER = new EventCallback() {
		@Override
		public void onEvent(int type, Object obj) {

		}

		@Override
		public void onEventWithArgs(int type, Object arg1, Object arg2, Object arg3) {
			Map<String, String> args = new HashMap<String, String>();
			String tmp = (String) arg1;
			String[] params = tmp.split("\\?");
			String host = params[0];
			if (isEmptyValue(host) || !"ui://dial".equals(host)) {
				return;
			}

			String paramStr = params[1] + "&";
			if (isEmptyValue(paramStr)) {
				return;
			}
			String[] ps = paramStr.split("&");
			for (String s : ps) {
				if (isEmptyValue(s)) {
					continue;
				}
				String[] p=s.split("=");
				if(p!=null&&p.length>1){
					String paramName=p[0],paramValue=p[1];
					if(!isEmptyValue(paramName)
							&&!isEmptyValue(paramValue)){
						args.put(paramName, paramValue);
					}
				}
			}



		}
	};


	public static SpannableString linkifyAnchors(TextView textView, String str) {
		String htmlText = str.toString();
		// Group 2 is the href and group 3 the link text. Each text index is shifted left by
		// offSet, which is the length of the current opening tag plus all earlier opening tags
		// plus four for each earlier "</a>". Example: x<a href="u">ab</a>y gives index 1 for "ab".
		Matcher m = Pattern.compile("(<a\\s.*?href=\"([^\"]+)\"[^>]*>)(.*?)</a>").matcher(str.toString());
		List<String> links = new ArrayList<String>();
		List<String> texts = new ArrayList<String>();
		List<Integer> indexes = new ArrayList<Integer>();
		int offSet=0;
		while (m.find()) {
			links.add(m.group(2));
			texts.add(m.group(3));
			int aStart=m.start(1);
			offSet+=m.end(1)-aStart;
			indexes.add(m.start(3)-offSet);
			offSet+="</a>".length();
		}
		String dstStr=htmlText.replaceAll("<a\\s.*?href=\"([^\"]+)\"[^>]*>", "")
				.replaceAll("", "");
		SpannableString sp = new SpannableString(dstStr);
		int i=0;

		for(int index:indexes){
			// Three spans cover the same range: a URLSpan for the href, a red background and a
			// ClickSpan bound to DIAL_LISTENER. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
			// either edge outside the spans.
			sp.setSpan(new URLSpan(links.get(i)), index, index+texts.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new BackgroundColorSpan(Color.RED), index, index+texts.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// ClickSpan is a non-static inner class, so each one needs a new StringUtils2 instance
			// as its outer object.
			sp.setSpan(new StringUtils2().new ClickSpan(DIAL_LISTENER, links.get(i), texts.get(i)), index, index+texts.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			i++;
		}
		return sp;
	}

	class ClickSpan extends ClickableSpan implements View.OnClickListener {
		private final EventCallback listener;
		private List<String> urls;
		private List<String> names;

		public ClickSpan(EventCallback listener, String url, String name) {
			this.listener = listener;
		}

		@Override
		public void onClick(View widget) {
			listener.onEventWithArgs(0, names, urls, null);
		}

	}

	/**
	 * TextUtils-based checks treat null and "" as empty but count whitespace as text. The aliases
	 * down to hasText all return the same result as isNotEmpty.
	 */
	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	public static boolean isNotEmpty(String str) {
		return !TextUtils.isEmpty(str);
	}

	public static boolean isNotNullOrEmpty(String str) {
		return isNotEmpty(str);
	}

	/** 非空即有效（id、渠道、配置值） */
	public static boolean isValid(String str) {
		return isNotEmpty(str);
	}

	public static boolean isValidChannel(String str) {
		return isNotEmpty(str);
	}

	public static boolean hasText(String str) {
		return isNotEmpty(str);
	}

	/** null、空串或只含空白 */
	public static boolean isBlank(String str) {
		// Trims first, so "  " is blank. The text "null" is not blank here, unlike with
		// isBlankOrNull.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/** 为空或为 "NULL"、"null" */
	public static boolean isBlankOrNull(String str) {
		return isEmptyValue(str);
	}

	public static boolean isNotBlankOrNull(String str) {
		return isNotEmptyValue(str);
	}

	/**
	 * Only null is replaced; "" and whitespace pass through.
	 */
	public static String safeString(String str) {
		return str == null ? "" : str;
	}

	public static String orEmpty(String str) {
		return safeString(str);
	}

	/**
	 * Trims before parseInt, so " 42 " gives 42 where parseInt alone would give 0. Null and
	 * invalid text give 0, and the three aliases below share this behaviour.
	 */
	public static int toInt(String str) {
		return parseInt(str == null ? null : str.trim());
	}

	public static int parseIntOrZero(String str) {
		return toInt(str);
	}

	public static int parseIntSafe(String str) {
		return toInt(str);
	}

	/** 数量字符串转为数字，非法时为 0 */
	public static int parseNumber(String str) {
		return toInt(str);
	}

	/** 非法时为 -1 */
	public static Integer toInteger(String str) {
		// Trims, then uses parseIntegerOrDefault with -1 as the default.
		return parseIntegerOrDefault(str == null ? null : str.trim(), -1);
	}

	public static double parseDoubleOrZero(String str) {
		return parseDouble(str == null ? null : str.trim());
	}

	/** 数字字符串加一 */
	public static String increment(String str) {
		return incrementString(str);
	}

	/** 经纬度等小数保留 6 位，非法时为 "0.00" */
	public static String formatDecimal(String str) {
		try {
			// Rounds half-up to six decimals and prints without an exponent: "1.23456789" gives
			// "1.234568" and "1E+3" gives "1000.000000". Null, blank or non-numeric input is
			// caught and gives "0.00".
			return new java.math.BigDecimal(str.trim()).setScale(6, java.math.RoundingMode.HALF_UP).toPlainString();
		} catch (Exception e) {
			return "0.00";
		}
	}

	/**
	 * 拼接 url 参数 k1=v1&k2=v2（值按 UTF-8 编码）
	 *
	 * @param tag 调用方的日志标签
	 */
	public static String buildQuery(String tag, Map<String, ?> params) {
		// Keys are appended unencoded and only values go through encode, in the map's iteration
		// order, so {a: "x y"} gives "a=x+y". A null map yields an empty query.
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(entry.getKey()).append('=').append(encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue())));
			}
		}
		return sb.toString();
	}

	/** UTF-8 url 编码 */
	public static String encode(String str) {
		try {
			// URLEncoder applies form encoding, so a space becomes '+' and '&' becomes %26.
			return java.net.URLEncoder.encode(str == null ? "" : str, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
	}

	/** 请求签名：md5 小写十六进制 */
	public static String sign(String str) {
		return digest(str);
	}

	/** md5 小写十六进制 */
	public static String digest(String str) {
		try {
			// Null is hashed as an empty string. %02x prints each signed byte as two lowercase hex
			// digits, so MD5's 16 bytes always give 32 characters.
			byte[] bytes = java.security.MessageDigest.getInstance("MD5")
					.digest((str == null ? "" : str).getBytes(java.nio.charset.StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			return "";
		}
	}
}
