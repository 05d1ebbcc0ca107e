// Stand-in for the Agora RTC engine, which cannot be had here: only the members the app calls.
package io.agora.capture.video.camera;

public class VideoCaptureFormat {
    private int width;
    private int height;
    private int texFormat;

    public VideoCaptureFormat(int width, int height, int texFormat) {
        this.width = width;
        this.height = height;
        this.texFormat = texFormat;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setTexFormat(int texFormat) { this.texFormat = texFormat; }
}
