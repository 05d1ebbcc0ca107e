/*
 * Stand-in for PictureSelector 2.x's RxBus (com.luck.picture.lib.rxbus2), not served with these
 * names: the thread a subscriber method runs on.
 */
package com.luck.picture.lib.rxbus2;

public enum ThreadMode {
    CURRENT_THREAD, MAIN, NEW_THREAD
}
