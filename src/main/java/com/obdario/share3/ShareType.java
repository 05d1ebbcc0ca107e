/*
 * MIME type strings that ShareHelper accepts: text/plain shares text, and the others share a file
 * Uri.
 */
package com.obdario.share3;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShareType {

    String TEXT_PLAIN = "text/plain";
    String IMAGE = "image/*";
    String AUDIO = "audio/*";
    String VIDEO = "video/*";
    String ANY = "*/*";
}
