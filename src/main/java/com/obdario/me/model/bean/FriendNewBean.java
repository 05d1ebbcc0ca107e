/*
 * Holds a user id, a display string and a grouping key derived from that string. setSrc is the
 * only writer of firstLetter and builds it with a PinyinUtil that all instances share, created by
 * the first constructor call.
 */
package com.obdario.me.model.bean;

import android.text.TextUtils;

import com.obdario.common.util.StringUtils2;
import com.obdario.control.tools.PinyinUtil;

import java.io.Serializable;

public class FriendNewBean implements Serializable {
    private static PinyinUtil mToPY = null;
    private String firstLetter;
    private String src;
    private String userid;

    public FriendNewBean() {
        if (mToPY == null) {
            mToPY = new PinyinUtil();
        }
    }

    public String getFirstLetter() {
        return this.firstLetter;
    }

    public String getSrc() {
        return this.src;
    }

    public String getUserid() {
        return this.userid;
    }

    /**
     * A null or empty src leaves any earlier src untouched and sets firstLetter to "#". Otherwise
     * the whole upper-cased toInitials result is kept, not just its first character, so a result
     * "9z" becomes "9Z", fails the A–Z test and ends as "#9Z".
     */
    public void setSrc(String src) {
        if (!TextUtils.isEmpty(src)) {
            this.src = src;
            this.firstLetter = mToPY.toInitials(src).toUpperCase();
            // Names not starting with a Latin letter are grouped under "#"
            if (StringUtils2.isNotEmpty(this.firstLetter) && !String.valueOf(this.firstLetter.charAt(0)).matches("[A-Z]")) {
                this.firstLetter = "#" + this.firstLetter;
            }
            return;
        }
        this.firstLetter = "#";
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
