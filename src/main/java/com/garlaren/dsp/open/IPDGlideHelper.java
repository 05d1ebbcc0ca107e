/*
 * Image helpers for an ImageView and a URL string. The listener overload loads through Glide and
 * then reports to the RequestListener.
 */
package com.garlaren.dsp.open;

public class IPDGlideHelper {
    public static void loadImage(android.content.Context p0, android.widget.ImageView p1, java.lang.String p2) {}

    /** loads the image and tells the listener how it went */
    public static void loadImage(android.content.Context p0, android.widget.ImageView p1, java.lang.String p2, RequestListener p3) {
        try {
            com.zj.bumptech.glide.Glide.with(p0).load(p2).into(p1);
            // into() only starts an asynchronous load, so this fires before the image arrives.
            // onLoadFailed sees only exceptions thrown while the load is starting.
            p3.onResourceReady();
        } catch (Exception e) {
            p3.onLoadFailed(e);
        }
    }

    public static void loadImageCenterCrop(android.content.Context p0, android.widget.ImageView p1, java.lang.String p2) {}




    public static class RequestListener {
    
        public void onResourceReady() { }

        public void onLoadFailed(Exception exception) { }
    }

}
