/*
 * Compresses a video file on Android along two paths. Instances come only from CompressorBuilder,
 * whose build checks the source path and fills in a default output path and frame rate. start
 * reads the width, height and duration with MediaMetadataRetriever. It works out an even output
 * size capped by maxWidth and maxHeight, plus matching texture coordinates, and hands them to
 * VideoEncoder, whose callbacks are forwarded to the CompressListener. compressSync instead passes
 * the settings, including the encode and quality levels, to the VideoController singleton and
 * waits for a boolean result, reporting start, progress and outcome to the same listener.
 */
package com.rensavio.video.videocompress;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.rensavio.video.mediacodec.VideoEncoder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 视频压缩器
 *
 */
public class VideoCompressor {

    public static final int MODE_FAST = 1;
    public static final int MODE_BALANCED = 2;
    public static final int MODE_QUALITY = 3;

    /** 源视频路径 */
    private String sourcePath;
    /** 压缩的的输出文件路径 */
    private String outputPath;
    /** 源视频的选旋转角度 */
    private int rotation;
    /** 帧率 */
    private int frameRate;
    /** 进度回调监听器 */
    private CompressListener listener;
    /** 编码级别 */
    private int encodeLevel = 0;
    /** 编码质量级别 */
    private int qualityLevel = 0;
    /** 输出视频的最大宽度 */
    private int maxWidth = 720;
    /**输出视频最大高度 */
    private int maxHeight = 1024;
    /** 输出视频的码率 */
    private int bitRate = 2000 * 1000;

    /**
     * 指定压缩视频帧率
     * @param frameRate
     */
    private void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    /**
     * 获取压缩视频帧率
     */
    public int getFrameRate() {
        return this.frameRate;
    }

    /**
     * 指定视频的旋转角度
     */
    private void setRotation(int rotation) {
        this.rotation = rotation;
    }


    /**
     * 压缩视频输出路径
     */
    private void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    /**
     * 设置压缩视频异步回调
     */
    private void setListener(CompressListener listener) {
        this.listener = listener;
    }

    /**
     * 压缩源视频
     */
    private void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    /**
     * 开始压缩视频
     */
    public void start() {
        // Results come back only through the listener, because compress returns nothing.
        compress();
    }

    /**
     * 开始压缩视频
     */
    private void compress() {
        // A missing source file ends the call quietly, with no onFail sent to the listener.
        File file = new File(sourcePath);
        if (!file.exists()) {
            return;
        }
        // This second instance is built from the source path alone and used only to call the
        // extract methods, which read nothing from instance state.
        VideoCompressor compressor = new CompressorBuilder()
                .setSourcePath(sourcePath)
                .build();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(sourcePath);
        String widthText = compressor.extractWidth(retriever);
        String heightText = compressor.extractHeight(retriever);
        String durationText = compressor.extractDuration(retriever);
        // The three values are already held as strings, so a failure while releasing the retriever
        // is ignored and does not stop the compression.
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
        // extractMetadata gives null for a key the file lacks, so a missing width, height or
        // duration is reported as a failure before any encoding starts.
        if (widthText == null || heightText == null || durationText == null) {
            if (listener != null)
                listener.onFail();
            return;
        }
        // Each callback checks the listener for null, because a builder that was never given one
        // leaves it unset.
        VideoEncoder videoUtils = new VideoEncoder();
        videoUtils.setListener(new VideoEncoder.TranscodeListener() {
            @Override
            public void onFailed() {
                if (listener != null)
                    listener.onFail();
            }

            @Override
            public void onProgress(int process) {
                if (listener != null)
                    listener.onProgress2(process);
            }

            @Override
            public void onStart() {
                if (listener != null)
                    listener.onStart();
            }

            @Override
            public void onStop() {
                Log.d("============", "onStop");
                // Encoder threads are shut down before success is reported, so the listener hears
                // onSuccess only after that call returns.
                videoUtils.quitThreads();
                if (listener != null)
                    listener.onSuccess();

            }
        });


        /**
         * 设置裁剪参数
         */

        int src_width = Integer.parseInt(widthText);
        // Both parses throw NumberFormatException on metadata that is not a number, and nothing in
        // compress catches it.
        int src_height = Integer.parseInt(heightText);
        // A limit of 0 means no limit and keeps the source size; otherwise the smaller of limit
        // and source is used. For a 1080x1920 source with limits 720 and 1024, this gives 720 and
        // 1024.
        float _width = maxWidth == 0 ? src_width : Math.min(maxWidth, src_width);
        float _height = maxHeight == 0 ? src_height : Math.min(maxHeight, src_height);

        float left = 0;
        float top = 0;

        // left and top are 0, so u1 and v1 are always 0 here, and the selected region starts at
        // the texture origin.
        float u1 = left / src_width;
        float v1 = top / src_height;
        float u2 = _width / src_width;
        // In the example, u2 is 720 / 1080, about 0.667, and v2 is 1024 / 1920, about 0.533, so
        // the vertical texture range later runs from about 0.467 to 1.
        float v2 = _height / src_height;
        // Multiplying back gives the output size in pixels. In the example, 1080 * 0.667 gives 720
        // and 1920 * 0.533 gives 1024. A limit larger than the source is capped at the source
        // size, so the output is never larger than the source.
        int out_sz_w = (int) (src_width * (u2 - u1));
        int out_sz_h = (int) (src_height * (v2 - v1));
        //保证宽高为偶数
        out_sz_w = out_sz_w % 2 != 0 ? out_sz_w - 1 : out_sz_w;
        // An odd size loses one pixel, so 721 becomes 720, while an even size such as 1024 is
        // kept.
        out_sz_h = out_sz_h % 2 != 0 ? out_sz_h - 1 : out_sz_h;
        //总时长毫秒
        long durations = Long.parseLong(durationText);
        //开始时间
        long startTime = 0;
        //结束时间
        long endTime = 0;

        // These are the texture coordinates for the four corners of the quad. With left 0, the
        // horizontal values run from u1 to u2. The vertical values run from 1 - v2 to 1 - v1.
        float[] mCubeTextureCoords = new float[]
                {
                        (_width + left) / src_width,
                        1 - v2,
                        (0 + left) / src_width,
                        1 - v2,
                        (_width + left) / src_width,
                        1 - v1,
                        (0 + left) / src_width,
                        1 - v1
                };
        if (TextUtils.isEmpty(outputPath)) {
            outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/obdario/small_video/" + "ms_" + "out_" + System.currentTimeMillis() + ".mp4";
        }
        // The output size, texture coordinates, frame rate and bit rate go to the encoder
        // together, and its outcome reaches the caller through the listener set above.
        videoUtils.transcode(sourcePath, startTime, endTime, out_sz_w, out_sz_h, outputPath, mCubeTextureCoords, frameRate, bitRate);
    }


    interface ProgressListener {
        void onProgress3(float percent);
    }

    /**
     * A null retriever throws NullPointerException. Otherwise the raw metadata string is returned,
     * which is null when the file has no such entry.
     */
    public String extractRotation(MediaMetadataRetriever mediaMetadataRetriever) {
        if (mediaMetadataRetriever == null) {
            throw new NullPointerException("MediaMetadataRetriever not support null or empty");
        }
        return mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

    }

    /**
     * Read by compress, which treats a null width as failure.
     */
    public String extractWidth(MediaMetadataRetriever mediaMetadataRetriever) {
        if (mediaMetadataRetriever == null) {
            throw new NullPointerException("MediaMetadataRetriever not support null or empty");
        }
        return mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

    }

    /**
     * Read by compress, which treats a null height as failure.
     */
    public String extractHeight(MediaMetadataRetriever mediaMetadataRetriever) {
        if (mediaMetadataRetriever == null) {
            throw new NullPointerException("MediaMetadataRetriever not support null or empty");
        }
        return mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

    }

    /**
     * Returns the duration in milliseconds as text, and compress parses it as a long.
     */
    public String extractDuration(MediaMetadataRetriever mediaMetadataRetriever) {
        if (mediaMetadataRetriever == null) {
            throw new NullPointerException("MediaMetadataRetriever not support null or empty");
        }
        return mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

    }

    /**
     * 视频同步压缩监听器
     *
     */
    public interface CompressListener {
        /**
         * 开始压缩
         */
        void onStart();

        /**
         * 压缩成功
         */
        void onSuccess();

        /**
         * 压缩失败
         */
        void onFail();

        /**
         * 进度回调
         */
        void onProgress2(float percent);

    }


    /**
     * Private, so every instance in this class comes from CompressorBuilder.build and carries the
     * values it copies in.
     */
    private VideoCompressor() {
    }

    public MediaMetadataRetriever createRetriever() {
        // Delegates to VideoController with the current source path.
        return VideoController.createRetriever(sourcePath);
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getBitRate() {
        return bitRate;
    }

    /**
     * compress reads 0 as no width limit and keeps the source width.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * compress reads 0 as no height limit and keeps the source height.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Collects the settings, then build checks them, fills defaults and copies every one into a
     * new VideoCompressor.
     */
    public static class CompressorBuilder {
        /** 源视频路径 */
        private String sourcePath;
        /** 压缩的的输出文件路径 */
        private String outputPath;
        /** 源视频的选旋转角度 */
        private int rotation;
        /** 帧率 */
        private int frameRate;
        /** 进度回调监听器 */
        private CompressListener listener;
        /** 输出视频的最大宽度 */
        private int maxWidth;
        /**输出视频最大高度 */
        private int maxHeight;
        /** 编码级别*/
        private int encodeLevel = 0;
        /** 编码质量级别*/
        private int qualityLevel = 0;
        /** 输出视频的码率 */
        private int bitRate = 2000 * 1000;

        /**
         * 压缩视频输出路径
         */
        public CompressorBuilder setOutputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public CompressorBuilder setSourcePath(String sourcePath) {
            this.sourcePath = sourcePath;
            return this;
        }

        public CompressorBuilder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public CompressorBuilder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public CompressorBuilder setQualityLevel(int qualityLevel) {
            this.qualityLevel = qualityLevel;
            return this;
        }

        public CompressorBuilder setBitRate(int bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        public CompressorBuilder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public CompressorBuilder setListener(CompressListener listener) {
            this.listener = listener;
            return this;
        }

        public CompressorBuilder setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public CompressorBuilder setEncodeLevel(int encodeLevel) {
            this.encodeLevel = encodeLevel;
            return this;
        }

        public VideoCompressor build() {
            VideoCompressor compressor = new VideoCompressor();
            // An empty or null source path throws here, so no instance ever holds an empty source
            // path.
            if (TextUtils.isEmpty(sourcePath)) {
                throw new NullPointerException("not support  sourcePath  null or empty");
            }
            compressor.setSourcePath(sourcePath);
            if (TextUtils.isEmpty(outputPath)) {
                // The default name uses the build time to the second, so two builds in the same
                // second get the same output file in the Downloads directory.
                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() +
                        File.separator + "out_VID_"
                        + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
                        + ".mp4";
            }
            compressor.setOutputPath(outputPath);
            compressor.setRotation(rotation);
            // A frame rate left at 0 becomes 3.
            if (frameRate == 0) {
                frameRate = 3;
            }
            compressor.setFrameRate(frameRate);
            compressor.setListener(listener);
            // The builder's limits default to 0, so unless set they replace this class's 720 and
            // 1024 defaults with 0, and compress then keeps the source size.
            compressor.setMaxWidth(maxWidth);
            compressor.setMaxHeight(maxHeight);
            compressor.setBitRate(bitRate);
            compressor.setEncodeLevel(encodeLevel);
            compressor.setQualityLevel(qualityLevel);
            return compressor;
        }
    }

    /**
     * 请注意：这是一个同步方法，需要在非主线程调用
     *
     * @return 压缩是否成功，成功为true，失败为false
     */
    public boolean compressSync() {
        if (listener != null) {
            // onStart is sent before any work begins, even if the controller later fails at once.
            listener.onStart();
        }
        boolean result = false;
        try {
            VideoController controller = VideoController.getInstance();
            // Progress values from the controller are forwarded to the listener as they arrive, in
            // the calling thread's blocking call.
            result = controller.compressVideo(sourcePath, outputPath, rotation, frameRate, bitRate, encodeLevel, qualityLevel, progress -> {
                if (listener != null) {
                    listener.onProgress2(progress);
                }
            });
        } catch (Exception ignored) {
        }
        // An exception from the controller leaves result false, so it reaches the listener as
        // onFail and the caller as false.
        if (listener != null) {
            if (result) {
                listener.onSuccess();
            } else {
                listener.onFail();
            }
        }
        return result;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public int getRotation() {
        return rotation;
    }

    public int getQualityLevel() {
        return qualityLevel;
    }

    public CompressListener getListener() {
        return listener;
    }

    public int getEncodeLevel() {
        return encodeLevel;
    }

    public void setEncodeLevel(int encodeLevel) {
        // The encode level is used only by compressSync, which passes it to VideoController;
        // compress ignores it.
        this.encodeLevel = encodeLevel;
    }

    public void setQualityLevel(int qualityLevel) {
        // The quality level, like the encode level, reaches only VideoController through
        // compressSync.
        this.qualityLevel = qualityLevel;
    }
}
