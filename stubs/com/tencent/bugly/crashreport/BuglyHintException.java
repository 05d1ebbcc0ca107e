package com.tencent.bugly.crashreport;

/** Stand-in for the Bugly SDK's exception carrying a hint message. */
public class BuglyHintException extends RuntimeException {

    public BuglyHintException(String message) {
        super(message);
    }
}
