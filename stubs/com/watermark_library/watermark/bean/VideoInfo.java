// Stand-in for the video watermark library's bean: only the members the app calls.
package com.watermark_library.watermark.bean;

import android.graphics.Bitmap;

public class VideoInfo {
    public static class Watermark {
        private Bitmap bitmap;

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
