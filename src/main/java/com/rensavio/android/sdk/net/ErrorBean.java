package com.rensavio.android.sdk.net;

/**
 * The API error under the name ErrorBean; code, message and data come from {@link ApiError}.
 */
public class ErrorBean extends ApiError {

    public ErrorBean(int code, String message) {
        // Passes code and message through unchanged; data, tag and extra start null.
        super(code, message);
    }
}
