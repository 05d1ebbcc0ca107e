/*
 * Stand-in for Walle (com.meituan.android.walle), the APK channel reader, not served on Maven
 * Central; it fills in around the project's own ChannelInfoReader and ApkSigningBlockReader: the APK has no signing block.
 */
package com.meituan.android.walle;

public class SignatureNotFoundException extends Exception {
    public SignatureNotFoundException(String message) {
        super(message);
    }
}
