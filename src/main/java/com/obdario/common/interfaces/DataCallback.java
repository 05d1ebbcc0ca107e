/*
 * Delivers an integer event code together with an untyped Map of data.
 */
package com.obdario.common.interfaces;

import java.util.Map;

public interface DataCallback {
    void onData(int eventCode, Map map);
}
