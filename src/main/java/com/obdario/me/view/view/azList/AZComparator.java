/*
 * Compares rows only by an integer rank built from each row's first letter, so rows with the same
 * rank compare equal and names are never looked at.
 */
package com.obdario.me.view.view.azList;

import com.obdario.nearby.entity.UserBaseInfo;

import java.util.Comparator;

/**
 * 按首字母排好友：无首字母的行（如系统行）在最前，A 到 Z 其次，其它字符（如 "#"）在最后；
 * 同一字母内保持原顺序（Collections.sort 是稳定的）。
 */
public class AZComparator implements Comparator<UserBaseInfo> {

    @Override
    public int compare(UserBaseInfo o1, UserBaseInfo o2) {
        return Integer.compare(rank(o1), rank(o2));
    }

    /**
     * Maps a row to its sort key after upper-casing: a null row or empty letter gives -1, A to Z
     * give 0 to 25 (so "b" ranks 1), and any other first character gives 26.
     */
    private static int rank(UserBaseInfo info) {
        String letter = info == null ? "" : info.getRealFirstLetter();
        if (letter.isEmpty()) {
            return -1;
        }
        char c = Character.toUpperCase(letter.charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return c - 'A';
        }
        return 26;
    }
}
