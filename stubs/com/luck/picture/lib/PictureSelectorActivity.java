/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served with these names: the plain
 * picker. It hands the choice to the system's document picker (one or several files of the kind
 * asked for), copies each chosen file into the cache folder, and returns them as LocalMedia with
 * their type, size and duration. With enableCrop an image is cropped (centred, to the aspect ratio
 * asked for, if any) into a JPEG beside it: LocalMedia.getCutPath().
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's picker, which shows its own grid of the device's media with folders and a
 * camera tile, this screen opens the system document picker and returns copies in the cache
 * folder, so getPath() is not the chosen file's own path. isCamera, minSelectNum and isCompress
 * are not read here.
 */
public class PictureSelectorActivity extends Activity {

    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(config.mimeType == PictureMimeType.ofVideo() ? "video/*"
                : config.mimeType == PictureMimeType.ofAudio() ? "audio/*"
                : config.mimeType == PictureMimeType.ofImage() ? "image/*" : "*/*");
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.selectionMode != PictureConfig.SINGLE && config.maxSelectNum > 1);
        startActivityForResult(pick, PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK || resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int index = 0; index < clip.getItemCount(); index++) {
                uris.add(clip.getItemAt(index).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = Math.max(PictureSelectionConfig.getInstance().maxSelectNum, 1);
        List<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris.subList(0, Math.min(uris.size(), max))) {
            LocalMedia media = toMedia(uri);
            if (media != null) {
                result.add(media);
            }
        }
        setResult(RESULT_OK, PictureSelector.putIntentResult(result));
        finish();
    }

    private LocalMedia toMedia(Uri uri) {
        String type = getContentResolver().getType(uri);
        if (type == null) {
            type = "image/jpeg";
        }
        File file = new File(PictureFileUtils.getDiskCacheDir(this), "PICK_" + System.nanoTime());
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        int kind = PictureMimeType.isPictureType(type);
        LocalMedia media = new LocalMedia(file.getPath(), 0, true, 0, 0, kind);
        media.setPictureType(type);
        if (kind == PictureMimeType.ofImage()) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            media.setWidth(bounds.outWidth);
            media.setHeight(bounds.outHeight);
            if (PictureSelectionConfig.getInstance().enableCrop) {
                crop(media);
            }
        } else {
            media.setDuration(PictureMimeType.getLocalVideoDuration(file.getPath()));
        }
        return media;
    }

    /**
     * The image is cut with no crop screen, centred to the ratio: 4000×3000 at 1:1 gives 3000×3000
     * taken from x 500, y 0. The library instead opens uCrop so the user frames the cut.
     */
    private void crop(LocalMedia media) {
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        Bitmap bitmap = BitmapFactory.decodeFile(media.getPath());
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (config.aspect_ratio_x > 0 && config.aspect_ratio_y > 0) {
            width = Math.min(width, height * config.aspect_ratio_x / config.aspect_ratio_y);
            height = width * config.aspect_ratio_y / config.aspect_ratio_x;
        }
        Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        File file = new File(PictureFileUtils.getDiskCacheDir(this), "CUT_" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cut.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return;
        }
        media.setCut(true);
        media.setCutPath(file.getPath());
    }
}
