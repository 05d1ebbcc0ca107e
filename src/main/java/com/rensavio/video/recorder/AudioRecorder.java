package com.rensavio.video.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Reads 16-bit mono PCM from the microphone on its own thread and hands each buffer to the
 * listener.
 */
public class AudioRecorder {

    public interface AudioDataListener {
        void onAudioData(byte[] data);
    }

    /**
     * Read when the recording thread starts, so a change takes effect on the next start().
     */
    private int sampleRate = 44100;
    private AudioDataListener listener;
    private volatile boolean running;
    private volatile Thread thread;

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setAudioDataListener(AudioDataListener listener) {
        this.listener = listener;
    }

    public int getChannelCount() {
        return 1;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        // A fresh thread each time; an old loop exits once thread no longer points at it, so stop
        // then start never leaves two readers delivering.
        thread = new Thread(this::record, "AudioRecorder");
        thread.start();
    }

    public synchronized void stop() {
        running = false;
        thread = null;
    }

    private void record() {
        // At least 2048 bytes, or 1024 samples. getMinBufferSize returns a negative error code for
        // unsupported settings, and max then keeps 2048.
        int bufferSize = Math.max(2048, AudioRecord.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            record.startRecording();
        } catch (Exception e) {
            // Cleared so a later start() can try again.
            running = false;
            return;
        }
        byte[] buffer = new byte[bufferSize];
        while (running && thread == Thread.currentThread()) {
            int n = record.read(buffer, 0, buffer.length);
            if (n > 0 && listener != null) {
                // Only the n bytes read are copied, so the listener owns its array while buffer is
                // reused for the next read.
                byte[] data = new byte[n];
                System.arraycopy(buffer, 0, data, 0, n);
                listener.onAudioData(data);
            }
        }
        // Any exception from stop is ignored so that release always runs.
        try {
            record.stop();
        } catch (Exception ignored) {
        }
        record.release();
    }
}
