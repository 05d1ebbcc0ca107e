/*
 * Keeps the pre-login JSON under one key in the inherited daoManager, treating null and empty
 * alike: reading an absent value returns an empty string, and writing either one removes the key.
 */
package com.mob.secverify.pure.core.ope.ct.cache;

import android.text.TextUtils;

import com.mob.secverify.pure.support.CacheStore;

public class PreVerifyCache extends CacheStore {

    public static String getCachedToken(){
        String args = daoManager.getString("ct_pre_key");
        if (TextUtils.isEmpty(args)) {
            return "";
        }
        return args;
    }

    public static void setCachedToken(String t) {
        if (TextUtils.isEmpty(t)) {
            daoManager.remove("ct_pre_key");
        } else {
            daoManager.putString("ct_pre_key", t);
        }
    }
}
