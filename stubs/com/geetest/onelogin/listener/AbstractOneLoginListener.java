// Stand-in for the GeeTest OneLogin one-tap sign-in SDK, which cannot be had here: only the members the app calls.
package com.geetest.onelogin.listener;

public class AbstractOneLoginListener {
    public void onResult(java.lang.Object p0) {}
}
