package com.rensavio.android.sdk.net;

/**
 * The API error under the name NetErrorInfo; code, message and data come from {@link ApiError}.
 */
public class NetErrorInfo extends ApiError {

    public NetErrorInfo(int code, String message) {
        // Passes code and message through unchanged; data, tag and extra start null.
        super(code, message);
    }
}
