/*
 * Holds the string key under which an intent's type is passed as an extra.
 */
package com.obdario.login;

public class IntentExtraKeys {

    /** 意图类型的键 */
    public static final String INTENT_TYPE_KEY = "intent_type_key";
}
