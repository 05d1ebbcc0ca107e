package com.obdario.net.callback;

import com.obdario.callback.ResultListener2;

/**
 * Task result listener (ResultListener2) under the name the loading view implements.
 */
public interface ResultListener extends ResultListener2 {
}
