/*
 * One-shot screen capture service. onStartCommand turns the stored permission result into a
 * MediaProjection, mirrors the screen into a virtual display whose surface feeds a one-image
 * ImageReader, and on the first frame writes a PNG to the cache directory and stops itself. The
 * share url, permission intent and last screenshot are static, so they outlive each service
 * instance and are read by callers through the getters. The intent must be set before the service
 * starts, or it stops at once. onDestroy releases the display, the reader and the projection.
 */
package com.obdario.common.globalscreenshot;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * 直播间截屏分享：用录屏授权结果截取一帧屏幕，保存为图片（截屏文件和分享地址供分享使用），完成后自行停止。
 * 启动前先调用 setShareUrl 和 setResultIntent。
 */
public class FloatWindowsService extends Service {

    private static String shareUrl;
    private static Intent resultIntent;
    /**
     * Null until a save succeeds, and set back to null when a save fails.
     */
    private static File lastScreenshot;

    private MediaProjection projection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader;

    public static void setShareUrl(String url) {
        shareUrl = url;
    }

    public static void setResultIntent(Intent intent) {
        resultIntent = intent;
    }

    public static String getShareUrl() {
        return shareUrl;
    }

    public static File getLastScreenshot() {
        return lastScreenshot;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Without a permission result no projection can be made, so the service ends without
        // capturing.
        if (manager == null || resultIntent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The stored intent is paired with RESULT_OK; the original result code is not stored
        // anywhere.
        projection = manager.getMediaProjection(Activity.RESULT_OK, resultIntent);
        if (projection == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        // maxImages of 1 is enough because only the first frame is used; RGBA_8888 gives 4 bytes
        // per pixel, which saveImage reads through the pixel stride.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
        virtualDisplay = projection.createVirtualDisplay("screenshot", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
        // Runs on the main thread, and the service stops after this first callback whether or not
        // an image was available, so onDestroy frees the capture objects.
        imageReader.setOnImageAvailableListener(reader -> {
            Image image = reader.acquireLatestImage();
            if (image != null) {
                saveImage(image, width, height);
                image.close();
            }
            stopSelf();
        }, new Handler(Looper.getMainLooper()));
        return START_NOT_STICKY;
    }

    private void saveImage(Image image, int width, int height) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        // Buffer rows may be wider than width pixels; for example, with width 1080, a row stride
        // of 4352 and a pixel stride of 4, the padding is 4352 − 4320 = 32 bytes.
        int rowPadding = plane.getRowStride() - plane.getPixelStride() * width;
        // Padding bytes divided by the pixel stride gives extra pixels, 32 / 4 = 8, so the bitmap
        // is 1088 wide and takes the buffer row for row.
        Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / plane.getPixelStride(), height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        // The timestamp gives each capture its own file in the app cache.
        File file = new File(getCacheDir(), "screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Crops back to width × height, dropping the padding columns; PNG is lossless, so the
            // quality of 100 has no effect.
            Bitmap.createBitmap(bitmap, 0, 0, width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
            lastScreenshot = file;
        } catch (Exception e) {
            lastScreenshot = null;
        }
    }

    @Override
    public void onDestroy() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (imageReader != null) {
            imageReader.close();
        }
        if (projection != null) {
            projection.stop();
        }
        super.onDestroy();
    }
}
