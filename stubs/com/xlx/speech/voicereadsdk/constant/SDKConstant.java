// Stand-in for the XLX voice-read ad SDK, which cannot be had here: only the members the app calls.
package com.xlx.speech.voicereadsdk.constant;

public class SDKConstant {
    public static final String SDK_VERSION_NAME = "sdk_version_name";
}
