package com.rensavio.video.videocompress.compress;

import com.rensavio.video.videocompress.VideoCompressor;

/**
 * Builder of the chat video compression: the same settings as {@link VideoCompressor.CompressorBuilder}
 * under the chat's names (quality mode = frame-rate mode 1..3, level = quality level, bitrate = encode level).
 * A value of -1 leaves the compressor's default.
 */
public class VideoCompressBuilder {
    private final VideoCompressor.CompressorBuilder builder = new VideoCompressor.CompressorBuilder();
    private int frameRate = -1;
    private int qualityMode = -1;

    public VideoCompressBuilder setInputPath(String inputPath) {
        builder.setSourcePath(inputPath);
        return this;
    }

    public VideoCompressBuilder setOutputPath(String outputPath) {
        builder.setOutputPath(outputPath);
        return this;
    }

    public VideoCompressBuilder setFrameRate(int frameRate) {
        this.frameRate = frameRate;
        return this;
    }

    public VideoCompressBuilder setBitrate(int bitrate) {
        builder.setEncodeLevel(bitrate);
        return this;
    }

    public VideoCompressBuilder setLevel(int level) {
        builder.setQualityLevel(level);
        return this;
    }

    public VideoCompressBuilder setQualityMode(int qualityMode) {
        this.qualityMode = qualityMode;
        return this;
    }

    public VideoCompressBuilder setListener(VideoCompressor.CompressListener listener) {
        builder.setListener(listener);
        return this;
    }

    public VideoCompressBuilder build() {
        builder.setRotation(-1);
        builder.setFrameRate(frameRate > 0 ? frameRate : Math.max(qualityMode, 0));
        return this;
    }

    /** Synchronous: call off the main thread. */
    public boolean compress() {
        return builder.build().compressSync();
    }
}
