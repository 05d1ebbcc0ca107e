package com.rensavio.video.videocompress;

import android.media.MediaMetadataRetriever;

import com.rensavio.video.mediacodec.VideoEncoder;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 同步压缩：用 VideoEncoder 把整段视频按源尺寸重新编码，阻塞到编码结束。
 * encodeLevel 大于 0 时作为码率，否则用传入的 bitRate；要在非主线程调用。
 */
public class VideoController {
    private static volatile VideoController instance;

    /**
     * Double-checked locking; instance is volatile so other threads never see a half-built object.
     */
    public static VideoController getInstance() {
        if (instance == null) {
            synchronized (VideoController.class) {
                if (instance == null) {
                    instance = new VideoController();
                }
            }
        }
        return instance;
    }

    public static MediaMetadataRetriever createRetriever(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        return retriever;
    }

    public boolean compressVideo(String sourcePath, String outputPath, int rotation, int frameRate, int bitRate,
                                 int encodeLevel, int qualityLevel, final VideoCompressor.ProgressListener progressListener)
            throws InterruptedException, IOException {
        MediaMetadataRetriever retriever = createRetriever(sourcePath);
        int width;
        int height;
        long durationMs;
        try {
            // parseInt and parseLong throw on a missing or non-numeric value; the retriever is
            // released either way and the exception leaves compressVideo.
            width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            durationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            retriever.release();
        }
        // 编码器要求宽高为偶数
        width -= width % 2;
        // For example, 1081 x 721 becomes 1080 x 720.
        height -= height % 2;
        float[] fullFrame = {1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f};
        // One-element array so the listener can record the result. onStop is the only way to
        // succeed; onFailed just ends the wait.
        final boolean[] success = {false};
        final CountDownLatch done = new CountDownLatch(1);
        final VideoEncoder encoder = new VideoEncoder();
        encoder.setListener(new VideoEncoder.TranscodeListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
                if (progressListener != null) {
                    progressListener.onProgress3(progress);
                }
            }

            @Override
            public void onFailed() {
                done.countDown();
            }

            @Override
            public void onStop() {
                success[0] = true;
                done.countDown();
            }
        });
        boolean finished;
        try {
            encoder.transcode(sourcePath, 0, 0, width, height, outputPath, fullFrame, frameRate,
                    encodeLevel > 0 ? encodeLevel : bitRate);
            // Waits ten times the duration plus one minute: a 30 s clip allows 360 s. On timeout
            // finished is false.
            finished = done.await(durationMs * 10 + 60000, TimeUnit.MILLISECONDS);
        } finally {
            // Encoder threads are quit on every exit, including timeout, interruption or an
            // exception from transcode.
            encoder.quitThreads();
        }
        // countDown before await returns makes the write to success[0] visible here.
        return finished && success[0];
    }
}
