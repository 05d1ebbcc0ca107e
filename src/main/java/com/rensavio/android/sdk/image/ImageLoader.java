package com.rensavio.android.sdk.image;

/**
 * The image loader under its short name: the same single {@link ImageLoadHelper}.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * Returns whatever ImageLoadHelper.getInstance returns; this class holds no state.
     */
    public static ImageLoadHelper getInstance() {
        return ImageLoadHelper.getInstance();
    }
}
