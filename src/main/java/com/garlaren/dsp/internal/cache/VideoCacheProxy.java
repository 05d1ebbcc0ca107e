/*
 * getInstance and getProxyUrl can both return null, so callers check each before use.
 */
package com.garlaren.dsp.internal.cache;

public class VideoCacheProxy {
    public static com.garlaren.dsp.internal.cache.VideoCacheProxy getInstance() { return null; }

    public java.lang.String getProxyUrl(java.lang.String p0) { return null; }

}
