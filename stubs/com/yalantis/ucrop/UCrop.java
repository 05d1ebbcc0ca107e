/*
 * Stand-in for the uCrop build inside PictureSelector 2.x (com.yalantis.ucrop), not served on
 * Maven Central: collects what to crop (source, output, aspect ratio, options) and opens the crop
 * screen, whose result comes back to onActivityResult under REQUEST_CROP.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UCrop {

    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    static final String EXTRA_COMPRESSION_QUALITY = "com.yalantis.ucrop.CompressionQuality";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(@NonNull Uri source, @NonNull Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        extras.putFloat(EXTRA_ASPECT_RATIO_X, x);
        extras.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withOptions(@NonNull Options options) {
        extras.putAll(options.optionBundle);
        return this;
    }

    /** Opens the chat crop screen. */
    public void startChatCrop(@NonNull Activity activity) {
        activity.startActivityForResult(new Intent(activity, UCropChatActivity.class).putExtras(extras), REQUEST_CROP);
    }

    @Nullable
    public static Uri getOutput(@NonNull Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** How the crop screen looks and saves. */
    public static class Options {
        final Bundle optionBundle = new Bundle();

        public void setCompressionQuality(int quality) {
            optionBundle.putInt(EXTRA_COMPRESSION_QUALITY, quality);
        }

        /** The crop screen here has no frame, grid, dimmed circle or controls to show. */
        public void setCircleDimmedLayer(boolean circle) {
        }

        /**
         * uCrop stores each of these flags in the options bundle for its crop screen; here they
         * are dropped.
         */
        public void setShowCropFrame(boolean show) {
        }

        public void setShowCropGrid(boolean show) {
        }

        public void setHideBottomControls(boolean hide) {
        }

        /** Keeps the aspect ratio given; free style is not offered. */
        public void setFreeStyleCropEnabled(boolean enabled) {
        }
    }
}
