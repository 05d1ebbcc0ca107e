package com.garlaren.dsp.open;

public class IPDGlideHelper {
    public static void loadImage(android.content.Context p0, android.widget.ImageView p1, java.lang.String p2) {}

    public static void loadImageCenterCrop(android.content.Context p0, android.widget.ImageView p1, java.lang.String p2) {}




    public static class RequestListener {
    
        public void onResourceReady() { }

        public void onLoadFailed(Exception exception) { }
    }

}
