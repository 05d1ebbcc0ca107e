/*
 * A blur backend that does nothing. init always returns false, so callers treat it as unavailable,
 * and blur leaves the output untouched.
 */
package com.obdario.blur;

import android.content.Context;
import android.graphics.Bitmap;

public class NoOpBlur implements BlurEffect {
    @Override
    public boolean init(Context context, Bitmap inputBitmap, float blurRadius) {
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    public void blur(Bitmap inputBitmap, Bitmap outputBitmap) {

    }

}
