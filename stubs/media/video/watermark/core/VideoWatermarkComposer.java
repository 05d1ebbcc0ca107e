// Stand-in for the video watermark library's composer (a video re-encoder, not rebuilt here):
// it keeps the settings and reports to its listener that no video encoder is available.
package media.video.watermark.core;

import com.watermark_library.watermark.bean.VideoInfo;

import java.util.ArrayList;
import java.util.List;

import sdk.plugin.task.callback.TaskCallbacks;

public class VideoWatermarkComposer {
    private String inputPath;
    private String outputPath;
    private final List<VideoInfo.Watermark> watermarks = new ArrayList<>();
    private TaskCallbacks.ResultCallback listener;

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void addWatermark(VideoInfo.Watermark watermark) {
        watermarks.add(watermark);
    }

    public void setListener(TaskCallbacks.ResultCallback listener) {
        this.listener = listener;
    }

    public void start(long startUs, long endUs) {
        if (listener != null) {
            listener.onError("no video encoder: " + inputPath + " -> " + outputPath);
        }
    }
}
