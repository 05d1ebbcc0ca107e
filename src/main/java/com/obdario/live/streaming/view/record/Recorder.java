/*
 * Records the screen, and the microphone when an audio config is given, into an MP4 file on a
 * worker thread. startRecording sets the shared running flag and starts a thread that runs record.
 * stopRecording only clears that flag; the loop then signals end of stream to the encoders and
 * keeps draining until each one reports end of stream. drain adds each encoder's track when its
 * format arrives and starts the muxer once the needed tracks exist. Everything is released in a
 * finally block, and onStop receives any error that was thrown.
 */
package com.obdario.live.streaming.view.record;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 录屏：把 MediaProjection 的画面经虚拟屏幕送入视频编码器，有音频参数时同时录麦克风（AAC），
 * 合成为 MP4 写到 dstPath。编码在单独的线程里进行，进度和结束经 RecordingListener 通知。
 */
public class Recorder {

    public interface RecordingListener {
        /** 录制结束；error 为 null 表示正常结束 */
        void onStop(Throwable error);

        void onStart();

        /** 已写入的画面时间戳，微秒 */
        void onProgress(long presentationTimeUs);
    }

    /**
     * Timeout for each dequeue, 10000 µs or 10 ms, so a loop pass can block for about three such
     * waits plus one microphone read.
     */
    private static final long TIMEOUT_US = 10000;

    private final VideoEncoderConfig videoConfig;
    private final AudioEncoderConfig audioConfig;
    private final int dpi;
    private final MediaProjection projection;
    private final String dstPath;
    /**
     * Shared by the caller and the worker: startRecording sets it, and stopRecording or the
     * worker's end clears it.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Its callbacks run on the worker thread, not on the thread that started recording.
     */
    private RecordingListener listener;
    private Thread worker;

    public Recorder(VideoEncoderConfig video, AudioEncoderConfig audio, int dpi, MediaProjection projection, String dstPath) {
        this.videoConfig = video;
        this.audioConfig = audio;
        this.dpi = dpi;
        this.projection = projection;
        this.dstPath = dstPath;
    }

    public void setRecordingListener(RecordingListener listener) {
        this.listener = listener;
    }

    public void startRecording() {
        // compareAndSet makes a call while already running a no-op, so only one worker exists at a
        // time.
        if (!running.compareAndSet(false, true)) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                Throwable error = null;
                try {
                    record();
                } catch (Throwable t) {
                    error = t;
                }
                // Cleared before onStop, so the listener already sees the recorder as idle.
                running.set(false);
                if (listener != null) {
                    listener.onStop(error);
                }
            }
        }, "ScreenRecorder");
        worker.start();
    }

    public void stopRecording() {
        // Only asks for the stop; the worker ends the streams, releases resources and calls onStop
        // later, so the file is not complete when this returns.
        running.set(false);
    }

    private void record() throws Exception {
        MediaCodec videoEncoder = MediaCodec.createByCodecName(videoConfig.codecName);
        // The encoder takes its input from a Surface, so it has to be configured before
        // createInputSurface, and that surface has to exist before start.
        videoEncoder.configure(videoConfig.toFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        Surface surface = videoEncoder.createInputSurface();
        videoEncoder.start();
        // The virtual display mirrors the projection into the encoder's surface at the configured
        // size and dpi.
        VirtualDisplay display = projection.createVirtualDisplay("ScreenRecorder-display", videoConfig.width,
                videoConfig.height, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, surface, null, null);

        MediaCodec audioEncoder = null;
        AudioRecord audioRecord = null;
        // A null audio config records video only.
        if (audioConfig != null) {
            audioEncoder = MediaCodec.createByCodecName(audioConfig.codecName);
            audioEncoder.configure(audioConfig.toFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            audioEncoder.start();
            // Exactly 2 channels selects stereo; any other count records mono.
            int channel = audioConfig.channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
            int minBuffer = AudioRecord.getMinBufferSize(audioConfig.sampleRate, channel, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, audioConfig.sampleRate, channel,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 4096) * 2);
            audioRecord.startRecording();
        }

        MediaMuxer muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // Track index for video at slot 0 and audio at slot 1; -1 means the track has not been
        // added yet.
        int[] tracks = {-1, -1};
        // A one-element array so that drain can set the flag for its caller.
        boolean[] muxerStarted = {false};
        // One BufferInfo is shared by both drains; the progress check after the video drain reads
        // what that drain left in it.
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Audio timestamps are microseconds from this moment: elapsed nanoseconds divided by 1000.
        long audioStartNs = System.nanoTime();
        boolean started = false;
        try {
            boolean videoDone = false;
            // Without audio, the audio side counts as finished from the start.
            boolean audioDone = audioEncoder == null;
            boolean endSignalled = false;
            while (!videoDone || !audioDone) {
                // Runs once, on the first pass after running turns false. Video gets end of input
                // through its surface, and audio gets an empty buffer flagged end of stream.
                if (!running.get() && !endSignalled) {
                    endSignalled = true;
                    videoEncoder.signalEndOfInputStream();
                    if (audioEncoder != null) {
                        int index = audioEncoder.dequeueInputBuffer(TIMEOUT_US);
                        if (index >= 0) {
                            audioEncoder.queueInputBuffer(index, 0, 0, (System.nanoTime() - audioStartNs) / 1000,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        }
                    }
                }
                // While not ending, each pass feeds one microphone read of at most the buffer's
                // remaining space.
                if (audioEncoder != null && !endSignalled) {
                    int index = audioEncoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        ByteBuffer input = audioEncoder.getInputBuffer(index);
                        int read = audioRecord.read(input, input.remaining());
                        // A negative read, which is an error code, is queued as an empty buffer
                        // instead of a negative size.
                        audioEncoder.queueInputBuffer(index, 0, Math.max(read, 0), (System.nanoTime() - audioStartNs) / 1000, 0);
                    }
                }
                if (!videoDone) {
                    // videoOnly is true when there is no audio encoder, which lets the muxer start
                    // with the video track alone.
                    videoDone = drain(videoEncoder, muxer, tracks, 0, muxerStarted, info, audioEncoder == null);
                    // Only real frames written after the muxer started count as progress; drain
                    // leaves info.size at 0 for timeouts and config buffers.
                    if (muxerStarted[0] && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        // onStart fires once, on the first written frame, not when startRecording
                        // is called.
                        if (!started) {
                            started = true;
                            if (listener != null) {
                                listener.onStart();
                            }
                        }
                        if (listener != null) {
                            listener.onProgress(info.presentationTimeUs);
                        }
                    }
                }
                if (!audioDone) {
                    // Uses slot 1 and videoOnly false, so the muxer also waits for this track when
                    // audio is recorded.
                    audioDone = drain(audioEncoder, muxer, tracks, 1, muxerStarted, info, false);
                }
            }
        } finally {
            // Cleanup order: release the display so no more frames arrive, stop the encoders and
            // the microphone, close the muxer, then stop the projection.
            display.release();
            videoEncoder.stop();
            videoEncoder.release();
            if (audioEncoder != null) {
                audioEncoder.stop();
                audioEncoder.release();
            }
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
            }
            // stop is called only on a muxer that was started, while release runs in every case.
            if (muxerStarted[0]) {
                muxer.stop();
            }
            muxer.release();
            // The projection is stopped here, so it cannot feed another recording afterwards.
            projection.stop();
        }
    }

    /**
     * 取出编码器的一块输出写入合成器；两路轨道都加好后才开始合成。返回是否已到流末尾。
     */
    private boolean drain(MediaCodec encoder, MediaMuxer muxer, int[] tracks, int which, boolean[] muxerStarted,
                          MediaCodec.BufferInfo info, boolean videoOnly) {
        // Reset so that a dequeue that times out leaves size 0 and nothing is written or reported.
        info.size = 0;
        int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // Each encoder reports its output format once, before its first data, and that format
            // becomes its muxer track.
            tracks[which] = muxer.addTrack(encoder.getOutputFormat());
            // Ready when video has a track and either only video is recorded or audio has a track
            // too. For example, with audio the video format change alone leaves ready false, so
            // the muxer waits for the audio one.
            boolean ready = tracks[0] >= 0 && (videoOnly || audioConfig == null || tracks[1] >= 0);
            if (ready && !muxerStarted[0]) {
                muxer.start();
                muxerStarted[0] = true;
            }
            return false;
        }
        // Other negative results, such as try-again-later, give no data on this pass.
        if (index < 0) {
            return false;
        }
        ByteBuffer output = encoder.getOutputBuffer(index);
        // Codec config data is not written as a sample; zeroing its size skips the write below.
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            info.size = 0;
        }
        // Samples that arrive before the muxer has started are released without being written.
        if (info.size > 0 && muxerStarted[0] && output != null) {
            // Position and limit mark exactly the encoded bytes for writeSampleData.
            output.position(info.offset);
            output.limit(info.offset + info.size);
            muxer.writeSampleData(tracks[which], output, info);
        }
        encoder.releaseOutputBuffer(index, false);
        // End of stream is read from the flags even when the buffer carried no data.
        return (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
    }
}
