// Stand-in for the Sigmob WindMill (ToBid) ad SDK, which cannot be had here: only the members the app calls.
package com.windmill.sdk;

public class WindMillError {
    public int getErrorCode() { return 0; }
    public java.lang.String getMessage() { return ""; }
}
