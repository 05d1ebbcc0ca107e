/*
 * Callback that delivers a raw Map result tagged with the caller's request code.
 */
package com.obdario.callback;

import java.util.Map;

public interface MapCallback {

    void onResult(int requestCode, Map result);

}
