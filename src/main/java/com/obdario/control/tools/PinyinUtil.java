/*
 * Converts Chinese text to Hanyu Pinyin with pinyin4j, using one shared output format that is
 * lowercase, toneless and writes ü as v. Only characters from U+4E00 to U+9FA5 are looked up.
 * toPinyin, toPinyinWithSeparator and toInitials trim the input, keep the first reading of each
 * looked-up character and pass every other character through. pinyinVariants instead keeps every
 * reading, expands them into all combinations with cartesianProduct and removes duplicates, while
 * combineCartesian reduces rows pairwise for firstCombination. All conversion methods are instance
 * methods, so callers need an instance.
 */
package com.obdario.control.tools;

import java.util.ArrayList;

import com.obdario.common.util.StringUtils2;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {
        // 组合之间的分隔符
        public static final String NEWLINE = "\n";

        // 格式化对象
        public static HanyuPinyinOutputFormat format;

        // 初始化格式类
        static {
            // Runs once at class load. The format is public and static, so a change made through
            // it affects the conversions of every instance.
            if (format == null) {
                format = new HanyuPinyinOutputFormat();
                format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
                format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                format.setVCharType(HanyuPinyinVCharType.WITH_V);
            }
        }

        /**
         * 得到字符串的一种组合
         */
        private String[][] combineCartesian(String[][] dimensionalArray) {

            // Folds the rows pairwise: rows 0 and 1 are replaced by every concatenation of one
            // entry from each, followed by NEWLINE, and the method recurses until one row remains.
            // For example, [[a, b], [c], [d]] becomes [[ac\n, bc\n], [d]] and then [[ac\nd\n,
            // bc\nd\n]].
            int len = dimensionalArray.length;
            if(len >= 2) {
                int contentLen1 = dimensionalArray[0].length;
                int contentLen2 = dimensionalArray[1].length;
                String[] temp = new String[contentLen1 * contentLen2];
                int m = 0;
                for(int i = 0; i < contentLen1; i++) {
                    for(int j = 0; j < contentLen2; j++) {
                        temp[m] = dimensionalArray[0][i] + dimensionalArray[1][j] + NEWLINE;
                        m++;
                    }
                }
                // The new array is one row shorter: slot 0 takes the product, and rows from index
                // 2 shift down by one.
                String[][] newArray = new String[len - 1][];
                for(int i = 2; i < len; i++) {
                    newArray[i - 1] = dimensionalArray[i];
                }
                newArray[0] = temp;
                return combineCartesian(newArray);
            } else {
                // A single row is returned as is, and an empty outer array is returned empty.
                return dimensionalArray;
            }
        }


        /**
         * Returns the single remaining row, which holds all combinations. An empty input array
         * makes index 0 throw ArrayIndexOutOfBoundsException.
         */
        public String[] firstCombination(String[][] strs) {
            return combineCartesian(strs)[0];
        }

        // 取拼音字符串的第一个字符
        public String firstLetter(String strs) {
            // toPinyin returns null or blank input unchanged, so null fails on charAt and an empty
            // string throws StringIndexOutOfBoundsException. The letter is lowercase because of
            // the shared format.
            String selection = toPinyin(strs) ;
            // catch first letter
            char c = selection.charAt(0);
            return c + "" ;
        }

        /**
         * 列出字符串所有拼音组合,字母保留,其他字符忽略
         */
        public ArrayList<String> pinyinVariants(String chineseLanguage) {


            // A null argument throws NullPointerException here. An empty string gives a single
            // empty combination.
            char[] cl_chars = chineseLanguage.toCharArray();
            String retElement;
            ArrayList<String> result = new ArrayList<String>() ;
            // 简历一个和每个字一一对应的字符串数组二维对象
            String[][] strs = new String[chineseLanguage.length()][] ;
            String[] copy = null ;
            // Each character gets a row of candidates. A character from U+4E00 to U+9FA5 gets
            // every toneless reading, or the character itself when pinyin4j returns null. An ASCII
            // letter gets itself. Anything else gets one empty string, so digits and punctuation
            // add only a separator.
            for (int i = 0; i < cl_chars.length; i++) {
                retElement = cl_chars[i] + "";
                // 判断是否为中文字符
                if (retElement.matches("[\\u4E00-\\u9FA5]+")) {
                    try {
                        // 转换成拼音
                        strs[i] = PinyinHelper.toHanyuPinyinStringArray(cl_chars[i], format);
                        if (strs[i] == null) {
                            strs[i] = new String[]{cl_chars[i] + ""} ;
                        }
                    } catch (BadHanyuPinyinOutputFormatCombination e) {
                        e.printStackTrace() ;
                    }
                    //字母不转换成拼音
                } else if((cl_chars[i] >= 'A' && cl_chars[i] <= 'Z') || (cl_chars[i] >= 'a' && cl_chars[i] <= 'z')){
                    strs[i] = new String[]{cl_chars[i] + ""} ;
                } else {
                    strs[i] = new String[]{""} ;
                }
            }
            // 求各字拼音的组合
            copy = cartesianProduct(strs) ;
            // 开始去重操作
            for(int i=0;i<copy.length;i++){
                // Readings that differ only in tone become identical once tones are dropped, so
                // duplicates can appear. contains keeps the first occurrence and the original
                // order, at quadratic cost in the number of combinations.
                if(!result.contains(copy[i]))
                    result.add(copy[i]) ;
            }
            return result ;
        }

        /**
         * 求所有组合,每项转为大写并以换行分隔
         */
        private String[] cartesianProduct(String[][] textbox) {
            // The row sizes multiply into the number of combinations. An empty outer array gives
            // 1, meaning one empty combination.
            int len = 1;
            for(int i = 0; i < textbox.length; i++) {
                len = len * textbox[i].length;
            }
            String[] result = new String[len];
            for(int i = 0; i < len; i++) {

                StringBuffer sb = new StringBuffer();
                int temp = 1;
                for(int j = 0; j < textbox.length; j++) {

                    temp = temp * textbox[j].length;
                    // Counts in mixed radix with the first row varying slowest; len / temp is how
                    // many combinations share each pick of row j. For example, sizes [2, 1, 2]
                    // give len 4, and i = 3 picks 3/2%2 = 1, 3/2%1 = 0 and 3/1%2 = 1. Each pick is
                    // upper-cased and followed by NEWLINE.
                    sb.append(textbox[j][i / (len / temp) % textbox[j].length].toUpperCase());
                    sb.append(NEWLINE);
                }
                result[i] = sb.toString();
            }
            return result;
        }

        /*
         * 将字符串中的中文转化为拼音,其他字符不变,每个字符后加分隔符
         */
        public String toPinyinWithSeparator(String inputString,String separator) {
            // A null or empty separator delegates to toPinyin, which applies the same null and
            // blank rule. Otherwise the separator follows every output character, including the
            // last one and any inner space, so input ab with separator - gives a-b-.
            if (separator == null || "".equals(separator)) {
                return toPinyin(inputString);
            }
            if (inputString == null || "".equals(inputString.trim())) {
                return inputString;
            }
            char[] input = inputString.trim().toCharArray();
            String output = "";
            try {
                for (char curchar: input) {
                    // Only the first reading of a character with several readings is used. A
                    // character with no reading is copied unchanged.
                    if (java.lang.Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                        String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                        boolean hasPinyin = false;
                        if (temp!=null&&temp.length > 0) {
                            output += temp[0] + separator;
                            hasPinyin = true;
                        }
                        if (!hasPinyin) {
                            output += java.lang.Character.toString(curchar) + separator;
                        }
                    } else {
                        // 非中文字符不用转成拼音
                        output += java.lang.Character.toString(curchar) + separator;
                    }
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            return output;
        }

        /*
         * 将字符串中的中文转化为拼音,其他字符不变
         */
        public String toPinyin(String inputString) {
            // Null or blank input is returned as given, untrimmed. Other input is trimmed first,
            // so leading and trailing spaces are dropped.
            if (inputString == null || "".equals(inputString.trim())) {
                return inputString;
            }
            char[] input = inputString.trim().toCharArray();
            String output = "";
            try {
                for (char curchar: input) {
                    // Characters outside U+4E00 to U+9FA5 are appended unchanged; that covers
                    // letters, digits and CJK characters beyond this block. Inside the block the
                    // first reading is used, or the character itself when there is none.
                    if (java.lang.Character.toString(curchar).matches(
                            "[\\u4E00-\\u9FA5]+")) {
                        String[] temp = PinyinHelper.toHanyuPinyinStringArray(
                                curchar, format);
                        boolean hasPinyin = false;
                        if (temp!=null&&temp.length > 0) {
                            output += temp[0];
                            hasPinyin = true;
                        }
                        if (!hasPinyin) {
                            output = output + java.lang.Character.toString(curchar);
                        }
                    } else {
                        // 非中文字符不用转成拼音
                        output += java.lang.Character.toString(curchar);
                    }
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // When this exception is caught, the string built so far is returned.
                e.printStackTrace();
            }
            return output;
        }

        /**
         * 将字符串中的中文转化为首字母,其他字符不变
         */
        public String toInitials(String inputString) {
            if (inputString == null || "".equals(inputString.trim())) {
                return inputString;
            }
            char[] input = inputString.trim().toCharArray();
            StringBuilder output = new StringBuilder();
            String[] temp;
            try {
                for (char curchar : input) {
                    if (java.lang.Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {   //判断是否为汉字
                        temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                        boolean hasPinyin = false;
                        // Appends the first letter of the first reading, lowercase under the
                        // shared format, or the character itself when there is no non-empty
                        // reading. For example, a character whose first reading is zhong
                        // contributes z.
                        if (temp!=null&&temp.length > 0 && StringUtils2.isNotEmpty(temp[0])) {

                            output.append(temp[0].charAt(0));
                             hasPinyin= true;
                        }
                        if (!hasPinyin) {
                            output.append(curchar);
                        }
                    } else {
                        // 非中文字符不用转成首字母
                        output.append(curchar);
                    }

                }
            }catch (Exception e){
                // Any exception stops the loop, and the initials built so far are returned.
                e.printStackTrace();
            }
                return output.toString();
        }

    }
