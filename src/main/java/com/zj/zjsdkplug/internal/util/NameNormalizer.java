/*
 * Hides the listed channel names in text shown to the app by replacing each one with "Zj".
 */
package com.zj.zjsdkplug.internal.util;

import com.obdario.common.util.StringUtils2;

public class NameNormalizer {

	public static String normalize(String name) {
		if (StringUtils2.isNotEmpty(name)) {
			// Replacements match anywhere and are case-sensitive, so "HTTP error" becomes "HZjP
			// error"; input that isNotEmpty rejects yields an empty string.
			return replaceTtName(replaceChannelNames(name));
		}
		return "";
	}

	/** a network's error message with the network names the app mustn't see replaced */
	public static String normalizationChannelError(String name) {
		return normalize(name);
	}

	public static String replaceChannelNames(String name) {
        return name
                .replace("广点通", "Zj")
                .replace("GDT", "Zj")
                .replace("gdt", "Zj")
                .replace("优量汇", "Zj")
                .replace("腾讯", "Zj");
	}

	public static String replaceTtName(String name) {
        return name
                .replace("穿山甲", "Zj")
                .replace("TT", "Zj");
	}
}
