/*
 * Holds one mutable string in a lazily created process-wide instance, so separate screens read and
 * write the same value.
 */
package com.obdario.chat.utils;

public class FamilyTipHolder {
    private static FamilyTipHolder instance;

    public static synchronized FamilyTipHolder getInstance() {
        if (instance == null) {
            instance = new FamilyTipHolder();
        }
        return instance;
    }
    public String familyHandleTip;
}
