// Stand-in for the Tencent X5 (TBS) web view, which cannot be had here: the plain Android WebView
// handles SSL errors itself; this is the X5 handler type the app's callbacks name.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
