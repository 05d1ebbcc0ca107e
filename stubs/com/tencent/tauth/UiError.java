// Stand-in for the Tencent QQ Connect sign-in SDK, which cannot be had here: only the members the app calls.
package com.tencent.tauth;

public class UiError {
    public java.lang.String errorMessage;
}
