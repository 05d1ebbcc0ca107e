/*
 * Mutable holder for one web request: URI, URL string, title, headers, and main-frame and redirect
 * flags. It is filled through setters and read back through getters, with no validation or
 * derivation between fields.
 */
package com.obdario.web;

import android.net.Uri;

import java.util.Map;

public class WebRequest {

    /**
     * uri and url are independent fields, so setting one never updates the other.
     */
    private Uri uri;
    private String title;
    private String url;
    /**
     * Two separate flags: isMainFrame is written by setMainFrame and read by isMainFrameFlag,
     * while isForMainFrame is written by setForMainFrame and read by both isForMainFrame() and
     * isForMainFrameFlag().
     */
    private boolean isMainFrame;
    private boolean isForMainFrame;
    private boolean isRedirect;
    /**
     * The map reference is stored without copying and stays null until setHeaders is called.
     */
    private Map<String,String> headers;
    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRedirect(boolean redirect) {
        this.isRedirect = redirect;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForMainFrameFlag(){
        return isForMainFrame;
    }

    public boolean isMainFrameFlag(){
        return isMainFrame;
    }

    public boolean isForMainFrame() {
        return isForMainFrame;
    }

    public boolean isRedirectFlag(){
        return isRedirect;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setForMainFrame(boolean forMainFrame) {
        isForMainFrame = forMainFrame;
    }


    public Uri getUri() {
        return uri;
    }

    public void setMainFrame(boolean mainFrame) {
        isMainFrame = mainFrame;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getTitle() {
        return title;
    }
}
