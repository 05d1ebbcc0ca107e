/*
 * Stand-in for PictureSelector 2.x's base screen (com.luck.picture.lib), not served with these
 * names, with the members the app's picker screens use: the selection config, the camera and crop
 * paths, handing the result back (PictureSelector.obtainMultipleResult reads it), cropping one or
 * several images in turn through uCrop, shrinking images before they are returned, turning a photo
 * upright, and dropping the system gallery's copy of a fresh capture.
 */
package com.luck.picture.lib;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.dialog.PictureDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureBaseActivity extends FragmentActivity {

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected PictureSelectionConfig config;
    /** Subclasses set this to false before super.onCreate to keep their own theme. */
    protected boolean isSetTheme = true;
    /** Dark status bar text. */
    protected boolean statusFont;
    protected String cameraPath;
    protected String originalPath;
    protected String outputCameraPath = "";
    protected IObdarioModuleSeivice iObdarioModuleSeivice;

    protected PictureDialog dialog;
    protected PictureDialog compressDialog;

    private final List<String> cropQueue = new ArrayList<>();
    private final List<String> cutPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        config = PictureSelectionConfig.getInstance();
        mContext = this;
        if (isSetTheme && config.themeStyleId != 0) {
            setTheme(config.themeStyleId);
        }
        super.onCreate(savedInstanceState);
    }

    protected void setRootViewFitsSystemWindows(boolean fits) {
        ViewGroup content = findViewById(android.R.id.content);
        View root = content == null ? null : content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(fits);
        }
    }

    /** Events of the app's bus; subclasses add their own handling. */
    public void onMessageEvent(KeyedValue<Object> event) {
    }

    /** The "loading" dialog while media is read. */
    protected void showPleaseDialog() {
        if (!isFinishing()) {
            dismissDialog();
            dialog = new PictureDialog(this);
            dialog.show();
        }
    }

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The dialog while images are compressed. */
    protected void showCompressDialog() {
        if (!isFinishing()) {
            dismissCompressDialog();
            compressDialog = new PictureDialog(this);
            compressDialog.show();
        }
    }

    protected void dismissCompressDialog() {
        if (compressDialog != null && compressDialog.isShowing()) {
            compressDialog.dismiss();
        }
    }

    protected void startActivity(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void closeActivity() {
        finish();
    }

    /** Returns the choice to the screen that opened the picker. */
    protected void onResult(List<LocalMedia> images) {
        setResult(RESULT_OK, PictureSelector.putIntentResult(images));
        closeActivity();
    }

    protected void handlerResult(List<LocalMedia> result) {
        if (config.isCompress && config.mimeType != PictureMimeType.ofVideo()) {
            compressImage(result);
        } else {
            onResult(result);
        }
    }

    /** Shrinks each image to at most 1280 px on its longer side (JPEG) before returning them. */
    protected void compressImage(final List<LocalMedia> result) {
        showCompressDialog();
        new Thread(() -> {
            for (LocalMedia media : result) {
                String source = media.isCut() && media.getCutPath() != null ? media.getCutPath() : media.getPath();
                String target = compress(source);
                if (target != null) {
                    media.setCompressPath(target);
                    media.setCompressed(true);
                }
            }
            runOnUiThread(() -> {
                dismissCompressDialog();
                onResult(result);
            });
        }).start();
    }

    /**
     * Every image is re-encoded here, whatever its file size: JPEG at quality 80, with the sample
     * size doubling until the longer side is at most 1280 (a 4000 px side gives 4, so 1000 px).
     * config.minimumCompressSize is never read, unlike the library, whose Luban step leaves images
     * under that many kilobytes as they are.
     */
    private String compress(String path) {
        if (path == null || PictureMimeType.isRequestVideoType(path)) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > 1280) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        File out = new File(getCacheDir(), "compress_" + System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    protected void startCrop(String path) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        startCrop(paths);
    }

    /** Crops the images one after another; the result goes out once the last one is cropped. */
    protected void startCrop(ArrayList<String> paths) {
        cropQueue.clear();
        cutPaths.clear();
        if (paths == null || paths.isEmpty()) {
            return;
        }
        cropQueue.addAll(paths);
        cropNext();
    }

    private void cropNext() {
        String path = cropQueue.get(cutPaths.size());
        originalPath = path;
        Uri source = path.startsWith("content://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Uri destination = Uri.fromFile(new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
        UCrop crop = UCrop.of(source, destination);
        if (config.aspect_ratio_x > 0 && config.aspect_ratio_y > 0) {
            crop.withAspectRatio(config.aspect_ratio_x, config.aspect_ratio_y);
        }
        crop.startChatCrop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != UCrop.REQUEST_CROP || cropQueue.isEmpty()) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            cropQueue.clear();
            cutPaths.clear();
            return;
        }
        Uri output = UCrop.getOutput(data);
        cutPaths.add(output == null ? null : output.getPath());
        if (cutPaths.size() < cropQueue.size()) {
            cropNext();
            return;
        }
        List<LocalMedia> medias = new ArrayList<>();
        for (int i = 0; i < cropQueue.size(); i++) {
            LocalMedia media = new LocalMedia();
            media.setPath(cropQueue.get(i));
            media.setMimeType(PictureMimeType.ofImage());
            if (cutPaths.get(i) != null) {
                media.setCutPath(cutPaths.get(i));
                media.setCut(true);
            }
            medias.add(media);
        }
        cropQueue.clear();
        cutPaths.clear();
        handlerResult(medias);
    }

    /** Turns a photo upright by degree (JPEG written back in place). */
    protected void rotateImage(int degree, File file) {
        if (degree == 0 || file == null || !file.exists()) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        try (OutputStream stream = new FileOutputStream(file)) {
            rotated.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Uri mediaUri(boolean isVideo) {
        return isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /** Id of the newest gallery entry added in the last 10 seconds, else -1. */
    protected int getLastImageId(boolean isVideo) {
        try (Cursor cursor = getContentResolver().query(mediaUri(isVideo),
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATE_ADDED}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                long added = cursor.getLong(1);
                if (System.currentTimeMillis() / 1000 - added <= 10) {
                    return cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /** Drops the system gallery's copy of a capture that the picker keeps itself. */
    protected void removeImage(int id, boolean isVideo) {
        try {
            getContentResolver().delete(ContentUris.withAppendedId(mediaUri(isVideo), id), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A recording made by the system recorder is copied to cameraPath. */
    protected void isAudio(Intent data) {
        if (data == null || data.getData() == null || config.mimeType != PictureMimeType.ofAudio() || cameraPath == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(cameraPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
