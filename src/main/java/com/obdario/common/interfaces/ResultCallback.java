package com.obdario.common.interfaces;

/**
 * 结果回调：onResult with a position (or code) and the result, onResultExtra for results that
 * carry several values.
 */
public interface ResultCallback {

    void onResult(int position, Object result);

    /**
     * type tells which result this is; the three objects vary with it.
     */
    void onResultExtra(int type, Object obj1, Object obj2, Object obj3);
}
