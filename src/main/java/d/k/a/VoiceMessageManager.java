/*
 * Records microphone audio to AAC files and plays .aac or .dat voice files, each on a worker
 * thread that reports progress through a VoiceEventListener. startRecording builds a RecordThread,
 * whose constructor sets the shared recordBufferSize that prepare then uses to open the
 * AudioRecord; run collects 640-byte frames, hands them to M2's Process and encodes 2048-byte
 * chunks until stopped. playFile sets datFormat from the path suffix before building a
 * PlaybackThread, whose constructor reads that flag to choose rate, channels and buffer size.
 * Starting playback stops the previous player first, so at most one PlaybackThread is held.
 */
package d.k.a;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.teldezo.AacCodec;
import com.teldezo.NativeHandle;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.common.util.FileManager;
import com.sjb.ap.M1;
import com.sjb.ap.M2;
import com.dorrerel.tools.AppLogs;
import com.calmevik.dorrerel.sua.MyAudioMng;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 类功能描述：消息多媒体播放管理
 */
public class VoiceMessageManager {
    private static final String TAG = "MessageSoundManager";

    /**
     * Each PlaybackThread constructor overwrites this, so it holds the size chosen for the most
     * recently created player.
     */
    static int playBufferSize = 320; // ! streaming play buffer size

    /**
     * Each RecordThread constructor sets this to the minimum AudioRecord size rounded up to whole
     * 640-byte frames. Both prepare and the error restart in run read it, so a RecordThread must
     * be constructed before prepare is called.
     */
    public static int recordBufferSize; // ! streaming record buffer size

    final int chunkSize = 20;

    /**
     * Each thread copies this when it is created or started, so a later change does not reach
     * their event callbacks; PlaybackThread.run still reads this field directly for its timer
     * updates.
     */
    public VoiceEventListener listener = null;

    /** Whether a screen currently holds this player for its own playback. */
    private boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    RecordThread recordThread = null;

    PlaybackThread playThread = null;

    boolean speakerOn = true;

    /**
     * Only 0 makes RecordThread pad and encode its leftover bytes after recording stops; it is set
     * through setStreamType.
     */
    int saveMode = 0;

    int state = 0; // State

    private boolean recording = false;

    private boolean playing = false;

    static {
        AppLogs.printLog("", "Loading sua library...");
        System.loadLibrary("aac");
        System.loadLibrary("ap");
    }

    public VoiceMessageManager() {
    }

    public boolean getSpeakerOn() {
        return this.speakerOn;
    }

    public boolean getPlaying() {
        return playing;
    }

    public boolean getRecording() {
        return recording;
    }

    /**
     * 方法功能描述：开始录制线程
     */
    public boolean startRecording() {
        // The lock covers stopping any previous RecordThread and building the next one. prepare
        // must follow the constructor, which sets the recordBufferSize that prepare uses. The
        // listener is attached before start so that run's first callback reaches it.
        synchronized (this) {
            if (recordThread != null) recordThread.stopRecording();
            recordThread = new RecordThread();
            recordThread.prepare();
        }
        recordThread.listener = listener;
        recordThread.start();
        recording = true;
        return true;
    }

    /**
     * 方法功能描述：停止录制语音
     */
    public boolean stopRecording() {
        // Returns false only before any recording has started, since recordThread is never
        // cleared. Otherwise the AudioRecord is released at once, while run goes on to flush and
        // close the encoder before reporting finished.
        if (recordThread != null) {
            recordThread.stopRecording();
            recording = false;
        } else return false;
        return true;
    }

    /**
     * 方法功能描述：停止播放语音文件
     */
    public boolean stopPlaying() {
        if (playThread != null) {
            synchronized (playThread) {
                playThread.stopPlayback();
                playThread = null;
            }
        }
        playing = false;
        return true;
    }

    private boolean datFormat = false;

    /**
     * Takes the text from the last dot to the end: "a/b.dat" gives ".dat" and sets datFormat,
     * ".aac" clears it, and any other suffix or a path with no dot leaves the earlier value, which
     * then carries over from the previous file.
     */
    private void detectFormat(String _streamVoiceID) {
        int index = _streamVoiceID.lastIndexOf(".");
        if (index > -1) {
            String formatName = _streamVoiceID.substring(index, _streamVoiceID.length());
            com.obdario.control.tools.AppLogs.logWarningWithTag(TAG, "suffix==" + formatName);
            if (".aac".equals(formatName)) {
                datFormat = false;
            } else if (".dat".equals(formatName)) {
                datFormat = true;
            }
        }
    }

    /**
     * Only stores the value in saveMode; the playback stream type comes from getStreamType, not
     * from this.
     */
    public void setStreamType(int streamType) {
        saveMode = streamType;
    }

    PlaybackThread createPlayThread(String path) {
        PlaybackThread thread = new PlaybackThread();
        thread.path = path;
        thread.callback = listener;
        return thread;
    }

    public void setSpeakerOn(boolean isSpeaker) {
        if (isSpeaker) {
            MyAudioMng.setSpeakerOn(true);
        } else {
            MyAudioMng.setSpeakerOn(false);
        }
    }

    /**
     * Null or empty paths are ignored. The suffix is checked first because the PlaybackThread
     * constructor reads datFormat.
     */
    public void playFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            detectFormat(path);
            startPlayback(path, true);
        }
    }

    /**
     * Stops any current player first. With playAsync false, run executes on the caller's thread
     * and blocks until playback ends, and playing is set only after that.
     */
    private void startPlayback(String path, boolean playAsync) {
        this.stopPlaying();
        playThread = this.createPlayThread(path);
        if (playAsync) playThread.start();
        else playThread.playInline();
        playing = true;
    }

    /**
     * 方法功能描述：测量音量
     */
    public float measureVolume(byte[] buffer) {
        // Takes each 2-byte pair as high byte times 256 plus low byte, both as signed Java bytes,
        // and sums their absolute values. It then divides by the number of pairs and by 128,
        // truncating at each step. Example: bytes {16, 1} give 1*256+16 = 272, then 272/1 = 272,
        // then 272/128 = 2. A buffer shorter than 2 bytes divides by zero and throws
        // ArithmeticException.
        int len = buffer.length;
        long v = 0L;
        for (int i = 0; i < len - 1; i += 2) {
            v += Math.abs(buffer[i + 1] * 256 + buffer[i]);
        }
        v /= len / 2;
        v /= 128;
        return v;
    }

    /**
     * 方法功能描述：返回streamtype的值
     *
     * @return streamtype的值
     */
    public int getStreamType() {
        if (Build.MODEL.equalsIgnoreCase("MB860")) {
        }
        return AudioManager.STREAM_MUSIC;
    }

    /**
     * 消息多媒体管理回调
     */
    public interface VoiceEventListener {
        //录音回调
        void RecordEventActivated(RecordThread source, boolean finished);
        void RecordTimerChange(RecordThread source, long millis, float value);
        //播放回调
        void TrackEventActivated(PlaybackThread source, int eventID);
        void TrackTimerChange(PlaybackThread source, long millis, float value);
    }

    /** VoiceEventListener under the name the old chat screen uses. */
    public interface EventListener extends VoiceEventListener {
    }

    public void release() {
    }

    /**
     * 类功能描述：处理语音播放的线程,播放使用的是AudioTrack播放流
     */
    public class PlaybackThread extends Thread {
        protected byte [] playBuffer = null;
        protected byte [] headerBuffer = null;
        boolean cancelled = false;
        protected VoiceEventListener callback = null;
        protected String path = null;
        protected long offset = 0;
        InputStream inputStream = null;
        protected boolean running = false;
        public boolean finished = true;
        int sampleRate = 0;
        private String dirPath = FileManager.audioDir + "/text2";

        protected AudioTrack audioTrack = null;

        public PlaybackThread() {
            FileManager.createFile(new File(dirPath), false);
            this.setName("imst");

            try {
                running = true;

                int channel;
                if(datFormat) {
                    sampleRate = 32000;
                    channel = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
                } else {
                    sampleRate = 16000;
                    channel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
                }

                int encodingfmt = AudioFormat.ENCODING_PCM_16BIT;
                // Example: a .dat file gives 32000 / 8000 * 2048 = 8192 bytes, and anything else
                // gives 16000 / 8000 * 2048 = 4096. This size goes into the shared playBufferSize,
                // the AudioTrack and playBuffer. datFormat is read in this constructor, so
                // detectFormat has to run before the thread is created, and any exception here is
                // only logged.
                int nBufSize = sampleRate / 8000 * 2048;
                Logger2.log(TAG, "getInCallPlayStreamType==" + getStreamType() + " m_play_samplerate==" +
                        sampleRate + " channel==" + channel + "  nBufSize==" + nBufSize);
                playBufferSize = nBufSize;

                audioTrack = new AudioTrack(getStreamType(), sampleRate, channel, encodingfmt, playBufferSize, AudioTrack.MODE_STREAM);

                playBuffer = new byte[playBufferSize];
                headerBuffer = new byte[20];
            } catch (Exception e) {
                AppLogs.printException(e);
            }
        }

        // ! Set callback event
        void notifyEvent(int event) {
            // Events: 1 when playback begins, 2 when it ends without being cancelled, and -1
            // through finish when the file is missing or the track failed to initialize.
            if (callback != null) {
                callback.TrackEventActivated(this, event);
            }
        }

        // ! Release track and notify event to listener
        void finish(int event) {
            releaseTrack(true);
            finished = true;
            notifyEvent(-1);
        }

        /**
         * Runs on the player thread, or on the caller's thread for playInline. It decodes with
         * AacCodec at the sample rate chosen in the constructor and streams each buffer to the
         * track until decode returns nonzero or stopPlayback clears running.
         */
        public void run() {
            finished = false;
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            if (!FileManager.existsFile(path)) {
                finish(-1);
                return;
            }
            if (null != audioTrack && audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                finish(-1);
                return;
            }

            try {
                long timeStart, timestamp;
                float volume;
                timeStart = System.currentTimeMillis();

                notifyEvent(1);
                inputStream = new FileInputStream(path);
                System.gc();
                // ! Start playing only after acquiring the audio track lock
                if (null != audioTrack) {
                    // Holding the track's lock keeps play from running while releaseTrack, which
                    // takes the same lock, stops and releases the track from another thread.
                    synchronized (audioTrack) {
                        audioTrack.play();
                    }
                }
                AacCodec aacCodec = new AacCodec();
                // If openDecoder returns -1 or 1101, run returns at once without sending any
                // further event.
                NativeHandle decLen = AacCodec.copyIntp(0);
                long decHandle = aacCodec.openDecoder(path, sampleRate, 1, decLen);
                AppLogs.printLog("sound result openDecoder " + decHandle);
                if( decHandle == -1 || decHandle == 1101){
                    return;
                }
                playBuffer = new byte[playBufferSize];
                while (running) {

                    // A new length handle holding the buffer capacity is made for each call.
                    // intpValue then gives the byte count passed to write, and any nonzero decode
                    // result ends the loop.
                    NativeHandle outLen = AacCodec.copyIntp(playBufferSize);
                    int sua_len = aacCodec.decode(decHandle, playBuffer, outLen);
                    AppLogs.printLog("sound result decode:" + sua_len);
                    if ( sua_len != 0 ) {
                        break;
                    }
                    if(audioTrack != null && running) {
                        audioTrack.write(playBuffer, 0, aacCodec.intpValue(outLen));
                    }
                    timestamp = System.currentTimeMillis() - timeStart;
                    volume = measureVolume(playBuffer);
                    if (listener == null) {
                        continue;
                    }
                    listener.TrackTimerChange(this, timestamp, volume);
                }
                // After the loop, 640 zero bytes are written after the decoded audio; playBuffer
                // holds at least 4096 bytes, so this stays in range.
                for (int i = 0; i < 320*2; i++){
                    playBuffer[i] = 0;
                }
                audioTrack.write(playBuffer, 0, 320*2);
                releaseTrack(true);
                finished = true;
                if (!cancelled) {
                    notifyEvent(2);
                }
            }catch (Exception e){
                // running is cleared first, so the condition below reduces to not cancelled: a
                // failure not caused by stopPlayback still reports 2, as a normal end does.
                this.running = false;
                releaseTrack(true);
                finished = true;
                AppLogs.printException("播放故障:",e);
                if (!running && !cancelled) notifyEvent(2);
            }finally {
                System.gc();
            }
        }

        public void start() {
            running = true;
            super.start();
        }

        public void playInline() {
            running = true;
            this.run();
        }

        // ! Cancel playback and changes state to stopped
        protected void stopPlayback() {
            // Clearing running ends the decode loop after its current pass, and cancelled
            // suppresses event 2. The track is released here without waiting for run to finish.
            running = false;
            cancelled = true;
            releaseTrack(true);
        }

        /**
         * Stop and release errors are ignored and the field is then cleared. The lock on the track
         * object keeps this from interleaving with play in run, and a second call finds null and
         * does nothing.
         */
        void releaseTrack(boolean canFreeProgressView) {
            try {
                if (null != audioTrack) {
                    synchronized (audioTrack) {
                        try {
                            audioTrack.stop();
                            audioTrack.release();
                        } catch (Exception e) {
                        }
                        audioTrack = null;
                    }
                }
            } catch (Exception e) {
                AppLogs.printException(e);
                audioTrack = null;
            }
        }

    }

    /**
     * 类功能描述：处理语音录制的线程,录制使用的是AudioRecord
     */
    public class RecordThread extends Thread {
        //* Listener
        protected VoiceEventListener listener = null;
        //* Output path
        protected String outputPath = null;
        protected String tempPath = null;
        //* Bytes recorded
        protected long bytesRecorded = 0;
        /**
         * Encoder chunk size in bytes; inside this class it shadows the outer chunkSize of 20.
         */
        private int chunkSize = 2048;
        AacCodec encoder = new AacCodec();
        //* Running state
        protected boolean running, finished = true;
        public M2 audioProcessor = null;
        public M1 effectProcessor = null;
        protected int sampleRate = 16000;
        private int channels = 2;
        /**
         * The constructor sets this to 16000 / 25 = 640 bytes.
         */
        protected int frameSize; //  每一帧PCM数据的大小
        InputStream input = null;
        FileOutputStream output = null;
        protected AudioRecord recorder = null;
        protected byte[] pcmBuffer;

        /**
         * Sets up M2 with the sample rate, 16000 / 50 = 320 and 2, and sets the shared
         * recordBufferSize, but opens no recorder; prepare does that.
         */
        public RecordThread() {
            this.setName("imsr");

            sampleRate = 16000;
            frameSize = sampleRate / 25;
            recorder = null;

            if (audioProcessor == null) {
                audioProcessor = new M2();
            }
            audioProcessor.Init(sampleRate, sampleRate / 50,
                    2);

            int bufSz = AudioRecord.getMinBufferSize(
                    sampleRate,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // A negative result from getMinBufferSize becomes 0, which rounds to 0. Example: 1000
            // gives 1000 / 640 = 1, plus 1 for the remainder 360, so 2 * 640 = 1280 bytes.
            if (bufSz < 0) bufSz = 0;
            // round up to a whole number of frames
            bufSz = (bufSz / frameSize
                    + (bufSz % frameSize == 0 ? 0 : 1)) * frameSize;

            // ! Constrain buffer size
            recordBufferSize = bufSz;

            pcmBuffer = new byte[frameSize];
        }

        public String getOutputPath() {
            return outputPath;
        }

        public long getBytesRecorded() {
            return bytesRecorded;
        }

        /**
         * Must run before start: it creates the AudioRecord that run starts, sets the channel
         * count passed to openEncoder, and sets running, which the loop in run tests.
         */
        public void prepare() {
            channels = 1;
            recorder = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    sampleRate,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    recordBufferSize);

            running = true;
            setPriority(Thread.MAX_PRIORITY);
        }

        // ! Set callback event
        void notifyStopped() {
            releaseRecorder(true);
            finished = true;
            if (listener != null) listener.RecordEventActivated(this, false);
        }

        // ! Cancel record and changes state to stopped
        protected void stopRecording() {
            // After this, the loop in run breaks on its next pass, either through the null
            // recorder check or through a failed read with running cleared. run still flushes and
            // closes the encoder and then reports true.
            running = false;
            releaseRecorder(true);
            System.gc();
        }

        public void run() {
            outputPath = FileManager.audioDir + "/" + System.currentTimeMillis() + ".aac";
            tempPath = FileManager.audioDir + "/" + "text";

            NativeHandle codedLegth = AacCodec.copyIntp(0);
            long encodeHandle = encoder.openEncoder(sampleRate, 32000, channels, outputPath, codedLegth);
            finished = false;
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            try {
                byte[] micBuffer = new byte[frameSize];
                // Two chunks, 4096 bytes: the fill is checked only after a 640-byte frame is
                // appended, so it can reach 2047 + 640 = 2687 before a chunk is taken.
                byte[] tempBuffer = new byte[chunkSize * 2];
                int vadBufSize = frameSize;
                recorder.startRecording();

                int denoiseOldPos = 0;

                long timeStart, timestamp;
                float volume;
                if (listener != null) listener.RecordTimerChange(this, 0, 0.f);
                timeStart = System.currentTimeMillis();

                int r = 0, ms = 0;// bytes read into the frame, bytes of the last read
                while (running) {
                    AudioRecord rec = recorder;
                    if (rec == null) break;
                    ms = rec.read(pcmBuffer, r, vadBufSize);
                    if (ms < 0 && !running) break;
                    if (ms < 0) {// error
                        // Restart
                        releaseRecorder(false);
                        // The failed recorder is released without closing streams and then
                        // rebuilt. If the new one is not initialized, run waits 5 ms and tries
                        // once more, leaving the loop when that also fails. Exceptions here are
                        // ignored, and resetting r below drops the partial frame.
                        try {
                            recorder = new AudioRecord(
                                    MediaRecorder.AudioSource.MIC,
                                    sampleRate,
                                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                                    AudioFormat.ENCODING_PCM_16BIT,
                                    recordBufferSize);

                            boolean needSleep = false;
                            // ! Must detect recorder state
                            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                                // sleep 5ms
                                SystemClock.sleep(5);
                                releaseRecorder(false);
                                recorder = new AudioRecord(
                                        MediaRecorder.AudioSource.MIC,
                                        sampleRate,
                                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
                                        AudioFormat.ENCODING_PCM_16BIT,
                                        recordBufferSize);

                                if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                                    releaseRecorder(false);
                                    break;
                                } else { // ! Sleep 2ms
                                    SystemClock.sleep(2);
                                }
                            } else { // ! Sleep at least 2ms
                                SystemClock.sleep(2);
                            }
                            if (needSleep) { // ! Sleep 2ms
                                SystemClock.sleep(2);
                            }
                            recorder.startRecording();
                        } catch (Exception et) {
                        }
                        vadBufSize = frameSize;
                        r = 0;
                        continue;
                    }
                    // Example: a read of 400 bytes leaves r = 400, so the next read asks for 240;
                    // once r reaches 640 the frame is processed.
                    r += ms;
                    if (r < frameSize) {
                        vadBufSize = frameSize - r;
                        continue;
                    }

                    vadBufSize = frameSize;
                    audioProcessor.Process(pcmBuffer, micBuffer);
                    int mP = sampleRate / 25;
                    for (int ti = 0; ti < mP; ti++) {
                        tempBuffer[ti + denoiseOldPos] = micBuffer[ti];
                    }
                    denoiseOldPos += mP;
                    // Example: fills of 640, 1280, 1920 and 2560 reach 2048 on the fourth frame.
                    // 2048 bytes are encoded and the remaining 512 move to the front, so the next
                    // frame brings the fill to 1152.
                    if (denoiseOldPos >= chunkSize) {
                        encoder.encode(encodeHandle, tempBuffer, chunkSize);
                        denoiseOldPos -= chunkSize;
                        for (int ti = 0; ti < denoiseOldPos; ti++) {
                            tempBuffer[ti] = tempBuffer[ti + chunkSize];
                        }

                    }
                    // ! Compute bytes record and notify position
                    bytesRecorded = (bytesRecorded + ms * 1L);
                    timestamp = System.currentTimeMillis() - timeStart;
                    volume = measureVolume(pcmBuffer);
                    r = 0;
                    if (listener == null) continue;
                    listener.RecordTimerChange(this, timestamp, volume);
                }

                // Only save mode 0 flushes the remainder padded with zeros; every mode closes the
                // encoder.
                if (saveMode == 0) {
                    // With 512 bytes left, bytes 512 to 2047 are zeroed and that chunk is encoded.
                    // Then bytes 0 to 511 are zeroed, so the second encoded chunk is all zeros.
                    for (int i = denoiseOldPos; i < chunkSize; i++) {
                        tempBuffer[i] = 0;
                    }
                    encoder.encode(encodeHandle, tempBuffer, chunkSize);

                    for (int i = 0; i < denoiseOldPos; i++) {
                        tempBuffer[i] = 0;
                    }
                    encoder.encode(encodeHandle,
                            tempBuffer, chunkSize);
                }
                encoder.closeEncoder(encodeHandle);

                releaseRecorder(true);
                pcmBuffer = null;
                finished = true;
                // true marks a normal end; the catch below passes !running, which is true when the
                // failure came after stopRecording.
                if (listener != null) listener.RecordEventActivated(this, true);
            } catch (Exception e) {
                releaseRecorder(true);
                finished = true;
                AppLogs.printException(e);
                if (listener != null) {
                    listener.RecordEventActivated(this, !running);
                }
            }
        }

        /**
         * Stop and release errors are ignored and the field is nulled regardless. Only true also
         * closes input and output, which the restart path avoids by passing false.
         */
        void releaseRecorder(boolean canFreeProgressView) {
            try { // ! Must release
                if (null != recorder) {
                    recorder.stop();
                    recorder.release();
                }
            } catch (Exception e) {
            }
            recorder = null;
            if (canFreeProgressView) {
                try {
                    if (input != null) input.close();
                    if (output != null) output.close();
                } catch (Exception e) {
                }
            }
        }

    }

    /** 停止播放 */
    public void stop() {
        stopPlaying();
    }

    /** 播放本地语音文件 */
    public void play(String path) {
        playFile(path);
    }

    /** 播放前重置输出：speakerOn 为 true 时外放；同 setSpeakerOn */
    public void reset(boolean speakerOn) {
        setSpeakerOn(speakerOn);
    }
}
