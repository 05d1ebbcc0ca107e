/*
 * Builds per-position lists of accepted character codes from a word or a keypad digit string. It
 * then matches a newline-separated text against such a list, one position after another. Each
 * matcher tries looser strategies in turn: first the first character of each line, then runs of
 * characters spread over consecutive lines, and, in the two matchers that return offsets, a final
 * single run read across line starts. Results come back as an Object array holding a type code,
 * the indices of the lines used and, for those two matchers, string offsets that count each
 * newline as one character. All methods are static and share no state.
 */
package com.obdario.control.util;

import com.obdario.control.tools.AppLogs;

import java.util.ArrayList;

public class T9Matcher {

    /**
     * Turns each character of the upper-cased word into its own one-element list, giving a
     * spellCodes list that accepts exactly one code per position; "ab" gives [[65],[66]]. When
     * StringUtils2.isEmpty reports the word empty, null is returned instead.
     */
    public static ArrayList<ArrayList<Integer>> uppercaseCharCodes(String word) {
        if (StringUtils2.isEmpty(word)) return null;
        String showWord = word.toUpperCase();
        ArrayList<ArrayList<Integer>> letterCodes = new ArrayList<ArrayList<Integer>>(
                showWord.length());
        for (int i = 0; i < showWord.length(); i++) {
            ArrayList<Integer> codes = new ArrayList<Integer>(1);
            codes.add(0 + (int) showWord.charAt(i));
            letterCodes.add(codes);
        }
        return letterCodes;
    }


    /**
     * Builds a flat list with one code per character and no case change, so "ab" gives [97,98].
     * This has the shape of the hints list that matchLinesWithHints takes, where hints.get(k) is
     * compared with the character filling position k.
     */
    public static ArrayList<Integer> charCodes(String word) {
        if (StringUtils2.isEmpty(word)) return null;
        ArrayList<Integer> letterCodes = new ArrayList<Integer>(
                word.length());
        for (int i = 0; i < word.length(); i++) {
            letterCodes.add((int) word.charAt(i));
        }
        return letterCodes;
    }

    /**
     * 将数字转换为对应的字母
     */
    public static ArrayList<ArrayList<Integer>> digitsToLetterCodes(String tmpWord) {
        // Digits 1 and 0 and the keys * and # carry no letters, so a string holding any of them
        // yields null rather than a list.
        int digitHas = tmpWord.indexOf("1"); // 不记录为1的数字
        int digitHas2 = tmpWord.indexOf("0"); // 不记录为0的数字
        if (digitHas > -1 || digitHas2 > -1 || tmpWord.indexOf("*") > -1 || tmpWord.indexOf("#") > -1)
            return null; // 不进行记录:含有特殊char的词条
        // 数字自己转换为Char
        char[] cs = tmpWord.toCharArray();
        // Holds one list per input character. A character outside 2 to 9 gets an empty list, which
        // no position can accept. The codes are upper case only, so lower-case text never matches
        // them.
        ArrayList<ArrayList<Integer>> letterCodes = new ArrayList<ArrayList<Integer>>(
                tmpWord.length());
        for (int i = 0; i < cs.length; i++) {
            ArrayList<Integer> codes = new ArrayList<Integer>(3);
            // j runs from 1 to 4 so that keys 7 and 9 get four letters; keys with three letters
            // skip j == 4.
            for (int j = 1; j < 5; j++) {
                switch (cs[i]) {
                    case '7':
                        codes.add(j + 79); // P,Q,R,S
                        break;
                    case '8':
                        if (j == 4) break;
                        codes.add(j + 83); // T,U,V,-
                        break;
                    case '9':
                        codes.add(j + 86); // W,X,Y,Z
                        break;
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                        if (j == 4) break;
                        // The char code of '2' is 50, so (digit - 50) * 3 moves three letters per
                        // key. For '5' this is 9, and j = 1..3 gives 74..76, which is J, K and L;
                        // '2' gives 65..67.
                        codes.add(j + 64 + (tmpWord.charAt(i) - 50) * 3); // 每键三个字母
                        break;
                }
            }
            letterCodes.add(codes);
        }
        return letterCodes;
    }

    /**
     * 在指定集合中，模糊匹配说的单词
     * @param value 所说的单词
     * @param spellCodes 待匹配集合
     * @return Object[] 0=输出结果 int，1=输出数值
     */
    public static Object[] matchLines(String value, ArrayList<ArrayList<Integer>> spellCodes) {
        // isMath says whether the current strategy succeeded; types is the returned kind of match
        // and stays -1 until one succeeds.
        boolean isMath = false;
        int types = -1;
        // Splitting on an empty string still yields one empty line, which the checks below treat
        // as not matching.
        String[] strs = value.split("\\n");
        // Holds the indices of the lines that took part, in order; it is cleared whenever a
        // strategy fails.
        ArrayList<Integer> itemSids = new ArrayList<Integer>();
        //进行顺序比较
        if (strs.length >= spellCodes.size()) {
            int carayId = 0;
            int itemId = 0;
            while (carayId < spellCodes.size()) {
                // itemId is never advanced here, so only the first character of each line is
                // checked.
                if (strs[carayId].isEmpty() || !spellCodes.get(carayId).contains((int) strs[carayId].charAt(itemId))) {
                    isMath = false;
                    break;
                }
                itemSids.add(carayId);
                carayId = carayId + 1;
                isMath = true;
            }
            //分析模糊词语与数据庫的完全词汇(按照先后顺序)进行的匹配关系(1,返回所有的Sid)
            if (!isMath) {
                itemSids.clear();
                types = -1; //不匹配
            } else {
                // With three lines and two matched positions the result is 1; with two lines it is
                // 0.
                types = (itemSids.size() == strs.length ? 0 : 1);//完全础语对完全词汇0,1部分匹配
                isMath = true;
            }
        }

        // Strategy two: consume characters from the start of each line against consecutive
        // positions, with itemId being the next position to fill. It succeeds as soon as every
        // position is taken.
        if (!isMath) {
            int lineIndex = 0;
            int itemId = 0;
            boolean isSucess = false;
            // The loop runs one step past the last line so that the check after the block can
            // reject a walk that ran out of lines before filling every position.
            while (lineIndex <= strs.length) {    // 前面都一样，最后一个不同
                // The extra step at lineIndex == strs.length skips this block and falls through to
                // the unfilled-positions check.
                if (lineIndex != strs.length || lineIndex <= 0) {
                    String strVal = strs[lineIndex];
                    int count = 0;
                    int codeId = itemId;
                    for (int i = 0; i < strVal.length(); i++) {
                        int matchEnd = codeId;
                        // Greedily matches this line's characters from i against positions from
                        // codeId. A mismatch sets i past the end so the enclosing for loop stops
                        // too, and count ends as the length of the matched prefix.
                        while (codeId < spellCodes.size() && matchEnd > -1 && i < strVal.length()) {
                            if (!spellCodes.get(codeId).contains((int) strVal.charAt(i))) {
                                i = strVal.length() + 1;
                                break;
                            }
                            count++;
                            matchEnd++;
                            i++;
                            codeId++;
                        }
                        // A prefix shorter than the line is a partial match; zero matched
                        // characters fail the whole strategy.
                        if (count != strVal.length()) {
                            if (count == 0) {
                                lineIndex = strs.length + 1;
                                isSucess = false;
                                count = 0;
                                types = -1;
                            } else {
                                i = strVal.length() + 1;
                                // The first partial line makes the type 3 if nothing matched
                                // before it, or 2 if whole lines had already matched (type 1).
                                if (types == -1) types = 3;//方向1的主段查询
                                if (types == 1) types = 2;//方向1的多段查询
                                // If positions remain after a partial line, count is reset to 1,
                                // so itemId advances by only one position before the next line. If
                                // the partial prefix reached the last position, the walk ends.
                                if (matchEnd != spellCodes.size()) {
                                    itemSids.add(lineIndex);
                                    isSucess = true;
                                    count = 1;
                                } else {
                                    itemSids.add(lineIndex);
                                    lineIndex = strs.length + 1;
                                    isSucess = true;
                                }
                            }
                        } else {
                            // The line matched to its end. For example, "AB" against
                            // [[65],[66],[67]] fills positions 0 and 1 and sets the type to 1.
                            if (types == -1) types = 1;//完全廖对应模糊按照先后顺序
                            itemSids.add(lineIndex);
                            isSucess = true;
                        }
                        codeId = matchEnd;
                    }
                    //判断指定的成功失败
                    if (isSucess) {
                        itemId += count;
                        // Every position is filled, so the walk stops with success even if lines
                        // remain.
                        if (itemId >= spellCodes.size()) {
                            isMath = true;
                            break;
                        }
                        lineIndex++;
                        isMath = true;
                        continue;
                    }
                    // A line whose first character fails discards all earlier partial results.
                    itemSids.clear();
                    isMath = false;
                    break;
                }
                // This is reached only after every line was used; any position still unfilled
                // means no match.
                if (itemId < spellCodes.size()) {
                    isMath = false;
                    types = -1;
                }
                break;
            }
        }

        // Returns {types, itemSids}, or null when no strategy matched.
        if (isMath && itemSids.size() > 0) {
            return new Object[]{types, itemSids};
        }
        return null;
    }

    /**
     * Works like matchLines, but a position also accepts the character equal to hints.get(k),
     * compared by numeric value. The result adds lineInts, the string offsets of the characters
     * used. Any exception inside is logged and turns into a null result.
     */
    public static Object[] matchLinesWithHints(String string, ArrayList<ArrayList<Integer>> spellCodes, ArrayList<Integer> hints) {
        try {
            boolean isMath = false;
            int mathFormat = -1;
            String[] strs = string.split("\\n");
            ArrayList<Integer> itemSids = new ArrayList<Integer>(strs.length);
            // Holds the offset of each used character in the original string, counting each
            // newline as one; lines "ab" and "cd" give first-character offsets 0 and 3.
            ArrayList<Integer> lineInts = new ArrayList<Integer>(strs.length);
            //进行顺序比较
            if (strs.length >= spellCodes.size()) {
                int lines = 0;
                int allints = 0;
                while (lines < spellCodes.size()) {
                    // Position k passes when line k's first character is in its list or equals its
                    // hint; a null hints list means only the list counts here.
                    if (!spellCodes.get(lines).contains((int) strs[lines].charAt(0)) && (hints == null || hints.get(lines) != strs[lines].charAt(0))) {
                        isMath = false;
                        break;
                    }
                    lineInts.add(allints);
                    itemSids.add(lines);
                    // Adds the line length plus its newline, so allints becomes the offset of the
                    // next line's first character.
                    allints = allints + strs[lines].length() + 1;
                    lines = lines + 1;
                    isMath = true;
                }
                //分析模糊词语与数据庫的完全词汇(按照先后顺序)进行的匹配关系(1,返回所有的Sid)
                if (!isMath) {
                    itemSids.clear();
                    mathFormat = -1; //不匹配
                } else {
                    mathFormat = (itemSids.size() == strs.length ? 0 : 1);//完全础语对完全词汇0,1部分匹配
                    isMath = true;
                }
            }

            // Strategy two: a character that could also be filled by the next line's first
            // character is held as pending until later characters decide its place. hints must be
            // non-null from here on, because it is read without a check.
            if (!isMath) {
                itemSids.clear();
                lineInts.clear();
                // itemContaint collects this line's committed offsets, and AllNumber holds the
                // offset of the pending character.
                ArrayList<Integer> itemContaint = new ArrayList<Integer>(5);
                ArrayList<Integer> AllNumber = new ArrayList<Integer>(3);
                int itemId = 0;
                int allints = 0;
                // 字符也可能是下一行的首字母时，先暂存，由后续字符决定
                boolean isPending = false;
                int lineIndex = 0;
                while (lineIndex < strs.length) {    // 前面都一样，最后一个不同
                    String strVal = strs[lineIndex];
                    int carInt = -1;
                    boolean isHaveint = false;
                    for (int i = 0; i < strVal.length(); i++) {
                        carInt++;
                        boolean goOn = false;
                        if (itemId < spellCodes.size()) {
                            if (!spellCodes.get(itemId).contains((int) strVal.charAt(i)) && hints.get(itemId).intValue() != strVal.charAt(i)) {
                                // A mismatch while a character is pending confirms it: its
                                // position is kept, itemId moves past it and its offset is
                                // committed.
                                if (isPending) {
                                    itemId++;
                                    lineInts.addAll(AllNumber);
                                }
                                AllNumber.clear();
                                isPending = false;
                            } else {
                                int nextItemId;
                                // If the current character fits the position after the pending
                                // one, the pending character keeps itemId and this one moves on to
                                // itemId + 1. Otherwise the pending offset is dropped and this
                                // character takes itemId.
                                if (isPending && (spellCodes.get(itemId + 1).contains((int) strVal.charAt(i)) || hints.get(itemId + 1).intValue() == strVal.charAt(i))) {
                                    nextItemId = itemId + 1;
                                    lineInts.addAll(AllNumber);
                                } else {
                                    nextItemId = itemId;
                                }
                                AllNumber.clear();

                                // The character is held when the next line starts with a character
                                // that also fits this position, but only past position 0 and
                                // before the last position. The walk then leaves this line.
                                if (lineIndex + 1 < strs.length && (itemId + 1 < spellCodes.size() && itemId > 0) &&
                                        ((spellCodes.get(itemId).contains((int) strs[lineIndex + 1].charAt(0)) || hints.get(itemId).intValue() == strs[lineIndex + 1].charAt(0)))) {
                                    AllNumber.add(allints + carInt);
                                    itemId = nextItemId;
                                    isHaveint = true;
                                    isPending = true;
                                } else {
                                    itemContaint.add(allints + carInt);
                                    // The offset is committed, so the next character must fill the
                                    // following position.
                                    itemId = nextItemId + 1;
                                    goOn = true;
                                    isHaveint = true;
                                    isPending = false;
                                }
                            }
                        }
                        // A line contributes only its leading run; the first unmatched or held
                        // character ends it.
                        if (!goOn) break;
                    }

                    allints = allints + strVal.length() + 1;

                    if (isHaveint) {
                        itemSids.add(lineIndex);
                        lineInts.addAll(itemContaint);
                    } else {
                        if (itemSids.size() > 0) {
                            // A line with no match after earlier matches resets the walk to
                            // position 0. The decrement here and the increment below make it retry
                            // this same line from scratch.
                            lineIndex--;
                            allints = allints - strVal.length() - 1;
                        }
                        itemSids.clear();
                        lineInts.clear();
                        itemId = 0;
                    }
                    itemContaint.clear();

                    if (itemId >= spellCodes.size())
                        break;
                    lineIndex++;
                }
                // A character still pending at the end is kept.
                if (isPending && AllNumber.size() > 0) lineInts.addAll(AllNumber);
                // Success needs exactly one offset per position; the format is 0 when every line
                // was used and 2 otherwise.
                if (lineInts.size() == spellCodes.size()) {
                    mathFormat = (itemSids.size() == strs.length ? 0 : 2);//完全础语对完全词汇0,2部分匹配
                    isMath = true;
                }
            }

            // Strategy three: one unbroken run of positions, reading each line from its start.
            // Lines before the first match are skipped, the run stops at the first later line that
            // gives nothing, and hints are not used.
            if (!isMath) {
                itemSids.clear();
                lineInts.clear();
                int itemId = 0;
                int allints = 0;

                boolean isHaveint = false;
                boolean lineHaveint = false;
                int allAsk = 0;
                for (int lineIndex = 0; lineIndex < strs.length; lineIndex++) {    // 前面都一样，最后一个不同
                    String strVal = strs[lineIndex];
                    lineHaveint = false;
                    int carInt = -1;
                    for (int i = 0; i < strVal.length(); i++) {
                        carInt++;
                        if (itemId < spellCodes.size() && itemId > -1 && spellCodes.get(itemId).contains((int) strVal.charAt(i))) {
                            lineInts.add(allints + carInt);
                        } else {
                            break;
                        }

                        itemId++;
                        if (lineIndex == 0) mathFormat = 1;
                        else {
                            if (mathFormat == -1) mathFormat = 2;
                        }
                        // A line is added once per matched character, so it appears as many times
                        // as it gave characters.
                        itemSids.add(lineIndex);
                        isHaveint = true;
                        lineHaveint = true;
                        if (itemId >= spellCodes.size()) {
                            break;
                        }
                    }
                    allints = allints + strVal.length() + 1;

                    // 已有匹配但本行无匹配则结束
                    if (isHaveint && !lineHaveint) {
                        break;
                    }
                    if (lineHaveint) {
                        allAsk++;
                    }
                    if (itemId >= spellCodes.size()) {
                        break;
                    }
                }
                if (isHaveint && lineHaveint && itemId >= spellCodes.size()) {
                    // Every line gave at least one character, so the format is 0.
                    if (allAsk == strs.length) {
                        mathFormat = 0;
                    } else {
                        if (itemSids.size() >= strs.length && mathFormat == -1)
                            mathFormat = 1;
                    }
                } else {
                    // For an incomplete run, emptying itemSids makes the method return null;
                    // lineInts keeps its values but is not returned.
                    itemSids.clear();
                }


            }

            // Returns {mathFormat, itemSids, lineInts} from whichever strategy succeeded.
            if (itemSids.size() > 0) {
                return new Object[]{mathFormat, itemSids, lineInts};
            }
        }catch(Exception e){
            AppLogs.logException(e);
        }
        return null;
    }

    /**
     * Uses the same three strategies as matchLinesWithHints, but without hints and without the
     * pending step, and with an explicit empty-line test in strategies one and two.
     */
    public static Object[] matchLinesSimple(String string, ArrayList<ArrayList<Integer>> spellCodes) {
        boolean isMath = false;
        int mathFormat = -1;
        String[] strs = string.split("\\n");
        ArrayList<Integer> itemSids = new ArrayList<Integer>(strs.length);
        ArrayList<Integer> lineInts = new ArrayList<Integer>(strs.length);
        //进行顺序比较
        if (strs.length >= spellCodes.size()) {
            int lines = 0;
            int allints = 0;
            while (lines < spellCodes.size()) {
                if (strs[lines].isEmpty() || !spellCodes.get(lines).contains((int) strs[lines].charAt(0))) {
                    isMath = false;
                    break;
                }
                lineInts.add(allints);
                itemSids.add(lines);
                allints = allints + strs[lines].length() + 1;
                lines = lines + 1;
                isMath = true;
            }
            //分析模糊词语与数据庫的完全词汇(按照先后顺序)进行的匹配关系(1,返回所有的Sid)
            if (!isMath) {
                itemSids.clear();
                mathFormat = -1; //不匹配
            } else {
                mathFormat = (itemSids.size() == strs.length ? 0 : 1);//完全础语对完全词汇0,1部分匹配
                isMath = true;
            }
        }

        if (!isMath) {
            itemSids.clear();
            lineInts.clear();
            ArrayList<Integer> itemContaint = new ArrayList<Integer>(5);
            int itemId = 0;
            int allints = 0;
            for (int lineIndex = 0; lineIndex < strs.length; lineIndex++) {    // 前面都一样，最后一个不同
                String strVal = strs[lineIndex];
                int carInt = -1;
                boolean isHaveint = false;
                for (int i = 0; i < strVal.length(); i++) {
                    carInt++;
                    boolean goOn;
                    if (itemId < spellCodes.size() && spellCodes.get(itemId).contains((int) strVal.charAt(i))) {
                        // When the next line starts with a character that also fits this position,
                        // this character is left unrecorded and the position is left for that
                        // line. This applies only past position 0 and before the last position.
                        if (lineIndex + 1 < strs.length && itemId + 1 < spellCodes.size() && itemId > 0 && !strs[lineIndex + 1].isEmpty() && (spellCodes.get(itemId).contains((int) strs[lineIndex + 1].charAt(0)))) {
                            goOn = false;
                        } else {
                            itemContaint.add(allints + carInt);
                            itemId = itemId + 1;
                            goOn = true;
                        }
                        isHaveint = true;
                    } else {
                        goOn = false;
                    }
                    if (!goOn) break;
                }

                allints = allints + strVal.length() + 1;

                // A line with no match after earlier matches restarts the walk at position 0 and
                // retries the same line.
                if (isHaveint) {
                    itemSids.add(lineIndex);
                    lineInts.addAll(itemContaint);
                } else {
                    if (itemSids.size() > 0) {
                        lineIndex--;
                        allints = allints - strVal.length() - 1;
                    }
                    itemSids.clear();
                    lineInts.clear();
                    itemId = 0;
                }
                itemContaint.clear();
            }
            // Every position must have received exactly one offset.
            if (lineInts.size() == spellCodes.size()) {
                mathFormat = (itemSids.size() == strs.length ? 0 : 2);//完全础语对完全词汇0,2部分匹配
                isMath = true;
            }
        }

        // For example, lines "AB" and "B" against [[65],[66],[66]] fail strategy two with only two
        // offsets. Here they give offsets 0, 1 and 3, itemSids [0,0,1] and format 0.
        if (!isMath) {
            itemSids.clear();
            lineInts.clear();
            int itemId = 0;
            int allints = 0;

            boolean isHaveint = false;
            boolean lineHaveint = false;
            int allAsk = 0;
            for (int lineIndex = 0; lineIndex < strs.length; lineIndex++) {    // 前面都一样，最后一个不同
                String strVal = strs[lineIndex];
                lineHaveint = false;
                int carInt = -1;
                for (int i = 0; i < strVal.length(); i++) {
                    carInt++;
                    if (itemId < spellCodes.size() && itemId > -1 && spellCodes.get(itemId).contains((int) strVal.charAt(i))) {
                        lineInts.add(allints + carInt);
                    } else {
                        break;
                    }
                    itemId++;
                    if (lineIndex == 0) mathFormat = 1;
                    else {
                        if (mathFormat == -1) mathFormat = 2;
                    }
                    itemSids.add(lineIndex);
                    isHaveint = true;
                    lineHaveint = true;
                    if (itemId >= spellCodes.size()) {
                        break;
                    }
                }
                allints = allints + strVal.length() + 1;

                // 已有匹配但本行无匹配则结束
                if (isHaveint && !lineHaveint) {
                    break;
                }
                if (lineHaveint) {
                    allAsk++;
                }
                if (itemId >= spellCodes.size()) {
                    break;
                }
            }
            if (isHaveint && lineHaveint && itemId >= spellCodes.size()) {
                if (allAsk == strs.length) {
                    mathFormat = 0;
                } else {
                    if (itemSids.size() >= strs.length && mathFormat == -1)
                        mathFormat = 1;
                }
            } else {
                itemSids.clear();
            }
        }

        // Returns null when no strategy left any line indices.
        if (itemSids.size() > 0) return new Object[]{mathFormat, itemSids, lineInts};
        return null;
    }

}
