// Stand-in for the video watermark library's task callbacks: only the members the app calls.
package sdk.plugin.task.callback;

public class TaskCallbacks {
    public interface ResultCallback {
        void onResult(boolean result);

        void onError(String errorMessage);
    }
}
