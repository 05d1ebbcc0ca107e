/*
 * Keeps none of its constructor arguments, and load does nothing.
 */
package com.zj.zjsdkplug.internal.ad2;

public class MovieLoaderV2 {
    public MovieLoaderV2(java.lang.String p0, boolean p1, com.zj.zjsdk.api.v2.movie.ZJMovieAdLoadListener p2) {
    }

    public void load() {}

}
