/*
 * Stand-in for the native noise suppressor of an audio library (com.sjb.ap), which ships in no
 * registry: a plain noise gate on 16-bit little-endian PCM frames. Frames whose level stays below
 * the gate (higher levels gate more) come out silent, the others unchanged.
 */
package com.sjb.ap;

public class M2 {

    private int gate;

    /** sampleRate and frame size in samples, as the native library takes them; level 0..3. */
    public void Init(int sampleRate, int samplesPerFrame, int level) {
        gate = 150 * Math.max(0, Math.min(level, 3));
    }

    public void Process(byte[] in, byte[] out) {
        int n = Math.min(in.length, out.length) & ~1;
        long sum = 0;
        for (int i = 0; i < n; i += 2) {
            int sample = (short) ((in[i] & 0xff) | (in[i + 1] << 8));
            sum += (long) sample * sample;
        }
        double rms = n == 0 ? 0 : Math.sqrt(sum / (n / 2.0));
        if (rms < gate) {
            java.util.Arrays.fill(out, 0, n, (byte) 0);
        } else {
            System.arraycopy(in, 0, out, 0, n);
        }
    }
}
