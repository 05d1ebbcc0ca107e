// Stand-in for the iBookStar Ym ad SDK, which cannot be had here: only the members the app calls.
package com.iBookStar.utils;

public class k {
    public static java.lang.String g() { return ""; }
}
