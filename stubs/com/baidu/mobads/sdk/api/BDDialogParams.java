// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class BDDialogParams {
    public static class Builder {
        public static java.lang.Object setDlDialogType(int p0) { return null; }
    }
}
