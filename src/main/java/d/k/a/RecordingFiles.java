/*
 * Builds fixed file paths for recorded audio inside the files directory held by UserSession, and
 * reports file sizes. Each path getter returns an empty string while external storage is not
 * mounted, so callers check isSdCardMounted first.
 */
package d.k.a;

import android.media.MediaRecorder;
import android.os.Environment;

import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.io.File;

public class RecordingFiles {

    private static final String PCM_FILE_NAME = "recording.pcm";
    private static final String WAV_FILE_NAME = "recording.wav";
    public static final String AMR_FILE_NAME = "recording.amr";
    private static final String DAT_FILE_NAME = "recording.dat";

    /**
     * VoiceRecorder records at this rate and also writes it into its WAV header.
     */
    public static final int SAMPLE_RATE = 32000;
    public static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;

    public static String getAmrPath() {
        return isSdCardMounted() ? UserSession.getInstance().getFilesDirPath() + "/" + AMR_FILE_NAME : "";
    }

    public static String getDatPath() {
        return isSdCardMounted() ? UserSession.getInstance().getFilesDirPath() + "/" + DAT_FILE_NAME : "";
    }

    public static String getPcmPath() {
        return isSdCardMounted() ? UserSession.getInstance().getFilesDirPath() + "/" + PCM_FILE_NAME : "";
    }

    public static String getWavPath() {
        return isSdCardMounted() ? UserSession.getInstance().getFilesDirPath() + "/" + WAV_FILE_NAME : "";
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns -1 when nothing exists at the path; otherwise returns the length in bytes that
     * File.length reports.
     */
    public static long getFileSize(String filePath) {
        File file = new File(filePath);
        if(!file.exists()) {
            return -1;
        }
        return file.length();
    }
}
