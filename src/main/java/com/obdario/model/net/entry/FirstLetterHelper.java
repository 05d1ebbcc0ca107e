package com.obdario.model.net.entry;

import com.obdario.control.tools.PinyinUtil;

public class FirstLetterHelper {
	
	public static PinyinUtil pinyinHelper = null;
	 /**
     * 获得字符串首字母
     */
    public static String getInitial(String str){
        // Created lazily and shared statically, with no synchronization.
        if ( pinyinHelper == null ) {
            pinyinHelper = new PinyinUtil();
        }
        str = pinyinHelper.firstLetter(str);
        str = str.toUpperCase();
        // Keeps one uppercase letter; an empty result from firstLetter is returned as is.
        if ( str.length() > 0 ) {
            str = str.substring(0, 1);
        }
    	return str;
    }
}
