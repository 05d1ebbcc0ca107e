package com.obdario.model.net.entry;

import com.obdario.control.tools.PinyinUtil;

public class FirstLetterHelper {
	
	public static PinyinUtil pinyinHelper = null;
	 /**
     * 获得字符串首字母
     */
    public static String getInitial(String text){
        // Created lazily and shared statically, with no synchronization.
        if ( pinyinHelper == null ) {
            pinyinHelper = new PinyinUtil();
        }
        text = pinyinHelper.firstLetter(text);
        text = text.toUpperCase();
        // Keeps one uppercase letter; an empty result from firstLetter is returned as is.
        if ( text.length() > 0 ) {
            text = text.substring(0, 1);
        }
    	return text;
    }
}
