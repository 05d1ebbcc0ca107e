/*
 * Records 32000 Hz stereo PCM from the microphone into a raw file and reports elapsed time and the
 * final path through a RecordCallback. On a background thread it then passes the raw file to
 * NS.noiseSuppression, wraps the result as WAV and encodes that to the .dat path. startRecording
 * opens the AudioRecord lazily and starts a DenoiseTask, whose read loop runs until stopRecording
 * clears recording and releases the recorder; the conversion steps follow only after that. A
 * single shared instance keeps the paths and recorder state across recordings.
 */
package d.k.a;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.teldezo.AacCodec;
import com.obdario.common.util.FileManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import speech.NS;

public class VoiceRecorder {

    private static VoiceRecorder instance;
    // 输入
    private AudioRecord recorder;
    // 缓冲区字节大小
    private int minBufferSize = 0;
    private String rawPath = "";
    private String wavPath = "";
    private String datPath = "";
    private volatile boolean recording = false;
    private RecordCallback messageManager;
    private ByteArrayOutputStream pcmBuffer;
    AacCodec encoder = new AacCodec();

    private ExecutorService executor;

    private VoiceRecorder() {
        executor = Executors.newSingleThreadExecutor();
    }

    public static VoiceRecorder getInstance() {
        if (instance == null) {
            synchronized (VoiceRecorder.class) {
                if (instance == null)
                    instance = new VoiceRecorder();
            }
        }
        return instance;
    }

    /**
     * Collects recorded bytes in memory until recording is cleared. It skips reads that return
     * ERROR_INVALID_OPERATION and appends the whole buffer after every other read; the stream is
     * also kept in the pcmBuffer field.
     */
    private ByteArrayOutputStream readAllPcm() {
        byte[] recordData = new byte[minBufferSize];
        pcmBuffer = new ByteArrayOutputStream();
        while (recording) {
            int r = recorder.read(recordData, 0, minBufferSize);
            if (AudioRecord.ERROR_INVALID_OPERATION == r) {
                continue;
            }
            if (pcmBuffer != null) {
                try {
                    pcmBuffer.write(recordData);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            if (pcmBuffer != null)
                pcmBuffer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pcmBuffer;
    }


    // 2、写到文件
    private void writePcmFile() {
        int r;
        // 1 创建录制的数组
        byte[] recordData = new byte[minBufferSize];
        FileOutputStream outputStream = null;
        long timeStart, timestamp;
        try {
            // Any earlier raw file is deleted first. If opening fails, the loop still runs and
            // reports elapsed time but writes nothing.
            File file = new File(rawPath);
            if (file.exists())
                file.delete();
            outputStream = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        r = 0;
        timeStart = System.currentTimeMillis();
        while (recording) {
            // Without a recorder, nothing is read and the loop runs again without blocking.
            AudioRecord rec = recorder;
            r = rec != null ? rec.read(recordData, 0, minBufferSize) : 0;
            System.out.print("sound read len:" + r);
            if (r > 0) {
                if (outputStream != null) {
                    try {
                        // Writes only the bytes that the read returned.
                        outputStream.write(recordData, 0, r);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Elapsed time is reported after every read, measured from the start of this loop.
            timestamp = System.currentTimeMillis() - timeStart;
            if (messageManager != null) {
                messageManager.onElapsed(timestamp);
            }
        }

        if (null != outputStream) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    class DenoiseTask implements Runnable {
        @Override
        public void run() {
            // The steps run in order on the task's own thread: the raw file is complete before
            // NS.noiseSuppression reads it, and the WAV is complete before accEncode reads it.
            // onFinished always passes true.
            writePcmFile();
            String noiseSuppressPath = FileManager.audioDir + "/" + "123.pcm";
            NS.noiseSuppression(rawPath, noiseSuppressPath, 32000, 2);
            pcmToWav(noiseSuppressPath, wavPath);
            encoder.accEncode(wavPath, datPath, 0);
            if (messageManager != null) {
                messageManager.onFinished(datPath, true);
            }
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // recording is cleared before stopping so that the read loop in writePcmFile ends and
            // DenoiseTask moves on to conversion. The recorder is nulled so the next start builds
            // a new one.
            recording = false;
            recorder.stop();// 停止采集
            recorder.release();// 释放资源
            recorder = null;
        }
    }

    // 录制前初始化
    private void initRecorder() {
        // startRecording has just checked storage, so these getters return full paths here.
        rawPath = RecordingFiles.getPcmPath();
        wavPath = RecordingFiles.getWavPath();
        datPath = RecordingFiles.getDatPath();
        minBufferSize = AudioRecord.getMinBufferSize(
                RecordingFiles.SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT
        );

        recorder = new AudioRecord(
                RecordingFiles.AUDIO_SOURCE,
                RecordingFiles.SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT,
                minBufferSize
        );
    }

    /**
     * 开始录制
     */
    public int startRecording() {
        // Returns 1001 when storage is not mounted, 1002 while a recording is running, and 1000
        // after starting. Each start launches a new thread rather than using executor.
        if (RecordingFiles.isSdCardMounted()) {
            if (recording) {
                return 1002;
            }

            if (recorder == null) {
                initRecorder();
            }

            recorder.startRecording();
            recording = true;

            if (messageManager != null) {
                messageManager.onElapsed(0);
            }

            new Thread(new DenoiseTask()).start();

            return 1000;
        } else {
            return 1001;
        }
    }

    /**
     * 停止录制
     */
    public void stopRecording() {
        releaseRecorder();
    }

    public void setRecordCallback(RecordCallback callback) {
        setMessageManager(callback);
    }

    public void setMessageManager(RecordCallback messageManager) {
        this.messageManager = messageManager;
    }

    public interface RecordCallback {
        void onElapsed(long timeMillis);
        void onFinished(String recodeDataPath, boolean RecodeTag);
    }

    /**
     * 录制(某段时间)
     */
    public void recordForMillis(final int millis) {

        // Runs on the single-thread executor, so calls made close together queue up and record one
        // after another. The return code of startRecording is not checked, so the task still
        // sleeps and stops when a recording was already running.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    startRecording();
                    Thread.sleep(millis);
                    stopRecording();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 取得当前录制的wav文件大小
     *
     * @return 文件大小，文件不存在时为-1
     */
    public long getWavSize() {
        // Reads the current wavPath, which is complete only after DenoiseTask has written it;
        // returns -1 when the file does not exist.
        return RecordingFiles.getFileSize(wavPath);
    }


    /**
     * 将pcm文件转换成wav文件，方便使用播放器播放
     *
     * @param inFilename  原始音频文件路径
     * @param outFilename 将存放录制好的wav文件路径
     */
    private void pcmToWav(String inFilename, String outFilename) {
        FileInputStream in;
        FileOutputStream out;
        long totalAudioLen = 0;
        long totalDataLen;
        int bufferSize = 1280 * 2;
        long longSampleRate = RecordingFiles.SAMPLE_RATE;
        int channels = 2;
        // Example: 64000 bytes of PCM give a data length of 64000 and a RIFF size of 64036;
        // byteRate is 16 * 32000 * 2 / 8 = 128000.
        long byteRate = 16 * RecordingFiles.SAMPLE_RATE * channels / 8;
        byte[] data = new byte[bufferSize];
        try {
            in = new FileInputStream(inFilename);
            out = new FileOutputStream(outFilename);
            // The data size is the whole input file size, taken before the file is copied after
            // the 44-byte header in 2560-byte pieces.
            totalAudioLen = in.getChannel().size();
            totalDataLen = totalAudioLen + 36;
            writeWavHeader(out, totalAudioLen, totalDataLen, longSampleRate, channels, byteRate);
            int len;
            while ((len = in.read(data)) != -1) {
                out.write(data, 0, len);
            }
            in.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取wav文件的头数据
     */
    private void writeWavHeader(FileOutputStream out, long totalAudioLen, long totalDataLen, long longSampleRate, int channels, long byteRate) throws IOException {
        // Every multi-byte field is written low byte first, keeping only the low 32 bits: a sample
        // rate of 32000 (0x7D00) becomes 0x00, 0x7D, 0, 0. The block align at offset 32 is 2 * 16
        // / 8 = 4.
        byte header[] = new byte[44];
        header[0] = 'R'; // RIFF
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        header[4] = (byte) (totalDataLen & 0xff);// 数据大小
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        header[8] = 'W';// WAVE
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        // FMT Chunk
        header[12] = 'f'; // 'fmt '
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        // 数据大小
        header[16] = 16; // 4 bytes: size of 'fmt ' chunk
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        // 编码方式
        header[20] = 1; // format = 1
        header[21] = 0;
        header[22] = (byte) channels;
        header[23] = 0;
        // 采样率
        header[24] = (byte) (longSampleRate & 0xff);
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        // 音频数据传送速率,采样率*通道数*采样深度/8
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // 确定系统一次要处理多少个这样字节的数据，确定缓冲区，通道数*采样位数
        header[32] = (byte) (2 * 16 / 8);
        header[33] = 0;
        // 每样本的数据位数
        header[34] = 16;
        header[35] = 0;
        // Data chunk
        header[36] = 'd';// data
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        header[40] = (byte) (totalAudioLen & 0xff);
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);
        out.write(header, 0, 44);
    }
}
