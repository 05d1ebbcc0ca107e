package com.obdario.chat.data;

import java.io.Serializable;

/**
 * Read-only holder for an upload response: an int errno plus mid and url strings, each exposed
 * only through a getter.
 */
public class UploadFileBean implements Serializable {
    private int errno;

    public int getErrno() {
        return errno;
    }
    private String mid;

    public String getMid() {
        return mid;
    }
    private String url;

    public String getUrl() {
        return url;
    }
}
