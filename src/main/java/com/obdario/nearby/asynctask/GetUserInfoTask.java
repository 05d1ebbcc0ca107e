package com.obdario.nearby.asynctask;

import com.obdario.network.callback.AsyncTaskListener;
import com.obdario.user.model.UserInfo;

import java.lang.ref.WeakReference;

/**
 * Fetches a user's profile (params: user id, latitude, longitude, as UserInfoTask) and hands it to
 * the listener's doAfterAscTask; the scene names the screen that asks.
 */
public class GetUserInfoTask extends UserInfoTask {

    /**
     * Held weakly so the task does not keep the calling screen alive. If that screen is gone, the
     * result is dropped.
     */
    private final WeakReference<AsyncTaskListener> listenerRef;
    private final String scene;

    public GetUserInfoTask(AsyncTaskListener listener, String scene) {
        super(null, 0);
        this.listenerRef = new WeakReference<>(listener);
        this.scene = scene;
    }

    public String getScene() {
        return scene;
    }

    @Override
    protected void onPostExecute(Object o) {
        AsyncTaskListener listener = listenerRef.get();
        // Only a UserInfo result is delivered. Null or any other result is dropped without notice.
        if (listener != null && o instanceof UserInfo) {
            listener.doAfterAscTask((UserInfo) o);
        }
    }
}
