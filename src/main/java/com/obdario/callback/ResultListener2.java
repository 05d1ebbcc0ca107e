package com.obdario.callback;

import java.util.Map;

public interface ResultListener2 {
    /**
     * Every callback receives the caller's requestCode, so one listener can serve several
     * requests.
     */
    void onStart2(int requestCode, Map<String, Object> map);

    void onSuccess3(int requestCode, Map<String, Object> map);

    void onError3(int requestCode, Map<String, Object> map);

    void onProgress(int requestCode, Map<String, Object> map);

}
