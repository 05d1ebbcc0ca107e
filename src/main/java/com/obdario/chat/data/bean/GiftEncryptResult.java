/*
 * Serializable result with public errno, content and data fields and no accessors.
 */
package com.obdario.chat.data.bean;

import java.io.Serializable;

public class GiftEncryptResult implements Serializable {
    public int errno;
    public String content;
    public String data;
}
