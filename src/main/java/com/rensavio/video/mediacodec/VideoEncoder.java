/*
 * Transcodes the first audio and first video track of a media file into an MPEG-4 file, trimmed to
 * a window in microseconds. Video is decoded onto a SurfaceTexture, redrawn with OpenGL through a
 * caller-given matrix into the video encoder's input surface, and re-encoded at a capped bitrate.
 * Audio is decoded to PCM and re-encoded with the source MIME type. transcode sets up the codecs
 * and posts to a GL thread, which then starts three workers. The audio track's format unlocks
 * video, the video track's format starts the muxer, which unlocks audio decoding, and the
 * later-finishing encoder stops the muxer.
 */
package com.rensavio.video.mediacodec;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.rensavio.video.gl.GlTextureRenderer;
import com.rensavio.video.gl.InputSurface;
import com.rensavio.video.util.ValueUtils;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Each instance owns four HandlerThreads that start in the constructor. Codecs, extractors, the
 * muxer and the flags are single fields shared by those threads, so each transcode call overwrites
 * them.
 */
public class VideoEncoder {
    //编码
    private MediaCodec videoEncoder;
    //解码
    private MediaCodec videoDecoder;
    /**
     * Both audio codecs stay null when no track's MIME starts with "audio/". A null audioEncoder
     * makes startWorkers let the video worker run at once.
     */
    private MediaCodec audioDecoder;
    private MediaCodec audioEncoder;

    /**
     * Created per transcode call. Samples are written from the video decode thread and the audio
     * encode thread, and stopMuxer stops and nulls it.
     */
    private MediaMuxer muxer;
    /**
     * Track indices stay -1 until the matching encoder reports its output format. MediaMuxer takes
     * addTrack only before start, and adding the video track starts it, so the audio track is
     * added only while videoMuxerTrack is still -1.
     */
    private int videoMuxerTrack = -1;
    private int audioMuxerTrack = -1;
    /**
     * Trim window in source microseconds. Written samples are shifted back by startUs, so a frame
     * at startUs lands at time 0 in the output. An endUs of 0 is replaced in transcode by a track
     * duration.
     */
    private long startUs = 0;
    private long endUs = 0;

    /**
     * Handshake between the video decode thread and the frame-available callback. The decode
     * thread clears it before rendering a decoded buffer, then polls every 5 ms until the callback
     * has drawn the frame into the encoder surface and set it.
     */
    private boolean frameAvailable = false;
    /**
     * Gates the audio decode worker, so no audio is decoded, and none encoded or written, before
     * the muxer has started.
     */
    private boolean muxerStarted = false;
    /**
     * Gates the video decode worker. startWorkers sets it true at once when there is no audio
     * encoder; otherwise the audio encode worker sets it after adding the audio track.
     */
    private boolean encoderFormatReady = false;
    private MediaExtractor audioExtractor;
    private MediaExtractor videoExtractor;
    /**
     * Indices of the selected tracks within their own extractors.
     */
    private int audioTrackIndex;
    private int videoTrackIndex;
    /**
     * Read from the video track format. getDurationMs reports it, and it becomes endUs when
     * neither the caller nor an audio track supplied an end.
     */
    private long videoDurationUs;
    /**
     * Both are created on the GL thread in transcode and released there when the video worker
     * ends.
     */
    private InputSurface inputSurface;
    private GlTextureRenderer renderer;

    /**
     * The decode thread runs the video decode and encode loop. The GL thread sets up and releases
     * the surfaces and renderer. The two audio threads decode and encode audio.
     */
    private HandlerThread decodeThread = new HandlerThread("VideoMediaCodec");
    private Handler decodeHandler;

    private HandlerThread glThread;
    private Handler glHandler;

    private HandlerThread audioDecodeThread;
    private Handler audioDecodeHandler;

    private HandlerThread audioEncodeThread;
    private Handler audioEncodeHandler;

    private static final String VIDEO_MIME = "video/";
    private static final String AUDIO_MIME = "audio/";

    /**
     * Presentation time of the latest decoded video frame. The video decode thread writes it, and
     * getCurrentTimeMs reads it.
     */
    private long currentTimeUs;

    private TranscodeListener listener;

    /**
     * Callbacks run on worker threads, not on the caller's thread. onStart runs on the GL thread
     * once both video codecs are running. onProgress runs on the video decode thread. onStop and
     * onFailed come from stopMuxer on whichever worker finishes last.
     */
    public interface TranscodeListener {
        void onStart();

        /**
         * Percentage of the trim window reached by the frame just encoded, computed in
         * drainEncoder from the source frame time.
         */
        void onProgress(int progress);

        /**
         * Called only when stopping or releasing the muxer throws. Setup failures in transcode are
         * only printed.
         */
        void onFailed();

        void onStop();
    }

    /**
     * Starts all four threads and binds a Handler to each Looper. They keep running until
     * quitThreads posts their quit.
     */
    public VideoEncoder() {
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());

        glThread = new HandlerThread("OpenGL");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());

        audioDecodeThread = new HandlerThread("AudioDecoderMediaCodec");
        audioDecodeThread.start();
        audioDecodeHandler = new Handler(audioDecodeThread.getLooper());

        audioEncodeThread = new HandlerThread("AudioEncodeMediaCodec");
        audioEncodeThread.start();
        audioEncodeHandler = new Handler(audioEncodeThread.getLooper());
    }

    /**
     * Both the video worker and the audio encode worker call this after nulling their own encoder.
     * Only a call that sees both encoders null stops the muxer, and the muxer null check keeps a
     * second such call from stopping it twice. It is synchronized because the two callers run on
     * different threads. On failure it reports onFailed and posts a quit to every worker thread.
     */
    private synchronized void stopMuxer() {
        try {
            if (audioEncoder == null && videoEncoder == null) {
                if (muxer != null) {
                    muxer.stop();
                    muxer.release();
                    muxer = null;
                    if (null != listener) {
                        listener.onStop();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onFailed();
            }
            quitThreads();
        }
    }

    /**
     * drainEncoder calls this right after adding the video track, by which point any audio track
     * was already added. Setting muxerStarted releases the audio decode worker. A failing start is
     * only printed.
     */
    private synchronized void startMuxer() {
        try {
            muxerStarted = true;
            muxer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the three worker loops. With an audio encoder, encoderFormatReady starts false, so
     * video waits until the audio track is added. This matters because the video track's format
     * change starts the muxer, and no track can be added after that.
     */
    private void startWorkers() {
        try {
            encoderFormatReady = audioEncoder == null;
            muxerStarted = false;

            decodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // These locals decide when to stop after the extractor wraps back to the
                        // start. feedVideoInput returns 2 when that happens, because the video
                        // decoder is never sent an end-of-stream flag.
                        long firstFrameTime = 0;
                        long loopDuration = 0;
                        long loopEndTimeUs = -1;
                        long currentLoopStartTimeUs = -1;
                        currentTimeUs = 0;
                        boolean needStopEncoder = false;
                        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                        while (true) {
                            if (encoderFormatReady) {
                                // A result of 0 means nothing was queued this round, and decoder
                                // output is not polled until some input is.
                                int feedResult = feedVideoInput(videoExtractor, videoDecoder, videoMuxerTrack);
                                if (feedResult != 0) {//读取的数据大于0
                                    int decodeResult =
                                            videoDecoder.dequeueOutputBuffer(bufferInfo, 50000);
                                    if (decodeResult >= 0) {
                                        currentTimeUs = bufferInfo.presentationTimeUs;
                                        // With frames at 0, 33333 and 66666 µs, the first frame
                                        // leaves firstFrameTime at 0, the second sets it to 33333,
                                        // and the third gives loopDuration 33333. A first frame at
                                        // a nonzero time is counted from directly.
                                        if (loopDuration == 0) {
                                            if (firstFrameTime == 0) {
                                                firstFrameTime = bufferInfo.presentationTimeUs;
                                            } else {
                                                if (bufferInfo.presentationTimeUs > firstFrameTime) {
                                                    loopDuration = bufferInfo.presentationTimeUs - firstFrameTime;
                                                }
                                            }
                                        }
                                        if (currentLoopStartTimeUs == -1) {
                                            currentLoopStartTimeUs = currentTimeUs;
                                        }
                                        frameAvailable = false;
                                        // Rendering with true sends the frame to the
                                        // SurfaceTexture, whose callback draws it into the
                                        // encoder's input surface. Waiting for frameAvailable
                                        // keeps the next frame from being rendered before this one
                                        // is drawn, so each drainEncoder call follows exactly one
                                        // drawn frame.
                                        videoDecoder.releaseOutputBuffer(decodeResult, true);
                                        while (!frameAvailable) {
                                            try {
                                                Thread.sleep(5);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // Restoring the interrupt flag does not end the
                                                // wait; polling goes on until frameAvailable is set.
                                                Thread.currentThread().interrupt();
                                            }
                                        }
                                        // Frames before startUs are still decoded and drawn, but
                                        // encoder output is written only from startUs on.
                                        drainEncoder(videoEncoder, bufferInfo, currentTimeUs);
                                        // Reaching endUs ends the video. signalEndOfInputStream
                                        // tells the surface-fed encoder that no more frames are
                                        // coming, and the loop exits to release its codecs.
                                        if (currentTimeUs >= endUs) {
                                            needStopEncoder = true;
                                            videoEncoder.signalEndOfInputStream();
                                            break;
                                        }
                                    }

                                    // After a wrap, loopEndTimeUs becomes twice loopDuration, for
                                    // example 66666 µs for a 33333 µs gap. The check below then
                                    // ends the video once a decoded frame time is at or below that
                                    // value plus 5 µs, meaning output has come back round to the
                                    // start of the file.
                                    if (feedResult == 2) {
                                        loopEndTimeUs = loopDuration * 2;
                                    }

                                    if (loopEndTimeUs != -1 &&
                                            currentTimeUs <= loopEndTimeUs + 5) {
                                        needStopEncoder = true;
                                        videoEncoder.signalEndOfInputStream();
                                    }

                                    if (needStopEncoder) {
                                        break;
                                    }
                                }
                            } else {
                                try {
                                    Thread.sleep(5);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                        // The renderer and InputSurface are released on the GL thread, where
                        // transcode created them. The codecs and extractor are released here on
                        // the decode thread.
                        glHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                renderer.release();
                                inputSurface.release();
                            }
                        });

                        videoDecoder.stop();
                        videoDecoder.release();
                        videoDecoder = null;
                        videoExtractor.release();
                        videoExtractor = null;

                        // Nulling videoEncoder before stopMuxer marks this pipeline as done for
                        // stopMuxer. It also makes the audio encode worker's loop exit on its next
                        // pass.
                        videoEncoder.stop();
                        videoEncoder.release();
                        videoEncoder = null;
                        stopMuxer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            audioDecodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                        while (true) {
                            // Waits for muxerStarted so that encoded audio never reaches
                            // writeSampleData before the muxer has started.
                            if (muxerStarted) {
                                feedAudioInput(audioExtractor, audioDecoder);
                                int decodeResult = audioDecoder.dequeueOutputBuffer(bufferInfo, 10000);
                                if (decodeResult >= 0) {
                                    ByteBuffer outputBuffer;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        outputBuffer = audioDecoder.getOutputBuffer(decodeResult);
                                    } else {
                                        outputBuffer = audioDecoder.getOutputBuffers()[decodeResult];
                                    }

                                    // Codec config output is treated as empty, so it is neither
                                    // fed to the encoder nor checked against endUs.
                                    boolean decodeOnly = (bufferInfo.flags &
                                            MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                                    if (decodeOnly) {
                                        bufferInfo.size = 0;
                                    }

                                    if (bufferInfo.size != 0) {
                                        //编码
                                        if (bufferInfo.presentationTimeUs >= startUs) {
                                            if (outputBuffer != null) {
                                                // Position and limit narrow the buffer to its valid
                                                // bytes, so feedEncoderInput copies only those.
                                                outputBuffer.position(bufferInfo.offset);
                                                outputBuffer.limit(bufferInfo.offset +
                                                        bufferInfo.size);
                                                feedEncoderInput(outputBuffer, audioEncoder, bufferInfo);
                                            }
                                        }
                                        audioDecoder.releaseOutputBuffer(decodeResult, false);

                                        // Ends at the first non-empty buffer at or past endUs,
                                        // after that buffer has been fed. The end-of-stream check
                                        // below ends the loop when feedAudioInput has flagged the
                                        // last sample.
                                        if (bufferInfo.presentationTimeUs >= endUs) {
                                            break;
                                        }
                                    }
                                }

                                boolean endOfStream = (bufferInfo.flags &
                                        MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                                if (endOfStream) {
                                    break;
                                }
                            } else {
                                try {
                                    Thread.sleep(5);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                        // The audio encoder is left alone here, since the audio encode worker
                        // stops and releases it.
                        audioDecoder.stop();
                        audioDecoder.release();
                        audioExtractor.release();
                        audioExtractor = null;
                        audioDecoder = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            audioEncodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                        int encodeResult;
                        while (true) {
                            // The 1 ms timeout keeps this loop turning, so it soon notices a null
                            // videoEncoder or the end of input.
                            encodeResult = audioEncoder.dequeueOutputBuffer(bufferInfo, 1000);
                            if (encodeResult >= 0) {
                                ByteBuffer outputBuffer;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    outputBuffer = audioEncoder.getOutputBuffer(encodeResult);
                                } else {
                                    outputBuffer = audioEncoder.getOutputBuffers()[encodeResult];
                                }

                                // Codec config output is not written as a sample; MediaMuxer gets
                                // that data from the format passed to addTrack.
                                boolean encodeOnly =
                                        (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) !=
                                                0;
                                if (encodeOnly) {
                                    bufferInfo.size = 0;
                                }

                                if (bufferInfo.size != 0) {
                                    long pts = bufferInfo.presentationTimeUs;
                                    // Only samples inside the window are written, shifted to start
                                    // at 0. With startUs 2,000,000, a sample at 2,500,000 µs is
                                    // written at 500,000.
                                    if (pts >= startUs && pts <= endUs) {
                                        bufferInfo.presentationTimeUs -= startUs;
                                        if (outputBuffer != null) {
                                            outputBuffer.position(bufferInfo.offset);
                                            outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                                            muxer.writeSampleData(audioMuxerTrack, outputBuffer,
                                                    bufferInfo);
                                        }
                                    }

                                    audioEncoder.releaseOutputBuffer(encodeResult, false);

                                    // Stops once a written or skipped sample comes within 1 µs of
                                    // endUs.
                                    if (pts >= endUs - 1) {
                                        break;
                                    }
                                }
                            } else if (encodeResult == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                // Setting encoderFormatReady here releases the video decode
                                // worker. Its first format change then adds the video track and
                                // starts the muxer.
                                if (videoMuxerTrack == -1) {
                                    MediaFormat newFormat = audioEncoder.getOutputFormat();
                                    audioMuxerTrack = muxer.addTrack(newFormat);
                                    encoderFormatReady = true;
                                }
                            }
                            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                break;
                            }
                            // -1 is INFO_TRY_AGAIN_LATER. When no output is ready and the last
                            // sample time is at least endUs minus 1 minus that sample's size, the
                            // loop ends.
                            if (encodeResult == -1 && bufferInfo.presentationTimeUs >=
                                    endUs - 1 - bufferInfo.size) {
                                break;
                            }
                            // Ends audio encoding as soon as the video worker has released its
                            // encoder.
                            if (videoEncoder == null) {
                                break;
                            }
                        }
                        // audioEncoder is nulled before stopMuxer so that stopMuxer sees the audio
                        // pipeline as done.
                        audioEncoder.stop();
                        audioEncoder.release();
                        audioEncoder = null;
                        stopMuxer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each quit is posted to its own thread, so a thread quits only after the task already queued
     * on it has returned. A worker loop is a single queued task, so it runs to its end before that
     * thread quits.
     */
    public void quitThreads() {
        try {
            decodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        decodeThread.quit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            glHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        glThread.quit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            audioDecodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        audioDecodeThread.quit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            audioEncodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        audioEncodeThread.quit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Duration of the selected video track in milliseconds. It stays 0 until transcode has read
     * the track format.
     */
    public long getDurationMs() {
        return videoDurationUs / 1000;
    }

    /**
     * Times are in microseconds; endTimeUs 0 means up to the audio track's duration, or the video
     * track's when there is no audio. Returns once
     * setup is queued; the work goes on in the background. Setup exceptions are only printed, not
     * reported to the listener.
     */
    public void transcode(String inputVideoPath, long startTimeUs, long endTimeUs, final int videoWidth, final int videoHeight,
                          String outputVideoPath, final float[] matrix, final int localSquare, final int bitrate) {
        // Only the start and end times are stored here. endUs may still be replaced by a track
        // duration below.
        this.startUs = startTimeUs;
        this.endUs = endTimeUs;
        encoderFormatReady = false;

        File file = new File(outputVideoPath);
        if (file.exists()) {
            file.delete();
        }

        // Separate extractors on the same path let the audio and video workers each read and
        // advance through their own track independently.
        videoExtractor = new MediaExtractor();
        audioExtractor = new MediaExtractor();

        try {
            videoExtractor.setDataSource(inputVideoPath);
            audioExtractor.setDataSource(inputVideoPath);

            muxer = new MediaMuxer(outputVideoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            muxerStarted = false;

            for (int i = 0; i < audioExtractor.getTrackCount(); i++) {
                MediaFormat mediaFormat = audioExtractor.getTrackFormat(i);
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith(AUDIO_MIME)) {
                    audioExtractor.selectTrack(i);
                    audioTrackIndex = i;
                    // The audio extractor is sought to startTimeUs here when nonzero, and again
                    // unconditionally after the encoder is configured.
                    if (startTimeUs != 0) {
                        audioExtractor.seekTo(startTimeUs, audioTrackIndex);
                    }
                    audioDecoder = MediaCodec.createDecoderByType(mime);
                    audioDecoder.configure(mediaFormat, null, null, 0);
                    // Keys missing from the source format fall back to 44100 Hz, one channel and
                    // 128000 bit/s.
                    int sampleRate = mediaFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE) ?
                            mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 44100;
                    int channelCount = mediaFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT) ?
                            mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 1;
                    int bitRate = mediaFormat.containsKey(MediaFormat.KEY_BIT_RATE) ?
                            mediaFormat.getInteger(MediaFormat.KEY_BIT_RATE) : 128000;
                    // The encoder is created for the source MIME type, configured for the AAC LC
                    // profile with a 100 KiB maximum input size.
                    audioEncoder = MediaCodec.createEncoderByType(mime);
                    MediaFormat newMediaFormat = MediaFormat.createAudioFormat(mime, sampleRate, channelCount);
                    newMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
                    newMediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                    newMediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 100 * 1024);
                    audioEncoder.configure(newMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

                    audioExtractor.seekTo(startTimeUs, audioTrackIndex);
                    // An endTimeUs of 0 takes the audio track's duration.
                    if (endTimeUs == 0) {
                        // With no audio track, endUs is taken from the video track below.
                        endUs = mediaFormat.getLong(MediaFormat.KEY_DURATION);
                    }
                    // Both audio codecs are started here during setup; the workers only feed and
                    // drain them.
                    audioDecoder.start();
                    audioEncoder.start();
                    break;
                }
            }

            for (int i = 0; i < videoExtractor.getTrackCount(); i++) {
                MediaFormat mediaFormat = videoExtractor.getTrackFormat(i);
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith(VIDEO_MIME)) {
                    videoExtractor.selectTrack(i);
                    videoTrackIndex = i;

                    if (startTimeUs != 0) {
                        videoExtractor.seekTo(startTimeUs, videoTrackIndex);
                    }
                    videoDurationUs = mediaFormat.getLong(MediaFormat.KEY_DURATION);
                    // endUs is still 0 only when endTimeUs was 0 and no audio track supplied a
                    // duration.
                    if (endUs == 0) {
                        endUs = videoDurationUs;
                    }

                    int realBitrate;
                    // Uses the source bitrate if the format has one, otherwise the ValueUtils
                    // estimate, then caps it at the bitrate argument. A 6,000,000 source with a
                    // 4,000,000 cap gives 4,000,000.
                    if (mediaFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
                        realBitrate = mediaFormat.getInteger(MediaFormat.KEY_BIT_RATE);
                    } else {
                        realBitrate = ValueUtils.estimateBitrate(localSquare, videoWidth, videoHeight);
                    }
                    realBitrate = realBitrate <= bitrate ? realBitrate : bitrate;

                    MediaFormat newMediaFormat;
                    newMediaFormat = MediaFormat.createVideoFormat(mime, videoWidth, videoHeight);
                    newMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, realBitrate);
                    // The frame rate is copied from the source. The surface color format makes the
                    // encoder take its input through createInputSurface rather than through
                    // buffers. The I-frame interval is 1 second.
                    newMediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE,
                            mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE));
                    newMediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                    newMediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

                    videoEncoder = MediaCodec.createEncoderByType(mime);
                    videoEncoder.configure(newMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

                    // The decoder is configured later on the GL thread, because its output Surface
                    // wraps the renderer's SurfaceTexture, which is made there.
                    videoDecoder = MediaCodec.createDecoderByType(mime);

                    final MediaFormat outputFormat = mediaFormat;
                    glHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // createInputSurface has to come after configure and before start.
                            // InputSurface wraps the result as the GL render target.
                            Surface encoderInputSurface = videoEncoder.createInputSurface();
                            videoEncoder.start();

                            inputSurface = new InputSurface();
                            inputSurface.init(encoderInputSurface);

                            renderer = new GlTextureRenderer(matrix);
                            renderer.init(videoWidth, videoHeight);
                            SurfaceTexture surfaceTexture = renderer.createSurfaceTexture(videoWidth, videoHeight);
                            // The SurfaceTexture's buffers get the output size, the same size
                            // passed to renderer.init.
                            surfaceTexture.setDefaultBufferSize(videoWidth, videoHeight);
                            surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                                @Override
                                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                                    // A frame arriving while frameAvailable is already true is not
                                    // drawn. The decode thread clears the flag before it renders
                                    // each frame.
                                    if (!frameAvailable) {
                                        renderer.drawFrame();
                                        inputSurface.swapBuffers();
                                        frameAvailable = true;
                                    }
                                }
                            });

                            Surface decodeSurface = new Surface(surfaceTexture);
                            videoDecoder.configure(outputFormat, decodeSurface, null, 0);
                            videoDecoder.start();

                            if (null != listener) {
                                listener.onStart();
                            }
                            // Workers start only once both video codecs are running and the
                            // decoder's output is wired to the renderer.
                            startWorkers();
                        }
                    });

                    // Only the first video track is used.
                    break;
                }
            }
        } catch (Exception e) {
            // Setup failures are printed; no listener callback reports them.
            e.printStackTrace();
        }
    }

    /**
     * 输入属性
     *
     * @param extractor
     * @param decoder
     * @param muxerTrack
     * @return 0 未送入数据，1 已送入数据，2 已回到开头重新读取
     */
    private int feedVideoInput(MediaExtractor extractor, MediaCodec decoder, int muxerTrack) {
        // Queues one sample into a dequeued input buffer. When advance reports no next sample, the
        // extractor is sent back to time 0, so the decoder sees the file again from the start and
        // never gets an end-of-stream flag. A result of 2 tells the caller this has happened.
        int ret = 0;
        try {
            int timeoutUs = 50000;
            int inputRet = decoder.dequeueInputBuffer(timeoutUs);
            if (inputRet >= 0) {
                ByteBuffer inputBuffer;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    inputBuffer = decoder.getInputBuffer(inputRet);
                } else {
                    inputBuffer = decoder.getInputBuffers()[inputRet];
                }

                // The sample time is read before readSampleData and advance, since advance moves
                // to the next sample.
                long presentationTimeUs = extractor.getSampleTime();
                int flags = 0;
                int sampleSize = extractor.readSampleData(inputBuffer, 0);
                boolean hasNext = extractor.advance();
                if (hasNext) {
                    decoder.queueInputBuffer(inputRet, 0, sampleSize, presentationTimeUs, flags);
                    ret = 1;
                } else {
                    // A positive size means the last sample still had data, so it is queued before
                    // rewinding.
                    if (sampleSize > 0) {
                        decoder.queueInputBuffer(inputRet, 0, sampleSize, presentationTimeUs, flags);
                        extractor.seekTo(0, muxerTrack);
                        ret = 2;
                    } else {
                        // Nothing was read at the end, so the first sample after rewinding is
                        // queued instead.
                        extractor.seekTo(0, muxerTrack);
                        presentationTimeUs = extractor.getSampleTime();
                        sampleSize = extractor.readSampleData(inputBuffer, 0);
                        hasNext = extractor.advance();
                        if (hasNext) {
                            decoder.queueInputBuffer(inputRet, 0, sampleSize, presentationTimeUs, flags);
                            ret = 2;
                        }
                    }
                }
            }
        } catch (MediaCodec.CryptoException e) {
            // Crypto errors are printed, and whatever ret holds is returned.
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Loops until the encoder hands back one output buffer, adding the video track on a format
     * change along the way, then writes that buffer and returns. originalStartTimeUs is the
     * decoded frame's source time, and it is used for both the window check and the written time
     * instead of the encoder's own output time.
     */
    private void drainEncoder(MediaCodec encoder, MediaCodec.BufferInfo bufferInfo,
                              long originalStartTimeUs) {
        try {
            while (true) {
                int timeoutUs = 50000;
                int encodeResult = encoder.dequeueOutputBuffer(bufferInfo, timeoutUs);
                if (encodeResult >= 0) {
                    ByteBuffer outputBuffer;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        outputBuffer = encoder.getOutputBuffer(encodeResult);
                    } else {
                        outputBuffer = encoder.getOutputBuffers()[encodeResult];
                    }

                    boolean encodeOnly =
                            (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                    // Codec config output is not written as a sample; the muxer takes it from the
                    // format given to addTrack.
                    if (encodeOnly) {
                        bufferInfo.size = 0;
                    }

                    if (bufferInfo.size != 0) {
                        long pts = originalStartTimeUs;
                        // With startUs 2,000,000, endUs 12,000,000 and a frame at 7,000,000, the
                        // sample is written at 5,000,000. Progress is then 5,000,000 × 100 /
                        // 10,000,000 = 50.
                        if (pts >= startUs && pts <= endUs) {
                            outputBuffer.position(bufferInfo.offset);
                            outputBuffer.limit(bufferInfo.offset + bufferInfo.size);

                            bufferInfo.presentationTimeUs = originalStartTimeUs - startUs;
                            muxer.writeSampleData(videoMuxerTrack, outputBuffer, bufferInfo);
                        }
                        // Progress is reported for every non-empty buffer whose frame time is at
                        // least startUs, whether or not the frame fell inside the window.
                        if (listener != null && originalStartTimeUs >= startUs) {
                            listener.onProgress((int) ((originalStartTimeUs - startUs) * 100.0f / (endUs - startUs)));
                        }
                    }

                    encoder.releaseOutputBuffer(encodeResult, false);
                    // Exactly one output buffer is handled per call, matching the one frame just
                    // drawn.
                    break;
                } else if (encodeResult == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The first format change adds the video track and starts the muxer. Any audio
                    // track was already added, because the video worker runs only after
                    // encoderFormatReady is set. Other negative results loop back and dequeue
                    // again.
                    if (videoMuxerTrack == -1) {
                        MediaFormat newFormat = encoder.getOutputFormat();
                        videoMuxerTrack = muxer.addTrack(newFormat);
                        startMuxer();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 音频数据送入解码器
     *
     * @param extractor
     * @param decoder
     */
    private void feedAudioInput(MediaExtractor extractor, MediaCodec decoder) {
        // Queues one compressed audio sample if an input buffer frees up within 50 ms; otherwise
        // nothing happens and the caller still polls output. The last sample carries end of
        // stream, or an empty buffer with time 0 does when nothing is left. That flag later ends
        // the audio decode worker.
        int timeoutUs = 50000;
        int inputRet = decoder.dequeueInputBuffer(timeoutUs);
        if (inputRet >= 0) {
            ByteBuffer inputBuffer;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                inputBuffer = decoder.getInputBuffer(inputRet);
            } else {
                inputBuffer = decoder.getInputBuffers()[inputRet];
            }

            long presentationTimeUs = extractor.getSampleTime();
            int sampleSize = extractor.readSampleData(inputBuffer, 0);

            boolean hasNext = extractor.advance();
            if (hasNext) {
                decoder.queueInputBuffer(inputRet, 0, sampleSize, presentationTimeUs, 0);
            } else {
                if (sampleSize > 0) {
                    decoder.queueInputBuffer(inputRet, 0, sampleSize, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    decoder.queueInputBuffer(inputRet, 0, 0, 0,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
            }

        }
    }

    /**
     * Copies decoded PCM from its position to its limit into an encoder input buffer, keeping its
     * time and end-of-stream flag. If no input buffer frees up within 50 ms, this chunk is not
     * queued.
     */
    private void feedEncoderInput(ByteBuffer result, MediaCodec encoder,
                                  MediaCodec.BufferInfo bufferInfo) {
        int timeoutUs = 50000;
        int inputRet = encoder.dequeueInputBuffer(timeoutUs);
        if (inputRet >= 0) {
            ByteBuffer inputBuffer;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                inputBuffer = encoder.getInputBuffer(inputRet);
            } else {
                inputBuffer = encoder.getInputBuffers()[inputRet];
            }

            // clear resets the reused input buffer, so put writes from index 0, matching the
            // offset of 0 given to queueInputBuffer.
            inputBuffer.clear();
            inputBuffer.put(result);

            boolean endOfStream = (bufferInfo.flags &
                    MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            // An end-of-stream flag from the decoder is passed on so the encoder can finish its
            // output.
            if (endOfStream) {
                encoder.queueInputBuffer(inputRet, 0, result.limit(), bufferInfo.presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            } else {
                encoder.queueInputBuffer(inputRet, 0, result.limit(), bufferInfo.presentationTimeUs, 0);
            }
        }
    }

    /**
     * Latest decoded video frame time in milliseconds; 2,533,333 µs reads as 2533.
     */
    public long getCurrentTimeMs() {
        return currentTimeUs / 1000;
    }

    /**
     * Set this before transcode so that onStart, which is posted during setup, is not missed.
     */
    public void setListener(TranscodeListener listener) {
        this.listener = listener;
    }
}
