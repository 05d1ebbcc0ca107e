package speech;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the native noise suppression library (speech.NS) used by the voice recorder: it
 * copies the PCM input to the output unchanged, so the recording pipeline runs without the native
 * filter.
 */
public class NS {

    /** Writes the PCM of inPath to outPath; returns 0, or -1 when a file cannot be read or written. */
    public static int noiseSuppression(String inPath, String outPath, int sampleRate, int channels) {
        try (InputStream in = new FileInputStream(inPath); OutputStream out = new FileOutputStream(outPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
