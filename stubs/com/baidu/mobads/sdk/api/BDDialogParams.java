// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class BDDialogParams {
    public static class Builder {
        public com.baidu.mobads.sdk.api.BDDialogParams build() { return new com.baidu.mobads.sdk.api.BDDialogParams(); }
        public Builder setDlDialogAnimStyle(int p0) { return this; }
        public Builder setDlDialogType(int p0) { return this; }
    }
}
