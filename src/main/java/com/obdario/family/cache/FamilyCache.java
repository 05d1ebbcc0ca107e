package com.obdario.family.cache;

public class FamilyCache {
    public static String memberCount;
    public static long airdropExpire;
}
