/*
 * Debug screen with two handlers that each launch the picture selector through a fixed builder
 * chain. The first limits the gallery to images, uses the white theme, has no camera entry and
 * ends with forMultiResult. The second shows all media types, uses the default theme, has a camera
 * entry and ends with forResult. Both ask for 1 to 9 items in a 4-column grid with compression and
 * 160x160 thumbnails, and both pass request code 188.
 */
package com.luck.picture.lib.debug;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureMimeType;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * Public with a single View parameter, the shape that a layout's android:onClick attribute
     * needs.
     */
    public void onCeshiClick(View view) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .selectionMedia(null)
                .minimumCompressSize(100)
                .forMultiResult(188);
    }

    /**
     * Differs from onCeshiClick only in media type, theme, camera entry and the final launch call.
     */
    public void onCeshiClick2(View view) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .theme(R.style.picture_default_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .selectionMedia(null)
                .minimumCompressSize(100)
                .forResult(188);
    }
}
